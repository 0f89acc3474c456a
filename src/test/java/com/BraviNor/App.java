package com.BraviNor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Fragment.TabViewFragment;
import com.BraviNor.Fragment.TitleViewFragment;
import com.BraviNor.View.TabButtonView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as a device does and taps it as a user does; shared by the tests and the launcher.
 */
public class App {
	public final MainActivity activity;

	public App() {
		// A device's external storage is mounted and holds Android/data.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	public <T extends Fragment> T fragment(String tag) {
		return (T) activity.getFragmentManager().findFragmentByTag(tag);
	}

	public String title() {
		return ((TitleViewFragment) fragment("TITLE_VIEW")).getV().getTitle().getText().toString();
	}

	public TabButtonView tabs() {
		return ((TabViewFragment) fragment("TAB_VIEW")).getV().getTabButtonView();
	}

	/** Taps the tab whose tag is the page's index (BraviNorTag.TabTag). */
	public void tapTab(int tag) {
		TabButtonView tabs = tabs();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (Integer.valueOf(tag).equals(tabs.getChildAt(i).getTag())) {
				tabs.getChildAt(i).performClick();
			}
		}
		idle();
	}

	/** The texts shown in a view and its children, in order. */
	public static String texts(View view) {
		StringBuilder all = new StringBuilder();
		if (view instanceof android.widget.TextView) {
			all.append(((android.widget.TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}
}
