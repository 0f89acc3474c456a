/*
 * Builds the joint jog screen in code: onCreateView creates a JogJointViewLayout on the host
 * activity and keeps it, and onControllerCreated returns a JogJointViewController built with this
 * fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.JogJointViewController;
import com.BraviNor.Layout.JogJointViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class JogJointViewFragment extends MainFragment
{
	private JogJointViewLayout JJVL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return JJVL = new JogJointViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new JogJointViewController(this);
	}
	
	/**
	 * Gives the layout made in onCreateView, or null when onCreateView has not run yet.
	 */
	public JogJointViewLayout getV(){
		return JJVL;
	}
	
	

}
