/*
 * Reports whether a service whose class name equals serviceName is running, by scanning
 * ActivityManager.getRunningServices and returning true on the first match.
 */
package com.BraviNor.Module;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 檢查服務是否在背景執行
 * 
 */
public class isServiceRunning {
	/**
	 * 
	 * @param context 本身activity
	 * @param serviceName  class全名稱
	 * @return
	 */
	public static boolean isRun(Context context ,String serviceName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}		
}
