/*
 * Builds the Cartesian jog screen: onCreateView makes a JogCartesianViewLayout on the host
 * activity and keeps it in a field, while onControllerCreated builds a JogCartesianViewController
 * bound to this fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.JogCartesianViewController;
import com.BraviNor.Layout.JogCartesianViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class JogCartesianViewFragment extends MainFragment
{
	private JogCartesianViewLayout JCVL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return JCVL = new JogCartesianViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new JogCartesianViewController(this);
	}
	
	/**
	 * Hands out the stored layout; it is null before onCreateView and replaced with a new layout
	 * on each later call.
	 */
	public JogCartesianViewLayout getV(){
		return JCVL;
	}
	
	

}
