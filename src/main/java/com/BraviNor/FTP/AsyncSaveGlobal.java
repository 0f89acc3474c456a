/*
 * Writes the global point table as pretty-printed XML to FTPTag.DEVICE_POINTFILE on a background
 * AsyncTask, then uploads the first FTPTransportStructure over FTP to the host from
 * AppVarState.getIP(). An error calls SaveGlobalState.saveGlobalError on the worker thread and
 * then cancel(true), which stops onPostExecute. So saveGlobalSuccess(true) fires on the UI thread
 * only after both steps succeed.
 */
package com.BraviNor.FTP;

import android.content.Context;
import android.os.AsyncTask;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.PointData;

import java.io.FileWriter;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

//非同步背景儲存檔案
public class AsyncSaveGlobal extends AsyncTask<FTPTransportStructure, Void, Boolean> {
    private MainActivity activity;
    private FTPCenter ftpCenter = new FTPCenter();
    private Context context;
    private AppVarState appVarState;
    public interface SaveGlobalState{
        void saveGlobalSuccess(Boolean success);

        void saveGlobalError(Exception e);
    }

    private SaveGlobalState saveGlobalState;

    /**
     * The Context must be a MainActivity whose application object is an AppVarState, or the casts
     * throw ClassCastException.
     */
    public AsyncSaveGlobal(Context activity ,SaveGlobalState saveGlobalState) {
        super();
        this.activity = (MainActivity) activity;
        this.saveGlobalState = saveGlobalState;
        this.context = activity;
        this.appVarState = (AppVarState) activity.getApplicationContext();
    }


    @Override
    protected Boolean doInBackground(FTPTransportStructure... FTPTransportStructures) {
        try {
            //建立文件
            Document document = createDocument();

            //美化的格式輸出
            OutputFormat format = OutputFormat.createPrettyPrint();

            //建立XML寫入器
            XMLWriter xmlWriter = null;
            xmlWriter = new XMLWriter(new FileWriter(FTPTag.DEVICE_POINTFILE), format);

            //xml寫入流
            try {
                xmlWriter.write(document);
            } finally {
                //關閉流
                xmlWriter.close();
            }

            ftpCenter.connect(appVarState.getIP(), 21, "lua", "YOUR_FTP_PASSWORD");
            // Only the first argument is uploaded; calling execute with no arguments throws
            // ArrayIndexOutOfBoundsException, which takes the error path.
            ftpCenter.uploadFTPFile(FTPTransportStructures[0]);
        } catch (Exception e) {
            if (saveGlobalState != null)
                saveGlobalState.saveGlobalError(e);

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

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if(saveGlobalState!=null)
            saveGlobalState.saveGlobalSuccess(result);

    }

    /**
     * Needs at least 1000 global points, or get throws and the error callback runs; Index is
     * Number - 1, RX and RY are 0 and Enable is always False.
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

}
