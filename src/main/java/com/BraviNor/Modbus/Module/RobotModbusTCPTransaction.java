package com.BraviNor.Modbus.Module;

import net.wimpi.modbus.io.ModbusTCPTransaction;

/**
 * One request and its response over the controller's Modbus TCP connection.
 */
public class RobotModbusTCPTransaction extends ModbusTCPTransaction {

	public RobotModbusTCPTransaction(RobotTCPMasterConnection con) {
		super(con);
	}
}
