/*
 * Shows the user I/O page under its own fragment class: onCreateView builds a UserIOPagViewLayout
 * on the host activity and keeps it, and onControllerCreated pairs it with a
 * UserIOPagViewController for this fragment.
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

public class UserCoordinatePageFragment extends MainFragment {

	private UserIOPagViewLayout UIOPVL;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return UIOPVL = new UserIOPagViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new UserIOPagViewController(this);
	}

	/**
	 * Returns the layout stored by onCreateView; it is null until that method has run.
	 */
	public UserIOPagViewLayout getV()
	{
		return UIOPVL;
	}

}
