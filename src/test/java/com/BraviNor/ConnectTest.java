/*
 * Checks the connection flow against the controller the base class sets up. Connect fills the
 * Setting page with values read from it and switches the title icons. Bad addresses are refused
 * before any service starts. Disconnect, a lost link, servo, home, set-IP and error reset each
 * show in the title, in the application's state or in the registers written.
 */
package com.BraviNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.BraviNor.Activity.R;
import com.BraviNor.Controller.SettingPagViewController;
import com.BraviNor.Dialog.ConnectDialogView;
import com.BraviNor.Dialog.DisconnectConfirmDialogView;
import com.BraviNor.Dialog.HomeConfirmDialogView;
import com.BraviNor.Dialog.SetIpDialogView;
import com.BraviNor.Fragment.TitleViewFragment;
import com.BraviNor.Layout.SettingPagViewLayout;
import com.BraviNor.Layout.TitleViewLayout;
import com.BraviNor.Modbus.Module.RobotTCPMasterConnection;
import com.BraviNor.Modbus.Service.ConnectService;
import com.BraviNor.Module.Share;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConnectTest extends StandInTest {

	private TitleViewLayout title() {
		return ((TitleViewFragment) app.fragment("TITLE_VIEW")).getV();
	}

	@Test
	public void connectShowsTheControllerAndReloadsTheJogStripForItsRobot() {
		// The jog fragment is kept to compare identity: connect must replace it with a new one.
		Object jogStrip = app.fragment("JOG_VIEW");
		connect();
		SettingPagViewLayout setting = app.setting();
		assertEquals(R.drawable.connection_r, App.background(title().getConnectState()));
		assertEquals(R.drawable.setting_click_icon, App.background(setting.getConnect().getCheckIcon()));
		assertEquals("MS4", setting.getName().getValue().getText().toString());
		assertEquals("7100", setting.getFirmwareMainVersion().getValue().getText().toString());
		assertEquals("19026", setting.getFirmwareSubVersion().getValue().getText().toString());
		assertEquals("2019/05/21 14:00:00", setting.getReleaseDate().getValue().getText().toString());
		assertEquals("1.0000", setting.getControllerDSPverstion().getValue().getText().toString());
		assertEquals("3.000", setting.getDriverDSPMainVersion().getValue().getText().toString());
		assertEquals("2", setting.getDriverDSPSubVersion().getValue().getText().toString());
		assertEquals("4600", setting.getRobotModuleID().getValue().getText().toString());
		assertEquals("1", setting.getLibararyMainVerstion().getValue().getText().toString());
		assertEquals("2", setting.getLibararySubVerstion().getValue().getText().toString());
		assertEquals("5", setting.getDRLverstion().getValue().getText().toString());
		// With the module id 4600 the robot counts as VA; the next test sees isVA false at 4400.
		assertTrue(SettingPagViewController.isVA);
		assertNotSame(jogStrip, app.fragment("JOG_VIEW"));
	}

	@Test
	public void aModuleIdUpTo4400IsNoVaRobot() {
		// The 0x4400 set before connecting is shown as "4400", its hex digits read as text.
		controller.set(251, 6, 0x4400);
		connect();
		assertEquals("4400", app.setting().getRobotModuleID().getValue().getText().toString());
		assertFalse(SettingPagViewController.isVA);
	}

	@Test
	public void connectRefusesEmptyOrMalformedAddressesAndReportsNoController() {
		// An empty address and an octet of 300 each get their own toast, and neither starts the
		// service.
		app.openConnect("", "255.255.255.0");
		assertEquals("請輸入完整", ShadowToast.getTextOfLatestToast());
		ConnectDialogView dialog = app.find(ConnectDialogView.class);
		App.type(dialog.getEdit_IP(), "300.1.1.1");
		App.tap(dialog.getConnectButton());
		assertEquals("IP輸入錯誤", ShadowToast.getTextOfLatestToast());
		assertNull(org.robolectric.Shadows.shadowOf(app.activity.getApplication()).getNextStartedService());

		controller.close();
		App.type(dialog.getEdit_IP(), "127.0.0.1");
		App.tap(dialog.getConnectButton());
		service = app.startService();
		waitForToast("連線失敗");
		assertFalse(app.state().getConnectState());
		assertEquals(R.drawable.setting_unclick_icon, App.background(app.setting().getConnect().getCheckIcon()));
	}

	@Test
	public void disconnectClosesTheLinkAndShowsItOnEveryScreen() {
		connect();
		// Keeps the link object so its state can be checked after the service is destroyed.
		RobotTCPMasterConnection link = ConnectService.TCPConnect;
		App.tap(app.setting().getConnect());
		App.tap(app.find(DisconnectConfirmDialogView.class).getConnectButton());
		service.destroy();
		service = null;
		App.settle();
		assertFalse(link.isConnected());
		assertFalse(app.state().getConnectState());
		assertEquals(R.drawable.connection, App.background(title().getConnectState()));
		assertEquals(R.drawable.setting_unclick_icon, App.background(app.setting().getConnect().getCheckIcon()));
		assertEquals(1, app.tabs().getChildCount());
	}

	@Test
	public void aLostLinkShowsOnTheTitle() {
		connect();
		controller.close();
		// Two poll rounds after the controller closes are enough for the state and the title icon
		// to show the lost link.
		App.poll();
		App.poll();
		assertFalse(app.state().getConnectState());
		assertEquals(R.drawable.connection, App.background(title().getConnectState()));
	}

	@Test
	public void servoFollowsTheSettingRowAndTheTitleButton() {
		connect();
		App.tap(app.setting().getServo());
		App.settle();
		// The servo row writes 257 to registers 6, 7 and 0, and the title button later writes 0.
		// The state and icon follow only after a poll reads them back.
		for (int register : new int[] { 6, 7, 0 }) {
			assertEquals(257, controller.get(2, register));
		}
		App.poll();
		assertTrue(app.state().getServoState());
		assertEquals(R.drawable.on_button, App.background(title().getServo()));

		app.tapTab(0);
		App.tap(title().getServo());
		App.settle();
		for (int register : new int[] { 6, 7, 0 }) {
			assertEquals(0, controller.get(2, register));
		}
		App.poll();
		assertFalse(app.state().getServoState());
		assertEquals(R.drawable.off_button, App.background(title().getServo()));
	}

	@Test
	public void homeNeedsTheEnableSwitchAndSendsTheHomeCommand() {
		servoOn();
		// With the enable switch not held, Home opens no confirm dialog; holdEnable keeps a finger
		// on it so the second tap does.
		App.tap(app.setting().getHome());
		assertNull(app.find(HomeConfirmDialogView.class));
		app.holdEnable();
		App.tap(app.setting().getHome());
		App.tap(app.find(HomeConfirmDialogView.class).getConnectButton());
		App.settle();
		assertEquals(1405, controller.get(2, 0x0300));
	}

	@Test
	public void setIpWritesTheAddressAndMaskAndKeepsThemForTheNextConnect() {
		servoOn();
		App.tap(app.setting().getSetIP());
		SetIpDialogView dialog = app.find(SetIpDialogView.class);
		App.type(dialog.getEdit_IP(), "127.0.0.2");
		App.type(dialog.getEdit_MASK(), "255.255.0.0");
		App.tap(dialog.getConnectButton());
		App.settle();
		assertEquals(2, controller.get(1, 0x0332));
		assertEquals(127 * 256, controller.get(1, 0x0333));
		assertEquals(0, controller.get(1, 0x0334));
		assertEquals(255 * 256 + 255, controller.get(1, 0x0335));
		assertEquals(1, controller.get(1, 0x0330));
		Share share = new Share(app.activity);
		assertEquals("127.0.0.2", share.getIP());
		assertEquals("255.255.0.0", share.getMask());
	}

	@Test
	public void anErrorShowsTheTitleIconWhichResetsTheController() {
		connect();
		controller.set(2, 332, 5);
		// The 5 set at 332 makes the error icon appear after one poll; tapping the icon writes 257
		// to 38 and 39 and 1 to 384.
		App.poll();
		assertEquals(View.VISIBLE, title().getError().getVisibility());
		App.tap(title().getError());
		App.settle();
		assertEquals(257, controller.get(2, 38));
		assertEquals(257, controller.get(2, 39));
		assertEquals(1, controller.get(2, 384));
	}
}
