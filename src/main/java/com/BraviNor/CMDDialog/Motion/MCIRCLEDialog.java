/*
 * Builds a full-screen overlay that collects the arguments of an MCircle command and hands the
 * finished command text to a caller-supplied callback. The constructor runs init, which builds the
 * view tree in a fixed order, because each row's layout rules point at the ids of views that
 * earlier steps created. The overlay appears when Show adds it to the activity's decor root view,
 * and it goes away when Dismiss removes it. Pressing the confirm button validates the fields and
 * then calls getCmdAPI to assemble a comma-separated argument list. After passing the result to
 * MCIRCLEDialogClick, it dismisses itself.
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

public class MCIRCLEDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {
	private RelativeLayout background, rel1, rel2, rel3;
	/**
	 * The "_Value" views hold what the user enters or picks, the "_Introduction" views are row
	 * labels, and the "_Unit" views sit to the right of the numeric fields.
	 */
	private TextView title, cMD, item_A_Introduction, item_B_Introduction, item_C_Introduction, item_D_Introduction,
			item_E_Introduction, item_F_Introduction, item_G_Introduction, introductionUp, introductionDown,
			commandType, item_A_Value, item_B_Value, item_B_Unit, item_C_Unit, item_D_Unit, item_E_Unit, item_F_Unit,
			item_G_Unit;
	private EditText item_D_Value, item_E_Value, item_F_Value, item_G_Value;
	private Spinner item_C_Value;
	private Typeface type1, type2, type3;
	/**
	 * v is the white left column inside rel1, and it is also used as a RIGHT_OF anchor; line1 to
	 * line8 are the grey separators under each row.
	 */
	private View v, line1, line2, line3, line4, line5, line6, line7, line8;
	private LeftImageRightText cancel, define;
	private MCIRCLEDialogClick dialogonClick;
	private PointsSelectDialogView dialogView;
	/**
	 * Dismiss unregisters this receiver when it is non-null and then clears it.
	 */
	private BroadcastReceiverCenter PointsBroadcast;
	protected Context context;
	protected ViewGroup viewGroup;
	protected WH displaySizer;
	/**
	 * Taken from MainActivity when the dialog is built.
	 */
	private ArrayList<PointData> localArrayList;
	/**
	 * Shorthands used by the layout code; PX makes setTextSize read the size from displaySizer as
	 * raw pixels.
	 */
	protected int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT; 
	protected int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
	protected int PX = TypedValue.COMPLEX_UNIT_PX;
	/**
	 * isShow tracks whether Show has attached the overlay, and PointsTag becomes true once a point
	 * has been picked for item A or item B.
	 */
	private boolean isShow = false ,PointsTag = false;
	/**
	 * Receives the finished command string, such as MCircle("P1","P2",100,50,50) followed by a
	 * newline, when the confirm button passes validation.
	 */
	public interface MCIRCLEDialogClick {

        public void onClick(String Datail);
    }
	
	 /**
	  * The context must be a MainActivity, or the cast on the next lines throws
	  * ClassCastException, and Show and Dismiss also need it to be an Activity.
	  */
	 public MCIRCLEDialog(Context context) {
			super(context);
			this.context = context;
			this.displaySizer = new WH(context);
			this.localArrayList = ((MainActivity)context).getLocalArray();
			init();
		}
	

	/**
	 * The order of these calls matters: setRel1 needs title's id, setRel2 needs v, each setItem
	 * method anchors BELOW the separator line made by the step before it, and setRel3 and setBtn
	 * need rel1 and v.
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
		setItemD();
		setItemE();
		setItemF();
		setRel3();
		setBtn();
	}
	private void setBg() {
		// The overlay covers its whole parent and sits behind the black panel that setParents
		// adds.
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// An alpha of 153 out of 255 leaves the grey about 60% opaque, so the screen behind it
		// stays dimly visible.
		this.setBackgroundColor(Color.argb(153, 220, 220, 220));
		this.setLayoutParams(layoutParams);
		// Even with a null listener, setOnClickListener marks the view clickable, so taps on the
		// dimmed area are consumed and do not reach the views underneath.
		this.setOnClickListener(null);
	}

	private void setType() {
		// type1 and type3 both come from the application-wide typeface, and the text views below
		// use type3.
		this.type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
		this.type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		this.type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
	}
	/**
	 * Adds the black panel that holds title, rel1 and rel3; the black shows through the small
	 * padding as an edge around those children.
	 */
	protected void setParents() {
		LayoutParams layoutParams = new LayoutParams(displaySizer.getW(55), displaySizer.getH(65));
		this.background = new RelativeLayout(context);
		background.setPadding(displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1) ,
				displaySizer.getW(0.1) );
		layoutParams.leftMargin = displaySizer.getW(17);
		layoutParams.topMargin = displaySizer.getH(23.2);
		this.background.setLayoutParams(layoutParams);
		// Ids come from getRandomId, so each one falls between 0 and 999999; they exist only so
		// that RelativeLayout rules can refer to views.
		this.background.setId(this.getRandomId());
		// Clicks on the panel reach onClick, but the id matches neither button there, so they do
		// nothing beyond stopping the tap.
		this.background.setOnClickListener(this);
		this.background.setBackgroundColor(Color.BLACK);
		this.addView(this.background);
	}
	
	private void setTitle() {
		this.title = new TextView(context);
		this.title.setId(this.getRandomId());
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, displaySizer.getH(7));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		this.title.setLayoutParams(layoutParams);
		this.title.setGravity(Gravity.CENTER);
		this.title.setText(context.getString(R.string.MCIRCLEDialog_title));
		this.title.setTextSize(PX, displaySizer.getTextSize(18));
		this.title.setTextColor(Color.rgb(89, 87, 88));
		this.title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		this.background.addView(title);
	}

	private void setRel1() {
		// 46/0.92 is computed in double arithmetic as about 50.0 and passed to getH; if the
		// divisor were an int literal, the result would be an integer instead.
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, displaySizer.getH(46/0.92));
		layoutParams.addRule(RelativeLayout.BELOW, title.getId());
		this.rel1 = new RelativeLayout(context);
		this.rel1.setId(this.getRandomId());
		this.rel1.setLayoutParams(layoutParams);
		this.background.addView(rel1);
		LayoutParams layoutParams1 = new LayoutParams(displaySizer.getW(20), MATCH_PARENT);
		// The 0.1 top margin leaves a thin strip of the black panel visible between the title and
		// the column.
		layoutParams1.topMargin = displaySizer.getW(0.1);
		this.v = new View(context);
		v.setId(this.getRandomId());
		v.setBackgroundColor(Color.WHITE);
		v.setLayoutParams(layoutParams1);
		this.rel1.addView(v);
	}
	
	/**
	 * rel2 is the white form area that holds every row; it is added to rel1 and placed RIGHT_OF v,
	 * so it fills the space to the right of the column.
	 */
	private void setRel2() {
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		layoutParams.leftMargin = displaySizer.getW(0.1);
		layoutParams.topMargin = displaySizer.getW(0.1);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, v.getId());
		layoutParams.addRule(RelativeLayout.BELOW, title.getId());
		this.rel2 = new RelativeLayout(context);
		this.rel2.setBackgroundColor(Color.WHITE);
		this.rel2.setLayoutParams(layoutParams);
		this.rel1.addView(rel2);
	}

	
	private void setIntroductionUp() {
		this.introductionUp = new TextView(context);
		this.introductionUp.setId(this.getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		// 03 is an octal int literal equal to 3, and 01.1 and 00.3 are ordinary decimal doubles
		// (1.1 and 0.3); on an integer, a leading zero changes the base, so 010 would be 8.
		layoutParams.leftMargin = displaySizer.getH(03);
		layoutParams.topMargin = displaySizer.getH(01.1);
		this.introductionUp.setLayoutParams(layoutParams);
		this.introductionUp.setTypeface(type3);
		this.introductionUp.setText(context.getString(R.string.MCIRCLEDialog_introduction_down));
		this.introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
		this.introductionUp.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(introductionUp);
		// A grey separator 00.3 high that the next row anchors BELOW.
		LayoutParams lp = new LayoutParams(MATCH_PARENT, displaySizer.getH(00.3));
		lp.topMargin = displaySizer.getH(01.1);
		lp.addRule(RelativeLayout.BELOW, introductionUp.getId());
		this.line1 = new View(context);
		this.line1.setBackgroundColor(Color.GRAY);
		this.line1.setId(this.getRandomId());
		this.line1.setLayoutParams(lp);
		this.rel2.addView(line1);
	}

	private void setCMD() {
		this.cMD = new TextView(context);
		this.cMD.setId(this.getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.leftMargin = displaySizer.getH(03);
		layoutParams.addRule(RelativeLayout.BELOW, line1.getId());
		layoutParams.topMargin = displaySizer.getH(01.1);
		this.cMD.setLayoutParams(layoutParams);
		this.cMD.setTypeface(type3);
		this.cMD.setText(context.getString(R.string.MCIRCLEDialog_CMD));
		this.cMD.setTextSize(PX, displaySizer.getTextSize(18));
		this.cMD.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(cMD);
		LayoutParams lp = new LayoutParams(MATCH_PARENT, displaySizer.getH(00.3));
		lp.topMargin = displaySizer.getH(01.1);
		lp.addRule(RelativeLayout.BELOW, cMD.getId());
		this.line2 = new View(context);
		this.line2.setBackgroundColor(Color.GRAY);
		this.line2.setId(this.getRandomId());
		this.line2.setLayoutParams(lp);
		this.rel2.addView(line2);
	}

	/**
	 * Builds the row for the first point: a label, a read-only TextView that opens a point picker,
	 * and the separator line3.
	 */
	private void setItemA() {
		this.item_A_Introduction = new TextView(context);
		this.item_A_Introduction.setId(this.getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.leftMargin = displaySizer.getH(03);
		layoutParams.addRule(RelativeLayout.BELOW, line2.getId());
		layoutParams.topMargin = displaySizer.getH(01.1);
		this.item_A_Introduction.setLayoutParams(layoutParams);
		this.item_A_Introduction.setTypeface(type3);
		this.item_A_Introduction.setText(context.getString(R.string.MCIRCLEDialog_item_A));
		this.item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(item_A_Introduction);

		this.item_A_Value = new TextView(context);
		this.item_A_Value.setId(this.getRandomId());
		LayoutParams item_A_Value_Layout = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		item_A_Value_Layout.addRule(RelativeLayout.ALIGN_TOP, this.item_A_Introduction.getId());
		item_A_Value_Layout.addRule(RelativeLayout.ALIGN_BOTTOM, this.item_A_Introduction.getId());
		item_A_Value_Layout.addRule(RelativeLayout.RIGHT_OF, this.item_A_Introduction.getId());
		item_A_Value_Layout.leftMargin = displaySizer.getW(1.0);
		this.item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		this.item_A_Value.setLayoutParams(item_A_Value_Layout);
		this.item_A_Value.setTypeface(type3);
		this.item_A_Value.setPadding(0, 0, 0, 0);
		this.item_A_Value.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_A_Value.setTextColor(Color.rgb(0, 123, 186));
		// The LengthFilter set next also applies to setText, so a point name longer than 15
		// characters is cut to its first 15 when the picker fills it in.
		this.item_A_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		this.item_A_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		this.item_A_Value.setSingleLine(true);
		this.item_A_Value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.item_A_Value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap creates a new picker and stores it in the shared dialogView field; the
				// listener dismisses whichever picker that field holds when the selection arrives.
				dialogView = new PointsSelectDialogView(context);
				dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
					@Override
					public void onClick(String Datail) {
						// Records that a point was chosen and puts the picker's text in place as
						// the row value, which getCmdAPI later reads.
						PointsTag = true;
						item_A_Value.setText(Datail);
						dialogView.dismiss();
					}
				});
				dialogView.show();
			}
		});
		this.rel2.addView(item_A_Value);
		LayoutParams lp2 = new LayoutParams(MATCH_PARENT, displaySizer.getH(00.3));
		lp2.topMargin = displaySizer.getH(01.1);
		lp2.addRule(RelativeLayout.BELOW, item_A_Value.getId());
		this.line3 = new View(context);
		this.line3.setBackgroundColor(Color.GRAY);
		this.line3.setId(this.getRandomId());
		this.line3.setLayoutParams(lp2);
		this.rel2.addView(line3);
	}

	/**
	 * Same as setItemA for the second point; it anchors BELOW line3 and ends with line4.
	 */
	private void setItemB() {
		this.item_B_Introduction = new TextView(context);
		this.item_B_Introduction.setId(this.getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.leftMargin = displaySizer.getH(03);
		layoutParams.addRule(RelativeLayout.BELOW, line3.getId());
		layoutParams.topMargin = displaySizer.getH(01.1);
		this.item_B_Introduction.setLayoutParams(layoutParams);
		this.item_B_Introduction.setTypeface(type3);
		this.item_B_Introduction.setText(context.getString(R.string.MCIRCLEDialog_item_B));
		this.item_B_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(item_B_Introduction);

		this.item_B_Value = new TextView(context);
		this.item_B_Value.setId(this.getRandomId());
		LayoutParams item_B_Value_Layout = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		item_B_Value_Layout.addRule(RelativeLayout.ALIGN_TOP, this.item_B_Introduction.getId());
		item_B_Value_Layout.addRule(RelativeLayout.ALIGN_BOTTOM, this.item_B_Introduction.getId());
		item_B_Value_Layout.addRule(RelativeLayout.RIGHT_OF, this.item_B_Introduction.getId());
		item_B_Value_Layout.leftMargin = displaySizer.getW(1.0);
		this.item_B_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		this.item_B_Value.setLayoutParams(item_B_Value_Layout);
		this.item_B_Value.setTypeface(type3);
		this.item_B_Value.setPadding(0, 0, 0, 0);
		this.item_B_Value.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_B_Value.setTextColor(Color.rgb(0, 123, 186));
		this.item_B_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		this.item_B_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		this.item_B_Value.setSingleLine(true);
		this.item_B_Value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.item_B_Value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As with item A, this replaces dialogView with a fresh picker, which is dismissed
				// from within its own callback.
				dialogView = new PointsSelectDialogView(context);
				dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
					@Override
					public void onClick(String Datail) {
						PointsTag = true;
						item_B_Value.setText(Datail);
						dialogView.dismiss();
					}
				});
				dialogView.show();
			}
		});
		this.rel2.addView(item_B_Value);
		LayoutParams lp2 = new LayoutParams(MATCH_PARENT, displaySizer.getH(00.3));
		lp2.topMargin = displaySizer.getH(01.1);
		lp2.addRule(RelativeLayout.BELOW, item_B_Value.getId());
		this.line4 = new View(context);
		this.line4.setBackgroundColor(Color.GRAY);
		this.line4.setId(this.getRandomId());
		this.line4.setLayoutParams(lp2);
		this.rel2.addView(line4);
	}

	/**
	 * Builds a Spinner whose entries are the Boolean_Item string array; the chosen position
	 * decides whether getCmdAPI adds an extra quoted argument.
	 */
	private void setItemC() {
		this.item_C_Introduction = new TextView(context);
		this.item_C_Introduction.setId(this.getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.leftMargin = displaySizer.getH(03);
		layoutParams.addRule(RelativeLayout.BELOW, line4.getId());
		layoutParams.topMargin = displaySizer.getH(01.2);
		this.item_C_Introduction.setLayoutParams(layoutParams);
		this.item_C_Introduction.setTypeface(type3);
		this.item_C_Introduction.setText(context.getString(R.string.MCIRCLEDialog_item_C));
		this.item_C_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(item_C_Introduction);

		this.item_C_Value = new Spinner(context);
		this.item_C_Value.setId(this.getRandomId());
		LayoutParams item_C_Value_Layout = new LayoutParams(displaySizer.getW(12), WRAP_CONTENT);
		item_C_Value_Layout.addRule(RelativeLayout.ALIGN_TOP, this.item_C_Introduction.getId());
		item_C_Value_Layout.addRule(RelativeLayout.ALIGN_BOTTOM, this.item_C_Introduction.getId());
		item_C_Value_Layout.addRule(RelativeLayout.RIGHT_OF, this.item_C_Introduction.getId());
		item_C_Value_Layout.leftMargin = displaySizer.getW(1);
		this.item_C_Value.setLayoutParams(item_C_Value_Layout);
		this.item_C_Value.setPadding(0, 0, displaySizer.getW(0), 0);
		this.rel2.addView(item_C_Value);
		// The adapter builds a new CurrentRobotItemView on every getViewAbs call rather than
		// reusing the passed-in view, and it sizes each one to the spinner's own width.
		MyAdapter adapter = (new MyAdapter() {
			public View getViewAbs(int index, View view, ViewGroup viewgroup) {
				CurrentRobotItemView selectItemSpinner = new CurrentRobotItemView(MCIRCLEDialog.this.context,
						MCIRCLEDialog.this.context.getResources().getStringArray(R.array.Boolean_Item)[index]);
				AbsListView.LayoutParams selectItemSpinner_Layout = new AbsListView.LayoutParams(displaySizer.getW(12), WRAP_CONTENT);
				selectItemSpinner.getTextView().setTextColor(Color.rgb(0, 123, 186));
				selectItemSpinner.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySizer.getTextSize(18));
				selectItemSpinner.setBackgroundResource(R.drawable.cmd_dialog_editbg);
				selectItemSpinner.setLayoutParams(selectItemSpinner_Layout);
				return selectItemSpinner;
			}
			public int getCountAbs() {
				// The spinner shows as many entries as Boolean_Item has elements, so the array
				// must not be empty for setSelection(0) to pick a real row.
				return MCIRCLEDialog.this.context.getResources().getStringArray(R.array.Boolean_Item).length;
			}
		});
		this.item_C_Value.setAdapter(adapter);
		// Position 0 is the default, and in getCmdAPI it means the C argument is left out
		// entirely.
		this.item_C_Value.setSelection(0);
		LayoutParams lp2 = new LayoutParams(MATCH_PARENT, displaySizer.getH(00.3));
		lp2.topMargin = displaySizer.getH(01.2);
		lp2.addRule(RelativeLayout.BELOW, item_C_Value.getId());
		this.line5 = new View(context);
		this.line5.setBackgroundColor(Color.GRAY);
		this.line5.setId(this.getRandomId());
		this.line5.setLayoutParams(lp2);
		this.rel2.addView(line5);
	}

	/**
	 * Builds a numeric row with a unit label; the next row anchors to this row's separator, line6.
	 */
	private void setItemD() {
		this.item_D_Introduction = new TextView(context);
		this.item_D_Introduction.setId(this.getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, line5.getId());
		layoutParams.topMargin = displaySizer.getH(01.1);
		layoutParams.leftMargin = displaySizer.getH(03);
		this.item_D_Introduction.setLayoutParams(layoutParams);
		this.item_D_Introduction.setTypeface(type3);
		this.item_D_Introduction.setText(context.getString(R.string.MCIRCLEDialog_item_D));
		this.item_D_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_D_Introduction.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(item_D_Introduction);

		this.item_D_Value = new EditText(context);
		this.item_D_Value.setId(this.getRandomId());
		LayoutParams item_A_Value_Layout = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		item_A_Value_Layout.addRule(RelativeLayout.ALIGN_TOP, this.item_D_Introduction.getId());
		item_A_Value_Layout.addRule(RelativeLayout.ALIGN_BOTTOM, this.item_D_Introduction.getId());
		item_A_Value_Layout.addRule(RelativeLayout.RIGHT_OF, this.item_D_Introduction.getId());
		item_A_Value_Layout.leftMargin = displaySizer.getW(1.0);
		this.item_D_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		this.item_D_Value.setLayoutParams(item_A_Value_Layout);
		this.item_D_Value.setTypeface(type3);
		this.item_D_Value.setPadding(0, 0, 0, 0);
		this.item_D_Value.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_D_Value.setTextColor(Color.rgb(0, 123, 186));
		// TYPE_CLASS_NUMBER without the signed or decimal flags brings up a digits-only keyboard,
		// so this field is meant for non-negative whole numbers.
		this.item_D_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.item_D_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		this.item_D_Value.setSingleLine(true);
		this.item_D_Value.setTextColor(Color.rgb(0, 123, 186));
		this.item_D_Value.setGravity(Gravity.CENTER);
		this.rel2.addView(item_D_Value);

		this.item_D_Unit = new TextView(context);
		this.item_D_Unit.setId(this.getRandomId());
		LayoutParams item_D_Unit_Layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		item_D_Unit_Layout.addRule(RelativeLayout.ALIGN_TOP, this.item_D_Introduction.getId());
		item_D_Unit_Layout.addRule(RelativeLayout.ALIGN_BOTTOM, this.item_D_Introduction.getId());
		// The unit sits to the right of the value field but lines up vertically with the label, so
		// all three share one baseline band.
		item_D_Unit_Layout.addRule(RelativeLayout.RIGHT_OF, this.item_D_Value.getId());
		item_D_Unit_Layout.leftMargin = displaySizer.getW(1);
		this.item_D_Unit.setLayoutParams(item_D_Unit_Layout);
		this.item_D_Unit.setTypeface(type3);
		this.item_D_Unit.setText(context.getString(R.string.Unit_mm_sec));
		this.item_D_Unit.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_D_Unit.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(item_D_Unit);
		LayoutParams lp2 = new LayoutParams(MATCH_PARENT, displaySizer.getH(00.3));
		lp2.topMargin = displaySizer.getH(01.1);
		// The separator anchors below the unit text rather than the EditText, so the row height
		// follows the label's height.
		lp2.addRule(RelativeLayout.BELOW, item_D_Unit.getId());
		this.line6 = new View(context);
		this.line6.setBackgroundColor(Color.GRAY);
		this.line6.setId(this.getRandomId());
		this.line6.setLayoutParams(lp2);
		this.rel2.addView(line6);

	}

	/**
	 * Same numeric row layout as item D, using the Unit_mm_sec2 unit text, and it ends with line7.
	 */
	private void setItemE() {
		this.item_E_Introduction = new TextView(context);
		this.item_E_Introduction.setId(this.getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, line6.getId());
		layoutParams.topMargin = displaySizer.getH(01.1);
		layoutParams.leftMargin = displaySizer.getH(03);
		this.item_E_Introduction.setLayoutParams(layoutParams);
		this.item_E_Introduction.setTypeface(type3);
		this.item_E_Introduction.setText(context.getString(R.string.MCIRCLEDialog_item_E));
		this.item_E_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_E_Introduction.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(item_E_Introduction);

		this.item_E_Value = new EditText(context);
		this.item_E_Value.setId(this.getRandomId());
		LayoutParams item_E_Value_Layout = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		item_E_Value_Layout.addRule(RelativeLayout.ALIGN_TOP, this.item_E_Introduction.getId());
		item_E_Value_Layout.addRule(RelativeLayout.ALIGN_BOTTOM, this.item_E_Introduction.getId());
		item_E_Value_Layout.addRule(RelativeLayout.RIGHT_OF, this.item_E_Introduction.getId());
		item_E_Value_Layout.leftMargin = displaySizer.getW(1.0);
		this.item_E_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		this.item_E_Value.setLayoutParams(item_E_Value_Layout);
		this.item_E_Value.setTypeface(type3);
		this.item_E_Value.setPadding(0, 0, 0, 0);
		this.item_E_Value.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_E_Value.setTextColor(Color.rgb(0, 123, 186));
		this.item_E_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.item_E_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		this.item_E_Value.setSingleLine(true);
		this.item_E_Value.setGravity(Gravity.CENTER);
		this.rel2.addView(item_E_Value);

		this.item_E_Unit = new TextView(context);
		this.item_E_Unit.setId(this.getRandomId());
		LayoutParams item_E_Unit_Layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		item_E_Unit_Layout.addRule(RelativeLayout.ALIGN_TOP, this.item_E_Introduction.getId());
		item_E_Unit_Layout.addRule(RelativeLayout.ALIGN_BOTTOM, this.item_E_Introduction.getId());
		item_E_Unit_Layout.addRule(RelativeLayout.RIGHT_OF, this.item_E_Value.getId());
		item_E_Unit_Layout.leftMargin = displaySizer.getW(1);
		this.item_E_Unit.setLayoutParams(item_E_Unit_Layout);
		this.item_E_Unit.setTypeface(type3);
		this.item_E_Unit.setText(context.getString(R.string.Unit_mm_sec2));
		this.item_E_Unit.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_E_Unit.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(item_E_Unit);
		LayoutParams lp2 = new LayoutParams(MATCH_PARENT, displaySizer.getH(00.3));
		lp2.topMargin = displaySizer.getH(01.1);
		lp2.addRule(RelativeLayout.BELOW, item_E_Unit.getId());
		this.line7 = new View(context);
		this.line7.setBackgroundColor(Color.GRAY);
		this.line7.setId(this.getRandomId());
		this.line7.setLayoutParams(lp2);
		this.rel2.addView(line7);

	}
/**
 * Same numeric row layout as item E, placed below line7, and it ends with line8, the last
 * separator in the form.
 */
private void setItemF() {
		
		this.item_F_Introduction = new TextView(context);
		this.item_F_Introduction.setId(this.getRandomId());
		LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW , line7.getId());
		layoutParams.topMargin = displaySizer.getH(01.1);
		layoutParams.leftMargin = displaySizer.getH(03);
		this.item_F_Introduction.setLayoutParams(layoutParams);
		this.item_F_Introduction.setTypeface(type3);
		this.item_F_Introduction.setText(context.getString(R.string.MCIRCLEDialog_item_F));
		this.item_F_Introduction.setTextSize(PX, displaySizer.getTextSize(18));
		this.item_F_Introduction.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(item_F_Introduction);
		
		this.item_F_Value = new EditText(context);
		this.item_F_Value.setId(this.getRandomId());
		LayoutParams item_F_Value_Layout = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		item_F_Value_Layout.addRule(RelativeLayout.ALIGN_TOP,this.item_F_Introduction.getId());
		item_F_Value_Layout.addRule(RelativeLayout.ALIGN_BOTTOM, this.item_F_Introduction.getId());
		item_F_Value_Layout.addRule(RelativeLayout.RIGHT_OF,this.item_F_Introduction.getId());
		item_F_Value_Layout.leftMargin = displaySizer.getW(1.0);
		this.item_F_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		this.item_F_Value.setLayoutParams(item_F_Value_Layout);
		this.item_F_Value.setTypeface(type3);
		this.item_F_Value.setPadding(0, 0, 0, 0);
		this.item_F_Value.setTextSize(PX,displaySizer.getTextSize(18));
		this.item_F_Value.setTextColor(Color.rgb(0, 123, 186));
		this.item_F_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.item_F_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		this.item_F_Value.setSingleLine(true);
		this.item_F_Value.setGravity(Gravity.CENTER);
		this.rel2.addView(item_F_Value);
		
		this.item_F_Unit = new TextView(context);
		this.item_F_Unit.setId(this.getRandomId());
		LayoutParams item_F_Unit_Layout = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		item_F_Unit_Layout.addRule(RelativeLayout.ALIGN_TOP, this.item_F_Introduction.getId());
		item_F_Unit_Layout.addRule(RelativeLayout.ALIGN_BOTTOM, this.item_F_Introduction.getId());
		item_F_Unit_Layout.addRule(RelativeLayout.RIGHT_OF, this.item_F_Value.getId());
		item_F_Unit_Layout.leftMargin = displaySizer.getW(1);
		this.item_F_Unit.setLayoutParams(item_F_Unit_Layout);
		this.item_F_Unit.setTypeface(type3);
		this.item_F_Unit.setText(context.getString(R.string.Unit_mm_sec2));
		this.item_F_Unit.setTextSize(PX,displaySizer.getTextSize(18));
		this.item_F_Unit.setTextColor(Color.rgb(89, 87, 88));
		this.rel2.addView(item_F_Unit);
		LayoutParams lp2 = new LayoutParams(MATCH_PARENT, displaySizer.getH(00.3));
		lp2.topMargin = displaySizer.getH(01.1);
		lp2.addRule(RelativeLayout.BELOW, item_F_Unit.getId());
		this.line8 = new View(context);
		this.line8.setBackgroundColor(Color.GRAY);
		this.line8.setId(this.getRandomId());
		this.line8.setLayoutParams(lp2);
		this.rel2.addView(line8);
		
	}
	/**
	 * rel3 takes whatever panel height is left below rel1 and holds the two buttons.
	 */
	private void setRel3() {
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, rel1.getId());
		this.rel3 = new RelativeLayout(context);
		this.rel3.setId(this.getRandomId());
		this.rel3.setLayoutParams(layoutParams);
		this.background.addView(rel3);
	}

	/**
	 * Places confirm on the right and cancel on the left, with a bar stretched between them; both
	 * buttons route their clicks to this class's onClick.
	 */
	private void setBtn() {
		define = new LeftImageRightText(context);
		define.setId(this.getRandomId());
		LayoutParams layoutParams = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.topMargin = displaySizer.getW(0.1);
		this.define.setLayoutParams(layoutParams);
		this.define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
		this.define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		this.define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
		this.define.setOnClickListener(this);
		this.rel3.addView(define);

		cancel = new LeftImageRightText(context);
		cancel.setId(this.getRandomId());
		LayoutParams item_E_Value_Layout = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		item_E_Value_Layout.addRule(RelativeLayout.RIGHT_OF, v.getId());
		item_E_Value_Layout.topMargin = displaySizer.getW(0.1);
		this.cancel.setLayoutParams(item_E_Value_Layout);
		this.cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		this.cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		this.cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
		this.cancel.setOnClickListener(this);
		this.rel3.addView(cancel);

		LayoutParams Line_W_Layout = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		Line_W_Layout.topMargin = displaySizer.getW(0.1);
		Line_W_Layout.leftMargin = displaySizer.getW(0.1);
		Line_W_Layout.rightMargin = displaySizer.getW(0.1);
		// The bar needs both buttons' ids, so it has to be added after define and cancel exist.
		Line_W_Layout.addRule(RelativeLayout.LEFT_OF, define.getId());
		Line_W_Layout.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
		View Line_W = new View(context);
		Line_W.setLayoutParams(Line_W_Layout);
		Line_W.setBackgroundResource(R.drawable.cmd_dialog_bar);
		this.rel3.addView(Line_W);
	}
	
	
	/**
	 * Until this is set, the confirm button does nothing; cancel still dismisses.
	 */
	public void setDialogonClick(MCIRCLEDialogClick dialogonClick){
		this.dialogonClick = dialogonClick;
	}
	

	
	
	/**
	 * Five flags checked by checkDismiss, all false at the start.
	 */
	private boolean[] checkData = new boolean[] { false, false, false, false, false };
	
	/**
	 * Returns as soon as any flag is false, and calls Dismiss only when all five are true.
	 */
	private void checkDismiss() {
		
		for (int i = 0; i < checkData.length; i++) {
			if(!checkData[i]){
				return;
			}
		}
		Dismiss();
	}
	
	
	
	
	public boolean isShowing(){
		return isShow;
	}
	/**
	 * Attaches the overlay to the activity's root view; calling Show again without Dismiss makes
	 * addView throw IllegalStateException, because the view already has a parent.
	 */
	public MCIRCLEDialog Show() {
		ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
		vg.addView(this);
		isShow = true;
		return this;
	}

	/**
	 * Unregisters the points receiver first, so no broadcasts arrive after the view is detached;
	 * then it removes the overlay and clears isShow.
	 */
	public void Dismiss() {
		if(PointsBroadcast != null){
			PointsBroadcast.unRegister();
			PointsBroadcast = null;
		}
		ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        vg.removeView(this);
		isShow = false;
				// This only asks the JVM to collect garbage; it does not have to run a collection.
				System.gc();
	}

	/**
	 * Returns a value from 0 to 999999 for use as a layout id.
	 */
	protected int getRandomId() {
		return (int) (Math.random() * 1000000);
	}
	// Joins the hex strings pairwise, last pair first, and parses the result as a hex number
	public Long  getResponseCMD(String values[]){
		// Example: for {"34","12","78","56"}, the first pass makes "3412" and the second prepends
		// "7856", giving "78563412", which parses to 0x78563412.
		String RECV = "";
		// An odd final element is ignored, and an empty array leaves RECV empty, which makes the
		// BigInteger constructor throw NumberFormatException.
		for (int i =0 ; i <values.length/2 ; i++){
			RECV = values[2*i] + values[2*i+1] + RECV; 
		}
		// intValue keeps only the low 32 bits as a signed int before the widening to long, so
		// "FFFF","FFFF" yields -1 rather than 4294967295.
		return (long)(new BigInteger(RECV, 16).intValue());
	}
	/**
	 * Asks for a register read by broadcasting a READ_CMD_KEY intent whose extras carry the
	 * control id, start address and register count.
	 */
	public void SendReadMultipleRegisters(int controlID , int address , int Count ){
		Intent intent = new Intent();
		intent.setAction("READ_CMD_KEY");
		Bundle bundle = new Bundle();
		bundle.putInt("ReadCMDBundleKey_ID", controlID);
		bundle.putInt("ReadCMDBundleKey_ADDRESS", address);
		bundle.putInt("ReadCMDBundleKey_COUNT", Count);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

// Builds the argument list, stopping at the first empty value; result ends with a comma
private String getCmdAPI(){
	String Title = "";
	String Result ="";
	String item_B_Value_str = "";
	// At position 0 the list is "A","B",D,E,F with the A and B texts quoted; at any other position
	// the chosen Boolean_Item text is inserted, quoted, as the third argument.
	if(item_C_Value.getSelectedItemPosition() == 0){
		Title = ""
			+ "\""+item_A_Value.getText().toString()+"\","
			+ "\""+item_B_Value.getText()+"\","
			+item_D_Value.getText()+","
			+item_E_Value.getText()+","
			+item_F_Value.getText()+""
			;
	}else{
		item_B_Value_str = item_B_Value.getText().toString();
		Title = ""
			+ "\""+item_A_Value.getText().toString()+"\","
			+ "\""+item_B_Value_str+"\","
			+ "\""+context.getResources().getStringArray(R.array.Boolean_Item)[item_C_Value.getSelectedItemPosition()]+"\","
			+item_D_Value.getText()+","
			+item_E_Value.getText()+","
			+item_F_Value.getText()
			;
	}
	
	// String.split drops trailing empty strings, so empty trailing fields vanish; an empty field
	// in the middle stops the loop. Example: A=P1, B=P2, D=100, E and F empty gives
	// "\"P1\",\"P2\",100,".
	for(int i = 0 ; i < Title.split(",").length ; i++){
		// An empty A or B still gives the token "" with two quote characters, which is not equal
		// to the empty string, so only the unquoted numeric fields can end the list early.
		if(Title.split(",")[i].equals("")){
			break;
		}
		Result += Title.split(",")[i] + ",";
	}
	return Result;
}


	

	@Override
	public void onClick(View v) {
		// Confirm runs only when a listener is set; it then checks A and B in turn and shows a
		// toast naming the first one that is empty.
		if(v.getId() == define.getId()){
			if(dialogonClick != null){
				if(!getCmdAPI().equals("")){
							if(!item_A_Value.getText().toString().equals("")){
								if(!item_B_Value.getText().toString().equals("")){
									// When D is filled, E and F must both be filled or both be
									// empty; if exactly one is filled, the XOR is true and the
									// click is ignored without a message.
									if(!item_D_Value.getText().toString().equals("")){
										if(item_E_Value.getText().toString().equals("") ^ 
												item_F_Value.getText().toString().equals("")){
											return;
										}
									}else{
										// When D is empty, E and F must both be empty too, since
										// getCmdAPI would stop at the empty D anyway; otherwise
										// the click is ignored silently.
										if(!(item_E_Value.getText().toString().equals("") &&
												item_F_Value.getText().toString().equals(""))){
											return;
										}
									}
									// getCmdAPI is called twice here; the substring drops its
									// trailing comma. Example: P1, P2, position 0, 100, 50, 50
									// gives MCircle("P1","P2",100,50,50) plus a newline.
									dialogonClick.onClick("MCircle("+getCmdAPI().substring(0, getCmdAPI().length()-1) +")\n");
									Dismiss();
								}else{
									Toast.makeText(context, context.getResources().getString(R.string.Item_B_value_error), Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
							}
				}
			}
		}else if(v.getId() == cancel.getId()){
			// Cancel closes the overlay without calling the listener, so the entered values are
			// discarded.
			Dismiss();	
		}
		
	}

	
	
}
