/*
 * Builds a modal form entirely in code that collects five numeric values and turns them into a
 * MovJ(...) command line for a listener. The constructor runs init, whose setters must run in a
 * fixed order because each new row anchors to view ids created by the step before it. Show
 * attaches this view to the activity's root decor view, Dismiss removes it, and isShow records
 * which of the two ran last. Pressing the define button runs onClick, which reads the fields
 * through getCmdAPI and checks them in order. Only when all five are filled and A is between 1 and
 * 4 does it pass the command string to the MOVJDialogClick listener and dismiss.
 */
package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
 * The dialog is itself the full-screen overlay, so one instance serves as both the dimmed backdrop
 * and the owner of every child view. It also serves as the click listener for the define button,
 * the cancel button and the inner box.
 */
public class MOVJDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {

    protected Context context;
    protected ViewGroup viewGroup;
    /**
     * Created in the constructor before init runs, because every setter sizes or places its views
     * through it.
     */
    protected WH displaySizer;
    private Typeface type1, type2, type3;
    /**
     * Shortcuts for the layout constants and for the pixel unit used with setTextSize, so that the
     * sizes returned by displaySizer are applied as raw pixels.
     */
    protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
    protected int PX = TypedValue.COMPLEX_UNIT_PX;

    /**
     * Set only by Show and Dismiss, so it reflects the last of those two calls rather than whether
     * the view is actually attached.
     */
    private boolean isShow = false;


    /**
     * background is the dialog box, rel1 holds the form area, rel2 holds the rows inside rel1, and
     * rel3 holds the button bar below rel1.
     */
    private RelativeLayout background, rel1, rel2, rel3;
    private TextView title, commandType, introductionUp, introductionDown,
            cMD, item_A_Introduction, item_B_Introduction, item_C_Introduction, item_D_Introduction, item_E_Introduction,
            item_B_Unit, item_C_Unit, item_D_Unit, item_E_Unit;
    /**
     * The five inputs, A to E, whose texts are joined by getCmdAPI into the argument list of the
     * command.
     */
    private EditText item_A_Value, item_B_Value, item_C_Value, item_D_Value, item_E_Value;
    private LeftImageRightText define, cancel;
    /**
     * Stays null until setdialogonClick is called; while it is null, the define button does
     * nothing.
     */
    private MOVJDialogClick dialogonClick;
    /**
     * The white column at the left of rel1; rel2 is placed to its right, and the cancel button is
     * also laid out against its id.
     */
    private View v;
    /**
     * Gray separators; each row's label is placed below the separator created by the previous
     * setter, which is what stacks the rows vertically.
     */
    private View line1, line2, line3, line4, line5, line6;

    /**
     * The context is kept for later use. Show and Dismiss cast it to Activity, and setType casts
     * its application context to AppVarState, so both casts must hold for the dialog to work.
     */
    public MOVJDialog(Context context) {

        super(context);
        this.context = context;
        displaySizer = new WH(context);
        init();
    }

    /**
     * The order is required: setTitle must run before setRel1, which places rel1 below the title,
     * and setRel1 creates v, which setRel2 and setBtn reference. Each row setter reads the line
     * field set by the previous one, and setRel3 needs rel1's id. Moving a call earlier would make
     * it read a null field and throw.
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
        setItemB();
        setItemC();
        setItemD();
        setItemE();
        setRel3();
        setBtn();
    }

    private void setBg() {
        LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Alpha 153 out of 255 makes the overlay about 60% opaque, dimming the screen behind the
        // dialog box.
        this.setBackgroundColor(Color.argb(153, 220, 220, 220));
        this.setLayoutParams(layoutParams);
        // Registering even a null listener marks the overlay clickable, so taps on the dimmed area
        // are consumed here and do not reach the views underneath.
        this.setOnClickListener(null);
    }

    private void setType() {

        // type1 and type3 both come from the application object, which must be an AppVarState or
        // this cast throws.
        type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
        type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
        type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    protected void setParents() {

        RelativeLayout.LayoutParams relA = new RelativeLayout.LayoutParams(
                displaySizer.getW(55.0), displaySizer.getH(65.0));
        background = new RelativeLayout(context);
        // The small padding lets the black background show as an edge around the box's children.
        background.setPadding(displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1));
        relA.leftMargin = displaySizer.getW(17.0);
        relA.topMargin = displaySizer.getH(23.2);
        background.setLayoutParams(relA);
        // An id is required because the title is used as a RelativeLayout anchor by the views
        // below it.
        background.setId(getRandomId());
        // Clicks inside the box reach onClick but match neither button id, so they do nothing
        // except keep the click from reaching the overlay.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);

        this.addView(background);
    }

    private void setTitle() {

        title = new TextView(context);
        title.setId(getRandomId());
        // The title bar takes the full width of the box and a fixed height, and rel1 is placed
        // directly below it.
        LayoutParams paramsA = new LayoutParams(MATCH_PARENT, displaySizer.getH(7.0));
        paramsA.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(paramsA);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.MOVJDialog_title));
        title.setTextSize(PX, displaySizer.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }

    private void setRel1() {

        // rel1 has a fixed height below the title, and rel3 below it takes whatever height of the
        // box is left for the buttons.
        RelativeLayout.LayoutParams background_Params = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(50.0));
        background_Params.addRule(RelativeLayout.BELOW, title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(background_Params);
        background.addView(rel1);

        // The column's top margin matches rel2's top margin, so the column and the form start at
        // the same height.
        RelativeLayout.LayoutParams v_Params = new RelativeLayout.LayoutParams(displaySizer.getW(20.0), MATCH_PARENT);
        v_Params.topMargin = displaySizer.getW(0.1);
        v = new View(context);
        v.setId(getRandomId());
        v.setBackgroundColor(Color.WHITE);
        v.setLayoutParams(v_Params);
        rel1.addView(v);
    }

    private void setRel2(){
        RelativeLayout.LayoutParams relA = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        relA.leftMargin = displaySizer.getW(0.1);
        relA.topMargin = displaySizer.getW(0.1);
        // Placing rel2 to the right of v leaves the white column visible at the left; rel2 fills
        // the rest of rel1.
        relA.addRule(RelativeLayout.RIGHT_OF,v.getId());
        relA.addRule(RelativeLayout.BELOW,title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(relA);
        rel1.addView(rel2);
    }
    private void setIntroductionUp() {
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Each row's label uses this same left margin, so the labels of all the rows line up in
        // one column.
        paramsA.leftMargin = displaySizer.getH(3.0);
        paramsA.topMargin = displaySizer.getH(1.2);
        introductionUp.setLayoutParams(paramsA);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.MOVJDialog_introduction_down));
        introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));

        rel2.addView(introductionUp);

        // Each separator is a full-width bar placed below its row's label, and the next row is
        // placed below that separator.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        lineParams.topMargin = displaySizer.getH(1.2);
        lineParams.addRule(RelativeLayout.BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(lineParams);
        rel2.addView(line1);
    }

    private void setCMD() {
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsA.leftMargin = displaySizer.getH(3.0);
        // This row sits under the first separator, and its own separator, line2, becomes the
        // anchor for row A.
        paramsA.addRule(RelativeLayout.BELOW, line1.getId());
        paramsA.topMargin = displaySizer.getH(1.2);
        cMD.setLayoutParams(paramsA);
        cMD.setTypeface(type3);
        cMD.setText(context.getString(R.string.MOVJDialog_CMD));
        cMD.setTextSize(PX, displaySizer.getTextSize(25));
        cMD.setTextColor(Color.rgb(89, 87, 88));

        rel2.addView(cMD);

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        lineParams.topMargin = displaySizer.getH(1.2);
        lineParams.addRule(RelativeLayout.BELOW, cMD.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(lineParams);
        rel2.addView(line2);
    }

    /**
     * Row A has a label and an input but no unit label, unlike rows B to E.
     */
    private void setItemA() {
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsA.addRule(RelativeLayout.BELOW, line2.getId());
        paramsA.topMargin = displaySizer.getH(1.2);
        paramsA.leftMargin = displaySizer.getH(3.0);
        item_A_Introduction.setLayoutParams(paramsA);
        item_A_Introduction.setTypeface(type3);
        item_A_Introduction.setText(context.getString(R.string.MOVJDialog_item_A));
        item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));

        rel2.addView(item_A_Introduction);

        item_A_Value = new EditText(context);
        item_A_Value.setId(getRandomId());
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(displaySizer.getW(7.0), WRAP_CONTENT);
        // Aligning the top and bottom with the label gives the input the label's row height, and
        // the fixed width keeps every value box the same size.
        paramsB.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        paramsB.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
        paramsB.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
        paramsB.leftMargin = displaySizer.getW(1.0);
        item_A_Value.setLayoutParams(paramsB);
        item_A_Value.setTypeface(type3);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        // Number keyboard, at most 15 characters, one line. The text is read back by getCmdAPI,
        // and for A it is parsed as a Long in onClick.
        item_A_Value.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_A_Value);

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        lineParams.topMargin = displaySizer.getH(1.2);
        // The separator follows the label rather than the input; because the input is aligned to
        // the label's top and bottom, both end at the same line.
        lineParams.addRule(RelativeLayout.BELOW, item_A_Introduction.getId());
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(lineParams);
        rel2.addView(line3);

    }

    /**
     * Row B follows the layout of row A and adds a unit label to the right of the input.
     */
    private void setItemB() {
        item_B_Introduction = new TextView(context);
        item_B_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsA.addRule(RelativeLayout.BELOW, line3.getId());
        paramsA.topMargin = displaySizer.getH(1.2);
        paramsA.leftMargin = displaySizer.getH(3.0);
        item_B_Introduction.setLayoutParams(paramsA);
        item_B_Introduction.setTypeface(type3);
        item_B_Introduction.setText(context.getString(R.string.MOVJDialog_item_B));
        item_B_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));

        rel2.addView(item_B_Introduction);

        item_B_Value = new EditText(context);
        item_B_Value.setId(getRandomId());
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(displaySizer.getW(7.0), WRAP_CONTENT);
        paramsB.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
        paramsB.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
        paramsB.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
        paramsB.leftMargin = displaySizer.getW(1.0);
        item_B_Value.setLayoutParams(paramsB);
        item_B_Value.setTypeface(type3);
        item_B_Value.setPadding(0, 0, 0, 0);
        item_B_Value.setTextSize(PX, displaySizer.getTextSize(25));
        item_B_Value.setTextColor(Color.rgb(0, 123, 186));
        item_B_Value.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        item_B_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_B_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_B_Value.setSingleLine(true);
        item_B_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_B_Value);

        item_B_Unit = new TextView(context);
        item_B_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams paramsC = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsC.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
        paramsC.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
        // The unit label is anchored to the input, which is anchored to the label, so the label,
        // input and unit read left to right in a single row.
        paramsC.addRule(RelativeLayout.RIGHT_OF, item_B_Value.getId());
        paramsC.leftMargin = displaySizer.getW(1.0);
        item_B_Unit.setLayoutParams(paramsC);
        item_B_Unit.setTypeface(type3);
        // Row B's unit is degrees, while rows C, D and E show a percentage unit.
        item_B_Unit.setText(context.getString(R.string.Unit_degree));
        item_B_Unit.setTextSize(PX, displaySizer.getTextSize(25));
        item_B_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_B_Unit);

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        lineParams.topMargin = displaySizer.getH(1.2);
        lineParams.addRule(RelativeLayout.BELOW, item_B_Introduction.getId());
        line4 = new View(context);
        line4.setBackgroundColor(Color.GRAY);
        line4.setId(getRandomId());
        line4.setLayoutParams(lineParams);
        rel2.addView(line4);

    }

    /**
     * Row C is built the same way as row B, is anchored below line4, and creates line5 for row D.
     */
    private void setItemC() {
        item_C_Introduction = new TextView(context);
        item_C_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsA.addRule(RelativeLayout.BELOW, line4.getId());
        paramsA.topMargin = displaySizer.getH(1.2);
        paramsA.leftMargin = displaySizer.getH(3.0);
        item_C_Introduction.setLayoutParams(paramsA);
        item_C_Introduction.setTypeface(type3);
        item_C_Introduction.setText(context.getString(R.string.MOVJDialog_item_C));
        item_C_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));

        rel2.addView(item_C_Introduction);

        item_C_Value = new EditText(context);
        item_C_Value.setId(getRandomId());
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(displaySizer.getW(7.0), WRAP_CONTENT);
        paramsB.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        paramsB.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        paramsB.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
        paramsB.leftMargin = displaySizer.getW(1.0);
        item_C_Value.setLayoutParams(paramsB);
        item_C_Value.setTypeface(type3);
        item_C_Value.setPadding(0, 0, 0, 0);
        item_C_Value.setTextSize(PX, displaySizer.getTextSize(25));
        item_C_Value.setTextColor(Color.rgb(0, 123, 186));
        item_C_Value.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_C_Value.setSingleLine(true);
        item_C_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_C_Value);

        item_C_Unit = new TextView(context);
        item_C_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams paramsC = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsC.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        paramsC.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        paramsC.addRule(RelativeLayout.RIGHT_OF, item_C_Value.getId());
        paramsC.leftMargin = displaySizer.getW(1.0);
        item_C_Unit.setLayoutParams(paramsC);
        item_C_Unit.setTypeface(type3);
        item_C_Unit.setText(context.getString(R.string.Unit_Percentage));
        item_C_Unit.setTextSize(PX, displaySizer.getTextSize(25));
        item_C_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_C_Unit);

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        lineParams.topMargin = displaySizer.getH(1.2);
        lineParams.addRule(RelativeLayout.BELOW, item_C_Introduction.getId());
        line5 = new View(context);
        line5.setBackgroundColor(Color.GRAY);
        line5.setId(getRandomId());
        line5.setLayoutParams(lineParams);
        rel2.addView(line5);

    }

    /**
     * Row D is built the same way as row C, is anchored below line5, and creates line6 for row E.
     */
    private void setItemD() {
        item_D_Introduction = new TextView(context);
        item_D_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsA.addRule(RelativeLayout.BELOW, line5.getId());
        paramsA.topMargin = displaySizer.getH(1.2);
        paramsA.leftMargin = displaySizer.getH(3.0);
        item_D_Introduction.setLayoutParams(paramsA);
        item_D_Introduction.setTypeface(type3);
        item_D_Introduction.setText(context.getString(R.string.MOVJDialog_item_D));
        item_D_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_D_Introduction.setTextColor(Color.rgb(89, 87, 88));

        rel2.addView(item_D_Introduction);

        item_D_Value = new EditText(context);
        item_D_Value.setId(getRandomId());
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(displaySizer.getW(7.0), WRAP_CONTENT);
        paramsB.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
        paramsB.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
        paramsB.addRule(RelativeLayout.RIGHT_OF, item_D_Introduction.getId());
        paramsB.leftMargin = displaySizer.getW(1.0);
        item_D_Value.setLayoutParams(paramsB);
        item_D_Value.setTypeface(type3);
        item_D_Value.setPadding(0, 0, 0, 0);
        item_D_Value.setTextSize(PX, displaySizer.getTextSize(25));
        item_D_Value.setTextColor(Color.rgb(0, 123, 186));
        item_D_Value.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        item_D_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_D_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_D_Value.setSingleLine(true);
        item_D_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_D_Value);

        item_D_Unit = new TextView(context);
        item_D_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams paramsC = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsC.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
        paramsC.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
        paramsC.addRule(RelativeLayout.RIGHT_OF, item_D_Value.getId());
        paramsC.leftMargin = displaySizer.getW(1.0);
        item_D_Unit.setLayoutParams(paramsC);
        item_D_Unit.setTypeface(type3);
        item_D_Unit.setText(context.getString(R.string.Unit_Percentage));
        item_D_Unit.setTextSize(PX, displaySizer.getTextSize(25));
        item_D_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_D_Unit);

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        lineParams.topMargin = displaySizer.getH(1.2);
        lineParams.addRule(RelativeLayout.BELOW, item_D_Introduction.getId());
        line6 = new View(context);
        line6.setBackgroundColor(Color.GRAY);
        line6.setId(getRandomId());
        line6.setLayoutParams(lineParams);
        rel2.addView(line6);

    }

    /**
     * Row E is the last row, so it creates no separator after it.
     */
    private void setItemE() {
        item_E_Introduction = new TextView(context);
        item_E_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsA.addRule(RelativeLayout.BELOW, line6.getId());
        paramsA.topMargin = displaySizer.getH(1.2);
        paramsA.leftMargin = displaySizer.getH(3.0);
        item_E_Introduction.setLayoutParams(paramsA);
        item_E_Introduction.setTypeface(type3);
        item_E_Introduction.setText(context.getString(R.string.MOVJDialog_item_E));
        item_E_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_E_Introduction.setTextColor(Color.rgb(89, 87, 88));

        rel2.addView(item_E_Introduction);

        item_E_Value = new EditText(context);
        item_E_Value.setId(getRandomId());
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(displaySizer.getW(7.0), WRAP_CONTENT);
        paramsB.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
        paramsB.addRule(RelativeLayout.ALIGN_BOTTOM, item_E_Introduction.getId());
        paramsB.addRule(RelativeLayout.RIGHT_OF, item_E_Introduction.getId());
        paramsB.leftMargin = displaySizer.getW(1.0);
        item_E_Value.setLayoutParams(paramsB);
        item_E_Value.setTypeface(type3);
        item_E_Value.setPadding(0, 0, 0, 0);
        item_E_Value.setTextSize(PX, displaySizer.getTextSize(25));
        item_E_Value.setTextColor(Color.rgb(0, 123, 186));
        item_E_Value.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        item_E_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_E_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_E_Value.setSingleLine(true);
        item_E_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_E_Value);

        item_E_Unit = new TextView(context);
        item_E_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams paramsC = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsC.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
        paramsC.addRule(RelativeLayout.ALIGN_BOTTOM, item_E_Introduction.getId());
        paramsC.addRule(RelativeLayout.RIGHT_OF, item_E_Value.getId());
        paramsC.leftMargin = displaySizer.getW(1.0);
        item_E_Unit.setLayoutParams(paramsC);
        item_E_Unit.setTypeface(type3);
        item_E_Unit.setText(context.getString(R.string.Unit_Percentage));
        item_E_Unit.setTextSize(PX, displaySizer.getTextSize(25));
        item_E_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_E_Unit);

    }

    private void setRel3() {

        LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // The button bar starts below rel1 and fills the remaining height of the box.
        layoutParams.addRule(RelativeLayout.BELOW, rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(layoutParams);

        background.addView(rel3);
    }

    private void setBtn() {

        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        // Both buttons share this fixed width and take the full height of the bar.
        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams(displaySizer.getW(15.0), MATCH_PARENT);
        // The define button sits at the right edge of the bar; its id is what onClick compares
        // against.
        paramsA.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsA.topMargin = displaySizer.getW(0.1);
        define.setLayoutParams(paramsA);
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1.0), 18);
        define.setOnClickListener(this);

        rel3.addView(define);

        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(displaySizer.getW(15.0), MATCH_PARENT);
        // The cancel button's rule names v, which lives in rel1 and not in rel3.
        paramsB.addRule(RelativeLayout.RIGHT_OF, v.getId());
        paramsB.topMargin = displaySizer.getW(0.1);
        cancel.setLayoutParams(paramsB);
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1.0), 18);
        cancel.setOnClickListener(this);

        rel3.addView(cancel);

        // The filler bar spans the gap between the two buttons, with small margins around it.
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        vParams.topMargin = displaySizer.getW(0.1);
        vParams.leftMargin = displaySizer.getW(0.1);
        vParams.rightMargin = displaySizer.getW(0.1);
        // Anchored between define on the right and cancel on the left, so its width is whatever
        // those two buttons leave.
        vParams.addRule(RelativeLayout.LEFT_OF,define.getId());
        vParams.addRule(RelativeLayout.RIGHT_OF,cancel.getId());
        View line = new View(context);
        line.setLayoutParams(vParams);
        line.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(line);
    }

    /**
     * set the setdialogonClick , when you click the define button , will be use .
     *
     * @param dialogonClick the listener that receives the built command
     */
    public void setdialogonClick(MOVJDialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }

    /**
     * to judge the dialog has been show or not .
     *
     * @return the value of the isShow flag .
     */
    public boolean isShowing() {

        // Returns only the flag kept by Show and Dismiss.
        return this.isShow;
    }

    /**
     * show the dialog
     */
    public MOVJDialog Show() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).addView(this);
        // A view can have only one parent, so calling Show again while it is still attached makes
        // addView throw; callers can check isShowing first.
        isShow = true;
        // Returning this lets a caller create, show and keep the dialog in a single expression.
        return this;
    }

    /**
     * dismiss the dialog 
     */
    public void Dismiss() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).removeView(this);
        // The flag is cleared after removeView, so isShowing reports false from this point on.
        isShow = false;
        // A request to the runtime to collect garbage; the JVM is free to ignore it.
        System.gc();
    }

    protected int getRandomId() {
        // Math.random() is in [0, 1), so the result is an int from 0 to 999999.
        return (int) (Math.random() * 1000000);
    }

    @Override
    public void onClick(View v) {
        // Only the define and cancel ids lead to action; a click coming from background matches
        // neither.
        if (v.getId() == define.getId()) {
            // Without a listener there is nowhere to send the command, so the click is ignored and
            // no message is shown.
            if (dialogonClick != null) {

                // An empty result from getCmdAPI means field A is empty, because collection stops
                // at the first empty value.
                if (!getCmdAPI().equals("")) {
                    // A must parse to a value from 1 to 4. The 15-character limit keeps the digits
                    // within Long's range, for example 999999999999999 is far below the largest
                    // long value.
                    if (item_A_Value.getText().toString().equals("") || Long.valueOf(item_A_Value.getText().toString()) < 1 || Long.valueOf(item_A_Value.getText().toString()) > 4) {
                        Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
                    } else {
                        // From here the fields are checked in order B, C, D, E, and the first
                        // empty one is the one reported.
                        if (item_B_Value.getText().toString().equals(""))
                            Toast.makeText(context, context.getResources().getString(R.string.Item_B_value_error), Toast.LENGTH_SHORT).show();
                        else if ((item_C_Value.getText().toString().equals(""))) {
                            // When C is empty, both this branch and its else branch show the C
                            // message, because C is tested first inside and is known to be empty.
                            if (!item_D_Value.getText().toString().equals("") || !item_E_Value.getText().toString().equals("")) {
                                if (item_C_Value.getText().toString().equals(""))
                                    Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error), Toast.LENGTH_SHORT).show();
                                else if (item_D_Value.getText().toString().equals(""))
                                    Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error), Toast.LENGTH_SHORT).show();
                                else if (item_E_Value.getText().toString().equals(""))
                                    Toast.makeText(context, context.getResources().getString(R.string.Item_E_value_error), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // C is known to be filled in this branch, so the checks that decide
                            // the outcome are the ones for D and then E.
                            if (item_C_Value.getText().toString().equals(""))
                                Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error), Toast.LENGTH_SHORT).show();
                            else if (item_D_Value.getText().toString().equals(""))
                                Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error), Toast.LENGTH_SHORT).show();
                            else if (item_E_Value.getText().toString().equals(""))
                                Toast.makeText(context, context.getResources().getString(R.string.Item_E_value_error), Toast.LENGTH_SHORT).show();
                            else {
                                // All five fields are filled here, so getCmdAPI returns
                                // "A,B,C,D,E," and the substring drops the trailing comma. For
                                // example, 2, 90, 50, 30 and 20 become "MovJ(2,90,50,30,20)"
                                // followed by a newline.
                                dialogonClick.onClick("MovJ(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")" + "\n");
                                // The listener is called before the dialog removes itself, so it
                                // runs while the dialog is still attached.
                                Dismiss();
                            }
                        }
                    }
                } else {
                    // This is reached when field A is empty, whatever the other fields hold.
                    Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
                }

            }
        } else if (v.getId() == cancel.getId()) {
            // Cancel closes the dialog without calling the listener and without checking any
            // field.
            Dismiss();
        }

    }


    private String getCmdAPI() {
        String result = "";
        // Empty fields contribute nothing between their commas, so an empty field shows up as an
        // empty piece after the split.
        String Order = item_A_Value.getText() + ","
                + item_B_Value.getText() + ","
                + item_C_Value.getText() + ","
                + item_D_Value.getText() + ","
                + item_E_Value.getText();


        // collect the leading non-empty values, each followed by a comma
        String[] strings = Order.split(",");
        // String.split drops trailing empty pieces. For A=1, B=90 and the rest empty, "1,90,,,"
        // splits to ["1","90"] and the result is "1,90,". For A empty and B=5, ",5,,," splits to
        // ["","5"], the loop stops at once, and the result is "".
        for (int i = 0; i < strings.length; ++i) {
            if (!strings[i].equals("")) {
                result += strings[i] + ",";
            } else {
                break;
            }
        }
        // The result is either empty or ends with a comma, which is why onClick removes the last
        // character before building the command.
        return result;
    }

    public interface MOVJDialogClick {

        /**
         * Receives the finished command text, including its trailing newline, only after every
         * field has passed the checks in onClick.
         */
        void onClick(String result);
    }
}
