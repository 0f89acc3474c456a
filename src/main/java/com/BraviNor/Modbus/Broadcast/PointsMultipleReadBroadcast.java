/*
 * A receiver that starts an argument-free AsyncPointsReadMultipleCMD whenever a
 * POINTS_MULTIPLE_READ_KEY broadcast arrives. When the task finishes, either way, it first
 * broadcasts RLVIEW_SAVEGLOBAL_KEY through the context that delivered the trigger. It then
 * notifies the optional PointsMultipleReadResponse. Listeners of the save broadcast therefore hear
 * about every completed attempt, not only successful ones.
 */
package com.BraviNor.Modbus.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.BraviNor.Modbus.AsyncTask.AsyncPointsReadMultipleCMD;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;

public class PointsMultipleReadBroadcast extends BroadcastReceiver {
    private RobotTCPMasterConnection TCPConnect;
    private AsyncPointsReadMultipleCMD mAsyncTest;
    private PointsMultipleReadResponse mPointsMultipleReadResponse;
    public PointsMultipleReadBroadcast(RobotTCPMasterConnection TCPConnect,PointsMultipleReadResponse mPointsMultipleReadResponse){
        this.TCPConnect=TCPConnect;
        this.mPointsMultipleReadResponse=mPointsMultipleReadResponse;
    }
    @Override
    public void onReceive(final Context context, Intent intent) {
        if(intent.getAction().equals(BroadcastReceiverKey.POINTS_MULTIPLE_READ_KEY)){
           mAsyncTest=new AsyncPointsReadMultipleCMD(context,TCPConnect, new AsyncPointsReadMultipleCMD.AsyncPointsReadMultipleCMDState() {
               @Override
               public void AsyncPointsReadMultipleCMDSuccess() {
                   // The save broadcast goes out before the listener is told, so receivers of
                   // RLVIEW_SAVEGLOBAL_KEY may react before PointsMultipleReadSuccess runs.
                   sendSaveGlobalBroadcast(context);
                   if(mPointsMultipleReadResponse!=null){
                       mPointsMultipleReadResponse.PointsMultipleReadSuccess();
                   }
               }

               @Override
               public void AsyncPointsReadMultipleCMDError(Exception e) {
                   // Failure triggers the same save broadcast as success.
                   sendSaveGlobalBroadcast(context);
                   if(mPointsMultipleReadResponse!=null){
                       mPointsMultipleReadResponse.PointsMultipleReadError(e);
                   }
               }
           });
            // No parameters are passed; everything the read needs comes from the task's
            // constructor.
            mAsyncTest.execute();
        }
    }

    private void sendSaveGlobalBroadcast(Context mContext){
        Intent intent=new Intent();
        intent.setAction(BroadcastReceiverKey.RLVIEW_SAVEGLOBAL_KEY);
        mContext.sendBroadcast(intent);
    }

    public interface PointsMultipleReadResponse{
        void PointsMultipleReadSuccess();
        void PointsMultipleReadError(Exception e);
    }
}
