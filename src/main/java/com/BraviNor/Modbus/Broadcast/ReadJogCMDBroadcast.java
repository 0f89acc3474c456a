/*
 * Does the same job as ReadCMDBroadcast but for READ_JOG_CMD_KEY broadcasts. It reads the same
 * ReadCMDBundleKey_* extras for unit ID, address and count and runs an AsyncReadCMD. On success it
 * passes the response tokens to the optional ReadJogCMDResponse and then to JogReadParser only. On
 * error it calls just the listener. One JogReadParser is built in the constructor and shared by
 * all broadcasts.
 */
package com.BraviNor.Modbus.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.BraviNor.Modbus.AsyncTask.AsyncReadCMD;
import com.BraviNor.Modbus.Module.JogReadParser;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;

/**
 * 執行ReadCMD
 *
 * */
public class ReadJogCMDBroadcast extends BroadcastReceiver {
    private Context context;
    private RobotTCPMasterConnection TCPConnect;
    private AsyncReadCMD mAsyncReadCMD;
    private ReadJogCMDResponse mReadJogCMDResponse;
    private JogReadParser jogReadParser;

    public ReadJogCMDBroadcast(Context context, RobotTCPMasterConnection TCPConnect,ReadJogCMDResponse mReadJogCMDResponse){
        this.context=context;
        this.TCPConnect=TCPConnect;
        this.mReadJogCMDResponse=mReadJogCMDResponse;
        // The parser keeps the constructor's context, while the task uses the context from each
        // onReceive.
        this.jogReadParser=new JogReadParser(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(BroadcastReceiverKey.READ_JOG_CMD_KEY)){
            // Kept final so the success callback can read ID and address after the task ends.
            final Bundle bundle=intent.getExtras();
            mAsyncReadCMD=new AsyncReadCMD(context, TCPConnect, new AsyncReadCMD.ReadCMDState() {
                @Override
                public void ReadCMDSuccess(String[] cmd) {
                    if(mReadJogCMDResponse!=null){
                        mReadJogCMDResponse.Success(cmd);
                    }
                    // Runs after the listener; no ReadParser is involved on this path.
                    jogReadParser.Parser(bundle.getInt("ReadCMDBundleKey_ID"),bundle.getInt("ReadCMDBundleKey_ADDRESS"),cmd);
                }

                @Override
                public void ReadCMDError(Exception e) {
                    if(mReadJogCMDResponse!=null){
                        mReadJogCMDResponse.Error(e);
                    }
                }
            });

            // The values are passed in the order ID, ADDRESS, COUNT, using the same key names as
            // ReadCMDBroadcast.
            mAsyncReadCMD.execute(
                    bundle.getInt("ReadCMDBundleKey_ID"),
                    bundle.getInt("ReadCMDBundleKey_ADDRESS"),
                    bundle.getInt("ReadCMDBundleKey_COUNT")
            );
        }
    }

    public interface ReadJogCMDResponse{
        void Success(String[] cmdString);
        void Error(Exception e);
    }
}
