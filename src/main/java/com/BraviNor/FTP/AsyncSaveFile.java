/*
 * Saves the robot program and point tables on a background AsyncTask and sends them to the
 * controller over FTP. doInBackground first writes main.lua from the activity's command list, then
 * the global points as XML to FTPTag.DEVICE_POINTFILE, then the local points as LPT.bin. Only
 * after that does it connect and upload every FTPTransportStructure it was given. The constructor
 * captures the activity, its application-wide AppVarState (source of the controller IP) and the
 * caller's SaveFileState callback. The other helpers turn point values into IEEE-754 float bits
 * split into 16-bit words or bytes, for the binary file and for Modbus register writes.
 */
package com.BraviNor.FTP;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Modbus.Module.RobotModbusTCPTransaction;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.RLData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteMultipleRegistersResponse;
import net.wimpi.modbus.procimg.SimpleRegister;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

//非同步背景儲存檔案
public class AsyncSaveFile extends AsyncTask<FTPTransportStructure, Void, Boolean> {
    /**
     * Cast from the Context passed to the constructor, so any other Context type throws
     * ClassCastException; it supplies the command, global and local point lists.
     */
    private MainActivity activity;
    /**
     * Modbus TCP connection used only by SendWriteMultipleRegistersResponse.
     */
    private RobotTCPMasterConnection TCPConnect;
    /**
     * A new FTPCenter per task; it is closed in doInBackground's finally even when connect failed,
     * and errors from close are swallowed.
     */
    private FTPCenter ftpCenter = new FTPCenter();
    private AppVarState appVarState;

    /**
     * saveFileError runs on the worker thread from inside doInBackground, while saveFileSuccess
     * runs on the UI thread from onPostExecute.
     */
    public interface SaveFileState{
        void saveFileSuccess(Boolean success);

        void saveFileError(Exception e);
    }

    private SaveFileState saveFileState;

    /**
     * saveFileState may be null; both callback sites check for it before calling.
     */
    public AsyncSaveFile(Context activity, RobotTCPMasterConnection TCPConnect,SaveFileState saveFileState) {
        super();
        this.activity = (MainActivity)activity;
        this.TCPConnect = TCPConnect;
        this.saveFileState = saveFileState;
        // The application object must be an AppVarState; its getIP() supplies the FTP host.
        this.appVarState =(AppVarState) activity.getApplicationContext();

    }

    /**
     * Always returns true; a failure is signalled instead by the error callback plus cancel(true),
     * and a cancelled AsyncTask calls onCancelled rather than onPostExecute, so saveFileSuccess is
     * reached only when every step succeeded.
     */
    @Override
    protected Boolean doInBackground(FTPTransportStructure... FTPTransportStructures) {
        try {
            //儲存main檔案
            FileOutputStream temp = new FileOutputStream(FTPTag.DEVICE_MAIN_FTP + File.separator + "main.lua");
            // Each RLData's cMD string is appended in list order with no separator, using the
            // platform default charset; an empty list yields an empty main.lua.
            for (int i = 0; i < activity.getRLArray().size(); i++) {
                temp.write(((RLData) activity.getRLArray().get(i)).cMD.getBytes());
            }
            temp.close();

            //儲存全域點位資料
            saveGlobalToFile();

            //儲存局域點位資料
            saveLocal();


            // Files are written before connecting, so a local write failure skips the FTP session
            // entirely; uploads then run in argument order and stop at the first exception.
            ftpCenter.connect(appVarState.getIP(), 21, "lua", "YOUR_FTP_PASSWORD");
            for (int i = 0; i < FTPTransportStructures.length; i++) {
                ftpCenter.uploadFTPFile(FTPTransportStructures[i]);
            }
        } catch (Exception e) {
            // This runs on the worker thread, so a callback that touches views must post back to
            // the UI thread.
            if(saveFileState!=null)
                saveFileState.saveFileError(e);
            Log.e("saveFileError",e.toString());
            // Cancelling here is what keeps onPostExecute, and so the success callback, from
            // running after an error.
            cancel(true);
        }
        finally {
            try {
                ftpCenter.close();
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Reached only when the task was not cancelled, so result is then always true.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if(saveFileState!=null)
            saveFileState.saveFileSuccess(result);

    }

    //儲存全域點位資料
    private void saveGlobalPointsData()
            throws Exception {

        //1.取得全域點陣列
        ArrayList<PointData> data = activity.getGrobalArray();

        //1.2.寫入資料至控制器
        int[] temp;
        // Each global point i takes 24 holding registers on unit 2 starting at
        // getPointsAddress(i), written as three blocks of eight: the name, then X, Y, Z as float
        // bits (low word first) plus two zero registers, then RZ with a flag word. Point 2, for
        // example, covers registers 41008 to 41031. This is the same 48-byte layout saveLocal
        // writes per record.
        for (int i = 0; i < data.size(); i++) {
            //1.2.1.存Name
            temp = getByteArray(data.get(i).Name);
            // The 15 name chars are packed two per register, first char in the low byte: "AB"
            // gives 66*256+65 = 16961. The eighth register holds only char 14, since adding '\0'
            // adds zero.
            SendWriteMultipleRegistersResponse(
                    2, getPointsAddress(i), new int[]{
                getByte(temp[0], temp[1]),
                getByte(temp[2], temp[3]),
                getByte(temp[4], temp[5]),
                getByte(temp[6], temp[7]),
                getByte(temp[8], temp[9]),
                getByte(temp[10], temp[11]),
                getByte(temp[12], temp[13]),
                getByte(temp[14], 0) + "\0".charAt(0)
            });

            //1.2.2.存點位X~Z
            SendWriteMultipleRegistersResponse(
                    2, getPointsAddress(i) + 8, new int[]{
                getLowBit_4Byte(getHexValue(data.get(i).X)), getHightBit_4Byte(getHexValue(data.get(i).X)),
                getLowBit_4Byte(getHexValue(data.get(i).Y)), getHightBit_4Byte(getHexValue(data.get(i).Y)),
                getLowBit_4Byte(getHexValue(data.get(i).Z)), getHightBit_4Byte(getHexValue(data.get(i).Z)),
                0,0
            });

            //1.2.3.存點位RZ
            if (data.get(i).Hand == 0) {
                // Hand 0 sets the last register to 32768 (0x8000) and Hand 1 to 32770 (0x8002),
                // the same Hand byte and 0x80 flag pair saveLocal writes; any other Hand value
                // skips this block and leaves those eight registers unwritten.
                SendWriteMultipleRegistersResponse(
                        2, getPointsAddress(i) + 16, new int[]{
                    0, 0,
                    getLowBit_4Byte(getHexValue(data.get(i).RZ)), getHightBit_4Byte(getHexValue(data.get(i).RZ)),
                    0, 0,
                    0, 32768
                });
            } else if (data.get(i).Hand == 1) {
                SendWriteMultipleRegistersResponse(
                        2, getPointsAddress(i) + 16, new int[]{
                    0, 0,
                    getLowBit_4Byte(getHexValue(data.get(i).RZ)), getHightBit_4Byte(getHexValue(data.get(i).RZ)),
                    0, 0,
                    0, 32770
                });
            }
            // Only the first point's name codes and converted values are logged.
            if (i == 0) {
                for (int j = 0; j < temp.length; j++)
                    Log.e("Data", String.valueOf(temp[j]));
                Log.e("X", String.valueOf(getHexValue(data.get(i).Hand)));
                Log.e("X", String.valueOf(getHexValue(data.get(i).X)));
                Log.e("Y", String.valueOf(getHexValue(data.get(i).Y)));
                Log.e("Z", String.valueOf(getHexValue(data.get(i).Z)));
                Log.e("RZ", String.valueOf(getHexValue(data.get(i).RZ)));
            }
        }

    }

    /**
     * Writes the tree from createDocument to FTPTag.DEVICE_POINTFILE, pretty-printed; a failure in
     * createDocument, such as a list under 1000 entries, aborts before the file is opened.
     */
    private void saveGlobalToFile()throws Exception{
        //建立文件
        Document document = createDocument();

        //美化的格式輸出
         OutputFormat format = OutputFormat.createPrettyPrint();

        //建立XML寫入器
        XMLWriter xmlWriter = null;
        xmlWriter = new XMLWriter(new FileWriter(FTPTag.DEVICE_POINTFILE), format);

        //xml寫入流
        xmlWriter.write(document);

        //關閉流
        xmlWriter.close();
    }

    /**
     * Writes one 48-byte little-endian record per local point to LPT.bin: 16 name bytes ending in
     * a zero byte; X, Y, Z, RX=0, RY=0, RZ and diff0=0 as 4-byte floats; a 2-byte zero diff1; a
     * Hand byte (0x00 or 0x02); and the 0x80 valid byte. An empty list leaves an empty file.
     */
    private void saveLocal()throws Exception {
        FileOutputStream fileOutputStream11 = new FileOutputStream(FTPTag.DEVICE_MAIN_FTP + File.separator + "LPT.bin");
        try {
        ArrayList<PointData> pointData_list = activity.getLocalArray();
        for (int i = 0; i < pointData_list.size(); i++) {
            // write(int) keeps only the low 8 bits, so a char above 0xFF loses its high byte.
            int[] PointBit = getByteArray(pointData_list.get(i).Name);
            for (int j = 0; j < PointBit.length; j++) {
                fileOutputStream11.write(PointBit[j]);
            }
            fileOutputStream11.write("\0".charAt(0));
            //X軸
            fileOutputStream11.write(getLowBit_2Byte(getLowBit_4Byte(getHexValue(pointData_list.get(i).X))));
            fileOutputStream11.write(getHightBit_2Byte(getLowBit_4Byte(getHexValue(pointData_list.get(i).X))));
            fileOutputStream11.write(getLowBit_2Byte(getHightBit_4Byte(getHexValue(pointData_list.get(i).X))));
            fileOutputStream11.write(getHightBit_2Byte(getHightBit_4Byte(getHexValue(pointData_list.get(i).X))));
            //Y軸
            fileOutputStream11.write(getLowBit_2Byte(getLowBit_4Byte(getHexValue(pointData_list.get(i).Y))));
            fileOutputStream11.write(getHightBit_2Byte(getLowBit_4Byte(getHexValue(pointData_list.get(i).Y))));
            fileOutputStream11.write(getLowBit_2Byte(getHightBit_4Byte(getHexValue(pointData_list.get(i).Y))));
            fileOutputStream11.write(getHightBit_2Byte(getHightBit_4Byte(getHexValue(pointData_list.get(i).Y))));
            //Z軸
            fileOutputStream11.write(getLowBit_2Byte(getLowBit_4Byte(getHexValue(pointData_list.get(i).Z))));
            fileOutputStream11.write(getHightBit_2Byte(getLowBit_4Byte(getHexValue(pointData_list.get(i).Z))));
            fileOutputStream11.write(getLowBit_2Byte(getHightBit_4Byte(getHexValue(pointData_list.get(i).Z))));
            fileOutputStream11.write(getHightBit_2Byte(getHightBit_4Byte(getHexValue(pointData_list.get(i).Z))));
            //RX
            fileOutputStream11.write(getLowBit_2Byte(getLowBit_4Byte(getHexValue(0))));
            fileOutputStream11.write(getHightBit_2Byte(getLowBit_4Byte(getHexValue(0))));
            fileOutputStream11.write(getLowBit_2Byte(getHightBit_4Byte(getHexValue(0))));
            fileOutputStream11.write(getHightBit_2Byte(getHightBit_4Byte(getHexValue(0))));
            //RY
            fileOutputStream11.write(getLowBit_2Byte(getLowBit_4Byte(getHexValue(0))));
            fileOutputStream11.write(getHightBit_2Byte(getLowBit_4Byte(getHexValue(0))));
            fileOutputStream11.write(getLowBit_2Byte(getHightBit_4Byte(getHexValue(0))));
            fileOutputStream11.write(getHightBit_2Byte(getHightBit_4Byte(getHexValue(0))));
            //RZ
            fileOutputStream11.write(getLowBit_2Byte(getLowBit_4Byte(getHexValue(pointData_list.get(i).RZ))));
            fileOutputStream11.write(getHightBit_2Byte(getLowBit_4Byte(getHexValue(pointData_list.get(i).RZ))));
            fileOutputStream11.write(getLowBit_2Byte(getHightBit_4Byte(getHexValue(pointData_list.get(i).RZ))));
            fileOutputStream11.write(getHightBit_2Byte(getHightBit_4Byte(getHexValue(pointData_list.get(i).RZ))));
            //diff0
            fileOutputStream11.write(getLowBit_2Byte(getLowBit_4Byte(getHexValue(0))));
            fileOutputStream11.write(getHightBit_2Byte(getLowBit_4Byte(getHexValue(0))));
            fileOutputStream11.write(getLowBit_2Byte(getHightBit_4Byte(getHexValue(0))));
            fileOutputStream11.write(getHightBit_2Byte(getHightBit_4Byte(getHexValue(0))));
            //diff1
            fileOutputStream11.write(getLowBit_2Byte(getHightBit_4Byte(getHexValue(0))));
            fileOutputStream11.write(getHightBit_2Byte(getHightBit_4Byte(getHexValue(0))));
            //Hand
            if (pointData_list.get(i).Hand == 0) {
                fileOutputStream11.write(0x00);
            } else if (pointData_list.get(i).Hand == 1) {
                fileOutputStream11.write(0x02);
            }
            //vaild
            fileOutputStream11.write(0x80);

        }
        fileOutputStream11.flush();
        } finally {
            // The stream is closed even when a point fails to encode, but LPT.bin is then left
            // partly written.
            fileOutputStream11.close();
        }
    }

    /**
     * Returns exactly 15 char codes, zero-padded; a name longer than 15 chars throws
     * ArrayIndexOutOfBoundsException and a null name throws NullPointerException, and from
     * saveLocal either one ends the task through the error callback.
     */
    private int[] getByteArray(String data) {
        int[] temp = new int[15];    //先歸零
        for (int i = 0; i < temp.length; i++)
            temp[i] = 0;
        //複製字串中的字元
        for (int i = 0; i < data.length(); i++) {
            temp[i] = (int) data.charAt(i);
        }
        return temp;
    }

    //將實際數值轉換為16進位元
    private long getHexValue(long getData) {
        // The long is widened to float, and its four IEEE-754 bytes are hex-formatted big-endian
        // and parsed back, giving the raw float bits as a non-negative value below 2^32: 1 gives
        // 0x3F800000 = 1065353216 and -1 gives 0xBF800000 = 3212836864. Large longs lose precision
        // in the float step.
        return Long.parseLong(byteArrayToHex(float2ByteArray(getData)), 16);
    }

    //將float轉換為byte[]
    private byte[] float2ByteArray(float value) {
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    //將byte[]轉換為16進位元
    private String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private int getHightBit_4Byte(long d) {
        // Keeps bits 16 and up and divides by 65536, which for the 32-bit values from getHexValue
        // is the upper word: 0x3F800000 gives 0x3F80 = 16256.
        return (int) ((d & 0xffff0000) / (Math.pow(16, 4)));
    }

    private int getHightBit_2Byte(long d) {
        // Returns bits 8 to 15: 0x3F80 gives 0x3F.
        return (int) ((d & 0x0000ff00) / (Math.pow(16, 2)));
    }

    //實際資料儲存
    private int getByte(int low, int high) {
        // Packs two bytes into one 16-bit register value, high * 256 + low.
        return (int) (((high & 0xff) * Math.pow(16, 2)) + (low & 0xff));
    }

    /**
     * Sends one Write Multiple Registers request with one register per array entry; any failure, a
     * missing response included, is rethrown as a bare Exception with no message or cause.
     */
    private void SendWriteMultipleRegistersResponse(int unitID, int Address, int[] data) throws Exception {
        WriteMultipleRegistersResponse response;
        SimpleRegister[] tempArray = new SimpleRegister[data.length];
        for (int i = 0; i < data.length; i++) {
            tempArray[i] = new SimpleRegister(data[i]);
        }
        response = null;
        WriteMultipleRegistersRequest req = null;
        try {
            //將輸出資料指向控制模型
            req = new WriteMultipleRegistersRequest(Address, tempArray);
            //將輸出設定為unitID(scu)
            req.setUnitID(unitID);
            //建立傳輸容器
            RobotModbusTCPTransaction trans2 =
                    new RobotModbusTCPTransaction(TCPConnect);
            //將輸出儲存至傳輸容器中
            trans2.setRequest(req);
            //將傳輸容器中的輸出寫進緩存位置
            trans2.execute();
            //將傳出的訊號由a型態轉換成b型態
            response = (WriteMultipleRegistersResponse) trans2.getResponse();
            //將回應存入(scu)
            response.setUnitID(unitID);
            //將回應的訊號轉換成字串並儲存至seg陣列中
            String[] seg = response.getHexMessage().split(" ");
        } catch (Exception ex) {
            throw new Exception();
        }
    }

    private int getLowBit_2Byte(long d) {
        return (int) (0xff & d);
    }

    private int getLowBit_4Byte(long d) {
        // Returns the lower 16 bits, the word sent first for each float.
        return (int) (0xffff & d);
    }

    private int getPointsAddress(int number) {
        // Points are 24 registers apart from base 40960, so point 0 starts at 40960 and point 999
        // at 64936.
        return number * 24 + 40960;
    }

    /**
     * Builds a PT root with one Point element for each of the first 1000 global points;
     * ArrayList.get throws IndexOutOfBoundsException if the list is shorter, and entries past
     * index 999 are not written. Index is Number - 1, RX and RY are fixed at 0 and Enable is
     * always False.
     */
    private Document createDocument() {
        // 創建一個Document實列
        Document document = DocumentHelper.createDocument();

        // 創建根節點
        Element pt = document.addElement("PT");

        // 添加子文檔
        for (int i = 0; i < 1000; i++) {
            PointData pointData = (PointData) activity.getGrobalArray().get(i);
            // 建立一個實體
            Element point = pt.addElement("Point").addAttribute("Index", String.valueOf(pointData.Number - 1)) // 添加子節點和屬性
                    .addAttribute("Name", pointData.Name).addAttribute("X", String.valueOf(pointData.X))
                    .addAttribute("Y", String.valueOf(pointData.Y)).addAttribute("Z", String.valueOf(pointData.Z))
                    .addAttribute("RX", String.valueOf(0)).addAttribute("RY", String.valueOf(0))
                    .addAttribute("RZ", String.valueOf(pointData.RZ))
                    .addAttribute("Hand", String.valueOf(pointData.Hand))
                    .addAttribute("Enable", "False");
        }
        return document;
    }

    /**
     * Sends a single register write as a broadcast with action WRITE_CMD_KEY, carrying unit ID,
     * address and value under three bundle keys, rather than over TCPConnect.
     */
    private void SendWriteSingleRegisterRequest(int unitID, int Address, int Value) {
        Intent i = new Intent();  // 建立Intent物件
        i.setAction("WRITE_CMD_KEY");  // 設定Action字串
        Bundle bundle = new Bundle();
        bundle.putInt("WriteCMDBundleKey_ID", unitID);
        bundle.putInt("WriteCMDBundleKey_ADDRESS", Address);
        bundle.putInt("WriteCMDBundleKey_VALUE", Value);
        i.putExtras(bundle);
        activity.sendBroadcast(i);
    }

}
