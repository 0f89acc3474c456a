package com.BraviNor.Module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The base of the page layouts: a full-size RelativeLayout built by init().
 */
public abstract class MainParentLayout extends DialogRelativeLayout {

	public MainParentLayout(Context context) {
		super(context);
	}

	/**
	 * Page layouts hold the fragments, whose containers the activity finds by id across the whole
	 * window, so their ids are unique and lie above the 0 to 999999 that the other views draw.
	 */
	@Override
	protected int getRandomId() {
		return 1000000 + View.generateViewId();
	}

	protected RelativeLayout.LayoutParams getLayoutParams(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	/**
	 * The image, or a fill of that color when hasImage is false, with a strip of strokeWidth
	 * drawn on each side whose color is not 0, in the order top, left, bottom, right.
	 */
	public BitmapDrawable getBorder(boolean hasImage, int resource, float strokeWidth, int leftColor, int topColor, int rightColor, int bottomColor) {
		Paint paint = new Paint();
		Bitmap bitmap;
		if (hasImage) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resource).copy(Bitmap.Config.ARGB_8888, true);
		} else {
			bitmap = Bitmap.createBitmap(WH.getW(20.0), WH.getH(20.0), Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(resource);
		}
		Canvas canvas = new Canvas(bitmap);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] colors = { topColor, leftColor, bottomColor, rightColor };
		float[][] strips = { { 0, 0, w, strokeWidth }, { 0, 0, strokeWidth, h }, { 0, h - strokeWidth, w, h }, { w - strokeWidth, 0, w, h } };
		for (int i = 0; i < 4; i++) {
			if (colors[i] != 0) {
				paint.setColor(colors[i]);
				canvas.drawRect(strips[i][0], strips[i][1], strips[i][2], strips[i][3], paint);
			}
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
