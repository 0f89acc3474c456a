/*
 * A Button that shows clickImage while pressed and unClcikImage otherwise, and calls an
 * OnFeedBackButtonClick when a press is released inside its bounds. It is its own touch listener
 * and returns false on every path, so the Button's own touch handling still runs after each event.
 */
package com.BraviNor.View;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class FeedBackButton extends Button implements View.OnTouchListener {

	public boolean buttonIsDown = false;
	private int clickImage,unClcikImage;
	private OnFeedBackButtonClick mFeedBackButtonClick;
	public FeedBackButton(Context context,int clickImage,int unClcikImage) {
		super(context);
		this.clickImage = clickImage;
		this.unClcikImage = unClcikImage;
		setBackgroundResource(unClcikImage);
		setOnTouchListener(this);
	}
	public void setOnFeedBackButtonClick(OnFeedBackButtonClick f){
		mFeedBackButtonClick = f;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: //draw press
			setBackgroundResource(clickImage);
			break;
		case MotionEvent.ACTION_MOVE: //draw over press
			// Leaving the bounds during a move restores the unpressed image; moving back in does
			// not bring the pressed image back.
			float xp = event.getX();
			float yp = event.getY();
			// restore origin view
	        if(xp >= v.getWidth() 
	        		|| xp <= 0 
	        		|| yp >= v.getHeight() 
	        		|| yp <= 0){
	        	setBackgroundResource(unClcikImage);
	        }
			break;
		case MotionEvent.ACTION_UP://draw normal
			setBackgroundResource(unClcikImage);
			// The checks use >= and <=, so a release exactly on an edge, such as an x of 0, counts
			// as outside and fires no click.
			float x = event.getX();
			float y = event.getY();
			// released outside the button: no click
	        if(x >= v.getWidth() 
	        		|| x <= 0 
	        		|| y >= v.getHeight() 
	        		|| y <= 0){
	        	return false;
	        }
	    	setBackgroundResource(unClcikImage);
	        // This is called without a null check, so setOnFeedBackButtonClick must run before any
	        // press that is released inside.
	        mFeedBackButtonClick.onClick(v);
			break;
		case MotionEvent.ACTION_CANCEL://draw normal
			setBackgroundResource(unClcikImage);
			break;
		default:
			break;
		}
		return false;
	}
	public interface OnFeedBackButtonClick {
		void onClick(View v);
	}
}
