/*
 * Drives the campaign screens against the game server: the chapter map, winning and re-winning
 * stage 1-1, running out of stamina, exploring, strategies and fight records. Helpers either tap
 * through the screens or, for setup, send the client's own requests directly. Tests then read the
 * player's state back with load. Each test begins with player(name) and checks both what the
 * screens show and what the server recorded.
 */
package com.example.dota.activity;

import static com.example.dota.util.Waits.dialog;
import static com.example.dota.util.Waits.over;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.dota.activity.notes.FightNoteActivity;
import com.example.dota.activity.notes.NotesNodeView;
import com.example.dota.activity.wrrant.NeutralActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.FightOverDialog;
import com.example.dota.dialog.InfoDailog;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.util.AppTest;
import com.example.dota.view.MonsterkView;
import com.example.dota.ww.Player;
import com.example.dota.ww.fight.FightMatch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The campaign: chapter map, stages, fights, exploring, strategies and fight records. */
public class CampaignTest extends AppTest {

	/** The texts shown under v. */
	static List<String> texts(View v) {
		List<String> l = new ArrayList<String>();
		// Texts are collected in view order.
		for (View t : views(v, TextView.class))
			l.add(((TextView) t).getText().toString());
		return l;
	}

	/** The chapter map from the main screen's map button. */
	static DuplicateActivity map() throws Exception {
		// quickStart takes the launched app to the main screen, where the map button opens the
		// chapter map.
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_button_dt).performClick();
		return open(DuplicateActivity.class, next(main));
	}

	/** Taps through the story before a first stage; the intent of the stage screen. */
	static Intent story(DuplicateActivity dup) throws Exception {
		// Taps the story dialog's scene up to 20 times, letting the main looper run 100 ms after
		// each tap. It stops as soon as an activity start is queued.
		for (int i = 0; i < 20 && shadowOf(dup).peekNextStartedActivity() == null; i++) {
			ShadowDialog.getLatestDialog().findViewById(R.id.scene).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return next(dup);
	}

	@Test
	public void mapShowsTheOpenStages() throws Exception {
		player("远征者");
		DuplicateActivity dup = map();
		// A new player sees the first chapter, no stars and only stage 1-1.
		assertEquals("幽暗森林", text(dup, R.id.duplicate_prison));
		assertEquals("0/15", text(dup, R.id.duplicate_total_star));
		List<View> stages = views(dup.findViewById(R.id.duiplicate_monsterp), MonsterkView.class);
		assertEquals(1, stages.size());
		assertEquals("1-1", text(stages.get(0), R.id.monsterk_title_num));
	}

	@Test
	public void winningAStageAwardsAndOpensTheNext() throws Exception {
		JSONObject before = player("远征者");
		DuplicateActivity dup = map();
		views(dup.findViewById(R.id.duiplicate_monsterp), MonsterkView.class).get(0).performClick();
		ChooseFightActivity choose = open(ChooseFightActivity.class, story(dup));
		choose.findViewById(R.id.fuben_zd).performClick();
		FightActivity fight = open(FightActivity.class, next(choose));
		fight.findViewById(R.id.attack_zdzds).performClick();
		View o = dialog(FightOverDialog.class).getWindow().getDecorView();
		// The win pays 200 gold and 20 experience; exploringAWonStageGivesHalfItsAward expects
		// half of each.
		assertEquals("200", text(o, R.id.jb));
		assertEquals("20", text(o, R.id.exp));
		assertFalse(o.findViewById(R.id.qianghua).isShown());
		dup = over(fight, DuplicateActivity.class);
		JSONObject after = get("load?h_p_key=" + Player.getPlayer().getSid());
		assertEquals(before.getInt("money") + 200, after.getInt("money"));
		assertEquals(before.getInt("exp") + 20, after.getInt("exp"));
		JSONArray stages = after.getJSONArray("jiads").getJSONObject(0).getJSONArray("monsters");
		// The stars are read from the server's first chapter, first stage, so the map's total is
		// checked against what the server stored.
		int star = stages.getJSONObject(0).getInt("star");
		assertTrue(star > 0);
		assertEquals(star + "/15", text(dup, R.id.duplicate_total_star));
		List<View> open = views(dup.findViewById(R.id.duiplicate_monsterp), MonsterkView.class);
		// Winning adds stage 1-2 after 1-1.
		assertEquals(2, open.size());
		assertEquals("1-2", text(open.get(1), R.id.monsterk_title_num));
	}

	/** The session key of this device's player, as the client sends it. */
	static String key() throws Exception {
		return "h_p_key=" + sid();
	}

	/** Stage 1-1 won by the player before this start (its requests as the client sends them). */
	static String wonFirst(String name) throws Exception {
		player(name);
		// The key is returned so tests can query load for this player.
		String k = key();
		get("jihad?" + k + "&type=2&jihadSid=1&monsterSid=100");
		get("war?" + k + "&type=2");
		get("war?" + k + "&type=3");
		return k;
	}

	/** Stage 1-1's screen from the map, through the story before its first fight. */
	static ChooseFightActivity stage(DuplicateActivity dup, boolean first) throws Exception {
		views(dup.findViewById(R.id.duiplicate_monsterp), MonsterkView.class).get(0).performClick();
		// Only a stage not yet fought plays the story first; otherwise the stage screen starts
		// straight away.
		return open(ChooseFightActivity.class, first ? story(dup) : next(dup));
	}

	static boolean lit(Dialog d, int id) {
		// A star counts as lit when its background drawable was created from xing_fore.
		return shadowOf(d.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.xing_fore;
	}

	/** A win that meets the stage's next condition (the second: life 1/3 left) adds its star. */
	@Test
	public void aSecondWinMeetingTheNextConditionAddsOneStar() throws Exception {
		wonFirst("摘星者");
		DuplicateActivity dup = map();
		// wonFirst leaves one star, so the next condition to meet is the second star's.
		assertEquals("1/15", text(dup, R.id.duplicate_total_star));
		ChooseFightActivity choose = stage(dup, false);
		// The second star is not yet earned before this fight.
		assertEquals(View.INVISIBLE, choose.findViewById(R.id.fuben_star2).getVisibility());
		choose.findViewById(R.id.fuben_zd).performClick();
		FightActivity fight = open(FightActivity.class, next(choose));
		fight.findViewById(R.id.attack_zdzds).performClick();
		FightOverDialog o = dialog(FightOverDialog.class);
		assertEquals("通关条件：英雄生命剩余三分之一以上（已达成）", text(o.getWindow().getDecorView(), R.id.tips));
		// two stars: xing2 at once, xing3 as the animation ends, not xing1
		until(() -> lit(o, R.id.xing3));
		assertTrue(lit(o, R.id.xing2) && !lit(o, R.id.xing1));
		// the stars, shown at 1.7 x 1.5, stand apart and above the tips
		View s2 = o.findViewById(R.id.xing2), s3 = o.findViewById(R.id.xing3);
		// With a star 40 pixels wide, the left edges must be more than 68 apart. The lower star's
		// bottom plus a quarter of its height must sit above the top of the tips.
		assertTrue(s3.getLeft() - s2.getLeft() > 1.7f * s2.getWidth() && s3.getBottom() + s3.getHeight() / 4 < o.findViewById(R.id.tips).getTop());
		// Back on the map, the total rises from 1/15 to 2/15.
		assertEquals("2/15", text(over(fight, DuplicateActivity.class), R.id.duplicate_total_star));
	}

	/** Once the last turn has come in, 出牌 stays off (a lead then has no fight to go to): the result shows. */
	@Test
	public void noLeadAfterTheLastTurnCameInTheResultShows() throws Exception {
		player("出牌者");
		ChooseFightActivity choose = stage(map(), true);
		choose.findViewById(R.id.fuben_zd).performClick();
		FightActivity fight = open(FightActivity.class, next(choose));
		View lead = fight.findViewById(R.id.attack_addfighters);
		// a turn's script is queued as it comes and plays only as the looper runs
		until(() -> {
			if (lead.isEnabled()) {
				lead.performClick();
				// After a click, waits up to 1 s (100 × 10 ms) for the turn's script to arrive in
				// senceList.
				for (int i = 0; i < 100 && FightMatch.senceList.isEmpty(); i++)
					Thread.sleep(10);
			}
			com.example.dota.qlib.util.ArrayList q = FightMatch.senceList;
			// Done once the last queued script entry is the fight-over one.
			return !q.isEmpty() && q.get(q.size() - 1).toString().startsWith("FIGHT_OVER");
		});
		dialog(FightOverDialog.class);
		// No new screen is started, and the lead button stays disabled.
		assertNull(shadowOf(fight).peekNextStartedActivity());
		assertFalse(lead.isEnabled());
	}

	@Test
	public void noStaminaOffersToBuyItInsteadOfFighting() throws Exception {
		player("疲惫者");
		String k = key();
		// the stamina spent exploring (2 each)
		for (int i = 0; i < 50; i++)
			get("jihad?" + k + "&type=1&jihadSid=1&monsterSid=100");
		// 50 explorations at 2 each spend 100 stamina before the map opens.
		DuplicateActivity dup = map();
		views(dup.findViewById(R.id.duiplicate_monsterp), MonsterkView.class).get(0).performClick();
		ChooseFightActivity choose = open(ChooseFightActivity.class, story(dup));
		choose.findViewById(R.id.fuben_zd).performClick();
		// Tapping fight opens the buy dialog instead of the fight screen.
		InfoDailog buy = dialog(InfoDailog.class);
		assertEquals(choose.getString(R.string.buy_tl), text(buy.getWindow().getDecorView(), R.id.txtz));
		assertNull(shadowOf(choose).peekNextStartedActivity());
	}

	@Test
	public void exploringAWonStageGivesHalfItsAward() throws Exception {
		String k = wonFirst("探索者");
		int money = get("load?" + k).getInt("money");
		DuplicateActivity dup = map();
		views(dup.findViewById(R.id.duiplicate_monsterp), MonsterkView.class).get(0).performClick();
		// The stage is already won, so no story plays and next(dup) gives the stage screen
		// directly.
		ChooseFightActivity choose = open(ChooseFightActivity.class, next(dup));
		choose.findViewById(R.id.fuben_ts).performClick();
		// now and then a neutral turns up: the award shows on the neutral's screen
		until(() -> ShadowDialog.getLatestDialog() instanceof MixAwardDialog || choose.isFinishing());
		if (choose.isFinishing())
			open(NeutralActivity.class, next(choose));
		MixAwardDialog award = dialog(MixAwardDialog.class);
		List<String> shown = texts(award.getWindow().getDecorView());
		// Half of the win's 200 gold and 20 experience: 100 and 10.
		assertTrue(shown.toString(), shown.contains("100") && shown.contains("10"));
		// The server's money confirms the 100.
		assertEquals(money + 100, get("load?" + k).getInt("money"));
	}

	@Test
	public void strategyShowsTheRecordedWinAndReplaysIt() throws Exception {
		wonFirst("攻略者");
		DuplicateActivity dup = map();
		views(dup.findViewById(R.id.duiplicate_monsterp), MonsterkView.class).get(0).performClick();
		ChooseFightActivity choose = open(ChooseFightActivity.class, next(dup));
		choose.findViewById(R.id.fuben_gl).performClick();
		StrategyActivity gl = open(StrategyActivity.class, next(choose));
		View first = gl.findViewById(R.id.strategy1);
		// The player's own win from wonFirst is the only recorded strategy, so the second slot is
		// hidden.
		assertEquals("攻略者", text(first, R.id.gl_name));
		assertEquals(View.INVISIBLE, gl.findViewById(R.id.strategy2).getVisibility());
		first.performClick();
		FightActivity fight = open(FightActivity.class, next(gl));
		// The replay fights 树精, the stage's defender.
		assertEquals("树精", text(fight, R.id.attack_def_name));
		dialog(FightOverDialog.class);
	}

	@Test
	public void fightRecordsListAPastFightAndReplayIt() throws Exception {
		player("记录者");
		String k = key();
		get("arena?" + k + "&type=2&loc=5");
		get("war?" + k + "&type=2");
		get("war?" + k + "&type=3");
		// The arena and war requests above leave one fight record, against 守卫戊, before the app
		// starts.
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_bottom_caidan).performClick();
		GameMenuActivity menu = open(GameMenuActivity.class, next(main));
		menu.findViewById(R.id.menu_zdjl).performClick();
		FightNoteActivity notes = open(FightNoteActivity.class, next(menu));
		List<View> rows = views(notes.findViewById(R.id.notes_noyesnode), NotesNodeView.class);
		assertEquals(1, rows.size());
		assertTrue(texts(rows.get(0)).contains("守卫戊"));
		// report_bofang replays the recorded fight.
		rows.get(0).findViewById(R.id.report_bofang).performClick();
		FightActivity fight = open(FightActivity.class, next(notes));
		assertEquals("守卫戊", text(fight, R.id.attack_def_name));
		dialog(FightOverDialog.class);
	}
}
