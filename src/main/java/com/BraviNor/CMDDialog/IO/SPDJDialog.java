/*
 * Builds an overlay dialog in code for composing one SpdJ command. A full-screen translucent layer
 * holds a black-bordered panel with a title bar, a white left column, and a white content area.
 * The content area has labels, one numeric input with a percentage unit, and a bottom bar with
 * confirm and cancel buttons. The constructor runs init, whose steps must keep their order because
 * later views attach to containers and anchor ids made by earlier ones. Show attaches the overlay
 * to the host Activity's window root and Dismiss removes it. Confirming with a non-empty value
 * sends the formatted command to the registered SPDJDialogClick and then dismisses.
 */
package com.BraviNor.CMDDialog.IO;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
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
 * 指令創建對話框(SPDJ(%))
 */
public class SPDJDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener{
    /**
     * Kept for building child views and for the casts in setType and Show, so it must be an
     * Activity whose application object is an AppVarState.
     */
    protected Context context;
    protected ViewGroup viewGroup ;
    protected int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Zero is TypedValue.COMPLEX_UNIT_PX, so every setTextSize(PX, ...) call below takes its size
     * in raw pixels from displaySizer.getTextSize.
     */
    protected int PX = 0;
    /**
     * Set by Show and cleared by Dismiss; isShowing reports it.
     */
    private boolean isShow = false;
    protected WH displaySizer;
    private TextView item_A_Introduction , cMD , introductionUp , introductionDown ;
    private TextView title , item_A_Unit  ,   commandType ;
    private EditText item_A_Value ;
    private View v;
    private View line1,line2,line3,line4,line5,line6;
    private LeftImageRightText define , cancel;
    private RelativeLayout background, rel1 ,rel2 ,rel3;
    private Typeface type1, type2 , type3;
    /**
     * @param context this:context
     */
    public SPDJDialog(Context context) {
        super(context);
        this.context = context;
        displaySizer = new WH(context);
        init();
    }
    /**
     * init method
     */
    private void init(){
        // Order matters: setParents creates background before setTitle adds to it, setRel1 creates
        // v and rel1 before setRel2 uses them, and each setter in rel2 anchors below the divider
        // made by the one before.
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


    private void setBg(){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        setBackgroundColor(Color.argb(153,220,220,220));
        setLayoutParams(lp);
        // On an Android View, even a null listener marks the view clickable, so taps on the
        // translucent overlay are consumed instead of reaching the screen behind it.
        setOnClickListener(null);
    }

    /**
     * type1 and type3 both come from the application object, which must be an AppVarState or the
     * cast throws ClassCastException; only type3 is applied to views here.
     */
    private void setType(){
        type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
        type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
        type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
    }



    protected void setParents(){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(displaySizer.getW(55), displaySizer.getH(65));
        background = new RelativeLayout(context);
        // The thin padding lets the black background show around the children as a border.
        background.setPadding(displaySizer.getW(0.1),displaySizer.getW(0.1),displaySizer.getW(0.1),displaySizer.getW(0.1));
        lp.leftMargin = displaySizer.getW(17);
        lp.topMargin = displaySizer.getH(23.2);
        background.setLayoutParams(lp);
        background.setId(getRandomId());
        // Clicks on the panel reach onClick, match neither button id and do nothing, so they are
        // consumed without closing the dialog.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        addView(background);
    }

    private void setTitle(){
        title = new TextView(context);
        title.setId(getRandomId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(7));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(lp);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.SPDJDialog_title));
        title.setTextSize(PX ,displaySizer.getTextSize(18));
        title.setTextColor(Color.rgb(89,87,88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);

    }

    private void setRel1(){
        RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(50));
        lp.addRule(RelativeLayout.BELOW,title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(lp);
        background.addView(rel1);
        // This white column fixes the left edge of the content; rel2 and the button row are
        // positioned relative to v's id.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(displaySizer.getW(20), MATCH_PARENT);
        vlp.topMargin = displaySizer.getW(0.1);
        v =new View(context);
        v.setId(getRandomId());
        v.setBackgroundColor(Color.WHITE);
        v.setLayoutParams(vlp);
        rel1.addView(v);
    }

    private void setRel2(){
        RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // The small left and top margins leave gaps where the panel's black background shows as
        // thin separators next to the white column.
        lp.leftMargin = displaySizer.getW(0.1);
        lp.topMargin = displaySizer.getW(0.1);
        lp.addRule(RelativeLayout.RIGHT_OF,v.getId());
        lp.addRule(RelativeLayout.BELOW,title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(lp);
        rel1.addView(rel2);
    }

    private void setIntroductionUp(){
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        lp.leftMargin = displaySizer.getH(3);
        lp.topMargin = displaySizer.getH(1.7);
        introductionUp.setLayoutParams(lp);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.SPDJDialog_introduction_down));
        introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89,87,88));
        rel2.addView(introductionUp);

        // Each divider gets an id so the next row can be placed BELOW it, chaining the rows top to
        // bottom.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        vlp.topMargin = displaySizer.getH(1.7);
        vlp.addRule(RelativeLayout.BELOW,introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(vlp);
        rel2.addView(line1);
    }

    private void setCMD(){
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        lp.leftMargin = displaySizer.getH(3);
        lp.addRule(RelativeLayout.BELOW,line1.getId());
        lp.topMargin = displaySizer.getH(1.7);
        cMD.setLayoutParams(lp);
        cMD.setTypeface(type3);
        cMD.setText(context.getString(R.string.SPDJDialog_CMD));
        cMD.setTextSize(PX, displaySizer.getTextSize(25));
        cMD.setTextColor(Color.rgb(89,87,88));
        rel2.addView(cMD);

        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        vlp.topMargin = displaySizer.getH(1.7);
        vlp.addRule(RelativeLayout.BELOW,cMD.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(vlp);
        rel2.addView(line2);

    }
    private void setItemA(){
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW,line2.getId());
        lp.topMargin = displaySizer.getH(1.7);
        lp.leftMargin = displaySizer.getH(3);
        item_A_Introduction.setLayoutParams(lp);
        item_A_Introduction.setTypeface(type3);
        item_A_Introduction.setText(context.getString(R.string.SPDJDialog_item_A));
        item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Introduction.setTextColor(Color.rgb(89,87,88));
        rel2.addView(item_A_Introduction);

        item_A_Value = new EditText(context);
        item_A_Value.setId(getRandomId());
        // The input is laid out to the right of its label and aligned to the label's top and
        // bottom so both share one baseline row.
        RelativeLayout.LayoutParams lpv = new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
        lpv.addRule(RelativeLayout.ALIGN_TOP,item_A_Introduction.getId());
        lpv.addRule(RelativeLayout.ALIGN_BOTTOM,item_A_Introduction.getId());
        lpv.addRule(RelativeLayout.RIGHT_OF,item_A_Introduction.getId());
        lpv.leftMargin = displaySizer.getW(1);
        item_A_Value.setLayoutParams(lpv);
        item_A_Value.setTypeface(type3);
        item_A_Value.setPadding(0,0,0,0);
        item_A_Value.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Value.setTextColor(Color.RED);
        // Only digits can be typed, so the value cannot carry a sign or decimal point.
        item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the entry at 15 characters; for example, typing 16 digits keeps the first 15.
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        // This second setTextColor call replaces the red set earlier, so the shown text color is
        // this blue.
        item_A_Value.setTextColor(Color.rgb(0,123,186));
        item_A_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_A_Value);

        item_A_Unit = new TextView(context);
        item_A_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_TOP,item_A_Introduction.getId());
        lp1.addRule(RelativeLayout.ALIGN_BOTTOM,item_A_Introduction.getId());
        lp1.addRule(RelativeLayout.RIGHT_OF,item_A_Value.getId());

        lp1.leftMargin = displaySizer.getW(1);
        item_A_Unit.setLayoutParams(lp1);
        item_A_Unit.setTypeface(type3);
        item_A_Unit.setText(context.getString(R.string.Unit_Percentage));
        item_A_Unit.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Unit.setTextColor(Color.rgb(89,87,88));
        rel2.addView(item_A_Unit);

        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        vlp.topMargin = displaySizer.getH(1.7);
        // Placed below the unit label, which shares the label row, so this divider closes the
        // input row.
        vlp.addRule(RelativeLayout.BELOW,item_A_Unit.getId());
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(vlp);
        rel2.addView(line3);
    }

    private void setRel3(){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW,rel1.getId());
        rel3 =new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(lp);
        background.addView(rel3);
    }

    /**
     * define is pinned to the right edge and cancel takes a rule relative to v; the filler view is
     * then stretched between them with the bar drawable.
     */
    private void setBtn(){
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(displaySizer.getW(15),MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.topMargin = displaySizer.getW(0.1);
        define.setLayoutParams(lp);
        define.setImage(R.drawable.cmd_icon_yes,WRAP_CONTENT,WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton) ,displaySizer.getW(1),18 );
        define.setOnClickListener(this);
        rel3.addView(define);
        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        RelativeLayout.LayoutParams lp1 =new RelativeLayout.LayoutParams(displaySizer.getW(15),MATCH_PARENT);
        lp1.addRule(RelativeLayout.RIGHT_OF,v.getId());
        lp1.topMargin = displaySizer.getW(0.1);
        cancel.setLayoutParams(lp1);
        cancel.setImage(R.drawable.cmd_icon_no,WRAP_CONTENT,WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton) ,displaySizer.getW(1),18 );
        cancel.setOnClickListener(this);
        rel3.addView(cancel);

        RelativeLayout.LayoutParams lpv = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        lpv.topMargin = displaySizer.getW(0.1);
        lpv.leftMargin = displaySizer.getW(0.1);
        lpv.rightMargin = displaySizer.getW(0.1);
        lpv.addRule(RelativeLayout.LEFT_OF,define.getId());
        lpv.addRule(RelativeLayout.RIGHT_OF,cancel.getId());
        View view = new View(context);
        view.setLayoutParams(lpv);
        view.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(view);
    }

    /**
     * Null until setdialogonClick is called; while null, the confirm button does nothing.
     */
    private SPDJDialogClick dialogonClick;
    public interface SPDJDialogClick {
        void onClick(String cmd);
    }
    public void setdialogonClick(SPDJDialogClick on){
        this.dialogonClick = on;
    }
    public boolean isShowing(){
        return isShow;
    }
    /**
     * Returns this so a caller can chain creation and display. Calling it while already shown
     * would add a view that already has a parent, which ViewGroup rejects with an
     * IllegalStateException, so isShowing lets callers check first.
     */
    public SPDJDialog Show(){
        // Casts context to Activity; a non-Activity context throws ClassCastException here.
        ViewGroup viewGroup = ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView());
        viewGroup.addView(this);
        isShow = true;
        return this;
    }
    public void Dismiss(){
        ViewGroup viewGroup = ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView());
        viewGroup.removeView(this);
        isShow = false;
        System.gc();
    }
    /**
     * Ids are drawn from 0 to 999999 so RelativeLayout rules such as BELOW and RIGHT_OF can refer
     * to sibling views.
     */
    protected int getRandomId(){
        return (int) (Math.random() * 1000000);
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by their ids, which were assigned in setBtn.
        if(view.getId() == define.getId()){
            // The else below binds to the inner if, so the empty-value toast only shows when a
            // listener is set.
            if(dialogonClick!=null)
                if(! getCmdAPI().equals("")) {
                    // The entered digits are wrapped as a command line; for example, an input of
                    // 50 sends "SpdJ(50)\n", and the dialog then removes itself.
                    dialogonClick.onClick("SpdJ(" + getCmdAPI()
                            + ")\n");
                    Dismiss();
                }
                else {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
            }
        }
        else if(view.getId() == cancel.getId())
            Dismiss();
    }

    /**
     * Returns the current text of the input, or an empty string when nothing has been typed;
     * onClick uses the empty result to refuse confirmation.
     */
    private String getCmdAPI(){
        if(! item_A_Value.getText().toString().equals("") )
            return item_A_Value.getText().toString();
        return "";
    }


}
