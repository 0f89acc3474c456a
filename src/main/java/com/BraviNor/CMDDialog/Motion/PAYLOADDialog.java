/*
 * Builds a full-screen, dimmed overlay form that collects up to five numeric values and turns them
 * into a Payload(...) command string. The constructor runs init, whose setters create every child
 * view in a fixed order, because each RelativeLayout rule refers to the id of a view built
 * earlier. Show attaches the overlay to the hosting Activity's root view, Dismiss detaches it, and
 * isShow records which of the two ran last. On confirm, getCmdAPI joins the leading run of filled
 * fields with commas. onClick wraps that text as Payload(...) plus a newline, passes it to the
 * registered PAYLOADDialogClick, then closes the overlay.
 */
package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

/**
 * Acts as its own click listener for both buttons and for itself, so a single onClick handles
 * confirm, cancel and taps on the dimmed background.
 */
public class PAYLOADDialog extends RelativeLayout implements View.OnClickListener{
	/**
	 * Read once from the application object in setType and applied to every label and input box;
	 * the two buttons keep the default face.
	 */
	private Typeface typeface;															//字型
	protected WH WH;																	//影幕比例
	protected Context context;															//目前執行功能的類別
	protected ViewGroup viewGroup;														//父介面物件
	/**
	 * Shorthands for the layout size constants and the raw-pixel text unit; PX makes setTextSize
	 * take the value from WH.getTextSize as plain pixels.
	 */
	protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT,					//放大至父佈局容器
				  WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT,					//縮小至內部物件
				  PX = TypedValue.COMPLEX_UNIT_PX; 										//原解析度
	/**
	 * Only Show sets this to true and only Dismiss sets it to false.
	 */
	private boolean isShow = false;														//是否顯示此對話框
	/**
	 * Receives the built command string on confirm; if it is left null, confirm just closes the
	 * overlay.
	 */
	private PAYLOADDialogClick dialogonClick;											//自定義點擊鈕事件監聽
	
	/**
	 * Label views: the three heading lines plus, for each row A to E, a caption on the left and a
	 * unit text to the right of the input box.
	 */
	private TextView title,introduction, cMD,
					item_A_Introduction,
					item_B_Introduction,
					item_C_Introduction,
					item_D_Introduction,
					item_E_Introduction,
					item_A_Unit,
					item_B_Unit,
					item_C_Unit,
					item_D_Unit,
					item_E_Unit;
	/**
	 * Input boxes read only by getCmdAPI when confirm is pressed; the order A to E is the order of
	 * the values in the command.
	 */
	private EditText item_A_Value,
					 item_B_Value,					
					 item_C_Value,					
					 item_D_Value,					
					 item_E_Value;
	private Button define,
			       cancel;		
	
	/**
	 * The context must be an Activity, because Show and Dismiss cast it to reach its window, and
	 * its application object must be an AppVarState for the cast in setType.
	 */
	public PAYLOADDialog(Context context) {										
		super(context);
		this.context = context;																					//直接存取自訂參數
		WH = new WH(context);																					//計算螢幕比例物件
		// Builds all child views here, so every view field is set before any public method can
		// run.
		init();	
	}
	
	/**
	 * Order matters. setType must run first so typeface is set before any view uses it. setTitle
	 * must come before the rest because every row aligns left with the title's id. Each row must
	 * follow the row whose caption it sits below. Calling a setter earlier would make a rule
	 * dereference a view that is still null.
	 */
	private void init(){
		setType();
		setParents();
		setTitle();
		setIntroduction();
		setCMD();
		setItemA();
		setItemB();
		setItemC();
		setItemD();
		setItemE();
		setBtn();
	}
	
	protected void setParents(){
		RelativeLayout.LayoutParams view_layoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// Top padding of WH.getH(10) moves the title down from the top edge of the overlay.
		setPadding(0, WH.getH(10), 0, 0);																			//邊距
		setLayoutParams(view_layoutParams);																			//佈局
		setId(getRandomId());																						//避免id重複調用問題隨機產生
		// Registering the overlay itself makes it consume taps on the dark background, so views
		// underneath do not get them; onClick then ignores these taps because this id matches
		// neither button.
		setOnClickListener(this); 																					//防止擊穿父介面觸碰事件回覆權利於自身事件
		setBackgroundColor(Color.BLACK);
		// Alpha 200 out of 255 keeps the black background partly see-through.
		getBackground().setAlpha(200); 																				//透明
	}
	/**
	 * 設定字型
	 */
	private void setType(){
		// Throws ClassCastException if the application class is not AppVarState.
		typeface = ((AppVarState) context.getApplicationContext()).getTypeface();   				
	}
	
	private void setTitle(){
		title = new TextView(context);
		title.setId(getRandomId());
		// The title is placed only by margins from the top-left corner; every other view is
		// positioned relative to it, directly or through a chain.
		RelativeLayout.LayoutParams title_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		title_layoutParams.topMargin = WH.getH(5);
		title_layoutParams.leftMargin = WH.getW(25);
		title.setLayoutParams(title_layoutParams);
		title.setTypeface(typeface);
		title.setText(context.getString(R.string.PAYLOADDialog_title));
		title.setTextSize(PX, WH.getTextSize(35));
		title.setTextColor( Color.WHITE );
		addView(title);	
	}
	
	private void setIntroduction(){
		introduction = new TextView(context);
		introduction.setId(getRandomId());
		RelativeLayout.LayoutParams introduction_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		// Left edge lines up with the title and sits just below it; every later caption repeats
		// the ALIGN_LEFT rule, so the whole column shares the title's left edge.
		introduction_layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		introduction_layoutParams.addRule(RelativeLayout.BELOW, title.getId());
		introduction_layoutParams.topMargin = WH.getH(3);
		introduction.setLayoutParams(introduction_layoutParams);
		introduction.setTypeface(typeface);
		introduction.setText(context.getString(R.string.PAYLOADDialog_introduction_down));
		introduction.setTextSize(PX, WH.getTextSize(30));
		introduction.setTextColor( Color.WHITE );
		addView(introduction);	
	}
	
	private void setCMD(){
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		RelativeLayout.LayoutParams cMD_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		cMD_layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		// Sits below the introduction, so a longer introduction pushes this line and all rows
		// downward.
		cMD_layoutParams.addRule(RelativeLayout.BELOW, introduction.getId());
		cMD_layoutParams.topMargin = WH.getH(3);
		cMD.setLayoutParams(cMD_layoutParams);
		cMD.setTypeface(typeface);
		cMD.setText(context.getString(R.string.PAYLOADDialog_CMD));
		cMD.setTextSize(PX, WH.getTextSize(30));
		cMD.setTextColor( Color.WHITE );
		addView(cMD);	
	}
	
	
	// 項目A
	
	private void setItemA(){
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams item_A_Introduction_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		item_A_Introduction_layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		// The first row hangs below the command line. Rows B to E each sit below the previous
		// row's caption, so the captions, not the input boxes, set the vertical spacing.
		item_A_Introduction_layoutParams.addRule(RelativeLayout.BELOW, cMD.getId());
		item_A_Introduction_layoutParams.topMargin = WH.getH(1);
		item_A_Introduction.setLayoutParams(item_A_Introduction_layoutParams);
		item_A_Introduction.setTypeface(typeface);
		item_A_Introduction.setText(context.getString(R.string.PAYLOADDialog_item_A));
		item_A_Introduction.setTextSize(PX, WH.getTextSize(30));
		item_A_Introduction.setTextColor( Color.WHITE );
		addView(item_A_Introduction);	
		
		item_A_Value = new EditText(context);
		item_A_Value.setId(getRandomId());
		// Fixed width from WH.getW(7), so a long entry does not widen the row or move the unit
		// text.
		RelativeLayout.LayoutParams item_A_Value_layoutParams = new RelativeLayout.LayoutParams(WH.getW(7), WRAP_CONTENT);							
		
		// Aligning both top and bottom with the caption gives the box the caption's height, and
		// RIGHT_OF places it after the caption. Each box's horizontal position therefore depends
		// on the width of its own caption text.
		item_A_Value_layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		item_A_Value_layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
		item_A_Value_layoutParams.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
		item_A_Value_layoutParams.leftMargin = WH.getW(1);
		item_A_Value.setLayoutParams(item_A_Value_layoutParams);
		item_A_Value.setTypeface(typeface);
		// Padding is removed so the text fits inside the caption-height box.
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX, WH.getTextSize(30));
		item_A_Value.setTextColor( Color.RED );
		// Digits-only input. No comma can be typed here, which matters because getCmdAPI uses the
		// comma as its separator.
		item_A_Value.setInputType(EditorInfo.TYPE_CLASS_NUMBER);											// 開啟數字鍵盤
		// At most 15 characters per value.
		item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});	//限制長度
		item_A_Value.setSingleLine(true); 													//是否阻止編輯框 擁有多行  透過回車換行
		item_A_Value.setGravity(Gravity.CENTER);
		addView(item_A_Value);	
		
		item_A_Unit = new TextView(context);
		item_A_Unit.setId(getRandomId());
		RelativeLayout.LayoutParams item_A_Unit_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		
		item_A_Unit_layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		item_A_Unit_layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
		// The unit follows the input box, so item_A_Value must already have its id set before this
		// rule is added.
		item_A_Unit_layoutParams.addRule(RelativeLayout.RIGHT_OF, item_A_Value.getId());
		item_A_Unit_layoutParams.leftMargin = WH.getW(1);
		item_A_Unit.setLayoutParams(item_A_Unit_layoutParams);
		item_A_Unit.setTypeface(typeface);
		// Row A shows the Unit_kg resource string.
		item_A_Unit.setText(context.getString(R.string.Unit_kg));
		item_A_Unit.setTextSize(PX, WH.getTextSize(30));
		item_A_Unit.setTextColor( Color.WHITE );
		addView(item_A_Unit);	
	}
	
	
	// 項目B
	
	private void setItemB(){
		item_B_Introduction = new TextView(context);
		item_B_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams item_B_Introduction_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		item_B_Introduction_layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		// Row B is chained below row A's caption, so setItemA must run first.
		item_B_Introduction_layoutParams.addRule(RelativeLayout.BELOW, item_A_Introduction.getId());
		item_B_Introduction_layoutParams.topMargin = WH.getH(1);
		item_B_Introduction.setLayoutParams(item_B_Introduction_layoutParams);
		item_B_Introduction.setTypeface(typeface);
		item_B_Introduction.setText(context.getString(R.string.PAYLOADDialog_item_B));
		item_B_Introduction.setTextSize(PX, WH.getTextSize(30));
		item_B_Introduction.setTextColor( Color.WHITE );
		addView(item_B_Introduction);	
		
		item_B_Value = new EditText(context);
		item_B_Value.setId(getRandomId());
		RelativeLayout.LayoutParams item_B_Value_layoutParams = new RelativeLayout.LayoutParams(WH.getW(7), WRAP_CONTENT);							
		
		item_B_Value_layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
		item_B_Value_layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
		item_B_Value_layoutParams.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
		item_B_Value_layoutParams.leftMargin = WH.getW(1);
		item_B_Value.setLayoutParams(item_B_Value_layoutParams);
		item_B_Value.setTypeface(typeface);
		item_B_Value.setPadding(0, 0, 0, 0);
		item_B_Value.setTextSize(PX, WH.getTextSize(30));
		item_B_Value.setTextColor( Color.RED );
		// The only field that also allows a decimal point, so a value such as 2.5 can appear in
		// the command; rows A, C, D and E accept whole numbers only.
		item_B_Value.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL|EditorInfo.TYPE_CLASS_NUMBER);						// 開啟有小數的數字鍵盤
		item_B_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});	//限制長度
		item_B_Value.setSingleLine(true); 													//是否阻止編輯框 擁有多行  透過回車換行
		item_B_Value.setGravity(Gravity.CENTER);
		addView(item_B_Value);	
		
		item_B_Unit = new TextView(context);
		item_B_Unit.setId(getRandomId());
		RelativeLayout.LayoutParams item_B_Unit_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		
		item_B_Unit_layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
		item_B_Unit_layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
		item_B_Unit_layoutParams.addRule(RelativeLayout.RIGHT_OF, item_B_Value.getId());
		item_B_Unit_layoutParams.leftMargin = WH.getW(1);
		item_B_Unit.setLayoutParams(item_B_Unit_layoutParams);
		item_B_Unit.setTypeface(typeface);
		// Row B shows the Unit_kg_m2 resource string.
		item_B_Unit.setText(context.getString(R.string.Unit_kg_m2));
		item_B_Unit.setTextSize(PX, WH.getTextSize(30));
		item_B_Unit.setTextColor( Color.WHITE );
		addView(item_B_Unit);	
	}
	
	
	// 項目C
	
	private void setItemC(){
		item_C_Introduction = new TextView(context);
		item_C_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams item_C_Introduction_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		item_C_Introduction_layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		// Chained below row B's caption, so setItemB must run before this method.
		item_C_Introduction_layoutParams.addRule(RelativeLayout.BELOW, item_B_Introduction.getId());
		item_C_Introduction_layoutParams.topMargin = WH.getH(1);
		item_C_Introduction.setLayoutParams(item_C_Introduction_layoutParams);
		item_C_Introduction.setTypeface(typeface);
		item_C_Introduction.setText(context.getString(R.string.PAYLOADDialog_item_C));
		item_C_Introduction.setTextSize(PX, WH.getTextSize(30));
		item_C_Introduction.setTextColor( Color.WHITE );
		addView(item_C_Introduction);	
		
		item_C_Value = new EditText(context);
		item_C_Value.setId(getRandomId());
		RelativeLayout.LayoutParams item_C_Value_layoutParams = new RelativeLayout.LayoutParams(WH.getW(7), WRAP_CONTENT);							
		
		item_C_Value_layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
		item_C_Value_layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
		item_C_Value_layoutParams.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
		item_C_Value_layoutParams.leftMargin = WH.getW(1);
		item_C_Value.setLayoutParams(item_C_Value_layoutParams);
		item_C_Value.setTypeface(typeface);
		item_C_Value.setPadding(0, 0, 0, 0);
		item_C_Value.setTextSize(PX, WH.getTextSize(30));
		item_C_Value.setTextColor( Color.RED );
		// Whole-number input, as in row A.
		item_C_Value.setInputType(EditorInfo.TYPE_CLASS_NUMBER);											// 開啟數字鍵盤
		item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});	//限制長度
		item_C_Value.setSingleLine(true); 													//是否阻止編輯框 擁有多行  透過回車換行
		item_C_Value.setGravity(Gravity.CENTER);
		addView(item_C_Value);	
		
		item_C_Unit = new TextView(context);
		item_C_Unit.setId(getRandomId());
		RelativeLayout.LayoutParams item_C_Unit_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		
		item_C_Unit_layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
		item_C_Unit_layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
		item_C_Unit_layoutParams.addRule(RelativeLayout.RIGHT_OF, item_C_Value.getId());
		item_C_Unit_layoutParams.leftMargin = WH.getW(1);
		item_C_Unit.setLayoutParams(item_C_Unit_layoutParams);
		item_C_Unit.setTypeface(typeface);
		// Rows C, D and E all show the Unit_mm resource string.
		item_C_Unit.setText(context.getString(R.string.Unit_mm));
		item_C_Unit.setTextSize(PX, WH.getTextSize(30));
		item_C_Unit.setTextColor( Color.WHITE );
		addView(item_C_Unit);	
	}
	
	
	// 項目D
	
	private void setItemD(){
		item_D_Introduction = new TextView(context);
		item_D_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams item_D_Introduction_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		item_D_Introduction_layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		// Chained below row C's caption.
		item_D_Introduction_layoutParams.addRule(RelativeLayout.BELOW, item_C_Introduction.getId());
		item_D_Introduction_layoutParams.topMargin = WH.getH(1);
		item_D_Introduction.setLayoutParams(item_D_Introduction_layoutParams);
		item_D_Introduction.setTypeface(typeface);
		item_D_Introduction.setText(context.getString(R.string.PAYLOADDialog_item_D));
		item_D_Introduction.setTextSize(PX, WH.getTextSize(30));
		item_D_Introduction.setTextColor( Color.WHITE );
		addView(item_D_Introduction);	
		
		item_D_Value = new EditText(context);
		item_D_Value.setId(getRandomId());
		RelativeLayout.LayoutParams item_D_Value_layoutParams = new RelativeLayout.LayoutParams(WH.getW(7), WRAP_CONTENT);							
		
		item_D_Value_layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
		item_D_Value_layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
		item_D_Value_layoutParams.addRule(RelativeLayout.RIGHT_OF, item_D_Introduction.getId());
		item_D_Value_layoutParams.leftMargin = WH.getW(1);
		item_D_Value.setLayoutParams(item_D_Value_layoutParams);
		item_D_Value.setTypeface(typeface);
		item_D_Value.setPadding(0, 0, 0, 0);
		item_D_Value.setTextSize(PX, WH.getTextSize(30));
		item_D_Value.setTextColor( Color.RED );
		item_D_Value.setInputType(EditorInfo.TYPE_CLASS_NUMBER);											// 開啟數字鍵盤
		item_D_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});	//限制長度
		item_D_Value.setSingleLine(true); 													//是否阻止編輯框 擁有多行  透過回車換行
		item_D_Value.setGravity(Gravity.CENTER);
		addView(item_D_Value);	
		
		item_D_Unit = new TextView(context);
		item_D_Unit.setId(getRandomId());
		RelativeLayout.LayoutParams item_D_Unit_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		
		item_D_Unit_layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
		item_D_Unit_layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
		item_D_Unit_layoutParams.addRule(RelativeLayout.RIGHT_OF, item_D_Value.getId());
		item_D_Unit_layoutParams.leftMargin = WH.getW(1);
		item_D_Unit.setLayoutParams(item_D_Unit_layoutParams);
		item_D_Unit.setTypeface(typeface);
		item_D_Unit.setText(context.getString(R.string.Unit_mm));
		item_D_Unit.setTextSize(PX, WH.getTextSize(30));
		item_D_Unit.setTextColor( Color.WHITE );
		addView(item_D_Unit);	
	}
	
	
	// 項目E
	
	private void setItemE(){
		item_E_Introduction = new TextView(context);
		item_E_Introduction.setId(getRandomId());
		RelativeLayout.LayoutParams item_E_Introduction_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		item_E_Introduction_layoutParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
		// Chained below row D's caption; it is the last row, and nothing positions itself below
		// it.
		item_E_Introduction_layoutParams.addRule(RelativeLayout.BELOW, item_D_Introduction.getId());
		item_E_Introduction_layoutParams.topMargin = WH.getH(1);
		item_E_Introduction.setLayoutParams(item_E_Introduction_layoutParams);
		item_E_Introduction.setTypeface(typeface);
		item_E_Introduction.setText(context.getString(R.string.PAYLOADDialog_item_E));
		item_E_Introduction.setTextSize(PX, WH.getTextSize(30));
		item_E_Introduction.setTextColor( Color.WHITE );
		addView(item_E_Introduction);	
		
		item_E_Value = new EditText(context);
		item_E_Value.setId(getRandomId());
		RelativeLayout.LayoutParams item_E_Value_layoutParams = new RelativeLayout.LayoutParams(WH.getW(7), WRAP_CONTENT);							
		
		item_E_Value_layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
		item_E_Value_layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_E_Introduction.getId());
		item_E_Value_layoutParams.addRule(RelativeLayout.RIGHT_OF, item_E_Introduction.getId());
		item_E_Value_layoutParams.leftMargin = WH.getW(1);
		item_E_Value.setLayoutParams(item_E_Value_layoutParams);
		item_E_Value.setTypeface(typeface);
		item_E_Value.setPadding(0, 0, 0, 0);
		item_E_Value.setTextSize(PX, WH.getTextSize(30));
		item_E_Value.setTextColor( Color.RED );
		item_E_Value.setInputType(EditorInfo.TYPE_CLASS_NUMBER);											// 開啟數字鍵盤
		item_E_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});	//限制長度
		item_E_Value.setSingleLine(true); 													//是否阻止編輯框 擁有多行  透過回車換行
		item_E_Value.setGravity(Gravity.CENTER);
		addView(item_E_Value);	
		
		item_E_Unit = new TextView(context);
		item_E_Unit.setId(getRandomId());
		RelativeLayout.LayoutParams item_E_Unit_layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);							
		
		item_E_Unit_layoutParams.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
		item_E_Unit_layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, item_E_Introduction.getId());
		item_E_Unit_layoutParams.addRule(RelativeLayout.RIGHT_OF, item_E_Value.getId());
		item_E_Unit_layoutParams.leftMargin = WH.getW(1);
		item_E_Unit.setLayoutParams(item_E_Unit_layoutParams);
		item_E_Unit.setTypeface(typeface);
		item_E_Unit.setText(context.getString(R.string.Unit_mm));
		item_E_Unit.setTextSize(PX, WH.getTextSize(30));
		item_E_Unit.setTextColor( Color.WHITE );
		addView(item_E_Unit);	
	}
	/**
	 * Confirm and cancel are anchored to the bottom of the overlay, independent of the rows above.
	 */
	private void setBtn(){
		//確定鈕
		define = new Button(context);
		define.setId(getRandomId());
		// Both buttons use the same fixed size of WH.getW(12) by WH.getH(12).
		RelativeLayout.LayoutParams define_layoutParams = new RelativeLayout.LayoutParams(WH.getW(12), WH.getH(12));							
		// Confirm is pinned to the bottom-right corner. Cancel is placed relative to it, so define
		// must be created first.
		define_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		define_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		define_layoutParams.rightMargin = WH.getW(1);
		define_layoutParams.bottomMargin = WH.getH(5);
		define.setLayoutParams(define_layoutParams);
		define.setPadding(0, 0, 0, 0);
		define.setText(context.getString(R.string.CDVConnectButton));
		// Unlike the labels, the button text uses setTextSize(float), which is in scaled pixels
		// rather than the PX unit with a size from WH.
		define.setTextSize(25);
		define.setTextColor( Color.WHITE);
		// Both buttons share this class's onClick, which tells them apart by id.
		define.setOnClickListener(this);
		addView(define);	
		//取消鈕
		cancel = new Button(context);
		cancel.setId(getRandomId());
		RelativeLayout.LayoutParams cancel_layoutParams = new RelativeLayout.LayoutParams(WH.getW(12), WH.getH(12));							
		cancel_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Cancel sits directly to the left of confirm, with the same bottom margin so the two line
		// up.
		cancel_layoutParams.addRule(RelativeLayout.LEFT_OF,define.getId());
		cancel_layoutParams.rightMargin = WH.getW(1);
		cancel_layoutParams.bottomMargin = WH.getH(5);
		cancel.setLayoutParams(cancel_layoutParams);
		cancel.setPadding(0, 0, 0, 0);
		cancel.setText(context.getString(R.string.CDVCancelButton));
		cancel.setTextSize(25);
		cancel.setTextColor( Color.WHITE);
		cancel.setOnClickListener(this);
		addView(cancel);
	}
	
	//*************************************************************	功能函式		*************************************************************************/
	public void setdialogonClick(PAYLOADDialogClick dialogonClick) {
		// Can be set at any time before confirm is pressed; a later call replaces the previous
		// receiver.
		this.dialogonClick = dialogonClick;
	}
	
	/**
	 * Reports the flag set by Show and Dismiss.
	 */
	public boolean isShowing() {
		// 判定是否顯示
		return isShow;
	}

	public PAYLOADDialog Show() {
		// 顯示此對話框
		((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).addView(this);
		isShow = true;
		// Returns this so a call can be chained, for example new PAYLOADDialog(activity).Show().
		return this;
	}

	public void Dismiss() {
		// 消除目前介面
		((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).removeView(this);
		isShow = false;
		// Only requests a garbage collection; the runtime is free to ignore it.
		System.gc();
	}
	
	protected int getRandomId(){
		// Yields an int from 0 to 999999. Every child view gets one, so RelativeLayout rules have
		// an id to refer to.
		return (int) (Math.random() * 1000000);
	}

	//*************************************************************	點擊事件介面		***************************************************************
	@Override
	public void onClick(View v) {
		// Compares ids rather than view references; a tap on the background passes this overlay,
		// whose id matches neither branch.
		if(v.getId() == define.getId()){
			// Nothing is sent when no listener is set, or when field A is empty, because getCmdAPI
			// then returns an empty string.
			if(dialogonClick != null && !getCmdAPI().equals("")){
				// Strips getCmdAPI's trailing comma and wraps the rest. With A=10, B=2.5, C=300, D
				// empty and E=50, getCmdAPI gives "10,2.5,300," and the listener receives
				// "Payload(10,2.5,300)\n". getCmdAPI is evaluated afresh, from the current text,
				// for each of its three uses here.
				dialogonClick.onClick("Payload(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")\n");
			}
			// Confirm closes the overlay whether or not anything was sent.
			Dismiss();
		} else if(v.getId() == cancel.getId()){
			// Cancel closes the overlay without calling the listener.
			Dismiss();
		}
	}
	
	//*************************************************************	自定義事件介面		***************************************************************
	public interface PAYLOADDialogClick {
		/**
		 * Receives the finished command, including the Payload( prefix, the closing parenthesis
		 * and the trailing newline.
		 */
		void onClick(String text);
	}
	
	/**
	 * Returns the values of the leading run of non-empty fields, each followed by a comma. It
	 * stops at the first empty field, so any later fields are dropped even when they are filled.
	 */
	private String getCmdAPI(){
		
		// Joins all five texts with commas so they can be split apart again; an empty box becomes
		// an empty part.
		String temp = 	 item_A_Value.getText() + "," +
						 item_B_Value.getText() + "," +
						 item_C_Value.getText() + "," +
						 item_D_Value.getText() + "," +
						 item_E_Value.getText();
		// String.split discards trailing empty parts. With A to C filled and D and E empty, the
		// array has three items; when every box is empty it has none, and the loop never runs.
		String[] array = temp.split(",");
		temp = "";
		for(int i = 0 ; i < array.length ; i++)
		{
			// The first empty value ends the scan. With A=5, B empty and C=3, the joined text is
			// "5,,3,," and only "5," is returned.
			if(array[i].equals(""))
				break;
			// Each kept value gets a trailing comma; onClick removes the last one before wrapping.
			temp += array[i] + ",";
		}
		// Empty when field A is empty, which onClick treats as nothing to send.
		return temp;
	}
}
