/*
 * Builds, in code, a dialog for entering an IP address and a mask: a dimmed outer layer holding a
 * centred dark panel with a title, two labelled text fields pre-filled from stored values, a
 * divider and a row of two buttons. init() creates the stored-value helper first and then builds
 * each part in turn, because every later part is placed below the id of the part before it. show()
 * and dismiss() attach the whole view to the host Activity's window and detach it again, keeping
 * isShow in step. A tap on the dimmed layer dismisses the dialog.
 */
package com.BraviNor.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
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

public class SetIpDialogView extends DialogRelativeLayout implements View.OnClickListener {
    private Share mShare;

    private RelativeLayout childRL;

    private TextView Title;
    private LineView LV_Title;

    private LinearLayout LL_IP;
    private TextView Txt_IP;
    private EditText Edit_IP;

    private LinearLayout LL_Mask;
    private TextView Txt_Mask;
    private EditText Edit_MASK;

    private LineView LV_Context;

    private DialogSpecView ConnectButton;
    private DialogSpecView CancelButton;

    /**
     * Changed only by show() and dismiss(), and read through isShowing().
     */
    private boolean isShow = false;

    public SetIpDialogView(Context context) {
        super(context);
    }

    /**
     * Order matters here. mShare must exist before setIP and setMask read the stored values, and
     * childRL must exist before anything is added to it. Each later step anchors its view BELOW an
     * id made by the step before it, so moving a step ahead of its anchor throws a
     * NullPointerException on the anchor's getId().
     */
    @Override
    protected void init() {
        mShare = new Share(context);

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
        // A tap on this outer layer reaches onClick, which dismisses the dialog.
        setOnClickListener(this);
        // Alpha 0x9F over black dims whatever lies under the dialog while still showing it.
        setBackgroundColor(0x9F000000);
    }

    private void setChildParents() {
        childRL = new RelativeLayout(context);
        childRL.setId(getRandomId());
        // The height wraps the stacked rows, and the two centre rules keep the panel in the middle
        // of the outer layer in both directions.
        LayoutParams rl = new LayoutParams(WH.getW(50.0), ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        childRL.setLayoutParams(rl);
        childRL.setBackgroundColor(0xFF333333);
        addView(childRL);
    }

    private void setTitle() {
        /* 標題 */
        Title = new TextView(context);
        // The title needs an id because the line under it is placed with RelativeLayout.BELOW
        // against it.
        Title.setId(getRandomId());
        LayoutParams ll = new LayoutParams(MATCH_PARENT, WH.getH(8.0));
        Title.setLayoutParams(ll);
        Title.setPadding(WH.getW(2.0), 0, 0, 0);
        Title.setText(context.getString(R.string.RCDVTitle));
        Title.setGravity(Gravity.CENTER_VERTICAL);
        Title.setTextSize(PX, WH.getTextSize(40));
        Title.setTextColor(0xFF55A8FF);
        childRL.addView(Title);
        /* 標題下線 */
        LV_Title = new LineView(context);
        LV_Title.setId(getRandomId());
        LayoutParams ll2 = new LayoutParams(MATCH_PARENT, WH.getH(0.4));
        ll2.addRule(RelativeLayout.BELOW, Title.getId());
        LV_Title.setLayoutParams(ll2);
        childRL.addView(LV_Title);
    }

    private void setIP() {
        /* IP */
        LL_IP = new LinearLayout(context);
        // setMask places the mask row below this id, so it has to be assigned here.
        LL_IP.setId(getRandomId());
        LayoutParams ll2 = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Anchored under the title line, so setTitle must have run first.
        ll2.addRule(RelativeLayout.BELOW, LV_Title.getId());
        LL_IP.setLayoutParams(ll2);
        LL_IP.setOrientation(LinearLayout.HORIZONTAL);
        childRL.addView(LL_IP);
        /* IP FirstText */
        Txt_IP = new TextView(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_VERTICAL;
        Txt_IP.setLayoutParams(ll);
        Txt_IP.setText(context.getString(R.string.RCDVTxt_IP));
        Txt_IP.setTextSize(PX, WH.getTextSize(40));
        Txt_IP.setTextColor(0xFFAAAAAA);
        LL_IP.addView(Txt_IP);
        /* IP Edit */
        Edit_IP = new EditText(context);
        // MATCH_PARENT inside the horizontal row lets the field take whatever width the label
        // leaves.
        LinearLayout.LayoutParams ll111 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        Edit_IP.setLayoutParams(ll111);
        Edit_IP.setInputType(InputType.TYPE_CLASS_TEXT);
        Edit_IP.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // Pre-filled with the value mShare returns, which is why mShare is created at the start of
        // init().
        Edit_IP.setText(mShare.getIP());
        Edit_IP.setTextSize(PX, WH.getTextSize(40));
        Edit_IP.setTextColor(Color.WHITE);
        Edit_IP.setSingleLine(true);
        LL_IP.addView(Edit_IP);
    }

    private void setMask() {
        /* Mask */
        LL_Mask = new LinearLayout(context);
        // setBottomLine places the divider below this id.
        LL_Mask.setId(getRandomId());
        LayoutParams ll2 = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        ll2.addRule(RelativeLayout.BELOW, LL_IP.getId());
        LL_Mask.setLayoutParams(ll2);
        LL_Mask.setOrientation(LinearLayout.HORIZONTAL);
        childRL.addView(LL_Mask);
        /* Mask FirstText */
        Txt_Mask = new TextView(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_VERTICAL;
        Txt_Mask.setLayoutParams(ll);
        Txt_Mask.setText(context.getString(R.string.RCDVTxt_Mask));
        Txt_Mask.setTextSize(PX, WH.getTextSize(40));
        Txt_Mask.setTextColor(0xFFAAAAAA);
        LL_Mask.addView(Txt_Mask);
        /* Mask Edit */
        Edit_MASK = new EditText(context);
        LinearLayout.LayoutParams ll112 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        Edit_MASK.setLayoutParams(ll112);
        Edit_MASK.setInputType(InputType.TYPE_CLASS_TEXT);
        // Same 15-character cap as the IP field. The input type is plain text, so any characters
        // can be typed.
        Edit_MASK.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        Edit_MASK.setText(mShare.getMask());
        Edit_MASK.setTextSize(PX, WH.getTextSize(40));
        Edit_MASK.setTextColor(Color.WHITE);
        Edit_MASK.setSingleLine(true);
        LL_Mask.addView(Edit_MASK);
    }

    private void setBottomLine() {
        /* 主按鈕和遮罩間隔線 */
        LV_Context = new LineView(context);
        // This divider's id anchors the button row in setButton.
        LV_Context.setId(getRandomId());
        LayoutParams ll = new LayoutParams(MATCH_PARENT, WH.getH(0.3));
        ll.addRule(RelativeLayout.BELOW, LL_Mask.getId());
        LV_Context.setLayoutParams(ll);
        LV_Context.setLineColor(0xFFAAAAAA);
        childRL.addView(LV_Context);
    }

    private void setButton() {
        /* 主按鈕 */
        LinearLayout LL = new LinearLayout(context);
        LL.setId(getRandomId());
        LayoutParams ll = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        ll.addRule(RelativeLayout.BELOW, LV_Context.getId());
        LL.setLayoutParams(ll);
        LL.setOrientation(LinearLayout.HORIZONTAL);
        childRL.addView(LL);
        /* 連接按鈕 */
        ConnectButton = new DialogSpecView(context);
        ConnectButton.setId(getRandomId());
        // Both buttons have weight 1, so they split the horizontal row into equal halves.
        LinearLayout.LayoutParams ll111 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WH.getH(9.0));
        ll111.weight = 1;
        ConnectButton.setLayoutParams(ll111);
        ConnectButton.setText(context.getString(R.string.RCDVConnectButton));
        ConnectButton.setTextSize(30);
        LL.addView(ConnectButton);
        /* 取消按鈕 */
        CancelButton = new DialogSpecView(context);
        CancelButton.setId(getRandomId());
        LinearLayout.LayoutParams ll1112 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WH.getH(9.0));
        ll1112.weight = 1;
        CancelButton.setLayoutParams(ll1112);
        CancelButton.setText(context.getString(R.string.RCDVCancelButton));
        CancelButton.setTextSize(30);
        LL.addView(CancelButton);
    }

    /**
     * Reports only the isShow flag that show() and dismiss() set. It does not check whether the
     * view is actually attached.
     */
    public boolean isShowing() {
        return isShow;
    }

    public void show() {
        // context must be an Activity, or the cast throws ClassCastException. addView throws
        // IllegalStateException if this view already has a parent, so isShowing() lets callers
        // avoid a second show().
        ViewGroup viewGroup = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        viewGroup.addView(this);
        isShow = true;
    }

    public void dismiss() {
        // Removes the view from the same root that show() added it to.
        ViewGroup viewGroup = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        viewGroup.removeView(this);
        isShow = false;
    }

    /**
     * Fires only for clicks on the outer layer, as registered in setParents().
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Exposed so that the entered IP and mask text can be read from outside the dialog.
     */
    public EditText getEdit_IP() {
        return Edit_IP;
    }

    public EditText getEdit_MASK() {
        return Edit_MASK;
    }

    /**
     * Neither button gets a click listener in this class, so any Connect or Cancel action has to
     * be attached through these getters.
     */
    public DialogSpecView getConnectButton() {
        return ConnectButton;
    }

    public DialogSpecView getCancelButton() {
        return CancelButton;
    }
}
