package com.BraviNor.FTP;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Wraps one FTPClient; call connect before any other method and close when finished.
 */
public class FTPConnect {

	private FTPClient mFTPClient;

	public FTPConnect() {
		mFTPClient = new FTPClient();
	}

	public void connect(String server, int port, String user, String password)
			throws SocketException, IOException {
		mFTPClient.connect(server, port);
		mFTPClient.getReplyCode();
		mFTPClient.login(user, password);
	}

	public void changeDirectory(String mSubDirectory) throws IOException {
		mFTPClient.changeWorkingDirectory(mSubDirectory);
	}

	public String[] ListFile(String mSubDirectory) throws IOException {
		// Binary type and passive mode are set before listing.
		mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
		mFTPClient.enterLocalPassiveMode();
		// This also leaves the working directory at mSubDirectory, so later relative paths resolve
		// from there.
		mFTPClient.changeWorkingDirectory(mSubDirectory);

		FTPFile[] file = mFTPClient.listFiles();
		// Returns only the names, in listFiles order; an empty directory gives an empty array.
		String[] fileName = new String[file.length];

		for (int i = 0; i < file.length; i++) {
			fileName[i] = file[i].getName();
		}

		return fileName;
	}

	public void MakeDirectory(String mSubDirectory) throws IOException {
		mFTPClient.makeDirectory(mSubDirectory);
	}

	public void DeleteFile(String mFileName) throws IOException {
		mFTPClient.deleteFile(mFileName);
	}

	public void DeleteDirectory(String mSubDirectory) throws IOException {
		mFTPClient.removeDirectory(mSubDirectory);
	}

	public void UPLOAD(String mFilePath, String mFilePath_FTP)
			throws IOException {

		FileInputStream mFTPFileInputStream = new FileInputStream(mFilePath);
		mFTPClient.storeFile(mFilePath_FTP, mFTPFileInputStream);
		mFTPFileInputStream.close();

	}

	// mFilePath = DEVICE
	// mFilePath_FTP = FTP
	public void DOWNLOAD(String mFilePath, String mFilePath_FTP) {
		try {
			File file = new File(mFilePath);
			OutputStream outputStream = null;

			outputStream = new BufferedOutputStream(new FileOutputStream(file));

			InputStream inputStream = mFTPClient
					.retrieveFileStream(mFilePath_FTP);
			// Copies in 4096-byte chunks until read returns -1 at end of stream.
			byte[] bytesArray = new byte[4096];
			int bytesRead = -1;

			while ((bytesRead = inputStream.read(bytesArray)) != -1) {
				outputStream.write(bytesArray, 0, bytesRead);
			}

			// This finishes the transfer opened by retrieveFileStream; it must run before the
			// client sends another command.
			mFTPClient.completePendingCommand();

			outputStream.close();
			inputStream.close();
		} catch (Exception e) {

		}
	}

	public void close() {
		try {
			// Logs out before dropping the connection; any failure is logged under the tag "test".
			mFTPClient.logout();
			mFTPClient.disconnect();
		} catch (Exception e) {
			Log.e("test", e.getMessage());
		}
	}

}
