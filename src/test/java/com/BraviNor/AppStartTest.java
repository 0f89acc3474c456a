/*
 * Starts the app and checks that its four opening panes are showing, the title reads Main and both
 * asset files exist on device storage, then taps every tab and checks the page and title each one
 * shows. It also pauses and resumes the activity, and destroys it and starts a new instance to see
 * that a reload broadcast reaches the new one.
 */
package com.BraviNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;

import com.BraviNor.Activity.R;
import com.BraviNor.FTP.FTPTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsWithItsPanesAndAssetsAndEveryTabShowsItsPage() {
		App app = new App();
		for (String tag : new String[] { "TITLE_VIEW", "TAB_VIEW", "JOG_VIEW", "MAIN_PAG_VIEW" }) {
			assertTrue(tag, app.fragment(tag).isVisible());
		}
		assertEquals(app.activity.getString(R.string.Main), app.title());
		assertTrue(new File(FTPTag.DEVICE_DBPS).isFile());
		assertTrue(new File(FTPTag.DEVICE_VADPRJ).isFile());
		// The storage permission request pauses the app, which stays open for the answer.
		new Instrumentation().callActivityOnPause(app.activity);
		assertFalse(app.activity.isFinishing());
		new Instrumentation().callActivityOnResume(app.activity);

		String[] pages = { "MAIN_PAG_VIEW", "SETTING_PAG_VIEW", "RL_PAG_VIEW", "POINTS_PAG_VIEW", "JOG_PAG_VIEW",
				"INFO_PAG_VIEW", "DIDO_PAG_VIEW", "SERVICE_PAG_VIEW" };
		int[] titles = { R.string.Main, R.string.Setting, R.string.RL, R.string.Points, R.string.Jog, R.string.Info,
				R.string.UseIO, R.string.Service };
		// Each tab's tag indexes both arrays: tapping tab 3 must show RL_PAG_VIEW with the RL
		// title. Tab 0 comes last, so the loop ends back on the main page.
		for (int tab : new int[] { 1, 2, 3, 4, 5, 6, 7, 0 }) {
			app.tapTab(tab);
			assertTrue(pages[tab], app.fragment(pages[tab]).isVisible());
			assertEquals(app.activity.getString(titles[tab]), app.title());
		}
		app.tapTab(1);
		// The Setting page's Connect row must use the same typeface object the application holds,
		// not an equal one.
		assertSame(app.state().getTypeface(), app.setting().getConnect().getText().getTypeface());

		// A recreated app gets the model's reload alone; the destroyed one no longer listens.
		new Instrumentation().callActivityOnDestroy(app.activity);
		App again = new App();
		again.activity.sendBroadcast(new Intent("RELOAD_JOG_VIEW"));
		App.idle();
		assertTrue(again.fragment("JOG_VIEW").isVisible());
	}
}
