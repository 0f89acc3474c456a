/*
 * Builds, entirely in code, an overlay dialog that lets the user pick one entry from the
 * ACCUR_Item string array and turns it into an "Accur(...)" command string. The constructor runs
 * init, which creates the view tree in a fixed order because later RelativeLayout rules refer to
 * ids of views made earlier. Show attaches the overlay to the activity's decor root view, Dismiss
 * removes it, and isShow records which happened last. The confirm button builds the command
 * through getCmdAPI, hands it to the registered ACCURDialogClick listener, then dismisses.
 */
package com.BraviNor.CMDDialog.IO;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.WH;
import com.BraviNor.View.CurrentRobotItemView;
import com.BraviNor.View.FeedBackButton;

public class ACCURDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick,View.OnClickListener{
	/**
	 * Callback that receives the finished command, which ends in a newline.
	 */
	public interface ACCURDialogClick{
		void onClick(String cmd);
	}
	protected ViewGroup viewGroup;
	protected Context context;
	/**
	 * Plain copies of the LayoutParams constants so the builder methods can write them
	 * unqualified.
	 */
	protected int MATCH_PARENT=LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT=LayoutParams.WRAP_CONTENT;
	/**
	 * Passed as the unit to setTextSize; 0 is TypedValue.COMPLEX_UNIT_PX, so the sizes from dsizer
	 * are applied as raw pixels.
	 */
	protected int PX=0;
	protected WH dsizer;
	/**
	 * Changed only by Show and Dismiss.
	 */
	private boolean isShow=false;
	
	private RelativeLayout background;
	private TextView  title;
	private RelativeLayout rel1,rel2,rel3;
	private TextView introductionUp,introductionDown;
	
	private TextView cMD;
	private View line1;
	
	private View line2;
	private View line3;
	
	private TextView item_A_Introduction;
	private Spinner  item_A_Value;
	
	
	private View line4;
	private View line5;
	private View line6;
	
	private EditText item_N_Value;
	private TextView item_N_Introduction;
	
	private  TextView commandType;
	
	
	private LeftImageRightText define,cancel;
	private View v;
	private Typeface type1,type2,type3;

	private ACCURDialogClick dialogonClick;
	/**
	 * The context must be an Activity, because Show and Dismiss cast it to reach the window, and
	 * its application must be an AppVarState, because setType casts it.
	 */
	public ACCURDialog(Context context) {
		super(context);
		this.context=context;
		dsizer=new WH(context);
		init();
	}
	/**
	 * The order matters: setRel1 needs title's id, setRel2 needs v from setRel1, setIntroductionUp
	 * needs rel2, setCMD needs line1, setItemA needs line2, setRel3 needs rel1, and setBtn needs
	 * rel3 and v.
	 */
	private void init() {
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
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		this.setBackgroundColor(Color.argb(153, 220, 220, 220));
		this.setLayoutParams(lp);
		// Setting even a null listener makes the layer clickable, so taps on the translucent area
		// are consumed instead of reaching the views underneath.
		this.setOnClickListener(null);
	}
	private void setType(){
		type1=((AppVarState)context.getApplicationContext()).getTypeface();
		type2=dsizer.getTypeface(WH.Typefaces.Type2);
		// type3 is the typeface used by the text views below, taken from the application object.
		type3=((AppVarState)context.getApplicationContext()).getTypeface();
	}
	protected void setParents(){
		LayoutParams lp=new LayoutParams(
				dsizer.getW(55),dsizer.getH(65));
		background=new RelativeLayout(context);
		// The tiny padding over the black background leaves a thin black border around the white
		// content.
		background.setPadding(dsizer.getW(0.1), dsizer.getW(0.1), dsizer.getW(0.1), dsizer.getW(0.1));
		lp.leftMargin=dsizer.getW(17);
		lp.topMargin=dsizer.getH(23.2);
		background.setLayoutParams(lp);
		// An id is required because the children placed later use RelativeLayout rules that refer
		// to their siblings by id.
		background.setId(getRandomId());
		background.setOnClickListener(this);
		background.setBackgroundColor(Color.BLACK);
		addView(background);
	}
	private void setTitle(){
		title=new TextView(context);
		title.setId(getRandomId());
		LayoutParams lp=new LayoutParams(
				MATCH_PARENT,dsizer.getH(7));
		lp.addRule(CENTER_HORIZONTAL);
		title.setLayoutParams(lp);
		title.setGravity(Gravity.CENTER);
		title.setText(context.getString(R.string.ACCURDialog_title));
		title.setTextSize(PX, dsizer.getTextSize(18));
		title.setTextColor(Color.rgb(89,87,88));
		title.setBackgroundResource(R.drawable.cmd_dialog_bar);
		
		background.addView(title);
	}
	private void setIntroductionUp(){
		introductionUp=new TextView(context);
		introductionUp.setId(getRandomId());
		LayoutParams lp=new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		lp.leftMargin=dsizer.getH(3);
		lp.topMargin=dsizer.getH(1.7);
		introductionUp.setLayoutParams(lp);
		introductionUp.setTypeface(type3);
		introductionUp.setText(context.getString(R.string.ACCURDialog_introduction));
		introductionUp.setTextSize(PX, dsizer.getTextSize(22));
		introductionUp.setTextColor(Color.rgb(89,87,88));
		rel2.addView(introductionUp);
		
		// Thin gray divider; later rows hang below line1, line2 and line4 through BELOW rules, so
		// each divider needs an id.
		LayoutParams line1lp=new LayoutParams(MATCH_PARENT, dsizer.getH(0.3));
		line1lp.topMargin=dsizer.getH(1.7);
		line1lp.addRule(BELOW, introductionUp.getId());
		line1=new View(context);
		line1.setBackgroundColor(Color.GRAY);
		line1.setId(getRandomId());
		line1.setLayoutParams(line1lp);
		
		rel2.addView(line1);
	}
	private void setRel1(){
		LayoutParams lp=new LayoutParams(MATCH_PARENT, dsizer.getH(50));
		lp.addRule(BELOW,title.getId());
		rel1=new RelativeLayout(context);
		rel1.setId(getRandomId());
		rel1.setLayoutParams(lp);
		background.addView(rel1);
		
		// v is a white column on the left of rel1; rel2 is placed to its right, and in setBtn the
		// cancel button lines up against the same id.
		LayoutParams llp=new LayoutParams(dsizer.getW(20),MATCH_PARENT);
		llp.topMargin=dsizer.getW(0.1);
		v=new View(context);
		v.setId(getRandomId());
		v.setBackgroundColor(Color.WHITE);
		v.setLayoutParams(llp);
		rel1.addView(v);
	}
	private void setRel2(){
		LayoutParams lp=new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		lp.leftMargin=dsizer.getW(0.1);
		lp.topMargin=dsizer.getW(0.1);
		
		lp.addRule(RIGHT_OF,v.getId());
		lp.addRule(BELOW,title.getId());
		rel2=new RelativeLayout(context);
		rel2.setBackgroundColor(Color.WHITE);
		rel2.setLayoutParams(lp);
		rel1.addView(rel2);
		
	}
	private void setCMD(){
		cMD= new TextView(context);
		cMD.setId(getRandomId());
		LayoutParams lp=new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		lp.leftMargin=dsizer.getH(3);
		lp.addRule(BELOW,line1.getId());
		lp.topMargin=dsizer.getH(1.7);
		cMD.setLayoutParams(lp);
		cMD.setTypeface(type3);
		cMD.setText(context.getString(R.string.ACCURDialog_CMD));
		cMD.setTextSize(PX, dsizer.getTextSize(25));
		cMD.setTextColor(Color.rgb(89,87,88));
		
		rel2.addView(cMD);
		
		LayoutParams line2lp=new LayoutParams(MATCH_PARENT, dsizer.getH(0.3));
		line2lp.topMargin=dsizer.getH(1.7);
		line2lp.addRule(BELOW, cMD.getId());
		line2=new View(context);
		line2.setBackgroundColor(Color.GRAY);
		line2.setId(getRandomId());
		line2.setLayoutParams(line2lp);
		
		rel2.addView(line2);
		
	}
	
	private void setItemA(){
		item_A_Introduction= new TextView(context);
		item_A_Introduction.setId(getRandomId());
		LayoutParams lp=new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		lp.addRule(BELOW,line2.getId());
		lp.topMargin=dsizer.getH(1.7);
		lp.leftMargin=dsizer.getH(3);
		item_A_Introduction.setLayoutParams(lp);
		item_A_Introduction.setTypeface(type3);
		item_A_Introduction.setText(context.getString(R.string.ACCURDialog_item_A));
		item_A_Introduction.setTextSize(PX, dsizer.getTextSize(25));
		item_A_Introduction.setTextColor(Color.rgb(89,87,88));
		
		rel2.addView(item_A_Introduction);
		item_A_Value=new Spinner(context);
		item_A_Value.setId(getRandomId());
		// Same width as the rows the adapter builds, so the closed spinner and its dropdown rows
		// match.
		LayoutParams editlp=new LayoutParams(dsizer.getW(12),WRAP_CONTENT);
		editlp.addRule(ALIGN_TOP, item_A_Introduction.getId());
		editlp.addRule(RIGHT_OF,item_A_Introduction.getId());
		editlp.leftMargin=dsizer.getW(1);
		item_A_Value.setLayoutParams(editlp);
		item_A_Value.setPadding(0, 0, 0, 1);
		rel2.addView(item_A_Value);
		// Each call builds a new row view from the array entry at that position; the count is the
		// array length, so spinner positions map one to one onto ACCUR_Item indices.
		MyAdapter adapter=new MyAdapter() {
			
			@Override
			public View getViewAbs(int position, View convertView, ViewGroup parent) {
				CurrentRobotItemView rv=new CurrentRobotItemView(context,
						context.getResources().getStringArray(R.array.ACCUR_Item)[position]);
				AbsListView.LayoutParams lp=new AbsListView.LayoutParams(dsizer.getW(12),WRAP_CONTENT);
				rv.getTextView().setTextColor(Color.rgb(0, 123, 186));
				rv.getTextView().setTextSize(PX, dsizer.getTextSize(28));
				rv.setBackgroundResource(R.drawable.cmd_dialog_editbg);
				rv.setLayoutParams(lp);
				return rv;
			}
			
			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.ACCUR_Item).length;
			}
		};
		item_A_Value.setAdapter(adapter);
		// Starting at position 0 gives getCmdAPI a valid selected index even if the user never
		// opens the spinner.
		item_A_Value.setSelection(0);
		
		LayoutParams line4lp=new LayoutParams(MATCH_PARENT, dsizer.getH(0.3));
		line4lp.topMargin=dsizer.getH(1.7);
		line4lp.addRule(BELOW, item_A_Introduction.getId());
		line4=new View(context);
		line4.setBackgroundColor(Color.GRAY);
		line4.setId(getRandomId());
		line4.setLayoutParams(line4lp);
		
		rel2.addView(line4);
	}
	
	private void setRel3(){
		LayoutParams lp=new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		lp.addRule(BELOW, rel1.getId());
		rel3=new RelativeLayout(context);
		rel3.setId(getRandomId());
		rel3.setLayoutParams(lp);
		background.addView(rel3);
		
	}
	private void setBtn(){
		define=new LeftImageRightText(context);
		define.setId(getRandomId());
		LayoutParams lp=new LayoutParams(dsizer.getW(15),MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.topMargin=dsizer.getW(0.1);
		define.setLayoutParams(lp);
		define.setImage(R.drawable.cmd_icon_yes,WRAP_CONTENT,WRAP_CONTENT);
		define.setBackgroudn(R.drawable.create_dialog_savefile_select);
		define.setText(context.getString(R.string.CDVConnectButton), dsizer.getW(1), 18);
		define.setOnClickListener(this);
		rel3.addView(define);
		
		cancel=new LeftImageRightText(context);
		cancel.setId(getRandomId());
		LayoutParams cancellp=new LayoutParams(dsizer.getW(15),MATCH_PARENT);
		cancellp.addRule(RelativeLayout.RIGHT_OF, v.getId());
		cancellp.topMargin=dsizer.getW(0.1);
		cancel.setLayoutParams(cancellp);
		cancel.setImage(R.drawable.cmd_icon_no,
				WRAP_CONTENT,WRAP_CONTENT);
		cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
		cancel.setText(context.getString(R.string.CDVCancelButton), dsizer.getW(1), 18);
		cancel.setOnClickListener(this);
		rel3.addView(cancel);
		
		// bar filling the space between the two buttons
		LayoutParams barlp=new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		barlp.topMargin=dsizer.getW(0.1);
		barlp.leftMargin=dsizer.getW(0.1);
		barlp.rightMargin=dsizer.getW(0.1);
		// The two rules stretch the bar between cancel on the left and define on the right; it has
		// no id because no other view refers to it.
		barlp.addRule(LEFT_OF, define.getId());
		barlp.addRule(RIGHT_OF, cancel.getId());
		View bar=new View(context);
		bar.setLayoutParams(barlp);
		bar.setBackgroundResource(R.drawable.cmd_dialog_bar);
		rel3.addView(bar);
	}
	public void setdialogonClick(ACCURDialogClick dc){
		dialogonClick=dc;
	}
	public boolean isShowing(){
		return isShow;
	}
	/**
	 * Adds the dialog to the activity's root view and returns it, so a call can be chained after
	 * construction. Callers can check isShowing first, since adding a view that already has a
	 * parent throws IllegalStateException.
	 */
	public ACCURDialog Show(){
		((ViewGroup)((Activity) context).getWindow().getDecorView().getRootView()).addView(this);
		isShow=true;
		return this;
	}
	public void Dismiss(){
		((ViewGroup)((Activity) context).getWindow().getDecorView().getRootView()).removeView(this);
		isShow=false;
		System.gc();
	}

	/**
	 * Returns a value from 0 to 999999.
	 */
	protected int getRandomId(){
		return (int)(Math.random()*1000000);
	}
	@Override
	public void onClick(View v) {
		// Confirm sends the command only when a listener is set and getCmdAPI is non-empty, and it
		// dismisses in every case. The trailing comma is cut off: for an entry X, getCmdAPI gives
		// "X" in quotes followed by a comma, so the listener receives Accur("X") followed by a
		// newline.
		if(v.getId()==define.getId()){
			if(dialogonClick!=null){
				if(!getCmdAPI().equals("")){
				dialogonClick.onClick("Accur("+getCmdAPI().substring(0,getCmdAPI().length()-1)+")\n");
				}
			}
			this.Dismiss();
		}else if (v.getId()==cancel.getId()){
			this.Dismiss();
		}
	}
	/**
	 * Wraps the selected array entry in double quotes, splits on commas and appends each piece
	 * followed by a comma, stopping at the first empty piece. For an entry A,B the quoted text
	 * splits into a quote plus A, and B plus a quote, giving "A,B" in quotes followed by a comma.
	 * The caller strips that last comma.
	 */
	private String getCmdAPI(){
		String tempAPI="";
		
		String temp1="\"%s\"";
		String AxisID =String.format(temp1, context.getResources().getStringArray(R.array.ACCUR_Item)[
				item_A_Value.getSelectedItemPosition()
				]);
		// String.split drops trailing empty strings, so an empty piece can only come from two
		// commas in a row inside the entry, and everything after it is discarded.
		for(String s:AxisID.split(",")){
			if(s.equals("")){
				break;
			}
			else{
				tempAPI+=s+",";
			}
		}
		

		return tempAPI;
	}

}
