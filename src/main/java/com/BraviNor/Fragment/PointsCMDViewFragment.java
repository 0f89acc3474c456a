/*
 * Builds the points command view and keeps both halves: onCreateView stores a PointsCMDViewLayout
 * made on the host activity, and onControllerCreated stores the PointsCMDViewController it
 * returns, so getV and getC can reach each.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.PointsCMDViewController;
import com.BraviNor.Layout.PointsCMDViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class PointsCMDViewFragment extends MainFragment {

	/**
	 * Assigned only inside onControllerCreated, so getC returns null until that method has been
	 * called.
	 */
	private PointsCMDViewController controller;
	private PointsCMDViewLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return layout = new PointsCMDViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return controller = new PointsCMDViewController(this);
	}
	
	/**
	 * Returns the layout stored by onCreateView, null before it runs.
	 */
	public PointsCMDViewLayout getV(){
		return layout;
	}
	
	public PointsCMDViewController getC(){
		return controller;
	}
}
