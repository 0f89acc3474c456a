/*
 * Reads up to 1000 stored points from Modbus unit 2, one 24-register block per point, and passes
 * each block's data bytes to ReadParser. doInBackground walks the point numbers in order.
 * getPointsAddress turns each number into a start address, and SendReadMultipleRegisters sends the
 * request and strips the frame header. Every early stop goes through cancel(true), so
 * AsyncPointsReadMultipleCMDSuccess runs on the UI thread only after all 1000 reads succeed;
 * errors are reported from the worker thread.
 */
package com.BraviNor.Modbus.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Modbus.Module.ReadParser;
import com.BraviNor.Modbus.Module.RobotModbusTCPTransaction;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;

import net.wimpi.modbus.msg.ReadMultipleRegistersRequest;
import net.wimpi.modbus.msg.ReadMultipleRegistersResponse;

public class AsyncPointsReadMultipleCMD extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private RobotTCPMasterConnection TCPConnect;
    private AppVarState mAppVarState;
    private ReadParser mReadParser;
    private AsyncPointsReadMultipleCMD.AsyncPointsReadMultipleCMDState mAsyncPointsReadMultipleCMDState;

    public interface AsyncPointsReadMultipleCMDState {
        void AsyncPointsReadMultipleCMDSuccess();
        void AsyncPointsReadMultipleCMDError(Exception error);
    }

    public AsyncPointsReadMultipleCMD(Context mContext, RobotTCPMasterConnection mRobotTCPMasterConnection, AsyncPointsReadMultipleCMD.AsyncPointsReadMultipleCMDState mAsyncPointsReadMultipleCMDState) {
        context = mContext;
        TCPConnect = mRobotTCPMasterConnection;
        this.mAsyncPointsReadMultipleCMDState = mAsyncPointsReadMultipleCMDState;
        mAppVarState = (AppVarState)context.getApplicationContext();
        mReadParser = new ReadParser(context);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        for(int i = 0; i < 1000; i++) {
            // The loop stops at the first point where the connection is gone, the task is
            // cancelled or a read fails. Each such stop reports one error.
            if (mAppVarState.getConnectState() && !isCancelled()) {
                // 12 * 2 = 24 registers matches the 24-address stride of getPointsAddress, so
                // point 0 reads 40960 to 40983 and point 1 starts at 40984.
                String[] data = SendReadMultipleRegisters(2, getPointsAddress(i), 12 * 2);
                // A null result means the read has already cancelled the task and reported its
                // error, so the loop just leaves.
                if (data == null) {
                    break;
                }
                // The parser gets the block's start address together with its data-byte strings,
                // 48 for a full 24-register reply.
                mReadParser.Parser(1, getPointsAddress(i), data);
            }
            else {
                cancel(true);
                if(mAsyncPointsReadMultipleCMDState != null){
                    mAsyncPointsReadMultipleCMDState.AsyncPointsReadMultipleCMDError(new Exception("AsyncPointsReadMultipleCMD Error"));
                }
                break;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean boo) {
        super.onPostExecute(boo);
        if(mAsyncPointsReadMultipleCMDState != null){
            mAsyncPointsReadMultipleCMDState.AsyncPointsReadMultipleCMDSuccess();
        }
    }


    /**
     * Returns the reply's data bytes as hex strings, or null when the connection flag is off or
     * the request throws. Both null paths cancel the task and call the error callback.
     */
    private String[] SendReadMultipleRegisters(int ID, int RegisterAddress, int RegisterCount){
        String[] res = null;
        ReadMultipleRegistersRequest Readfreq;
        try {
            //设置功能码
            Readfreq = new ReadMultipleRegistersRequest(RegisterAddress, RegisterCount);
            //设置仪表ID号
            Readfreq.setUnitID(ID);

            // Reports a generic error and returns null. The loop then stops.
            if(!mAppVarState.getConnectState()){
                cancel(true);
                if(mAsyncPointsReadMultipleCMDState != null){
                    mAsyncPointsReadMultipleCMDState.AsyncPointsReadMultipleCMDError(new Exception("AsyncPointsReadMultipleCMD Error"));
                }
                return null;
            }

            RobotModbusTCPTransaction mRobotModbusTCPTransaction =  new RobotModbusTCPTransaction(TCPConnect);
            mRobotModbusTCPTransaction.setRequest(Readfreq);
            mRobotModbusTCPTransaction.execute();

            ReadMultipleRegistersResponse res1 = (ReadMultipleRegistersResponse)mRobotModbusTCPTransaction.getResponse();
            res1.setUnitID(ID);
            String[] BeforeRes = res1.getHexMessage().split(" ");
            // A Modbus TCP read reply starts with the 7-byte MBAP header, the function code and
            // the byte count, so the first 9 strings are dropped; a 24-register read gives 57
            // strings and keeps 48.
            res = new String[BeforeRes.length - 9];
            for(int i = 0; i < res.length; i++){
                res[i] = BeforeRes[i + 9];
            }

        }catch (Exception e) {
            cancel(true);
            if(mAsyncPointsReadMultipleCMDState != null){
                mAsyncPointsReadMultipleCMDState.AsyncPointsReadMultipleCMDError(e);
            }
        }
        return res;
    }

    /**
     * Point n starts at 40960 + 24n; the last point, 999, starts at 64936 and ends at 64959,
     * inside the 16-bit address range.
     */
    private int getPointsAddress(int no){
        return 40960 + (24 * no);
    }

}
