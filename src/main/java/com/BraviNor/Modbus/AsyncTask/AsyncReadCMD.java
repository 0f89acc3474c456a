/*
 * Reads a run of holding registers from a Modbus unit on a background thread. The reply's data
 * bytes, as hex strings, go to ReadCMDSuccess on the UI thread. If the application object reports
 * no connection, the task cancels and no callback fires. An exception cancels it and calls
 * ReadCMDError from the worker thread.
 */
package com.BraviNor.Modbus.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Modbus.Module.RobotModbusTCPTransaction;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;

import net.wimpi.modbus.msg.ReadMultipleRegistersRequest;
import net.wimpi.modbus.msg.ReadMultipleRegistersResponse;

public class AsyncReadCMD extends AsyncTask<Integer, Void, String[]> {
    private Context context;
    private RobotTCPMasterConnection TCPConnect;
    private AppVarState mAppVarState;
    private ReadCMDState mReadCMDState;

    public interface ReadCMDState {
        void ReadCMDSuccess(String[] values);
        void ReadCMDError(Exception error);
    }

    public AsyncReadCMD(Context mContext, RobotTCPMasterConnection mRobotTCPMasterConnection, ReadCMDState mReadCMDSate) {
        context = mContext;
        TCPConnect = mRobotTCPMasterConnection;
        mReadCMDState = mReadCMDSate;
        mAppVarState = (AppVarState)context.getApplicationContext();
    }

    @Override
    protected String[] doInBackground(Integer... params) {
        String[] res = null;
        ReadMultipleRegistersRequest Readfreq;
        try {
            //设置功能码
            Readfreq = new ReadMultipleRegistersRequest(params[1], params[2]);
            //设置仪表ID号
            Readfreq.setUnitID(params[0]);

            // The request is already built at this point, but nothing is sent while the flag is
            // false.
            if(!mAppVarState.getConnectState()){
                cancel(true);
                return null;
            }

            RobotModbusTCPTransaction mRobotModbusTCPTransaction =  new RobotModbusTCPTransaction(TCPConnect);
            mRobotModbusTCPTransaction.setRequest(Readfreq);
            mRobotModbusTCPTransaction.execute();

            ReadMultipleRegistersResponse res1 = (ReadMultipleRegistersResponse)mRobotModbusTCPTransaction.getResponse();
            res1.setUnitID(params[0]);
            String[] BeforeRes = res1.getHexMessage().split(" ");
            // The first 9 strings (MBAP header, function code and byte count) are dropped; reading
            // 24 registers gives 57 strings and keeps 48, two per register.
            res = new String[BeforeRes.length - 9];
            for(int i = 0; i < res.length; i++){
                res[i] = BeforeRes[i + 9];
            }
        }
        catch (Exception e){
            cancel(true);
            if(mReadCMDState != null){
                mReadCMDState.ReadCMDError(e);
            }
        }
        return res;
    }

    @Override
    protected void onPostExecute(String[] values) {
        super.onPostExecute(values);
        if(mReadCMDState != null){
            mReadCMDState.ReadCMDSuccess(values);
        }
    }


}
