package com.BraviNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.BraviNor.Activity.R;
import com.BraviNor.Layout.JogCartesianViewLayout;
import com.BraviNor.Layout.JogJointViewLayout;
import com.BraviNor.Layout.JogPagViewLayout;
import com.BraviNor.Layout.JogTopViewLayout;
import com.BraviNor.Module.Share;
import com.BraviNor.View.JogItemView;

import org.junit.Test;

public class JogTest extends StandInTest {

	private JogItemView joint(int index) {
		return ((JogJointViewLayout) app.fragment("JOG_JOINT_VIEW").getView()).getJIVAL().get(index);
	}

	private JogTopViewLayout strip() {
		return (JogTopViewLayout) app.fragment("JOG_TOP_VIEW").getView();
	}

	private int command() {
		App.settle();
		return controller.get(2, 0x0300);
	}

	@Test
	public void jointArrowsJogInStepsOrWhileHeldAndJointsShowTheirAngles() {
		servoOn();
		app.holdEnable();
		App.tap(joint(0).getLeftBtn());
		assertEquals(26, command());

		// Move spinner position 3 writes 1 to register 805 and survives the RELOAD_JOG_VIEW
		// broadcast; in that mode a held arrow jogs until a release or a cancel writes 0.
		App.pick(strip().getMoveBtn(), 3);
		assertEquals(1, controller.get(2, 805));
		app.activity.sendBroadcast(new Intent("RELOAD_JOG_VIEW"));
		App.settle();
		assertEquals(3, strip().getMoveBtn().getSelectedItemPosition());
		App.press(joint(1).getRightBtn());
		assertEquals(427, command());
		App.release(joint(1).getRightBtn());
		assertEquals(0, command());
		App.press(joint(5).getLeftBtn());
		assertEquals(404, command());
		App.cancel(joint(5).getLeftBtn());
		assertEquals(0, command());
		// With the enable switch slid off, a press writes nothing, so the register keeps the 0
		// left by the cancel.
		app.slideOffEnable();
		App.press(joint(5).getLeftBtn());
		assertEquals(0, command());

		// joint(0) reads register 152 and joint(4) reads 128, each shown as value / 1000 with
		// three decimals.
		put32(152, -12500);
		put32(128, 90000);
		App.poll();
		assertEquals("-12.500", joint(0).getNumber().getText().toString());
		assertEquals("90.000", joint(4).getNumber().getText().toString());
	}

	@Test
	public void cartesianArrowsFollowTheCompassAndShowZCRxRy() {
		connect();
		App.pick(strip().getMTV(), 1);
		JogCartesianViewLayout cartesian = (JogCartesianViewLayout) app.fragment("JOG_CARTESIAN_VIEW").getView();
		app.holdEnable();
		// With the default compass, Up, Z+ and RX- give 201, 206 and 205; the same Up gives 204
		// once the Jog page's right compass view is picked.
		App.tap(cartesian.getTopBtn());
		assertEquals(201, command());
		App.tap(cartesian.getZBtn().getRightBtn());
		assertEquals(206, command());
		App.tap(cartesian.getRXBtn().getLeftBtn());
		assertEquals(205, command());

		// Each put32 fills two registers, so Z, RX, RY and C sit at 244, 246, 248 and 250.
		put32(244, 5000);
		put32(246, 1250);
		put32(248, -250);
		put32(250, -1500);
		App.poll();
		assertEquals("5.000", cartesian.getZBtn().getNumber().getText().toString());
		assertEquals("1.250", cartesian.getRXBtn().getNumber().getText().toString());
		assertEquals("-0.250", cartesian.getRYBtn().getNumber().getText().toString());
		assertEquals("-1.500", cartesian.getCBtn().getNumber().getText().toString());

		app.tapTab(4);
		JogPagViewLayout page = (JogPagViewLayout) app.fragment("JOG_PAG_VIEW").getView();
		App.tap(page.getRightView());
		cartesian = (JogCartesianViewLayout) app.fragment("JOG_CARTESIAN_VIEW").getView();
		App.tap(cartesian.getTopBtn());
		assertEquals(204, command());
	}

	@Test
	public void jogSettingsAreKeptAndSentToTheController() {
		servoOn();
		Share share = new Share(app.activity);
		// Speed spinner position 2 stands for 80, which goes both to Share and to register 804.
		App.pick(strip().getSpeedBtn(), 2);
		assertEquals(80, share.getSpeed());
		assertEquals(80, controller.get(2, 804));

		app.tapTab(4);
		JogPagViewLayout page = (JogPagViewLayout) app.fragment("JOG_PAG_VIEW").getView();
		// 70000 is 0x11170, so the step goes to register 802 as low word 0x1170 = 4464 and to 803
		// as high word 1.
		App.type(page.getMoveValueET(), "70000");
		App.settle();
		assertEquals(70000, share.getMoveJoint());
		assertEquals(4464, controller.get(2, 802));
		assertEquals(1, controller.get(2, 803));

		App.type(page.getSpeedET(), "30");
		App.settle();
		assertEquals(30, share.getSpeed());
		assertEquals(30, controller.get(2, 804));

		// The continuous view and move spinner position 3 are kept in step: both set move mode 1
		// and put 1 in register 805.
		App.tap(page.getCountinuousView());
		App.settle();
		assertEquals(1, share.getMoveMode());
		assertEquals(1, controller.get(2, 805));
		assertEquals(3, strip().getMoveBtn().getSelectedItemPosition());

		App.tap(page.getFrontView());
		assertEquals(1, share.getCompass());
		assertEquals(R.drawable.setting_click_icon, App.background(page.getFrontView()));

		// Jog mode 2 enables the CTFSP spinner, moves the strip's MTV spinner to position 2 and
		// shows the Cartesian view.
		App.pick(page.getCJMSP().spinner, 2);
		assertEquals(2, share.getJogMode());
		assertEquals(true, page.getCTFSP().isEnabled());
		assertEquals(2, strip().getMTV().getSelectedItemPosition());
		assertNotNull(app.fragment("JOG_CARTESIAN_VIEW"));
	}

	@Test
	public void withoutAConnectionJogAndResetOnlyLeadToTheSettingPage() {
		// Without a connection, neither jog nor Reset writes a register; each switches to the
		// Setting page instead.
		app.holdEnable();
		App.tap(joint(0).getLeftBtn());
		assertEquals(app.activity.getString(R.string.Setting), app.title());
		assertNotNull(app.fragment("SETTING_PAG_VIEW"));
		assertEquals(0, controller.get(2, 0x0300));

		app.tapTab(5);
		App.tap(((com.BraviNor.Layout.InfoPagViewLayout) app.fragment("INFO_PAG_VIEW").getView()).getReset());
		assertNotNull(app.fragment("SETTING_PAG_VIEW"));
		assertEquals(0, controller.get(2, 0x26));
	}
}
