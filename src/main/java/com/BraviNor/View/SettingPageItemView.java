/*
 * Builds a settings tile: a fixed-size container with a white background and a black bottom line,
 * a centred text, a square icon on the left and a square check icon on the right. init creates the
 * scaler first, then loads the typeface, sets the container params and adds the children in a
 * fixed order. The icons get no drawable here, so they stay blank until a caller sets one through
 * getIcon or getCheckIcon. The isClick flag is stored separately from how the check icon looks.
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

public class SettingPageItemView extends RelativeLayout {

    // global
    private WH screenScaler;
    private Context context;

    public Typeface typefaces;

    // size
    int PX = 0;

    // parameter
    public TextView text;
    public View checkIcon;
    public View icon;
    public boolean isClick = false;


    public SettingPageItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init(){
        screenScaler = new WH(context);

        setType();
        setParents();
        setText();
        setIcon();
        setCheckIcon();
    }

    private void setType(){
        // The application object must be an AppVarState for this cast to succeed.
        typefaces = ((AppVarState)context.getApplicationContext()).getTypeface();
    }

    private void setParents(){
        LayoutParams params = new LayoutParams(screenScaler.getW(30.0),screenScaler.getH(12.0));
        this.setLayoutParams(params);
        // With left, top and right passed as 0, only the bottom strip is drawn, 3 pixels thick and
        // black.
        this.setBackground(getBorder(false,Color.WHITE,3,0,0,0,Color.BLACK));
    }

    private void setText(){
        text = new TextView(context);
        text.setId(getRandomId());

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        text.setLayoutParams(params);

        text.setId(getRandomId());
        text.setTextSize(PX,screenScaler.getTextSize(18));
        text.setTextColor(Color.rgb(89,87,88));
        text.setTypeface(typefaces);

        this.addView(text);
    }

    public void setCheckIcon(){
        checkIcon = new View(context);
        checkIcon.setId(getRandomId());

        // Both icons are squares whose side comes from the height value, and the check icon is
        // pinned to the right edge.
        LayoutParams params = new LayoutParams(screenScaler.getH(5.0),screenScaler.getH(5.0));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(0,screenScaler.getH(3.5),screenScaler.getW(3.0),0);
        checkIcon.setLayoutParams(params);

        this.addView(checkIcon);
    }

    public void setIcon(){
        icon = new View(context);
        icon.setId(getRandomId());

        LayoutParams params = new LayoutParams(screenScaler.getH(5.0),screenScaler.getH(5.0));
        params.setMargins(screenScaler.getW(5.0),screenScaler.getH(3.5),0,0);
        icon.setLayoutParams(params);

        this.addView(icon);
    }

    /**
     * If type is true, path is a drawable resource id, and the decoded bitmap is copied to a
     * mutable ARGB_8888 bitmap so the canvas can draw on it; if false, path is a colour that fills
     * a new bitmap. A side colour of 0 is skipped, so fully transparent black can never be used as
     * a border colour.
     */
    public BitmapDrawable getBorder(boolean type,int path,float tickness,int left,int top,int right,int buttom){
        Bitmap bitmap ;
        Canvas canvas ;

        Paint paint = new Paint();
        paint.setStrokeWidth(tickness);

        if (type) {
            // resource
            bitmap = BitmapFactory.decodeResource(context.getResources(),path).copy(Bitmap.Config.ARGB_8888,true);
            canvas = new Canvas(bitmap);

        } else {
            // color

            bitmap = Bitmap.createBitmap(screenScaler.getW(20.0), screenScaler.getH(20.0), Bitmap.Config.ARGB_8888);

            canvas = new Canvas(bitmap);

            paint.setColor(path);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }

        // Strips are drawn in the order top, left, bottom, right, so at the corners a later side
        // covers an earlier one. Each strip is tickness pixels deep: for a 200-pixel-tall bitmap
        // with tickness 3, the bottom strip spans y 197 to 200.
        for(int i=0;i<4;i++){
            switch (i){
                case 0:
                    if(top!=0) {
                        paint.setColor(top);
                        canvas.drawRect(0, 0, bitmap.getWidth(), tickness, paint);
                    }
                    break;
                case 1:
                    if(left!=0) {
                        paint.setColor(left);
                        canvas.drawRect(0, 0, tickness, bitmap.getHeight(), paint);
                    }
                    break;
                case 2:
                    if(buttom!=0) {
                        paint.setColor(buttom);
                        canvas.drawRect(0, bitmap.getHeight()-tickness, bitmap.getWidth(), bitmap.getHeight(), paint);
                    }
                    break;
                case 3:
                    if(right!=0) {
                        paint.setColor(right);
                        canvas.drawRect(bitmap.getWidth()-tickness, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                    }
                    break;
            }
        }



        // Passing the context's resources lets the drawable take its density from the display.
        BitmapDrawable bDraw = new BitmapDrawable(context.getResources(),bitmap);

        return  bDraw;
    }

    /**
     * Returns a value from 0 to 999999 for use as a view id.
     */
    private int getRandomId() {
        return (int) (Math.random() * 1000000);
    }

    public boolean getIsCheck(){
        return isClick;
    }

    /**
     * Only records the flag; nothing here changes checkIcon to match it.
     */
    public void setIsCheck(boolean State){
        isClick = State;
    }

    public TextView getText(){
        return text;
    }

    public View getIcon(){
        return icon;
    }

    public View getCheckIcon(){return checkIcon;}

}
