/*
 * Builds a full-screen overlay form that collects the arguments of a SetGlobalPoint command and
 * hands the finished command text to a SetGlobalPointDialogClick listener. The constructor runs
 * init, which builds the view tree top-down: title, a scrolling form of nine labelled inputs (A to
 * I), and a button bar. It then broadcasts read requests for five register addresses and registers
 * a receiver whose replies fill fields C, D, E, F and the G spinner. The caller is expected to set
 * the listener and call Show, which attaches the overlay to the activity's decor view. Confirm
 * validates the fields and sends the command once, and both buttons end in Dismiss, which
 * unregisters the receiver and detaches the view.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Dialog.PointsSelectDialogView;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.WH;
import com.BraviNor.View.CurrentRobotItemView;
import com.BraviNor.View.FeedBackButton;

import java.math.BigInteger;
import java.util.ArrayList;

public class SetGlobalPointDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick,
		View.OnClickListener{
	
	/**
	 * Must be an Activity, and at construction a MainActivity, because the constructor, Show and
	 * Dismiss cast it.
	 */
	protected Context context;
	protected WH displaySizer;
	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	/**
	 * Passed as the unit to setTextSize, where 0 equals TypedValue.COMPLEX_UNIT_PX, so the sizes
	 * from displaySizer.getTextSize are applied as raw pixels.
	 */
	protected int PX = 0;
	/**
	 * Set by Show and cleared by Dismiss; isShowing reports it and nothing else changes it.
	 */
	private boolean isShow = false;
	
	//定義View
	protected ViewGroup viewGroup;
	/**
	 * White strip on the left of rel1; the ScrollView is placed RIGHT_OF it, and the cancel button
	 * also refers to its id.
	 */
	private View v;
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	private View line6;
	private View line7;
	private View line8;
	private View line9;
	private View line10;
	private View line11;
	
	/**
	 * Black outer panel; its small padding lets the black show through as a thin border around the
	 * white children.
	 */
	private RelativeLayout background;
	private RelativeLayout rel1;
	private RelativeLayout rel2;
	private RelativeLayout rel3;
	
	private LeftImageRightText define;
	private LeftImageRightText cancel;
	
	private TextView title;
	private TextView introductionUp;
	private TextView introductionDown;
	private TextView cMD;
	private TextView commandType;
	private TextView item_A_Introduction;
	private EditText item_A_Value;
	private TextView item_B_Introduction;
	private EditText item_B_Value;
	private TextView item_C_Introduction;
	private EditText item_C_Value;
	private TextView item_D_Introduction;
	private EditText item_D_Value;
	private TextView item_E_Introduction;
	private EditText item_E_Value;
	private TextView item_F_Introduction;
	private EditText item_F_Value;
	private TextView item_G_Introduction;
	private Spinner item_G_Value;
	private TextView item_H_Introduction;
	private EditText item_H_Value;
	private TextView item_I_Introduction;
	private EditText item_I_Value;
	
	private Typeface type1;
	private Typeface type2;
	private Typeface type3;
	
	/**
	 * Filled from MainActivity in the constructor.
	 */
	private ArrayList<PointData> localArrayList;
	private PointsSelectDialogView dialogView;
	/**
	 * Becomes true once the command has been sent from onClick; after that the confirm button only
	 * dismisses and never sends again.
	 */
	private boolean PointsTag = false;
	/**
	 * One flag per register reply, in the order 240, 242, 244, 250, 154; the receiver sets a flag
	 * when that address answers and checkDismiss tests all five.
	 */
	private boolean[] checkData = {false,false,false,false,false};
	/**
	 * 物件資料
	 */
	
	private SetGlobalPointDialogClick dialogonClick;
	/**
	 * Callback that receives the finished SetGlobalPoint command line, including its trailing
	 * newline.
	 */
	public interface SetGlobalPointDialogClick {
		void onClick(String message);
	}
	
	public SetGlobalPointDialog(Context context) {
		super(context);
		this.context = context;
		this.displaySizer = new WH(context);
		// The cast throws ClassCastException unless the context is a MainActivity.
		localArrayList = ((MainActivity)context).getLocalArray();
		init();
	}

	/**
	 * The order matters: each builder places its views with RelativeLayout rules that refer to ids
	 * of views made by earlier calls (for example setItemB needs line3 from setItemA), and the
	 * receiver is registered last so that every field it writes already exists.
	 */
	private void init() {
		setBg();
		setType();
		setParents();
		setTitle();
		// Sends the read requests before the form exists; the answers arrive later through the
		// receiver registered in setBroadcasr and are written into the item views.
		setReadPoint();
		setRel1();
		setRel2();
		setIntroductionUp();
		setCMD();
		setItemA();
		setItemB();
		setItemC();
		setItemD();
		setItemE();
		setItemF();
		setItemG();
		setItemH();
		setItemI();
		setRel3();
		setBtn();
		setBroadcasr();
	}
	
	private void setBg(){
		LayoutParams layout = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		
		// Alpha 153 of 255 makes the light grey overlay about 60 percent opaque, so the screen
		// beneath stays faintly visible.
		setBackgroundColor(Color.argb(153, 220, 220, 220));
		setLayoutParams(layout);
		// In Android, setting even a null click listener marks the view clickable, so touches on
		// the overlay are consumed instead of reaching the views underneath.
		setOnClickListener(null);
	}

	private void setType(){
		type1 = ((AppVarState)context.getApplicationContext()).getTypeface();
		type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		type3 = ((AppVarState)context.getApplicationContext()).getTypeface();
	}

	protected void setParents(){
		LayoutParams layout = new LayoutParams(displaySizer.getW(55),displaySizer.getH(65));
		background = new RelativeLayout(context);
		
		background.setPadding(displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1));
		layout.leftMargin = displaySizer.getW(17);
		layout.topMargin = displaySizer.getH(23.2);
		background.setLayoutParams(layout);
		background.setId(getRandomId());
		// Clicks on the panel go to onClick, which matches neither button id there and so does
		// nothing; the panel only swallows the touch.
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		
		addView(background);
	}
	
	private void setTitle() {
		title = new TextView(context);
		title.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(7));
		layout.addRule(CENTER_HORIZONTAL);
		title.setLayoutParams(layout);
		title.setGravity(Gravity.CENTER);
		title.setText(context.getString(R.string.SETGLOBALPOINTDialog_title));
		title.setTextSize(PX,displaySizer.getTextSize(20));
		title.setTextColor(0xFF595758);
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		
		background.addView(title);
	}
	
	/**
	 * Requests each of the five addresses with the same arguments 2 and 2; every address listed
	 * here has a matching case in the receiver, which decides which field it fills.
	 */
	private void setReadPoint() {
		int[] local = {154,240,242,244,250};
		for (int i =0 ; i < local.length ; i++) {
			SendReadMultipleRegisters(2, local[i], 2);
		}
	}
		
	/**
	 * rel1 holds the form area below the title: the fixed-width white strip v on the left and,
	 * added by setRel2, the scrolling form beside it.
	 */
	private void setRel1() {
		LayoutParams layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(50));
		layout.addRule(BELOW, title.getId());
		
		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(layout);
		background.addView(rel1);
		
		layout = new LayoutParams(displaySizer.getW(20), MATCH_PARENT);
		layout.topMargin = displaySizer.getW(0.1);
		v = new View(context);
		v.setId(getRandomId());
		v.setBackgroundColor(Color.WHITE);
		v.setLayoutParams(layout);
		
		rel1.addView(v);
	}
	
	/**
	 * The ScrollView takes the space right of the strip v and holds rel2, the white RelativeLayout
	 * into which every label, input and divider below is added.
	 */
	private void setRel2() {
		ScrollView sc = new ScrollView(context);
		LayoutParams layout = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		layout.leftMargin = displaySizer.getW(0.1);
		layout.topMargin = displaySizer.getW(0.1);
		layout.addRule(RIGHT_OF, v.getId());
		layout.addRule(BELOW, title.getId());
		sc.setLayoutParams(layout);
		

		layout = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(layout);
		
		sc.addView(rel2);
		rel1.addView(sc);
	}
	
	/**
	 * Adds the introduction text and line1, the first grey divider; the command row below is
	 * anchored to line1.
	 */
	private void setIntroductionUp() {
		introductionUp = new TextView(context);
		introductionUp.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.leftMargin = displaySizer.getH(3);
		layout.topMargin = displaySizer.getH(1.1);
		introductionUp.setLayoutParams(layout);
		introductionUp.setTypeface(type3);
		introductionUp.setText(context.getString(R.string.SETGLOBALPOINTDialog_introduction));
		introductionUp.setTextSize(PX,displaySizer.getTextSize(22));
		introductionUp.setTextColor(0xFF595758);
		
		rel2.addView(introductionUp);
		
		layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		layout.topMargin = displaySizer.getH(1.1);
		layout.addRule(BELOW, introductionUp.getId());
		
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(layout);
		
		rel2.addView(line1);
	}
		
	/**
	 * Adds the command label and line2, which item A is placed below.
	 */
	private void setCMD() {
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.leftMargin = displaySizer.getH(3);
		layout.addRule(BELOW, line1.getId());
		layout.topMargin = displaySizer.getH(1.1);
		cMD.setLayoutParams(layout);
		cMD.setTypeface(type3);
		cMD.setText(context.getString(R.string.SETGLOBALPOINTDialog_CMD));
		cMD.setTextSize(PX,displaySizer.getTextSize(20));
		cMD.setTextColor(0xFF595758);
		
		rel2.addView(cMD);
		
		layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		layout.topMargin = displaySizer.getH(1.1);
		layout.addRule(BELOW, cMD.getId());
		
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(layout);
		
		rel2.addView(line2);
	}
	
	/**
	 * Each item row follows the same pattern: a label below the previous divider, an input placed
	 * RIGHT_OF the label with its top and bottom aligned to the label, and a thin grey divider
	 * below the input that the next row anchors to.
	 */
	private void setItemA() {
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.leftMargin = displaySizer.getH(3);
		layout.addRule(BELOW, line2.getId());
		layout.topMargin = displaySizer.getH(1.1);
		item_A_Introduction.setLayoutParams(layout);
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(context.getString(R.string.SETGLOBALPOINTDialog_item_A));
		item_A_Introduction.setTextSize(PX,displaySizer.getTextSize(18));
		item_A_Introduction.setTextColor(0xFF595758);
		
		rel2.addView(item_A_Introduction);
		
		item_A_Value = new EditText(context);
		item_A_Value.setId(getRandomId());
		
		layout = new LayoutParams(displaySizer.getW(7), LayoutParams.WRAP_CONTENT);
		layout.addRule(ALIGN_TOP, item_A_Introduction.getId());
		layout.addRule(ALIGN_BOTTOM, item_A_Introduction.getId());
		layout.addRule(RIGHT_OF, item_A_Introduction.getId());
		layout.leftMargin = displaySizer.getW(1);
		item_A_Value.setLayoutParams(layout);
		item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX, displaySizer.getTextSize(20));
		item_A_Value.setTextColor(0xFF007BBA);
		// Numeric keyboard, and the filter caps entry at 15 characters; the same limit applies to
		// every text input in the form.
		item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_A_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		item_A_Value.setSingleLine(true);
		item_A_Value.setGravity(Gravity.CENTER);
		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		
		rel2.addView(item_A_Value);
		
		layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		layout.topMargin = displaySizer.getH(1.1);
		layout.addRule(BELOW, item_A_Value.getId());
		
		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(layout);
		
		rel2.addView(line3);
	}
	
	private void setItemB() {
		item_B_Introduction = new TextView(context);
		item_B_Introduction.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.addRule(BELOW, line3.getId());
		layout.topMargin = displaySizer.getH(1.1);
		layout.leftMargin = displaySizer.getH(3);
		item_B_Introduction.setLayoutParams(layout);
		item_B_Introduction.setTypeface(type3);
		item_B_Introduction.setText(context.getString(R.string.SETGLOBALPOINTDialog_item_B));
		item_B_Introduction.setTextSize(PX,displaySizer.getTextSize(20));
		item_B_Introduction.setTextColor(0xFF595758);
		
		rel2.addView(item_B_Introduction);
		
		item_B_Value = new EditText(context);
		item_B_Value.setId(getRandomId());
		
		layout = new LayoutParams(displaySizer.getW(7), LayoutParams.WRAP_CONTENT);
		layout.addRule(ALIGN_TOP, item_B_Introduction.getId());
		layout.addRule(ALIGN_BOTTOM, item_B_Introduction.getId());
		layout.addRule(RIGHT_OF, item_B_Introduction.getId());
		layout.leftMargin = displaySizer.getW(1);
		item_B_Value.setLayoutParams(layout);
		item_B_Value.setTypeface(type3);
		item_B_Value.setPadding(0, 0, 0, 0);
		item_B_Value.setTextSize(PX, displaySizer.getTextSize(18));
		item_B_Value.setTextColor(0xFF007BBA);
		// Unlike the other inputs, B accepts free text and is left-aligned; getCmdAPI quotes it in
		// the command.
		item_B_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		item_B_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		item_B_Value.setSingleLine(true);
		item_B_Value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		item_B_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		
		rel2.addView(item_B_Value);
		
		layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		layout.topMargin = displaySizer.getH(1.1);
		layout.addRule(BELOW, item_B_Value.getId());
		
		line4 = new View(context);
		line4.setBackgroundColor(Color.GRAY);
		line4.setId(getRandomId());
		line4.setLayoutParams(layout);
		
		rel2.addView(line4);
	}
	
	private void setItemC() {
		item_C_Introduction = new TextView(context);
		item_C_Introduction.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.addRule(BELOW, line4.getId());
		layout.topMargin = displaySizer.getH(1.1);
		layout.leftMargin = displaySizer.getH(3);
		item_C_Introduction.setLayoutParams(layout);
		item_C_Introduction.setTypeface(type3);
		item_C_Introduction.setText(context.getString(R.string.SETGLOBALPOINTDialog_item_C));
		item_C_Introduction.setTextSize(PX,displaySizer.getTextSize(20));
		item_C_Introduction.setTextColor(0xFF595758);
		
		rel2.addView(item_C_Introduction);

		item_C_Value = new EditText(context);
		item_C_Value.setId(getRandomId());
		
		layout = new LayoutParams(displaySizer.getW(7), LayoutParams.WRAP_CONTENT);
		layout.addRule(ALIGN_TOP, item_C_Introduction.getId());
		layout.addRule(ALIGN_BOTTOM, item_C_Introduction.getId());
		layout.addRule(RIGHT_OF, item_C_Introduction.getId());
		layout.leftMargin = displaySizer.getW(1);
		item_C_Value.setLayoutParams(layout);
		item_C_Value.setTypeface(type3);
		item_C_Value.setPadding(0, 0, 0, 0);
		item_C_Value.setTextSize(PX, displaySizer.getTextSize(20));
		item_C_Value.setTextColor(0xFF007BBA);
		item_C_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_C_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		item_C_Value.setSingleLine(true);
		item_C_Value.setGravity(Gravity.CENTER);
		item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		
		rel2.addView(item_C_Value);
		
		layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		layout.topMargin = displaySizer.getH(1.1);
		layout.addRule(BELOW, item_C_Value.getId());
		
		line5 = new View(context);
		line5.setBackgroundColor(Color.GRAY);
		line5.setId(getRandomId());
		line5.setLayoutParams(layout);
		
		rel2.addView(line5);
	}
	
	private void setItemD() {
		item_D_Introduction = new TextView(context);
		item_D_Introduction.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.addRule(BELOW, line5.getId());
		layout.topMargin = displaySizer.getH(1.1);
		layout.leftMargin = displaySizer.getH(3);
		item_D_Introduction.setLayoutParams(layout);
		item_D_Introduction.setTypeface(type3);
		item_D_Introduction.setText(context.getString(R.string.SETGLOBALPOINTDialog_item_D));
		item_D_Introduction.setTextSize(PX,displaySizer.getTextSize(20));
		item_D_Introduction.setTextColor(0xFF595758);
		
		rel2.addView(item_D_Introduction);
		
		item_D_Value = new EditText(context);
		item_D_Value.setId(getRandomId());
		
		layout = new LayoutParams(displaySizer.getW(7), LayoutParams.WRAP_CONTENT);
		layout.addRule(ALIGN_TOP, item_D_Introduction.getId());
		layout.addRule(ALIGN_BOTTOM, item_D_Introduction.getId());
		layout.addRule(RIGHT_OF, item_D_Introduction.getId());
		layout.leftMargin = displaySizer.getW(1);
		item_D_Value.setLayoutParams(layout);
		item_D_Value.setTypeface(type3);
		item_D_Value.setPadding(0, 0, 0, 0);
		item_D_Value.setTextSize(PX, displaySizer.getTextSize(20));
		item_D_Value.setTextColor(0xFF007BBA);
		item_D_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_D_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		item_D_Value.setSingleLine(true);
		item_D_Value.setTextColor(0xFF007BBA);
		item_D_Value.setGravity(Gravity.CENTER);
		item_D_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		
		rel2.addView(item_D_Value);
		
		layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		layout.topMargin = displaySizer.getH(1.1);
		layout.addRule(BELOW, item_D_Value.getId());
		
		line6 = new View(context);
		line6.setBackgroundColor(Color.GRAY);
		line6.setId(getRandomId());
		line6.setLayoutParams(layout);
		
		rel2.addView(line6);
	}
	
	private void setItemE() {
		item_E_Introduction = new TextView(context);
		item_E_Introduction.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.addRule(BELOW, line6.getId());
		layout.topMargin = displaySizer.getH(1.1);
		layout.leftMargin = displaySizer.getH(3);
		item_E_Introduction.setLayoutParams(layout);
		item_E_Introduction.setTypeface(type3);
		item_E_Introduction.setText(context.getString(R.string.SETGLOBALPOINTDialog_item_E));
		item_E_Introduction.setTextSize(PX,displaySizer.getTextSize(20));
		item_E_Introduction.setTextColor(0xFF595758);
		
		rel2.addView(item_E_Introduction);
		
		item_E_Value = new EditText(context);
		item_E_Value.setId(getRandomId());
		
		layout = new LayoutParams(displaySizer.getW(7), LayoutParams.WRAP_CONTENT);
		layout.addRule(ALIGN_TOP, item_E_Introduction.getId());
		layout.addRule(ALIGN_BOTTOM, item_E_Introduction.getId());
		layout.addRule(RIGHT_OF, item_E_Introduction.getId());
		layout.leftMargin = displaySizer.getW(1);
		item_E_Value.setLayoutParams(layout);
		item_E_Value.setTypeface(type3);
		item_E_Value.setPadding(0, 0, 0, 0);
		item_E_Value.setTextSize(PX, displaySizer.getTextSize(20));
		item_E_Value.setTextColor(0xFF007BBA);
		item_E_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_E_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		item_E_Value.setSingleLine(true);
		item_E_Value.setGravity(Gravity.CENTER);
		item_E_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		
		rel2.addView(item_E_Value);
		
		layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		layout.topMargin = displaySizer.getH(1.1);
		layout.addRule(BELOW, item_E_Value.getId());
		
		line7 = new View(context);
		line7.setBackgroundColor(Color.GRAY);
		line7.setId(getRandomId());
		line7.setLayoutParams(layout);
		
		rel2.addView(line7);
	}
	
	private void setItemF() {
		item_F_Introduction = new TextView(context);
		item_F_Introduction.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.addRule(BELOW, line7.getId());
		layout.topMargin = displaySizer.getH(1.1);
		layout.leftMargin = displaySizer.getH(3);
		item_F_Introduction.setLayoutParams(layout);
		item_F_Introduction.setTypeface(type3);
		item_F_Introduction.setText(context.getString(R.string.SETGLOBALPOINTDialog_item_F));
		item_F_Introduction.setTextSize(PX,displaySizer.getTextSize(20));
		item_F_Introduction.setTextColor(0xFF595758);
		
		rel2.addView(item_F_Introduction);
		
		item_F_Value = new EditText(context);
		item_F_Value.setId(getRandomId());
		
		layout = new LayoutParams(displaySizer.getW(7), LayoutParams.WRAP_CONTENT);
		layout.addRule(ALIGN_TOP, item_F_Introduction.getId());
		layout.addRule(ALIGN_BOTTOM, item_F_Introduction.getId());
		layout.addRule(RIGHT_OF, item_F_Introduction.getId());
		layout.leftMargin = displaySizer.getW(1);
		item_F_Value.setLayoutParams(layout);
		item_F_Value.setTypeface(type3);
		item_F_Value.setPadding(0, 0, 0, 0);
		item_F_Value.setTextSize(PX, displaySizer.getTextSize(20));
		item_F_Value.setTextColor(0xFF007BBA);
		item_F_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_F_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		item_F_Value.setSingleLine(true);
		item_F_Value.setGravity(Gravity.CENTER);
		item_F_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		
		rel2.addView(item_F_Value);
		
		layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		layout.topMargin = displaySizer.getH(1.1);
		layout.addRule(BELOW, item_F_Value.getId());
		
		line8 = new View(context);
		line8.setBackgroundColor(Color.GRAY);
		line8.setId(getRandomId());
		line8.setLayoutParams(layout);
		
		rel2.addView(line8);
	}
	
	/**
	 * G is the only row that uses a Spinner; its entries come from the Hand_item string array, so
	 * it always has a selection and onClick never needs to check it for emptiness.
	 */
	private void setItemG() {
		item_G_Introduction = new TextView(context);
		item_G_Introduction.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.leftMargin = displaySizer.getH(3);
		layout.addRule(BELOW, line8.getId());
		layout.topMargin = displaySizer.getH(1.2);
		item_G_Introduction.setLayoutParams(layout);
		item_G_Introduction.setTypeface(type3);
		item_G_Introduction.setText(context.getString(R.string.SETGLOBALPOINTDialog_item_G));
		item_G_Introduction.setTextSize(PX,displaySizer.getTextSize(18));
		item_G_Introduction.setTextColor(0xFF595758);
		
		rel2.addView(item_G_Introduction);
		
		item_G_Value = new Spinner(context);
		item_G_Value.setId(getRandomId());
		
		layout = new LayoutParams(displaySizer.getW(7), LayoutParams.WRAP_CONTENT);
		layout.addRule(ALIGN_TOP, item_G_Introduction.getId());
		layout.addRule(ALIGN_BOTTOM, item_G_Introduction.getId());
		layout.addRule(RIGHT_OF, item_G_Introduction.getId());
		layout.leftMargin = displaySizer.getW(1);
		item_G_Value.setLayoutParams(layout);
		item_G_Value.setPadding(0, 0, 0, 0);
		
		rel2.addView(item_G_Value);
		
		// Builds a new CurrentRobotItemView on every call instead of reusing convertView; the
		// count is the length of Hand_item, so the positions match the index getCmdAPI uses to
		// read the selected string.
		MyAdapter adapter = new MyAdapter() {
			
			@Override
			public View getViewAbs(int position, View convertView, ViewGroup parent) {
				CurrentRobotItemView view = new CurrentRobotItemView(context, context.getResources()
						.getStringArray(R.array.Hand_item)[position]);
				AbsListView.LayoutParams layout = new AbsListView.LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
				view.getTextView().setTextColor(0xFF007BBA);
				view.getTextView().setTextSize(PX,displaySizer.getTextSize(18));
				view.setBackgroundResource(R.drawable.cmd_dialog_editbg);
				view.setLayoutParams(layout);
				return view;
			}
			
			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.Hand_item).length;
			}
		};
				
		item_G_Value.setAdapter(adapter);
		// Position 0 is the default until the reply for address 154 arrives and the receiver
		// chooses 0 or 1.
		item_G_Value.setSelection(0);
		
		layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		layout.topMargin = displaySizer.getH(1.2);
		// Unlike the other dividers, line9 is anchored below the G label rather than the input,
		// and uses a 1.2 top margin to match the label's spacing.
		layout.addRule(BELOW, item_G_Introduction.getId());
		
		line9 = new View(context);
		line9.setBackgroundColor(Color.GRAY);
		line9.setId(getRandomId());
		line9.setLayoutParams(layout);
		
		rel2.addView(line9);
	}
	
	private void setItemH() {
		item_H_Introduction = new TextView(context);
		item_H_Introduction.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.addRule(BELOW, line9.getId());
		layout.topMargin = displaySizer.getH(1.1);
		layout.leftMargin = displaySizer.getH(3);
		item_H_Introduction.setLayoutParams(layout);
		item_H_Introduction.setText(context.getString(R.string.SETGLOBALPOINTDialog_item_H));
		item_H_Introduction.setTypeface(type3);
		item_H_Introduction.setTextSize(PX,displaySizer.getTextSize(20));
		item_H_Introduction.setTextColor(0xFF595758);
		
		rel2.addView(item_H_Introduction);
		
		item_H_Value = new EditText(context);
		item_H_Value.setId(getRandomId());
		
		layout = new LayoutParams(displaySizer.getW(7), LayoutParams.WRAP_CONTENT);
		layout.addRule(ALIGN_TOP, item_H_Introduction.getId());
		layout.addRule(ALIGN_BOTTOM, item_H_Introduction.getId());
		layout.addRule(RIGHT_OF, item_H_Introduction.getId());
		layout.leftMargin = displaySizer.getW(1);
		item_H_Value.setLayoutParams(layout);
		item_H_Value.setTypeface(type3);
		item_H_Value.setPadding(0, 0, 0, 0);
		item_H_Value.setText("0");
		item_H_Value.setTextSize(PX, displaySizer.getTextSize(20));
		item_H_Value.setTextColor(0xFF007BBA);
		item_H_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_H_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		item_H_Value.setSingleLine(true);
		item_H_Value.setGravity(Gravity.CENTER);
		item_H_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		
		rel2.addView(item_H_Value);
		
		layout = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		layout.topMargin = displaySizer.getH(1.1);
		layout.addRule(BELOW, item_H_Value.getId());
		
		line10 = new View(context);
		line10.setBackgroundColor(Color.GRAY);
		line10.setId(getRandomId());
		line10.setLayoutParams(layout);
		
		rel2.addView(line10);
	}
	
	private void setItemI() {
		item_I_Introduction = new TextView(context);
		item_I_Introduction.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layout.addRule(BELOW, line10.getId());
		layout.topMargin = displaySizer.getH(1.1);
		// The last row has no divider; the bottom margin leaves space after it at the end of the
		// scroll content.
		layout.bottomMargin = displaySizer.getH(1.1);
		layout.leftMargin = displaySizer.getH(3);
		item_I_Introduction.setLayoutParams(layout);
		item_I_Introduction.setText(context.getString(R.string.SETGLOBALPOINTDialog_item_I));
		item_I_Introduction.setTypeface(type3);
		item_I_Introduction.setTextSize(PX,displaySizer.getTextSize(20));
		item_I_Introduction.setTextColor(0xFF595758);
		
		rel2.addView(item_I_Introduction);
		
		item_I_Value = new EditText(context);
		item_I_Value.setId(getRandomId());
		
		layout = new LayoutParams(displaySizer.getW(7), LayoutParams.WRAP_CONTENT);
		layout.addRule(ALIGN_TOP, item_I_Introduction.getId());
		layout.addRule(ALIGN_BOTTOM, item_I_Introduction.getId());
		layout.addRule(RIGHT_OF, item_I_Introduction.getId());
		layout.leftMargin = displaySizer.getW(1);
		item_I_Value.setLayoutParams(layout);
		item_I_Value.setTypeface(type3);
		item_I_Value.setText("0");
		item_I_Value.setPadding(0, 0, 0, 0);
		item_I_Value.setTextSize(PX, displaySizer.getTextSize(20));
		item_I_Value.setTextColor(0xFF007BBA);
		item_I_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_I_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		item_I_Value.setSingleLine(true);
		item_I_Value.setGravity(Gravity.CENTER);
		item_I_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		
		rel2.addView(item_I_Value);
	}
	
	/**
	 * rel3 is the button bar, filling the space left below rel1 inside the panel.
	 */
	private void setRel3(){
		LayoutParams layout = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		layout.addRule(BELOW, rel1.getId());
		
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(layout);
		
		background.addView(rel3);
	}
	
	/**
	 * Confirm is pinned to the right and cancel is laid out from the strip v; a filler view with
	 * the bar background stretches between them using LEFT_OF and RIGHT_OF rules on the two
	 * buttons' ids.
	 */
	private void setBtn() {
		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		
		LayoutParams layout = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		layout.addRule(ALIGN_PARENT_RIGHT);
		layout.topMargin = displaySizer.getW(0.1);
		define.setLayoutParams(layout);
		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
		define.setOnClickListener(this);
		
		rel3.addView(define);
				
		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());
		
		layout = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		layout.addRule(RIGHT_OF, v.getId());
		layout.topMargin = displaySizer.getW(0.1);
		cancel.setLayoutParams(layout);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
		cancel.setOnClickListener(this);
		
		rel3.addView(cancel);
		
		layout = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		layout.topMargin = displaySizer.getW(0.1);
		layout.leftMargin = displaySizer.getW(0.1);
		layout.rightMargin = displaySizer.getW(0.1);
		layout.addRule(LEFT_OF, define.getId());
		layout.addRule(RIGHT_OF, cancel.getId());
		View view = new View(context);
		view.setLayoutParams(layout);
		view.setBackgroundResource(R.drawable.cmd_dialog_bar);
		
		rel3.addView(view);
	}
	
	/**
	 * Without a listener the confirm button never sends a command and, because PointsTag then
	 * stays false, never dismisses either.
	 */
	public void setDialogonClick(SetGlobalPointDialogClick dialogonClick) {
		this.dialogonClick = dialogonClick;
	}
	
	/**
	 * Held so Dismiss can unregister it; it is set to null afterwards so a second Dismiss skips
	 * the unregister.
	 */
	private BroadcastReceiverCenter PointsBroadcast;
	/**
	 * Registers a receiver for "POINTS_DIALOG_KEY" replies. Each reply carries the register
	 * address and a string array of hex values; the address picks which field is filled, and the
	 * value is decoded by getResponseCMD before display.
	 */
	private void setBroadcasr() {
		PointsBroadcast = new BroadcastReceiverCenter(context, "POINTS_DIALOG_KEY") {
			
			@Override
			public void runReceive(Intent intentAction) {
				String action = intentAction.getAction();
				// The receiver is created with this key, but the action is still checked before
				// any extras are read.
				if (action.equals("POINTS_DIALOG_KEY")) {
					Bundle bundle = intentAction.getExtras();
					int address = bundle.getInt("POINTS_DIALOG_ADDRESS_BUNDLE");
					
					switch (address) {
					case 154:
						checkData[4] = true;
						// The decoded value is signed, because getResponseCMD keeps only the low
						// 32 bits: an all-F reply such as "FF","FF","FF","FF" decodes to -1 and
						// selects position 0, while any value from 0 up selects position 1.
						if (getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE")) >= 0) {
							item_G_Value.setSelection(1);
						}else {
							item_G_Value.setSelection(0);
						}
						break;
					case 240:
						checkData[0] = true;
						// Replies for 240, 242, 244 and 250 are shown as decimal text in C, D, E
						// and F, overwriting anything typed there before the reply arrived.
						item_C_Value.setText("" + getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE")));	
						break;
					case 242:
						checkData[1] = true;
						item_D_Value.setText("" + getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE")));	
						break;
					case 244:
						checkData[2] = true;
						item_E_Value.setText("" + getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE")));	
						break;
					case 250:
						checkData[3] = true;
						item_F_Value.setText("" + getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE")));	
						break;
					}
				}
			}
		};
		PointsBroadcast.onRegister();
	}
	
	/**
	 * Returns at the first address that has not answered yet, so Dismiss runs only after all five
	 * flags are set.
	 */
	private void checkDismiss(){
		for (int i = 0 ; i < checkData.length ; i++) {
			if (!checkData[i]) {
				return ;
			}
		}
		
		Dismiss();
	}
	
	public boolean isShowing(){
		return isShow;
	}
	
	/**
	 * Adds the overlay to the root of the activity's decor view, so it draws above the whole
	 * window; the context must be an Activity.
	 */
	public SetGlobalPointDialog Show(){
		((ViewGroup)(((Activity)context).getWindow().getDecorView().getRootView())).addView(this);
		isShow = true;
		return this;
	}
	
	/**
	 * Unregisters the receiver first so no later reply writes into the detached views, then
	 * removes the overlay from the decor view; System.gc only asks the runtime for a collection.
	 */
	public void Dismiss(){
		if (PointsBroadcast != null) {
			PointsBroadcast.unRegister();
			PointsBroadcast = null;
		}
		
		((ViewGroup)(((Activity)context).getWindow().getDecorView().getRootView())).removeView(this);
		isShow = false;
		System.gc();
	}
	
	@Override
	public void onClick(View view) {
		// Buttons are recognised by the ids set with getRandomId.
		if (view.getId() == define.getId()) {
			if (dialogonClick != null) {
				String getName = getCmdAPI();
				// Fields are then checked in order A, B, C, D, E, F, H, I, and only the first
				// empty one is reported before returning; G is skipped because the spinner always
				// has a selection.
				if (!getName.equals("")) {
					if (!PointsTag) {
						if (item_A_Value.getText().toString().equals("")) {
							Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
							return ;
						}
						if (item_B_Value.getText().toString().equals("")) {
							Toast.makeText(context, context.getResources().getString(R.string.Item_B_value_error), Toast.LENGTH_SHORT).show();
							return ;
						}
						if (item_C_Value.getText().toString().equals("")) {
							Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error), Toast.LENGTH_SHORT).show();
							return ;
						}
						if (item_D_Value.getText().toString().equals("")) {
							Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error), Toast.LENGTH_SHORT).show();
							return ;
						}
						if (item_E_Value.getText().toString().equals("")) {
							Toast.makeText(context, context.getResources().getString(R.string.Item_E_value_error), Toast.LENGTH_SHORT).show();
							return ;
						}
						if (item_F_Value.getText().toString().equals("")) {
							Toast.makeText(context, context.getResources().getString(R.string.Item_F_value_error), Toast.LENGTH_SHORT).show();
							return ;
						}
						if (item_H_Value.getText().toString().equals("")) {
							Toast.makeText(context, context.getResources().getString(R.string.Item_H_value_error), Toast.LENGTH_SHORT).show();
							return ;
						}
						if (item_I_Value.getText().toString().equals("")) {
							Toast.makeText(context, context.getResources().getString(R.string.Item_I_value_error), Toast.LENGTH_SHORT).show();
							return ;
						}
						PointsTag = true;
						// getCmdAPI is run again here, and its last character, the trailing comma,
						// is removed before the list is wrapped in SetGlobalPoint(...) and ended
						// with a newline.
						dialogonClick.onClick("SetGlobalPoint("
								+ getCmdAPI().substring(0, getCmdAPI().length() - 1)
								+ ")"
								+ "\n");
						
					}
				}else {
					Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
				}
			}
			// Reached after a send, or on any later confirm click once PointsTag is already true;
			// a validation failure returns earlier and keeps the form open.
			if (PointsTag) {
				Dismiss();
			}
		}else if (view.getId() == cancel.getId()) {
			Dismiss();
		}
	}
	
	/**
	 * Picks an id from 0 to 999999 with Math.random; the layout rules and the button checks in
	 * onClick all compare views by these ids.
	 */
	protected int getRandomId() {
        int returnId;
        returnId = (int) (Math.random()*1000000);
        return returnId;
    }
	
	/**
	 * Joins the strings two at a time, putting each later pair in front of the text so far, then
	 * parses the result as hex. For {"00","0A","00","01"}, step one gives "000A" and step two
	 * gives "0001000A", which is 65546. An odd last entry is ignored, and fewer than two entries
	 * leave the text empty, which BigInteger rejects with NumberFormatException.
	 */
	public Long getResponseCMD(String hex[]) {
		String responseCMD = "";
		for (int i = 0; i < hex.length / 2; i++) {
			responseCMD = hex[i * 2] + hex[i * 2 + 1] + responseCMD;
		}
		
		BigInteger value = new BigInteger(responseCMD, 16);
		// intValue keeps only the low 32 bits as a signed int, so values with the top bit set come
		// back negative even though the result is a Long.
		return (long) value.intValue();
	}
	
    /**
     * Sends a "READ_CMD_KEY" broadcast with the device id, start address and register count as
     * extras; this class never handles that broadcast itself, and only receives the answers
     * through the POINTS_DIALOG_KEY receiver.
     */
    public void SendReadMultipleRegisters(int ID, int Address, int Count){
		Intent myIntent = new Intent();
		myIntent.setAction("READ_CMD_KEY");
		Bundle myBundle = new Bundle();
		
		myBundle.putInt("ReadCMDBundleKey_ID", ID);
		myBundle.putInt("ReadCMDBundleKey_ADDRESS", Address);
		myBundle.putInt("ReadCMDBundleKey_COUNT", Count);
		
		myIntent.putExtras(myBundle);
		context.sendBroadcast(myIntent);
	}

	/**
	 * Builds the argument list with A, B and the spinner's Hand_item text in quotes and the
	 * numeric fields bare. For A=1, B=P1, C=10, D=20, E=30, F=0, H=0, I=0 it gives
	 * "1","P1",10,20,30,0,"<selected hand item>",0,0 with a comma after every piece.
	 */
	private String getCmdAPI(){
		String getCmd = "";
		getCmd = "\""+item_A_Value.getText().toString()
						+"\",\""+item_B_Value.getText()
						+"\","+item_C_Value.getText()
						+","+item_D_Value.getText()
						+","+item_E_Value.getText()
						+","+item_F_Value.getText()
						+",\""+context.getResources().getStringArray(R.array.Hand_item)[item_G_Value.getSelectedItemPosition()]
						+"\","+item_H_Value.getText()
						+","+item_I_Value.getText()
				;
		// Splitting on commas and rebuilding stops at the first empty piece: if C is empty, the
		// pieces are "1", "P1" and an empty string, so only "1","P1", is returned. A comma typed
		// into B also splits that field into extra pieces.
		String[] getAPI = getCmd.split(",");
		String getString = "";
		for (int i = 0 ; i < getAPI.length ;i++) {
			if (getAPI[i].equals("")) {
				break;
			}
			getString = getString + getAPI[i] + ",";
		}
		// The returned text always starts with the quote around A, so it is never empty and always
		// ends with a comma that onClick removes.
		return getString;
	}
}
