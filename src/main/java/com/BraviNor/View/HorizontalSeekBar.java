package com.BraviNor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

import com.BraviNor.Activity.R;

public class HorizontalSeekBar extends View implements Runnable {

	private Context context;

	private Bitmap bg; // background

	private Bitmap handler_on;

	private Bitmap handler_off;

	private int BarWidth; // Bar width

	private int BarHeight; // Bar height

	private int width; // View width

	private int height; // View height

	private boolean looping; // thread running flag

	private boolean pressed; // press flag

	private int leftLimit; // left frame limit

	private int rightLimit; // right frame limit

	private boolean firstLayout = true; // 是否是第一次載入

	private int first = 0;// 起始位置

	private int leftRim; // Bar left margin

	private int rightRim; // Bar right margin

	private int handlePos; // handler_bitmap的位置

	private int maxVal; // Maximum Value

	private int minVal; // Minimum value

	private int currentVal; // value

	private OnValueChangedListener valueChangeListener;

	public interface OnValueChangedListener { // event listener value to change
	public void VauleChanged(int val);
	}

	public HorizontalSeekBar(Context context) {
		super(context);

		this.context = context;

		maxVal = 100;
		minVal = 0;
		looping = true;
		pressed = false;
		currentVal = 0;

		BarWidth = -1; // Default param
		BarHeight = -1;

		first = 0;
		leftLimit = 0;
		rightLimit = 0;

		Bitmap bg1 = image(R.drawable.jog_speed_bar);

		handler_on = image(R.drawable.jog_speed_bar_button);
		handler_off = image(R.drawable.jog_speed_bar_button);

		height = bg1.getHeight();

		width = Math.max(handler_on.getWidth(), bg1.getWidth());


		// create a background
		bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		int[] bgpixels = new int[width * height + 1];
		// The background is padded to the wider of bar and handle, and each source row is written
		// centred in that width. For example, a 300-pixel bar under a 340-pixel handle is offset
		// 20 pixels. The stride is the padded width, so rows line up again in setPixels.
		bg1.getPixels(bgpixels, (width - bg1.getWidth()) / 2, width, 0, 0,
				bg1.getWidth(), bg1.getHeight());
		bg.setPixels(bgpixels, 0, width, 0, 0, width, height);

		new Thread(this).start();

	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {

		// Touch bounds and value mapping use these sizes, not the measured view size.
		width = params.width;
		height = params.height;

		super.setLayoutParams(params);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (!firstLayout)
			return;

		// This runs once. The handle is made square at the view height, which replaces anything
		// passed to setBarWH before the first layout; setFirst must also be called before this
		// point.
		BarWidth = getHeight();
		BarHeight = getHeight();

		// handlePos is the handle's centre, so half the handle width stays clear on each side.
		// With a 40-pixel-high view, the track runs from 20 to width - 20 before limits.
		leftRim = rightRim = BarWidth / 2;

		// move the handle to the start value
		handlePos = width - handler_on.getWidth() / 2;
		// Places the handle at the start value and notifies the listener if that differs from
		// currentVal.
		sethandlePos(first, true);

		firstLayout = false;
	}

	@Override
	public void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap handler;
		Bitmap bg1 = bg;

		if (pressed) {
			handler = handler_on;
		} else {
			handler = handler_off;
		}

		// Drawing starts from the handle's left edge, because handlePos is its centre.
		int left = handlePos - leftRim;

		Matrix matrix = new Matrix();
		Matrix matrix2 = new Matrix();

		// scale the background to the view size
		float scaleWidth = ((float) this.getWidth()) / bg1.getWidth();
		float scaleHeight = ((float) this.getHeight()) / bg1.getHeight();

		matrix.postScale(scaleWidth, scaleHeight);

		// scale the handle to the bar size
		matrix2.postScale((float) BarWidth / handler.getWidth(),
				(float) BarHeight / handler.getHeight());

		handler = Bitmap.createBitmap(handler, 0, 0, handler.getWidth(),
				handler.getHeight(), matrix2, true);

		//draw
		canvas.drawBitmap(bg1, matrix, paint);
		canvas.drawBitmap(handler, left, 0, paint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ok = false;
		// A down outside the bounds returns false, so no move events follow for that gesture.
		// ACTION_UP always returns false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ok = ProcTouchEvent_Down(event);
			pressed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			ok = ProcTouchEvent_Move(event);
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			break;
		}

		return ok;
	}

	@Override
	public void run() {
		// Redraws about every 10 ms until Destroy clears looping. Touch handling itself never
		// triggers a redraw.
		while (looping) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			postInvalidate();
		}
	}

	private Bitmap image(int id) {
		InputStream is = context.getResources().openRawResource(id);
		try {
			return BitmapFactory
					.decodeStream(
							is,
							null,
							getBitmapOptions(0));
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private BitmapFactory.Options getBitmapOptions(int SimpleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;

		// If set to true and if also set to true for isPurgeable, the
		// inputStream
		// will be able to be shared among multiple Bitmaps.
		options.inInputShareable = true;// 不推荐
		// A sample size of 0 decodes at full size, since values below 1 are treated as 1.
		options.inSampleSize = SimpleSize;
		return options;
	}

	// hands events
	private boolean ProcTouchEvent_Down(MotionEvent event) {
		boolean work;

		int x = (int) event.getX();
		int y = (int) event.getY();

		if (x <= width && x >= 0 && y >= 0 && y <= height) {
			int tempPos = x;

			if (tempPos > width - rightRim - rightLimit) {
				tempPos = width - rightRim - rightLimit;
			} else if (tempPos < leftRim + leftLimit) {
				tempPos = leftRim + leftLimit;
			}

			if (tempPos != handlePos) {
				handlePos = tempPos;
				CountValueAccd2HandlePos(handlePos);
			}

			work = true;
		} else {
			work = false;
		}

		return work;
	}

	// move events
	private boolean ProcTouchEvent_Move(MotionEvent event) {
		boolean work;

		int x = (int) event.getX();
		int y = (int) event.getY();

		if (x <= width && x >= 0 && y >= 0 && y <= height) {
			int tempPos = x;

			if (tempPos > width - rightRim - rightLimit) {
				tempPos = width - rightRim - rightLimit;
			} else if (tempPos < leftRim + leftLimit) {
				tempPos = leftRim + leftLimit;
			}

			if (tempPos != handlePos) {
				handlePos = tempPos;
				CountValueAccd2HandlePos(handlePos);
			}

			work = true;
		} else {
			work = false;
		}

		return work;
	}

	//Counting and position judgment
	private void CountValueAccd2HandlePos(int pos) {

		// Maps a handle centre to a value across the usable track. Example: width 400, rims 20, no
		// limits and range 0..100 give sc = 100 / 360; pos 200 gives (int)(180 * 0.2778) + 0 = 50.
		// The listener, if set, is told when currentVal changes.
		float sc = ((float) (maxVal - minVal))
				/ ((width - leftRim - rightRim) - leftLimit - rightLimit);

		int val = (int) ((pos - leftRim - leftLimit) * sc) + minVal;

		if (val != currentVal) {
			currentVal = val;
			if (valueChangeListener != null)
				valueChangeListener.VauleChanged(this.currentVal);
		}
	}

	//Move the handle to the given value, optionally notifying the listener
	public void sethandlePos(int value, boolean keep) {
		// This is the inverse of CountValueAccd2HandlePos. Value 50 on 0..100, with width 400 and
		// rims 20, gives 360 * 0.5 + 20 = 200. keep only decides whether the listener is told;
		// currentVal is updated whether or not a listener is set.
		float per = ((float) (value - minVal) / (maxVal - minVal));
		int range = width - leftRim - rightRim;
		handlePos = (int) ((range - leftLimit - rightLimit) * per + leftRim
				+ leftLimit);

		if (value != currentVal) {
			currentVal = value;
			if (keep && valueChangeListener != null) {
				valueChangeListener.VauleChanged(this.currentVal);
			}
		}
	}

	//Acquired value
	public int GetCurrentVal() {
		return currentVal;
	}

	//Maximum and minimum values must be set before setting value
	public void setMaxMin(int max, int min) {
		// Arguments may come in either order; the larger one becomes the maximum.
		if (max > min) {
			maxVal = max;
			minVal = min;
		} else {
			maxVal = min;
			minVal = max;
		}
	}

	// Set the width and height of the handle
	public void setBarWH(int width, int height) {
		BarWidth = width;
		BarHeight = height;
	}

	//Set Bar offset limit
	public void setBarLimit(int left, int right) {
		leftLimit = left;
		rightLimit = right;
	}

	//Set start value
	public void setFirst(int f) {
		first = f;
	}

	//Thread destruction
	public void Destroy() {
		looping = false;
	}

	//Set up the event listener
	public void setOnValueChangedListener(OnValueChangedListener listener) {
		// A null listener is ignored, so once set the listener cannot be cleared here.
		if (listener != null) {
			valueChangeListener = listener;
		}
	}
	/**
	 * Steps by one and never moves past maxVal or minVal. The change is reported if a listener is
	 * set.
	 */
	public void IncreaseVal() {
		if(currentVal < maxVal)
			sethandlePos(currentVal + 1, true);
	}

	public void DecreaseVal() {
		if(currentVal > minVal)
			sethandlePos(currentVal - 1, true);
	}

}
