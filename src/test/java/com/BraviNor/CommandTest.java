/*
 * Drives the RL page's command palette as a user does and checks the program it builds. Each test
 * opens a command's dialog through a category tab and a button, fills its fields, spinners and
 * point pickers, taps OK, and compares the cMD of every RLData in the activity with the expected
 * text. The helpers walk the newest window's view tree in order, so a field's index is its place
 * in that tree. Every expected list here ends with "\n", the blank line after the inserted ones.
 * Further tests edit, comment and delete lines from the list, check the refusal toasts, and read
 * taught points after connect().
 */
package com.BraviNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Dialog.PointsSelectDialogView;
import com.BraviNor.Dialog.RLDataDialogView;
import com.BraviNor.Layout.RLPagViewLayout;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.RLData;
import com.BraviNor.View.CMDView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Editing the program on the RL page: its lines and every command of the palette. */
public class CommandTest extends StandInTest {
	/**
	 * Tag values of the RL page's category tabs; command() taps the tab whose tag equals one of
	 * these.
	 */
	private static final int MOTION = 0, IO = 1, VARIABLE = 2, LOGIC = 3;

	/** Opens a command's dialog from its palette, as a user taps the category and the button. */
	private ViewGroup command(int palette, String button) {
		RLPagViewLayout rl = rl();
		ViewGroup tabs = rl.getTitleTabButtonView();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Tags are compared as Integer objects, so a tab without a tag, or with a tag of
			// another type, is skipped without error.
			if (Integer.valueOf(palette).equals(tabs.getChildAt(i).getTag())) {
				App.tap(tabs.getChildAt(i));
			}
		}
		CMDView buttons = rl.getCMDTabButtonView();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			// A button is matched on its visible label. The first match is tapped and the dialog
			// it opened is returned, so a label missing from the chosen category fails at the
			// throw below.
			if (((TextView) buttons.getChildAt(i)).getText().toString().equals(button)) {
				App.tap(buttons.getChildAt(i));
				return newest();
			}
		}
		throw new AssertionError("no button " + button);
	}

	/**
	 * Takes the last child of the window's root view as the dialog just opened.
	 */
	private ViewGroup newest() {
		ViewGroup root = (ViewGroup) app.activity.getWindow().getDecorView().getRootView();
		return (ViewGroup) root.getChildAt(root.getChildCount() - 1);
	}

	/**
	 * Collects views of a type depth first, parent before children, so indices follow layout
	 * order. Visibility is checked per view, not with isShown as App.find does, so a visible child
	 * of a hidden group still counts. A Spinner's own children are not searched, so its item views
	 * never join the lists.
	 */
	private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup && !(view instanceof Spinner)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	/** Types into the dialog's fields in order; null leaves a field as it is. */
	private static void type(ViewGroup dialog, String... values) {
		List<EditText> fields = all(dialog, EditText.class, new ArrayList<>());
		// The values map to fields by index: type(dialog, null, "50") leaves the first field as it
		// is and fills the second. More values than fields throws.
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				App.type(fields.get(i), values[i]);
			}
		}
	}

	/**
	 * spinner is the index among the dialog's visible spinners and position the item chosen;
	 * App.pick settles background work afterwards.
	 */
	private static void pick(ViewGroup dialog, int spinner, int position) {
		App.pick(all(dialog, Spinner.class, new ArrayList<>()).get(spinner), position);
	}

	/** Taps the dialog's point field and picks the named point from the list it opens. */
	private static List<TextView> pointFields(ViewGroup dialog) {
		// Point fields are the clickable TextViews that are not EditTexts, in tree order, so field
		// 0 is the first such view in the dialog.
		List<TextView> points = new ArrayList<>();
		for (TextView text : all(dialog, TextView.class, new ArrayList<>())) {
			if (text.hasOnClickListeners() && !(text instanceof EditText)) {
				points.add(text);
			}
		}
		return points;
	}

	private void point(ViewGroup dialog, int field, String name) {
		// Opens the picker for one field, then clicks the row at the named point's index in the
		// global array. That holds only while the picker lists global points in array order with
		// no filter.
		App.tap(pointFields(dialog).get(field));
		ListView list = App.find(app.find(PointsSelectDialogView.class), ListView.class);
		// Settles first so the picker's rows are in place before the list is read.
		App.settle();
		List<PointData> shown = app.activity.getGrobalArray();
		for (int i = 0; i < shown.size(); i++) {
			if (shown.get(i).Name.equals(name)) {
				list.performItemClick(list.getChildAt(i), i, i);
				App.idle();
				return;
			}
		}
		throw new AssertionError("no point " + name);
	}

	/**
	 * OK is found by its label among the LeftImageRightText buttons. settle() lets any background
	 * work started by OK finish before the test reads the lines.
	 */
	private static void ok(ViewGroup dialog) {
		for (LeftImageRightText button : all(dialog, LeftImageRightText.class, new ArrayList<>())) {
			if (button.getText().getText().toString().equals("OK")) {
				App.tap(button);
				App.settle();
				return;
			}
		}
		throw new AssertionError("no OK");
	}

	private List<String> lines() {
		List<String> lines = new ArrayList<>();
		for (RLData line : app.activity.getRLArray()) {
			lines.add(line.cMD);
		}
		return lines;
	}

	/**
	 * Appends points straight to the global array, numbered after its current size: on an empty
	 * array P1, P2 and P3 get 1, 2 and 3.
	 */
	private void globalPoints(String... names) {
		for (String name : names) {
			PointData point = new PointData();
			point.Number = app.activity.getGrobalArray().size() + 1;
			point.Name = name;
			app.activity.getGrobalArray().add(point);
		}
	}

	@Test
	public void commandsWithNumbersOrNoInputInsertTheirLines() {
		ok(command(MOTION, "RobotServoON"));
		ViewGroup dialog = command(MOTION, "RobotServoOFF");
		assertTrue(App.texts(dialog).contains(app.activity.getString(R.string.ROBOTSERVOOFFDialog_title)));
		ok(dialog);
		dialog = command(MOTION, "ExtMotorServoOn");
		type(dialog, "3");
		ok(dialog);
		dialog = command(MOTION, "ChangeUF");
		type(dialog, "2");
		ok(dialog);
		dialog = command(MOTION, "MovJ");
		type(dialog, "1", "90", "50", "40", "30");
		ok(dialog);
		// The six speed and acceleration buttons share one number field, and each one writes its
		// name with the value, as in SpdJ(50).
		for (String button : new String[] { "SpdJ", "AccJ", "DecJ", "SpdL", "AccL", "DecL" }) {
			dialog = command(IO, button);
			type(dialog, "50");
			ok(dialog);
		}
		dialog = command(VARIABLE, "DELAY");
		type(dialog, "1.5");
		ok(dialog);
		ok(command(VARIABLE, "PAUSE"));
		ok(command(VARIABLE, "QUIT"));
		assertEquals(Arrays.asList("RobotServoON()\n", "RobotServoOFF()\n", "ExtMotorServoOn(3)\n", "ChangeUF(2)\n",
				"MovJ(1,90,50,40,30)\n", "SpdJ(50)\n", "AccJ(50)\n", "DecJ(50)\n", "SpdL(50)\n", "AccL(50)\n",
				"DecL(50)\n", "DELAY(1.5)\n", "PAUSE()\n", "Quit()\n", "\n"), lines());
	}

	@Test
	public void commandsWithChoicesInsertTheChosenItems() {
		ViewGroup dialog = command(IO, "Accur");
		// Item 1 of Accur's first spinner comes out as "STANDARD" in the expected line.
		pick(dialog, 0, 1);
		ok(dialog);
		dialog = command(IO, "DO");
		type(dialog, "3", "1.5");
		pick(dialog, 0, 1);
		ok(dialog);
		dialog = command(IO, "WriteModbus");
		// The address typed as 1000 is written as 0x1000; with no pick the type reads "INT".
		type(dialog, "1000", "50");
		ok(dialog);
		dialog = command(MOTION, "MovLR");
		type(dialog, "10", "30");
		// Item 2 of MovLR's spinner gives "Z" and item 3 of MovPR's gives "RZ".
		pick(dialog, 0, 2);
		ok(dialog);
		dialog = command(MOTION, "MovPR");
		type(dialog, "5");
		pick(dialog, 0, 3);
		ok(dialog);
		assertEquals(Arrays.asList("Accur(\"STANDARD\")\n", "DO(3,\"OFF\",1.5)\n", "WriteModbus(0x1000,\"INT\",50)\n",
				"MovLR(10,\"Z\",30)\n", "MovPR(5,\"RZ\")\n", "\n"), lines());
	}

	@Test
	public void commandsOnPointsInsertThePickedPoints() {
		globalPoints("P1", "P2", "P3");
		ViewGroup dialog = command(VARIABLE, "CopyPoint");
		point(dialog, 0, "P1");
		point(dialog, 1, "P2");
		ok(dialog);
		dialog = command(VARIABLE, "WritePoint");
		point(dialog, 0, "P3");
		type(dialog, "20");
		pick(dialog, 0, 1);
		ok(dialog);
		dialog = command(MOTION, "MArc");
		point(dialog, 0, "P1");
		point(dialog, 1, "P2");
		ok(dialog);
		dialog = command(MOTION, "MCircle");
		point(dialog, 0, "P2");
		point(dialog, 1, "P3");
		type(dialog, "100");
		ok(dialog);
		dialog = command(MOTION, "MArchP");
		point(dialog, 0, "P1");
		type(dialog, "10", "20", "30");
		ok(dialog);
		dialog = command(MOTION, "MArchL");
		point(dialog, 0, "P2");
		type(dialog, "10", "20", "30");
		ok(dialog);
		dialog = command(MOTION, "Lift");
		point(dialog, 0, "P3");
		type(dialog, "45", "10", "90");
		ok(dialog);
		dialog = command(MOTION, "SetUF");
		type(dialog, "1");
		point(dialog, 0, "P1");
		point(dialog, 1, "P2");
		point(dialog, 2, "P3");
		ok(dialog);
		dialog = command(MOTION, "MovP");
		point(dialog, 0, "P1");
		ok(dialog);
		dialog = command(MOTION, "MovL");
		point(dialog, 0, "P2");
		pick(dialog, 0, 1);
		type(dialog, "50");
		ok(dialog);
		assertEquals(Arrays.asList("CopyPoint(\"P1\",\"P2\")\n", "WritePoints(P3,\"Y\",20)\n", "MArc(\"P1\",\"P2\")\n",
				"MCircle(\"P2\",\"P3\",100)\n", "MArchP(\"P1\",10,20,30)\n", "MArchL(\"P2\",10,20,30)\n",
				"Lift(\"P3\",45,10,90)\n", "SetUF(\"1\",\"P1\",\"P2\",\"P3\")\n", "MovP(\"P1\")\n",
				"MovL(\"P2\",\"TRUE\",50)\n", "\n"), lines());
		// Only existing points were picked, so no new local point may appear.
		assertEquals(0, app.activity.getLocalArray().size());
	}

	@Test
	public void thePointPickerListsGlobalOrLocalPointsFilteredByName() {
		globalPoints("P1");
		for (String name : new String[] { "L1", "L2" }) {
			PointData point = new PointData();
			// Local points are numbered from 1001 upward, apart from the global numbering.
			point.Number = 1001 + app.activity.getLocalArray().size();
			point.Name = name;
			app.activity.getLocalArray().add(point);
		}
		ViewGroup dialog = command(VARIABLE, "CopyPoint");
		// The second field is filled first, while the picker still lists global points, so
		// point()'s index lookup holds.
		point(dialog, 1, "P1");
		List<TextView> fields = pointFields(dialog);
		App.tap(fields.get(0));
		PointsSelectDialogView picker = app.find(PointsSelectDialogView.class);
		// Spinner item 1 switches the picker to local points, and typing "2" filters by name,
		// leaving L2 as the single row.
		App.pick(App.find(picker, Spinner.class), 1);
		App.type(App.find(picker, EditText.class), "2");
		ListView list = App.find(picker, ListView.class);
		App.settle();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		App.idle();
		assertEquals("L2", fields.get(0).getText().toString());
		ok(dialog);
		assertEquals("CopyPoint(\"L2\",\"P1\")\n", lines().get(0));
	}

	@Test
	public void blocksInsertTheirLinesAndDeleteAsOne() {
		ok(command(LOGIC, "if"));
		// Rows 1 to 4 are now if, its blank body, end and the trailing blank; tapping row 4 makes
		// the for block go there.
		App.tap(row(4));
		ViewGroup dialog = command(LOGIC, "for");
		type(dialog, "1", "3");
		ok(dialog);
		assertEquals(Arrays.asList("if\t\tDI(1)\t\t==\t\t\"ON\"\t\tthen\n", "\n", "end\n", "for\t\ti= 1,3\t\tdo \n", "\n",
				"end\n", "\n"), lines());

		// Deleting row 4, the for line, takes its blank body and its end with it, leaving the if
		// block as it was.
		TextView loop = row(4);
		App.press(loop);
		loop.performLongClick();
		App.release(loop);
		App.tap(app.find(RLDataDialogView.class).getDeleteButton());
		assertEquals(Arrays.asList("if\t\tDI(1)\t\t==\t\t\"ON\"\t\tthen\n", "\n", "end\n", "\n"), lines());
	}

	private TextView row(int number) {
		// Settles first so the list has laid out its rows. A row is found by its tag, which holds
		// the line number, and its text is the LinearLayout's second child.
		ListView list = rl().getDataView().DataList;
		App.settle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Integer.valueOf(number).equals(list.getChildAt(i).getTag())) {
				return (TextView) ((LinearLayout) list.getChildAt(i)).getChildAt(1);
			}
		}
		throw new AssertionError("no row " + number);
	}

	@Test
	public void linesAreInsertedAndCommentedFromTheList() throws InterruptedException {
		ViewGroup dialog = command(IO, "SpdJ");
		type(dialog, "50");
		ok(dialog);
		TextView first = row(1);
		App.press(first);
		first.performLongClick();
		App.release(first);
		// Insert on row 1 adds a blank line after it, so SpdJ(50) stays first.
		App.tap(app.find(RLDataDialogView.class).getInsertButton());
		assertEquals(Arrays.asList("SpdJ(50)\n", "\n", "\n"), lines());

		first = row(1);
		// Waits 300 ms so earlier taps are not paired with these. Two quick taps then add the --
		// prefix, and two more remove it.
		Thread.sleep(300);
		App.tap(first);
		App.tap(first);
		assertEquals("--SpdJ(50)\n", lines().get(0));
		first = row(1);
		Thread.sleep(300);
		App.tap(first);
		App.tap(first);
		assertEquals("SpdJ(50)\n", lines().get(0));
	}

	@Test
	public void eachDialogKeepsItselfOpenOnAMissingOrWrongValue() {
		ViewGroup dialog = command(IO, "SpdJ");
		ok(dialog);
		assertEquals(app.activity.getString(R.string.Item_No_value_error), ShadowToast.getTextOfLatestToast());
		assertNotNull(dialog.getParent());
		dialog = command(IO, "DO");
		// Output 13 on DO gives the N error, while 9 in MovJ's first field and CopyPoint with no
		// point picked both give the A error.
		type(dialog, "13", "1");
		ok(dialog);
		assertEquals(app.activity.getString(R.string.Item_N_value_error), ShadowToast.getTextOfLatestToast());
		dialog = command(MOTION, "MovJ");
		type(dialog, "9", "90", "50", "40", "30");
		ok(dialog);
		assertEquals(app.activity.getString(R.string.Item_A_value_error), ShadowToast.getTextOfLatestToast());
		dialog = command(VARIABLE, "CopyPoint");
		ok(dialog);
		assertEquals(app.activity.getString(R.string.Item_A_value_error), ShadowToast.getTextOfLatestToast());
		dialog = command(MOTION, "MovL");
		// MovL with its second field typed but its first left empty gives the C error, as does
		// MArchL with only one of its three numbers.
		type(dialog, null, "50");
		ok(dialog);
		assertEquals(app.activity.getString(R.string.Item_C_value_error), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.getParent() != null);
		globalPoints("Home");
		dialog = command(MOTION, "MArchL");
		point(dialog, 0, "Home");
		type(dialog, "7");
		ok(dialog);
		assertEquals(app.activity.getString(R.string.Item_C_value_error), ShadowToast.getTextOfLatestToast());
		assertNotNull(dialog.getParent());
		// None of the refused dialogs inserted a line, so only the blank line remains.
		assertEquals(Arrays.asList("\n"), lines());
	}

	@Test
	public void movLTeachesANewPointAndSetGlobalPointReadsTheRobot() {
		connect();
		// The values put at 240, 242, 244 and 250 must come back as the taught point's X, Y, Z and
		// RZ, and with -5000 at 154 Hand reads 1.
		put32(154, -5000);
		put32(240, 100000);
		put32(242, -20000);
		put32(244, 3000);
		put32(250, 45000);
		ViewGroup dialog = command(MOTION, "MovL");
		// MovL with no point picked teaches a new local point, 1001, from the robot. The dialog
		// closes only once that is done, hence the waitFor.
		ok(dialog);
		App.waitFor("the taught point", () -> dialog.getParent() == null);
		PointData taught = app.activity.getLocalArray().get(0);
		assertEquals(Integer.valueOf(1001), taught.Number);
		assertEquals(Long.valueOf(100000), taught.X);
		assertEquals(Long.valueOf(-20000), taught.Y);
		assertEquals(Long.valueOf(3000), taught.Z);
		assertEquals(Long.valueOf(45000), taught.RZ);
		assertEquals(Long.valueOf(1), taught.Hand);
		assertEquals("MovL(\"" + taught.Name + "\")\n", lines().get(0));

		ViewGroup global = command(VARIABLE, "SetGlobalPoint");
		// Settles so the dialog has read the position from the robot before its fields are typed;
		// the line then carries those coordinates.
		App.settle();
		type(global, "5", "G5");
		ok(global);
		assertEquals("SetGlobalPoint(\"5\",\"G5\",100000,-20000,3000,45000,\"L\",0,0)\n", lines().get(1));

		ViewGroup lift = command(MOTION, "Lift");
		type(lift, "45", "10", "90");
		ok(lift);
		// Lift with no point picked also teaches one, the second local point, at the same X.
		App.waitFor("the lifted point", () -> lift.getParent() == null);
		assertEquals(Long.valueOf(100000), app.activity.getLocalArray().get(1).X);
		assertEquals("Lift(\"" + app.activity.getLocalArray().get(1).Name + "\",45,10,90)\n", lines().get(2));
	}
}
