/*
 * Builds a horizontal row of command buttons, one per RLCMDTag, and reports which command was
 * tapped. addMultipleImage clears the row and calls addButton for each tag in the given array.
 * addButton creates a Button that carries its tag and a fixed label. Every button uses this view
 * as its click handler, and onClick reads the tag back and passes it, with this view, to the
 * registered OnCMDViewItemClickListener.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.BraviNorTag.RLCMDTag;
import com.BraviNor.Module.WH;

public class CMDView extends LinearLayout implements View.OnClickListener {

	//参数
	private Context context;
	private WH DS;
	//Listener	
	private OnCMDViewItemClickListener OCL;
	
	
	/**
	 * Callback for button taps; it receives the row and the tag of the button that was pressed.
	 */
	public interface OnCMDViewItemClickListener{
		void TabClick(CMDView cv , RLCMDTag tag);
	}
	
	public CMDView(Context context) {
		super(context);
		this.context = context;
		DS = new WH(context);
		init();
	}
	//set method
	private void init(){
		setOrientation(HORIZONTAL);
	}
	/**
	 * Only one listener is kept, so a later call replaces it; null turns off click reporting.
	 */
	public void setOnCMDViewItemClickListener(OnCMDViewItemClickListener c){
		this.OCL = c;
	}
	
	/**
	 * w and h go straight into LinearLayout.LayoutParams, so they are pixel sizes or the
	 * MATCH_PARENT and WRAP_CONTENT constants; each button also gets a right margin of
	 * DS.getW(0.1) before the next one.
	 */
	public void addButton(int w , int h ,String s ,RLCMDTag rlTag){
		Button b = new Button(context);
		b.setOnClickListener(this);
		b.setId(getRandomId());
		// onClick later casts this tag back to RLCMDTag, so children of this row need a tag of
		// that type.
		b.setTag(rlTag);
		b.setText(s);
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, DS.getTextSize(16));
		b.setTextColor(Color.WHITE);
		b.setBackgroundResource(R.drawable.rl_page_bottom_selector);
		LayoutParams lp = new LayoutParams(w,h);
		lp.rightMargin = DS.getW(0.1);
		b.setLayoutParams(lp);
		addView(b);
	}
	
	@Override
	public void onClick(View arg0) {
		// The cast holds because addButton is the only method here that adds children, and it
		// always sets an RLCMDTag as their tag.
		RLCMDTag rlTag = (RLCMDTag) arg0.getTag();
		if(OCL!=null)this.OCL.TabClick(this,rlTag);
	}
	public void clearView(){
		// Children are removed from the last index down to 0, so each removeViewAt index is still
		// in range after the earlier removals.
		for(int i =this.getChildCount()-1; i >=0 ; i--){
			this.removeViewAt(i);
		}
	}
	/**
	 * Rebuilds the row in array order. An empty array leaves the row empty, a repeated tag gives a
	 * repeated button, and a tag with no case below adds nothing. MPAUSE and PAUSE both get the
	 * label "PAUSE", so only the tag tells them apart in the callback.
	 */
	public void addMultipleImage(int w, int h , RLCMDTag[] rlTag){
		clearView();
		for(int i = 0 ; i < rlTag.length ;i++ ){
			switch (rlTag[i]) {
			case ROBOTSERVOON: addButton(w, h, "RobotServoON", RLCMDTag.ROBOTSERVOON);break;
			case ROBOTSERVOOFF: addButton(w, h, "RobotServoOFF", RLCMDTag.ROBOTSERVOOFF);break;
			case EXMOTORSERVOON: addButton(w, h, "ExtMotorServoOn", RLCMDTag.EXMOTORSERVOON);break;
			case LIFT: addButton(w, h, "Lift", RLCMDTag.LIFT);break;
			case MCIRCLE: addButton(w, h, "MCircle", RLCMDTag.MCIRCLE);break;
			case MARC: addButton(w, h, "MArc", RLCMDTag.MARC);break;
			case SETUF: addButton(w, h, "SetUF", RLCMDTag.SETUF);break;
			case CHANGEUF: addButton(w, h, "ChangeUF", RLCMDTag.CHANGEUF);break;
			case MARCHP: addButton(w, h, "MArchP", RLCMDTag.MARCHP);break;
			case MARCHL: addButton(w, h, "MArchL", RLCMDTag.MARCHL);break;
			case MOVP: addButton(w, h, "MovP", RLCMDTag.MOVP);break;
			case MOVLR: addButton(w, h, "MovLR", RLCMDTag.MOVLR);break;
			case MOVPR: addButton(w, h, "MovPR", RLCMDTag.MOVPR);break;
			case MPAUSE: addButton(w, h, "PAUSE", RLCMDTag.MPAUSE);break;
			case SPDJ: addButton(w, h, "SpdJ", RLCMDTag.SPDJ);break;
			case ACCJ: addButton(w, h, "AccJ", RLCMDTag.ACCJ);break;
			case DECJ: addButton(w, h, "DecJ", RLCMDTag.DECJ);break;
			case MOVL: addButton(w, h, "MovL", RLCMDTag.MOVL);break;
			case SPDL: addButton(w, h, "SpdL", RLCMDTag.SPDL);break;
			case ACCL: addButton(w, h, "AccL", RLCMDTag.ACCL); break;
			case DECL: addButton(w, h, "DecL", RLCMDTag.DECL); break;
			case ACCUR: addButton(w, h, "Accur", RLCMDTag.ACCUR); break;
			case WRITEMODBUS: addButton(w, h, "WriteModbus", RLCMDTag.WRITEMODBUS);break;
			case MOVJ: addButton(w, h, "MovJ", RLCMDTag.MOVJ); break;
			case DO: addButton(w, h, "DO", RLCMDTag.DO); break;
			case SETGLOBALPOINT: addButton(w, h, "SetGlobalPoint", RLCMDTag.SETGLOBALPOINT); break;
			case COPYPOINT: addButton(w, h, "CopyPoint", RLCMDTag.COPYPOINT); break;
			case READPOINT: addButton(w, h, "ReadPoint", RLCMDTag.READPOINT); break;
			case WRITEPOINT: addButton(w, h, "WritePoint", RLCMDTag.WRITEPOINT); break;
			case ROBOTX: addButton(w, h ,"RobotX", RLCMDTag.ROBOTX); break;
			case ROBOTY: addButton(w, h ,"RobotY", RLCMDTag.ROBOTY); break;
			case ROBOTC: addButton(w, h ,"RobotC", RLCMDTag.ROBOTC); break;
			case ROBOTHAND: addButton(w, h ,"Robothand", RLCMDTag.ROBOTHAND); break;
			case ROBOTZ: addButton(w, h ,"RobotZ", RLCMDTag.ROBOTZ); break;
			case DELAY : addButton(w, h ,"DELAY", RLCMDTag.DELAY); break;
			case PAUSE : addButton(w, h ,"PAUSE", RLCMDTag.PAUSE); break;
			case QUIT : addButton(w, h ,"QUIT", RLCMDTag.QUIT); break;
			case FOR : addButton(w, h ,"for", RLCMDTag.FOR); break;
			case IF : addButton(w, h ,"if", RLCMDTag.IF); break;
			}
		 }
	}
	
	/**
	 * Returns an id from 0 to 999999 taken from Math.random.
	 */
	protected int getRandomId(){
		 return (int)(1000000*Math.random());
	}

}
