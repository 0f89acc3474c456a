package com.BraviNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.BraviNor.Dialog.CreateDialogView;
import com.BraviNor.Dialog.DisconnectConfirmDialogView;
import com.BraviNor.Dialog.MessageDialogView;
import com.BraviNor.Fragment.TitleViewFragment;
import com.BraviNor.Layout.RLPagViewLayout;
import com.BraviNor.View.FTPFileItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ProjectTest extends StandInTest {

	/**
	 * The title view's project label shows the open project's name in brackets, without its number
	 * prefix.
	 */
	private String project() {
		return ((TitleViewFragment) app.fragment("TITLE_VIEW")).getV().getProject().getText().toString();
	}

	@Test
	public void createListsProjectsRefusesEmptyOrTakenNamesAndMakesTheNextOne() throws Exception {
		project("0001_Old", "", "");
		// Each register holds two ASCII characters, low byte first, so 'P' + '1' * 256 puts "P1"
		// at 0xA000; the new project's point file later receives this point as P1 with X 100.
		controller.set(2, 0xA000, 'P' + '1' * 256);
		controller.set(2, 0xA000 + 9, 0x42C8);
		controller.set(2, 0xA000 + 23, 0x8000);
		connect();
		RLPagViewLayout rl = rl();
		App.tap(rl.getCreate());
		App.waitFor("the create dialog", () -> app.find(CreateDialogView.class) != null);
		CreateDialogView create = app.find(CreateDialogView.class);
		// Row 0 of the dialog's list shows the existing folder with its number prefix.
		assertEquals("0001_Old", ((FTPFileItemView) create.getLuaLanguage().getChildAt(0)).getTextView().getText().toString());

		App.tap(create.getCreateDirectory());
		assertEquals("請輸入名稱", ShadowToast.getTextOfLatestToast());
		// "Old" collides with 0001_Old even though the prefix differs, so the dialog closes and a
		// duplicate-name toast appears.
		App.type(create.getDirectoryName(), "Old");
		App.tap(create.getCreateDirectory());
		waitForToast("名稱重複");
		App.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("名稱重複", ShadowToast.getTextOfLatestToast());

		App.tap(rl.getCreate());
		App.waitFor("the create dialog", () -> app.find(CreateDialogView.class) != null);
		create = app.find(CreateDialogView.class);
		App.type(create.getDirectoryName(), "Demo");
		// The new folder takes the next number after 0001 and gets the five files listed below.
		App.tap(create.getCreateDirectory());
		App.waitFor("the global points", () -> lua("0002_Demo/PointFile.dpt").isFile());
		App.settle();
		assertEquals(Arrays.asList("Demo.dbps", "Demo.dprj", "LPT.bin", "PointFile.dpt", "main.lua"),
				Arrays.asList(new File(controller.ftpRoot, "lua/0002_Demo").list()).stream().sorted().toList());
		assertEquals(2, lua("").list().length);
		assertEquals("(Demo)", project());
		// After a create, register 544 holds 2 and 552 holds 1; an open writes 3 to 544 instead.
		assertEquals(2, controller.get(2, 544));
		assertEquals(1, controller.get(2, 552));
		assertEquals(1000, app.activity.getGrobalArray().size());
		assertEquals(Integer.valueOf(1), app.activity.getGrobalArray().get(0).Number);
		String points = new String(Files.readAllBytes(lua("0002_Demo/PointFile.dpt").toPath()), StandardCharsets.UTF_8);
		assertTrue(points.contains("<Point Index=\"0\" Name=\"P1\" X=\"100\""));
	}

	@Test
	public void openLoadsTheProjectIntoTheAppAndTheControllerAndSaveWritesItBack() throws Exception {
		project("0003_Prog", "SpdJ(50)\nMovJ(1,90,50,50,50)\n", "Q7");
		connect();
		open("0003_Prog");
		assertEquals("(Prog)", project());
		assertEquals("SpdJ(50)\n", app.activity.getRLArray().get(0).cMD);
		assertEquals("MovJ(1,90,50,50,50)\n", app.activity.getRLArray().get(1).cMD);
		assertEquals("Q7", app.activity.getGrobalArray().get(0).Name);
		// Opening also sends the global points to the controller, so the name Q7 comes back at
		// 0xA000 as 'Q' + '7' * 256.
		assertEquals('Q' + '7' * 256, controller.get(2, 0xA000));
		assertEquals(3, controller.get(2, 544));
		assertEquals(1, controller.get(2, 552));

		// Deleting main.lua first proves that Save writes the program back rather than leaving the
		// old file in place.
		assertTrue(lua("0003_Prog/main.lua").delete());
		App.tap(rl().getSaveF());
		waitForToast("上傳成功");
		assertEquals("SpdJ(50)\nMovJ(1,90,50,50,50)\n", new String(Files.readAllBytes(lua("0003_Prog/main.lua").toPath()), StandardCharsets.UTF_8));
		assertTrue(new String(Files.readAllBytes(lua("0003_Prog/PointFile.dpt").toPath()), StandardCharsets.UTF_8).contains("Name=\"Q7\""));

		app.tapTab(1);
		App.tap(app.setting().getConnect());
		App.tap(app.find(DisconnectConfirmDialogView.class).getConnectButton());
		service.destroy();
		App.settle();
		// Clearing 552 before reconnecting shows that the reconnect downloads the last open
		// project and writes 1 there again.
		controller.set(2, 552, 0);
		connect();
		waitForToast("下載成功");
		App.settle();
		assertEquals(1, controller.get(2, 552));
		assertEquals("(Prog)", project());
	}

	@Test
	public void deletingTheCurrentProjectRemovesItsFolderAndEmptiesTheProgram() throws Exception {
		project("0001_A", "", "");
		project("0002_B", "SpdJ(50)\n", "");
		connect();
		open("0002_B");
		RLPagViewLayout rl = rl();
		App.tap(rl.getCreate());
		App.waitFor("the create dialog", () -> app.find(CreateDialogView.class) != null);
		ListView list = app.find(CreateDialogView.class).getLuaLanguage();
		// Long-clicking row 1 (0002_B, the open project) and confirming deletes its folder, clears
		// the project name and empties the program.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		App.tap(app.find(MessageDialogView.class).getDetermineButton());
		waitForToast("刪除成功");
		assertFalse(lua("0002_B").exists());
		assertTrue(lua("0001_A/main.lua").exists());
		assertEquals("", app.state().getProjectName());
		assertEquals(0, app.activity.getRLArray().size());
		App.poll();
		assertEquals(0, rl.getDataView().DataList.getChildCount());
		assertEquals(1, list.getAdapter().getCount());

		// With no project open, Save only shows a toast.
		App.tap(rl.getSaveF());
		assertEquals("請先開啟Project", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void runStopAndPauseNeedTheEnableSwitchAndTheRunningLineIsFollowed() throws Exception {
		project("0004_Run", "SpdJ(50)\nSpdJ(60)\nSpdJ(70)\n", "");
		connect();
		open("0004_Run");
		RLPagViewLayout rl = rl();
		controller.set(2, 544, 0);
		controller.set(2, 552, 0);
		// Run needs the enable switch held: without it 544 keeps 0, and with it 544 becomes 4 at
		// once.
		App.tap(rl.getRun());
		App.settle();
		assertEquals(0, controller.get(2, 544));

		app.holdEnable();
		App.tap(rl.getRun());
		App.settle();
		assertEquals(4, controller.get(2, 544));
		// Run follows a second later, and the screen is not held meanwhile.
		assertEquals(0, controller.get(2, 552));
		// Two polls let the delayed run write 2 to 552; Stop and Pause then write 3 and 4.
		App.poll();
		App.poll();
		assertEquals(2, controller.get(2, 552));
		App.tap(rl.getStop());
		App.settle();
		assertEquals(3, controller.get(2, 552));
		App.tap(rl.getPause());
		App.settle();
		assertEquals(4, controller.get(2, 552));

		// With 1 in 531 and 3 in 532, polling moves the program list's selection to row 3.
		controller.set(2, 531, 1);
		controller.set(2, 532, 3);
		App.poll();
		App.poll();
		assertEquals(3, rl.getDataView().SelectedIndex);
	}

	@Test
	public void withoutTheControllersFtpTheListFails() {
		connect();
		controller.close();
		App.tap(rl().getCreate());
		waitForToast("FTP連線失敗");
	}
}
