/*
 * Builds, entirely in code, a service screen made of two stacked panels: a short panel with
 * location and email rows and a location dropdown, and a larger form with labelled text fields,
 * three dropdowns, a controller-info list, a scrollable mail-body editor and two button-styled
 * text views. The constructor calls one private builder per view, stores each result in a public
 * field so other code can reach the widgets, and then nests the views with addView. Each builder
 * gives its view an id from getRandomId and sets RelativeLayout rules naming ids of views built
 * before it, so the constructor's build order must keep every anchor ahead of the views placed
 * against it. Sizes, margins and text sizes all come from calls on WH with fixed numbers. The
 * location and country dropdowns both start at the index returned by Share.getLocation().
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.Module.Share;
import com.BraviNor.View.CostomSpinner;
import com.BraviNor.View.CurrentRobotItemView;

import java.util.ArrayList;

/**
 * context, WH, SP, getRandomId, MATCH_PARENT and WRAP_CONTENT are used here without being declared
 * or imported, so they come from MainParentLayout or its ancestors. The public fields expose each
 * built widget to whatever code owns this layout.
 */
public class ServicePagViewLayout extends MainParentLayout{

	public TextView controllerDspVersionText;
	public TextView controllerDspVersionValueText;
	public TextView drlVersionText;
	public TextView drlVersionValueText;
	public TextView mainDriveDspVersionText;
	public TextView mainDriveDspVersionValueText;
	public TextView mainFirmwareText;
	public TextView mainFirmwareValueText;
	public TextView mainLibraryText;
	public TextView mainLibraryValueText;
	public EditText robotModelEdit;
	public TextView robotModuleIdText;
	public TextView robotModuleIdValueText;
	public TextView subDriveDspVersionText;
	public TextView subDriveDspVersionValueText;
	public TextView subFirmwareText;
	public TextView subFirmwareValueText;
	public TextView subLibraryText;
	public TextView subLibraryValueText;
	public ArrayList<String> controllerInfoValuet;
	public RelativeLayout producetLayout;
	public RelativeLayout infoLayout;
	public RelativeLayout infoBorder;
	public RelativeLayout produceBorder;
	public TextView infoTitleText;
	public TextView produceTitleText;
	public TextView locationText;
	public TextView infoEmailText;

	public TextView nameText;
	public TextView countryText;
	public TextView companyText;
	public TextView controllerSerialNoText;
	public TextView telePhoneText;
	public TextView robotModelText;
	public TextView serialNoText;
	public TextView subjectText;
	public TextView controllerInfoTitleText;
	public TextView mailBodyTtilteText;
	public TextView produceEmailText;
	/**
	 * Numbers passed to WH.getTextSize. tileSize is used for section titles, infoEmailText and
	 * most edit fields. valueSize is used for the field labels, locationText, both buttons and
	 * companyEdit.
	 */
	private int tileSize=45;
	private int valueSize=40;
	/**
	 * Assigned first in the constructor because countrySpinner and locationSpinner call
	 * share.getLocation() while they are being built.
	 */
	private Share share;
	class Holder{
		TextView title;
		TextView value;
	}
	/**
	 * Runs in two phases. First every builder runs, each one reading getId() from anchors built
	 * earlier; moving a call above its anchor leaves that field null and throws
	 * NullPointerException. Then the views are attached to their parents.
	 */
	public ServicePagViewLayout(Context context) {
		super(context);
		this.share=new Share(context);
		controllerInfoValuet=new ArrayList<String>();
		infoLayout=infoLayout();
		producetLayout=producetLayout();
		infoBorder=infoBorder();
		produceBorder=produceBorder();
		infoTitleText=infoTitleText();
		produceTitleText=produceTitleText();
		// locationIcon is built ahead of locationText and locationSpinner, because both align to
		// its top.
		locationIcon=locationIcon();
		emailIcon=emailIcon();
		locationText=locationText();
		infoEmailText=infoEmailText();
		// Needs locationText as well as locationIcon, since it sits RIGHT_OF the label.
		locationSpinner=locationSpinner();

		nameText=nameText();
		countryText=countryText();
		companyText=companyText();
		// Aligns to nameText and countryText, so both are built first. telePhoneText and
		// serialNoText then chain off this label.
		controllerSerialNoText=controllerSerialNoText();
		telePhoneText=telePhoneText();
		robotModelText=robotModelText();
		serialNoText=serialNoText();
		produceEmailText=produceEmailText();
		subjectText=subjectText();
		controllerInfoTitleText=controllerInfoTitleText();
		mailBodyTtilteText=mailBodyTtilteText();
		// Edits and spinners come after all labels because each one is anchored to its label. Some
		// are also anchored to a right-column label, as nameEdit is to telePhoneText and
		// robotModelSpinner is to serialNoText.
		nameEdit=nameEdit();
		companyEdit=companyEdit();
		telePhoneEdit=telePhoneEdit();
		controllerSerialNoEdit=controllerSerialNoEdit();
		serialNoEdit=serialNoEdit();
		produceEmailEdit=produceEmailEdit();
		countrySpinner=countrySpinner();
		robotModelSpinner=robotModelSpinner();
		subjectSpinner=subjectSpinner();
		// Must precede mailBodyLayout, which sits RIGHT_OF it; both boxes hang BELOW subjectText.
		controllerInfoLayout=controllerInfoLayout();
		mailBodyLayout=mailBodyLayout();
		controllerInfoBorder=controllerInfoBorder();
		mailBodyBorder=mailBodyBorder();
		controllerList=controllerList();
		mailBodyScroll=mailBodyScroll();
		mailBodyContextEdit=mailBodyContextEdit();
		// collectFileBtn has to exist before sentBtn, which aligns to its id.
		collectFileBtn=collectFileBtn();
		sentBtn=sentBtn();
		// The border goes in first in each box. RelativeLayout draws children in the order they
		// are added, so the title and content added later appear on top of it.
		infoLayout.addView(infoBorder);
		infoLayout.addView(infoTitleText);
		infoLayout.addView(emailIcon);
		infoLayout.addView(locationIcon);
		infoLayout.addView(locationText);
		infoLayout.addView(infoEmailText);
		infoLayout.addView(locationSpinner);
		producetLayout.addView(produceBorder);
		producetLayout.addView(produceTitleText);
		producetLayout.addView(nameText);
		producetLayout.addView(companyText);
		producetLayout.addView(countryText);
		producetLayout.addView(telePhoneText);
		producetLayout.addView(robotModelText);
		producetLayout.addView(controllerSerialNoText);
		producetLayout.addView(serialNoText);
		producetLayout.addView(produceEmailText);
		producetLayout.addView(subjectText);
		producetLayout.addView(nameEdit);
		producetLayout.addView(companyEdit);
		producetLayout.addView(telePhoneEdit);
		producetLayout.addView(serialNoEdit);
		producetLayout.addView(controllerSerialNoEdit);
		producetLayout.addView(produceEmailEdit);
		producetLayout.addView(countrySpinner);
		producetLayout.addView(robotModelSpinner);
		producetLayout.addView(subjectSpinner);

		controllerInfoLayout.addView(controllerInfoBorder);
		controllerInfoLayout.addView(controllerInfoTitleText);
		controllerInfoLayout.addView(controllerList);
		mailBodyLayout.addView(mailBodyBorder);
		mailBodyLayout.addView(mailBodyTtilteText);

		// The ScrollView gets its single child before being attached. A ScrollView accepts only
		// one direct child and throws IllegalStateException on a second, so any further mail-body
		// content has to be nested inside that child.
		mailBodyScroll.addView(mailBodyContextEdit);
		mailBodyLayout.addView(mailBodyScroll);
		// These boxes and buttons are added to the same parent as subjectText. Their BELOW and
		// RIGHT_OF rules can resolve only against siblings.
		producetLayout.addView(controllerInfoLayout);
		producetLayout.addView(mailBodyLayout);
		producetLayout.addView(collectFileBtn);
		producetLayout.addView(sentBtn);
		// Neither panel has a rule tying it to the other, so each is placed by its own margins.
		// infoLayout sits at top margin WH.getH(2.5) and producetLayout at WH.getH(14). The order
		// of these two calls only decides which panel is drawn last.
		this.addView(producetLayout);
		this.addView(infoLayout);

	}
	/**
	 * No click listener is set here, so any action has to be attached through the public sentBtn
	 * field. It shares the button size WH.getW(12) by WH.getH(4) with collectFileBtn.
	 */
	private TextView sentBtn(){
		TextView btn=new TextView(this.context);
		btn.setText(R.string.Sent);
		btn.setBackgroundColor(getResources().getColor(R.color.robotGray));
		btn.setTextColor(Color.WHITE);
		btn.setId(getRandomId());
		btn.setTextSize(SP, WH.getTextSize(valueSize));
		btn.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.WH.getW(12), this.WH.getH(4));
		// ALIGN_TOP and RIGHT_OF collectFileBtn put this button on the same row, to its right,
		// with a left gap of WH.getW(2).
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, collectFileBtn.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, collectFileBtn.getId());
		layoutParams.setMargins(this.WH.getW(2), 0,0, 0);

		btn.setLayoutParams(layoutParams);
		return btn;
	}
	/**
	 * The only rule is BELOW subjectText, so the vertical position comes purely from the top
	 * margin rather than from the info boxes. Resizing those boxes therefore does not move this
	 * button.
	 */
	private TextView collectFileBtn(){
		TextView btn=new TextView(this.context);
		btn.setText(R.string.CollectFile);
		btn.setBackgroundColor(getResources().getColor(R.color.robotGray));
		btn.setTextColor(Color.WHITE);
		btn.setId(getRandomId());
		btn.setTextSize(SP, WH.getTextSize(valueSize));
		btn.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.WH.getW(12), this.WH.getH(4));
		// The left margin WH.getW(27) is a fixed number, not tied to either box.
		layoutParams.addRule(RelativeLayout.BELOW, subjectText.getId());
		// 1184-pixel-wide screens get a larger top margin
		if (this.WH.getWidth()==1184) {
			layoutParams.setMargins(this.WH.getW(27), this.WH.getH(32),0, 0);
		}else {
			// Any other width falls through here. For example, a getWidth() of 1280 gives margins
			// WH.getW(27) and WH.getH(29).
			layoutParams.setMargins(this.WH.getW(27), this.WH.getH(29),0, 0);
		}
		btn.setLayoutParams(layoutParams);
		return btn;
	}
	/**
	 * Like the fields above, these are assigned only in the constructor. Where they are declared
	 * in the file has no effect on build order.
	 */
	public RelativeLayout controllerInfoLayout;
	public RelativeLayout mailBodyLayout;
	public RelativeLayout mailBodyBorder;
	public RelativeLayout controllerInfoBorder;
	public ListView controllerList;
	public ScrollView mailBodyScroll;
	public EditText mailBodyContextEdit;
	public TextView collectFileBtn;
	public TextView sentBtn;
	public EditText  companyEdit;
	public EditText telePhoneEdit;
	public EditText controllerSerialNoEdit;
	public EditText serialNoEdit;
	public EditText produceEmailEdit;
	public CostomSpinner countrySpinner;
	public CostomSpinner robotModelSpinner;
	public CostomSpinner subjectSpinner;
	/**
	 * Fills the ScrollView with MATCH_PARENT. The text size is WH.getTextSize(20) only when
	 * WH.getWidth() equals exactly 1184. Every other width, even one close to 1184, gets
	 * WH.getTextSize(45) via tileSize.
	 */
	private EditText mailBodyContextEdit() {
		EditText edit=new EditText(context);

		edit.setHint(R.string.MailBodyHintText);
		if (this.WH.getWidth()==1184) {
			edit.setTextSize(SP, WH.getTextSize(20));
		}else {
			edit.setTextSize(SP, WH.getTextSize(tileSize));
		}
		edit.setBackgroundResource(R.drawable.draw_border);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT );
		layoutParams.setMargins(this.WH.getW(2), this.WH.getH(3), this.WH.getW(2), this.WH.getH(2));
		edit.setId(getRandomId());
		edit.setLayoutParams(layoutParams);
		return edit;
	}
	/**
	 * Sits inside mailBodyLayout, inset by these margins. The top margin WH.getH(3) keeps it below
	 * the title placed at the box's top-left.
	 */
	private ScrollView mailBodyScroll(){
		ScrollView scroll=new ScrollView(this.context);
		scroll.setAlpha(1.0f);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
		layoutParams.setMargins(this.WH.getW(2), this.WH.getH(3),this.WH.getW(2),this.WH.getH(1) );
		scroll.setId(getRandomId());
		scroll.setLayoutParams(layoutParams);
		return scroll;
	}
	/**
	 * Created without an adapter, so the list shows nothing until an adapter is set through the
	 * public controllerList field. Its insets match mailBodyScroll, so the contents of the two
	 * boxes line up.
	 */
	private ListView controllerList(){
		ListView list=new ListView(this.context);
		list.setAlpha(1.0f);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
		layoutParams.setMargins(this.WH.getW(2), this.WH.getH(3),this.WH.getW(2),this.WH.getH(1) );
		list.setId(getRandomId());
		list.setLayoutParams(layoutParams);
		return list;
	}
	/**
	 * A full-size child whose top margin WH.getH(1) starts the drawn background lower than the box
	 * top. mailBodyTtilteText has no top margin and so sits higher.
	 */
	private RelativeLayout mailBodyBorder(){
		RelativeLayout border=new RelativeLayout(this.context);
		border.setBackgroundResource(R.drawable.draw_coner_bg);
		border.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
		layoutParams.setMargins(0,this.WH.getH(1),0, 0);
		border.setLayoutParams(layoutParams);
		return border;
	}
	/**
	 * Same construction as mailBodyBorder: full size with top margin WH.getH(1), drawn beneath
	 * controllerInfoTitleText.
	 */
	private RelativeLayout controllerInfoBorder(){
		RelativeLayout border=new RelativeLayout(this.context);
		border.setBackgroundResource(R.drawable.draw_coner_bg);
		border.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
		layoutParams.setMargins(0,this.WH.getH(1),0, 0);
		border.setLayoutParams(layoutParams);
		return border;
	}
	/**
	 * Same size (WH.getW(27) by WH.getH(30)) and margins as controllerInfoLayout, but RIGHT_OF it,
	 * so the two boxes form one row under subjectText.
	 */
	private RelativeLayout mailBodyLayout(){
		RelativeLayout layout=new RelativeLayout(this.context);
		layout.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.WH.getW(27),this.WH.getH(30) );
		layoutParams.addRule(RelativeLayout.RIGHT_OF, controllerInfoLayout.getId());
		layoutParams.addRule(RelativeLayout.BELOW, subjectText.getId());
		layoutParams.setMargins(this.WH.getW(1), this.WH.getH(1),0, this.WH.getH(10));
		layout.setLayoutParams(layoutParams);
		return layout;
	}
	/**
	 * The left box of that row. It has no horizontal rule, so its left margin WH.getW(1) measures
	 * from producetLayout's left edge.
	 */
	private RelativeLayout controllerInfoLayout(){
		RelativeLayout layout=new RelativeLayout(this.context);
		layout.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.WH.getW(27),this.WH.getH(30) );
		layoutParams.addRule(RelativeLayout.BELOW, subjectText.getId());
		layoutParams.setMargins(this.WH.getW(1), this.WH.getH(1),0, this.WH.getH(10));
		layout.setLayoutParams(layoutParams);
		return layout;
	}

	/**
	 * Placed by margin alone at the box's top-left, WH.getW(2) in. The fill color rgb(239, 238,
	 * 240) is painted behind the text over whatever part of the border lies there.
	 */
	private TextView mailBodyTtilteText(){
		TextView text=new TextView(this.context);
		text.setText(R.string.MailBody);
		text.setBackgroundColor(Color.rgb(239, 238, 240));;
		text.setId(getRandomId());
		text.setTextSize(SP, WH.getTextSize(tileSize));
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
	    layoutParams.setMargins(this.WH.getW(2), 0,0,0);
		text.setLayoutParams(layoutParams);
		return text;
	}
	/**
	 * Same placement and fill as mailBodyTtilteText, but in controllerInfoLayout, above
	 * controllerList.
	 */
	private TextView controllerInfoTitleText(){
		TextView text=new TextView(this.context);
		text.setId(getRandomId());
		text.setText(R.string.ControllerInfo);
		text.setBackgroundColor(Color.rgb(239, 238, 240));
		text.setTextSize(SP, WH.getTextSize(tileSize));
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
	    layoutParams.setMargins(this.WH.getW(2), 0,0,0);
		text.setLayoutParams(layoutParams);
		return text;
	}



	/**
	 * Built with an adapter and a stored selection, yet set INVISIBLE together with countryText.
	 * It keeps its space in producetLayout but is neither shown nor touchable. RIGHT_OF
	 * countryText with MATCH_PARENT width would stretch it to the right edge minus WH.getW(2).
	 */
	private CostomSpinner countrySpinner() {
		CostomSpinner spinner=new CostomSpinner(context,MATCH_PARENT, MATCH_PARENT, WH.getW(3), MATCH_PARENT);
		spinner.setId(getRandomId());
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(MATCH_PARENT, this.WH.getH(4));
		params.addRule(RelativeLayout.ALIGN_TOP,countryText.getId());
		params.addRule(RelativeLayout.RIGHT_OF, countryText.getId());
		params.setMargins(this.WH.getW(2), this.WH.getH(0.5), this.WH.getW(2), 0);
		spinner.spinner.setPadding(0, 0, WH.getW(3), 0);
		spinner.spinner.setGravity(Gravity.CENTER);
		spinner.imageView.setBackgroundResource(R.drawable.cartesian_down_unclick);
		spinner.setLayoutParams(params);
		spinner.setBackgroundColor(getResources().getColor(R.color.robotGray));
		spinner.setVisibility(View.INVISIBLE);
		// Each call builds a new CurrentRobotItemView for the entry at position, ignores
		// contentView, and reads the string array from resources again. Rows are WH.getH(4) tall,
		// the same height as the spinner.
		MyAdapter countryAdapter=new MyAdapter(){

			@Override
			public View getViewAbs(int position, View contentView, ViewGroup parent) {
				CurrentRobotItemView view=new CurrentRobotItemView(context, context.getResources().getStringArray(R.array.ProductAdisoryCountryArray)[position]);
				android.widget.AbsListView.LayoutParams param=new android.widget.AbsListView.LayoutParams(MATCH_PARENT,WH.getH(4));
				view.setLayoutParams(param);
				return view;
			}

			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.ProductAdisoryCountryArray).length;
			}

		};
		spinner.spinner.setAdapter(countryAdapter);
		// Uses the same stored index as locationSpinner, applied to this array as is, so it picks
		// whatever country sits at that position.
		spinner.spinner.setSelection(share.getLocation());
		return spinner;
	}
	public CostomSpinner locationSpinner;
	/**
	 * Bounded on both sides, RIGHT_OF robotModelText and LEFT_OF serialNoText, so its MATCH_PARENT
	 * width is cut to the gap between the left-column label and the right column. ALIGN_BOTTOM
	 * keeps it on robotModelText's line.
	 */
	private CostomSpinner robotModelSpinner() {
		CostomSpinner spinner=new CostomSpinner(context,MATCH_PARENT, MATCH_PARENT, WH.getW(3), MATCH_PARENT);
		spinner.setId(getRandomId());
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(MATCH_PARENT, this.WH.getH(4));
		params.addRule(RelativeLayout.ALIGN_BOTTOM,robotModelText.getId());
		params.addRule(RelativeLayout.RIGHT_OF, robotModelText.getId());
		params.addRule(RelativeLayout.LEFT_OF, serialNoText.getId());
		params.setMargins(this.WH.getW(2), this.WH.getH(0.5), this.WH.getW(2), 0);
		spinner.spinner.setPadding(0, 0, WH.getW(3), 0);
		spinner.spinner.setGravity(Gravity.CENTER);
		spinner.imageView.setBackgroundResource(R.drawable.cartesian_down_unclick);
		spinner.setLayoutParams(params);
		spinner.setBackgroundColor(getResources().getColor(R.color.robotGray));
		MyAdapter robotModel=new MyAdapter(){

			@Override
			public View getViewAbs(int position, View contentView, ViewGroup parent) {
				// Like the country adapter, this builds a fresh item per call from
				// ProductAdisoryRobotModuleArray, with a row height of WH.getH(4).
				CurrentRobotItemView view=new CurrentRobotItemView(context, context.getResources().getStringArray(R.array.ProductAdisoryRobotModuleArray)[position]);
				android.widget.AbsListView.LayoutParams param=new android.widget.AbsListView.LayoutParams(MATCH_PARENT,WH.getH(4));
				view.setLayoutParams(param);
				return view;
			}

			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.ProductAdisoryRobotModuleArray).length;
			}

		};
		spinner.spinner.setAdapter(robotModel);
		// The stored index from share.getLocation() belongs to the location array, so the first
		// robot model is preselected here.
		spinner.spinner.setSelection(0);
		return spinner;
	}
	/**
	 * Unlike robotModelSpinner, this has no LEFT_OF rule. It runs from subjectText to
	 * producetLayout's right edge minus WH.getW(2), across the full row.
	 */
	private CostomSpinner subjectSpinner() {
		CostomSpinner spinner=new CostomSpinner(context,MATCH_PARENT, MATCH_PARENT, WH.getW(3), MATCH_PARENT);
		spinner.setId(getRandomId());
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(MATCH_PARENT, this.WH.getH(4));
		params.addRule(RelativeLayout.ALIGN_BOTTOM,subjectText.getId());
		params.addRule(RelativeLayout.RIGHT_OF, subjectText.getId());
		params.setMargins(this.WH.getW(2), this.WH.getH(0.5), this.WH.getW(2), 0);
		spinner.spinner.setPadding(0, 0, WH.getW(3), 0);
		spinner.spinner.setGravity(Gravity.CENTER);
		spinner.imageView.setBackgroundResource(R.drawable.cartesian_down_unclick);
		spinner.setLayoutParams(params);
		spinner.setBackgroundColor(getResources().getColor(R.color.robotGray));
		MyAdapter subjectAdapter=new MyAdapter(){

			@Override
			public View getViewAbs(int position, View contentView, ViewGroup parent) {
				// Reads ProductAdisorySubjectArray on every call and builds a new row view each
				// time.
				CurrentRobotItemView view=new CurrentRobotItemView(context, context.getResources().getStringArray(R.array.ProductAdisorySubjectArray)[position]);
				android.widget.AbsListView.LayoutParams param=new android.widget.AbsListView.LayoutParams(MATCH_PARENT,WH.getH(4));
				view.setLayoutParams(param);
				return view;
			}

			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.ProductAdisorySubjectArray).length;
			}

		};
		spinner.spinner.setAdapter(subjectAdapter);
		// The first subject is preselected, since the location index does not apply to this array.
		spinner.spinner.setSelection(0);
		return spinner;
	}
	public EditText nameEdit;
	/**
	 * Like subjectSpinner, it spans from its label to the right edge, because no right-column
	 * label sits on the email row to stop it.
	 */
	private EditText produceEmailEdit() {
		EditText edit=new EditText(context);
		edit.setAlpha(1.0f);
		edit.setBackgroundResource(R.drawable.draw_border);
		edit.setTextSize(SP, WH.getTextSize(tileSize));
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,this.WH.getH(4));
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, produceEmailText.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, produceEmailText.getId());
		layoutParams.setMargins(this.WH.getW(2), 0, this.WH.getW(2), 0);
		edit.setId(getRandomId());
		edit.setLayoutParams(layoutParams);
		return edit;
	}

	/**
	 * A right-column field. It sits RIGHT_OF its label with MATCH_PARENT width, so it ends
	 * WH.getW(2) from the right edge; ALIGN_BOTTOM lines its bottom up with the label's.
	 */
	private EditText serialNoEdit() {
		EditText edit=new EditText(context);
		edit.setAlpha(1.0f);
		edit.setBackgroundResource(R.drawable.draw_border);
		edit.setTextSize(SP, WH.getTextSize(tileSize));
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,this.WH.getH(4));
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, serialNoText.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, serialNoText.getId());
		layoutParams.setMargins(this.WH.getW(2), 0,this.WH.getW(2), 0);
		edit.setId(getRandomId());
		edit.setLayoutParams(layoutParams);
		return edit;
	}

	/**
	 * Same right-column pattern as serialNoEdit, anchored to controllerSerialNoText at the top of
	 * that column.
	 */
	private EditText controllerSerialNoEdit() {
		EditText edit=new EditText(context);
		edit.setAlpha(1.0f);
		edit.setBackgroundResource(R.drawable.draw_border);
		edit.setTextSize(SP, WH.getTextSize(tileSize));
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,this.WH.getH(4));
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, controllerSerialNoText.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, controllerSerialNoText.getId());
		layoutParams.setMargins(this.WH.getW(2), 0,this.WH.getW(2), 0);
	    edit.setId(getRandomId());
		edit.setLayoutParams(layoutParams);
		return edit;
	}

	/**
	 * Same right-column pattern, anchored to telePhoneText between the controller serial row and
	 * the serial row.
	 */
	private EditText telePhoneEdit() {
		EditText edit=new EditText(context);
		edit.setAlpha(1.0f);
		edit.setBackgroundResource(R.drawable.draw_border);
		edit.setTextSize(SP, WH.getTextSize(tileSize));
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,this.WH.getH(4));
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, telePhoneText.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, telePhoneText.getId());
		layoutParams.setMargins(this.WH.getW(2), 0,this.WH.getW(2), 0);
	    edit.setId(getRandomId());
		edit.setLayoutParams(layoutParams);
		return edit;
	}

	/**
	 * Differs from nameEdit in two ways: it uses WRAP_CONTENT width and the smaller valueSize
	 * text. Its LEFT_OF telePhoneText rule still keeps it out of the right column.
	 */
	private EditText companyEdit() {
		EditText edit=new EditText(context);
		edit.setAlpha(1.0f);
		edit.setBackgroundResource(R.drawable.draw_border);
		edit.setTextSize(SP, WH.getTextSize(valueSize));
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,this.WH.getH(4));
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, companyText.getId());
		layoutParams.addRule(RelativeLayout.LEFT_OF, telePhoneText.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, companyText.getId());
		layoutParams.setMargins(this.WH.getW(2), 0,this.WH.getW(2), 0);
		edit.setId(getRandomId());
		edit.setLayoutParams(layoutParams);
		return edit;
	}

	/**
	 * A left-column field held between nameText and telePhoneText. telePhoneText shares the right
	 * column's left edge, so this field stops before controllerSerialNoEdit.
	 */
	private EditText nameEdit() {
		EditText edit=new EditText(context);
		edit.setAlpha(1.0f);
		edit.setBackgroundResource(R.drawable.draw_border);
		edit.setTextSize(SP, WH.getTextSize(tileSize));
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,this.WH.getH(4));
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, nameText.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, nameText.getId());
		layoutParams.addRule(RelativeLayout.LEFT_OF, telePhoneText.getId());
		layoutParams.setMargins(this.WH.getW(2), 0,this.WH.getW(2), 0);
		edit.setId(getRandomId());
		edit.setLayoutParams(layoutParams);
		return edit;
	}

	/**
	 * Continues the left-column chain nameText, companyText, robotModelText, produceEmailText,
	 * subjectText. Each label is BELOW the previous one and aligned left to it, so moving nameText
	 * moves the whole column. This link uses a gap of WH.getH(2.5) instead of WH.getH(2).
	 */
	private TextView produceEmailText() {
		TextView text=new TextView(context);
		text.setText(R.string.ProductEmail);
		text.setTextSize(SP, WH.getTextSize(valueSize));
		text.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, robotModelText.getId());
		layoutParams.addRule(RelativeLayout.BELOW, robotModelText.getId());
		layoutParams.setMargins(0, this.WH.getH(2.5), 0, 0);
		text.setLayoutParams(layoutParams);
		return text;
	}
	/**
	 * Last label of the left column. It anchors subjectSpinner, collectFileBtn and both lower
	 * boxes, so changing its position moves the whole lower part of producetLayout.
	 */
	private TextView subjectText() {
		TextView text=new TextView(context);
		text.setText(R.string.ProductSubject);
		text.setTextSize(SP, WH.getTextSize(valueSize));
		text.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, produceEmailText.getId());
		layoutParams.addRule(RelativeLayout.BELOW, produceEmailText.getId());
		layoutParams.setMargins(0, this.WH.getH(2), 0, 0);
		text.setLayoutParams(layoutParams);
		return text;
	}

	/**
	 * Third label of the right column, aligned left with controllerSerialNoText and BELOW
	 * telePhoneText. robotModelSpinner's LEFT_OF rule also stops at it.
	 */
	private TextView serialNoText() {
		TextView text=new TextView(context);
		text.setText(R.string.ProductSerialNo);
		text.setTextSize(SP, WH.getTextSize(valueSize));
		text.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, controllerSerialNoText.getId());
		layoutParams.addRule(RelativeLayout.BELOW, telePhoneText.getId());
		layoutParams.setMargins(0,this.WH.getH(2), 0, 0);
		text.setId(getRandomId());
		text.setLayoutParams(layoutParams);
		return text;
	}

	/**
	 * Top of the right column. It takes its top from nameText and its left from the invisible
	 * countryText, so it shows in the spot countryText holds. countryText's left margin
	 * WH.getW(30) therefore sets where the right column begins.
	 */
	private TextView controllerSerialNoText() {
		TextView text=new TextView(context);
		text.setText(R.string.ProductControllerSerialNo);
		text.setTextSize(SP, WH.getTextSize(valueSize));
		text.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, nameText.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, countryText.getId());
		text.setLayoutParams(layoutParams);
		return text;
	}

	/**
	 * Third in the left column: aligned left with nameText and placed BELOW companyText with a gap
	 * of WH.getH(2).
	 */
	private TextView robotModelText() {
		TextView text=new TextView(context);
		text.setText(R.string.ProductRobotModel);
		text.setTextSize(SP, WH.getTextSize(valueSize));
		text.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, nameText.getId());
		layoutParams.addRule(RelativeLayout.BELOW, companyText.getId());
		layoutParams.setMargins(0, this.WH.getH(2), 0, 0);
		text.setLayoutParams(layoutParams);
		return text;
	}

	/**
	 * Second label of the right column, BELOW controllerSerialNoText and aligned to its left edge.
	 * nameEdit and companyEdit use it as their right limit.
	 */
	private TextView telePhoneText() {
		TextView text=new TextView(context);
	    text.setText(R.string.ProductTelePhone);
	    text.setTextSize(SP, WH.getTextSize(valueSize));
	    text.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, controllerSerialNoText.getId());
		layoutParams.addRule(RelativeLayout.BELOW, controllerSerialNoText.getId());
		layoutParams.setMargins(0, this.WH.getH(2), 0, 0);
		text.setLayoutParams(layoutParams);
		return text;
	}

	/**
	 * Second in the left column, directly BELOW nameText and sharing its left edge.
	 */
	private TextView companyText() {
		TextView text=new TextView(context);
		text.setText(R.string.ProductCompany);
		text.setTextSize(SP, WH.getTextSize(valueSize));
		text.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, nameText.getId());
		layoutParams.addRule(RelativeLayout.BELOW, nameText.getId());
		layoutParams.setMargins(0, this.WH.getH(2), 0, 0);
		text.setLayoutParams(layoutParams);
		return text;

	}

	/**
	 * Hidden with INVISIBLE rather than GONE, so it is still measured and placed and can serve as
	 * the left anchor of controllerSerialNoText. Its placement is only a top aligned with nameText
	 * plus a left margin of WH.getW(30).
	 */
	private TextView countryText() {
		TextView text=new TextView(context);
		text.setText(R.string.ProductCountry);
		text.setTextSize(SP, WH.getTextSize(valueSize));
		text.setId(getRandomId());
		text.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, nameText.getId());
		layoutParams.setMargins(this.WH.getW(30), 0,0, 0);
		text.setLayoutParams(layoutParams);
		return text;
	}

	/**
	 * Root of the left column. It has no rules, only margins of WH.getW(2) and WH.getH(5) from
	 * producetLayout's top-left, which leave produceTitleText room above it.
	 */
	private TextView nameText() {
		TextView text=new TextView(context);
		text.setText(R.string.ProductName);
		text.setTextSize(SP, WH.getTextSize(valueSize));
		text.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.setMargins(this.WH.getW(2), this.WH.getH(5), 0, 0);
		text.setLayoutParams(layoutParams);
		return text;
	}

	/**
	 * Uses a fixed width of WH.getW(14.7) instead of MATCH_PARENT and is placed RIGHT_OF
	 * locationText. With ALIGN_TOP on locationIcon plus the same top margin WH.getH(1) as
	 * locationText, it starts on that label's line.
	 */
	private CostomSpinner locationSpinner() {
		CostomSpinner spinner=new CostomSpinner(context,MATCH_PARENT, MATCH_PARENT, WH.getW(3), MATCH_PARENT);
		spinner.setId(getRandomId());
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(this.WH.getW(14.7), this.WH.getH(4));
		params.addRule(RelativeLayout.ALIGN_TOP,locationIcon.getId());
		params.addRule(RelativeLayout.RIGHT_OF, locationText.getId());
		params.setMargins(this.WH.getW(1), this.WH.getH(1), 0, 0);
		spinner.spinner.setPadding(0, 0, WH.getW(3), 0);
		spinner.spinner.setGravity(Gravity.CENTER);
		spinner.imageView.setBackgroundResource(R.drawable.cartesian_down_unclick);
		spinner.setLayoutParams(params);
		spinner.setBackgroundColor(getResources().getColor(R.color.robotGray));
		MyAdapter locationAdapter=new MyAdapter(){

			@Override
			public View getViewAbs(int position, View contentView, ViewGroup parent) {
				// Builds a new row view per call from InfoLocationArray, with a height of
				// WH.getH(4).
				CurrentRobotItemView view=new CurrentRobotItemView(context, context.getResources().getStringArray(R.array.InfoLocationArray)[position]);
				android.widget.AbsListView.LayoutParams param=new android.widget.AbsListView.LayoutParams(MATCH_PARENT,WH.getH(4));
				view.setLayoutParams(param);
				return view;
			}

			@Override
			public int getCountAbs() {
				return context.getResources().getStringArray(R.array.InfoLocationArray).length;
			}

		};
		spinner.spinner.setAdapter(locationAdapter);
		// share.getLocation() is read only once, here, so a stored index changed later shows up
		// only when the layout is built again.
		spinner.spinner.setSelection(share.getLocation());
		return spinner;
	}
	/**
	 * ALIGN_TOP adds the top margin WH.getH(1.5) to emailIcon's top, which puts this text a little
	 * lower than locationText with its WH.getH(1).
	 */
	private TextView infoEmailText() {
		TextView text=new TextView(context);
		text.setText(R.string.InforEmail);
		text.setTextSize(SP, WH.getTextSize(tileSize));
		text.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.addRule(RelativeLayout.RIGHT_OF, emailIcon.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, emailIcon.getId());
		layoutParams.setMargins(this.WH.getW(1), this.WH.getH(1.5), 0, 0);
		text.setLayoutParams(layoutParams);
		return text;
	}

	/**
	 * Sits beside locationIcon, top-aligned with it plus WH.getH(1), and anchors locationSpinner
	 * on its right.
	 */
	private TextView locationText() {
		TextView text=new TextView(context);
		text.setText(R.string.Location);
    	text.setId(getRandomId());
		text.setTextSize(SP, WH.getTextSize(valueSize));
		android.widget.RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT );
		layoutParams.addRule(RelativeLayout.RIGHT_OF, locationIcon.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, locationIcon.getId());
		layoutParams.setMargins(this.WH.getW(1), this.WH.getH(1), 0, 0);
		text.setLayoutParams(layoutParams);
		return text;
	}

	public ImageView locationIcon;
	public ImageView emailIcon;
	/**
	 * The left margin WH.getW(30) is the number countryText uses, and both panels share the left
	 * margin WH.getW(1.5). The email row therefore starts in line with the right column of the
	 * form below.
	 */
	private ImageView emailIcon() {
		ImageView icon=new ImageView(context);
		icon.setImageResource(R.drawable.service_email);
		icon.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.WH.getH(5), this.WH.getH(6));
		layoutParams.setMargins(this.WH.getW(30), this.WH.getH(3), 0, 0);
		icon.setLayoutParams(layoutParams);
		return icon;
	}

	/**
	 * Both icon dimensions come from WH.getH: WH.getH(5) wide and WH.getH(6) tall. This icon
	 * anchors locationText and locationSpinner.
	 */
	private ImageView locationIcon() {
		ImageView icon=new ImageView(context);
		icon.setImageResource(R.drawable.service_location);
		icon.setId(getRandomId());
		android.widget.RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.WH.getH(5), this.WH.getH(6));
		layoutParams.setMargins(this.WH.getW(2), this.WH.getH(3), 0, 0);
		icon.setLayoutParams(layoutParams);
		return icon;
	}



	/**
	 * Title of the form panel, at its top-left WH.getW(2) in, painted over the upper edge area of
	 * produceBorder.
	 */
	private TextView produceTitleText() {
		TextView text=new TextView(this.context);
		text.setText(R.string.ProductAdisory);
		text.setBackgroundColor(Color.rgb(239, 238, 240));;
		text.setTextSize(SP, WH.getTextSize(tileSize));
		text.setId(getRandomId());
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.setMargins(this.WH.getW(2),0,0,0);
		text.setLayoutParams(params);
		return text;
	}
	/**
	 * Title of the info panel, placed like produceTitleText but inside infoLayout.
	 */
	private TextView infoTitleText() {
		TextView text=new TextView(this.context);
		text.setText(R.string.InfoOfCustomerSerice);
		text.setBackgroundColor(Color.rgb(239, 238, 240));;
		text.setTextSize(SP, WH.getTextSize(tileSize));
		text.setId(getRandomId());
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		params.setMargins(this.WH.getW(2),0,0,0);
		text.setLayoutParams(params);
		return text;
	}

	/**
	 * Full-size background for infoLayout. The top margin WH.getH(1.5) starts it below the title's
	 * top.
	 */
	private RelativeLayout  infoBorder() {
		RelativeLayout border=new RelativeLayout(this.context);
		border.setBackgroundResource(R.drawable.draw_coner_bg);
		border.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
		layoutParams.setMargins(0, this.WH.getH(1.5), 0, 0);
		border.setLayoutParams(layoutParams);
		return border;
	}

	/**
	 * Same as infoBorder, for producetLayout.
	 */
	private RelativeLayout produceBorder() {
		RelativeLayout border=new RelativeLayout(this.context);
		border.setBackgroundResource(R.drawable.draw_coner_bg);
		border.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
		layoutParams.setMargins(0,this.WH.getH(1.5), 0, 0);
		border.setLayoutParams(layoutParams);
		return border;
	}

	/**
	 * Outer box for the form, WH.getW(57) by WH.getH(68), with the same width and left margin as
	 * infoLayout. Its top margin WH.getH(14), against infoLayout's WH.getH(2.5) and height
	 * WH.getH(10), is what places the form under the info panel.
	 */
	private RelativeLayout producetLayout() {
		RelativeLayout layout=new RelativeLayout(this.context);
		layout.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.WH.getW(57),this.WH.getH(68));
		layoutParams.setMargins(this.WH.getW(1.5),this.WH.getH(14), 0, 0);
		layout.setLayoutParams(layoutParams);
		return layout;
	}

	/**
	 * Outer box for the location and email rows, WH.getH(10) tall. Its children position
	 * themselves by their own margins and rules.
	 */
	private RelativeLayout infoLayout() {
		RelativeLayout layout=new RelativeLayout(this.context);
		layout.setId(getRandomId());
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.WH.getW(57),this.WH.getH(10));
		layoutParams.setMargins(this.WH.getW(1.5),this.WH.getH(2.5), 0, 0);
		layout.setLayoutParams(layoutParams);
		return layout;
	}

	/**
	 * Overrides the parent hook with no work. All views are built in the constructor after
	 * super(context) returns.
	 */
	@Override
	protected void init() {

	}

}
