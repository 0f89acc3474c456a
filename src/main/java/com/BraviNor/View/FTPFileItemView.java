/*
 * Builds one file row for a list: a RelativeLayout on white holding a grey TextView with a thin
 * grey divider line below it. The text view gets a random id so the divider's BELOW rule can point
 * to it. The typeface from the AppVarState application object is loaded before the text view is
 * built. getTextView lets callers set the row's text later.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

public class FTPFileItemView extends RelativeLayout {

	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	protected int PX = TypedValue.COMPLEX_UNIT_PX;

	private TextView mTextView;
	private View line1;
	private WH screenMetrics;
	private Context context;
	//Type
	private Typeface typeface;

	public FTPFileItemView(Context context, String s) {
		super(context);
		this.context = context;
		this.screenMetrics = new WH(context);
		setType();
		setParents();
		setTextView(s);
	}

	public FTPFileItemView(Context context) {
		this(context,"");
	}
	private void setType(){
		// The application context must be an AppVarState, or this cast throws ClassCastException.
		typeface = ((AppVarState)context.getApplicationContext()).getTypeface();
	}
	private void setParents(){
		AbsListView.LayoutParams lp = new  AbsListView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		this.setLayoutParams(lp);
		this.setBackgroundColor(Color.WHITE);
	}
	private void setTextView(String s){
		mTextView = new TextView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// The top margin, the left margin and the left padding of getW(1.0) keep the text away
		// from the row edges.
		lp.topMargin = screenMetrics.getH(1.7);
		lp.leftMargin = screenMetrics.getW(1.0);
		mTextView.setLayoutParams(lp);
		mTextView.setPadding(screenMetrics.getW(1.0), 0, 0, 0);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setTextColor(Color.rgb(89, 87, 88));
		mTextView.setTextSize(PX, screenMetrics.getTextSize(25));
		mTextView.setTypeface(typeface);
		// The divider's RelativeLayout.BELOW rule reads this id when it is added, so the id must
		// be set before that rule.
		mTextView.setId(getRandomId());
		mTextView.setText(s);
		this.addView(mTextView);
		// divider line below the text
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(MATCH_PARENT, screenMetrics.getH(0.3));
		llp.addRule(RelativeLayout.BELOW,mTextView.getId());
		llp.topMargin =screenMetrics.getH(1.7);
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(llp);
		this.addView(line1);
	}
	
	/**
	 * Ids range from 0 to 999999, taken from Math.random.
	 */
	protected int getRandomId(){
		 return (int)(1000000*Math.random());
	}
	
	public TextView getTextView(){
		return mTextView;
	}
}
