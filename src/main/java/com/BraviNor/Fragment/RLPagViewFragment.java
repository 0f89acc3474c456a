/*
 * Builds the RL page view: onCreateView creates an RLPagViewLayout on the host activity and keeps
 * it, and onControllerCreated gets its controller through the static getInstance factory with this
 * fragment.
 */
package com.BraviNor.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.RLPagViewController;
import com.BraviNor.Layout.RLPagViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class RLPagViewFragment extends MainFragment
{
	private RLPagViewLayout RLPVL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return RLPVL = new RLPagViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return getInstance(RLPagViewFragment.this);
	}
	
	/**
	 * Static and typed on android.app.Fragment, so an RLPagViewController can be made for any
	 * fragment, not only this class; each call returns a new controller.
	 */
	public static RLPagViewController getInstance(Fragment fr){
		return new RLPagViewController(fr);
	}
	
	/**
	 * Returns the layout stored by onCreateView, null before it runs.
	 */
	public RLPagViewLayout getV(){
		return RLPVL;
	}
	
	

}
