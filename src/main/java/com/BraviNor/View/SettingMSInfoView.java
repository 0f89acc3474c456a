/*
 * Builds a row of two text views, with a label on the left and a value placed to its right, both
 * using the application's shared typeface and the same width; callers fill in their text through
 * getName and getValue.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

public class SettingMSInfoView extends RelativeLayout {

    // global
    private WH displaySizer;
    private Context context;

    private Typeface typeface;

    // size
    private int PX = 0;

    // Component
    private TextView name;
    private TextView value;

    public SettingMSInfoView(Context context) {
        super(context);

        this.context = context;
        displaySizer = new WH(context);
        // The application object must be an AppVarState; otherwise this cast throws.
        typeface = ((AppVarState)context.getApplicationContext()).getTypeface();

        init();
    }

    private void init(){

        // The order matters: the value view's layout rules refer to name's id, so name must exist
        // first.
        setTextView();
        setEditView();

    }

    private void setTextView(){

        // text
        name = new TextView(context);
        LayoutParams params = new LayoutParams(displaySizer.getW(13.0), LayoutParams.MATCH_PARENT);
        name.setGravity(Gravity.CENTER_VERTICAL);
        name.setLayoutParams(params);
        // PX is 0, which is TypedValue.COMPLEX_UNIT_PX, so the scaled size is applied as raw
        // pixels.
        name.setTextSize(PX,displaySizer.getTextSize(18));
        name.setId(getRandomId());
        name.setTypeface(typeface);

        this.addView(name);

    }

    private void setEditView(){

        // value
        value = new TextView(context);
        LayoutParams params = new LayoutParams(displaySizer.getW(13.0), LayoutParams.MATCH_PARENT);
        // The value sits to the right of the label and shares its bottom edge, and both fill the
        // row's height.
        params.addRule(RIGHT_OF,name.getId());
        params.addRule(ALIGN_BOTTOM,name.getId());
        value.setGravity(Gravity.CENTER_VERTICAL);
        value.setTextSize(PX,displaySizer.getTextSize(15));
        value.setLayoutParams(params);
        value.setId(getRandomId());
        value.setTypeface(typeface);

        this.addView(value);
    }

    protected int getRandomId() {
        return (int) (Math.random() * 1000000);
    }

    // return
    public TextView getName(){
        return name;
    }

    public TextView getValue(){
        return value;
    }

}
