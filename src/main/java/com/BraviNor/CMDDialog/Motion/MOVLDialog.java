/*
 * Builds a full-screen overlay form for a MovL command, attaches it to the activity's root view on
 * Show, and on Confirm passes a line such as MovL("RZ3",50) plus a newline to a caller-supplied
 * MOVLDialogClick. The constructor calls init once, which builds the views from top to bottom,
 * placing each row below the previous divider, and then registers a broadcast receiver. The point
 * name is either a free RZn name taken from the shared point list that MainActivity holds, or a
 * name chosen in PointsSelectDialogView. When the name is new, Confirm appends a PointData to that
 * list and broadcasts five register reads. The receiver writes each reply into the last point, and
 * once every flag in checkData is set it closes the overlay. PointsTag and checkData are the
 * shared state that decide when Dismiss runs.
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

/**
 * The class is itself the overlay view, and it handles clicks on the black panel and on its two
 * buttons.
 */
public class MOVLDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick , View.OnClickListener{
	//Params
	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT ;
	protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT ;
	/**
	 * Passed as the unit to every setTextSize call; 0 is TypedValue.COMPLEX_UNIT_PX, so values
	 * from getTextSize are applied as raw pixels.
	 */
	protected int PX = 0 ;
	protected WH displaySizer ;
	protected Context context ;
	/**
	 * Set by Show and cleared by Dismiss; isShowing only reports it.
	 */
	private boolean isShow = false ;
	private Typeface type1 ;
	private Typeface type2 ;
	private Typeface type3 ;

	//Parents
	protected ViewGroup viewGroup ;
	
	/**
	 * Black panel that holds title, rel1 and rel3; its 0.1 padding on each side shows as a thin
	 * black frame around them.
	 */
	private RelativeLayout background ;
	private TextView title ;
	
	//Rel1
	private RelativeLayout rel1 ;
	/**
	 * White strip on the left side of rel1; setRel2 places the form to its right, so this view and
	 * its id must exist before setRel2 runs.
	 */
	private View v ;
	
	//Rel2
	private RelativeLayout rel2 ;
	private TextView introductionUp ;
	private TextView introductionDown ;
	private View line1 ;
	private TextView cMD ;
	private View line2 ;
	private TextView item_A_Introduction ;
	private TextView item_A_Value;
	private View line3 ;
	private TextView item_B_Introduction ;
	private Spinner item_B_Value ;
	private View line4 ;
	private TextView item_C_Introduction ;
	private EditText item_C_Value ;
	private TextView item_C_Unit ;
	private View line5 ;
	private TextView item_D_Introduction ;
	private EditText item_D_Value ;
	private TextView item_D_Unit ;
	private View line6 ;
	private TextView item_E_Introduction ;
	private EditText item_E_Value ;
	private TextView item_E_Unit ;
	
	
	//Rel3
	private RelativeLayout rel3 ;
	
	// 自定義 Button 元件實體化
	private PointsSelectDialogView dialogView ;
	private LeftImageRightText define ;
	private LeftImageRightText cancel ;
	
	
	//broadcast
	private BroadcastReceiverCenter PointsBroadcast;
	//Tag
	private boolean PointsTag = false ;
	/**
	 * One flag per expected register reply: index 0 is X (address 240), 1 is Y (242), 2 is Z
	 * (244), 3 is RZ (250) and 4 is Hand (154). The flags are never cleared, so each dialog
	 * instance collects one set of replies; PointsTag above records whether the name came from the
	 * picker or a point was already added.
	 */
	private boolean checkData[] = {false , false , false , false , false} ;
	//Click
	private MOVLDialogClick dialogonClick ;
	/**
	 * The list object MainActivity returns, fetched once here and scanned by setName to find a
	 * free name.
	 */
	private ArrayList<PointData> localArrayList;
	
	/**
	 * Receives the finished command line, which always ends in a newline, when Confirm passes
	 * validation.
	 */
	public interface MOVLDialogClick {
		public void onClick(String string);
	}
	
	/**
	 * The context is cast to MainActivity here and to Activity in Show and Dismiss, and its
	 * application context is cast to AppVarState, so the dialog can only be built from that
	 * activity. localArrayList must be set before init, because setItemA calls setName, which
	 * reads it.
	 */
	public MOVLDialog(Context context) {
		super(context);
		this.context = context ;
		displaySizer = new WH(context);
		localArrayList = ((MainActivity)context).getLocalArray() ;
		init();
	}
	/**
	 * The order matters: each step uses views or ids made by the steps before it. setTitle adds
	 * into background, setRel2 needs v, every item row anchors below the previous divider, setBtn
	 * needs rel3, and the receiver is registered last.
	 */
	private void init(){
		
		setBg();
		setType();
		setParents() ;
		setTitle() ;
		setRel1() ;
		setRel2() ;
		setIntroductionUp();
		setCMD();
		setItemA();
		setItemB();
		setItemC();
		setItemD();
		setItemE();
		
		setRel3() ;
		setBtn();
		setBroadcasr();
	}
	private void setBg(){
		//主RelativeLayout 實體化
		LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		//使用 argb 設定背景透明度
		setBackgroundColor(Color.argb( (int) (255*0.6),220,220,220)) ;
		setLayoutParams(params);
		// Setting a listener, even a null one, makes the view clickable, so taps on the dimmed
		// area are consumed here instead of reaching views beneath the overlay.
		setOnClickListener(null);	
	}	
	private void setType() {
		// 字體設置實體化,選擇要使用哪種字體
		type1 = ((AppVarState) (context.getApplicationContext())).getTypeface();
		type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
		type3 = ((AppVarState) (context.getApplicationContext())).getTypeface();
	}
	protected void setParents(){
		//主要版面前景,黑色虛線區域的RelativeLayout實體化
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displaySizer.getW(55), displaySizer.getH(65)) ;
		background = new RelativeLayout(context) ;
		background.setPadding( displaySizer.getW(0.1) , displaySizer.getW(0.1) , displaySizer.getW(0.1) , displaySizer.getW(0.1));
		params.leftMargin = displaySizer.getW(17) ;
		params.topMargin = displaySizer.getH(23.2);
    	background.setLayoutParams(params);
    	background.setId(getRandomId());
    	// Panel clicks go to onClick, which matches neither button id, so they do nothing; they
    	// only stop the tap from reaching the backdrop.
    	background.setOnClickListener(this);
    	background.setBackgroundColor(Color.BLACK);
		addView(background) ;
	}
	
	
	private void setTitle(){
		//標題列
		title = new TextView(context) ;
    	title.setId(getRandomId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( MATCH_PARENT , displaySizer.getH(7) ) ;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL) ;
		title.setLayoutParams(params);
		title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		title.setText(context.getString(R.string.MOVLDialog_title));
		title.setTextSize(PX,displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89,87,88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		background.addView(title);
	}
	
	
	private void setRel1(){
		// rel1 sits under the title at a fixed height and holds both the strip v and the white
		// form area rel2.
		LayoutParams params = new LayoutParams(MATCH_PARENT, displaySizer.getH(50));
		params.addRule(RelativeLayout.BELOW, title.getId());
		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(params);
		background.addView(rel1);
		
		params = new LayoutParams(displaySizer.getW(20), MATCH_PARENT);
		params.topMargin = displaySizer.getW(0.1);
		v = new View(context);
		v.setId(getRandomId());
		v.setBackgroundColor(Color.WHITE);
		v.setLayoutParams(params);
		rel1.addView(v);
	}
	private void setRel2(){
		LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params.leftMargin = displaySizer.getW(0.1);
		params.topMargin = displaySizer.getW(0.1);
		params.addRule(RelativeLayout.RIGHT_OF, v.getId());
		params.addRule(RelativeLayout.BELOW, title.getId());
		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(params);
		rel1.addView(rel2);
	}
	
	
	
	private void setIntroductionUp(){
		introductionUp = new TextView(context);
		introductionUp.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		// Every row uses the same left margin of getH(3) and top spacing of getH(1.2), which keeps
		// the labels aligned in one column.
		params.leftMargin = displaySizer.getH(3) ;
		params.topMargin = displaySizer.getH(1.2) ;
		introductionUp.setLayoutParams(params);
		introductionUp.setTypeface(type3);
		introductionUp.setText(context.getString(R.string.MOVLDialog_introduction_down));
		introductionUp.setTextSize(PX,displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89,87,88));
		rel2.addView(introductionUp);
		
		// Each divider is getH(0.3) high and sits below the view above it; the next row anchors to
		// the divider's id, so the dividers chain the rows together.
		params = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		params.topMargin = displaySizer.getH(1.2) ;
		params.addRule(RelativeLayout.BELOW, introductionUp.getId());
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(params);
		rel2.addView(line1);
	}
	
	
	private void setCMD(){
		cMD = new TextView(context);
		cMD.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3) ;
		params.addRule(RelativeLayout.BELOW, line1.getId());
		params.topMargin = displaySizer.getH(1.2) ;
		cMD.setLayoutParams(params);
		cMD.setTypeface(type3);
		cMD.setText(context.getString(R.string.MOVLDialog_CMD));
		cMD.setTextSize(PX,displaySizer.getTextSize(25));
		cMD.setTextColor(Color.rgb(89,87,88));
		rel2.addView(cMD);
		
		params = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		params.topMargin = displaySizer.getH(1.2) ;
		params.addRule(RelativeLayout.BELOW, cMD.getId());
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(params);
		rel2.addView(line2);
	}
	
	private void setItemA(){
		item_A_Introduction = new TextView(context);
		item_A_Introduction.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3) ;
		params.addRule(RelativeLayout.BELOW, line2.getId());
		params.topMargin = displaySizer.getH(1.2) ;
		item_A_Introduction.setLayoutParams(params);
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(context.getString(R.string.MOVLDialog_item_A));
		item_A_Introduction.setTextSize(PX,displaySizer.getTextSize(25));
		item_A_Introduction.setTextColor(Color.rgb(89,87,88));
		rel2.addView(item_A_Introduction);
		
	   item_A_Value = new TextView(context);

		// A TextView rather than an editor: its text comes only from setName or from the point
		// picker, never from typing.
		item_A_Value.setId(getRandomId());
		params = new LayoutParams(displaySizer.getW(18), WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
		params.leftMargin = displaySizer.getW(1) ;
		item_A_Value.setLayoutParams(params);
		item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX,displaySizer.getTextSize(25));
		item_A_Value.setTextColor(Color.rgb(0,123,186));
		item_A_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_A_Value.setSingleLine(true);
		item_A_Value.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Each tap builds a new PointsSelectDialogView; the name chosen there replaces the
		// generated RZn name.
		item_A_Value.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogView = new PointsSelectDialogView(context) ;
				dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
					
					@Override
					public void onClick(String string) {
						// Picking an existing point sets PointsTag, so Confirm then sends the
						// command without adding a point.
						PointsTag = true ;
						item_A_Value.setText(string);
						dialogView.dismiss();
					}
				});
				dialogView.show();
			}
		});
		rel2.addView(item_A_Value);
		// setName has to run after item_A_Value exists, because it writes the generated name into
		// that view.
		setName();
		params = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		params.topMargin = displaySizer.getH(1.2) ;
		params.addRule(RelativeLayout.BELOW, item_A_Value.getId());
		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(params);
		rel2.addView(line3);
	}	
	private void setItemB(){
		item_B_Introduction = new TextView(context);
		item_B_Introduction.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3) ;
		params.addRule(RelativeLayout.BELOW, line3.getId());
		params.topMargin = displaySizer.getH(1.2) ;
		item_B_Introduction.setLayoutParams(params);
		item_B_Introduction.setTypeface(type3);
		item_B_Introduction.setText(context.getString(R.string.MOVLDialog_item_B));
		item_B_Introduction.setTextSize(PX,displaySizer.getTextSize(25));
		item_B_Introduction.setTextColor(Color.rgb(89,87,88));
		rel2.addView(item_B_Introduction);
		
		// The spinner offers the Boolean_Item strings. Position 0 leaves this argument out of the
		// command; any other position adds its string in quotes (see getCmdAPI).
		item_B_Value = new Spinner(context);
		item_B_Value.setId(getRandomId());
		params = new LayoutParams(displaySizer.getW(12), WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
		params.leftMargin = displaySizer.getW(1) ;
		item_B_Value.setLayoutParams(params);
		item_B_Value.setPadding(0, 0, 0, 0);
		rel2.addView(item_B_Value);
		
		// Every row builds a new CurrentRobotItemView from the Boolean_Item string at its
		// position; the row count is the array length.
		MyAdapter adapter = new MyAdapter(){
			@Override
			public View getViewAbs(int position, View convertView, ViewGroup parent) {
				CurrentRobotItemView currentRobotItemView = new CurrentRobotItemView(context,context.getResources().getStringArray(R.array.Boolean_Item)[position]);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(displaySizer.getW(12), WRAP_CONTENT);
				currentRobotItemView.getTextView().setTextColor(Color.rgb(0,123,186));
				currentRobotItemView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,displaySizer.getTextSize(28));
				currentRobotItemView.setBackgroundResource(R.drawable.cmd_dialog_editbg);
				currentRobotItemView.setLayoutParams(params);
				return currentRobotItemView ;
			}
			
			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.Boolean_Item).length ;
			}
		};
		item_B_Value.setAdapter(adapter);
		// Starts at position 0, the choice that leaves this argument out.
		item_B_Value.setSelection(0);
		
		
		params = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		params.topMargin = displaySizer.getH(1.2) ;
		params.addRule(RelativeLayout.BELOW, item_B_Value.getId());
		line4 = new View(context);
		line4.setBackgroundColor(Color.GRAY);
		line4.setId(getRandomId());
		line4.setLayoutParams(params);
		rel2.addView(line4);
	}
	private void setItemC(){
		item_C_Introduction = new TextView(context);
		item_C_Introduction.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3) ;
		params.addRule(RelativeLayout.BELOW, line4.getId());
		params.topMargin = displaySizer.getH(1.2) ;
		item_C_Introduction.setLayoutParams(params);
		item_C_Introduction.setTypeface(type3);
		item_C_Introduction.setText(context.getString(R.string.MOVLDialog_item_C));
		item_C_Introduction.setTextSize(PX,displaySizer.getTextSize(25));
		item_C_Introduction.setTextColor(Color.rgb(89,87,88));
		rel2.addView(item_C_Introduction);
		
		item_C_Value = new EditText(context);
		item_C_Value.setId(getRandomId());
		params = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
		params.leftMargin = displaySizer.getW(1) ;
		item_C_Value.setLayoutParams(params);
		item_C_Value.setTypeface(type3);
		item_C_Value.setPadding(0, 0, 0, 0);
		item_C_Value.setTextSize(PX,displaySizer.getTextSize(25));
		item_C_Value.setTextColor(Color.rgb(0,123,186));
		// Number input, so the keyboard offers digits only; the text is copied into the command
		// unchanged, with no parsing or range check.
		item_C_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_C_Value.setSingleLine(true);
		item_C_Value.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		rel2.addView(item_C_Value);
		
		item_C_Unit = new TextView(context);
		item_C_Unit.setId(getRandomId());
		params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_C_Value.getId());
		params.leftMargin = displaySizer.getW(1) ;
		item_C_Unit.setLayoutParams(params);
		item_C_Unit.setTypeface(type3);
		// The C, D and E fields each show the same percentage unit to their right.
		item_C_Unit.setText(context.getString(R.string.Unit_Percentage));
		item_C_Unit.setTextSize(PX,displaySizer.getTextSize(25));
		item_C_Unit.setTextColor(Color.rgb(89,87,88));
		rel2.addView(item_C_Unit);
		
		
		params = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		params.topMargin = displaySizer.getH(1.2) ;
		params.addRule(RelativeLayout.BELOW, item_C_Unit.getId());
		line5 = new View(context);
		line5.setBackgroundColor(Color.GRAY);
		line5.setId(getRandomId());
		line5.setLayoutParams(params);
		rel2.addView(line5);
	}
	private void setItemD(){
		item_D_Introduction = new TextView(context);
		item_D_Introduction.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3) ;
		params.addRule(RelativeLayout.BELOW, line5.getId());
		params.topMargin = displaySizer.getH(1.2) ;
		item_D_Introduction.setLayoutParams(params);
		item_D_Introduction.setTypeface(type3);
		item_D_Introduction.setText(context.getString(R.string.MOVLDialog_item_D));
		item_D_Introduction.setTextSize(PX,displaySizer.getTextSize(25));
		item_D_Introduction.setTextColor(Color.rgb(89,87,88));
		rel2.addView(item_D_Introduction);
		

		
		// Set up the same way as the C field. onClick requires D and E to be both empty or both
		// filled.
		item_D_Value = new EditText(context);
		item_D_Value.setId(getRandomId());
		params = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_D_Introduction.getId());
		params.leftMargin = displaySizer.getW(1) ;
		item_D_Value.setLayoutParams(params);
		item_D_Value.setTypeface(type3);
		item_D_Value.setPadding(0, 0, 0, 0);
		item_D_Value.setTextSize(PX,displaySizer.getTextSize(25));
		item_D_Value.setTextColor(Color.rgb(0,123,186));
		item_D_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_D_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_D_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_D_Value.setSingleLine(true);
		item_D_Value.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		rel2.addView(item_D_Value);
		
		item_D_Unit = new TextView(context);
		item_D_Unit.setId(getRandomId());
		params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_D_Value.getId());
		params.leftMargin = displaySizer.getW(1) ;
		item_D_Unit.setLayoutParams(params);
		item_D_Unit.setTypeface(type3);
		item_D_Unit.setText(context.getString(R.string.Unit_Percentage));
		item_D_Unit.setTextSize(PX,displaySizer.getTextSize(25));
		item_D_Unit.setTextColor(Color.rgb(89,87,88));
		rel2.addView(item_D_Unit);
		
		
		params = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
		params.topMargin = displaySizer.getH(1.2) ;
		params.addRule(RelativeLayout.BELOW, item_D_Unit.getId());
		line6 = new View(context);
		line6.setBackgroundColor(Color.GRAY);
		line6.setId(getRandomId());
		line6.setLayoutParams(params);
		rel2.addView(line6);
	}
	private void setItemE(){
		item_E_Introduction = new TextView(context);
		item_E_Introduction.setId(getRandomId());
		LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.leftMargin = displaySizer.getH(3) ;
		params.addRule(RelativeLayout.BELOW, line6.getId());
		params.topMargin = displaySizer.getH(1.2) ;
		item_E_Introduction.setLayoutParams(params);
		item_E_Introduction.setTypeface(type3);
		item_E_Introduction.setText(context.getString(R.string.MOVLDialog_item_E));
		item_E_Introduction.setTextSize(PX,displaySizer.getTextSize(25));
		item_E_Introduction.setTextColor(Color.rgb(89,87,88));
		rel2.addView(item_E_Introduction);
		
		// Last row, so no divider follows it.
		item_E_Value = new EditText(context);
		item_E_Value.setId(getRandomId());
		params = new LayoutParams(displaySizer.getW(7), WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_E_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_E_Introduction.getId());
		params.leftMargin = displaySizer.getW(1) ;
		item_E_Value.setLayoutParams(params);
		item_E_Value.setTypeface(type3);
		item_E_Value.setPadding(0, 0, 0, 0);
		item_E_Value.setTextSize(PX,displaySizer.getTextSize(25));
		item_E_Value.setTextColor(Color.rgb(0,123,186));
		item_E_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_E_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_E_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		item_E_Value.setSingleLine(true);
		item_E_Value.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		rel2.addView(item_E_Value);
		
		item_E_Unit = new TextView(context);
		item_E_Unit.setId(getRandomId());
		params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, item_E_Introduction.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, item_E_Introduction.getId());
		params.addRule(RelativeLayout.RIGHT_OF, item_E_Value.getId());
		params.leftMargin = displaySizer.getW(1) ;
		item_E_Unit.setLayoutParams(params);
		item_E_Unit.setTypeface(type3);
		item_E_Unit.setText(context.getString(R.string.Unit_Percentage));
		item_E_Unit.setTextSize(PX,displaySizer.getTextSize(25));
		item_E_Unit.setTextColor(Color.rgb(89,87,88));
		rel2.addView(item_E_Unit);
	}
	
	private void setRel3(){
		LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// rel3 fills the part of the panel below rel1 and holds Confirm, Cancel and a bar between
		// them.
		params.addRule(RelativeLayout.BELOW, rel1.getId());
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(params);
		background.addView(rel3);
	}
	private void setBtn(){
		//自定义 Button
		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		LayoutParams params = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		// Confirm sits at the right edge, and the bar below stretches from Cancel up to it.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = displaySizer.getW(0.1) ;
		define.setLayoutParams(params);
		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton) , displaySizer.getW(1),18);
		define.setOnClickListener(this);
		rel3.addView(define);
		
		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());
		params = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		params.addRule(RelativeLayout.RIGHT_OF, v.getId());
		params.topMargin = displaySizer.getW(0.1) ;
		cancel.setLayoutParams(params);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton) , displaySizer.getW(1),18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);
		
		params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params.topMargin = displaySizer.getW(0.1) ;
		params.leftMargin = displaySizer.getW(0.1) ;
		params.rightMargin = displaySizer.getW(0.1) ;
		// This local v hides the field v; it is only the decorative bar stretched between Cancel
		// and Confirm.
		params.addRule(RelativeLayout.LEFT_OF, define.getId());
		params.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
		View v = new View(context) ;
		v.setLayoutParams(params);
		v.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(v);
	}
	/**
	 * Finds the smallest count for which no point is named "RZ"+count. After each hit the scan
	 * starts again from index 0, so list order does not matter. For example, with [RZ2, RZ1] the
	 * first pass finds RZ1 (count 2), the second finds RZ2 (count 3), and the third finds nothing,
	 * giving RZ3. An empty list gives RZ1.
	 */
	private void setName(){
		int count =1;
		boolean isFind = true ;
		while(isFind){
			isFind=false;
			for(int i=0;i<localArrayList.size();i++){
				if(localArrayList.get(i).Name.equals("RZ"+(count))){
					count++;
					isFind=true;
					break;
				}
			}
		}
		item_A_Value.setText("RZ"+count);
	}
	
	/**
	 * With no listener set, Confirm sends nothing and adds no point.
	 */
	public void setdialogonClick(MOVLDialogClick dialogonClick){
		this.dialogonClick=dialogonClick;
	}
	
	private void setBroadcasr(){
		// Handles the POINTS_DIALOG_KEY action; the address in the bundle decides which field of
		// the last point the reply fills and which flag in checkData is set.
		PointsBroadcast = new BroadcastReceiverCenter(context, "POINTS_DIALOG_KEY") {
			
			@Override
			public void runReceive(Intent intent) {
				if (intent.getAction().equals("POINTS_DIALOG_KEY")) {
					Bundle b = intent.getExtras();
					// Every case sets its flag first and then parses the reply. If the parse or
					// the list access throws, the exception is ignored, the flag still counts and
					// checkDismiss still runs. Addresses not listed here are ignored.
					switch (b.getInt("POINTS_DIALOG_ADDRESS_BUNDLE")) {
						case 250:
							checkData[3] = true ;
							ArrayList<PointData> localArray_RZ = ((MainActivity)context).getLocalArray() ;
							try{
								// The value goes to the last entry in the shared list, which is
								// the point Confirm appended just before it sent the reads.
								localArray_RZ.get(localArray_RZ.size()-1).RZ=getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
							}
							catch(Exception e)
							{
								
							}
							checkDismiss();
							break;
						case 244:
							checkData[2] = true ;
							ArrayList<PointData> localArray_Z = ((MainActivity)context).getLocalArray() ;
							try{
								localArray_Z.get(localArray_Z.size()-1).Z=getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
							}
							catch(Exception e)
							{
								
							}
							checkDismiss();
							break;
						case 242:
							checkData[1] = true ;
							ArrayList<PointData> localArray_Y = ((MainActivity)context).getLocalArray() ;
							try{
								localArray_Y.get(localArray_Y.size()-1).Y=getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
							}
							catch(Exception e)
							{
								
							}
							checkDismiss();
							break;
						case 240:
							checkData[0] = true ;
							ArrayList<PointData> localArray_X = ((MainActivity)context).getLocalArray() ;
							try{
								localArray_X.get(localArray_X.size()-1).X=getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
							}
							catch(Exception e)
							{
								
							}
							checkDismiss();
							break;
						case 154:
							checkData[4] = true ;
							ArrayList<PointData> localArray_Hand = ((MainActivity)context).getLocalArray() ;
							try{
								PointData pointData = localArray_Hand.get(localArray_Hand.size()-1) ;
								// Hand becomes 0 for a value of zero or more and 1 for a negative
								// one. getResponseCMD returns the low 32 bits as a signed int, so
								// a reply whose top bit is set, such as "FFFF","FFFF", gives 1.
								if(getResponseCMD(b.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"))>=0){
									localArray_Hand.get(localArray_Hand.size()-1).Hand= (long) 0;
								}
								else{
									localArray_Hand.get(localArray_Hand.size()-1).Hand= (long) 1;
								}
							}
							catch(Exception e)
							{
								
							}
							checkDismiss();
							break;
					default:
						break;
					}
				}
				
			}
		};
		// Registered once, at construction; only Dismiss unregisters it.
		PointsBroadcast.onRegister();
	}
	/**
	 * Returns at the first false flag, so Dismiss runs only after all five addresses have sent a
	 * reply.
	 */
	private void checkDismiss(){
		for(int i = 0 ; i < checkData.length ; i++){
			if(!checkData[i])
				return ;
		}
		Dismiss();
	}
	public boolean isShowing(){
		return  isShow ;
	}
	
	/**
	 * Attaches the overlay to the root of the decor view so it covers the whole activity, and
	 * returns this for chaining. Show must not be called while the view is still attached, because
	 * addView throws IllegalStateException for a view that already has a parent.
	 */
	public MOVLDialog Show(){
		ViewGroup vg = (ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView() ;
		vg.addView(this);
		isShow = true ;
		return this ;
	}
	/**
	 * The null check means only the first Dismiss unregisters the receiver. The receiver is never
	 * registered again, so showing this instance a second time brings no replies.
	 */
	public void Dismiss(){
		if ( PointsBroadcast != null) {
			PointsBroadcast.unRegister();
			PointsBroadcast = null;
		}
		ViewGroup vg = (ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView() ;
		vg.removeView(this);
		isShow = false ;
		System.gc();
	}
	
	/**
	 * Ids are drawn with Math.random from 0 to 999999; the RelativeLayout rules and the button
	 * checks in onClick both compare these ids.
	 */
	protected int getRandomId(){
		return (int)(Math.random()*(1000000)) ;
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == define.getId()){
			
			// The command is sent when a listener is set and the argument text is not empty; a
			// point is added only when no existing point was picked. getCmdAPI must be non-empty
			// here because the substring below removes its last character.
			boolean picked = PointsTag;
			boolean invalid = false;
			if(dialogonClick!=null && !getCmdAPI().equals(""))
			{
				// With a C value, D and E must be both empty or both filled. The XOR is true when
				// exactly one of them is empty, and the toast names that empty field.
				if(!item_C_Value.getText().toString().equals(""))
				{
					if(item_D_Value.getText().toString().equals("") ^ item_E_Value.getText().toString().equals(""))
					{
						invalid = true;
						if(item_D_Value.getText().toString().equals(""))
							Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error), Toast.LENGTH_SHORT).show() ;
						else if( item_E_Value.getText().toString().equals("") )
							Toast.makeText(context, context.getResources().getString(R.string.Item_E_value_error), Toast.LENGTH_SHORT).show() ;
							
					}
					else
					{
						if (!picked) {
							ArrayList<PointData> localArray = ((MainActivity)context).getLocalArray() ;
							PointData point = new PointData();
							// Number is 1000 plus the list size plus one, so it is 1004 when three
							// points already exist. Hand starts as a random 0 or 1 until the reply
							// for address 154 overwrites it.
							point.Number = 1000+localArray.size()+1;
							point.Name = item_A_Value.getText().toString();
							point.Hand = (long) (Math.random()*2);
							localArray.add(point) ;
							// One read per address, each with ID 2 and two registers; the receiver
							// matches each reply to its address and fills the corresponding field.
							int Point_address[] = {154 , 240 , 242 , 244 , 250};
							for (int i = 0; i < Point_address.length; i++) {
							 
							    SendReadMultipleRegisters(2, Point_address[i], 2);//發送讀取請求以取得每個點位的數值
							}
						}
						// Set after sending, so a later Confirm on this dialog counts as picked;
						// it closes the dialog at once and adds no further point.
						PointsTag = true ;
						// substring removes the trailing comma that getCmdAPI always leaves, so
						// "\"RZ3\",50," becomes MovL("RZ3",50) followed by a newline.
						dialogonClick.onClick("MovL("+getCmdAPI().substring(0,getCmdAPI().length()-1)+")\n");
						
					}
				}
				else if(!item_D_Value.getText().toString().equals("") || !item_E_Value.getText().toString().equals(""))
				{
					invalid = true;
					if(item_C_Value.getText().toString().equals(""))
						Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error), Toast.LENGTH_SHORT).show() ;
					else if(item_D_Value.getText().toString().equals("") )
						Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error), Toast.LENGTH_SHORT).show() ;
					else if(item_E_Value.getText().toString().equals(""))
						Toast.makeText(context, context.getResources().getString(R.string.Item_E_value_error), Toast.LENGTH_SHORT).show() ;	
				}
				else
				{
					// All three values are empty here, so the command carries only the name and,
					// if chosen, the spinner value, e.g. MovL("RZ3").
					if (!picked) {
						ArrayList<PointData> localArray = ((MainActivity)context).getLocalArray() ;
						PointData point = new PointData();
						point.Number = 1000+localArray.size()+1;
						point.Name = item_A_Value.getText().toString();
						point.Hand = (long) (Math.random()*2);
						localArray.add(point) ;
						int Point_address[] = {154 , 240 , 242 , 244 , 250};
						for (int i = 0; i < Point_address.length; i++) {
						 
						    SendReadMultipleRegisters(2, Point_address[i], 2);//發送讀取請求以取得每個點位的數值
						}
					}
					PointsTag = true ;
					dialogonClick.onClick("MovL("+getCmdAPI().substring(0,getCmdAPI().length()-1)+")\n");
				}
			}
			// A picked point closes the dialog; a new one keeps it and its receiver until
			// checkDismiss has all replies. After a validation toast it stays open.
			if(PointsTag && picked && !invalid)
				Dismiss() ;
		}
		else if(v.getId() == cancel.getId()){
			// Cancel closes without sending. It also unregisters the receiver, so replies for a
			// point added earlier no longer update that point.
			Dismiss() ;
		}
	}
	
	/**
	 * Joins the reply strings in pairs, each new pair in front, and reads the result as
	 * hexadecimal. For example, ["00","01","00","02"] builds "0001" and then "00020001", which is
	 * 131073. An odd last element is skipped, and text that is not hexadecimal makes the
	 * BigInteger constructor throw NumberFormatException.
	 */
	public Long getResponseCMD(String[] jsarrString)
	{
		String StringH = "";
		for (int i = 0; i < jsarrString.length / 2; i++) {
			StringH = jsarrString[2*i]+jsarrString[2*i+1]+StringH;
		}
		BigInteger big = new BigInteger(StringH, 16);
		// intValue keeps only the low 32 bits, as a signed value, so "FFFFFFFF" gives -1; the
		// result is then widened to long.
		int bigInt = big.intValue();
		return (long) bigInt;
	}
	
	/**
	 * 發送API Read Registers 廣播 
	 * @param Status
	 * @param Address
	 * @param Registers_Count
	 */
	public void SendReadMultipleRegisters(int Status , int Address , int Registers_Count){
		// Broadcasts READ_CMD_KEY with the ID, start address and register count in its bundle; the
		// replies come back through the POINTS_DIALOG_KEY receiver.
		Intent intent = new Intent();
		intent.setAction("READ_CMD_KEY");
		
		Bundle b = new Bundle();
		b.putInt("ReadCMDBundleKey_ID", Status);
		b.putInt("ReadCMDBundleKey_ADDRESS", Address);
		b.putInt("ReadCMDBundleKey_COUNT", Registers_Count);
		intent.putExtras(b);
		
		context.sendBroadcast(intent);
	}
	/**
	 * Joins the quoted name, the quoted spinner string (only when its position is not 0) and the
	 * C, D and E texts, each followed by a comma. For example, name RZ3, spinner position 0, C 50
	 * and D and E empty give "\"RZ3\",50,,", which becomes "\"RZ3\",50,".
	 */
	private String getCmdAPI(){
		String API ="";
		String inputString =(item_B_Value.getSelectedItemPosition()==0)?
				"\""+item_A_Value.getText().toString()+"\","+item_C_Value.getText()+","+item_D_Value.getText()+","+item_E_Value.getText()
						:
				"\""+item_A_Value.getText().toString()+"\",\""+context.getResources().getStringArray(R.array.Boolean_Item)[item_B_Value.getSelectedItemPosition()]+"\","+item_C_Value.getText()+","+item_D_Value.getText()+","+item_E_Value.getText()	;
		// split drops trailing empty strings, so empty values at the end vanish; the loop also
		// stops at the first empty value in the middle, so everything after a gap is left out.
		String [] sss = inputString.split(",");
		for(int i=0;i<sss.length&&!sss[i].equals("");i++){
			API+=sss[i]+",";
		}
		return API ;
	}
}
