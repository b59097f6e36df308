/*
 * Checks that the collect screen, reached from the main screen through the shop's third button,
 * describes each of fragments 1-3 by its source and by whether the player owns it. A temple
 * exploration runs first. The server's magicdebris reply is then read back to build the expected
 * text.
 */
package com.example.dota.activity;

import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;

import org.json.JSONObject;
import org.junit.Test;

/** The summon fragments: those owned and where each comes from. */
public class CollectTest extends AppTest {

	@Test
	public void fragmentsShownWithTheirSources() throws Exception {
		player("收集者");
		String sid = sid();
		// an exploration of the temple finds one of the fragments 1-3 (states 7-9)
		get("temple?type=1&h_p_key=" + sid);
		JSONObject owned = get("magicdebris?type=1&h_p_key=" + sid);
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_bottom_shejiao).performClick();
		ShopActivity shop = open(ShopActivity.class, next(main));
		shop.findViewById(R.id.shopping_anniu_bg3).performClick();
		CollectActivity collect = open(CollectActivity.class, next(shop));
		// loaded: the fragments take their clicks
		until(() -> collect.findViewById(R.id.collect_c1).hasOnClickListeners());
		TextView desc = (TextView) collect.findViewById(R.id.collect_desc2);
		for (int i = 0; i < 3; i++) {
			collect.findViewById(new int[] { R.id.collect_c1, R.id.collect_c2, R.id.collect_c3 }[i]).performClick();
			// Fragment i is stored under key 7 + i, so c1 reads key "7", and a count above zero
			// expects had_got. The expected text is mksp, with % replaced by the fragment number
			// and # by chandi2, followed by that status.
			String had = collect.getString(owned.getInt(String.valueOf(7 + i)) > 0 ? R.string.had_got : R.string.not_got);
			assertEquals(collect.getString(R.string.mksp).replace("%", String.valueOf(i + 1))
					.replace("#", collect.getString(R.string.chandi2)) + had, desc.getText().toString());
		}
	}
}
