/*
 * Stand-in for the robot controller, a device that is not rebuilt here. It serves what the app
 * reaches on the controller's address, here 127.0.0.1: a Modbus TCP slave on port 502 keeping one
 * bank of holding registers per unit id (j2mod), and an FTP server on port 21 for the app's user,
 * whose root holds lua/ (Apache FtpServer). Registers start from a file of unit.address=value
 * lines and then hold what was last written; nothing else is answered on its own.
 *
 * Run: ControllerStandIn <registers file> [FTP root folder]
 */
package com.BraviNor.stubs;

import com.BraviNor.FTP.FTPTag;
import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;
import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ControllerStandIn {

	/** The unit ids the app addresses: set IP, motion controller, MS station, station number. */
	private static final int[] UNITS = { 1, 2, 251, 255 };

	private final Map<Integer, SimpleProcessImage> banks = new HashMap<>();
	private final ModbusSlave slave;
	private final FtpServer ftp;
	public final File ftpRoot;

	public ControllerStandIn(File registers, File ftpRoot) throws Exception {
		for (int unit : UNITS) {
			SimpleProcessImage bank = new SimpleProcessImage(unit);
			for (int address = 0; address <= 0xFFFF; address++) {
				bank.addRegister(new SimpleRegister(0));
			}
			banks.put(unit, bank);
		}
		for (String line : Files.readAllLines(registers.toPath())) {
			String[] pair = line.split("#")[0].trim().split("=");
			if (pair.length == 2) {
				String[] key = pair[0].trim().split("\\.");
				set(Integer.decode(key[0]), Integer.decode(key[1]), Integer.decode(pair[1].trim()));
			}
		}
		slave = ModbusSlaveFactory.createTCPSlave(InetAddress.getByName("127.0.0.1"), 502, 4, false);
		for (int unit : UNITS) {
			slave.addProcessImage(unit, banks.get(unit));
		}
		slave.open();

		this.ftpRoot = ftpRoot;
		new File(ftpRoot, "lua").mkdirs();
		FtpServerFactory server = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		server.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName(FTPTag.NAME);
		user.setPassword(FTPTag.PASSWORD);
		user.setHomeDirectory(ftpRoot.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		users.save(user);
		server.setUserManager(users);
		ftp = server.createServer();
		ftp.start();
	}

	public int get(int unit, int address) {
		return banks.get(unit).getRegister(address).getValue();
	}

	public void set(int unit, int address, int value) {
		banks.get(unit).getRegister(address).setValue(value);
	}

	public void close() {
		ftp.stop();
		ModbusSlaveFactory.close(slave);
	}

	public static void main(String[] args) throws Exception {
		new ControllerStandIn(new File(args[0]), new File(args.length > 1 ? args[1] : "target/ftp-root"));
		System.out.println("Robot controller stand-in: Modbus TCP 127.0.0.1:502, FTP 127.0.0.1:21");
	}
}
