/*
 * A full-screen translucent overlay, built entirely in code, lets the user pick two points and
 * turns them into a CopyPoint command string. The constructor calls init, which builds the views
 * in a fixed order because later layout rules refer to the ids of views built earlier. Show
 * attaches the overlay to the activity's root view and Dismiss removes it and unregisters any
 * points broadcast. The confirm button checks that both values are filled, hands the caller a line
 * such as CopyPoint("P1","P2") through the listener set with setDialogonClick, and then closes.
 * Two helpers send a read-registers broadcast and decode hex register words.
 */
package com.BraviNor.CMDDialog.Variable;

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

public class CopyPointDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {
	protected Context context;
	protected WH displaySizer;
	
	protected int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
	/** 單位：PX */
	protected int PX = 0;

	protected ViewGroup viewGroup;
	View spacer;
	private TextView introductionDown , introductionUp , cmdLabel , title;
	private LeftImageRightText cancel,define;
	private RelativeLayout rel1 , rel3 , background , rel2;
	private View line1,line2 , line3 , line4  , line5, line6;
	private TextView item_A_Introduction,item_B_Introduction;
	private TextView item_A_Value,item_B_Value;
	private TextView commandType;
	private Typeface type1,type2,type3;
	private PointsSelectDialogView dialogView;

	/**
	 * Set by Show and cleared by Dismiss; isShowing reports it.
	 */
	private boolean isShow = false;
	/**
	 * Becomes true once a command has been handed to the listener, and from then on a confirm tap
	 * only closes the dialog.
	 */
	private boolean PointsTag = false;
	/**
	 * Five flags that checkDismiss requires to be all true before it closes the dialog.
	 */
	private boolean[] checkData = { false, false, false, false, false };

	private BroadcastReceiverCenter PointsBroadcast;
	private ArrayList<PointData> localArrayList;

	private CopyPointDialogClick dialogonClick;
	/**
	 * The context is cast to MainActivity here and to Activity in Show and Dismiss, so it must be
	 * that activity or a ClassCastException is thrown.
	 */
	public CopyPointDialog(Context context) {
		super(context);
		this.context = context;
		displaySizer = new WH(context);
		localArrayList = ((MainActivity) context).getLocalArray();
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The order matters: each setter anchors its views to ids created by the ones before it,
		// so background must exist before title, title before rel1, line1 before cmdLabel, and so
		// on.
		setBg();
		setType();
		/** set parent view */
		setParents();
		setTitle();
		setRel1();
		setRel2();
		setIntroductionUp();
		setCMD();
		setItemA();
		setItemB();
		setRel3();
		setBtn();
	}

	/**
	 * The overlay has alpha 153 of 255, about 60% opacity. Passing a null listener still makes the
	 * view clickable, so it consumes taps and the screen underneath cannot be touched while it is
	 * shown.
	 */
	private void setBg(){
		LayoutParams lp = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		setBackgroundColor(Color.argb(153, 220, 220, 220));
		setLayoutParams(lp);
		setOnClickListener(null);
	}

	/**
	 * The application object must be an AppVarState, because type1 and type3 are both read from
	 * it.
	 */
	private void setType(){
		type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
		type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
	}

	/**
	 * The panel is black with a small padding, so the black shows only as a thin frame around the
	 * white content laid over it. Its click listener is this class, but its id matches neither
	 * button, so taps on it do nothing.
	 */
	protected void setParents(){
		LayoutParams lp = new LayoutParams(
				displaySizer.getW(55), displaySizer.getH(65));
		background = new RelativeLayout(context);
		background.setPadding(
				displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1));
		lp.leftMargin = displaySizer.getW(17);
		lp.topMargin = displaySizer.getH(23.2);
		background.setLayoutParams(lp);
		background.setId(getRandomId());
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		addView(background);
	}

	private void setTitle(){
		title = new TextView(context);
		title.setId(getRandomId());
		LayoutParams lp = new LayoutParams(MATCH_PARENT,displaySizer.getH(7));
		lp.addRule(CENTER_HORIZONTAL);
		title.setLayoutParams(lp);
		title.setGravity(Gravity.CENTER);
		title.setText(context.getString(R.string.CopyPointDialog_title));
		title.setTextSize(PX,displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89  , 87  , 88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		background.addView(title);
	}

	/**
	 * rel1 is the content band under the title; its left side is a white strip, the spacer, which
	 * rel2 and the cancel button use as an anchor through RIGHT_OF.
	 */
	private void setRel1(){
		LayoutParams lp = new LayoutParams(MATCH_PARENT, displaySizer.getH(50));
		lp.addRule(BELOW, title.getId());
		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(lp);
		background.addView(rel1);

		/** Set SpaceLine(left) */
		lp = new LayoutParams(displaySizer.getW(20), MATCH_PARENT);
		lp.topMargin = (int)displaySizer.getW(0.1);
		spacer = new View(context);
		spacer.setId(getRandomId());
		spacer.setBackgroundColor(Color.WHITE);
		spacer.setLayoutParams(lp);
		rel1.addView(spacer);
	}

	/**
	 * rel2 holds the vertical stack: intro text, line1, command label, line2, item A, line3, item
	 * B, line4, each placed BELOW the one before it.
	 */
	private void setRel2() {
		/** Set relative areas */
		LayoutParams lp = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		lp.leftMargin = (int)displaySizer.getW(0.1) ;
		lp.topMargin = (int)displaySizer.getW(0.1);
		lp.addRule(RIGHT_OF,spacer.getId());
		lp.addRule(BELOW,title.getId());
		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(lp);
		rel1.addView(rel2);
	}

	private void setIntroductionUp(){
		introductionUp = new TextView(context);
		introductionUp.setId(getRandomId());
		LayoutParams lp = new LayoutParams(WRAP_CONTENT , WRAP_CONTENT);
		lp.leftMargin = displaySizer.getH(3);
		lp.topMargin = displaySizer.getH(1.2);
		introductionUp.setLayoutParams(lp);
		introductionUp.setTypeface(type3);
		introductionUp.setText(context.getString(R.string.CopyPointDialog_introduction));
		introductionUp.setTextSize(PX,displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb( 89  , 87  , 88));
		rel2.addView(introductionUp);

		lp = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		lp.topMargin = displaySizer.getH(1.2);
		lp.addRule(BELOW,introductionUp.getId());
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(lp);
		rel2.addView(line1);
	}

	private void setCMD() {

		cmdLabel = new TextView(context);
		cmdLabel.setId(getRandomId());
		LayoutParams lp = new LayoutParams(WRAP_CONTENT , WRAP_CONTENT);
		lp.leftMargin = displaySizer.getH(3);
		lp.addRule(BELOW, line1.getId());
		lp.topMargin = displaySizer.getH(1.2);
		cmdLabel.setLayoutParams(lp);
		cmdLabel.setTypeface(type3);
		cmdLabel.setText(context.getString(R.string.CopyPointDialog_CMD));
		cmdLabel.setTextSize(PX,displaySizer.getTextSize(25));
		cmdLabel.setTextColor(Color.rgb( 89  , 87  , 88));
		rel2.addView(cmdLabel);

		lp = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		lp.topMargin = displaySizer.getH(1.2);
		lp.addRule(BELOW,cmdLabel.getId());
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(lp);
		rel2.addView(line2);
	}

	/**
	 * Builds label A and its value box. The box uses ALIGN_TOP and ALIGN_BOTTOM on the label so it
	 * matches the label's height, and the length filter limits the text to 15 characters.
	 */
	private void setItemA(){
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		LayoutParams lp = new LayoutParams(WRAP_CONTENT , WRAP_CONTENT);
		lp.leftMargin = displaySizer.getH(3);
		lp.addRule(BELOW , line2.getId());
		lp.topMargin = displaySizer.getH(1.2);
		item_A_Introduction.setLayoutParams(lp);
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(context.getString(R.string.CopyPointDialog_item_A));
		item_A_Introduction.setTextSize(PX,displaySizer.getTextSize(25));
		item_A_Introduction.setTextColor(Color.rgb( 89  , 87  , 88));
		rel2.addView(item_A_Introduction);

		item_A_Value = new TextView(context);
		item_A_Value.setId(getRandomId());
		lp = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		lp.addRule(ALIGN_TOP,item_A_Introduction.getId());
		lp.addRule(ALIGN_BOTTOM,item_A_Introduction.getId());
		lp.addRule(RIGHT_OF , item_A_Introduction.getId());
		lp.leftMargin = displaySizer.getW(1);
		item_A_Value.setLayoutParams(lp);
		item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX,displaySizer.getTextSize(25));
		item_A_Value.setTextColor(Color.rgb(  0  ,123 , 186  ));
		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_A_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		item_A_Value.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(15) });
		item_A_Value.setSingleLine(true);
		item_A_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		/* Tapping the value opens the point picker */
		item_A_Value.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new picker is created on each tap and kept in the shared dialogView field. The
				// inner callback dismisses through that field, so it always closes the most
				// recently opened picker, whether it was opened from item A or item B.
				dialogView = new PointsSelectDialogView(context);
				dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
					@Override
					public void onClick(String value) {
						item_A_Value.setText(value);
						dialogView.dismiss();
					}
				});
				dialogView.show();
			}
		});
		rel2.addView(item_A_Value);


		lp = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		lp.topMargin = displaySizer.getH(1.2);
		lp.addRule(BELOW,item_A_Value.getId());
		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(lp);
		rel2.addView(line3);
	}

	/**
	 * Works the same way as setItemA, but is anchored below line3 and writes the picked point into
	 * item_B_Value.
	 */
	private void setItemB() {

		item_B_Introduction = new TextView(context);
		item_B_Introduction.setId(getRandomId());
		LayoutParams lp = new LayoutParams(WRAP_CONTENT , WRAP_CONTENT);
		lp.leftMargin = displaySizer.getH(3);
		lp.addRule(BELOW , line3.getId());
		lp.topMargin = displaySizer.getH(1.2);
		item_B_Introduction.setLayoutParams(lp);
		item_B_Introduction.setTypeface(type3);
		item_B_Introduction.setText(context.getString(R.string.CopyPointDialog_item_B));
		item_B_Introduction.setTextSize(PX,displaySizer.getTextSize(25));
		item_B_Introduction.setTextColor(Color.rgb( 89  , 87  , 88));
		rel2.addView(item_B_Introduction);


		item_B_Value = new TextView(context);
		item_B_Value.setId(getRandomId());
		lp = new LayoutParams( displaySizer.getW(7) ,WRAP_CONTENT);
		lp.addRule(ALIGN_TOP , item_B_Introduction.getId());
		lp.addRule(ALIGN_BOTTOM , item_B_Introduction.getId());
		lp.addRule(RIGHT_OF , item_B_Introduction.getId());
		lp.leftMargin = displaySizer.getW(1);
		item_B_Value.setLayoutParams(lp);
		item_B_Value.setTypeface(type3);
		item_B_Value.setPadding(0, 0, 0, 0);
		item_B_Value.setTextSize(PX,displaySizer.getTextSize(25));
		item_B_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_B_Value.setTextColor(Color.rgb(  0  ,123 , 186  ));
		item_B_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		item_B_Value.setFilters(new InputFilter[]{    new InputFilter.LengthFilter(15)
		});
		item_B_Value.setSingleLine(true);
		item_B_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		/* Tapping the value opens the point picker */
		item_B_Value.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogView = new PointsSelectDialogView(context);
				dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
					@Override
					public void onClick(String value) {
						item_B_Value.setText(value);
						dialogView.dismiss();
					}
				});
				dialogView.show();
			}
		});
		rel2.addView(item_B_Value);

		lp = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		lp.topMargin = displaySizer.getH(1.2);
		lp.addRule(BELOW,item_B_Value.getId());
		line4 = new View(context);
		line4.setBackgroundColor(Color.GRAY);
		line4.setId(getRandomId());
		line4.setLayoutParams(lp);
		rel2.addView(line4);

	}

	/**
	 * rel3 sits below rel1 and holds the two buttons and the bar between them.
	 */
	private void setRel3() {
		/** Set rel3 */
		LayoutParams lp = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		lp.addRule(BELOW,rel1.getId());
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(lp);
		background.addView(rel3);
	}

	/**
	 * define is pinned to the right edge and cancel sits right of the spacer. The bar is built
	 * last because its LEFT_OF and RIGHT_OF rules need both button ids, so it fills the gap
	 * between them.
	 */
	private void setBtn(){

		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		LayoutParams lp = new LayoutParams(displaySizer.getW(15),MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.topMargin = displaySizer.getW(0.1);
		define.setLayoutParams(lp);
		define.setImage(R.drawable.cmd_icon_yes , WRAP_CONTENT, WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
		define.setOnClickListener(this);
		rel3.addView(define);

		lp = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());
		lp.addRule(RIGHT_OF , spacer.getId());
		lp.topMargin = displaySizer.getW(0.1);
		cancel.setLayoutParams(lp);
		cancel.setImage(R.drawable.cmd_icon_no , WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);

		/** 設見分隔線 */
		lp = new LayoutParams(MATCH_PARENT,MATCH_PARENT);
		lp.topMargin = displaySizer.getW(0.1);
		lp.leftMargin = displaySizer.getW(0.1);
		lp.rightMargin = displaySizer.getW(0.1);
		lp.addRule(LEFT_OF,define.getId());
		lp.addRule(RIGHT_OF,cancel.getId());
		View spacingLine = new View(context);
		spacingLine.setLayoutParams(lp);
		spacingLine.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(spacingLine);
	}

	/**
	 * The listener receives the finished command line. If none is set, a confirm tap neither sends
	 * anything nor closes the dialog.
	 */
	public void setDialogonClick(CopyPointDialogClick DialogonClick) {
		this.dialogonClick = DialogonClick;
	}

	/**
	 * Returns at the first false flag and calls Dismiss only when all five entries of checkData
	 * are true.
	 */
	private void checkDismiss() {
		for (int i = 0; i < checkData.length; i++) {
			if (checkData[i] == false) {
				return;
			}
		}
		Dismiss();
	}
	/** 其他類方法 */
	/**判斷是否已經出現*/
	public boolean isShowing() {
		return isShow;
	}
	/**顯示自定義的Dialog*/
	public CopyPointDialog Show() {
		((ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView()).addView(this);
		isShow = true;
		return this;
	}
	/**關閉自定義的Dialog*/
	public void Dismiss() {
		// The receiver is set to null after it is unregistered, so a second Dismiss skips this
		// step.
		if (PointsBroadcast != null) {
			PointsBroadcast.unRegister();
			PointsBroadcast = null;
		}
		((ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView()).removeView(this);
		isShow = false;
		System.gc();
	}
	/**得到一個ID*/
	protected int getRandomId() {
		// Returns a value from 0 to 999999. Layout rules such as BELOW and RIGHT_OF find views by
		// these ids.
		return (int) (Math.random() * 1000000);
	}
	public interface CopyPointDialogClick {
		public void onClick(String text);
	}

	/**
	 * For confirm, the checks run in this order: a listener is set, the command text is non-empty,
	 * no command has been sent yet, then A and B are each non-blank. A blank value shows a toast
	 * and returns with the dialog still open. Cancel always closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == define.getId()){
			if(dialogonClick!=null){
				// getCmdAPI always keeps the quotes, so an empty field still gives "\"\"". The
				// blank checks below are what actually catch empty values.
				if(!getCmdAPI().equals("")){
					if(PointsTag == false){
						if(item_A_Value.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
							return;
						}
						if(item_B_Value.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.Item_B_value_error), Toast.LENGTH_SHORT).show();
							return;
						}
						PointsTag = true;
						// getCmdAPI ends with a comma, and substring removes it. For example,
						// "\"P1\",\"P2\"," becomes CopyPoint("P1","P2") followed by a newline.
						dialogonClick.onClick("CopyPoint(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")" + "\n");
					}
				}
			}
			// This also runs when validation was skipped because PointsTag was already true, so a
			// repeated confirm just closes the dialog.
			if(PointsTag){Dismiss();}
		}else if(v.getId() == cancel.getId()){
			Dismiss();
		}
	}

	/**
	 * Joins the strings in pairs and puts each new pair in front of the ones before it. For
	 * example, ["12","34","56","78"] gives "1234", then "56781234". The result is parsed as hex
	 * and cut to 32 bits by intValue, and the sign is kept when it is widened to long. An odd last
	 * element is ignored, and an empty array gives an empty string, which BigInteger rejects with
	 * a NumberFormatException.
	 */
	public Long getResponseCMD(String datas[]){
		String cache = "";
		for (int i = 0; i < datas.length / 2; i++) {
			cache = datas[i * 2] + datas[(i * 2) + 1] + cache;
		}
		return (long) new BigInteger(cache , 16).intValue();
	}

	/**
	 * Sends the slave id, start address and register count as extras on a READ_CMD_KEY broadcast.
	 * Whichever receiver handles that action performs the read.
	 */
	public void SendReadMultipleRegisters(int id , int address , int length){
		Intent intent = new Intent();
		intent.setAction("READ_CMD_KEY");
		Bundle bundle = new Bundle();
		bundle.putInt("ReadCMDBundleKey_ID", id);
		bundle.putInt("ReadCMDBundleKey_ADDRESS", address);
		bundle.putInt("ReadCMDBundleKey_COUNT", length);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Wraps each value in quotes, joins them with a comma, splits on commas and puts the pieces
	 * back together with a trailing comma. For A = P1 and B = P2 the result is "\"P1\",\"P2\",". A
	 * comma inside a value splits it into more pieces, and an empty piece stops the loop early.
	 */
	private String getCmdAPI() {
		String str, cmdAPI = "\"" + item_A_Value.getText().toString() + "\",\"" + item_B_Value.getText() + "\"";
		String[] StrApi = cmdAPI.split(",");
		str = "";
		for (int i = 0; i < StrApi.length; i++) {
			if (StrApi[i].equals("")) {
				break;
			}
			str += StrApi[i] + ",";
		}
		return str;
	}
}
