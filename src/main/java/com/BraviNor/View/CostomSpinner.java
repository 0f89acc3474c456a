/*
 * Stacks a Spinner and an ImageView in one RelativeLayout, both aligned to its right edge. The
 * image is added second, so it draws over the right part of the spinner. sw and sh size the
 * spinner and iw and ih size the image. Both views are public fields so callers can configure
 * them, for example by setting the spinner's adapter.
 */
package com.BraviNor.View;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.BraviNor.Activity.R;

public class CostomSpinner extends RelativeLayout {

	public Spinner spinner;
	public ImageView imageView;
	
	
	public CostomSpinner(Context context , int sw , int sh , int iw , int ih ) {
		super(context);
		spinner =  new Spinner(context);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(sw, sh);
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		spinner.setId((int)(Math.random()*1000000));
		spinner.setLayoutParams(p);
		imageView = new ImageView(context);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(iw, ih);
		p1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageView.setBackgroundResource(R.drawable.app_icon);
		imageView.setId((int)(Math.random()*1000000));
		imageView.setLayoutParams(p1);
		this.addView(spinner);
		this.addView(imageView);
	}
}
