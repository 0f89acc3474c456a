/*
 * Sends one Modbus write-multiple-registers request on a background thread and returns the reply
 * frame as hex byte strings. The caller passes two int arrays: the first holds the unit id and
 * start address, the second the register values. The connection flag from the application object
 * is checked before anything is sent. A reply reaches WriteGlobleCMDSuccess on the UI thread,
 * while an exception cancels the task and calls WriteGlobleCMDError from the worker thread.
 */
package com.BraviNor.Modbus.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Modbus.Module.RobotModbusTCPTransaction;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;

import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteMultipleRegistersResponse;
import net.wimpi.modbus.procimg.SimpleRegister;

public class AsynWriteGlobleCMD extends AsyncTask<int[], Void, String[]> {
    private Context context;
    private RobotTCPMasterConnection TCPConnect;
    private AppVarState mAppVarState;
    private WriteGlobleCMDState mWriteGlobleCMDState;

    /**
     * WriteGlobleCMDSuccess runs from onPostExecute on the UI thread, while WriteGlobleCMDError is
     * called directly inside doInBackground on the worker thread.
     */
    public interface WriteGlobleCMDState {
        void WriteGlobleCMDSuccess(String[] values);
        void WriteGlobleCMDError(Exception error);
    }

    public AsynWriteGlobleCMD(Context mContext, RobotTCPMasterConnection mRobotTCPMasterConnection, WriteGlobleCMDState mWriteGlobleCMDState) {
        context = mContext;
        TCPConnect = mRobotTCPMasterConnection;
        this.mWriteGlobleCMDState = mWriteGlobleCMDState;
        mAppVarState = (AppVarState)context.getApplicationContext();
    }

    @Override
    protected String[] doInBackground(int[]... params) {
        String[] res = null;
        WriteMultipleRegistersRequest req = null;
        // For params ({2, 100}, {5, 7}), unit 2 gets 5 in register 100 and 7 in register 101.
        int UnitId = params[0][0];
        int RegisterAddress = params[0][1];
        int[] values = params[1];

        SimpleRegister[] Register = new SimpleRegister[values.length];
        for(int i = 0; i < values.length; i++){
            Register[i] = new SimpleRegister(values[i]);
        }

        // When the flag is false the task is cancelled, so AsyncTask skips onPostExecute and
        // neither callback fires.
        if(!mAppVarState.getConnectState()){
            cancel(true);
            return null;
        }

        try{
            req = new WriteMultipleRegistersRequest(RegisterAddress, Register);
            req.setUnitID(UnitId);

            RobotModbusTCPTransaction mRobotModbusTCPTransaction =  new RobotModbusTCPTransaction(TCPConnect);
            mRobotModbusTCPTransaction.setRequest(req);
            mRobotModbusTCPTransaction.execute();

            WriteMultipleRegistersResponse res1 = (WriteMultipleRegistersResponse)mRobotModbusTCPTransaction.getResponse();
            res1.setUnitID(UnitId);
            // getHexMessage lists the frame bytes separated by spaces, so splitting gives one
            // two-digit hex string per byte, header included.
            res = res1.getHexMessage().split(" ");
        }
        catch (Exception e){
            // Cancelling makes AsyncTask skip onPostExecute, so a failed write never also reports
            // success.
            cancel(true);
            if(mWriteGlobleCMDState != null){
                mWriteGlobleCMDState.WriteGlobleCMDError(e);
            }
        }
        return res;
    }

    @Override
    protected void onPostExecute(String[] s) {
        super.onPostExecute(s);
        if(mWriteGlobleCMDState != null){
            mWriteGlobleCMDState.WriteGlobleCMDSuccess(s);
        }
    }
}
