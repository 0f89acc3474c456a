/*
 * A receiver that turns a MULTIPLE_WRITE_CMD_KEY broadcast into an AsyncMultipleWriteCMD run on
 * the connection it was given. The intent's extras supply the unit ID, the start address and an
 * int array of values. The task's success and error results are relayed to the optional
 * MultipleWriteCMDResponse. A new task is built for every broadcast, and the field keeps only the
 * latest one.
 */
package com.BraviNor.Modbus.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.BraviNor.Modbus.AsyncTask.AsyncMultipleWriteCMD;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;

/**
 * 執行Multiple Write CMD
 *
 * */
public class MultipleWriteCMDBroadcast extends BroadcastReceiver {
    private RobotTCPMasterConnection TCPConnect;
    private AsyncMultipleWriteCMD mAsyncMultipleWriteCMD;
    private MultipleWriteCMDResponse mMultipleWriteCMDResponse;
    public MultipleWriteCMDBroadcast(RobotTCPMasterConnection TCPConnect,MultipleWriteCMDResponse mMultipleWriteCMDResponse){
        this.TCPConnect=TCPConnect;
        this.mMultipleWriteCMDResponse=mMultipleWriteCMDResponse;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(BroadcastReceiverKey.MULTIPLE_WRITE_CMD_KEY)){

            // Bundle.getInt returns 0 for a missing key and getIntArray returns null, so a sender
            // that omits extras still starts a write.
            Bundle bundle=intent.getExtras();
            // An AsyncTask can execute only once, which is why each broadcast creates a new task.
            mAsyncMultipleWriteCMD=new AsyncMultipleWriteCMD(context, TCPConnect, new AsyncMultipleWriteCMD.MultipleWriteCMDState() {
                @Override
                public void MultipleWriteCMDSuccess(String[] cmd) {
                    if(mMultipleWriteCMDResponse!=null){
                        mMultipleWriteCMDResponse.MultipleSuccess(cmd);
                    }
                }

                @Override
                public void MultipleWriteCMDError(Exception e) {
                    if(mMultipleWriteCMDResponse!=null){
                        mMultipleWriteCMDResponse.MultipleError(e);
                    }
                }
            });

            // The argument is two rows: {ID, start address} and then the values. For example, ID
            // 1, address 100 and values {5, 6} become {{1, 100}, {5, 6}}.
            mAsyncMultipleWriteCMD.execute(new int[][]{
                    {
                            bundle.getInt("MultipleWriteCMDBundleKey_ID"),
                            bundle.getInt("MultipleWriteCMDBundleKey_ADDRESS")
                    },
                    bundle.getIntArray("MultipleWriteCMDBundleKey_VALUE")
            });
        }
    }

    public interface MultipleWriteCMDResponse{
        void MultipleSuccess(String[] cmdString);
        void MultipleError(Exception e);
    }
}
