package com.example.dota.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.dialog.ShopAnimDialog;
import com.example.dota.util.AppTest;
import com.example.dota.view.ShopGoods;
import com.example.dota.ww.Player;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The shop, from the main screen. */
public class ShopTest extends AppTest {

	static void until(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 100 && !c.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a goods row twice (select, then buy) and OK on the price box. */
	static void buy(View goods) {
		goods.performClick();
		goods.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}

	@Test
	public void buyTakesPriceAddsCardThenTooFewDiamonds() throws Exception {
		player("商人");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		int cards = get("cardman?type=1" + key).getJSONArray("cards").length();
		main.findViewById(R.id.main_bottom_shejiao).performClick();
		ShopActivity shop = open(ShopActivity.class, next(main));
		View list = shop.findViewById(R.id.shopping_goodstails);
		until(() -> views(list, ShopGoods.class).size() == 3);
		List<View> goods = views(list, ShopGoods.class);
		assertEquals("魔法卡包", text(goods.get(1), R.id.goodstail_name));
		assertEquals("100", text(goods.get(1), R.id.goodstail_price));
		buy(goods.get(1));
		until(() -> ShadowDialog.getLatestDialog() instanceof ShopAnimDialog);
		assertEquals(cards + 1, get("cardman?type=1" + key).getJSONArray("cards").length());
		assertEquals(0, get("loadbase?type=1" + key).getInt("gold"));
		assertEquals("0", text(shop.getWindow().getDecorView(), R.id.shopping_bsz));
		buy(goods.get(1));
		// the recharge box is built on the request thread: wait for its text
		until(() -> ShadowDialog.getLatestDialog() instanceof PointDailog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt) != null
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt).length() > 0);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(shop.getString(R.string.bs_not_enf), text(tip.getWindow().getDecorView(), R.id.txt));
		assertEquals(cards + 1, get("cardman?type=1" + key).getJSONArray("cards").length());
	}
}
