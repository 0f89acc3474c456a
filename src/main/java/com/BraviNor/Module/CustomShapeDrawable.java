/*
 * ShapeDrawable that paints its shape twice, first filled with one colour, then outlined with a
 * stroke of a given colour and width.
 */
package com.BraviNor.Module;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class CustomShapeDrawable extends ShapeDrawable {

	private final Paint fillpaint, strokepaint;

	public CustomShapeDrawable(Shape s, int color, int bordercolor,
			int borderwidth) {
		super(s);
		fillpaint = new Paint(this.getPaint());
		fillpaint.setColor(color);
		// Copies fillpaint so the stroke inherits the default paint settings before style, width
		// and colour are overridden.
		strokepaint = new Paint(fillpaint);
		strokepaint.setStyle(Paint.Style.STROKE);
		strokepaint.setStrokeWidth(borderwidth);
		strokepaint.setColor(bordercolor);
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		shape.draw(canvas, fillpaint);
		shape.draw(canvas, strokepaint);
	}

}
