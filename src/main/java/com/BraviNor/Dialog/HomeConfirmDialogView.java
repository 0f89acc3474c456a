/*
 * Shows a dimmed full-screen overlay whose centered card stacks a title, a divider, a message
 * line, a lighter divider and a row of two equal buttons. It has the same structure as the
 * disconnect confirmation, with different strings and text sizes. init() runs the builders top to
 * bottom, and each later view is placed BELOW the id of the one created just before it. show() and
 * dismiss() attach and detach the overlay on the host Activity's decor root and update isShow. A
 * click on the overlay dismisses it, and callers reach the buttons through getters to attach their
 * own actions.
 */
package com.BraviNor.Dialog;

import android.app.Activity;
import android.content.Context;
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

public class HomeConfirmDialogView extends DialogRelativeLayout implements View.OnClickListener {

    private Share mShare;
    private RelativeLayout childRL;
    private TextView Title;
    private EditText Edit_IP;

    private LineView LV_Title;
    private LineView LV_Context;

    private LinearLayout LL_MSG;//msg
    private TextView Txt_MSG;//msg

    private DialogSpecView ConnectButton;
    private DialogSpecView CancelButton;

    /**
     * Written only by show() and dismiss(), so it tracks attachment by hand rather than reading
     * the view tree.
     */
    private boolean isShow = false;

    public HomeConfirmDialogView(Context context) {
        super(context);
    }

    /**
     * Each builder depends on an id set by the previous one (Title, then LV_Title, then LL_MSG,
     * then LV_Context), so reordering these calls breaks the BELOW rules.
     */
    @Override
    protected void init() {
        mShare = new Share(context);
        setParents();
        setChildParents();
        setTitle();
        setMsg();
        setBottomLine();
        setButton();
    }

    private void setParents(){
        setId(getRandomId());
        // Registering the listener makes the whole overlay clickable, so touches on the dimmed
        // area are taken here and do not reach the screen underneath.
        setOnClickListener(this);
        setBackgroundColor(0x9F000000);
    }

    private void setChildParents(){
        childRL = new RelativeLayout(context);
        childRL.setId(getRandomId());
        // The card is centered on both axes and grows in height with its contents.
        LayoutParams params = new LayoutParams(WH.getW(50), WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(CENTER_HORIZONTAL);
        childRL.setLayoutParams(params);
        childRL.setBackgroundColor(0xFF333333);
        addView(childRL);
    }

    private void setTitle() {
        Title = new TextView(context);
        Title.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, WH.getH(8));
        Title.setLayoutParams(params);
        Title.setPadding(WH.getW(2), 0, 0, 0);
        Title.setText(context.getString(R.string.HCDVTitle));
        Title.setGravity(Gravity.CENTER_VERTICAL);
        Title.setTextSize(PX, WH.getTextSize(20));
        Title.setTextColor(0xFF55A8FF);
        childRL.addView(Title);

        LV_Title = new LineView(context);
        LV_Title.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, WH.getH(0.4));
        // The id must be set on Title before this rule refers to it.
        params1.addRule(BELOW, Title.getId());
        LV_Title.setLayoutParams(params1);
        childRL.addView(LV_Title);
    }
    private void setMsg() {
        LL_MSG = new LinearLayout(context);
        LL_MSG.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.addRule(BELOW, LV_Title.getId());
        LL_MSG.setLayoutParams(params);
        LL_MSG.setOrientation(LinearLayout.HORIZONTAL);
        childRL.addView(LL_MSG);

        Txt_MSG = new TextView(context);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.gravity = Gravity.CENTER_VERTICAL;
        Txt_MSG.setLayoutParams(Params);
        Txt_MSG.setText(context.getString(R.string.HCDVTxt_Msg));
        Txt_MSG.setTextSize(PX, WH.getTextSize(20));
        Txt_MSG.setTextColor(0xFFAAAAAA);
        LL_MSG.addView(Txt_MSG);

    }
    private void setBottomLine(){
        LV_Context = new LineView(context);
        LV_Context.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, WH.getH(0.3));
        // Tied to the message row, so a longer message pushes this divider and the buttons down.
        params1.addRule(BELOW, LL_MSG.getId());
        LV_Context.setLayoutParams(params1);
        LV_Context.setLineColor(0xFFAAAAAA);
        childRL.addView(LV_Context);
    }
    private void setButton() {
        LinearLayout linear = new LinearLayout(context);
        linear.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.addRule(BELOW, LV_Context.getId());
        linear.setLayoutParams(params);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        childRL.addView(linear);

        ConnectButton = new DialogSpecView(context);
        ConnectButton.setId(getRandomId());
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(MATCH_PARENT, WH.getH(9));
        // Equal weights in the horizontal row give both buttons half the width each.
        Params.weight = 1.0f;
        ConnectButton.setLayoutParams(Params);
        ConnectButton.setText(context.getString(R.string.RCDVConnectButton));
        // The literal 30 goes straight to DialogSpecView.setTextSize, without the PX conversion
        // used for the TextViews above.
        ConnectButton.setTextSize((int) 30);
        linear.addView(ConnectButton);

        CancelButton = new DialogSpecView(context);
        CancelButton.setId(getRandomId());
        LinearLayout.LayoutParams Params2 = new LinearLayout.LayoutParams(MATCH_PARENT, WH.getH(9));
        Params2.weight = 1.0f;
        CancelButton.setLayoutParams(Params2);
        CancelButton.setText(context.getString(R.string.RCDVCancelButton));
        CancelButton.setTextSize((int) 30);
        linear.addView(CancelButton);
    }


    public boolean isShowing() {
        return isShow;
    }

    public void show(){
        // Requires an Activity context for this cast. Calling it again while the view is still
        // attached throws IllegalStateException, because the view already has a parent.
        ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        vg.addView(this);
        isShow = true;
    }

    public void dismiss(){
        ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        // Removes the overlay from the same decor root that show() used and clears the flag.
        vg.removeView(this);
        isShow = false;
    }

    @Override
    public void onClick(View v) {
        // Fires only for clicks that reach the overlay; the buttons get their handlers from the
        // caller.
        dismiss();
    }

    public EditText getEdit_IP() {
        return Edit_IP;
    }

    public DialogSpecView getConnectButton() {
        return ConnectButton;
    }

    public DialogSpecView getCancelButton() {
        return CancelButton;
    }

}
