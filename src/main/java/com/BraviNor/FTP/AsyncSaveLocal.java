/*
 * Uploads every FTPTransportStructure passed to execute, in order, over one FTP session to the
 * host from AppVarState.getIP(), without writing any local file first. The first failed step calls
 * saveLocalError on the worker thread and cancels the task, which skips onPostExecute; otherwise
 * saveLocalSuccess(true) runs on the UI thread.
 */
package com.BraviNor.FTP;

import android.content.Context;
import android.os.AsyncTask;

import com.BraviNor.Application.AppVarState;

public class AsyncSaveLocal extends
        AsyncTask<FTPTransportStructure, Void, Boolean> {
    private FTPCenter ftpCenter = new FTPCenter();
    private Context context;
    private AppVarState appVarState;

    public interface SaveLocalState{
        void saveLocalSuccess(Boolean success);

        void saveLocalError(Exception e);
    }

    private SaveLocalState saveLocalState;
    public AsyncSaveLocal(Context activity, SaveLocalState saveLocalState) {
        super();
        this.saveLocalState = saveLocalState;
        this.context = activity;
        this.appVarState = (AppVarState) activity.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(FTPTransportStructure... FTPTransportStructures) {
        try {
            // With no arguments a session is still opened and closed, and success is reported.
            ftpCenter.connect(appVarState.getIP(), 21, "lua", "YOUR_FTP_PASSWORD");
            for(int i = 0; i<FTPTransportStructures.length;i++){
                ftpCenter.uploadFTPFile(FTPTransportStructures[i]);
            }
            
            
        } catch (Exception e) {
            if (saveLocalState != null)
                saveLocalState.saveLocalError(e);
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
        if (saveLocalState!=null)
            saveLocalState.saveLocalSuccess(result);

    }
}
