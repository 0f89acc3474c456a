/*
 * Writes one Modbus holding register on a background thread and reports the outcome through a
 * WriteCMDState callback. The three Integer params are unit ID, register address and value, in
 * that order. The task first checks the connection flag kept on the application object, then sends
 * a single-register write over the shared RobotTCPMasterConnection. On success it returns the
 * response's hex message split into byte tokens. On a disconnected link it stops without calling
 * either callback.
 */
package com.BraviNor.Modbus.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Modbus.Module.RobotModbusTCPTransaction;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;

import net.wimpi.modbus.msg.WriteSingleRegisterRequest;
import net.wimpi.modbus.msg.WriteSingleRegisterResponse;
import net.wimpi.modbus.procimg.SimpleRegister;

public class AsyncWriteCMD extends AsyncTask<Integer,Void,String[]> {
    private Context context;
    private RobotTCPMasterConnection TCPConnect;
    private WriteCMDState mWriteCMDState;
    private AppVarState mAppVarState;

    public AsyncWriteCMD(Context context,RobotTCPMasterConnection TCPConnect,WriteCMDState mWriteCMDState){
        this.context=context;
        this.TCPConnect=TCPConnect;
        this.mWriteCMDState=mWriteCMDState;

        // The context's application object must be an AppVarState, or this cast throws
        // ClassCastException while the task is being built.
        mAppVarState=(AppVarState)this.context.getApplicationContext();
    }
    @Override
    protected String[] doInBackground(Integer... params) {
        //確認連線狀態
        if(!mAppVarState.getConnectState()){
            // Once a task is cancelled, AsyncTask runs onCancelled instead of onPostExecute, so
            // neither callback fires while disconnected.
            cancel(true);
            return null;
        }

        //如果寫入地址0的值是1，就改為寫入0
        if((params[1]==0)&&(params[2]==1)){
            // Address 0 with value 1 is sent as 0. For example (1, 0, 1) writes 0, while (1, 0, 5)
            // and (1, 3, 1) go out unchanged.
            params[2]=0;
        }

        Log.e("params[0]",""+params[0]);
        Log.e("params[1]",""+params[1]);
        Log.e("params[2]",""+params[2]);

        try{
            // params[1] is the register address and params[2] the value, after the rewrite above.
            WriteSingleRegisterRequest mWriteSingleRegisterRequest=new WriteSingleRegisterRequest(params[1],new SimpleRegister(params[2]));
            mWriteSingleRegisterRequest.setUnitID(params[0]);
            RobotModbusTCPTransaction mModbusTCPTransaction=new RobotModbusTCPTransaction(TCPConnect);
            mModbusTCPTransaction.setRequest(mWriteSingleRegisterRequest);
            mModbusTCPTransaction.execute();
            WriteSingleRegisterResponse mWriteSingleRegisterResponse=(WriteSingleRegisterResponse)mModbusTCPTransaction.getResponse();
            mWriteSingleRegisterResponse.setUnitID(params[0]);//確認unit ID
            //拆解成字串形式
            String receiveTmps[]=mWriteSingleRegisterResponse.getHexMessage().split(" ");
            //確認寫入地址與內容
            String writeResult=receiveTmps[receiveTmps.length-2]+receiveTmps[receiveTmps.length-1];
            Integer result=Integer.parseInt(writeResult,16);

            // These tokens become the argument to onPostExecute and so to WriteCMDSuccess.
            return receiveTmps;

        }catch (Exception e){
            Log.e("寫入失敗，呼叫寫入失敗的回乎函數",e.toString());
            // Cancelling keeps onPostExecute from running, so failure reports only WriteCMDError,
            // and it is called here on the background thread.
            cancel(true);
            if (mWriteCMDState!= null) {
                mWriteCMDState.WriteCMDError(e);
            }
        }


        return null;
    }

    @Override
    protected void onPostExecute(String[] strings) {
        super.onPostExecute(strings);
        // Reached only when the task was not cancelled, that is after a completed write.
        if (mWriteCMDState!= null) {
            mWriteCMDState.WriteCMDSuccess(strings);
        }
    }


    /*-------------------------------------CallBack-----------------------------------*/
    public interface WriteCMDState{
        /**
         * The callback may be null; both call sites check it first.
         */
        public void WriteCMDSuccess(String[] result);
        public void WriteCMDError(Exception e);
    }

}
