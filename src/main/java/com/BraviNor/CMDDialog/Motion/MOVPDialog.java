/*
 * A full-screen overlay that collects the arguments of a MovP motion command: a point name, an
 * optional Boolean_Item choice and three numeric percentage fields. The constructor builds every
 * view in code and registers a broadcast receiver; Show and Dismiss attach and detach the overlay
 * on the activity's root view. On confirm, the inputs are checked and joined into a MovP(...) line
 * for the MOVPDialogClick listener. An unpicked name also appends a new PointData to
 * MainActivity's local list and broadcasts five register reads, whose replies fill that point and
 * close the overlay once all have arrived.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

/**
 * Acts as the click listener for the confirm button, the cancel button and the inner panel, so
 * onClick has to tell them apart by view id.
 */
public class MOVPDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, android.view.View.OnClickListener{

	protected Context context;
	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	/**
	 * Every width, height, margin and text size below comes from this object's getW, getH and
	 * getTextSize, so the whole form scales through it.
	 */
	protected WH displaySizer;
	protected int PX = TypedValue.COMPLEX_UNIT_PX;
	protected ViewGroup viewGroup;

	//typeface
	private Typeface type1,type2,type3; 
	// spacer
	View spacer;
	// dialog's parents
	private  RelativeLayout background;
	// title
	private TextView title;
	// rel 1
	private  RelativeLayout rel1;
	// rel 2
	private  RelativeLayout rel2;
	// TextViews
	private TextView introductionUp,introductionDown,cMD
	,item_A_Introduction,item_A_Value
	,item_B_Introduction
	,item_C_Introduction,item_C_Unit
	,item_D_Introduction,item_D_Unit
	,item_E_Introduction,item_E_Unit
	;
	private TextView commandType;
	
	
	// lines
	private View line1,line2,line3,line4,line5,line6;
	// rel 3
	private  RelativeLayout rel3;
	// dialog's btn
	private LeftImageRightText define,cancel;

	/**
	 * Position 0 leaves the B argument out of the command. Any other position inserts that
	 * Boolean_Item string, quoted, after the point name.
	 */
	private Spinner item_B_Value;
	/**
	 * Numeric fields whose text is copied into the command as typed. onClick accepts only three
	 * patterns: all empty, C alone, or all three filled.
	 */
	private EditText item_C_Value,item_D_Value,item_E_Value;


	/**
	 * A new instance is built on every tap of the point name, and the field keeps the latest one
	 * so its listener can dismiss it.
	 */
	private PointsSelectDialogView dialogView;
	
	/**
	 * Set by Show and cleared by Dismiss, so it only reflects whether this view was last added or
	 * removed through those two methods.
	 */
	private boolean isShow = false;
	
	//BroadcastReceiverCenter
	private BroadcastReceiverCenter PointsBroadcast;
	/**
	 * True once a point name has been picked from the selection dialog, or after confirm has sent
	 * a command. onClick reads it before doing anything else, to choose between creating a new
	 * point and only sending the command.
	 */
	private boolean PointsTag = false;
	/**
	 * One flag per register reply, indexed X (0x00F0), Y (0x00F2), Z (0x00F4), RZ (0x00FA) and
	 * Hand (0x009A). checkDismiss closes the overlay when all five are true. Nothing in this class
	 * sets them back to false.
	 */
	private boolean checkData[] = {false,false,false,false,false};
	//dialog onClick
	private MOVPDialogClick dialogonClick;
	
	/**
	 * Reference obtained in the constructor and scanned by setName for a free default name.
	 * onClick and the receiver fetch the list again from MainActivity.
	 */
	private ArrayList<PointData> localArrayList;
	
	//constructor
	public MOVPDialog(Context context) {
		super(context);
		this.context = context;
		displaySizer = new WH(context);	
		// The context must be a MainActivity for this cast and the later ones to succeed. The list
		// has to be in place before init, because setItemA calls setName, which scans it.
		localArrayList = ((MainActivity)context).getLocalArray();
		init();
	}

	/**
	 * The order matters because each step anchors its views to ids of views made earlier: title,
	 * spacer, rel1 and line1 to line6. Moving a step ahead of the one that creates its anchor
	 * fails on a null field. The receiver is registered as the last step.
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
		setItemA();
		setItemB();
		setItemC();
		setItemD();
		setItemE();
		setRel3();
		setBtn();
		setBroadcasr();
	}

	//dimmed full-screen background
	private void setBg(){
		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// Semi-transparent grey (alpha 153 of 255) laid over the whole window behind the panel.
		this.setBackgroundColor(Color.argb(153, 220, 220, 220));
		this.setLayoutParams(lParams);
		// On Android, setting a click listener, even null, makes the view clickable. Taps outside
		// the panel are therefore consumed by the overlay instead of reaching the screen behind
		// it.
		this.setOnClickListener(null);
	}

	private void setType(){
		type1 = ((AppVarState)context.getApplicationContext()).getTypeface();
		type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		type3 = ((AppVarState)context.getApplicationContext()).getTypeface();
	}
	//dialog's  parents
	protected void setParents(){	

		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(displaySizer.getW(55), displaySizer.getH(65));
		background = new RelativeLayout(context);
		// The thin padding lets the black background show as a border around the panel's children.
		background.setPadding(displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1));

		lParams.leftMargin = displaySizer.getW(17);
		lParams.topMargin = displaySizer.getH(23.2);
		background.setLayoutParams(lParams);
		// Ids come from getRandomId. The RelativeLayout rules below refer to these ids to position
		// siblings.
		background.setId(getRandomId());
		// Panel clicks go to onClick, which matches neither button id and so does nothing for
		// them.
		background.setOnClickListener(MOVPDialog.this);
		background.setBackgroundColor(Color.BLACK);
		addView(background);
	}

	//-----------------------------------Title-----------------------------------
	//title
	private void setTitle(){
		title = new TextView(context);
		title.setId(getRandomId());

		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(7));
		lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title.setLayoutParams(lParams);
		title.setGravity(Gravity.CENTER);

		title.setText(context.getString(R.string.MOVPDialog_title));
		title.setTextSize(PX, displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89, 87, 88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar) ;

		background.addView(title);
	}


	//-----------------------------------rel1-----------------------------------
	private void setRel1(){
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(50));
		// rel1 holds the spacer column and the form, directly below the title bar.
		lParams.addRule(RelativeLayout.BELOW, title.getId());

		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());

		rel1.setLayoutParams(lParams);	
		background.addView(rel1);
		//rel1 - spacer
		RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(displaySizer.getW(20), MATCH_PARENT);
		lParams2.topMargin = displaySizer.getW(0.1);

		// White column on the left of rel1. rel2 is placed to its right, and the cancel button in
		// rel3 lines up with its right edge.
		spacer = new View(context);
		spacer.setId(getRandomId());
		spacer.setBackgroundColor(Color.WHITE);
		spacer.setLayoutParams(lParams2);
		rel1.addView(spacer);			
	}

	//-----------------------------------rel2-----------------------------------
	private void setRel2(){

		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		lParams.leftMargin = displaySizer.getW(0.1);
		lParams.topMargin = displaySizer.getW(0.1);
		// Anchoring to the spacer puts the form in the area to the right of the white column.
		lParams.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
		lParams.addRule(RelativeLayout.BELOW, title.getId());

		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(lParams);
		rel1.addView(rel2);	
	}

	//-----------------------------------introductionUp-----------------------------------
	private void setIntroductionUp(){

		//introduction down
		introductionUp = new TextView(context);
		introductionUp.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lParams.leftMargin = displaySizer.getH(3);
		lParams.topMargin = displaySizer.getH(1.2);
		introductionUp.setLayoutParams(lParams);
		introductionUp.setTypeface(type3);

		introductionUp.setText(context.getString(R.string.MOVPDialog_introduction_down));
		introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(introductionUp);	
		//line
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		lineParams2.topMargin = displaySizer.getH(1.2);
		// line1 is the anchor for cMD. Every row below chains off the separator line before it in
		// the same way, from line2 to line6.
		lineParams2.addRule(RelativeLayout.BELOW,introductionUp.getId());

		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(lineParams2);
		rel2.addView(line1);
	}

	//-----------------------------------cMD-----------------------------------
	private void setCMD(){
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lParams.leftMargin = displaySizer.getH(3);
		lParams.addRule(RelativeLayout.BELOW, line1.getId());
		lParams.topMargin = displaySizer.getH(1.2);
		cMD.setLayoutParams(lParams);
		cMD.setTypeface(type3);

		cMD.setText(context.getString(R.string.MOVPDialog_CMD));
		cMD.setTextSize(PX, displaySizer.getTextSize(25));
		cMD.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(cMD);	
		//line
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		lineParams2.topMargin = displaySizer.getH(1.2);
		lineParams2.addRule(RelativeLayout.BELOW,cMD.getId());

		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(lineParams2);
		rel2.addView(line2);	
	}
	//-----------------------------------itemA-----------------------------------
	private void setItemA(){

		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lParams.leftMargin = displaySizer.getH(3);
		// Each row's label sits below the previous separator. Its value, and any unit, are placed
		// to the right of the label.
		lParams.addRule(RelativeLayout.BELOW, line2.getId());
		lParams.topMargin = displaySizer.getH(1.2);
		item_A_Introduction.setLayoutParams(lParams);
		item_A_Introduction.setTypeface(type3);
		
		item_A_Introduction.setText(context.getString(R.string.MOVPDialog_item_A));
		item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
		item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Introduction);
		
		
		//point name, opens the point selection dialog on click
		item_A_Value = new TextView(context);
		item_A_Value.setId(getRandomId());

		RelativeLayout.LayoutParams rParams2 = new RelativeLayout.LayoutParams(displaySizer.getW(18),WRAP_CONTENT);
		// Stretching the value to its label's top and bottom gives both the same height, so the
		// vertically centred text lines up with the label.
		rParams2.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		rParams2.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
		rParams2.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
		rParams2.leftMargin = displaySizer.getW(1);
		item_A_Value.setLayoutParams(rParams2);
		item_A_Value.setTypeface(type3);
		
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX, displaySizer.getTextSize(25));
		item_A_Value.setTextColor(Color.rgb(0, 123, 186));		
		item_A_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_A_Value.setSingleLine(true);
		item_A_Value.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Picking a point puts the chosen name in the field and sets PointsTag, so the confirm
		// button then sends the command without adding a point.
		item_A_Value.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh selection dialog is built on each tap of the point name.
				dialogView = new PointsSelectDialogView(context);
				dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
					
					@Override
					public void onClick(String pointName) {
					
						// Records that an existing point was chosen. Confirm then sends MovP for
						// it without creating a PointData or reading registers.
						PointsTag = true;
						item_A_Value.setText(pointName);
						dialogView.dismiss();
					}
				});
				dialogView.show();
			}
		});
		rel2.addView(item_A_Value);	
		
		// This must run after item_A_Value is created, because setName writes the default name
		// into it.
		setName();
		
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		lineParams2.topMargin = displaySizer.getH(1.2);
		lineParams2.addRule(RelativeLayout.BELOW,item_A_Value.getId());

		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(lineParams2);
		rel2.addView(line3);
	}
	//-----------------------------------itemB-----------------------------------
	private void setItemB(){

		item_B_Introduction = new TextView(context);
		item_B_Introduction.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lParams.leftMargin = displaySizer.getH(3);
		lParams.addRule(RelativeLayout.BELOW, line3.getId());
		lParams.topMargin = displaySizer.getH(1.2);
		item_B_Introduction.setLayoutParams(lParams);
		item_B_Introduction.setTypeface(type3);
		
		item_B_Introduction.setText(context.getString(R.string.MOVPDialog_item_B));
		item_B_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
		item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_B_Introduction);
		
		
		item_B_Value = new Spinner(context);
		item_B_Value.setId(getRandomId());
		RelativeLayout.LayoutParams rParams = new LayoutParams(displaySizer.getW(12),WRAP_CONTENT);
		rParams.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
		rParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
		rParams.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
		rParams.leftMargin = displaySizer.getW(1);
		item_B_Value.setLayoutParams(rParams);
		item_B_Value.setPadding(0, 0, displaySizer.getW(0), 0);		
		rel2.addView(item_B_Value);
		
		MyAdapter myAdapter = new MyAdapter() {
			
			@Override
			public View getViewAbs(int position, View convertView, ViewGroup parent) {
				// Builds a new CurrentRobotItemView for every call, labelled with the Boolean_Item
				// entry at that position.
				CurrentRobotItemView feedBackButton = new CurrentRobotItemView(context,context.getResources().getStringArray(R.array.Boolean_Item)[position]);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(displaySizer.getW(12),WRAP_CONTENT);
				feedBackButton.getTextView().setTextColor(Color.rgb(0, 123, 186));
				feedBackButton.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySizer.getTextSize(28));
				feedBackButton.setBackgroundResource(R.drawable.cmd_dialog_editbg);
				feedBackButton.setLayoutParams(params);
				return feedBackButton;
			}
			
			@Override
			public int getCountAbs() {
				// The row count follows the Boolean_Item array. Adding an entry there adds a
				// spinner choice, and getCmdAPI can emit that entry.
				return context.getResources().getStringArray(R.array.Boolean_Item).length;
			}
		};
		item_B_Value.setAdapter(myAdapter);
		// Position 0 is the default, which makes getCmdAPI leave the B argument out.
		item_B_Value.setSelection(0);
		
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		lineParams2.topMargin = displaySizer.getH(1.2);
		lineParams2.addRule(RelativeLayout.BELOW,item_B_Value.getId());

		line4 = new View(context);
		line4.setBackgroundColor(Color.GRAY);
		line4.setId(getRandomId());
		line4.setLayoutParams(lineParams2);
		rel2.addView(line4);
	}

	//-----------------------------------itemC-----------------------------------
	private void setItemC(){


		item_C_Introduction = new TextView(context);
		item_C_Introduction.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lParams.leftMargin = displaySizer.getH(3);
		lParams.addRule(RelativeLayout.BELOW, line4.getId());
		lParams.topMargin = displaySizer.getH(1.2);
		item_C_Introduction.setLayoutParams(lParams);
		item_C_Introduction.setTypeface(type3);
		
		item_C_Introduction.setText(context.getString(R.string.MOVPDialog_item_C));
		item_C_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
		item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_C_Introduction);

		//edittext
		item_C_Value = new EditText(context);
		item_C_Value.setId(getRandomId());

		RelativeLayout.LayoutParams rParams2 = new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		rParams2.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
		rParams2.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
		rParams2.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
		rParams2.leftMargin = displaySizer.getW(1);
		item_C_Value.setLayoutParams(rParams2);
		item_C_Value.setTypeface(type3);
		
		item_C_Value.setPadding(0, 0, 0, 0);
		item_C_Value.setTextSize(PX, displaySizer.getTextSize(25));
		item_C_Value.setTextColor(Color.rgb(0, 123, 186));
		// Plain number input with no sign or decimal flags, limited to 15 characters by the filter
		// below.
		item_C_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_C_Value.setSingleLine(true);
		item_C_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_C_Value);
		
		//unit
		item_C_Unit = new TextView(context);
		item_C_Unit.setId(getRandomId());
		RelativeLayout.LayoutParams rParams1 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		rParams1.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
		rParams1.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
		// The unit label sits to the right of the field, on the same row as the label.
		rParams1.addRule(RelativeLayout.RIGHT_OF, item_C_Value.getId());
		rParams1.leftMargin = displaySizer.getW(1);
		item_C_Unit.setLayoutParams(rParams1);
		item_C_Unit.setTypeface(type3);

		item_C_Unit.setText(context.getString(R.string.Unit_Percentage));
		item_C_Unit.setTextSize(PX, displaySizer.getTextSize(25));
		item_C_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_C_Unit);
		
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		lineParams2.topMargin = displaySizer.getH(1.2);
		// The next separator hangs below the unit label, and item D's row anchors to it.
		lineParams2.addRule(RelativeLayout.BELOW,item_C_Unit.getId());

		line5 = new View(context);
		line5.setBackgroundColor(Color.GRAY);
		line5.setId(getRandomId());
		line5.setLayoutParams(lineParams2);
		rel2.addView(line5);	
	}
	//-----------------------------------itemD-----------------------------------
	private void setItemD(){


		item_D_Introduction = new TextView(context);
		item_D_Introduction.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lParams.leftMargin = displaySizer.getH(3);
		lParams.addRule(RelativeLayout.BELOW, line5.getId());
		lParams.topMargin = displaySizer.getH(1.2);
		item_D_Introduction.setLayoutParams(lParams);
		item_D_Introduction.setTypeface(type3);
		
		item_D_Introduction.setText(context.getString(R.string.MOVPDialog_item_D));
		item_D_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
		item_D_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_D_Introduction);

		//edittext
		item_D_Value = new EditText(context);
		item_D_Value.setId(getRandomId());

		RelativeLayout.LayoutParams rParams2 = new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		rParams2.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
		rParams2.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
		rParams2.addRule(RelativeLayout.RIGHT_OF, item_D_Introduction.getId());
		rParams2.leftMargin = displaySizer.getW(1);
		item_D_Value.setLayoutParams(rParams2);
		item_D_Value.setTypeface(type3);
		
		item_D_Value.setPadding(0, 0, 0, 0);
		item_D_Value.setTextSize(PX, displaySizer.getTextSize(25));
		item_D_Value.setTextColor(Color.rgb(0, 123, 186));
		item_D_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		// Same input rules as item C. Its emptiness is checked against C and E in onClick.
		item_D_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_D_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_D_Value.setSingleLine(true);
		item_D_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_D_Value);
		
		//unit 
		item_D_Unit = new TextView(context);
		item_D_Unit.setId(getRandomId());
		RelativeLayout.LayoutParams rParams1 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		rParams1.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
		rParams1.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
		rParams1.addRule(RelativeLayout.RIGHT_OF, item_D_Value.getId());
		rParams1.leftMargin = displaySizer.getW(1);
		item_D_Unit.setLayoutParams(rParams1);
		item_D_Unit.setTypeface(type3);

		item_D_Unit.setText(context.getString(R.string.Unit_Percentage));
		item_D_Unit.setTextSize(PX, displaySizer.getTextSize(25));
		item_D_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_D_Unit);
		
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		lineParams2.topMargin = displaySizer.getH(1.2);
		lineParams2.addRule(RelativeLayout.BELOW,item_D_Unit.getId());

		line6 = new View(context);
		line6.setBackgroundColor(Color.GRAY);
		line6.setId(getRandomId());
		line6.setLayoutParams(lineParams2);
		rel2.addView(line6);	
	}

	private void setItemE(){


		item_E_Introduction = new TextView(context);
		item_E_Introduction.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lParams.leftMargin = displaySizer.getH(3);
		lParams.addRule(RelativeLayout.BELOW, line6.getId());
		lParams.topMargin = displaySizer.getH(1.2);
		item_E_Introduction.setLayoutParams(lParams);
		item_E_Introduction.setTypeface(type3);
		
		item_E_Introduction.setText(context.getString(R.string.MOVPDialog_item_E));
		item_E_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
		item_E_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_E_Introduction);

		//edittext
		item_E_Value = new EditText(context);
		item_E_Value.setId(getRandomId());

		RelativeLayout.LayoutParams rParams2 = new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		rParams2.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
		rParams2.addRule(RelativeLayout.ALIGN_BOTTOM, item_E_Introduction.getId());
		rParams2.addRule(RelativeLayout.RIGHT_OF, item_E_Introduction.getId());
		rParams2.leftMargin = displaySizer.getW(1);
		item_E_Value.setLayoutParams(rParams2);
		item_E_Value.setTypeface(type3);
		
		item_E_Value.setPadding(0, 0, 0, 0);
		item_E_Value.setTextSize(PX, displaySizer.getTextSize(25));
		item_E_Value.setTextColor(Color.rgb(0, 123, 186));
		item_E_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		// Same input rules as items C and D. It is the last argument getCmdAPI can emit.
		item_E_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_E_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_E_Value.setSingleLine(true);
		item_E_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_E_Value);
		
		//unit
		item_E_Unit = new TextView(context);
		item_E_Unit.setId(getRandomId());
		RelativeLayout.LayoutParams rParams1 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		rParams1.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
		rParams1.addRule(RelativeLayout.ALIGN_BOTTOM, item_E_Introduction.getId());
		rParams1.addRule(RelativeLayout.RIGHT_OF, item_E_Value.getId());
		rParams1.leftMargin = displaySizer.getW(1);
		item_E_Unit.setLayoutParams(rParams1);
		item_E_Unit.setTypeface(type3);

		item_E_Unit.setText(context.getString(R.string.Unit_Percentage));
		item_E_Unit.setTextSize(PX, displaySizer.getTextSize(25));
		item_E_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_E_Unit);
	}	


	//-----------------------------------rel3-----------------------------------
	private void setRel3(){

		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// rel3 fills the space under rel1 and holds the button bar.
		lParams.addRule(RelativeLayout.BELOW,rel1.getId());
		
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());

		rel3.setLayoutParams(lParams);	
		background.addView(rel3);

	}

	//-----------------------------------btn-----------------------------------
	private void setBtn(){
		//yes

		define = new LeftImageRightText(this.context);
		define.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		// The confirm button sits at the right end of rel3.
		lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lParams.topMargin = displaySizer.getW(0.1);
		define.setLayoutParams(lParams);
		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
		define.setOnClickListener(this);
		rel3.addView(define);

		//cancel
		cancel = new LeftImageRightText(this.context);
		cancel.setId(getRandomId());
		RelativeLayout.LayoutParams rParams1 = new RelativeLayout.LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		// Cancel starts at the spacer's right edge, so it lines up with the form column above it.
		rParams1.addRule(RelativeLayout.RIGHT_OF,spacer.getId());
		rParams1.topMargin = displaySizer.getW(0.1);
		cancel.setLayoutParams(rParams1);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);

		View line = new View(context);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);	
		lineParams.topMargin = displaySizer.getW(0.1);
		lineParams.leftMargin = displaySizer.getW(0.1);
		lineParams.rightMargin = displaySizer.getW(0.1);
		// A decorative bar fills the gap between the two buttons. It needs both button ids to be
		// set before it is laid out.
		lineParams.addRule(RelativeLayout.LEFT_OF, define.getId());
		lineParams.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
		line.setLayoutParams(lineParams);
		line.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(line);		
	}
	
	//default point name: first "RZ<n>" not yet used in the local points
	private void setName(){
		
		// Tries RZ1, RZ2 and so on, restarting the scan after every hit, so the list's order does
		// not matter. With names RZ2 and RZ1 stored, the first pass hits RZ1 and i becomes 2. The
		// second pass hits RZ2 and i becomes 3. The third pass finds nothing, so the field shows
		// RZ3. An empty list gives RZ1.
		int i = 1;
		boolean isTrue = true;
		
		while(isTrue){
			isTrue = false;
			for(int a = 0 ; a < localArrayList.size() ; a ++){
				if(localArrayList.get(a).Name.equals("RZ" + i)){
					isTrue = true;
					i++;
					break;
				}
			}
		}
		item_A_Value.setText("RZ" + i);
	}

	private void setBroadcasr(){

		// Listens for POINTS_DIALOG_KEY broadcasts from the moment the dialog is constructed,
		// before Show is called.
		PointsBroadcast = new BroadcastReceiverCenter(context, "POINTS_DIALOG_KEY") {
			
			@Override
			public void runReceive(Intent intent) {
				if(intent.getAction().equals("POINTS_DIALOG_KEY")){
					Bundle bundle = intent.getExtras();
					
					// The reply's register address selects which field of the newest point is
					// filled. These are the same five addresses that onClick requests.
					int address = bundle.getInt("POINTS_DIALOG_ADDRESS_BUNDLE");
					switch (address) {
					case 0x00FA:
						// The flag is set before the try block. A reply that fails to decode, or
						// that finds an empty list, still counts towards closing the dialog.
						checkData[3] = true;
						ArrayList<PointData> localArrayList = ((MainActivity)context).getLocalArray() ;
						try{
							// Writes into the last list element, which is the PointData onClick
							// appended before sending the reads.
							localArrayList.get(localArrayList.size() - 1).RZ = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));									
						}catch(Exception e){
						}
						checkDismiss();
						break;
					case 0x00F4:

						checkData[2] = true;
						localArrayList = ((MainActivity)context).getLocalArray() ;
						try{
							localArrayList.get(localArrayList.size() - 1).Z =  getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));									
						}catch(Exception e){
						}				
						checkDismiss();
						break;

					case 0x00F2:

						checkData[1] = true;
						localArrayList = ((MainActivity)context).getLocalArray() ;
						try{
							localArrayList.get(localArrayList.size() - 1).Y =  getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));									
						}catch(Exception e){
						}
						checkDismiss();
						break;

					case 0x00F0:

						checkData[0] = true;
						localArrayList = ((MainActivity)context).getLocalArray() ;
						try{
							localArrayList.get(localArrayList.size() - 1).X =  getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));									
						}catch(Exception e){
						}
						checkDismiss();
						break;

					case 0x009A://Hand 
						checkData[4] = true;
						localArrayList = ((MainActivity)context).getLocalArray() ;
						try{
							PointData localData = localArrayList.get(localArrayList.size() - 1);
							// Only the sign of the decoded value is kept: zero or positive stores
							// Hand 0, negative stores 1. This replaces the random value onClick
							// gave the point.
							if(getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE")) >= 0){
								localArrayList.get(localArrayList.size() - 1).Hand = 0L;
							}else{
								localArrayList.get(localArrayList.size() - 1).Hand = 1L;
							}
						}catch(Exception e){
						}
						checkDismiss();
						break;
					default:
						break;
					}
				}
			}
		};	 	 
		// Registration here is undone only in Dismiss, which also nulls the reference.
		PointsBroadcast.onRegister();
	}
	
	/**
	 * Returns at the first missing reply. Only when all five flags are set does it call Dismiss,
	 * which also unregisters the receiver.
	 */
	private void checkDismiss(){
		
		for(int a = 0 ; a < checkData.length ; a ++){
			if(!checkData[a]){
				return;
			}
		}
		Dismiss();
	}

	public boolean isShowing() {
		return isShow;
	}

	/**
	 * Requires an Activity context. Adds this overlay on top of the decor view's content and
	 * returns this so calls can be chained.
	 */
	public MOVPDialog Show() {
		((ViewGroup)((Activity)context).getWindow().getDecorView().getRootView()).addView(this);
		isShow = true;
		return this;
	}

	public void Dismiss() {


		// Nulling the reference means a later Dismiss, for example from checkDismiss after cancel,
		// unregisters only once.
		if(PointsBroadcast != null){
			PointsBroadcast.unRegister();
			PointsBroadcast = null;
		}

		((ViewGroup)((Activity)context).getWindow().getDecorView().getRootView()).removeView(this);
		isShow = false;
		System.gc();
	}

	//產生隨機ID
	protected int getRandomId(){
		// Returns a value from 0 to 999999. The RelativeLayout rules use these ids to find their
		// anchors.
		return (int)(Math.random() * 1000 * 1000);
	}

	@Override
	public void onClick(View v) {
		// Branches on the view id, because the confirm button, the cancel button and the panel all
		// share this listener.
		if( v.getId() == define.getId()){

			// A new point is created only when no existing point was picked from the selection
			// dialog (PointsTag is false); the command is sent either way.
			boolean picked = PointsTag;
			if(dialogonClick != null && !getCmdAPI().equals("") ){
				
				// Accepts only three patterns: C, D and E all empty, C alone, or all three filled.
				// For example, C=50, D=20 with E empty fails with the item E message; C empty with
				// D=20 fails with the item C message.
				if(!item_C_Value.getText().toString().equals("")){
					// The XOR is true when exactly one of D and E is empty. C with both D and E
					// empty passes.
					if( item_D_Value.getText().toString().equals("") ^ item_E_Value.getText().toString().equals("") ){
						if(item_D_Value.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error), Toast.LENGTH_SHORT).show();
						}else if(item_E_Value.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.Item_E_value_error), Toast.LENGTH_SHORT).show();
						}
						return;
					}
				}else{
					// With C empty, any text in D or E rejects the confirm.
					if(!item_D_Value.getText().toString().equals("") || !item_E_Value.getText().toString().equals("")){
						if(item_C_Value.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error), Toast.LENGTH_SHORT).show();
						}else if(item_D_Value.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error), Toast.LENGTH_SHORT).show();
						}else if(item_E_Value.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.Item_E_value_error), Toast.LENGTH_SHORT).show();
						}
						return;
					}
				}
			
				if (!picked) {
					ArrayList<PointData> localArrayList = ((MainActivity)context).getLocalArray() ;
				
				
					//set Points data

					PointData pointData = new PointData();
					// Number is 1000 plus the new list size. With four points stored it becomes
					// 1000 + 4 + 1 = 1005.
					pointData.Number = 1000 + localArrayList.size() + 1; 
					pointData.Name = item_A_Value.getText().toString();
					// Hand starts as 0 or 1 at random. The 0x009A reply overwrites it when it
					// arrives.
					pointData.Hand = (long) (Math.random() * 2);

					localArrayList.add(pointData);
					//把資料加到localArrayList裡面
					int address []={0x009A , 0x00F0 , 0x00F2 , 0x00F4 , 0x00FA};
					for(int a = 0 ; a < address.length ; a ++){
						SendReadMultipleRegisters(0x02, address[a], 0x02);	
					}
				}
				// Marks the command as sent, so a later confirm click skips adding another point
				// and reaches the dismiss below.
				PointsTag = true;
				// getCmdAPI ends with a comma, which substring removes. "RZ3",50, becomes
				// MovP("RZ3",50) followed by a newline.
				dialogonClick.onClick("MovP(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")\n");
			}

			// A new point keeps the dialog and its receiver until checkDismiss has all replies.
			if(PointsTag && picked){
				Dismiss();	
			}

		}else if( v.getId() == cancel.getId() ){

			// Cancel closes the overlay and unregisters the receiver, even if register replies are
			// still outstanding.
			Dismiss();

		}
	}



	/**
	 * Joins the strings two at a time, putting each later pair in front, then reads the result as
	 * hexadecimal. For ["00","10","00","00"] the text is "00000010", which gives 16. Four "FF"
	 * entries give "FFFFFFFF", and intValue turns that into -1. Only the low 32 bits survive
	 * intValue. An odd final element is ignored. An empty array or non-hex text makes the
	 * BigInteger constructor throw NumberFormatException, which the receiver's catch blocks
	 * absorb.
	 */
	public Long getResponseCMD(String RegisterValue[]){
		String temp = "";
		for(int a = 0 ; a < RegisterValue.length / 2 ; a ++){
			temp = RegisterValue[a * 2] + RegisterValue[a * 2 + 1] + temp;
		}

		BigInteger bigInteger = new BigInteger(temp ,16);

		return (long)bigInteger.intValue();
	}
	//RegisterRead
	public void SendReadMultipleRegisters(int functionCode ,int address , int registerQuantity){

		// Sends the request as a READ_CMD_KEY broadcast carrying its three arguments and returns
		// without waiting for an answer.
		Intent intent = new Intent();
		intent.setAction("READ_CMD_KEY");
		Bundle bundle = new Bundle();
		bundle.putInt("ReadCMDBundleKey_ID", functionCode);
		bundle.putInt("ReadCMDBundleKey_ADDRESS", address);
		bundle.putInt("ReadCMDBundleKey_COUNT", registerQuantity);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Builds the argument list with a comma after every piece. Example: name RZ3, spinner position
	 * 0, C=50, D and E empty gives "RZ3",50,, and split drops the trailing empty strings, leaving
	 * "RZ3",50, as the result.
	 */
	private String getCmdAPI(){
		String cmdTemp = "";
		String cmd;
		if(item_B_Value.getSelectedItemPosition() == 0){
			cmd = "\"" + item_A_Value.getText().toString() + "\"," + item_C_Value.getText() + "," + item_D_Value.getText() + "," + item_E_Value.getText() ;

		}else{
			cmd = "\"" + item_A_Value.getText().toString() + "\",\"" + context.getResources().getStringArray(R.array.Boolean_Item)[item_B_Value.getSelectedItemPosition()] + "\",";
			cmd += item_C_Value.getText() + "," + item_D_Value.getText() + "," + item_E_Value.getText(); 
		}
			
		String str[] = cmd.split(",");
		for(int a = 0 ; a < str.length ; a ++){
			// Stops at the first empty piece, so any filled field after an empty one is dropped
			// from the command.
			if(str[a].toString().equals("")){
				break;
			}
			cmdTemp += str[a] + ",";
		}
		return cmdTemp;
	}
	
	/**
	 * Receives the finished MovP command line, including its trailing newline.
	 */
	public interface MOVPDialogClick{
		void onClick(String cmd);
	}
	
	/**
	 * Without a listener, confirm neither sends a command nor adds a point.
	 */
	public void setdialogonClick(MOVPDialogClick dialogonClick){
		this.dialogonClick = dialogonClick;
	}
	
}
