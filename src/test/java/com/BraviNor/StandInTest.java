package com.BraviNor;

import com.BraviNor.Controller.SettingPagViewController;
import com.BraviNor.FTP.AsyncOpenFile;
import com.BraviNor.Modbus.Module.ModbusAddress;
import com.BraviNor.Modbus.Service.ConnectService;
import com.BraviNor.stubs.ControllerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/**
 * The app started as a device starts it, beside the robot controller stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected ControllerStandIn controller;
	protected App app;
	protected ServiceController<ConnectService> service;

	@Before
	public void start() throws Exception {
		controller = new ControllerStandIn(new File("stubs/controller.txt"), folder.newFolder("ftp"));
		app = new App();
	}

	private static final String FIRST_PROJECT = AsyncOpenFile.lastOpenFileName;

	@After
	public void stop() {
		if (service != null) {
			service.destroy();
		}
		App.settle();
		controller.close();
		// The app keeps these in statics, which outlive one start of the app.
		SettingPagViewController.isVA = true;
		ModbusAddress.MS_ID = 251;
		AsyncOpenFile.lastOpenFileName = FIRST_PROJECT;
	}

	/** Stores a signed 32-bit value at two registers of unit 2, low word first, as the controller keeps it. */
	protected void put32(int address, int value) {
		controller.set(2, address, value & 0xFFFF);
		controller.set(2, address + 1, value >>> 16);
	}

	/** Connects from the Setting page to the stand-in, as a user does, and waits for its identity. */
	protected void connect() {
		app.openConnect("127.0.0.1", "255.255.255.0");
		service = app.startService();
		App.waitFor("the connection", () -> app.state().getConnectState());
		App.waitFor("the DRL version", () -> app.setting().getDRLverstion().getValue().getText().length() > 0);
		App.settle();
	}

	/** Connects and turns the servo on from the Setting page, as a user does before moving the robot. */
	protected void servoOn() {
		connect();
		App.tap(app.setting().getServo());
		App.settle();
		App.poll();
	}
}
