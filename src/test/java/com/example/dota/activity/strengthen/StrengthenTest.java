/*
 * Strengthens a card or a talisman through the app's screens, then checks the result screen, the
 * client's LineUpBox and the server. Each test seeds its state with direct server requests before
 * the client launches, so the client loads that state. choice() launches the app and reaches the
 * strengthen choice screen; choose() then picks the target and every material offered and returns
 * to that screen. The strengthen button is pressed only after both steps.
 */
package com.example.dota.activity.strengthen;

import static com.example.dota.util.Waits.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.view.SmallBall;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.LineUpBox;
import com.example.dota.ww.Player;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Strengthening cards and talismans with materials. */
public class StrengthenTest extends AppTest {

	/** From the main screen to the strengthen choice, for cards (button strenghten_qiec) or talismans. */
	static Strengthen_xzActivity choice(int button) throws Exception {
		// Every call launches the app afresh, so a test calls this once.
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_button_qhs).performClick();
		StrengthenActivity st = open(StrengthenActivity.class, next(main));
		st.findViewById(button).performClick();
		return open(Strengthen_xzActivity.class, next(st));
	}

	/** Picks the main one (uid), then every material offered; back on the choice screen. */
	static Strengthen_xzActivity choose(Strengthen_xzActivity xz, Class<?> small, long uid) throws Exception {
		// The first button lists the candidates for the main item; only the view whose uid equals
		// uid is clicked. small must be SmallCard or SmallBall, because any other class falls to
		// the SmallBall cast.
		xz.findViewById(R.id.xzqhkp_fw_button).performClick();
		Strengthen_clActivity cl = open(Strengthen_clActivity.class, next(xz));
		for (View v : shown(cl, small))
			if (uid == (small == SmallCard.class ? ((SmallCard) v).getCard().getUid()
					: ((SmallBall) v).getTalisman().getUid()))
				v.performClick();
		cl.findViewById(R.id.strengthen_clxz_qd).performClick();
		xz = open(Strengthen_xzActivity.class, next(cl));
		// The second button lists the materials, and every one shown is clicked, so all material
		// offered is consumed.
		xz.findViewById(R.id.xzclkp_fw_buttons).performClick();
		cl = open(Strengthen_clActivity.class, next(xz));
		for (View v : shown(cl, small))
			v.performClick();
		cl.findViewById(R.id.strengthen_clxz_qd).performClick();
		return open(Strengthen_xzActivity.class, next(cl));
	}

	@Test
	public void cardStrengthenedWithTwoMaterials() throws Exception {
		player("强化者");
		String sid = sid();
		JSONArray cards = get("cardman?type=1&h_p_key=" + sid).getJSONArray("cards");
		// Cards at index 2 and index 0 of the server's list are taken as the target and a
		// material.
		long target = cards.getJSONObject(2).getLong("id"), m1 = cards.getJSONObject(0).getLong("id");
		// only the 3-star card in the line-up: the 1- and 2-star cards are free to be materials
		get("cardman?type=5&index=0&cardlen=1&card_0=" + target + "&talislen=0&h_p_key=" + sid);
		Strengthen_xzActivity xz = choose(choice(R.id.strenghten_qiec), SmallCard.class, target);
		// The cost shown for two materials is 800, and the same amount must leave both the
		// client's and the server's money.
		assertEquals("800", text(xz, R.id.strength_xz_zjzs));
		int money = Player.getPlayer().getMoney();
		xz.findViewById(R.id.qh_button).performClick();
		Strengthen_ylActivity yl = open(Strengthen_ylActivity.class, next(xz));
		// The 100 exp gained lifts the card from level 0 to level 1, leaving 40 exp.
		assertEquals("100", text(yl, R.id.qh_yl_exp));
		assertEquals("0", text(yl, R.id.qh_yl_level1));
		assertEquals("1", text(yl, R.id.qh_yl_level2));
		LineUpBox box = Player.getPlayer().getLineUpBox();
		assertEquals(1, box.getCard(target).getLevel());
		assertEquals(40, box.getCard(target).getExp());
		// The consumed material is gone from the client's box.
		assertNull(box.getCard(m1));
		assertEquals(money - 800, Player.getPlayer().getMoney());
		cards = get("cardman?type=1&h_p_key=" + sid).getJSONArray("cards");
		// The server keeps only the target, now at level 1.
		assertEquals(1, cards.length());
		assertEquals(1, cards.getJSONObject(0).getInt("level"));
		assertEquals(money - 800, get("load?h_p_key=" + sid).getInt("money"));
	}

	@Test
	public void talismanStrengthenedWithTwoMaterials() throws Exception {
		player("法球师");
		String sid = sid();
		long target = get("cardman?type=2&h_p_key=" + sid).getJSONArray("talisman").getJSONObject(0).getLong("id");
		// two explorations of the temple find a fire and a wind orb (1-star, 20 exp each)
		get("temple?type=1&h_p_key=" + sid);
		get("temple?type=1&h_p_key=" + sid);
		get("temple?type=2&h_p_key=" + sid);
		Strengthen_xzActivity xz = choose(choice(R.id.strenghten_sort), SmallBall.class, target);
		assertEquals("800", text(xz, R.id.strength_xz_zjzs));
		int money = Player.getPlayer().getMoney();
		xz.findViewById(R.id.qh_button).performClick();
		Strengthen_ylActivity yl = open(Strengthen_ylActivity.class, next(xz));
		assertEquals("1", text(yl, R.id.qh_yl_level2));
		assertEquals(1, Player.getPlayer().getLineUpBox().getTaliMan(target).getLevel());
		// A talisman list of one means both orbs were consumed.
		assertEquals(1, Player.getPlayer().getLineUpBox().getTalisList().size());
		assertEquals(money - 800, Player.getPlayer().getMoney());
		JSONObject t = get("cardman?type=2&h_p_key=" + sid).getJSONArray("talisman").getJSONObject(0);
		// The server's leftover exp after the level-up is 10.
		assertEquals(10, t.getInt("exp"));
		assertEquals(money - 800, get("load?h_p_key=" + sid).getInt("money"));
	}

	@Test
	public void strengthenWithoutMaterialIsRefused() throws Exception {
		player("新手");
		// No choose() step here: pressing strengthen with nothing picked must give the streng_tip1
		// message.
		Strengthen_xzActivity xz = choice(R.id.strenghten_qiec);
		xz.findViewById(R.id.qh_button).performClick();
		assertEquals(xz.getString(R.string.streng_tip1), message());
	}
}
