/*
 * Constants for FTP transfers: server address, port and login, remote file names, and local paths
 * under the app's external storage folder. Local paths chain, each adding one segment:
 * DEVICE_MAIN, then /Robot, then /FTP, then a file name, so changing one link moves every path
 * below it.
 */
package com.BraviNor.FTP;

import android.os.Environment;

import java.io.File;

public class FTPTag {

	public static final String SERVER = "192.168.1.1";
	/**
	 * Standard FTP control port.
	 */
	public static final int PORT = 21;

	// FTP Login Information
	public static final String NAME = "lua";
	public static final String PASSWORD = "YOUR_FTP_PASSWORD";

	// FTP File Name
	public static final String FILE_NAME_DRL = "DRL.lua";
	public static final String FILE_NAME_MAIN = "main.lua";
	public static final String FILE_NAME_DBPS = "DBPS.dbps";
	public static final String FILE_NAME_DPRJ = "DPRJ.dprj";
	/**
	 * Shares the .dprj extension with FILE_NAME_DPRJ, so an OnlyExtension filter for "dprj"
	 * matches both.
	 */
	public static final String FILE_NAME_VADPRJ = "VADPRJ.dprj";
	public static final String FILE_NAME_POINTFILE = "PointFile.dpt";
	public static final String FILE_NAME_LPT = "LPT.bin";

	// mFilePath = DEVICE
	public static final String DEVICE_MAIN = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "Android"
			+ File.separator + "data" + File.separator + "com.BraviNor.Activity";
	/**
	 * Static finals are computed once when the class loads, so every device path keeps the storage
	 * directory seen at that moment.
	 */
	public static final String DEVICE_MAIN_ROBOT = DEVICE_MAIN
			+ File.separator + "Robot";
	public static final String DEVICE_MAIN_FTP = DEVICE_MAIN_ROBOT
			+ File.separator + "FTP";
	/**
	 * Unlike the DEVICE_ paths, this is not rooted under DEVICE_MAIN.
	 */
	public static final String FTP_MAIN_LUA = File.separator + "lua";

	/**
	 * For example, DEVICE_DRL is external storage +
	 * /Android/data/com.BraviNor.Activity/Robot/FTP/DRL.lua.
	 */
	public static final String DEVICE_DRL = DEVICE_MAIN_FTP + File.separator
			+ FILE_NAME_DRL;
	public static final String DEVICE_MAIN_LUA = DEVICE_MAIN_FTP
			+ File.separator + FILE_NAME_MAIN;
	public static final String DEVICE_DBPS = DEVICE_MAIN_FTP + File.separator
			+ FILE_NAME_DBPS;
	public static final String DEVICE_DPRJ = DEVICE_MAIN_FTP + File.separator
			+ FILE_NAME_DPRJ;
	public static final String DEVICE_VADPRJ = DEVICE_MAIN_FTP + File.separator
			+ FILE_NAME_VADPRJ;
	public static final String DEVICE_POINTFILE = DEVICE_MAIN_FTP
			+ File.separator + FILE_NAME_POINTFILE;
	public static final String DEVICE_LPT = DEVICE_MAIN_FTP + File.separator
			+ FILE_NAME_LPT;

}
