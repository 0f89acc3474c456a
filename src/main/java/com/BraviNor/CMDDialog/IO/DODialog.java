/*
 * Builds a full-screen translucent overlay in code that asks for three values: a whole number N,
 * an item S picked from the string array Open_Item, and a decimal T in seconds. init creates the
 * views in a fixed order, because each later view is positioned by an id or reference set by an
 * earlier step. Show attaches the overlay to the host Activity's root view, and Dismiss detaches
 * it; both update isShow. On confirm, onClick checks the fields and joins them through getCmdAPI
 * into a text of the form DO(N,"S",T) plus a newline. It then passes that text to the registered
 * DODialogClick and closes.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.WH;
import com.BraviNor.View.CurrentRobotItemView;
import com.BraviNor.View.FeedBackButton;

/**
 * One onClick handles the confirm button, the cancel button and the inner panel, and it tells them
 * apart by comparing view ids.
 */
public class DODialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick,
        OnClickListener {

    //app tools
    protected Context context;
    /**
     * Every width, height, margin and text size in the layout comes from this object, so the
     * dialog's proportions depend only on its getW, getH and getTextSize results.
     */
    protected WH displaySizer;
    protected int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Text sizes are set with this unit, so the getTextSize values are taken as raw pixels.
     */
    protected int PX = TypedValue.COMPLEX_UNIT_PX;

    //type
    private Typeface type1;
    private Typeface type2;
    private Typeface type3;
    /**
     * Only Show and Dismiss change this flag, so it goes stale if the view is added or removed any
     * other way.
     */
    private boolean isShow = false;
    private RelativeLayout rel1;
    private RelativeLayout rel2;
    private RelativeLayout rel3;
    private TextView title;
    private TextView introductionUp;
    private TextView cMD;
    private TextView item_N_Introduction;
    private EditText item_N_Value;
    private TextView item_S_Introduction;
    private Spinner item_S_Value;
    private TextView item_T_Introduction;
    private EditText item_T_Value;
    private TextView item_T_Unit;
    private TextView introductionDown;
    //view container
    protected ViewGroup viewGroup;
    /**
     * Confirm calls this without a null check, so a callback must be registered before the user
     * can press confirm.
     */
    private DODialogClick dialogonClick;
    private RelativeLayout background;
    private View line1, line2, line3, line4, line5, line6, spacer;
    private LeftImageRightText define;
    private LeftImageRightText cancel;
    private TextView commandType;

    /**
     * The context must be an Activity, because Show and Dismiss cast it to reach the window. The
     * whole view tree is built here, so the dialog is ready as soon as it is constructed.
     */
    public DODialog(Context context) {
        super(context);
        this.context = context;
        displaySizer = new WH(context);
        init();
    }

    /**
     * Order matters: background must exist before title is added to it, rel1 and spacer before
     * rel2, rel2 before the rows, each row's line before the next row's BELOW rule, and rel3 and
     * spacer before the buttons.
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
        setItemN();
        setItemS();
        setItemT();
        setRel3();
        setBtn();
    }

    /**
     * 設置背景
     */
    private void setBg() {
        LayoutParams rl = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Alpha 153 of 255 gives a light grey wash at about 60% opacity over the screen behind.
        this.setBackgroundColor(Color.argb(153, 220, 220, 220));
        this.setLayoutParams(rl);
        // Setting even a null listener makes the overlay clickable, so it absorbs taps that would
        // otherwise reach the views underneath.
        this.setOnClickListener(null);
    }

    /**
     * 設定字體型態
     */
    private void setType() {
        type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
        type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
        type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    /**
     * 建立所有物件的背景
     */
    protected void setParents() {
        LayoutParams rl;
        rl = new LayoutParams(displaySizer.getW(55), displaySizer.getH(65));
        background = new RelativeLayout(context);
        // The tiny padding and the black background below leave a thin black frame around the
        // panel. The small top margins set on inner views show the same black as divider lines.
        background.setPadding(displaySizer.getW(0.1), displaySizer.getW(0.1),
                displaySizer.getW(0.1), displaySizer.getW(0.1));
        rl.leftMargin = displaySizer.getW(17);
        rl.topMargin = displaySizer.getH(23.2);
        background.setLayoutParams(rl);
        background.setId(getRandomId());
        // The panel's own clicks go to onClick, where its id matches neither button, so a tap
        // inside the panel does nothing.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        this.addView(background);
    }

    /**
     * 設置標題
     */
    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        // The title spans the panel width, and every section below it is placed relative to its
        // id.
        LayoutParams rl = new LayoutParams(MATCH_PARENT, displaySizer.getH(7));
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(rl);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.DODialog_title));
        title.setTextSize(PX, displaySizer.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }

    /**
     * 建立編輯畫面的左邊
     */
    private void setRel1() {
        // rel1 has a fixed height, and rel3 with the buttons takes whatever height is left below
        // it.
        LayoutParams rl = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(50));
        rl.addRule(RelativeLayout.BELOW, title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(rl);
        background.addView(rel1);
        //最左邊白色緩衝區
        rl = new RelativeLayout.LayoutParams(displaySizer.getW(20), MATCH_PARENT);
        // This margin lets a thin black line show between the title bar and the white strip.
        rl.topMargin = displaySizer.getW(0.1);
        spacer = new View(context);
        spacer.setId(getRandomId());
        // -1 is 0xFFFFFFFF, which is opaque white.
        spacer.setBackgroundColor(-1);
        spacer.setLayoutParams(rl);
        rel1.addView(spacer);
    }

    /**
     * 設定編輯畫面的右半部
     */
    private void setRel2() {
        LayoutParams rl = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        rl.leftMargin = displaySizer.getW(0.1);
        rl.topMargin = displaySizer.getW(0.1);
        // rel2 is placed right of the white spacer, so the form fields sit in the right part of
        // the panel.
        rl.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
        rl.addRule(RelativeLayout.BELOW, title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(-1);
        rel2.setLayoutParams(rl);
        rel1.addView(rel2);
    }

    /**
     * 設定內容介紹在上方
     */
    private void setIntroductionUp() {

        //內容介紹的標籤
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        LayoutParams rl = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // All labels use the same left margin, so the rows line up on the left.
        rl.leftMargin = displaySizer.getH(3);
        rl.topMargin = displaySizer.getH(1.7);
        introductionUp.setLayoutParams(rl);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.DODialog_introduction_down));
        introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(introductionUp);
        //標籤暨線的間隔
        rl = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        // The same 1.7 gap above and below each line spaces the rows evenly.
        rl.topMargin = displaySizer.getH(1.7);
        rl.addRule(RelativeLayout.BELOW, introductionUp.getId());
        //線條
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(rl);
        rel2.addView(line1);
    }

    private void setCMD() {

        //指令的標籤
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        LayoutParams rl = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rl.leftMargin = displaySizer.getH(3);
        // Each row is anchored BELOW the line of the row before it, which forms a vertical chain:
        // introduction, line1, CMD, line2, N, line3, S, line4, T, line.
        rl.addRule(RelativeLayout.BELOW, line1.getId());
        rl.topMargin = displaySizer.getH(1.7);
        cMD.setLayoutParams(rl);
        cMD.setTypeface(type3);
        cMD.setText(context.getString(R.string.DODialog_CMD));
        cMD.setTextSize(PX, displaySizer.getTextSize(25));
        cMD.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(cMD);
        //標籤暨線的間隔
        rl = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        rl.topMargin = displaySizer.getH(1.7);
        rl.addRule(RelativeLayout.BELOW, cMD.getId());
        //線條
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(rl);
        rel2.addView(line2);
    }

    private void setItemN() {

        //N值介紹的標籤
        item_N_Introduction = new TextView(context);
        item_N_Introduction.setId(getRandomId());
        LayoutParams rl = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rl.addRule(RelativeLayout.BELOW, line2.getId());
        rl.topMargin = displaySizer.getH(1.7);
        rl.leftMargin = displaySizer.getH(3);
        item_N_Introduction.setLayoutParams(rl);
        item_N_Introduction.setTypeface(type3);
        item_N_Introduction.setText(context.getString(R.string.DODialog_item_A));
        item_N_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_N_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_N_Introduction);

        //N值輸入框
        item_N_Value = new EditText(context);
        item_N_Value.setId(getRandomId());
        // The input box is aligned to the top and bottom of its label and sits to its right, so
        // box and label share one baseline band.
        rl = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_TOP, item_N_Introduction.getId());
        rl.addRule(RelativeLayout.ALIGN_BOTTOM, item_N_Introduction.getId());
        rl.addRule(RelativeLayout.RIGHT_OF, item_N_Introduction.getId());
        rl.leftMargin = displaySizer.getW(1);
        item_N_Value.setLayoutParams(rl);
        item_N_Value.setTypeface(type3);
        item_N_Value.setPadding(0, 0, 0, 0);
        item_N_Value.setTextSize(PX, displaySizer.getTextSize(25));
        item_N_Value.setTextColor(Color.rgb(0, 123, 186));
        // Only digits can be typed here, which lets onClick parse N with Long.valueOf without
        // meeting a sign or a decimal point.
        item_N_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Capping N at 15 digits keeps any typed value inside the range of a long, so the parse in
        // onClick cannot overflow.
        item_N_Value.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(15)});
        item_N_Value.setSingleLine(true);
        item_N_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_N_Value);
        //標籤暨線的間隔
        rl = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        rl.topMargin = displaySizer.getH(1.7);
        rl.addRule(RelativeLayout.BELOW, item_N_Introduction.getId());
        //線條
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(rl);
        rel2.addView(line3);
    }

    private void setItemS() {

        //S值介紹的標籤
        item_S_Introduction = new TextView(context);
        item_S_Introduction.setId(getRandomId());
        LayoutParams rl = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rl.addRule(RelativeLayout.BELOW, line3.getId());
        rl.topMargin = displaySizer.getH(1.7);
        rl.leftMargin = displaySizer.getH(3);
        item_S_Introduction.setLayoutParams(rl);
        item_S_Introduction.setTypeface(type3);
        item_S_Introduction.setText(context.getString(R.string.DODialog_item_B));
        item_S_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_S_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_S_Introduction);

        //S值下拉選單
        item_S_Value = new Spinner(context);
        item_S_Value.setId(getRandomId());
        // The spinner width matches the width each dropdown row sets for itself in getViewAbs.
        rl = new LayoutParams(displaySizer.getW(12), WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_TOP, item_S_Introduction.getId());
        rl.addRule(RelativeLayout.ALIGN_BOTTOM, item_S_Introduction.getId());
        rl.addRule(RelativeLayout.RIGHT_OF, item_S_Introduction.getId());
        rl.leftMargin = displaySizer.getW(1);
        item_S_Value.setLayoutParams(rl);
        item_S_Value.setPadding(0, 0, 0, 0);
        rel2.addView(item_S_Value);
        MyAdapter myItemAdapter = new MyAdapter() {
            @Override
            public View getViewAbs(int position, View convertView, ViewGroup parent) {
                // A new row view is built on every call from the array entry at position, and
                // convertView is not reused.
                CurrentRobotItemView view = new CurrentRobotItemView(DODialog.this.context,
                        DODialog.this.context.getResources().getStringArray(R.array.Open_Item)[position]);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        displaySizer.getW(12), WRAP_CONTENT);
                view.getTextView().setTextColor(Color.rgb(0, 123, 186));
                view.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySizer.getTextSize(28));
                view.setBackgroundResource(R.drawable.cmd_dialog_editbg);
                view.setLayoutParams(params);
                return view;
            }

            @Override
            public int getCountAbs() {
                // The item count follows the length of the Open_Item array, so getCmdAPI can index
                // that array with the selected position.
                return DODialog.this.context.getResources().getStringArray(R.array.Open_Item).length;
            }
        };
        item_S_Value.setAdapter(myItemAdapter);
        // The first item starts selected, so S always has a value and cannot empty the command.
        item_S_Value.setSelection(0);
        //標籤暨線的間隔
        rl = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        rl.topMargin = displaySizer.getH(1.7);
        rl.addRule(RelativeLayout.BELOW, item_S_Introduction.getId());
        //線條
        line4 = new View(context);
        line4.setBackgroundColor(Color.GRAY);
        line4.setId(getRandomId());
        line4.setLayoutParams(rl);
        rel2.addView(line4);
    }

    private void setItemT() {

        //T值介紹的標籤
        item_T_Introduction = new TextView(context);
        item_T_Introduction.setId(getRandomId());
        LayoutParams rl = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rl.addRule(RelativeLayout.BELOW, line4.getId());
        rl.topMargin = displaySizer.getH(1.7);
        rl.leftMargin = displaySizer.getH(3);
        item_T_Introduction.setLayoutParams(rl);
        item_T_Introduction.setTypeface(type3);
        item_T_Introduction.setText(context.getString(R.string.DODialog_item_C));
        item_T_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_T_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_T_Introduction);

        //T值輸入框
        item_T_Value = new EditText(context);
        item_T_Value.setId(getRandomId());
        rl = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_TOP, item_T_Introduction.getId());
        rl.addRule(RelativeLayout.ALIGN_BOTTOM, item_T_Introduction.getId());
        rl.addRule(RelativeLayout.RIGHT_OF, item_T_Introduction.getId());
        rl.leftMargin = displaySizer.getW(1);
        item_T_Value.setLayoutParams(rl);
        item_T_Value.setTypeface(type3);
        item_T_Value.setPadding(0, 0, 0, 0);
        item_T_Value.setTextSize(PX, displaySizer.getTextSize(25));
        item_T_Value.setTextColor(Color.rgb(0, 123, 186));
        // Digits and one decimal point are allowed, so T accepts values such as 2.5. onClick
        // checks only that T is not empty.
        item_T_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        item_T_Value.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(15)});
        item_T_Value.setSingleLine(true);
        item_T_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_T_Value);

        item_T_Unit = new TextView(context);
        item_T_Unit.setId(getRandomId());
        rl = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_TOP, item_T_Introduction.getId());
        rl.addRule(RelativeLayout.ALIGN_BOTTOM, item_T_Introduction.getId());
        // The unit label sits to the right of the T box rather than the label, so it follows the
        // box's width.
        rl.addRule(RelativeLayout.RIGHT_OF, item_T_Value.getId());
        rl.leftMargin = displaySizer.getW(1);
        item_T_Unit.setLayoutParams(rl);
        item_T_Unit.setTypeface(type3);
        item_T_Unit.setText(context.getString(R.string.Unit_sec));
        item_T_Unit.setTextSize(PX, displaySizer.getTextSize(25));
        item_T_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_T_Unit);

        //標籤暨線的間隔
        rl = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        rl.topMargin = displaySizer.getH(1.7);
        // The closing line is anchored below the unit label, which shares its band with the T row.
        rl.addRule(RelativeLayout.BELOW, item_T_Unit.getId());
        //線條
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(rl);
        rel2.addView(line3);
    }

    /**
     * 設置最下方的區域
     */
    private void setRel3() {
        LayoutParams rl = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // rel3 fills the space below rel1 and holds the confirm and cancel buttons.
        rl.addRule(RelativeLayout.BELOW, rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(rl);
        background.addView(rel3);
    }

    /**
     * 設定按鈕
     */
    private void setBtn() {
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        // The confirm button is pinned to the right edge, and the filler bar below is stretched
        // between it and cancel.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(displaySizer.getW(15), MATCH_PARENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.topMargin = displaySizer.getW(0.1);
        define.setLayoutParams(rl);
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
        define.setOnClickListener(this);
        rel3.addView(define);
        //cancel
        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        rl = new RelativeLayout.LayoutParams(displaySizer.getW(15), MATCH_PARENT);
        rl.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
        rl.topMargin = displaySizer.getW(0.1);
        cancel.setLayoutParams(rl);
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
        cancel.setOnClickListener(this);
        rel3.addView(cancel);
        //define & cancel 中間的區塊
        View line = new View(context);
        rl = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        rl.topMargin = displaySizer.getW(0.1);
        rl.leftMargin = displaySizer.getW(0.1);
        rl.rightMargin = displaySizer.getW(0.1);
        rl.addRule(RelativeLayout.LEFT_OF, define.getId());
        rl.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        line.setLayoutParams(rl);
        line.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(line);
    }

    /**
     * The callback set here is the only way a built command leaves the dialog.
     */
    public void setdialogonClick(DODialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }

    public boolean isShowing() {
        return isShow;
    }

    /**
     * The view is added to the Activity's root view, so it draws above the rest of the window.
     * Adding it again while it is still attached makes addView throw, so callers can check
     * isShowing first. The method returns this so a call can be chained.
     */
    public DODialog Show() {
        ViewGroup view = (ViewGroup) (((Activity) context)
                .getWindow().getDecorView().getRootView());
        view.addView(this);
        isShow = true;
        return this;
    }

    /**
     * removeView does nothing if the dialog is not attached, so calling Dismiss twice only clears
     * the flag again.
     */
    public void Dismiss() {
        ViewGroup view = (ViewGroup) (((Activity) context)
                .getWindow().getDecorView().getRootView());
        view.removeView(this);
        isShow = false;
        System.gc();
    }

    /**
     * Returns a value from 0 to 999999. The relative layout rules and the button checks in onClick
     * depend on these ids.
     */
    protected int getRandomId() {
        int id = (int) (Math.random() * 1000000);
        return id;
    }

    /**
     * The String given to the implementer is the whole command, with its trailing newline.
     */
    public interface DODialogClick {
        void onClick(String cmd);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == define.getId()) {
            String cmdAPI = "DO(";
            // getCmdAPI returns an empty string exactly when N is empty, since N is the first
            // field and the loop there stops at the first empty part.
            if (!getCmdAPI().equals("")) {
                // N must be a whole number from 1 to 12. The input type already allows digits
                // only, and the empty check comes first so Long.valueOf is never given an empty
                // string.
                if (item_N_Value.getText().toString().equals("") ||
                        Long.valueOf(item_N_Value.getText().toString()) < 1 ||
                        Long.valueOf(item_N_Value.getText().toString()) > 12) {

                    Toast.makeText(context, context.getResources().getString(R.string.Item_N_value_error), Toast.LENGTH_SHORT).show();
                } else if (item_T_Value.getText().toString().equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_T_value_error), Toast.LENGTH_SHORT).show();
                } else {
                    // getCmdAPI always ends in a comma, so dropping the last character closes the
                    // list. For example, N 5, selected item s and T 2.5 give 5,"s",2.5, from
                    // getCmdAPI, which becomes DO(5,"s",2.5).
                    cmdAPI += getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")";
                    // The command goes to the callback before Dismiss, so the callback runs while
                    // the dialog is still attached.
                    dialogonClick.onClick(cmdAPI + "\n");
                    Dismiss();
                }
            } else {
                // Shown when N is empty, because then nothing at all could be built.
                Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == cancel.getId()) {
            Dismiss();
        }
    }

    /**
     * 組合各欄位的值，遇到空欄位即停止，每個值後面都加逗號
     */
    private String getCmdAPI() {
        String cmd = "";
        // S is wrapped in double quotes and taken from the same array the spinner shows, indexed
        // by the selected position.
        String data = item_N_Value.getText() + "," + "\"" +
                context.getResources().getStringArray(R.array.Open_Item)[item_S_Value.getSelectedItemPosition()] +
                "\"" + "," + item_T_Value.getText();
        // String.split drops trailing empty strings, so an empty T gives two parts instead of an
        // empty third one. For example, 5,"s", splits into 5 and "s".
        String[] apis = data.split(",");

        for (int i = 0; i < apis.length; i++) {
            // Stopping at the first empty part means nothing after an empty field is added to the
            // command.
            if (apis[i].equals(""))
                break;
            else
                cmd += apis[i] + ",";
        }
        return cmd;
    }
}
