/*
 * Shows a dimmed full-screen overlay with a narrower centered card holding a title, a divider, a
 * padded message, a second divider and a row of two equal buttons. init() builds them in that
 * order, because each view is placed BELOW the id of the one created before it. The message starts
 * as a fixed string resource, and callers can replace it through getMessageTV(). show() and
 * dismiss() add and remove the overlay on the Activity's decor root and keep isShow current. A
 * click on the overlay closes it.
 */
package com.BraviNor.Dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.DialogRelativeLayout;
import com.BraviNor.View.DialogSpecView;
import com.BraviNor.View.LineView;

public class MessageDialogView extends DialogRelativeLayout implements View.OnClickListener {

    private RelativeLayout childRL;

    private TextView title;
    private LineView titleLine;

    private TextView message;
    private LineView btnLine;

    private DialogSpecView determineButton;
    private DialogSpecView cancelButton;

    /**
     * Set by show() and cleared by dismiss(); isShowing() returns it without checking the view
     * tree.
     */
    private boolean isShow = false;

    public MessageDialogView(Context context) {
        super(context);
    }

    /**
     * setMessage anchors under titleLine and setButton anchors under btnLine, so these builders
     * must run in this order.
     */
    @Override
    protected void init() {
        setParents();
        setChildParents();
        setTitle();
        setMessage();
        setButton();
    }

    private void setParents(){
        setId(getRandomId());
        // Makes the backdrop clickable, so a tap that reaches it dismisses the dialog through
        // onClick.
        setOnClickListener(this);
        setBackgroundColor(0x9F000000);
    }

    private void setChildParents(){
        childRL = new RelativeLayout(context);
        childRL.setId(getRandomId());
        // WH.getW(35) here against WH.getW(50) in the other dialogs gives this card a different
        // width, centered on both axes.
        LayoutParams params = new LayoutParams(WH.getW(35), WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(CENTER_HORIZONTAL);
        childRL.setLayoutParams(params);
        childRL.setBackgroundColor(0xFF333333);
        addView(childRL);
    }

    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, WH.getH(8));
        title.setLayoutParams(params);
        title.setPadding(WH.getW(2), 0, 0, 0);
        title.setText(context.getString(R.string.MDVTitle));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextSize(PX, WH.getTextSize(40));
        title.setTextColor(0xFF55A8FF);
        childRL.addView(title);

        titleLine = new LineView(context);
        titleLine.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, WH.getH(0.4));
        params1.addRule(BELOW, title.getId());
        titleLine.setLayoutParams(params1);
        childRL.addView(titleLine);
    }
    private void setMessage() {
        message = new TextView(context);
        message.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.addRule(BELOW, titleLine.getId());
        message.setLayoutParams(params);
        // Equal padding on all four sides keeps the message text off the card edges.
        message.setPadding(WH.getW(2), WH.getW(2), WH.getW(2), WH.getW(2));
        message.setText(context.getString(R.string.CDVTitle));
        message.setTextSize(PX, WH.getTextSize(30));
        message.setTextColor(0xFFFFFFFF);
        childRL.addView(message);

        btnLine = new LineView(context);
        btnLine.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, WH.getH(0.4));
        // This divider follows the message's id, so a longer message moves it and the buttons
        // below down.
        params1.addRule(BELOW, message.getId());
        btnLine.setLayoutParams(params1);
        childRL.addView(btnLine);
    }
    private void setButton() {
        LinearLayout linear = new LinearLayout(context);
        linear.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.addRule(BELOW, btnLine.getId());
        linear.setLayoutParams(params);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        childRL.addView(linear);

        determineButton = new DialogSpecView(context);
        determineButton.setId(getRandomId());
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(MATCH_PARENT, WH.getH(9));
        // Both buttons use weight 1 in a horizontal row, so each takes half the width.
        Params.weight = 1.0f;
        determineButton.setLayoutParams(Params);
        determineButton.setText(context.getString(R.string.CDVConnectButton));
        determineButton.setTextSize((int) 30);
        linear.addView(determineButton);

        cancelButton = new DialogSpecView(context);
        cancelButton.setId(getRandomId());
        LinearLayout.LayoutParams Params2 = new LinearLayout.LayoutParams(MATCH_PARENT, WH.getH(9));
        Params2.weight = 1.0f;
        cancelButton.setLayoutParams(Params2);
        cancelButton.setText(context.getString(R.string.CDVCancelButton));
        cancelButton.setTextSize((int) 30);
        linear.addView(cancelButton);
    }


    public boolean isShowing() {
        return isShow;
    }

    public void show(){
        // The context must be an Activity, or the cast throws. Adding while already attached
        // throws IllegalStateException, so check isShowing() before showing again.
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
        // Only the overlay is wired to this handler. The determine and cancel buttons need actions
        // set by the caller through their getters.
        dismiss();
    }

    /**
     * Returns the message TextView so callers can set their own text in place of the default
     * resource.
     */
    public TextView getMessageTV() {
        return message;
    }

    public DialogSpecView getDetermineButton() {
        return determineButton;
    }

    public DialogSpecView getCancelButton() {
        return cancelButton;
    }

}
