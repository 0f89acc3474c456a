/*
 * Builds an in-window overlay panel that asks for one numeric value and turns it into the command
 * text "AccL(value)\n" for a listener. The constructor builds the whole view tree through init,
 * where each later step places its views relative to the ids of views made earlier, so the steps
 * must run in that order. Show attaches the panel to the host Activity's decor root view and
 * Dismiss detaches it; isShow follows both. Tapping the define button sends the command and
 * dismisses when the field is non-empty and a listener is set, otherwise it shows a toast; cancel
 * only dismisses.
 */
package com.BraviNor.CMDDialog.IO;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.WH;
import com.BraviNor.View.FeedBackButton;

public class ACCLDialog extends RelativeLayout implements
		FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {
	protected ViewGroup viewGroup;
	protected Context context;
	protected WH displaySizer;
	/**
	 * True only between a Show and the next Dismiss; nothing else changes it.
	 */
	private boolean isShow;
	private RelativeLayout rel1, rel2, rel3, background;
	private TextView title, introductionUp, introductionDown, item_A_Introduction,item_A_Unit;
	private LeftImageRightText define, cancel;
	private EditText item_A_Value;
	private TextView cMD, commandType;
	private Typeface type1, type2, type3;
	private View line1, line2, line3, line4, line5, line6, spacer;
	/**
	 * Shorthand for the layout constants and the pixel unit used when setting text sizes, so the
	 * sizes from displaySizer apply unscaled.
	 */
	protected int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
	protected int PX = TypedValue.COMPLEX_UNIT_PX;

	/**
	 * Receives the command text; while it is null the define button does nothing at all, neither
	 * sending nor dismissing.
	 */
	private ACCLDialogClick dialogonClick;

	/**
	 * Callback for the finished command, for example "AccL(120)\n" when the field holds 120.
	 */
	public interface ACCLDialogClick {
		public void onClick(String value);
	}

	/**
	 * The context must be an Activity for Show and Dismiss, and its application context must be an
	 * AppVarState for setType.
	 */
	public ACCLDialog(Context context) {
		super(context);
		this.context = context;
		this.isShow = false;
		this.displaySizer = new WH(context);

		init();
	}

	/**
	 * Each step needs ids or fields from earlier steps: setRel1 needs title, setRel2 needs spacer
	 * and rel1, and the item rows stack below line1 and line2. setType must run before the text
	 * views read type3.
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
		LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// Alpha 153 of 255 gives a translucent grey veil over the rest of the window.
		setBackgroundColor(Color.argb(153, 220, 220, 220));
		setLayoutParams(params);
		// Passing null still makes the overlay clickable, so taps outside the panel are absorbed
		// instead of reaching views underneath.
		setOnClickListener(null);
	}

	private void setType() {
		this.type1 = ((AppVarState) context.getApplicationContext())
				.getTypeface();
		this.type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		this.type3 = ((AppVarState) context.getApplicationContext())
				.getTypeface();
	}

	protected void setParents() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displaySizer.getW(55.0),
				displaySizer.getH(65.0));
		background = new RelativeLayout(context);
		// The padding leaves a thin strip on every side where the black background shows, drawing
		// a border around the panel.
		background.setPadding(displaySizer.getW(0.1),
				displaySizer.getW(0.1), displaySizer.getW(0.1),
				displaySizer.getW(0.1));
		params.leftMargin = displaySizer.getW(17.0);
		params.topMargin = displaySizer.getH(23.2);
		background.setLayoutParams(params);
		background.setId(getRandomId());
		// Taps on the frame go to onClick, which acts only on the ids of the two buttons, so they
		// are absorbed.
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		addView(background);
	}

	private void setTitle() {
		title = new TextView(context);
		title.setId(getRandomId());
		LayoutParams params = new LayoutParams(MATCH_PARENT, displaySizer.getH(7.0));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title.setLayoutParams(params);
		title.setGravity(Gravity.CENTER);
		title.setText(context.getString(R.string.ACCLDialog_title));
		title.setTextSize(PX, displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89, 87, 88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		background.addView(title);
	}

	private void setRel1() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT,
				displaySizer.getH(50.0));
		// Stacks the content area under the title bar.
		params.addRule(RelativeLayout.BELOW, title.getId());
		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(params);
		background.addView(rel1);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(displaySizer.getW(20.0),
				MATCH_PARENT);
		// The top margin lets the black frame show as a line between the title and the white
		// spacer column.
		params1.topMargin = displaySizer.getW(0.1);
		spacer = new View(context);
		spacer.setId(getRandomId());
		spacer.setBackgroundColor(Color.WHITE);
		spacer.setLayoutParams(params1);
		rel1.addView(spacer);
	}

	/**
	 * Fills the part of rel1 right of the spacer; its left and top margins leave thin black lines
	 * showing.
	 */
	private void setRel2() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params.leftMargin = displaySizer.getW(0.1);
		params.topMargin = displaySizer.getW(0.1);
		params.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
		params.addRule(RelativeLayout.BELOW, title.getId());
		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(params);
		rel1.addView(rel2);
	}

	private void setIntroductionUp() {
		introductionUp = new TextView(context);
		introductionUp.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3.0);
		params.topMargin = displaySizer.getH(1.7);
		introductionUp.setLayoutParams(params);
		introductionUp.setTypeface(type3);
		introductionUp.setText(context
				.getString(R.string.ACCLDialog_introduction_down));
		introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(introductionUp);

		// Thin grey divider under the introduction; the command label below anchors to its id.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(MATCH_PARENT,
				displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.7);
		params1.addRule(RelativeLayout.BELOW, introductionUp.getId());
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(params1);
		rel2.addView(line1);
	}

	/**
	 * Command label and a second divider; the item row anchors to line2.
	 */
	private void setCMD() {
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3.0);
		params.addRule(RelativeLayout.BELOW, line1.getId());
		params.topMargin = displaySizer.getH(1.7);
		cMD.setLayoutParams(params);
		cMD.setTypeface(type3);
		cMD.setText(context.getString(R.string.ACCLDialog_CMD));
		cMD.setTextSize(PX, displaySizer.getTextSize(25));
		cMD.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(cMD);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(MATCH_PARENT,
				displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.7);
		params1.addRule(RelativeLayout.BELOW, cMD.getId());
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(params1);
		rel2.addView(line2);
	}

	private void setItemA() {
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, line2.getId());
		params.topMargin = displaySizer.getH(1.7);
		params.leftMargin = displaySizer.getH(3.0);
		item_A_Introduction.setLayoutParams(params);
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(context
				.getString(R.string.ACCLDialog_item_A));
		item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
		item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Introduction);

		// Aligned to the label's top and bottom so the field keeps the label's row height and sits
		// to its right.
		item_A_Value = new EditText(context);
		item_A_Value.setId(getRandomId());
		params = new RelativeLayout.LayoutParams(displaySizer.getW(7.0),
				WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
		params.leftMargin = displaySizer.getW(1.0);
		item_A_Value.setLayoutParams(params);
		item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX, displaySizer.getTextSize(25));
		// Number class with no extra flags accepts digits only, and the length filter caps the
		// entry at 15 characters.
		item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_A_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				15) });
		item_A_Value.setSingleLine(true);
		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_A_Value.setTextColor(Color.rgb(0, 123, 186));
		item_A_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_A_Value);

		// Unit label sits right of the field on the same row, and line3 hangs below it.
		item_A_Unit = new TextView(context);
		item_A_Unit.setId(getRandomId());
		params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_A_Value.getId());
		params.leftMargin = displaySizer.getW(1.0);
		item_A_Unit.setLayoutParams(params);
		item_A_Unit.setTypeface(type3);
		item_A_Unit.setText(context.getString(R.string.Unit_mm_sec2));
		item_A_Unit.setTextSize(PX, displaySizer.getTextSize(25));
		item_A_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Unit);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(MATCH_PARENT,
				displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.7);
		params1.addRule(RelativeLayout.BELOW, item_A_Unit.getId());
		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(params1);
		rel2.addView(line3);
	}

	/**
	 * Button row fills whatever height of the frame is left below rel1.
	 */
	private void setRel3() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, rel1.getId());
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(params);
		background.addView(rel3);
	}

	private void setBtn() {
		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displaySizer.getW(15.0),
				MATCH_PARENT);
		// Define is pinned to the right edge; cancel is placed from the left.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = displaySizer.getW(0.1);
		define.setLayoutParams(params);
		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton),
				displaySizer.getW(1.0), 18);
		define.setOnClickListener(this);
		rel3.addView(define);

		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());
		params = new RelativeLayout.LayoutParams(displaySizer.getW(15.0),
				MATCH_PARENT);
		params.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
		params.topMargin = displaySizer.getW(0.1);
		cancel.setLayoutParams(params);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton),
				displaySizer.getW(1.0), 18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);

		// The filler must be built after both buttons, since its rules need their ids; it
		// stretches between cancel and define with the title bar background.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params2.topMargin = displaySizer.getW(0.1);
		params2.leftMargin = displaySizer.getW(0.1);
		params2.rightMargin = displaySizer.getW(0.1);
		params2.addRule(RelativeLayout.LEFT_OF, define.getId());
		params2.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
		View v = new View(context);
		v.setLayoutParams(params2);
		v.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(v);
	}

	/**
	 * Register before the user can tap define, or the tap is ignored.
	 */
	public void setdialogonClick(ACCLDialogClick dialogonClick) {
		this.dialogonClick = dialogonClick;
	}

	public boolean isShowing() {
		return isShow;
	}

	/**
	 * Adding to the decor root view lets the panel cover the whole window; returns this so
	 * creation and showing chain, as in new ACCLDialog(activity).Show(). A view can have only one
	 * parent, so call it only while isShowing is false.
	 */
	public ACCLDialog Show() {
		ViewGroup view = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView().getRootView();
		view.addView(this);
		isShow = true;
		return this;
	}

	/**
	 * Removes the panel from the same root view Show used and clears the flag; System.gc is only a
	 * request to the runtime.
	 */
	public void Dismiss() {

		((ViewGroup) ((Activity) context).getWindow().getDecorView()
				.getRootView()).removeView(this);
		isShow = false;

		System.gc();
	}

	/**
	 * Math.random lies in [0, 1), so scaling by 1,000,000 and truncating gives 0 to 999999; for
	 * example 0.4567891 becomes 456789. These ids exist only for the RelativeLayout placement
	 * rules and for matching clicks.
	 */
	protected int getRandomId() {
		double d = Math.random();
		int i = (int) (d * 1000000);

		return i;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == define.getId()) {
			if (dialogonClick != null) {
				if (!getCmdAPI().equals("")) {
					dialogonClick.onClick("AccL(" + getCmdAPI() + ")\n");
					this.Dismiss();
				} else {
					Toast.makeText(context,
							context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT)
                            .show();
				}
			}
		} else if (v.getId() == cancel.getId()) {
			Dismiss();
		}

	}

	/**
	 * Returns the field text unchanged, or an empty string when nothing was typed; onClick uses
	 * the empty string to reject the input.
	 */
	private String getCmdAPI() {
		if(!item_A_Value.getText().toString().equals("")){
			return item_A_Value.getText().toString();
		}else {
			return "";
		}
	}
}
