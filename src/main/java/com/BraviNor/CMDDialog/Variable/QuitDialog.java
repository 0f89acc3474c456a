/*
 * Builds a modal confirmation overlay in code and attaches it directly to the activity's root
 * view, outside the system dialog classes. The constructor runs init, whose steps must keep their
 * order because later views anchor to the ids of earlier ones. Show and Dismiss add and remove the
 * overlay and keep isShow in step. The confirm button passes the command text to a QuitDialogClick
 * listener before closing. Two helpers handle register traffic: one broadcasts a read request as
 * an Intent, and the other folds hex words from a reply into a number.
 */
package com.BraviNor.CMDDialog.Variable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class QuitDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick,View.OnClickListener {
	protected int	MATCH_PARENT            = ViewGroup.LayoutParams.MATCH_PARENT;
	protected int	WRAP_CONTENT            = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Passed as the unit argument of setTextSize; 0 is TypedValue.COMPLEX_UNIT_PX, so sizes from
	 * getTextSize are applied as raw pixels.
	 */
	protected int	PX                      = 0;
	protected Context context;
	protected WH displaySizer;
	private Typeface type1, type2, type3;
	private boolean isShow = false;
	private boolean PointsTag = false;
	/**
	 * One flag per condition; checkDismiss closes the overlay only once all five are true.
	 */
	private boolean checkData[] = {false,false,false,false,false};
	private QuitDialogClick dialogonClick;
	private ArrayList<PointData> localArrayList;
	protected ViewGroup viewGroup;
	private PointsSelectDialogView dialogView;
	private BroadcastReceiverCenter        PointsBroadcast;

	private RelativeLayout background;
	private RelativeLayout rel1;
	private RelativeLayout rel2;
	private RelativeLayout rel3;
	private TextView title;
	private TextView introductionUp;
	private TextView item_A_Introduction;
	private TextView item_A_Value;
	private TextView item_A_Unit;
	private TextView commandType;
	private TextView introductionDown;
	private TextView cmdLabel;
	private LeftImageRightText define;
	private LeftImageRightText cancel;
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	private View line6;
	View leftSpacer;
	public QuitDialog(Context context) {
		super(context);
		this.context = context;
		displaySizer = new WH(context);
		// The cast requires the Context to be a MainActivity; any other Context throws
		// ClassCastException here.
		localArrayList = ((MainActivity) context).getLocalArray();
		init();
	}

	/**
	 * Order matters: rel2 needs the ids of title and leftSpacer, the texts go into rel2, setCMD
	 * anchors below line1, and setBtn needs rel3 and leftSpacer.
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
		setBtn();
	}

	private void setBg(){
		LayoutParams params = new LayoutParams(MATCH_PARENT,MATCH_PARENT);
		// Integer arithmetic gives 60*255/100 = 15300/100 = 153, roughly 60% opacity for the grey
		// scrim.
		setBackgroundColor(Color.argb(60*255/100,220,220,220));
		setLayoutParams(params);
		// A null listener still marks the overlay clickable, so touches on the scrim are consumed
		// and do not reach views underneath.
		setOnClickListener(null);
	}

	private void setType(){
		type1 = ((AppVarState)context.getApplicationContext()).getTypeface();
		type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		type3 = ((AppVarState)context.getApplicationContext()).getTypeface();
	}


	protected void setParents(){
		LayoutParams params = new LayoutParams(displaySizer.getW(55),displaySizer.getH(65));
		background = new RelativeLayout(context);
		// The black panel background shows only through this thin padding and the child margins,
		// so it draws as border and divider lines.
		background.setPadding(displaySizer.getW(0.1),displaySizer.getW(0.1),displaySizer.getW(
				0.1),displaySizer.getW(0.1));
		params.leftMargin = displaySizer.getW(17);
		params.topMargin = displaySizer.getH(23.2);
		background.setLayoutParams(params);
		background.setId(getRandomId());
		// Clicks on the panel reach onClick, where they match neither button id and are simply
		// absorbed.
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		addView(background);
	}

	private void setTitle(){
		title = new TextView(context);
		title.setId(getRandomId());
		LayoutParams params = new LayoutParams(MATCH_PARENT,displaySizer.getH(7));
		params.addRule(CENTER_HORIZONTAL);
		title.setLayoutParams(params);
		title.setGravity(Gravity.CENTER);


		title.setText(context.getString(R.string.QuitDialog_title));
		title.setTextSize(PX,displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89,87,88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		background.addView(title);
	}

	private void setRel1(){
		LayoutParams params = new LayoutParams(MATCH_PARENT,displaySizer.getH(50));
		params.addRule(RelativeLayout.BELOW, title.getId());

		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(params);
		background.addView(rel1);

		LayoutParams params1 = new LayoutParams(displaySizer.getW(20),MATCH_PARENT);
		params1.topMargin = displaySizer.getW(0.1);

		leftSpacer = new View(context);
		leftSpacer.setId(getRandomId());
		leftSpacer.setBackgroundColor(Color.WHITE);
		leftSpacer.setLayoutParams(params1);

		rel1.addView(leftSpacer);
	}
	private void setRel2(){
		LayoutParams params = new LayoutParams(MATCH_PARENT,MATCH_PARENT);
		params.leftMargin = displaySizer.getW(0.1);
		params.topMargin = displaySizer.getW(0.1);
		// The small left and top margins let black show as a divider between the white spacer
		// column and the text area.
		params.addRule(RelativeLayout.RIGHT_OF,leftSpacer.getId());
		params.addRule(RelativeLayout.BELOW,title.getId());

		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(params);
		rel1.addView(rel2);
	}
	private void setIntroductionUp(){
		introductionUp = new TextView(context);
		introductionUp.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3);
		params.topMargin = displaySizer.getH(1.2);
		introductionUp.setLayoutParams(params);
		introductionUp.setTypeface(type3);

		introductionUp.setText(context.getString(R.string.QuitDialog_introduction_down));
		introductionUp.setTextSize(PX,displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89,87,88));
		rel2.addView(introductionUp);

		LayoutParams params1 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.2);
		params1.addRule(RelativeLayout.BELOW,introductionUp.getId());
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(params1);
		rel2.addView(line1);
	}

	private void setCMD(){
		cmdLabel = new TextView(context);
		cmdLabel.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3);
		params.addRule(RelativeLayout.BELOW,line1.getId());
		params.topMargin = displaySizer.getH(1.2);
		cmdLabel.setLayoutParams(params);
		cmdLabel.setTypeface(type3);

		cmdLabel.setText(context.getString(R.string.QuitDialog_CMD));
		cmdLabel.setTextSize(PX,displaySizer.getTextSize(25));
		cmdLabel.setTextColor(Color.rgb(89,87,88));
		rel2.addView(cmdLabel);

		LayoutParams params1 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.2);
		params1.addRule(RelativeLayout.BELOW,cmdLabel.getId());
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(params1);
		rel2.addView(line2);
	}


	private void setRel3(){
		LayoutParams params = new LayoutParams(MATCH_PARENT,MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW,rel1.getId());
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(params);
		background.addView(rel3);
	}
	private void setBtn() {

		// Confirm button, aligned to the right edge of the button row.
		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		LayoutParams params = new LayoutParams(displaySizer.getW(15),MATCH_PARENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.topMargin = displaySizer.getW(0.1);
		define.setLayoutParams(params);
		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
		define.setOnClickListener(this);
		rel3.addView(define);

		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());
		LayoutParams params2 = new LayoutParams(displaySizer.getW(15),MATCH_PARENT);
		params2.addRule(RIGHT_OF,leftSpacer.getId());
		params2.topMargin = displaySizer.getW(0.1);
		cancel.setLayoutParams(params2);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);

		LayoutParams params3 = new LayoutParams(MATCH_PARENT,MATCH_PARENT);
		params3.topMargin = displaySizer.getW(0.1);
		params3.leftMargin = displaySizer.getW(0.1);
		params3.rightMargin = displaySizer.getW(0.1);
		// Bar that fills the space between the cancel and confirm buttons.
		params3.addRule(LEFT_OF,define.getId());
		params3.addRule(RIGHT_OF,cancel.getId());
		View bt_spectator = new View(context);
		bt_spectator.setLayoutParams(params3);
		bt_spectator.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(bt_spectator);
	}

	public void setDialogonClick(QuitDialogClick dialogonClick){
		this.dialogonClick = dialogonClick;
	}



	/**
	 * Returns at the first false flag. The overlay closes only when every entry of checkData is
	 * true.
	 */
	private void checkDismiss(){
		for(int i = 0;i<checkData.length;i++)
			if(checkData[i] == false)
				return;
		Dismiss();
	}

	public boolean isShowing(){
		return isShow;
	}

	public QuitDialog Show(){
		((ViewGroup)(((Activity)context).getWindow().getDecorView().getRootView())).addView(this);
		isShow = true;
		return this;
	}


	public  void	Dismiss(){


		// The receiver is unregistered before the view is removed, and the field is cleared so a
		// second Dismiss skips this step.
		if (PointsBroadcast!=null) {
			PointsBroadcast.unRegister();
			PointsBroadcast = null;
		}

		((ViewGroup)(((Activity)context).getWindow().getDecorView().getRootView())).removeView(this);
		isShow = false;
		System.gc();
	}



	/**
	 * Returns a value in 0..999999, used as the anchor id for RelativeLayout rules.
	 */
	protected int getRandomId() {
		return (int)(Math.random()*1000000);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, PointsTag stays false and a confirm click leaves the overlay open.
		// Once set true, it stays true for later clicks.
		if(v.getId() == define.getId()){
			if(dialogonClick!= null){
				PointsTag = true;
				dialogonClick.onClick("Quit()\n");
			}
			if(PointsTag){
				Dismiss();
			}
		}else if(v.getId() == cancel.getId()){
			Dismiss();
		}
	}



	/**
	 * Treats response_data as 2-character hex pieces, taken two at a time as one word. An odd
	 * trailing element is ignored, and an empty array leaves item empty, so the BigInteger
	 * constructor throws NumberFormatException.
	 */
	public Long getResponseCMD(String[] response_data){
		String item = "";

		// Pairs of hex strings are prepended, so the last pair ends up most significant
		for (int i = 0; i < response_data.length/2; i++) {
			// Example: {"00","01","00","02"} gives "0001" after the first pass, then "0002"+"0001"
			// = "00020001" = 0x20001 = 131073.
			item = response_data[2 * i] + response_data[2 * i + 1] + item;
		}
		BigInteger bigInteger2 = new BigInteger(item , 16);
		// intValue keeps only the low 32 bits, so hex above 7FFFFFFF comes back negative before
		// widening to Long.
		return Long.valueOf(bigInteger2.intValue());
	}

	/**
	 * Reaches the register reader only through this broadcast. Any receiver registered for the
	 * READ_CMD_KEY action gets the slave ID, start address and register count as int extras.
	 */
	public void SendReadMultipleRegisters(int ID,int ADDRESS,int COUNT){
		Intent intent = new Intent();
		intent.setAction("READ_CMD_KEY");
		Bundle bundle= new Bundle();
		bundle.putInt("ReadCMDBundleKey_ID", ID);
		bundle.putInt("ReadCMDBundleKey_ADDRESS", ADDRESS);
		bundle.putInt("ReadCMDBundleKey_COUNT", COUNT);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Callback for the confirm button; it receives the command text, here "Quit()" followed by a
	 * newline.
	 */
	public interface QuitDialogClick {
		public void onClick(String CMD);
	}
}
