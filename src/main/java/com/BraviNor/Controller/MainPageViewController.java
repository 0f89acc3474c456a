/*
 * Adds images to the tab button view of the fragment tagged TAB_VIEW, sized WRAP_CONTENT wide and
 * wh.getH(12) high, under BraviNorTag.SYSTEMTabTag.
 */
package com.BraviNor.Controller;

import android.app.Fragment;
import android.view.ViewGroup.LayoutParams;

import com.BraviNor.Layout.TabViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.BraviNorTag;
import com.BraviNor.Module.WH;

public class MainPageViewController extends MainController {

	private WH wh;
	
	public MainPageViewController(Fragment frag) {
		super(frag);
	}
	
	@Override
	protected void init() {
		// The TAB_VIEW fragment must already be added with its view created, otherwise the lookup
		// chain fails.
		wh = new WH(context);
		((TabViewLayout)frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView())
		.getTabButtonView().addMultipleImage(LayoutParams.WRAP_CONTENT, wh.getH(12), BraviNorTag.SYSTEMTabTag);
	}
}
