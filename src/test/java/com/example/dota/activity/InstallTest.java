/*
 * Drives the app's install path under Robolectric. Before each test GameInit.DEVELOP is switched
 * off, external storage is reported mounted with space, and the test server is pointed at a
 * temporary folder. serve fills that folder with update.xml and serverlist.xml built from the
 * app's own assets. Each test then starts LoadFileActivity, directly or through launch, and checks
 * what the player reaches: the version notice and a downloaded card archive, a straight pass to
 * login, the full server list despite a cut-short copy, or the network-error notice.
 */
package com.example.dota.activity;

import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;

import com.example.dota.d360.R;
import com.example.dota.update.file.ZarKit;
import com.example.dota.update.loader.GameInit;
import com.example.dota.util.AppTest;
import com.example.dota.view.ServerBtn;
import com.example.dota.ww.card.Card;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Install mode: the first run copies the initial files, then updates them from the update server. */
public class InstallTest extends AppTest {
	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so files served by
	 * one test never reach the next; installMode hands its root to the server.
	 */
	@Rule
	public TemporaryFolder updates = new TemporaryFolder();

	/** A device with a mounted SD card of about 390 MB free; the stand-in update server on the folder. */
	@Before
	public void installMode() {
		GameInit.DEVELOP = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The three counts are the block count, free blocks and available blocks for the external
		// storage root, so any StatFs query the client makes on that directory gets them.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		server.updates(updates.getRoot());
	}

	@After
	public void developMode() {
		// DEVELOP is static, so leaving it false would run every later test class in install mode.
		GameInit.DEVELOP = true;
	}

	/**
	 * Reads an asset of the app under test as UTF-8 text, so served files match what the client
	 * carries except for the edits made here.
	 */
	static String asset(String name) throws IOException {
		return new String(RuntimeEnvironment.getApplication().getAssets().open(name).readAllBytes(), "UTF-8");
	}

	/** The update server holds the client's first update.xml with these file entries, and the server list. */
	void serve(String files) throws IOException {
		// File entries are spliced in just before the closing </cfg> tag. With an empty string the
		// served update.xml equals the bundled one, and nothingNewGoesOnToLogin expects no notice
		// then.
		Files.write(updates.newFile("update.xml").toPath(), asset("update.xml").replace("</cfg>", files + "</cfg>").getBytes("UTF-8"));
		Files.write(updates.newFile("serverlist.xml").toPath(), asset("serverlist.xml").getBytes("UTF-8"));
	}

	/** The next notice (AlertDialog), waited for. */
	static AlertDialog notice() throws Exception {
		// isShowing is checked too, because getLatestAlertDialog can still return an earlier
		// dialog that has been dismissed.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void firstRunDownloadsAndUnpacksAChangedCard() throws Exception {
		// The changed card is sample/20_card.xml with one card name replaced, packed into card.zar
		// under a sample folder so its place on the server matches the entry's src.
		File src = updates.newFolder("new");
		Files.write(new File(src, "20_card.xml").toPath(), asset("sample/20_card.xml").replace("name=\"剑士\"", "name=\"圣剑士\"").getBytes("UTF-8"));
		File zar = new File(updates.newFolder("sample"), "card.zar");
		ZarKit.open(zar.getPath());
		// open comes before save and close after it, so zar.length() below reads the finished
		// archive.
		ZarKit.close(ZarKit.save(zar.getName(), src.getPath(), new String[] { "20_card.xml" }));
		// size is taken from the packed file, so it matches the bytes the server hands out.
		serve("<file src=\"sample/card.zar\" aim=\"sample/card.zar\" crc=\"c2\" size=\"" + zar.length() + "\"/>");

		ActivityController<LoadFileActivity> load = Robolectric.buildActivity(LoadFileActivity.class).setup();
		AlertDialog ask = notice();
		assertEquals(load.get().getString(R.string.verMsg), shadowOf(ask).getMessage().toString());
		// Accepting the notice goes on with the update, after which the load screen moves on to
		// login, which open waits for.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		open(LoginActivity.class, next(load.get()));
		load.destroy();
		// The new name on sample 1001 shows that the archive was both downloaded and read into the
		// card factory.
		assertEquals("圣剑士", ((Card) Card.factory.getSample(1001)).getName());
		// the next start compares with the server's update.xml: nothing new then
		assertTrue(new String(Files.readAllBytes(new File(GameInit.dotaPath + "update.xml").toPath()), "UTF-8").contains("card.zar"));
	}

	@Test
	public void nothingNewGoesOnToLogin() throws Exception {
		serve("");
		// Reaching login with the first server named, and no dialog ever made, means no update was
		// offered.
		assertEquals("本地一区", text(launch(), R.id.server));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void truncatedServerListLeavesTheWholeList() throws Exception {
		serve("");
		String list = asset("serverlist.xml");
		// The server's copy is cut just before the second server's entry, which leaves an
		// unfinished XML document.
		Files.write(new File(updates.getRoot(), "serverlist.xml").toPath(), list.substring(0, list.indexOf("name=\"本地二区\"")).getBytes("UTF-8"));
		LoginActivity login = launch();
		login.findViewById(R.id.server).performClick();
		// Both server buttons still appear and the client's saved copy keeps the second server, so
		// the broken download did not replace the list.
		assertEquals(2, views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ServerBtn.class).size());
		assertTrue(new String(Files.readAllBytes(new File(GameInit.dotaPath + "serverlist.xml").toPath()), "UTF-8").contains("本地二区"));
	}

	@Test
	public void unreachableUpdateServerShowsNetworkError() throws Exception {
		// With the server stopped the first request fails, and the load screen shows net_err
		// instead of moving on.
		server.stop();
		ActivityController<LoadFileActivity> load = Robolectric.buildActivity(LoadFileActivity.class).setup();
		assertEquals(load.get().getString(R.string.net_err), shadowOf(notice()).getMessage().toString());
		load.destroy();
	}
}
