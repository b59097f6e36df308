/*
 * Drives the guild screens through the app's own UI, as a player reaches them from the main
 * screen, and checks what they show against the stub server, which keeps one standing guild named
 * 先锋 with one member. Every test walks the same path, set out in crops(): launch and quick start,
 * the main screen, the guild door, then the guild screen. The button() and create() helpers then
 * work on that screen. Debug.IS_OPEN_CORPS is a static flag shared by the whole process, so it is
 * set before each test and cleared after it.
 */
package com.example.dota.activity.crop;

import static com.example.dota.util.Waits.rows;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;

import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.util.Waits;
import com.example.dota.view.CropBtn;
import com.example.dota.ww.debug.Debug;

import stub.server.Seed;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Guilds: the main screen's social button leads to the guild door while corps are open; the server keeps one standing guild. */
public class CropTest extends AppTest {

	@Before
	public void corpsOpen() {
		// Waits.paused() is called before the flag is set and before any screen is opened.
		Waits.paused();
		Debug.IS_OPEN_CORPS = true;
	}

	@After
	public void corpsAsBuilt() {
		// The flag is static, so it has to be cleared here or later tests in the same process
		// would still see corps open.
		Debug.IS_OPEN_CORPS = false;
	}

	/** The guild screen, as the player reaches it from the main screen. */
	static CropMainActivity crops() throws Exception {
		// next(main) reads the intent that the click just started, and open() builds that screen;
		// each screen is reached only from the one before it.
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_bottom_shangcheng).performClick();
		CropsDoorActivity door = open(CropsDoorActivity.class, next(main));
		door.findViewById(R.id.areashows_sort).performClick();
		return open(CropMainActivity.class, next(door));
	}

	/** Clicks the big button of that record (1 create, 2 search, 3 apply, 4 back). */
	static void button(CropMainActivity crops, int record) {
		// Every CropBtn under the content view whose record matches gets clicked. If none matches,
		// nothing happens and no error is raised.
		for (View b : views(crops.findViewById(R.id.content), CropBtn.class))
			if (((CropBtn) b).getRecord() == record)
				b.performClick();
	}

	/** The create dialog from the list tab's first big button, with the name typed; the dialog. */
	static Dialog create(CropMainActivity crops, String name) {
		button(crops, 1);
		// This relies on the click showing the dialog at once; getLatestDialog would otherwise
		// return an older dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editText1)).setText(name);
		// The caller gets the form itself back, so it can wait for a newer dialog to take its
		// place.
		d.findViewById(R.id.btn1).performClick();
		return d;
	}

	@Test
	public void creatingNeedsANameAndLevel30() throws Exception {
		// The player has not been seeded with a level. A blank name is refused first with cjghtj4;
		// a valid name is then refused with cjghtj2.
		player("甲");
		CropMainActivity crops = crops();
		create(crops, "  ");
		assertEquals(crops.getString(R.string.cjghtj4), message());
		create(crops, "守望者");
		assertEquals(crops.getString(R.string.cjghtj2), message());
	}

	@Test
	public void aTakenNameIsRefusedAndAFoundedGuildShowsInTheListWithItsSlogan() throws Exception {
		player("甲");
		// Level 30 and 500 gold are seeded so that founding gets past both checks.
		Seed.level(server, MAC, 30);
		Seed.gold(server, MAC, 500);
		CropMainActivity crops = crops();
		// 先锋 is the standing guild's name, so it is refused with rt_257.
		create(crops, "先锋");
		assertEquals(crops.getString(R.string.rt_257), message());
		Dialog form = create(crops, "守望者");
		// The slogan dialog comes after the server's reply, so the test waits until the latest
		// dialog is no longer the name form.
		until(() -> ShadowDialog.getLatestDialog() != form);
		Dialog slogan = ShadowDialog.getLatestDialog();
		((EditText) slogan.findViewById(R.id.editText1)).setText("一起守望");
		slogan.findViewById(R.id.btn1).performClick();
		// The test waits for two rows: index 0 is the standing guild and index 1 is the one just
		// founded.
		List<View> list = rows(crops, R.id.contents, CropOneNode.class, 2);
		View mine = list.get(1);
		assertEquals("守望者", text(mine, R.id.crop_name));
		assertEquals("甲", text(mine, R.id.crop_huizhang_name));
		assertEquals("1/20", text(mine, R.id.crop_hyslz));
		assertEquals("一起守望", text(mine, R.id.crop_huizhang_khcontent));
	}

	@Test
	public void joiningTheListedGuildCountsASecondMemberAndAMissedSearchSaysSo() throws Exception {
		player("乙");
		CropMainActivity crops = crops();
		List<View> list = rows(crops, R.id.contents, CropOneNode.class, 1);
		assertEquals("先锋会长", text(list.get(0), R.id.crop_huizhang_name));
		assertEquals("1/20", text(list.get(0), R.id.crop_hyslz));
		// Tapping the row selects that guild; record 3 then applies to it, and record 2 opens the
		// search.
		list.get(0).performClick();
		button(crops, 3);
		assertEquals(crops.getString(R.string.rt_ok), message());
		button(crops, 2);
		((EditText) crops.findViewById(R.id.crop_search_zhi)).setText("无名");
		crops.findViewById(R.id.crop_search).performClick();
		assertEquals(crops.getString(R.string.rt_265), message());
		((EditText) crops.findViewById(R.id.crop_search_zhi)).setText("先锋");
		crops.findViewById(R.id.crop_search).performClick();
		List<View> found = rows(crops, R.id.contents, CropOneNode.class, 1);
		assertEquals("先锋", text(found.get(0), R.id.crop_name));
		// After 乙 has joined, the standing guild counts 2/20 where it showed 1/20 before.
		assertEquals("2/20", text(found.get(0), R.id.crop_hyslz));
	}

	@Test
	public void theListIsStillThereWhenTheScreenComesBackFromTheBackground() throws Exception {
		player("丙");
		CropMainActivity crops = crops();
		rows(crops, R.id.contents, CropOneNode.class, 1);
		Instrumentation app = ShadowInstrumentation.getInstrumentation();
		// Stop, restart and start are called in the order the framework uses when a screen returns
		// from the background.
		app.callActivityOnStop(crops);
		app.callActivityOnRestart(crops);
		app.callActivityOnStart(crops);
		List<View> list = rows(crops, R.id.contents, CropOneNode.class, 1);
		assertEquals("先锋", text(list.get(0), R.id.crop_name));
	}
}
