/*
 * Covers the neutral warrant flow. neutralFound() has another account explore until neutrals
 * appear. This device's player then opens the warrant screen from the main screen's activity
 * panel, checks the single neutral's finder and full hp, auto-fights it and sees its hp drop. The
 * cool-down is then bought twice: with 0 gems the recharge box appears, and with 100 gems the
 * purchase succeeds, leaving 95.
 */
package com.example.dota.activity.wrrant;

import static com.example.dota.util.Waits.fight;
import static com.example.dota.util.Waits.tapAway;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Seed;

/** The neutral warrant: the neutrals at large, fighting one, the cool-down. */
public class WarrantTest extends AppTest {

	/** Another player explores the first stage with all its stamina: a neutral turns up there, one at a time. */
	static void neutralFound() throws Exception {
		String sid = other("finder", "finder");
		// Stops once the summed "thief" counts reach 2, or after 50 tries, whichever comes first.
		// For example, hits on the 7th and 20th requests end the loop at 20. With fewer hits it
		// returns without failing.
		for (int i = 0, found = 0; i < 50 && found < 2; i++)
			found += as(sid, "jihad?type=1&jihadSid=1&monsterSid=100").getInt("thief");
	}

	@Test
	public void neutralIsListedFoughtAndItsCoolDownBought() throws Exception {
		neutralFound();
		player("捕快");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		// The activity panel is clicked only after its name shows the running text.
		until(() -> text(main, R.id.activity_name1).equals(main.getString(R.string.running)));
		main.findViewById(R.id.activity1).performClick();
		main.findViewById(R.id.activity3).performClick();
		WarrantActivity w = open(WarrantActivity.class, next(main));
		// Waits until exactly one neutral row is listed.
		until(() -> views(w.findViewById(R.id.item_list1), MidNeutralNode.class).size() == 1);
		View row = views(w.findViewById(R.id.item_list1), MidNeutralNode.class).get(0);
		assertEquals("finder", text(row, R.id.midcompare_findername));
		assertEquals("3000", text(row, R.id.midcompare_sort_hpz));
		// the list reaches down to the screen's foot
		View list = w.findViewById(R.id.item_list1);
		assertTrue(list.getBottom() > ((View) list.getParent()).getHeight() - 16);
		w.findViewById(R.id.auto_zd).performClick();
		// The automatic fight ends back on a warrant screen.
		WarrantActivity back = fight(w, WarrantActivity.class);
		until(() -> views(back.findViewById(R.id.item_list1), MidNeutralNode.class).size() == 1);
		row = views(back.findViewById(R.id.item_list1), MidNeutralNode.class).get(0);
		assertTrue(Integer.parseInt(text(row, R.id.midcompare_sort_hpz)) < 3000);
		// with too few gems the recharge box comes; closed, it lets its request's thread go
		Seed.gold(server, MAC, 0);
		back.findViewById(R.id.clear_cd_time).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.ok).performClick();
		// Waits for a dialog other than the confirmation to show non-empty text.
		until(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().findViewById(R.id.txt) != null
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt).length() > 0);
		assertEquals(back.getString(R.string.bs_not_enf), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt));
		tapAway(ShadowDialog.getLatestDialog(), R.id.cancel);
		Seed.gold(server, MAC, 100);
		back.findViewById(R.id.clear_cd_time).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		until(() -> text(back, R.id.cd_time).equals(back.getString(R.string.can_fight4)));
		// The successful cool-down purchase took 5 of the 100 gems.
		assertEquals(95, gold());
	}
}
