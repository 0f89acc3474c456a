/*
 * Deletes a project on the FTP server in the background and, if it is the selected project, clears
 * the app's selection and lists. The given path is split into parent folder and name, and that
 * remote path is deleted. The project root FTPTag.FTP_MAIN_LUA is then listed, so the listener
 * receives the names that remain. Errors go to deleteProjectError from the background thread and
 * cancel the task, and deleteProjectSuccess then does not run.
 */
package com.BraviNor.FTP;

import android.content.Context;
import android.os.AsyncTask;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Application.AppVarState;

import java.io.File;

import org.apache.commons.net.ftp.FTPFile;

public class AsyncDeleteProject extends AsyncTask<String, Void, String[]> {
    private FTPCenter ftpCenter = new FTPCenter();
    private MainActivity activity;
    private AppVarState appVarState;
    private DeleteProjectState deleteProjectState;

    public interface DeleteProjectState {
        void deleteProjectSuccess(String[] result);

        void deleteProjectError(Exception error);
    }

    public AsyncDeleteProject(Context c, DeleteProjectState downloadDefineState) {
        activity = (MainActivity) c;
        this.deleteProjectState = downloadDefineState;
        appVarState = (AppVarState) c.getApplicationContext();
    }

    @Override
    protected String[] doInBackground(String... strings) {
        final String[] message = strings[0].split(File.separator);

        String filePath = "";
        for (int i = 0; i < message.length - 1; i++) {
            filePath += message[i] + File.separator;
        }

        String projectName = message[message.length - 1];
        String[] result = null;

        try {
            ftpCenter.connect(appVarState.getIP(), 21, "lua", "YOUR_FTP_PASSWORD");

            // The remote path is rebuilt from the argument, so "/lua/0002_demo" becomes "/lua/"
            // plus "0002_demo".
            ftpCenter.deleteFile(filePath + projectName);

            // Listed after the delete, so result no longer includes the removed project.
            FTPFile[] ftpFiles = ftpCenter.listFTPDirectory(FTPTag.FTP_MAIN_LUA);

            result = new String[ftpFiles.length];

            for (int i = 0; i < ftpFiles.length; i++) {
                result[i] = ftpFiles[i].getName();
            }

            //檢查是否為選取的專案
            if (appVarState.getProjectName().equals(projectName.substring(5, projectName.length()))) {

                appVarState.setProjectNumber("");
                appVarState.setProjectName("");

                //清空 本地全域陣列
                activity.getGrobalArray().clear();
                activity.getLocalArray().clear();
                // All three lists are emptied, the routine list included, and no placeholder entry
                // is added back.
                activity.getRLArray().clear();
            }

        } catch (Exception e) {
            if (deleteProjectState != null)
                deleteProjectState.deleteProjectError(e);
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
        if (deleteProjectState != null)
            deleteProjectState.deleteProjectSuccess(result);
    }

}
