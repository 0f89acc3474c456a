/*
 * Builds a full-screen overlay form, attached to the activity's root view, that collects a point
 * name chosen from a selector plus six numeric fields and turns them into an MArchP(...) command
 * line for a listener. The constructor builds the view tree in a fixed order, because each row is
 * anchored below the divider made by the row before it, and it registers a broadcast receiver. On
 * confirm, onClick validates the fields. It may then append a new PointData to MainActivity's list
 * and broadcast five read requests, and it passes the text built by getCmdAPI to
 * MARCHPDialogClick. Replies reaching the receiver are decoded by getResponseCMD into the newest
 * point's fields and tick checkData. checkDismiss closes the overlay once all five replies have
 * arrived, and Dismiss also unregisters the receiver.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Dialog.PointsSelectDialogView;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.WH;
import com.BraviNor.View.FeedBackButton;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * The onClick below handles the panel background and both buttons, and tells them apart by view
 * id.
 */
public class MARCHPDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {
	protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Unit code 0 passed to setTextSize is TypedValue.COMPLEX_UNIT_PX, so every text size set
	 * below is in raw pixels.
	 */
	protected int PX =0;
	protected Context context;
	protected ViewGroup viewGroup;
	protected WH displaySizer;
	/**
	 * Set by Show and cleared by Dismiss; isShowing reports it.
	 */
	private boolean isShow=false;
	private RelativeLayout background;
	private Typeface type1,type2,type3;
	private TextView title,cMD,item_A_Introduction,item_B_Introduction,item_B_Unit,item_C_Introduction,item_C_Unit,item_D_Introduction,item_D_Unit,item_G_Introduction,item_E_Introduction,item_E_Unit,item_F_Introduction,item_F_Unit,item_G_Unit;
	private TextView item_A_Value,commandType,introductionUp,introductionDown;
	private EditText item_B_Value,item_C_Value,item_D_Value,item_E_Value,item_F_Value,item_G_Value;
	private View line1,line2,line3,line4,line5,line6,line7,line8,spacer;
	private RelativeLayout rel1,rel2,rel3;
	private PointsSelectDialogView dialogView;
	private LeftImageRightText define,cancel;
	/**
	 * Becomes true once a point is picked from the selector opened by item A, and nothing resets
	 * it. While true, confirming sends the command and closes at once instead of creating a point
	 * and waiting for replies.
	 */
	private boolean PointsTag=false;
	/**
	 * List held by MainActivity, read at construction. The receiver and onClick fetch the list
	 * again from the activity rather than using this field.
	 */
	private ArrayList<PointData> localArrayList;
	/**
	 * Created and registered in the constructor; Dismiss unregisters it and nulls it, so the
	 * unregister happens once.
	 */
	private BroadcastReceiverCenter PointsBroadcast;
	/**
	 * One flag per awaited reply, set by the receiver: index 0 for address 0xF0, 1 for 0xF2, 2 for
	 * 0xF4, 3 for 0xFA and 4 for 0x9A. checkDismiss closes the overlay when all five are true, and
	 * the flags are never cleared.
	 */
	private boolean[] checkData={false,false,false,false,false};
	
	
	/*****************************************************構造函數**********************************************/
    public MARCHPDialog(Context context) {
    	super(context);
    	this.context=context;
    	displaySizer=new WH(context);
    	// The context must be a MainActivity because it is cast here and again in the receiver and
    	// onClick. Show and Dismiss also cast it to Activity to reach the window.
    	localArrayList=((MainActivity)context).getLocalArray();
    	init();                                                                          
    }
    
    
    
    
    
    /*****************************************************函數**********************************************/
    private void init(){
    	// setBg and setType run first: the scrim setup configures this view itself, and every text
    	// view below applies type3.
    	setBg();
    	setType();
    	
    	// The order below matters. Each builder attaches RelativeLayout rules to ids of views made
    	// earlier (title, spacer, line1 to line8, rel1), so reordering these calls would make a
    	// rule refer to a view whose field is still null.
    	setParents();
    		setTitle();
    		setRel1();
    		setRel2();
    			setIntroductionUp();
    			setCMD();
    			setItemA();
    			setItemB();
    			setItemC();
    			setItemD();
    			setItemE();
    			setItemF();
    			setItemG();
    		setRel3();
			setBtn();
			
		// The receiver is registered as soon as the dialog is built, before Show, and it stays
		// registered until Dismiss.
		setBroadcasr();
    }
    
    private void setBg(){
		LayoutParams vlp0=new LayoutParams(MATCH_PARENT,MATCH_PARENT);
		// Translucent grey scrim: alpha 160-7 = 153 over RGB 220, 220, 220.
		setBackgroundColor(Color.argb(160-7, 220, 220, 220));
		setLayoutParams(vlp0);
		// Passing null still marks the view clickable, so taps on the scrim are consumed and do
		// not reach the screen underneath.
		setOnClickListener(null);
	}
    private void setType(){
    	type1=((AppVarState)context.getApplicationContext()).getTypeface();
    	type2=displaySizer.getTypeface(WH.Typefaces.Type2);
    	type3=((AppVarState)context.getApplicationContext()).getTypeface();
    }
    
    protected void setParents(){
		// The panel's size and margins come from displaySizer. Its black background shows through
		// the padding and through gaps between the white areas, so it appears as a border and as
		// dividers.
		RelativeLayout.LayoutParams analog=new LayoutParams(displaySizer.getW(55), displaySizer.getH(65));
		
		background=new RelativeLayout(context);
		background.setPadding(displaySizer.getW(0.1),displaySizer.getW(0.1),displaySizer.getW(0.1),displaySizer.getW(0.1));
		analog.leftMargin=displaySizer.getW(17);
		analog.topMargin=displaySizer.getH(23.2);
		background.setLayoutParams(analog);
		background.setId(getRandomId());
		// Taps on the panel itself reach onClick but match neither button id, so they are only
		// consumed.
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		
		addView(background);
    }
    
    private void setTitle(){
    	title=new TextView(context);
    	title.setId(getRandomId());
    	// Title bar at the top of the panel; rel1 and rel2 are anchored below its id.
    	RelativeLayout.LayoutParams dayLP=new RelativeLayout.LayoutParams(MATCH_PARENT,displaySizer.getH(7));
		dayLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title.setLayoutParams(dayLP);
		title.setGravity(Gravity.CENTER);
		title.setText(context.getString(R.string.MARCHPDialog_title));
		title.setTextSize(PX,displaySizer.getTextSize(18));
		title.setTextColor(Color.rgb(89, 87, 88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		background.addView(title);
    }
    
    private void setRel1(){
    	// rel1 holds the form body under the title: a white spacer column on the left and rel2 to
    	// its right.
    	RelativeLayout.LayoutParams tLP=new RelativeLayout.LayoutParams(MATCH_PARENT,displaySizer.getH(50));
    	tLP.addRule(RelativeLayout.BELOW,title.getId());
    	
        rel1=new RelativeLayout(context);
        rel1.setId(getRandomId());
		rel1.setLayoutParams(tLP);
		background.addView(rel1);
		
		// The spacer's id is what rel2 uses to sit to its right.
		RelativeLayout.LayoutParams svLP=new RelativeLayout.LayoutParams(displaySizer.getW(20),MATCH_PARENT);
		svLP.topMargin=displaySizer.getW(0.1);
		spacer=new View(context);
		spacer.setId(getRandomId());
		spacer.setBackgroundColor(Color.WHITE);
		spacer.setLayoutParams(svLP);
		rel1.addView(spacer);
    }
    
    private void setRel2(){
    	RelativeLayout.LayoutParams tLP=new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
    	tLP.leftMargin=displaySizer.getW(0.1);
    	tLP.topMargin=displaySizer.getW(0.1);
    	// The small left and top margins leave a strip of the black panel visible between the
    	// spacer and the form.
    	tLP.addRule(RelativeLayout.RIGHT_OF,spacer.getId());
    	tLP.addRule(RelativeLayout.BELOW,title.getId());
        rel2=new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(tLP);
		rel1.addView(rel2);
    }
    
    /**
     * Heading at the top of rel2, followed by line1; setCMD anchors to line1.
     */
    private void setIntroductionUp(){
    	introductionUp=new TextView(context);
    	introductionUp.setId(getRandomId());
		LayoutParams daLP=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP.leftMargin=displaySizer.getH(3);
		daLP.topMargin=displaySizer.getH(1.1);
		introductionUp.setLayoutParams(daLP);
		introductionUp.setTypeface(type3);
		introductionUp.setText(context.getString(R.string.MARCHPDialog_introduction_down));
		introductionUp.setTextSize(PX,displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(introductionUp);
		
		RelativeLayout.LayoutParams lP=new RelativeLayout.LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		lP.topMargin=displaySizer.getH(1.1);
		lP.addRule(RelativeLayout.BELOW,introductionUp.getId());
		line1=new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(lP);
		rel2.addView(line1);
    }
    
    /**
     * Second heading below line1, closed by line2, which item A's row is anchored to.
     */
    private void setCMD(){
    	cMD=new TextView(context);
    	cMD.setId(getRandomId());
		LayoutParams daLP=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP.leftMargin=displaySizer.getH(3);
		daLP.addRule(RelativeLayout.BELOW,line1.getId());
		daLP.topMargin=displaySizer.getH(1.1);
		cMD.setLayoutParams(daLP);
		cMD.setTypeface(type3);
		cMD.setText(context.getString(R.string.MARCHPDialog_CMD));
		cMD.setTextSize(PX,displaySizer.getTextSize(18));
		cMD.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(cMD);
		
		RelativeLayout.LayoutParams lP=new RelativeLayout.LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		lP.topMargin=displaySizer.getH(1.1);
		lP.addRule(RelativeLayout.BELOW,cMD.getId());
		line2=new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(lP);
		rel2.addView(line2);
    }
    
    /**
     * Row A pairs a label with a tappable TextView instead of an EditText, so the user cannot type
     * the point name; its text comes from the point selector.
     */
    private void setItemA(){
    	item_A_Introduction=new TextView(context);
    	item_A_Introduction.setId(getRandomId());
		LayoutParams daLP=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP.leftMargin=displaySizer.getH(3);
		daLP.addRule(RelativeLayout.BELOW,line2.getId());
		daLP.topMargin=displaySizer.getH(1.1);
		item_A_Introduction.setLayoutParams(daLP);
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(context.getString(R.string.MARCHPDialog_item_A));
		item_A_Introduction.setTextSize(PX,displaySizer.getTextSize(18));
		item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Introduction);
		
		
		item_A_Value=new TextView(context);
		item_A_Value.setId(getRandomId());
		LayoutParams daLP1=new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		daLP1.addRule(RelativeLayout.ALIGN_TOP,item_A_Introduction.getId());
		daLP1.addRule(RelativeLayout.ALIGN_BOTTOM,item_A_Introduction.getId());
		daLP1.addRule(RelativeLayout.RIGHT_OF,item_A_Introduction.getId());
		daLP1.leftMargin=displaySizer.getW(1);
		item_A_Value.setLayoutParams(daLP1);
		item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX,displaySizer.getTextSize(18));
		item_A_Value.setTextColor(Color.rgb(0x00,0x7b,0xba));
		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_A_Value.setInputType(InputType.TYPE_CLASS_TEXT);
		item_A_Value.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
		item_A_Value.setSingleLine(true);
		item_A_Value.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Each tap builds a new PointsSelectDialogView. Choosing a value writes it into the field,
		// sets PointsTag and dismisses the selector.
		item_A_Value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogView=new PointsSelectDialogView(context);
				dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
					@Override
					public void onClick(String value) {
						PointsTag=true;
						item_A_Value.setText(value);
						dialogView.dismiss();
					}
				});
				dialogView.show();
			}
		});
		rel2.addView(item_A_Value);

		RelativeLayout.LayoutParams lP=new RelativeLayout.LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		lP.topMargin=displaySizer.getH(1.1);
		// The divider is anchored below the value field, and row B anchors to this line3.
		lP.addRule(RelativeLayout.BELOW,item_A_Value.getId());
		line3=new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(lP);
		rel2.addView(line3);
    }
    
    /**
     * Rows B to G share one shape. Each has a label below the previous divider, a numeric field
     * right of the label and aligned with its top and bottom, a unit label right of the field, and
     * then a divider for the next row. Row B's unit text is the R.string.Unit_mm resource.
     */
    private void setItemB(){
    	item_B_Introduction=new TextView(context);
    	item_B_Introduction.setId(getRandomId());
		LayoutParams daLP=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP.addRule(RelativeLayout.BELOW,line3.getId());
		daLP.topMargin=displaySizer.getH(1.1);
		daLP.leftMargin=displaySizer.getH(3);
		item_B_Introduction.setLayoutParams(daLP);
		item_B_Introduction.setTypeface(type3);
		item_B_Introduction.setText(context.getString(R.string.MARCHPDialog_item_B));
		item_B_Introduction.setTextSize(PX,displaySizer.getTextSize(18));
		item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_B_Introduction);
		
		
		item_B_Value=new EditText(context);
		item_B_Value.setId(getRandomId());
		LayoutParams daLP1=new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		daLP1.addRule(RelativeLayout.ALIGN_TOP,item_B_Introduction.getId());
		daLP1.addRule(RelativeLayout.ALIGN_BOTTOM,item_B_Introduction.getId());
		daLP1.addRule(RelativeLayout.RIGHT_OF,item_B_Introduction.getId());
		daLP1.leftMargin=displaySizer.getW(1);
		item_B_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_B_Value.setLayoutParams(daLP1);
		item_B_Value.setTypeface(type3);
		item_B_Value.setPadding(0, 0, 0, 0);
		item_B_Value.setTextSize(PX,displaySizer.getTextSize(18));
		item_B_Value.setTextColor(Color.rgb(0x00,0x7b,0xba));
		// Decimal number keyboard with a 15-character cap. The text is later copied verbatim into
		// the command, so nothing here parses it.
		item_B_Value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
		item_B_Value.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
		item_B_Value.setSingleLine(true);
		item_B_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_B_Value);
		
		
		item_B_Unit=new TextView(context);
		item_B_Unit.setId(getRandomId());
		LayoutParams daLP2=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP2.addRule(RelativeLayout.ALIGN_TOP,item_B_Introduction.getId());
		daLP2.addRule(RelativeLayout.ALIGN_BOTTOM,item_B_Introduction.getId());
		daLP2.addRule(RelativeLayout.RIGHT_OF,item_B_Value.getId());
		daLP2.leftMargin=displaySizer.getW(1);
		item_B_Unit.setLayoutParams(daLP2);
		item_B_Unit.setTypeface(type3);
		item_B_Unit.setText(context.getString(R.string.Unit_mm));
		item_B_Unit.setTextSize(PX,displaySizer.getTextSize(18));
		item_B_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_B_Unit);

		
		RelativeLayout.LayoutParams lP=new RelativeLayout.LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		lP.topMargin=displaySizer.getH(1.1);
		// line4 closes row B; row C's label is placed below it.
		lP.addRule(RelativeLayout.BELOW,item_B_Value.getId());
		line4=new View(context);
		line4.setBackgroundColor(Color.GRAY);
		line4.setId(getRandomId());
		line4.setLayoutParams(lP);
		rel2.addView(line4);
    }
    
    /**
     * Row C follows row B's pattern: anchored below line4, unit R.string.Unit_mm, closed by line5.
     */
    private void setItemC(){
    	item_C_Introduction=new TextView(context);
    	item_C_Introduction.setId(getRandomId());
		LayoutParams daLP=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP.addRule(RelativeLayout.BELOW,line4.getId());
		daLP.topMargin=displaySizer.getH(1.1);
		daLP.leftMargin=displaySizer.getH(3);
		item_C_Introduction.setLayoutParams(daLP);
		item_C_Introduction.setTypeface(type3);
		item_C_Introduction.setText(context.getString(R.string.MARCHPDialog_item_C));
		item_C_Introduction.setTextSize(PX,displaySizer.getTextSize(18));
		item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_C_Introduction);
		
		
		item_C_Value=new EditText(context);
		item_C_Value.setId(getRandomId());
		LayoutParams daLP1=new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		daLP1.addRule(RelativeLayout.ALIGN_TOP,item_C_Introduction.getId());
		daLP1.addRule(RelativeLayout.ALIGN_BOTTOM,item_C_Introduction.getId());
		daLP1.addRule(RelativeLayout.RIGHT_OF,item_C_Introduction.getId());
		daLP1.leftMargin=displaySizer.getW(1);
		item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_C_Value.setLayoutParams(daLP1);
		item_C_Value.setTypeface(type3);
		item_C_Value.setPadding(0, 0, 0, 0);
		item_C_Value.setTextSize(PX,displaySizer.getTextSize(18));
		item_C_Value.setTextColor(Color.rgb(0x00,0x7b,0xba));
		item_C_Value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
		item_C_Value.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
		item_C_Value.setSingleLine(true);
		item_C_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_C_Value);
		
		
		item_C_Unit=new TextView(context);
		item_C_Unit.setId(getRandomId());
		LayoutParams daLP2=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP2.addRule(RelativeLayout.ALIGN_TOP,item_C_Introduction.getId());
		daLP2.addRule(RelativeLayout.ALIGN_BOTTOM,item_C_Introduction.getId());
		daLP2.addRule(RelativeLayout.RIGHT_OF,item_C_Value.getId());
		daLP2.leftMargin=displaySizer.getW(1);
		item_C_Unit.setLayoutParams(daLP2);
		item_C_Unit.setTypeface(type3);
		item_C_Unit.setText(context.getString(R.string.Unit_mm));
		item_C_Unit.setTextSize(PX,displaySizer.getTextSize(18));
		item_C_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_C_Unit);

		
		RelativeLayout.LayoutParams lP=new RelativeLayout.LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		lP.topMargin=displaySizer.getH(1.1);
		// Unlike row B, this divider is anchored below the unit label rather than the field.
		lP.addRule(RelativeLayout.BELOW,item_C_Unit.getId());
		line5=new View(context);
		line5.setBackgroundColor(Color.GRAY);
		line5.setId(getRandomId());
		line5.setLayoutParams(lP);
		rel2.addView(line5);
    }

    /**
     * Row D is anchored below line5, uses unit R.string.Unit_mm and is closed by line6.
     */
    private void setItemD(){
    	item_D_Introduction=new TextView(context);
    	item_D_Introduction.setId(getRandomId());
		LayoutParams daLP=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP.addRule(RelativeLayout.BELOW,line5.getId());
		daLP.topMargin=displaySizer.getH(1.1);
		daLP.leftMargin=displaySizer.getH(3);
		item_D_Introduction.setLayoutParams(daLP);
		item_D_Introduction.setTypeface(type3);
		item_D_Introduction.setText(context.getString(R.string.MARCHPDialog_item_D));
		item_D_Introduction.setTextSize(PX,displaySizer.getTextSize(18));
		item_D_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_D_Introduction);
		
		
		item_D_Value=new EditText(context);
		item_D_Value.setId(getRandomId());
		LayoutParams daLP1=new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		daLP1.addRule(RelativeLayout.ALIGN_TOP,item_D_Introduction.getId());
		daLP1.addRule(RelativeLayout.ALIGN_BOTTOM,item_D_Introduction.getId());
		daLP1.addRule(RelativeLayout.RIGHT_OF,item_D_Introduction.getId());
		daLP1.leftMargin=displaySizer.getW(1);
		item_D_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_D_Value.setLayoutParams(daLP1);
		item_D_Value.setTypeface(type3);
		item_D_Value.setPadding(0, 0, 0, 0);
		item_D_Value.setTextSize(PX,displaySizer.getTextSize(18));
		item_D_Value.setTextColor(Color.rgb(0x00,0x7b,0xba));
		item_D_Value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
		item_D_Value.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
		item_D_Value.setSingleLine(true);
		item_D_Value.setTextColor(Color.rgb(0x00,0x7b,0xba));
		item_D_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_D_Value);
		
		
		item_D_Unit=new TextView(context);
		item_D_Unit.setId(getRandomId());
		LayoutParams daLP2=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP2.addRule(RelativeLayout.ALIGN_TOP,item_D_Introduction.getId());
		daLP2.addRule(RelativeLayout.ALIGN_BOTTOM,item_D_Introduction.getId());
		daLP2.addRule(RelativeLayout.RIGHT_OF,item_D_Value.getId());
		daLP2.leftMargin=displaySizer.getW(1);
		item_D_Unit.setLayoutParams(daLP2);
		item_D_Unit.setTypeface(type3);
		item_D_Unit.setText(context.getString(R.string.Unit_mm));
		item_D_Unit.setTextSize(PX,displaySizer.getTextSize(18));
		item_D_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_D_Unit);

		
		RelativeLayout.LayoutParams lP=new RelativeLayout.LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		lP.topMargin=displaySizer.getH(1.1);
		lP.addRule(RelativeLayout.BELOW,item_D_Unit.getId());
		line6=new View(context);
		line6.setBackgroundColor(Color.GRAY);
		line6.setId(getRandomId());
		line6.setLayoutParams(lP);
		rel2.addView(line6);
    }

    /**
     * Row E is anchored below line6, uses unit R.string.Unit_mm_sec and is closed by line7.
     * Whether E is filled decides whether F and G may be filled, as checked in onClick.
     */
    private void setItemE(){
    	item_E_Introduction=new TextView(context);
    	item_E_Introduction.setId(getRandomId());
		LayoutParams daLP=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP.addRule(RelativeLayout.BELOW,line6.getId());
		daLP.topMargin=displaySizer.getH(1.1);
		daLP.leftMargin=displaySizer.getH(3);
		item_E_Introduction.setLayoutParams(daLP);
		item_E_Introduction.setTypeface(type3);
		item_E_Introduction.setText(context.getString(R.string.MARCHPDialog_item_E));
		item_E_Introduction.setTextSize(PX,displaySizer.getTextSize(18));
		item_E_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_E_Introduction);
		
		
		item_E_Value=new EditText(context);
		item_E_Value.setId(getRandomId());
		LayoutParams daLP1=new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		daLP1.addRule(RelativeLayout.ALIGN_TOP,item_E_Introduction.getId());
		daLP1.addRule(RelativeLayout.ALIGN_BOTTOM,item_E_Introduction.getId());
		daLP1.addRule(RelativeLayout.RIGHT_OF,item_E_Introduction.getId());
		daLP1.leftMargin=displaySizer.getW(1);
		item_E_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_E_Value.setLayoutParams(daLP1);
		item_E_Value.setTypeface(type3);
		item_E_Value.setPadding(0, 0, 0, 0);
		item_E_Value.setTextSize(PX,displaySizer.getTextSize(18));
		item_E_Value.setTextColor(Color.rgb(0x00,0x7b,0xba));
		item_E_Value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
		item_E_Value.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
		item_E_Value.setSingleLine(true);
		item_E_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_E_Value);
		
		
		item_E_Unit=new TextView(context);
		item_E_Unit.setId(getRandomId());
		LayoutParams daLP2=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP2.addRule(RelativeLayout.ALIGN_TOP,item_E_Introduction.getId());
		daLP2.addRule(RelativeLayout.ALIGN_BOTTOM,item_E_Introduction.getId());
		daLP2.addRule(RelativeLayout.RIGHT_OF,item_E_Value.getId());
		daLP2.leftMargin=displaySizer.getW(1);
		item_E_Unit.setLayoutParams(daLP2);
		item_E_Unit.setTypeface(type3);
		item_E_Unit.setText(context.getString(R.string.Unit_mm_sec));
		item_E_Unit.setTextSize(PX,displaySizer.getTextSize(18));
		item_E_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_E_Unit);

		
		RelativeLayout.LayoutParams lP=new RelativeLayout.LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		lP.topMargin=displaySizer.getH(1.1);
		lP.addRule(RelativeLayout.BELOW,item_E_Unit.getId());
		line7=new View(context);
		line7.setBackgroundColor(Color.GRAY);
		line7.setId(getRandomId());
		line7.setLayoutParams(lP);
		rel2.addView(line7);
    }
    
    /**
     * Row F is anchored below line7, uses unit R.string.Unit_mm_sec2 and is closed by line8.
     */
    private void setItemF(){
    	item_F_Introduction=new TextView(context);
    	item_F_Introduction.setId(getRandomId());
		LayoutParams daLP=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP.addRule(RelativeLayout.BELOW,line7.getId());
		daLP.topMargin=displaySizer.getH(1.1);
		daLP.leftMargin=displaySizer.getH(3);
		item_F_Introduction.setLayoutParams(daLP);
		item_F_Introduction.setTypeface(type3);
		item_F_Introduction.setText(context.getString(R.string.MARCHPDialog_item_F));
		item_F_Introduction.setTextSize(PX,displaySizer.getTextSize(18));
		item_F_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_F_Introduction);
		
		
		item_F_Value=new EditText(context);
		item_F_Value.setId(getRandomId());
		LayoutParams daLP1=new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		daLP1.addRule(RelativeLayout.ALIGN_TOP,item_F_Introduction.getId());
		daLP1.addRule(RelativeLayout.ALIGN_BOTTOM,item_F_Introduction.getId());
		daLP1.addRule(RelativeLayout.RIGHT_OF,item_F_Introduction.getId());
		daLP1.leftMargin=displaySizer.getW(1);
		item_F_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_F_Value.setLayoutParams(daLP1);
		item_F_Value.setTypeface(type3);
		item_F_Value.setPadding(0, 0, 0, 0);
		item_F_Value.setTextSize(PX,displaySizer.getTextSize(18));
		item_F_Value.setTextColor(Color.rgb(0x00,0x7b,0xba));
		item_F_Value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
		item_F_Value.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
		item_F_Value.setSingleLine(true);
		item_F_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_F_Value);
		
		
		item_F_Unit=new TextView(context);
		item_F_Unit.setId(getRandomId());
		LayoutParams daLP2=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP2.addRule(RelativeLayout.ALIGN_TOP,item_F_Introduction.getId());
		daLP2.addRule(RelativeLayout.ALIGN_BOTTOM,item_F_Introduction.getId());
		daLP2.addRule(RelativeLayout.RIGHT_OF,item_F_Value.getId());
		daLP2.leftMargin=displaySizer.getW(1);
		item_F_Unit.setLayoutParams(daLP2);
		item_F_Unit.setTypeface(type3);
		item_F_Unit.setText(context.getString(R.string.Unit_mm_sec2));
		item_F_Unit.setTextSize(PX,displaySizer.getTextSize(18));
		item_F_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_F_Unit);

		
		RelativeLayout.LayoutParams lP=new RelativeLayout.LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		lP.topMargin=displaySizer.getH(1.1);
		lP.addRule(RelativeLayout.BELOW,item_F_Unit.getId());
		line8=new View(context);
		line8.setBackgroundColor(Color.GRAY);
		line8.setId(getRandomId());
		line8.setLayoutParams(lP);
		rel2.addView(line8);
    }
    
    /**
     * Row G is the last row: anchored below line8, unit R.string.Unit_mm_sec2, with no divider
     * after it.
     */
    private void setItemG(){
    	item_G_Introduction=new TextView(context);
    	item_G_Introduction.setId(getRandomId());
		LayoutParams daLP=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP.addRule(RelativeLayout.BELOW,line8.getId());
		daLP.topMargin=displaySizer.getH(1.1);
		daLP.leftMargin=displaySizer.getH(3);
		item_G_Introduction.setLayoutParams(daLP);
		item_G_Introduction.setText(context.getString(R.string.MARCHPDialog_item_G));
		item_G_Introduction.setTypeface(type3);
		item_G_Introduction.setTextSize(PX,displaySizer.getTextSize(18));
		item_G_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_G_Introduction);
		
		
		item_G_Value=new EditText(context);
		item_G_Value.setId(getRandomId());
		LayoutParams daLP1=new RelativeLayout.LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		daLP1.addRule(RelativeLayout.ALIGN_TOP,item_G_Introduction.getId());
		daLP1.addRule(RelativeLayout.ALIGN_BOTTOM,item_G_Introduction.getId());
		daLP1.addRule(RelativeLayout.RIGHT_OF,item_G_Introduction.getId());
		daLP1.leftMargin=displaySizer.getW(1);
		item_G_Value.setLayoutParams(daLP1);
		item_G_Value.setTypeface(type3);
		item_G_Value.setPadding(0, 0, 0, 0);
		item_G_Value.setTextSize(PX,displaySizer.getTextSize(18));
		item_G_Value.setTextColor(Color.rgb(0x00,0x7b,0xba));
		item_G_Value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
		item_G_Value.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
		item_G_Value.setSingleLine(true);
		item_G_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_G_Value);
		
		
		item_G_Unit=new TextView(context);
		item_G_Unit.setId(getRandomId());
		LayoutParams daLP2=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		daLP2.addRule(RelativeLayout.ALIGN_TOP,item_G_Introduction.getId());
		daLP2.addRule(RelativeLayout.ALIGN_BOTTOM,item_G_Introduction.getId());
		daLP2.addRule(RelativeLayout.RIGHT_OF,item_G_Value.getId());
		daLP2.leftMargin=displaySizer.getW(1);
		// The value field's background is set here among its unit label's setup; it still belongs
		// to item_G_Value.
		item_G_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_G_Unit.setLayoutParams(daLP2);
		item_G_Unit.setTypeface(type3);
		item_G_Unit.setText(context.getString(R.string.Unit_mm_sec2));
		item_G_Unit.setTextSize(PX,displaySizer.getTextSize(18));
		item_G_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_G_Unit);
    }
    
    /**
     * rel3 sits below rel1 and holds the button bar.
     */
    private void setRel3(){
    	RelativeLayout.LayoutParams tLP=new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
    	tLP.addRule(RelativeLayout.BELOW,rel1.getId());
        rel3=new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(tLP);
		background.addView(rel3);
    }
    
    /**
     * define (confirm) is pinned to the right edge, and cancel is the second button. Both route to
     * onClick.
     */
    private void setBtn(){
		define=new LeftImageRightText(context);
		define.setId(getRandomId());
		RelativeLayout.LayoutParams leftLP=new RelativeLayout.LayoutParams(displaySizer.getW(15),MATCH_PARENT);
		leftLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		leftLP.topMargin=displaySizer.getW(0.1);
		define.setLayoutParams(leftLP);
		define.setImage(R.drawable.cmd_icon_yes,WRAP_CONTENT,WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton),displaySizer.getW(1),18);
		define.setOnClickListener(this);
		rel3.addView(define);
		
		cancel=new LeftImageRightText(context);
		cancel.setId(getRandomId());
		RelativeLayout.LayoutParams rightLP=new RelativeLayout.LayoutParams(displaySizer.getW(15),MATCH_PARENT);
		rightLP.addRule(RelativeLayout.RIGHT_OF,spacer.getId());
		rightLP.topMargin=displaySizer.getW(0.1);
		cancel.setLayoutParams(rightLP);
		cancel.setImage(R.drawable.cmd_icon_no,WRAP_CONTENT,WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton),displaySizer.getW(1),18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);
		
		// gather fills the space between cancel and define with the bar drawable. Its LEFT_OF and
		// RIGHT_OF rules need both buttons' ids, so it is built after them.
		View gather=new View(context);
		RelativeLayout.LayoutParams daLP=new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
		daLP.topMargin=displaySizer.getW(0.1);
		daLP.leftMargin=displaySizer.getW(0.1);
		daLP.rightMargin=displaySizer.getW(0.1);
		daLP.addRule(RelativeLayout.LEFT_OF,define.getId());
		daLP.addRule(RelativeLayout.RIGHT_OF,cancel.getId());
		gather.setLayoutParams(daLP);
		gather.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(gather);
	}
    
    
    private void setName(){
		int i=1;
		boolean search=true;
		while(search){
			search=false;
			for(int j=0;j<localArrayList.size();j++){
				if(localArrayList.get(j).Name.equals("RZ"+i)){
					search=true;
					i++;
					break;
				}
			}
		}
		item_A_Value.setText("RZ"+i);
	}
	/**
	 * Without a listener, confirm neither validates nor sends anything.
	 */
	public void setDialogonClick(MARCHPDialogClick dialogonClick) {
		this.dialogonClick = dialogonClick;
	}
    private MARCHPDialogClick dialogonClick;
    /**
     * Receives one command line built by onClick, for example MArchP("RZ1",10,20,30) followed by a
     * newline.
     */
    public interface MARCHPDialogClick{
    	public void onClick(String command);
    }
    
    /**
     * Listens for the POINTS_DIALOG_KEY action. Each case handles one of the five addresses
     * requested in onClick. It marks the matching checkData flag, decodes the value array with
     * getResponseCMD into the newest PointData in MainActivity's list, and then calls
     * checkDismiss.
     */
    private void setBroadcasr(){
    	PointsBroadcast=new BroadcastReceiverCenter(context, "POINTS_DIALOG_KEY") {
    		@Override
    		public void runReceive(Intent intent) {
    			//判斷廣播種類
    			if(intent.getAction().equals("POINTS_DIALOG_KEY")){
    				Bundle bundle=intent.getExtras();
    				// A missing address extra reads as 0, falls to the default case and leaves
    				// every flag untouched.
    				switch (bundle.getInt("POINTS_DIALOG_ADDRESS_BUNDLE")) {
    					case 0xFA:
    						// The flag is set before decoding. A reply whose decoding throws, for
    						// example on an empty list, an empty array or non-hex text, still
    						// counts toward closing, and the field keeps its prior value.
    						checkData[3]=true;
    						ArrayList<PointData> localArray=((MainActivity)MARCHPDialog.this.context).getLocalArray();
    						try {
    							// Writes to the last element of the list, which is the point
    							// onClick appended as long as nothing else has been added since.
    							localArray.get(localArray.size()-1).RZ=getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
    						} catch (Exception e) {
    						}
    						checkDismiss();
    						break;
    					case 0xF4:
    						checkData[2]=true;
    						ArrayList<PointData> localArray1=((MainActivity)MARCHPDialog.this.context).getLocalArray();
    						try {
    							localArray1.get(localArray1.size()-1).Z=getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
    						} catch (Exception e) {
    						}
    						checkDismiss();
    						break;
    					case 0xF2:
    						checkData[1]=true;
    						ArrayList<PointData> localArray2=((MainActivity)MARCHPDialog.this.context).getLocalArray();
    						try {
    							localArray2.get(localArray2.size()-1).Y=getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
    						} catch (Exception e) {
    						}
    						checkDismiss();
    						break;
    					case 0xF0:
    						checkData[0]=true;
    						ArrayList<PointData> localArray3=((MainActivity)MARCHPDialog.this.context).getLocalArray();
    						try {
    							localArray3.get(localArray3.size()-1).X=getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
						} catch (Exception e) {
    						}
    						checkDismiss();
    						break;
    					case 0x9A:
    						checkData[4]=true;
    						ArrayList<PointData> localArray4=((MainActivity)MARCHPDialog.this.context).getLocalArray();
    						try {
    							PointData pointData=localArray4.get(localArray4.size()-1);
			    				// Hand is 0 for a non-negative decoded value and 1 for a negative
			    				// one. For example, {"FF","FF","FF","FF"} decodes to "FFFFFFFF",
			    				// which intValue turns into -1, so Hand becomes 1.
			    				if(getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"))>=0){
			    					localArray4.get(localArray4.size()-1).Hand=0L;
			    				} else {
			    					localArray4.get(localArray4.size()-1).Hand=1L;
			    				}
						} catch (Exception e) {
						}
						checkDismiss();
    						break;
    					default:
    						break;
    					}
    				}
    			}
    	};
    	
    	PointsBroadcast.onRegister();
    }
    //檢查點位是否讀取完成
    private void checkDismiss(){
		// Returns at the first unset flag, so the overlay closes only after all five replies have
		// been handled.
		for(int i=0;i<checkData.length;i++){
			if(!checkData[i]){
				return;
			}
		}
		Dismiss();
	}
    
    
    public boolean isShowing(){
		return isShow;
	}
    /**
     * Adds the overlay to the window's root view so it covers the whole activity, and returns this
     * for chaining. Calling it again while attached would add a view that already has a parent,
     * which ViewGroup rejects with an exception.
     */
    public MARCHPDialog Show(){
		ViewGroup decorView=(ViewGroup)(((Activity)context).getWindow().getDecorView().getRootView());
		decorView.addView(this);
		isShow=true;
		return this;
	}
	/**
	 * Unregisters the receiver once and then detaches the overlay. The receiver is created only in
	 * the constructor, so an instance shown again after Dismiss no longer reacts to replies.
	 */
	public void Dismiss(){
		if(PointsBroadcast!=null){
			PointsBroadcast.unRegister();
			PointsBroadcast=null;
		}
			
		ViewGroup decorView=(ViewGroup)(((Activity)context).getWindow().getDecorView().getRootView());
		decorView.removeView(this);
		isShow=false;
		System.gc();
	}
	
	/**
	 * Random view id in the range 0 to 999,999, used for RelativeLayout rules and for onClick's
	 * button checks.
	 */
	protected int getRandomId(){
        return (int)(Math.random()*1000000);
	}
	
	/**
	 * Joins the array two elements at a time, putting each new pair in front, and parses the
	 * result as hex. For example, {"00","01","00","02"} becomes "0002" + "0001", which is 0x20001
	 * or 131073. A trailing odd element is ignored. intValue keeps the low 32 bits as a signed
	 * int, so a value with the top bit set comes back negative. An empty array gives an empty
	 * string, and BigInteger throws NumberFormatException on it.
	 */
	public Long getResponseCMD(String value[]) {
		String command="";
			for (int i=0; i < value.length/2; i++) {
				command= value[i*2]+value[i*2+1]+command;
			}
		BigInteger bigInteger=new BigInteger(command,16);
		return (long)bigInteger.intValue();
	}  
	
	/**
	 * Broadcasts a READ_CMD_KEY intent carrying id, address and count as int extras. onClick calls
	 * it with id 2 and count 2 for each of five addresses.
	 */
	public void SendReadMultipleRegisters(int id,int address,int Count){
		Intent intent=new Intent();
		intent.setAction("READ_CMD_KEY");
		Bundle bundle=new Bundle();
		bundle.putInt("ReadCMDBundleKey_ID", id);
		bundle.putInt("ReadCMDBundleKey_ADDRESS", address);
		bundle.putInt("ReadCMDBundleKey_COUNT", Count);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Builds the argument list: item A in double quotes, then B to G, separated by commas.
	 * String.split drops trailing empty pieces, and the loop stops at the first remaining empty
	 * piece, so only the leading run of filled fields is kept. For example, A=RZ1, B=10, C=20 and
	 * D=30 with the rest empty gives "RZ1",10,20,30 with a trailing comma, which onClick strips.
	 */
	private String getCmdAPI(){
		String cmdPractice ="\""+item_A_Value.getText().toString()+
							"\","+item_B_Value.getText()+
							","+item_C_Value.getText()+
							","+item_D_Value.getText()+
							","+item_E_Value.getText()+
							","+item_F_Value.getText()+
							","+item_G_Value.getText();

		String[] cmdValue=cmdPractice.split(",");
		String cmd="";
		for (int i = 0; i < cmdValue.length ; i++) {
			// An empty middle field, such as B empty with C filled, ends the list right after item
			// A.
			if(cmdValue[i].equals("")){
				break;
			}
			cmd+=cmdValue[i]+",";
		}
		return cmd;
	}

	/**
	 * Confirm validates the fields, may create a point and request its data, and sends the
	 * command. Cancel just closes.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==define.getId()){	
			if(dialogonClick!=null && !getCmdAPI().equals("")){
				// Items A to D are required. Each missing one shows its error toast (duration 0 is
				// Toast.LENGTH_SHORT) and aborts.
				if(item_A_Value.getText().toString().equals("")){
					Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error),0).show();
					return;
				}
				if(item_B_Value.getText().toString().equals("")){
					Toast.makeText(context, context.getResources().getString(R.string.Item_B_value_error),0).show();
					return;
				}
				if(item_C_Value.getText().toString().equals("")){
					Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error),0).show();
					return;
				}
				if(item_D_Value.getText().toString().equals("")){
					Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error),0).show();
					return;
				}
				// With E filled, F and G must be both filled or both empty; exactly one filled
				// returns without any message.
				if(!item_E_Value.getText().toString().equals("")){
					if(item_F_Value.getText().toString().equals("")^item_G_Value.getText().toString().equals("")){
						return;
					}
				} else {
					// With E empty, F and G must both be empty, otherwise it returns silently. The
					// accepted forms are therefore A to D, A to E, or A to G.
					if(item_F_Value.getText().toString().equals("")&&item_G_Value.getText().toString().equals("")){
					} else {
						return;
					}
				}
				
				// Without a picked point, a new PointData is appended and five reads are
				// requested. The receiver then fills its X, Y, Z, RZ and Hand, and checkDismiss
				// closes the overlay after the last reply.
				if(!PointsTag){
				ArrayList<PointData> localArray=((MainActivity)context).getLocalArray();
				PointData pointData=new PointData();
				// Number is the list size plus 1001: with four points already stored, the new one
				// gets 1005.
				pointData.Number=(localArray.size()+1)+1000;
				pointData.Name=item_A_Value.getText().toString();
				// Math.random()*2 truncates to 0 or 1; a 0x9A reply later overwrites it.
				pointData.Hand=(long)(Math.random()*2);
				localArray.add(pointData);
					// These are the same five addresses the receiver switches on, and each one
					// sets one checkData flag.
					int[] address={0x9A,0xF0,0xF2,0xF4,0xFA};
					for (int i = 0; i < address.length; i++) {
						SendReadMultipleRegisters(2, address[i], 2);
					}
				}						
					// substring removes the trailing comma left by getCmdAPI, giving for example
					// MArchP("RZ1",10,20,30) followed by a newline.
					dialogonClick.onClick("MArchP("+getCmdAPI().substring(0, getCmdAPI().length()-1)+")\n");
			}
			// With a picked point, the overlay closes even when no listener is set. A new point
			// keeps it open until checkDismiss sees all five replies.
			if(PointsTag){
				Dismiss();
			}
		}else if(v.getId()==cancel.getId()){
			// Cancel closes at once. A point appended by an earlier confirm stays in the list, and
			// its pending replies are no longer received.
			Dismiss();
		}
	}
}
