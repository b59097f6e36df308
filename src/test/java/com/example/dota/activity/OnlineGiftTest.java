package com.example.dota.activity;

import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.dota.activity.gift.GiftActivity;
import com.example.dota.activity.gift.GiftNode;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.ww.Player;

import org.junit.Test;

/** The online gift on the main screen. */
public class OnlineGiftTest extends AppTest {

	@Test
	public void endedCountdownGiftIsTakenThenTheNextCountsDown() throws Exception {
		player("在线者");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		int money = get("loadbase?type=1" + key).getInt("money");
		TextView time = (TextView) main.findViewById(R.id.dtime);
		String canGet = main.getString(R.string.canGet);
		// the first gift waits 5 s from the player's creation
		until(() -> canGet.equals(time.getText().toString()));
		main.findViewById(R.id.onlineGift).performClick();
		assertTrue(message().startsWith("恭喜获得："));
		assertEquals(money + 1000, get("loadbase?type=1" + key).getInt("money"));
		until(() -> time.getText().toString().startsWith("00:0"));
		assertTrue(time.getText().toString().matches("00:0[01]:\\d\\d"));
		assertEquals(1, get("onlinegift?type=2" + key).getInt("index"));
		// a second a second, as the server counts the wait
		Thread.sleep(5000);
		shadowOf(Looper.getMainLooper()).idle();
		String[] shown = time.getText().toString().split(":");
		int left = get("onlinegift?type=2" + key).getInt("time");
		assertTrue(Math.abs(Integer.parseInt(shown[1]) * 60 + Integer.parseInt(shown[2]) - left) <= 2);
		// the gifts to come, as the list shows them: the second a summon card fragment
		main.findViewById(R.id.onlineGift).performClick();
		GiftActivity gifts = open(GiftActivity.class, next(main));
		View fragment = views(gifts.findViewById(R.id.item_list), GiftNode.class).get(1);
		assertEquals(" 召唤卡碎片×1 ", text(fragment, R.id.des));
	}
}
