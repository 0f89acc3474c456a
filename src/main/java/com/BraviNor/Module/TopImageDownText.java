/*
 * A RelativeLayout that stacks an image above a centred white text label. setImage must run before
 * setText, because setText anchors the label BELOW the image's id and throws a
 * NullPointerException if imageView is still null. Each call builds and adds a new child, so
 * calling either method twice leaves the earlier view in the layout.
 */
package com.BraviNor.Module;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TopImageDownText extends RelativeLayout{

	private Context context;
	private WH sizer;
	private ImageView imageView;
	private TextView text;
	
	/**
	 * PX stays 0, which is TypedValue.COMPLEX_UNIT_PX, so setText applies sizer's text size as raw
	 * pixels.
	 */
	private int PX=0;
	
	public TopImageDownText(Context context) {
		super(context);
		this.context=context;
		sizer=new WH(context);
		init();
		
	}
	/**
	 * 
	 * 設定目前背景
	 * @param resource
	 * 
	 */
	public void setBackgroudn(int resource){
		this.setBackgroundResource(resource);
	}
	public void setImage(int resource,int with ,int height){
		
		imageView=new ImageView(context);
		imageView.setId(getRandomId());
		
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(with,height);
		params.topMargin=sizer.getW(1.0);
		params.bottomMargin=sizer.getW(1.0);
		
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageView.setBackgroundResource(resource);
	
		imageView.setLayoutParams(params);
		
		this.addView(imageView);
		
	}

	public void setText(String txt,int size){
		
		text=new TextView(context);
		text.setId(getRandomId());
		
		text.setText(txt);
		text.setTextSize(PX,sizer.getTextSize(size));
		text.setTextColor(Color.WHITE);
		
		LayoutParams params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	
		params.addRule(RelativeLayout.BELOW,imageView.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	
		text.setLayoutParams(params);
		this.addView(text);
		
	}
	
	private void init(){
	
		
	}

	protected int getRandomId(){
		// Math.random() in [0,1) times 1000000, truncated, gives an id from 0 to 999999; for
		// example 0.4321987 gives 432198.
		int ID=(int)(Math.random()*1000000);
		return ID;
	}
	
	public TextView getText(){
		return text;
	}
	
	public ImageView getImageView(){
		return imageView;
	}
	 
	
}
