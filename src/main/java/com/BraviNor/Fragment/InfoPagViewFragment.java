/*
 * Builds the info page view in code: onCreateView makes an InfoPagViewLayout on the host activity
 * and keeps it, and onControllerCreated gives this fragment to a new InfoPagViewController.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.InfoPagViewController;
import com.BraviNor.Layout.InfoPagViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class InfoPagViewFragment extends MainFragment
{
	private InfoPagViewLayout IPVL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return IPVL = new InfoPagViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new InfoPagViewController(this);
	}
	
	/**
	 * Returns the layout stored by onCreateView, so it is null until that method has run for this
	 * instance.
	 */
	public InfoPagViewLayout getV(){
		return IPVL;
	}
	
	

}
