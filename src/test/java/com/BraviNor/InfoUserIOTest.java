package com.BraviNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.BraviNor.Activity.R;
import com.BraviNor.Layout.InfoPagViewLayout;
import com.BraviNor.Layout.UserIOPagViewLayout;

import org.junit.Test;

public class InfoUserIOTest extends StandInTest {

	@Test
	public void infoShowsPositionsAndErrorsWithTheirAlarmsAndResets() {
		servoOn();
		// Each 32-bit position is shown divided by 1000 with three decimals, so 45000 becomes
		// "45.000" and -7500 becomes "-7.500".
		put32(0x98, 45000);
		put32(0x82, -7500);
		put32(0xF4, 123456);
		// The three error registers fill slots 0, 5 and 6; slot 1 gets no value and its view stays
		// invisible.
		controller.set(2, 332, 0x2);
		controller.set(2, 321, 0x5);
		controller.set(2, 480, 0x6);
		app.tapTab(5);
		App.poll();
		InfoPagViewLayout info = (InfoPagViewLayout) app.fragment("INFO_PAG_VIEW").getView();
		assertEquals("45.000", info.getAL().get(0).getText().toString());
		assertEquals("-7.500", info.getAL().get(5).getText().toString());
		assertEquals("123.456", info.getScaraZET().getText().toString());
		assertEquals("2", info.getErrorAL().get(0).getText().toString());
		assertEquals("5", info.getErrorAL().get(5).getText().toString());
		assertEquals("6", info.getErrorAL().get(6).getText().toString());
		assertEquals(View.VISIBLE, info.getErrorViewAL().get(5).getVisibility());
		assertEquals(View.INVISIBLE, info.getErrorViewAL().get(1).getVisibility());

		// The detail text starts with the tapped slot's alarm code padded to three digits, so 6
		// gives AL006 and 2 gives AL002.
		App.tap(info.getErrorViewAL().get(6));
		assertTrue(info.getErrorInf().getText().toString().startsWith("AL006\n"));
		App.tap(info.getErrorViewAL().get(0));
		assertTrue(info.getErrorInf().getText().toString().startsWith("AL002\n"));

		App.tap(info.getReset());
		App.settle();
		assertEquals(0x0101, controller.get(2, 0x26));
		assertEquals(0x0101, controller.get(2, 0x27));
		assertEquals(1, controller.get(2, 0x180));
	}

	@Test
	public void userIoLampsFollowTheInputsAndOutputsAndAButtonTogglesItsOutput() {
		connect();
		// Low word 0x0005 lights inputs 1 and 3, and high word 0x0080 sets bit 7 of the next
		// register, which is input 16 + 7 + 1 = 24.
		put32(0x9808, 0x800005);
		controller.set(2, 0x9C08, 0x9);
		app.tapTab(6);
		App.poll();
		UserIOPagViewLayout io = (UserIOPagViewLayout) app.fragment("DIDO_PAG_VIEW").getView();
		for (int i = 0; i < 24; i++) {
			int lit = i == 0 || i == 2 || i == 23 ? R.drawable.user_pagelightball_red : R.drawable.user_pagelightball;
			assertEquals("DI " + (i + 1), lit, App.background(io.getDIAL().get(i)));
		}
		for (int i = 0; i < 12; i++) {
			boolean on = i == 0 || i == 3;
			assertEquals("DO " + (i + 1), on ? R.drawable.userio_button_click : R.drawable.userio_button, App.background(io.getDOAL().get(i)));
			assertEquals("DO lamp " + (i + 1), on ? R.drawable.user_pagelightball_red : R.drawable.user_pagelightball, App.background(io.getLightAL().get(i)));
		}

		// Clicking output 2 toggles bit 1 of the output word, so 0x9 becomes 0xB in register 766.
		io.getDOGV().performItemClick(io.getDOGV().getChildAt(1), 1, 1);
		App.settle();
		assertEquals(0xB, controller.get(2, 766));
	}
}
