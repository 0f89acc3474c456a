/*
 * Shows a full-screen dark overlay with a title, an explanation and the command text, plus confirm
 * and cancel buttons. Confirm passes "Freeload()\n" to the registered callback, if any, and then
 * dismisses; cancel only dismisses. Show adds the overlay to the hosting activity's root view and
 * Dismiss removes it again. The constructor builds all views once through init(), whose steps run
 * in order because later labels align to the ids of earlier ones.
 */
package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

public class FREELOADDialog extends RelativeLayout implements View.OnClickListener{

	/**
	 Sends the Freeload() command.
	 **/
	protected ViewGroup viewGroup;
	protected Context context;
	protected WH displaySizer;
	protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT,
			WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT,PX = 0;	

	private Typeface typeface;

	private TextView title;
	private TextView introduction;
	private TextView cMD;


	private Button define;
	private Button cancel;

	private boolean isShow = false;

	private FREELOADDialogClick dialogonClick;
	public FREELOADDialog(Context context) {
		super(context);
		this.context = context;
		displaySizer = new WH(this.context);
		init();
	}


	private void init(){
		setType();
		setParents();
		setTitle();
		setIntroduction();
		setCMD();
		setBtn();
	}

	private void setType(){
		typeface = ((AppVarState)context.getApplicationContext()).getTypeface();
	}


	/**
	 * The overlay is its own click listener, so taps on the dark backdrop are consumed; they match
	 * neither button id in onClick and do nothing.
	 */
	protected void setParents(){
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		this.setPadding(0, displaySizer.getH(10.0), 0, 0);
		this.setLayoutParams(layoutParams);
		this.setId(getRandomId());
		this.setOnClickListener(this);
		this.setBackgroundColor(Color.BLACK);
		// Alpha 200 of 255 leaves the black backdrop about 78% opaque.
		this.getBackground().setAlpha(200);
	}

	private void setTitle(){
		title = new TextView(context);
		title.setId(getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.topMargin = displaySizer.getH(5.0);
		layoutParams.leftMargin = displaySizer.getW(25.0);
		title.setLayoutParams(layoutParams);
		title.setTypeface(typeface);
		title.setText(context.getString(R.string.FREELOADDialog_title));
		title.setTextSize(PX,displaySizer.getTextSize(35));
		title.setTextColor(Color.WHITE);
		this.addView(title);
	}
	private void setIntroduction(){
		introduction = new TextView(context);
		introduction.setId(getRandomId());

		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		// The introduction and command labels share the title's left edge, so moving the title
		// moves them too.
		layoutParams.addRule(ALIGN_LEFT, title.getId());
		layoutParams.addRule(BELOW, title.getId());
		layoutParams.topMargin = displaySizer.getH(3.0);
		introduction.setLayoutParams(layoutParams);
		introduction.setTypeface(typeface);
		introduction.setText(context.getString(R.string.FREELOADDialog_introduction_down));
		introduction.setTextSize(PX,displaySizer.getTextSize(30));
		introduction.setTextColor(Color.WHITE);
		this.addView(introduction);
	}

	private void setCMD(){
		cMD = new TextView(context);
		cMD.setId(getRandomId());

		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.addRule(ALIGN_LEFT, title.getId());
		layoutParams.addRule(BELOW, introduction.getId());
		layoutParams.topMargin = displaySizer.getH(3.0);
		cMD.setLayoutParams(layoutParams);
		cMD.setTypeface(typeface);
		cMD.setText(context.getString(R.string.FREELOADDialog_CMD));
		cMD.setTextSize(PX,displaySizer.getTextSize(30));
		cMD.setTextColor(Color.WHITE);
		this.addView(cMD);
	}
	private void setBtn(){

		define = new Button(context);
		define.setId(getRandomId());
		LayoutParams layoutParams = new LayoutParams(displaySizer.getW(12.0), displaySizer.getH(12.0));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = displaySizer.getW(1.0);
		layoutParams.bottomMargin = displaySizer.getH(5.0);			
		define.setLayoutParams(layoutParams);
		define.setPadding(0, 0, 0, 0);
		define.setText(context.getString(R.string.CDVConnectButton));
		// setTextSize(float) takes scaled pixels, unlike the labels, whose sizes use the PX unit
		// (0, meaning raw pixels).
		define.setTextSize(25f);
		define.setTextColor(Color.WHITE);
		define.setOnClickListener(this);
		this.addView(define);



		cancel = new Button(context);
		cancel.setId(getRandomId());
		LayoutParams layoutParams2 = new LayoutParams(displaySizer.getW(12.0), displaySizer.getH(12.0));
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Cancel sits just left of confirm, and both are pinned to the bottom edge.
		layoutParams2.addRule(RelativeLayout.LEFT_OF, define.getId());
		layoutParams2.rightMargin = displaySizer.getW(1.0);
		layoutParams2.bottomMargin = displaySizer.getH(5.0);						
		cancel.setLayoutParams(layoutParams2);
		cancel.setPadding(0, 0, 0, 0);
		cancel.setText(context.getString(R.string.CDVCancelButton));
		cancel.setTextSize(25f);
		cancel.setTextColor(Color.WHITE);
		cancel.setOnClickListener(this);
		this.addView(cancel);
	}

	public void setdialogonClick(FREELOADDialogClick dialogonClick) {
		this.dialogonClick = dialogonClick;
	}
	
	

	public boolean isShowing(){
		return isShow;
	}

	/**
	 * A second call while still attached makes addView throw, because the view already has a
	 * parent.
	 */
	public FREELOADDialog Show(){		
		Activity activity = (Activity)context;
		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		rootView.addView(this);	

		isShow = true;
		return this;
	}

	/**
	 * Unlike the servo dialog, no broadcast receiver needs releasing here; removing an unattached
	 * view does nothing.
	 */
	public void Dismiss(){
		Activity activity = (Activity)context;
		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		rootView.removeView(this);
		isShow = false;
		System.gc();
	}

	/**
	 * Truncates Math.random()*1000000 to an id from 0 to 999999, used by the BELOW, ALIGN_LEFT and
	 * LEFT_OF rules.
	 */
	protected int getRandomId(){
		return (int) (Math.random()*1000000);
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId()==define.getId()){
			// Dismisses even when no callback is registered, so confirm always closes the overlay.
			if(dialogonClick!=null)dialogonClick.onClick("Freeload()\n");	
			Dismiss();
		}else if(v.getId()==cancel.getId()){
			Dismiss();
		}
		
		
	}




	public interface FREELOADDialogClick {			
		public void onClick(String str);	
	}
}
