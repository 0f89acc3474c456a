/*
 * Builds a full-screen overlay holding one centered, single-line text field and attaches it
 * directly to the hosting activity's window root instead of using a dialog. Callers create it,
 * call Show to add it and read the typed value through getVariable. The overlay removes itself
 * when its own background is clicked. The context passed in must be an Activity whose application
 * object is an AppVarState, since both are cast.
 */
package com.BraviNor.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

public class IF_ItemA_Dialog extends RelativeLayout implements View.OnClickListener{
    private Context context;
    private WH displayScale;

    private EditText editext;
    private Typeface typeface;

    public IF_ItemA_Dialog(Context context){
        super(context);
        this.context=context;
        displayScale=new WH(context);
        init();
    }

    private void init(){
        // setType runs first because the EditText built below reads the typeface field; swapping
        // the order would apply a null typeface.
        setType();
        setParents();

        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin=displayScale.getW(1);
        layoutParams.addRule(CENTER_IN_PARENT);
        editext=new EditText(context);
        editext.setBackgroundColor(Color.WHITE);
        editext.setHint("請輸入變數名稱");
        editext.setGravity(Gravity.CENTER);
        editext.setId(getRandomId());
        editext.setSingleLine(true);
        editext.setTypeface(typeface);
        // The size is given in raw pixels, so the value from displayScale.getTextSize is applied
        // with no further sp conversion.
        editext.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayScale.getTextSize(28));
        editext.setLayoutParams(layoutParams);
        addView(editext);
    }

    private void setType(){
        typeface=((AppVarState)context.getApplicationContext()).getTypeface();
    }

    protected void setParents() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT));
        setId(getRandomId());
        // Clicks that reach the overlay itself, rather than being taken by the text field, arrive
        // in onClick and dismiss it.
        setOnClickListener(this);
    }

    public IF_ItemA_Dialog Show(){
        final ViewGroup rootView = (ViewGroup)((Activity)context).getWindow().getDecorView().getRootView();
        rootView.addView(this);
        return this;
    }

    public void Dismiss(){
        final ViewGroup rootView = (ViewGroup)((Activity)context).getWindow().getDecorView().getRootView();
        rootView.removeView(this);
        System.gc();
    }

    //獲取使用ID
    protected int getRandomId(){
        return (int)(Math.random()*1000000);
    }

    @Override
    public void onClick(View v) {
        Dismiss();
    }

    public EditText getVariable(){
        return editext;
    }

}
