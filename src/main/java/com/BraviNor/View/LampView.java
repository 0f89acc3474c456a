/*
 * Shows a colored rectangle of a given pixel size with a caption underneath, the pair acting as a
 * lamp whose color callers change through getLamp. The caption is aligned to the lamp's left and
 * right edges and centered between them, so its width follows the lamp's width. Text size, width
 * and height come straight from the constructor and are used as pixels.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

public class LampView extends RelativeLayout {
    private Context context;
    private int Size,W,H;
    protected int MATCH_PARENT=LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT=LayoutParams.WRAP_CONTENT;
    protected int PX= TypedValue.COMPLEX_UNIT_PX;
    private WH displayScale;
    private Typeface typeface;
    private View Lamp;
    private TextView NameTV;
    private String Name;

    public LampView(Context context, String name, int size, int w, int h) {
        super(context);
        this.context=context;
        this.Name=name;
        this.Size=size;
        this.W=w;
        this.H=h;
        init();
    }

    private void init(){
        displayScale=new WH(context);
        setType();
        setParents();
        setLamp();
        // setLamp must run before setName, since the caption's BELOW and ALIGN rules read Lamp's
        // id.
        setName();
    }
    private void setType(){
        typeface=((AppVarState)context.getApplicationContext()).getTypeface();
    }


    private void setParents(){
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    private void setLamp(){
        Lamp =new View(context);
        Lamp.setId(getRandomId());
        // W and H are used as exact pixel sizes and are not passed through displayScale.
        RelativeLayout.LayoutParams lampParams = new RelativeLayout.LayoutParams(W,H);
        Lamp.setLayoutParams(lampParams);
        Lamp.setBackgroundColor(Color.RED);
        this.addView(Lamp);
    }

    private void setName(){
        NameTV=new TextView(context);
        NameTV.setId(getRandomId());
        RelativeLayout.LayoutParams NameParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        NameParams.addRule(BELOW,Lamp.getId());
        NameParams.addRule(ALIGN_LEFT,Lamp.getId());
        NameParams.addRule(ALIGN_RIGHT,Lamp.getId());
        NameTV.setLayoutParams(NameParams);
        NameTV.setGravity(Gravity.CENTER_HORIZONTAL);
        NameTV.setTypeface(typeface);
        // Size is applied as pixels because PX is TypedValue.COMPLEX_UNIT_PX; a Size of 20 gives
        // 20-pixel text.
        NameTV.setTextSize(PX, Size);
        NameTV.setTextColor(Color.BLACK);
        NameTV.setText(Name);
        this.addView(NameTV);
    }



    /**
     * An id from 0 to 999999 lets the RelativeLayout rules in setName find the lamp.
     */
    protected int getRandomId(){
        return (int)(Math.random()*1000000);
    }

    public View getLamp() {
        return Lamp;
    }

    public TextView getNameTV() {
        return NameTV;
    }
}
