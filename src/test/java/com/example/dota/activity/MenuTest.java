/*
 * Tests the screens reached from the main screen and its game menu: music and avatar settings,
 * help topics, update notes, the player-info awards, the tavern cool-down notices, leaving to
 * login and switching account. Helpers chain the way there. main signs in a named player and
 * quick-starts to MainActivity, menu then taps the menu button, and click taps any view and opens
 * the activity that the tap started. Several tests check the client's screens against the test
 * server's own answers, fetched with get and the player's session id.
 */
package com.example.dota.activity;

import static com.example.dota.util.Waits.paused;
import static com.example.dota.util.Waits.rows;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;

import com.example.dota.activity.announcement.AnnouncementActivity;
import com.example.dota.activity.recharge.BuyActivity;
import com.example.dota.activity.recharge.GoldNode;
import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.AppTest;
import com.example.dota.util.SoundKit;
import com.example.dota.view.Head;
import com.example.dota.view.HelpNode;
import com.example.dota.ww.Player;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/** The game menu and the screens around it: settings, help, update notes, avatar, player info, the tavern notice, exit, switching account. */
public class MenuTest extends AppTest {

	/** The new-mail badge pulses for ever: Robolectric's stepped animations would never let the looper idle. */
	@Before
	public void realAnimations() {
		ShadowView.setUseRealViewAnimations(true);
	}

	/**
	 * The player is registered on the test server first, so the quick start lands on MainActivity
	 * rather than the creation screen.
	 */
	static MainActivity main(String name) throws Exception {
		player(name);
		return open(MainActivity.class, quickStart(launch()));
	}

	static GameMenuActivity menu(String name) throws Exception {
		MainActivity main = main(name);
		main.findViewById(R.id.main_bottom_caidan).performClick();
		return open(GameMenuActivity.class, next(main));
	}

	/**
	 * next gives the intent that a last started, and open builds the activity of type to from it,
	 * so calls chain screen by screen.
	 */
	static <T extends Activity> T click(Activity a, int id, Class<T> to) throws Exception {
		a.findViewById(id).performClick();
		return open(to, next(a));
	}

	/** Music off pauses the music (res/drawable/bgm.mp3), on plays it again, and off is kept across a restart. */
	@Test
	public void musicSwitchPausesAndRestartsTheMusicAndOffIsKeptAcrossARestart() throws Exception {
		// the host's media: Robolectric's MediaPlayer plays a data source that it is told of
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The main screen has already started the background music, so it is playing when the
		// settings screen opens.
		SetSystemActivity set = click(menu("乐师"), R.id.menu_xtsz, SetSystemActivity.class);
		// musicPlayer is a private field of SoundKit and is read by reflection.
		MediaPlayer music = ReflectionHelpers.getField(SoundKit.getInstance(), "musicPlayer");
		assertTrue(music.isPlaying());
		set.findViewById(R.id.gameset_closemusic).performClick();
		assertFalse(music.isPlaying());
		set.findViewById(R.id.gameset_openmusic).performClick();
		// Read again after switching on, since the field may then hold a different player than the
		// one paused.
		music = ReflectionHelpers.getField(SoundKit.getInstance(), "musicPlayer");
		assertTrue(music.isPlaying());
		set.findViewById(R.id.gameset_closemusic).performClick();
		// a new process: music on until the start reads the settings
		Player.isOpenMusic = true;
		// Only create runs, which is enough for LoadFileActivity to load the saved settings into
		// Player's static flags: music must come back off while sound stays on.
		ActivityController<LoadFileActivity> restart = Robolectric.buildActivity(LoadFileActivity.class).create();
		assertFalse(Player.isOpenMusic);
		assertTrue(Player.isOpenSound);
		restart.destroy();
	}

	@Test
	public void helpListsTopicsAndOneOpens() throws Exception {
		HelpActivity help = click(menu("求助者"), R.id.menu_bz, HelpActivity.class);
		List<View> topics = views(help.findViewById(R.id.helps_nodes), HelpNode.class);
		// Twenty topics are listed; the third, at index 2, opens the topic titled 阵容.
		assertEquals(20, topics.size());
		topics.get(2).performClick();
		HelpContentActivity topic = open(HelpContentActivity.class, next(help));
		assertEquals("阵容", text(topic, R.id.hepl_title));
		assertTrue(text(topic, R.id.help_content).startsWith("在阵容中放置"));
	}

	@Test
	public void updateNotesShow() throws Exception {
		UpdateInfoActivity notes = click(menu("读者"), R.id.menu_gxjl, UpdateInfoActivity.class);
		// The notes arrive after the screen opens, so both fields are waited for before the title
		// is compared with the server's version.
		until(() -> text(notes, R.id.title).length() > 0 && text(notes, R.id.infos).length() > 0);
		assertEquals(get("updatecontent?type=1&h_p_key=" + Player.getPlayer().getSid()).getString("version"),
				text(notes, R.id.title));
		assertTrue(text(notes, R.id.infos).contains("新增竞技场"));
	}

	@Test
	public void newAvatarShowsOnTheMainScreen() throws Exception {
		SetSystemActivity set = click(menu("换装者"), R.id.menu_xtsz, SetSystemActivity.class);
		set.findViewById(R.id.gameset_choose).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null
				&& !views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Head.class).isEmpty());
		// Clicks the Head whose avatar is "3" among those in the chooser dialog.
		for (View h : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Head.class))
			if ("3".equals(((Head) h).getAvatar()))
				h.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bounce_fh).performClick();
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The server must now store 3 as the player's sign.
		assertEquals("3", get("load?h_p_key=" + Player.getPlayer().getSid()).getString("sign"));
		GameMenuActivity menu = click(set, R.id.gameset_fh, GameMenuActivity.class);
		MainActivity main = click(menu, R.id.menu_fh, MainActivity.class);
		// assertSame requires the main screen to use the very drawable the factory holds for
		// avatar 3, not just an equal image.
		assertSame(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG + "3"),
				main.findViewById(R.id.main_jiaose_touxiang).getBackground());
	}

	@Test
	public void qqGivesItsAwardOnceAndABadEmailIsRefused() throws Exception {
		ShopActivity shop = click(main("填表人"), R.id.main_bottom_shejiao, ShopActivity.class);
		BuyActivity buy = click(shop, R.id.shopping_anniu_bg2, BuyActivity.class);
		List<View> items = rows(buy, R.id.shopping_goodstails, GoldNode.class, 1);
		// The free offer is the last row of the gold list; its dialog's ok button opens the
		// player-info screen.
		View free = items.get(items.size() - 1);
		free.performClick();
		free.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		UserInfoActivity info = open(UserInfoActivity.class, next(buy));
		String sid = Player.getPlayer().getSid();
		// Gold is read from the server before the award, so the rise of 10 can be checked.
		int gold = get("loadbase?type=1&h_p_key=" + sid).getInt("gold");
		((EditText) info.findViewById(R.id.user_qq)).setText("12345678");
		info.findViewById(R.id.getAward2).performClick();
		assertEquals(info.getString(R.string.get_gift), message());
		assertEquals(gold + 10, get("loadbase?type=1&h_p_key=" + sid).getInt("gold"));
		assertEquals(info.getString(R.string.got), text(info, R.id.getAward2));
		// Once taken, the button reads got, and performClick returns false because no click
		// listener is attached, so the award cannot be claimed twice.
		assertFalse(info.findViewById(R.id.getAward2).performClick());
		((EditText) info.findViewById(R.id.user_email)).setText("abc");
		info.findViewById(R.id.getAward3).performClick();
		// abc is not an e-mail address, so the form is refused with email_form_err.
		assertEquals(info.getString(R.string.email_form_err), message());
	}

	@Test
	public void tavernCoolDownEndPostsANoticeThatOpensTheTavern() throws Exception {
		// the main screen stays behind the notice's screen: its new-mail badge, if it starts there, pulses for ever
		paused();
		MainActivity main = main("酒客");
		// the tavern's reply: free summons in 1 s, 2 s and 4 h, 3 night summons left
		Player.getPlayer().setJiudData(new int[] { 1, 2, 14400, 3 });
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		until(() -> shadowOf(nm).getNotification(PushNoticeActivity.GROGSHOP1) != null);
		Notification n = shadowOf(nm).getNotification(PushNoticeActivity.GROGSHOP1);
		assertEquals(main.getString(R.string.push_grogshop1), n.tickerText.toString());
		// The notice's PendingIntent is opened by hand, as a tap would, and PushNoticeActivity
		// passes on to the announcement screen with tavern set to 1.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		Intent to = next(open(PushNoticeActivity.class, tap));
		assertEquals(AnnouncementActivity.class.getName(), to.getComponent().getClassName());
		assertEquals(1, to.getIntExtra("tavern", 0));
		// the second notice, posted after the first, opens its own tavern
		until(() -> shadowOf(nm).getNotification(PushNoticeActivity.GROGSHOP2) != null);
		tap = shadowOf(shadowOf(nm).getNotification(PushNoticeActivity.GROGSHOP2).contentIntent).getSavedIntent();
		// GROGSHOP2 leads to tavern 2, so each notice carries its own tavern number.
		assertEquals(2, next(open(PushNoticeActivity.class, tap)).getIntExtra("tavern", 0));
	}

	@Test
	public void exitReturnsToLogin() throws Exception {
		// Leaving the game lands on login with the first server still chosen.
		LoginActivity login = click(menu("告别者"), R.id.menu_tcdl, LoginActivity.class);
		assertEquals("本地一区", text(login, R.id.server));
	}

	@Test
	public void switchAccountSignsInAnother360User() throws Exception {
		GameMenuActivity menu = menu("旧号");
		// uname is static on Player, so the old name is kept before switching replaces it.
		String old = Player.uname;
		menu.findViewById(R.id.menu_360_switch_user).performClick();
		open(CreatActivity.class, next(menu));
		assertFalse(old.equals(Player.uname));
		// The new account's password equals its user name.
		assertEquals(Player.uname, Player.pwd);
	}
}
