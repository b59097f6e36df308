package com.example.dota.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.JiuDialog;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.util.AppTest;
import com.example.dota.ww.Player;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The tavern, opened from the main screen. */
public class TavernTest extends AppTest {

	static void until(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 100 && !c.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void nightSummonAddsCardUsesTurnAndStartsCoolDown() throws Exception {
		player("酒客");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		int cards = get("cardman?type=1" + key).getJSONArray("cards").length();
		main.findViewById(R.id.main_huodonggonggao_fg).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof JiuDialog);
		Dialog jiu = ShadowDialog.getLatestDialog();
		jiu.findViewById(R.id.zhaomu3).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof MixAwardDialog);
		assertEquals(cards + 1, get("cardman?type=1" + key).getJSONArray("cards").length());
		JSONObject tavern = get("shop?type=11" + key);
		assertEquals(2, tavern.getInt("nightcount"));
		assertEquals("今日剩余次数：2次", ((TextView) jiu.findViewById(R.id.lastTimes)).getText().toString());
		assertNotEquals(main.getString(R.string.canGet), ((TextView) jiu.findViewById(R.id.cd3)).getText().toString());
		assertEquals(main.getString(R.string.canGet), ((TextView) jiu.findViewById(R.id.cd1)).getText().toString());
	}
}
