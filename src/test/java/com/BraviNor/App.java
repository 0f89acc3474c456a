package com.BraviNor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Dialog.ConnectDialogView;
import com.BraviNor.Fragment.SettingPagViewFragment;
import com.BraviNor.Fragment.TabViewFragment;
import com.BraviNor.Fragment.TitleViewFragment;
import com.BraviNor.Layout.SettingPagViewLayout;
import com.BraviNor.Modbus.Service.ConnectService;
import com.BraviNor.View.SafeLockView;
import com.BraviNor.View.TabButtonView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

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

	/** Lets the app's 500 ms pollers run once and their replies come back. */
	public static void poll() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		settle();
	}

	/** Runs the main looper until the background tasks (Modbus, FTP) have been quiet a while. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 15000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
			idle();
			sleep(20);
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
		idle();
	}

	/** Runs the main looper until the condition holds, for at most 15 seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(20);
			idle();
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The first view of that class on the screen, the app's own dialogs included. */
	public <T extends View> T find(Class<T> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view) && view.isShown()) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The drawable resource a view's background was set from. */
	public static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	public static void type(EditText edit, String text) {
		edit.setText(text);
		idle();
	}

	/** A finger down and up in the middle of the view. */
	public static void tap(View view) {
		press(view);
		release(view);
	}

	/** A finger down on the view, kept there. */
	public static void press(View view) {
		idle();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		idle();
	}

	/** The finger that pressed the view lifted. */
	public static void release(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		idle();
	}

	/** The gesture on the view cancelled, as when a parent takes it over. */
	public static void cancel(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		idle();
	}

	/** Picks an item of a spinner, as from its list. */
	public static void pick(Spinner spinner, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		spinner.setSelection(position);
		settle();
	}

	/** Touches the enable switch at its edge and keeps holding it, as a user arms it. */
	public void holdEnable() {
		SafeLockView lock = enable();
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, lock.getHeight() / 2f, 0));
	}

	/** The finger holding the enable switch slides off it to the left. */
	public void slideOffEnable() {
		SafeLockView lock = enable();
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, -10, lock.getHeight() / 2f, 0));
	}

	private SafeLockView enable() {
		return ((TabViewFragment) fragment("TAB_VIEW")).getV().getSafeLockView();
	}

	/** Does a device's part of startService: creates the service that the app asked for. */
	public ServiceController<ConnectService> startService() {
		Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
		if (intent == null) {
			throw new AssertionError("the app started no service");
		}
		return Robolectric.buildService(ConnectService.class, intent).create();
	}

	public AppVarState state() {
		return (AppVarState) activity.getApplication();
	}

	public SettingPagViewLayout setting() {
		return ((SettingPagViewFragment) fragment("SETTING_PAG_VIEW")).getV();
	}

	/** Setting > Connect, types the address and a mask and taps Connect, as a user does. */
	public void openConnect(String ip, String mask) {
		tapTab(1);
		tap(setting().getConnect());
		ConnectDialogView dialog = find(ConnectDialogView.class);
		type(dialog.getEdit_IP(), ip);
		type(dialog.getEdit_MASK(), mask);
		tap(dialog.getConnectButton());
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
				tap(tabs.getChildAt(i));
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
