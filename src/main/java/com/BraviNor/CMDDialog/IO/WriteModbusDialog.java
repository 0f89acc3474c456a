/*
 * Shows a modal overlay form that builds a Modbus write command and hands it to a callback. The
 * form has a text field for a hex address (A), a spinner whose labels come from
 * R.array.WriteModbus_Item (B), and a numeric field (C). The constructor runs init(), which builds
 * every view in a fixed order and registers a broadcast receiver. Show() attaches the overlay to
 * the activity's root view. On confirm, onClick validates the inputs, formats the text through
 * getCmdAPI(), passes it to the registered WRITEMODBUSDialogClick and calls Dismiss(). The
 * receiver also copies X, Y, Z, RZ and Hand register replies into the last local point, and it
 * calls Dismiss() once all five have arrived.
 */
package com.BraviNor.CMDDialog.IO;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Dialog.PointsSelectDialogView;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.WH;
import com.BraviNor.View.CurrentRobotItemView;
import com.BraviNor.View.FeedBackButton;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * The view itself is the dimmed full-screen layer, and the form panel `background` is its only
 * child.
 */
public class WriteModbusDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {
    protected ViewGroup viewGroup;
    /**
     * These hold the same values as ViewGroup.LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT
     * (-2), so they can be passed straight to the LayoutParams constructors below.
     */
    protected int MATCH_PARENT = -1;
    protected int WRAP_CONTENT = -2;
    protected Context context;
    protected WH displaySizer;
    /**
     * 0 is the value of TypedValue.COMPLEX_UNIT_PX, so setTextSize(PX, size) reads the sizes from
     * displaySizer.getTextSize as raw pixels.
     */
    protected int PX = 0;
    /**
     * Only Show() and Dismiss() change this flag, and isShowing() reports it.
     */
    private boolean isShow = false;
    private PointsSelectDialogView dialogView;
    private BroadcastReceiverCenter PointsBroadcast;
    private boolean PointsTag = false;
    /**
     * One flag per register reply, indexed X=0, Y=1, Z=2, RZ=3, Hand=4. checkDismiss() closes the
     * overlay only when all five are true.
     */
    private boolean[] checkData = {false, false, false, false, false};

    /**
     * Receives the finished command text, for example WriteModbus(0x1000,"X",50) followed by a
     * newline.
     */
    public interface WRITEMODBUSDialogClick {
        void onClick(String data);
    }

    private Typeface type1;
    private Typeface type2;
    private Typeface type3;

    private RelativeLayout background;//整體底圖

    private View leftBar;
    private TextView title;

    private RelativeLayout contentRow;
    private RelativeLayout formRow;
    private RelativeLayout buttonRow;

    private TextView introductionUp;
    private TextView commandLabel;
    private TextView commandType;
    private TextView introductionDown;

    private TextView item_A_Introduction;
    private EditText item_A_Value;
    private TextView item_A_Unit;

    private TextView item_B_Introduction;
    private Spinner item_B_Value;

    private TextView item_C_Introduction;
    private EditText item_C_Value;
    private TextView item_C_Unit;

    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;
    private View line6;

    private LeftImageRightText define;
    private LeftImageRightText cancel;

    /**
     * While this is null the confirm button does nothing: no validation, no message and no
     * dismiss.
     */
    private WRITEMODBUSDialogClick dialogonClick;

    /**
     * Holds the list reference taken from MainActivity at construction time, and setName()
     * searches it for used names.
     */
    private ArrayList<PointData> localArrayList;

    /**
     * The context is cast to MainActivity here and to Activity in Show() and Dismiss(), so any
     * other context type throws ClassCastException. Because init() registers the receiver,
     * broadcasts are handled from construction onward, before Show() is called.
     */
    public WriteModbusDialog(Context context) {
        super(context);
        this.context = context;
        displaySizer = new WH(context);
        localArrayList = ((MainActivity) context).getLocalArray();
        init();
    }

    /**
     * The order is required. Each builder anchors its views to ids made by earlier steps (title,
     * leftBar, line1 to line4, contentRow), and every step adds into background or formRow, which
     * must already exist.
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
        setRel3();
        setBtn();
        setBroadcasr();
    }

    private void setBg() {
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Alpha 153 of 255 gives about 60% opacity, so the activity stays visible but dimmed
        // behind the panel.
        setBackgroundColor(Color.argb(153, 220, 220, 220));
        setLayoutParams(params);
        // Passing null still makes the view clickable. Taps on the dimmed area are therefore
        // consumed and never reach views beneath the overlay.
        this.setOnClickListener(null);
    }

    private void setType() {
        type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
        type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
        type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    protected void setParents() {
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(displaySizer.getW(55), displaySizer.getH(65));
        background = new RelativeLayout(context);
        // The panel is black with a thin padding. The white children laid inside it with small
        // margins leave the black showing through as border lines.
        background.setPadding(displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1));
        params.leftMargin = displaySizer.getW(17);
        params.topMargin = displaySizer.getH(23.2);
        background.setLayoutParams(params);
        background.setId(getRandomId());
        // Panel clicks reach onClick but match neither button id, so they are ignored. The
        // listener also stops those taps from falling through to the outer layer.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        addView(background);
    }

    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());

        // The title bar spans the panel width and sits at the top. contentRow is placed below it
        // through its id.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(7));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.WRITEMODBUSDialog_title));
        title.setTextSize(PX, displaySizer.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }

    private void setRel1() {
        // contentRow holds the left column and the form. buttonRow is anchored below it in
        // setRel3().
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(50));
        params.addRule(RelativeLayout.BELOW, title.getId());
        contentRow = new RelativeLayout(context);
        contentRow.setId(getRandomId());
        contentRow.setLayoutParams(params);
        background.addView(contentRow);

        // The white left column; formRow and the cancel button are positioned right of its id.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(displaySizer.getW(20), MATCH_PARENT);
        params2.topMargin = displaySizer.getW(0.1);
        leftBar = new View(context);
        leftBar.setId(getRandomId());
        leftBar.setBackgroundColor(Color.WHITE);
        leftBar.setLayoutParams(params2);
        contentRow.addView(leftBar);

    }

    private void setRel2() {
        // formRow fills the rest of contentRow to the right of leftBar. All labels, inputs and
        // separator lines are added to it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.leftMargin = displaySizer.getW(0.1);
        params.topMargin = displaySizer.getW(0.1);
        params.addRule(RelativeLayout.RIGHT_OF, leftBar.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        formRow = new RelativeLayout(context);
        formRow.setBackgroundColor(Color.WHITE);
        formRow.setLayoutParams(params);
        contentRow.addView(formRow);
    }

    private void setIntroductionUp() {
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());

        // Each form row has the same layout: a label below the previous separator, the input
        // beside or below it, then a gray separator the next row anchors to.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = displaySizer.getH(3);
        params.topMargin = displaySizer.getH(1.2);
        introductionUp.setLayoutParams(params);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.WRITEMODBUSDialog_introduction_down));
        introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        formRow.addView(introductionUp);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        params2.topMargin = displaySizer.getH(1.2);
        params2.addRule(RelativeLayout.BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(params2);
        formRow.addView(line1);

    }

    private void setCMD() {
        commandLabel = new TextView(context);
        commandLabel.setId(getRandomId());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = displaySizer.getH(3);
        params.addRule(RelativeLayout.BELOW, line1.getId());
        params.topMargin = displaySizer.getH(1.2);
        commandLabel.setLayoutParams(params);
        commandLabel.setTypeface(type3);
        commandLabel.setText(context.getString(R.string.WRITEMODBUSDialog_CMD));
        commandLabel.setTextSize(PX, displaySizer.getTextSize(18));
        commandLabel.setTextColor(Color.rgb(89, 87, 88));
        formRow.addView(commandLabel);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        params2.topMargin = displaySizer.getH(1.2);
        params2.addRule(RelativeLayout.BELOW, commandLabel.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(params2);
        formRow.addView(line2);
    }

    private void setItemA() {
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = displaySizer.getH(3);
        params.addRule(RelativeLayout.BELOW, line2.getId());
        params.topMargin = displaySizer.getH(1.2);
        item_A_Introduction.setLayoutParams(params);
        item_A_Introduction.setTypeface(type3);
        item_A_Introduction.setText(context.getString(R.string.WRITEMODBUSDialog_item_A));
        item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
        formRow.addView(item_A_Introduction);

        item_A_Value = new EditText(context);
        item_A_Value.setId(getRandomId());


        // Field A sits below its label and is not limited to digits, so it accepts any text up to
        // 15 characters. onClick later checks that this text parses as hex in range.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
        params2.addRule(RelativeLayout.BELOW, item_A_Introduction.getId());
        params2.addRule(RelativeLayout.ALIGN_LEFT, item_A_Introduction.getId());
        params2.leftMargin = displaySizer.getW(1);
        item_A_Value.setLayoutParams(params2);
        item_A_Value.setTypeface(type3);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX, displaySizer.getTextSize(18));
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.CENTER);
        formRow.addView(item_A_Value);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        params3.topMargin = displaySizer.getH(1.2);
        params3.addRule(RelativeLayout.BELOW, item_A_Value.getId());
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(params3);
        formRow.addView(line3);
    }

    private void setItemB() {
        item_B_Introduction = new TextView(context);
        item_B_Introduction.setId(getRandomId());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = displaySizer.getH(3);
        params.addRule(RelativeLayout.BELOW, line3.getId());
        params.topMargin = displaySizer.getH(1.2);
        item_B_Introduction.setLayoutParams(params);
        item_B_Introduction.setTypeface(type3);
        item_B_Introduction.setText(context.getString(R.string.WRITEMODBUSDialog_item_B));
        item_B_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
        item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));
        formRow.addView(item_B_Introduction);

        // Spinner B's selected position is read in getCmdAPI() to pick the quoted item text.
        item_B_Value = new Spinner(context);
        item_B_Value.setId(getRandomId());

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
        params2.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
        params2.leftMargin = displaySizer.getW(1);
        item_B_Value.setGravity(Gravity.CENTER);
        item_B_Value.setLayoutParams(params2);
        item_B_Value.setPadding(0, 0, 0, 0);

        formRow.addView(item_B_Value);

        // Each call builds a new CurrentRobotItemView from R.array.WriteModbus_Item[i] instead of
        // reusing convertView. getCmdAPI() indexes the same array, so the label shown is the text
        // sent.
        MyAdapter myAdapter = new MyAdapter() {
            @Override
            public View getViewAbs(int i, View convertView, ViewGroup parent) {
                CurrentRobotItemView currentRobotItemView = new CurrentRobotItemView(context, context.getResources().getStringArray(R.array.WriteModbus_Item)[i]);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(displaySizer.getW(12), WRAP_CONTENT);
                currentRobotItemView.getTextView().setTextColor(Color.rgb(0, 123, 186));
                currentRobotItemView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySizer.getTextSize(18));
                currentRobotItemView.setGravity(Gravity.CENTER);
                currentRobotItemView.setBackgroundResource(R.drawable.cmd_dialog_editbg);
                currentRobotItemView.setLayoutParams(params);

                return currentRobotItemView;
            }

            @Override
            public int getCountAbs() {
                // The entry count is re-read from the string array on every call, so it always
                // matches the array used by getViewAbs.
                return context.getResources().getStringArray(R.array.WriteModbus_Item).length;
            }
        };
        item_B_Value.setAdapter(myAdapter);
        // Starts on the first array entry, so B always has a selection when confirm is pressed.
        item_B_Value.setSelection(0);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        params3.topMargin = displaySizer.getH(1.2);
        params3.addRule(RelativeLayout.BELOW, item_B_Introduction.getId());
        line4 = new View(context);
        line4.setBackgroundColor(Color.GRAY);
        line4.setId(getRandomId());
        line4.setLayoutParams(params3);
        formRow.addView(line4);
    }

    private void setItemC() {
        item_C_Introduction = new TextView(context);
        item_C_Introduction.setId(getRandomId());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = displaySizer.getH(3);
        params.addRule(RelativeLayout.BELOW, line4.getId());
        params.topMargin = displaySizer.getH(1.2);
        item_C_Introduction.setLayoutParams(params);
        item_C_Introduction.setTypeface(type3);
        item_C_Introduction.setText(context.getString(R.string.WRITEMODBUSDialog_item_C));
        item_C_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
        item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));
        formRow.addView(item_C_Introduction);

        item_C_Value = new EditText(context);
        item_C_Value.setId(getRandomId());


        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        params2.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
        params2.leftMargin = displaySizer.getW(1);
        item_C_Value.setLayoutParams(params2);
        item_C_Value.setTypeface(type3);
        item_C_Value.setPadding(0, 0, 0, 0);
        item_C_Value.setTextSize(PX, displaySizer.getTextSize(18));
        item_C_Value.setTextColor(Color.rgb(0, 123, 186));
        // The number input class gives a digits-only keyboard, so the value passes into the
        // command as typed, without quotes.
        item_C_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_C_Value.setSingleLine(true);
        item_C_Value.setGravity(Gravity.CENTER);
        formRow.addView(item_C_Value);

        item_C_Unit = new TextView(context);
        item_C_Unit.setId(getRandomId());

        // The unit label sits right of field C and shares the label's top and bottom edges, so all
        // three line up on one row.
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params5.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        params5.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        params5.addRule(RelativeLayout.RIGHT_OF, item_C_Value.getId());
        params5.leftMargin = displaySizer.getW(1);
        item_C_Unit.setLayoutParams(params5);
        item_C_Unit.setTypeface(type3);
        item_C_Unit.setText(context.getString(R.string.Unit_mm_sec));
        item_C_Unit.setTextSize(PX, displaySizer.getTextSize(18));
        item_C_Unit.setTextColor(Color.rgb(89, 87, 88));
        formRow.addView(item_C_Unit);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        params4.topMargin = displaySizer.getH(1.2);
        params4.addRule(RelativeLayout.BELOW, item_C_Unit.getId());
        line5 = new View(context);
        line5.setBackgroundColor(Color.GRAY);
        line5.setId(getRandomId());
        line5.setLayoutParams(params4);
        formRow.addView(line5);
    }

    private void setRel3() {
        // buttonRow takes whatever height is left below contentRow inside the panel.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, contentRow.getId());
        buttonRow = new RelativeLayout(context);
        buttonRow.setId(getRandomId());
        buttonRow.setLayoutParams(params);
        background.addView(buttonRow);
    }

    private void setBtn() {
        define = new LeftImageRightText(context);
        define.setId(getRandomId());

        // The confirm button is pinned to the right edge. Its id is compared in onClick to tell it
        // apart from cancel.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(displaySizer.getW(15), MATCH_PARENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.topMargin = displaySizer.getW(0.1);
        define.setLayoutParams(params1);

        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
        define.setOnClickListener(this);
        buttonRow.addView(define);

        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(displaySizer.getW(15), MATCH_PARENT);
        params2.addRule(RelativeLayout.RIGHT_OF, leftBar.getId());
        params2.topMargin = displaySizer.getW(0.1);
        cancel.setLayoutParams(params2);

        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
        cancel.setOnClickListener(this);
        buttonRow.addView(cancel);

        // A decorative filler that stretches across the gap between the cancel and confirm
        // buttons.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params3.topMargin = displaySizer.getW(0.1);
        params3.leftMargin = displaySizer.getW(0.1);
        params3.rightMargin = displaySizer.getW(0.1);
        params3.addRule(RelativeLayout.LEFT_OF, define.getId());
        params3.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View line = new View(context);
        line.setLayoutParams(params3);
        line.setBackgroundResource(R.drawable.cmd_dialog_bar);
        buttonRow.addView(line);

    }

    // Picks the first "RZ<n>" name not yet used by a local point
    private void setName() {
        // Each time a match is found the scan restarts with the next number. For example, with
        // points named RZ2 and RZ1, RZ1 bumps the number to 2, the rescan finds RZ2 and bumps it
        // to 3, and a clean pass leaves RZ3.
        boolean check = true;
        int LBname = 1;
        while (check) {
            check = false;
            for (int i = 0; i < localArrayList.size(); i++) {
                if (localArrayList.get(i).Name.equals("RZ" + LBname)) {
                    LBname++;
                    check = true;
                    break;
                }
            }
        }
        item_A_Value.setText("RZ" + LBname);
    }

    public void setdialogonClick(WRITEMODBUSDialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }

    /**
     * The receiver listens for the action "POINTS_DIALOG_KEY". The extras carry an int address and
     * a string array of register text that getResponseCMD() decodes.
     */
    private void setBroadcasr() {
        PointsBroadcast = new BroadcastReceiverCenter(context, "POINTS_DIALOG_KEY") {
            @Override
            public void runReceive(Intent intent) {
                if (intent.getAction().equals("POINTS_DIALOG_KEY")) {
                    Bundle bundle = intent.getExtras();
                    // The address picks which PointData field the reply fills. Addresses outside
                    // the five cases are ignored and do not count toward dismissal.
                    int ADDRESS = bundle.getInt("POINTS_DIALOG_ADDRESS_BUNDLE");
                    switch (ADDRESS) {
                        case 0xF0://X
                            // The flag is set before the write is attempted, so a reply that fails
                            // to decode still counts toward closing the overlay.
                            checkData[0] = true;
                            // The list is fetched fresh from MainActivity, and the reply always
                            // goes into its last element. If the list is empty, get(-1) throws and
                            // the catch swallows it.
                            ArrayList<PointData> TempArrayList = ((MainActivity) context).getLocalArray();
                            try {
                                TempArrayList.get(TempArrayList.size() - 1).X = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception ex) {

                            }
                            checkDismiss();
                            break;
                        case 0xF2://Y
                            checkData[1] = true;
                            ArrayList<PointData> TempArrayList1 = ((MainActivity) context).getLocalArray();
                            try {
                                TempArrayList1.get(TempArrayList1.size() - 1).Y = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception ex) {

                            }
                            checkDismiss();
                            break;
                        case 0xF4://Z
                            checkData[2] = true;
                            ArrayList<PointData> TempArrayList2 = ((MainActivity) context).getLocalArray();
                            try {
                                TempArrayList2.get(TempArrayList2.size() - 1).Z = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception ex) {

                            }
                            checkDismiss();
                            break;
                        case 0xFA://RZ
                            checkData[3] = true;
                            ArrayList<PointData> TempArrayList3 = ((MainActivity) context).getLocalArray();
                            try {
                                TempArrayList3.get(TempArrayList3.size() - 1).RZ = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception ex) {

                            }
                            checkDismiss();
                            break;
                        case 0x9A://Hand
                            checkData[4] = true;
                            ArrayList<PointData> TempArrayList4 = ((MainActivity) context).getLocalArray();
                            try {
                                PointData pointData = TempArrayList4.get(TempArrayList4.size() - 1);
                                // Hand stores only the sign of the decoded 32-bit value. A
                                // non-negative value gives 0. A value with bit 31 set, such as
                                // "FFFF","FFFF" decoded to -1, gives 1.
                                if (getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE")) >= 0L) {
                                    TempArrayList4.get(TempArrayList4.size() - 1).Hand = 0L;
                                } else {
                                    TempArrayList4.get(TempArrayList4.size() - 1).Hand = 1L;
                                }
                            } catch (Exception ex) {

                            }
                            checkDismiss();
                            break;
                        default:
                            break;
                    }
                }

            }
        };
        // Registration happens during construction, and Dismiss() is the place that unregisters
        // it.
        PointsBroadcast.onRegister();
    }

    /**
     * The overlay stays open until every checkData flag is true. The first false flag ends the
     * check early.
     */
    private void checkDismiss() {
        for (int i = 0; i < checkData.length; i++) {
            if (!checkData[i]) {
                return;
            }
        }
        Dismiss();
    }

    public boolean isShowing() {
        return isShow;
    }

    public WriteModbusDialog Show() {
        // Adding to the root of the window's decor view makes the overlay cover the whole
        // activity, including any action bar. It returns this so the call can be chained after
        // construction.
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        rootView.addView(this);
        isShow = true;
        return this;
    }


    /**
     * Both the cancel button and a successful confirm end here. So does checkDismiss() once all
     * five register replies have arrived.
     */
    public void Dismiss() {
        // The null check makes sure the receiver is unregistered only once, even if Dismiss() runs
        // again.
        if (PointsBroadcast != null) {
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        rootView.removeView(this);
        isShow = false;
        // This only asks the runtime to collect garbage; the JVM may ignore the request.
        System.gc();
    }

    /**
     * Returns a value from 0 to 999999. RelativeLayout rules use these ids to place views against
     * each other, and onClick compares them to identify the buttons.
     */
    protected int getRandomId() {
        return (int) (Math.random() * 1000000);
    }

    @Override
    public void onClick(View v) {
        // The confirm path applies three checks in order: getCmdAPI() must be non-empty, A must be
        // a valid address, and C must be non-empty. A toast reports the first failure, and the
        // overlay stays open.
        if (v.getId() == define.getId()) {
            if (dialogonClick != null) {
                if (!getCmdAPI().equals("")) {
                    boolean addressInvalid;
                    try {
                        // A is parsed as hex and must lie in 0x1000 to 0x1FFF (4096 to 8191). For
                        // example, "1FFF" passes, "0FFF" (4095) is too low, and "G1" throws
                        // NumberFormatException, which counts as invalid.
                        addressInvalid = item_A_Value.getText().toString().equals("") || Integer.valueOf(item_A_Value.getText().toString(), 16) < 0x1000 || Integer.valueOf(item_A_Value.getText().toString(), 16) > 0x1FFF;
                    } catch (NumberFormatException e) {
                        addressInvalid = true;
                    }
                    if (addressInvalid) {
                        Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // C is checked only for being empty. Its digits are sent as typed.
                    if (item_C_Value.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For example, A "1000", item "X" and C "50" send WriteModbus(0x1000,"X",50)
                    // followed by a newline.
                    dialogonClick.onClick("WriteModbus" + "(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")\n");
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
     * Strings are read in pairs, and each pair is put in front of the text built so far, so later
     * pairs become more significant. For example, ["00","10","00","01"] gives "0010" and then
     * "00010010", which is 0x10010 (65552). An odd last element is ignored. An empty array leaves
     * "", and BigInteger then throws NumberFormatException.
     */
    public Long getResponseCMD(String[] dataIn) {
        String Data = "";
        for (int i = 0; i < (dataIn.length / 2); i++) {
            String temp = dataIn[i * 2];
            String temp2 = dataIn[(i * 2) + 1];
            Data = temp + temp2 + Data;
        }
        // intValue() keeps only the low 32 bits before widening to long. Input with bit 31 set
        // therefore comes back negative, which the Hand case relies on.
        return ((long) new BigInteger(Data, 16).intValue());
    }

    /**
     * Sends a "READ_CMD_KEY" broadcast whose extras hold the device id, start address and register
     * count under the ReadCMDBundleKey_* names.
     */
    public void SendReadMultipleRegisters(int ID, int ADDRESS, int COUNT) {
        Intent intent = new Intent();
        intent.setAction("READ_CMD_KEY");

        Bundle bundle = new Bundle();
        bundle.putInt("ReadCMDBundleKey_ID", ID);
        bundle.putInt("ReadCMDBundleKey_ADDRESS", ADDRESS);
        bundle.putInt("ReadCMDBundleKey_COUNT", COUNT);

        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    private String getCmdAPI() {
        // Builds "0x<A>,\"<B item>\",<C>". For A "1000", item X and C "50" this is 0x1000,"X",50,
        // and the loop returns it with a trailing comma, which onClick strips.
        String cmd = "0x" + item_A_Value.getText().toString() + "," + "\"" + context.getResources().getStringArray(R.array.WriteModbus_Item)[item_B_Value.getSelectedItemPosition()] + "\"" + ",";
        cmd = cmd + item_C_Value.getText();
        // String.split drops trailing empty strings, so an empty C yields only the first two
        // fields. The loop also stops at the first empty field, which can occur when A contains
        // commas.
        String[] cmd_array = cmd.split(",");
        String temp_cmd = "";
        for (int i = 0; i < cmd_array.length; i++) {
            if (cmd_array[i].equals("")) {
                break;
            } else {
                temp_cmd = temp_cmd + cmd_array[i].toString() + ",";
            }
        }
        return temp_cmd;
    }
}
