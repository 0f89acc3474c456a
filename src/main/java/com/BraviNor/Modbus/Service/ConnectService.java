/*
 * Android service that opens a TCP master connection in the background when created, using the IP
 * and mask stored in Share. On success it publishes the connection through the static TCPConnect
 * field, marks the app connected, registers five broadcast receivers that carry write,
 * multiple-write, read, jog-read and points-read requests over that connection, starts the
 * heartbeat and broadcasts a positive connect feedback. A receiver error or a failed connect marks
 * the app disconnected and stops the service, and onDestroy then unregisters the receivers, stops
 * the heartbeat, cancels the connect task and closes the connection.
 */
package com.BraviNor.Modbus.Service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Modbus.AsyncTask.AsyncConnect;
import com.BraviNor.Modbus.Broadcast.MultipleWriteCMDBroadcast;
import com.BraviNor.Modbus.Broadcast.PointsMultipleReadBroadcast;
import com.BraviNor.Modbus.Broadcast.ReadCMDBroadcast;
import com.BraviNor.Modbus.Broadcast.ReadJogCMDBroadcast;
import com.BraviNor.Modbus.Broadcast.WriteCMDBroadcast;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;
import com.BraviNor.Modbus.Module.SendHeartbeatHandler;
import com.BraviNor.Module.Share;

public class ConnectService extends Service {

	private AppVarState mAppVarState;
	private Share mShare;
	private AsyncConnect mAsyncConnect;
	private SendHeartbeatHandler mSendHeartbeatHandler;
	/**
	 * Static, so one connection is shared process-wide; it is set on connect success and cleared
	 * in onDestroy.
	 */
	public static RobotTCPMasterConnection TCPConnect;
	private WriteCMDBroadcast mWriteCMDBroadcast;
	private ReadCMDBroadcast mReadCMDBroadcast;
	private ReadJogCMDBroadcast mReadJogCMDBroadcast;
	private PointsMultipleReadBroadcast mPointsMultipleReadBroadcast;
	private MultipleWriteCMDBroadcast mMultipleWriteCMDBroadcast;

	@Override
	public void onCreate() {
		super.onCreate();
		mShare = new Share(ConnectService.this);
		mAppVarState = (AppVarState) getApplicationContext();
		mSendHeartbeatHandler = new SendHeartbeatHandler(ConnectService.this);

		if (mAsyncConnect != null) {
			mAsyncConnect.cancel(true);
			mAsyncConnect = null;
		}
		// The connect runs asynchronously and reports through exactly one of these two callbacks.
		mAsyncConnect = new AsyncConnect(new AsyncConnect.ConnectResults() {

			@Override
			public void ConnectSuccess(RobotTCPMasterConnection connect) {
				Log.e("SUCCESS", "SUCCESS");
				TCPConnect = connect;
				// Updates the shared application flag and broadcasts it for the title view.
				setConnectState(true);
				mWriteCMDBroadcast = new WriteCMDBroadcast(
						ConnectService.this, connect,
						new WriteCMDBroadcast.WriteCMDResponse() {

							@Override
							public void Success(String[] inputTxt) {
							}

							@Override
							public void Error(Exception e) {
								// A failed write counts as a lost connection; stopSelf leads to
								// onDestroy, which releases the receivers and the socket.
								setConnectState(false);
								stopSelf();
							}
						});
				registerReceiver(mWriteCMDBroadcast, new IntentFilter(
						"WRITE_CMD_KEY"));

				// Built here but registered only after the points-read receiver.
				mMultipleWriteCMDBroadcast = new MultipleWriteCMDBroadcast(connect,new MultipleWriteCMDBroadcast.MultipleWriteCMDResponse() {
					@Override
					public void MultipleSuccess(String[] inputTxt) {
						Log.e("MultipleWriteCMDSuccess", "MultipleSuccess");
					}

					@Override
					public void MultipleError(Exception e) {
						setConnectState(false);
						stopSelf();
					}
				});

				mReadCMDBroadcast = new ReadCMDBroadcast(
						ConnectService.this, connect,
						new ReadCMDBroadcast.ReadCMDResponse() {

							@Override
							public void Success(String[] inputTxt) {
							}

							@Override
							public void Error(Exception e) {
								setConnectState(false);
								stopSelf();
							}
						});
				registerReceiver(mReadCMDBroadcast, new IntentFilter(
						"READ_CMD_KEY"));
				
				mReadJogCMDBroadcast = new ReadJogCMDBroadcast(ConnectService.this, connect,new ReadJogCMDBroadcast.ReadJogCMDResponse() {
					@Override
					public void Success(String[] inputTxt) {}
					@Override
					public void Error(Exception e) {
						setConnectState(false);
						stopSelf();
					}
				});
				registerReceiver(mReadJogCMDBroadcast, new IntentFilter("READ_JOG_CMD_KEY"));
				
				mPointsMultipleReadBroadcast = new PointsMultipleReadBroadcast(connect, new PointsMultipleReadBroadcast.PointsMultipleReadResponse() {
					@Override
					public void PointsMultipleReadSuccess() {}
					@Override
					public void PointsMultipleReadError(Exception e) {
						setConnectState(false);
						stopSelf();
					}
				});
				registerReceiver(mPointsMultipleReadBroadcast, new IntentFilter("POINTS_MULTIPLE_READ_KEY"));
				
				registerReceiver(mMultipleWriteCMDBroadcast,new IntentFilter("MULTIPLE_WRITE_CMD_KEY"));
				mSendHeartbeatHandler.start();

				// Sent last, so listeners hear of success only after every receiver is registered
				// and the heartbeat has begun.
				sendFeedback("CONNECT_FEEDBACK_KEY", true);
			}

			@Override
			public void ConnectError(Exception e) {
				Log.e("Error", "Error");
				setConnectState(false);
				// Same failure path as the receiver errors, followed by a false connect feedback
				// broadcast.
				stopSelf();
				sendFeedback("CONNECT_FEEDBACK_KEY", false);
			}
		});
		// Both arguments go in as strings, the mask converted from its stored value.
		mAsyncConnect.execute(mShare.getIP(),
				String.valueOf(mShare.getMask()));
	}

	/**
	 * Stores the flag in the application state, then broadcasts the value read back from it under
	 * TITLEVIEW_BUNDLE.
	 */
	private void setConnectState(boolean b) {
		mAppVarState.setConnectState(b);
		Intent intent = new Intent();
		intent.setAction("TITLEVIEW_CONNECT_STATE_KEY");
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("TITLEVIEW_BUNDLE",
				mAppVarState.getConnectState());
		intent.putExtras(mBundle);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "onDestroy");
		// Cleared directly rather than through setConnectState, so no title broadcast is sent
		// here.
		mAppVarState.setConnectState(false);
		// Each unregister has its own try because a receiver is still null or unregistered when
		// the connect failed or never finished; one failure must not skip the rest.
		try {
			unregisterReceiver(mWriteCMDBroadcast);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(mReadCMDBroadcast);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(mReadJogCMDBroadcast);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(mMultipleWriteCMDBroadcast);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(mPointsMultipleReadBroadcast);
		} catch (Exception e) {
		}

		mSendHeartbeatHandler.stop();
		if (mAsyncConnect != null) {
			mAsyncConnect.cancel(true);
			mAsyncConnect = null;
		}
		// Closing and nulling the static field leaves other users of it with no connection once
		// the service is gone.
		if (TCPConnect != null) {
			TCPConnect.close();
			TCPConnect = null;
		}
	}

	/**
	 * The action is the caller's key; the boolean result travels under CONNECT_VALUE_BUNDLE.
	 */
	private void sendFeedback(String str, boolean send) {
		Intent intent = new Intent();
		intent.setAction(str);
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("CONNECT_VALUE_BUNDLE", send);
		intent.putExtras(mBundle);
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
