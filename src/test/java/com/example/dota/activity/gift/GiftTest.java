/*
 * Tests the gift box and the gift-code screen through the UI. Each result is checked both on
 * screen and by querying the stub server directly with the player's session id as h_p_key.
 */
package com.example.dota.activity.gift;

import static com.example.dota.util.Waits.paused;
import static com.example.dota.util.Waits.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.example.dota.activity.GameMenuActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.ww.Player;

import java.util.List;

import org.junit.Test;

/** The gift box and gift codes. */
public class GiftTest extends AppTest {

	static MainActivity main(String name) throws Exception {
		// player() sets up the account, and quick start then signs it in on the main screen.
		player(name);
		return open(MainActivity.class, quickStart(launch()));
	}

	@Test
	public void giftBoxAwardIsTaken() throws Exception {
		MainActivity main = main("收礼者");
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		// The balance is read before the award is taken, so the check below is a difference: 5000
		// on top of whatever the account already held.
		int money = get("loadbase?type=1" + key).getInt("money");
		main.findViewById(R.id.gift).performClick();
		GiftActivity box = open(GiftActivity.class, next(main));
		List<View> gifts = rows(box, R.id.item_list, GiftNode.class, 1);
		assertEquals(1, gifts.size());
		box.findViewById(R.id.get_award).performClick();
		assertEquals(box.getString(R.string.get_gift), message());
		assertEquals(money + 5000, get("loadbase?type=1" + key).getInt("money"));
		// The award also has to leave the server's gift box empty, not only the on-screen count at
		// 0.
		assertEquals(0, get("giftbox?type=1" + key).getJSONArray("giftbox").length());
		assertEquals("0", text(box, R.id.num));
	}

	@Test
	public void giftCodeGivesItsGiftAndAWrongCodeIsRefused() throws Exception {
		// the menu's new-mail badge pulses for ever
		paused();
		MainActivity main = main("兑换者");
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		int gold = get("loadbase?type=1" + key).getInt("gold");
		main.findViewById(R.id.main_bottom_caidan).performClick();
		GameMenuActivity menu = open(GameMenuActivity.class, next(main));
		menu.findViewById(R.id.menu_giftcode).performClick();
		GiftCodeActivity code = open(GiftCodeActivity.class, next(menu));
		EditText field = (EditText) code.findViewById(R.id.giftcode_tiao);
		// An unknown code gets the jihuo message, and only the valid code changes gold.
		field.setText("NOSUCHCODE");
		code.findViewById(R.id.giftcode_ok).performClick();
		assertEquals(code.getString(R.string.jihuo), message());
		field.setText("DOTA2013");
		code.findViewById(R.id.giftcode_ok).performClick();
		assertEquals(code.getString(R.string.success), message());
		// The code DOTA2013 is worth 50 gold on the stub server.
		assertEquals(gold + 50, get("loadbase?type=1" + key).getInt("gold"));
	}
}
