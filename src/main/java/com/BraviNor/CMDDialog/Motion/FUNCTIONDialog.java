/*
 * A dimmed full-screen overlay that asks for one name and, on confirm, hands a generated function
 * block to a listener. The constructor builds the children in a fixed order, because each later
 * view anchors itself to the ids of views made before it through RelativeLayout rules. Show and
 * Dismiss attach this view to the Activity window's root view and detach it again, keeping the
 * isShow flag in step. The confirm button wraps the typed name in a function/end template, passes
 * it to the registered callback, then closes the overlay.
 */
package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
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

public class FUNCTIONDialog extends RelativeLayout implements View.OnClickListener {
    protected Context context;
    protected WH WH;
    protected ViewGroup viewGroup;
    /**
     * PX is passed as the unit argument of setTextSize(int, float), and 0 is
     * TypedValue.COMPLEX_UNIT_PX, so the WH text sizes are read as raw pixels.
     */
    protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT, WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT, PX = 0;
    private Typeface typeface;
    /**
     * Tracks only calls to Show and Dismiss, not whether the view is attached for any other
     * reason.
     */
    private boolean isShow = false;

    private FUNCTIONDialogClick dialogonClick;
    private Button define, cancel;

    private TextView title, introduction, cMD, item_A_Introduction;
    private EditText item_A_Value;

    /**
     * The context must be an Activity, because Show and Dismiss cast it, and its application
     * context must be an AppVarState, because setType casts it; otherwise a ClassCastException is
     * thrown.
     */
    public FUNCTIONDialog(Context context) {
        super(context);

        this.context = context;
        WH = new WH(context);

        init();
    }

    /**
     * setType runs first so the text views get the loaded typeface. setTitle, setIntroduction,
     * setCMD and setItemA must keep this order, since each reads the id of a view made by an
     * earlier step and would hit a null field otherwise.
     */
    private void init(){
        setType();
        setParents();
        setTitle();
        setIntroduction();
        setCMD();
        setItemA();
        setBtn();
    }

    private void setType(){
        typeface = ((AppVarState) context.getApplicationContext()).getTypeface();
    }
    protected void setParents() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);

        this.setPadding(0, WH.getH(10), 0, 0);
        this.setLayoutParams(params);
        this.setId(getRandomId());
        // Registering a listener makes the root clickable, so it consumes taps on the backdrop
        // instead of letting them reach views underneath.
        this.setOnClickListener(this);
        this.setBackgroundColor(Color.BLACK);
        // An alpha of 200 out of 255 leaves the black backdrop about 78% opaque.
        this.getBackground().setAlpha(200);
    }
    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.topMargin = WH.getH(5);
        params.leftMargin = WH.getW(25);
        title.setLayoutParams(params);
        title.setTypeface(typeface);
        title.setText(context.getString(R.string.FUNCTIONDialog_title));
        title.setTextSize(PX, WH.getTextSize(35));
        title.setTextColor(Color.WHITE);
        this.addView(title);

    }
    private void setIntroduction() {
        introduction = new TextView(context);
        introduction.setId(getRandomId());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Each text view aligns with the title's left edge and sits below the previous one, so the
        // labels form one left-aligned column.
        params.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        params.topMargin = WH.getH(3);
        introduction.setLayoutParams(params);
        introduction.setTypeface(typeface);
        introduction.setText(context.getString(R.string.FUNCTIONDialog_introduction));
        introduction.setTextSize(PX, WH.getTextSize(30));
        introduction.setTextColor(Color.WHITE);
        this.addView(introduction);

    }
    private void setCMD() {
        cMD = new TextView(context);
        cMD.setId(getRandomId());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
        params.addRule(RelativeLayout.BELOW, introduction.getId());
        params.topMargin = WH.getH(3);
        cMD.setLayoutParams(params);
        cMD.setTypeface(typeface);
        cMD.setText(context.getString(R.string.FUNCTIONDialog_CMD));
        cMD.setTextSize(PX, WH.getTextSize(30));
        cMD.setTextColor(Color.WHITE);
        this.addView(cMD);
    }
    private void setItemA() {
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
        params.addRule(RelativeLayout.BELOW, cMD.getId());
        // A smaller gap than the 3 used above keeps this label close to the command text.
        params.topMargin = WH.getH(1);
        item_A_Introduction.setLayoutParams(params);
        item_A_Introduction.setTypeface(typeface);
        item_A_Introduction.setText(context.getString(R.string.FUNCTIONDialog_item_A));
        item_A_Introduction.setTextSize(PX, WH.getTextSize(30));
        item_A_Introduction.setTextColor(Color.WHITE);
        this.addView(item_A_Introduction);


        item_A_Value = new EditText(context);
        item_A_Value.setId(getRandomId());

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                WH.getW(7), WRAP_CONTENT);
        // The field matches the label's top and bottom edges and sits just to its right, so it
        // reads as an inline blank with a fixed width of WH.getW(7).
        params1.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
        params1.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
        params1.leftMargin = WH.getW(1);
        item_A_Value.setLayoutParams(params1);
        item_A_Value.setTypeface(typeface);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX, WH.getTextSize(30));
        item_A_Value.setTextColor(Color.RED);
        // At most 15 characters can be typed, and single-line mode keeps a newline out of the
        // generated header.
        item_A_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.CENTER);
        this.addView(item_A_Value);
    }

    private void setBtn() {
        define = new Button(context);
        define.setId(getRandomId());

        // define is built before cancel because cancel's LEFT_OF rule needs define's id; define is
        // pinned to the bottom-right corner and cancel sits to its left.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                WH.getW(12), WH.getH(12));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = WH.getW(1);
        params.bottomMargin = WH.getH(5);
        define.setLayoutParams(params);
        define.setPadding(0, 0, 0, 0);
        define.setText(context.getString(R.string.CDVConnectButton));
        // The one-argument setTextSize uses scaled sp units, unlike the pixel sizes of the labels.
        define.setTextSize(25);
        define.setTextColor(Color.WHITE);
        define.setOnClickListener(this);
        this.addView(define);

        cancel = new Button(context);
        cancel.setId(getRandomId());

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                WH.getW(12), WH.getH(12));
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.addRule(RelativeLayout.LEFT_OF, define.getId());
        params1.rightMargin = WH.getW(1);
        params1.bottomMargin = WH.getH(5);
        cancel.setLayoutParams(params1);
        cancel.setPadding(0, 0, 0, 0);
        cancel.setText(context.getString(R.string.CDVCancelButton));
        cancel.setTextSize(25);
        cancel.setTextColor(Color.WHITE);
        cancel.setOnClickListener(this);
        this.addView(cancel);

    }
    public void setdialogonClick(FUNCTIONDialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }
    public boolean isShowing(){
        return isShow;
    }
    /**
     * Returns this so creation and display can chain. Check isShowing before calling again: adding
     * a view that already has a parent throws IllegalStateException.
     */
    public FUNCTIONDialog Show(){
        ((ViewGroup) ((Activity)context).getWindow().getDecorView()
                .getRootView()).
                addView(this);
        isShow = true;

        return this;
    }
    public void Dismiss(){
        ((ViewGroup) ((Activity)context).getWindow().getDecorView()
                .getRootView()).
                removeView(this);
        isShow = false;

        // System.gc is only a request to the runtime; it does not force a collection.
        System.gc();
    }
    protected int getRandomId(){
        return (int)(Math.random() * 1000000);
    }
    @Override
    public void onClick(View v) {
        // Buttons are told apart by comparing view ids rather than references.
        if(v.getId() == define.getId()){
            // The callback fires only when a listener is set and the field is not empty. Confirm
            // closes the overlay in either case.
            if(dialogonClick != null && !getCmdAPI().equals("")) {
                // Typing init produces "function\t\tinit ()\n\nend\n": a header line, one blank
                // body line, and a closing end line.
                dialogonClick.onClick(
                        "function\t\t"+
                                getCmdAPI() + " ()" + "\n" +"\n"+
                                "end" + "\n");
            }

            this.Dismiss();
        }else if(v.getId() == cancel.getId()){
            this.Dismiss();
        }
    }
    /**
     * Returns the field's current text, so an empty field gives "" and the result is never null.
     */
    private String getCmdAPI(){
        if(!item_A_Value.getText().toString().equals("")){
            return item_A_Value.getText().toString();
        }else{
            return "";
        }
    }
    /**
     * Receives the whole generated block as one string.
     */
    public interface FUNCTIONDialogClick {
        public void onClick(String cmd);
    }
}
