package com.BraviNor.Modbus.Module;

import net.wimpi.modbus.net.TCPMasterConnection;

import java.net.InetAddress;

/**
 * The Modbus TCP connection to the robot controller.
 */
public class RobotTCPMasterConnection extends TCPMasterConnection {

	public RobotTCPMasterConnection(InetAddress adr) {
		super(adr);
	}
}
