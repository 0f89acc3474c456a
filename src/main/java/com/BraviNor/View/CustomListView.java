/*
 * A scrolling vertical list. One vertical LinearLayout inside the ScrollView holds the items, and
 * itemViews mirrors its children in the same order, so an index names the same item in both. Adds
 * and removes go through this class so the two stay in step.
 */
package com.BraviNor.View;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class CustomListView extends ScrollView {

	//参数
	private Context context;
	private ArrayList<View> itemViews;;
	private LinearLayout itemContainer;
	
	public CustomListView(Context context) {
		super(context);
		this.context = context;
		itemViews = new ArrayList<View>();
		setVerticalScrollBarEnabled(true);   
	    setScrollbarFadingEnabled(false);  
		init();
	}
	private void init(){
		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		addView(itemContainer);
	}
	
	/**
	 * Appends to both the list and the container, so index i points to the same item in each.
	 */
	public void addItemView(View item){
		itemViews.add(item);
		itemContainer.addView(item);
	}
	public View getItemView(int i){
		return itemViews.get(i);
	}
	public void removeItemView(int i ){
		itemViews.remove(i);
		itemContainer.removeViewAt(i);
	}
	/**
	 * Returns the live list, not a copy; changing it without changing the container breaks the
	 * index match.
	 */
	public ArrayList<View> getItemList(){
		return itemViews;
	}
	public LinearLayout getLL(){
		return itemContainer;
	}
	public void RemovAll(){
		itemViews.clear();
		itemContainer.removeAllViews();
	}
}
