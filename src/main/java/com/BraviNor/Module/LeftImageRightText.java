/*
 * RelativeLayout showing an image at the left edge and white text to its right, both centred
 * vertically. Views are created on demand, and setImage must run before setText because the text
 * is placed relative to the image's id.
 */
package com.BraviNor.Module;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LeftImageRightText extends RelativeLayout {
	private Context context;
	private WH WH;
	private ImageView imageView;
	private TextView text;
	/**
	 * 0 is the pixel unit code for setTextSize, so the helper's size is applied as raw pixels.
	 */
	private int PX = 0;

	public LeftImageRightText(Context context) {
		super(context);
		this.context = context;
		WH = new WH(context);
	}

	public void setBackgroudn(int Backgroudn) {
		setBackgroundResource(Backgroudn);
	}

	/**
	 * Each call adds a new ImageView; width and height are in pixels, and the left margin comes
	 * from WH.getW(3).
	 */
	public void setImage(int id, int width, int height) {
		imageView = new ImageView(context);
		imageView.setId(getRandomId());
		RelativeLayout.LayoutParams imageViewparams = new RelativeLayout.LayoutParams(
				width, height);
		imageViewparams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageViewparams.setMargins(WH.getW(3), 0, 0, 0);
		imageView.setBackgroundResource(id);
		imageView.setLayoutParams(imageViewparams);
		this.addView(imageView);
	}

	public void setText(String txt, int margintop, int size) {
		text = new TextView(context);
		text.setId(getRandomId());
		text.setText(txt);
		text.setTextSize(PX, WH.getTextSize(size));

		RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// imageView is null here unless setImage ran first.
		textparams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		textparams.addRule(RelativeLayout.CENTER_VERTICAL);
		textparams.setMargins(WH.getW(3), margintop, 0, 0);
		text.setTextColor(Color.WHITE);
		text.setLayoutParams(textparams);
		this.addView(text);
	}

	/**
	 * Ids are drawn from 0 to 999999.
	 */
	protected int getRandomId() {
		return (int) (Math.random() * 1000000);
	}

	/**
	 * Null until setText has been called.
	 */
	public TextView getText() {
		return text;
	}

	public ImageView getImageView() {
		return imageView;
	}

}
