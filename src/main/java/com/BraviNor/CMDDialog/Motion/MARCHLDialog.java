/*
 * Builds a full-screen overlay form for an MArchL command, with a point name in row A and six
 * numeric fields in rows B to G, and hands the finished command text to a MARCHLDialogClick
 * listener. The constructor lays out the views in a fixed order and registers a receiver for
 * POINTS_DIALOG_KEY broadcasts. Show and Dismiss add and remove the overlay on the Activity's
 * decor view. On confirm, onClick checks the fields; if no stored point was picked, it appends a
 * new PointData to MainActivity's shared list and broadcasts five register reads. The receiver
 * decodes each reply with getResponseCMD into that last PointData, and checkDismiss closes the
 * form once all five addresses have answered.
 */
package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Dialog.PointsSelectDialogView;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.WH;
import com.BraviNor.View.FeedBackButton;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Works as a modal by adding itself straight onto the Activity's root view instead of opening a
 * separate window. It handles clicks from the confirm and cancel buttons and from its own panel
 * through the single onClick below.
 */
public class MARCHLDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {

    protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Passed as the unit argument to setTextSize. The value 0 equals TypedValue.COMPLEX_UNIT_PX,
     * so every text size given here is in raw pixels.
     */
    protected int PX = (int) 0;
    /**
     * Set by Show and cleared by Dismiss. Only isShowing reads it.
     */
    private boolean isShow = false;
    /**
     * Becomes true once a point is picked from the selector. The confirm button then sends the
     * command without creating a new PointData.
     */
    private boolean PointsTag = false;
    /**
     * Holds one flag per awaited register reply, in the order X (240), Y (242), Z (244), RZ (250)
     * and the address 154 reply that sets Hand. checkDismiss closes the form only when all five
     * are true. The code here only ever sets these flags to true.
     */
    private boolean checkData[] = {false, false, false, false, false};
    protected ViewGroup viewGroup;
    protected WH sizer;
    /**
     * background is the black panel. rel1 holds the left strip and the form area, rel2 holds the
     * form rows, and rel3 sits below rel1 and holds the buttons.
     */
    private RelativeLayout background,
            rel1,
            rel2,
            rel3;
    /**
     * The confirm (define) and cancel buttons. onClick tells them apart by comparing view ids.
     */
    private LeftImageRightText
            define,
            cancel;
    private TextView title, introductionUp, introductionDown, cMD, commandType,
            item_A_Introduction, item_A_Value,
            item_B_Introduction, item_B_Unit,
            item_C_Introduction, item_C_Unit,
            item_D_Introduction, item_D_Unit,
            item_E_Introduction, item_E_Unit,
            item_F_Introduction, item_F_Unit,
            item_G_Introduction, item_G_Unit;
    /**
     * Row A uses a TextView because its text comes from the point selector, while rows B to G are
     * EditTexts the user types into. getCmdAPI reads all seven fields in order, A to G.
     */
    private EditText
            item_B_Value,
            item_C_Value,
            item_D_Value,
            item_E_Value,
            item_F_Value,
            item_G_Value;
    /**
     * Separator lines line1 to line8 anchor each following row through RelativeLayout.BELOW, so a
     * row can only be laid out once the line above it exists. v is the white left strip that rel2
     * and the cancel button are placed against.
     */
    private View line1,
            line2,
            line3,
            line4,
            line5,
            line6,
            line7,
            line8,
            v;
    protected Context context;
    private Typeface type1, type2, type3;
    /**
     * Receives the finished command string. While it is null, the confirm button does no checking
     * and sends nothing.
     */
    private MARCHLDialogClick dialogonClick;
    private ArrayList<PointData> localArrayList;
    /**
     * Kept in a field so the selection callback can dismiss the selector it belongs to. Each tap
     * on row A replaces it with a new selector.
     */
    private PointsSelectDialogView dialogView;
    /**
     * Registered during init, then unregistered and set to null in Dismiss. The null lets a second
     * Dismiss skip the unregister step.
     */
    private BroadcastReceiverCenter PointsBroadcast;

    /**
     * The context must be a MainActivity. It is cast here to fetch the point list, and cast again
     * in Show, Dismiss, the receiver and onClick.
     */
    public MARCHLDialog(Context context) {
        super(context);
        this.context = context;
        this.sizer = new WH(this.context);
        localArrayList = ((MainActivity) context).getLocalArray();
        init();
    }

    /**
     * Order matters, because each step places its views using ids of views made by earlier steps.
     * For example, setRel2 needs v and title, setItemB needs line3 from setItemA, each later row
     * needs the previous row's line, and setBtn needs rel3 and v. The receiver is registered last,
     * so it is active from construction onward, even before Show is called.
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
        setItemF();
        setItemG();
        setRel3();
        setBtn();
        setBroadcasr();
    }

    private void setBg() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // An alpha of 0x99 is 153 out of 255, so the screen underneath shows through, dimmed by
        // light gray.
        this.setBackgroundColor(Color.argb(0x99, 220, 220, 220));
        this.setLayoutParams(params);
        // Passing null still makes the view clickable, because View.setOnClickListener sets
        // clickable before storing the listener. Taps on the dimmed area are therefore consumed
        // and never reach the screen below.
        this.setOnClickListener(null);
    }

    /**
     * type3 is the typeface applied to the labels and fields. It is read from the application
     * object, so the app's Application class must be AppVarState or this cast fails.
     */
    private void setType() {
        type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
        type2 = sizer.getTypeface(WH.Typefaces.Type2);
        type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    /**
     * Builds the black panel that holds the title, rel1 and rel3. It is protected, so a subclass
     * can change the panel's size and position.
     */
    protected void setParents() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizer.getW(55), sizer.getH(65));
        background = new RelativeLayout(context);
        // The small padding over a black background leaves a thin black frame around the white
        // content inside.
        background.setPadding(sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1));
        params.leftMargin = sizer.getW(17);
        params.topMargin = sizer.getH(23.2);
        background.setLayoutParams(params);
        background.setId(getRandomId());
        // A click on the panel reaches onClick, which matches neither button id and does nothing.
        // The tap is consumed there instead of passing to the overlay behind the panel.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        this.addView(background);
    }

    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(7.0));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.MARCHLDialog_title));
        title.setTextSize(PX, sizer.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }

    /**
     * rel1 sits below the title and keeps a fixed-width white strip, v, at its left edge. setRel2
     * then places the form area to the right of that strip inside rel1.
     */
    private void setRel1() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(50));
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(params);
        background.addView(rel1);
        RelativeLayout.LayoutParams lvparams = new RelativeLayout.LayoutParams(sizer.getW(20), MATCH_PARENT);
        lvparams.topMargin = sizer.getW(0.1);
        v = new View(context);
        v.setId(getRandomId());
        v.setBackgroundColor(Color.WHITE);
        v.setLayoutParams(lvparams);
        rel1.addView(v);
    }

    private void setRel2() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.leftMargin = sizer.getW(0.1);
        params.topMargin = sizer.getW(0.1);
        // RIGHT_OF v works because rel2 and v are siblings inside rel1.
        params.addRule(RelativeLayout.RIGHT_OF, v.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(params);
        rel1.addView(rel2);
    }

    /**
     * The first form row: an introduction text followed by separator line1, which setCMD uses as
     * its anchor.
     */
    private void setIntroductionUp() {
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        RelativeLayout.LayoutParams upparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        upparams.leftMargin = sizer.getH(3);
        upparams.topMargin = sizer.getH(1.1);
        introductionUp.setLayoutParams(upparams);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.MARCHLDialog_introduction_down));
        introductionUp.setTextSize(PX, sizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(introductionUp);
        // Every separator in the form follows this pattern: a thin, full-width gray View placed
        // BELOW the row it closes, with an id the next row anchors to.
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lparams.topMargin = sizer.getH(1.1);
        lparams.addRule(RelativeLayout.BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(lparams);
        rel2.addView(line1);
    }

    /**
     * Shows the command label under line1 and closes it with line2, which row A anchors to.
     */
    private void setCMD() {
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        RelativeLayout.LayoutParams cmdparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        cmdparams.leftMargin = sizer.getH(3);
        cmdparams.addRule(RelativeLayout.BELOW, line1.getId());
        cmdparams.topMargin = sizer.getH(1.1);
        cMD.setLayoutParams(cmdparams);
        cMD.setTypeface(type3);
        cMD.setText(context.getString(R.string.MARCHLDialog_CMD));
        cMD.setTextSize(PX, sizer.getTextSize(18));
        cMD.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(cMD);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lparams.topMargin = sizer.getH(1.1);
        lparams.addRule(RelativeLayout.BELOW, cMD.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(lparams);
        rel2.addView(line2);
    }

    /**
     * Row A holds the point name. Its value is not typed but chosen from a PointsSelectDialogView.
     * Picking a name sets PointsTag, so confirm reuses the stored point instead of creating a new
     * one.
     */
    private void setItemA() {
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams cmdparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        cmdparams.leftMargin = sizer.getH(3);
        cmdparams.addRule(RelativeLayout.BELOW, line2.getId());
        cmdparams.topMargin = sizer.getH(1.1);
        item_A_Introduction.setLayoutParams(cmdparams);
        item_A_Introduction.setTypeface(type3);
        item_A_Introduction.setText(context.getString(R.string.MARCHLDialog_item_A));
        item_A_Introduction.setTextSize(PX, sizer.getTextSize(18));
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_A_Introduction);

        // Has a fixed width, is aligned to the label's top and bottom so it matches the label's
        // height, and sits right of the label. Rows B to G place their value fields the same way.
        item_A_Value = new TextView(context);
        item_A_Value.setId(getRandomId());
        RelativeLayout.LayoutParams itemAparams = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        itemAparams.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        itemAparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
        itemAparams.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
        itemAparams.leftMargin = sizer.getW(1);
        item_A_Value.setLayoutParams(itemAparams);
        item_A_Value.setTypeface(type3);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX, sizer.getTextSize(18));
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_A_Value.setInputType(InputType.TYPE_CLASS_TEXT);
        // TextView.setText runs the view's input filters, so a picked name longer than 15
        // characters is cut to 15 when the callback writes it.
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        item_A_Value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selector is built on each tap. The field keeps only the latest one, which
                // is the one its callback dismisses.
                dialogView = new PointsSelectDialogView(context);
                dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
                    @Override
                    public void onClick(String str) {
                        // Once true, it stays true for the life of this dialog, because no code
                        // here sets it back to false. Every later confirm on this instance skips
                        // creating a PointData and closes the form.
                        PointsTag = true;
                        item_A_Value.setText(str);
                        dialogView.dismiss();
                    }
                });
                dialogView.show();
            }
        });
        rel2.addView(item_A_Value);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lparams.topMargin = sizer.getH(1.1);
        lparams.addRule(RelativeLayout.BELOW, item_A_Value.getId());
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(lparams);
        rel2.addView(line3);
    }

    /**
     * Rows B to G share one pattern: a label, a numeric EditText sized like row A's value, a unit
     * label placed right of the value, and a separator line for the next row to anchor to.
     */
    private void setItemB() {
        item_B_Introduction = new TextView(context);
        item_B_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams itemBintroparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        itemBintroparams.addRule(RelativeLayout.BELOW, line3.getId());
        itemBintroparams.topMargin = sizer.getH(1.1);
        itemBintroparams.leftMargin = sizer.getH(3);
        item_B_Introduction.setLayoutParams(itemBintroparams);
        item_B_Introduction.setTypeface(type3);
        item_B_Introduction.setText(context.getString(R.string.MARCHLDialog_item_B));
        item_B_Introduction.setTextSize(PX, sizer.getTextSize(18));
        item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_B_Introduction);

        item_B_Value = new EditText(context);
        item_B_Value.setId(getRandomId());
        RelativeLayout.LayoutParams itemBparams = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        itemBparams.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
        itemBparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
        itemBparams.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
        itemBparams.leftMargin = sizer.getW(1);
        item_B_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_B_Value.setLayoutParams(itemBparams);
        item_B_Value.setTypeface(type3);
        item_B_Value.setPadding(0, 0, 0, 0);
        item_B_Value.setTextSize(PX, sizer.getTextSize(18));
        item_B_Value.setTextColor(Color.rgb(0, 123, 186));
        // Decimal number input allows digits and a decimal point but no sign. At most 15
        // characters are accepted. getCmdAPI puts the text into the command exactly as typed.
        item_B_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        item_B_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_B_Value.setSingleLine(true);
        item_B_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_B_Value);

        item_B_Unit = new TextView(context);
        item_B_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams unitparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        unitparams.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
        unitparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
        unitparams.addRule(RelativeLayout.RIGHT_OF, item_B_Value.getId());
        unitparams.leftMargin = sizer.getW(1);
        item_B_Unit.setLayoutParams(unitparams);
        item_B_Unit.setTypeface(type3);
        // Rows B to D use the R.string.Unit_mm label. Row E uses Unit_mm_sec, and rows F and G use
        // Unit_mm_sec2.
        item_B_Unit.setText(context.getString(R.string.Unit_mm));
        item_B_Unit.setTextSize(PX, sizer.getTextSize(18));
        item_B_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_B_Unit);

        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lparams.topMargin = sizer.getH(1.1);
        lparams.addRule(RelativeLayout.BELOW, item_B_Value.getId());
        line4 = new View(context);
        line4.setBackgroundColor(Color.GRAY);
        line4.setId(getRandomId());
        line4.setLayoutParams(lparams);
        rel2.addView(line4);
    }

    private void setItemC() {
        item_C_Introduction = new TextView(context);
        item_C_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams itemCintroparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        itemCintroparams.addRule(RelativeLayout.BELOW, line4.getId());
        itemCintroparams.topMargin = sizer.getH(1.1);
        itemCintroparams.leftMargin = sizer.getH(3);
        item_C_Introduction.setLayoutParams(itemCintroparams);
        item_C_Introduction.setTypeface(type3);
        item_C_Introduction.setText(context.getString(R.string.MARCHLDialog_item_C));
        item_C_Introduction.setTextSize(PX, sizer.getTextSize(18));
        item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_C_Introduction);
        item_C_Value = new EditText(context);
        item_C_Value.setId(getRandomId());
        RelativeLayout.LayoutParams itemCparams = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        itemCparams.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        itemCparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        itemCparams.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
        itemCparams.leftMargin = sizer.getW(1);
        item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_C_Value.setLayoutParams(itemCparams);
        item_C_Value.setTypeface(type3);
        item_C_Value.setPadding(0, 0, 0, 0);
        item_C_Value.setTextSize(PX, sizer.getTextSize(18));
        item_C_Value.setTextColor(Color.rgb(0, 123, 186));
        item_C_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_C_Value.setSingleLine(true);
        item_C_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_C_Value);

        item_C_Unit = new TextView(context);
        item_C_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams unitparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        unitparams.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        unitparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        unitparams.addRule(RelativeLayout.RIGHT_OF, item_C_Value.getId());
        unitparams.leftMargin = sizer.getW(1);
        item_C_Unit.setLayoutParams(unitparams);
        item_C_Unit.setTypeface(type3);
        item_C_Unit.setText(context.getString(R.string.Unit_mm));
        item_C_Unit.setTextSize(PX, sizer.getTextSize(18));
        item_C_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_C_Unit);

        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lparams.topMargin = sizer.getH(1.1);
        lparams.addRule(RelativeLayout.BELOW, item_C_Unit.getId());
        line5 = new View(context);
        line5.setBackgroundColor(Color.GRAY);
        line5.setId(getRandomId());
        line5.setLayoutParams(lparams);
        rel2.addView(line5);
    }

    private void setItemD() {
        item_D_Introduction = new TextView(context);
        item_D_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams itemDintroparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        itemDintroparams.addRule(RelativeLayout.BELOW, line5.getId());
        itemDintroparams.topMargin = sizer.getH(1.1);
        itemDintroparams.leftMargin = sizer.getH(3);
        item_D_Introduction.setLayoutParams(itemDintroparams);
        item_D_Introduction.setTypeface(type3);
        item_D_Introduction.setText(context.getString(R.string.MARCHLDialog_item_D));
        item_D_Introduction.setTextSize(PX, sizer.getTextSize(18));
        item_D_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_D_Introduction);
        item_D_Value = new EditText(context);
        item_D_Value.setId(getRandomId());
        RelativeLayout.LayoutParams itemDparams = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        itemDparams.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
        itemDparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
        itemDparams.addRule(RelativeLayout.RIGHT_OF, item_D_Introduction.getId());
        itemDparams.leftMargin = sizer.getW(1);
        item_D_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_D_Value.setLayoutParams(itemDparams);
        item_D_Value.setTypeface(type3);
        item_D_Value.setPadding(0, 0, 0, 0);
        item_D_Value.setTextSize(PX, sizer.getTextSize(18));
        item_D_Value.setTextColor(Color.rgb(0, 123, 186));
        item_D_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        item_D_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_D_Value.setSingleLine(true);
        item_D_Value.setTextColor(Color.rgb(0, 123, 186));
        item_D_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_D_Value);

        item_D_Unit = new TextView(context);
        item_D_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams unitparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        unitparams.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
        unitparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
        unitparams.addRule(RelativeLayout.RIGHT_OF, item_D_Value.getId());
        unitparams.leftMargin = sizer.getW(1);
        item_D_Unit.setLayoutParams(unitparams);
        item_D_Unit.setTypeface(type3);
        item_D_Unit.setText(context.getString(R.string.Unit_mm));
        item_D_Unit.setTextSize(PX, sizer.getTextSize(18));
        item_D_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_D_Unit);

        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lparams.topMargin = sizer.getH(1.1);
        lparams.addRule(RelativeLayout.BELOW, item_D_Unit.getId());
        line6 = new View(context);
        line6.setBackgroundColor(Color.GRAY);
        line6.setId(getRandomId());
        line6.setLayoutParams(lparams);
        rel2.addView(line6);
    }

    /**
     * Row E is optional. onClick accepts it left empty together with F and G, on its own, or
     * filled in along with both F and G.
     */
    private void setItemE() {
        item_E_Introduction = new TextView(context);
        item_E_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams itemEintroparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        itemEintroparams.addRule(RelativeLayout.BELOW, line6.getId());
        itemEintroparams.topMargin = sizer.getH(1.1);
        itemEintroparams.leftMargin = sizer.getH(3);
        item_E_Introduction.setLayoutParams(itemEintroparams);
        item_E_Introduction.setTypeface(type3);
        item_E_Introduction.setText(context.getString(R.string.MARCHLDialog_item_E));
        item_E_Introduction.setTextSize(PX, sizer.getTextSize(18));
        item_E_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_E_Introduction);
        item_E_Value = new EditText(context);
        item_E_Value.setId(getRandomId());
        RelativeLayout.LayoutParams itemEparams = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        itemEparams.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
        itemEparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_E_Introduction.getId());
        itemEparams.addRule(RelativeLayout.RIGHT_OF, item_E_Introduction.getId());
        itemEparams.leftMargin = sizer.getW(1);
        item_E_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_E_Value.setLayoutParams(itemEparams);
        item_E_Value.setTypeface(type3);
        item_E_Value.setPadding(0, 0, 0, 0);
        item_E_Value.setTextSize(PX, sizer.getTextSize(18));
        item_E_Value.setTextColor(Color.rgb(0, 123, 186));
        item_E_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        item_E_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_E_Value.setSingleLine(true);
        item_E_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_E_Value);

        item_E_Unit = new TextView(context);
        item_E_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams unitparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        unitparams.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
        unitparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_E_Introduction.getId());
        unitparams.addRule(RelativeLayout.RIGHT_OF, item_E_Value.getId());
        unitparams.leftMargin = sizer.getW(1);
        item_E_Unit.setLayoutParams(unitparams);
        item_E_Unit.setTypeface(type3);
        item_E_Unit.setText(context.getString(R.string.Unit_mm_sec));
        item_E_Unit.setTextSize(PX, sizer.getTextSize(18));
        item_E_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_E_Unit);

        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lparams.topMargin = sizer.getH(1.1);
        lparams.addRule(RelativeLayout.BELOW, item_E_Unit.getId());
        line7 = new View(context);
        line7.setBackgroundColor(Color.GRAY);
        line7.setId(getRandomId());
        line7.setLayoutParams(lparams);
        rel2.addView(line7);
    }

    /**
     * Row F is paired with row G. When E is given, onClick requires both or neither. When E is
     * empty, filling either one is rejected.
     */
    private void setItemF() {
        item_F_Introduction = new TextView(context);
        item_F_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams itemFintroparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        itemFintroparams.addRule(RelativeLayout.BELOW, line7.getId());
        itemFintroparams.topMargin = sizer.getH(1.1);
        itemFintroparams.leftMargin = sizer.getH(3);
        item_F_Introduction.setLayoutParams(itemFintroparams);
        item_F_Introduction.setTypeface(type3);
        item_F_Introduction.setText(context.getString(R.string.MARCHLDialog_item_F));
        item_F_Introduction.setTextSize(PX, sizer.getTextSize(18));
        item_F_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_F_Introduction);
        item_F_Value = new EditText(context);
        item_F_Value.setId(getRandomId());
        RelativeLayout.LayoutParams itemFparams = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        itemFparams.addRule(RelativeLayout.ALIGN_TOP, item_F_Introduction.getId());
        itemFparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_F_Introduction.getId());
        itemFparams.addRule(RelativeLayout.RIGHT_OF, item_F_Introduction.getId());
        itemFparams.leftMargin = sizer.getW(1);
        item_F_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_F_Value.setLayoutParams(itemFparams);
        item_F_Value.setTypeface(type3);
        item_F_Value.setPadding(0, 0, 0, 0);

        item_F_Value.setTextSize(PX, sizer.getTextSize(18));
        item_F_Value.setTextColor(Color.rgb(0, 123, 186));
        item_F_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        item_F_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_F_Value.setSingleLine(true);
        item_F_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_F_Value);

        item_F_Unit = new TextView(context);
        item_F_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams unitparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        unitparams.addRule(RelativeLayout.ALIGN_TOP, item_F_Introduction.getId());
        unitparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_F_Introduction.getId());
        unitparams.addRule(RelativeLayout.RIGHT_OF, item_F_Value.getId());
        unitparams.leftMargin = sizer.getW(1);
        item_F_Unit.setLayoutParams(unitparams);
        item_F_Unit.setTypeface(type3);
        item_F_Unit.setText(context.getString(R.string.Unit_mm_sec2));
        item_F_Unit.setTextSize(PX, sizer.getTextSize(18));
        item_F_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_F_Unit);

        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lparams.topMargin = sizer.getH(1.1);
        lparams.addRule(RelativeLayout.BELOW, item_F_Unit.getId());
        line8 = new View(context);
        line8.setBackgroundColor(Color.GRAY);
        line8.setId(getRandomId());
        line8.setLayoutParams(lparams);
        rel2.addView(line8);
    }

    /**
     * Row G is the last form row and adds no separator below itself.
     */
    private void setItemG() {
        item_G_Introduction = new TextView(context);
        item_G_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams itemGintroparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        itemGintroparams.addRule(RelativeLayout.BELOW, line8.getId());
        itemGintroparams.topMargin = sizer.getH(1.1);
        itemGintroparams.leftMargin = sizer.getH(3);
        item_G_Introduction.setLayoutParams(itemGintroparams);
        item_G_Introduction.setText(context.getString(R.string.MARCHLDialog_item_G));
        item_G_Introduction.setTypeface(type3);
        item_G_Introduction.setTextSize(PX, sizer.getTextSize(18));
        item_G_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_G_Introduction);
        item_G_Value = new EditText(context);
        item_G_Value.setId(getRandomId());
        RelativeLayout.LayoutParams itemGparams = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        itemGparams.addRule(RelativeLayout.ALIGN_TOP, item_G_Introduction.getId());
        itemGparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_G_Introduction.getId());
        itemGparams.addRule(RelativeLayout.RIGHT_OF, item_G_Introduction.getId());
        itemGparams.leftMargin = sizer.getW(1);
        item_G_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_G_Value.setLayoutParams(itemGparams);
        item_G_Value.setTypeface(type3);
        item_G_Value.setPadding(0, 0, 0, 0);
        item_G_Value.setTextSize(PX, sizer.getTextSize(18));
        item_G_Value.setTextColor(Color.rgb(0, 123, 186));
        item_G_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        item_G_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_G_Value.setSingleLine(true);
        item_G_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_G_Value);

        item_G_Unit = new TextView(context);
        item_G_Unit.setId(getRandomId());
        RelativeLayout.LayoutParams unitparams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        unitparams.addRule(RelativeLayout.ALIGN_TOP, item_G_Introduction.getId());
        unitparams.addRule(RelativeLayout.ALIGN_BOTTOM, item_G_Introduction.getId());
        unitparams.addRule(RelativeLayout.RIGHT_OF, item_G_Value.getId());
        unitparams.leftMargin = sizer.getW(1);
        item_G_Unit.setLayoutParams(unitparams);
        item_G_Unit.setTypeface(type3);
        item_G_Unit.setText(context.getString(R.string.Unit_mm_sec2));
        item_G_Unit.setTextSize(PX, sizer.getTextSize(18));
        item_G_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_G_Unit);
    }

    /**
     * Fills the panel below rel1 and holds the two buttons and the bar between them.
     */
    private void setRel3() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(params);
        background.addView(rel3);
    }

    /**
     * Confirm sits at the right edge and cancel at the left. A bar fills the gap through LEFT_OF
     * define and RIGHT_OF cancel, so it is added last, after both ids exist. Both buttons send
     * their clicks to this class's onClick.
     */
    private void setBtn() {
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        RelativeLayout.LayoutParams defineparams = new RelativeLayout.LayoutParams(sizer.getW(15), MATCH_PARENT);
        defineparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        defineparams.topMargin = sizer.getW(0.1);
        define.setLayoutParams(defineparams);
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton), sizer.getW(1), 18);
        define.setOnClickListener(this);
        rel3.addView(define);

        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        RelativeLayout.LayoutParams cancelparams = new RelativeLayout.LayoutParams(sizer.getW(15), MATCH_PARENT);
        cancelparams.addRule(RelativeLayout.RIGHT_OF, v.getId());
        cancelparams.topMargin = sizer.getW(0.1);
        cancel.setLayoutParams(cancelparams);
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton), sizer.getW(1), 18);
        cancel.setOnClickListener(this);
        rel3.addView(cancel);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.topMargin = sizer.getW(0.1);
        params.leftMargin = sizer.getW(0.1);
        params.rightMargin = sizer.getW(0.1);
        params.addRule(RelativeLayout.LEFT_OF, define.getId());
        params.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View view = new View(context);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(view);
    }

    /**
     * Receives the command text, for example MArchL("P1",10,20,30) followed by a newline.
     */
    public interface MARCHLDialogClick {
        void onClick(String str);
    }

    /**
     * Must be set before the user confirms. Without a listener, the confirm button neither checks
     * the fields nor sends anything.
     */
    public void setdialogonClick(MARCHLDialogClick onClick) {
        this.dialogonClick = onClick;
    }

    /**
     * Listens for POINTS_DIALOG_KEY broadcasts that carry a register address and its value
     * strings. Each decoded value is written into the last PointData in MainActivity's list, which
     * is the one onClick appends just before sending its reads.
     */
    private void setBroadcasr() {
        PointsBroadcast = new BroadcastReceiverCenter(context,
                "POINTS_DIALOG_KEY") {
            @Override
            public void runReceive(Intent intent) {
                if (intent.getAction().equals("POINTS_DIALOG_KEY")) {
                    Bundle b = intent.getExtras();
                    // The address selects the PointData field to set: 240 for X, 242 for Y, 244
                    // for Z, 250 for RZ and 154 for Hand. Any other address is ignored and sets no
                    // flag.
                    int tag = b.getInt("POINTS_DIALOG_ADDRESS_BUNDLE");
                    switch (tag) {
                        // Each case sets its flag before writing, so a reply counts toward closing
                        // the form even if the write fails.
                        case 240://X
                            checkData[0] = true;
                            int indexX = ((MainActivity) MARCHLDialog.this.context).getLocalArray().size();
                            // An empty list gives index -1, and a missing or empty value array
                            // makes decoding throw. In either case the empty catch drops the
                            // value, and the flow still reaches checkDismiss.
                            try {
                                ((MainActivity) MARCHLDialog.this.context).getLocalArray().get(indexX - 1).X = getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 242://Y
                            checkData[1] = true;
                            int indexY = ((MainActivity) MARCHLDialog.this.context).getLocalArray().size();
                            try {
                                ((MainActivity) MARCHLDialog.this.context).getLocalArray().get(indexY - 1).Y = getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 244://Z
                            checkData[2] = true;
                            int indexZ = ((MainActivity) MARCHLDialog.this.context).getLocalArray().size();
                            try {
                                ((MainActivity) MARCHLDialog.this.context).getLocalArray().get(indexZ - 1).Z = getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        // Same flow as X, Y and Z, except that the list is read once into a local
                        // variable.
                        case 250://RZ
                            checkData[3] = true;
                            ArrayList<PointData> localArray = ((MainActivity) MARCHLDialog.this.context).getLocalArray();
                            int index = localArray.size();
                            try {
                                localArray.get(index - 1).RZ = getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        // This reply replaces the random Hand value that onClick set on the new
                        // point.
                        case 154:
                            checkData[4] = true;
                            ArrayList<PointData> localArray2 = ((MainActivity) MARCHLDialog.this.context).getLocalArray();
                            int indexGrip = localArray2.size();
                            try {
                                PointData data = localArray2.get(indexGrip - 1);
                                // Only the sign of the decoded value is kept: zero or positive
                                // stores Hand 0, and negative stores 1. For example, a reply that
                                // decodes to hex FFFF0000 has its top bit set, so intValue makes
                                // it negative and Hand becomes 1.
                                if (getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE")) >= 0) {
                                    localArray2.get(indexGrip - 1).Hand = 0L;
                                } else {
                                    localArray2.get(indexGrip - 1).Hand = 1L;
                                }
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // Registration happens while the constructor runs, so replies are received even while the
        // overlay is not shown.
        PointsBroadcast.onRegister();
    }

    /**
     * Returns at the first reply still missing. It runs after every handled reply, so the form
     * closes on whichever of the five replies arrives last.
     */
    private void checkDismiss() {
        for (int i = 0; i < checkData.length; i++) {
            if (checkData[i] == false) {
                return;
            }
        }
        Dismiss();
    }

    public boolean isShowing() {
        return isShow;
    }

    /**
     * Adds this view on top of the Activity's decor root, so the context must be an Activity. A
     * view can have only one parent, so calling this while already shown makes addView throw. It
     * returns this so the call can be chained after the constructor.
     */
    public MARCHLDialog Show() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).addView(this);
        isShow = true;
        return this;
    }

    /**
     * Unregisters the receiver once, then removes the overlay from the decor root. Only init
     * registers the receiver, so after this the instance no longer gets replies, even if it is
     * shown again.
     */
    public void Dismiss() {
        if (PointsBroadcast != null) {
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).removeView(this);
        isShow = false;
        System.gc();
    }

    /**
     * These ids link RelativeLayout rules and let onClick tell the two buttons apart.
     * Math.random() is below 1, so the values range from 0 to 999999.
     */
    protected int getRandomId() {
        return (int) (Math.random() * 1000000);
    }

    /**
     * Decodes a register reply, given as an array of strings with two per register, into a signed
     * 32-bit value widened to long. Example: {"00","01","00","02"} gives count 2. Pass 0 makes tmp
     * "0001", and pass 1 makes it "0002" + "0001" = "00020001", which is 131073.
     */
    public Long getResponseCMD(String[] arry) {
        int count = (arry.length / 2);// each pair is one register; later pairs go in front
        String tmp = "";
        for (int i = 0; i < count; i++) {
            int j = i * 2;
            // count rounds down, so an odd last element is left out. An empty array leaves tmp
            // empty, and BigInteger then throws NumberFormatException.
            tmp = arry[j] + arry[j + 1] + tmp;
        }
        // intValue keeps the low 32 bits as a signed int before widening. So FFFFFFFF gives -1,
        // not 4294967295, and digits above those 32 bits are dropped.
        return (long) new BigInteger(tmp, 16).intValue();
    }

    /**
     * Broadcasts a read request as a READ_CMD_KEY intent, with the ID, start address and register
     * count in its extras. onClick calls this with ID 2 and count 2 for each of its five
     * addresses.
     */
    public void SendReadMultipleRegisters(int ID, int Addr, int Count) {
        Intent intent = new Intent();
        intent.setAction("READ_CMD_KEY");
        Bundle b = new Bundle();
        b.putInt("ReadCMDBundleKey_ID", ID);
        b.putInt("ReadCMDBundleKey_ADDRESS", Addr);
        b.putInt("ReadCMDBundleKey_COUNT", Count);
        intent.putExtras(b);
        context.sendBroadcast(intent);
    }

    /**
     * Joins fields A to G into the argument list, with A in double quotes, and stops at the first
     * empty field so optional trailing fields are left out. Each kept field is followed by a
     * comma, which onClick trims off. The quoted A field is never empty, so the result always
     * holds at least that field.
     */
    private String getCmdAPI() {
        String str = "\"" + item_A_Value.getText().toString() + "\",";
        str += item_B_Value.getText() + ",";
        str += item_C_Value.getText() + ",";
        str += item_D_Value.getText() + ",";
        str += item_E_Value.getText() + ",";
        str += item_F_Value.getText() + ",";
        str += item_G_Value.getText();
        String tmp = "";
        // split drops trailing empty strings, and the loop below also stops at an empty string in
        // the middle. Example: A "P1", B 10, C 20, D 30 and E to G empty give the parts "P1", 10,
        // 20 and 30, which return as "P1",10,20,30 with a trailing comma.
        String[] f = str.split(",");
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("")) {
                break;
            } else {
                tmp += f[i] + ",";
            }
        }
        return tmp;
    }

    /**
     * Confirm and cancel are told apart by id; any other view, such as the panel, falls through
     * with no effect. Each failed check shows a toast and returns before anything is stored, sent
     * or closed.
     */
    @Override
    public void onClick(View v) {
        // The flow is: require A to D, apply the E/F/G rule and, when no point was picked, add a
        // new PointData and request its five registers. In either case, if a listener is set, the
        // command is sent. A picked point closes the form.
        if (v.getId() == define.getId()) {
            if (dialogonClick != null && !getCmdAPI().equals("")) {
                //先過濾資料，看是否有缺
                if (item_A_Value.getText().toString().equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
                    return;
                } else if (item_B_Value.getText().toString().equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_B_value_error), Toast.LENGTH_SHORT).show();
                    return;
                } else if (item_C_Value.getText().toString().equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error), Toast.LENGTH_SHORT).show();
                    return;
                } else if (item_D_Value.getText().toString().equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The accepted sets of optional fields are: none of E, F and G; E alone; or all
                // three. With E given, the XOR below catches the case where exactly one of F and G
                // is empty.
                if (!item_E_Value.getText().toString().equals("")) {
                    // F and G must be given together
                    if (item_F_Value.getText().toString().equals("") ^ item_G_Value.getText().toString().equals("")) {
                        if (item_F_Value.getText().toString().equals("")) {
                            Toast.makeText(context, context.getResources().getString(R.string.Item_F_value_error), Toast.LENGTH_SHORT).show();
                        } else if (item_G_Value.getText().toString().equals("")) {
                            Toast.makeText(context, context.getResources().getString(R.string.Item_G_value_error), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                } else if (!item_F_Value.getText().toString().equals("")
                        || !item_G_Value.getText().toString().equals("")) {
                    // E is empty on this path, so the E error toast is the one shown.
                    if (item_E_Value.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.Item_E_value_error), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (item_F_Value.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.Item_F_value_error), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (item_G_Value.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.Item_G_value_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // A new point is created only when none was picked from the selector.
                if (PointsTag != true) {
                    ArrayList<PointData> localArray = ((MainActivity) context).getLocalArray();
                    PointData data = new PointData();
                    // Numbers continue from 1000 by list size. With 3 points already stored, the
                    // new one gets 1004.
                    data.Number = 1000 + localArray.size() + 1;
                    data.Name = item_A_Value.getText().toString();
                    // Math.random() * 2 truncates to 0 or 1. The address 154 reply overwrites this
                    // later.
                    data.Hand = (long) (Math.random() * 2);
                    // Appended before the reads are sent, because the receiver writes each reply
                    // into the last element of the list.
                    localArray.add(data);
                    // The same five addresses that the receiver's cases and the five checkData
                    // flags cover.
                    int[] addr = {154, 240, 242, 244, 250};
                    for (int i = 0; i < addr.length; i++) {
                        SendReadMultipleRegisters(2, addr[i], 2);
                    }
                }
                // Trims the final comma from getCmdAPI. With the example fields, the listener gets
                // MArchL("P1",10,20,30) followed by a newline. The command is sent right away,
                // before any register reply arrives.
                dialogonClick.onClick("MArchL(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")" + "\n");
            }
            // A new point keeps the form open until checkDismiss sees all five replies.
            if (PointsTag == true) {
                Dismiss();
            }
        } else if (v.getId() == cancel.getId()) {// 取消
            // Cancel closes at once. A PointData already appended stays in the list, and any of
            // its replies still outstanding are no longer received.
            Dismiss();
        }
    }
}
