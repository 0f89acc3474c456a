/*
 * Builds the title view: onCreateView creates a TitleViewLayout on the host activity, stores it
 * and returns it, and onControllerCreated makes a TitleViewController bound to this fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.TitleViewController;
import com.BraviNor.Layout.TitleViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class TitleViewFragment extends MainFragment
{
	private TitleViewLayout TVL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return TVL = new TitleViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new TitleViewController(this);
	}
	
	/**
	 * Returns the layout stored by onCreateView, or null when onCreateView has not run yet.
	 */
	public TitleViewLayout getV(){
		return TVL;
	}
	
	

}
