/*
 * Shows a dimmed overlay with a centred dark panel that stacks a title, a divider line, a message,
 * a second divider and a row of two equal-width buttons labelled from the Insert and Delete
 * strings. No click handlers are set on the buttons here; callers reach them through
 * getInsertButton and getDeleteButton, and can change the message through getMessageTV. show
 * attaches the overlay to the activity window's decor view, dismiss removes it, and a tap on the
 * overlay itself dismisses it.
 */
package com.BraviNor.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.DialogRelativeLayout;
import com.BraviNor.View.DialogSpecView;
import com.BraviNor.View.LineView;

/**
 * The context must be an Activity, because show and dismiss cast it to reach the window.
 */
public class RLDataDialogView extends DialogRelativeLayout implements OnClickListener{
	private RelativeLayout childRL;
	private TextView title, message;
	private DialogSpecView insertButton, deleteButton;
	private LineView titleLine, btnLine;
	private boolean isShow = false;
	
	public RLDataDialogView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Each later step places its views BELOW the id of a view built by the step before it
		// (title, titleLine, message, btnLine), so reordering these calls would read fields that
		// are still null.
		setParents();
		setChildParents();		
		setTitle();
		setMessage();
		setButton();
	}

	private void setParents() {		
		setId(this.getRandomId());
		setOnClickListener(this);
		setBackgroundColor(0x9F000000);
	}
	
	private void setChildParents() {		
		this.childRL = new RelativeLayout(context);
		this.childRL.setId(this.getRandomId());
		// Height wraps the content, so a longer message makes the panel taller while the width
		// stays fixed.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(this.WH.getW(35.0),RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.childRL.setLayoutParams(param);
		this.childRL.setBackgroundColor(0xff333333);
		this.addView(this.childRL);		
	}
	
	private void setTitle(){
		this.title = new TextView(context);
		this.title.setId(this.getRandomId());
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(this.MATCH_PARENT, this.WH.getH(8.0));
		this.title.setLayoutParams(param);
		this.title.setPadding(this.WH.getW(2.0), 0, 0, 0);
		this.title.setText(this.context.getString(R.string.MDVTitle));
		this.title.setGravity(Gravity.CENTER_VERTICAL);
		this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.WH.getTextSize(20));
		this.title.setTextColor(0xff55A8FF);
		this.childRL.addView(this.title);
		
		this.titleLine = new LineView(context);
		this.titleLine.setId(this.getRandomId());
		RelativeLayout.LayoutParams titleLineParam = new RelativeLayout.LayoutParams(MATCH_PARENT, this.WH.getH(0.4));
		titleLineParam.addRule(RelativeLayout.BELOW, this.title.getId());
		this.titleLine.setLayoutParams(titleLineParam);
		this.childRL.addView(titleLine);
	}
	private void setMessage(){
		this.message = new TextView(context);
		this.message.setId(this.getRandomId());
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(this.MATCH_PARENT, this.WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, this.titleLine.getId());
		this.message.setLayoutParams(param);
		this.message.setPadding(this.WH.getW(2.0), this.WH.getW(2.0), this.WH.getW(2.0), this.WH.getW(2.0));
		this.message.setText(this.context.getString(R.string.RL_Message));
		this.message.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.WH.getTextSize(20));
		this.message.setTextColor(Color.WHITE);
		this.childRL.addView(this.message);
		
		this.btnLine = new LineView(context);
		this.btnLine.setId(this.getRandomId());
		RelativeLayout.LayoutParams btnLineParam = new RelativeLayout.LayoutParams(MATCH_PARENT, this.WH.getH(0.4));
		btnLineParam.addRule(RelativeLayout.BELOW, this.message.getId());		
		this.btnLine.setLayoutParams(btnLineParam);
		this.childRL.addView(this.btnLine);		
	}
	private void setButton(){
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setId(this.getRandomId());
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, this.btnLine.getId());		
		buttonLayout.setLayoutParams(param);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.childRL.addView(buttonLayout);

		this.insertButton = new DialogSpecView(context);
		this.insertButton.setId(this.getRandomId());
		// Width -1 with weight 1 on both buttons splits the row equally between them.
		LinearLayout.LayoutParams sparam = new LinearLayout.LayoutParams(-1,WH.getH(9.0));
		sparam.weight = 1.0f;
		insertButton.setLayoutParams(sparam);
		insertButton.setText(context.getString(R.string.Insert));
		insertButton.setTextSize(30);
		buttonLayout.addView(insertButton);	
		
		
		this.deleteButton = new DialogSpecView(context);
		this.deleteButton.setId(this.getRandomId());
		LinearLayout.LayoutParams sparam2 = new LinearLayout.LayoutParams(-1,WH.getH(9.0));
		sparam2.weight = 1.0f;
		deleteButton.setLayoutParams(sparam2);
		deleteButton.setText(context.getString(R.string.Delete));
		deleteButton.setTextSize(30);
		buttonLayout.addView(deleteButton);
	}
	
	public boolean isShowing(){
		// Only mirrors the show and dismiss calls; it does not check whether the view is really
		// attached.
		return this.isShow;
	}
	public void show(){		
		// show must not be called while the overlay is attached, since addView throws when a view
		// already has a parent.
		ViewGroup rootView = (ViewGroup)((Activity)context).getWindow().getDecorView().getRootView();
		rootView.addView(this);		
		this.isShow = true;		
	}
	
	public void dismiss(){
		ViewGroup rootView = (ViewGroup)((Activity)context).getWindow().getDecorView().getRootView();
		rootView.removeView(this);
		this.isShow = false;
	}
	/**
	 * Registered in setParents, so a tap on the dim overlay closes the dialog.
	 */
	public void onClick(View arg0) {
		dismiss();
	}
	
	public TextView getMessageTV(){
		return this.message;
	}
	
	public DialogSpecView getInsertButton(){
		return this.insertButton;
	}
	public DialogSpecView getDeleteButton(){
		return this.deleteButton;
	}
}
