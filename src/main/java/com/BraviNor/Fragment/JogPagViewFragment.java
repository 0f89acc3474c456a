/*
 * Builds the jog page view: onCreateView creates a JogPagViewLayout on the host activity, keeps it
 * in a field and returns it, and onControllerCreated makes a JogPagViewController for this
 * fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.JogPagViewController;
import com.BraviNor.Layout.JogPagViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class JogPagViewFragment extends MainFragment
{
	private JogPagViewLayout JPVL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return JPVL = new JogPagViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new JogPagViewController(this);
	}
	
	/**
	 * Returns the stored layout, which stays null until onCreateView runs.
	 */
	public JogPagViewLayout getV(){
		return JPVL;
	}

}
