package com.BraviNor.Module;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

/**
 * Screen sizes: widths and heights as a percent of the screen, and text sizes scaled with it.
 */
public class WH {

	public enum Typefaces {
		Type1, Type2, Type3
	}

	private int width, height;

	public WH(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	public int getW(double percent) {
		return (int) (width * percent / 100);
	}

	public int getH(double percent) {
		return (int) (height * percent / 100);
	}

	/**
	 * The smaller the logical size, the larger the text: 10 is a page title, 25 a field.
	 */
	public float getTextSize(int size) {
		return width / 4f / size;
	}

	public int getWidth() {
		return width;
	}

	public float getCW(int width, double percent) {
		return (float) (width * percent / 100);
	}

	public float getCH(int height, double percent) {
		return (float) (height * percent / 100);
	}

	public Typeface getTypeface(Typefaces type) {
		switch (type) {
		case Type1:
			return Typeface.SANS_SERIF;
		case Type2:
			return Typeface.DEFAULT_BOLD;
		default:
			return Typeface.DEFAULT;
		}
	}
}
