/*
 * Builds the tab view in code: onCreateView makes a TabViewLayout on the host activity and keeps
 * it, and onControllerCreated supplies a TabViewController created with this fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.TabViewController;
import com.BraviNor.Layout.TabViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class TabViewFragment extends MainFragment
{
	private TabViewLayout TVL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return TVL = new TabViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new TabViewController(this);
	}
	
	/**
	 * Returns the stored layout, null before onCreateView runs.
	 */
	public TabViewLayout getV(){
		return TVL;
	}
	
	

}
