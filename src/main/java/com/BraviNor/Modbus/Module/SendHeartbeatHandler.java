/*
 * Schedules itself on a Handler bound to the constructing thread's looper: start raises the flag
 * and posts once, and stop lowers it and removes pending posts.
 */
package com.BraviNor.Modbus.Module;

import android.content.Context;
import android.os.Handler;

public class SendHeartbeatHandler implements Runnable {
	private Handler mHandler;
	private Context context;
	private boolean FLAG;

	public SendHeartbeatHandler(Context context) {
		this.context = context;
		mHandler = new Handler();
		FLAG = false;
	}

	public void start() {
		FLAG = true;
		mHandler.post(this);
	}

	public void stop() {
		if (mHandler != null) {
			FLAG = false;
			mHandler.removeCallbacks(this);
			// With the handler dropped, later stop calls do nothing.
			mHandler = null;
		}
	}

	@Override
	public void run() {
	}
}
