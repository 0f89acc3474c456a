/*
 * Draws a white rectangular button with black edges, holding a small icon slot with a label to its
 * right, and keeps a checked flag that callers set and read. Its background is a bitmap painted by
 * getBorder, which fills a canvas and then draws up to four edge bands. getImageBorder draws the
 * same bands over a decoded image resource. The icon is added before the text because the text is
 * positioned relative to the icon's id. Callers fill in the icon and text through the public
 * fields or the getters.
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
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

public class InfoReSetButton extends RelativeLayout {
    private Context context;
    private WH displayScale;

    public Typeface typefaces;

    /**
     * PX is 0, the value of TypedValue.COMPLEX_UNIT_PX, so text sizes passed with it are read as
     * pixels.
     */
    int PX=0;

    public TextView text;
    public View icon;
    public View checkIcon;
    /**
     * Only stored and returned through getIsCheck and setIsCheck; nothing in this class changes it
     * on touch.
     */
    public boolean isClick=false;

    public InfoReSetButton(Context context) {
        super(context);
        this.context=context;
        init();
    }

    private void init(){
        displayScale=new WH(context);
        setType();
        setParents();
        // setIcon must run before setText, since the label's RIGHT_OF rule reads icon.getId().
        setIcon();
        setText();
    }

    private void setType(){
        typefaces=((AppVarState)context.getApplicationContext()).getTypeface();
    }

    private void setParents(){
        setLayoutParams(new LayoutParams(displayScale.getW(30),displayScale.getH(12)));
        // White fill with 3-pixel black bands on all four edges. Because set is false, the second
        // argument is a color, not a resource id.
        setBackground(getBorder(false,Color.WHITE,3,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
    }

    public void setIcon(){

        icon=new View(context);
        icon.setId(getRandomId());
        // The icon is square, with both sides taken from displayScale.getH(5), and its left margin
        // comes from displayScale.getW(2).
        LayoutParams layoutParams=new LayoutParams(displayScale.getH(5),displayScale.getH(5));
        layoutParams.setMargins(displayScale.getW(2),0,0,0);
        layoutParams.addRule(CENTER_VERTICAL);
        icon.setLayoutParams(layoutParams);

        addView(icon);
    }

    private void setText(){ //Text
        text =new TextView(context);
        text.setId(getRandomId());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(displayScale.getW(2),0,0,0);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(RIGHT_OF,icon.getId());
        text.setLayoutParams(layoutParams);

        text.setId(getRandomId());
        text.setTextSize(PX,displayScale.getTextSize(18));
        text.setTextColor(Color.rgb(89,87,88));
        text.setTypeface(typefaces);

        addView(text);
    }

    /**
     * If set is true, BackGround is a drawable resource id that is decoded and copied to a mutable
     * ARGB_8888 bitmap, since Canvas needs a mutable bitmap. Otherwise BackGround is a color
     * filled over a new bitmap sized displayScale.getW(20) by getH(20). A border color of 0, such
     * as Color.TRANSPARENT, skips that edge. Edges are drawn top, left, bottom, right, so later
     * bands overwrite the corners they share with earlier ones.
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
                        // The bottom band covers the last borderW rows: with height 40 and borderW
                        // 3 it spans y 37 to 40.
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
     * Uses the same edge drawing as getBorder, but always over a mutable copy of the image
     * resource imageID, so band widths are in that bitmap's pixels.
     */
    public BitmapDrawable getImageBorder(int imageID, float borderW, int leftBorder, int topBorder, int rightBorder, int downBorder){

        Bitmap bitmap;
        Canvas canvas;
        Paint paint = new Paint();
        paint.setStrokeWidth(borderW);

        bitmap=   BitmapFactory.decodeResource(context.getResources(),imageID).copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);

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

    private int getRandomId(){
        // Returns a value from 0 to 999999, used so RelativeLayout rules can refer to child views
        // by id.
        return (int)(Math.random()*1000000);
    }

    public boolean getIsCheck(){
        return isClick;
    }

    public void setIsCheck(boolean is){
        this.isClick=is;
    }

    public TextView getText() {
        return text;
    }

    public View  getIcon() {
        return icon;
    }

    public View getCheckIcon() {
        return checkIcon;
    }
}
