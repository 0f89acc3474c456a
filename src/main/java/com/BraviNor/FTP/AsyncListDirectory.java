/*
 * Lists one remote FTP folder in the background and passes the entry names to a listener.
 * doInBackground connects to the IP held in AppVarState, reads the folder given as the first
 * argument and closes the connection on every path. On failure, listDirectoryError runs from the
 * background thread and the task is cancelled, so listDirectorySuccess is called only after a
 * successful listing.
 */
package com.BraviNor.FTP;

import android.content.Context;
import android.os.AsyncTask;

import com.BraviNor.Application.AppVarState;

import org.apache.commons.net.ftp.FTPFile;

public class AsyncListDirectory extends AsyncTask<String, Void, String[]> {
    private FTPCenter ftpCenter = new FTPCenter();
    private ListDirectoryState listDirectoryState;
    private Context context;
    private AppVarState mAppVarState;

    public interface ListDirectoryState {
        void listDirectorySuccess(String[] result);

        void listDirectoryError(Exception Error);
    }


    public AsyncListDirectory(Context c, ListDirectoryState listDirectoryState) {
        this.listDirectoryState = listDirectoryState;
        mAppVarState =(AppVarState)c.getApplicationContext();
    }

    @Override
    protected String[] doInBackground(String... strings) {
        String directoryPath = strings[0];
        String[] result = null;
        try {
            ftpCenter.connect(mAppVarState.getIP(), 21, "lua", "YOUR_FTP_PASSWORD");
            FTPFile[] ftpFiles = ftpCenter.listFTPDirectory(directoryPath);

            // An empty folder gives an empty array, which still reaches listDirectorySuccess.
            result = new String[ftpFiles.length];

            for (int i = 0; i < result.length; i++) {
                result[i] = ftpFiles[i].getName();
            }

        } catch (Exception Error) {
            if (listDirectoryState != null)
                listDirectoryState.listDirectoryError(Error);
            cancel(true);
        } finally {
            try {
                ftpCenter.close();
            } catch (Exception ignored) {

            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        if (listDirectoryState != null)
            listDirectoryState.listDirectorySuccess(result);
    }
}
