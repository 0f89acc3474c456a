/*
 * Shows a full-screen dimmed overlay, built in code, that asks for one numeric value and produces
 * a "DI(value)" command line. The constructor runs init, which stacks the texts under the title
 * using id-based RelativeLayout rules, then adds the input field and two buttons. Show attaches
 * the overlay to the hosting Activity's root view and Dismiss removes it, updating isShow. onClick
 * reads the field through getCmdAPI and passes the formatted command to the DIDialogClick listener
 * set with setdialogonClick.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

/**
 * The overlay holds every view directly, with no inner panel.
 */
public class DIDialog extends RelativeLayout implements View.OnClickListener {

    private DIDialogClick dialogonClick;

    protected int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    protected int PX = TypedValue.COMPLEX_UNIT_PX;

    /**
     * Tracks only the Show and Dismiss calls made on this instance.
     */
    private boolean isShow = false;

    protected ViewGroup viewGroup;
    protected Context context;
    protected WH WH;

    private TextView title;

    private TextView introduction;
    private TextView cMD;
    private TextView item_A_Introduction;
    private EditText item_A_Value;

    private Button define;
    private Button cancel;

    private Typeface typeface;

    /**
     * The context must be an Activity, because Show and Dismiss cast it. Its application must be
     * an AppVarState, because setType casts it.
     */
    public DIDialog(Context context) {
        super(context);
        this.context = context;
        WH = new WH(this.context);
        init();
    }

    /**
     * Order matters. setIntroduction, setCMD and setItemA anchor to the title and to earlier rows,
     * and cancel anchors LEFT_OF define.
     */
    private void init() {
        setType();
        setParents();
        setTitle();
        setIntroduction();
        setCMD();
        setItemA();
        setBtn();
    }


    private void setType() {
        typeface = ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    protected void setParents() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Top padding pushes all content down from the top edge of the window.
        setPadding(0, WH.getH(10.0), 0, 0);
        setLayoutParams(params);
        setId(getRandomId());
        // Clicks on the overlay reach onClick but match neither button id. They are absorbed
        // instead of reaching the views behind it.
        setOnClickListener(this);
        setBackgroundColor(Color.BLACK);
        // Alpha 200 of 255, about 78%, is set on the color drawable just applied, giving
        // translucent black.
        getBackground().setAlpha(200);
    }

    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.topMargin = WH.getH(5.0);
        params.leftMargin = WH.getW(25.0);
        title.setLayoutParams(params);
        title.setTypeface(typeface);
        title.setText(context.getString(R.string.DIDialog_title));
        title.setTextSize(PX, WH.getTextSize(35));
        title.setTextColor(Color.WHITE);
        addView(title);
    }

    private void setIntroduction() {
        introduction = new TextView(context);
        introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Left edges line up with the title, and each row stacks BELOW the previous one.
        params.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        params.topMargin = WH.getH(3.0);
        introduction.setLayoutParams(params);
        introduction.setTypeface(typeface);
        introduction.setText(context.getString(R.string.DIDialog_introduction_down));
        introduction.setTextSize(PX, WH.getTextSize(30));
        introduction.setTextColor(Color.WHITE);
        addView(introduction);
    }

    private void setCMD() {
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
        params.addRule(RelativeLayout.BELOW, introduction.getId());
        params.topMargin = WH.getH(3.0);
        cMD.setLayoutParams(params);
        cMD.setTypeface(typeface);
        cMD.setText(context.getString(R.string.DIDialog_CMD));
        cMD.setTextSize(PX, WH.getTextSize(30));
        cMD.setTextColor(Color.WHITE);
        addView(cMD);
    }

    private void setItemA() {
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
        params.addRule(RelativeLayout.BELOW, cMD.getId());
        params.topMargin = WH.getH(1.0);
        item_A_Introduction.setLayoutParams(params);
        item_A_Introduction.setTypeface(typeface);
        item_A_Introduction.setText(context.getString(R.string.DIDialog_item_A));
        item_A_Introduction.setTextSize(PX, WH.getTextSize(30));
        item_A_Introduction.setTextColor(Color.WHITE);
        addView(item_A_Introduction);

        item_A_Value = new EditText(context);
        item_A_Value.setId(getRandomId());
        // Fixed width, with the height matched to the label through ALIGN_TOP and ALIGN_BOTTOM, so
        // the field sits on the label's row.
        LayoutParams params1 = new LayoutParams(WH.getW(7.0), WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
        params1.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
        params1.leftMargin = WH.getW(1.0);
        item_A_Value.setLayoutParams(params1);
        item_A_Value.setTypeface(typeface);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX, WH.getTextSize(30));
        item_A_Value.setTextColor(Color.RED);
        // Digits only, at most 15 characters by the LengthFilter.
        item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.CENTER);
        addView(item_A_Value);
    }


    private void setBtn() {
        define = new Button(context);
        define.setId(getRandomId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WH.getW(12.0), WH.getH(12.0));
        // Confirm sits at the bottom right. cancel is placed LEFT_OF it, so define must be created
        // first.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = WH.getW(1.0);
        params.bottomMargin = WH.getH(5.0);
        define.setLayoutParams(params);
        define.setPadding(0, 0, 0, 0);
        define.setText(context.getString(R.string.CDVConnectButton));
        // With no unit given, 25 is in scaled pixels, unlike the PX sizes used for the texts.
        define.setTextSize(25.0F);
        define.setTextColor(Color.WHITE);
        define.setOnClickListener(this);
        addView(define);

        cancel = new Button(context);
        cancel.setId(getRandomId());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(WH.getW(12.0), WH.getH(12.0));
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.addRule(RelativeLayout.LEFT_OF, define.getId());
        params1.rightMargin = WH.getW(1.0);
        params1.bottomMargin = WH.getH(5.0);
        cancel.setLayoutParams(params1);
        cancel.setPadding(0, 0, 0, 0);
        cancel.setText(context.getString(R.string.CDVCancelButton));
        cancel.setTextSize(25.0F);
        cancel.setTextColor(Color.WHITE);
        cancel.setOnClickListener(this);
        addView(cancel);
    }

    /**
     * Without a listener, confirm still closes the dialog but sends nothing.
     */
    public void setdialogonClick(DIDialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }

    public boolean isShowing() {
        return isShow;
    }

    public DIDialog Show() {
        // Requires an Activity context. Adding the overlay while it is already attached throws
        // IllegalStateException, so Dismiss must come before another Show.
        ViewGroup _viewGruop = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        _viewGruop.addView(this);
        isShow = true;
        return this;
    }

    public void Dismiss() {
        ViewGroup _viewGruop = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        _viewGruop.removeView(this);
        isShow = false;
        System.gc();
    }


    protected int getRandomId() {
        // Ids span 0 to 999999. The layout rules and the button checks in onClick depend on them.
        return (int) (Math.random() * 1000000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == define.getId()) {
            // Confirm always closes the dialog, but the listener fires only when it is set and the
            // field is non-empty. For example, 12 sends "DI(12)\n", while an empty field closes
            // the dialog without any callback.
            if (dialogonClick != null && !getCmdAPI().equals("")) {
                dialogonClick.onClick("DI(" + getCmdAPI() + ")" + "\n");
            }
            Dismiss();
        } else if (v.getId() == cancel.getId()) {
            Dismiss();
        }
    }

    /**
     * Returns the empty string when nothing is typed, which onClick reads as no input.
     */
    private String getCmdAPI() {
        if (!item_A_Value.getText().toString().equals(""))
            return item_A_Value.getText().toString();
        else
            return "";
    }

    /**
     * Callback that receives the whole command line, including its trailing newline.
     */
    public interface DIDialogClick {
        void onClick(String cmdAPI);
    }
}
