package com.BraviNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BraviNor.Activity.R;
import com.BraviNor.Layout.PointsCMDViewLayout;
import com.BraviNor.Layout.PointsGlobalViewLayout;
import com.BraviNor.Layout.PointsLocalViewLayout;
import com.BraviNor.Layout.PointsTopViewLayout;
import com.BraviNor.Layout.ServicePagViewLayout;
import com.BraviNor.Module.PointData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PointsServiceTest extends StandInTest {

	private PointsTopViewLayout top() {
		return (PointsTopViewLayout) app.fragment("POINTS_TOP_VIEW").getView();
	}

	private View button(int index) {
		return ((PointsCMDViewLayout) app.fragment("POINTS_CMD_VIEW").getView()).getALPBV().get(index);
	}

	private ListView table() {
		// The local table is used whenever its fragment exists; otherwise the global one is used.
		View data = app.fragment("POINTS_LOCAL_VIEW") != null
				? (View) ((PointsLocalViewLayout) app.fragment("POINTS_LOCAL_VIEW").getView()).getPointDataView()
				: (View) ((PointsGlobalViewLayout) app.fragment("POINTS_GLOBAL_VIEW").getView()).getPointDataView();
		// Settling first lets the table build its rows before the ListView is searched.
		App.settle();
		return App.find(data, ListView.class);
	}

	/** The cell of the row showing that point: 0 select, 1 number, 2 name, 3 X, ... */
	private View cell(int number, int column) {
		ListView table = table();
		for (int i = 0; i < table.getChildCount(); i++) {
			// Each row carries its point number as an Integer tag, so the match is by point number
			// and not by position.
			if (Integer.valueOf(number).equals(table.getChildAt(i).getTag())) {
				return ((LinearLayout) table.getChildAt(i)).getChildAt(column);
			}
		}
		throw new AssertionError("no row " + number);
	}

	/** Taps a cell and confirms its input with the given text. */
	private void edit(int number, int column, String text) {
		App.tap(cell(number, column));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	private void openPoints() throws Exception {
		project("0005_Cell", "SpdJ(50)\n", "Q7");
		connect();
		open("0005_Cell");
		app.tapTab(3);
	}

	@Test
	public void tablesSwitchAndFilterByName() throws Exception {
		openPoints();
		assertEquals(1000, table().getAdapter().getCount());
		// Naming point 3 "Q9" beside point 1's "Q7" makes the filter "Q" leave exactly two rows.
		app.activity.getGrobalArray().get(2).Name = "Q9";
		App.type(top().getSelectNumber(), "Q");
		assertEquals(2, table().getAdapter().getCount());
		// Column 3 is X, kept in thousandths, so "5" is stored as 5000.
		edit(3, 3, "5");
		assertEquals(Long.valueOf(5000), app.activity.getGrobalArray().get(2).X);
		App.tap(top().getLocal());
		assertEquals(0, table().getAdapter() == null ? 0 : table().getAdapter().getCount());
		assertEquals(View.VISIBLE, button(4).getVisibility());
		// In the local table, button 4 adds a point; local numbers start at 1001, so the second
		// point is 1002.
		App.tap(button(4));
		App.tap(button(4));
		assertEquals(2, table().getAdapter().getCount());
		assertEquals(Integer.valueOf(1002), app.activity.getLocalArray().get(1).Number);
		App.tap(top().getGlobal());
		assertEquals(View.GONE, button(4).getVisibility());
	}

	@Test
	public void teachReadsTheRobotIntoTheSelectedLocalPoint() throws Exception {
		openPoints();
		// Teach needs a selected local point; with none, it only shows a toast.
		App.tap(button(1));
		assertEquals("請先Add再進行修改", ShadowToast.getTextOfLatestToast());
		App.tap(top().getLocal());
		App.tap(button(4));
		App.tap(cell(1001, 0));
		// Teach copies 240 to X, 242 to Y, 244 to Z, 246 to RX and 250 to RZ; with -1000 in
		// register 154, Hand is asserted as 1.
		put32(154, -1000);
		put32(240, 12500);
		put32(242, 2000);
		put32(244, -300);
		put32(246, 40);
		put32(250, 90000);
		App.tap(button(1));
		App.settle();
		PointData point = app.activity.getLocalArray().get(0);
		assertEquals(Long.valueOf(12500), point.X);
		assertEquals(Long.valueOf(2000), point.Y);
		assertEquals(Long.valueOf(-300), point.Z);
		assertEquals(Long.valueOf(40), point.RX);
		assertEquals(Long.valueOf(90000), point.RZ);
		assertEquals(Long.valueOf(1), point.Hand);
		// The cell shows the stored value divided by 1000 as a decimal, so 12500 reads "12.5".
		assertEquals("12.5", ((EditText) cell(1001, 3)).getText().toString());
	}

	@Test
	public void goButtonsSendTheSelectedPointWhileHeld() throws Exception {
		openPoints();
		App.tap(cell(1, 0));
		app.holdEnable();
		// While a go button is held, 0x330 reads 100 and 0x331 reads 0. Register 0x300 holds
		// 0x012D (301) for button 2 or 0x012E (302) for button 3. Release writes 0x03E8 (1000).
		App.press(button(2));
		App.settle();
		assertEquals(100, controller.get(2, 0x330));
		assertEquals(0, controller.get(2, 0x331));
		assertEquals(0x012D, controller.get(2, 0x300));
		App.release(button(2));
		App.settle();
		assertEquals(0x03E8, controller.get(2, 0x300));
		App.press(button(3));
		App.settle();
		assertEquals(0x012E, controller.get(2, 0x300));
		App.release(button(3));
		App.settle();
		assertEquals(0x03E8, controller.get(2, 0x300));
		// A cancelled press ends the same way as a release, leaving 0x03E8.
		App.press(button(2));
		App.cancel(button(2));
		App.settle();
		assertEquals(0x03E8, controller.get(2, 0x300));
	}

	@Test
	public void cellsTakeNewNamesAndValuesRefuseEmptyOrTakenNamesAndAreSavedAndReloaded() throws Exception {
		openPoints();
		edit(2, 2, "Home");
		assertEquals("Home", app.activity.getGrobalArray().get(1).Name);
		// Typed values are multiplied by 1000, so 7.25 becomes 7250 and 300 becomes 300000; the
		// cells then show "7.25" and "300.0".
		edit(2, 3, "7.25");
		edit(2, 4, "300");
		assertEquals(Long.valueOf(7250), app.activity.getGrobalArray().get(1).X);
		assertEquals(Long.valueOf(300000), app.activity.getGrobalArray().get(1).Y);
		assertEquals("7.25", ((EditText) cell(2, 3)).getText().toString());
		assertEquals("300.0", ((EditText) cell(2, 4)).getText().toString());
		edit(2, 9, "1");
		assertEquals(Long.valueOf(1), app.activity.getGrobalArray().get(1).E);
		assertEquals("1", ((EditText) cell(2, 9)).getText().toString());
		// An empty name and a name already held by another point (here point 1000) are both
		// refused with a toast, and the old name stays.
		edit(2, 2, "");
		assertEquals("不可為空值。", ShadowToast.getTextOfLatestToast());
		app.activity.getGrobalArray().get(999).Name = "Last";
		edit(2, 2, "Last");
		assertEquals("已有相同名稱。", ShadowToast.getTextOfLatestToast());
		assertEquals("Home", app.activity.getGrobalArray().get(1).Name);

		// Button 0 uploads the global points into the project's PointFile.dpt. Button 5 downloads
		// them again, which undoes the in-memory rename to "Changed".
		App.tap(button(0));
		waitForToast("上傳成功");
		String points = new String(Files.readAllBytes(lua("0005_Cell/PointFile.dpt").toPath()), StandardCharsets.UTF_8);
		assertTrue(points.contains("Name=\"Home\" X=\"7250\" Y=\"300000\""));

		app.activity.getGrobalArray().get(1).Name = "Changed";
		App.tap(button(5));
		waitForToast("下載成功");
		App.settle();
		assertEquals("Home", app.activity.getGrobalArray().get(1).Name);
	}

	@Test
	public void serviceCollectsTheControllerAndSendsAFilledForm() {
		connect();
		app.tapTab(7);
		ServicePagViewLayout service = (ServicePagViewLayout) app.fragment("SERVICE_PAG_VIEW").getView();
		App.tap(service.collectFileBtn);
		App.settle();
		// Collecting fills 11 rows, and row 7 carries the module ID 4600 that the mail body
		// repeats later.
		assertEquals(11, service.controllerList.getAdapter().getCount());
		assertTrue(App.texts(service.controllerList.getAdapter().getView(7, null, service.controllerList)).contains("4600"));

		App.tap(service.sentBtn);
		assertEquals(app.activity.getString(R.string.warmProductName), ShadowToast.getTextOfLatestToast());
		EditText[] form = { service.nameEdit, service.companyEdit, service.telePhoneEdit, service.serialNoEdit,
				service.controllerSerialNoEdit, service.produceEmailEdit };
		int[] warnings = { R.string.warmProductCompany, R.string.warmProductTelePhone, R.string.warmProductSerialNo,
				R.string.warmProductControllerSerialNo, R.string.warmProductEmail };
		// Each send warns about the first empty field, so filling field i makes the next send name
		// field i + 1.
		for (int i = 0; i < warnings.length; i++) {
			App.type(form[i], "v" + i);
			App.tap(service.sentBtn);
			assertEquals(app.activity.getString(warnings[i]), ShadowToast.getTextOfLatestToast());
		}
		App.type(form[5], "me@example.com");
		App.type(service.mailBodyContextEdit, "It stops.");
		App.tap(service.sentBtn);
		// The final send starts a chooser wrapping an ACTION_SEND mail whose body begins with the
		// typed text and holds the form fields and the collected data.
		Intent chooser = shadowOf(app.activity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(app.activity.getString(R.string.SendMail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(app.activity.getString(R.string.ControllerIssue), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.startsWith("It stops.\n"));
		assertTrue(body.contains("Name:v0"));
		assertTrue(body.contains("Robot Module ID:4600"));
	}
}
