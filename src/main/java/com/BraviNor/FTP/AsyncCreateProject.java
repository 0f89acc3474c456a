/*
 * Creates a new project folder on the FTP server in the background and switches the app's project
 * state to it. doInBackground splits the given path into a parent folder and a project name. It
 * lists the existing projects to reject a duplicate name and to pick the next free four-digit
 * number, then creates the folder and uploads four project files. It then stores the number and
 * name in AppVarState, clears and reloads the activity's point and routine lists and, while
 * connected, broadcasts register-write requests. The listener gets the pre-creation listing on
 * success, or the exception on failure.
 */
package com.BraviNor.FTP;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Controller.SettingPagViewController;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.RLData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPFile;

public class AsyncCreateProject extends AsyncTask<String, Void, String[]> {
    /**
     * Each task instance owns one FTPCenter connection, which is opened and closed inside
     * doInBackground.
     */
    private FTPCenter ftpCenter = new FTPCenter();
    private MainActivity activity;
    private AppVarState appVarState;
    private CreateProjectState createProjectState;

    /**
     * createProjecError is called inside doInBackground, so it runs on the background thread.
     * createProjecSuccess runs from onPostExecute on the UI thread.
     */
    public interface CreateProjectState {
        void createProjecSuccess(String[] result);

        void createProjecError(Exception error);
    }

    public AsyncCreateProject(Context c, CreateProjectState downloadDefineState) {
        // The Context must be a MainActivity, whose lists are cleared and refilled, and its
        // application must be an AppVarState. Otherwise the casts throw ClassCastException.
        activity = (MainActivity) c;
        this.createProjectState = downloadDefineState;
        appVarState = (AppVarState) c.getApplicationContext();
    }

    @Override
    protected String[] doInBackground(String... strings) {
        // The argument is a path whose last segment is the project name; the earlier segments are
        // rejoined with a trailing separator. For example, "/lua/demo" splits into "", "lua" and
        // "demo", giving filePath "/lua/" and projectName "demo".
        final String[] message = strings[0].split(File.separator);

        String filePath = "";
        for (int i = 0; i < message.length - 1; i++) {
            filePath += message[i] + File.separator;
        }

        String projectName = message[message.length - 1];
        String[] result = null;

        try {
            ftpCenter.connect(appVarState.getIP(), 21, "lua", "YOUR_FTP_PASSWORD");

            // Both the duplicate check and the numbering use a listing of the fixed root
            // FTPTag.FTP_MAIN_LUA, not of filePath.
            FTPFile[] ftpFiles = ftpCenter.listFTPDirectory(FTPTag.FTP_MAIN_LUA);

            result = new String[ftpFiles.length];

            for (int i = 0; i < ftpFiles.length; i++) {
                result[i] = ftpFiles[i].getName();
            }

            //判斷專案是否重複
            for (int i = 0; i < result.length; i++) {
                // substring(5) drops the four-digit number and its underscore, so "0003_demo" is
                // compared as "demo".
                if (result[i].substring(5).equals(projectName)) {
                    Log.e("11", result[i].substring(5));
                    Log.e("12", projectName);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "名稱重複", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Closes the connection before the early return. The finally block calls close
                    // again and ignores any exception it throws.
                    ftpCenter.close();
                    // A cancelled task skips onPostExecute, so neither callback fires for a
                    // duplicate name; RLVIEW_PROGESS_KEY closes the progress dialog instead.
                    Intent intent = new Intent();
                    intent.setAction("RLVIEW_PROGESS_KEY");
                    activity.sendBroadcast(intent);
                    cancel(true);
                    return null;
                }
            }


            //尋找專案編號
            int index = 1;
            // index is the first free number counting from 1, with the entries listed in order.
            // For example "0001_a", "0002_b", "0004_c" gives 3. A non-numeric prefix throws
            // NumberFormatException.
            for (int i = 0; i < result.length; i++) {
                if (Integer.parseInt(result[i].substring(0, 4)) == i + 1) {
                    index++;
                } else {
                    break;
                }
            }
            // %04d pads to four digits, so an index of 3 becomes "0003_". An index above 9999
            // would give five digits.
            String projectNumbet = String.format("%04d", index) + "_";

            //創建目錄
            String remoteDirectoryPath = FTPTag.FTP_MAIN_LUA + File.separator + projectNumbet + projectName;

            ftpCenter.makeDirectory(filePath + projectNumbet + projectName);

            //創建main.lua
            FileOutputStream fileOutputStream = new FileOutputStream(FTPTag.DEVICE_MAIN_LUA);
            fileOutputStream.close();
            ftpCenter.uploadFTPFile(new FTPTransportStructure(FTPTag.DEVICE_MAIN_LUA, remoteDirectoryPath + File.separator + "main.lua"));
            //創建LPT.bin
            fileOutputStream = new FileOutputStream(FTPTag.DEVICE_LPT);
            // Writing the bytes of an empty string adds nothing, so LPT.bin is uploaded empty as
            // well.
            fileOutputStream.write("".getBytes());
            fileOutputStream.close();
            ftpCenter.uploadFTPFile(new FTPTransportStructure(FTPTag.DEVICE_LPT, remoteDirectoryPath + File.separator + "LPT.bin"));
            //上傳.dbps
            ftpCenter.uploadFTPFile(new FTPTransportStructure(FTPTag.DEVICE_DBPS, remoteDirectoryPath + File.separator + projectName + ".dbps"));
            //上傳.dprj
            if(SettingPagViewController.isVA){
                ftpCenter.uploadFTPFile(new FTPTransportStructure(FTPTag.DEVICE_VADPRJ, remoteDirectoryPath + File.separator + projectName + ".dprj"));
            } else {
                ftpCenter.uploadFTPFile(new FTPTransportStructure(FTPTag.DEVICE_DPRJ, remoteDirectoryPath + File.separator + projectName + ".dprj"));
            }

            // These are stored before the PLC notice below, which reads the number back from
            // appVarState.
            appVarState.setProjectNumber(projectNumbet);
            appVarState.setProjectName(projectName);

            //清空 本地全域陣列
            activity.getGrobalArray().clear();
            activity.getLocalArray().clear();
            clearRLData();
            loadLocalPointsData();
            loadGrobalPointsData();

            // Register writes are requested only while connected. Address 0x220 gets the number
            // parsed from the first four characters of the stored number ("0003_" gives 3), and
            // 0x228 gets 1.
            if (appVarState.getConnectState()) {
                //通知PLC
                SendWriteSingleRegisterRequest(2, 0x220, Integer.parseInt(appVarState.getProjectNumber().substring(0, 4)));
                //通知PLC更新
                SendWriteSingleRegisterRequest(2, 0x228, 1);
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric name prefix or a failed upload, is reported from
            // this background thread. The task is then cancelled, so onPostExecute and
            // createProjecSuccess do not run.
            Log.e("e", e.toString());
            if (createProjectState != null)
                createProjectState.createProjecError(e);
            cancel(true);
        } finally {
            try {
                ftpCenter.close();
            } catch (Exception ignored) {

            }
        }
        // result holds the listing taken before the new folder was made, so it does not include
        // the project just created.
        return result;
    }

    @Override
    protected void onPostExecute(String[] result) {
        // Runs on the UI thread, and only if the task was not cancelled.
        super.onPostExecute(result);
        if (createProjectState != null)
            createProjectState.createProjecSuccess(result);
    }

    //清空 本地子程式陣列
    public void clearRLData() {
        // Leaves exactly one RLData, number 1 with a lone newline as its command, so the routine
        // list is not empty after a reset.
        activity.getRLArray().clear();
        RLData rlData = new RLData();
        rlData.Number = 1;
        rlData.cMD = "\n";
        activity.getRLArray().add(rlData);
    }

    //加載點位資料
    private void loadGrobalPointsData() {
        // Requests points by broadcast only when the list is empty and a connection is up. The
        // list itself is not filled here.
        if (activity.getGrobalArray().size() == 0 && appVarState.getConnectState()) {
            SendPointsMultipleReadRegisters();
        }
    }

    //加載點位資料
    private void loadLocalPointsData() {
        if (activity.getLocalArray().size() == 0) {
            try {
                // If the file is missing or a record fails to parse, the exception is swallowed
                // and the list keeps whatever records were already added.
                String s = FTPTag.DEVICE_MAIN_FTP + File.separator + "LPT.bin";
                // 字節輸入流
                FileInputStream fileInputStream = new FileInputStream(s);

                // 每筆點位 48 bytes
                int index = 1025;
                byte[] buffer = new byte[48];
                // Each read fills the buffer with up to 48 bytes. Every byte becomes two hex
                // digits plus a space, so the record splits back into 48 hex fields.
                while (fileInputStream.read(buffer) != -1) {
                    String temp = "";
                    for (int i = 0; i < buffer.length; i++)
                        temp = temp + byteToHex(buffer[i]) + " ";
                    // 把文件用空格分割成字符陣列
                    String[] s1 = temp.split(" ");

                    PointData temPD = new PointData();
                    temPD.Number = index;
                    index++;
                    // Bytes 0 to 14 hold the name. hexToBytes drops zero bytes, so padding does
                    // not appear in the string.
                    ArrayList<Byte> name = hexToBytes(s1[0] + s1[1] + s1[2] + s1[3] + s1[4] + s1[5] + s1[6] + s1[7] + s1[8] + s1[9] + s1[10] + s1[11] + s1[12] + s1[13] + s1[14]);
                    temPD.Name = getName(name);
                    // Fields are little-endian, so bytes 16 to 19 are joined in reverse to form
                    // X's float bits; for example, bytes 00 00 80 3f give 3f800000, which is 1.0f.
                    // Y, Z and RZ use bytes 20–23, 24–27 and 36–39. intValue keeps the low 32
                    // bits, so the sign bit survives.
                    int x = new BigInteger(s1[19] + s1[18] + s1[17] + s1[16], 16).intValue();
                    int y = new BigInteger(s1[23] + s1[22] + s1[21] + s1[20], 16).intValue();
                    int z = new BigInteger(s1[27] + s1[26] + s1[25] + s1[24], 16).intValue();
                    int rz = new BigInteger(s1[39] + s1[38] + s1[37] + s1[36], 16).intValue();
                    // The cast to long drops the fraction, so 12.7f is stored as 12 and -3.5f as
                    // -3.
                    temPD.X = (long) Float.intBitsToFloat(x);
                    temPD.Y = (long) Float.intBitsToFloat(y);
                    temPD.Z = (long) Float.intBitsToFloat(z);
                    temPD.RZ = (long) Float.intBitsToFloat(rz);
                    // Byte 46 sets Hand: "00" gives 0, and any other value gives 1.
                    if (s1[46].equals("00"))
                        temPD.Hand = 0L;
                    else
                        temPD.Hand = 1L;

                    activity.getLocalArray().add(temPD);
                }
                fileInputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void SendPointsMultipleReadRegisters() {
        // Only sends the POINTS_MULTIPLE_READ_KEY broadcast, with no extras.
        Intent intent = new Intent();
        intent.setAction("POINTS_MULTIPLE_READ_KEY");
        activity.sendBroadcast(intent);
    }

    public void SendWriteSingleRegisterRequest(int ID, int Address, int Value) {
        // Packs the id, address and value under three fixed bundle keys into one WRITE_CMD_KEY
        // broadcast. A receiver has to read those same keys.
        Intent intent = new Intent();
        intent.setAction("WRITE_CMD_KEY");
        Bundle bundle = new Bundle();
        bundle.putInt("WriteCMDBundleKey_ID", ID);
        bundle.putInt("WriteCMDBundleKey_ADDRESS", Address);
        bundle.putInt("WriteCMDBundleKey_VALUE", Value);
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
    }

    /**
     * 二進制轉 16 進制
     */
    private String byteToHex(byte b) {
        // Masking with 0xFF keeps the byte unsigned before formatting, so (byte) -1 becomes "ff"
        // rather than a sign-extended value.
        return String.format("%02x", b & 0xFF);
    }

    private ArrayList<Byte> hexToBytes(String hex) {
        char[] chars = hex.toCharArray();
        // Reads pairs of hex digits. len rounds down, so an odd trailing digit is ignored.
        int len = chars.length / 2;
        ArrayList<Byte> array = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            int d = Character.digit(chars[i * 2], 16) << 4 |
                    Character.digit(chars[i * 2 + 1], 16);
            // Zero bytes are skipped. Values above 127 are shifted into the signed byte range, so
            // 0xC8 (200) becomes -56.
            if (d != 0) {
                if (d > 127)
                    d -= 256;
                array.add((byte) d);
            }
        }
        return array;
    }

    private String getName(ArrayList<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            bytes[i] = list.get(i);
        }
        // new String(bytes) decodes with the platform's default charset.
        return new String(bytes);
    }
}
