/*
 * Builds an information page entirely in code as a white, rule-based layout. The left column holds
 * six motor readouts and seven error-code readouts, each error readout with a warning icon. A
 * vertical divider separates it from the right column, which holds six Cartesian pose readouts, an
 * error-detail box, a version label and a reset button. init() calls the set* builders in a fixed
 * order because later builders anchor their rules to ids of views created earlier. Every readout
 * is a disabled EditText, so values only appear when outside code writes them through the getters,
 * which hand out the live views and lists.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.View.InfoReSetButton;

import java.util.ArrayList;

/**
 * Relies on context, WH, PX and getRandomId() from MainParentLayout; the constructor only forwards
 * context, so every field below stays null until init() has run.
 */
public class InfoPagViewLayout extends MainParentLayout{

	private TextView MotorTitle;//Motor資訊的標題
	private View motorlineView;//Motor資訊區域線
	private LinearLayout MotorAllLL;
	private LinearLayout ScaraAllLL;
	/**
	 * Vertical column holding error rows 1 to 4 and then the BR row; line2View and ErrorInf use
	 * its id as an anchor.
	 */
	private LinearLayout ErrorLL;
	/**
	 * Second vertical column holding error rows 5 and 6, placed to the right of ErrorTV rather
	 * than under ErrorLL.
	 */
	private LinearLayout ErrorVALL;
	/**
	 * AL holds the six motor fields in row order, so AL.get(0) is row 1. ErrorAL holds seven
	 * fields: indexes 0 to 5 are rows 1 to 6 and index 6 is the BR row, matching ErrorViewAL index
	 * for index.
	 */
	private ArrayList<EditText> AL,ErrorAL;
	/**
	 * Seven warning icons in the same order as ErrorAL, each tagged with its own list index, so
	 * ErrorViewAL.get(k).getTag() equals k.
	 */
	private ArrayList<View> ErrorViewAL;
	
	private TextView ErrorTV;//Error Code 的標題
	private View errorTVlineView;
	
	/**
	 * Bordered text box in the right column, aligned with the top of the error rows; it starts
	 * invisible and is shown only by callers through getErrorInf().
	 */
	private TextView ErrorInf;//Error Code 的資訊
	
	
	private View line1View;//間隔1
	
	private TextView ScaraTitle;//SCARA資訊的標題
	private LinearLayout ScaraXLL;
	private TextView ScaraXTV;
	private EditText ScaraXET;
	private LinearLayout ScaraYLL;
	private TextView ScaraYTV;
	private EditText ScaraYET;
	private LinearLayout ScaraZLL;
	private TextView ScaraZTV;
	private EditText ScaraZET;
	private LinearLayout ScaraCLL;
	private TextView ScaraCTV;
	private EditText ScaraCET;
	private LinearLayout ScaraRXLL;
	private TextView ScaraRXTV;
	private EditText ScaraRXET;
	private LinearLayout ScaraRYLL;
	private TextView ScaraRYTV;
	private EditText ScaraRYET;
	
	private View scaralineView;//scara資訊區域線
	
	private View line2View;//間隔2
	
	/**
	 * Full-height vertical divider between the two columns; setScara, setLine4, setErrorInf and
	 * setVersionNum all position their views RIGHT_OF it.
	 */
	private View line3View;//垂直分隔線

	private View line4View; 
	
	private TextView versionNumber;
	private InfoReSetButton Reset;//重置按鈕
	
	/**
	 * Read by every builder at the moment it creates a view, so it has to be loaded by setType()
	 * before any of them run.
	 */
	private Typeface typeface;
	
	private int count;
	public InfoPagViewLayout(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		
		// The three lists are created before setMotor and setError append to them; the order in
		// which those builders add items fixes each list's indexes.
		AL=new  ArrayList<EditText>();
		ErrorAL=new ArrayList<EditText>();
		ErrorViewAL=new ArrayList<View>();
		count=6;
		
		
		
		// Runs first so the typeface is available to every view created after it.
		setType();
		setParents();
		setMotor();
		setLine1();
		setError();
		setLine2();
		setLine3();
		// Must follow setLine3, since the right column's title is placed RIGHT_OF line3View.
		setScara();
		// setX, setY, setZ, setC, setRX and setRY each append one row to ScaraAllLL, so this call
		// order is the top-to-bottom order on screen: X, Y, Z, RZ, RX, RY.
		setX();
		setY();
		setZ();
		setC();
		setRX();
		setRY();
		setLine4();
		setErrorInf();
		setVersionNum();
		// Last because its rules reference versionNumber's id, which setVersionNum assigns.
		setReset();
	}

	/**
	 * The cast to AppVarState throws ClassCastException if the application object is of another
	 * class.
	 */
	private void setType() {
		typeface =((AppVarState)context.getApplicationContext()).getTypeface();
	}
	
	private void setParents(){
		this.setBackgroundColor(Color.WHITE);
	}
	
	/**
	 * getRandomId()
	 * R.string.MotorInfo
	 */
	private void setMotor(){
		// MotorTitle gets no position rule, so it sits at the parent's top-left corner. Every
		// other left-column block aligns its left and right edges to it, so its width sets the
		// width of the whole left column.
		MotorTitle=new TextView(context);
		// Ids are assigned before any sibling rule calls getId() on this view; rules resolve their
		// anchors by id.
		MotorTitle.setId(getRandomId());
		
		LayoutParams params = new LayoutParams(WH.getW(29),WH.getH(5));
		MotorTitle.setLayoutParams(params);
		
		MotorTitle.setTextSize(PX, WH.getTextSize(20));
		MotorTitle.setTextColor(Color.rgb(0, 123, 186));
		MotorTitle.setTypeface(typeface);
		MotorTitle.setText(context.getString(R.string.MotorInfo));
		MotorTitle.setGravity(Gravity.CENTER);
		this.addView(MotorTitle);
		
		motorlineView=new View(context);
		// Width is WRAP_CONTENT, but the ALIGN_LEFT and ALIGN_RIGHT rules stretch the line between
		// MotorTitle's edges, inset by WH.getW(1) on each side.
		LayoutParams params1=new LayoutParams(LayoutParams.WRAP_CONTENT, WH.getH(0.1));
		params1.addRule(RelativeLayout.BELOW,MotorTitle.getId());
		params1.addRule(RelativeLayout.ALIGN_LEFT,MotorTitle.getId());
		params1.addRule(RelativeLayout.ALIGN_RIGHT,MotorTitle.getId());
		params1.leftMargin=WH.getW(1);
		params1.rightMargin=WH.getW(1);
		motorlineView.setLayoutParams(params1);
		motorlineView.setBackgroundColor(Color.rgb(0, 0, 0));
		motorlineView.setId(getRandomId());
		addView(motorlineView);
		
		//新增 馬達資訊區域1
		MotorAllLL=new LinearLayout(context);
		MotorAllLL.setId(getRandomId());
		LayoutParams paramsMNew=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsMNew.addRule(RelativeLayout.BELOW,motorlineView.getId());
		paramsMNew.addRule(RelativeLayout.ALIGN_LEFT,MotorTitle.getId());
		paramsMNew.addRule(RelativeLayout.ALIGN_RIGHT,MotorTitle.getId());
		paramsMNew.leftMargin=WH.getW(2);
		MotorAllLL.setLayoutParams(paramsMNew);
		MotorAllLL.setOrientation(LinearLayout.VERTICAL);
		addView(MotorAllLL);
		// Builds six rows, one per motor. i starts at 1 so labels read 1 to 6, while the field for
		// row i lands at AL index i-1.
		for(int i=1;i<=6;i++)
		{
			LinearLayout MinfoLL=new LinearLayout(context);
			MinfoLL.setId(getRandomId());
			LinearLayout.LayoutParams paramsMA=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsMA.topMargin=WH.getH(1);
			MinfoLL.setLayoutParams(paramsMA);
			MinfoLL.setOrientation(LinearLayout.HORIZONTAL);
			MotorAllLL.addView(MinfoLL);
			
				TextView MName=new TextView(context);
				MName.setId(getRandomId());
				LinearLayout.LayoutParams MTVparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				MTVparams.gravity=Gravity.CENTER_VERTICAL;
				MName.setLayoutParams(MTVparams);
				MName.setTextSize(PX, WH.getTextSize(20));
				MName.setTextColor(Color.rgb(0, 123, 186));
				MName.setTypeface(typeface);
				// For i = 3 the label is the JPVLTitle string followed by "3：".
				MName.setText(context.getString(R.string.JPVLTitle)+String.valueOf(i)+"：");
				MinfoLL.addView(MName);
				
				EditText MNET=new EditText(context);
				MNET.setId(getRandomId());
				MNET.setLayoutParams(new LinearLayout.LayoutParams(WH.getW(14),WH.getH(6)));
				MNET.setPadding(WH.getW(2),0,0,0);
				MNET.setBackgroundResource(R.drawable.infopage_shortbar);
				MNET.setGravity(Gravity.CENTER_VERTICAL);
				MNET.setSingleLine(true);
				// Numeric input type plus a 10-character LengthFilter. TextView applies input
				// filters on setText as well, so a longer value written by code is also cut to its
				// first 10 characters.
				MNET.setInputType(InputType.TYPE_CLASS_NUMBER);
				MNET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
				MNET.setTextSize(PX, WH.getTextSize(20));
				MNET.setTextColor(Color.WHITE);
				
				MNET.setTypeface(typeface);
				// Disabled, so the user cannot focus or edit it and it only shows what code writes
				// into it.
				MNET.setEnabled(false);
				MinfoLL.addView(MNET);
				
				AL.add(MNET);
				
				TextView ML=new TextView(context);
				ML.setId(getRandomId());
				LinearLayout.LayoutParams MLTViewpatams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				MLTViewpatams.gravity=Gravity.CENTER_VERTICAL;
				ML.setLayoutParams(MLTViewpatams);
				ML.setTextSize(PX, WH.getTextSize(20));
				ML.setTextColor(Color.rgb(0, 123, 186));
				ML.setTypeface(typeface);
				ML.setText(" "+context.getString(R.string.JPVLMotorUnit));
				MinfoLL.addView(ML);
				
				
		}
		
	}
	/**
	 * getRandomId()
	 * Position:MotorAllLL,MotorTitle
	 */
	private void setLine1(){
		line1View=new View(context);
		LayoutParams params1=new LayoutParams(LayoutParams.WRAP_CONTENT, WH.getH(0.1));
		// Anchored BELOW MotorAllLL, so this separator moves down when motor rows are added or
		// grow taller. setError hangs the error section from it.
		params1.addRule(RelativeLayout.BELOW,MotorAllLL.getId());
		params1.addRule(RelativeLayout.ALIGN_LEFT,MotorTitle.getId());
		params1.addRule(RelativeLayout.ALIGN_RIGHT,MotorTitle.getId());
		params1.topMargin=WH.getH(2);
		line1View.setLayoutParams(params1);
		line1View.setBackgroundColor(Color.rgb(0, 0, 0));
		line1View.setId(getRandomId());
		this.addView(line1View);
	}
	/**
	 * getRandomId()
	 * R.string.ErrorCode
	 * Position:line1View
	 */
	private void setError(){
		ErrorTV=new TextView(context);
		ErrorTV.setId(getRandomId());
		// Fixed height WH.getH(5), the same height as MotorTitle, with its width taken from
		// MotorTitle's edges through the align rules.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,WH.getH(5));
		params.addRule(RelativeLayout.BELOW,line1View.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, MotorTitle.getId());
		params.addRule(RelativeLayout.ALIGN_RIGHT, MotorTitle.getId());
		ErrorTV.setLayoutParams(params);
		ErrorTV.setTextSize(PX, WH.getTextSize(20));
		ErrorTV.setTextColor(Color.rgb(0, 123, 186));
		ErrorTV.setTypeface(typeface);
		ErrorTV.setText(context.getString(R.string.ErrorCode));
		ErrorTV.setGravity(Gravity.CENTER);
		this.addView(ErrorTV);
		
		errorTVlineView=new View(context);
		LayoutParams params1=new LayoutParams(LayoutParams.WRAP_CONTENT, WH.getH(0.1));
		params1.addRule(RelativeLayout.BELOW, ErrorTV.getId());
		params1.addRule(RelativeLayout.ALIGN_LEFT, ErrorTV.getId());
		params1.addRule(RelativeLayout.ALIGN_RIGHT, ErrorTV.getId());
		params1.leftMargin=WH.getW(1);
		params1.rightMargin=WH.getW(1);
		errorTVlineView.setLayoutParams(params1);
		errorTVlineView.setBackgroundColor(Color.rgb(0, 0, 0));
		errorTVlineView.setId(getRandomId());
		addView(errorTVlineView);
		
		//新增 馬達警報資訊區域1
		ErrorLL=new LinearLayout(context);
		ErrorLL.setId(getRandomId());
		LayoutParams params2=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.BELOW, errorTVlineView.getId());
		params2.addRule(RelativeLayout.ALIGN_LEFT, ErrorTV.getId());
		params2.addRule(RelativeLayout.ALIGN_RIGHT, ErrorTV.getId());
		params2.leftMargin=WH.getW(2);
		ErrorLL.setLayoutParams(params2);
		ErrorLL.setOrientation(LinearLayout.VERTICAL);
		addView(ErrorLL);
		
		ErrorVALL=new LinearLayout(context);
		ErrorVALL.setId(getRandomId());
		LayoutParams params3=new LayoutParams(LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Shares the top anchor with ErrorLL but sits RIGHT_OF ErrorTV plus WH.getW(4), so rows 5
		// and 6 start level with rows 1 and 2.
		params3.addRule(RelativeLayout.BELOW,  errorTVlineView.getId());
		params3.addRule(RelativeLayout.RIGHT_OF,ErrorTV.getId());
		params3.leftMargin=WH.getW(4);
		ErrorVALL.setLayoutParams(params3);
		ErrorVALL.setOrientation(LinearLayout.VERTICAL);
		addView(ErrorVALL);
		// Creates six error rows: i from 1 to 4 go into ErrorLL and i = 5 or 6 go into ErrorVALL.
		// For example, i = 5 becomes ErrorVALL's first row, yet its field and icon still land at
		// index 4 of ErrorAL and ErrorViewAL.
		for(int i=1;i<=6;i++)
		{
			LinearLayout ErrorLL1=new LinearLayout(context);
			ErrorLL1.setId(getRandomId());
			LinearLayout.LayoutParams paramsMA1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsMA1.topMargin=WH.getH(1);
			ErrorLL1.setLayoutParams(paramsMA1);
			ErrorLL1.setOrientation(LinearLayout.HORIZONTAL);
			if(i<=4){
				ErrorLL.addView(ErrorLL1);
			}else{
				ErrorVALL.addView(ErrorLL1);
			}
			//此處輸入馬達資訊
				TextView ErrorTV1=new TextView(context);
				ErrorTV1.setId(getRandomId());
				LinearLayout.LayoutParams MTVparams1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				MTVparams1.gravity=Gravity.CENTER_VERTICAL;
				ErrorTV1.setLayoutParams(MTVparams1);
				ErrorTV1.setTextSize(PX, WH.getTextSize(20));
				ErrorTV1.setTextColor(Color.rgb(0, 123, 186));
				ErrorTV1.setTypeface(typeface);
				ErrorTV1.setText(context.getString(R.string.Error)+String.valueOf(i)+"：");
				ErrorLL1.addView(ErrorTV1);
				
				EditText ErrorET1=new EditText(context);
				ErrorET1.setId(getRandomId());
				ErrorET1.setLayoutParams(new LinearLayout.LayoutParams(WH.getW(14),WH.getH(6)));
				ErrorET1.setPadding(WH.getW(2),0,0,0);
				ErrorET1.setBackgroundResource(R.drawable.infopage_shortbar);
				ErrorET1.setGravity(Gravity.CENTER_VERTICAL);
				ErrorET1.setSingleLine(true);
				ErrorET1.setInputType(InputType.TYPE_CLASS_NUMBER);
				ErrorET1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
				ErrorET1.setTextSize(PX, WH.getTextSize(20));
				ErrorET1.setTextColor(Color.WHITE);
				ErrorET1.setTypeface(typeface);
				ErrorET1.setEnabled(false);
				ErrorLL1.addView(ErrorET1);
				
				ErrorAL.add(ErrorET1);
				
				View ErrorView=new View(context);
				ErrorView.setId(getRandomId());
				// The icon is square: both sides use WH.getW(2.5).
				LinearLayout.LayoutParams ErrorimageParams=new LinearLayout.LayoutParams(WH.getW(2.5), WH.getW(2.5));
				ErrorimageParams.gravity=Gravity.CENTER_VERTICAL;
				ErrorimageParams.leftMargin=WH.getW(1);
				ErrorView.setLayoutParams(ErrorimageParams);
				// The tag mirrors this icon's position in ErrorViewAL (i = 1 gives tag 0), so code
				// holding only the icon can find the matching ErrorAL field.
				ErrorView.setTag(i-1);
				ErrorView.setBackgroundResource(R.drawable.warn);
				// INVISIBLE rather than GONE keeps the icon's space reserved, so rows do not shift
				// when icons are shown.
				ErrorView.setVisibility(View.INVISIBLE);
				ErrorLL1.addView(ErrorView);
				
				ErrorViewAL.add(ErrorView);
		}
		
		
		// The BR row is built after the loop and appended to ErrorLL, so it becomes that column's
		// fifth row and takes index 6 in both ErrorAL and ErrorViewAL.
		LinearLayout ErrorLL1=new LinearLayout(context);
		ErrorLL1.setId(getRandomId());
		LinearLayout.LayoutParams paramsMA1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsMA1.topMargin=WH.getH(1);
		ErrorLL1.setLayoutParams(paramsMA1);
		ErrorLL1.setOrientation(LinearLayout.HORIZONTAL);
		ErrorLL.addView(ErrorLL1);
			//此處輸入馬達資訊
			TextView ErrorTV1=new TextView(context);
			ErrorTV1.setId(getRandomId());
			// Unlike the looped rows, this label has a fixed width of WH.getW(8) instead of
			// WRAP_CONTENT.
			LinearLayout.LayoutParams MTVparams1=new LinearLayout.LayoutParams(WH.getW(8), LinearLayout.LayoutParams.WRAP_CONTENT);
			MTVparams1.gravity=Gravity.CENTER_VERTICAL;
			ErrorTV1.setLayoutParams(MTVparams1);
			ErrorTV1.setTextSize(PX, WH.getTextSize(20));
			ErrorTV1.setTextColor(Color.rgb(0, 123, 186));
			ErrorTV1.setTypeface(typeface);
			ErrorTV1.setText("BR "+context.getString(R.string.Error)+"：");
			ErrorLL1.addView(ErrorTV1);
			
			EditText ErrorET1=new EditText(context);
			ErrorET1.setId(getRandomId());
			ErrorET1.setLayoutParams(new LinearLayout.LayoutParams(WH.getW(14),WH.getH(6)));
			ErrorET1.setPadding(WH.getW(2),0,0,0);
			ErrorET1.setBackgroundResource(R.drawable.infopage_shortbar);
			ErrorET1.setGravity(Gravity.CENTER_VERTICAL);
			ErrorET1.setSingleLine(true);
			ErrorET1.setInputType(InputType.TYPE_CLASS_NUMBER);
			ErrorET1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			ErrorET1.setTextSize(PX, WH.getTextSize(20));
			ErrorET1.setTextColor(Color.WHITE);
			ErrorET1.setTypeface(typeface);
			ErrorET1.setEnabled(false);
			ErrorLL1.addView(ErrorET1);
			
			ErrorAL.add(ErrorET1);
			
			View ErrorView=new View(context);
			ErrorView.setId(getRandomId());
			LinearLayout.LayoutParams ErrorimageParams=new LinearLayout.LayoutParams(WH.getW(2.5), WH.getW(2.5));
			ErrorimageParams.gravity=Gravity.CENTER_VERTICAL;
			ErrorimageParams.leftMargin=WH.getW(1);
			ErrorView.setLayoutParams(ErrorimageParams);
			// The fixed tag 6 follows the same rule as the loop: tag equals list index.
			ErrorView.setTag(6);
			ErrorView.setBackgroundResource(R.drawable.warn);
			ErrorView.setVisibility(View.INVISIBLE);
			ErrorLL1.addView(ErrorView);
			
			ErrorViewAL.add(ErrorView);
	}
	/**
	 * position:ErrorLL.getId()
	 */
	private void setLine2(){
		// No id is assigned here and no other view anchors to this line; it sits below ErrorLL, so
		// ErrorVALL's rows do not push it down.
		line2View=new View(context);
		LayoutParams params1=new LayoutParams(LayoutParams.WRAP_CONTENT, WH.getH(0.1));
		params1.addRule(RelativeLayout.BELOW, ErrorLL.getId());
		params1.addRule(RelativeLayout.ALIGN_LEFT, ErrorTV.getId());
		params1.addRule(RelativeLayout.ALIGN_RIGHT, ErrorTV.getId());
		params1.topMargin=WH.getH(1);
		line2View.setLayoutParams(params1);
		line2View.setBackgroundColor(Color.rgb(0, 0, 0));
		this.addView(line2View);
	}
	/**
	 * getRandomId()
	 * Position:MotorTitle
	 */
	private void setLine3(){
		line3View=new View(context);
		// MATCH_PARENT height runs the divider down the full parent height, just right of
		// MotorTitle's right edge.
		LayoutParams params=new LayoutParams(WH.getW(0.1),LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.RIGHT_OF,MotorTitle.getId());
		line3View.setLayoutParams(params);
		line3View.setBackgroundColor(Color.rgb(0, 0, 0));
		line3View.setId(getRandomId());
		this.addView(line3View);
	}
	/**
	 * getRandomId()
	 * Position:line3View
	 * R.string.ScaraCartesianInfo
	 */
	private void setScara(){
		// Same size as MotorTitle. With only a horizontal rule it stays at the top, level with
		// MotorTitle.
		ScaraTitle=new TextView(context);
		ScaraTitle.setId(getRandomId());
		LayoutParams params = new LayoutParams(WH.getW(29),WH.getH(5));
		params.addRule(RelativeLayout.RIGHT_OF,line3View.getId());
		ScaraTitle.setLayoutParams(params);
		ScaraTitle.setTextSize(PX, WH.getTextSize(20));
		ScaraTitle.setTextColor(Color.rgb(0, 123, 186));
		ScaraTitle.setTypeface(typeface);
		ScaraTitle.setText(context.getString(R.string.ScaraCartesianInfo));
		ScaraTitle.setGravity(Gravity.CENTER);
		addView(ScaraTitle);
		
		scaralineView=new View(context);
		LayoutParams params1=new LayoutParams(LayoutParams.WRAP_CONTENT, WH.getH(0.1));
		params1.addRule(RelativeLayout.BELOW,ScaraTitle.getId());
		params1.addRule(RelativeLayout.ALIGN_LEFT,ScaraTitle.getId());
		params1.addRule(RelativeLayout.ALIGN_RIGHT,ScaraTitle.getId());
		params1.leftMargin=WH.getW(1);
		params1.rightMargin=WH.getW(1);
		scaralineView.setLayoutParams(params1);
		scaralineView.setBackgroundColor(Color.rgb(0, 0, 0));
		scaralineView.setId(getRandomId());
		addView(scaralineView);
	
		//新增CATERSIEN位置資訊的部分
		ScaraAllLL=new LinearLayout(context);
		ScaraAllLL.setId(getRandomId());
		LayoutParams SALLparams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		SALLparams.addRule(RelativeLayout.BELOW,scaralineView.getId());
		SALLparams.addRule(RelativeLayout.ALIGN_LEFT,ScaraTitle.getId());
		SALLparams.addRule(RelativeLayout.ALIGN_RIGHT,ScaraTitle.getId());
		SALLparams.leftMargin=WH.getW(2);
		ScaraAllLL.setLayoutParams(SALLparams);
		ScaraAllLL.setOrientation(LinearLayout.VERTICAL);
		addView(ScaraAllLL);
	}
	/**
	 * Builds the X row: label, field and unit. setY, setZ, setC, setRX and setRY repeat this
	 * pattern with only the label text and unit changed.
	 */
	private void setX(){
		ScaraXLL=new LinearLayout(context);
		ScaraXLL.setId(getRandomId());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin=WH.getH(1);
		ScaraXLL.setLayoutParams(params);
		ScaraXLL.setOrientation(LinearLayout.HORIZONTAL);
		ScaraAllLL.addView(ScaraXLL);
		
			ScaraXTV=new TextView(context);
			ScaraXTV.setId(getRandomId());
			LinearLayout.LayoutParams SCTVparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SCTVparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraXTV.setLayoutParams(SCTVparams);
			ScaraXTV.setTextSize(PX, WH.getTextSize(20));
			ScaraXTV.setTextColor(Color.rgb(0, 123, 186));
			ScaraXTV.setTypeface(typeface);
			ScaraXTV.setText("X  ："); 
			ScaraXLL.addView(ScaraXTV);
			
			ScaraXET=new EditText(context);
			ScaraXET.setId(getRandomId());
			LinearLayout.LayoutParams SXETparams=new LinearLayout.LayoutParams(WH.getW(14),WH.getH(6));
			ScaraXET.setLayoutParams(SXETparams);
			ScaraXET.setPadding(WH.getW(2),0,0,0);
			// The Cartesian fields use the longbar drawable but the same WH.getW(14) width as the
			// motor fields.
			ScaraXET.setBackgroundResource(R.drawable.infopage_longbar);
			ScaraXET.setGravity(Gravity.CENTER_VERTICAL);
			ScaraXET.setSingleLine(true);
			ScaraXET.setInputType(InputType.TYPE_CLASS_NUMBER);
			ScaraXET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			ScaraXET.setTextSize(PX, WH.getTextSize(20));
			ScaraXET.setTextColor(Color.WHITE);
			ScaraXET.setTypeface(typeface);
			// Disabled like every readout, so the value comes only from code using getScaraXET().
			ScaraXET.setEnabled(false);
			ScaraXLL.addView(ScaraXET);
			
			TextView ScaraXUnit=new TextView(context);
			ScaraXUnit.setId(getRandomId());
			LinearLayout.LayoutParams SXUnitparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SXUnitparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraXUnit.setLayoutParams(SXUnitparams);
			ScaraXUnit.setTextSize(PX, WH.getTextSize(20));
			ScaraXUnit.setTextColor(Color.rgb(0, 123, 186));
			ScaraXUnit.setTypeface(typeface);
			// X, Y and Z show the JPVLCartesianUnit string; the rotation rows use the literal
			// "deg".
			ScaraXUnit.setText(" "+context.getString(R.string.JPVLCartesianUnit));
			ScaraXLL.addView(ScaraXUnit);
		
	}
	private void setY(){
		ScaraYLL=new LinearLayout(context);
		ScaraYLL.setId(getRandomId());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin=WH.getH(1);
		ScaraYLL.setLayoutParams(params);
		ScaraYLL.setOrientation(LinearLayout.HORIZONTAL);
		ScaraAllLL.addView(ScaraYLL);
		
			ScaraYTV=new TextView(context);
			ScaraYTV.setId(getRandomId());
			LinearLayout.LayoutParams SCTVparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SCTVparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraYTV.setLayoutParams(SCTVparams);
			ScaraYTV.setTextSize(PX, WH.getTextSize(20));
			ScaraYTV.setTextColor(Color.rgb(0, 123, 186));
			ScaraYTV.setTypeface(typeface);
			ScaraYTV.setText("Y  ："); 
			ScaraYLL.addView(ScaraYTV);
			
			ScaraYET=new EditText(context);
			ScaraYET.setId(getRandomId());
			LinearLayout.LayoutParams SXETparams=new LinearLayout.LayoutParams(WH.getW(14),WH.getH(6));
			ScaraYET.setLayoutParams(SXETparams);
			ScaraYET.setPadding(WH.getW(2),0,0,0);
			ScaraYET.setBackgroundResource(R.drawable.infopage_longbar);
			ScaraYET.setGravity(Gravity.CENTER_VERTICAL);
			ScaraYET.setSingleLine(true);
			ScaraYET.setInputType(InputType.TYPE_CLASS_NUMBER);
			ScaraYET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			ScaraYET.setTextSize(PX, WH.getTextSize(20));
			ScaraYET.setTextColor(Color.WHITE);
			ScaraYET.setTypeface(typeface);
			ScaraYET.setEnabled(false);
			ScaraYLL.addView(ScaraYET);
			
			TextView ScaraYUnit=new TextView(context);
			ScaraYUnit.setId(getRandomId());
			LinearLayout.LayoutParams SXUnitparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SXUnitparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraYUnit.setLayoutParams(SXUnitparams);
			ScaraYUnit.setTextSize(PX, WH.getTextSize(20));
			ScaraYUnit.setTextColor(Color.rgb(0, 123, 186));
			ScaraYUnit.setTypeface(typeface);
			ScaraYUnit.setText(" "+context.getString(R.string.JPVLCartesianUnit));
			ScaraYLL.addView(ScaraYUnit);
		
	}
	private void setZ(){
		ScaraZLL=new LinearLayout(context);
		ScaraZLL.setId(getRandomId());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin=WH.getH(1);
		ScaraZLL.setLayoutParams(params);
		ScaraZLL.setOrientation(LinearLayout.HORIZONTAL);
		ScaraAllLL.addView(ScaraZLL);
		
			ScaraZTV=new TextView(context);
			ScaraZTV.setId(getRandomId());
			LinearLayout.LayoutParams SZTVparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SZTVparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraZTV.setLayoutParams(SZTVparams);
			ScaraZTV.setTextSize(PX, WH.getTextSize(20));
			ScaraZTV.setTextColor(Color.rgb(0, 123, 186));
			ScaraZTV.setTypeface(typeface);
			ScaraZTV.setText("Z  ："); 
			ScaraZLL.addView(ScaraZTV);
			
			ScaraZET=new EditText(context);
			ScaraZET.setId(getRandomId());
			LinearLayout.LayoutParams SZETparams=new LinearLayout.LayoutParams(WH.getW(14),WH.getH(6));
			ScaraZET.setLayoutParams(SZETparams);
			ScaraZET.setPadding(WH.getW(2),0,0,0);
			ScaraZET.setBackgroundResource(R.drawable.infopage_longbar);
			ScaraZET.setGravity(Gravity.CENTER_VERTICAL);
			ScaraZET.setSingleLine(true);
			ScaraZET.setInputType(InputType.TYPE_CLASS_NUMBER);
			ScaraZET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			ScaraZET.setTextSize(PX, WH.getTextSize(20));
			ScaraZET.setTextColor(Color.WHITE);
			ScaraZET.setTypeface(typeface);
			ScaraZET.setEnabled(false);
			ScaraZLL.addView(ScaraZET);
			
			TextView ScaraZUnit=new TextView(context);
			ScaraZUnit.setId(getRandomId());
			LinearLayout.LayoutParams SZUnitparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SZUnitparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraZUnit.setLayoutParams(SZUnitparams);
			ScaraZUnit.setTextSize(PX, WH.getTextSize(20));
			ScaraZUnit.setTextColor(Color.rgb(0, 123, 186));
			ScaraZUnit.setTypeface(typeface);
			ScaraZUnit.setText(" "+context.getString(R.string.JPVLCartesianUnit));
			ScaraZLL.addView(ScaraZUnit);
	}
	/**
	 * Builds the row labelled "RZ"; its field is exposed through getScaraCET().
	 */
	private void setC(){
		
		ScaraCLL=new LinearLayout(context);
		ScaraCLL.setId(getRandomId());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin=WH.getH(1);
		ScaraCLL.setLayoutParams(params);
		ScaraCLL.setOrientation(LinearLayout.HORIZONTAL);
		ScaraAllLL.addView(ScaraCLL);
		
			ScaraCTV=new TextView(context);
			ScaraCTV.setId(getRandomId());
			LinearLayout.LayoutParams SCTVparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SCTVparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraCTV.setLayoutParams(SCTVparams);
			ScaraCTV.setTextSize(PX, WH.getTextSize(20));
			ScaraCTV.setTextColor(Color.rgb(0, 123, 186));
			ScaraCTV.setTypeface(typeface);
			// The field names use C, but the label shown to the user is RZ.
			ScaraCTV.setText("RZ  ："); 
			ScaraCLL.addView(ScaraCTV);
			
			ScaraCET=new EditText(context);
			ScaraCET.setId(getRandomId());
			LinearLayout.LayoutParams SCETparams=new LinearLayout.LayoutParams(WH.getW(14),WH.getH(6));
			ScaraCET.setLayoutParams(SCETparams);
			ScaraCET.setPadding(WH.getW(2),0,0,0);
			ScaraCET.setBackgroundResource(R.drawable.infopage_longbar);
			ScaraCET.setGravity(Gravity.CENTER_VERTICAL);
			ScaraCET.setSingleLine(true);
			ScaraCET.setInputType(InputType.TYPE_CLASS_NUMBER);
			ScaraCET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			ScaraCET.setTextSize(PX, WH.getTextSize(20));
			ScaraCET.setTextColor(Color.WHITE);
			ScaraCET.setTypeface(typeface);
			ScaraCET.setEnabled(false);
			ScaraCLL.addView(ScaraCET);
			
			TextView ScaraCUnit=new TextView(context);
			ScaraCUnit.setId(getRandomId());
			LinearLayout.LayoutParams SCUnitparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SCUnitparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraCUnit.setLayoutParams(SCUnitparams);
			ScaraCUnit.setTextSize(PX, WH.getTextSize(20));
			ScaraCUnit.setTextColor(Color.rgb(0, 123, 186));
			ScaraCUnit.setTypeface(typeface);
			ScaraCUnit.setText(" "+"deg");
			ScaraCLL.addView(ScaraCUnit);
	}
	private void setRX(){
		
		ScaraRXLL=new LinearLayout(context);
		ScaraRXLL.setId(getRandomId());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin=WH.getH(1);
		ScaraRXLL.setLayoutParams(params);
		ScaraRXLL.setOrientation(LinearLayout.HORIZONTAL);
		ScaraAllLL.addView(ScaraRXLL);
		
			ScaraRXTV=new TextView(context);
			ScaraRXTV.setId(getRandomId());
			LinearLayout.LayoutParams SRXTVparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SRXTVparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraRXTV.setLayoutParams(SRXTVparams);
			ScaraRXTV.setTextSize(PX, WH.getTextSize(20));
			ScaraRXTV.setTextColor(Color.rgb(0, 123, 186));
			ScaraRXTV.setTypeface(typeface);
			ScaraRXTV.setText("RX  ："); 
			ScaraRXLL.addView(ScaraRXTV);
			
			ScaraRXET=new EditText(context);
			ScaraRXET.setId(getRandomId());
			LinearLayout.LayoutParams SRXETparams=new LinearLayout.LayoutParams(WH.getW(14),WH.getH(6));
			ScaraRXET.setLayoutParams(SRXETparams);
			ScaraRXET.setPadding(WH.getW(2),0,0,0);
			ScaraRXET.setBackgroundResource(R.drawable.infopage_longbar);
			ScaraRXET.setGravity(Gravity.CENTER_VERTICAL);
			ScaraRXET.setSingleLine(true);
			ScaraRXET.setInputType(InputType.TYPE_CLASS_NUMBER);
			ScaraRXET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			ScaraRXET.setTextSize(PX, WH.getTextSize(20));
			ScaraRXET.setTextColor(Color.WHITE);
			ScaraRXET.setTypeface(typeface);
			ScaraRXET.setEnabled(false);
			ScaraRXLL.addView(ScaraRXET);
			
			TextView ScaraRXUnit=new TextView(context);
			ScaraRXUnit.setId(getRandomId());
			LinearLayout.LayoutParams SRXUnitparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SRXUnitparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraRXUnit.setLayoutParams(SRXUnitparams);
			ScaraRXUnit.setTextSize(PX, WH.getTextSize(20));
			ScaraRXUnit.setTextColor(Color.rgb(0, 123, 186));
			ScaraRXUnit.setTypeface(typeface);
			ScaraRXUnit.setText(" "+"deg");
			ScaraRXLL.addView(ScaraRXUnit);
	}
	private void setRY(){
		
		ScaraRYLL=new LinearLayout(context);
		ScaraRYLL.setId(getRandomId());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin=WH.getH(1);
		ScaraRYLL.setLayoutParams(params);
		ScaraRYLL.setOrientation(LinearLayout.HORIZONTAL);
		ScaraAllLL.addView(ScaraRYLL);
		
			ScaraRYTV=new TextView(context);
			ScaraRYTV.setId(getRandomId());
			LinearLayout.LayoutParams SRYTVparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SRYTVparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraRYTV.setLayoutParams(SRYTVparams);
			ScaraRYTV.setTextSize(PX, WH.getTextSize(20));
			ScaraRYTV.setTextColor(Color.rgb(0, 123, 186));
			ScaraRYTV.setTypeface(typeface);
			ScaraRYTV.setText("RY  ："); 
			ScaraRYLL.addView(ScaraRYTV);
			
			ScaraRYET=new EditText(context);
			ScaraRYET.setId(getRandomId());
			LinearLayout.LayoutParams SRYETparams=new LinearLayout.LayoutParams(WH.getW(14),WH.getH(6));
			ScaraRYET.setLayoutParams(SRYETparams);
			ScaraRYET.setPadding(WH.getW(2),0,0,0);
			ScaraRYET.setBackgroundResource(R.drawable.infopage_longbar);
			ScaraRYET.setGravity(Gravity.CENTER_VERTICAL);
			ScaraRYET.setSingleLine(true);
			ScaraRYET.setInputType(InputType.TYPE_CLASS_NUMBER);
			ScaraRYET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			ScaraRYET.setTextSize(PX, WH.getTextSize(20));
			ScaraRYET.setTextColor(Color.WHITE);
			ScaraRYET.setTypeface(typeface);
			ScaraRYET.setEnabled(false);
			ScaraRYLL.addView(ScaraRYET);
			
			TextView ScaraRYUnit=new TextView(context);
			ScaraRYUnit.setId(getRandomId());
			LinearLayout.LayoutParams SRYUnitparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			SRYUnitparams.gravity=Gravity.CENTER_VERTICAL;
			ScaraRYUnit.setLayoutParams(SRYUnitparams);
			ScaraRYUnit.setTextSize(PX, WH.getTextSize(20));
			ScaraRYUnit.setTextColor(Color.rgb(0, 123, 186));
			ScaraRYUnit.setTypeface(typeface);
			ScaraRYUnit.setText(" "+"deg");
			ScaraRYLL.addView(ScaraRYUnit);
	}
	/**
	 * A horizontal line in the right column, RIGHT_OF line3View. The ALIGN_TOP and ALIGN_BOTTOM
	 * rules pin its top and bottom to line1View's, which gives it the same height and vertical
	 * position as the left-column separator.
	 */
	private void setLine4(){
		line4View=new View(context);
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,ScaraAllLL.getId());
		params.addRule(RelativeLayout.RIGHT_OF,line3View.getId());
		params.addRule(RelativeLayout.ALIGN_TOP,line1View.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM,line1View.getId());
		line4View.setLayoutParams(params);
		line4View.setBackgroundColor(Color.rgb(0, 0, 0));
		line4View.setId(getRandomId());
		addView(line4View);
	}
	/**
	 * A text box right of the divider, spanning to the parent's right edge less WH.getW(2), with
	 * its top level with ErrorLL. It starts invisible, and its content is only meaningful once a
	 * caller sets text and makes it visible.
	 */
	private void setErrorInf(){
		ErrorInf=new TextView(context);
		ErrorInf.setId(getRandomId());
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,line3View.getId());
		params.addRule(RelativeLayout.ALIGN_TOP,ErrorLL.getId());
		params.leftMargin=WH.getW(2);
		params.rightMargin=WH.getW(2);
		ErrorInf.setLayoutParams(params);
		// The padding keeps text away from the border drawn by infotextview_border.
		ErrorInf.setPadding(WH.getW(1), WH.getH(2), WH.getW(1), WH.getH(2));
		ErrorInf.setTextSize(PX, WH.getTextSize(20));
		ErrorInf.setTextColor(Color.rgb(89, 87, 88));
		ErrorInf.setTypeface(typeface);
		ErrorInf.setBackgroundResource(R.drawable.infotextview_border);
		ErrorInf.setVisibility(View.INVISIBLE);
		ErrorInf.setText("asd");
		this.addView(ErrorInf);
		
	}
	/**
	 * Pinned to the parent's bottom, just right of the divider. No typeface is set here, unlike
	 * the other labels.
	 */
	private void setVersionNum(){
		versionNumber=new TextView(this.context);
		versionNumber.setId(getRandomId());
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.RIGHT_OF,line3View.getId());
		versionNumber.setLayoutParams(params);
		versionNumber.setTextSize(PX, WH.getTextSize(20));
		// The text comes from a string resource, so changing the shown version means editing that
		// resource.
		versionNumber.setText(R.string.VersionNumber);
		addView(versionNumber);
	}
	/**
	 * A composite button; its label and icon are styled through getText() and getIcon().
	 */
	private void setReset(){
		Reset=new InfoReSetButton(context);
		Reset.setId(getRandomId());
		LayoutParams Resetparams;
		
		Resetparams=new LayoutParams(WH.getW(14.5), WH.getH(8));	
		Resetparams.addRule(RelativeLayout.ALIGN_BOTTOM,versionNumber.getId());
		// Sits RIGHT_OF versionNumber with its bottom edge aligned to it, so moving or resizing
		// the version label moves the button.
		Resetparams.addRule(RelativeLayout.RIGHT_OF,versionNumber.getId());
		Resetparams.setMargins(WH.getW(5),WH.getH(2), 0, 0);
		Reset.setLayoutParams(Resetparams);
		
		Reset.getText().setText(context.getString(R.string.Reset));
		Reset.getText().setTextSize(PX, WH.getTextSize(25));
		Reset.getText().setTextColor(Color.rgb(0, 123, 186));
		
		
		Reset.getIcon().setBackgroundResource(R.drawable.setting_reset_icon);
		
		addView(Reset);
	}
	/**
	 * This and the following getters return the live views and lists themselves, not copies.
	 * Writing text through them updates the screen directly, and before init() they return null.
	 */
	public EditText getScaraXET() {
		return ScaraXET;
	}
	public EditText getScaraYET() {
		return ScaraYET;
	}
	public EditText getScaraZET() {
		return ScaraZET;
	}
	public EditText getScaraCET() {
		return ScaraCET;
	}
	public EditText getScaraRXET() {
		return ScaraRXET;
	}
	public EditText getScaraRYET() {
		return ScaraRYET;
	}
	/**
	 * Motor fields in row order; index k is the row labelled k+1.
	 */
	public ArrayList<EditText> getAL() {
		return AL;
	}
	/**
	 * Seven fields: index 0 to 5 for error rows 1 to 6 and index 6 for the BR row.
	 */
	public ArrayList<EditText> getErrorAL() {
		return ErrorAL;
	}
	/**
	 * Same indexing as getErrorAL(); each icon's tag repeats its index, and every icon starts
	 * INVISIBLE.
	 */
	public ArrayList<View> getErrorViewAL() {
		return ErrorViewAL;
	}
	/**
	 * The caller must set text and visibility, since the box starts INVISIBLE.
	 */
	public TextView getErrorInf() {
		return ErrorInf;
	}
	/**
	 * Callers attach the reset behaviour to this button; no click handling is set inside this
	 * layout.
	 */
	public InfoReSetButton getReset() {
		return Reset;
	}
	
}
