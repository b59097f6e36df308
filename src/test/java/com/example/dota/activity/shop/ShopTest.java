package com.example.dota.activity.shop;

import static com.example.dota.util.Waits.dialog;
import static com.example.dota.util.Waits.rows;
import static com.example.dota.util.Waits.tapAway;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.dialog.ShopAnimDialog;
import com.example.dota.util.AppTest;
import com.example.dota.view.ShopCard;
import com.example.dota.view.ShopGoods;
import com.example.dota.view.XingYun;
import com.example.dota.ww.Player;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Seed;

/** The shop, from the main screen. */
public class ShopTest extends AppTest {

	/** Taps a goods row twice (select, then buy) and OK on the price box. */
	static void buy(View goods) {
		goods.performClick();
		goods.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}

	static ShopActivity shop(String name) throws Exception {
		player(name);
		return shop(open(MainActivity.class, quickStart(launch())));
	}

	/** The shop, from the main screen's button. */
	static ShopActivity shop(MainActivity main) throws Exception {
		main.findViewById(R.id.main_bottom_shejiao).performClick();
		return open(ShopActivity.class, next(main));
	}

	/** The shop's magic pack. */
	static View pack(ShopActivity shop) throws InterruptedException {
		return rows(shop, R.id.shopping_goodstails, ShopGoods.class, 3).get(1);
	}

	/** Selects the pack: the luck (幸运值) it shows once the server's answer has come. */
	static XingYun luck(View pack) throws Exception {
		pack.performClick();
		until(() -> !views(pack, XingYun.class).isEmpty());
		return (XingYun) views(pack, XingYun.class).get(0);
	}

	/** Back to the main screen and into the shop again. */
	static ShopActivity reopen(ShopActivity shop) throws Exception {
		shop.findViewById(R.id.shopping_anniu_bg4).performClick();
		return shop(open(MainActivity.class, next(shop)));
	}

	/** Each magic pack raises the luck by 20 of 180: full when the next pack is the five-star. */
	@Test
	public void magicPacksRaiseLuck() throws Exception {
		ShopActivity shop = shop("幸运儿");
		Seed.gold(server, MAC, 900);
		View pack = pack(shop);
		assertEquals("幸运值：0/180", text(luck(pack), R.id.xingyun_desc2));
		// selected: a tap opens its price box
		pack.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		dialog(ShopAnimDialog.class);
		shop = reopen(shop);
		assertEquals("幸运值：20/180", text(luck(pack(shop)), R.id.xingyun_desc2));
		// eight more, bought by the same account elsewhere: the next is the tenth
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		for (int i = 0; i < 8; i++)
			get("shop?type=18&sid=2" + key);
		assertEquals(View.VISIBLE, luck(pack(reopen(shop))).findViewById(R.id.xingyun_desc1).getVisibility());
	}

	@Test
	public void buyTakesPriceAddsCardThenTooFewDiamonds() throws Exception {
		ShopActivity shop = shop("商人");
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		int cards = get("cardman?type=1" + key).getJSONArray("cards").length();
		List<View> goods = rows(shop, R.id.shopping_goodstails, ShopGoods.class, 3);
		assertEquals("魔法卡包", text(goods.get(1), R.id.goodstail_name));
		assertEquals("100", text(goods.get(1), R.id.goodstail_price));
		buy(goods.get(1));
		dialog(ShopAnimDialog.class);
		assertEquals(cards + 1, get("cardman?type=1" + key).getJSONArray("cards").length());
		assertEquals(0, get("loadbase?type=1" + key).getInt("gold"));
		assertEquals("0", text(shop, R.id.shopping_bsz));
		buy(goods.get(1));
		// the recharge box is built on the request thread: wait for its text
		until(() -> ShadowDialog.getLatestDialog() instanceof PointDailog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt) != null
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt).length() > 0);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(shop.getString(R.string.bs_not_enf), text(tip.getWindow().getDecorView(), R.id.txt));
		assertEquals(cards + 1, get("cardman?type=1" + key).getJSONArray("cards").length());
		// closed, the box lets its request's thread go
		tapAway(tip, R.id.cancel);
	}

	/** The buy button buys the selected pack, and takes a tap again once the card is shown. */
	@Test
	public void buyButtonTakesATapAgainAfterABuy() throws Exception {
		ShopActivity shop = shop("回头客");
		Seed.gold(server, MAC, 900);
		pack(shop).performClick();
		View buy = shop.findViewById(R.id.shopping_anniu_bg1);
		buy.performClick();
		dialog(ShopAnimDialog.class);
		assertTrue(buy.isEnabled());
	}

	/** A six-card draw opens its screen, whose animation fans out all six cards. */
	@Test
	public void sixCardDrawFansOutEveryCard() throws Exception {
		player("六连抽");
		long[] ids = new long[6];
		for (int i = 0; i < ids.length; i++)
			ids[i] = Seed.card(server, MAC, 1003, 0);
		ShopActivity shop = shop(open(MainActivity.class, quickStart(launch())));
		// as the shop opens it for a reply of several cards
		open(GoodsInfoActivity.class, new Intent(shop, GoodsInfoActivity.class).putExtra("ids", ids).putExtra("sid", 2));
		ShopAnimDialog anim = dialog(ShopAnimDialog.class);
		assertEquals(6, views(anim.findViewById(R.id.guide_view), ShopCard.class).size());
	}

	/** The summon-card pack's price box asks for a summon card, with its icon. */
	@Test
	public void summonPackCostsASummonCard() throws Exception {
		ShopActivity shop = shop("召唤者");
		View pack = rows(shop, R.id.shopping_goodstails, ShopGoods.class, 3).get(0);
		assertEquals("召唤卡包", text(pack, R.id.goodstail_name));
		// select, then its price box
		pack.performClick();
		pack.performClick();
		View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(Arrays.asList("兑换卡牌", "是否花费召唤卡兑换该卡牌？", "×1"),
				Arrays.asList(text(box, R.id.txtd), text(box, R.id.txtz), text(box, R.id.txtzzd)));
		assertEquals(R.drawable.public_new_large_mhk, shadowOf(box.findViewById(R.id.baoshi).getBackground()).getCreatedFromResId());
	}
}
