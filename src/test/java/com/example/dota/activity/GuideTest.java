package com.example.dota.activity;

import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.GuideDialog;
import com.example.dota.util.AppTest;
import com.example.dota.view.GuideView;
import com.example.dota.ww.Player;
import com.example.dota.ww.guide.GuideGroup;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The tutorial: a step shown the first time a screen opens, kept as finished on the server. */
public class GuideTest extends AppTest {

	/** Idles until the guide has typed out the whole step. */
	static void typed(Dialog d, String step) throws InterruptedException {
		TextView t = (TextView) d.findViewById(R.id.content);
		for (int i = 0; i < 200 && !t.getText().toString().equals(step); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(step, t.getText().toString());
		// the next tick marks the step done; a tap before it only hurries the typing
		Thread.sleep(150);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the secretary's slide to its end: Robolectric drops a view animation started after it is set. */
	static void slide(Dialog d) {
		Animation a = d.findViewById(R.id.secretary).getAnimation();
		a.getTransformation(a.getStartTime() + a.getDuration(), new Transformation());
	}

	@Test
	public void collectGuideShowsAndIsFinishedOnTheServer() throws Exception {
		player("新人");
		String sid = sid();
		// the welcome mail read: the new-mail badge's endless pulse would never let the looper idle
		get("mail?type=1&h_p_key=" + sid);
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_bottom_shejiao).performClick();
		ShopActivity shop = open(ShopActivity.class, next(main));
		shop.findViewById(R.id.shopping_anniu_bg3).performClick();
		open(CollectActivity.class, next(shop));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof GuideDialog);
		GuideGroup g = (GuideGroup) GuideGroup.factory.getSample(1093);
		slide(d);
		typed(d, g.getGuide(0).getContent());
		GuideView v = (GuideView) views(d.getWindow().getDecorView(), GuideView.class).get(0);
		v.performClick();
		typed(d, g.getGuide(1).getContent());
		v.performClick();
		slide(d);
		until(() -> !d.isShowing());
		assertFalse(d.isShowing());
		assertTrue(Player.getPlayer().checkGuide(13));
		JSONArray states = get("novieguide?type=1&h_p_key=" + sid).getJSONArray("clientStates");
		int state = 0;
		for (int i = 0; i < states.length(); i++)
			if (states.getJSONObject(i).getInt("key") == 13)
				state = states.getJSONObject(i).getInt("value");
		assertEquals(-1, state);
	}
}
