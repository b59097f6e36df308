/*
 * Drives the boss screens from the main screen's activity entry. The helper clears the port's
 * handler and waits until the first activity slot carries the ronshan name. It then opens the boss
 * screen and waits for life shown as current/max. Tests compare life before and after a fight, and
 * check that the ranking row's figure equals the life lost and that the award list has seven rows.
 * Another test checks that after a seeded life of 200 the boss screen matches the fight screen's
 * final figure. A third checks that a fight during the cool-down only shows rt_15.
 */
package com.example.dota.activity.boss;

import static com.example.dota.util.Waits.dialog;
import static com.example.dota.util.Waits.over;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.dota.activity.FightActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.FightOverDialog;
import com.example.dota.port.BossPort;
import com.example.dota.util.AppTest;

import java.util.List;

import org.junit.Test;

import stub.server.Seed;

/** The world boss: its life, fights, the damage ranking, the awards, the cool-down. */
public class BossTest extends AppTest {

	/** The boss screen from the main screen's activity entry, which the heart puts up. */
	static BossActivity boss() throws Exception {
		// a fresh process: no screen of an earlier test bound to the port
		BossPort.getInstance().setHandler(null);
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		// The entry's name is filled in after the screen opens, so the helper waits for it before
		// clicking the entry.
		until(() -> text(main, R.id.activity_name1).equals(main.getString(R.string.ronshan)));
		main.findViewById(R.id.activity1).performClick();
		BossActivity boss = open(BossActivity.class, next(main));
		// The "/" shows that life has loaded in its current/max form.
		until(() -> text(boss, R.id.boss_hp).contains("/"));
		return boss;
	}

	@Test
	public void fightLowersTheLifeAndRanksTheDamage() throws Exception {
		player("屠龙者");
		BossActivity boss = boss();
		String[] hp = text(boss, R.id.boss_hp).split("/");
		// Before any fight the boss is at full life, current equal to max.
		assertEquals(hp[0], hp[1]);
		boss.findViewById(R.id.boss_fight).performClick();
		FightActivity fight = open(FightActivity.class, next(boss));
		// lost: the result offers strengthening
		assertTrue(dialog(FightOverDialog.class).findViewById(R.id.qianghua).isShown());
		BossActivity back = over(fight, BossActivity.class);
		until(() -> text(back, R.id.boss_hp).contains("/"));
		int life = Integer.parseInt(text(back, R.id.boss_hp).split("/")[0]);
		// Read after the return screen has reloaded its life, again waiting for the "/".
		assertTrue(life < Integer.parseInt(hp[1]));
		back.findViewById(R.id.boss_pm).performClick();
		BossSortActivity sort = open(BossSortActivity.class, next(back));
		until(() -> views(sort.findViewById(R.id.item_list), BossSortNode.class).size() == 1);
		View row = views(sort.findViewById(R.id.item_list), BossSortNode.class).get(0);
		assertEquals("屠龙者", text(row, R.id.user_name));
		// The damage credited equals the life lost: a max of 10000 with 9000 left gives 1000.
		assertEquals(String.valueOf(Integer.parseInt(hp[1]) - life), text(row, R.id.gxz));
		sort.findViewById(R.id.zlp).performClick();
		BossAwardActivity award = open(BossAwardActivity.class, next(sort));
		until(() -> views(award.findViewById(R.id.item_list), BossAwardNode.class).size() > 0);
		List<View> awards = views(award.findViewById(R.id.item_list), BossAwardNode.class);
		assertEquals(7, awards.size());
		// Seven award rows, the last of them showing 5000.
		assertEquals("5000", text(awards.get(6), R.id.award_type2));
	}

	@Test
	public void lifeBelowTheMonstersDropsByWhatTheFightTook() throws Exception {
		player("屠龙者");
		// With life seeded to 200, the final life the fight screen shows must be what the boss
		// screen shows on return.
		Seed.boss(server, 200);
		BossActivity boss = boss();
		assertEquals("200", text(boss, R.id.boss_hp).split("/")[0]);
		boss.findViewById(R.id.boss_fight).performClick();
		FightActivity fight = open(FightActivity.class, next(boss));
		dialog(FightOverDialog.class);
		// the boss's life the fight screen showed at its end
		String end = text(fight, R.id.att_def_reducelife);
		BossActivity back = over(fight, BossActivity.class);
		until(() -> text(back, R.id.boss_hp).contains("/"));
		assertEquals(end, text(back, R.id.boss_hp).split("/")[0]);
	}

	@Test
	public void fightDuringTheCoolDownShowsTheMessage() throws Exception {
		player("心急");
		get("boss?type=2&h_p_key=" + sid());
		BossActivity boss = boss();
		boss.findViewById(R.id.boss_fight).performClick();
		assertEquals(boss.getString(R.string.rt_15), message());
	}
}
