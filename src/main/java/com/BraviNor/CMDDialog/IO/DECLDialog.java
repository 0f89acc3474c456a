/*
 * Builds, entirely in code, a modal panel that asks for one numeric value and hands the caller a
 * "DecL(value)" command line. The constructor runs init, which creates nested layouts in a fixed
 * order, because later views are placed by RelativeLayout rules against the ids of earlier ones.
 * Show attaches the panel to the hosting Activity's root view and Dismiss removes it, both
 * updating isShow. Button taps arrive in onClick, which reads the field through getCmdAPI and, on
 * confirm, passes the formatted command to the DECLDialogClick listener registered with
 * setdialogonClick.
 */
package com.BraviNor.CMDDialog.IO;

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
 * Acts as its own full-screen overlay. This layout covers the window and holds the black
 * background box, which in turn holds the title, the body (rel1 with rel2 inside) and the button
 * row (rel3).
 */
public class DECLDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {

    /**
     * Receives the command string on confirm. While it is null, the confirm button does nothing at
     * all, not even dismiss.
     */
    private DECLDialogClick dialogonClick;

    protected int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Unit passed to every setTextSize call here, so values from displaySizer.getTextSize are
     * applied as raw pixels with no extra scaling.
     */
    protected int PX = TypedValue.COMPLEX_UNIT_PX;

    /**
     * Set by Show and cleared by Dismiss. It reflects only those two calls, not removal of the
     * view by other means.
     */
    private boolean isShow = false;

    protected ViewGroup viewGroup;
    protected Context context;
    protected WH displaySizer;

    private RelativeLayout background;
    private TextView title;

    private RelativeLayout rel1, rel2, rel3;
    private View line1, line2, line3, line4, line5, line6;

    private TextView introductionUp;
    private TextView introductionDown;
    private TextView cMD;
    private TextView commandType;
    private TextView item_A_Introduction;
    private EditText item_A_Value;
    private TextView item_A_Unit;

    /**
     * White column on the left of rel1. rel2 is placed to its right, and the cancel button's rule
     * names its id.
     */
    private View v;

    private LeftImageRightText define;
    private LeftImageRightText cancel;

    private Typeface type1, type2, type3;


    /**
     * The context must be an Activity, because Show and Dismiss cast it. Its application object
     * must be an AppVarState, because setType casts it. Otherwise a ClassCastException is thrown.
     */
    public DECLDialog(Context context) {
        super(context);
        this.context = context;
        displaySizer = new WH(this.context);
        init();
    }

    /**
     * Order matters. Each step either adds into a container made by an earlier step (background,
     * rel1, rel2, rel3) or anchors to the id of an earlier view. Moving a call ahead of what it
     * depends on hits a null field.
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

    private void setBg() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Alpha 153 of 255, about 60% opacity, dims whatever lies beneath with light gray.
        setBackgroundColor(Color.argb(153, 220, 220, 220));
        setLayoutParams(params);
        // Setting any listener, even null, makes the view clickable. Taps on the dimmed area are
        // therefore consumed here instead of reaching views underneath.
        setOnClickListener(null);
    }

    /**
     * The cast needs the application object to be an AppVarState. type3 is the typeface applied to
     * the body texts and the input field.
     */
    private void setType() {
        type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
        type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
        type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    protected void setParents() {
        LayoutParams params = new LayoutParams(displaySizer.getW(55.0), displaySizer.getH(65.0));
        background = new RelativeLayout(context);
        // The thin padding over the black fill leaves a narrow black border around the content.
        background.setPadding(displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1),
                displaySizer.getW(0.1));
        params.leftMargin = displaySizer.getW(17.0);
        params.topMargin = displaySizer.getH(23.2);
        background.setLayoutParams(params);
        background.setId(getRandomId());
        // Clicks on the box reach onClick, where the id matches neither button, so they are simply
        // absorbed.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        addView(background);
    }

    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, displaySizer.getH(7.0));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.DECLDialog_title));
        title.setTextSize(PX, displaySizer.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }

    private void setRel1() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, displaySizer.getH(50.0));
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(params);
        background.addView(rel1);

        // Fixed-width white column filling rel1's height. The small top margin lets a black sliver
        // show below the title.
        LayoutParams params1 = new LayoutParams(displaySizer.getW(20.0), MATCH_PARENT);
        params1.topMargin = displaySizer.getW(0.1);
        v = new View(context);
        v.setId(getRandomId());
        v.setBackgroundColor(Color.WHITE);
        v.setLayoutParams(params1);
        rel1.addView(v);
    }

    private void setRel2() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.leftMargin = displaySizer.getW(0.1);
        params.topMargin = displaySizer.getW(0.1);
        // The 0.1 left and top margins over the black background leave thin separators beside and
        // above the white panel.
        params.addRule(RelativeLayout.RIGHT_OF, v.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(params);
        rel1.addView(rel2);
    }

    private void setIntroductionUp() {
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = displaySizer.getH(3.0);
        params.topMargin = displaySizer.getH(1.7);
        introductionUp.setLayoutParams(params);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.DECLDialog_introduction_down));
        introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(introductionUp);

        // A 0.3-high gray rule under the text divides the rows. The next row anchors BELOW its id.
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        params1.topMargin = displaySizer.getH(1.7);
        params1.addRule(RelativeLayout.BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(params1);
        rel2.addView(line1);
    }

    /**
     * Second row: the command label placed BELOW line1, then line2, which setItemA anchors to.
     */
    private void setCMD() {
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = displaySizer.getH(3.0);
        params.addRule(RelativeLayout.BELOW, line1.getId());
        params.topMargin = displaySizer.getH(1.7);
        cMD.setLayoutParams(params);
        cMD.setTypeface(type3);
        cMD.setText(context.getString(R.string.DECLDialog_CMD));
        cMD.setTextSize(PX, displaySizer.getTextSize(25));
        cMD.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(cMD);

        LayoutParams params1 = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        params1.topMargin = displaySizer.getH(1.7);
        params1.addRule(RelativeLayout.BELOW, cMD.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(params1);
        rel2.addView(line2);
    }

    private void setItemA() {
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, line2.getId());
        params.topMargin = displaySizer.getH(1.7);
        params.leftMargin = displaySizer.getH(3.0);
        item_A_Introduction.setLayoutParams(params);
        item_A_Introduction.setTypeface(type3);
        item_A_Introduction.setText(context.getString(R.string.DECLDialog_item_A));
        item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_A_Introduction);

        item_A_Value = new EditText(context);
        item_A_Value.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(displaySizer.getW(7.0), WRAP_CONTENT);
        // Aligning top and bottom to the label gives the field the label's height and puts it on
        // the same row.
        params1.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
        params1.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
        params1.leftMargin = displaySizer.getW(1.0);
        item_A_Value.setLayoutParams(params1);
        item_A_Value.setTypeface(type3);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Value.setTextColor(Color.RED);
        // Number input accepts digits only, with no sign or decimal point. The LengthFilter caps
        // it at 15 characters, so getCmdAPI returns at most 15 digits.
        item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        item_A_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_A_Value);

        item_A_Unit = new TextView(context);
        item_A_Unit.setId(getRandomId());
        LayoutParams params2 = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
        // The unit label follows the input field on the same row.
        params2.addRule(RelativeLayout.RIGHT_OF, item_A_Value.getId());
        params2.leftMargin = displaySizer.getW(1.0);
        item_A_Unit.setLayoutParams(params2);
        item_A_Unit.setTypeface(type3);
        item_A_Unit.setText(context.getString(R.string.Unit_mm_sec2));
        item_A_Unit.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_A_Unit);

        LayoutParams params3 = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        params3.topMargin = displaySizer.getH(1.7);
        // Divider placed below the unit label, closing the input row.
        params3.addRule(RelativeLayout.BELOW, item_A_Unit.getId());
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(params3);
        rel2.addView(line3);
    }

    private void setRel3() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // The button row takes the remaining height under rel1.
        params.addRule(RelativeLayout.BELOW, rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(params);
        background.addView(rel3);
    }

    private void setBtn() {
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        // Confirm button pinned to the right edge of rel3, so the filler bar below can anchor
        // LEFT_OF it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displaySizer.getW(15.0), MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = displaySizer.getW(0.1);
        define.setLayoutParams(params);
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1.0), 18);
        define.setOnClickListener(this);
        rel3.addView(define);

        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(displaySizer.getW(15.0), MATCH_PARENT);
        params1.addRule(RelativeLayout.RIGHT_OF, v.getId());
        params1.topMargin = displaySizer.getW(0.1);
        cancel.setLayoutParams(params1);
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1.0),  18);
        cancel.setOnClickListener(this);
        rel3.addView(cancel);

        // Bar filling the space between the cancel and confirm buttons
        LayoutParams params2 = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params2.topMargin = displaySizer.getW(0.1);
        params2.leftMargin = displaySizer.getW(0.1);
        params2.rightMargin = displaySizer.getW(0.1);
        // Having both LEFT_OF and RIGHT_OF narrows the MATCH_PARENT width to exactly the gap
        // between the buttons. This needs define and cancel already created with their ids.
        params2.addRule(RelativeLayout.LEFT_OF, define.getId());
        params2.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View v = new View(context);
        v.setLayoutParams(params2);
        v.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(v);
    }


    /**
     * Register before the user taps confirm, since a null listener leaves confirm inert.
     */
    public void setdialogonClick(DECLDialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }

    public boolean isShowing() {
        return isShow;
    }

    public DECLDialog Show() {
        // The cast needs an Activity context. The panel goes onto the decor view's root, so it
        // covers the whole window. Adding it again while it is attached throws
        // IllegalStateException, so Dismiss must come before another Show.
        ViewGroup _viewGruop = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        _viewGruop.addView(this);
        isShow = true;
        return this;
    }

    public void Dismiss() {
        ViewGroup _viewGruop = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        _viewGruop.removeView(this);
        isShow = false;
        // This only requests a collection from the runtime; none is guaranteed.
        System.gc();
    }


    protected int getRandomId() {
        // Math.random is in [0, 1), so ids range from 0 to 999999. The layout rules and the button
        // checks in onClick compare these ids.
        return (int) (Math.random() * 1000000);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by id. The background box and any other clicked view fall through
        // both branches.
        if (v.getId() == define.getId()) {
            if (dialogonClick != null) {
                // Empty input keeps the dialog open and shows a toast. Otherwise, entering 250
                // sends "DecL(250)\n", and the dialog closes after the listener returns.
                if (!getCmdAPI().equals("")) {
                    dialogonClick.onClick("DecL(" + getCmdAPI() + ")" + "\n");
                    Dismiss();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == cancel.getId()) {
            Dismiss();
        }
    }

    /**
     * Returns the field text, or the empty string when nothing is typed. onClick treats the empty
     * string as missing input.
     */
    private String getCmdAPI() {
        if (!item_A_Value.getText().toString().equals(""))
            return item_A_Value.getText().toString();
        else
            return "";
    }

    /**
     * Callback that receives the whole command line, including its trailing newline.
     */
    public interface DECLDialogClick {
        void onClick(String cmdAPI);
    }
}
