/*
 * Shows a full-screen translucent overlay that asks for a servo number and, on confirm, passes the
 * text "ExtMotorServoOn(n)\n" to a registered callback. The constructor builds the whole view tree
 * once through init(), whose steps run in a fixed order because later views place themselves
 * relative to the ids of earlier ones. Show attaches the overlay to the hosting activity's root
 * view and Dismiss removes it, first unregistering the points broadcast receiver if one is set.
 * onClick accepts only values from 1 to 6; empty or out-of-range input raises a toast and leaves
 * the overlay open.
 */
package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Dialog.PointsSelectDialogView;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.WH;
import com.BraviNor.View.FeedBackButton;

import java.math.BigInteger;
import java.util.ArrayList;

public class ExtMotorServoOnDialog  extends RelativeLayout  implements FeedBackButton.OnFeedBackButtonClick,View.OnClickListener{
	/**

	 ExtMotorServoOn( servo No)
	  servo No: 1～6
	 **/

	protected ViewGroup viewGroup;
	protected Context context;
	protected WH displaySizer;
	protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT,
			WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT,PX = 0;	

	/**
	 * Point records taken from the hosting MainActivity; setName scans their Name fields for ones
	 * already in use.
	 */
	private ArrayList<PointData> localArrayList;


	private Typeface type1;
	private Typeface type2;
	private Typeface type3;
	/**
	 * White column on the left of rel1; rel2 is laid out RIGHT_OF its id, so it must exist before
	 * setRel2 runs.
	 */
	View v;

	private RelativeLayout background;
	private RelativeLayout rel1;
	private RelativeLayout rel2;
	private RelativeLayout rel3;		

	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	private View line6;		

	private TextView title;
	private TextView introductionUp;
	private TextView introductionDown;
	private TextView commandType;
	private TextView cMD;

	private TextView item_A_Introduction;
	private TextView item_A_Value;
	private TextView item_A_Unit;


	private LeftImageRightText define;
	private LeftImageRightText cancel;

	private PointsSelectDialogView dialogView;
	/**
	 * Unregistered and set back to null in Dismiss when non-null.
	 */
	private BroadcastReceiverCenter PointsBroadcast;

	private boolean isShow = false;	

	private ExtMotorServoOnDialogClick dialogonClick;		
	public ExtMotorServoOnDialog(Context context) {
		super(context);
		this.context = context;	
		displaySizer = new WH(this.context);
		// The context must be a MainActivity, or this cast throws ClassCastException; Show and
		// Dismiss also cast it to Activity.
		localArrayList = ((MainActivity)context).getLocalArray();
		init();
	}


	
	/**
	 * Order matters: setRel2 needs v and title ids, setCMD needs line1, setItemA needs line2 and
	 * rel2, and setBtn needs rel3.
	 */
	private void init(){

		setBg();
		setType();
		setParents();

		setTitle();
		setRel1();
		setRel2();
		setIntroductionUp();
		setCMD();
		setRel3();
		setItemA();
		setBtn();



	}

	/**設置背景**/
	private void setBg(){
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);			
		// Alpha 153 of 255 gives roughly 60% opacity, so the screen underneath stays faintly
		// visible.
		this.setBackgroundColor(Color.argb(153, 220, 220, 220));
		this.setLayoutParams(layoutParams);
		// Setting any click listener, even null, makes the view clickable, so taps on the backdrop
		// are consumed here instead of reaching views underneath.
		this.setOnClickListener(null);
	}

	private void setType(){
		type1 = ((AppVarState)context.getApplicationContext()).getTypeface();
		type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		type3 = ((AppVarState)context.getApplicationContext()).getTypeface();								
	}


	protected void setParents(){


		LayoutParams parentsLayoutParams = new LayoutParams(displaySizer.getW(55.0), displaySizer.getH(65.0));			
		background = new RelativeLayout(context);
		background.setPadding(displaySizer.getW(0.1),displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1));
		parentsLayoutParams.leftMargin = displaySizer.getW(17.0);
		parentsLayoutParams.topMargin = displaySizer.getH(23.2);
		background.setLayoutParams(parentsLayoutParams);
		background.setId(getRandomId());
		// Clicks on the box itself match neither button id in onClick, so they are consumed
		// without any action.
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		this.addView(background);

	}

	private void setTitle(){
		title = new TextView(context);
		title.setId(getRandomId());

		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, displaySizer.getH(7.0));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title.setLayoutParams(layoutParams);

		title.setGravity(Gravity.CENTER);
		title.setText(context.getString(R.string.MXTMOTORSERVOONDialog_title));
		title.setTextSize(PX,displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89, 87, 88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		background.addView(title);

	}

	private void setRel1(){
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, displaySizer.getH(50.0));
		layoutParams.addRule(RelativeLayout.BELOW, title.getId());			
		rel1 = new RelativeLayout(context);			
		rel1.setId(getRandomId());
		rel1.setLayoutParams(layoutParams);
		background.addView(rel1);

		LayoutParams p = new LayoutParams(displaySizer.getW(20.0), MATCH_PARENT);				
		p.topMargin = displaySizer.getW(0.1);
		v = new View(context);
		v.setId(getRandomId());
		v.setBackgroundColor(Color.WHITE);
		v.setLayoutParams(p);
		rel1.addView(v);
	}
	private void setRel2(){
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		layoutParams.leftMargin = displaySizer.getW(0.1);
		layoutParams.topMargin = displaySizer.getW(0.1);
		// Sits beside the white column v, which forms a border strip on the left of the content
		// area.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, v.getId());	
		layoutParams.addRule(RelativeLayout.BELOW, title.getId());				
		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(layoutParams);
		rel1.addView(rel2);
	}
	private void setIntroductionUp(){
		introductionUp = new TextView(context);
		introductionUp.setId(getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.leftMargin = displaySizer.getH(3.0);
		layoutParams.topMargin = displaySizer.getH(1.2);
		introductionUp.setLayoutParams(layoutParams);
		introductionUp.setTypeface(type3);
		introductionUp.setText(context.getString(R.string.RMXTMOTORSERVOONDialog_introduction_down));
		introductionUp.setTextSize(PX,displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(introductionUp);
		LayoutParams p = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		p.topMargin = displaySizer.getH(1.2);
		p.addRule(RelativeLayout.BELOW, introductionUp.getId());
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(p);
		rel2.addView(line1);			
	}
	private void setCMD(){
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.leftMargin = displaySizer.getH(3.0);				
		layoutParams.addRule(RelativeLayout.BELOW, line1.getId());
		layoutParams.topMargin = displaySizer.getH(1.2);
		cMD.setLayoutParams(layoutParams);
		cMD.setTypeface(type3);
		cMD.setText(context.getString(R.string.RMXTMOTORSERVOONDialog_CMD));
		cMD.setTextSize(PX,displaySizer.getTextSize(25));
		cMD.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(cMD);
		LayoutParams p = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		p.topMargin = displaySizer.getH(1.2);
		p.addRule(RelativeLayout.BELOW, cMD.getId());
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(p);
		rel2.addView(line2);			
	}

	private void setRel3(){
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, rel1.getId());				
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(layoutParams);
		background.addView(rel3);
	}

	private void setItemA(){
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.leftMargin = displaySizer.getH(3.0);				
		layoutParams.addRule(RelativeLayout.BELOW, line2.getId());
		layoutParams.topMargin = displaySizer.getH(1.2);
		item_A_Introduction.setLayoutParams(layoutParams);
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(context.getString(R.string.RMXTMOTORSERVOONDialog_item_A));
		item_A_Introduction.setTextSize(PX,displaySizer.getTextSize(25));
		item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Introduction);

		// Stored in a TextView field, but created as an EditText so the user can type the servo
		// number.
		item_A_Value = new EditText(context);
		item_A_Value.setId(getRandomId());
		LayoutParams layoutParams2 = new LayoutParams(displaySizer.getW(7.0), WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
		layoutParams2.leftMargin = displaySizer.getW(1.0);				
		item_A_Value.setLayoutParams(layoutParams2);
		item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX,displaySizer.getTextSize(25));
		item_A_Value.setTextColor(Color.rgb(0, 123, 186));		
		item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);	
		// A 15-character limit keeps any digit-only entry within Long's range, so Long.valueOf in
		// onClick receives at most 999999999999999.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(15);
		item_A_Value.setFilters(FilterArray);
		item_A_Value.setSingleLine(true);
		item_A_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_A_Value);

		item_A_Unit = new TextView(context);
		item_A_Unit.setId(getRandomId());
		LayoutParams layoutParams3 = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams3.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		layoutParams3.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
		layoutParams3.addRule(RelativeLayout.RIGHT_OF, item_A_Value.getId());
		layoutParams3.leftMargin = displaySizer.getW(1.0);			
		item_A_Unit.setLayoutParams(layoutParams3);
		item_A_Unit.setTypeface(type3);
		item_A_Unit.setTextSize(PX,displaySizer.getTextSize(25));
		item_A_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Unit);
		
		
		LayoutParams p = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		p.topMargin = displaySizer.getH(1.2);
		p.addRule(RelativeLayout.BELOW, item_A_Unit.getId());
		line5 = new View(context);
		line5.setBackgroundColor(Color.GRAY);
		line5.setId(getRandomId());
		line5.setLayoutParams(p);
		rel2.addView(line5);	
		
	}

	/**
	 * The confirm button is pinned to the right edge and cancel sits to the right of v; a filler
	 * bar then stretches between them.
	 */
	private void setBtn(){

		define = new LeftImageRightText(context);
		define.setId(getRandomId());		
		LayoutParams layoutParamsR = new LayoutParams(displaySizer.getW(15.0), MATCH_PARENT);
		layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsR.topMargin = displaySizer.getW(0.1);		
		define.setLayoutParams(layoutParamsR);
		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1.0), 18);
		define.setOnClickListener(this);	
		rel3.addView(define);

		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());		
		LayoutParams layoutParamsL = new LayoutParams(displaySizer.getW(15.0), MATCH_PARENT);
		layoutParamsL.addRule(RelativeLayout.RIGHT_OF, v.getId());
		layoutParamsL.topMargin = displaySizer.getW(0.1);				
		cancel.setLayoutParams(layoutParamsL);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1.0), 18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);
		
		LayoutParams p = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		p.topMargin = displaySizer.getW(0.1);
		p.leftMargin = displaySizer.getW(0.1);
		p.rightMargin = displaySizer.getW(0.1);
		// LEFT_OF define and RIGHT_OF cancel make this bar fill whatever width the two buttons
		// leave between them.
		p.addRule(RelativeLayout.LEFT_OF, define.getId());
		p.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
		View view = new View(context);
		view.setLayoutParams(p);
		view.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(view);
	}
	
	/**
	 * Finds the smallest a from 1 upward for which no point is named "RZ"+a, restarting the scan
	 * after each hit; with names RZ1 and RZ2 present the field becomes "RZ3".
	 */
	private void setName(){
		boolean b = true;
		int a = 1;
		while (b) {
			b = false;
			for (int i = 0; i < localArrayList.size(); i++) {
				if (localArrayList.get(i).Name.equals("RZ" + a)) {
					a = a + 1;
					b = true;
					break;
				}
			}
		}
		item_A_Value.setText("RZ" + a);
	}
	public void setDialogonClick(ExtMotorServoOnDialogClick dialogonClick) {
		this.dialogonClick = dialogonClick;
	}
	
	/**
	 * Set to true only after a valid value has been sent, so the confirm branch dismisses the
	 * overlay only on success.
	 */
	private boolean PointsTag = false;		
	/**
	 * checkDismiss dismisses only when all five flags are true; any false flag returns early.
	 */
	private boolean[] checkData = { false, false, false, false,false };
	private void checkDismiss() {
		for(int i=0;i<checkData.length;i++){
			if(!checkData[i])return;
		}
		Dismiss();
	}	

	public boolean isShowing(){
		return isShow;
	}

	/**
	 * Adds this overlay to the activity's root view; calling it again while already attached makes
	 * addView throw, because the view already has a parent.
	 */
	public ExtMotorServoOnDialog Show(){		
		Activity activity = (Activity)context;
		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		rootView.addView(this);	
		isShow = true;

		return this;
	}

	/**
	 * Removing a view that is not attached does nothing, so a second call only resets isShow;
	 * System.gc only requests a collection.
	 */
	public void Dismiss(){
		if(PointsBroadcast!=null){
			PointsBroadcast.unRegister();
			PointsBroadcast = null;
		}	

		Activity activity = (Activity)context;
		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		rootView.removeView(this);
		isShow = false;
		System.gc();
	}

	/**
	 * Truncates Math.random()*1000000 to an id from 0 to 999999; RelativeLayout rules such as
	 * BELOW and RIGHT_OF find siblings by these ids.
	 */
	protected int getRandomId(){
		return (int) (Math.random()*1000000);
	}

	@Override
	public void onClick(View v) {



		// Buttons are told apart by comparing view ids, since this one listener serves both
		// buttons and the background box.
		if(v.getId()==define.getId()){
			// With no callback registered, confirm does nothing: PointsTag stays false and the
			// overlay remains open.
			if(dialogonClick!=null){
				if(!item_A_Value.getText().toString().equals("")){
					// Accepts 1 to 6 only: "3" sends "ExtMotorServoOn(3)\n", while "0" or "7"
					// shows the error toast.
					if(Long.valueOf(item_A_Value.getText().toString())<7 && Long.valueOf(item_A_Value.getText().toString())>0){
						PointsTag = true;	
						dialogonClick.onClick("ExtMotorServoOn(" + item_A_Value.getText().toString() + ")\n");
					}else{
						Toast.makeText(context,  context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
					}							
				}else{
					Toast.makeText(context,  context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
				}

			}
			if(PointsTag)Dismiss();

		}else if(v.getId()==cancel.getId()){
			Dismiss();
		}
	}


	/**
	 * Receives the finished command text, including its trailing newline.
	 */
	public interface ExtMotorServoOnDialogClick {			
		public void onClick(String str);	
	}

	/**
	 * Concatenates entries pairwise, putting each later pair in front, then parses the result as
	 * hex: {"00","01","00","02"} becomes "00020001", which is 131073.
	 */
	public Long getResponseCMD(String ss[]){
		String s = "";
		// With an odd length the last entry is skipped; an empty array leaves s empty, and the
		// BigInteger constructor then throws NumberFormatException.
		for (int i = 0; i < ss.length / 2; i++) {
			s = ss[2 * i] + ss[2 * i + 1] + s;
		}
		BigInteger iB = new BigInteger(s, 16);
		// intValue keeps only the low 32 bits, and the cast to long sign-extends them, so
		// "FFFFFFFF" returns -1.
		return (long) iB.intValue();
	}

	/**
	 * Sends a READ_CMD_KEY broadcast carrying ID, ADDRESS and COUNT in a bundle; receivers
	 * registered for that action handle it.
	 */
	public void SendReadMultipleRegisters(int ID, int ADDRESS, int COUNT){
		Intent sendIntent = new Intent();
		sendIntent.setAction("READ_CMD_KEY");
		Bundle bundle = new Bundle();
		bundle.putInt("ReadCMDBundleKey_ID", ID);
		bundle.putInt("ReadCMDBundleKey_ADDRESS", ADDRESS);
		bundle.putInt("ReadCMDBundleKey_COUNT", COUNT);
		sendIntent.putExtras(bundle);
		context.sendBroadcast(sendIntent);
	}
}
