/*
 * Builds the main page view: onCreateView makes a MainPageViewLayout on the host activity, keeps
 * it and returns it, and onControllerCreated creates a MainPageViewController bound to this
 * fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.MainPageViewController;
import com.BraviNor.Layout.MainPageViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class MainPageViewFragment extends MainFragment {

	private	MainPageViewLayout mainPageViewLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return mainPageViewLayout = new MainPageViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		// MainPageViewFragment.this is the same reference as plain this here, since the call is
		// not inside an inner class.
		return new MainPageViewController(MainPageViewFragment.this);
	}

	public MainPageViewLayout getV()
	{
		return mainPageViewLayout;
	}
	
}
