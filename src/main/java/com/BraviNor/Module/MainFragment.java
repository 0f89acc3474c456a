/*
 * Fragment base that builds its MainController once the activity exists and lets it clean up
 * before the view is torn down.
 */
package com.BraviNor.Module;

import android.app.Fragment;
import android.os.Bundle;

public abstract class MainFragment extends Fragment {
	protected abstract MainController onControllerCreated();

	protected MainController MC;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// MC stays null until here, so getController returns null before this point.
		MC = onControllerCreated();
	}

	public MainController getController() {
		return MC;
	}

	public void onDestroyController() {
		MC.onDestroyController();
	}

	@Override
	public void onDestroyView() {
		onDestroyController();
		super.onDestroyView();
	}
}
