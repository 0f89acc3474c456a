/*
 * Opens a Modbus TCP connection to the host named by the first string, on port 502 with a 3000 ms
 * timeout, and tries up to three times. A success hands the connection to ConnectSuccess on the UI
 * thread. After the third failure the task cancels itself, so ConnectError is called from the
 * worker thread and onPostExecute does not run.
 */
package com.BraviNor.Modbus.AsyncTask;

import android.os.AsyncTask;

import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;

import java.net.InetAddress;

public class AsyncConnect extends AsyncTask<String, Void, RobotTCPMasterConnection> {
    private RobotTCPMasterConnection TCPConnect;
    private ConnectResults mConnectResults;
    /**
     * Number of the current attempt; it is set back to 1 after the last failure and after success.
     */
    private int count = 1;

    public interface ConnectResults{
        void ConnectSuccess(RobotTCPMasterConnection mRobotTCPMasterConnection);
        void ConnectError(Exception error);
    }

    public AsyncConnect(ConnectResults mConnectResults){
        this.mConnectResults = mConnectResults;
    }

    @Override
    protected RobotTCPMasterConnection doInBackground(String... params) {
        try {
            TCPConnect =  new RobotTCPMasterConnection(InetAddress.getByName(params[0]));
            TCPConnect.setPort(502);
            TCPConnect.setTimeout(3000);
            TCPConnect.connect();
        }
        catch (Exception e){
            // Failures at count 1 and 2 raise count and call doInBackground again, and the third
            // failure takes the else branch. The inner call's result is dropped, but it set the
            // field TCPConnect, which is what this call returns.
            if(count < 3){
                count++;
                if(!isCancelled()){
                    doInBackground(params);
                }
            }
            else {
                count = 1;
                cancel(true);
                if(mConnectResults != null){
                    mConnectResults.ConnectError(e);
                }
            }
        }
        return TCPConnect;
    }

    @Override
    protected void onPostExecute(RobotTCPMasterConnection connection) {
        super.onPostExecute(connection);
        count = 1;
        if(mConnectResults != null){
            mConnectResults.ConnectSuccess(connection);
        }
    }
}
