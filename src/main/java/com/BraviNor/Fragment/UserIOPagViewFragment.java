/*
 * Builds the user I/O page: onCreateView creates a UserIOPagViewLayout on the host activity and
 * keeps a reference, and onControllerCreated returns a UserIOPagViewController that receives this
 * fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.UserIOPagViewController;
import com.BraviNor.Layout.UserIOPagViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class UserIOPagViewFragment extends MainFragment
{
	private UserIOPagViewLayout UIOPVL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return UIOPVL = new UserIOPagViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new UserIOPagViewController(this);
	}
	
	/**
	 * Returns the stored layout, which is null before onCreateView runs and replaced on each later
	 * call.
	 */
	public UserIOPagViewLayout getV(){
		return UIOPVL;
	}

	
	

}
