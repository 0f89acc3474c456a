/*
 * Shows a list of RLData lines in a full-size ListView, where each row pairs a number cell with a
 * content cell. A row's tag holds its line Number, and SelectedIndex stores the selected Number,
 * not a list position. Touching a row selects and highlights it. A long press opens a dialog to
 * insert or delete a line, and a double tap toggles a "--" prefix on the content. Each edit
 * changes DataArray in place, renumbers the following lines so their Numbers stay consecutive, and
 * calls notifyDataSetChanged to redraw.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Dialog.RLDataDialogView;
import com.BraviNor.Module.RLData;
import com.BraviNor.Module.WH;

import java.util.ArrayList;
import java.util.LinkedList;

public  class RLDataView extends RelativeLayout {

	private final  WH Ruler;
	private final  Context Ctx;
	
	public ListView
		DataList = null;
	
	private LinearLayout
		CurrentLine = null;
	
	/**
	 * Starts at 1 because line Numbers are 1-based: addLine and deleteLine use Number-1 as the
	 * list index.
	 */
	public  int
		SelectedIndex;
	
	public ArrayList<RLData>
		DataArray;
	
	private  RLDataDialogView
		dialogView;
	
	/**
	 * On ACTION_DOWN, the touched cell's parent row supplies its tag as the new SelectedIndex. The
	 * previous CurrentLine is checked again first so that its highlight is cleared, then the new
	 * row is highlighted. On the first touch CurrentLine is null, and checkIsSelect catches the
	 * resulting exception. Returning false lets the click and long-click listeners still run.
	 */
	private  OnTouchListener clickEvent = new OnTouchListener() { 
		@Override public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				try{
					LinearLayout layout = (LinearLayout)v.getParent();
					SelectedIndex = (int)layout.getTag();
								checkIsSelect(CurrentLine);
					checkIsSelect(layout);
				}catch(Exception e){}
			}
			return false;
		}
	};
	
	private  OnLongClickListener longClickEvent = new OnLongClickListener()//DataList longclick event!
	{
		// SelectedIndex was already set by the ACTION_DOWN touch, so Insert adds a line directly
		// below the selected one and Delete removes the selected line.
		@Override public boolean onLongClick(View v) {
			dialogView   = new RLDataDialogView(Ctx);
			dialogView.getInsertButton().setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					addLine(SelectedIndex+1);
					dialogView.dismiss();
				}
			});
			dialogView.getDeleteButton().setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					deleteLine(SelectedIndex);
					dialogView.dismiss();
				}
			});
			dialogView.show();
			return false;
		}
	};
	
	private  OnClickListener annotateClickEvent = new View.OnClickListener() 
	{
		private long lastPressTime;
		private static final long DOUBLE_PRESS_INTERVAL = 250L;
		
		@Override public void onClick(View v) {
			long pressTime = System.currentTimeMillis();
			// A click counts as a double press only if it comes within 250 ms of the previous
			// click. lastPressTime is updated on every click.
			if(pressTime-lastPressTime<=DOUBLE_PRESS_INTERVAL){
				String Value=((TextView)((LinearLayout)v.getParent()).getChildAt(1)).getText().toString();
				RLData data = new RLData();
				data.Number = SelectedIndex;
				
				// Content that is empty or at most two characters long is left unchanged.
				if(Value.equals("") || Value.length()<=2)
					{}
				else{
					boolean isLeftData = false;
					int     LeftIndex = 0;
					// Finds the first non-space character, so the marker is toggled after any
					// indentation.
					for(int i=0;i<Value.length();i++)
						if(Value.subSequence(i, i+1).equals(" "))
							{}
						else{
							isLeftData  = true;
							LeftIndex = i;
							break;
						}
					// For example, "  print" has LeftIndex 2 and becomes "  --print", while "
					// --print" turns back into "  print". Content made only of spaces gets "--"
					// added at the very front.
					if(isLeftData)
						if(Value.startsWith("--", LeftIndex))
							data.cMD = ((String)Value.subSequence(0, LeftIndex)) + ((String)Value.subSequence(LeftIndex+2, Value.length()));
						else
							data.cMD = ((String)Value.subSequence(0, LeftIndex)) + "--"+ Value.subSequence(LeftIndex, Value.length());
					else
						if(((String)Value.subSequence(0, 2)).equals("--"))
							data.cMD = ((String)Value.subSequence(2, Value.length()));
						else
							data.cMD = "--"+ Value.subSequence(0, Value.length());
					changeLine(data);
				}
			}
			lastPressTime = pressTime;
		}
	};
	
	public RLDataView(Context Ctx)
	{ 
	  super(Ctx);
	  this.Ctx  = Ctx;
	  Ruler		= new WH(Ctx);
	  SelectedIndex = 1;
	  Ruler.getW(0.5);
	  setBackgroundColor(Color.WHITE);
	  DataList();
	}
	
	@SuppressWarnings("unused")
	private void setLine(){
		View Line = new View(Ctx);
		RelativeLayout.LayoutParams RLP  = new RelativeLayout.LayoutParams(Ruler.getW(0.2), RelativeLayout.LayoutParams.MATCH_PARENT);
		RLP.setMargins(Ruler.getW(5.0),0,0,0);
		Line.setBackgroundColor(Color.rgb(200,201,202));
		Line.setLayoutParams(RLP);
		this.addView(Line);
	}

	private void DataList() {
		RelativeLayout.LayoutParams RLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		DataList = new ListView(Ctx);
		DataList.setId(getRandomId());
		DataList.setLayoutParams(RLP);
		DataList.setFastScrollEnabled(true);
		addView(DataList);
	}
	
	public LinearLayout addDataLine(RLData Data)
	{
		AbsListView.LayoutParams LP=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,Ruler.getH(6.0));
		
		LinearLayout layout = new LinearLayout(Ctx);
		layout.setId(getRandomId());
		layout.setLayoutParams	 (LP);
		layout.setOrientation    (LinearLayout.HORIZONTAL);
		
		// The number cell is added first and the content cell second. setDataLine and the
		// double-tap handler depend on the content being child 1.
		addEachItem(layout);
		setDataLine(layout,Data.getStrValue());
		return layout;
	}
	
	/**
	 * Rows are compared by their Number tag, not by list position. A matching row gets a
	 * semi-transparent grey background and is stored as CurrentLine so that the next touch can
	 * clear it.
	 */
	private void checkIsSelect(LinearLayout checkLayout){
		try{
			if((int)checkLayout.getTag()==SelectedIndex){
					checkLayout.setBackgroundColor(Color.argb(150,158,158,159));
					CurrentLine = checkLayout;
			}else
				checkLayout.setBackgroundColor(Color.argb(0,255,255,255));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void addEachItem(LinearLayout layout){
		addNumberText (layout,Ruler.getW(5.0));
		// A width of -1 equals MATCH_PARENT, so the content cell fills the rest of the row.
		addContentText(layout,-1);
	}
	
	/**
	 * The StringArray needs at least two entries: index 0 is the number text and index 1 is the
	 * content.
	 */
	public void setDataLine(LinearLayout layout,ArrayList<String> StringArray)
	{
		((TextView)layout.getChildAt(0)).setText(StringArray.get(0));
		((TextView)layout.getChildAt(1)).setText(StringArray.get(1));
	}
	
	private void addContentText(LinearLayout layout,int  W){
		LinearLayout.LayoutParams LLP=new LinearLayout.LayoutParams(W,LinearLayout.LayoutParams.MATCH_PARENT);
		TextView TV=new TextView(Ctx);
		TV.setId(getRandomId());
		TV.setLayoutParams		(LLP);
		TV.setSingleLine        (true);
		TV.setGravity           (Gravity.CENTER_VERTICAL);
		TV.setTextSize          (TypedValue.COMPLEX_UNIT_PX,Ruler.getTextSize(18));
		TV.setTextColor         (Color.BLACK);
		TV.setPadding        (Ruler.getW(2.0),0,0,0);
		TV.setOnTouchListener (clickEvent);
		TV.setOnLongClickListener(longClickEvent);
		TV.setOnClickListener   (annotateClickEvent);
		layout.addView(TV);
	}
	
	private void addNumberText(LinearLayout layout,int  W){
		LinearLayout.LayoutParams LLP=new LinearLayout.LayoutParams(W,LinearLayout.LayoutParams.MATCH_PARENT);
		TextView TV=new TextView(Ctx);
		TV.setId(getRandomId());
		TV.setLayoutParams		(LLP);
		TV.setSingleLine        (true);
		TV.setGravity         (Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		TV.setTextSize          (TypedValue.COMPLEX_UNIT_PX,Ruler.getTextSize(18));
		TV.setTextColor         (Color.BLACK);
		TV.setPadding (0,0,0,0);
		TV.setOnTouchListener (clickEvent);
		TV.setOnLongClickListener(longClickEvent);
		TV.setOnClickListener   (annotateClickEvent);
		layout.addView(TV);
	}
	
	/**
	 * The caller's list is stored by reference, so later edits through this view change that same
	 * list.
	 */
	public void setData(final ArrayList<RLData> DataArray){
		this.DataArray = DataArray;
		// The first visible position is read before the adapter is replaced and restored
		// afterwards, so refreshing the data keeps the scroll position.
		int beforeScrollIndex = DataList.getFirstVisiblePosition();
		DataList.setAdapter(new BaseAdapter(){
				@Override public int        getCount () {return DataArray.size();}
				@Override public Object     getItem  (int position){return position;}
				@Override public long       getItemId(int position){return position;}
				@Override public View getView(int position, View convertView, ViewGroup parent){
					RLData Data = DataArray.get(position);
					LinearLayout layout;
					if(convertView==null)	layout = addDataLine (Data);
					else{
						layout = (LinearLayout)convertView;
						setDataLine(layout,Data.getStrValue());
					}
					
					// Recycled rows can show a different line, so the tag and the highlight are
					// set again on every bind.
					layout.setTag(Data.Number);
					checkIsSelect(layout);
					return layout;
				}
		});
		DataList.setSelection(beforeScrollIndex);
	}
	
	public void select(String Key, ArrayList<RLData> DataArray){
		// The elements are copied into a new list, and setData then stores that copy. If the copy
		// is non-empty, its first element's Number becomes the selection.
		ArrayList<RLData> search = new ArrayList<RLData>();
		try{
			for(int i=0;i<DataArray.size();i++)
				search.add(DataArray.get(i));
			if(search.size()==0)
				setData(search);
			else{
				SelectedIndex= search.get(0).Number;
				setData(search);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public  void changeLine(RLData  Data){
		try{
			// If no line has the selected Number, getIndex returns 0 and the first line is
			// replaced.
			DataArray.set(getIndex(SelectedIndex), Data);
			((BaseAdapter)DataList.getAdapter()).notifyDataSetChanged();
		}catch(Exception e){e.printStackTrace();}
	}
	
	public  void changeLineByNumber(RLData  Data){
		try{
			DataArray.set(getIndex(Data.Number),Data);
			((BaseAdapter)DataList.getAdapter()).notifyDataSetChanged();
		}catch(Exception e){e.printStackTrace();}
	}
	
	public  void addLine(int  Number){
		try{
			// For example, with Numbers 1, 2, 3, calling addLine(3) inserts a blank line at index
			// 2 with Number 3, and the loop raises the old third line to 4.
			RLData add = new RLData(); add.Number = Number; add.cMD = "\n";
			DataArray.add(Number-1,add);
			for(int i=Number;i<DataArray.size();i++) DataArray.get(i).Number = DataArray.get(i).Number+1; //Number reset (+)
			((BaseAdapter)DataList.getAdapter()).notifyDataSetChanged();
		}catch(Exception e){e.printStackTrace();}
	}
	
	public  void deleteLine(int  Number){
		try{
			int index=Number-1;
			// A block-closing "end\n" line cannot be deleted on its own.
			if(getDataArray().get(index).cMD.equals("end\n"))
				return;
			// Deleting a line that starts with function, if or for removes its whole block. index
			// stays fixed because each removal shifts the next line into place. A counter list
			// grows at each opener and shrinks at each "end\n", so the loop stops after the
			// matching end. For example, from [if, x, for, y, end, end, z], deleting "if" removes
			// everything except z.
			if(getDataArray().get(index).cMD.indexOf("function")==0 || getDataArray().get(index).cMD.indexOf("if")==0 || getDataArray().get(index).cMD.indexOf("for")==0){
				LinkedList<String> end = new LinkedList<String> ();
				while(index<getDataArray().size()){
					if(getDataArray().get(index).cMD.indexOf("function")==0 || getDataArray().get(index).cMD.indexOf("if")==0 || getDataArray().get(index).cMD.indexOf("for")==0){
							end.add("CMD");
							DataArray.remove((int)index);
							for(int i=index;i<DataArray.size();i++)DataArray.get(i).Number = DataArray.get(i).Number-1; //Number reset (-1)
					}else if(getDataArray().get(index).cMD.equals("end\n")){
							end.removeLast();
							DataArray.remove((int)index);
							for(int i=index;i<DataArray.size();i++) DataArray.get(i).Number = DataArray.get(i).Number-1; //Number reset (-1)
							if(end.size()==0)
								break;
					}else{
						DataArray.remove((int)index);
						for(int i=index;i<DataArray.size();i++)DataArray.get(i).Number = DataArray.get(i).Number-1; //Number reset (-1)
					}
				}
			}else{
				DataArray.remove((int)index);
				for(int i=index;i<DataArray.size();i++)DataArray.get(i).Number = DataArray.get(i).Number-1; //Number reset (-1)
			}
			// SelectedIndex is clamped so it never points past the last remaining line.
			if(SelectedIndex>getDataArray().size())
				 SelectedIndex= getDataArray().size();
			((BaseAdapter)DataList.getAdapter()).notifyDataSetChanged();
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Searches by Number and returns 0 when nothing matches, while getRLData returns null in that
	 * case.
	 */
	private int getIndex(int number){
		for(int i=0;i<DataArray.size();i++)
			if(DataArray.get(i).Number == number)
				return i;
		return 0;
	}
	
	public RLData getRLData(int number){
		for(int i=0;i<DataArray.size();i++)
			if(DataArray.get(i).Number == number)
				return DataArray.get(i);
		return null;
	}
	
	/**
	 * The refresh makes checkIsSelect run again for each visible row, which moves the highlight to
	 * the new selection.
	 */
	public  void setSelectedLayout    (int Idx)		 {setSelectedIndex(Idx); setNotifyDataSetChanged();}
	public  void setSelectedIndex    (int Idx)		 {SelectedIndex= Idx;}
	public  void setLastSelection                    (){DataList.setSelection(DataList.getAdapter().getCount());}
	public  void setSelection                      (int pos){DataList.setSelection(pos);}
	public  void setNotifyDataSetChanged         	  (){((BaseAdapter) DataList.getAdapter()).notifyDataSetChanged();}
	private  int getRandomId() {return (int)(Math.random() *   1000000);}
	
	public ListView getDataList() {return DataList;}
	public int getSelectedIndex(){ return SelectedIndex;}
	
	public ArrayList<RLData> getDataArray() {
		return DataArray;
	}
}
