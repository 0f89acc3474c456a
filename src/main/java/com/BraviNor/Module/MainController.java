/*
 * Abstract base for fragment controllers. The constructor takes the fragment's activity as context
 * and the application's AppVarState, then calls the subclass's init. Send methods package requests
 * into broadcasts whose actions match receivers that ConnectService registers, while helpers
 * convert response text, point addresses, byte halves and floats, check connect and servo state,
 * swap the page fragment and reach lists held by MainActivity.
 */
package com.BraviNor.Module;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Layout.TabViewLayout;
import com.BraviNor.Layout.TitleViewLayout;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public abstract class MainController {
	protected Context context;
	protected Fragment frag;
	private AppVarState mAppVarState;

	public MainController(Fragment frag) {
		this.frag = frag;
		context = frag.getActivity();
		mAppVarState = (AppVarState) context.getApplicationContext();
		// Called last, before any subclass field initializer has run.
		init();
	}

	protected abstract void init();

	public void SendWriteSingleRegisterRequest(int id, int address, int value) {
		Intent intent = new Intent();
		intent.setAction("WRITE_CMD_KEY");
		Bundle mBundle = new Bundle();
		mBundle.putInt("WriteCMDBundleKey_ID", id);
		mBundle.putInt("WriteCMDBundleKey_ADDRESS", address);
		mBundle.putInt("WriteCMDBundleKey_VALUE", value);
		intent.putExtras(mBundle);
		context.sendBroadcast(intent);
	}

	public void SendWriteMultipleRegistersResponse(int id, int address, int[] value) {
		Intent intent = new Intent();
		intent.setAction("MULTIPLE_WRITE_CMD_KEY");
		Bundle mBundle = new Bundle();
		mBundle.putInt("MultipleWriteCMDBundleKey_ID", id);
		mBundle.putInt("MultipleWriteCMDBundleKey_ADDRESS", address);
		mBundle.putIntArray("MultipleWriteCMDBundleKey_VALUE", value);
		intent.putExtras(mBundle);
		context.sendBroadcast(intent);
	}
	
	public void SendReadMultipleRegisters(int id, int address, int count) {
		Intent intent = new Intent();
		intent.setAction("READ_CMD_KEY");
		Bundle mBundle = new Bundle();
		mBundle.putInt("ReadCMDBundleKey_ID", id);
		mBundle.putInt("ReadCMDBundleKey_ADDRESS", address);
		mBundle.putInt("ReadCMDBundleKey_COUNT", count);
		intent.putExtras(mBundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Same bundle keys as SendReadMultipleRegisters; only the action differs, so the jog receiver
	 * handles it.
	 */
	public void SendReadJogMultipleRegisters(int id, int address, int count) {
		Intent intent = new Intent();
		intent.setAction("READ_JOG_CMD_KEY");
		Bundle mBundle = new Bundle();
		mBundle.putInt("ReadCMDBundleKey_ID", id);
		mBundle.putInt("ReadCMDBundleKey_ADDRESS", address);
		mBundle.putInt("ReadCMDBundleKey_COUNT", count);
		intent.putExtras(mBundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Joins string pairs into one hex number with later pairs placed higher: for 00,01,00,02 the
	 * first pass gives 0001 and the second prepends 0002, giving 0x00020001 = 131073. An odd last
	 * element is ignored, and intValue keeps only the low 32 bits, so values from 0x80000000 up
	 * come back negative.
	 */
	public Long getResponseCMD(String[] inputTxt) {
		String CMD = "";
		for (int i = 0; i < inputTxt.length / 2; i++) {
			CMD = inputTxt[i * 2] + inputTxt[i * 2 + 1] + CMD;
		}
		BigInteger bigInt = new BigInteger(CMD, 16);
		return (long) bigInt.intValue();
	}

	/**
	 * True when disconnected; unless the settings page is already shown, it then retitles to
	 * Setting and switches the tab bar to index 1. TITLE_VIEW and TAB_VIEW are looked up before
	 * the check, so both fragments and their views must exist.
	 */
	public boolean checkRemindConnect() {
		TitleViewLayout title_frag = ((TitleViewLayout) frag.getFragmentManager().findFragmentByTag("TITLE_VIEW").getView());
		TabViewLayout tab_frag = ((TabViewLayout) frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView());

		if (!mAppVarState.getConnectState()) {
			if (((MainActivity) frag.getActivity()).getFragmentByTag("SETTING_PAG_VIEW") == null) {
				title_frag.getTitle().setText(context.getResources().getString(R.string.Setting));
				tab_frag.getTabButtonView().change(1);
			}
			return true;
		}
		return false;
	}

	/**
	 * Same flow as checkRemindConnect, driven by the servo flag.
	 */
	public boolean checkRemindServo() {
		TitleViewLayout title_frag = ((TitleViewLayout) frag.getFragmentManager().findFragmentByTag("TITLE_VIEW").getView());
		TabViewLayout tab_frag = ((TabViewLayout) frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView());

		if (!mAppVarState.getServoState()) {
			if (((MainActivity) frag.getActivity()).getFragmentByTag("SETTING_PAG_VIEW") == null) {
				title_frag.getTitle().setText(context.getResources().getString(R.string.Setting));
				tab_frag.getTabButtonView().change(1);
			}
			return true;
		}
		return false;
	}

	public boolean checkRemind() {
		// Short-circuits: the servo check runs only when connected, so the page is switched at
		// most once.
		if (checkRemindConnect() || checkRemindServo()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Point slots are 24 registers apart starting at 40960: 41008 gives (41008 - 40960) / 24 = 2,
	 * and getPointsAddress(2) returns 41008; offsets inside a slot are dropped.
	 */
	public int getPointsValue(int parseInt) {
		return (parseInt - 40960) / 24;
	}
	
	public int getPointsAddress(int parseInt) {
		return parseInt * 24 + 40960;
	}

	/**
	 * Lowest byte: 0x1234 gives 0x34 = 52.
	 */
	public int getLowBit_2Byte(long bit_4Byte) {
		bit_4Byte = 0xff & bit_4Byte;
		return (int) bit_4Byte;
	}

	/**
	 * Second byte: 0x1234 masks to 0x1200, divided by 256 gives 0x12 = 18.
	 */
	public int getHightBit_2Byte(long bit_4Byte) {
		bit_4Byte = 0xff00 & bit_4Byte;
		return (int) (bit_4Byte / Math.pow(16, 2));
	}

	/**
	 * For values below 2^32 this is the upper 16 bits: 0x12345678 gives 0x1234 = 4660.
	 */
	public int getHightBit_4Byte(long bit_4Byte) {
		bit_4Byte = 0xffff0000 & bit_4Byte;
		return (int) (bit_4Byte / Math.pow(16, 4));
	}

	/**
	 * Lower 16 bits: 0x12345678 gives 0x5678 = 22136.
	 */
	public int getLowBit_4Byte(long bit_4Byte) {
		bit_4Byte = 0xffff & bit_4Byte;
		return (int) bit_4Byte;
	}

	/**
	 * Returns 15 ints holding the string's first 15 char codes, zero-padded: "AB" gives 65, 66 and
	 * thirteen zeros; longer strings are cut off.
	 */
	public int[] getByteArray(String string) {
		int[] buffer = new int[15];
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
		}

		for (int i = 0; i < string.length() && i < buffer.length; i++) {
			buffer[i] = string.charAt(i);
		}
		return buffer;
	}

	/**
	 * Reverses the byte split: getByte(0x34, 0x12) gives 0x12 * 256 + 0x34 = 0x1234.
	 */
	public int getByte(int low_4Byte, int hight_4Byte) {
		return (int) (hight_4Byte * Math.pow(16, 2) + low_4Byte);
	}

	/**
	 * Widens the long to float and returns that float's bit pattern: 1 becomes 1.0f, bytes 3f 80
	 * 00 00, so 0x3f800000 = 1065353216. Large longs lose precision in the float.
	 */
	public long getHexValue(long source) {
		return Long.parseLong(byteArrayToHex(float2ByteArray(source)), 16);
	}

	/**
	 * ByteBuffer is big-endian by default, so the sign and exponent byte comes first.
	 */
	public byte[] float2ByteArray(float value) {
		byte[] mMbyte = ByteBuffer.allocate(Float.SIZE / Byte.SIZE)
				.putFloat(value).array();
		return mMbyte;
	}

	/**
	 * Masking to 0..255 keeps negative bytes at two lowercase hex digits.
	 */
	public String byteArrayToHex(byte[] a) {
		StringBuilder sb = new StringBuilder(a.length * 2);
		for (byte b : a)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	public AppVarState getAppVarState() {
		return mAppVarState;
	}

	/**
	 * Hides the soft keyboard when a view has focus, then swaps the page container's fragment
	 * under the given tag; context must be the MainActivity.
	 */
	public void setreplaceFragment(Fragment fragment, String Tag) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && ((Activity) context).getCurrentFocus() != null) {
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		frag.getFragmentManager()
				.beginTransaction()
				.replace(((MainActivity) frag.getActivity()).getMainViewLayout().getPagLayout().getId(), fragment, Tag)
				.commit();
	}
	
	/**
	 * Leaves the list with one entry, numbered 1, whose command is a newline.
	 */
	public void clearRLData(){
		getRLData().clear();
		RLData mRLData = new RLData();
        mRLData.Number = 1;
        mRLData.cMD = "\n";
        getRLData().add(mRLData);
	}
	
	public ArrayList<PointData> getGrobalArray() {
		return ((MainActivity) context).getGrobalArray();
	}

	public ArrayList<PointData> getLocalArray() {
		return ((MainActivity) context).getLocalArray();
	}

	public ArrayList<RLData> getRLData() {
		return ((MainActivity) context).getRLArray();
	}

	/**
	 * MainFragment calls this from onDestroyView; subclasses may override it.
	 */
	public void onDestroyController() {
	}
}
