/*
 * A full-screen overlay, built entirely in code, that asks for one numeric value and on confirm
 * passes the caller a command string of the form "SpdL(<value>)\n". The constructor runs a fixed
 * build sequence in which each step positions its views against views and ids created by earlier
 * steps. Show attaches the overlay to the activity's decor root and Dismiss removes it, and both
 * update the visible flag. Confirm checks that the field is not empty, calls the registered
 * callback, then dismisses; cancel only dismisses.
 */
package com.BraviNor.CMDDialog.Motion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.WH;
import com.BraviNor.View.FeedBackButton;

@SuppressLint("ViewConstructor")
public class SPDLDialog extends RelativeLayout implements
		FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {
	// Variable Program Use 
	private SPDLDialogClick dialogonClick;
	protected ViewGroup viewGroup;
	private Typeface type1;
	private Typeface type2;
	private Typeface type3;
	protected Context context;
	protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	protected WH displaySizer;
	/**
	 * Passed as the unit to setTextSize; 0 is TypedValue.COMPLEX_UNIT_PX, so the sizes from
	 * displaySizer.getTextSize are applied as raw pixels.
	 */
	protected int PX = 0;
	/**
	 * Changed only by Show and Dismiss. Show does not check it, and addView throws if this view
	 * already has a parent, so Show must not be called while showing.
	 */
	private boolean isShow = false;

	// Layout

	private RelativeLayout background;
	/**
	 * rel1 holds the white left strip v and the content panel rel2; rel3 sits below rel1 and holds
	 * the buttons.
	 */
	private RelativeLayout rel1;
	private RelativeLayout rel2; // Up
	private RelativeLayout rel3; // Down
	private TextView title;
	@SuppressWarnings("unused")
	private TextView introductionUp;
	private TextView introductionDown;

	// Content

	// Line
	private View line1;
	private View line2;
	@SuppressWarnings("unused")
	private View line4;
	@SuppressWarnings("unused")
	private View line5;
	@SuppressWarnings("unused")
	private View line6;

	// Control
	private View v;
	private LeftImageRightText define;
	private LeftImageRightText cancel;
	// -- Content
	private View line3;
	private TextView cMD;
	private TextView commandType;
	private TextView item_A_Introduction;
	private TextView item_A_Unit;
	/**
	 * The only input: digits only, single line, at most 15 characters; its text becomes the
	 * argument of the command.
	 */
	private EditText item_A_Value;

	public SPDLDialog(Context context) {
		super(context);
		this.context = context;
		this.displaySizer = new WH(context);
		init();
	}

	/**
	 * The order is required: rel2 needs v from setRel1, setCMD needs line1, setItemA needs line2,
	 * setRel3 needs rel1, and setBtn needs rel3 and v. Moving a step earlier than the one it
	 * depends on would dereference a null field.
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
		setRel3();
		setBtn();

	}

	private void setBg() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		// Alpha 153 out of 255 gives a semi-transparent light grey scrim over the activity.
		this.setBackgroundColor(Color.argb(153, 220, 220, 220));
		this.setLayoutParams(layoutParams);
		// setOnClickListener marks the view clickable even with a null listener, so the scrim
		// consumes taps instead of letting them reach views beneath it.
		this.setOnClickListener(null);
	}

	private void setType() {
		// Requires the application object to be an AppVarState, otherwise this cast throws
		// ClassCastException; type3 below comes from the same call and is the typeface the text
		// views use.
		type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
		type2 = this.displaySizer
				.getTypeface(WH.Typefaces.Type2);
		type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
	}

	protected void setParents() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				displaySizer.getW(55), displaySizer.getH(65));
		background = new RelativeLayout(context);
		// The small equal padding on a black background leaves a thin black border around every
		// child.
		background.setPadding(displaySizer.getW(0.1),
				displaySizer.getW(0.1), displaySizer.getW(0.1),
				displaySizer.getW(0.1));
		layoutParams.leftMargin = displaySizer.getW(17);
		layoutParams.topMargin = displaySizer.getH(23.2);
		background.setLayoutParams(layoutParams);
		background.setId(getRandomId());
		// The panel gets its own listener, so taps on it go to onClick, where they match neither
		// button id and are ignored.
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		this.addView(background);
	}

	private void setTitle() {
		title = new TextView(context);
		title.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				MATCH_PARENT, displaySizer.getH(7));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title.setLayoutParams(layoutParams);
		title.setGravity(Gravity.CENTER);
		title.setText(context.getString(R.string.SPDLDialog_title));
		title.setTextSize(PX,displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89, 87, 88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		background.addView(title);
	}

	private void setRel1() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				MATCH_PARENT, displaySizer.getH(50));
		layoutParams.addRule(RelativeLayout.BELOW, title.getId());
		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(layoutParams);
		background.addView(rel1);

		// Fixed-width column on the left of rel1; rel2 takes the rest of the width through its
		// RIGHT_OF rule.
		layoutParams = new RelativeLayout.LayoutParams(displaySizer.getW(20),
				MATCH_PARENT);
		layoutParams.topMargin = displaySizer.getW(0.1);
		v = new View(context);
		v.setId(getRandomId());
		v.setBackgroundColor(Color.WHITE);
		v.setLayoutParams(layoutParams);
		rel1.addView(v);
	}

	private void setRel2() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		layoutParams.leftMargin = displaySizer.getW(0.1);
		layoutParams.topMargin = displaySizer.getW(0.1);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, v.getId());
		layoutParams.addRule(RelativeLayout.BELOW, title.getId());
		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(layoutParams);
		rel1.addView(rel2);
	}

	private void setIntroductionUp() {
		introductionUp = new TextView(context);
		introductionUp.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.leftMargin = displaySizer.getH(3);
		layoutParams.topMargin = displaySizer.getH(1.7);
		introductionUp.setLayoutParams(layoutParams);
		introductionUp.setTypeface(type3);
		introductionUp.setText(context.getString(R.string.SPDLDialog_introduction_down));
		introductionUp.setTextSize(PX,displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(introductionUp);

		// A thin grey separator; its id is what setCMD hangs the command label below.
		layoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT,
				displaySizer.getH(0.3));
		layoutParams.topMargin = displaySizer.getH(1.7);
		layoutParams.addRule(RelativeLayout.BELOW, introductionUp.getId());
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(layoutParams);
		rel2.addView(line1);
	}


	private void setCMD() {
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.leftMargin = displaySizer.getH(3);
		layoutParams.addRule(RelativeLayout.BELOW, line1.getId());
		layoutParams.topMargin = displaySizer.getH(1.7);
		cMD.setLayoutParams(layoutParams);
		cMD.setTypeface(type3);
		cMD.setText(context.getString(R.string.SPDLDialog_CMD));
		cMD.setTextSize(PX,displaySizer.getTextSize(25));
		cMD.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(cMD);

		// Separator below the command label; setItemA positions the value row below it.
		layoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT,
				displaySizer.getH(0.3));
		layoutParams.topMargin = displaySizer.getH(1.7);
		layoutParams.addRule(RelativeLayout.BELOW, cMD.getId());
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(layoutParams);
		rel2.addView(line2);

	}

	private void setItemA() {
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, line2.getId());
		layoutParams.topMargin = displaySizer.getH(1.7);
		layoutParams.leftMargin = displaySizer.getH(3);
		item_A_Introduction.setLayoutParams(layoutParams);
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(R.string.SPDLDialog_item_A);
		item_A_Introduction.setTextSize(PX,displaySizer.getTextSize(25));
		item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Introduction);

		item_A_Value = new EditText(context);
		item_A_Value.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(
				displaySizer.getW(7), WRAP_CONTENT);
		// Aligning top and bottom to the label makes the edit box exactly as tall as the label,
		// sitting just to its right.
		layoutParams.addRule(RelativeLayout.ALIGN_TOP,
				item_A_Introduction.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
				item_A_Introduction.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF,
				item_A_Introduction.getId());
		layoutParams.leftMargin = displaySizer.getW(1);
		item_A_Value.setLayoutParams(layoutParams);

		item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX,displaySizer.getTextSize(25));
		item_A_Value.setTextColor(Color.RED);
		// Numeric class without signed or decimal flags, so the keyboard offers plain digits.
		item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		InputFilter[] f = new InputFilter[1];
		// Text past 15 characters is dropped; for example, typing a 16th digit leaves the field
		// unchanged.
		f[0] = new InputFilter.LengthFilter(15);
		item_A_Value.setFilters(f);
		item_A_Value.setSingleLine(true);
		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		// This color replaces the one set above, so the typed value shows in this blue.
		item_A_Value.setTextColor(Color.rgb(0, 123, 186));
		item_A_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_A_Value);

		item_A_Unit = new TextView(context);
		item_A_Unit.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP,
				item_A_Introduction.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
				item_A_Introduction.getId());
		// The unit label follows the edit box on the same row, using the same top and bottom
		// alignment.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, item_A_Value.getId());
		layoutParams.leftMargin = displaySizer.getW(1);
		item_A_Unit.setLayoutParams(layoutParams);
		item_A_Unit.setTypeface(type3);
		item_A_Unit.setText(context.getString(R.string.Unit_mm_sec));
		item_A_Unit.setTextSize(PX,displaySizer.getTextSize(25));
		item_A_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Unit);


		layoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT,
				displaySizer.getH(0.3));
		layoutParams.topMargin = displaySizer.getH(1.7);
		layoutParams.addRule(RelativeLayout.BELOW, item_A_Unit.getId());
		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(layoutParams);
		rel2.addView(line3);
	}

	private void setRel3() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		// Full height below rel1, so the button bar takes whatever height of the panel remains.
		layoutParams.addRule(RelativeLayout.BELOW, rel1.getId());
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(layoutParams);
		background.addView(rel3);
	}


	private void setBtn() {
		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				displaySizer.getW(15), MATCH_PARENT);
		// Confirm is pinned to the right edge; cancel is placed right of the strip v, and a spacer
		// fills the gap between them.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.topMargin = displaySizer.getW(0.1);
		define.setLayoutParams(layoutParams);
		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT,
				WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
		define.setOnClickListener(this);
		rel3.addView(define);

		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(
				displaySizer.getW(15), MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, v.getId());
		layoutParams.topMargin = displaySizer.getW(0.1);
		cancel.setLayoutParams(layoutParams);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT,
				WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);

		layoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT,
				MATCH_PARENT);
		layoutParams.topMargin = displaySizer.getW(0.1);
		layoutParams.leftMargin = displaySizer.getW(0.1);
		layoutParams.rightMargin = displaySizer.getW(0.1);
		layoutParams.addRule(RelativeLayout.LEFT_OF, define.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
		// This local v shadows the field v; the field keeps its strip view, and the cancel rule
		// above has already read the field's id.
		View v = new View(context);
		v.setLayoutParams(layoutParams);
		v.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(v);
	}

	// Dialog Fuction

	public void setdialogonClick(SPDLDialogClick dialogonClick) {
		this.dialogonClick = dialogonClick;
	}

	public boolean isShowing() {
		return isShow;
	}

	/**
	 * Implemented by the caller to receive the full command text, including the trailing newline.
	 */
	public interface SPDLDialogClick {
		void onClick(String value);
	}

	/**
	 * The context must be an Activity or this cast throws. Adding to the decor root draws the
	 * overlay above the activity's content, and returning this allows chaining after construction.
	 */
	public SPDLDialog Show() {
		ViewGroup rootview = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView().getRootView();
		rootview.addView(this);
		isShow = true;
		return this;
	}

	/**
	 * Removing a view that is not attached leaves the root unchanged, so calling this twice only
	 * resets the flag again; System.gc is only a request to the runtime.
	 */
	public void Dismiss() {
		ViewGroup rootview = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView().getRootView();
		rootview.removeView(this);
		isShow = false;
		System.gc();
	}

	// Random view id in [0, 1000000)
	protected int getRandomId() {
		// Math.random is in [0, 1), so the result is 0 through 999999; for example, 0.4271839
		// gives 427183. RelativeLayout rules find views by these ids among their siblings.
		return (int) (Math.random() * 1000000);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by id, so any other view routed here, such as the panel, falls
		// through both branches.
		if (v.getId() == define.getId()) { //確定鍵
			if(dialogonClick!=null) {
			String commandText = getCmdAPI();
				// getCmdAPI returns an empty string only when the field is empty, so an empty
				// field takes the no-value toast branch and the dialog stays open.
				if (!commandText.equals("")) {
					if (item_A_Value.getText().toString().equals("")) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.Item_A_value_error),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// For input 120 the callback receives "SpdL(120)\n". It runs before Dismiss,
					// so the overlay is still attached while the callback executes.
					dialogonClick.onClick("SpdL(" + getCmdAPI()+")\n");
					Dismiss();
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.Item_No_value_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v.getId() == cancel.getId()) { //取消鍵
			// Cancel closes the dialog without calling the callback.
			Dismiss();
		}
	}
	
	/**
	 * Returns the field's current text, or an empty string when it is empty; it never returns
	 * null.
	 */
	private String getCmdAPI() {
		String value = "";
		if(!item_A_Value.getText().toString().equals("")){
			value = item_A_Value.getText().toString();
		}
		return value;
	}
}
