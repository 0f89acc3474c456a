/*
 * Builds an input panel entirely in code and lays it over the host Activity's window to collect
 * one numeric value and emit it as an AccJ command string. The constructor runs init, which
 * creates the view tree in a fixed order because later steps anchor RelativeLayout rules on the
 * ids of views made earlier. Show attaches the whole layout to the window's root view and Dismiss
 * detaches it, both updating isShow. A click on the confirm button wraps the entered digits as
 * "AccJ(value)\n", passes that to the registered ACCJDialogClick and dismisses; cancel only
 * dismisses.
 */
package com.BraviNor.CMDDialog.IO;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.WH;
import com.BraviNor.View.FeedBackButton;

/**
 * The root fills its parent and serves as the dimmed backdrop; the visible panel is the child
 * built in setParents.
 */
public class ACCJDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener{
	protected Context 		 context;
	protected WH   			 displaySizer;
	protected int 			 MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected int 			 WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	/**
	 * Zero is TypedValue.COMPLEX_UNIT_PX, so every setTextSize(PX, ...) call treats the sizes from
	 * displaySizer as raw pixels.
	 */
	protected int 			 PX 		  = 0;
	protected ViewGroup 	 viewGroup;
	private Typeface 		 type1, type2, type3;
	
	private RelativeLayout   background, rel1, rel2, rel3;
	private View			 v, line1, line2, line3, line4, line5, line6;
	
	private TextView 		 title, introductionDown, commandType, introductionUp, cMD, item_A_Introduction, item_A_Unit;

	private EditText		 item_A_Value;
	
	private LeftImageRightText define, cancel;
	
	
	private ACCJDialogClick dialogonClick;
	
	/**
	 * Only Show and Dismiss change this, so it reports whether the view was last added to or
	 * removed from the window root.
	 */
	private boolean isShow = false;
	
	
	public ACCJDialog (Context context) {
		super(context);	
		this.context 	   = context;
		this.displaySizer  = new WH(context);
		init();
	}
	
    /**
     * Order matters: setRel1 needs title's id, setRel2 and setBtn need v, setCMD needs line1,
     * setItemA needs line2 and setRel3 needs rel1, so moving a step earlier would call getId on a
     * null field and throw.
     */
    private void init(){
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
    
    private void setBg(){
    	LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// Alpha 153 of 255 over light gray lets the screen behind show through, dimmed.
		setBackgroundColor(Color.argb(153, 220, 220, 220));
		setLayoutParams(params);
		// Setting even a null listener marks the view clickable, so the backdrop consumes touches
		// and the UI underneath can't be tapped while the panel is attached.
		setOnClickListener(null);
    }
    
    private void setType(){
    	type1 = ((AppVarState)context.getApplicationContext()).getTypeface();
    	type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
    	type3 = ((AppVarState)context.getApplicationContext()).getTypeface();
    }
    
    
	protected void setParents() {
		LayoutParams params = new LayoutParams(displaySizer.getW(55), displaySizer.getH(65));
		background = new RelativeLayout(context);
		// The thin padding lets the black background show around the children as a frame.
		background.setPadding(displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1), displaySizer.getW(0.1));
		params.leftMargin 	= displaySizer.getW(17);
		params.topMargin  	= displaySizer.getH(23.2);
 		background.setLayoutParams(params);
		background.setId(getRandomId());
		// Registering this makes the panel consume its own taps; onClick only acts on the two
		// button ids, so such taps do nothing.
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		addView(background);
	}

	 private void setTitle(){
		    title = new TextView(context);
		    title.setId(getRandomId());
			LayoutParams params = new LayoutParams(MATCH_PARENT,displaySizer.getH(7));
			params.addRule(CENTER_HORIZONTAL);
			title.setLayoutParams(params);
			title.setGravity(Gravity.CENTER);
			title.setText(context.getString(R.string.ACCJDialog_title));
			title.setTextSize(PX, displaySizer.getTextSize(18));
			title.setTextColor(Color.rgb(89, 87, 88));
			title.setBackgroundResource(R.drawable.cmd_dialog_bar);
			background.addView(title);
		
		}
	
    private void setRel1() {
    	LayoutParams params = new LayoutParams(MATCH_PARENT, displaySizer.getH(50));
    	params.addRule(BELOW, title.getId());
		rel1 = new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(params);
		background.addView(rel1);
		
		// The white strip v is the anchor that rel2 is placed to the right of.
		LayoutParams params1 = new LayoutParams(displaySizer.getW(20), MATCH_PARENT);
		params1.topMargin 	 = displaySizer.getW(0.1);
		v = new View(context);
		v.setId(getRandomId());
		v.setBackgroundColor(Color.WHITE);
		v.setLayoutParams(params1);
		rel1.addView(v);

	}    

    private void setRel2() {
    	LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
    	params.leftMargin   = displaySizer.getW(0.1);
    	params.topMargin 	= displaySizer.getW(0.1);
    	params.addRule(RIGHT_OF, v.getId());
		params.addRule(BELOW, title.getId());
		rel2 = new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(params);
		rel1.addView(rel2);

	}
    
   /**
    * Each text row follows the same pattern: a label, then a gray rule laid out BELOW it, and the
    * next row laid out BELOW that rule, which stacks the rows top to bottom inside rel2.
    */
   private void setIntroductionUp(){
    	introductionUp = new TextView(context);
    	introductionUp.setId(getRandomId());
    	LayoutParams params = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
    	params.leftMargin   = displaySizer.getH(3);
    	params.topMargin = displaySizer.getH(1.7); 
    	introductionUp.setLayoutParams(params); 
    	introductionUp.setTypeface(type3);
    	introductionUp.setText(context.getString(R.string.ACCJDialog_introduction_down));
		introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(introductionUp);
		
		// This rule's id is what setCMD anchors the next row to.
		LayoutParams params1 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.7); 
		params1.addRule(BELOW, introductionUp.getId());
		line1 = new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(params1);
		rel2.addView(line1);
		
    }
   
       private void setCMD(){
    	cMD = new TextView(context);
    	cMD.setId(getRandomId());
    	LayoutParams params = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
    	params.leftMargin   = displaySizer.getH(3);
    	params.addRule(BELOW, line1.getId());
		params.topMargin = displaySizer.getH(1.7); 

    	cMD.setLayoutParams(params); 
    	cMD.setTypeface(type3);
    	cMD.setText(context.getString(R.string.ACCJDialog_CMD));
		cMD.setTextSize(PX, displaySizer.getTextSize(25));
		cMD.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(cMD);
		
		// setItemA anchors its label to line2, so this separator must exist before that step runs.
		LayoutParams params1 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params1.topMargin = displaySizer.getH(1.7); 
		params1.addRule(BELOW, cMD.getId());
		line2 = new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(params1);
		rel2.addView(line2);
		
    }
       
      private void setItemA(){
    	
    	item_A_Introduction = new TextView(context);
    	item_A_Introduction.setId(getRandomId());
    	LayoutParams params = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
    	params.addRule(BELOW, line2.getId());
    	params.topMargin = displaySizer.getH(1.7);
    	params.leftMargin   = displaySizer.getH(3);
    	item_A_Introduction.setLayoutParams(params);
    	item_A_Introduction.setTypeface(type3);
    	item_A_Introduction.setText(context.getString(R.string.ACCJDialog_item_A));
    	item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
    	item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Introduction);
		
		// The numeric input type and a 15-character length filter bound what the user can enter;
		// this text is what getCmdAPI returns.
		item_A_Value = new EditText(context); 
		item_A_Value.setId(getRandomId());
		LayoutParams params1 = new LayoutParams(displaySizer.getW(7),WRAP_CONTENT);
		// Aligning both top and bottom to the label gives the field the label's row height, placed
		// just to its right.
		params1.addRule(ALIGN_TOP, item_A_Introduction.getId());
		params1.addRule(ALIGN_BOTTOM, item_A_Introduction.getId());
		params1.addRule(RIGHT_OF, item_A_Introduction.getId());
		params1.leftMargin   = displaySizer.getW(1);
    	item_A_Value.setLayoutParams(params1);
    	item_A_Value.setTypeface(type3);
		item_A_Value.setPadding(0, 0, 0, 0);
		item_A_Value.setTextSize(PX, displaySizer.getTextSize(25));
		item_A_Value.setTextColor(Color.RED);
		item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
		item_A_Value.setFilters(new InputFilter[] {
			    new InputFilter.LengthFilter(15)});
		item_A_Value.setSingleLine(true);
		item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
		item_A_Value.setTextColor(Color.rgb(0, 123, 186));	
		item_A_Value.setGravity(Gravity.CENTER);
		rel2.addView(item_A_Value);
		
		// The unit label sits to the right of the value field and shares the label's row bounds.
		item_A_Unit = new TextView(context);
		item_A_Unit.setId(getRandomId());
		LayoutParams params2 = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
    	params2.addRule(ALIGN_TOP, item_A_Introduction.getId());
		params2.addRule(ALIGN_BOTTOM, item_A_Introduction.getId());
		params2.addRule(RIGHT_OF, item_A_Value.getId());
		params2.leftMargin   = displaySizer.getW(1);
		item_A_Unit.setLayoutParams(params2);
		item_A_Unit.setTypeface(type3);
		item_A_Unit.setText(context.getString(R.string.Unit_Percentage));
		item_A_Unit.setTextSize(PX, displaySizer.getTextSize(25));
		item_A_Unit.setTextColor(Color.rgb(89, 87, 88));
		rel2.addView(item_A_Unit);
		
    	LayoutParams params3 = new LayoutParams(MATCH_PARENT,displaySizer.getH(0.3));
		params3.topMargin = displaySizer.getH(1.7); 
		// The closing rule sits below the unit label, which spans the same row as the item label.
		params3.addRule(BELOW, item_A_Unit.getId());
		line3 = new View(context);
		line3.setBackgroundColor(Color.GRAY);
		line3.setId(getRandomId());
		line3.setLayoutParams(params3);
		rel2.addView(line3);
		
    }
   
	private void setRel3() {
		LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params.addRule(BELOW, rel1.getId());
		rel3 = new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(params);
		background.addView(rel3);
	}
	
	/**
	 * The confirm button is pinned to the right edge, the cancel button is laid out by a rule on
	 * v, and a bar fills the space between them.
	 */
	private void setBtn(){
		define = new LeftImageRightText(context);
		define.setId(getRandomId());
		LayoutParams params = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.topMargin = displaySizer.getW(0.1);
		define.setLayoutParams(params);
		define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton), displaySizer.getW(1), 18);
		define.setOnClickListener(this);
		rel3.addView(define);
		
		cancel = new LeftImageRightText(context);
		cancel.setId(getRandomId());
		LayoutParams params1 = new LayoutParams(displaySizer.getW(15), MATCH_PARENT);
		params1.addRule(RIGHT_OF, v.getId());
		params1.topMargin = displaySizer.getW(0.1);
		cancel.setLayoutParams(params1);
		cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton), displaySizer.getW(1), 18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);
		
		LayoutParams params2 = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		params2.topMargin   = displaySizer.getW(0.1);
		params2.leftMargin  = displaySizer.getW(0.1);
		params2.rightMargin = displaySizer.getW(0.1);
		params2.addRule(LEFT_OF, define.getId());
		params2.addRule(RIGHT_OF, cancel.getId());
		// This local shadows the field of the same name; the field line2 still refers to the
		// separator created in setCMD.
		View line2 = new View(context);
		line2.setLayoutParams(params2);
		line2.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(line2);
	}
	
	
    /**
     * Without a listener, confirm neither sends nor dismisses, because onClick checks for null
     * first.
     */
    public void setdialogonClick(ACCJDialogClick dialogonClick){
    	this.dialogonClick = dialogonClick;
    }
    
    public boolean isShowing(){
    	return isShow;
    }
	
    /**
     * context must be an Activity or the cast throws; calling Show again while attached throws
     * because the view already has a parent, so callers can check isShowing first. Returns this
     * for chaining.
     */
    public ACCJDialog Show(){
    	ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
    	vg.addView(this);
    	isShow = true;
    	return this;
    }
    
    /**
     * Removing a view that isn't a child leaves the root unchanged, so a repeat call only clears
     * isShow; the gc call is merely a request to the runtime.
     */
    public void Dismiss(){
    	ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
    	vg.removeView(this);
    	isShow = false;
    	System.gc();
    	
    }
    
    /**
     * Ids are random ints from 0 to 999999; RelativeLayout rules and onClick both compare these
     * ids, so each view gets one before any rule references it.
     */
    protected int getRandomId() {
		return (int) (Math.random() * 1000000);
	}

	@Override
	public void onClick(View view) {
		// Empty input makes confirm do nothing: the dialog stays open and no command is sent.
		// Example: entering 50 sends "AccJ(50)\n" and then dismisses.
		if (view.getId() == define.getId()) {
			if (dialogonClick != null && !getCmdAPI().equals("")) {	
				dialogonClick.onClick("AccJ("+getCmdAPI()+")"+"\n");
				Dismiss();
				   
			}
		} else if (view.getId() == cancel.getId()) { 
			Dismiss();
		}
	}

	
    /**
     * Returns the field text as typed, or an empty string when nothing has been entered, which is
     * the value onClick tests.
     */
    private String getCmdAPI() {
    	if (!item_A_Value.getText().toString().equals("")) {
			return item_A_Value.getText().toString();
		}
    	return "";
	}
	
    
    /**
     * The owner implements this to receive the finished command line, trailing newline included.
     */
    public interface ACCJDialogClick{
    	
    	public void onClick(String cmd);
    
    }

}
