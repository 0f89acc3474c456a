/*
 * Builds the local points view: onCreateView creates a PointsLocalViewLayout on the host activity,
 * stores it and returns it as the root view, while onControllerCreated builds a
 * PointsLocalViewController for this fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.PointsLocalViewController;
import com.BraviNor.Layout.PointsLocalViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class PointsLocalViewFragment extends MainFragment {
	
	private PointsLocalViewLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return layout = new PointsLocalViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new PointsLocalViewController(this);
	}
	
	/**
	 * Returns the stored layout, which is null until onCreateView has run.
	 */
	public PointsLocalViewLayout getV(){
		return layout;
	}
	
}
