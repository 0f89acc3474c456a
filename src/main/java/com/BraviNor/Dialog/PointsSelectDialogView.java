/*
 * Shows a dimmed full-window overlay holding a black panel where the user picks a point name from
 * one of two lists supplied by MainActivity. A spinner chooses the list: position 0 loads
 * getGrobalArray and position 1 loads getLocalArray. A text field filters the current list by
 * substring of each PointData's Name. Every load or filter goes through setData, which installs a
 * new adapter and stores the same list in the arrayList field. Tapping a row hands that row's Name
 * to the registered PointsSelectDialogListener, while show and dismiss add and remove the overlay
 * on the activity's decor view and track it in isShow.
 */
package com.BraviNor.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.DialogRelativeLayout;
import com.BraviNor.Module.PointData;
import com.BraviNor.View.CurrentRobotItemView;

import java.util.ArrayList;

/**
 * The context must be a MainActivity whose application context is an AppVarState, because both are
 * cast without checks.
 */
public class PointsSelectDialogView extends DialogRelativeLayout implements OnClickListener{
	private RelativeLayout childRL;
	private LinearLayout TopLL;
	private EditText SelectNumber;
	private TextView SelectText;
	private Spinner spinner;
	private ListView DataList;
	private Typeface typeface;
	
	/**
	 * Holds the list behind the rows now shown, so a ListView position indexes straight into it.
	 */
	private ArrayList<PointData> arrayList;
	/**
	 * Set by show and cleared by dismiss; it only mirrors those calls and does not check whether
	 * the view is really attached.
	 */
	private boolean isShow = false;
	private PointsSelectDialogListener dialogListener;
	
	public PointsSelectDialogView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// The order of these calls matters. The typeface must exist before the text views read it,
		// and childRL and TopLL must exist before views are added into them. setDataList runs last
		// because its first setData needs DataList.
		arrayList = new ArrayList<PointData>();
		setType();
		setParents();
		setChildParents();
		setTop();
		setSpinner();
		setSelectText();
		setSelectNumber();
		setDataList();	
	}
	
	private void setType(){
		AppVarState vs = (AppVarState)context.getApplicationContext();
		this.typeface = vs.getTypeface();
	}
	
	private void setParents() {		
		setId(this.getRandomId());
		setOnClickListener(this);
		// The backing is a semi-transparent black fill (alpha 0x9F) with 1-pixel black edges on
		// all four sides.
		setBackground(getBorder(false,0x9F000000,1,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));		
	}
	
	private void setChildParents() {		
		this.childRL = new RelativeLayout(context);
		this.childRL.setId(this.getRandomId());
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(this.WH.getW(50.0),this.WH.getH(50.0));
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.childRL.setLayoutParams(param);
		this.childRL.setBackgroundColor(Color.BLACK);
		this.addView(this.childRL);		
	}

	private void setTop(){
		this.TopLL = new LinearLayout(context);
		this.TopLL.setId(this.getRandomId());
		// TopLL has no vertical rule, so it sits at the top of childRL; DataList is placed below
		// it by id.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(this.MATCH_PARENT, this.WH.getH(8.0));
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.TopLL.setLayoutParams(param);
		this.TopLL.setOrientation(LinearLayout.HORIZONTAL);
		this.TopLL.setBackground(getBorder(true,R.drawable.cmd_dialog_bar,1,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
		this.childRL.addView(this.TopLL);
	}
	private void setSpinner(){
		this.spinner = new Spinner(context);
		this.spinner.setId(this.getRandomId());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.WH.getW(20.0), this.WH.getH(5.0));
		param.gravity = Gravity.CENTER_VERTICAL;
		param.leftMargin = this.WH.getW(2.0);
		this.spinner.setLayoutParams(param);
		this.spinner.setPadding(this.WH.getW(0.5), this.WH.getW(0.5), this.WH.getW(3.8), this.WH.getW(0.5));
		
		spinner.setBackground(getBorder(true, R.drawable.spinner_background, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
		this.TopLL.addView(spinner);
		// Each spinner row is a fresh CurrentRobotItemView labelled with the PointsSelectTag
		// string at that position. The count is that array's length, so the array's order decides
		// which list each position loads.
		spinner.setAdapter(new MyAdapter() {
			public View getViewAbs(int position, View convertView, ViewGroup parent) {
				CurrentRobotItemView view = new CurrentRobotItemView(PointsSelectDialogView.this.context, PointsSelectDialogView.this.context.getResources().getStringArray(R.array.PointsSelectTag)[position]);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(MATCH_PARENT,PointsSelectDialogView.this.WH.getH(5.0));
				view.getTextView().setTextColor(Color.WHITE);
				view.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, PointsSelectDialogView.this.WH.getTextSize(28));
				view.setBackgroundColor(0x9F000000);
				view.setLayoutParams(param);
				return view;
			}
			@Override
			public int getCountAbs() {
				return PointsSelectDialogView.this.context.getResources().getStringArray(R.array.PointsSelectTag).length;
			}
		});
		this.spinner.setSelection(0);
		this.spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only positions 0 and 1 load data, so any further PointsSelectTag entry leaves
				// the current list in place. The search field is cleared first so old search text
				// is not left over the unfiltered list.
				switch(position){
				case 0: //전역
					SelectNumber.setText("");
					setData(((MainActivity)context).getGrobalArray());
					break;
				case 1: //지역
					SelectNumber.setText("");
					setData(((MainActivity)context).getLocalArray());
					break;
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	private void setSelectText(){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		param.gravity =  Gravity.CENTER_VERTICAL;
		param.leftMargin = this.WH.getW(2.0);
		this.SelectText = new TextView(context);
		this.SelectText.setId(this.getRandomId());
		this.SelectText.setLayoutParams(param);
		this.SelectText.setGravity(Gravity.CENTER);
		this.SelectText.setTypeface(typeface);
		this.SelectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.WH.getTextSize(20));
		this.SelectText.setTextColor(Color.WHITE);
		this.SelectText.setText(R.string.SelectIndex);
		this.TopLL.addView(this.SelectText);
	}
	private void setSelectNumber(){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.WH.getW(15.0), this.WH.getH(5.0));
		param.gravity = Gravity.CENTER_VERTICAL;
		this.SelectNumber = new EditText(context);
		this.SelectNumber.setId(this.getRandomId());
		this.SelectNumber.setLayoutParams(param);
		this.SelectNumber.setSingleLine(true);
		this.SelectNumber.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.SelectNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.WH.getTextSize(20));
		this.SelectNumber.setPadding(this.WH.getW(4.0), 0, this.WH.getW(1.0), 0);
		this.SelectNumber.setTypeface(typeface);
		this.SelectNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);

		this.SelectNumber.setBackground(getBorder(true, R.drawable.pointssearchbar, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
		this.SelectNumber.setTextColor(Color.WHITE);
		// Search text is capped at 15 characters.
		this.SelectNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		this.SelectNumber.setInputType(InputType.TYPE_CLASS_TEXT);
		this.SelectNumber.requestFocus();
		this.TopLL.addView(this.SelectNumber);
		this.SelectNumber.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			// Every edit refilters the full list of the selected spinner position, not the already
			// filtered one, so deleting characters widens the result again. An empty string
			// matches every name because indexOf("") is 0.
			public void afterTextChanged(Editable s) {
				try{
					int selected = spinner.getSelectedItemPosition();
					switch(selected){
					case 0://전역
						select(s.toString(), ((MainActivity)context).getGrobalArray());
						break;
					case 1: //지역
						select(s.toString(), ((MainActivity)context).getLocalArray());
						break;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});		
	}
	private void setDataList(){
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
		param.addRule(RelativeLayout.BELOW,this.TopLL.getId());
		this.DataList = new ListView(context);
		this.DataList.setId(this.getRandomId());
		this.DataList.setLayoutParams(param);
		this.DataList.setBackgroundColor(Color.WHITE);
		this.DataList.setFastScrollEnabled(true);
		this.DataList.setOnItemClickListener(new OnItemClickListener() {
			// position indexes arrayList, which setData keeps in step with the adapter. So a
			// filtered row yields its own Name, not the one at that position in the full list.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(dialogListener!=null){
					String name = arrayList.get(position).Name;
					dialogListener.onClick(name);
				}
			}
		});
		this.childRL.addView(this.DataList);
		// The global list is shown first, matching the spinner's initial selection of 0.
		setData(((MainActivity)this.context).getGrobalArray());
	}
	public void setData(ArrayList<PointData> arrayList){
		this.arrayList = arrayList;
		this.DataList.setAdapter(new BaseAdapter() {
			
			// A row is built only when convertView is null; otherwise its two text views are
			// rewritten. Either way the tag is reset to the point's Number.
			public View getView(int position, View convertView, ViewGroup parent) {
				PointData data = arrayList.get(position);
				LinearLayout row = null;
				if(convertView == null){
					row = addDataLine(data);
				}else{
					row = (LinearLayout)convertView;
					setDataLine(row,data.getStrValue());
				}
				row.setTag(data.Number);
				return row;
			}
			
			public long getItemId(int position) {
				return position;
			}
			
			// Returns the position itself, not the PointData, so callers must index arrayList to
			// reach the data.
			public Object getItem(int position) {
				return position;
			}
			
			public int getCount() {
				return arrayList.size();
			}
		});
	}
	public LinearLayout addDataLine(PointData data){
		// -1 is MATCH_PARENT, so each row spans the list's width.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(-1,this.WH.getH(6.0));
		LinearLayout row = new LinearLayout(context);
		row.setId(this.getRandomId());
		row.setLayoutParams(param);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setWeightSum(19);
		// addEachItem must run before setDataLine, which expects the two text views at child
		// indexes 0 and 1.
		addEachItem(row);
		setDataLine(row,data.getStrValue());
		return row;
	}
	public void setDataLine(LinearLayout row,ArrayList<String> strValue){
		
		// Copies strValue entries 1 and 2 into child views 0 and 1, so entry 0 is never shown and
		// strValue needs at least three entries. For example, ["a","b","c"] shows "b" and "c".
		for(int i = 1; i<3;i++){
			TextView val = (TextView)row.getChildAt(i-1);

			val.setText(strValue.get(i));
			val.setTextColor(Color.BLACK);
		}
	}
	private void addEachItem(LinearLayout row){
		int Wnum = this.WH.getW(5.0);
		int Wstr = this.WH.getW(-1.0);
		// The first column has a fixed width and centres its text; the second is left-aligned.
		this.addContentText(row, Wnum, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		this.addContentText(row, Wstr, Gravity.CENTER_VERTICAL | Gravity.LEFT);		
	}
	private void addContentText(LinearLayout row,int width,int gravity){
		// A height of -1 is MATCH_PARENT, so the text fills the row's height.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,-1);
		TextView contentText = new TextView(context);
		contentText.setId(this.getRandomId());
		contentText.setLayoutParams(param);
		contentText.setSingleLine(true);
		contentText.setGravity(gravity);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.WH.getTextSize(18));
		// setDataLine overwrites this white with black for every shown row.
		contentText.setTextColor(Color.rgb(255, 255, 255));
		contentText.setPadding((int)this.WH.getW(0.5), 0, (int)this.WH.getW(0.5), 0);
		contentText.setTypeface(this.typeface);	
		
		contentText.setBackgroundResource(R.drawable.textview_border);
		row.addView(contentText);
	}
	/**
	 * The match on Name is a case-sensitive substring test, so "A1" keeps "PA10" but not "pa10".
	 * Results go into a new list, so MainActivity's list is left unchanged. If the loop throws,
	 * for example on a null Name, the error is printed before setData runs, so the shown list
	 * stays as it was.
	 */
	public void select(String search, ArrayList<PointData> arrayList) {
		ArrayList<PointData> newarr = new ArrayList<PointData>();
		try {
			for (int i = 0; i < arrayList.size(); i++) {
				if (arrayList.get(i).Name.indexOf(search) != -1) {
					newarr.add(arrayList.get(i));
				}
			}
			setData(newarr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPointsSelectDialogListener(PointsSelectDialogListener listener){
		this.dialogListener = listener;
	}
	public boolean isShowing(){
		return this.isShow;
	}
	public void show(){		
		// Adding the overlay to the decor view's root puts it above the activity's content. show
		// must not be called while the overlay is attached, since addView throws when a view
		// already has a parent.
		ViewGroup rootView = (ViewGroup)((Activity)context).getWindow().getDecorView().getRootView();
		rootView.addView(this);		
		this.isShow = true;		
	}
	
	// Builds a drawable from a resource image or a solid color, then paints the non-zero edge colors over it.
	public BitmapDrawable getBorder(boolean isResource,int source,float size,int lc,int tc,int rc,int bc){
		
		Paint paint=new Paint();
		paint.setStrokeWidth(size);
		Bitmap bp = null;
		Canvas canvas = null;
		// The decoded bitmap is copied into a mutable ARGB_8888 one, because a Canvas can only
		// draw onto a mutable bitmap.
		if(isResource == true){
			Bitmap tempbp =  BitmapFactory.decodeResource(this.context.getResources(), source);
			bp = tempbp.copy(Config.ARGB_8888, true);
			canvas = new Canvas(bp);		
		}else{
			// Without a resource, source is treated as a colour and fills a fresh bitmap sized
			// through WH.
			bp = Bitmap.createBitmap(WH.getW(20), WH.getH(20), Config.ARGB_8888);
			canvas = new Canvas(bp);		
			paint.setColor(source);
			canvas.drawRect(0, 0, bp.getWidth(), bp.getHeight(), paint);
		}
		// Edges are drawn in the order top, left, bottom, right, so at each corner the later
		// edge's colour covers the earlier one. A colour of 0 skips that edge, and each edge is a
		// filled band size pixels thick.
		for(int i=0;i < 4;i++){
			switch(i){
			case 1: //left
				if(lc != 0){
					paint.setColor(lc);
					canvas.drawRect(0,0,size,bp.getHeight(), paint);	
				}
				break;
			case 0: //top
				if(tc != 0){
					paint.setColor(tc);
					canvas.drawRect(0,0,bp.getWidth(),size, paint);	
				}
				break;
			case 3: //right
				if(rc != 0){
					paint.setColor(rc);
					canvas.drawRect(bp.getWidth()-size,0,bp.getWidth(),bp.getHeight(), paint);
				}
				break;
			case 2: //bottom
				if(bc != 0){
					paint.setColor(bc);
					canvas.drawRect(0,bp.getHeight()-size,bp.getWidth(),bp.getHeight(), paint);	
				}
				break;
			}
		}
		BitmapDrawable draw = new BitmapDrawable(context.getResources(), bp);
		return draw;
	}

	public void dismiss(){
		ViewGroup rootView = (ViewGroup)((Activity)context).getWindow().getDecorView().getRootView();
		rootView.removeView(this);
		this.isShow = false;
	}
	/**
	 * Receives taps on the overlay, since setParents registers this as its click listener, and
	 * closes the dialog.
	 */
	public void onClick(View arg0) {
		dismiss();
	}
	/**
	 * Implemented by callers to receive the tapped row's Name; a row tap does not dismiss the
	 * dialog by itself.
	 */
	public interface PointsSelectDialogListener{
		public void onClick(String tagname);
	}
}
