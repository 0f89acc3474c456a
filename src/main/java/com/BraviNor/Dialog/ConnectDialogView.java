/*
 * Builds a connect dialog as a full-screen translucent overlay with a centered panel. The panel
 * holds a title, two single-line fields pre-filled from mShare.getIP() and mShare.getMask(), a
 * divider and a row of two buttons. init() creates the views in a fixed order, because each
 * section is placed below the previous view by that view's id. show() and dismiss() add the
 * overlay to and remove it from the host Activity's root view, and keep isShow in step. A tap on
 * the overlay dismisses the dialog, while the buttons only act once a caller wires them through
 * the getters.
 */
package com.BraviNor.Dialog;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.DialogRelativeLayout;
import com.BraviNor.Module.Share;
import com.BraviNor.View.DialogSpecView;
import com.BraviNor.View.LineView;

public class ConnectDialogView extends DialogRelativeLayout implements View.OnClickListener{

    /**
     * show() sets this flag and dismiss() clears it.
     */
    private boolean isShow;
    /**
     * Inner panel: every visible widget is added to it rather than to the overlay, so the whole
     * block centers as one unit.
     */
    private RelativeLayout childRL;
    private LineView LV_Title;
    private LinearLayout LL_IP;
    private LinearLayout LL_Mask;
    private LineView LV_Context;
    private TextView Txt_IP;
    private TextView Txt_Mask;
    private EditText Edit_IP;
    private EditText Edit_MASK;
    private TextView Title;
    private Share mShare;
    private DialogSpecView ConnectButton;
    private DialogSpecView CancelButton;

    /**
     * isShow starts false; nothing is attached to a window until show() is called.
     */
    public ConnectDialogView(Context context) {
        super(context);
        isShow = false;
    }


    //////////////////////////////////////
    // ☆ 建構式內所需實作 Method 區 ☆ //
    /////////////////////////////////////

    /**
     * 初始化所提供的變數
     */
    @Override
    protected void init() {
        // mShare must exist before setIP() and setMask(), which read the stored values from it.
        mShare = new Share(context);
        // Order matters: setIP() anchors below LV_Title, setMask() below LL_IP, setBottomLine()
        // below LL_Mask and setButton() below LV_Context. Calling one before its anchor is created
        // fails with a NullPointerException on getId().
        setParents();
        setChildParents();
        setTitle();
        setIP();
        setMask();
        setBottomLine();
        setButton();
    }

    private void setParents() {

        setId(getRandomId());
        // The overlay listens for its own clicks, so tapping the dimmed area runs onClick() and
        // closes the dialog.
        setOnClickListener(this);
        // 0x9F000000 is black with alpha 0x9F (159 of 255, about 62% opaque), which dims whatever
        // lies underneath.
        setBackgroundColor(0x9F000000);

    }

    private void setChildParents() {
        childRL = new RelativeLayout(context);
        childRL.setId(getRandomId());
        // Width comes from WH.getW(50) and height wraps the stacked rows; the two centering rules
        // put the panel in the middle of the overlay.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(WH.getW(50),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        childRL.setLayoutParams(rp);
        childRL.setBackgroundColor(0xFF333333);

        addView(childRL);

    }

    private void setTitle() {

        Title = new TextView(context);
        Title.setId(getRandomId());
        // Title has no position rule, so it is the top row of the panel and the anchor for the
        // rows below it.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WH.getH(8));
        Title.setLayoutParams(rp);
        Title.setPadding(WH.getW(2),0,0,0);
        Title.setText(context.getString(R.string.CDVTitle));
        Title.setGravity(Gravity.CENTER_VERTICAL);
        // COMPLEX_UNIT_PX makes the value from WH.getTextSize(10) a raw pixel size rather than a
        // scaled sp size.
        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(10));
        Title.setTextColor(0xFF55A8FF);

        childRL.addView(Title);


        // Thin line under the title; setIP() places LL_IP below this line's id.
        LV_Title = new LineView(context);
        LV_Title.setId(getRandomId());
        RelativeLayout.LayoutParams RP_LV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WH.getH(0.4));
        RP_LV.addRule(RelativeLayout.BELOW,Title.getId());
        LV_Title.setLayoutParams(RP_LV);

        childRL.addView(LV_Title);
    }

    private void setIP() {

        LL_IP = new LinearLayout(context);
        LL_IP.setId(getRandomId());
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.BELOW,LV_Title.getId());
        LL_IP.setLayoutParams(rp);
        LL_IP.setOrientation(LinearLayout.HORIZONTAL);

        childRL.addView(LL_IP);


        // The label and the field need no ids because no relative rule refers to them; only the
        // row LL_IP is referenced.
        Txt_IP = new TextView(context);

        LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LL.gravity = Gravity.CENTER_VERTICAL;
        Txt_IP.setLayoutParams(LL);
        Txt_IP.setText(context.getString(R.string.CDVTxt_IP));
        Txt_IP.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(10));
        Txt_IP.setTextColor(0xFFAAAAAA);

        LL_IP.addView(Txt_IP);


        Edit_IP = new EditText(context);

        // MATCH_PARENT in a horizontal LinearLayout without weights lets the field take the width
        // left after the label, which is measured first.
        LinearLayout.LayoutParams LL_E = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        Edit_IP.setLayoutParams(LL_E);
        Edit_IP.setInputType(InputType.TYPE_CLASS_TEXT);
        Edit_IP.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        // The dialog opens showing the stored value, so the user edits rather than retypes it.
        Edit_IP.setText(mShare.getIP());
        Edit_IP.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(10));
        Edit_IP.setTextColor(0xFFFFFFFF);
        Edit_IP.setSingleLine(true);

        LL_IP.addView(Edit_IP);
    }

    private void setMask() {

        LL_Mask = new LinearLayout(context);
        LL_Mask.setId(getRandomId());
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Stacks directly under the IP row; the layout is the same as setIP() but bound to the
        // mask value.
        rp.addRule(RelativeLayout.BELOW,LL_IP.getId());
        LL_Mask.setLayoutParams(rp);
        LL_Mask.setOrientation(LinearLayout.HORIZONTAL);

        childRL.addView(LL_Mask);


        Txt_Mask = new TextView(context);

        LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LL.gravity = Gravity.CENTER_VERTICAL;
        Txt_Mask.setLayoutParams(LL);
        Txt_Mask.setText(context.getString(R.string.CDVTxt_Mask));
        Txt_Mask.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(10));
        Txt_Mask.setTextColor(0xFFAAAAAA);

        LL_Mask.addView(Txt_Mask);


        Edit_MASK = new EditText(context);

        LinearLayout.LayoutParams LL_E = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        Edit_MASK.setLayoutParams(LL_E);
        Edit_MASK.setInputType(InputType.TYPE_CLASS_TEXT);
        // Same 15-character cap as the IP field, enough for a dotted mask such as 255.255.255.255.
        Edit_MASK.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        Edit_MASK.setText(mShare.getMask());
        Edit_MASK.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(10));
        Edit_MASK.setTextColor(0xFFFFFFFF);
        Edit_MASK.setSingleLine(true);

        LL_Mask.addView(Edit_MASK);
    }

    private void setBottomLine() {

        LV_Context = new LineView(context);
        LV_Context.setId(getRandomId());
        RelativeLayout.LayoutParams RP_LV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WH.getH(0.3));
        RP_LV.addRule(RelativeLayout.BELOW,LL_Mask.getId());
        LV_Context.setLayoutParams(RP_LV);
        // Lighter divider closing the input area; setButton() anchors below its id.
        LV_Context.setLineColor(0xFFAAAAAA);

        childRL.addView(LV_Context);
    }

    private void setButton() {
        LinearLayout LL = new LinearLayout(context);
        LL.setId(getRandomId());
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored to the lower divider, so the buttons end the panel and determine its
        // wrap_content height.
        rp.addRule(RelativeLayout.BELOW,LV_Context.getId());
        LL.setLayoutParams(rp);
        LL.setOrientation(LinearLayout.HORIZONTAL);
        childRL.addView(LL);

        ConnectButton = new DialogSpecView(context);
        ConnectButton.setId(getRandomId());
        LinearLayout.LayoutParams LL_C = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WH.getH(9));
        // Both buttons have weight 1, so the row's width is split equally between them.
        LL_C.weight = 1;
        ConnectButton.setLayoutParams(LL_C);
        ConnectButton.setText(context.getString(R.string.CDVConnectButton));
        ConnectButton.setTextSize(10);
        LL.addView(ConnectButton);

        CancelButton = new DialogSpecView(context);
        CancelButton.setId(getRandomId());
        LinearLayout.LayoutParams LL_C2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WH.getH(9));
        LL_C2.weight = 1;
        CancelButton.setLayoutParams(LL_C2);
        CancelButton.setText(context.getString(R.string.CDVCancelButton));
        CancelButton.setTextSize(10);
        LL.addView(CancelButton);
    }
    /////////////////////////////////////////////
    // ☆ 下方為對外所提供的建構式 Method 區☆ //
    /////////////////////////////////////////////

    /**
     * 判斷Dialog是否目前顯示中
     */
    public boolean isShowing() {
        // Reflects only show() and dismiss(); if other code removes the view, this flag is not
        // updated.
        return isShow;
    }

    /**
     * Dialog 顯示方法
     */
    public void show() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()
                .getRootView()).addView(this);
        // The cast above requires context to be an Activity, or it throws ClassCastException.
        // addView throws IllegalStateException if the overlay already has a parent, so check
        // isShowing() before a second show(). Being added last, the overlay draws above the
        // window's existing content.
        isShow = true;
    }

    /**
     * Dialog 關閉方法
     */
    public void dismiss() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()
                .getRootView()).removeView(this);
        // removeView does nothing for a view that is not a child, so a repeated dismiss() simply
        // leaves isShow false.
        isShow = false;
    }

    @Override
    public void onClick(View v) {
        // In this class only the overlay registers this listener, so every click it receives
        // closes the dialog.
        this.dismiss();
    }
    ////////////////////OUT put////////////////

    public EditText getEdit_IP() { return Edit_IP; }

    public EditText getEdit_MASK() { return Edit_MASK; }

    /**
     * No listener is attached to either button here; callers read getEdit_IP() and getEdit_MASK()
     * and wire these buttons themselves.
     */
    public DialogSpecView getConnectButton() { return ConnectButton; }

    public DialogSpecView getCancelButton() { return CancelButton; }
}
