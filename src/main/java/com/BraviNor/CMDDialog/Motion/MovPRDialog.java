package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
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
 * A full-window overlay built in code that collects MovPR parameters into one command line. It
 * also listens for point register replies and closes itself once five fields have arrived.
 */
public class MovPRDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {

    // context
    protected Context context;
    // sizer
    protected WH sizer;
    // Match_Parent
    protected int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
    // Wrap_Content
    protected int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    // text size unit (pixels)
    protected int PX = 0;
    // View
    protected ViewGroup viewGroup;
    // local points
    private ArrayList<PointData> localArrayList;
    // isShow
    private boolean isShow = false;
    // command already sent
    private boolean PointsTag = false;
    // onclick OK
    private MovPRDialogClick dialogonClick;
    // checkData
    private boolean[] checkData = new boolean[] { false, false, false, false, false };
    // Typefaces
    private Typeface type1;
    private Typeface type2;
    private Typeface type3;
    // background
    private RelativeLayout background;
    // title
    private TextView title;
    // topBar
    private RelativeLayout rel1;
    // Spaces 1 space with 2 control
    private View spacer;
    // topBar data
    private RelativeLayout rel2;
    // Introduction Up
    private TextView introductionUp;
    // TextView cmdIntroduction
    private TextView cmdIntroduction;
    // TextView commandType
    private TextView commandType;
    // Line1
    private View line1;
    // Line2
    private View line2;
    // Line3
    private View line3;
    // Line4
    private View line4;
    // Line5
    private View line5;
    // Line6
    private View line6;
    // TextView item_A_Introduction
    private TextView item_A_Introduction;
    // TextView item_B_Introduction
    private TextView item_B_Introduction;
    // TextView item_C_Introduction
    private TextView item_C_Introduction;
    // TextView item_A_Unit
    private TextView item_A_Unit;
    // TextView item_C_Unit
    private TextView item_C_Unit;
    // EditText item_A_Value
    private EditText item_A_Value;
    // Spinner item_B_Value
    private Spinner item_B_Value;
    // EditText item_C_Value
    private EditText item_C_Value;
    // another
    private RelativeLayout rel3;
    // LeftImageRightText
    private LeftImageRightText define;
    // LeftImageRightText
    private LeftImageRightText cancel;
    // BroadcastReceiverCenter
    private BroadcastReceiverCenter PointsBroadcast;
    // dialogView
    private PointsSelectDialogView dialogView;

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException. Show and Dismiss
     * also cast it to Activity.
     */
    public MovPRDialog(Context context) {
        super(context);
        // context
        this.context = context;
        // set sizer
        this.sizer = new WH(context);
        // set Local Array
        this.localArrayList = ((MainActivity) context).getLocalArray();
        // init
        init();
    }

    /**
     * The order matters because each step positions its views against ids created by earlier
     * steps. For example, rel1 sits below title, and cmdIntroduction sits below line1. The
     * receiver is registered last.
     */
    private void init() {
        // set Bg
        setBg();
        // set Type
        setType();
        // set Parents
        setParents();
        // set title
        setTitle();
        // set rel1
        setRel1();
        // set rel2
        setRel2();
        // set introduction_up
        setIntroductionUp();
        // set cmdIntroduction
        setCMD();
        // set item_A
        setItemA();
        // set item_B
        setItemB();
        // set item_C
        setItemC();
        // set another
        setRel3();
        // set btn
        setBtn();
        // set broadcast
        setBroadcasr();
    }

    private void setBg() {
        // set this view
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // An alpha of 153 out of 255 gives roughly 60% opaque grey over the whole window.
        this.setBackgroundColor(Color.argb(153, 220, 220, 220));
        this.setLayoutParams(params);
        // setOnClickListener also makes the view clickable even with a null listener. The
        // full-window overlay therefore consumes touches so the screen underneath doesn't react.
        this.setOnClickListener(null);
    }

    /**
     * set font
     */
    private void setType() {
        // read app Typeface
        this.type1 = ((AppVarState) (context.getApplicationContext())).getTypeface();
        // set font Type2
        this.type2 = sizer.getTypeface(WH.Typefaces.Type2);
        // read app Typeface
        this.type3 = ((AppVarState) (context.getApplicationContext())).getTypeface();
    }

    /**
     * set parents
     */
    protected void setParents() {
        // params
        LayoutParams params = new LayoutParams(sizer.getW(55.0), sizer.getH(65.0));
        // set background
        background = new RelativeLayout(context);
        // The black background shows through this thin padding as a border around the panel.
        background.setPadding(sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1));
        // set margin
        params.leftMargin = sizer.getW(17.0);
        params.topMargin = sizer.getH(23.2);
        // set view
        background.setLayoutParams(params);
        background.setId(getRandomId());
        // Taps on the panel reach onClick but match neither button id, so they do nothing. This
        // also keeps them from reaching the overlay.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        this.addView(background);
    }

    /**
     * set title
     */
    private void setTitle() {
        // set title
        title = new TextView(context);
        // set id
        title.setId(getRandomId());
        // params
        LayoutParams params = new LayoutParams(MATCH_PARENT, sizer.getH(7.0));
        // set layout
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params);
        // set gravity
        title.setGravity(Gravity.CENTER);
        // set text
        title.setText(context.getString(R.string.MovPRDialog_title));
        // set text size
        title.setTextSize(PX, sizer.getTextSize(18));
        // set color
        title.setTextColor(Color.rgb(89, 87, 88));
        // set background resource
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        // add view
        background.addView(title);
    }

    /**
     * set rel1
     */
    private void setRel1() {
        // params
        LayoutParams params = new LayoutParams(MATCH_PARENT, sizer.getH(50.0));
        // set data
        params.addRule(RelativeLayout.BELOW, title.getId());
        // set rel
        rel1 = new RelativeLayout(context);
        // set id
        rel1.setId(getRandomId());
        // set params
        rel1.setLayoutParams(params);
        background.addView(rel1);
        // params1
        LayoutParams params1 = new LayoutParams(sizer.getW(20.0), MATCH_PARENT);
        // set margin
        params1.topMargin = sizer.getW(0.1);
        // set spacer
        spacer = new View(context);
        // set id
        spacer.setId(getRandomId());
        // set color
        spacer.setBackgroundColor(Color.WHITE);
        // set params
        spacer.setLayoutParams(params1);
        rel1.addView(spacer);
    }

    /**
     * set rel2
     */
    private void setRel2() {
        // params
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // layout margin
        params.leftMargin = sizer.getW(0.1);
        // The 0.1 offset lets the black background show as a thin divider next to the white spacer
        // and below the title.
        params.topMargin = sizer.getW(0.1);
        // set laout
        params.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        // set params
        rel2.setLayoutParams(params);
        rel1.addView(rel2);
    }

    /**
     * set introduction up
     */
    private void setIntroductionUp() {
        introductionUp = new TextView(context);
        // set id
        introductionUp.setId(getRandomId());
        // params
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizer.getH(3.0);
        params.topMargin = sizer.getH(1.2);
        // set params
        introductionUp.setLayoutParams(params);
        // set Type Face
        introductionUp.setTypeface(type3);
        // set text
        introductionUp.setText(context.getString(R.string.MovPRDialog_introduction_down));
        // set text size
        introductionUp.setTextSize(PX, sizer.getTextSize(22));
        //set color
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        // add View
        rel2.addView(introductionUp);
        // params1
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        // set margin
        params1.topMargin = sizer.getH(1.2);
        // set layout
        params1.addRule(RelativeLayout.BELOW, introductionUp.getId());
        // set line
        line1 = new View(context);
        // set color
        line1.setBackgroundColor(Color.GRAY);
        // set id
        line1.setId(getRandomId());
        // set layout params
        line1.setLayoutParams(params1);
        rel2.addView(line1);
    }

    /**
     * set Type TextView
     */
    private void setCMD() {
        cmdIntroduction = new TextView(context);
        // set id
        cmdIntroduction.setId(getRandomId());
        // params
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizer.getH(3.0);
        // set layout
        params.addRule(RelativeLayout.BELOW, line1.getId());
        // set margin
        params.topMargin = sizer.getH(1.2);
        // set params
        cmdIntroduction.setLayoutParams(params);
        // set typeface
        cmdIntroduction.setTypeface(type3);
        // set text
        cmdIntroduction.setText(context.getString(R.string.MovPRDialog_CMD));
        // set text size
        cmdIntroduction.setTextSize(PX, sizer.getTextSize(18));
        // set color
        cmdIntroduction.setTextColor(Color.rgb(89, 87, 88));
        // add View
        rel2.addView(cmdIntroduction);
        // params1
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        // set margin
        params1.topMargin = sizer.getH(1.2);
        // set layout
        params1.addRule(RelativeLayout.BELOW, cmdIntroduction.getId());
        // set line
        line2 = new View(context);
        // set color
        line2.setBackgroundColor(Color.GRAY);
        // set id
        line2.setId(getRandomId());
        // set layout params
        line2.setLayoutParams(params1);
        rel2.addView(line2);
    }

    /**
     * set item_A
     */
    private void setItemA() {
        item_A_Introduction = new TextView(context);
        // set id
        item_A_Introduction.setId(getRandomId());
        // params
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizer.getH(3.0);
        // set layout
        params.addRule(RelativeLayout.BELOW, line2.getId());
        // set margin
        params.topMargin = sizer.getH(1.2);
        // set params
        item_A_Introduction.setLayoutParams(params);
        // set typeface
        item_A_Introduction.setTypeface(type3);
        // set text
        item_A_Introduction.setText(context.getString(R.string.MovPRDialog_item_A));
        // set text size
        item_A_Introduction.setTextSize(PX, sizer.getTextSize(18));
        // set text color
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
        // add View
        rel2.addView(item_A_Introduction);
        // input Text View
        item_A_Value = new EditText(context);
        // set id
        item_A_Value.setId(getRandomId());
        // set layout
        LayoutParams params1 = new LayoutParams(sizer.getW(7.0), WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        params1.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
        params1.leftMargin = sizer.getW(1.0);
        item_A_Value.setLayoutParams(params1);
        // set typeface
        item_A_Value.setTypeface(type3);
        // set padding
        item_A_Value.setPadding(0, 0, 0, 0);
        // set text size
        item_A_Value.setTextSize(PX, sizer.getTextSize(18));
        // set text color
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        // set input type
        item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        // set background
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        // set IFilters
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // set one line text
        item_A_Value.setSingleLine(true);
        // set gravity
        item_A_Value.setGravity(Gravity.CENTER);
        // add View
        rel2.addView(item_A_Value);
        // params2
        LayoutParams params2 = new LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        // set margin
        params2.topMargin = sizer.getH(1.2);
        // set layout
        params2.addRule(RelativeLayout.BELOW, item_A_Introduction.getId());
        // set line
        line3 = new View(context);
        // set color
        line3.setBackgroundColor(Color.GRAY);
        // set id
        line3.setId(getRandomId());
        // set layout params
        line3.setLayoutParams(params2);
        rel2.addView(line3);
    }

    /**
     * set item_B
     */
    private void setItemB() {
        item_B_Introduction = new TextView(context);
        // set id
        item_B_Introduction.setId(getRandomId());
        // params
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizer.getH(3.0);
        // set layout
        params.addRule(RelativeLayout.BELOW, line3.getId());
        // set margin
        params.topMargin = sizer.getH(1.2);
        // set params
        item_B_Introduction.setLayoutParams(params);
        // set typeface
        item_B_Introduction.setTypeface(type3);
        // set text
        item_B_Introduction.setText(context.getString(R.string.MovPRDialog_item_B));
        // set text size
        item_B_Introduction.setTextSize(PX, sizer.getTextSize(18));
        // set text color
        item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));
        // add View
        rel2.addView(item_B_Introduction);
        // Spinner Spinner
        item_B_Value = new Spinner(context);
        // set id
        item_B_Value.setId(getRandomId());
        // set layout
        LayoutParams params1 = new LayoutParams(sizer.getW(7.0), WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
        params1.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
        params1.leftMargin = sizer.getW(1.0);
        item_B_Value.setLayoutParams(params1);
        // set padding
        item_B_Value.setPadding(0, 0, 0, 1);
        // add View
        rel2.addView(item_B_Value);
        // set ItemAdapter
        MyAdapter Adapter = new MyAdapter() {
            @Override
            public View getViewAbs(int position, View convertView, ViewGroup parent) {
                // A fresh row is built for every position, and the row text is looked up by
                // position in Movpr_Item.
                CurrentRobotItemView itemView = new CurrentRobotItemView(MovPRDialog.this.context, MovPRDialog.this.context.getResources().getStringArray(R.array.Movpr_Item)[position]);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(sizer.getW(7.0), WRAP_CONTENT);
                // set text color
                itemView.getTextView().setTextColor(Color.rgb(0, 123, 186));
                // set text size
                itemView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.getTextSize(22));
                // set background
                itemView.setBackgroundResource(R.drawable.cmd_dialog_editbg);
                // set layout
                itemView.setLayoutParams(params);
                return itemView;
            }

            @Override
            public int getCountAbs() {
                // The count matches the Movpr_Item array length, so every position handed to
                // getViewAbs is a valid index. getCmdAPI indexes the same array by the selected
                // position.
                return MovPRDialog.this.context.getResources().getStringArray(R.array.Movpr_Item).length;
            }
        };
        // set adapter
        item_B_Value.setAdapter(Adapter);
        // set auto select first
        item_B_Value.setSelection(0);
        // params2
        LayoutParams params2 = new LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        // set margin
        params2.topMargin = sizer.getH(1.2);
        // set layout
        params2.addRule(RelativeLayout.BELOW, item_B_Introduction.getId());
        // set line
        line4 = new View(context);
        // set color
        line4.setBackgroundColor(Color.GRAY);
        // set id
        line4.setId(getRandomId());
        // set layout params
        line4.setLayoutParams(params2);
        rel2.addView(line4);
    }

    /**
     * set item_C
     */
    private void setItemC() {
        item_C_Introduction = new TextView(context);
        // set id
        item_C_Introduction.setId(getRandomId());
        // params
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizer.getH(3.0);
        // set layout
        params.addRule(RelativeLayout.BELOW, line4.getId());
        // set margin
        params.topMargin = sizer.getH(1.2);
        // set params
        item_C_Introduction.setLayoutParams(params);
        // set typeface
        item_C_Introduction.setTypeface(type3);
        // set text
        item_C_Introduction.setText(context.getString(R.string.MovPRDialog_item_C));
        // set text size
        item_C_Introduction.setTextSize(PX, sizer.getTextSize(18));
        // set text color
        item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));
        // add View
        rel2.addView(item_C_Introduction);
        // input Text View
        item_C_Value = new EditText(context);
        // set id
        item_C_Value.setId(getRandomId());
        // set layout
        LayoutParams params1 = new LayoutParams(sizer.getW(7.0), WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        // Aligning top and bottom stretches the C input to the label's height. The A input is
        // aligned by its top only.
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        params1.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
        params1.leftMargin = sizer.getW(1.0);
        item_C_Value.setLayoutParams(params1);
        // set typeface
        item_C_Value.setTypeface(type3);
        // set padding
        item_C_Value.setPadding(0, 0, 0, 0);
        // set text size
        item_C_Value.setTextSize(PX, sizer.getTextSize(18));
        // set text color
        item_C_Value.setTextColor(Color.rgb(0, 123, 186));
        // set input type
        item_C_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        // set background
        item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        // set IFilters
        item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // set one line text
        item_C_Value.setSingleLine(true);
        // set gravity
        item_C_Value.setGravity(Gravity.CENTER);
        // add View
        rel2.addView(item_C_Value);
        item_C_Unit = new TextView(context);
        // set id
        item_C_Unit.setId(getRandomId());
        // params
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // set center
        params2.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        // The line below item C is placed under this unit text rather than under the label.
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        // The unit text follows the C input and shares the label's vertical bounds, so the three
        // views line up in one row.
        params2.addRule(RelativeLayout.RIGHT_OF, item_C_Value.getId());
        params2.leftMargin = sizer.getW(1.0);
        item_C_Unit.setLayoutParams(params2);
        // set typeface
        item_C_Unit.setTypeface(type3);
        // set text
        item_C_Unit.setText(context.getString(R.string.Unit_mm_sec));
        // set text size
        item_C_Unit.setTextSize(PX, sizer.getTextSize(18));
        // set color
        item_C_Unit.setTextColor(Color.rgb(89, 87, 88));
        // add View
        rel2.addView(item_C_Unit);
        // params3
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        // set margin
        params3.topMargin = sizer.getH(1.2);
        // set layout
        params3.addRule(RelativeLayout.BELOW, item_C_Unit.getId());
        // set line
        line5 = new View(context);
        // set color
        line5.setBackgroundColor(Color.GRAY);
        // set id
        line5.setId(getRandomId());
        // set layout params
        line5.setLayoutParams(params3);
        rel2.addView(line5);
    }

    /**
     * set another
     */
    private void setRel3() {
        // params
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // set layout
        params.addRule(RelativeLayout.BELOW, rel1.getId());
        // set rel
        rel3 = new RelativeLayout(context);
        // set id
        rel3.setId(getRandomId());
        // set params
        rel3.setLayoutParams(params);
        background.addView(rel3);
    }

    /**
     * set buttons
     */
    private void setBtn() {
        define = new LeftImageRightText(context);
        // set id
        define.setId(getRandomId());
        // params1
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(sizer.getW(15.0), MATCH_PARENT);
        // set layout
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // set margin
        params1.topMargin = sizer.getW(0.1);
        // set params
        define.setLayoutParams(params1);
        // set Image
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        // set background
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        // set Text
        define.setText(context.getString(R.string.CDVConnectButton), sizer.getW(1.0), 18);
        // set OnClick
        define.setOnClickListener(this);
        // add View
        rel3.addView(define);
        cancel = new LeftImageRightText(context);
        // set id
        cancel.setId(getRandomId());
        // params2
        LayoutParams params2 = new LayoutParams(sizer.getW(15.0), MATCH_PARENT);
        // set layout
        params2.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
        // set margin
        params2.topMargin = sizer.getW(0.1);
        // set params
        cancel.setLayoutParams(params2);
        // set Image
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        // set background
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        // set Text
        cancel.setText(context.getString(R.string.CDVCancelButton), sizer.getW(1.0), 18);
        // set OnClick
        cancel.setOnClickListener(this);
        // add View
        rel3.addView(cancel);
        // params3
        LayoutParams params3 = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // set margin
        params3.topMargin = sizer.getW(0.1);
        params3.leftMargin = sizer.getW(0.1);
        params3.rightMargin = sizer.getW(0.1);
        // set layout
        params3.addRule(RelativeLayout.LEFT_OF, define.getId());
        // This bar fills the space between the cancel and OK buttons, with small margins on both
        // sides.
        params3.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View line = new View(context);
        // set params
        line.setLayoutParams(params3);
        // set background
        line.setBackgroundResource(R.drawable.cmd_dialog_bar);
        // add View in to all
        rel3.addView(line);
    }

    /**
     * set item_A to the first "RZ" name not used by a local point
     */
    private void setName() {
        boolean isSame = true;
        int Count = 1;
        while (isSame) {
            isSame = false;
            for (int i = 0; i < localArrayList.size(); i++) {
                if (localArrayList.get(i).Name.equals("RZ" + Count)) {
                    Count++;
                    isSame = true;
                    break;
                }
            }
        }
        item_A_Value.setText("RZ" + Count);
    }

    /**
     * set dialogonClick
     */
    public void setdialogonClick(MovPRDialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }

    /**
     * set Broadcasr
     */
    private void setBroadcasr() {
        // set Broadcasr
        PointsBroadcast = new BroadcastReceiverCenter(context, "POINTS_DIALOG_KEY") {
            // The receiver is registered at construction rather than at Show. Replies arriving
            // before the dialog is shown still fill point fields and can trigger Dismiss.
            @Override
            public void runReceive(Intent intent) {
                // get Action
                if (intent.getAction().equals("POINTS_DIALOG_KEY")) {
                    Bundle bundle = intent.getExtras();
                    int Address = bundle.getInt("POINTS_DIALOG_ADDRESS_BUNDLE");
                    // Each reply address fills one field of the newest point in the MainActivity
                    // list and marks its own checkData slot. The dialog closes once all five slots
                    // are marked, in any arrival order.
                    switch (Address) {
                        case 0x00FA:
                            checkData[3] = true;
                            ArrayList<PointData> dataA = ((MainActivity) MovPRDialog.this.context).getLocalArray();
                            try {
                                // An empty list makes get(-1) throw, and a bad payload makes
                                // parsing throw. In both cases the field keeps its old value, but
                                // the slot is still marked.
                                dataA.get(dataA.size() - 1).RZ = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 0x00F0:
                            checkData[0] = true;
                            ArrayList<PointData> dataB = ((MainActivity) MovPRDialog.this.context).getLocalArray();
                            try {
                                dataB.get(dataB.size() - 1).X = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 0x00F2:
                            checkData[1] = true;
                            ArrayList<PointData> dataC = ((MainActivity) MovPRDialog.this.context).getLocalArray();
                            try {
                                dataC.get(dataC.size() - 1).Y = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 0x00F4:
                            checkData[2] = true;
                            ArrayList<PointData> dataD = ((MainActivity) MovPRDialog.this.context).getLocalArray();
                            try {
                                dataD.get(dataD.size() - 1).Z = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 0x009A:
                            checkData[4] = true;
                            ArrayList<PointData> dataE = ((MainActivity) MovPRDialog.this.context).getLocalArray();
                            try {
                                // A non-negative reading is stored as 0 and a negative one as 1.
                                // Because parsing sign-extends 32 bits, {"00","00","00","80"}
                                // gives "00800000", which stores 0, and {"00","00","80","00"}
                                // gives "80000000", which stores 1.
                                dataE.get(dataE.size() - 1).Hand = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE")) >= 0L ? 0L : 1L;
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                    }
                }
            }
        };
        // register
        PointsBroadcast.onRegister();
    }

    /**
     * Any unmarked slot keeps the dialog open. Slots are never cleared, so once all five are true
     * this dismisses on every later call.
     */
    private void checkDismiss() {
        for (int i = 0; i < checkData.length; i++) {
            // not Done
            if (checkData[i] == false) {
                return;
            }
        }
        Dismiss();
    }

    /**
     * isShowing
     */
    public boolean isShowing() {
        return isShow;
    }

    /**
     * Show
     */
    public MovPRDialog Show() {
        // The dialog is added on top of the window's root view. A second Show without Dismiss
        // throws, because the view already has a parent.
        Activity activity = (Activity) context;
        ((ViewGroup) activity.getWindow().getDecorView().getRootView()).addView(MovPRDialog.this);
        isShow = true;
        return this;
    }

    /**
     * Dismiss
     */
    public void Dismiss() {
        // unregister broadcast
        if (PointsBroadcast != null) {
            // Nulling the receiver makes a repeated Dismiss skip the unregister. removeView does
            // nothing if the dialog isn't attached.
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }
        Activity activity = (Activity) context;
        ((ViewGroup) activity.getWindow().getDecorView().getRootView()).removeView(MovPRDialog.this);
        isShow = false;
        System.gc();
    }

    /**
     * set RandomId
     */
    protected int getRandomId() {
        // Returns 0 to 999999. Relative rules such as BELOW and RIGHT_OF find views by these ids,
        // so siblings in one parent need distinct values.
        return (int) (Math.random() * 1000000);
    }

    @Override
    public void onClick(View v) {
        // OK
        if (v.getId() == define.getId()) {
            // With no listener set, OK neither sends nor closes, because PointsTag stays false.
            if (dialogonClick != null) {
                if (!getCmdAPI().equals("")) {
                    // PointsTag is set only once a command has gone out, so each dialog sends at
                    // most one command. Later OK presses skip sending and only dismiss.
                    if (!PointsTag) {
                        if (item_A_Value.getText().toString().equals("")) {
                            Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            PointsTag = true;
                            // Strips the trailing comma from getCmdAPI. With A "5", spinner entry
                            // S and C "100", this sends MovPR(5,"S",100) followed by a newline.
                            dialogonClick.onClick("MovPR" + "(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")" + "\n");
                        }
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
                }
            }
            // The dialog closes only after a successful send. Both error toasts leave it open for
            // correction.
            if (PointsTag) {
                Dismiss();
            }
        }
        // Cancel
        else if (v.getId() == cancel.getId()) {
            Dismiss();
        }
    }

    /**
     * MovPRDialogClick
     */
    public interface MovPRDialogClick {
        /**
         * Receives the whole command line, including the trailing newline.
         */
        public void onClick(String Command);
    }

    /**
     * parse hex register words (last pair most significant) into a value
     */
    public Long getResponseCMD(String[] text) {
        BigInteger ValueData = null;
        String ValueText = "";
        // Integer division drops a trailing unpaired element, so an array of length 5 uses only
        // its first four strings.
        for (int i = 0; i < (text.length / 2); i++) {
            ValueText = text[i * 2] + text[i * 2 + 1] + ValueText;
        }
        // An empty array leaves the text empty, and that or any non-hex string throws
        // NumberFormatException here. A null array fails earlier in the loop.
        ValueData = new BigInteger(ValueText, 16);
        // intValue keeps only the low 32 bits, and the cast to long sign-extends them. "80000000"
        // becomes -2147483648, and "1FFFFFFFF" becomes -1.
        return (long) ValueData.intValue();
    }

    /**
     * SendReadMultipleRegisters
     */
    public void SendReadMultipleRegisters(int id, int address, int count) {
        // Send Broadcast
        Intent intent = new Intent();
        // set Action
        intent.setAction("READ_CMD_KEY");
        // The read request goes out as a broadcast with the action READ_CMD_KEY, carrying id,
        // start address and register count as int extras under these keys.
        Bundle bundle = new Bundle();
        bundle.putInt("ReadCMDBundleKey_ID", id);
        bundle.putInt("ReadCMDBundleKey_ADDRESS", address);
        bundle.putInt("ReadCMDBundleKey_COUNT", count);
        // set Data
        intent.putExtras(bundle);
        // send Broadcast
        context.sendBroadcast(intent);
    }

    /**
     * Builds "A,"B",C," with a trailing comma, or returns "" when field A is empty. onClick relies
     * on the trailing comma to strip the last character.
     */
    private String getCmdAPI() {
        // get Text
        String text = item_A_Value.getText().toString() + ",\"" + context.getResources().getStringArray(R.array.Movpr_Item)[item_B_Value.getSelectedItemPosition()] + "\"," + item_C_Value.getText();
        // String.split drops trailing empty pieces, so an empty C field gives only two pieces.
        // With A "5", spinner entry S and C empty, the result is 5,"S", and the command becomes
        // MovPR(5,"S").
        String[] value_array = text.split(",");
        Log.e("value_array.length", "" + value_array.length);
        String value_text = "";
        for (int i = 0; i < value_array.length; i++) {
            // Stops at the first empty piece, so an empty A returns "" even when B and C are
            // filled.
            if (value_array[i].equals("")) {
                break;
            }
            value_text = value_text + value_array[i] + ",";
        }
        return value_text;
    }
}
