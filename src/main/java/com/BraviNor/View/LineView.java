/*
 * Draws one horizontal line across the view in LineColor, with a stroke as thick as the view is
 * tall, so the view is filled with that color.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.BraviNor.Module.WH;

public class LineView extends View {

    protected WH WH;
    private int LineColor=0xFF55A8FF;

    public LineView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WH=new WH(getContext());
        Paint paint = new Paint();
        paint.setStrokeWidth(getHeight());
        paint.setColor(LineColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawLine(0,getHeight()/2,getWidth(),getHeight()/2,paint);
    }

    /**
     * Calls invalidate so that onDraw runs again with the new color.
     */
    public void setLineColor(int color){
        this.LineColor=color;
        invalidate();
    }
}
