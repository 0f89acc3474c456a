/*
 * A full-window overlay that collects four arguments and emits a "SetUF(...)" command line to a
 * listener. The constructor builds the panel through init, where each step anchors on views made
 * by earlier steps, and then registers a broadcast receiver. Field A is typed as a number, and
 * fields B, C and D are filled by tapping and picking from a PointsSelectDialogView. Confirm
 * validates the fields, passes the quoted, comma-joined values to SETUFDialogClick and closes.
 * Separately, register replies arriving as "POINTS_DIALOG_KEY" broadcasts are decoded into the
 * newest PointData of the activity's list, and once all five expected addresses have arrived the
 * overlay closes itself.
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

/**
 * Acts as its own click listener for the panel and both buttons; onClick tells them apart by
 * comparing view ids.
 */
public class SETUFDialog extends RelativeLayout  implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {
	protected ViewGroup viewGroup;
	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	protected int PX = TypedValue.COMPLEX_UNIT_PX;
	/**
	 * Set by Show and cleared by Dismiss, so isShowing reflects whether this view was last
	 * attached or removed.
	 */
	private boolean isShow = false;
	private boolean PointsTag = false;
	/**
	 * One flag per awaited register reply, in switch order: addresses 240, 242, 244, 250 and 154.
	 * Flags are only ever set to true, so the dialog auto-closes once per instance at most.
	 */
	private boolean[] checkData = {false,false,false,false,false};
	
	private Typeface type1;
	private Typeface type2;
	private Typeface type3;
	
	protected WH displaySizer;
	protected Context context;
	private RelativeLayout background;
	private RelativeLayout rel1;
	private RelativeLayout rel2;
	private RelativeLayout rel3;
	
	private TextView title;
	private PointsSelectDialogView dialogView;
	private TextView cMD;
	private View line1,line2,line3,line4,line5,line6,line7,line8;
	private LeftImageRightText cancel;
	private LeftImageRightText define;
	private TextView introductionUp;
	private View spacer;
	private TextView introductionDown;

	private TextView item_A_Introduction;
	private TextView item_B_Introduction;
	private TextView item_C_Introduction;
	private TextView item_D_Introduction;
	private TextView item_E_Introduction;
	private TextView item_F_Introduction;
	private TextView item_G_Introduction;
	private EditText item_A_Value;
	private TextView item_B_Value;
	private TextView item_C_Value;
	private TextView item_D_Value;
	private EditText item_E_Value;
	private EditText item_F_Value;
	private EditText item_G_Value;
	private TextView item_A_Unit;
	private TextView item_B_Unit;
	private TextView item_C_Unit;
	private TextView item_D_Unit;
	private TextView item_E_Unit;
	private TextView item_F_Unit;
	private TextView item_G_Unit;
	private TextView commandType;
	/**
	 * Live from construction until Dismiss, so replies are recorded even before Show is called.
	 */
	private BroadcastReceiverCenter PointsBroadcast;
	/**
	 * Receives the finished command text; when it is null, confirm does nothing.
	 */
	private SETUFDialogClick dialogonClick;
	/**
	 * Captured once in the constructor; the broadcast handler instead fetches the list anew on
	 * each reply.
	 */
	private ArrayList<PointData> localArrayList;
	
	
	/**
	 * Callback for the confirmed command, e.g. SetUF("3","P1","P2","P3") followed by a newline.
	 */
	public interface SETUFDialogClick{

		void onClick(String Parameter);
	}
	

	/**
	 * The context is cast to MainActivity here and to Activity in Show and Dismiss, so only a
	 * MainActivity can host this overlay.
	 */
	public SETUFDialog(Context context) {
		super(context);
		this.context = context;
		displaySizer = new WH(context);
		localArrayList = ((MainActivity) context).getLocalArray();
		init();
	}
	/**
	 * The order matters: title must exist before rel1 rules use its id, spacer before rel2, rel2
	 * before the item rows, and each row anchors below the divider made by the row before it, so
	 * moving a step leads to null fields or lost layout rules.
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
		setRel3();
		setBtn();
		setBroadcasr();
	}
	
	
	private void setBg(){
		LayoutParams params = new LayoutParams(MATCH_PARENT,  MATCH_PARENT);
		// A 0x99 alpha (about 60 percent opaque) light-gray veil dims whatever is beneath the
		// overlay.
		this.setBackgroundColor(Color.argb(0x99, 0xDC, 0xDC, 0xDC));
		this.setLayoutParams(params);
		// Setting even a null listener makes the view clickable, so touches on the veil are
		// consumed and do not reach the screen below.
		this.setOnClickListener(null);
	}

	private void setType(){
		type1 = ((AppVarState) this.context.getApplicationContext()).getTypeface();
		type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
        type3 = ((AppVarState) this.context.getApplicationContext()).getTypeface();
	}
	
	protected void setParents(){
		// The panel sits at a fixed offset inside the full-screen overlay, with all sizes taken
		// from displaySizer.
		LayoutParams params = new LayoutParams(displaySizer.getW(55),displaySizer.getH(65));
		background = new RelativeLayout(context);
		// Combined with the black background, this thin padding shows as a border around the white
		// content.
		background.setPadding(displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1));
		params.leftMargin 	 = displaySizer.getW(17);
		params.topMargin	 = displaySizer.getH(23.2);
		background.setLayoutParams(params);
		background.setId(this.getRandomId());
		// Taps on the panel land in onClick, match neither button id and do nothing, so they do
		// not fall through to the veil.
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		addView(background);
	}
	
	/**設置標題*/
	private void setTitle(){
		title = new TextView(context);
		title.setId(this.getRandomId());
		LayoutParams params = new LayoutParams(MATCH_PARENT,displaySizer.getH(7));
		params.addRule(CENTER_HORIZONTAL);
		title.setLayoutParams(params);
		title.setGravity(Gravity.CENTER);
		title.setText(context.getString(R.string.SETUFDialog_title));
		title.setTextSize(PX, displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89, 87, 88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		background.addView(title);
	}
	
	private void setRel1(){
		// rel1 holds the form rows; its height is fixed, and rel3 with the buttons takes whatever
		// remains below it.
		LayoutParams params = new LayoutParams(MATCH_PARENT,displaySizer.getH(50));
		params.addRule(BELOW, title.getId());
		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(params);
		background.addView(rel1);
		/**左側白色區塊*/
		LayoutParams params1 = new LayoutParams(displaySizer.getW(20),MATCH_PARENT);
		params1.topMargin = displaySizer.getW(0.1);
		spacer = new View(context);
		spacer.setId(getRandomId());
		spacer.setBackgroundColor(Color.WHITE);
		spacer.setLayoutParams(params1);
		rel1.addView(spacer);
	}
	
	private void setRel2(){
		LayoutParams params = new LayoutParams(MATCH_PARENT,MATCH_PARENT);
		// These small margins let the black panel show through as hairlines between the white
		// column and the form area.
		params.leftMargin = displaySizer.getW(0.1);
		params.topMargin = displaySizer.getW(0.1);
		params.addRule(RIGHT_OF, spacer.getId());
		params.addRule(BELOW, title.getId());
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
		params.topMargin = displaySizer.getH(1.1);
		introductionUp.setLayoutParams(params);		
		introductionUp.setTypeface(type3);
		introductionUp.setText(context.getString(R.string.SETUFDialog_introduction_down));
		introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(introductionUp);
		
		// Each row ends with a thin gray divider, and the next row is anchored BELOW that
		// divider's id.
		LayoutParams params1 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.1);
		params1.addRule(BELOW, introductionUp.getId());
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(params1);
		rel2.addView(line1);
	}
	
	private void setCMD(){
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3);
		params.addRule(BELOW, line1.getId());
		params.topMargin = displaySizer.getH(1.1);
		cMD.setLayoutParams(params);		
		cMD.setTypeface(type3);
		cMD.setText(context.getString(R.string.SETUFDialog_CMD));
		cMD.setTextSize(PX, displaySizer.getTextSize(18));
		cMD.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(cMD);
		
		LayoutParams params1 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.1);
		params1.addRule(BELOW, cMD.getId());
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(params1);
		rel2.addView(line2);
	}
	
	private void setItemA(){
		/**A.*/
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		LayoutParams item_A_Params = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		item_A_Params.leftMargin = displaySizer.getH(3);
		item_A_Params.addRule(BELOW, line2.getId());
		item_A_Params.topMargin  = displaySizer.getH(1.2);
		item_A_Introduction.setLayoutParams(item_A_Params);		
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(context.getString(R.string.RMXTMOTORSERVOONDialog_item_A));
		item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Introduction);
		/**A Value.*/
		item_A_Value = new EditText(context);
		item_A_Value.setId(getRandomId());
		// Value boxes share a fixed width and are aligned top and bottom to their label, so they
		// center on the label's line.
		LayoutParams item_A_ValueParams = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		item_A_ValueParams.addRule(ALIGN_TOP, item_A_Introduction.getId());
		item_A_ValueParams.addRule(ALIGN_BOTTOM, item_A_Introduction.getId());
		item_A_ValueParams.addRule(RIGHT_OF, item_A_Introduction.getId());
		item_A_ValueParams.leftMargin = displaySizer.getW(1);
		item_A_Value.setLayoutParams(item_A_ValueParams);
		item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX, displaySizer.getTextSize(18));
		item_A_Value.setTextColor(Color.rgb(0, 123, 186));
		// Digits only, capped at 15 characters, so any accepted entry stays within long range for
		// the Long.valueOf checks in onClick.
		item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_A_Value.setSingleLine(true);
		item_A_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_A_Value);
		/**A. Unit*/
		item_A_Unit = new TextView(context);
		item_A_Unit.setId(getRandomId());
		LayoutParams item_A_UnitParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		item_A_UnitParams.addRule(ALIGN_TOP, item_A_Introduction.getId());
		item_A_UnitParams.addRule(ALIGN_BOTTOM, item_A_Introduction.getId());
		item_A_UnitParams.addRule(RIGHT_OF, item_A_Value.getId());
		item_A_UnitParams.leftMargin = displaySizer.getW(1);
		item_A_Unit.setLayoutParams(item_A_UnitParams);
		item_A_Unit.setTypeface(type3);
		item_A_Unit.setTextSize(PX, displaySizer.getTextSize(18));
		item_A_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Unit);
		
		// The divider is anchored below the unit text, which is aligned to the label's top and
		// bottom, so it falls just under row A.
		LayoutParams params1 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.2);
		params1.addRule(BELOW, item_A_Unit.getId());
		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(params1);
		rel2.addView(line3);
	}
	
	private void setItemB(){
		/**B.*/
		item_B_Introduction = new TextView(context);
		item_B_Introduction.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		params.addRule(BELOW, line3.getId());
		params.topMargin = displaySizer.getH(1.1);
		params.leftMargin = displaySizer.getH(3);
		item_B_Introduction.setLayoutParams(params);		
		item_B_Introduction.setTypeface(type3);
		item_B_Introduction.setText(context.getString(R.string.SETUFDialog_item_B));
		item_B_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_B_Introduction);
		/**B value*/
		item_B_Value = new TextView(context);
		item_B_Value.setId(getRandomId());
		LayoutParams item_B_ValueParams = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		item_B_ValueParams.addRule(ALIGN_TOP, item_B_Introduction.getId());
		item_B_ValueParams.addRule(ALIGN_BOTTOM, item_B_Introduction.getId());
		item_B_ValueParams.addRule(RIGHT_OF, item_B_Introduction.getId());
		item_B_ValueParams.leftMargin = displaySizer.getW(1);
		item_B_Value.setLayoutParams(item_B_ValueParams);
		item_B_Value.setTypeface(type3);
		item_B_Value.setPadding(0, 0, 0, 0);
		item_B_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_B_Value.setTextSize(PX, displaySizer.getTextSize(18));
		item_B_Value.setTextColor(Color.rgb(0, 123, 186));
		item_B_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		item_B_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_B_Value.setSingleLine(true);
		item_B_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// B is not typed; a tap opens a point picker, and the chosen point name becomes the field
		// text.
		item_B_Value.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap makes a new picker and replaces the shared dialogView field,
						// which is why the listener dismisses through that field just after
						// setting the text.
						dialogView = new PointsSelectDialogView(context);
						dialogView.setPointsSelectDialogListener(
								new PointsSelectDialogView.PointsSelectDialogListener() {
									@Override
									public void onClick(String Points){
										// Marks that at least one point came from the picker.
										PointsTag = true;
										item_B_Value.setText(Points);
										dialogView.dismiss();
									}
								});
						dialogView.show();
					}
				});
		rel2.addView(item_B_Value);
		
		LayoutParams params1 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.1);
		params1.addRule(BELOW, item_B_Value.getId());
		line4 = new View(context);
		line4.setBackgroundColor(Color.GRAY);
		line4.setId(getRandomId());
		line4.setLayoutParams(params1);
		rel2.addView(line4);
	}
	
	private void setItemC(){
		/**C.*/
		item_C_Introduction = new TextView(context);
		item_C_Introduction.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		params.addRule(BELOW, line4.getId());
		params.topMargin = displaySizer.getH(1.1);
		params.leftMargin = displaySizer.getH(3);
		item_C_Introduction.setLayoutParams(params);		
		item_C_Introduction.setTypeface(type3);
		item_C_Introduction.setText(context.getString(R.string.SETUFDialog_item_C));
		item_C_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_C_Introduction);
		/**C Value.*/
		item_C_Value = new TextView(context);
		item_C_Value.setId(getRandomId());
		LayoutParams item_C_ValueParams = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		item_C_ValueParams.addRule(ALIGN_TOP, item_C_Introduction.getId());
		item_C_ValueParams.addRule(ALIGN_BOTTOM, item_C_Introduction.getId());
		item_C_ValueParams.addRule(RIGHT_OF, item_C_Introduction.getId());
		item_C_ValueParams.leftMargin = displaySizer.getW(1);
		item_C_Value.setLayoutParams(item_C_ValueParams);
		item_C_Value.setTypeface(type3);
		item_C_Value.setPadding(0, 0, 0, 0);
		item_C_Value.setTextSize(PX, displaySizer.getTextSize(18));
		item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_C_Value.setTextColor(Color.rgb(0, 123, 186));
		item_C_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_C_Value.setSingleLine(true);
		item_C_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Same picker flow as row B, writing into C.
		item_C_Value.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogView = new PointsSelectDialogView(context);
						dialogView.setPointsSelectDialogListener(
								new PointsSelectDialogView.PointsSelectDialogListener() {
									@Override
									public void onClick(String Points){
										PointsTag = true;
										item_C_Value.setText(Points);
										dialogView.dismiss();
									}
								});
						dialogView.show();
					}
				});
		rel2.addView(item_C_Value);
		
		LayoutParams params1 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.1);
		params1.addRule(BELOW, item_C_Value.getId());
		line5 = new View(context);
		line5.setBackgroundColor(Color.GRAY);
		line5.setId(getRandomId());
		line5.setLayoutParams(params1);
		rel2.addView(line5);
	}
	
	private void setItemD(){
		/**D.*/
		item_D_Introduction = new TextView(context);
		item_D_Introduction.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		params.addRule(BELOW, line5.getId());
		params.topMargin = displaySizer.getH(1.1);
		params.leftMargin = displaySizer.getH(3);
		item_D_Introduction.setLayoutParams(params);		
		item_D_Introduction.setTypeface(type3);
		item_D_Introduction.setText(context.getString(R.string.SETUFDialog_item_D));
		item_D_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		item_D_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_D_Introduction);
		/**D Value.*/
		item_D_Value = new TextView(context);
		item_D_Value.setId(getRandomId());
		LayoutParams item_D_ValueParams = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		item_D_ValueParams.addRule(ALIGN_TOP, item_D_Introduction.getId());
		item_D_ValueParams.addRule(ALIGN_BOTTOM, item_D_Introduction.getId());
		item_D_ValueParams.addRule(RIGHT_OF, item_D_Introduction.getId());
		item_D_ValueParams.leftMargin = displaySizer.getW(1);
		item_D_Value.setLayoutParams(item_D_ValueParams);
		item_D_Value.setTypeface(type3);
		item_D_Value.setPadding(0, 0, 0, 0);
		item_D_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_D_Value.setTextSize(PX, displaySizer.getTextSize(18));
		item_D_Value.setTextColor(Color.rgb(0, 123, 186));
		item_D_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		item_D_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_D_Value.setSingleLine(true);
		item_D_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Same picker flow as row B, writing into D.
		item_D_Value.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogView = new PointsSelectDialogView(context);
						dialogView.setPointsSelectDialogListener(
								new PointsSelectDialogView.PointsSelectDialogListener() {
									@Override
									public void onClick(String Points){
										PointsTag = true;
										item_D_Value.setText(Points);
										dialogView.dismiss();
									}
								});
						dialogView.show();
					}
				});
		rel2.addView(item_D_Value);
		
		LayoutParams params1 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.1);
		params1.addRule(BELOW, item_D_Value.getId());
		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(params1);
		rel2.addView(line3);
	}
	
	private void setRel3(){
		LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params.addRule(BELOW, rel1.getId());
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(params);
		background.addView(rel3);
	}
	
	private void setBtn(){
		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		// Confirm is pinned to the right edge of the button strip.
		LayoutParams params = new LayoutParams(displaySizer.getW(15),(int)LayoutParams.MATCH_PARENT);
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
		LayoutParams params1 = new LayoutParams(displaySizer.getW(15),(int)LayoutParams.MATCH_PARENT);
		params1.addRule(RIGHT_OF, spacer.getId());
		params1.topMargin = displaySizer.getW(0.1);
		cancel.setLayoutParams(params1);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);
		
		LayoutParams params2 = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params2.topMargin  = displaySizer.getW(0.1);
	    params2.leftMargin = displaySizer.getW(0.1);
	    params2.rightMargin = displaySizer.getW(0.1);
	    params2.addRule(LEFT_OF, define.getId());
	    params2.addRule(RIGHT_OF, cancel.getId());
	    // This local view, separate from the spacer field, fills the gap between cancel and
	    // confirm with the title-bar drawable.
	    View spacer = new View(context);
	    spacer.setLayoutParams(params2);
	    spacer.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(spacer);
	}
	
	/**找出尚未使用的RZ編號名稱(結果未使用)*/
	private void setName(){
		//FOR 名字是否重複的flag
		int flag = 1;
		int x = 1;
		while(flag!=0){
			flag = 0;
			for(int i=0;i<localArrayList.size();i++){
				if(localArrayList.get(i).Name.equals("RZ"+x)){
					x++;
					flag = 1;
					break;
				}
			}
		}
	}
	public void setDialogonClick(SETUFDialogClick dialogonClick) {
		this.dialogonClick = dialogonClick;
	}
	
	private void setBroadcasr(){
		// The subclass's runReceive handles each reply; the register address in the bundle chooses
		// which PointData field is written.
		PointsBroadcast = new BroadcastReceiverCenter(context,"POINTS_DIALOG_KEY") {
			@Override
			public void runReceive(Intent intent) {
				if(intent.getAction().equals("POINTS_DIALOG_KEY")){
					Bundle b = intent.getExtras();
					// Each case sets its flag before the try, so a reply that fails to parse still
					// counts toward the auto-close in checkDismiss.
					switch (b.getInt("POINTS_DIALOG_ADDRESS_BUNDLE")) {
					case 240 :
						checkData[0] = true;
						// Values always go to the last PointData in the list; an empty list makes
						// get(-1) throw, which the catch absorbs.
						ArrayList<PointData> Sendlocal_array24 = ((MainActivity) SETUFDialog.this.context).getLocalArray();
						try{
							Sendlocal_array24.get(Sendlocal_array24.size()-1).X = getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
						}catch(Exception e){
						}
						checkDismiss();
					break;
					case 242 :
						checkData[1] = true;
						ArrayList<PointData> Sendlocal_array25 = ((MainActivity) SETUFDialog.this.context).getLocalArray();
						try{
							Sendlocal_array25.get(Sendlocal_array25.size()-1).Y = getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
						}catch(Exception e){
						}
						checkDismiss();
					break;
					case 244 :
						checkData[2] = true;
						ArrayList<PointData> Sendlocal_array26 = ((MainActivity) SETUFDialog.this.context).getLocalArray();
						try{
							Sendlocal_array26.get(Sendlocal_array26.size()-1).Z = getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
						}catch(Exception e){
						}
						checkDismiss();
					break;
					case 250 :
						checkData[3] = true;
						ArrayList<PointData> Sendlocal_array27 = ((MainActivity) SETUFDialog.this.context).getLocalArray();
						try{
							// RZ takes the decoded value the same way X, Y and Z do in the cases
							// above.
							Sendlocal_array27.get(Sendlocal_array27.size()-1).RZ = getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
						}catch(Exception e){								
						}
						checkDismiss();
					break;
					case 154 :
						checkData[4] = true;
						ArrayList<PointData> ts = ((MainActivity) SETUFDialog.this.context).getLocalArray();
						try{
							PointData pd = ts.get(ts.size()-1);
							
								// Only the sign is kept: a decoded value of 0 or more stores Hand
								// 0, a negative one stores 1, for example FFFFFFFF decodes to -1
								// and gives 1.
								if( getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"))>=0 ){
									ts.get(ts.size()-1).Hand = 0L;}
								else{
									ts.get(ts.size()-1).Hand = 1L;
								}
						}
						catch(Exception e){
						}
						checkDismiss();
					break;
					}

				}		
			}

		};
		// Registration happens during construction, so it must be paired with Dismiss to be
		// undone.
		PointsBroadcast.onRegister();
		
	}
	/**
	 * Counts leading true flags and stops at the first false one; for example, with only the first
	 * three set, j ends at 3 and nothing happens.
	 */
	private void checkDismiss(){
		int j=0;
		while(j<checkData.length){
			if(checkData[j])
				{ 
				   j++;
				}else
				break;	
		}
		// Only when all five flags are true does the loop run to the end, and then the overlay
		// closes without the confirm callback.
		if(j == checkData.length)
			Dismiss();
	}
	
	public boolean isShowing() {
		return isShow;
	}

	/**
	 * Adds this view to the root of the activity's decor view; Android rejects adding a view that
	 * already has a parent, so callers can check isShowing before calling again.
	 */
	public SETUFDialog Show(){
		((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).addView(this);
		isShow = true;
		return this;
	}
	
	public void Dismiss(){
		// The null guard means a second Dismiss skips unregistering and only repeats the removal.
		if(PointsBroadcast!=null){
			PointsBroadcast.unRegister();
			PointsBroadcast = null;
		}
		((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).removeView(this);
		isShow = false;
		// Only a request; the runtime may ignore it.
		System.gc();
	}
	
	/**
	 * Returns a value from 0 to 999999, used as the ids that RelativeLayout rules refer to within
	 * this panel.
	 */
	protected int getRandomId() {
		return (int) (Math.random() * 1000000);
	}
	
	/**
	 * Reads hex strings in pairs and prepends each pair, so later pairs become the high part; e.g.
	 * {"00","01","00","02"} builds "0001", then "00020001", which is 0x20001 or 131073. An odd
	 * final element is ignored.
	 */
	public Long getResponseCMD(String[] ResponseData){
		String Value = "";
		for(int x=0 ; x < ResponseData.length / 2 ; x++ ){
			Value = ResponseData[x*2]+
					ResponseData[x*2+1]	+Value;
		}
		// intValue keeps only the low 32 bits, so the result is a signed int widened to long; an
		// empty array leaves an empty string, which BigInteger rejects with a
		// NumberFormatException.
		return (long) new BigInteger(Value, 16).intValue();
	}
	
	/**
	 * Asks another receiver, via a "READ_CMD_KEY" broadcast, to read Count registers at Address on
	 * device ID; replies here come back through the POINTS_DIALOG_KEY receiver.
	 */
	public void SendReadMultipleRegisters(int ID,int Address,int Count){
		Intent intent = new Intent();
		intent.setAction("READ_CMD_KEY");
		Bundle b = new Bundle();
		b.putInt("ReadCMDBundleKey_ID", ID);
		b.putInt("ReadCMDBundleKey_ADDRESS", Address);
		b.putInt("ReadCMDBundleKey_COUNT", Count);
		intent.putExtras(b);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Quotes each field and joins them with commas, leaving a trailing comma for the caller to
	 * strip; e.g. A=3, B=P1, C=P2, D=P3 gives "3","P1","P2","P3", with a comma after the last
	 * value.
	 */
	private String getCmdAPI(){
		String defaultString = "\"";
		defaultString += item_A_Value.getText().toString() + "\",";
		defaultString += "\"" + item_B_Value.getText() + "\",";
		defaultString += "\"" + item_C_Value.getText() + "\",";
		defaultString += "\"" + item_D_Value.getText() + "\"";
		// Splitting on commas and rejoining stops at the first empty piece, which only appears
		// when a field's own text holds adjacent commas; the pieces kept before it survive.
		String[] cmdApis = defaultString.split(",");
		String resultApi = "";
		for(int i = 0;i<cmdApis.length;i++){
			if(!cmdApis[i].equals("")){
				resultApi += cmdApis[i] + ",";
			}
			else
				break;
		}							
		return resultApi;
	}

	@Override
	public void onClick(View v) {
		// Confirm runs only with a listener set; on success it emits the command and closes,
		// otherwise a toast names the first field that failed.
		if(v.getId() == define.getId()){
			if(dialogonClick != null){
				// Fields are checked in order A to D: A must be a whole number from 1 to 6, and B,
				// C and D must be non-empty.
				if(!getCmdAPI().equals("")){
					//第一參數判斷
					if(!item_A_Value.getText().toString().equals("") && Long.valueOf(item_A_Value.getText().toString()) < 7 && Long.valueOf(item_A_Value.getText().toString()) > 0){
						//第二參數判斷
						if(!item_B_Value.getText().toString().equals("")){
							//第三參數判斷
							if(!item_C_Value.getText().toString().equals("")){
								//第四參數判斷
								if(!item_D_Value.getText().toString().equals("")){										
									// The substring drops getCmdAPI's trailing comma, and a
									// newline ends the command line.
									dialogonClick.onClick("SetUF("+getCmdAPI().substring(0, getCmdAPI().length()-1)+")\n");
									Dismiss();
								}
								else{
									Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error), Toast.LENGTH_SHORT).show();
								}
							}
							else{
								Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error), Toast.LENGTH_SHORT).show();
							}
						}
						else{
							Toast.makeText(context, context.getResources().getString(R.string.Item_B_value_error), Toast.LENGTH_SHORT).show();
						}
					}
					else{
						Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		else if(v.getId() == cancel.getId()){
			// Cancel closes without calling the listener, and Dismiss also unregisters the
			// receiver, so later replies are no longer recorded.
			Dismiss();
		}
	}

	
}
