/*
 * Builds a modal overlay entirely in code that collects three values for a MovLR command and hands
 * the finished command text to a caller-supplied listener. The constructor runs init, whose
 * builders each anchor their views to the ids of views made earlier, so the call order in init has
 * to be kept. Show attaches the overlay to the activity's root view, and Dismiss detaches it. The
 * confirm button runs getCmdAPI to join the first field, the quoted spinner choice and the third
 * field, wraps them as MovLR(...) for MOVLRDialogClick, then dismisses. The cancel button only
 * dismisses.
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
 * Acts as the click listener for its own panel and for both buttons, and onClick tells them apart
 * by comparing view ids.
 */
public class MOVLRDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {

    private RelativeLayout background;

    private View spacer;
    private RelativeLayout rel1, rel2, rel3;
    private TextView title, cMD, commandType,
            introductionUp, introductionDown,
            item_A_Introduction, item_B_Introduction, item_C_Introduction,
            item_A_Unit, item_C_Unit;

    private View line1, line2, line3, line4, line5, line6;

    private EditText item_A_Value, item_C_Value;
    private Spinner item_B_Value;
    protected ViewGroup viewGroup;

    /**
     * Unregistered and set back to null in Dismiss whenever it is non-null.
     */
    private BroadcastReceiverCenter PointsBroadcast;
    private PointsSelectDialogView dialogView;
    /**
     * Point list read from MainActivity once, at construction; setName scans the Name of each
     * entry for the next free "RZ" number.
     */
    private ArrayList<PointData> localArrayList;
    private LeftImageRightText define, cancel;

    protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int PX = TypedValue.COMPLEX_UNIT_PX;

    /**
     * While this is null, pressing confirm neither sends a command nor dismisses the overlay.
     */
    private MOVLRDialogClick dialogonClick;

    private Typeface type1, type2, type3;
    protected WH displaySizer;
    protected Context context;
    /**
     * Set by Show, cleared by Dismiss and reported by isShowing.
     */
    private boolean isShow = false;
    /**
     * Becomes true once a command has been handed to the listener. Nothing in this class sets it
     * back to false, so any later confirm press skips building a command and only dismisses.
     */
    private boolean PointsTag = false;
    private boolean[] checkData = new boolean[]{false, false, false, false, false};

    /**
     * The context must be a MainActivity, because it is cast to read the point list; Show and
     * Dismiss also cast it to Activity to reach the window.
     */
    public MOVLRDialog(Context context) {
        super(context);
        this.context = context;
        displaySizer = new WH(context);
        localArrayList = ((MainActivity) context).getLocalArray();

        init();
    }

    /**
     * Order matters: setType must run before any text view takes type3, setRel2 anchors to the
     * spacer made in setRel1, each item row anchors below the previous divider line, and setBtn
     * places its buttons in rel3.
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
    }

    private void setBg() {
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // An alpha of 153 out of 255 (60%) on light gray dims whatever is behind the full-screen
        // overlay.
        setBackgroundColor(Color.argb(153, 220, 220, 220));
        setLayoutParams(params);
        setOnClickListener(null); // 不讓下來的點選事件穿透
    }

    private void setType() {
        // type1 and type3 are the same application-wide typeface, and type3 is the one given to
        // every text view and input field.
        type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
        type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
        type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    /**
     * 設定畫面上下左右的長寬
     */
    protected void setParents() {
        // The panel size and its left and top margins all come from displaySizer, so the panel
        // scales with the screen instead of using fixed pixels.
        LayoutParams BackgroundParams = new LayoutParams(
                displaySizer.getW(55.0),
                displaySizer.getH(65.0)
        );
        background = new RelativeLayout(context);
        // A tiny padding on a black panel lets black show around the white children, which draws a
        // thin border.
        background.setPadding(
                displaySizer.getW(0.1),
                displaySizer.getW(0.1),
                displaySizer.getW(0.1),
                displaySizer.getW(0.1));
        BackgroundParams.leftMargin = displaySizer.getW(17.0);
        BackgroundParams.topMargin = displaySizer.getH(23.2);
        background.setLayoutParams(BackgroundParams);
        background.setId(getRandomId());
        // Clicks on the panel reach onClick but match neither button id, so they are consumed
        // there and never fall through to the dimmed backdrop.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        this.addView(background);
    }

    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(7));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params);//Apply view parameter to this view
        title.setGravity(Gravity.CENTER);//TextView text alignment (Align center)
        title.setText(context.getString(R.string.MOVLRDialog_title));
        title.setTextSize(PX, displaySizer.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));//R:89, G:87, B:88
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);//Background Drawable
        background.addView(title);
    }

    private void setRel1() {
        // rel1 holds the white spacer column on the left and the white content area rel2 to its
        // right.
        android.widget.RelativeLayout.LayoutParams rel1Params = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(50));
        rel1Params.addRule(RelativeLayout.BELOW, title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(rel1Params);
        background.addView(rel1);

        // A fixed-width white strip that rel2 is placed to the right of; its small top margin
        // leaves a black line under the title.
        LayoutParams spacerParams = new LayoutParams(displaySizer.getW(20), MATCH_PARENT);
        spacerParams.topMargin = displaySizer.getW(0.1);
        spacer = new View(context);
        spacer.setId(getRandomId());
        spacer.setBackgroundColor(Color.WHITE);
        spacer.setLayoutParams(spacerParams);
        rel1.addView(spacer);
    }

    private void setRel2() {
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.leftMargin = displaySizer.getW(0.1);
        params.topMargin = displaySizer.getW(0.1);
        // The small left and top margins leave a strip of black panel between spacer and content,
        // which shows as a separator line.
        params.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel2 = new RelativeLayout(context);

        rel2.setBackgroundColor(Color.WHITE);//Background color
        rel2.setLayoutParams(params);//Apply View parameter
        rel1.addView(rel2);
    }

    /**
     * 設定上介紹
     **/
    private void setIntroductionUp() {
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = displaySizer.getH(3);
        params.topMargin = displaySizer.getH(1.2);
        introductionUp.setLayoutParams(params);//Apply view parameter to this view
        introductionUp.setTypeface(type3);//Font type
        introductionUp.setText(context.getString(R.string.MOVLRDialog_introduction_down));
        introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));//R:89, G:87, B:88
        rel2.addView(introductionUp);

        // Each row ends with a thin gray divider, and the next row anchors BELOW that divider, so
        // the rows form a single vertical chain down rel2.
        LayoutParams params2 = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        params2.topMargin = displaySizer.getH(1.2);
        params2.addRule(RelativeLayout.BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(params2);
        rel2.addView(line1);
    }

    private void setCMD() {
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        param.leftMargin = displaySizer.getH(3);
        // Hangs this row from line1, the divider made in setIntroductionUp.
        param.addRule(RelativeLayout.BELOW, line1.getId());
        param.topMargin = displaySizer.getH(1.2);
        cMD.setLayoutParams(param);//Apply view parameter to this view
        cMD.setTypeface(type3);//Font type
        cMD.setText(context.getString(R.string.MOVLRDialog_CMD));
        cMD.setTextSize(PX, displaySizer.getTextSize(18));
        cMD.setTextColor(Color.rgb(89, 87, 88));//R:89, G:87, B:88
        rel2.addView(cMD);
        //Line
        LayoutParams params3 = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        params3.topMargin = displaySizer.getH(1.2);
        params3.addRule(RelativeLayout.BELOW, cMD.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(params3);
        rel2.addView(line2);
    }

    private void setItemA() {
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        param.leftMargin = displaySizer.getH(3);
        param.addRule(RelativeLayout.BELOW, line2.getId());
        param.topMargin = displaySizer.getH(1.2);
        item_A_Introduction.setLayoutParams(param);//Apply view parameter to this view
        item_A_Introduction.setTypeface(type3);//Font type
        item_A_Introduction.setText(context.getString(R.string.MOVLRDialog_item_A));
        item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));//R:89, G:87, B:88
        rel2.addView(item_A_Introduction);

        item_A_Value = new EditText(context);
        item_A_Value.setId(getRandomId());
        // The input field sits to the right of its label and lines up with the label's top, with a
        // width fixed through displaySizer.
        android.widget.RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
        param2.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        param2.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
        param2.leftMargin = displaySizer.getW(1);
        item_A_Value.setLayoutParams(param2);//Apply View paramenter
        item_A_Value.setTypeface(type3);//Font type
        item_A_Value.setPadding(0, 0, 0, 0);//TextView padding = 0
        item_A_Value.setTextSize(PX, displaySizer.getTextSize(18));
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        // Brings up a number-only keyboard, so typed text is digits.
        item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);//Only input number
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);//Background Drawable
        // Caps the field at 15 characters, and getCmdAPI copies this text into the command as it
        // stands.
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_A_Value);

        LayoutParams param3 = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        param3.topMargin = displaySizer.getH(1.2);
        // The divider anchors to the label, not to the input field, so a taller field can overlap
        // it.
        param3.addRule(RelativeLayout.BELOW, item_A_Introduction.getId());
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(param3);
        rel2.addView(line3);
    }

    private void setItemB() {
        item_B_Introduction = new TextView(context);
        item_B_Introduction.setId(getRandomId());
        android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        param.leftMargin = displaySizer.getH(3);
        param.addRule(RelativeLayout.BELOW, line3.getId());
        param.topMargin = displaySizer.getH(1.2);
        item_B_Introduction.setLayoutParams(param);//Apply view parameter to this view
        item_B_Introduction.setTypeface(type3);//Font type
        item_B_Introduction.setText(context.getString(R.string.MOVLRDialog_item_B));
        item_B_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
        item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));//R:89, G:87, B:88
        rel2.addView(item_B_Introduction);

        item_B_Value = new Spinner(context);
        item_B_Value.setId(getRandomId());
        android.widget.RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
        param2.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
        param2.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
        param2.leftMargin = displaySizer.getW(1);
        item_B_Value.setLayoutParams(param2);//Apply View paramenter
        item_B_Value.setPadding(0, 0, 0, 1);//Spinner padding: bottom 1
        rel2.addView(item_B_Value);

        // Spinner adapter over the Movlr_Item string array; positions map one-to-one to that
        // array's indexes, which getCmdAPI relies on.
        MyAdapter adapter = new MyAdapter() {
            @Override
            public int getCountAbs() {
                // The item count is the length of Movlr_Item, reread from resources on every call.
                return MOVLRDialog.this.context.getResources().getStringArray(R.array.Movlr_Item).length;
            }

            @Override
            public View getViewAbs(int position, View convertView, ViewGroup parent) {
                // Builds a fresh row view holding the item text at this position, styled like the
                // dialog's input fields.
                CurrentRobotItemView view = new CurrentRobotItemView(MOVLRDialog.this.context,
                        MOVLRDialog.this.context.getResources().getStringArray(R.array.Movlr_Item)[position]);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
                view.getTextView().setTextColor(Color.rgb(0, 123, 186));
                view.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySizer.getTextSize(22));
                view.setBackgroundResource(R.drawable.cmd_dialog_editbg);
                view.setLayoutParams(params);
                return view;
            }
        };

        item_B_Value.setAdapter(adapter);//Apply Adapter to Spinner
        // Starts on the first item, so getSelectedItemPosition in getCmdAPI has a valid index even
        // if the user never opens the spinner.
        item_B_Value.setSelection(0);//Default checked


        LayoutParams param3 = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        param3.topMargin = displaySizer.getH(1.2);
        param3.addRule(RelativeLayout.BELOW, item_B_Introduction.getId());
        line4 = new View(context);
        line4.setBackgroundColor(Color.GRAY);
        line4.setId(getRandomId());
        line4.setLayoutParams(param3);
        rel2.addView(line4);
    }

    private void setItemC() {
        item_C_Introduction = new TextView(context);
        item_C_Introduction.setId(getRandomId());
        android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        param.leftMargin = displaySizer.getH(3);
        param.addRule(RelativeLayout.BELOW, line4.getId());
        param.topMargin = displaySizer.getH(1.2);
        item_C_Introduction.setLayoutParams(param);//Apply view parameter to this view
        item_C_Introduction.setTypeface(type3);//Font type
        item_C_Introduction.setText(context.getString(R.string.MOVLRDialog_item_C));
        item_C_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
        item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));//R:89, G:87, B:88
        rel2.addView(item_C_Introduction);

        //Edit
        item_C_Value = new EditText(context);
        item_C_Value.setId(getRandomId());
        android.widget.RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
        param2.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        // Aligning both top and bottom with the label stretches the field to the label's height.
        param2.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        param2.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
        param2.leftMargin = displaySizer.getW(1);
        item_C_Value.setLayoutParams(param2);//Apply View paramenter
        item_C_Value.setTypeface(type3);//Font type
        item_C_Value.setPadding(0, 0, 0, 0);//TextView padding = 0
        item_C_Value.setTextSize(PX, displaySizer.getTextSize(18));
        item_C_Value.setTextColor(Color.rgb(0, 123, 186));
        item_C_Value.setInputType(InputType.TYPE_CLASS_NUMBER);//Only input number
        item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);//Background Drawable
        item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_C_Value.setSingleLine(true);
        item_C_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_C_Value);

        //TextView
        item_C_Unit = new TextView(context);
        item_C_Unit.setId(getRandomId());
        android.widget.RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        param3.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        param3.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        param3.addRule(RelativeLayout.RIGHT_OF, item_C_Value.getId());
        param3.leftMargin = displaySizer.getW(1);
        item_C_Unit.setLayoutParams(param3);//Apply view parameter to this view
        item_C_Unit.setTypeface(type3);//Font type
        item_C_Unit.setText(context.getString(R.string.Unit_mm_sec));
        item_C_Unit.setTextSize(PX, displaySizer.getTextSize(18));
        item_C_Unit.setTextColor(Color.rgb(89, 87, 88));//R:89, G:87, B:88
        rel2.addView(item_C_Unit);

        LayoutParams param4 = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        param4.topMargin = displaySizer.getH(1.2);
        // This last divider hangs below the unit text, which shares the row with the label and the
        // field.
        param4.addRule(RelativeLayout.BELOW, item_C_Unit.getId());
        line5 = new View(context);
        line5.setBackgroundColor(Color.GRAY);
        line5.setId(getRandomId());
        line5.setLayoutParams(param4);
        rel2.addView(line5);
    }

    private void setRel3() {
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // rel3, the button bar, fills the rest of the panel below rel1.
        params.addRule(RelativeLayout.BELOW, rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(params);
        background.addView(rel3);
    }

    private void setBtn() {
        //LeftImageRightText
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        LayoutParams param = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
        // The confirm button sits at the right edge of the button bar.
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.topMargin = displaySizer.getW(0.1);
        define.setLayoutParams(param);//Apply button View parameter
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);//Image
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);//Background Image
        define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
        define.setOnClickListener(this);//Match with listener
        rel3.addView(define);

        //LeftImageRightText
        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        LayoutParams param2 = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
        param2.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
        param2.topMargin = displaySizer.getW(0.1);
        cancel.setLayoutParams(param2);//Apply button View parameter
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);//Image
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);//Background Image
        cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
        cancel.setOnClickListener(this);//Match with listener
        rel3.addView(cancel);

        //Line
        LayoutParams param3 = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        param3.topMargin = displaySizer.getW(0.1);
        param3.leftMargin = displaySizer.getW(0.1);
        param3.rightMargin = displaySizer.getW(0.1);
        // A filler bar stretches between the cancel and confirm buttons so the button row has no
        // gaps.
        param3.addRule(RelativeLayout.LEFT_OF, define.getId());
        param3.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View line16 = new View(context);
        line16.setLayoutParams(param3);//APPLY View parameter
        line16.setBackgroundResource(R.drawable.cmd_dialog_bar);//Background Drawable
        rel3.addView(line16);
    }

    /**
     * Finds the smallest n from 1 up such that no point is named "RZ"+n, and writes that name into
     * the first field.
     */
    private void setName() {
        boolean isTag = true;
        int Number = 1;

        // The scan restarts from the start after each hit because the list is not ordered. For
        // example, with names RZ2, RZ1, the first pass matches RZ1 (n becomes 2), the second pass
        // matches RZ2 (n becomes 3), and the third pass finds nothing, giving RZ3.
        while (isTag) {
            isTag = false;

            for (int i = 0; i < localArrayList.size(); i++) {
                if (localArrayList.get(i).Name.equals("RZ" + Number)) {
                    Number++;
                    isTag = true;
                    break;
                }
            }
        }

        item_A_Value.setText("RZ" + Number);
    }

    /**
     * Receives the whole command line, such as MovLR(10,"A",50) followed by a newline.
     */
    public interface MOVLRDialogClick {
        public void onClick(String cmdString);
    }

    public void setdialogonClick(MOVLRDialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }

    public boolean isShowing() {
        return isShow;
    }

    /**
     * Adds the overlay to the window's root view. Call it only while isShowing is false, since a
     * view that already has a parent cannot be added again.
     */
    public MOVLRDialog Show() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).addView(MOVLRDialog.this);
        isShow = true;
        return MOVLRDialog.this;
    }

    /**
     * Unregisters any receiver before detaching the overlay, then clears isShow so isShowing
     * reports false.
     */
    public void Dismiss() {
        if (PointsBroadcast != null) {
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }

        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).removeView(MOVLRDialog.this);
        isShow = false;
        System.gc();
    }

    /**
     * Returns an integer from 0 to 999999. RelativeLayout rules find sibling views by these ids.
     */
    protected int getRandomId() {
        return (int) (Math.random() * 1E06);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == define.getId()) {

            if (dialogonClick != null) {
                // getCmdAPI returns an empty string when the first field is empty, because its
                // loop stops at the first empty piece. That case shows the Item_No_value_error
                // toast and leaves the overlay open.
                if (!getCmdAPI().equals("")) {

                    if (!PointsTag) {

                        // A second check on the first field; if it is empty, an error toast
                        // appears and the overlay stays open without sending anything.
                        if (item_A_Value.getText().toString().equals("")) {
                            Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        PointsTag = true;
                        // Drops the trailing comma that getCmdAPI adds. For example,
                        // "10,\"A\",50," becomes MovLR(10,"A",50) followed by a newline.
                        String CMD = "MovLR(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")\n";
                        dialogonClick.onClick(CMD);

                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
                }
            }

            // Checked after the send, so a confirm press that failed validation keeps the overlay
            // open for correction.
            if (PointsTag) {
                Dismiss();
            }
        } else if (v.getId() == cancel.getId()) {
            Dismiss();
        }
    }

    /**
     * Joins the hex strings two at a time, with later pairs placed in front, then parses the
     * result as base 16. For example, {"00","01","00","02"} gives "0001" and then "00020001",
     * which is 131073. An odd final element is ignored, and an empty array leaves an empty string,
     * which BigInteger rejects with NumberFormatException.
     */
    public Long getResponseCMD(String[] input) {
        String get = "";

        for (int i = 0; i < input.length / 2; i++) {
            get = input[2 * i] + input[2 * i + 1] + get;
        }

        // intValue keeps only the low 32 bits as a signed int, so a value such as FFFFFFFF comes
        // back as -1 instead of 4294967295.
        return (long) new BigInteger(get, 16).intValue();
    }

    //region 廣播
    public void SendReadMultipleRegisters(int ID, int ADDRESS, int COUNT) {
        final Intent ReadCMDIntent = new Intent();
        ReadCMDIntent.setAction("READ_CMD_KEY");

        Bundle ReadCMDBundle = new Bundle();
        ReadCMDBundle.putInt("ReadCMDBundleKey_ID", ID);
        ReadCMDBundle.putInt("ReadCMDBundleKey_ADDRESS", ADDRESS);
        ReadCMDBundle.putInt("ReadCMDBundleKey_COUNT", COUNT);
        ReadCMDIntent.putExtras(ReadCMDBundle);

        context.sendBroadcast(ReadCMDIntent);
    }
    //endregion

    //region CMD Function Format
    private String getCmdAPI() {
        String tag = "";
        String Input = item_A_Value.getText().toString() +
                ",\"" + context.getResources().getStringArray(R.array.Movlr_Item)[item_B_Value.getSelectedItemPosition()] + "\"," +
                item_C_Value.getText();
        // String.split drops trailing empty strings, so an empty third field leaves only two
        // pieces. "10,\"A\"," then yields "10,\"A\"," and the command MovLR(10,"A").
        String[] value_array = Input.split(",");

        Log.e("value_array.length", value_array.length + "");

        for (int i = 0; i < value_array.length; i++) {
            // An empty first field makes the first piece empty, so the loop ends at once and the
            // method returns an empty string, which onClick treats as missing input.
            if (value_array[i].equals("")) {
                break;
            }
            tag += value_array[i] + ",";
        }

        return tag;
    }
    //endregion

}
