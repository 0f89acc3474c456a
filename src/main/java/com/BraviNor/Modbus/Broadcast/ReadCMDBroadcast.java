/*
 * A receiver that serves READ_CMD_KEY broadcasts. It runs an AsyncReadCMD with the extras' unit
 * ID, address and count. On success the raw response tokens go first to the optional
 * ReadCMDResponse and then to two parsers, ReadParser and JogReadParser, each given the same ID
 * and address. On error only the listener is called. The parsers are created once per receiver and
 * reused for every broadcast it handles.
 */
package com.BraviNor.Modbus.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.BraviNor.Modbus.AsyncTask.AsyncReadCMD;
import com.BraviNor.Modbus.Module.JogReadParser;
import com.BraviNor.Modbus.Module.ReadParser;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;

/**
 * 執行ReadCMD
 *
 * */
public class ReadCMDBroadcast extends BroadcastReceiver {
    private Context context;
    private RobotTCPMasterConnection TCPConnect;
    private AsyncReadCMD mAsyncReadCMD;
    private ReadCMDResponse mReadCMDResponse;
    private ReadParser mReadParser;
    private JogReadParser jogReadParser;

    public ReadCMDBroadcast(Context context, RobotTCPMasterConnection TCPConnect,ReadCMDResponse mReadCMDResponse){
        this.context=context;
        this.TCPConnect=TCPConnect;
        this.mReadCMDResponse=mReadCMDResponse;
        // Both parsers are built from the constructor's context, not from the one passed to
        // onReceive.
        this.mReadParser=new ReadParser(context);
        this.jogReadParser=new JogReadParser(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(BroadcastReceiverKey.READ_CMD_KEY)){
            // The bundle is final because the success callback reads ID and address from it again
            // after the read completes.
            final Bundle bundle=intent.getExtras();
            mAsyncReadCMD=new AsyncReadCMD(context, TCPConnect, new AsyncReadCMD.ReadCMDState() {
                @Override
                public void ReadCMDSuccess(String[] cmd) {
                    if(mReadCMDResponse!=null){
                        // The listener sees the tokens before either parser handles them.
                        mReadCMDResponse.Success(cmd);
                    }
                    mReadParser.Parser(bundle.getInt("ReadCMDBundleKey_ID"),bundle.getInt("ReadCMDBundleKey_ADDRESS"),cmd);
                    jogReadParser.Parser(bundle.getInt("ReadCMDBundleKey_ID"),bundle.getInt("ReadCMDBundleKey_ADDRESS"),cmd);
                }

                @Override
                public void ReadCMDError(Exception e) {
                    if(mReadCMDResponse!=null){
                        mReadCMDResponse.Error(e);
                    }
                }
            });

            // The values are passed in the order ID, ADDRESS, COUNT. A missing key is read as 0.
            mAsyncReadCMD.execute(
                    bundle.getInt("ReadCMDBundleKey_ID"),
                    bundle.getInt("ReadCMDBundleKey_ADDRESS"),
                    bundle.getInt("ReadCMDBundleKey_COUNT")
            );
        }
    }

    public interface ReadCMDResponse{
        void Success(String[] cmdString);
        void Error(Exception e);
    }
}
