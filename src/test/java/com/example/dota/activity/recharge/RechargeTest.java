package com.example.dota.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.dota.activity.CreatActivity;
import com.example.dota.activity.LoginActivity;
import com.example.dota.activity.announcement.AnnouncementActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.ww.Player;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Recharge from the announcements a new player first sees, signed in through 360 (payment needs its token). */
public class RechargeTest extends AppTest {

	@Test
	public void itemsShowAndPayingEndsUnpaid() throws Exception {
		LoginActivity login = launch();
		login.findViewById(R.id.login).performClick();
		CreatActivity creat = open(CreatActivity.class, next(login));
		String sid = Player.getPlayer().getSid();
		get("creat?h_p_key=" + sid + "&sid=" + sid + "&avatar=1&invitecode=&pname=abc");
		login = open(LoginActivity.class, new Intent(creat, LoginActivity.class));
		login.findViewById(R.id.login).performClick();
		AnnouncementActivity ann = open(AnnouncementActivity.class, next(login));
		int gold = get("loadbase?type=1&h_p_key=" + sid).getInt("gold");
		ann.findViewById(R.id.act_cz).performClick();
		BuyActivity buy = open(BuyActivity.class, next(ann));
		List<View> items = views(buy.findViewById(R.id.shopping_goodstails), GoldNode.class);
		for (int i = 0; i < 100 && items.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			items = views(buy.findViewById(R.id.shopping_goodstails), GoldNode.class);
		}
		assertEquals(3, items.size());
		assertEquals("60宝石", ((TextView) items.get(0).findViewById(R.id.goodstail_name)).getText().toString());
		buy.findViewById(R.id.shopping_anniu_bg1).performClick();
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("支付失败：支付服务不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(gold, get("loadbase?type=1&h_p_key=" + sid).getInt("gold"));
		assertEquals(String.valueOf(gold), ((TextView) buy.findViewById(R.id.shopping_bsz)).getText().toString());
	}
}
