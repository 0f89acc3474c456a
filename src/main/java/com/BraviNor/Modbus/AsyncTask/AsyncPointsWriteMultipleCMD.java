/*
 * Writes a list of PointData to Modbus unit 2, giving list index i the 24-register block at 40960
 * + 24i, the same layout AsyncPointsReadMultipleCMD reads. Each point takes up to three write
 * requests: the name as packed characters, then X, Y and Z as float bits, then RZ with a flag word
 * chosen by Hand. The helper methods turn text and coordinates into 16-bit register values. The
 * loop stops once the connection flag is off or the task is cancelled, and
 * AsyncPointsWriteMultipleCMDSuccess runs on the UI thread only if nothing cancelled the task.
 */
package com.BraviNor.Modbus.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Modbus.Module.RobotModbusTCPTransaction;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;
import com.BraviNor.Module.PointData;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteMultipleRegistersResponse;
import net.wimpi.modbus.procimg.SimpleRegister;

public class AsyncPointsWriteMultipleCMD extends AsyncTask<ArrayList<PointData>, Void, Boolean> {
    private Context context;
    private RobotTCPMasterConnection TCPConnect;
    private AppVarState appVarState;
    private AsyncPointsWriteMultipleCMD.AsyncPointsWriteMultipleCMDState mAsyncPointsWriteMultipleCMDState;

    public interface AsyncPointsWriteMultipleCMDState {
        void AsyncPointsWriteMultipleCMDSuccess();
        void AsyncPointsWriteMultipleCMDError(Exception error);
    }

    public AsyncPointsWriteMultipleCMD(Context mContext, RobotTCPMasterConnection mRobotTCPMasterConnection, AsyncPointsWriteMultipleCMD.AsyncPointsWriteMultipleCMDState mAsyncPointsWriteMultipleCMDState) {
        context = mContext;
        TCPConnect = mRobotTCPMasterConnection;
        this.mAsyncPointsWriteMultipleCMDState = mAsyncPointsWriteMultipleCMDState;
        appVarState = (AppVarState)context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(ArrayList<PointData>... params) {
        ArrayList<PointData> mPointData = params[0];
        for(int i = 0; i < mPointData.size(); i++) {
            if (appVarState.getConnectState() && !isCancelled()) {
                // Name may hold at most 15 characters, because getByteArray fills a 15-slot array;
                // shorter names are padded with zeros.
                int[] NameS = getByteArray(mPointData.get(i).Name);
                // Offsets 0 to 7 hold the name, two characters per register with the earlier
                // character in the low byte, so "AB" gives 0x42 * 256 + 0x41 = 0x4241. The 15th
                // character sits alone in the low byte of the last register.
                SendWriteMultipleRegisters(2, getPointsAddress(i), new int[]{
                        getByte(NameS[0], NameS[1]),
                        getByte(NameS[2], NameS[3]),
                        getByte(NameS[4], NameS[5]),
                        getByte(NameS[6], NameS[7]),
                        getByte(NameS[8], NameS[9]),
                        getByte(NameS[10], NameS[11]),
                        getByte(NameS[12], NameS[13]),
                        getByte(NameS[14], 0) + "\0".charAt(0)});
                // Offsets 8 to 15 hold X, Y and Z as 32-bit float bits, low word first; X = 1
                // gives 0x3F800000, written as 0x0000 then 0x3F80. The last two registers are
                // zero.
                SendWriteMultipleRegisters(2, getPointsAddress(i) + 8, new int[]{
                        getLowBit_4Byte(getHexValue(mPointData.get(i).X)),
                        getHightBit_4Byte(getHexValue(mPointData.get(i).X)),
                        getLowBit_4Byte(getHexValue(mPointData.get(i).Y)),
                        getHightBit_4Byte(getHexValue(mPointData.get(i).Y)),
                        getLowBit_4Byte(getHexValue(mPointData.get(i).Z)),
                        getHightBit_4Byte(getHexValue(mPointData.get(i).Z)),
                        0,
                        0});
                // Hand 0 ends the block with 0x8000 and Hand 1 with 0x8002, with RZ at offsets 18
                // and 19. Any other Hand value skips this write and leaves offsets 16 to 23 as
                // they were.
                if (mPointData.get(i).Hand == 0) {
                    SendWriteMultipleRegisters(2, getPointsAddress(i) + 16, new int[]{
                            0,
                            0,
                            getLowBit_4Byte(getHexValue(mPointData.get(i).RZ)),
                            getHightBit_4Byte(getHexValue(mPointData.get(i).RZ)),
                            0,
                            0,
                            0,
                            0x8000});
                } else if (mPointData.get(i).Hand == 1) {
                    SendWriteMultipleRegisters(2, getPointsAddress(i) + 16, new int[]{
                            0,
                            0,
                            getLowBit_4Byte(getHexValue(mPointData.get(i).RZ)),
                            getHightBit_4Byte(getHexValue(mPointData.get(i).RZ)),
                            0,
                            0,
                            0,
                            0x8002});
                }
            }
            else {
                cancel(true);
                if(mAsyncPointsWriteMultipleCMDState != null){
                    mAsyncPointsWriteMultipleCMDState.AsyncPointsWriteMultipleCMDError(new Exception("AsyncPointsWriteMultipleCMD Error"));
                }
                break;
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean boo) {
        super.onPostExecute(boo);
        if(mAsyncPointsWriteMultipleCMDState != null){
            mAsyncPointsWriteMultipleCMDState.AsyncPointsWriteMultipleCMDSuccess();
        }
    }

    /**
     * Sends one write request. The caller ignores the result. False comes only from a cleared
     * connection flag, which cancels without a callback, while an exception cancels, reports the
     * error and still returns true. The remaining writes of the current point still run, and the
     * loop stops at the next point's isCancelled check.
     */
    private boolean SendWriteMultipleRegisters(int UnitId, int RegisterAddress, int[] values){
        WriteMultipleRegistersRequest req = null;
        SimpleRegister[] Register = new SimpleRegister[values.length];
        for(int i = 0; i < values.length; i++){
            Register[i] = new SimpleRegister(values[i]);
        }

        if(!appVarState.getConnectState()){
            cancel(true);
            return false;
        }

        try{
            req = new WriteMultipleRegistersRequest(RegisterAddress, Register);
            req.setUnitID(UnitId);

            RobotModbusTCPTransaction mRobotModbusTCPTransaction =  new RobotModbusTCPTransaction(TCPConnect);
            mRobotModbusTCPTransaction.setRequest(req);
            mRobotModbusTCPTransaction.execute();

            WriteMultipleRegistersResponse res1 = (WriteMultipleRegistersResponse)mRobotModbusTCPTransaction.getResponse();
            res1.setUnitID(UnitId);
            res1.getHexMessage().split(" ");
        }
        catch (Exception e){
            cancel(true);
            if(mAsyncPointsWriteMultipleCMDState != null){
                mAsyncPointsWriteMultipleCMDState.AsyncPointsWriteMultipleCMDError(e);
            }
        }
        return true;
    }

    public int[] getByteArray(String Name){
        int[] i = new int[15];
        for(int j = 0; j < i.length; j++){
            i[j] = 0;
        }
        // Stores each char's UTF-16 code, and getByte later keeps only its low 8 bits.
        for(int k = 0; k < Name.length(); k++){
            i[k] = Name.charAt(k);
        }
        return i;
    }

    /**
     * combine two chars of Name into one 16-bit register value (low, high)
     * */
    public int getByte(int h2, int h1){
        // h1 becomes the high byte and h2 the low byte, each masked to 8 bits, so getByte(0x41,
        // 0x42) = 0x42 * 256 + 0x41 = 0x4241.
        double b = (h1 & 0xff) * (Math.pow(16,2)) + (h2 & 0xff);
        return (int)b;
    }

    /**
     * get the float bits of an XYZ value as a long
     * */
    public long getHexValue(long point){
        // The long goes through float, its four big-endian bytes and eight hex digits, then back
        // to a long, giving the float's bit pattern as an unsigned value. 1 yields 0x3F800000, and
        // -1 yields 0xBF800000 = 3212836864, which would not fit a positive int.
        return Long.parseLong(byteArrayToHex(float2ByteArray(point)), 16);
    }

    /**
     * get high 16 bits
     * */
    public int getHightBit_4Byte(long mLongValue){
        // Masks bits 16 to 31 and divides by 16^4 = 65536 to shift them down, so 0xBF800000 gives
        // 0xBF80 = 48000.
        double b = (mLongValue & 0xffff0000);
        return (int)(b / Math.pow(16, 4));
    }

    /**
     * float to byte[]
     * */
    public byte[] float2ByteArray (float value) {
        // ByteBuffer writes big-endian by default, so byte 0 holds the sign bit and the high
        // exponent bits.
        return ByteBuffer.allocate(4).putFloat(value).array();

    }
    /**
     * byte[] to hex
     * */
    public String byteArrayToHex(byte[] ba) {
        // Masking with 0xff stops negative bytes from sign-extending, so each byte prints as
        // exactly two lowercase digits.
        StringBuilder sb = new StringBuilder(ba.length * 2);
        for(byte b: ba)
            sb.append(String.format("%02x", b & 0xff));

        return sb.toString();
    }
    /**
     * get low 16 bits
     * */
    public int getLowBit_4Byte(long mLongValue){
        return (int) (mLongValue & 0x0000ffff);
    }

    /**
     * The three writes for a point cover offsets 0 to 7, 8 to 15 and 16 to 23 of this block.
     */
    public int getPointsAddress(int no){
        return 40960 + (24 * no);
    }

}
