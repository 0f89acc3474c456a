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

import android.widget.ListView;

import com.BraviNor.Dialog.DirectoryDialogView;
import com.BraviNor.Layout.RLPagViewLayout;
import com.BraviNor.View.FTPFileItemView;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

	protected File lua(String path) {
		return new File(controller.ftpRoot, "lua/" + path);
	}

	/** A project on the controller: its program, no local points and 1000 global points, the first named first. */
	protected void project(String folder, String program, String first) throws Exception {
		lua(folder).mkdirs();
		Files.write(lua(folder + "/main.lua").toPath(), program.getBytes(StandardCharsets.UTF_8));
		Files.write(lua(folder + "/LPT.bin").toPath(), new byte[0]);
		StringBuilder points = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PT>\n");
		for (int i = 0; i < 1000; i++) {
			points.append("<Point Index=\"").append(i).append("\" Name=\"").append(i == 0 ? first : "")
					.append("\" X=\"100\" Y=\"0\" Z=\"0\" RX=\"0\" RY=\"0\" RZ=\"0\" Hand=\"0\" Enable=\"False\"/>\n");
		}
		Files.write(lua(folder + "/PointFile.dpt").toPath(), points.append("</PT>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	protected RLPagViewLayout rl() {
		app.tapTab(2);
		return (RLPagViewLayout) app.fragment("RL_PAG_VIEW").getView();
	}

	protected void waitForToast(String toast) {
		App.waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void tapRow(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((FTPFileItemView) list.getChildAt(i)).getTextView().getText().toString().equals(name)) {
				list.performItemClick(list.getChildAt(i), i, i);
				App.idle();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	protected void open(String folder) {
		App.tap(rl().getOpenF());
		App.waitFor("the project list", () -> app.find(DirectoryDialogView.class) != null);
		tapRow(app.find(DirectoryDialogView.class).getLuaLanguage(), folder);
		waitForToast("下載成功");
		App.settle();
	}
}
