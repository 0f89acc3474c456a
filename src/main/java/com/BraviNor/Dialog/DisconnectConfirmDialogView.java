/*
 * Builds a full-screen dimmed overlay holding a centered card with a title, a divider, a message
 * row, a second lighter divider and a row of two equal buttons, all created in code. init() builds
 * the views top to bottom. Each step anchors its view BELOW the id set on the view made in the
 * step before, so the steps must run in that order. show() and dismiss() attach and detach the
 * overlay on the host Activity's decor root and keep isShow in step. A click on the overlay itself
 * dismisses it, while callers get the two buttons through getters to attach their own actions.
 */
package com.BraviNor.Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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

public class DisconnectConfirmDialogView extends DialogRelativeLayout implements View.OnClickListener {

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
     * Only show() and dismiss() change this flag, so it reflects attachment only while those two
     * methods are the sole way this view is added or removed.
     */
    private boolean isShow = false;

    public DisconnectConfirmDialogView(Context context) {
        super(context);
    }

    /**
     * Order matters: setMsg reads LV_Title's id, setBottomLine reads LL_MSG's id and setButton
     * reads LV_Context's id, so each step needs the one before it to have run.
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
        // Only the overlay gets this listener; a click that reaches it runs onClick and closes the
        // dialog.
        setOnClickListener(this);
        // ARGB with a partial alpha of 0x9F, so the content behind shows through darkened while
        // the overlay is attached.
        setBackgroundColor(0x9F000000);
    }

    private void setChildParents(){
        childRL = new RelativeLayout(context);
        childRL.setId(getRandomId());
        LayoutParams params = new LayoutParams(WH.getW(50), WRAP_CONTENT);
        // The two centering rules together put the card in the middle of the overlay, and its
        // height follows its contents.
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
        Title.setText(context.getString(R.string.DCDVTitle));
        Title.setGravity(Gravity.CENTER_VERTICAL);
        Title.setTextSize(PX, WH.getTextSize(10));
        Title.setTextColor(0xFF55A8FF);
        childRL.addView(Title);

        LV_Title = new LineView(context);
        LV_Title.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, WH.getH(0.4));
        // The divider is placed under the title by the title's id, which is why setId runs before
        // this rule is built.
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
        Txt_MSG.setText(context.getString(R.string.DCDVTxt_Msg));
        Txt_MSG.setTextSize(PX, WH.getTextSize(10));
        Txt_MSG.setTextColor(0xFFAAAAAA);
        LL_MSG.addView(Txt_MSG);

    }

    private void setBottomLine(){
        LV_Context = new LineView(context);
        LV_Context.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, WH.getH(0.3));
        // Anchored to the message row, so a longer message pushes this line and the button row
        // further down.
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
        // Both buttons carry weight 1 in a horizontal row, so they split its width evenly.
        Params.weight = 1.0f;
        ConnectButton.setLayoutParams(Params);
        ConnectButton.setText(context.getString(R.string.RCDVConnectButton));
        // The size goes through getNewTextSize. With the PX unit that returns the value truncated
        // to an int.
        ConnectButton.setTextSize(getNewTextSize(PX, WH.getTextSize(30)));
        linear.addView(ConnectButton);

        CancelButton = new DialogSpecView(context);
        CancelButton.setId(getRandomId());
        LinearLayout.LayoutParams Params2 = new LinearLayout.LayoutParams(MATCH_PARENT, WH.getH(9));
        Params2.weight = 1.0f;
        CancelButton.setLayoutParams(Params2);
        CancelButton.setText(context.getString(R.string.RCDVCancelButton));
        CancelButton.setTextSize(getNewTextSize(PX, WH.getTextSize(30)));
        linear.addView(CancelButton);
    }


    public boolean isShowing() {
        return isShow;
    }

    public void show(){
        // The context must be an Activity or this cast throws ClassCastException. Adding the view
        // while it already has a parent throws IllegalStateException, so callers check isShowing()
        // first.
        ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        vg.addView(this);
        isShow = true;
    }

    public void dismiss(){
        ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        vg.removeView(this);
        isShow = false;
    }

    @Override
    public void onClick(View v) {
        // Button clicks are not handled here; callers must set them through getConnectButton() and
        // getCancelButton().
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

    /**
     * Converts a value in the given unit to pixels using the display metrics, then truncates. For
     * PX the value passes through unchanged, e.g. 23.7 becomes 23, while units such as DIP scale
     * by screen density. If there is no context, system resources supply the metrics.
     */
    private int getNewTextSize(int unit, float value) {
        Context c = getContext();
        Resources r;
        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();
        return (int)TypedValue.applyDimension(unit, value, r.getDisplayMetrics());
    }
}
