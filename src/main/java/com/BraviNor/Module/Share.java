/*
 * Wraps the SharedPreferences file named by NAME so each setting has a typed getter and setter
 * under a fixed key. Every setter commits at once, and every getter supplies a default when its
 * key is missing: string resources for IP and mask, 0 for jog mode, move mode and location, 1000
 * and 10000 for joint and cartesian move, 50 for speed, Back for compass, and false for the
 * setting view.
 */
package com.BraviNor.Module;

import android.content.Context;
import android.content.SharedPreferences;

import com.BraviNor.Activity.R;

public class Share {
	
	private Context context;
	private final String NAME="Robot";
	
	public final String IP="IP";
	public final String Mask="Mask";
	public final String JOGMOD="JOGMOD";
	public final String MOVEMOD="MOVEMOD";
	public final String MOVE_JOINT="MOVE_JOINT";
	public final String MOVE_CARTESIAN="MOVE_CARTESIAN";
	public final String SPEED="SPEED";
	public final String COMPASS="COMPASS";
	public final String SETTING_VIEW_STATE="SETTING_VIEW_STATE";
	public final String LOCATION="LOCATION";

	private SharedPreferences share;
	
	public Share(Context context) {
		this.context=context;
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		share=context.getSharedPreferences(NAME, 0);
	}
	
	public void clear(){
		// Removes every stored key, so each getter returns its default afterwards.
		share.edit().clear().commit();
	}
	
	public void setIP(String ip){
		share.edit().putString(IP, ip).commit();
	}
	
	public String getIP(){
		return share.getString(IP, context.getString(R.string.CDVEdit_IP));
	}
	
	public void setMask(String mask){
		share.edit().putString(Mask, mask).commit();
	}
	
	public String getMask(){
		return share.getString(Mask, context.getResources().getString(R.string.CDVEdit_Mask));
	}
	public void setJogMode(int mod){
		share.edit().putInt(JOGMOD, mod).commit();
	}
	
	public int getJogMode(){
		return share.getInt(JOGMOD, 0);
	}
	

	public void setMoveMode(int mod){ 
		share.edit().putInt(MOVEMOD, mod).commit();
	}
	
	public int getMoveMode(){
		return share.getInt(MOVEMOD, 0);
	}
	
	public void setMoveJoint(long value){ 
		share.edit().putLong(MOVE_JOINT, value).commit();
	}
	
	public long getMoveJoint(){
		return share.getLong(MOVE_JOINT, 1000);
	}
	
	public void setMoveCartesian(long value){ 
		share.edit().putLong(MOVE_CARTESIAN, value).commit();
	}
	
	public long getMoveCartesian(){
		return share.getLong(MOVE_CARTESIAN, 10000);
	}
	
	
	public void setSpeed(int value){ 
		share.edit().putInt(SPEED, value).commit();
	}
	
	public int getSpeed(){
		return share.getInt(SPEED, 50);
	}
	public void setCompass(int value){ 
		share.edit().putInt(COMPASS, value).commit();
	}
	
	public int getCompass(){
		return share.getInt(COMPASS, BraviNorTag.CompassTag.Back);
	}
	
	public void setSettingView(boolean isOpen){ 
		share.edit().putBoolean(SETTING_VIEW_STATE, isOpen).commit();
	}
	
	public boolean getSettingView(){
		return share.getBoolean(SETTING_VIEW_STATE, false);
	}
	
	public void setLocation(int value){ 
		share.edit().putInt(LOCATION, value).commit();
	}
	
	public int getLocation(){
		return share.getInt(LOCATION, 0);
	}
}
