/*
 * A receiver that serves WRITE_CMD_KEY broadcasts. It runs an AsyncWriteCMD with the extras' unit
 * ID, address and value. On success the returned response tokens go to the optional
 * WriteCMDResponse and then to WriteParser, together with the ID and address taken from the
 * intent. On error only the listener's Error is called. That call comes from the task's background
 * thread, because AsyncWriteCMD reports failures there.
 */
package com.BraviNor.Modbus.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.BraviNor.Modbus.AsyncTask.AsyncWriteCMD;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;
import com.BraviNor.Modbus.Module.WriteParser;

/**
 * 執行WriteCMD
 *
 * */
public class WriteCMDBroadcast extends BroadcastReceiver {
    private Context context;
    private RobotTCPMasterConnection TCPConnect;
    private AsyncWriteCMD mAsyncWriteCMD;
    private WriteCMDResponse mWriteCMDResponse;
    private WriteParser mWriteParser;

    public WriteCMDBroadcast(Context context, RobotTCPMasterConnection TCPConnect,WriteCMDResponse mWriteCMDResponse){
        this.context=context;
        this.TCPConnect=TCPConnect;
        this.mWriteCMDResponse=mWriteCMDResponse;
        // One WriteParser is built per receiver from the constructor's context and reused across
        // broadcasts.
        this.mWriteParser=new WriteParser(this.context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(BroadcastReceiverKey.WRITE_CMD_KEY)){
            final Bundle bundle=intent.getExtras();
            mAsyncWriteCMD=new AsyncWriteCMD(context, TCPConnect, new AsyncWriteCMD.WriteCMDState() {
                @Override
                public void WriteCMDSuccess(String[] cmd) {
                    if(mWriteCMDResponse!=null){
                        mWriteCMDResponse.Success(cmd);
                    }

                    // The parser gets the requested ID and address plus the response tokens; the
                    // written value itself is not passed.
                    mWriteParser.Parser(bundle.getInt("WriteCMDBundleKey_ID"),bundle.getInt("WriteCMDBundleKey_ADDRESS"),cmd);
                }

                @Override
                public void WriteCMDError(Exception e) {
                    if(mWriteCMDResponse!=null){
                        mWriteCMDResponse.Error(e);
                    }

                }
            });

            // The order ID, ADDRESS, VALUE matches the task's params[0..2]. A value of 1 at
            // address 0 is sent as 0 by the task.
            mAsyncWriteCMD.execute(
                    bundle.getInt("WriteCMDBundleKey_ID"),
                    bundle.getInt("WriteCMDBundleKey_ADDRESS"),
                    bundle.getInt("WriteCMDBundleKey_VALUE")
            );
        }
    }

    public interface WriteCMDResponse{
        void Success(String[] cmdString);
        void Error(Exception e);
    }
}
