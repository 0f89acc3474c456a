/*
 * Builds the global points view: onCreateView creates a PointsGlobalViewLayout on the host
 * activity and keeps it, and onControllerCreated makes a PointsGlobalViewController that receives
 * this fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.PointsGlobalViewController;
import com.BraviNor.Layout.PointsGlobalViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class PointsGlobalViewFragment extends MainFragment {
	
	private PointsGlobalViewLayout layout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return layout = new PointsGlobalViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new PointsGlobalViewController(this);
	}
	
	/**
	 * Returns the layout stored by onCreateView; each new onCreateView call replaces it, and it is
	 * null before the first.
	 */
	public PointsGlobalViewLayout getV(){
		return layout;
	}

}
