/*
 * Displays a dimmed full-screen overlay with a centered card holding a title, a divider, a label
 * beside a single-line text field, a lighter divider and one full-width button. Unlike the other
 * dialogs it extends RelativeLayout directly. It therefore keeps its own layout constants,
 * context, WH instance and id generator, and its constructor calls init() itself. init() builds
 * the views top to bottom, each placed BELOW the id of the previous one. show() and dismiss()
 * attach and detach it on the Activity's decor root. Clicks on the overlay do nothing, so it stays
 * until a caller dismisses it.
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
import com.BraviNor.Module.WH;
import com.BraviNor.View.DialogSpecView;
import com.BraviNor.View.LineView;

public class PermissionDialog extends RelativeLayout implements View.OnClickListener {

    /**
     * Instance copies of the framework constants, so the builders can use the short names
     * directly.
     */
    protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int PX = TypedValue.COMPLEX_UNIT_PX;
    protected Context context;
    protected WH WH;
    private RelativeLayout RL;
    private TextView Title;
    private EditText Edit_Password;
    private LineView LV_Title;
    private LineView LV_Context;

    private LinearLayout LL_Password;//password
    private TextView Txt_Password;//password

    private DialogSpecView DetermineButton;

    /**
     * Changed only by show() and dismiss().
     */
    private boolean isShow = false;

    public PermissionDialog(Context context) {
        super(context);
        // context and WH must be set before init(), because every builder reads both.
        this.context = context;
        WH = new WH(context);
        init();
    }

    private void init() {
        setParents();
        ChildParents();
        setTitle();
        setPassword();
        setBottomLine();
        setButton();
    }

    protected void setParents(){
        // The overlay sets its own full-size layout params, so it covers the whole decor root once
        // added.
        setLayoutParams      (new LayoutParams(MATCH_PARENT, MATCH_PARENT));
        setId                (getRandomId());
        // Registering the listener makes the backdrop clickable, so touches there are absorbed
        // rather than passed to the views underneath.
        setOnClickListener   (this);
        setBackgroundColor   (0x9F000000);
    }

    private void ChildParents(){
        RL = new RelativeLayout(context);
        RL.setId(getRandomId());
        // The card is centered on both axes, and its height follows the stacked contents.
        LayoutParams params = new LayoutParams(WH.getW(50), WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(CENTER_HORIZONTAL);
        RL.setLayoutParams(params);
        RL.setBackgroundColor(0xFF333333);
        addView(RL);
    }

    private void setTitle() {
        Title = new TextView(context);
        Title.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, WH.getH(8));
        Title.setLayoutParams(params);
        Title.setPadding(WH.getW(2), 0, 0, 0);
        Title.setText(context.getString(R.string.PermissionTitle));
        Title.setGravity(Gravity.CENTER_VERTICAL);
        Title.setTextSize(PX, WH.getTextSize(20));
        Title.setTextColor(0xFF55A8FF);
        RL.addView(Title);

        LV_Title = new LineView(context);
        LV_Title.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, WH.getH(0.4));
        // The title's id is set before this rule refers to it, which places the divider directly
        // under the title.
        params1.addRule(BELOW, Title.getId());
        LV_Title.setLayoutParams(params1);
        RL.addView(LV_Title);
    }

    private void setPassword() {
        LL_Password = new LinearLayout(context);
        LL_Password.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Placed under LV_Title, so setTitle must have run first.
        params.addRule(BELOW, LV_Title.getId());
        LL_Password.setLayoutParams(params);
        LL_Password.setOrientation(LinearLayout.HORIZONTAL);
        RL.addView(LL_Password);

        Txt_Password = new TextView(context);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.gravity = Gravity.CENTER_VERTICAL;
        Txt_Password.setLayoutParams(Params);
        Txt_Password.setText(R.string.PDVTxt_Password);
        Txt_Password.setTextSize(PX, WH.getTextSize(20));
        Txt_Password.setTextColor(0xFFAAAAAA);
        LL_Password.addView(Txt_Password);

        Edit_Password = new EditText(context);
        LinearLayout.LayoutParams Params2 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        Edit_Password.setLayoutParams(Params2);
        // Plain text input type, so characters are shown as typed rather than masked.
        Edit_Password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        // Caps the field at 15 characters, and the filter cuts longer typed or pasted input.
        Edit_Password.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
        Edit_Password.setHint(R.string.PDVHit_Password);
        // Starts empty so the hint is what shows first.
        Edit_Password.setText("");
        Edit_Password.setTextSize(PX, WH.getTextSize(20));
        Edit_Password.setTextColor(0xFFFFFFFF);
        // Single-line mode keeps the row height fixed, with no line breaks inside the field.
        Edit_Password.setSingleLine(true);
        LL_Password.addView(Edit_Password);
    }

    private void setBottomLine(){
        LV_Context = new LineView(context);
        LV_Context.setId(getRandomId());
        LayoutParams params1 = new LayoutParams(MATCH_PARENT, WH.getH(0.3));
        // Anchored to the password row, so setPassword must run before this.
        params1.addRule(BELOW, LL_Password.getId());
        LV_Context.setLayoutParams(params1);
        LV_Context.setLineColor(0xFFAAAAAA);
        RL.addView(LV_Context);
    }

    private void setButton() {
        LinearLayout linear = new LinearLayout(context);
        linear.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.addRule(BELOW, LV_Context.getId());
        linear.setLayoutParams(params);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        RL.addView(linear);

        DetermineButton = new DialogSpecView(context);
        DetermineButton.setId(getRandomId());
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(MATCH_PARENT, WH.getH(9));
        // With only one button in the row, weight 1 gives it the full width.
        Params.weight = 1.0f;
        DetermineButton.setLayoutParams(Params);
        DetermineButton.setText(context.getString(R.string.CDVConnectButton));
        DetermineButton.setTextSize((int) 10);
        linear.addView(DetermineButton);
    }

    public boolean isShowing() {
        return isShow;
    }

    public void show(){
        // The context must be an Activity or this cast throws. Adding while already attached
        // throws IllegalStateException, because the view already has a parent.
        ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        vg.addView(this);
        isShow = true;
    }

    public void dismiss(){
        ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        vg.removeView(this);
        isShow = false;
    }

    /**
     * The backdrop's clicks are consumed here without closing anything, so only an explicit
     * dismiss() removes the overlay.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Scales Math.random() to an int from 0 to 999999, e.g. 0.25 gives 250000. The BELOW rules
     * find their anchor siblings by these ids.
     */
    protected int getRandomId(){
        return (int) (Math.random() * 1000000);
    }

    /**
     * Callers read the entered text through this field, which holds at most 15 characters.
     */
    public EditText getEdit_Password() {
        return Edit_Password;
    }

    public DialogSpecView getDetermineButton() {
        return DetermineButton;
    }

}
