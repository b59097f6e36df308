package com.example.dota.activity;

import static com.example.dota.util.Waits.dialog;
import static com.example.dota.util.Waits.shown;
import static com.example.dota.util.Waits.tapAway;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.dota.activity.strengthen.StrengthenActivity;
import com.example.dota.activity.strengthen.Strengthen_clActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.dialog.WakeDialog;
import com.example.dota.util.AppTest;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.StateType;
import com.example.dota.ww.debug.Debug;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

import stub.server.Seed;

/** Waking and decomposing cards (the build keeps waking switched off: Debug.ISWAKE opens it). */
public class WakeTest extends AppTest {

	@After
	public void switchOff() {
		Debug.ISWAKE = false;
	}

	/** From the main screen to the wake screen, mode tab (deco or wake) taken, the card uid picked. */
	static WakeActivity pick(int mode, long uid) throws Exception {
		Debug.ISWAKE = true;
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_button_qhs).performClick();
		StrengthenActivity st = open(StrengthenActivity.class, next(main));
		st.findViewById(R.id.strenghten_jx).performClick();
		WakeActivity wake = open(WakeActivity.class, next(st));
		wake.findViewById(mode).performClick();
		wake.findViewById(R.id.wake_select).performClick();
		Strengthen_clActivity cl = open(Strengthen_clActivity.class, next(wake));
		for (View v : shown(cl, SmallCard.class))
			if (((SmallCard) v).getCard().getUid() == uid)
				v.performClick();
		cl.findViewById(R.id.strengthen_clxz_qd).performClick();
		wake = open(WakeActivity.class, next(cl));
		wake.findViewById(R.id.wake_select_btn1).performClick();
		return wake;
	}

	@Test
	public void cardDecomposedIntoCrystals() throws Exception {
		player("分解者");
		String sid = sid();
		long uid = Seed.card(server, MAC, 1003, 5);
		WakeActivity wake = pick(R.id.deco, uid);
		// a 3-star card of level 5 gives 20 ordinary crystals, as the Wake tables say
		WakeDialog done = dialog(WakeDialog.class);
		assertEquals("20", text(done.getWindow().getDecorView(), R.id.nums));
		assertEquals(20, Player.getPlayer().getStates(StateType.MAGICCRYSTAL_ORDINARY));
		// the port takes the card out of the bag's list just after it shows the dialog
		until(() -> Player.getPlayer().getLineUpBox().getCardList().size() <= 3);
		assertEquals(3, Player.getPlayer().getLineUpBox().getCardList().size());
		assertEquals(3, get("cardman?type=1&h_p_key=" + sid).getJSONArray("cards").length());
		// a tap closes the result, and lets its request's thread go
		tapAway(done, R.id.bg);
		// and the button takes the next card
		until(() -> wake.findViewById(R.id.wake_select_btn1).isEnabled());
	}

	@Test
	public void cardWoken() throws Exception {
		player("觉醒者");
		String sid = sid();
		long uid = Seed.card(server, MAC, 1003, 5);
		// two decomposed cards give the 30 crystals a 3-star card needs, and 10 more
		for (int i = 0; i < 2; i++)
			get("strengthen?type=3&h_p_key=" + sid + "&cardUid=" + Seed.card(server, MAC, 1003, 5));
		pick(R.id.wake, uid);
		dialog(MixAwardDialog.class);
		assertTrue(Player.getPlayer().getLineUpBox().getCard(uid).isWake());
		assertEquals(10, Player.getPlayer().getStates(StateType.MAGICCRYSTAL_ORDINARY));
		JSONArray cards = get("cardman?type=1&h_p_key=" + sid).getJSONArray("cards");
		assertTrue(cards.getJSONObject(3).getBoolean("isWake"));
	}
}
