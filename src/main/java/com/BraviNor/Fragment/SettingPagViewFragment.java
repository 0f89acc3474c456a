/*
 * Builds the settings page view: onCreateView creates a SettingPagViewLayout on the host activity
 * and stores it, while onControllerCreated returns a SettingPagViewController that is given this
 * fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.SettingPagViewController;
import com.BraviNor.Layout.SettingPagViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class SettingPagViewFragment extends MainFragment
{
	private SettingPagViewLayout PVL;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return PVL = new SettingPagViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new SettingPagViewController(this);
	}
	
	/**
	 * Returns the layout stored by onCreateView; it stays null until that has run.
	 */
	public SettingPagViewLayout getV(){
		return PVL;
	}

}
