/*
 * Builds the top jog view: onCreateView makes a JogTopViewLayout on the host activity and keeps a
 * reference, while onControllerCreated creates a JogTopViewController that receives this fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.JogTopViewController;
import com.BraviNor.Layout.JogTopViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class JogTopViewFragment extends MainFragment
{
	private JogTopViewLayout JTVL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return JTVL = new JogTopViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new JogTopViewController(this);
	}
	
	/**
	 * Returns the layout that onCreateView stored; null if onCreateView has not yet been called.
	 */
	public JogTopViewLayout getV(){
		return JTVL;
	}
	
	

}
