package com.example.dota.activity.strengthen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.view.SmallBall;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.LineUpBox;
import com.example.dota.ww.Player;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Strengthening cards and talismans with materials. */
public class StrengthenTest extends AppTest {

	/** The screen that from starts. */
	public static <T extends Activity> T go(Class<T> c, Activity from) throws InterruptedException {
		return open(c, next(from));
	}

	/** The cards or talismans the screen lays out a row at a time: waits for them. */
	public static List<View> shown(Activity a, Class<?> c) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			List<View> l = views(a.getWindow().getDecorView(), c);
			if (!l.isEmpty())
				return l;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing shown");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** From the main screen to the strengthen choice, for cards (button strenghten_qiec) or talismans. */
	static Strengthen_xzActivity choice(int button) throws Exception {
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_button_qhs).performClick();
		StrengthenActivity st = go(StrengthenActivity.class, main);
		st.findViewById(button).performClick();
		return go(Strengthen_xzActivity.class, st);
	}

	/** Picks the main one (uid), then every material offered; back on the choice screen. */
	static Strengthen_xzActivity choose(Strengthen_xzActivity xz, Class<?> small, long uid) throws Exception {
		xz.findViewById(R.id.xzqhkp_fw_button).performClick();
		Strengthen_clActivity cl = go(Strengthen_clActivity.class, xz);
		for (View v : shown(cl, small))
			if (uid == (small == SmallCard.class ? ((SmallCard) v).getCard().getUid()
					: ((SmallBall) v).getTalisman().getUid()))
				v.performClick();
		cl.findViewById(R.id.strengthen_clxz_qd).performClick();
		xz = go(Strengthen_xzActivity.class, cl);
		xz.findViewById(R.id.xzclkp_fw_buttons).performClick();
		cl = go(Strengthen_clActivity.class, xz);
		for (View v : shown(cl, small))
			v.performClick();
		cl.findViewById(R.id.strengthen_clxz_qd).performClick();
		return go(Strengthen_xzActivity.class, cl);
	}

	@Test
	public void cardStrengthenedWithTwoMaterials() throws Exception {
		player("强化者");
		String sid = get("certify?id=" + MAC + "&pw=123456").getString("uname");
		JSONArray cards = get("cardman?type=1&h_p_key=" + sid).getJSONArray("cards");
		long target = cards.getJSONObject(2).getLong("id"), m1 = cards.getJSONObject(0).getLong("id");
		// only the 3-star card in the line-up: the 1- and 2-star cards are free to be materials
		get("cardman?type=5&index=0&cardlen=1&card_0=" + target + "&talislen=0&h_p_key=" + sid);
		Strengthen_xzActivity xz = choose(choice(R.id.strenghten_qiec), SmallCard.class, target);
		assertEquals("800", text(xz, R.id.strength_xz_zjzs));
		int money = Player.getPlayer().getMoney();
		xz.findViewById(R.id.qh_button).performClick();
		Strengthen_ylActivity yl = go(Strengthen_ylActivity.class, xz);
		assertEquals("100", text(yl, R.id.qh_yl_exp));
		assertEquals("0", text(yl, R.id.qh_yl_level1));
		assertEquals("1", text(yl, R.id.qh_yl_level2));
		LineUpBox box = Player.getPlayer().getLineUpBox();
		assertEquals(1, box.getCard(target).getLevel());
		assertEquals(40, box.getCard(target).getExp());
		assertNull(box.getCard(m1));
		assertEquals(money - 800, Player.getPlayer().getMoney());
		cards = get("cardman?type=1&h_p_key=" + sid).getJSONArray("cards");
		assertEquals(1, cards.length());
		assertEquals(1, cards.getJSONObject(0).getInt("level"));
		assertEquals(money - 800, get("load?h_p_key=" + sid).getInt("money"));
	}

	@Test
	public void talismanStrengthenedWithTwoMaterials() throws Exception {
		long target = player("法球师").getLong("id");
		String sid = get("certify?id=" + MAC + "&pw=123456").getString("uname");
		target = get("cardman?type=2&h_p_key=" + sid).getJSONArray("talisman").getJSONObject(0).getLong("id");
		// two explorations of the temple find two fire orbs (1-star, 20 exp each)
		get("temple?type=1&h_p_key=" + sid);
		get("temple?type=1&h_p_key=" + sid);
		get("temple?type=2&h_p_key=" + sid);
		Strengthen_xzActivity xz = choose(choice(R.id.strenghten_sort), SmallBall.class, target);
		assertEquals("800", text(xz, R.id.strength_xz_zjzs));
		int money = Player.getPlayer().getMoney();
		xz.findViewById(R.id.qh_button).performClick();
		Strengthen_ylActivity yl = go(Strengthen_ylActivity.class, xz);
		assertEquals("1", text(yl, R.id.qh_yl_level2));
		assertEquals(1, Player.getPlayer().getLineUpBox().getTaliMan(target).getLevel());
		assertEquals(1, Player.getPlayer().getLineUpBox().getTalisList().size());
		assertEquals(money - 800, Player.getPlayer().getMoney());
		JSONObject t = get("cardman?type=2&h_p_key=" + sid).getJSONArray("talisman").getJSONObject(0);
		assertEquals(10, t.getInt("exp"));
		assertEquals(money - 800, get("load?h_p_key=" + sid).getInt("money"));
	}

	@Test
	public void strengthenWithoutMaterialIsRefused() throws Exception {
		player("新手");
		Strengthen_xzActivity xz = choice(R.id.strenghten_qiec);
		xz.findViewById(R.id.qh_button).performClick();
		assertEquals(xz.getString(R.string.streng_tip1), message());
	}
}
