/*
 * Repeats a callback while held: start posts the first run after the given delay, then each run
 * calls the callback and, while the flag is set, reposts itself every delay milliseconds, 50 by
 * default.
 */
package com.BraviNor.Module;

import android.os.Handler;

public class JogLongClick implements Runnable {
	private Handler mHandler = new Handler();
	private CallBack CB;
	private long delay = 50;
	private boolean FLAG = false;

	public void start(long mils) {
		FLAG = true;
		mHandler.postDelayed(this, mils);
	}

	@Override
	public void run() {
		if (CB != null) {
			// The callback runs before the flag check, so calling stop from inside it ends the
			// repeat.
			CB.callback(this);
		}
		if (FLAG)
			mHandler.postDelayed(this, delay);
	}

	public void setDelayed(long delay) {
		this.delay = delay;
	}

	public void setCallBack(CallBack c) {
		this.CB = c;
	}

	public void stop() {
		if (mHandler != null) {
			FLAG = false;
			mHandler.removeCallbacks(this);
		}
	}

	public interface CallBack {
		public void callback(JogLongClick mJogLongClick);
	}
}
