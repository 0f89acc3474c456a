package com.BraviNor.FTP;

public class FTPTransportStructure {

	public String pathFTP; //Which folder on the robot end
	public String pathDevice; //Which folder on the android end
	
	/**
	 * The device path comes first, then the FTP path.
	 */
	public FTPTransportStructure(String pathDevice, String pathFTP) {
		this.pathDevice = pathDevice;
		this.pathFTP = pathFTP;
	}
	
	
}
