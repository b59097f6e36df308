/*
 * Drives the tavern dialog from the main screen against the stub server, then checks both the
 * server's records and what the dialog shows. Each test makes a player, opens the main screen and
 * taps the tavern entry to get the tavern dialog. The first test summons straight away. It
 * compares the bag's card count and the tavern counters before and after. The second follows the
 * first-visit guide by tapping through its open holes, checks the award prompt's name and layout,
 * and closes the award and then the tavern until the guide state ends.
 */
package com.example.dota.activity;

import static com.example.dota.util.Waits.dialog;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.dota.d360.R;
import com.example.dota.dialog.GuideDialog;
import com.example.dota.dialog.JiuDialog;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.util.AppTest;
import com.example.dota.view.PromptAward;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

/** The tavern, opened from the main screen. */
public class TavernTest extends AppTest {

	@Test
	public void nightSummonAddsCardUsesTurnAndStartsCoolDown() throws Exception {
		// The card count is read before the summon so the later assertion measures exactly one
		// added card, whatever the starting bag holds.
		player("酒客");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		int cards = get("cardman?type=1" + key).getJSONArray("cards").length();
		main.findViewById(R.id.main_huodonggonggao_fg).performClick();
		JiuDialog jiu = dialog(JiuDialog.class);
		jiu.findViewById(R.id.zhaomu3).performClick();
		dialog(MixAwardDialog.class);
		// Measured against the count read beforehand: 3 cards before the summon must give 4 after
		// it.
		assertEquals(cards + 1, get("cardman?type=1" + key).getJSONArray("cards").length());
		JSONObject tavern = get("shop?type=11" + key);
		// After one summon the server reports 2 left, the same figure the dialog's remaining-count
		// label must show.
		assertEquals(2, tavern.getInt("nightcount"));
		assertEquals("今日剩余次数：2次", text(jiu.getWindow().getDecorView(), R.id.lastTimes));
		// The used slot's label no longer reads as available, while the first slot, not used,
		// still does, so the cool-down belongs to the slot.
		assertNotEquals(main.getString(R.string.canGet), text(jiu.getWindow().getDecorView(), R.id.cd3));
		assertEquals(main.getString(R.string.canGet), text(jiu.getWindow().getDecorView(), R.id.cd1));
	}

	/** On the first visit the guide masks the tavern but for a summon (1029), then but for its close (1031). */
	@Test
	@Config(qualifiers = "w960dp-h640dp-land-mdpi")
	public void firstVisitIsLedToASummonWhoseCardIsPromptedByNameThenOut() throws Exception {
		player("酒客");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		// the card prompt moves by stepped animations: back on once the new-mail mark pulses
		until(() -> main.findViewById(R.id.newemail).getVisibility() == View.VISIBLE);
		ShadowView.setUseRealViewAnimations(false);
		// The tap is sent through the window's decor view, not performClick on the entry, so it
		// meets whatever the guide lays over the screen.
		GuideTest.tap(main.getWindow().getDecorView(), main.findViewById(R.id.main_huodonggonggao_fg));
		JiuDialog jiu = dialog(JiuDialog.class);
		GuideTest.tapHole(jiu.getWindow().getDecorView());
		MixAwardDialog award = dialog(MixAwardDialog.class);
		JSONArray cards = get("cardman?type=1&h_p_key=" + Player.getPlayer().getSid()).getJSONArray("cards");
		// The newest card is the last in the server's list, and its sid gives the sample whose
		// name the prompt must show.
		Card card = (Card) Card.factory.getSample(cards.getJSONObject(cards.length() - 1).getInt("sid"));
		until(() -> !views(award.getWindow().getDecorView(), PromptAward.class).isEmpty());
		PromptAward prompt = (PromptAward) views(award.getWindow().getDecorView(), PromptAward.class).get(0);
		// Name and panel are checked only once the prompt reports its end, when its views hold
		// their final values.
		until(prompt::isEnd);
		assertEquals(card.getName(), text(prompt, R.id.card_name));
		assertEquals(View.VISIBLE, prompt.findViewById(R.id.prop).getVisibility());
		// the card's panel laid out whole (the card's 160x162, not squeezed into what the dialog's side panel
		// leaves it) and inside the dialog; its zoom (1.7 to 1.02 of that) is not played here
		View panel = prompt.findViewById(R.id.prop), window = award.getWindow().getDecorView();
		// Receives the parent's x and y in the window; adding the panel's right and bottom to them
		// gives its far edges, which must stay within the decor view's width and height.
		int[] at = new int[2];
		((View) panel.getParent()).getLocationInWindow(at);
		assertTrue(panel.getWidth() == 160 && panel.getHeight() == 162 && at[0] + panel.getRight() <= window.getWidth()
				&& at[1] + panel.getBottom() <= window.getHeight());
		// A down and an up with the same time form one tap at (300, 200); the loop keeps tapping
		// until the dialog closes rather than assuming the first tap does.
		until(() -> {
			long t = SystemClock.uptimeMillis();
			award.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
			award.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 200, 0));
			return !award.isShowing();
		});
		assertFalse(award.isShowing());
		// Closing the award brings up the next guide dialog, which is read through group 1030
		// before the tavern's close hole is tapped.
		GuideTest.read(dialog(GuideDialog.class), GuideTest.group(1030));
		GuideTest.tapHole(jiu.getWindow().getDecorView());
		assertFalse(jiu.isShowing());
		// The test ends only once guide state 10 reads -1, after the tavern has closed.
		until(() -> GuideTest.state(10) == -1);
	}
}
