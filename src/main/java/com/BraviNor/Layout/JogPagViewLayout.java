/*
 * Builds a two-column jog screen entirely in code, with no layout resource. The left column stacks
 * labelled spinners for jog mode and three frames, then move-mode and speed controls that start
 * invisible. The right column holds a compass panel ringed by four markers. init runs the builders
 * in a fixed order because each section is placed by RelativeLayout rules that point at the id of
 * a view made by an earlier builder. Starting values come from a Share object made at the top of
 * init, and no listeners are attached here, so outside code reaches the controls through the
 * getters.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.Module.Share;
import com.BraviNor.View.CostomSpinner;
import com.BraviNor.View.CurrentRobotItemView;
import com.BraviNor.View.HorizontalSeekBar;

/**
 * The bare LayoutParams type and rule constants such as CENTER_HORIZONTAL resolve to
 * RelativeLayout's, as the addRule calls show. context, WH and getRandomId are inherited and used
 * by every builder below.
 */
public class JogPagViewLayout extends MainParentLayout {
	
	/**
	 * Read once in setType and applied to every label and input box, so it must be set before any
	 * TextView or EditText is built.
	 */
	private Typeface				typeface;
	/**
	 * Created at the start of init and read by several builders for stored jog mode, move mode,
	 * move values, speed and compass direction.
	 */
	private Share					share;
	private TextView				CTFTV;
	private TextView				CJMTV;
	private TextView				CDFTV;
	private TextView				COFTV;
	private CostomSpinner			CDFSP;
	private CostomSpinner			CTFSP;
	private CostomSpinner			CJMSP;
	private CostomSpinner			COFSP;
	private TextView				Title;
	private LinearLayout			SpeedLL;
	private RelativeLayout			MainFrame;
	private RelativeLayout			ModeRG;
	private RelativeLayout			Lift_RL;
	private RelativeLayout			Compass;
	private RelativeLayout			Right_RL;
	/**
	 * These move-mode and speed views are all set INVISIBLE rather than GONE. They still take up
	 * layout space, so views ruled BELOW them keep their positions.
	 */
	private TextView				CountinuousText;
	private TextView				StepDistancesText;
	private TextView				SpeedTV;
	private View					FrontView;
	private View					CountinuousView;
	private View					StepDistancesView;
	private View					BackView;
	private View					LeftView;
	private View					RightView;
	private EditText				SpeedET;
	private EditText				MoveValueET;
	private HorizontalSeekBar				SpeedHSB;
	private LinearLayout			COFLL;

    /**
     * Only hands the context to the parent; all view building happens in init.
     */
    public JogPagViewLayout(Context context) {
    	super(context);
    }
    
	@Override
	protected void init(){
	    share = new Share(context);
		setType();
		setParents();
		setMainFrame();
		setCurrentJogMode();
		setCurrentToolFrame();
		setCurrentDeskFrame();
		setCurrentObjectFrame();
		setSpinnerState();
		setMode();
		setSpeed();
		setCompass();
	}
	
	private void setType(){
		// The cast needs the application object to be an AppVarState; any other Application class
		// throws ClassCastException here.
		typeface = ((AppVarState)context.getApplicationContext()).getTypeface();
	}
	
	private void setParents(){
		setBackgroundColor(Color.WHITE);
	}
	private void setMainFrame(){
		// Left column, full height, on the parent's left edge; every builder except setCompass
		// adds its views here.
		Lift_RL = new RelativeLayout(context);
		Lift_RL.setId(getRandomId());
		LayoutParams LL  = new LayoutParams(WH.getW(30), MATCH_PARENT);
		Lift_RL.setLayoutParams(LL);
		Lift_RL.setBackgroundColor(Color.WHITE);
		this.addView(Lift_RL);

		Right_RL = new RelativeLayout(context);
		Right_RL.setId(getRandomId());
		LayoutParams LL1  = new LayoutParams(WH.getW(30), MATCH_PARENT);
		// The right column is placed by Lift_RL's id, so Lift_RL must have its id before this rule
		// is built.
		LL1.addRule(RelativeLayout.RIGHT_OF,Lift_RL.getId());
		Right_RL.setLayoutParams(LL1);
		Right_RL.setBackgroundColor(Color.WHITE);
		this.addView(Right_RL);
	}
	/**
	 * Label centred at the top of the left column, with the jog-mode spinner directly below it.
	 * Only this spinner gets an adapter in this class.
	 */
	private void setCurrentJogMode(){
		CJMTV = new TextView(context);
		
		CJMTV.setId(getRandomId());
		LayoutParams TE  = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		TE.addRule(CENTER_HORIZONTAL);
		TE.setMargins(0,WH.getH(1.5), 0, 0);
		CJMTV.setGravity(Gravity.CENTER_HORIZONTAL);
		CJMTV.setLayoutParams(TE);
		CJMTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,WH.getTextSize(20));
		CJMTV.setTextColor(Color.rgb(0, 123, 186));
		CJMTV.setTypeface(typeface);
		CJMTV.setText(context.getString(R.string.CurrentJogMode));
		Lift_RL.addView(CJMTV);
		
		
		CJMSP = new CostomSpinner(context,MATCH_PARENT,MATCH_PARENT,WH.getW(3),MATCH_PARENT);
		CJMSP.setId(getRandomId());
		LayoutParams SS1  = new LayoutParams(WH.getW(14.7),WH.getH(5));
		SS1.addRule(CENTER_HORIZONTAL);
		SS1.addRule(RelativeLayout.BELOW, CJMTV.getId());
		CJMSP.setLayoutParams(SS1);
		CJMSP.setBackgroundResource(R.color.robotGray);
		CJMSP.spinner.setPadding(0, 0, WH.getW(3), 0);
		CJMSP.spinner.setGravity(Gravity.CENTER);
		CJMSP.imageView.setBackgroundResource(R.drawable.cartesian_down_unclick);
		Lift_RL.addView(CJMSP);
		
		MyAdapter MA = new MyAdapter() {
			
			@Override
			public View getViewAbs(int position, View convertView,
					ViewGroup parent) {
				// A fresh item view is built on every call, ignoring convertView. The label comes
				// from the JogMode string array at the same position, so position 2 shows the
				// array's third entry.
				CurrentRobotItemView CRIV = new CurrentRobotItemView(context, context.getResources().getStringArray(R.array.JogMode)[position]);
				CRIV.setLayoutParams(new AbsListView.LayoutParams(MATCH_PARENT,WH.getH(5)));
				return CRIV;
			}
			
			@Override
			public int getCountAbs() {
				// The item count follows the JogMode array length, so adding an entry to that
				// array adds a spinner row with no code change.
				return context.getResources().getStringArray(R.array.JogMode).length;
			}
		};
		CJMSP.spinner.setAdapter(MA);
		// The stored jog mode is used as a row index. setSpinnerState reads the same value, so the
		// shown mode and the enabled frame spinners start out consistent.
		CJMSP.spinner.setSelection(share.getJogMode());
	}
	/**
	 * Each frame section has the same three parts: a thin black divider under the previous
	 * spinner, a centred label, and a spinner below the label. No adapter is set on the frame
	 * spinners here.
	 */
	private void setCurrentToolFrame(){
		
		// This local is named View and shadows the View class for the rest of the method.
		View View = new View(context);
		View.setId(getRandomId());
		LayoutParams VV  = new LayoutParams(MATCH_PARENT,WH.getH(0.175));
		VV.addRule(RelativeLayout.BELOW, CJMSP.getId());
		VV.setMargins(0,WH.getH(2.4), 0, 0);
		View.setLayoutParams(VV);
		View.setBackgroundColor(Color.BLACK);
		Lift_RL.addView(View);
		
		CTFTV = new TextView(context);
		CTFTV.setId(getRandomId());
		LayoutParams TE  = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		TE.addRule(CENTER_HORIZONTAL);
		TE.addRule(RelativeLayout.BELOW,View.getId());
		TE.setMargins(0,WH.getH(1.5), 0, 0);
		CTFTV.setGravity(Gravity.CENTER_HORIZONTAL);
		CTFTV.setLayoutParams(TE);
		CTFTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,WH.getTextSize(20));
		CTFTV.setTextColor(Color.rgb(0, 123, 186));
		CTFTV.setTypeface(typeface);
		CTFTV.setText(context.getString(R.string.CurrentToolFrame));
		Lift_RL.addView(CTFTV);
		
		CTFSP = new CostomSpinner(context,MATCH_PARENT,MATCH_PARENT,WH.getW(3),MATCH_PARENT);
		CTFSP.setId(getRandomId());
		LayoutParams SS  = new LayoutParams(WH.getW(14.7),WH.getH(5));
		SS.addRule(CENTER_HORIZONTAL);
		SS.addRule(RelativeLayout.BELOW, CTFTV.getId());
		CTFSP.setBackgroundResource(R.color.robotGray);
		CTFSP.spinner.setPadding(0, 0, WH.getW(3), 0);
		CTFSP.spinner.setGravity(Gravity.CENTER);
		CTFSP.imageView.setBackgroundResource(R.drawable.cartesian_down_unclick);
		CTFSP.setLayoutParams(SS);
		Lift_RL.addView(CTFSP);
	}
	/**
	 * Anchors its divider below CTFSP, so setCurrentToolFrame must run first.
	 */
	private void setCurrentDeskFrame(){
		
		View View = new View(context);
		View.setId(getRandomId());
		LayoutParams VV  = new LayoutParams(MATCH_PARENT,WH.getH(0.175));
		VV.addRule(RelativeLayout.BELOW, CTFSP.getId());
		VV.setMargins(0, WH.getH(2.4), 0, 0);
		View.setLayoutParams(VV);
		View.setBackgroundColor(Color.BLACK);
		Lift_RL.addView(View);
		
		CDFTV = new TextView(context);
		CDFTV.setId(getRandomId());
		LayoutParams TE  = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		TE.addRule(CENTER_HORIZONTAL);
		TE.addRule(RelativeLayout.BELOW,View.getId());
		TE.setMargins(0,WH.getH(1.5), 0, 0);
		CDFTV.setGravity(Gravity.CENTER_HORIZONTAL);
		CDFTV.setLayoutParams(TE);
		CDFTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,WH.getTextSize(20));
		CDFTV.setTextColor(Color.rgb(0, 123, 186));
		CDFTV.setTypeface(typeface);
		CDFTV.setText(context.getString(R.string.CurrentDeskFrame));
		Lift_RL.addView(CDFTV);
		
		CDFSP = new CostomSpinner(context,MATCH_PARENT,MATCH_PARENT,WH.getW(3),MATCH_PARENT);
		CDFSP.setId(getRandomId());
		LayoutParams SS  = new LayoutParams(WH.getW(14.7),WH.getH(5));
		SS.addRule(CENTER_HORIZONTAL);
		CDFSP.setBackgroundResource(R.color.robotGray);
		CDFSP.spinner.setPadding(0, 0, WH.getW(3), 0);
		CDFSP.spinner.setGravity(Gravity.CENTER);
		CDFSP.imageView.setBackgroundResource(R.drawable.cartesian_down_unclick);
		// The BELOW rule is added to the params object before setLayoutParams attaches it, so it
		// is in place for the first layout.
		SS.addRule(RelativeLayout.BELOW, CDFTV.getId());
		CDFSP.setLayoutParams(SS);
		Lift_RL.addView(CDFSP);
	}
	/**
	 * Anchors below CDFSP, and its spinner COFSP is the anchor for the first divider in setMode.
	 */
	private void setCurrentObjectFrame(){
		
		
		View View = new View(context);
		View.setId(getRandomId());
		LayoutParams VV  = new LayoutParams(MATCH_PARENT,WH.getH(0.175));
		VV.addRule(RelativeLayout.BELOW, CDFSP.getId());
		VV.setMargins(0,WH.getH(2.4), 0, 0);
		View.setLayoutParams(VV);
		View.setBackgroundColor(Color.BLACK);
		Lift_RL.addView(View);
		
		COFTV = new TextView(context);
		COFTV.setId(getRandomId());
		LayoutParams TE  = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		TE.addRule(CENTER_HORIZONTAL);
		TE.addRule(RelativeLayout.BELOW,View.getId());
		TE.setMargins(0,WH.getH(1.5), 0, 0);
		COFTV.setGravity(Gravity.CENTER_HORIZONTAL);
		COFTV.setLayoutParams(TE);
		COFTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,WH.getTextSize(20));
		COFTV.setTextColor(Color.rgb(0, 123, 186));
		COFTV.setTypeface(typeface);
		COFTV.setText(context.getString(R.string.CurrentObjectFrame));
		Lift_RL.addView(COFTV);
		
		
		COFSP = new CostomSpinner(context,MATCH_PARENT,MATCH_PARENT,WH.getW(3),MATCH_PARENT);
		COFSP.setId(getRandomId());
		LayoutParams SS  = new LayoutParams(WH.getW(14.7),WH.getH(5));
		SS.addRule(CENTER_HORIZONTAL);
		COFSP.setBackgroundResource(R.color.robotGray);
		COFSP.spinner.setPadding(0, 0, WH.getW(3), 0);
		COFSP.spinner.setGravity(Gravity.CENTER);
		COFSP.imageView.setBackgroundResource(R.drawable.cartesian_down_unclick);
		SS.addRule(RelativeLayout.BELOW, COFTV.getId());
		COFSP.setLayoutParams(SS);
		Lift_RL.addView(COFSP);
	}
	/**
	 * Enables at most one frame spinner, based on the stored jog mode. Modes 2, 3 and 4 enable the
	 * tool, desk and object frame spinner in turn. Modes 0, 1 and 5 disable all three. The
	 * jog-mode spinner itself is never touched.
	 */
	private void setSpinnerState(){
		switch (share.getJogMode()) {
			case 0:
				CTFSP.setEnabled(false);
				CDFSP.setEnabled(false);
				COFSP.setEnabled(false);
				break;
			case 1:
				CTFSP.setEnabled(false);
				CDFSP.setEnabled(false);
				COFSP.setEnabled(false);
				break;
			case 2:
				CTFSP.setEnabled(true);
				CDFSP.setEnabled(false);
				COFSP.setEnabled(false);
				break;
			case 3:
				CTFSP.setEnabled(false);
				CDFSP.setEnabled(true);
				COFSP.setEnabled(false);
				break;
			case 4:
				CTFSP.setEnabled(false);
				CDFSP.setEnabled(false);
				COFSP.setEnabled(true);
				break;
			case 5:
				CTFSP.setEnabled(false);
				CDFSP.setEnabled(false);
				COFSP.setEnabled(false);
				break;	
			// Any other stored value changes nothing, so the three frame spinners keep whatever
			// enabled state they had when built.
			default:break;
		}
	};
	/**
	 * Builds the move-mode choices: a Continuous row and a Step Distance row, each with a square
	 * icon, plus a numeric field for the step value. All of them start invisible.
	 */
	private void setMode(){
		View View = new View(context);
		View.setId(getRandomId());
		LayoutParams VV  = new LayoutParams(MATCH_PARENT,WH.getH(0.175));
		VV.addRule(RelativeLayout.BELOW, COFSP.getId());
		VV.setMargins(0,WH.getH(2), 0, 0);
		View.setLayoutParams(VV);
		View.setBackgroundColor(Color.BLACK);
		Lift_RL.addView(View);
		
		CountinuousText = new TextView(context);
		CountinuousText.setId(getRandomId());
		LayoutParams LL9 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LL9.addRule(CENTER_HORIZONTAL);
		LL9.addRule(RelativeLayout.BELOW, View.getId());
		LL9.setMargins(0, WH.getH(1.5), 0, 0);
		CountinuousText.setLayoutParams(LL9);
		CountinuousText.setId(getRandomId());
		CountinuousText.setTextSize(TypedValue.COMPLEX_UNIT_PX,WH.getTextSize(23));
		CountinuousText.setTextColor(Color.rgb(0, 123, 186));
		CountinuousText.setText(R.string.Continuous);
		CountinuousText.setTypeface(typeface);
		// With the local View in scope, View.INVISIBLE reads the static constant through that
		// variable, which Java allows, so the value is the usual View constant.
		CountinuousText.setVisibility(View.INVISIBLE);
		Lift_RL.addView(CountinuousText);
		
		CountinuousView = new View(context);
		CountinuousView.setId(getRandomId());
		// Both sides use WH.getH(5), so the icon is square and sized like the spinners' height.
		LayoutParams LL10 = new LayoutParams(WH.getH(5), WH.getH(5));
		LL10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		LL10.addRule(RelativeLayout.BELOW, View.getId());
		LL10.setMargins(WH.getW(3), WH.getH(1), 0, 0);
		CountinuousView.setLayoutParams(LL10);
		// Move mode 0 gives this icon the unclick drawable; any other value gives the click
		// drawable.
		if(share.getMoveMode() == 0){
			CountinuousView.setBackgroundResource(R.drawable.setting_unclick_icon);
		}else{
			CountinuousView.setBackgroundResource(R.drawable.setting_click_icon);
		}
		CountinuousView.setVisibility(View.INVISIBLE);
		Lift_RL.addView(CountinuousView);
		
		
		// A short divider between the Continuous and Step Distance rows, ruled below
		// CountinuousText using the id that view holds at this point.
		View MoveModeLine = new View(context);
		MoveModeLine.setId(getRandomId());
		LayoutParams MLPA = new LayoutParams(WH.getW(25),WH.getH(0.175));
		MLPA.setMargins(0, WH.getH(2), 0, 0);
		MLPA.addRule(RelativeLayout.BELOW, CountinuousText.getId());
		MoveModeLine.setLayoutParams(MLPA);
		MoveModeLine.setBackgroundColor(Color.BLACK);
		MoveModeLine.setVisibility(View.INVISIBLE);
		Lift_RL.addView(MoveModeLine);
		
		StepDistancesText = new TextView(context);
		StepDistancesText.setId(getRandomId());
		LayoutParams LLA = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LLA.addRule(RelativeLayout.BELOW, MoveModeLine.getId());
		LLA.setMargins(WH.getW(8.5), WH.getH(1.5), 0, 0);
		StepDistancesText.setLayoutParams(LLA);
		StepDistancesText.setId(getRandomId());
		StepDistancesText.setTextSize(TypedValue.COMPLEX_UNIT_PX,WH.getTextSize(23));
		StepDistancesText.setTextColor(Color.rgb(0, 123, 186));
		StepDistancesText.setText(R.string.StepDistance);
		StepDistancesText.setTypeface(typeface);
		StepDistancesText.setVisibility(View.INVISIBLE);
		Lift_RL.addView(StepDistancesText);
		
		StepDistancesView = new View(context);
		StepDistancesView.setId(getRandomId());
		LayoutParams LL11 = new LayoutParams(WH.getH(5), WH.getH(5));
		LL11.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		LL11.addRule(RelativeLayout.BELOW, MoveModeLine.getId());
		LL11.setMargins(WH.getW(3), WH.getH(1), 0, 0);
		StepDistancesView.setLayoutParams(LL11);
		StepDistancesView.setVisibility(View.INVISIBLE);
		// The opposite test to CountinuousView: move mode 1 gives unclick here. For 0 or 1 the two
		// icons differ; for any other value both show click.
		if(share.getMoveMode() == 1){
			StepDistancesView.setBackgroundResource(R.drawable.setting_unclick_icon);
		}else{
			StepDistancesView.setBackgroundResource(R.drawable.setting_click_icon);
		}
		Lift_RL.addView(StepDistancesView);
		
		MoveValueET = new EditText(context);
		MoveValueET.setId(getRandomId());
		LayoutParams MVET = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Sits to the right of the Step Distance label on the same row, since both are ruled BELOW
		// MoveModeLine.
		MVET.addRule(RelativeLayout.RIGHT_OF, StepDistancesText.getId());
		MVET.addRule(RelativeLayout.BELOW, MoveModeLine.getId());
		MVET.setMargins(WH.getW(1), WH.getH(1), 0, 0);
		MoveValueET.setPadding(0, 0, 0, 0);
		MoveValueET.setLayoutParams(MVET);
		MoveValueET.setSingleLine(true);
		MoveValueET.setGravity(Gravity.CENTER);
		MoveValueET.setInputType(InputType.TYPE_CLASS_NUMBER);
		MoveValueET.setTextSize(TypedValue.COMPLEX_UNIT_PX,WH.getTextSize(20));
		MoveValueET.setTextColor(Color.rgb(0, 123, 186));
		MoveValueET.setTypeface(typeface);
		MoveValueET.setVisibility(View.INVISIBLE);
		// Jog mode 0 seeds the field from the stored joint move value. Every other jog mode uses
		// the stored cartesian value.
		if(share.getJogMode() == 0){
			MoveValueET.setText(String.valueOf(share.getMoveJoint()));
		}else{
			MoveValueET.setText(String.valueOf(share.getMoveCartesian()));
		}
		MoveValueET.setBackgroundResource(R.drawable.edittext_inputbox);
		Lift_RL.addView(MoveValueET);
	};
	/**
	 * Builds the speed row under the step value field: a divider, a label, a seek bar and a
	 * numeric box, all invisible at start.
	 */
	private void setSpeed(){
		View SpeedLine = new View(context);
		SpeedLine.setId(getRandomId());
		LayoutParams SLPA = new LayoutParams(MATCH_PARENT,WH.getH(0.175));
		SLPA.addRule(RelativeLayout.BELOW,MoveValueET.getId());
		// The bottom margin adds room between this divider and the speed label ruled below it.
		SLPA.setMargins(0, WH.getH(3), 0, WH.getH(2));
		SpeedLine.setLayoutParams(SLPA);
		SpeedLine.setBackgroundColor(Color.BLACK);
		SpeedLine.setVisibility(View.INVISIBLE);
		Lift_RL.addView(SpeedLine);
		
		SpeedTV = new TextView(context);
		SpeedTV.setId(getRandomId());
		LayoutParams SLPB = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		SLPB.addRule(RelativeLayout.BELOW,SpeedLine.getId());
		SLPB.setMargins(WH.getW(1), WH.getH(1.5), 0, 0);
		SpeedTV.setLayoutParams(SLPB);
		SpeedTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,WH.getTextSize(20));
		SpeedTV.setTextColor(Color.rgb(0, 123, 186));
		SpeedTV.setTypeface(typeface);
		SpeedTV.setText(context.getString(R.string.Speed));
		SpeedTV.setVisibility(View.INVISIBLE);
		Lift_RL.addView(SpeedTV);
		
		SpeedHSB = new HorizontalSeekBar(context);
		SpeedHSB.setId(getRandomId());
		LayoutParams SLPC = new LayoutParams(WH.getW(14), WH.getH(5));
		// The seek bar's top lines up with the speed label's top, with the bar to the right of the
		// label. The speed box below is placed the same way against the bar.
		SLPC.addRule(RelativeLayout.ALIGN_TOP,SpeedTV.getId());
		SLPC.setMargins(WH.getW(1), 0, 0, 0);
		SLPC.addRule(RelativeLayout.RIGHT_OF,SpeedTV.getId());
		SpeedHSB.setLayoutParams(SLPC);
		SpeedHSB.setMaxMin(100, 1);
		SpeedHSB.setBarWH(WH.getW(4), WH.getH(4.5));
		// The bar starts at the stored speed. SpeedET below is filled from the same value, so both
		// show one number at start; nothing in this class links them after that.
		SpeedHSB.setFirst(share.getSpeed());
		SpeedHSB.setBarLimit(0, 0);
		SpeedHSB.setVisibility(View.INVISIBLE);
		Lift_RL.addView(SpeedHSB);
		
		SpeedET = new EditText(context);
		SpeedET.setId(getRandomId());
		LayoutParams SLPD = new LayoutParams(WH.getW(5), WH.getH(5));
		SLPD.addRule(RelativeLayout.ALIGN_TOP,SpeedHSB.getId());
		SLPD.addRule(RelativeLayout.RIGHT_OF,SpeedHSB.getId());
		SLPD.setMargins(WH.getW(2), 0, 0, 0);
		SpeedET.setLayoutParams(SLPD);
		SpeedET.setPadding(0, 0, 0, 0);
		SpeedET.setGravity(Gravity.CENTER);
		SpeedET.setSingleLine(true);
		SpeedET.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The number input type plus a three-character cap allows values such as 100, while a
		// fourth digit, as in 1000, is rejected as it is typed.
		SpeedET.setFilters(new  InputFilter[]{new InputFilter.LengthFilter(3)});
		SpeedET.setTextSize(TypedValue.COMPLEX_UNIT_PX,WH.getTextSize(20));
		SpeedET.setTextColor(Color.rgb(0, 123, 186));
		SpeedET.setTypeface(typeface);
		SpeedET.setText(String.valueOf(share.getSpeed()));
		SpeedET.setBackgroundColor(Color.rgb(200, 201, 202));
		SpeedET.setVisibility(View.INVISIBLE);
		Lift_RL.addView(SpeedET);
	};
	/**
	 * Fills the right column with a compass panel centred in it and four square markers. The
	 * markers start unselected, and then the stored direction picks one.
	 */
	private void setCompass(){
		Compass = new RelativeLayout(context);
		Compass.setId(getRandomId());
		// Width and height both use WH.getW(25), so the panel stays square.
		LayoutParams CPA = new LayoutParams(WH.getW(25), WH.getW(25));
		CPA.addRule(RelativeLayout.CENTER_IN_PARENT);
		Compass.setLayoutParams(CPA);
		Compass.setPadding(WH.getW(0.5), WH.getW(0.5), WH.getW(0.5), WH.getW(0.3));
		Compass.setBackgroundResource(R.drawable.jog_compass_background);
		Right_RL.addView(Compass);
		
		RightView = new View(context);
		RightView.setId(getRandomId());
		LayoutParams RVPA = new LayoutParams(WH.getW(4), WH.getW(4));
		RVPA.addRule(CENTER_HORIZONTAL);
		// RightView is centred over the panel, ruled ABOVE it, with a bottom margin as the gap.
		RVPA.addRule(RelativeLayout.ABOVE, Compass.getId());
		RVPA.setMargins(0, 0, 0, WH.getH(2));
		RightView.setLayoutParams(RVPA);
		RightView.setBackgroundResource(R.drawable.setting_unclick_icon);
		Right_RL.addView(RightView);
		
		LeftView = new View(context);
		LeftView.setId(getRandomId());
		LayoutParams LVPA = new LayoutParams(WH.getW(4), WH.getW(4));
		LVPA.addRule(CENTER_HORIZONTAL);
		// LeftView is centred under the panel, ruled BELOW it.
		LVPA.addRule(RelativeLayout.BELOW, Compass.getId());
		LVPA.setMargins(0, WH.getH(2), 0, 0);
		LeftView.setLayoutParams(LVPA);
		LeftView.setBackgroundResource(R.drawable.setting_unclick_icon);
		Right_RL.addView(LeftView);
		
		BackView = new View(context);
		BackView.setId(getRandomId());
		LayoutParams BVPA = new LayoutParams(WH.getW(4), WH.getW(4));
		// BackView shares the panel's left and top edges, putting it in the panel's top-left
		// corner, inset by a left margin.
		BVPA.addRule(RelativeLayout.ALIGN_LEFT, Compass.getId());
		BVPA.addRule(RelativeLayout.ALIGN_TOP, Compass.getId());
		BVPA.setMargins(WH.getW(1), 0, 0, WH.getH(3));
		BackView.setLayoutParams(BVPA);
		BackView.setBackgroundResource(R.drawable.setting_unclick_icon);
		Right_RL.addView(BackView);
		
		FrontView = new View(context);
		FrontView.setId(getRandomId());
		LayoutParams FVPA = new LayoutParams(WH.getW(4), WH.getW(4));
		// FrontView is the mirror of BackView, in the top-right corner, inset by a right margin.
		FVPA.addRule(RelativeLayout.ALIGN_RIGHT, Compass.getId());
		FVPA.addRule(RelativeLayout.ALIGN_TOP, Compass.getId());
		FVPA.setMargins(0, 0, WH.getW(1), WH.getH(3));
		FrontView.setLayoutParams(FVPA);
		FrontView.setBackgroundResource(R.drawable.setting_unclick_icon);
		Right_RL.addView(FrontView);
		
		// mark the stored compass direction as selected
		switch (share.getCompass()) {
			// Stored values 1 to 4 select Front, Back, Left and Right in that order. Any other
			// value, 0 included, leaves all four on the unclick drawable set above.
			case 1:
				FrontView.setBackgroundResource(R.drawable.setting_click_icon);
				break;
			case 2:
				BackView.setBackgroundResource(R.drawable.setting_click_icon);
				break;
			case 3:
				LeftView.setBackgroundResource(R.drawable.setting_click_icon);
				break;
			case 4:
				RightView.setBackgroundResource(R.drawable.setting_click_icon);
				break;
			default:break;
		}
	}
	/**
	 * No listeners are set anywhere in this class, so these getters are how outside code reaches
	 * the built views. They return null if called before init has built the views.
	 */
	public CostomSpinner getCJMSP() {
		return CJMSP;
	}
	public CostomSpinner getCTFSP() {
		return CTFSP;
	}
	public CostomSpinner getCDFSP() {
		return CDFSP;
	}
	public CostomSpinner getCOFSP() {
		return COFSP;
	}
	public HorizontalSeekBar getSpeedHSB() {
		return SpeedHSB;
	}
	public EditText getMoveValueET() {
		return MoveValueET;
	}
	public EditText getSpeedET() {
		return SpeedET;
	}
	public RelativeLayout getCompass() {
		return Compass;
	}
	public View getFrontView() {
		return FrontView;
	}
	public TextView getCountinuousText() {
		return CountinuousText;
	}
	public TextView getStepDistancesText() {
		return StepDistancesText;
	}
	public View getCountinuousView() {
		return CountinuousView;
	}
	public View getStepDistancesView() {
		return StepDistancesView;
	}
	public View getBackView() {
		return BackView;
	}
	public View getLeftView() {
		return LeftView;
	}
	public View getRightView() {
		return RightView;
	}
	
}
