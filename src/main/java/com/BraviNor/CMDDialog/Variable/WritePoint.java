/*
 * Shows a full-screen overlay panel where the user picks a point, chooses an entry from the
 * WritePointReadParameter string array and types a number, then hands a "WritePoints(...)" command
 * line to a listener. The constructor calls init, which builds every child view in code in a fixed
 * order, because each row positions itself below views created before it. Show attaches the
 * overlay to the activity's root view and Dismiss removes it. On confirm, onClick builds the
 * command text through getCmdAPI and passes it to the registered WritePointDialogClick. A
 * broadcast receiver registered during construction decodes register values into the last
 * PointData of the activity's list, and closes the overlay once responses for all five expected
 * addresses have arrived.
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
 * The outer layout covers the whole window with a translucent gray. The black panel built in
 * setParents sits inside it, and every other child sits inside that panel.
 */
public class WritePoint extends RelativeLayout implements  FeedBackButton.OnFeedBackButtonClick ,View.OnClickListener {

	private Typeface type1, type2, type3;

	protected ViewGroup viewGroup;
	/**
	 * Shorthands for the layout constants so the many LayoutParams calls below stay short.
	 */
	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

	/**
	 * Used with setTextSize, so the values from displaySizer.getTextSize are taken as raw pixels
	 * rather than scaled units.
	 */
	protected int PX = TypedValue.COMPLEX_UNIT_PX;

	protected WH displaySizer;

	private RelativeLayout rel1, rel2, rel3;
	private RelativeLayout background;
	private TextView title;
	private TextView introductionUp;
	private TextView commandType,commandLabel;
	private TextView introductionDown;

	private View spacerView;
	private View line1, line2, line3, line4, line5, line6;

	private TextView item_A_Introduction, item_A_Value, item_A_Unit;
	private Spinner item_B_Value;
	private TextView item_B_Introduction;
	private EditText item_C_Value;
	private TextView item_C_Introduction, item_C_Unit;

	private boolean isShow = false;
	private boolean PointsTag = false;
	private WritePointDialogClick dialogonClick;
	
	protected Context context;
	/**
	 * Filled once at construction. The broadcast receiver fetches the list from MainActivity again
	 * on each response instead of reading this field.
	 */
	private ArrayList<PointData> localArrayList;
	private PointsSelectDialogView dialogView;
	private BroadcastReceiverCenter PointsBroadcast;
	
	/**
	 * One flag per expected response address, in the order 0xf0, 0xf2, 0xf4, 0xfa, 0x9A. The flags
	 * are never cleared; checkDismiss closes the overlay only when all five are true.
	 */
	private boolean[] checkData = new boolean[]{false,false,false,false,false};

	

	// ==========================================================================================
	// 初始化
	// ==========================================================================================
	public WritePoint(Context context) {
		// The context is cast to MainActivity here and to Activity in Show and Dismiss. Any other
		// context type fails with a ClassCastException.
		super(context);
		this.context = context;
		displaySizer = new WH(context);
		localArrayList = ((MainActivity) context).getLocalArray();
		init();
		
	}

	/**
	 * The order matters: setRel2 anchors on spacerView from setRel1, each row anchors on the gray
	 * line made by the row before it, and setBtn needs rel3 and spacerView. Moving a call earlier
	 * than the view it depends on throws a NullPointerException.
	 */
	private void init() {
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
		setRel3();
		setBtn();
		setBroadcasr();
	}

	private void setBg() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Alpha 153 of 255 gives about 60% opacity over the screen underneath.
		this.setBackgroundColor(Color.argb(153, 220, 220, 220));
		this.setLayoutParams(params);
		// On Android, setting even a null click listener marks the view clickable. The overlay
		// therefore takes touches instead of letting them reach the views beneath it.
		this.setOnClickListener(null);
	}

	private void setType() {
		type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
		type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
	}

	/**
	 * The panel is black and has a very small padding. Gaps left between its white children show
	 * through as thin black borders.
	 */
	protected void setParents() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				displaySizer.getW(55.0), displaySizer.getH(65.0));

		background = new RelativeLayout(context);
		background.setPadding(displaySizer.getW(0.1), displaySizer.getW(0.1),
				displaySizer.getW(0.1), displaySizer.getW(0.1));

		params.leftMargin = displaySizer.getW(17.0);
		params.topMargin = displaySizer.getH(23.2);
		background.setLayoutParams(params);
		background.setId(getRandomId());
		// Taps on the panel come to onClick here, but its ID matches neither button, so they
		// change nothing.
		background.setOnClickListener(this);

		background.setBackgroundColor(Color.BLACK);
		this.addView(background);
	}

	private void setTitle() {
		title = new TextView(context);

		title.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				MATCH_PARENT, displaySizer.getH(7.0));
		params.addRule(CENTER_HORIZONTAL);
		title.setLayoutParams(params);

		title.setGravity(Gravity.CENTER);
		title.setText(context.getString(R.string.WritePointDialog_title));
		title.setTextSize(PX, displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89, 87, 88));

		title.setBackgroundResource(R.drawable.cmd_dialog_bar);

		background.addView(title);
	}

	/**
	 * rel1 is the fixed-height body below the title: a white column of fixed width (spacerView) on
	 * the left, with rel2 filling the space to its right.
	 */
	private void setRel1() {
		RelativeLayout.LayoutParams rel1Param = new RelativeLayout.LayoutParams(
				MATCH_PARENT, displaySizer.getH(50.0));
		rel1Param.addRule(BELOW, title.getId());
		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(rel1Param);
		background.addView(rel1);

		RelativeLayout.LayoutParams spacerViewParams = new RelativeLayout.LayoutParams(
				displaySizer.getW(20.0), MATCH_PARENT);
		spacerViewParams.topMargin = displaySizer.getW(0.1);
		spacerView = new View(context);
		spacerView.setId(getRandomId());
		spacerView.setBackgroundColor(Color.WHITE);
		spacerView.setLayoutParams(spacerViewParams);
		rel1.addView(spacerView);
	}

	private void setRel2() {
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		// The small left and top margins let the black panel show as a divider line between
		// spacerView and the input area.
		params2.leftMargin = displaySizer.getW(0.1);
		params2.topMargin = displaySizer.getW(0.1);
		params2.addRule(RIGHT_OF, spacerView.getId());
		params2.addRule(BELOW, title.getId());
		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(params2);
		rel1.addView(rel2);

	}

	/**
	 * Each row in rel2 is a label followed by a thin gray line. The next row is placed below that
	 * line, so the lines act as the vertical anchors of the whole form.
	 */
	private void setIntroductionUp() {
		introductionUp = new TextView(context);
		introductionUp.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3.0);
		params.topMargin = displaySizer.getH(1.2);
		introductionUp.setLayoutParams(params);
		introductionUp.setTypeface(type3);
		introductionUp.setText(context
				.getString(R.string.WritePointDialog_introduction_down));
		introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89, 87, 88));

		rel2.addView(introductionUp);

		RelativeLayout.LayoutParams paramsLine1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, displaySizer.getH(0.3));
		paramsLine1.topMargin = displaySizer.getH(1.2);
		paramsLine1.addRule(BELOW, introductionUp.getId());
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(paramsLine1);
		rel2.addView(line1);

	}

	private void setCMD(){
		commandLabel = new TextView(context);
		commandLabel.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3.0);
		params.addRule(BELOW, line1.getId());
		params.topMargin = displaySizer.getH(1.2);
		commandLabel.setLayoutParams(params);
		commandLabel.setTypeface(type3);
		commandLabel.setText(context
				.getString(R.string.WritePointDialog_CMD));
		commandLabel.setTextSize(PX, displaySizer.getTextSize(18));
		commandLabel.setTextColor(Color.rgb(89, 87, 88));
	
		rel2.addView(commandLabel);
		
		RelativeLayout.LayoutParams paramsLine2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, displaySizer.getH(0.3));
		paramsLine2.topMargin = displaySizer.getH(1.2);
		paramsLine2.addRule(BELOW, commandLabel.getId());
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(paramsLine2);
		rel2.addView(line2);
	}

	private void setItemA() {
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3.0);
		params.addRule(BELOW, line2.getId());
		params.topMargin = displaySizer.getH(1.1);
		item_A_Introduction.setLayoutParams(params);
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(context
				.getString(R.string.WritePointDialog_item_A));
		item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));

		rel2.addView(item_A_Introduction);

		// Shown as a non-editable TextView styled like an input field. Its text comes only from
		// the point picker opened on tap.
		item_A_Value = new TextView(context);
		item_A_Value.setId(getRandomId());
		RelativeLayout.LayoutParams params_value = new RelativeLayout.LayoutParams(
				displaySizer.getW(7.0), WRAP_CONTENT);
		params_value.addRule(ALIGN_TOP, item_A_Introduction.getId());
		params_value.addRule(RIGHT_OF, item_A_Introduction.getId());
		params_value.leftMargin = displaySizer.getW(1.0);
		item_A_Value.setLayoutParams(params_value);
		item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX, displaySizer.getTextSize(18));
		item_A_Value.setTextColor(Color.rgb(0, 123, 186));
		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_A_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true); 
        item_A_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Each tap builds a new PointsSelectDialogView. Choosing an entry writes that entry's
        // title into the field and closes the picker.
        item_A_Value.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogView = new PointsSelectDialogView(context);
				dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
					
					@Override
					public void onClick(String title) {
						PointsTag = true;
						item_A_Value.setText(title);
						dialogView.dismiss();
					}
				});
				dialogView.show();
			}
		});
		rel2.addView(item_A_Value);

		RelativeLayout.LayoutParams paramsLine3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, displaySizer.getH(0.3));
		paramsLine3.topMargin = displaySizer.getH(1.1);
		paramsLine3.addRule(BELOW, item_A_Value.getId());
		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(paramsLine3);
		rel2.addView(line3);
	}

	private void setItemB() {
		item_B_Introduction = new TextView(context);
		item_B_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3.0);
		params.addRule(BELOW, line3.getId());
		params.topMargin = displaySizer.getH(1.2);
		item_B_Introduction.setLayoutParams(params);
		item_B_Introduction.setTypeface(type3);
		item_B_Introduction.setText(context
				.getString(R.string.WritePointDialog_item_B));
		item_B_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));

		rel2.addView(item_B_Introduction);

		// The spinner sits level with its label because it is aligned to both the label's top and
		// bottom edges.
		item_B_Value = new Spinner(context);
		item_B_Value.setId(getRandomId());
		RelativeLayout.LayoutParams params_value = new RelativeLayout.LayoutParams(
				displaySizer.getW(7.0), WRAP_CONTENT);
		params_value.addRule(ALIGN_TOP, item_B_Introduction.getId());
		params_value.addRule(ALIGN_BOTTOM, item_B_Introduction.getId());
		params_value.addRule(RIGHT_OF, item_B_Introduction.getId());
		params_value.leftMargin = displaySizer.getW(1.0);
		item_B_Value.setLayoutParams(params_value);
		item_B_Value.setPadding(0, 0, 0, 0);
		rel2.addView(item_B_Value);
		// The adapter builds a fresh CurrentRobotItemView for every position from the
		// WritePointReadParameter array and never reuses convertView. Its count is the array's
		// length, so the spinner offers exactly the array's entries.
		MyAdapter adapter = new MyAdapter() {

			@Override
			public View getViewAbs(int position, View convertView,
					ViewGroup parent) {
				CurrentRobotItemView textView = new CurrentRobotItemView(
						context, context.getResources().getStringArray(
								R.array.WritePointReadParameter)[position]);
				AbsListView.LayoutParams para = new AbsListView.LayoutParams(
						displaySizer.getW(7.0), WRAP_CONTENT);
				textView.getTextView().setTextColor(Color.rgb(0, 123, 186));
				textView.getTextView().setTextSize(PX,
						displaySizer.getTextSize(18));
				textView.setBackgroundResource(R.drawable.cmd_dialog_editbg);
				textView.setLayoutParams(para);
				return textView;
			}

			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(
						R.array.WritePointReadParameter).length;
			}
		};
		item_B_Value.setAdapter(adapter);
		// Selecting position 0 gives getCmdAPI a valid index, as long as the string array is not
		// empty.
		item_B_Value.setSelection(0);

		RelativeLayout.LayoutParams paramsLine4 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, displaySizer.getH(0.3));
		paramsLine4.topMargin = displaySizer.getH(1.2);
		paramsLine4.addRule(BELOW, item_B_Introduction.getId());
		line4 = new View(context);
		line4.setBackgroundColor(Color.GRAY);
		line4.setId(getRandomId());
		line4.setLayoutParams(paramsLine4);
		rel2.addView(line4);
	}

	private void setItemC() {
		item_C_Introduction = new TextView(context);
		item_C_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3.0);
		params.addRule(BELOW, line4.getId());
		params.topMargin = displaySizer.getH(1.2);
		item_C_Introduction.setLayoutParams(params);
		item_C_Introduction.setTypeface(type3);
		item_C_Introduction.setText(context
				.getString(R.string.WritePointDialog_item_C));
		item_C_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));

		rel2.addView(item_C_Introduction);

		item_C_Value = new EditText(context);
		item_C_Value.setId(getRandomId());
		RelativeLayout.LayoutParams params_value = new RelativeLayout.LayoutParams(
				displaySizer.getW(7.0), WRAP_CONTENT);
		params_value.addRule(ALIGN_TOP, item_C_Introduction.getId());
		params_value.addRule(ALIGN_BOTTOM, item_C_Introduction.getId());
		params_value.addRule(RIGHT_OF, item_C_Introduction.getId());
		params_value.leftMargin = displaySizer.getW(1.0);
		item_C_Value.setLayoutParams(params_value);
		item_C_Value.setTypeface(type3);
		item_C_Value.setPadding(0, 0, 0, 0);
		item_C_Value.setTextSize(PX, displaySizer.getTextSize(18));
		item_C_Value.setTextColor(Color.rgb(0, 123, 186));
		// TYPE_CLASS_NUMBER without sign or decimal flags lets the keyboard enter digits only. The
		// length filter caps the field at 15 characters.
		item_C_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_C_Value.setSingleLine(true); 
        item_C_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);

		rel2.addView(item_C_Value);

		item_C_Unit = new TextView(context);
		item_C_Unit.setId(getRandomId());
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		params2.addRule(ALIGN_TOP, item_C_Introduction.getId());
		params2.addRule(ALIGN_BOTTOM, item_C_Introduction.getId());
		params2.addRule(RIGHT_OF, item_C_Value.getId());
		params2.leftMargin = displaySizer.getW(1.0);
		item_C_Unit.setLayoutParams(params2);
		item_C_Unit.setTypeface(type3);
		item_C_Unit.setText(context.getString(R.string.Unit_mm_sec));
		item_C_Unit.setTextSize(PX, displaySizer.getTextSize(18));
		item_C_Unit.setTextColor(Color.rgb(89, 87, 88));

		rel2.addView(item_C_Unit);

		RelativeLayout.LayoutParams paramsLine5 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, displaySizer.getH(0.3));
		paramsLine5.topMargin = displaySizer.getH(1.2);
		// line5 is anchored below the unit label, because the label is the last view in this row.
		paramsLine5.addRule(BELOW, item_C_Unit.getId());
		line5 = new View(context);
		line5.setBackgroundColor(Color.GRAY);
		line5.setId(getRandomId());
		line5.setLayoutParams(paramsLine5);
		rel2.addView(line5);
	}

	private void setRel3() {
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		params3.addRule(BELOW, rel1.getId());
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(params3);
		background.addView(rel3);
	}

	private LeftImageRightText define, cancel;

	/**
	 * The confirm button sits at the right edge. The cancel button starts right of spacerView,
	 * which lines it up with the input area. The divider stretches between them. Both buttons
	 * report to onClick, which tells them apart by ID.
	 */
	private void setBtn() {
		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		LayoutParams params_define = new LayoutParams(displaySizer.getW(15.0),
				MATCH_PARENT);
		params_define.addRule(ALIGN_PARENT_RIGHT);
		params_define.topMargin = displaySizer.getW(0.1);
		define.setLayoutParams(params_define);
		define.setImage(R.drawable.cmd_icon_yes, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton),
				displaySizer.getW(1.0), 18);
		define.setOnClickListener(this);
		rel3.addView(define);

		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());
		LayoutParams params_cencel = new LayoutParams(displaySizer.getW(15.0),
				MATCH_PARENT);
		params_cencel.addRule(RIGHT_OF, spacerView.getId());
		params_cencel.topMargin = displaySizer.getW(0.1);
		cancel.setLayoutParams(params_cencel);
		cancel.setImage(R.drawable.cmd_icon_no, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton),
				displaySizer.getW(1.0), 18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);

		RelativeLayout.LayoutParams paramsline6 = new RelativeLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		paramsline6.topMargin = displaySizer.getW(0.1);
		paramsline6.leftMargin = displaySizer.getW(0.1);
		paramsline6.rightMargin = displaySizer.getW(0.1);
		paramsline6.addRule(LEFT_OF, define.getId());
		paramsline6.addRule(RIGHT_OF, cancel.getId());
		View divider = new View(context);
		divider.setLayoutParams(paramsline6);
		divider.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(divider);
	}

	/**
	 * If no listener is set, pressing confirm with item A filled in neither sends a command nor
	 * closes the overlay.
	 */
	public void setdialogonClick(WritePointDialogClick _dialogonClick) {
		this.dialogonClick = _dialogonClick;
	}

	/**
	 * Listens for the action "POINTS_DIALOG_KEY". The bundle carries an int address and a string
	 * array of register text. Each known address sets its flag and stores the decoded value in the
	 * matching field of the last PointData. Errors such as an empty list, a missing array or bad
	 * hex are swallowed, but the flag is still set, so the overlay can still close. Other
	 * addresses are ignored. The receiver is registered at construction, so responses can arrive
	 * before Show is called.
	 */
	private void setBroadcasr() {
		PointsBroadcast = new BroadcastReceiverCenter(context,
				"POINTS_DIALOG_KEY") {

			@Override
			public void runReceive(Intent intent) {
				if (intent.getAction().equals(
						"POINTS_DIALOG_KEY")) {
					Bundle bundle = intent.getExtras();
					switch (bundle
							.getInt("POINTS_DIALOG_ADDRESS_BUNDLE")) {
					case 0xf0:
						checkData[0] = true;
						ArrayList<PointData> LocalArray1 = ((MainActivity) context)
								.getLocalArray();
						try {
							LocalArray1.get(LocalArray1.size() - 1).X = getResponseCMD(bundle
									.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
						} catch (Exception e) {
						}
						checkDismiss();

						break;
					case 0xf2:
						checkData[1] = true;
						ArrayList<PointData> LocalArray2 = ((MainActivity) context)
						.getLocalArray();
						try {
							LocalArray2.get(LocalArray2.size() - 1).Y = getResponseCMD(bundle
									.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
						} catch (Exception e) {
						}
						checkDismiss();
						break;
					case 0xf4:
						checkData[2] = true;
						ArrayList<PointData> LocalArray3 = ((MainActivity) context)
								.getLocalArray();
						try {
							LocalArray3.get(LocalArray3.size() - 1).Z = getResponseCMD(bundle
									.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
						} catch (Exception e) {
						}
						checkDismiss();
						break;
					case 0xfa:
						checkData[3] = true;
						ArrayList<PointData> LocalArray4 = ((MainActivity) context)
								.getLocalArray();
						try {
							LocalArray4.get(LocalArray4.size() - 1).RZ = getResponseCMD(bundle
									.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
						} catch (Exception e) {
						}
						checkDismiss();
						break;
					case 0x9A:
						checkData[4] = true;
						ArrayList<PointData> LocalArray5 = ((MainActivity) context)
								.getLocalArray();
						try {
							PointData data = LocalArray5.get(LocalArray5.size() - 1);
							long Hand = getResponseCMD(bundle
									.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
							// Only the sign of the decoded value is kept. For example,
							// ["FF","FF","FF","FF"] decodes to -1, which sets Hand to 1; zero or
							// any positive value sets Hand to 0.
							if(Hand >= 0L){
								LocalArray5.get(LocalArray5.size() - 1).Hand = 0L;
							}else{
								LocalArray5.get(LocalArray5.size() - 1).Hand = 1L;
							}
						} catch (Exception e) {
						}
						checkDismiss();
						break;
					default:
						break;
					}
				}
			}
		};
		PointsBroadcast.onRegister();
	}
	/**
	 * Returns at the first flag still false. A repeated response for an address already seen sets
	 * no new flag, so it cannot bring the close any closer.
	 */
	private void checkDismiss(){
		for(int i = 0; i < checkData.length; i++){
			if(checkData[i] == false){
				return;
			}
		}
		Dismiss();
	}

	public boolean isShowing() {
		return isShow;
	}

	/**
	 * The overlay must not already be attached. A second call without Dismiss adds a view that
	 * already has a parent, which Android rejects with an IllegalStateException.
	 */
	public WritePoint Show() {
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView().getRootView();
		rootView.addView(this);
		isShow = true;
		return this;
	}

	/**
	 * The null check makes repeat calls harmless, because the receiver is unregistered at most
	 * once. Showing the same instance again afterwards does not register it again, so that
	 * instance no longer gets point responses.
	 */
	public void Dismiss() {
		if(PointsBroadcast != null){
			PointsBroadcast.unRegister();
			PointsBroadcast = null;
		}
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView().getRootView();
		rootView.removeView(this);
		isShow = false;
		System.gc();
	}

	/**
	 * Returns a value from 0 to 999999. The layout rules above find their anchor views by these
	 * IDs.
	 */
	protected int getRandomId() {
		return (int) (Math.random() * 1000000);
	}

	@Override
	public void onClick(View v) {
		// For example, A = P1, spinner entry Pos and C = 100 give getCmdAPI the text P1,"Pos",100,
		// with a trailing comma. The substring drops that comma, so the listener receives
		// WritePoints(P1,"Pos",100) followed by a newline. If C is empty, the text ends at "Pos"
		// instead.
		if (v.getId() == define.getId()) {
			// An empty A shows an error; otherwise an empty getCmdAPI result makes this click
			// do nothing.
			if(item_A_Value.getText().toString().equals("")){
				Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
				return;
			}
			if (dialogonClick != null && !getCmdAPI().equals("")) {
				dialogonClick.onClick("WritePoints(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")\n");
				this.Dismiss();
			}
		} else if (v.getId() == cancel.getId()) {
			this.Dismiss();
		}
	}

	/**
	 * Receives the finished command line, including its trailing newline, when the user confirms.
	 */
	public interface WritePointDialogClick {
		abstract void onClick(String cmd);
	}

	/**
	 * Takes the array two elements at a time and puts each joined pair in front of the text built
	 * so far, so later pairs become the more significant digits. For example,
	 * ["00","01","00","02"] gives "00020001", which is 131073. The result goes through intValue,
	 * so anything at or above 0x80000000 comes out negative. An odd last element is ignored. An
	 * array shorter than two elements leaves an empty string, which BigInteger rejects with a
	 * NumberFormatException.
	 */
	public Long getResponseCMD(String[] data) {
		String _temp = "";
		for (int i = 0; i < data.length / 2; i++) {
			String one = data[i * 2];
			String two = data[i * 2 + 1];
			_temp = one + two + _temp;
		}
		BigInteger big = new BigInteger(_temp, 16);
		return Long.valueOf(big.intValue());
	}

	/**
	 * Sends the slave ID, start address and register count as an app-wide broadcast with the
	 * action "READ_CMD_KEY". The method returns without waiting for any reply.
	 */
	public void SendReadMultipleRegisters(int slaveID, int address, int count) {

		Intent intent = new Intent();
		intent.setAction("READ_CMD_KEY");
		Bundle mBundle = new Bundle();
		mBundle.putInt("ReadCMDBundleKey_ID", slaveID);
		mBundle.putInt("ReadCMDBundleKey_ADDRESS", address);
		mBundle.putInt("ReadCMDBundleKey_COUNT", count);
		intent.putExtras(mBundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Joins A, the quoted spinner entry and C with commas, splits the text on commas again, and
	 * copies pieces until the first empty one. Each copied piece gets a trailing comma. An empty C
	 * stops the copy after the spinner entry. Commas inside A or inside the array entry create
	 * extra pieces. The result is empty only when A is empty. An empty string array leaves the
	 * spinner at position -1, and then the array lookup throws.
	 */
	private String getCmdAPI() {
		String[] s = (item_A_Value.getText() + ","
				+ "\""
				+ context.getResources().getStringArray(
						R.array.WritePointReadParameter)[item_B_Value.getSelectedItemPosition()]
				+ "\"" + "," + item_C_Value.getText()).split(",");
		String out = "";
		for (int i = 0; i < s.length; i++) {
			if (!s[i].equals(""))
				out = out + (s[i] + ",");
			else
				break;
		}
		return out;
	}
}
