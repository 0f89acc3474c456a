/*
 * Wraps one Apache Commons Net FTPClient for a session: connect logs in, the directory, delete,
 * upload and download calls then share that client and its working directory, and close logs out
 * and disconnects. Most of these calls turn a false result or null stream from the client into an
 * IOException. Transfers and listing first set binary type and local passive mode.
 */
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
import org.apache.commons.net.ftp.FTPReply;

public class FTPCenter {

	private FTPClient mFTPClient;

	public FTPCenter() {
		mFTPClient = new FTPClient();
	}

	public void connect(String server, int port, String user, String password)
			throws SocketException, IOException {
		mFTPClient.connect(server, port);
		// connect does not throw on a refusing greeting, so the reply code is checked here; the ||
		// means login runs only after a positive greeting.
		if (!FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())
				|| !mFTPClient.login(user, password)) {
			throw new IOException("FTP login refused: " + mFTPClient.getReplyString());
		}
	}

	public void changeDirectory(String mSubDirectory) throws IOException {
		if (!mFTPClient.changeWorkingDirectory(mSubDirectory)) {
			throw new IOException("FTP could not change to " + mSubDirectory);
		}
	}

	public FTPFile[] listFTPDirectory(String mSubDirectory) throws IOException {
		mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
		mFTPClient.enterLocalPassiveMode();
		// This throws on failure, so nothing is listed from the wrong place; the new working
		// directory also holds for later relative paths.
		changeDirectory(mSubDirectory);

		// An empty directory gives an empty array.
		return mFTPClient.listFiles();
	}

	public void makeDirectory(String mSubDirectory) throws IOException {
		mFTPClient.makeDirectory(mSubDirectory);
	}

	// A folder goes with everything in it.
	public void deleteFile(String mFileName) throws IOException {
		// Deleting as a file is tried first; if it fails the path is taken as a folder, e.g. "a"
		// holding "b.txt" deletes "a/b.txt" and then removes "a".
		if (mFTPClient.deleteFile(mFileName)) {
			return;
		}
		for (FTPFile file : mFTPClient.listFiles(mFileName)) {
			// Skipping these keeps the recursion from reaching the folder itself or its parent.
			if (!file.getName().equals(".") && !file.getName().equals("..")) {
				deleteFile(mFileName + "/" + file.getName());
			}
		}
		DeleteDirectory(mFileName);
	}

	public void DeleteDirectory(String mSubDirectory) throws IOException {
		if (!mFTPClient.removeDirectory(mSubDirectory)) {
			throw new IOException("FTP could not delete " + mSubDirectory);
		}
	}

	public void uploadFTPFile(FTPTransportStructure transport)
			throws IOException {

		mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
		mFTPClient.enterLocalPassiveMode();
		FileInputStream mFTPFileInputStream = new FileInputStream(transport.pathDevice);
		boolean stored;
		try {
			stored = mFTPClient.storeFile(transport.pathFTP, mFTPFileInputStream);
		} finally {
			// The local stream is closed even when storeFile throws.
			mFTPFileInputStream.close();
		}
		// storeFile reports a refused upload as false, not as an exception.
		if (!stored) {
			throw new IOException("FTP upload failed: " + transport.pathFTP);
		}

	}

	// pathDevice = DEVICE
	// pathFTP = FTP
	public void downloadFTPFile(FTPTransportStructure transport) throws IOException {
		mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
		mFTPClient.enterLocalPassiveMode();
		File file = new File(transport.pathDevice);
		OutputStream outputStream = null;

		// FileOutputStream creates or truncates the local file before the server is asked.
		outputStream = new BufferedOutputStream(new FileOutputStream(file));

		InputStream inputStream = null;
		try {
			inputStream = mFTPClient
					.retrieveFileStream(transport.pathFTP);
			// A null stream means no transfer was opened, so there is nothing to complete.
			if (inputStream == null) {
				throw new IOException("FTP download failed: " + transport.pathFTP);
			}
			byte[] bytesArray = new byte[4096];
			int bytesRead = -1;

			while ((bytesRead = inputStream.read(bytesArray)) != -1) {
				outputStream.write(bytesArray, 0, bytesRead);
			}
		} finally {
			try {
				// Nested so the input stream is still closed if closing the output throws.
				outputStream.close();
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
		}
		// This finishes the transfer opened by retrieveFileStream, once its stream is closed;
		// it must run before the client sends another command.
		if (!mFTPClient.completePendingCommand()) {
			throw new IOException("FTP download failed: " + transport.pathFTP);
		}
	}

	public void close() {
		// A client that never connected or already disconnected is left alone, so close may run
		// twice.
		if (!mFTPClient.isConnected()) {
			return;
		}
		try {
			mFTPClient.logout();
		} catch (Exception e) {
			// A logout failure is only logged; the finally still disconnects.
			Log.e("test", "" + e.getMessage());
		} finally {
			try {
				mFTPClient.disconnect();
			} catch (Exception e) {
				Log.e("test", "" + e.getMessage());
			}
		}
	}

}
