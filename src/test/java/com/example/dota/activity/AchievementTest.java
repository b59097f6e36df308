/*
 * Checks the achievement screen reached through the game menu. A new player sees five rows and
 * zero points. After becoming friends with a second player, the reopened list shows the reached
 * achievement first and marked done, with 10 points, while a level achievement still shows its
 * progress.
 */
package com.example.dota.activity;

import static com.example.dota.util.Waits.paused;
import static com.example.dota.util.Waits.rows;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.view.AchievementnodeLayout;
import com.example.dota.ww.Player;

import java.util.List;

import org.junit.Test;

/** Achievements, from the game menu. */
public class AchievementTest extends AppTest {

	@Test
	public void listShowsProgressAndTheReachedOneOnceWithItsPoints() throws Exception {
		// the menu's new-mail badge pulses for ever
		paused();
		// me is this device's player. other is a second player made on another device, and its id
		// is read through its load request.
		long me = player("成就者").getLong("id");
		String other = other("other-device", "friend");
		long friend = as(other, "load").getLong("id");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_bottom_caidan).performClick();
		GameMenuActivity menu = open(GameMenuActivity.class, next(main));
		menu.findViewById(R.id.menu_cj).performClick();
		AchievementActivity ach = open(AchievementActivity.class, next(menu));
		assertEquals(5, rows(ach, R.id.achieve_showachieve, AchievementnodeLayout.class, 5).size());
		assertEquals("0", text(ach, R.id.achieve_accdot));
		// a friend: the achievement 广交好友 is reached; the list opened again holds it once
		get("friend?type=2&pid=" + friend + "&h_p_key=" + Player.getPlayer().getSid());
		get("friend?type=4&pid=" + me + "&h_p_key=" + other);
		// Back closes the screen, and the menu opens it again, so the list is built from the new
		// state.
		ach.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu = open(GameMenuActivity.class, next(ach));
		menu.findViewById(R.id.menu_cj).performClick();
		ach = open(AchievementActivity.class, next(menu));
		List<View> nodes = rows(ach, R.id.achieve_showachieve, AchievementnodeLayout.class, 1);
		assertEquals(5, nodes.size());
		// The reached achievement comes first, at index 0.
		assertEquals("广交好友", text(nodes.get(0), R.id.namcontent));
		assertEquals(View.VISIBLE, nodes.get(0).findViewById(R.id.achievementnode_ywc).getVisibility());
		// Points go from 0 to 10 with the one reached achievement.
		assertEquals("10", text(ach, R.id.achieve_accdot));
		View level = nodes.get(4);
		assertEquals("身经百战", text(level, R.id.namcontent));
		// Progress is split across two views, "10/" and "15", and the done marker stays hidden
		// until it is reached.
		assertEquals("10/", text(level, R.id.jindu_text1));
		assertEquals("15", text(level, R.id.jindu_text2));
		assertEquals(View.INVISIBLE, level.findViewById(R.id.achievementnode_ywc).getVisibility());
	}
}
