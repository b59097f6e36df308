package com.example.dota.activity.store;

import static com.example.dota.util.Waits.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.dota.activity.MainActivity;
import com.example.dota.activity.strengthen.StrengthenActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.Player;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

/** Selling, from the strengthen screen's sell button. */
public class StoreTest extends AppTest {

	@Test
	public void sellTwoCardsAddsTheirPrice() throws Exception {
		player("卖家");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		main.findViewById(R.id.main_button_qhs).performClick();
		StrengthenActivity st = open(StrengthenActivity.class, next(main));
		st.findViewById(R.id.strenghten_cs).performClick();
		StoreActivity store = open(StoreActivity.class, next(st));
		store.findViewById(R.id.shop_djxza).performClick();
		ShopSelectActivity select = open(ShopSelectActivity.class, next(store));
		List<View> cards = rows(select, R.id.shopselect_shows, SmallCard.class, 3);
		long a = ((SmallCard) cards.get(0)).getCard().getUid(), b = ((SmallCard) cards.get(1)).getCard().getUid();
		int price = ((SmallCard) cards.get(0)).getCard().getSaleMoney() + ((SmallCard) cards.get(1)).getCard().getSaleMoney();
		int money = get("loadbase?type=1" + key).getInt("money");
		cards.get(0).performClick();
		cards.get(1).performClick();
		select.findViewById(R.id.shopselect_qd).performClick();
		store = open(StoreActivity.class, next(select));
		assertEquals(String.valueOf(price), text(store, R.id.shop_zjzs));
		store.findViewById(R.id.shop_shouchu).performClick();
		assertEquals(store.getString(R.string.saleOk) + price, message());
		assertEquals(money + price, get("loadbase?type=1" + key).getInt("money"));
		JSONArray left = get("cardman?type=1" + key).getJSONArray("cards");
		assertEquals(1, left.length());
		long kept = left.getJSONObject(0).getLong("id");
		assertTrue(kept != a && kept != b);
	}
}
