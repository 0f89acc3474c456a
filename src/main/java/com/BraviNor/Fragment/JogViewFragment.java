/*
 * Builds the jog view in code: onCreateView creates a JogViewLayout on the host activity and
 * stores it, and onControllerCreated supplies a JogViewController built with this fragment.
 */
package com.BraviNor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BraviNor.Controller.JogViewController;
import com.BraviNor.Layout.JogViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.MainFragment;

public class JogViewFragment extends MainFragment
{
	private JogViewLayout JVL;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return JVL = new JogViewLayout(getActivity());
	}

	@Override
	protected MainController onControllerCreated() {
		return new JogViewController(this);
	}
	/**
	 * Returns the layout held since the last onCreateView call, or null before the first one.
	 */
	public JogViewLayout getV(){
		return JVL;
	}
}
