/*
 * Builds a full-screen overlay that lets the user pick one function name from the current program
 * and then confirm or cancel. The constructor first collects names from the RLData list of
 * MainActivity, keeping entries whose command starts with "function". It then lays out a title,
 * text rows, a spinner backed by those names and two buttons, each positioned by layout rules that
 * refer to the ids of views created earlier. Show attaches the overlay to the window's root view
 * and Dismiss detaches it, and a flag tracks which was called last. Confirming hands the selected
 * name, with its spaces removed, to the registered callback.
 */
package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.RLData;
import com.BraviNor.Module.WH;
import com.BraviNor.View.CurrentRobotItemView;

import java.util.ArrayList;

public class CALLFUNCTIONDialog extends RelativeLayout implements View.OnClickListener
{
	protected Context context;
	protected ViewGroup viewGroup;
	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	protected int PX = TypedValue.COMPLEX_UNIT_PX;

	protected WH displaySizer;
	
	private CALLFUNCTIONDialogClick dialogonClick;
	private TextView title;
	private TextView introduction;
	private TextView cMD;
	private TextView item_A_Introduction;
	private Spinner item_A_Value;
	
	private Button define;
	private Button cancel;
	
	private Typeface typeface;
	
	/**
	 * Only Show and Dismiss change this flag, so removing the view by any other means leaves it
	 * true.
	 */
	private boolean isShow = false;

	/**
	 * Filled once in setData during construction and never refreshed, so functions added later
	 * appear only in a newly built dialog.
	 */
	private ArrayList<String > arrayList ;
	
	public CALLFUNCTIONDialog(Context context)
	{
		super(context);
		this.context = context;
		this.displaySizer = new WH(context);
		// setData runs before init so arrayList already exists when the spinner's adapter is
		// attached and asked for its count.
		setData();
		init();
	}
	
	/**
	 * Order matters: setType must load the typeface before the title uses it, and each later
	 * view's layout rules refer to the ids of views created before it.
	 */
	private void init()
	{
		setType();
		setParents();
		setTitle();
		setIntroduction();
		setCMD();
		setItemA();
		setBtn();
	}
	
	protected void setParents()
	{
		LayoutParams lp = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		setPadding(0, displaySizer.getH(10.0), 0, 0);
		setLayoutParams(lp);
		setId(getRandomId());
		// The overlay registers itself for clicks so taps on the dimmed area are consumed instead
		// of reaching views underneath; in onClick its id goes to neither button branch.
		setOnClickListener(this);
		setBackgroundColor(0xff000000);
		// An alpha of 200 out of 255 gives a translucent black backdrop over the screen.
		getBackground().setAlpha(200);
	}
	
	private void setType()
	{
		typeface = ((AppVarState)context.getApplicationContext()).getTypeface();
	}
	
	private void setTitle()
	{
		title = new TextView(context);
		title.setId(getRandomId());
		LayoutParams lp = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lp.topMargin = displaySizer.getH(5.0);
		lp.leftMargin = displaySizer.getW(25.0);
		title.setLayoutParams(lp);
		title.setTypeface(typeface);
		title.setText(context.getString(R.string.CALLFUNCTIONDialog_title));
		// Sizes are given in raw pixels from displaySizer so the text scales with the screen.
		title.setTextSize(PX, displaySizer.getTextSize(35));
		title.setTextColor(0xffffffff);
		addView(title);
	}
	
	private void setIntroduction()
	{
		introduction = new TextView(context);
		introduction.setId(getRandomId());
		LayoutParams lp = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lp.addRule(ALIGN_LEFT, title.getId());
		lp.addRule(BELOW, title.getId());
		lp.topMargin = displaySizer.getH(3.0);
		introduction.setLayoutParams(lp);
		introduction.setTypeface(displaySizer.getTypeface(WH.Typefaces.Type1));
		introduction.setText(context.getString(R.string.CALLFUNCTIONDialog_introduction));
		introduction.setTextSize(PX, displaySizer.getTextSize(30));
		introduction.setTextColor(0xffffffff);
		addView(introduction);
	}
	
	private void setCMD()
	{
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		LayoutParams lp = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lp.addRule(ALIGN_LEFT, title.getId());
		lp.addRule(BELOW, introduction.getId());
		lp.topMargin = displaySizer.getH(3.0);
		cMD.setLayoutParams(lp);
		cMD.setTypeface(displaySizer.getTypeface(WH.Typefaces.Type1));
		cMD.setText(context.getString(R.string.CALLFUNCTIONDialog_CMD));
		cMD.setTextSize(PX, displaySizer.getTextSize(30));
		cMD.setTextColor(0xffffffff);
		addView(cMD);
	}
	
	private void setItemA()
	{
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		LayoutParams lp = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lp.addRule(ALIGN_LEFT, title.getId());
		lp.addRule(BELOW, cMD.getId());
		lp.topMargin = displaySizer.getH(1.0);
		item_A_Introduction.setLayoutParams(lp);
		item_A_Introduction.setTypeface(displaySizer.getTypeface(WH.Typefaces.Type1));
		item_A_Introduction.setText(context.getString(R.string.CALLFUNCTIONDialog_item_A));
		item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(30));
		item_A_Introduction.setTextColor(0xffffffff);
		addView(item_A_Introduction);
		
		item_A_Value = new Spinner(context);
		item_A_Value.setId(getRandomId());
		// The spinner width of 12 displaySizer width units matches the width given to each
		// drop-down row in the adapter.
		LayoutParams lp2 = new LayoutParams(displaySizer.getW(12.0), WRAP_CONTENT);
		lp2.addRule(ALIGN_TOP, item_A_Introduction.getId());
		lp2.addRule(ALIGN_BOTTOM, item_A_Introduction.getId());
		lp2.addRule(RIGHT_OF, item_A_Introduction.getId());
		lp2.leftMargin = displaySizer.getW(1.0);
		item_A_Value.setLayoutParams(lp2);
		item_A_Value.setPadding(0, 0, displaySizer.getW(3.0),0);
		addView(item_A_Value);
		
		MyAdapter myAdapter = new MyAdapter()
		{
			@Override
			public View getViewAbs(int position, View convertView, ViewGroup parent)
			{
				// Each call builds a new row view for the name at that position and does not reuse
				// convertView.
				CurrentRobotItemView view = new CurrentRobotItemView(context, arrayList.get(position));
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(displaySizer.getW(12.0), WRAP_CONTENT);
				view.getTextView().setTextColor(0xffff0000);
				view.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, displaySizer.getTextSize(28));
				view.setBackgroundColor(0xff000000);
				view.setLayoutParams(lp);
				return view;
			}
			
			@Override
			public int getCountAbs()
			{
				return arrayList.size();
			}
		};
		item_A_Value.setAdapter(myAdapter);
		// Position 0 is the first collected function; with no functions the spinner is empty and
		// confirm sends nothing.
		item_A_Value.setSelection(0);
	}
	
	private void setBtn()
	{
		define = new Button(context);
		define.setId(getRandomId());
		LayoutParams lp = new LayoutParams(displaySizer.getW(12.0), displaySizer.getH(12.0));
		// define is anchored bottom-right, and cancel is then placed to its left by id, so define
		// has to be created first.
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.rightMargin = displaySizer.getW(1.0);
		lp.bottomMargin = displaySizer.getH(5.0);
		define.setLayoutParams(lp);
		define.setPadding(0, 0, 0, 0);
		define.setText(context.getString(R.string.CDVConnectButton));
		// setTextSize(float) uses scaled sp units, unlike the pixel sizes used for the labels.
		define.setTextSize(25.0f);
		define.setTextColor(0xffffffff);
		define.setOnClickListener(this);
		addView(define);
		
		cancel = new Button(context);
		cancel.setId(getRandomId());
		LayoutParams lp2 = new LayoutParams(displaySizer.getW(12.0), displaySizer.getH(12.0));
		lp2.addRule(ALIGN_PARENT_BOTTOM);
		lp2.addRule(LEFT_OF, define.getId());
		lp2.rightMargin = displaySizer.getW(1.0);
		lp2.bottomMargin = displaySizer.getH(5.0);
		cancel.setLayoutParams(lp2);
		cancel.setPadding(0, 0, 0, 0);
		cancel.setText(context.getString(R.string.CDVCancelButton));
		cancel.setTextSize(25.0f);
		cancel.setTextColor(0xffffffff);
		cancel.setOnClickListener(this);
		addView(cancel);
	}
	
	private void setData()
	{
		// Collect the names of all functions defined in the current program
		arrayList = new ArrayList<String>();
		ArrayList<RLData> rlArray = ((MainActivity)context).getRLArray();
		for(int i = 0; i < rlArray.size(); i++)
		{
			// indexOf returning 0 means the command begins with "function"; for example
			// "function\tMain" splits on tabs into ["function", "Main"] and "Main" is stored. A
			// command with no tab is stored whole.
			if(rlArray.get(i).cMD.indexOf("function") == 0)
			{
				String[] functionName = rlArray.get(i).cMD.split("\t");
				arrayList.add(functionName[functionName.length - 1]);
			}
		}
	}
	
	public void setdialogonClick(CALLFUNCTIONDialogClick dialogonClick)
	{
		this.dialogonClick = dialogonClick;
	}
	
	public boolean isShowing()
	{
		return isShow;
	}
	
	public CALLFUNCTIONDialog Show()
	{
		// The context must be an Activity (and a MainActivity for setData); the overlay is added
		// to the root of the decor view, so it covers the whole window.
		ViewGroup root = (ViewGroup)((Activity)context).getWindow().getDecorView().getRootView();
		root.addView(this);
		isShow = true;
		return this;
	}
	
	public void Dismiss()
	{
		ViewGroup root = (ViewGroup)((Activity)context).getWindow().getDecorView().getRootView();
		root.removeView(this);
		isShow = false;
		System.gc();
	}
	
	protected int getRandomId()
	{
		return (int)(Math.random() * 1000000);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == define.getId())
		{
			// The size check stops get from failing on an empty list; in that case confirm only
			// closes the overlay.
			if(dialogonClick != null && arrayList.size() != 0)
				dialogonClick.onClick(arrayList.get(item_A_Value.getSelectedItemPosition()).replace(" ", ""));
			Dismiss();
		}else if(v.getId() == cancel.getId())
			Dismiss();
	}
	
	public interface CALLFUNCTIONDialogClick
	{
		/**
		 * Receives the chosen function name once the user confirms.
		 */
		public void onClick(String value);
	}
}
