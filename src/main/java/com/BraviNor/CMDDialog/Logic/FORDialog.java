/*
 * Builds a modal-looking panel, drawn as a full-screen translucent overlay, where the user types
 * two numbers and gets back a loop command as text. The constructor runs init, which builds a
 * fixed view tree in which each later step anchors to ids and fields made by earlier ones. Show
 * attaches the overlay to the host Activity's decor view and Dismiss detaches it, with isShow
 * tracking which one ran last. When the confirm button is tapped and both numbers are filled in,
 * onClick joins them into a for-loop string and hands it to the registered FORDialogClick
 * listener.
 */
package com.BraviNor.CMDDialog.Logic;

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

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.WH;
import com.BraviNor.View.FeedBackButton;

public class FORDialog extends RelativeLayout implements
		View.OnClickListener,
		FeedBackButton.OnFeedBackButtonClick {

	/**
	 * Callback that receives the finished command text; it fires only from the confirm button and
	 * only when both inputs are non-empty.
	 */
	public interface FORDialogClick {
		void onClick(String cmd);
	}

	protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

	protected int PX = TypedValue.COMPLEX_UNIT_PX;

	protected Context context;

	/**
	 * Set by Show and cleared by Dismiss, so it reflects the last of those calls rather than
	 * whether the view is actually attached.
	 */
	private boolean isShow = false;

	private RelativeLayout background;

	private View v, line1, line2, line3, line4, line5, line6;

	private RelativeLayout rel1, rel2, rel3, rel_cmd;

	private TextView title, cMD, commandType, introductionUp,
			introductionDown,item_A_Introduction,
			item_B_Introduction;
	private EditText item_A_Value, item_B_Value;

	private LeftImageRightText define, cancel;

	private FORDialogClick dialogonClick;

	private Typeface type3, type2, type1;

	/**
	 * Helper that turns layout figures into pixel sizes and text sizes for this screen; every
	 * dimension below goes through it.
	 */
	protected WH displayScale;

	protected ViewGroup viewGroup;

	/**
	 * The context must be an Activity, because Show and Dismiss cast it to one to reach the
	 * window.
	 */
	public FORDialog(Context context) {

		super(context);

		this.context = context;

		displayScale = new WH(context);

		init();

	}

	/**
	 * The order matters: background must exist before anything is added to it. title, rel_cmd,
	 * cMD, line1 and rel1 must have their ids before later views use them in BELOW, RIGHT_OF or
	 * ALIGN rules. setType must run before the text views that read type3.
	 */
	private void init() {

		setBg();

		setType();

		setParents();

		setTitle();

		setRel1();

		setRel2();
		
		setItemA();
		
		setItemB();

		setRel3();

		setBtn();

	}

	/**
	 * Alpha is integer math, 255 * 3 / 5 = 153, so the grey overlay is roughly 60% opaque.
	 */
	private void setBg() {

		LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);

		this.setBackgroundColor(Color.argb(255 * 3 / 5, 220, 220, 220));

		this.setLayoutParams(params);

		// On Android, setting a click listener, even null, makes the view clickable, so the
		// overlay swallows taps instead of letting them reach the views behind it.
		this.setOnClickListener(null);

	}

	private void setType() {

		type1 = ((AppVarState) context.getApplicationContext()).getTypeface();

		type2 = displayScale.getTypeface(WH.Typefaces.Type2);

		type3 = ((AppVarState) context.getApplicationContext()).getTypeface();

	}

	/**
	 * The inner panel is given a black fill and a thin padding, so the black shows through the
	 * small gaps between its white children and reads as border lines.
	 */
	protected void setParents() {

		LayoutParams params = new LayoutParams(displayScale.getW(54 + 1),
				displayScale.getH(64 + 1));

		background = new RelativeLayout(context);

		background.setPadding(displayScale.getW(0.1),
				displayScale.getW(0.1),
				displayScale.getW(0.1),
				displayScale.getW(0.1));

		params.leftMargin = displayScale.getW(17);
		params.topMargin = displayScale.getH(23.2);

		background.setLayoutParams(params);

		background.setId(getRandomId());

		// Taps on the panel reach onClick, but its id matches neither button, so they are consumed
		// without dismissing the dialog.
		background.setOnClickListener(this);

		background.setBackgroundColor(Color.BLACK);

		this.addView(background);

	}

	private void setTitle() {

		title = new TextView(context);

		title.setId(getRandomId());

		LayoutParams params = new LayoutParams(MATCH_PARENT,
				displayScale.getH(6 + 1));

		params.addRule(CENTER_HORIZONTAL);

		title.setLayoutParams(params);

		title.setGravity(Gravity.CENTER);

		title.setText(context.getString(R.string.FORDialog_title));

		title.setTextSize(PX, displayScale.getTextSize(17 + 1));

		title.setTextColor(Color.rgb(89, 87, 88));

		title.setBackgroundResource(R.drawable.cmd_dialog_bar);

		background.addView(title);

	}

	/**
	 * rel1 is the body row under the title, with a fixed-width white column on the left for the
	 * command label.
	 */
	private void setRel1() {

		LayoutParams params2 = new LayoutParams(MATCH_PARENT,
				displayScale.getH(50));

		params2.addRule(RelativeLayout.BELOW, title.getId());

		rel1 = new RelativeLayout(context);

		rel1.setId(getRandomId());

		rel1.setLayoutParams(params2);

		background.addView(rel1);

		LayoutParams params3 = new LayoutParams(displayScale.getW(15 + 5),
				MATCH_PARENT);

		params3.topMargin = displayScale.getW(0.1);

		rel_cmd = new RelativeLayout(context);

		rel_cmd.setId(getRandomId());

		rel_cmd.setLayoutParams(params3);

		rel_cmd
				.setBackgroundColor(Color.WHITE);

		rel1.addView(rel_cmd);

		cMD = new TextView(context);

		cMD.setId(getRandomId());

		LayoutParams params4 = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

		params4.leftMargin = displayScale.getH(3 - 1);
		params4.topMargin = displayScale.getH(3 - 1);

		cMD.setLayoutParams(params4);

		cMD.setTypeface(type3);

		cMD.setText(context.getString(R.string.FORDialog_CMD));

		cMD.setTextSize(PX, displayScale.getTextSize(17 + 1));

		cMD.setTextColor(Color.rgb(89, 87, 88));

		rel_cmd.addView(cMD);

	}

	/**
	 * rel2 fills the rest of rel1 to the right of the label column, leaving a thin gap that shows
	 * the black background as a divider.
	 */
	private void setRel2() {

		LayoutParams params3 = new LayoutParams(MATCH_PARENT, MATCH_PARENT);

		params3.leftMargin = displayScale.getW(0.1);

		params3.topMargin = displayScale.getW(0.1);

		params3.addRule(RelativeLayout.RIGHT_OF, rel_cmd.getId());

		params3.addRule(RelativeLayout.BELOW, title.getId());

		rel2 = new RelativeLayout(context);

		rel2.setBackgroundColor(Color.WHITE);

		rel2.setLayoutParams(params3);

		rel1.addView(rel2);

	}
	
	
	/**
	 * The label and its number field share one row: the field aligns its top and bottom to the
	 * label and sits to its right. A grey rule is placed below them, and setItemB anchors to that
	 * rule.
	 */
	private void setItemA() {

		item_A_Introduction = new TextView(context);

		item_A_Introduction.setId(getRandomId());

		LayoutParams params7 = new LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);

		params7.addRule(RelativeLayout.BELOW, cMD.getId());

		params7.topMargin = displayScale.getH(1.7);

		params7.leftMargin = displayScale.getH(3);

		item_A_Introduction.setLayoutParams(params7);

		item_A_Introduction.setTypeface(type3);

		item_A_Introduction.setText(context
				.getString(R.string.FORDialog_item_A));

		item_A_Introduction.setTextSize(PX, displayScale.getTextSize(16 + 9));

		item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));

		rel2.addView(item_A_Introduction);

		
		item_A_Value = new EditText(context);

		item_A_Value.setId(getRandomId());

		LayoutParams params8 = new LayoutParams(displayScale.getW(5 + 2),
				WRAP_CONTENT);

		params8.addRule(RelativeLayout.ALIGN_TOP,
				item_A_Introduction.getId());

		params8.addRule(RelativeLayout.ALIGN_BOTTOM,
				item_A_Introduction.getId());

		params8.addRule(RelativeLayout.RIGHT_OF,
				item_A_Introduction.getId());

		params8.leftMargin = displayScale.getW(1);

		item_A_Value.setLayoutParams(params8);

		item_A_Value.setTypeface(type3);

		item_A_Value.setPadding(0, 0, 0, 0);

		item_A_Value.setTextSize(PX, displayScale.getTextSize(16 + 9));

		// Numeric input plus a 15-character length filter limits the text to a digit string of at
		// most 15 characters; the value is never parsed, so its size is not checked here.
		item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);

		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);

		item_A_Value.setTextColor(Color.rgb(0, 123, 186));

		item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

		item_A_Value.setSingleLine(true);

		item_A_Value.setGravity(Gravity.CENTER);

		rel2.addView(item_A_Value);

		
		LayoutParams params4 = new LayoutParams(MATCH_PARENT, displayScale
				.getH(0.3));

		params4.topMargin = displayScale.getH(1.7);

		params4.addRule(RelativeLayout.BELOW,
				item_A_Introduction.getId());

		line1 = new View(context);

		line1.setBackgroundColor(Color.GRAY);

		line1.setId(getRandomId());

		line1.setLayoutParams(params4);

		rel2.addView(line1);

	}
	
	
	/**
	 * Same row layout as item A, stacked below the rule from setItemA. It then reassigns line1 to
	 * its own rule, so afterwards line1 refers to the lower rule.
	 */
	private void setItemB() {

		item_B_Introduction = new TextView(context);

		item_B_Introduction.setId(getRandomId());

		LayoutParams params7 = new LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);

		params7.addRule(RelativeLayout.BELOW, line1.getId());

		params7.topMargin = displayScale.getH(1.7);

		params7.leftMargin = displayScale.getH(3);

		item_B_Introduction.setLayoutParams(params7);

		item_B_Introduction.setTypeface(type3);

		item_B_Introduction.setText(context
				.getString(R.string.FORDialog_item_B));

		item_B_Introduction.setTextSize(PX, displayScale.getTextSize(16 + 9));

		item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));

		rel2.addView(item_B_Introduction);

		
		item_B_Value = new EditText(context);

		item_B_Value.setId(getRandomId());

		LayoutParams params8 = new LayoutParams(displayScale.getW(5 + 2),
				WRAP_CONTENT);

		params8.addRule(RelativeLayout.ALIGN_TOP,
				item_B_Introduction.getId());

		params8.addRule(RelativeLayout.ALIGN_BOTTOM,
				item_B_Introduction.getId());

		params8.addRule(RelativeLayout.RIGHT_OF,
				item_B_Introduction.getId());

		params8.leftMargin = displayScale.getW(1);

		item_B_Value.setLayoutParams(params8);

		item_B_Value.setTypeface(type3);

		item_B_Value.setPadding(0, 0, 0, 0);

		item_B_Value.setTextSize(PX, displayScale.getTextSize(16 + 9));

		item_B_Value.setTextColor(Color.rgb(0, 123, 186));

		item_B_Value.setInputType(InputType.TYPE_CLASS_NUMBER);

		item_B_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);

		item_B_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

		item_B_Value.setSingleLine(true);

		item_B_Value.setGravity(Gravity.CENTER);

		rel2.addView(item_B_Value);

		
		LayoutParams params4 = new LayoutParams(MATCH_PARENT, displayScale
				.getH(0.3));

		params4.topMargin = displayScale.getH(1.7);

		params4.addRule(RelativeLayout.BELOW,
				item_B_Introduction.getId());

		line1 = new View(context);

		line1.setBackgroundColor(Color.GRAY);

		line1.setId(getRandomId());

		line1.setLayoutParams(params4);

		rel2.addView(line1);

	}


	/**
	 * rel3 takes all remaining height below rel1 and holds the button row.
	 */
	private void setRel3() {

		LayoutParams params2 = new LayoutParams(MATCH_PARENT, MATCH_PARENT);

		params2.addRule(RelativeLayout.BELOW, rel1.getId());

		rel3 = new RelativeLayout(context);

		rel3.setId(getRandomId());

		rel3.setLayoutParams(params2);

		background.addView(rel3);

	}

	/**
	 * The confirm button is pinned to the right edge and cancel stays at the default left
	 * position. A bar-drawable view fills the space between them, bounded by LEFT_OF and RIGHT_OF
	 * rules.
	 */
	private void setBtn() {

		define = new LeftImageRightText(context);

		define.setId(getRandomId());

		LayoutParams params = new LayoutParams(displayScale.getW(14 + 1),
				MATCH_PARENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		params.topMargin = displayScale.getW(0.1);

		define.setLayoutParams(params);

		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);

		define.setBackgroudn(R.drawable.create_dialog_savefile_select);

		define.setText(context.getString(R.string.CDVConnectButton),
				displayScale.getW(1), 18);

		define.setOnClickListener(this);

		rel3.addView(define);

		cancel = new LeftImageRightText(context);

		cancel.setId(getRandomId());

		LayoutParams params5 = new LayoutParams(displayScale.getW(14 + 1),
				MATCH_PARENT);

		params5.topMargin = displayScale.getW(0.1);

		cancel.setLayoutParams(params5);

		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);

		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);

		cancel.setText(context.getString(R.string.CDVCancelButton),
				displayScale.getW(1), 18);

		cancel.setOnClickListener(this);

		rel3.addView(cancel);

		LayoutParams params6 = new LayoutParams(MATCH_PARENT, MATCH_PARENT);

		params6.topMargin = displayScale.getW(0.1);
		params6.leftMargin = displayScale.getW(0.1);
		params6.rightMargin = displayScale.getW(0.1);

		params6.addRule(RelativeLayout.LEFT_OF, define.getId());
		params6.addRule(RelativeLayout.RIGHT_OF, cancel.getId());

		View line = new View(context);

		line.setLayoutParams(params6);

		line.setBackgroundResource(R.drawable.cmd_dialog_bar);

		rel3.addView(line);

	}


	public void setdialogonClick(FORDialogClick listener) {
		this.dialogonClick = listener;
	}

	public boolean isShowing() {
		return isShow;
	}

	/**
	 * Adds this overlay to the Activity's root view. Calling it again while attached would make
	 * Android reject adding a child that already has a parent, so callers can check isShowing
	 * first.
	 */
	public FORDialog Show() {

		((ViewGroup) ((Activity) context).getWindow().getDecorView()
				.getRootView()).addView(this);

		isShow = true;

		return this;

	}

	/**
	 * Removes the overlay from the same root view that Show used, then clears the flag.
	 */
	public void Dismiss() {

		((ViewGroup) ((Activity) context).getWindow().getDecorView()
				.getRootView()).removeView(this);

		isShow = false;

		System.gc();

	}

	/**
	 * Returns a pseudo-random value in 0 to 999999. The RelativeLayout rules in init match
	 * siblings only by these values.
	 */
	protected int getRandomId() {
		return (int) (Math.random() * 1000000);
	}

	/**
	 * Buttons are told apart by comparing ids with define and cancel.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == define.getId()) {

			// Example: inputs 1 and 10 make getCmdAPI return "1,10", so the listener receives
			// "for\t\ti= 1,10\t\tdo \n\nend\n". If either field is empty, nothing is sent, but the
			// dialog still closes.
			if (dialogonClick != null && !getCmdAPI().equals(""))
				dialogonClick.onClick("for\t\ti= " + getCmdAPI() + "\t\tdo \n\n" + "end" + "\n");

			// Confirm always dismisses, whether or not a command was delivered.
			this.Dismiss();

		} else if (v.getId() == cancel.getId()) {

			this.Dismiss();

		}
	}

	// Returns "start,end" from the two inputs, or "" if either is empty.
	private String getCmdAPI() {

		if (item_A_Value.getText().toString().equals("")
				|| item_B_Value.getText().toString()
						.equals(""))
			return "";

		// Concatenating the two Editable objects with "," calls their toString, giving plain digit
		// text such as "3,7".
		return item_A_Value.getText() + "," + item_B_Value.getText();

	}


}
