/*
 * Builds the points page and keeps both its layout and its controller: onCreateView stores a
 * PointsPagViewLayout made on the host activity, and onControllerCreated stores the new
 * PointsPagViewController before returning it.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.PointsPagViewController;
import com.BraviNor.Layout.PointsPagViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class PointsPagViewFragment extends MainFragment {

	/**
	 * Assigned only in onControllerCreated; getC returns null before that call.
	 */
	private PointsPagViewController controller;
	private PointsPagViewLayout layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return layout = new PointsPagViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return controller = new PointsPagViewController(this);
	}

	/**
	 * Returns the layout from onCreateView, or null if it has not run yet.
	 */
	public PointsPagViewLayout getV(){
		return layout;
	}

	public PointsPagViewController getC() {
		return controller;
	}
}
