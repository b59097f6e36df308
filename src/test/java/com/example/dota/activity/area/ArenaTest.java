/*
 * Exercises the arena screens against the stub server. The helpers open the arena from the main
 * screen and the ladder from the arena, and return only once the ladder list holds a row. Tests
 * prepare state through seeds or raw arena and war requests, sometimes sent as a second player.
 * They then drive the screens and check rank, remaining count, cool-down labels, gold, the records
 * list and the crash directory.
 */
package com.example.dota.activity.area;

import static com.example.dota.util.Waits.fight;
import static com.example.dota.util.Waits.over;
import static com.example.dota.util.Waits.settle;
import static com.example.dota.util.Waits.tapAway;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.example.dota.activity.FightActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.activity.NewPortActivity;
import com.example.dota.d360.R;
import com.example.dota.update.loader.GameInit;
import com.example.dota.util.AppTest;
import com.example.dota.view.ReportNode;
import com.example.dota.ww.Player;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Seed;

/** The arena: ladder, challenges, counts and cool-downs, rankings, records, learning fights. */
public class ArenaTest extends AppTest {

	/**
	 * Each call quick-starts a new launch, so every test reaches the arena from a fresh main
	 * screen.
	 */
	static AreaActivity arena() throws Exception {
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_button_jjc).performClick();
		return open(AreaActivity.class, next(main));
	}

	/**
	 * The ladder's rows arrive in an asynchronous reply; waiting for one SortNode keeps callers
	 * from reading an empty list. It is also used on the screen a fight returns to.
	 */
	static SortFightActivity ladder(SortFightActivity sf) throws Exception {
		until(() -> views(sf.findViewById(R.id.item_list1), SortNode.class).size() > 0);
		return sf;
	}

	static SortFightActivity ladder() throws Exception {
		AreaActivity area = arena();
		area.findViewById(R.id.areashows_qiec).performClick();
		return ladder(open(SortFightActivity.class, next(area)));
	}

	@Test
	public void ladderShowsRankCountAndOpponents() throws Exception {
		player("擂主");
		SortFightActivity sf = ladder();
		// A new player is shown at rank 6 with 15 challenges left, above a list of five opponents.
		assertEquals("6", text(sf, R.id.mysort));
		assertEquals("15", text(sf, R.id.do_count));
		List<View> rows = views(sf.findViewById(R.id.item_list1), SortNode.class);
		assertEquals(5, rows.size());
		assertEquals("守卫戊", text(rows.get(4), R.id.midcompare_username));
		// the list reaches down to the screen's foot
		View list = sf.findViewById(R.id.item_list1);
		// The 16-pixel allowance lets the list end just short of its parent's bottom and still
		// pass.
		assertTrue(list.getBottom() > ((View) list.getParent()).getHeight() - 16);
	}

	@Test
	public void rankingsListOwnPlaceThenTheTop() throws Exception {
		player("榜上人");
		SortFightActivity sf = ladder();
		sf.findViewById(R.id.sortcompare_pm_hd).performClick();
		SortActivity sort = open(SortActivity.class, next(sf));
		// The list is read only when all six rows are there: the own-place tab ends with the
		// player at index 5, and the second tab starts from the top.
		until(() -> views(sort.findViewById(R.id.item_list1), SortNode.class).size() == 6);
		List<View> rows = views(sort.findViewById(R.id.item_list1), SortNode.class);
		assertEquals("榜上人", text(rows.get(5), R.id.midcompare_username));
		sort.findViewById(R.id.sortview_pm_hd).performClick();
		until(() -> views(sort.findViewById(R.id.item_list1), SortNode.class).size() == 6);
		assertEquals("守卫甲", text(views(sort.findViewById(R.id.item_list1), SortNode.class).get(0), R.id.midcompare_username));
	}

	@Test
	public void challengeWinsSwapsRanksAndLeavesARecord() throws Exception {
		player("挑战者");
		SortFightActivity sf = ladder();
		// Challenging the fifth row and winning moves the player from 6 to 5 and spends one count,
		// 15 to 14.
		views(sf.findViewById(R.id.item_list1), SortNode.class).get(4).performClick();
		sf.findViewById(R.id.sortcompare_zj_hd).performClick();
		SortFightActivity back = ladder(fight(sf, SortFightActivity.class));
		assertEquals("5", text(back, R.id.mysort));
		assertEquals("14", text(back, R.id.do_count));
		back.findViewById(R.id.sortcompare_zb_hd).performClick();
		NewPortActivity port = open(NewPortActivity.class, next(back));
		until(() -> views(port.findViewById(R.id.report_scroll), ReportNode.class).size() == 1);
		View row = views(port.findViewById(R.id.report_scroll), ReportNode.class).get(0);
		assertEquals("守卫戊", text(row, R.id.report_username));
		assertEquals(port.getString(R.string.win), text(row, R.id.report_change));
	}

	@Test
	public void beingChallengedLeavesARecordFromOwnSide() throws Exception {
		player("守擂者");
		get("arena?type=1&h_p_key=" + sid());
		// A second account, on its own device, challenges place 6, this player's, and wins before
		// the ladder opens, so the record is already on the server.
		String o = other("other", "攻擂者");
		as(o, "arena?type=2&loc=6");
		// the challenger wins
		as(o, "war?type=2");
		SortFightActivity sf = ladder();
		sf.findViewById(R.id.sortcompare_zb_hd).performClick();
		NewPortActivity port = open(NewPortActivity.class, next(sf));
		until(() -> views(port.findViewById(R.id.report_scroll), ReportNode.class).size() == 1);
		View row = views(port.findViewById(R.id.report_scroll), ReportNode.class).get(0);
		assertEquals(Arrays.asList(port.getString(R.string.tianti), port.getString(R.string.lost), "攻擂者"), Arrays.asList(
				text(row, R.id.report_jjfs2), text(row, R.id.report_change), text(row, R.id.report_username)));
	}

	@Test
	public void noChallengeLeftShowsTheMessage() throws Exception {
		player("累了");
		// After this seed the ladder shows 0 challenges left, and challenging only brings up the
		// rt_14 message.
		Seed.daily(server, MAC, 5, 15);
		SortFightActivity sf = ladder();
		assertEquals("0", text(sf, R.id.do_count));
		sf.findViewById(R.id.sortcompare_zj_hd).performClick();
		assertEquals(sf.getString(R.string.rt_14), message());
	}

	@Test
	public void buyingACountAndClearingTheCoolDownCostGold() throws Exception {
		player("土豪");
		get("arena?type=2&loc=1&h_p_key=" + sid());
		SortFightActivity sf = ladder();
		assertEquals("14", text(sf, R.id.do_count));
		sf.findViewById(R.id.add_times).performClick();
		// the gem price shows the gem beside it
		View gem = ShadowDialog.getLatestDialog().findViewById(R.id.baoshi);
		assertEquals(R.drawable.public_new_large_bs, shadowOf(gem.getBackground()).getCreatedFromResId());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		until(() -> text(sf, R.id.do_count).equals("15"));
		assertEquals(80, gold());
		sf.findViewById(R.id.clear_cd_time).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		until(() -> text(sf, R.id.cd_time).equals(sf.getString(R.string.can_fight)));
		assertEquals(70, gold());
	}

	@Test
	public void tooLittleGoldShowsTheMessage() throws Exception {
		player("穷人");
		// Three buys before the screen opens leave 10 gold and the count at 18, so the next buy
		// cannot be paid.
		for (int i = 0; i < 3; i++)
			get("arena?type=3&h_p_key=" + sid());
		SortFightActivity sf = ladder();
		sf.findViewById(R.id.add_times).performClick();
		Dialog buy = ShadowDialog.getLatestDialog();
		buy.findViewById(R.id.ok).performClick();
		// the message box is shown (on the request's thread) before its views and its text are set
		until(() -> ShadowDialog.getLatestDialog() != buy && ShadowDialog.getLatestDialog().findViewById(R.id.txt) != null
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt).length() > 0);
		assertEquals(sf.getString(R.string.bs_not_enf), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt));
		assertEquals(10, gold());
		assertEquals("18", text(sf, R.id.do_count));
		// closed, the box lets its request's thread go
		tapAway(ShadowDialog.getLatestDialog(), R.id.cancel);
	}

	/** The ladder left for the rankings before its reply came: that reply finds the rankings and crashes nothing. */
	@Test
	public void ladderLeftBeforeItsReplyCrashesNothing() throws Exception {
		player("急性子");
		AreaActivity area = arena();
		area.findViewById(R.id.areashows_qiec).performClick();
		// a slow network: the ladder's reply comes once the rankings are open
		SortActivity sort = Seed.slow(server, () -> {
			SortFightActivity sf = open(SortFightActivity.class, next(area));
			sf.findViewById(R.id.sortcompare_pm_hd).performClick();
			return open(SortActivity.class, next(sf));
		});
		// Both the rankings list and the late ladder reply, which sets the arena info, must have
		// arrived. settle then lets the reply's handling finish before the game's directory is
		// searched for files named crash-.
		until(() -> views(sort.findViewById(R.id.item_list1), SortNode.class).size() == 6);
		until(() -> Player.getPlayer().getArenaInfo() != null);
		settle();
		assertEquals(0, new File(GameInit.dotaPath).list((dir, name) -> name.startsWith("crash-")).length);
	}

	@Test
	public void learningFightRunsOnAutoAndStartsItsCoolDown() throws Exception {
		player("学徒");
		AreaActivity area = arena();
		area.findViewById(R.id.areashows_sort).performClick();
		AutoFightActivity auto = open(AutoFightActivity.class, next(area));
		until(() -> views(auto.findViewById(R.id.item_list1), SortNode.class).size() == 5);
		auto.findViewById(R.id.auto_zd).performClick();
		FightActivity fight = open(FightActivity.class, next(auto));
		fight.findViewById(R.id.attack_zdzds).performClick();
		// over plays out the automatic fight and returns the arena screen it goes back to.
		AutoFightActivity back = over(fight, AutoFightActivity.class);
		until(() -> !text(back, R.id.cd_time).equals(""));
		// The new cool-down label starts with 0, and the server has counted one learning
		// challenge.
		assertTrue(text(back, R.id.cd_time).startsWith("0"));
		assertEquals(1, get("arena?type=1&h_p_key=" + sid()).getInt("learnchallengecount"));
		// bought off, then a new one (a learning fight from elsewhere): the refreshed screen counts it down
		back.findViewById(R.id.clear_cd_time).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		until(() -> text(back, R.id.cd_time).equals(back.getString(R.string.can_fight1)));
		// The first row's uid is the target of a learning fight made by a direct request, not
		// through the screen. After the refresh the screen counts a cool-down that starts with
		// "04:".
		long target = ((SortNode) views(back.findViewById(R.id.item_list1), SortNode.class).get(0)).getUId();
		get("arena?type=6&targetId=" + target + "&h_p_key=" + sid());
		back.findViewById(R.id.auto_fl).performClick();
		until(() -> text(back, R.id.cd_time).startsWith("04:"));
	}
}
