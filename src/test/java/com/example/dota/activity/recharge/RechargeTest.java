/*
 * Follows a new player from sign-in to the recharge screen. The app signs in, the character is
 * created by a direct server request, and the level is seeded to 10. The second sign-in then lands
 * on the announcements, whose recharge button opens the buy screen. Paying fails with a toast, and
 * the gold stays the same on both the server and the screen.
 */
package com.example.dota.activity.recharge;

import static com.example.dota.util.Waits.rows;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.example.dota.activity.CreatActivity;
import com.example.dota.activity.LoginActivity;
import com.example.dota.activity.announcement.AnnouncementActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.ww.Player;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.Seed;

/** Recharge from the announcements a new player first sees, signed in through 360 (payment needs its token). */
public class RechargeTest extends AppTest {

	@Test
	public void itemsShowAndPayingEndsUnpaid() throws Exception {
		LoginActivity login = launch();
		login.findViewById(R.id.login).performClick();
		CreatActivity creat = open(CreatActivity.class, next(login));
		// The same session id is used both as h_p_key and as the player sid in the creation
		// request.
		String sid = Player.getPlayer().getSid();
		get("creat?h_p_key=" + sid + "&sid=" + sid + "&avatar=1&invitecode=&pname=abc");
		Seed.level(server, sid, 10);
		login = open(LoginActivity.class, new Intent(creat, LoginActivity.class));
		login.findViewById(R.id.login).performClick();
		AnnouncementActivity ann = open(AnnouncementActivity.class, next(login));
		int gold = get("loadbase?type=1&h_p_key=" + sid).getInt("gold");
		ann.findViewById(R.id.act_cz).performClick();
		BuyActivity buy = open(BuyActivity.class, next(ann));
		List<View> items = rows(buy, R.id.shopping_goodstails, GoldNode.class, 1);
		assertEquals(3, items.size());
		assertEquals("60宝石", text(items.get(0), R.id.goodstail_name));
		buy.findViewById(R.id.shopping_anniu_bg1).performClick();
		// The toast arrives asynchronously, so the test waits for it before reading its text.
		until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("支付失败：支付服务不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(gold, get("loadbase?type=1&h_p_key=" + sid).getInt("gold"));
		assertEquals(String.valueOf(gold), text(buy, R.id.shopping_bsz));
	}
}
