package com.example.dota.activity;

import static com.example.dota.util.Waits.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.example.dota.d360.R;
import com.example.dota.dialog.JiuDialog;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.util.AppTest;
import com.example.dota.ww.Player;

import org.json.JSONObject;
import org.junit.Test;

/** The tavern, opened from the main screen. */
public class TavernTest extends AppTest {

	@Test
	public void nightSummonAddsCardUsesTurnAndStartsCoolDown() throws Exception {
		player("酒客");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		int cards = get("cardman?type=1" + key).getJSONArray("cards").length();
		main.findViewById(R.id.main_huodonggonggao_fg).performClick();
		JiuDialog jiu = dialog(JiuDialog.class);
		jiu.findViewById(R.id.zhaomu3).performClick();
		dialog(MixAwardDialog.class);
		assertEquals(cards + 1, get("cardman?type=1" + key).getJSONArray("cards").length());
		JSONObject tavern = get("shop?type=11" + key);
		assertEquals(2, tavern.getInt("nightcount"));
		assertEquals("今日剩余次数：2次", text(jiu.getWindow().getDecorView(), R.id.lastTimes));
		assertNotEquals(main.getString(R.string.canGet), text(jiu.getWindow().getDecorView(), R.id.cd3));
		assertEquals(main.getString(R.string.canGet), text(jiu.getWindow().getDecorView(), R.id.cd1));
	}
}
