/*
 * Builds, entirely in code, a full-screen translucent overlay that asks for three values and turns
 * them into a one-line command of the form P[k].a=b. The constructor runs init, which creates the
 * views from top to bottom; later views anchor to the ids of earlier ones, so the call order
 * matters. Show attaches the overlay to the activity's root view and Dismiss removes it, with
 * isShow recording which ran last. The confirm button builds the string through getCmdAPI and
 * passes it to the registered PDialogClick before dismissing, while cancel only dismisses.
 */
package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;
import com.BraviNor.View.CurrentRobotItemView;

/**
 * The overlay is its own click listener for its background and both buttons, and onClick tells the
 * sources apart by comparing view ids.
 */
public class PDialog extends RelativeLayout implements
		android.view.View.OnClickListener {
	private TextView title, introduction, cMD, item_K_Introduction,
			item_A_Introduction, item_B_Introduction;
	private EditText item_K_Value, item_B_Value;
	private Button define, cancel;
	private Typeface typeface;
	private Spinner item_A_Value;
	private PDialogClick dialogonClick;
	protected Context context;
	protected WH displaySizer;
	protected ViewGroup viewGroup;
	/**
	 * PX is 0, the pixel unit code for TextView.setTextSize, so sizes from
	 * displaySizer.getTextSize are applied as raw pixels.
	 */
	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT, WRAP_CONTENT = LayoutParams.WRAP_CONTENT, PX = 0;
	/**
	 * Changed only by Show and Dismiss, so it does not notice the view being removed any other
	 * way.
	 */
	private boolean isShow = false;

	/**
	 * displaySizer must be assigned before init, because every setter that init calls sizes its
	 * views through it.
	 */
	public PDialog(Context context) {
		super(context);
		this.context = context;
		this.displaySizer = new WH(context);
		init();
	}

	/**
	 * Each setter anchors its views below or beside fields that earlier setters assigned. Moving
	 * setItemA ahead of setItemK would call getId on a null item_K_Introduction.
	 */
	private void init() {
		setType();
		setParents();
		setTitle();
		setIntroduction();
		setCMD();
		setItemK();
		setItemA();
		setItemB();
		setBtn();
	}

	/**
	 * Requires the application object to be an AppVarState, otherwise the cast throws
	 * ClassCastException.
	 */
	private void setType() {
		AppVarState appVarState = (AppVarState) context
				.getApplicationContext();
		typeface = appVarState.getTypeface();
	}

	/**
	 * Alpha 200 of 255 dims the screen behind while leaving it visible. The click listener makes
	 * the overlay clickable, so taps on the backdrop are consumed here rather than reaching the
	 * views underneath.
	 */
	protected void setParents() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT);
		setPadding(0, displaySizer.getH(10.0), 0, 0);
		setLayoutParams(layoutParams);
		setId(getRandomId());
		setOnClickListener(this);
		setBackgroundColor(Color.BLACK);
		getBackground().setAlpha(200);
	}

	private void setTitle() {
		RelativeLayout.LayoutParams layoutParams;
		title = new TextView(context);
		title.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		layoutParams.topMargin = displaySizer.getH(5.0);
		layoutParams.leftMargin = displaySizer.getW(25.0);
		title.setLayoutParams(layoutParams);
		title.setTypeface(typeface);
		title.setText(context.getString(R.string.PDialog_title));
		title.setTextSize(PX, displaySizer.getTextSize(35));
		title.setTextColor(Color.WHITE);
		addView(title);
	}

	private void setIntroduction() {
		RelativeLayout.LayoutParams layoutParams;
		introduction = new TextView(context);
		introduction.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		// Every later label repeats ALIGN_LEFT on title and BELOW on the previous row, which
		// stacks the rows in one left-aligned column.
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		layoutParams.addRule(RelativeLayout.BELOW, title.getId());
		layoutParams.topMargin = displaySizer.getH(3.0);
		introduction.setLayoutParams(layoutParams);
		introduction.setTypeface(typeface);
		introduction.setText(context.getString(R.string.PDialog_introduction));
		introduction.setTextSize(PX, displaySizer.getTextSize(30));
		introduction.setTextColor(Color.WHITE);
		addView(introduction);
	}

	private void setCMD() {
		RelativeLayout.LayoutParams layoutParams;
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		layoutParams.addRule(RelativeLayout.BELOW, introduction.getId());
		layoutParams.topMargin = displaySizer.getH(3.0);
		cMD.setLayoutParams(layoutParams);
		cMD.setTypeface(typeface);
		cMD.setText(context.getString(R.string.PDialog_CMD));
		cMD.setTextSize(PX, displaySizer.getTextSize(30));
		cMD.setTextColor(Color.WHITE);
		addView(cMD);
	}

	private void setItemK() {
		RelativeLayout.LayoutParams layoutParams;
		item_K_Introduction = new TextView(context);
		item_K_Introduction.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		layoutParams.addRule(RelativeLayout.BELOW, cMD.getId());
		layoutParams.topMargin = displaySizer.getH(3.0);
		item_K_Introduction.setLayoutParams(layoutParams);
		// This label takes its font from displaySizer's Type1 rather than from the application
		// typeface that every other text view here uses.
		item_K_Introduction.setTypeface(displaySizer
				.getTypeface(WH.Typefaces.Type1));
		item_K_Introduction.setText(context.getString(R.string.PDialog_item_K));
		item_K_Introduction.setTextSize(PX, displaySizer.getTextSize(30));
		item_K_Introduction.setTextColor(Color.WHITE);
		addView(item_K_Introduction);

		item_K_Value = new EditText(context);
		item_K_Value.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(
				displaySizer.getW(7.0), WRAP_CONTENT);
		// Aligning top and bottom to the label gives the field the label's row height, and
		// RIGHT_OF places it just after the label text.
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_K_Introduction.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,item_K_Introduction.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, item_K_Introduction.getId());
		layoutParams.leftMargin = displaySizer.getW(1.0);
		item_K_Value.setLayoutParams(layoutParams);
		item_K_Value.setTypeface(typeface);
		item_K_Value.setPadding(0, 0, 0, 0);
		item_K_Value.setTextSize(PX, displaySizer.getTextSize(30));
		item_K_Value.setTextColor(Color.RED);
		// getCmdAPI joins and re-splits the fields on commas, so any comma in this text would
		// shift the parsed fields. The length filter caps the entry at 15 characters.
		item_K_Value.setInputType(InputType.TYPE_CLASS_NUMBER);// 输入型態
		item_K_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });// 最大輸入長度
		item_K_Value.setSingleLine(true);// 不可換行
		item_K_Value.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		addView(item_K_Value);
	}

	private void setItemA() {
		RelativeLayout.LayoutParams layoutParams;
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		layoutParams.addRule(RelativeLayout.BELOW, item_K_Introduction.getId());
		layoutParams.topMargin = displaySizer.getH(1.0);
		item_A_Introduction.setLayoutParams(layoutParams);
		item_A_Introduction.setTypeface(typeface);
		item_A_Introduction.setText(context.getString(R.string.PDialog_item_A));
		item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(30));
		item_A_Introduction.setTextColor(Color.WHITE);
		addView(item_A_Introduction);

		item_A_Value = new Spinner(context);
		item_A_Value.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(
				displaySizer.getW(12.0), WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,item_A_Introduction.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
		layoutParams.leftMargin = displaySizer.getW(1.0);
		item_A_Value.setLayoutParams(layoutParams);
		item_A_Value.setPadding(0, 0, displaySizer.getW(3.0), 0);
		addView(item_A_Value);
		// 给Spinner设置适配器
		MyAdapter functionAdapter = new MyAdapter() {

			// Builds a new CurrentRobotItemView on every call and ignores the recycled view in
			// arg1. The item text is the P_Item entry at the same position, in red on black.
			@Override
			public View getViewAbs(int position, View arg1, ViewGroup arg2) {
				CurrentRobotItemView currentRobotItemView = new CurrentRobotItemView(
						context, context.getResources().getStringArray(
								R.array.P_Item)[position]);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						displaySizer.getW(12.0), WRAP_CONTENT);
				currentRobotItemView.getTextView().setTextColor(Color.RED);
				currentRobotItemView.getTextView().setTextSize(PX,
						displaySizer.getTextSize(28));
				currentRobotItemView.setBackgroundColor(Color.BLACK);
				currentRobotItemView.setLayoutParams(layoutParams);
				return currentRobotItemView;
			}

			// The count is the length of P_Item, so each spinner position indexes straight into
			// the array that getCmdAPI reads.
			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.P_Item).length;
			}
		};
		item_A_Value.setAdapter(functionAdapter);
		// getCmdAPI indexes P_Item with the selected position, so it relies on P_Item having at
		// least one entry.
		item_A_Value.setSelection(0);
	}
	private void setItemB(){
		RelativeLayout.LayoutParams layoutParams;
		item_B_Introduction = new TextView(context);
		item_B_Introduction.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		layoutParams.addRule(RelativeLayout.BELOW, item_A_Introduction.getId());
		layoutParams.topMargin = displaySizer.getH(1.0);
		item_B_Introduction.setLayoutParams(layoutParams);
		item_B_Introduction.setTypeface(typeface);
		item_B_Introduction.setText(context.getString(R.string.PDialog_item_B));
		item_B_Introduction.setTextSize(PX, displaySizer.getTextSize(30));
		item_B_Introduction.setTextColor(Color.WHITE);
		addView(item_B_Introduction);
		
		item_B_Value = new EditText(context);
		item_B_Value.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(
				displaySizer.getW(7.0), WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,item_B_Introduction.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
		layoutParams.leftMargin = displaySizer.getW(1.0);
		item_B_Value.setLayoutParams(layoutParams);
		item_B_Value.setTypeface(typeface);
		item_B_Value.setPadding(0, 0, 0, 0);
		item_B_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_B_Value.setTextSize(PX, displaySizer.getTextSize(30));
		item_B_Value.setTextColor(Color.RED);
		item_B_Value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });// 最大輸入長度
		item_B_Value.setSingleLine(true);// 不可換行
		item_B_Value.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		addView(item_B_Value);
	}

	/**
	 * define is pinned to the bottom-right corner and cancel sits to its left. Their text size of
	 * 25 uses setTextSize's default scaled-pixel unit, unlike the pixel sizes used elsewhere.
	 */
	private void setBtn() {
		RelativeLayout.LayoutParams layoutParams;
		define = new Button(context);
		define.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(
				displaySizer.getW(12.0), displaySizer.getH(12.0));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = displaySizer.getW(1.0);
		layoutParams.bottomMargin = displaySizer.getH(5.0);
		define.setLayoutParams(layoutParams);
		define.setPadding(0, 0, 0, 0);
		define.setText(context.getString(R.string.CDVConnectButton));
		define.setTextSize(25f);
		define.setTextColor(Color.WHITE);
		define.setOnClickListener(this);
		addView(define);

		cancel = new Button(context);
		cancel.setId(getRandomId());
		layoutParams = new RelativeLayout.LayoutParams(
				displaySizer.getW(12.0), displaySizer.getH(12.0));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.LEFT_OF, define.getId());
		layoutParams.rightMargin = displaySizer.getW(1.0);
		layoutParams.bottomMargin = displaySizer.getH(5.0);
		cancel.setLayoutParams(layoutParams);
		cancel.setPadding(0, 0, 0, 0);
		cancel.setText(context.getString(R.string.CDVCancelButton));
		cancel.setTextSize(25f);
		cancel.setTextColor(Color.WHITE);
		cancel.setOnClickListener(this);
		addView(cancel);
	}

	/**
	 * When no listener is set, confirm only dismisses the overlay.
	 */
	public void setdialogonClick(PDialogClick dialogonClick) {
		this.dialogonClick = dialogonClick;
	}

	public boolean isShowing() {
		return isShow;
	}

	/**
	 * The cast requires context to be an Activity. Calling Show again before Dismiss makes addView
	 * throw, because the view already has a parent, so callers should check isShowing first.
	 */
	public PDialog Show() {
		((ViewGroup) (((Activity) context).getWindow().getDecorView()
				.getRootView())).addView(this);
		isShow = true;
		return this;
	}

	/**
	 * The overlay keeps its child views, so showing the same instance again brings back the values
	 * typed earlier.
	 */
	public void Dismiss() {
		((ViewGroup) (((Activity) context).getWindow().getDecorView()
				.getRootView())).removeView(this);
		isShow = false;
		System.gc();
	}

	/**
	 * Math.random is in [0, 1), so the truncated result falls between 0 and 999999.
	 */
	protected int getRandomId() {
		return ((int) (Math.random() * 1000000));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == define.getId()) {
			// getCmdAPI runs three times here, re-reading the fields each time. For example, 3 in
			// the first field, 5 in the last and a selected entry e produce "P[3].e=5" followed by
			// a newline.
			if(dialogonClick!=null&&getCmdAPI()!=null){
				dialogonClick.onClick("P["+getCmdAPI()[0]+"]."+getCmdAPI()[1]+"="+getCmdAPI()[2]+"\n");
			}
			// Dismissal also happens when the callback was skipped because a field was blank, so
			// incomplete input closes the overlay without producing a command.
			Dismiss();
		}else if(v.getId() == cancel.getId()){
			Dismiss();
		}
	}

	/**
	 * The three values are joined with commas and then split again. With the first field empty,
	 * ",e,5" splits into "", "e" and "5", and the empty first part gives null. With the last field
	 * empty, "3,e," splits into only "3" and "e", because split drops trailing empty strings, and
	 * the length check gives null. If a P_Item entry contains a comma, the result has more than
	 * three parts and the caller uses only the first three.
	 */
	private String[] getCmdAPI() {
		String[] cmd = (item_K_Value.getText().toString()+","+
				context.getResources().getStringArray(R.array.P_Item)[item_A_Value.getSelectedItemPosition()]+","+
				item_B_Value.getText()).split(",");
		
		// 任一欄位為空則回傳 null
		for(int i = 0;i<cmd.length;i++){
			// The length test sits inside the loop, so it runs on the first pass whenever the
			// array is non-empty; a two-part result is rejected before any element is compared.
			if(cmd.length<3||cmd[i].equals("")){
				cmd = null;
				break;
			}
		}
		return cmd;
	}

	/**
	 * Receives the finished command string, including its trailing newline, only when the text
	 * fields are non-empty.
	 */
	public interface PDialogClick {
		public void onClick(String Item);
	}
}
