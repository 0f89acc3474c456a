/*
 * Lays out a horizontal row of three equal-width parts: a left image button, a middle column with
 * a name above a number, and a right image button. Each part's background comes from getBorder,
 * which paints either a flat color or a copy of a drawable resource and then draws edge bands,
 * skipping any edge whose color is 0. The name is fixed at construction, the number text starts
 * empty and the buttons get no listeners here; callers reach all of them through the getters.
 * setMidLayout must run before setRightBtn, because setRightBtn reads the Name view.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

public class JogItemView extends LinearLayout {
    private Context context;
    /**
     * These are local copies of the layout and unit constants, so the builders below can write
     * MATCH_PARENT and PX directly.
     */
    protected int MATCH_PARENT=LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT=LayoutParams.WRAP_CONTENT;
    protected int PX=TypedValue.COMPLEX_UNIT_PX;

    private WH displayScale;
    private Typeface typeface;
    private Button LeftBtn,RightBtn;
    private TextView Name,Number;
    private String NameData;

    public JogItemView(Context context,String name) {
        super(context);
        this.context=context;
        this.NameData=name;
        init();
    }

    private void init(){
        displayScale=new WH(context);

        setType();
        setParents();
        setLeftBtn();
        setMidLayout();
        setRightBtn();
    }




    private void setMidLayout(){
        LinearLayout MidLayout=new LinearLayout(context);

        // All three children have MATCH_PARENT width and weight 1, so the row's negative leftover
        // space is shared equally and each part ends up a third of the row. For a 300-pixel row,
        // each part is 300 minus 600/3, which is 100.
        LinearLayout.LayoutParams midlayoutParams=new LayoutParams(MATCH_PARENT,MATCH_PARENT);
        midlayoutParams.weight=1;
        MidLayout.setOrientation(VERTICAL);
        // Transparent fill with a 1-pixel black band on every edge, framing the middle column.
        MidLayout.setBackground(getBorder(false,Color.TRANSPARENT,1, Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
        MidLayout.setLayoutParams(midlayoutParams);

        Name=new TextView(context);
        Name.setId(getRandomId());
        // Name and Number both use MATCH_PARENT height with weight 1 inside the vertical column,
        // so each takes half of its height.
        LinearLayout.LayoutParams NameParams=new LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        NameParams.weight=1;
        Name.setLayoutParams(NameParams);
        Name.setGravity(Gravity.CENTER);
        Name.setTextSize(PX,displayScale.getTextSize(20));
        Name.setTextColor(Color.rgb(89,87,88));
        // NameData is the only text set at build time; Number stays empty until a caller sets it
        // through getNumber.
        Name.setText(NameData);
        Name.setTypeface(typeface);
        MidLayout.addView(Name);

        Number=new TextView(context);
        Number.setId(getRandomId());
        LinearLayout.LayoutParams NumberParams=new LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        NumberParams.weight=1;
        Number.setLayoutParams(NumberParams);
        Number.setGravity(Gravity.CENTER);
        Number.setTextSize(PX,displayScale.getTextSize(22));
        Number.setTextColor(Color.rgb(89,87,88));
        Number.setTypeface(typeface);
        MidLayout.addView(Number);

        addView(MidLayout);
    }

    private void setType(){
        typeface=((AppVarState)context.getApplicationContext()).getTypeface();
    }

    private void setParents(){
        // Color.TRANSPARENT is 0, so getBorder skips the left, top and right edges and draws only
        // a black line along the bottom.
        setBackground(getBorder(false,Color.TRANSPARENT,1, Color.TRANSPARENT,Color.TRANSPARENT,Color.TRANSPARENT,Color.BLACK));
       setOrientation(LinearLayout.HORIZONTAL);
    }

    private void setLeftBtn(){
        LeftBtn=new Button(context);
        LeftBtn.setId(getRandomId());
        LayoutParams layoutParams=new LayoutParams(MATCH_PARENT,MATCH_PARENT);
        layoutParams.weight=1;
        LeftBtn.setLayoutParams(layoutParams);
        // Here set is true, so the second argument is a drawable resource id. The bottom edge is
        // left off because its color is TRANSPARENT.
        LeftBtn.setBackground(getBorder(true,R.drawable.joint_left_unclick,1,Color.BLACK, Color.BLACK,Color.BLACK,Color.TRANSPARENT));
        addView(LeftBtn);
    }

    private void setRightBtn(){
        RightBtn=new Button(context);
        RightBtn.setId(getRandomId());
        LayoutParams layoutParams=new LayoutParams(MATCH_PARENT,MATCH_PARENT);
        layoutParams.weight=1;
        RightBtn.setLayoutParams(layoutParams);
        Name.setTextColor(Color.rgb(89,87,88));
        RightBtn.setBackground(getBorder(true,R.drawable.joint_right_unclick,1,Color.BLACK, Color.BLACK,Color.BLACK,Color.TRANSPARENT));
        addView(RightBtn);
    }

    /**
     * Works in the same two modes as the other border builders. It either copies a resource image
     * to a mutable ARGB_8888 bitmap so Canvas can draw on it, or fills a new bitmap of
     * displayScale.getW(20) by getH(20) with the color. Edges are drawn top, left, bottom, right.
     */
    public BitmapDrawable getBorder(boolean set, int BackGround, float borderW, int leftBorder, int topBorder, int rightBorder, int downBorder){

        Bitmap bitmap;
        Canvas canvas;
        Paint paint = new Paint();
        paint.setStrokeWidth(borderW);

        if(set){
            bitmap= BitmapFactory.decodeResource(context.getResources(),BackGround).copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(bitmap);
        }else{
            bitmap= Bitmap.createBitmap(displayScale.getW(20), displayScale.getH(20), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            paint.setColor(BackGround);

            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }

        for(int i=0;i<4;i++){
            switch(i){
                default:break;
                case 0:if(topBorder!=0){
                    paint.setColor(topBorder);
                    canvas.drawRect(0, 0, bitmap.getWidth() , borderW, paint);
                }
                    break;
                case 1:
                    if(leftBorder!=0){
                        paint.setColor(leftBorder);
                        canvas.drawRect(0, 0, borderW, bitmap.getHeight(), paint);
                    }
                    break;
                case 2:
                    if(downBorder!=0){
                        paint.setColor(downBorder);
                        canvas.drawRect(0, bitmap.getHeight()-borderW, bitmap.getWidth(), bitmap.getHeight(), paint);

                    }
                    break;
                case 3:
                    if(rightBorder!=0){
                        paint.setColor(rightBorder);
                        canvas.drawRect(bitmap.getWidth()-borderW, 0, bitmap.getWidth() , bitmap.getHeight() , paint);
                    }
                    break;
            }
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);

        return bitmapDrawable;
    }

    /**
     * Returns 0 to 999999 for use as view ids.
     */
    protected int getRandomId(){
        return (int)(Math.random()*1000000);
    }


    public TextView getName() {
        return Name;
    }

    public Button getLeftBtn(){
        return LeftBtn;
    }

    public Button getRightBtn(){
        return RightBtn;
    }

    public TextView getNumber() {
        return Number;
    }
}
