/*
 * Builds a full-screen overlay where the user composes an if/elseif/else command from numbered
 * condition slots, and passes the finished text to a registered IFDialogClick. The constructor
 * lays out every view once, and each IFDialogItem row supplies three slots (left operand,
 * operator, right operand) whose numbers appear as placeholders in the template shown by cMD. The
 * add and reduce buttons change the template text and the row list together, so itemCount stays at
 * three times the number of rows. On confirm, getCmdAPI fills the numbered slots and records DI/DO
 * indices and variable texts. getDiDoReplace then splices those records back in, and
 * checkVaribleState decides whether the callback runs and the overlay is removed.
 */
package com.BraviNor.CMDDialog.Logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.WH;
import com.BraviNor.View.CustomListView;
import com.BraviNor.View.FeedBackButton;
import com.BraviNor.View.IFDialogItem;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class IFDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {

	/**
	 * Receives the assembled command text, but only after confirm passes the variable check.
	 */
	public interface IFDialogClick {
		void onClick(String command);
	}

	protected Context context;
	protected WH displaySizer;
	/**
	 * PX is 0, which equals TypedValue.COMPLEX_UNIT_PX, so setTextSize(PX, ...) treats the sizes
	 * returned by WH.getTextSize as raw pixels.
	 */
	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	protected int PX = 0;

	protected ViewGroup viewGroup;

	/**
	 * Set by Show and cleared by Dismiss; isShowing reports it.
	 */
	private boolean isShow = false;
	private IFDialogClick dialogonClick;

	/**
	 * getCmdAPI fills this in slot order and getDiDoReplace consumes it in the same order;
	 * getCmdAPI clears it first, so each confirm starts empty.
	 */
	private ArrayList<String> recordDIDO;
	/**
	 * Gets two entries for each condition whose left operand is a variable; a blank field is
	 * stored as the literal "null" so checkVaribleState can reject it.
	 */
	private ArrayList<String> recordVarible;

	private TextView commandType;
	private TextView title;
	private CustomListView cmdList;
	private TextView cMD;

	private RelativeLayout background;

	private RelativeLayout rel1;
	private RelativeLayout rel2;
	private RelativeLayout rel3;
	private RelativeLayout rel_button;
	private View v;
	private View line1, line2, line3, line4, line5, line6;
	private CustomListView itemList;

	private Typeface type1;
	private Typeface type2;
	private Typeface type3;

	private Button reduce;
	private Button add;

	private LeftImageRightText define;
	private LeftImageRightText cancel;

	private TextView introductionUp;
	private TextView introductionDown;

	/**
	 * Highest slot number in use; AddItem adds three per row, so 0-based row k owns slots 3k+1 to
	 * 3k+3.
	 */
	private int itemCount = 0;

	/**
	 * Pieces spliced into cMD by getAdded and getReduced; onClick appends END after every add or
	 * reduce, so the template always ends with it.
	 */
	private final String ELSE = "else\n\n";
	private final String END = "end\n";
	private final String ELSEIF = "\n\nelseif";

	public IFDialog(Context context) {
		super(context);

		this.context = context;
		displaySizer = new WH(context);
		init();
	}

	/**
	 * The order of the set calls matters. setRel1 positions below title, setRel2 sits right of
	 * cmdList, setButton adds into rel2, setItemList is placed ABOVE rel_button, setRel3 goes
	 * below rel1, and setBtn fills rel3. setItemList calls AddItem, so the dialog starts with one
	 * row and itemCount 3.
	 */
	private void init() {

		if (recordDIDO != null) {
			recordDIDO.clear();
			recordDIDO = null;
		}
		if (recordVarible != null) {
			recordVarible.clear();
			recordVarible = null;
		}
		recordDIDO = new ArrayList<String>();
		recordVarible = new ArrayList<String>();
		itemCount = 0;
		setBg();
		setType();
		setParents();
		setTitle();
		setRel1();
		setRel2();
		setButton();
		setItemList();
		setRel3();
		setBtn();

	}

	private void setBg() {
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);

		// An alpha of 153 out of 255 gives a roughly 60% opaque grey that dims the screen behind
		// the dialog box.
		setBackgroundColor(Color.argb(153, 220, 220, 220));
		setLayoutParams(layoutParams);
		// Passing null still marks the overlay clickable, because View.setOnClickListener sets
		// clickable, so taps outside the box are consumed rather than reaching the activity.
		setOnClickListener(null);
	}

	private void setType() {
		this.type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
		this.type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		this.type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
	}

	/*
	 * 主背景
	 */
	protected void setParents() {

		LayoutParams layoutParams = new LayoutParams(displaySizer.getW(55),
																								 displaySizer.getH(65));

		background = new RelativeLayout(context);
		background.setPadding(0, 0, 0, 0);
		layoutParams.leftMargin = displaySizer.getW(17);
		layoutParams.topMargin = displaySizer.getH(23.2);
		background.setLayoutParams(layoutParams);
		background.setId(getRandomId());
		// Taps on the box reach onClick, where the background's id matches no branch, so they do
		// nothing.
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);

		addView(background);
	}

	// 主要標題bar設定
	private void setTitle() {
		title = new TextView(context);
		title.setId(getRandomId());
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT,
																								 displaySizer.getH(7));
		layoutParams.bottomMargin = displaySizer.getW(0.1);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title.setLayoutParams(layoutParams);
		title.setGravity(Gravity.CENTER);
		title.setText(context.getString(R.string.IFDialog_title));
		title.setTextSize(PX, displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89, 87, 88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);

		background.addView(title);
	}

	private void setRel1() {
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT,
																								 displaySizer.getH(50));
		layoutParams.addRule(BELOW, title.getId());

		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(layoutParams);
		background.addView(rel1);

		setCMDList();
	}

	private void setRel2() {
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT,
																								 MATCH_PARENT);
		layoutParams.leftMargin = displaySizer.getW(0.1);
		// rel2 fills the space to the right of the command list, which is 30 width units wide.
		layoutParams.addRule(RIGHT_OF, cmdList.getId());
		layoutParams.addRule(BELOW, title.getId());

		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(layoutParams);
		rel1.addView(rel2);

	}

	private void setCMDList() {
		// 左列表設定
		LayoutParams layoutParams = new LayoutParams(displaySizer.getW(30),
																								 MATCH_PARENT);
		layoutParams.topMargin = displaySizer.getH(0.1);
		layoutParams.addRule(BELOW, title.getId());

		cmdList = new CustomListView(context);
		cmdList.setId(getRandomId());
		cmdList.setBackgroundColor(Color.WHITE);
		cmdList.setPadding(0, 0, 0, 0);
		cmdList.setLayoutParams(layoutParams);

		rel1.addView(cmdList);

		// cMD holds the command template from IFDialog_CMD; its numbers are the slot placeholders
		// that getCmdAPI replaces, and add/reduce rewrite its text.
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		final LayoutParams leftlistviewParams = new LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		cMD.setLayoutParams(leftlistviewParams);
		cMD.setTypeface(type3);
		cMD.setText(context.getString(R.string.IFDialog_CMD));
		cMD.setTextSize(PX, displaySizer.getTextSize(25));
		cMD.setTextColor(Color.rgb(89, 87, 88));
		cMD.setLayoutParams(leftlistviewParams);
		cmdList.addItemView(cMD);

	}

	private void setButton() {
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT,
																								 displaySizer.getH(13));
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);

		rel_button = new RelativeLayout(context);
		rel_button.setBackgroundColor(Color.BLACK);
		rel_button.setId(getRandomId());
		rel_button.setLayoutParams(layoutParams);
		rel2.addView(rel_button);

		reduce = new Button(context);
		reduce.setId(getRandomId());
		layoutParams = new LayoutParams(displaySizer.getW(12.5),
																						 MATCH_PARENT);
		layoutParams.topMargin = displaySizer.getW(0.1);
		layoutParams.leftMargin = displaySizer.getW(0.1);
		reduce.setLayoutParams(layoutParams);
		reduce.setPadding(0, 0, 0, 0);
		reduce.setText(context.getString(R.string.IFDialog_reduce));
		reduce.setTextSize(25);
		reduce.setTextColor(Color.rgb(89, 87, 88));
		reduce.setBackgroundColor(Color.WHITE);
		reduce.setOnClickListener(this);

		rel_button.addView(reduce);

		add = new Button(context);
		add.setId(getRandomId());
		layoutParams = new LayoutParams(displaySizer.getW(12.5),
																						 MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, reduce.getId());
		layoutParams.topMargin = displaySizer.getW(0.1);
		layoutParams.leftMargin = displaySizer.getW(0.1);
		add.setLayoutParams(layoutParams);
		add.setPadding(0, 0, 0, 0);
		add.setBackgroundColor(Color.WHITE);
		add.setText(context.getString(R.string.IFDialog_add));
		add.setTextSize(25);
		add.setTextColor(Color.rgb(89, 87, 88));
		add.setOnClickListener(this);
		rel_button.addView(add);

	}

	private void setItemList() {
		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT,
																								 MATCH_PARENT);
		// The item list fills rel2 above the button strip, so setButton must run first to give
		// rel_button its id.
		layoutParams.addRule(ABOVE, rel_button.getId());
		layoutParams.bottomMargin = displaySizer.getW(1);
		itemList = new CustomListView(context);
		itemList.setLayoutParams(layoutParams);
		AddItem();

		rel2.addView(itemList);

	}

	private void setRel3() {

		LayoutParams layoutParams = new LayoutParams(MATCH_PARENT,
																								 MATCH_PARENT);
		layoutParams.addRule(BELOW, rel1.getId());

		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(layoutParams);

		background.addView(rel3);
	}

	private void setBtn() {
		// 確認鍵

		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		LayoutParams layoutParams = new LayoutParams(displaySizer.getW(15),
																								 MATCH_PARENT);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.topMargin = displaySizer.getW(0.1);
		define.setLayoutParams(layoutParams);

		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
		define.setOnClickListener(this);
	
		rel3.addView(define);
		//恢復鍵
		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());
		layoutParams = new LayoutParams(displaySizer.getW(15),
																																MATCH_PARENT);
		layoutParams.topMargin = displaySizer.getW(0.1);
		cancel.setLayoutParams(layoutParams);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton),  displaySizer.getW(1), 18);
		cancel.setOnClickListener(this);
	
		rel3.addView(cancel);

		layoutParams = new LayoutParams(MATCH_PARENT,
																						 MATCH_PARENT);
		layoutParams.topMargin = displaySizer.getW(0.1);
		layoutParams.leftMargin = displaySizer.getW(0.1);
		layoutParams.rightMargin = displaySizer.getW(0.1);
		// Filler bar stretched between cancel on the left and define on the right.
		layoutParams.addRule(LEFT_OF, define.getId());
		layoutParams.addRule(RIGHT_OF, cancel.getId());
		View view = new View(context);
		view.setLayoutParams(layoutParams);
		view.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(view);

	}

	public void setdialogonClick(IFDialogClick dialogonClick) {
		this.dialogonClick = dialogonClick;
	}

	public boolean isShowing() {
		return isShow;
	}

	/**
	 * The cast requires context to be an Activity; attaching to the decor view's root lets the
	 * MATCH_PARENT overlay cover the whole window.
	 */
	public IFDialog Show() {
		ViewGroup v = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView().getRootView();
		v.addView(this);
		isShow = true;
		return this;
	}

	public void Dismiss() {
		ViewGroup v = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView().getRootView();
		v.removeView(this);
		isShow = false;
		System.gc();
	}

	/**
	 * Ids fall in 0 to 999999; they serve both as RelativeLayout rule anchors and as the way
	 * onClick tells the buttons apart.
	 */
	protected int getRandomId() {
		return (int) (Math.random() * 1000000);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == define.getId()) {

			if (dialogonClick != null) {
				// getCmdAPI must run before checkVaribleState, because it refills recordVarible,
				// which the check reads. With no listener set, confirm does nothing.
				String command = getDiDoReplace(getCmdAPI());
				if( checkVaribleState() ){
					dialogonClick.onClick(command);
					Dismiss();
				}
				else{
					
					// The message says that a variable or string is badly formatted; the dialog
					// stays open for correction.
					Toast.makeText(context, "變數或字串格式有錯誤", Toast.LENGTH_SHORT).show();
				}
				
			}

		} else if (v.getId() == add.getId()) {
			// Starting from a template without else, the first add only inserts an else branch;
			// later adds create a new row and an elseif clause.
			cMD.setText(getAdded() + IFDialog.this.END);
		} else if (v.getId() == reduce.getId()) {
			String temp = getReduced();
			// An empty result means there is no else branch left to remove, so the text is left
			// unchanged.
			if (!temp.equals("")) {
				cMD.setText(temp + IFDialog.this.END);
			}

		} else if (v.getId() == cancel.getId()) {
			Dismiss();
		} 
	}

	private String getCmdAPI() {
		String pritnString = cMD.getText().toString();
		String itemString = "";
		recordVarible.clear();
		recordDIDO.clear();

		// Slot i maps to a row as follows: i%3 of 1 or 2 uses row i/3 (i=4 and 5 give row 1), and
		// i%3 of 0 uses i/3-1 (i=6 gives row 1).
		for (int i = 1; i <= itemCount; i++) {

			if (i % 3 == 1) {
				IFDialogItem item = (IFDialogItem) itemList.getItemView(i
						/ 3);
				itemString = context.getResources().getStringArray(R.array.IF_LeftItem)[item
						.getSpinnerItemA().getSelectedItemPosition()];
				// "變數" means variable. The word is written into the text as a marker that
				// getDiDoReplace later swaps for the name typed in the row's variable dialog.
				if (itemString.equals("變數")) {
					pritnString = pritnString.replaceFirst("" + i, "變數");
					if(item.getItemA_Dialog().getVariable().getText().toString().trim().equals(""))
					{
						recordVarible.add("null");
					
						
					}else{
						recordVarible.add(item.getItemA_Dialog()
								.getVariable().getText().toString());
					}
				
				} else {
					// For DI or DO, the type name replaces the slot, and the index chosen from
					// IF_DI or IF_DO is queued in recordDIDO to become DI(index) or DO(index).
					pritnString = pritnString.replaceFirst("" + i,
							itemString);

					if (itemString.equals("DI")) {
						recordDIDO.add(context.getResources().getStringArray(
								R.array.IF_DI)[item.getSpinnerItemAIndex()
								.getSelectedItemPosition()]);
					} else {
						recordDIDO.add(context.getResources().getStringArray(
								R.array.IF_DO)[item.getSpinnerItemAIndex()
								.getSelectedItemPosition()]);
					}

				}
			} else if (i % 3 == 2) {
				// Operator slot: the number is replaced with the chosen IF_LogicItem entry.
				IFDialogItem item = (IFDialogItem) itemList.getItemView(i
						/ 3);
				// the left item's type is still needed for the right item below
				pritnString = pritnString.replaceFirst("" + i, context.getResources().getStringArray(R.array.IF_LogicItem)[item
						.getSpinnerItemB().getSelectedItemPosition()]);

			} else {
				IFDialogItem item = (IFDialogItem) itemList.getItemView(i
						/ 3 - 1);

				// itemString still holds the left operand's type from the i%3 of 1 step. A
				// variable on the left makes the right side a typed variable too, so each such
				// condition adds exactly two recordVarible entries.
				if (itemString.equals("變數")) {
					pritnString = pritnString.replaceFirst("" + i, "變數");
					if(item.getItemC_Edit().getText().toString().trim().equals("")){
						recordVarible.add("null");
					}else {
						recordVarible.add(item.getItemC_Edit().getText().toString() + "");
					}
					
							
					
				} else {

					// Otherwise the right spinner's choice is inserted in double quotes as a
					// string literal.
					itemString = context.getResources().getStringArray(R.array.IF_RightItem)[item
							.getSpinnerItemC().getSelectedItemPosition()];
					pritnString = pritnString.replaceFirst("" + i, "\""
							+ itemString + "\"");
				}

			}

		}
		return pritnString;
	}

	private String getAdded() {
		String string = cMD.getText().toString();
		String strReturn;

		// "elseif" contains "else", so this branch handles text that already has an elseif, and
		// the next one handles an else alone. Using > 0 ignores a match at position 0.
		if (string.indexOf("else") > 0 && string.indexOf("elseif") > 0) {
			
			AddItem();
			
			// Cuts just after the last "then" (+4 is its length), dropping the old else, and
			// appends a tab-separated elseif with the three slots AddItem just made. For example,
			// itemCount going from 6 to 9 gives "elseif 7 8 9 then", followed by else.
			strReturn = string.substring(0, (string.lastIndexOf("then")) + 4 )
					+ IFDialog.this.ELSEIF + "\t\t" + (itemCount - 2) + "\t\t" + (itemCount - 1) + "\t\t" + (itemCount) + "\t\tthen\n\n" +IFDialog.this.ELSE ;
			
		} 
		
		else if (string.indexOf("else") > 0) {
			
			AddItem();
			
			// With no elseif yet, the cut comes after the first "then", so the new elseif follows
			// the initial if clause.
			strReturn = string.substring(0, string.indexOf("then") + 4 )
					+ IFDialog.this.ELSEIF + "\t\t" + (itemCount - 2) + "\t\t" + (itemCount - 1) + "\t\t" + (itemCount) + "\t\tthen\n\n" +IFDialog.this.ELSE ;
			
		}

		else {
			// No row is added here, because an else branch has no condition slots.
			strReturn = string.substring(0, string.indexOf("end")) + IFDialog.this.ELSE;
		}

		return strReturn;
	}

	private String getReduced() {
		String string = cMD.getText().toString();
		String strReturn;

		// The threshold of 23 on the last elseif's position picks which elseif the cut starts at.
		if (string.indexOf("else") > 0 && string.indexOf("elseif") > 0
				&& string.lastIndexOf("elseif") > 23) {
			// Row itemCount/3-1 is the last row: itemCount 9 removes row 2, which holds slots 7 to
			// 9, and itemCount becomes 6.
			itemList.removeItemView(itemCount / 3 - 1);
			itemCount = itemCount - 3;
			// Cutting before "elseif" keeps the "\n\n" that ELSEIF put in front of it, so
			// appending ELSE restores the "then\n\nelse\n\n" layout that getAdded produces.
			strReturn = string.substring(0,
					string.lastIndexOf("elseif")) + IFDialog.this.ELSE;
		} 
		else if (string.indexOf("else") > 0 && string.indexOf("elseif") > 0) {
			itemList.removeItemView(itemCount / 3 - 1);
			itemCount = itemCount - 3;
			strReturn = string.substring(0, string.indexOf("elseif") ) + IFDialog.this.ELSE;
		} else {
			if (string.indexOf("else") > 0) {

				// With no elseif, only the else branch is dropped and no row is removed; onClick
				// then appends END again.
				strReturn = string.substring(0, string.indexOf("else"));
			} else {
				strReturn = "";
			}
		}
		return strReturn;
	}

	private void AddItem() {
		IFDialogItem item = new IFDialogItem(context);

		// Pre-increment gives the new row the next three slot numbers; for example, itemCount 3
		// labels them 4, 5 and 6 and leaves itemCount at 6.
		item.getTextViewItemA().setText(++itemCount + " : ");
		item.getTextViewItemB().setText(++itemCount + " : ");
		item.getTextViewItemC().setText(++itemCount + " : ");
		 
		itemList.addItemView(item);
	}
	
	private String getDiDoReplace(String commandAPI) {
		// Lines are handled one at a time, and record1 and record2 advance in line order, matching
		// the order in which getCmdAPI queued the entries.
		String[] temp = commandAPI.split("\n");
		String returnString = "";
		int record1 = 0;
		int record2 = 0;
		Log.e("recordVarible",""+recordVarible.size());

		for (String s : temp) {

			if (s.indexOf("DI") > 0) {

				// replace changes every "DI" on the line, but only one recordDIDO entry is used
				// per line.
				returnString +=s.replace("DI", "DI("+recordDIDO.get(record1)+")")+ "\n";
				record1++;
			} else if (s.indexOf("DO") > 0) {
				returnString +=s.replace("DO", "DO("+recordDIDO.get(record1)+")")+ "\n";
				record1++;
			} else if (s.indexOf("變數") > 0) {
				
				// quoteReplacement stops a $ or \ in a typed name from being read by replaceFirst
				// as a group reference. The first marker takes the left variable and the second
				// takes the right one.
				returnString +=( s.replaceFirst("變數", Matcher.quoteReplacement(recordVarible.get(record2)) ))
						      .replaceFirst("變數",Matcher.quoteReplacement(recordVarible.get(record2+1)) ) +"\n" ;
				  
				// each condition line consumes a left and a right variable
				record2 = record2+2  ;
			} else {

				returnString += s + "\n";
			}
		}

		return returnString;
	}


	/**
	 * Returns false if any recorded variable trims to "null", whether from a blank field or from
	 * the user literally typing null; an empty list returns true.
	 */
	private boolean checkVaribleState() {
		  for(String string : recordVarible){
			  if(string.trim().equals("null")){
				  return false;
			  }
		  }
		 return true;
	}


	
}
