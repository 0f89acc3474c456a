/*
 * Builds a form, shown as a full-screen overlay on the activity's root view, that assembles a MArc
 * command line and passes it to a MarcDialogClick listener. The command is made from two picked
 * point names, an optional spinner choice and three optional numbers. The constructor runs init,
 * whose builders must run in their listed order because each row is placed below ids of views
 * created by the builder before it. Show attaches the overlay and Dismiss detaches it. The confirm
 * button checks the fields in onClick, formats them with getCmdAPI, hands the string to the
 * listener and then dismisses. getResponseCMD and SendReadMultipleRegisters are separate helpers
 * for hex register words and read-request broadcasts.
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
import android.view.View.OnClickListener;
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
 * A RelativeLayout that covers the window and draws its own panel, so it has no window of its own
 * and is on screen only while Show has attached it. Clicks from both buttons and from the panel
 * all arrive at the one onClick in this class, which tells them apart by view id.
 */
public class MarcDialog extends RelativeLayout
        implements FeedBackButton.OnFeedBackButtonClick, OnClickListener {
    /**
     * Same values as ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT; used as width and
     * height arguments by every builder.
     */
    protected int MATCH_PARENT = -1;
    protected int WRAP_CONTENT = -2;
    /**
     * 0 is TypedValue.COMPLEX_UNIT_PX, so every setTextSize(PX, ...) call takes raw pixels from
     * sizeHelper.getTextSize rather than scaled sp.
     */
    protected int PX = 0;
    /**
     * Receives the finished command string; while it is null the confirm button does nothing.
     */
    private MarcDialogClick dialogonClick;
    private PointsSelectDialogView dialogView;
    /**
     * Dismiss unregisters and clears this receiver whenever it is non-null.
     */
    private BroadcastReceiverCenter PointsBroadcast;
    /**
     * isShow follows Show and Dismiss. PointsTag becomes true once a point is picked for item A or
     * B and is not reset here.
     */
    private boolean isShow = false, PointsTag = false;
    /**
     * Five flags read by checkDismiss, which dismisses only when every one of them is true.
     */
    private boolean[] checkData = {false, false, false, false, false};

    protected Context context;
    protected WH sizeHelper;
    protected ViewGroup viewGroup;

    private RelativeLayout background;
    private RelativeLayout contentRow, buttonRow;
    private View leftSpacer;
    private LeftImageRightText define, cancel;
    private TextView title;
    private RelativeLayout itemsLayout;
    private TextView introductionUp, cmdLabel, item_A_Introduction, item_A_Value,
            item_B_Introduction, item_B_Value,
            item_C_Introduction, item_D_Introduction, item_D_Unit,
            item_E_Introduction, item_E_Unit,
            item_F_Introduction, item_F_Unit,
            introductionDown, item_G_Introduction, commandType,
            item_B_Unit, item_C_Unit, item_G_Unit;
    private Spinner item_C_Value;
    private EditText item_D_Value, item_E_Value;
    private EditText item_F_Value, item_G_Value;
    private View line1, line2, line3, line4, line5, line6, line7, line8;
    private Typeface type1, type2, type3;

    /**
     * Fetched from MainActivity at construction, so the Context passed in must be a MainActivity.
     */
    private ArrayList<PointData> localArrayList;

    /**
     * The Context must be a MainActivity, cast here, whose Application is an AppVarState, cast in
     * setType; otherwise construction throws ClassCastException. Every view is built right away,
     * but nothing appears until Show.
     */
    public MarcDialog(Context c) {
        super(c);
        this.context = c;
        sizeHelper = new WH(c);
        localArrayList = ((MainActivity) context).getLocalArray();
        init();
    }

    /**
     * The order is required: setRel1 needs title's id, setRel2 needs leftSpacer, each setItem
     * needs the divider line made before it, and setRel3 and setBtn need contentRow and
     * leftSpacer. Moving a call earlier would read a null field and throw NullPointerException.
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
        setRel3();
        setBtn();
    }

    /**
     * The overlay itself fills its parent with light gray at alpha 153 of 255, about 60 percent
     * opaque, dimming the screen behind the panel.
     */
    private void setBg() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        setBackgroundColor(Color.argb(153, 220, 220, 220));
        setLayoutParams(params);
        // View.setOnClickListener makes the view clickable even when given null, so the overlay
        // takes touches instead of letting them reach the activity underneath.
        setOnClickListener(null);
    }

    /**
     * type1 and type3 both come from the AppVarState application; type3 is the one the form rows
     * use.
     */
    private void setType() {
        type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
        type2 = sizeHelper.getTypeface(WH.Typefaces.Type2);
        type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    /**
     * Black panel placed by fixed margins inside the overlay; its small padding leaves a thin
     * black edge around the white content.
     */
    protected void setParents() {
        LayoutParams params = new LayoutParams(sizeHelper.getW(55.0), sizeHelper.getH(65.0));
        background = new RelativeLayout(context);
        background.setPadding(sizeHelper.getW(0.1), sizeHelper.getW(0.1),
                sizeHelper.getW(0.1), sizeHelper.getW(0.1));
        params.leftMargin = sizeHelper.getW(17.0);
        params.topMargin = sizeHelper.getH(23.2);
        background.setLayoutParams(params);
        background.setId(getRandomId());
        // Panel clicks reach onClick, match neither button id and are ignored.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        addView(background);
    }

    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, sizeHelper.getH(7.0));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.MarcDialog_title));
        title.setTextSize(PX, sizeHelper.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }

    /**
     * contentRow sits below the title and holds a white left strip and the form. leftSpacer's id
     * is later used by setRel2 and setBtn, so it must exist before they run.
     */
    private void setRel1() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, sizeHelper.getH(50.0));
        params.addRule(RelativeLayout.BELOW, title.getId());
        contentRow = new RelativeLayout(context);
        contentRow.setId(getRandomId());
        contentRow.setLayoutParams(params);
        background.addView(contentRow);

        params = new LayoutParams(sizeHelper.getW(20.0), LayoutParams.MATCH_PARENT);
        params.topMargin = sizeHelper.getW(0.1);
        leftSpacer = new View(context);
        leftSpacer.setId(getRandomId());
        leftSpacer.setBackgroundColor(Color.WHITE);
        leftSpacer.setLayoutParams(params);
        contentRow.addView(leftSpacer);
    }

    /**
     * White container for every form row, placed right of the left strip; every item builder adds
     * its views here.
     */
    private void setRel2() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.leftMargin = sizeHelper.getW(0.1);
        params.topMargin = sizeHelper.getW(0.1);
        params.addRule(RelativeLayout.RIGHT_OF, leftSpacer.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        itemsLayout = new RelativeLayout(context);
        itemsLayout.setBackgroundColor(Color.WHITE);
        itemsLayout.setLayoutParams(params);
        contentRow.addView(itemsLayout);
    }

    /**
     * First form row: a heading text and then divider line1, which setCMD places its label under.
     */
    private void setIntroductionUp() {
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizeHelper.getH(3.0);
        params.topMargin = sizeHelper.getH(1.1);
        introductionUp.setLayoutParams(params);
        introductionUp.setTypeface(type3);
        introductionUp.setText(
                context.getString(R.string.MarcDialog_introduction_down));
        introductionUp.setTextSize(PX, sizeHelper.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(introductionUp);

        params = new LayoutParams(MATCH_PARENT, sizeHelper.getH(0.3));
        params.topMargin = sizeHelper.getH(1.1);
        params.addRule(RelativeLayout.BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(params);
        itemsLayout.addView(line1);
    }

    /**
     * Fixed command label row, followed by divider line2 that item A is placed below.
     */
    private void setCMD() {
        cmdLabel = new TextView(context);
        cmdLabel.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizeHelper.getH(3.0);
        params.addRule(RelativeLayout.BELOW, line1.getId());
        params.topMargin = sizeHelper.getH(1.1);
        cmdLabel.setLayoutParams(params);
        cmdLabel.setTypeface(type3);
        cmdLabel.setText(context.getString(R.string.MarcDialog_CMD));
        cmdLabel.setTextSize(PX, sizeHelper.getTextSize(18));
        cmdLabel.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(cmdLabel);

        params = new LayoutParams(MATCH_PARENT, sizeHelper.getH(0.3));
        params.topMargin = sizeHelper.getH(1.1);
        params.addRule(RelativeLayout.BELOW, cmdLabel.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(params);
        itemsLayout.addView(line2);
    }

    /**
     * Item A row. The value is a plain TextView, not an EditText, so it cannot be typed into; its
     * text comes only from a PointsSelectDialogView opened by a click.
     */
    private void setItemA() {
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizeHelper.getH(3.0);
        params.addRule(RelativeLayout.BELOW, line2.getId());
        params.topMargin = sizeHelper.getH(1.1);
        item_A_Introduction.setLayoutParams(params);
        item_A_Introduction.setTypeface(type3);
        item_A_Introduction.setText(
                context.getString(R.string.MarcDialog_item_A));
        item_A_Introduction.setTextSize(PX, sizeHelper.getTextSize(18));
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(item_A_Introduction);

        item_A_Value = new TextView(context);
        item_A_Value.setId(getRandomId());
        params = new LayoutParams(sizeHelper.getW(7.0), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
        params.addRule(RelativeLayout.RIGHT_OF,
                item_A_Introduction.getId());
        params.leftMargin = sizeHelper.getW(1.0);
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_A_Value.setLayoutParams(params);
        item_A_Value.setTypeface(type3);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX, sizeHelper.getTextSize(18));
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        item_A_Value.setInputType(InputType.TYPE_CLASS_TEXT);
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        // TextView applies InputFilters to setText too, so a picked point name longer than 15
        // characters is cut to 15.
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        item_A_Value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is made on every click and kept in the shared dialogView field,
                // which item B also uses, so the callback dismisses whichever picker was opened
                // last.
                dialogView = new PointsSelectDialogView(context);
                dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
                    @Override
                    public void onClick(String s) {
                        // Marks that a point was picked, shows its name and closes the picker; the
                        // name is later quoted as the first argument by getCmdAPI.
                        PointsTag = true;
                        item_A_Value.setText(s);
                        dialogView.dismiss();
                    }
                });
                dialogView.show();

            }
        });
        itemsLayout.addView(item_A_Value);

        params = new LayoutParams(MATCH_PARENT, sizeHelper.getH(0.3));
        params.topMargin = sizeHelper.getH(1.1);
        params.addRule(RelativeLayout.BELOW, item_A_Value.getId());
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(params);
        itemsLayout.addView(line3);
    }

    /**
     * Item B row, built the same way as item A, placed under line3 and feeding the second quoted
     * argument; line4 goes below it.
     */
    private void setItemB() {
        item_B_Introduction = new TextView(context);
        item_B_Introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizeHelper.getH(3.0);
        params.addRule(RelativeLayout.BELOW, line3.getId());
        params.topMargin = sizeHelper.getH(1.1);
        item_B_Introduction.setLayoutParams(params);
        item_B_Introduction.setTypeface(type3);
        item_B_Introduction.setText(
                context.getString(R.string.MarcDialog_item_B));
        item_B_Introduction.setTextSize(PX, sizeHelper.getTextSize(18));
        item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(item_B_Introduction);

        item_B_Value = new TextView(context);
        item_B_Value.setId(getRandomId());
        params = new LayoutParams(sizeHelper.getW(7.0), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
        params.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
        params.leftMargin = sizeHelper.getW(1.0);
        item_B_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_B_Value.setLayoutParams(params);
        item_B_Value.setTypeface(type3);
        item_B_Value.setPadding(0, 0, 0, 0);
        item_B_Value.setTextSize(PX, sizeHelper.getTextSize(18));
        item_B_Value.setTextColor(Color.rgb(0, 123, 186));
        item_B_Value.setInputType(InputType.TYPE_CLASS_TEXT);
        item_B_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_B_Value.setSingleLine(true);
        item_B_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        item_B_Value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView = new PointsSelectDialogView(context);
                dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
                    @Override
                    public void onClick(String s) {
                        PointsTag = true;
                        item_B_Value.setText(s);
                        dialogView.dismiss();
                    }
                });
                dialogView.show();
            }
        });
        itemsLayout.addView(item_B_Value);

        params = new LayoutParams(MATCH_PARENT, sizeHelper.getH(0.3));
        params.topMargin = sizeHelper.getH(1.1);
        params.addRule(RelativeLayout.BELOW, item_B_Value.getId());
        line4 = new View(context);
        line4.setBackgroundColor(Color.GRAY);
        line4.setId(getRandomId());
        line4.setLayoutParams(params);
        itemsLayout.addView(line4);
    }

    /**
     * Item C row: a spinner whose chosen entry becomes an optional third quoted argument.
     */
    private void setItemC() {
        item_C_Introduction = new TextView(context);
        item_C_Introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizeHelper.getH(3.0);
        params.addRule(RelativeLayout.BELOW, line4.getId());
        params.topMargin = sizeHelper.getH(1.2);
        item_C_Introduction.setLayoutParams(params);
        item_C_Introduction.setTypeface(type3);
        item_C_Introduction.setText(
                context.getString(R.string.MarcDialog_item_C));
        item_C_Introduction.setTextSize(PX, sizeHelper.getTextSize(18));
        item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(item_C_Introduction);

        item_C_Value = new Spinner(context);
        item_C_Value.setId(getRandomId());
        params = new LayoutParams(sizeHelper.getW(12.0), WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        params.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
        params.leftMargin = sizeHelper.getW(1.0);
        item_C_Value.setLayoutParams(params);
        item_C_Value.setPadding(0, 0, sizeHelper.getW(0.0), 0);
        itemsLayout.addView(item_C_Value);

        // The count is the length of the Boolean_Item string array. Each getViewAbs call builds a
        // fresh item view and reads the array again instead of reusing the recycled view it is
        // given.
        MyAdapter myAdapter = new MyAdapter() {
            @Override
            public int getCountAbs() {
                return context.getResources().getStringArray(R.array.Boolean_Item).length;
            }

            @Override
            public View getViewAbs(int i, View view, ViewGroup viewGroup) {
                CurrentRobotItemView currentRobotItemView =
                        new CurrentRobotItemView(context, context.getResources().getStringArray(R.array.Boolean_Item)[i]);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(sizeHelper.getW(12.0), WRAP_CONTENT);
                currentRobotItemView.getTextView().setTextColor(Color.rgb(0, 123, 186));
                currentRobotItemView.getTextView().setTextSize(PX, sizeHelper.getTextSize(18));
                currentRobotItemView.setBackgroundResource(R.drawable.cmd_dialog_editbg);
                currentRobotItemView.setLayoutParams(layoutParams);
                return currentRobotItemView;
            }
        };
        item_C_Value.setAdapter(myAdapter);
        // Position 0 is the default, and getCmdAPI leaves the C argument out whenever position 0
        // is selected.
        item_C_Value.setSelection(0);

        params = new LayoutParams(MATCH_PARENT, sizeHelper.getH(0.3));
        params.topMargin = sizeHelper.getH(1.2);
        params.addRule(RelativeLayout.BELOW, item_C_Value.getId());
        line5 = new View(context);
        line5.setBackgroundColor(Color.GRAY);
        line5.setId(getRandomId());
        line5.setLayoutParams(params);
        itemsLayout.addView(line5);
    }

    /**
     * Item D row: a numeric field with a unit label; it is the first of the three optional
     * numbers.
     */
    private void setItemD() {
        item_D_Introduction = new TextView(context);
        item_D_Introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, line5.getId());
        params.topMargin = sizeHelper.getH(1.1);
        params.leftMargin = sizeHelper.getH(3.0);
        item_D_Introduction.setLayoutParams(params);
        item_D_Introduction.setTypeface(type3);
        item_D_Introduction.setText(
                context.getString(R.string.MarcDialog_item_D));
        item_D_Introduction.setTextSize(PX, sizeHelper.getTextSize(18));
        item_D_Introduction.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(item_D_Introduction);

        item_D_Value = new EditText(context);
        item_D_Value.setId(getRandomId());
        params = new LayoutParams(sizeHelper.getW(7.0), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM,
                item_D_Introduction.getId());
        params.addRule(RelativeLayout.RIGHT_OF,
                item_D_Introduction.getId());
        params.leftMargin = sizeHelper.getW(1.0);
        item_D_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_D_Value.setLayoutParams(params);
        item_D_Value.setTypeface(type3);
        item_D_Value.setPadding(0, 0, 0, 0);
        item_D_Value.setTextSize(PX, sizeHelper.getTextSize(18));
        item_D_Value.setTextColor(Color.rgb(0, 123, 186));
        // TYPE_CLASS_NUMBER without signed or decimal flags lets the soft keyboard enter digits
        // only, at most 15 by the filter below.
        item_D_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_D_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_D_Value.setSingleLine(true);
        item_D_Value.setTextColor(Color.rgb(0, 123, 186));
        item_D_Value.setGravity(Gravity.CENTER);
        itemsLayout.addView(item_D_Value);

        // Unit label placed right of the value field and aligned with the row's text.
        item_D_Unit = new TextView(context);
        item_D_Unit.setId(getRandomId());
        params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM,
                item_D_Introduction.getId());
        params.addRule(RelativeLayout.RIGHT_OF,
                item_D_Value.getId());
        params.leftMargin = sizeHelper.getW(1.0);
        item_D_Unit.setLayoutParams(params);
        item_D_Unit.setTypeface(type3);
        item_D_Unit.setText(context.getString(R.string.Unit_mm_sec));
        item_D_Unit.setTextSize(PX, sizeHelper.getTextSize(18));
        item_D_Unit.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(item_D_Unit);

        params = new LayoutParams(MATCH_PARENT, sizeHelper.getH(0.3));
        params.topMargin = sizeHelper.getH(1.1);
        // The divider sits below the unit label, and item E is placed under this line.
        params.addRule(RelativeLayout.BELOW, item_D_Unit.getId());
        line6 = new View(context);
        line6.setBackgroundColor(Color.GRAY);
        line6.setId(getRandomId());
        line6.setLayoutParams(params);
        itemsLayout.addView(line6);
    }

    /**
     * Item E row, laid out like item D but with the Unit_mm_sec2 label; it is the second optional
     * number.
     */
    private void setItemE() {
        item_E_Introduction = new TextView(context);
        item_E_Introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, line6.getId());
        params.topMargin = sizeHelper.getH(1.1);
        params.leftMargin = sizeHelper.getH(3.0);
        item_E_Introduction.setLayoutParams(params);
        item_E_Introduction.setTypeface(type3);
        item_E_Introduction.setText(
                context.getString(R.string.MarcDialog_item_E));
        item_E_Introduction.setTextSize(PX, sizeHelper.getTextSize(18));
        item_E_Introduction.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(item_E_Introduction);

        item_E_Value = new EditText(context);
        item_E_Value.setId(getRandomId());
        params = new LayoutParams(sizeHelper.getW(7.0), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM,
                item_E_Introduction.getId());
        params.addRule(RelativeLayout.RIGHT_OF,
                item_E_Introduction.getId());
        params.leftMargin = sizeHelper.getW(1.0);
        item_E_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_E_Value.setLayoutParams(params);
        item_E_Value.setTypeface(type3);
        item_E_Value.setPadding(0, 0, 0, 0);
        item_E_Value.setTextSize(PX, sizeHelper.getTextSize(18));
        item_E_Value.setTextColor(Color.rgb(0, 123, 186));
        item_E_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_E_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_E_Value.setSingleLine(true);
        item_E_Value.setGravity(Gravity.CENTER);
        itemsLayout.addView(item_E_Value);

        item_E_Unit = new TextView(context);
        item_E_Unit.setId(getRandomId());
        params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM,
                item_E_Introduction.getId());
        params.addRule(RelativeLayout.RIGHT_OF,
                item_E_Value.getId());
        params.leftMargin = sizeHelper.getW(1.0);
        item_E_Unit.setLayoutParams(params);
        item_E_Unit.setTypeface(type3);
        item_E_Unit.setText(context.getString(R.string.Unit_mm_sec2));
        item_E_Unit.setTextSize(PX, sizeHelper.getTextSize(18));
        item_E_Unit.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(item_E_Unit);

        params = new LayoutParams(MATCH_PARENT, sizeHelper.getH(0.3));
        params.topMargin = sizeHelper.getH(1.1);
        params.addRule(RelativeLayout.BELOW, item_E_Unit.getId());
        line7 = new View(context);
        line7.setBackgroundColor(Color.GRAY);
        line7.setId(getRandomId());
        line7.setLayoutParams(params);
        itemsLayout.addView(line7);
    }

    /**
     * Item F row, laid out like item E with the same unit resource; it is the last optional number
     * and the last form row.
     */
    private void setItemF() {
        item_F_Introduction = new TextView(context);
        item_F_Introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, line7.getId());
        params.topMargin = sizeHelper.getH(1.1);
        params.leftMargin = sizeHelper.getH(3.0);
        item_F_Introduction.setLayoutParams(params);
        item_F_Introduction.setTypeface(type3);
        item_F_Introduction.setText(
                context.getString(R.string.MarcDialog_item_F));
        item_F_Introduction.setTextSize(PX, sizeHelper.getTextSize(18));
        item_F_Introduction.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(item_F_Introduction);

        item_F_Value = new EditText(context);
        item_F_Value.setId(getRandomId());
        params = new LayoutParams(sizeHelper.getW(7.0), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, item_F_Introduction.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM,
                item_F_Introduction.getId());
        params.addRule(RelativeLayout.RIGHT_OF,
                item_F_Introduction.getId());
        params.leftMargin = sizeHelper.getW(1.0);
        item_F_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_F_Value.setLayoutParams(params);
        item_F_Value.setTypeface(type3);
        item_F_Value.setPadding(0, 0, 0, 0);
        item_F_Value.setTextSize(PX, sizeHelper.getTextSize(18));
        item_F_Value.setTextColor(Color.rgb(0, 123, 186));
        item_F_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_F_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_F_Value.setSingleLine(true);
        item_F_Value.setGravity(Gravity.CENTER);
        itemsLayout.addView(item_F_Value);

        item_F_Unit = new TextView(context);
        item_F_Unit.setId(getRandomId());
        params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, item_F_Introduction.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM,
                item_F_Introduction.getId());
        params.addRule(RelativeLayout.RIGHT_OF,
                item_F_Value.getId());
        params.leftMargin = sizeHelper.getW(1.0);
        item_F_Unit.setLayoutParams(params);
        item_F_Unit.setTypeface(type3);
        item_F_Unit.setText(context.getString(R.string.Unit_mm_sec2));
        item_F_Unit.setTextSize(PX, sizeHelper.getTextSize(18));
        item_F_Unit.setTextColor(Color.rgb(89, 87, 88));
        itemsLayout.addView(item_F_Unit);

        params = new LayoutParams(MATCH_PARENT, sizeHelper.getH(0.3));
        params.topMargin = sizeHelper.getH(1.1);
        params.addRule(RelativeLayout.BELOW, item_F_Unit.getId());
        line8 = new View(context);
        line8.setBackgroundColor(Color.GRAY);
        line8.setId(getRandomId());
        line8.setLayoutParams(params);
        itemsLayout.addView(line8);
    }

    /**
     * Button row placed below contentRow and filling the rest of the panel.
     */
    private void setRel3() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, contentRow.getId());
        buttonRow = new RelativeLayout(context);
        buttonRow.setId(getRandomId());
        buttonRow.setLayoutParams(params);
        background.addView(buttonRow);
    }

    /**
     * define sits at the right edge and cancel on the left. Both send clicks to onClick, which
     * tells them apart by id.
     */
    private void setBtn() {
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        LayoutParams params = new LayoutParams(sizeHelper.getW(15.0),
                MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = sizeHelper.getW(0.1);
        define.setLayoutParams(params);
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT,
                WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton),
                sizeHelper.getW(1.0), 18);
        define.setOnClickListener(this);
        buttonRow.addView(define);

        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        params = new LayoutParams(sizeHelper.getW(15.0), MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, leftSpacer.getId());
        params.topMargin = sizeHelper.getW(0.1);
        cancel.setLayoutParams(params);
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton),
                sizeHelper.getW(1.0), 18);
        cancel.setOnClickListener(this);
        buttonRow.addView(cancel);

        // Decorative bar filling the gap between cancel and define.
        params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.topMargin = sizeHelper.getW(0.1);
        params.leftMargin = sizeHelper.getW(0.1);
        params.rightMargin = sizeHelper.getW(0.1);
        params.addRule(RelativeLayout.LEFT_OF, define.getId());
        params.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View view = new View(context);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.cmd_dialog_bar);
        buttonRow.addView(view);
    }

    /**
     * Until this is called, confirm clicks are ignored in onClick.
     */
    public void setDialogonClick(MarcDialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }

    /**
     * Returns at the first false flag, so it dismisses only when all five checkData entries are
     * true.
     */
    private void checkDismiss() {
        for (int i = 0; i < checkData.length; i++) {
            if (!checkData[i])
                return;
        }
        Dismiss();
    }

    public boolean isShowing() {
        return isShow;
    }

    /**
     * Adds this view to the root of the activity's decor view. A View can have only one parent, so
     * calling Show again before Dismiss throws IllegalStateException. Returns this so calls can be
     * chained.
     */
    public MarcDialog Show() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()
                .getRootView()).addView(this);
        isShow = true;
        return this;
    }

    /**
     * Unregisters any receiver first, then detaches the overlay; removeView does nothing if the
     * view is not attached. System.gc is only a hint to the runtime.
     */
    public void Dismiss() {
        if (PointsBroadcast != null) {
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()
                .getRootView()).removeView(this);
        isShow = false;
        System.gc();
    }

    /**
     * Returns a value from 0 to 999999. RelativeLayout rules in this class find siblings by these
     * ids, and onClick compares the ids of define and cancel.
     */
    protected int getRandomId() {
        double db = Math.random();
        return (int) (db * 1000000);
    }

    // Joins the hex words in reverse pair order and parses the result as a hexadecimal number.
    public Long getResponseCMD(String[] data) {
        String CMDOrig = "";
        // Each pass prepends the next pair, so {"ab","cd","ef","gh"} gives "abcd", then
        // "efgh"+"abcd" = "efghabcd". An odd last element is ignored, and an empty array leaves
        // "", which BigInteger rejects with NumberFormatException.
        for (int i = 0; i < data.length / 2; i++) {
            CMDOrig =
                    data[i * 2] + data[i * 2 + 1] + CMDOrig;
        }
        // intValue keeps only the low 32 bits before widening to long. For example, "00010002"
        // parses to 0x10002 = 65538, but a value with bit 31 set comes back negative.
        return (long) new BigInteger(CMDOrig, 16).intValue();
    }

    /**
     * Sends a broadcast with action READ_CMD_KEY carrying the id, start address and register count
     * as int extras; results are not returned here.
     */
    public void SendReadMultipleRegisters(int Id, int address, int count) {
        Intent intent = new Intent();
        intent.setAction("READ_CMD_KEY");

        Bundle bundle = new Bundle();
        bundle.putInt("ReadCMDBundleKey_ID", Id);
        bundle.putInt("ReadCMDBundleKey_ADDRESS", address);
        bundle.putInt("ReadCMDBundleKey_COUNT", count);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    // Builds the argument list, stopping at the first empty field.
    private String getCmdAPI() {
        String ans = "";
        // With spinner position 0 the string has five comma-separated parts: quoted A, quoted B,
        // then D, E and F. Any other position adds the quoted spinner text as a third part.
        if (item_C_Value.getSelectedItemPosition() == 0) {
            ans = "\"" + item_A_Value.getText().toString() + "\""
                    + ",\"" + item_B_Value.getText() + "\","
                    + item_D_Value.getText() + "," +
                    item_E_Value.getText() + "," + item_F_Value.getText();
        } else {
            ans = "\"" + item_A_Value.getText().toString() + "\"" + ","
                    + "\"" + item_B_Value.getText().toString() + "\"" + ","
                    + "\"" + context.getResources().getStringArray(R.array.Boolean_Item)[item_C_Value.getSelectedItemPosition()] + "\"" + ","
                    + item_D_Value.getText() + "," + item_E_Value.getText() + ","
                    + item_F_Value.getText();
        }

        // String.split drops trailing empty strings, and the loop stops at the first empty middle
        // part. A and B are always wrapped in quotes, so they are never empty parts even when
        // blank.
        String[] strings = ans.split(",");
        String real = "";
        // Example: A=P1, B=P2, position 0, D=100, E and F empty gives "P1","P2",100,, which splits
        // to three parts and returns "P1","P2",100, with a trailing comma.
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(""))
                break;
            real += strings[i] + ",";
        }
        return real;
    }

    /**
     * Handles define, cancel and panel clicks; anything that matches neither button id falls
     * through and does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == define.getId()) {
            if (dialogonClick != null) {
                // The first part of getCmdAPI always starts with a quote, so its result holds at
                // least one part.
                if (getCmdAPI().equals(""))
                    return;
                // Blank A or B shows a short toast and leaves the dialog open.
                if (item_A_Value.getText().toString().equals(""))
                    Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
                else if (item_B_Value.getText().toString().equals(""))
                    Toast.makeText(context, context.getResources().getString(R.string.Item_B_value_error), Toast.LENGTH_SHORT).show();
                else {
                    // Number rule: if D is blank, E and F must both be blank; if D is filled, E
                    // and F must both be blank or both be filled. For example, D=100, E=50, F
                    // blank makes the XOR true and returns. Both checks return silently, with no
                    // toast.
                    if (item_D_Value.getText().toString().equals("")) {
                        if (!item_E_Value.getText().toString().equals("") || !item_F_Value.getText().toString().equals(""))
                            return;
                    } else if (item_E_Value.getText().toString().equals("") ^ item_F_Value.getText().toString().equals(""))
                        return;
                    // substring drops the trailing comma from getCmdAPI, so the example above
                    // sends MArc("P1","P2",100) followed by a newline; the listener is called
                    // before the overlay is removed.
                    dialogonClick.onClick("MArc(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")\n");
                    Dismiss();
                }
            }
        } else if (view.getId() == cancel.getId()) {
            // Cancel only removes the overlay; the listener is not called.
            Dismiss();
        }
    }

    /**
     * Callback for the finished command text. The string always starts with MArc( and ends with a
     * closing parenthesis and a newline.
     */
    public interface MarcDialogClick {
        void onClick(String string);
    }
}
