/*
 * Builds the service page view: onCreateView makes a ServicePagViewLayout on the host activity,
 * keeps it and returns it as the root view, and onControllerCreated creates a
 * ServicePagViewController for this fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.ServicePagViewController;
import com.BraviNor.Layout.ServicePagViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class ServicePagViewFragment extends MainFragment
{
	private ServicePagViewLayout SPVL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return SPVL = new ServicePagViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new ServicePagViewController(this);
	}
	
	/**
	 * Returns the layout from the last onCreateView call, or null before the first one.
	 */
	public ServicePagViewLayout getV(){
		return SPVL;
	}
	
	
	

}
