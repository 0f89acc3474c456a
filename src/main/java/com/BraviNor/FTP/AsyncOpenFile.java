/*
 * Opens a robot program in the background: it pulls the files named by each FTPTransportStructure
 * over FTP, reads the first one's local copy as text, and fills the activity's program-line,
 * local-point and global-point lists. It then writes every global point to the controller as a
 * block of Modbus holding registers. The three lists are shared with MainActivity and are cleared
 * before reloading. Success is reported through OpenFileState from onPostExecute, and failure from
 * the background thread.
 */
package com.BraviNor.FTP;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Modbus.Module.RobotModbusTCPTransaction;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.RLData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteMultipleRegistersResponse;
import net.wimpi.modbus.procimg.SimpleRegister;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AsyncOpenFile extends AsyncTask<FTPTransportStructure, Void, String> {
	
	public static String lastOpenFileName = "0013_Tt";
	
	private MainActivity activity;
	private FTPCenter ftpCenter = new FTPCenter();
	private OpenFileState openFileState = null;
	private RobotTCPMasterConnection TCPConnect = null;
	
	private long start, start2;
	
	//APP变量
	private AppVarState mAppVarState;
	
	
	/**
	 * The context must be the MainActivity itself and its application context must be an
	 * AppVarState, or the casts throw.
	 */
	public AsyncOpenFile (Context context, RobotTCPMasterConnection TCPConnect, OpenFileState mOpenFileState){
		
		activity = (MainActivity)context;
		this.TCPConnect = TCPConnect;
		this.openFileState = mOpenFileState;
		
		//存储APP变量到内存中
		mAppVarState = (AppVarState)context.getApplicationContext();	
	}
	
	/**
	 * Order matters: the downloads must finish before the local files are read, and the global
	 * list must be parsed before saveGlobalPointsData sends it. Any exception calls openFileError
	 * and cancels the task, so AsyncTask skips onPostExecute and openFileSuccess is not called.
	 */
	@Override
	protected String doInBackground(FTPTransportStructure... params) {
	try{	
			
		Log.e("appVarState", ""+mAppVarState.getIP());
		ftpCenter.connect(mAppVarState.getIP(), 21, "lua", FTPTag.PASSWORD);
		
		for (int i=0; i<params.length; ++i){
			ftpCenter.downloadFTPFile(params[i]);
		}
			
			// Only the first parameter's file is read as program text; the other downloads are
			// used by the loaders below through fixed paths.
			FileInputStream fin = new FileInputStream(params[0].pathDevice);
			StringBuffer sb = new StringBuffer("");  
			byte[] buffer = new byte[1024];  
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
	        int len = 0; 
			while ((len =fin.read(buffer)) != -1){
				bout.write(buffer,0,len);
			}
			fin.close();
			sb.append(new String(bout.toByteArray()));
			activity.getGrobalArray().clear();
			activity.getLocalArray().clear();
			activity.getRLArray().clear();
			
			loadRLData(sb.toString());
			loadLocalPointsData();
			parserGrobalPointsData();
			
			saveGlobalPointsData();
	
		}catch(Exception e){
			if (openFileState!=null)
				openFileState.openFileError(e);
			
			cancel(true);
		}finally{
			// The FTP session is closed on both paths, and any error from closing is dropped so it
			// cannot replace the earlier outcome.
			try{
				ftpCenter.close();
			}catch(Exception ex){
				
			}
		}
		return "";
	}
	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (openFileState!=null)
			openFileState.openFileSuccess(result);
	}
	
	
	
	/**
	 * Each point fills 24 consecutive registers: 8 for the name, X, Y and Z as two registers each,
	 * 4 zeros, RZ as two, 3 zeros, then a flag word. The flag differs only in bit 1 between Hand 0
	 * and Hand 1, and points with any other Hand value are not sent. The address comes from the
	 * list position j, not from the point's Number.
	 */
	private void saveGlobalPointsData() throws Exception{
		ArrayList<PointData> gpd = activity.getGrobalArray();
		
	
			for (int j=0; j<gpd.size(); ++j){
				
					  //func, address, value(float两个16位)
					 	int[] j_name_int = getByteArray(gpd.get(j).Name);  //点名int数组
					 	if(gpd.get(j).Hand == 0){
					 		SendWriteMultipleRegistersResponse(2, getPointsAddress(j), new int[]{getByte(j_name_int[0], j_name_int[1]), getByte(j_name_int[2], j_name_int[3]), 
									getByte(j_name_int[4], j_name_int[5]), getByte(j_name_int[6], j_name_int[7]), getByte(j_name_int[8], j_name_int[9]), 
									getByte(j_name_int[10], j_name_int[11]), getByte(j_name_int[12], j_name_int[13]), getByte(j_name_int[14], 0) + "\0".charAt(0), getLowBit_4Byte(getHexValue(gpd.get(j).X)), getHightBit_4Byte(getHexValue(gpd.get(j).X)), 
									getLowBit_4Byte(getHexValue(gpd.get(j).Y)), getHightBit_4Byte(getHexValue(gpd.get(j).Y)), getLowBit_4Byte(getHexValue(gpd.get(j).Z)), getHightBit_4Byte(getHexValue(gpd.get(j).Z)), 
									0, 0, 0, 0, getLowBit_4Byte(getHexValue(gpd.get(j).RZ)), getHightBit_4Byte(getHexValue(gpd.get(j).RZ)), 
									0, 0, 0, 32768});  //最后16位 1000 0000 0000 0000
							
					 	}else if(gpd.get(j).Hand == 1){
					 		SendWriteMultipleRegistersResponse(2, getPointsAddress(j), new int[]{getByte(j_name_int[0], j_name_int[1]), getByte(j_name_int[2], j_name_int[3]), 
									getByte(j_name_int[4], j_name_int[5]), getByte(j_name_int[6], j_name_int[7]), getByte(j_name_int[8], j_name_int[9]), 
									getByte(j_name_int[10], j_name_int[11]), getByte(j_name_int[12], j_name_int[13]), getByte(j_name_int[14], 0) + "\0".charAt(0), getLowBit_4Byte(getHexValue(gpd.get(j).X)), getHightBit_4Byte(getHexValue(gpd.get(j).X)), 
									getLowBit_4Byte(getHexValue(gpd.get(j).Y)), getHightBit_4Byte(getHexValue(gpd.get(j).Y)), getLowBit_4Byte(getHexValue(gpd.get(j).Z)), getHightBit_4Byte(getHexValue(gpd.get(j).Z)), 
									0, 0, 0, 0, getLowBit_4Byte(getHexValue(gpd.get(j).RZ)), getHightBit_4Byte(getHexValue(gpd.get(j).RZ)), 
									0, 0, 0, 32770});  //最后16位 1000 0000 0000 0010
					 	}
			}
		
	}
	
	/**
	 * Pads the name to 15 character codes with zeros; the name must be at most 15 characters, or
	 * the second loop runs past the array.
	 */
	private int[] getByteArray(String name){
		
		int[] a=new int[15];
		for(int j=0;j<a.length;j++){
			a[j]=(int) '\0';  //用\0 补全为15位
		}
		for(int i=0;i<name.length();i++){     		
			a[i]=(int)name.charAt(i);   //点名转为数字
		}
		
		return a;
	}
	
	/**
	 * The long is widened to float and its IEEE 754 bits are returned as an unsigned value. For
	 * example, 1 becomes 1.0f, bytes 3f 80 00 00, hex string "3f800000", result 0x3F800000.
	 */
	private long getHexValue(long value){    //获取float数据的16进制数
		 long a;
		 
		 a = Long.parseLong(byteArrayToHex(float2ByteArray(value)), 16);   //返回整型
		 return a;
	}
	
	private byte[] float2ByteArray(float value){   //float转字节数组
		return ByteBuffer.allocate(4).putFloat(value).array();
	}
	
	private String byteArrayToHex(byte[] a) {     //字节数组转16进制字符串
		StringBuilder sb = new StringBuilder(a.length * 2);
	    for(byte b: a)
	       sb.append(String.format("%02x", b & 0xff));
	    return sb.toString();
	}
	
	private int getLowBit_4Byte(long a){   //后四位16进制
		return (int)(a & 0x0000FFFF);
	}
	
	/**
	 * Shifts the upper 16 bits down by dividing by 65536. For 0x3F800000 this gives 0x3F80, which
	 * is 16256, while getLowBit_4Byte gives 0.
	 */
	private int getHightBit_4Byte(long a){   //前四位16进制
		double temp = a & 0xFFFF0000;
		temp /= Math.pow(16, 4);
		return (int)temp;
	}
	
	/**
	 * Packs two characters into one register, first character in the low byte. For 'A' (65) and
	 * 'B' (66) the result is 66*256+65 = 16961.
	 */
	private int getByte(int a, int b){  //给点名转换为16进制的数组赋值
		double temp = (b & 0xff) * Math.pow(16, 2) + (a & 0xff);
		return (int)temp;
	}
	
	
	/**
	 * Each point takes 0x18 = 24 registers, matching the array built in saveGlobalPointsData. For
	 * n = 2 the start is 0xA000 + 0x30 = 0xA030.
	 */
	private int getPointsAddress(int n){
		
		return (0xA000+0x18*n);
	}
	
	
	/**
	 * Sends the registers to the given unit ID and waits for the reply. Any failure becomes a bare
	 * Exception, which stops the point loop and reaches the catch in doInBackground.
	 */
	private void SendWriteMultipleRegistersResponse(int slave, int address, int [] value)throws Exception{
		SimpleRegister [] register = new SimpleRegister[value.length];
		
		for(int i=0; i<value.length; i++){
			register[i] = new SimpleRegister(value[i]);
		}
		try{
			WriteMultipleRegistersRequest wmrt = new WriteMultipleRegistersRequest(address, register);
			wmrt.setUnitID(slave);
			RobotModbusTCPTransaction tcp = new RobotModbusTCPTransaction(TCPConnect);
			tcp.setRequest(wmrt);
			tcp.execute();
			
			WriteMultipleRegistersResponse wm_res = (WriteMultipleRegistersResponse)tcp.getResponse();
			wm_res.setUnitID(slave);
			String str = wm_res.getHexMessage();
			String[] new_str = str.split(" ");
		}catch(Exception e){
			throw new Exception();
		}
	}
	/**
	 * One RLData per line, numbered from 1, with the newline put back. String.split drops trailing
	 * empty strings, so blank lines at the end of the file add no entries.
	 */
	private void loadRLData(String str_bin){
		String[] Arr = str_bin.split("\n");
		for(int i=0; i<Arr.length; ++i){
			RLData rl = new RLData();
			rl.Number = i+1;
			rl.cMD = Arr[i]+"\n";
			activity.getRLArray().add(rl);
		}
	}
	/**
	 * Runs only when the local list is empty. If LPT.bin is missing or a record fails to parse,
	 * the exception is swallowed and the list keeps whatever was added before it.
	 */
	private void loadLocalPointsData(){
        if (activity.getLocalArray().size() == 0){
        	ArrayList<PointData> gLocal = activity.getLocalArray();
            try {
                FileInputStream fileInputStream = new FileInputStream(FTPTag.DEVICE_MAIN_FTP + File.separator + "LPT.bin");
                
                // Each record is 48 bytes; its bytes are turned into two-digit hex strings so
                // fields can be picked by index.
                byte[] buffer = new byte[48];
                // Local points are numbered from 1001 in file order.
                int j = 1001;
                while (fileInputStream.read(buffer) != -1){
                    String str="";
                    for (int i=0; i<buffer.length; ++i){
                        str+= byteToHex(buffer[i])+" ";
                    }
                    String[] values = str.split(" ");
                    PointData point = new PointData();
                    point.Number = j;
                    j++;
                    // Bytes 0 to 14 hold the name; zero bytes are dropped by hexToBytes.
                    point.Name = getName(hexToBytes(values[0]+values[1]+values[2]+values[3]+values[4]
                            +values[5]+values[6]+values[7]+values[8]+values[9]+values[10]+values[11]
                            +values[12]+values[13]+values[14]));
                    // Coordinates are little-endian floats, so the byte strings are joined in
                    // reverse. X uses bytes 16 to 19, Y 20 to 23, Z 24 to 27 and RZ 36 to 39.
                    // Casting to long drops the fraction.
                    point.X = (long)Float.intBitsToFloat(new BigInteger(values[19]+values[18]+values[17]+values[16], 16).intValue());
                    point.Y = (long)Float.intBitsToFloat(new BigInteger(values[23]+values[22]+values[21]+values[20], 16).intValue());
                    point.Z = (long)Float.intBitsToFloat(new BigInteger(values[27]+values[26]+values[25]+values[24], 16).intValue());
                    point.RZ = (long)Float.intBitsToFloat(new BigInteger(values[39]+values[38]+values[37]+values[36], 16).intValue());
                    // Byte 46 selects Hand: "00" gives 0 and any other value gives 1.
                    if (values[46].equals("00"))
                        point.Hand = (long)0;
                    else
                        point.Hand = (long)1;
                    gLocal.add(point);
                }
                fileInputStream.close();
            } catch (Exception e) {

            }
        }
		
	}
	
	/**
	 * Decodes hex digit pairs into bytes, skipping zero bytes and mapping values above 127 to
	 * their signed byte. For example, "4100" gives one byte 0x41. An odd final digit is ignored.
	 */
	private ArrayList<Byte> hexToBytes(String a){
		char[] hexs = a.toCharArray();
        int Arrlen = hexs.length / 2;
        int n;
        ArrayList<Byte> arrByte = new ArrayList<Byte>();
        for (int j = 0; j < Arrlen; j++)
        {
            n = j * 2;
            int iTmp = (Character.digit(hexs[n], 16) << 4);
            iTmp |= Character.digit(hexs[n + 1], 16);
            if (iTmp != 0x0){
                if (iTmp > 127)
                    iTmp -= 256;
                arrByte.add((byte)iTmp);
            }
        }
        return arrByte;
	}
	
	private String getName(ArrayList<Byte> name){
		byte[] ba = new byte[name.size()];
        for (int i = 0; i < name.size(); i++)
            ba[i] = name.get(i);
		return new String(ba);
		
	}
	
	private String byteToHex(byte a){
		 return String.format("%02x", a & 0xff);
	}
	
	/**
	 * Reads the point XML file. Each child of the root element becomes a point from its Index,
	 * Name, X, Y, Z, RZ, Hand and Enable attributes, with Number set to Index + 1. A parse error
	 * is printed and leaves the list holding the points read so far, and the sending step still
	 * runs.
	 */
	private void parserGrobalPointsData(){
		SAXReader sax = new SAXReader();
        ArrayList<PointData> gPoint = activity.getGrobalArray();
        gPoint.clear();
        try {
            //不解析外部实体；解析器不支持时忽略
            try {
                sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
                sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            org.dom4j.Document document = sax.read(new File(FTPTag.DEVICE_POINTFILE));
            Element element = document.getRootElement();
            Iterator itor = element.elementIterator();
            while (itor.hasNext()){
                Element element1 = (Element)itor.next();

                PointData point = new PointData();
                point.Number = Integer.parseInt(element1.attribute("Index").getData().toString())+1;
                point.Name = element1.attribute("Name").getData().toString();
                point.X = Long.parseLong(element1.attribute("X").getData().toString());
                point.Y = Long.parseLong(element1.attribute("Y").getData().toString());
                point.Z = Long.parseLong(element1.attribute("Z").getData().toString());
                point.RZ = Long.parseLong(element1.attribute("RZ").getData().toString());
                point.Hand = Long.parseLong(element1.attribute("Hand").getData().toString());//点位坐标系
                point.Enable = Boolean.parseBoolean(element1.attribute("Enable").getData().toString());
                gPoint.add(point);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}
	
	/**
	 * Callbacks for the result: openFileSuccess runs on the UI thread after a normal finish, and
	 * openFileError runs on the background thread when an exception occurs.
	 */
	public interface OpenFileState
	{
		void openFileSuccess(String alternateFile);
		void openFileError(Exception e);
	}
}
