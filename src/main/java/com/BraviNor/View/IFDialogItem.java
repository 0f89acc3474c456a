/*
 * Builds a three-row condition editor inside the parent layout. Row A picks an operand kind and,
 * for the first two kinds, an index from one of two string-array lists; row B picks a logic item;
 * row C picks a right-hand item or takes typed text. init runs the setup steps in a fixed order,
 * because each row's layout rules anchor to views made in earlier steps. Choosing a kind in row A
 * swaps the index spinner's adapter and toggles which row C widget is visible, and the third kind
 * also opens a variable dialog. Getters hand out the live widgets for callers to label and read.
 */
package com.BraviNor.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.MainParentLayout;

public class IFDialogItem extends MainParentLayout {
	// 條件判斷的Item(ABC)
	private TextView item_A_Introduction;
	private Spinner item_A_Value, item_A_Index_Value;
	/**
	 * adapter_I lists the IF_DI array and adapter_O the IF_DO array; both are built once in
	 * setAdapter and swapped into item_A_Index_Value by the row A selection listener.
	 */
	private MyAdapter adapter_I, adapter_O;
	private TextView item_B_Introduction;
	private Spinner item_B_Value;
	private TextView item_C_Introduction;
	private Spinner item_C_Value;
	private EditText item_C_Edit;
	private MyAdapter item_C_Adapter;
	/**
	 * Content view of the most recent variable dialog; it stays null until the third row A kind is
	 * selected, and each later selection replaces it.
	 */
	private IF_ItemA_Dialog IF_ItemA_Dialog;

	private Typeface typeface; // Custom fonts

	public IFDialogItem(Context context) {
		super(context);
	}

	/************** Initialization Design *************/
	@Override
	protected void init() {

		// Must run before the setItem steps, which apply typeface to their labels and edit box;
		// run later, they would read it before it was set.
		setType(); // 字體設定

		// The adapters must exist before setItemA, which gives adapter_I to the index spinner at
		// its end.
		setAdapter();

		setItemA();

		// Row B's label is placed BELOW row A's label and row C's BELOW row B's, so these calls
		// must keep this order for the ids to exist.
		setItemB();

		setItemC();

		// Value 4 is View.INVISIBLE, so the edit box starts hidden but keeps its space, while the
		// row C spinner that shares its spot stays visible.
		item_C_Edit.setVisibility(4);

	}

	private void setType() {

		// ---------------------- 字體設定
		typeface = ((AppVarState) context.getApplicationContext()).getTypeface();

	}

	private void setAdapter() {

		// 各元件Adapter設定
		adapter_I = new MyAdapter() {
			@Override
			public int getCountAbs() {
				// The item count comes from the resource array length, read again on each call.
				return context.getResources().getStringArray(R.array.IF_DI).length;
			}

			@Override
			public View getViewAbs(int position, View convertView,
								   ViewGroup parent) {
				// A new item view is built for every position; convertView is ignored, so no view
				// is reused.
				CurrentRobotItemView view = new CurrentRobotItemView(context,
						context.getResources().getStringArray(R.array.IF_DI)[position]);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(WH.getW(10.0),
						MATCH_PARENT);
				view.getTextView().setTextColor(Color.rgb(0, 123, 186));
				// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken as raw pixels.
				view.getTextView().setTextSize(0, WH.getTextSize(18));
				view.setBackgroundResource(R.drawable.cmd_dialog_editbg);

				view.setLayoutParams(lp);

				return view;
			}
		};

		adapter_O = new MyAdapter() {
			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.IF_DO).length;
			}

			@Override
			public View getViewAbs(int position, View convertView,
								   ViewGroup parent) {
				CurrentRobotItemView view = new CurrentRobotItemView(context,
						context.getResources().getStringArray(R.array.IF_DO)[position]);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(WH.getW(10.0),
						MATCH_PARENT);
				view.getTextView().setTextColor(Color.rgb(0, 123, 186));
				view.getTextView().setTextSize(0, WH.getTextSize(18));
				view.setBackgroundResource(R.drawable.cmd_dialog_editbg);

				view.setLayoutParams(lp);

				return view;
			}
		};

	}

	private void setItemA() {

		item_A_Introduction = new TextView(context);
		// The id lets the RelativeLayout rules of the following widgets refer to this label.
		item_A_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams TextParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		TextParams.topMargin = WH.getH(3.0);
		item_A_Introduction.setLayoutParams(TextParams);
		item_A_Introduction.setTypeface(typeface);
		item_A_Introduction.setTextSize(PX, WH.getTextSize(25));
		item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
		addView(item_A_Introduction);

		item_A_Value = new Spinner(context);
		item_A_Value.setId(getRandomId());
		RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(
				WH.getW(10.0), WRAP_CONTENT);
		// ALIGN_TOP together with ALIGN_BOTTOM stretches the spinner to the label's height, and
		// RIGHT_OF puts it after the label on the same row.
		valueParams.addRule(RelativeLayout.ALIGN_TOP,
				item_A_Introduction.getId());
		valueParams.addRule(RelativeLayout.ALIGN_BOTTOM,
				item_A_Introduction.getId());
		valueParams.addRule(RelativeLayout.RIGHT_OF,
				item_A_Introduction.getId());
		valueParams.leftMargin = WH.getW(1.0);
		item_A_Value.setLayoutParams(valueParams);
		item_A_Value.setPadding(0, 0, 0, 0);
		addView(item_A_Value);

		// The adapter is kept in a one-element array slot; only slot 0 is used and it is handed to
		// the spinner below.
		MyAdapter[] adapter = { null };

		adapter[0] = new MyAdapter() {
			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.IF_LeftItem).length;
			}

			@Override
			public View getViewAbs(int position, View convertView,
								   ViewGroup parent) {
				CurrentRobotItemView view = new CurrentRobotItemView(context,
						context.getResources().getStringArray(R.array.IF_LeftItem)[position]);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(WH.getW(10.0),
						MATCH_PARENT);
				view.getTextView().setTextColor(Color.rgb(0, 123, 186));
				view.getTextView().setTextSize(0, WH.getTextSize(18));
				view.setBackgroundResource(R.drawable.cmd_dialog_editbg);
				view.setLayoutParams(lp);
				return view;
			}
		};

		item_A_Value.setAdapter(adapter[0]);
		item_A_Value.setSelection(0);
		// This listener uses item_A_Index_Value, item_C_Edit and item_C_Value, which are assigned
		// later in setItemA and in setItemC, so it relies on selection callbacks arriving after
		// init has finished.
		item_A_Value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				Log.e("onItemSelected", "onItemSelected");
				// Positions 0 and 1 show the index spinner with adapter_I or adapter_O and show
				// the row C spinner; position 2 hides both, shows the edit box and opens the
				// dialog. Any other position changes nothing.
				if(position == 0){
					item_A_Index_Value.setAdapter(adapter_I);
					item_C_Edit.setVisibility(4);
					item_C_Value.setVisibility(0);
					item_A_Index_Value.setVisibility(0);
				}else if(position == 1){
					item_A_Index_Value.setAdapter(adapter_O);
					item_C_Edit.setVisibility(4);
					item_C_Value.setVisibility(0);
					item_A_Index_Value.setVisibility(0);
				}else if(position == 2){
					item_C_Value.setVisibility(4);
					item_C_Edit.setVisibility(0);
					item_A_Index_Value.setVisibility(4);
					ShowVaribleDialog();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Log.e("onNothingSelected", "onNothingSelected");
			}
		});


		item_A_Index_Value = new Spinner(context);
		item_A_Index_Value.setId(getRandomId());
		RelativeLayout.LayoutParams valueParams1 = new RelativeLayout.LayoutParams(
				WH.getW(10.0), WRAP_CONTENT);
		valueParams1.addRule(RelativeLayout.ALIGN_TOP,
				item_A_Introduction.getId());
		valueParams1.addRule(RelativeLayout.ALIGN_BOTTOM,
				item_A_Introduction.getId());
		// RIGHT_OF the kind spinner, not the label, so row A reads label, kind, index from left to
		// right.
		valueParams1.addRule(RelativeLayout.RIGHT_OF,
				item_A_Value.getId());
		valueParams1.leftMargin = WH.getW(1.0);
		item_A_Index_Value.setLayoutParams(valueParams1);
		item_A_Index_Value.setPadding(0, 0, 0, 0);
		addView(item_A_Index_Value);

		// Put to the adapter of this.
		item_A_Index_Value.setAdapter(adapter_I);
		item_A_Index_Value.setSelection(0);
	}

	private void setItemB() {

		item_B_Introduction = new TextView(context);
		item_B_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams TextParams1 = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		// ALIGN_LEFT plus BELOW stacks this label under row A's label with the same left edge.
		TextParams1.addRule(RelativeLayout.ALIGN_LEFT,
				item_A_Introduction.getId());
		TextParams1.addRule(RelativeLayout.BELOW, item_A_Introduction.getId());
		TextParams1.topMargin = WH.getH(1.0);
		item_B_Introduction.setLayoutParams(TextParams1);
		item_B_Introduction.setTypeface(typeface);
		item_B_Introduction.setTextSize(PX, WH.getTextSize(25));
		item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));
		addView(item_B_Introduction);

		item_B_Value = new Spinner(context);
		item_B_Value.setId(getRandomId());
		RelativeLayout.LayoutParams valueParams1 = new RelativeLayout.LayoutParams(
				WH.getW(10.0), WRAP_CONTENT);
		valueParams1.addRule(RelativeLayout.ALIGN_TOP,
				item_B_Introduction.getId());
		valueParams1.addRule(RelativeLayout.ALIGN_BOTTOM,
				item_B_Introduction.getId());
		valueParams1.addRule(RelativeLayout.RIGHT_OF,
				item_B_Introduction.getId());
		valueParams1.leftMargin = WH.getW(1.0);
		item_B_Value.setLayoutParams(valueParams1);
		item_B_Value.setPadding(0, 0, 0, 0);
		addView(item_B_Value);

		MyAdapter[] adapter = { null };

		adapter[0] = new MyAdapter() {
			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.IF_LogicItem).length;
			}

			@Override
			public View getViewAbs(int position, View convertView,
								   ViewGroup parent) {
				CurrentRobotItemView view = new CurrentRobotItemView(context,
						context.getResources().getStringArray(R.array.IF_LogicItem)[position]);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(WH.getW(10.0),
						MATCH_PARENT);
				view.getTextView().setTextColor(Color.rgb(0, 123, 186));
				view.getTextView().setTextSize(0, WH.getTextSize(18));
				view.setBackgroundResource(R.drawable.cmd_dialog_editbg);
				view.setLayoutParams(lp);
				return view;
			}
		};

		// Row B has no selection listener; its choice is read by callers through getSpinnerItemB.
		item_B_Value.setAdapter(adapter[0]);
		item_B_Value.setSelection(0);


	}

	private void setItemC() {

		item_C_Introduction = new TextView(context);
		item_C_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams TextParams1 = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		TextParams1.addRule(RelativeLayout.ALIGN_LEFT,
				item_B_Introduction.getId());
		TextParams1.addRule(RelativeLayout.BELOW, item_B_Introduction.getId());
		TextParams1.topMargin = WH.getH(1.0);
		item_C_Introduction.setLayoutParams(TextParams1);
		item_C_Introduction.setTypeface(typeface);
		item_C_Introduction.setTextSize(PX, WH.getTextSize(25));
		item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));
		addView(item_C_Introduction);

		item_C_Value = new Spinner(context);
		item_C_Value.setId(getRandomId());
		RelativeLayout.LayoutParams valueParams1 = new RelativeLayout.LayoutParams(
				WH.getW(10.0), WRAP_CONTENT);
		valueParams1.addRule(RelativeLayout.ALIGN_TOP,
				item_C_Introduction.getId());
		valueParams1.addRule(RelativeLayout.ALIGN_BOTTOM,
				item_C_Introduction.getId());
		valueParams1.addRule(RelativeLayout.RIGHT_OF,
				item_C_Introduction.getId());
		valueParams1.leftMargin = WH.getW(1.0);
		item_C_Value.setLayoutParams(valueParams1);
		item_C_Value.setPadding(0, 0, 0, 0);
		addView(item_C_Value);

		item_C_Adapter = new MyAdapter() {
			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.IF_RightItem).length;
			}

			@Override
			public View getViewAbs(int position, View convertView,
								   ViewGroup parent) {
				CurrentRobotItemView view = new CurrentRobotItemView(context,
						context.getResources().getStringArray(R.array.IF_RightItem)[position]);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(WH.getW(10.0),
						MATCH_PARENT);
				view.getTextView().setTextColor(Color.rgb(0, 123, 186));
				view.getTextView().setTextSize(0, WH.getTextSize(18));
				// Unlike the other adapters, row C items get a black background colour instead of
				// the edit-box drawable.
				view.setBackgroundColor(Color.BLACK);

				view.setLayoutParams(lp);

				return view;
			}
		};

		item_C_Value.setAdapter(item_C_Adapter);
		item_C_Value.setSelection(0);
		item_C_Value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// A fresh item view is built for the chosen position only to read its label text,
				// which is then logged.
				CurrentRobotItemView temp = (CurrentRobotItemView) item_C_Adapter
						.getViewAbs(position, view, parent);

				 Log.e("234", ""
				 + temp.getTextView().getText().toString());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		item_C_Edit = new EditText(context);
		item_C_Edit.setId(getRandomId());
		item_C_Edit.setHint("字串");
		item_C_Edit.setTypeface(typeface);
		item_C_Edit.setTextColor(Color.rgb(89, 87, 88));
		item_C_Edit.setTextSize(0, WH.getTextSize(18));
		item_C_Edit.setSingleLine(true);
		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
				WH.getW(10.0), WRAP_CONTENT);
		// Aligned to the bottom of and right of row C's label, the edit box takes the same spot as
		// item_C_Value, so the row A listener shows only one of the two at a time.
		editParams.topMargin = WH.getH(2.0);
		editParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
		editParams.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
		editParams.leftMargin = WH.getW(1.0);
		item_C_Edit.setLayoutParams(editParams);
		addView(item_C_Edit);

	}



	private void ShowVaribleDialog() {
		// A new dialog view is made on every call, so text typed in an earlier dialog is not
		// carried over.
		IF_ItemA_Dialog = new IF_ItemA_Dialog(context);
		IF_ItemA_Dialog.getVariable().setText(
				IF_ItemA_Dialog.getVariable().getText().toString());
		IF_ItemA_Dialog.getVariable().setSingleLine();

		// The dialog has only a positive button, and an AlertDialog button closes the dialog, so
		// an empty entry just raises a toast; the typed text stays readable through
		// getItemA_Dialog.
		new AlertDialog.Builder(context)
				.setView(IF_ItemA_Dialog)
				.setPositiveButton("確認",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								// Only an entry of zero length triggers the toast; whitespace-only
								// text passes.
								if (IF_ItemA_Dialog.getVariable().getText().toString().equals("")) {
									Toast.makeText(context, "不可為空值。", Toast.LENGTH_SHORT).show();
								}
							}
						}).show();

		// Focus the variable field
		IF_ItemA_Dialog.getVariable().requestFocus();
	}
	/**************************** 提供物件出去 *************************/

	public TextView getTextViewItemA() {
		// Each getter returns the live widget, so a caller's changes to text or selection show
		// directly in this layout.
		return item_A_Introduction;
	}

	public TextView getTextViewItemB() {
		return item_B_Introduction;
	}

	public TextView getTextViewItemC() {
		return item_C_Introduction;
	}

	public Spinner getSpinnerItemA() {
		return item_A_Value;
	}
	public Spinner getSpinnerItemAIndex() {
		return item_A_Index_Value;
	}
	public Spinner getSpinnerItemB() {
		return item_B_Value;
	}

	public Spinner getSpinnerItemC() {
		return item_C_Value;
	}

	public EditText getItemC_Edit() {
		return item_C_Edit;
	}

	/**
	 * Returns null until the third row A kind has been chosen at least once.
	 */
	public IF_ItemA_Dialog getItemA_Dialog() {
		return IF_ItemA_Dialog;
	}

}
