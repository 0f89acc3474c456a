/*
 * Builds the top points view: onCreateView creates a PointsTopViewLayout on the host activity and
 * keeps it, and onControllerCreated returns a PointsTopViewController built with this fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.PointsTopViewController;
import com.BraviNor.Layout.PointsTopViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class PointsTopViewFragment extends MainFragment {
	
	private PointsTopViewLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return layout = new PointsTopViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new PointsTopViewController(this);
	}
	
	/**
	 * Returns the stored layout; it is null until onCreateView runs.
	 */
	public PointsTopViewLayout getV(){
		return layout;
	}

}
