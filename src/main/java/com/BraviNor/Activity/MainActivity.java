/*
 * Sets up the app's single main screen. onCreate builds the layout, window flags, shared state and
 * data lists, creates storage directories and copies two bundled assets to the device, then adds
 * the title, tab, jog and main page fragments before requesting storage permission and registering
 * a receiver. A "RELOAD_JOG_VIEW" broadcast rebuilds the jog fragment and recopies the assets.
 * Other components reach the point and RL lists and the layout through the public getters. Leaving
 * the foreground or being destroyed finishes the activity and stops ConnectService if it is
 * running.
 */
package com.BraviNor.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Controller.SettingPagViewController;
import com.BraviNor.Dialog.PermissionDialog;
import com.BraviNor.FTP.FTPTag;
import com.BraviNor.Fragment.JogViewFragment;
import com.BraviNor.Fragment.MainPageViewFragment;
import com.BraviNor.Fragment.TabViewFragment;
import com.BraviNor.Fragment.TitleViewFragment;
import com.BraviNor.Layout.MainActivityLayout;
import com.BraviNor.Layout.TitleViewLayout;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Modbus.Service.ConnectService;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.RLData;
import com.BraviNor.Module.Share;
import com.BraviNor.Module.WH;
import com.BraviNor.Module.isServiceRunning;
import com.BraviNor.Teach.SettingTeach;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends Activity {
	private MainActivityLayout MAL;
	private AppVarState mAppVarState;
	private Share share;

	private BroadcastReceiverCenter ConnectStateBR;

	private JogViewFragment jogViewFragment;
	private SettingTeach settingTeach;

	private PermissionDialog PD;
	/**
	 * True from the permission request until its result arrives; onPause returns early while it is
	 * set, so the system permission dialog taking focus does not finish the activity.
	 */
	private boolean requestingPermission;

	/**
	 * These lists are handed out by reference through the getters below; they start empty except
	 * rLArray, which gets one default entry in onCreate.
	 */
	private ArrayList<PointData> grobalArray;
	private ArrayList<PointData> localArray;
	private ArrayList<RLData> rLArray;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MAL = new MainActivityLayout(this);
		setContentView(MAL);

		// setWindowFlag
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
		getWindow().addFlags(1073741824);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// setApplication
		mAppVarState = (AppVarState) getApplicationContext();
		// setShare
		share = new Share(this);

		// setDataArray
		grobalArray = new ArrayList<PointData>();
		localArray = new ArrayList<PointData>();
		rLArray = new ArrayList<RLData>();

		// setTypeface
		WH wh = new WH(this);
		mAppVarState.setTypeface(wh.getTypeface(WH.Typefaces.Type3));

		// Default Data
		RLData DefaultData = new RLData();
		// rLArray starts with one entry numbered 1 whose command is a line break, so the list is
		// not empty when onCreate ends.
		DefaultData.Number = 1;
		DefaultData.cMD = "\n";
		rLArray.add(DefaultData);

		// setFileSystem
		String ext = Environment.getExternalStorageState();
		// Directories and asset copies are made only when external storage is mounted; otherwise
		// this block is skipped and the fragments are still added. mkdir makes a single level and
		// fails if the parent is absent, so the three paths are checked in this order.
		if (ext.equals(Environment.MEDIA_MOUNTED)) {
			File file;
			file = new File(FTPTag.DEVICE_MAIN);
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(FTPTag.DEVICE_MAIN_ROBOT);
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(FTPTag.DEVICE_MAIN_FTP);
			if (!file.exists()) {
				file.mkdir();
			}
			resetMode();
		}

		// setFragmentLayout
		getFragmentManager().beginTransaction().add(MAL.getTitleLayout().getId(), new TitleViewFragment(), "TITLE_VIEW").commit();

		getFragmentManager().beginTransaction().add(MAL.getTabLayout().getId(), new TabViewFragment(), "TAB_VIEW").commit();

		// On this first call jogViewFragment is still null, so resetJovView only adds the jog
		// fragment.
		resetJovView();

		getFragmentManager().beginTransaction().add(MAL.getPagLayout().getId(), new MainPageViewFragment(), "MAIN_PAG_VIEW").commit();

		setPermission();
		setBroadcast();
	}

	/**
	 * Copies DBPS.dbps from the assets to FTPTag.DEVICE_DBPS, then one project asset to its device
	 * path, overwriting existing files. Each asset is read in 1024-byte chunks appended to a
	 * String: a 2500-byte asset is read as 1024, 1024 and 452 bytes, then written in one call. Any
	 * exception ends the copy with no report, so a failure on the first file also skips the
	 * second.
	 */
	private void resetMode() {
		try {
			String str = "";

			FileOutputStream fos = new FileOutputStream(FTPTag.DEVICE_DBPS);
			InputStream in = getAssets().open("DBPS.dbps");

			byte[] buff = new byte[1024];
			int byteCount = 0;
			while ((byteCount = in.read(buff)) != -1) {
				str += new String(buff, 0, byteCount);
			}

			in.close();
			fos.write(str.getBytes());
			fos.close();

			str = "";
			// SettingPagViewController.isVA picks both the output path here and the asset name
			// below (VADPRJ.dprj or DPRJ.dprj), so both choices follow the same flag.
			if(SettingPagViewController.isVA) fos = new FileOutputStream(FTPTag.DEVICE_VADPRJ);
			else fos = new FileOutputStream(FTPTag.DEVICE_DPRJ);
			
			in = getAssets().open(SettingPagViewController.isVA ? "VADPRJ.dprj" : "DPRJ.dprj");

			buff = new byte[1024];
			byteCount = 0;
			while ((byteCount = in.read(buff)) != -1) {
				str += new String(buff, 0, byteCount);
			}

			in.close();
			fos.write(str.getBytes());
			fos.close();

		} catch (Exception e) {

		}
	}

	/**
	 * Registers a receiver for "RELOAD_JOG_VIEW" that rebuilds the jog fragment and recopies the
	 * assets; onDestroy unregisters it through ConnectStateBR, so this must have run in onCreate.
	 */
	private void setBroadcast() {
		ConnectStateBR = new BroadcastReceiverCenter(this, "RELOAD_JOG_VIEW") {
			@Override
			public void runReceive(Intent intent) {
				resetJovView();
				resetMode();
			}
		};
		ConnectStateBR.onRegister();
	}

	protected void onStart() {
		super.onStart();

		// Only when AppVarState reports a connection: the title view's connect indicator gets the
		// connection_r background, its animation is cleared and the servo control is made visible.
		if (mAppVarState.getConnectState()) {
			((TitleViewLayout) getFragmentManager().findFragmentByTag("TITLE_VIEW").getView()).getConnectState()
					.setBackgroundResource(R.drawable.connection_r);
			((TitleViewLayout) getFragmentManager().findFragmentByTag("TITLE_VIEW").getView()).getConnectState().clearAnimation();
			((TitleViewLayout) getFragmentManager().findFragmentByTag("TITLE_VIEW").getView()).getServo().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The request is made only when the permission is missing, and its result only marks the request as done.
	 */
	private void setPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestingPermission = true;
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
		}

		// The state is set to 2 whether the permission is granted, pending or denied.
		mAppVarState.setPermissionState(2);

		if (!share.getSettingView())
			share.setSettingView(true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		requestingPermission = false;
	}

	public Fragment getFragmentByTag(String tag) {
		return getFragmentManager().findFragmentByTag(tag);
	}

	public MainActivityLayout getMainViewLayout() {
		return MAL;
	}

	/**
	 * Back is consumed by returning true, so it never reaches the default handling that would
	 * close the activity; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the list itself, not a copy, so changes made by one caller are seen by every other
	 * holder.
	 */
	public ArrayList<PointData> getGrobalArray() {
		return grobalArray;
	}

	public ArrayList<PointData> getLocalArray() {
		return localArray;
	}

	public ArrayList<RLData> getRLArray() {
		return rLArray;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");

		// Leaving the foreground ends the activity and stops ConnectService if it is running,
		// except while the permission request is shown.
		if (requestingPermission)
			return;
		finish();
		
		Intent intent = new Intent(MainActivity.this, ConnectService.class);
		if (isServiceRunning.isRun(MainActivity.this, ConnectService.class.getName())) {
			stopService(intent);
		}
	}

	/**
	 * Finishes the activity on every stop, without checking requestingPermission.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("onStop", "onStop");
		
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver from setBroadcast, then stops ConnectService if it is still
		// running.
		super.onDestroy();
		Log.e("onDestroy", "onDestroy");
		ConnectStateBR.unRegister();
		
		finish();
		
		Intent intent = new Intent(MainActivity.this, ConnectService.class);
		if (isServiceRunning.isRun(MainActivity.this, ConnectService.class.getName())) {
			stopService(intent);
		}
	}

	/**
	 * Replaces the jog fragment: removes the previous instance, if any, in one transaction, then
	 * adds a new JogViewFragment tagged "JOG_VIEW" to the jog layout in a second; the field then
	 * refers to the newest instance.
	 */
	public void resetJovView() {
		if (jogViewFragment != null) {
			getFragmentManager().beginTransaction().remove(jogViewFragment).commit();
		}
		jogViewFragment = new JogViewFragment();
		getFragmentManager().beginTransaction().add(MAL.getJogLayout().getId(), jogViewFragment, "JOG_VIEW").commit();
	}

}
