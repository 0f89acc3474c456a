/*
 * Makes a single list item: a LinearLayout holding one centred TextView with white text on a light
 * grey (200, 201, 202) background, in the typeface held by the AppVarState application object. The
 * constructor fetches the typeface before it builds the text view, so setTextView can apply it.
 * getTextView lets callers change the label later.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

public class CurrentRobotItemView extends LinearLayout {


	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	protected int PX = TypedValue.COMPLEX_UNIT_PX;

	private TextView mTextView;
	private Context context;
	private WH screenMetrics;
	//Type
	private Typeface typeface;

	public CurrentRobotItemView(Context context, String s) {
		super(context);
		this.context = context;
		this.screenMetrics = new WH(context);
		setType();
		setParents();
		setTextView(s);
	}

	public CurrentRobotItemView(Context context) {
		this(context,"");
	}
	/**
	 * The application context must be an AppVarState, or this cast throws ClassCastException.
	 */
	private void setType(){
		typeface = ((AppVarState)context.getApplicationContext()).getTypeface();
	}
	private void setParents(){
		// These are the layout params an AbsListView parent expects for its child views.
		AbsListView.LayoutParams lp = new  AbsListView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		this.setLayoutParams(lp);
	}
	private void setTextView(String s){
		mTextView = new TextView(context);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		mTextView.setLayoutParams(lp);
		
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.WHITE);
		
		// COMPLEX_UNIT_PX makes the value from screenMetrics.getTextSize(23) a raw pixel size, so
		// the TextView applies no density scaling to it.
		mTextView.setTextSize(PX, screenMetrics.getTextSize(23));
		mTextView.setBackgroundColor(Color.rgb(200, 201, 202));
		
		mTextView.setTypeface(typeface);
		
		mTextView.setText(s);
		this.addView(mTextView);
	}
	
	public TextView getTextView(){
		return mTextView;
	}
}
