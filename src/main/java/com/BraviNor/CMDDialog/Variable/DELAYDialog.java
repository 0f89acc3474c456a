/*
 * Builds, entirely in code, a full-window overlay dialog where the user types a delay in seconds
 * and confirms it as a command line. The constructor runs a fixed chain of builders that nest
 * RelativeLayouts: a black panel, a title bar, a white content area with a side strip, text rows
 * split by gray lines, and a button row. Show attaches the view to the activity's decor root and
 * Dismiss removes it. On confirm, the typed value is wrapped as "DELAY(value)\n" and handed to the
 * registered DELAYDialogClick listener. The context must be an Activity whose application object
 * is an AppVarState.
 */
package com.BraviNor.CMDDialog.Variable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.WH;
import com.BraviNor.View.FeedBackButton;

/**
 * The view is the click listener for the panel and both buttons, and onClick tells them apart only
 * by comparing view ids.
 */
public class DELAYDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {
    protected int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Used with setTextSize so the sizes from displayScale.getTextSize are applied as raw pixels,
     * not as scaled sp.
     */
    protected int PX = TypedValue.COMPLEX_UNIT_PX;
    private Typeface type1, type3;

    protected Context context;
    /**
     * Only Show sets this to true and only Dismiss sets it back to false, so it reflects whether
     * Show last attached the view.
     */
    private boolean isShow = false;
    protected ViewGroup viewGroup;
    protected WH displayScale;
    private RelativeLayout background;  //總背景
    private TextView title;     //Dialog Title
    private RelativeLayout rel1;    //跟 Title 底下分開的白色佈局
    private View sideView ;    //側邊的小圖示
    private RelativeLayout rel2 ;  //要擺放Item 的佈局
    private View line1 , line2 , line3  , line4 , line5 , line6;  //分隔線
    private TextView commandType ;
    private TextView introductionUp ;  //說明文字 上
    private TextView cMD ;
    private RelativeLayout rel3 ;
    private TextView item_A_Introduction ;
    private EditText item_A_Value ;
    private TextView item_A_Unit , introductionDown ;  //item A的單位和下方的說明文字
    private LeftImageRightText  define , cancel;

    private DELAYDialogClick dialogonClick;
    private AppVarState mAppVarState;

    /**
     * The application context is cast to AppVarState, so any other application class makes
     * construction throw ClassCastException before init runs.
     */
    public DELAYDialog(Context context) {
        super(context);
        this.context = context;
        displayScale = new WH(context);
        mAppVarState = (AppVarState) context.getApplicationContext();
        init();
    }
    /**
     * The order matters: each builder anchors to or adds into views made earlier (background,
     * title, sideView, line1, line2, rel1), and those fields are still null until their builder
     * has run.
     */
    private void init() {
        setBg();
        setType();
        setParents();
        setTitle();
        setRel1();
        setRel2();
        setIntroductionUp();
        setCMD();
        setItemA();
        setRel3();
        setBtn();
    }

    /**
     * Alpha 153 of 255 makes the gray backdrop about 60 percent opaque. Passing a null listener
     * still marks the view clickable, so taps on the backdrop are consumed here and never reach
     * the screen underneath.
     */
    private void setBg() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        this.setBackgroundColor(Color.argb(153, 220, 220, 220));
        this.setLayoutParams(params);
        this.setOnClickListener(null);
    }

    /**
     * Both fields read the typeface held by AppVarState; the text rows below use type3.
     */
    private void setType(){
        type1 = ((AppVarState)context.getApplicationContext()).getTypeface();
        type3 = mAppVarState.getTypeface();
    }

    /**
     * The panel's 0.1 padding on a black background leaves a thin black border around its
     * children. It also uses this class as its click listener, so taps inside the panel reach
     * onClick, where its id matches neither button and nothing happens.
     */
    protected void setParents() {
        LayoutParams params = new LayoutParams(displayScale.getW(55.0), displayScale.getH(65.0)); //main
        background = new RelativeLayout(context);
        background.setPadding(displayScale.getW(0.1) , displayScale.getW(0.1) , displayScale.getW(0.1) , displayScale.getW(0.1));
        params.leftMargin = displayScale.getW(17.0);
        params.topMargin = displayScale.getH(23.2);
        background.setLayoutParams(params);
        background.setId(getRandomId());
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        this.addView(background);
    }

    /**
     * The title sits at the top of the panel and spans its full width, with the text centered on
     * the bar drawable.
     */
    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, displayScale.getH(7.0));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.DELAYDialog_title));
        title.setTextSize(PX , displayScale.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }

    /**
     * rel1 is anchored below the title by its id, so the title must already exist. The white side
     * strip is 20 wide on the left, and its 0.1 top margin lets a thin black line show under the
     * title.
     */
    private void setRel1() {
        LayoutParams params = new LayoutParams(MATCH_PARENT,displayScale.getH(50.0));
        params.addRule(RelativeLayout.BELOW,title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(params);
        background.addView(rel1);
        LayoutParams params1 = new LayoutParams(displayScale.getW(20.0), MATCH_PARENT); //左側象徵圖
        params1.topMargin = displayScale.getW(0.1);
        sideView = new View(context);
        sideView.setId(getRandomId());
        sideView.setBackgroundColor(Color.WHITE);
        sideView.setLayoutParams(params1);
        rel1.addView(sideView);
    }

    /**
     * rel2 fills the rest of rel1 to the right of the side strip, and its 0.1 left and top margins
     * leave black separator lines against the panel.
     */
    private void setRel2() {
        LayoutParams params = new LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT
        );
        params.leftMargin = displayScale.getW(0.1);
        params.topMargin = displayScale.getW(0.1);
        params.addRule(RelativeLayout.RIGHT_OF , sideView.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(params);
        rel1.addView(rel2);
    }

    private void setIntroductionUp(){
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = displayScale.getH(3.0);
        params.topMargin = displayScale.getH(1.7);
        introductionUp.setLayoutParams(params);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.DELAYDialog_introduction_down));
        introductionUp.setTextSize(PX ,displayScale.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(introductionUp);

        // line1
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, displayScale.getH(0.3));
        params1.topMargin = displayScale.getH(1.7);
        params1.addRule(RelativeLayout.BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(params1);
        rel2.addView(line1);
    }

    /**
     * The command row hangs below line1, and line2 in turn becomes the anchor for the item A row.
     */
    private void setCMD(){
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = displayScale.getH(3.0);
        params.addRule(RelativeLayout.BELOW, line1.getId());
        params.topMargin = displayScale.getH(1.7);
        cMD.setLayoutParams(params);
        cMD.setTypeface(type3);
        cMD.setText(context.getString(R.string.DELAYDialog_CMD));
        cMD.setTextSize(PX ,displayScale.getTextSize(25));
        cMD.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(cMD);


        // line2
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, displayScale.getH(0.3));
        params1.topMargin = displayScale.getH(1.7);
        params1.addRule(RelativeLayout.BELOW, cMD.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(params1);
        rel2.addView(line2);
    }
    /**
     * Item A is a single row of label, numeric field and unit. The field and unit are aligned to
     * the label's top and bottom so all three share its height.
     */
    private void setItemA(){
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule( RelativeLayout.BELOW,line2.getId());
        params.topMargin = displayScale.getH(1.7);
        params.leftMargin = displayScale.getH(3.0);
        item_A_Introduction.setLayoutParams(params);
        item_A_Introduction.setTypeface(type3);
        item_A_Introduction.setText( context.getString(R.string.DELAYDialog_item_A));
        item_A_Introduction.setTextSize(PX ,displayScale.getTextSize(25));
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_A_Introduction);

        // The field is 7 wide and starts 1.0 to the right of the label, and its zero padding keeps
        // the centered digits inside that narrow box.
        item_A_Value = new EditText(context);
        item_A_Value.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(
                displayScale.getW(7.0),
                WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
        params1.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
        params1.leftMargin = displayScale.getW(1.0);
        item_A_Value.setLayoutParams(params1);
        item_A_Value.setTypeface(type3);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX , displayScale.getTextSize(25));
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        // The number class with the decimal flag lets the keyboard offer digits and a decimal
        // point but no sign, and the length filter stops input at 15 characters.
        item_A_Value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_A_Value);

        item_A_Unit = new TextView(context);
        item_A_Unit.setId(getRandomId());
        LayoutParams params2 = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
        params2.addRule(RelativeLayout.RIGHT_OF, item_A_Value.getId());
        params2.leftMargin = displayScale.getW(1.0);
        item_A_Unit.setLayoutParams(params2);
        item_A_Unit.setTypeface(type3);
        item_A_Unit.setText(context.getString(R.string.Unit_sec));
        item_A_Unit.setTextSize(PX, displayScale.getTextSize(25));
        rel2.addView(item_A_Unit);

        // line3
        LayoutParams params3 = new LayoutParams(MATCH_PARENT, displayScale.getH(0.3));
        params3.topMargin = displayScale.getH(1.7);
        params3.addRule(RelativeLayout.BELOW, item_A_Unit.getId());
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(params3);
        rel2.addView(line3);
    }
    /**
     * rel3 sits below rel1 with MATCH_PARENT height, so it takes whatever height is left in the
     * panel under the title and content area.
     */
    private void setRel3(){    //裝按鈕的佈局
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW , rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(params);
        background.addView(rel3);
    }

    /**
     * define is pinned to the right edge and cancel sits at the left. midView is then stretched
     * between them, and its 0.1 margins leave black separators around the middle bar.
     */
    private void setBtn() {

        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        LayoutParams params = new LayoutParams(
                displayScale.getW(15.0),
                MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = displayScale.getW(0.1);
        define.setLayoutParams(params);
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton) , displayScale.getW(1.0) , 18);
        define.setOnClickListener(this);
        rel3.addView(define);

        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(
                displayScale.getW(15.0),
                MATCH_PARENT);
        params1.addRule(RelativeLayout.RIGHT_OF , sideView.getId());
        params1.topMargin = displayScale.getW(0.1);
        cancel.setLayoutParams(params1);
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton) , displayScale.getW(1.0) , 18);
        cancel.setOnClickListener(this);
        rel3.addView(cancel);

        LayoutParams midparams = new LayoutParams(MATCH_PARENT,MATCH_PARENT);
        midparams.topMargin = displayScale.getW(0.1);
        midparams.leftMargin = displayScale.getW(0.1);
        midparams.rightMargin = displayScale.getW(0.1);
        midparams.addRule(RelativeLayout.LEFT_OF, define.getId());
        midparams.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View midView = new View(context);
        midView.setLayoutParams(midparams);
        midView.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(midView);
    }

    /**
     * Set this before the confirm button can be tapped, because onClick calls the stored listener
     * directly when a value is present.
     */
    public void setdialogonClick(DELAYDialogClick onClick){
        this.dialogonClick = onClick;
    }

    public boolean isShowing() {
        return isShow;
    }

    /**
     * The view is added on top of everything in the activity window and returned so calls can be
     * chained. Calling it again while attached makes addView throw, because the view already has a
     * parent.
     */
    public DELAYDialog Show(){
        ViewGroup vg = (ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView();
        vg.addView(this);
        isShow = true;
        return this;
    }

    /**
     * Removing a view that is not a child of the root does nothing, so a second Dismiss only
     * clears the flag again. System.gc is only a request to the runtime.
     */
    public void Dismiss() {
        ViewGroup vg = (ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView();
        vg.removeView(this);
        isShow = false;
        System.gc();
    }

    /**
     * Returns a number from 0 to 999999; these ids drive both the RelativeLayout placement rules
     * and the button matching in onClick.
     */
    protected int getRandomId() {
        return (int) (Math.random() * 1000000);
    }

    /**
     * Confirm with text sends the command and closes the dialog; for example, typing 2.5 sends
     * "DELAY(2.5)\n". Confirm with an empty field shows a toast and leaves the dialog open. Cancel
     * only closes it.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == define.getId()){
            if(!getCmdAPI().equals("")){
                // substring from 0 to the full length yields the whole text unchanged, and the
                // trailing newline ends the command line.
                dialogonClick.onClick("DELAY(" + getCmdAPI().substring(0 , getCmdAPI().length())+ ")" +"\n");
                Dismiss();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId() == cancel.getId()){
            Dismiss();
        }
    }

    /**
     * Returns the field's text exactly as typed, or "" when it is empty, and onClick treats "" as
     * no value. No trimming or numeric parsing happens here.
     */
    private String getCmdAPI(){
        String temp = null;
        if(!item_A_Value.getText().toString().equals("")){
            temp = item_A_Value.getText().toString();
            return temp;
        } else{
            return "";
        }
    }

    /**
     * Receives the finished command line, including its trailing newline, once the user confirms a
     * non-empty value.
     */
    public interface DELAYDialogClick {
        public void onClick(String api);
    }
}
