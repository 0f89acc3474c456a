/*
 * A full-screen overlay view that works as a modal dialog: it collects one number from the user
 * and hands a command string built from it to a listener. The constructor builds the whole view
 * tree through init, and each step there lays out its views relative to ids set in earlier steps.
 * Show attaches the overlay to the host Activity's window and Dismiss detaches it, with isShow
 * tracking which happened last. When the confirm button is pressed with a value entered, onClick
 * wraps the value in a DecJ command, passes it to the DECJDialogClick listener and closes the
 * overlay.
 */
package com.BraviNor.CMDDialog.IO;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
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

public class DECJDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener
{
	protected Context			context;
	/**
	 * Receives the finished command string; while it is null, the confirm button does nothing.
	 */
	private DECJDialogClick		dialogonClick;
	protected WH				displaySizer;
	protected ViewGroup			viewGroup;
	protected int				MATCH_PARENT	= LayoutParams.MATCH_PARENT;
	protected int				WRAP_CONTENT	= LayoutParams.WRAP_CONTENT;
	/**
	 * Text sizes from displaySizer.getTextSize are applied in raw pixels through this unit.
	 */
	protected int				PX				= TypedValue.COMPLEX_UNIT_PX;
	/**
	 * True between a Show call and the next Dismiss call.
	 */
	private boolean				isShow			= false;
	private RelativeLayout		background, contentPanel, bodyRow, buttonRow;
	private Typeface			type1, type2, type3;
	private TextView			title, introductionUp, introductionDown, item_A_Introduction, item_A_Unit, cmdLabel, commandType;
	private EditText			item_A_Value;
	private LeftImageRightText	cancel, define;
	private View				leftBar, line1, line2, line3, line4, line5, line6;

	public DECJDialog(Context context)
	{
		super(context);
		this.context = context;
		displaySizer = new WH(context);
		init();
	}

	/**
	 * The order matters because later steps read ids and fields from earlier ones: bodyRow needs
	 * title, contentPanel needs leftBar, each row in the content panel sits below the divider made
	 * just before it, and the buttons need buttonRow.
	 */
	private void init()
	{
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

	private void setBg()
	{
		LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// An alpha of 153 out of 255 is about 60% opacity, so the screen underneath stays visible
		// but dimmed.
		this.setBackgroundColor(Color.argb(153, 220, 220, 220));
		this.setLayoutParams(params);
		// Setting a click listener, even a null one, makes the overlay clickable, so taps on the
		// dimmed area are consumed instead of reaching the views beneath it.
		this.setOnClickListener(null);
	}

	private void setType()
	{
		// type1 and type3 both come from the application-wide typeface, and only type3 is applied
		// to the text views here.
		type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
		type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
	}

	protected void setParents()
	{
		LayoutParams params = new LayoutParams((int) displaySizer.getW(55), (int) displaySizer.getH(65));
		background = new RelativeLayout(context);
		// The padding leaves a thin band where the black background shows, which draws a border
		// around the panel's children.
		background.setPadding((int) displaySizer.getW(0.1), (int) displaySizer.getW(0.1), (int) displaySizer.getW(0.1), (int) displaySizer.getW(0.1));
		params.leftMargin = (int) displaySizer.getW(17);
		params.topMargin = (int) displaySizer.getH(23.2);
		background.setLayoutParams(params);
		background.setId(getRandomId());
		// Clicks on the panel reach onClick but match neither button id, so they are swallowed
		// without effect.
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		addView(background);
	}

	private void setTitle()
	{
		title = new TextView(context);
		title.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, (int) displaySizer.getH(7));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title.setLayoutParams(params);
		title.setGravity(android.view.Gravity.CENTER);
		title.setText(context.getString(R.string.DECJDialog_title));
		title.setTextSize(PX, (float) displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89, 87, 88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		background.addView(title);
	}

	private void setRel1()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, (int) displaySizer.getH(50));
		params.addRule(RelativeLayout.BELOW, title.getId());
		bodyRow = new RelativeLayout(context);
		bodyRow.setId(getRandomId());
		bodyRow.setLayoutParams(params);
		background.addView(bodyRow);
		params = new RelativeLayout.LayoutParams((int) displaySizer.getW(20), MATCH_PARENT);
		// The top margin leaves a gap through which the black panel shows, drawing a divider under
		// the title.
		params.topMargin = (int) displaySizer.getW(0.1);
		leftBar = new View(context);
		leftBar.setId(getRandomId());
		leftBar.setBackgroundColor(Color.WHITE);
		leftBar.setLayoutParams(params);
		bodyRow.addView(leftBar);
	}

	private void setRel2()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params.leftMargin = (int) displaySizer.getW(0.1);
		params.topMargin = (int) displaySizer.getW(0.1);
		params.addRule(RelativeLayout.RIGHT_OF, leftBar.getId());
		params.addRule(RelativeLayout.BELOW, title.getId());
		contentPanel = new RelativeLayout(context);
		contentPanel.setBackgroundColor(Color.WHITE);
		contentPanel.setLayoutParams(params);
		bodyRow.addView(contentPanel);
	}

	private void setIntroductionUp()
	{
		introductionUp = new TextView(context);
		introductionUp.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = (int) displaySizer.getH(3);
		params.topMargin = (int) displaySizer.getH(1.7);
		introductionUp.setLayoutParams(params);
		introductionUp.setTypeface(type3);
		introductionUp.setText(context.getString(R.string.DECJDialog_introduction_down));
		introductionUp.setTextSize(PX, (float) displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89, 87, 88));
		contentPanel.addView(introductionUp);
		// A thin grey rule under the heading, used as the anchor for the command label row.
		params = new RelativeLayout.LayoutParams(MATCH_PARENT, (int) displaySizer.getH(0.3));
		params.topMargin = (int) displaySizer.getH(1.7);
		params.addRule(RelativeLayout.BELOW, introductionUp.getId());
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(params);
		contentPanel.addView(line1);
	}

	private void setCMD()
	{
		cmdLabel = new TextView(context);
		cmdLabel.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = (int) displaySizer.getH(3);
		params.addRule(RelativeLayout.BELOW, line1.getId());
		params.topMargin = (int) displaySizer.getH(1.7);
		cmdLabel.setLayoutParams(params);
		cmdLabel.setTypeface(type3);
		cmdLabel.setText(context.getString(R.string.DECJDialog_CMD));
		cmdLabel.setTextSize(PX, (float) displaySizer.getTextSize(25));
		cmdLabel.setTextColor(Color.rgb(89, 87, 88));
		contentPanel.addView(cmdLabel);
		params = new RelativeLayout.LayoutParams(MATCH_PARENT, (int) displaySizer.getH(0.3));
		params.topMargin = (int) displaySizer.getH(1.7);
		params.addRule(RelativeLayout.BELOW, cmdLabel.getId());
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(params);
		contentPanel.addView(line2);
	}

	private void setItemA()
	{
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, line2.getId());
		params.topMargin = (int) displaySizer.getH(1.7);
		params.leftMargin = (int) displaySizer.getH(3);
		item_A_Introduction.setLayoutParams(params);
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(context.getString(R.string.DECJDialog_item_A));
		item_A_Introduction.setTextSize(PX, (float) displaySizer.getTextSize(25));
		item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
		contentPanel.addView(item_A_Introduction);
		// The numeric field sits to the right of its label, aligned to the label's top and bottom
		// so both share one row.
		item_A_Value = new EditText(context);
		item_A_Value.setId(getRandomId());
		params = new RelativeLayout.LayoutParams((int) displaySizer.getW(7), WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
		params.leftMargin = (int) displaySizer.getW(1);
		item_A_Value.setLayoutParams(params);
		item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX, (float) displaySizer.getTextSize(25));
		// Only digits can be typed, at most 15 characters, on a single line; the text that results
		// is what getCmdAPI returns.
		item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_A_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		item_A_Value.setSingleLine(true);
		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_A_Value.setTextColor(Color.rgb(0, 123, 186));
		item_A_Value.setGravity(android.view.Gravity.CENTER);
		contentPanel.addView(item_A_Value);
		item_A_Unit = new TextView(context);
		item_A_Unit.setId(getRandomId());
		params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_A_Value.getId());
		params.leftMargin = (int) displaySizer.getW(1);
		item_A_Unit.setLayoutParams(params);
		item_A_Unit.setTypeface(type3);
		item_A_Unit.setText(context.getString(R.string.Unit_Percentage));
		item_A_Unit.setTextSize(PX, (float) displaySizer.getTextSize(25));
		item_A_Unit.setTextColor(Color.rgb(89, 87, 88));
		contentPanel.addView(item_A_Unit);
		// line3 is anchored below the unit label, which shares the row's vertical bounds with the
		// label and the field.
		params = new RelativeLayout.LayoutParams(MATCH_PARENT, (int) displaySizer.getH(0.3));
		params.topMargin = (int) displaySizer.getH(1.7);
		params.addRule(RelativeLayout.BELOW, item_A_Unit.getId());
		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(params);
		contentPanel.addView(line3);
	}

	private void setRel3()
	{
		// Fills whatever height is left in the panel below bodyRow.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, bodyRow.getId());
		buttonRow = new RelativeLayout(context);
		buttonRow.setId(getRandomId());
		buttonRow.setLayoutParams(params);
		background.addView(buttonRow);
	}

	private void setBtn()
	{
		// define is created first so its id exists before the filler view below refers to it.
		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) displaySizer.getW(15), MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = (int) displaySizer.getW(0.1);
		define.setLayoutParams(params);
		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton), (int) displaySizer.getW(1), 18);
		define.setOnClickListener(this);
		buttonRow.addView(define);
		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());
		params = new RelativeLayout.LayoutParams((int) displaySizer.getW(15), MATCH_PARENT);
		params.addRule(RelativeLayout.RIGHT_OF, leftBar.getId());
		params.topMargin = (int) displaySizer.getW(0.1);
		cancel.setLayoutParams(params);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton), (int) displaySizer.getW(1), 18);
		cancel.setOnClickListener(this);
		buttonRow.addView(cancel);
		// A filler bar stretched between the cancel and confirm buttons, so the button row looks
		// solid across its width.
		RelativeLayout.LayoutParams rectparams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		rectparams.topMargin = (int) displaySizer.getW(0.1);
		rectparams.leftMargin = (int) displaySizer.getW(0.1);
		rectparams.rightMargin = (int) displaySizer.getW(0.1);
		rectparams.addRule(RelativeLayout.LEFT_OF, define.getId());
		rectparams.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
		View v = new View(context);
		v.setLayoutParams(rectparams);
		v.setBackgroundResource(R.drawable.cmd_dialog_bar);
		buttonRow.addView(v);
	}

	public void setdialogonClick(DECJDialogClick dialogonClick)
	{
		this.dialogonClick = dialogonClick;
	}

	public interface DECJDialogClick
	{
		public void onClick(String str);
	}

	/**
	 * Lets a caller avoid calling Show twice, since adding a view that already has a parent throws
	 * an IllegalStateException.
	 */
	public boolean isShowing()
	{
		return isShow;
	}

	public DECJDialog Show()
	{ // 显示对话框
		// The context must be an Activity, or this cast throws; the overlay is added on top of the
		// window's root view so it covers the whole screen.
		ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
		vg.addView(this);
		isShow = true;
		return this;
	}

	public void Dismiss()
	{ // 关闭对话框
		ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
		// Removing a view that is not attached has no effect, so calling Dismiss twice is
		// harmless.
		vg.removeView(this);
		isShow = false;
		System.gc();
	}

	/**
	 * Returns a value from 0 to 999999, used only so the RelativeLayout rules have ids to point
	 * at.
	 */
	protected int getRandomId()
	{
		return (int) (Math.random() * 1000000);
	}

	@Override
	public void onClick(View v)
	{
		// The confirm branch needs a listener, and only runs the command when a value has been
		// entered; for example, typing 25 sends "DecJ(25)\n" and closes the overlay.
		if (v.getId() == define.getId())
		{
			if (dialogonClick != null)
			{
				if (getCmdAPI().equals("") == false)
				{
					dialogonClick.onClick("DecJ" + "(" + getCmdAPI() + ")" + "\n");
					Dismiss();
				}
				else Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
			}
		}
		else if (v.getId() == cancel.getId()) Dismiss();
	}

	/**
	 * Returns the typed text exactly as entered, or an empty string when the field is empty, which
	 * onClick uses as its "no value" test.
	 */
	private String getCmdAPI()
	{
		String cmd = "";
		if (item_A_Value.getText().toString().equals("") == false) cmd += item_A_Value.getText().toString();
		return cmd;
	}
}
