package com.example.dota.activity;

import static com.example.dota.util.Waits.dialog;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.GuideDialog;
import com.example.dota.util.AppTest;
import com.example.dota.view.GuideKuang1;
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

	/** Whether the screen is masked by a forced step: the mask's one hole over the view to tap. */
	static boolean forced(Activity a) {
		View mask = a.findViewById(R.id.guideLayout);
		return mask.getVisibility() == View.VISIBLE && views(mask, GuideKuang1.class).size() == 1;
	}

	/** The value the server keeps for a guide key of this device's player (0 when none). */
	static int state(int key) throws Exception {
		JSONArray states = get("novieguide?type=1&h_p_key=" + sid()).getJSONArray("clientStates");
		for (int i = 0; i < states.length(); i++)
			if (states.getJSONObject(i).getInt("key") == key)
				return states.getJSONObject(i).getInt("value");
		return 0;
	}

	/** Reads a guide dialog to its end: each step typed out, then a tap. */
	static void read(Dialog d, GuideGroup g) throws Exception {
		GuideView v = (GuideView) views(d.getWindow().getDecorView(), GuideView.class).get(0);
		slide(d);
		for (int i = 0; i < g.getSize(); i++) {
			typed(d, g.getGuide(i).getContent());
			v.performClick();
		}
		slide(d);
		until(() -> !d.isShowing());
	}

	@Test
	public void newPlayerIsLedAfterTheIntroFromTheMapToTheLineUpsCards() throws Exception {
		CreatActivity creat = open(CreatActivity.class, quickStart(launch()));
		((EditText) creat.findViewById(R.id.creat_pname)).setText("新人");
		creat.findViewById(R.id.creat_ksyx).performClick();
		CartoonActivity cartoon = open(CartoonActivity.class, next(creat));
		cartoon.findViewById(R.id.skip).performClick();
		FightPlayActivity fight = open(FightPlayActivity.class, next(cartoon));
		DuplicateActivity dup = open(DuplicateActivity.class, next(fight));
		assertTrue(forced(dup));
		dup.findViewById(R.id.btn_cards).performClick();
		LineUpActivity lineup = open(LineUpActivity.class, next(dup));
		assertTrue(forced(lineup));
		lineup.findViewById(R.id.lineups_anniu1).performClick();
		CardActivity cards = open(CardActivity.class, next(lineup));
		read(dialog(GuideDialog.class), (GuideGroup) GuideGroup.factory.getSample(1013));
		assertTrue(forced(cards));
		assertEquals(3, state(3));
	}

	@Test
	public void oldPlayerWhoFinishedTheTutorialSeesNoGuide() throws Exception {
		player("老玩家");
		// each guide finished, as the client reports it at a guide's end
		for (int key = 1; key <= 22; key++)
			get("novieguide?type=2&key=" + key + "&value=-1&h_p_key=" + sid());
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof GuideDialog);
		main.findViewById(R.id.main_button_dt).performClick();
		DuplicateActivity dup = open(DuplicateActivity.class, next(main));
		assertFalse(forced(dup));
		assertFalse(ShadowDialog.getLatestDialog() instanceof GuideDialog);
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
		read(d, (GuideGroup) GuideGroup.factory.getSample(1093));
		assertTrue(Player.getPlayer().checkGuide(13));
		assertEquals(-1, state(13));
	}
}
