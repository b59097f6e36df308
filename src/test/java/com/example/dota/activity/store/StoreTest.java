/*
 * Drives the app's screens under Robolectric to check two store flows. The first sells one level-5
 * card and one other card, going main screen, strengthen, store, selection and back to the store.
 * It checks the total shown, the sale message, and the server's money and card list. The second
 * buys stamina with zero gems and expects the recharge box. Each screen change is a click followed
 * by next() on the screen that was left, then open() with the expected class, so the calls must
 * stay in that order.
 */
package com.example.dota.activity.store;

import static com.example.dota.util.Waits.rows;
import static com.example.dota.util.Waits.tapAway;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.example.dota.activity.MainActivity;
import com.example.dota.activity.strengthen.StrengthenActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.util.AppTest;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.Player;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Seed;

/** Selling, from the strengthen screen's sell button; stamina bought from the main screen. */
public class StoreTest extends AppTest {

	/**
	 * Both cards' prices are read from the client's Card objects before the sale, so the test
	 * depends on no card from the game data itself.
	 */
	@Test
	public void sellTwoCardsOneLevelledAddsThePriceShown() throws Exception {
		// Creates this device's player at level 10 with a line-up before launch, so the load lands
		// on the main screen.
		player("卖家");
		// 荒野猎手 at level 5: its sale price is the game data's at any level
		Seed.card(server, MAC, 1003, 5);
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		// The session key comes from the client's own login and is reused for direct server reads
		// below.
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		main.findViewById(R.id.main_button_qhs).performClick();
		StrengthenActivity st = open(StrengthenActivity.class, next(main));
		st.findViewById(R.id.strenghten_cs).performClick();
		StoreActivity store = open(StoreActivity.class, next(st));
		store.findViewById(R.id.shop_djxza).performClick();
		ShopSelectActivity select = open(ShopSelectActivity.class, next(store));
		// The loop below needs at least one level-5 card and one card of another level among the
		// rows returned.
		List<View> cards = rows(select, R.id.shopselect_shows, SmallCard.class, 4);
		// Only the first level-5 card and the first card of any other level are picked. With
		// levels 5, 0, 0, 0 the first two rows are clicked, and the last two reach the continue
		// and stay unpicked.
		Card levelled = null, other = null;
		for (View c : cards) {
			Card card = ((SmallCard) c).getCard();
			if (card.getLevel() == 5 && levelled == null)
				levelled = card;
			else if (card.getLevel() != 5 && other == null)
				other = card;
			else
				continue;
			c.performClick();
		}
		// The expected total is the sum of the two picked cards' sale money.
		int price = levelled.getSaleMoney() + other.getSaleMoney();
		// The server's money is read before the sale, as the base for the check after it.
		int money = get("loadbase?type=1" + key).getInt("money");
		select.findViewById(R.id.shopselect_qd).performClick();
		// OK on the warning that a levelled card is picked
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Confirming the selection leads back to the store screen, which must show the same total.
		store = open(StoreActivity.class, next(select));
		assertEquals(String.valueOf(price), text(store, R.id.shop_zjzs));
		store.findViewById(R.id.shop_shouchu).performClick();
		// The sale message is the saleOk text with the price appended.
		assertEquals(store.getString(R.string.saleOk) + price, message());
		assertEquals(money + price, get("loadbase?type=1" + key).getInt("money"));
		JSONArray left = get("cardman?type=1" + key).getJSONArray("cards");
		// Two cards remain on the server, and neither has the uid of a sold card.
		assertEquals(2, left.length());
		for (int i = 0; i < left.length(); i++) {
			long kept = left.getJSONObject(i).getLong("id");
			assertTrue(kept != levelled.getUid() && kept != other.getUid());
		}
	}

	/** Stamina with too few gems: the recharge box, which lets its request's thread go once closed. */
	@Test
	public void staminaWithTooFewGemsShowsTheRechargeBox() throws Exception {
		// Zero gems are seeded before launch, so the client loads a player who cannot pay.
		player("囊空");
		Seed.gold(server, MAC, 0);
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_power).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.ok).performClick();
		// The reply's dialog comes asynchronously, so this polls until the latest dialog is a
		// PointDailog with non-empty text.
		until(() -> ShadowDialog.getLatestDialog() instanceof PointDailog && ShadowDialog.getLatestDialog().findViewById(R.id.txt) != null
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt).length() > 0);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.bs_not_enf), text(tip.getWindow().getDecorView(), R.id.txt));
		tapAway(tip, R.id.cancel);
	}
}
