package com.example.dota.activity;

import static com.example.dota.util.Waits.dialog;
import static com.example.dota.util.Waits.over;
import static com.example.dota.util.Waits.settle;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.activity.strengthen.StrengthenActivity;
import com.example.dota.activity.strengthen.Strengthen_xzActivity;
import com.example.dota.activity.strengthen.Strengthen_ylActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.FightOverDialog;
import com.example.dota.dialog.GuideDialog;
import com.example.dota.dialog.JiuDialog;
import com.example.dota.dialog.LevelUpDailog;
import com.example.dota.dialog.NewFuncitionDailog;
import com.example.dota.dialog.ShopAnimDialog;
import com.example.dota.util.AppTest;
import com.example.dota.util.ForeKit;
import com.example.dota.view.CardHead;
import com.example.dota.view.GuideKuang1;
import com.example.dota.view.GuideView;
import com.example.dota.view.MonsterkView;
import com.example.dota.view.ShopGoods;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.guide.GuideGroup;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Seed;

/**
 * The tutorial: a step shown the first time a screen opens, kept as finished on the server. Forced steps
 * mask the screen (960x640, as the guides' holes are set) but for one hole: taps go through the window.
 */
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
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

	static GuideGroup group(int sid) {
		return (GuideGroup) GuideGroup.factory.getSample(sid);
	}

	/** The centre of v on the screen. */
	static int[] centre(View v) {
		int[] l = new int[2];
		v.getLocationInWindow(l);
		return new int[] { l[0] + v.getWidth() / 2, l[1] + v.getHeight() / 2 };
	}

	/** Whether the hole the guide's mask leaves in the window holds the whole of v, a view in it. */
	static boolean frames(View window, View v) {
		View hole = views(window.findViewById(R.id.guideLayout), GuideKuang1.class).get(0);
		int[] h = new int[2], c = new int[2];
		hole.getLocationInWindow(h);
		v.getLocationInWindow(c);
		return h[0] <= c[0] && h[1] <= c[1] && h[0] + hole.getWidth() >= c[0] + v.getWidth()
				&& h[1] + hole.getHeight() >= c[1] + v.getHeight();
	}

	/**
	 * A finger's gesture through a window at those points (down, moves, up): the mask takes what is
	 * outside its hole. A screen takes no touch in its first second.
	 */
	static void touch(View window, int[]... at) throws Exception {
		while (System.currentTimeMillis() - ForeKit.getCurrentActivity().startTime <= 1000)
			settle();
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < at.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == at.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[i][0], at[i][1], 0));
			// a card is picked up by a hold
			if (i == 0 && at.length > 2)
				Thread.sleep(250);
		}
		settle();
	}

	/** A tap through the window on the centre of v, a view in it. */
	static void tap(View window, View v) throws Exception {
		touch(window, centre(v), centre(v));
	}

	/** A tap through the window into the hole the guide's mask leaves there, once it is there. */
	static void tapHole(View window) throws Exception {
		until(() -> views(window.findViewById(R.id.guideLayout), GuideKuang1.class).size() == 1);
		settle();
		tap(window, views(window.findViewById(R.id.guideLayout), GuideKuang1.class).get(0));
	}

	static void tapHole(Activity a) throws Exception {
		tapHole(a.getWindow().getDecorView());
	}

	/**
	 * Follows the guides as a user does from screen a: reads each guide shown, taps into each hole the
	 * mask leaves and goes to the screens that leads to, until a screen of that class opens; that screen.
	 */
	static <T extends MActivity> T follow(MActivity a, Class<T> to) throws Exception {
		for (int i = 0; i < 300 && !to.isInstance(a); i++) {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d instanceof GuideDialog && d.isShowing())
				read(d, group(a.getCurrentGuideSid()));
			else if (shadowOf(a).peekNextStartedActivity() != null) {
				Intent in = next(a);
				a = open(Class.forName(in.getComponent().getClassName()).asSubclass(MActivity.class), in);
			} else if (forced(a))
				tapHole(a);
			else
				settle();
		}
		return to.cast(a);
	}

	/** Drags a card of that sid from the bag into the line-up's slot, as the line-up guides lead. */
	static void drag(CardActivity cards, int sid, int num) throws Exception {
		View window = cards.getWindow().getDecorView(), card = null, slot = null;
		Set<Long> lineUp = new HashSet<Long>();
		for (View v : views(window, CardHead.class)) {
			if (((CardHead) v).getNum() == num)
				slot = v;
			if (((CardHead) v).getCard() != null)
				lineUp.add(((CardHead) v).getCard().getUid());
		}
		for (View v : views(window, SmallCard.class))
			if (((SmallCard) v).getCard() != null && ((SmallCard) v).getCard().getSid() == sid
					&& !lineUp.contains(((SmallCard) v).getCard().getUid()))
				card = v;
		touch(window, centre(card), new int[] { centre(card)[0] + 1, centre(card)[1] }, centre(slot));
	}

	/**
	 * This device's novice, its three cards in the line-up, the guides of those keys done and those stages
	 * won (its client's requests); today's sign-in seen, the welcome mail read. Its session's key parameter.
	 */
	static String novice(int[] done, int... stages) throws Exception {
		String sid = sid(), k = "&h_p_key=" + sid;
		get("creat?sid=" + sid + "&avatar=1&invitecode=&pname=" + URLEncoder.encode("新人", "UTF-8") + k);
		Seed.lineup(server, MAC);
		for (int key : done)
			get("novieguide?type=2&key=" + key + "&value=-1" + k);
		for (int m : stages) {
			get("jihad?type=2&jihadSid=" + (m / 100) + "&monsterSid=" + m + k);
			get("war?type=2" + k);
			get("war?type=3" + k);
		}
		get("load?sid=" + sid + k);
		get("mail?type=1" + k);
		return k;
	}

	/** A guided fight, played as the guides lead: 出牌 pressed whenever nothing else is open. */
	static void guidedFight(FightActivity war) throws Exception {
		View lead = war.findViewById(R.id.attack_addfighters);
		for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof FightOverDialog); i++) {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d instanceof GuideDialog && d.isShowing())
				read(d, group(war.getCurrentGuideSid()));
			else if (forced(war))
				tapHole(war);
			else if (lead.isEnabled())
				tap(war.getWindow().getDecorView(), lead);
			else
				settle();
		}
	}

	@Test
	public void newPlayerWinsTheGuidedFightsOfStages1And2AndPutsCardsInTheLineUp() throws Exception {
		CreatActivity creat = open(CreatActivity.class, quickStart(launch()));
		((EditText) creat.findViewById(R.id.creat_pname)).setText("新人");
		creat.findViewById(R.id.creat_ksyx).performClick();
		CartoonActivity cartoon = open(CartoonActivity.class, next(creat));
		cartoon.findViewById(R.id.skip).performClick();
		FightPlayActivity intro = open(FightPlayActivity.class, next(cartoon));
		DuplicateActivity dup = open(DuplicateActivity.class, next(intro));
		// the map leads to the first stage (100), its screen to 战斗
		read(dialog(GuideDialog.class), group(1001));
		tapHole(dup);
		ChooseFightActivity choose = open(ChooseFightActivity.class, CampaignTest.story(dup));
		read(dialog(GuideDialog.class), group(1002));
		tapHole(choose);
		FightActivity war = open(FightActivity.class, next(choose));
		guidedFight(war);
		dialog(FightOverDialog.class);
		// won: the stage has its stars, key 1 is done
		assertTrue(get("load?h_p_key=" + sid()).getJSONArray("jiads").getJSONObject(0).getJSONArray("monsters")
				.getJSONObject(0).getInt("star") > 0);
		until(() -> state(1) == -1);
		// back on the map the line-up guides lead to a card put in beside the first: the bag's first, 荒野猎手 (CD 3)
		CardActivity cards = follow(over(war, DuplicateActivity.class), CardActivity.class);
		read(dialog(GuideDialog.class), group(1013));
		drag(cards, 1003, 1);
		// and back on the map to the next stage's guide
		DuplicateActivity map = follow(cards, DuplicateActivity.class);
		read(dialog(GuideDialog.class), group(1016));
		assertEquals(1016, map.getCurrentGuideSid());
		until(() -> get("cardman?type=3&h_p_key=" + sid()).getJSONArray("cardIds").length() == 2);
		until(() -> state(3) == -1);
		// 1016 and 1017 lead into stage 1-2; the guides have both cards wait in the ready zone and go
		// on together (1040, 1018, 1042, 1041, 1019): the hero outlives the other side's first blows
		war = follow(map, FightActivity.class);
		guidedFight(war);
		dialog(FightOverDialog.class);
		assertTrue(get("load?h_p_key=" + sid()).getJSONArray("jiads").getJSONObject(0).getJSONArray("monsters")
				.getJSONObject(1).getInt("star") > 0);
		until(() -> state(4) == -1);
		// back on the map the next line-up guides (1043-1047) lead to the third card put in slot 2
		cards = follow(over(war, DuplicateActivity.class), CardActivity.class);
		read(dialog(GuideDialog.class), group(1045));
		drag(cards, 1002, 2);
		map = follow(cards, DuplicateActivity.class);
		read(dialog(GuideDialog.class), group(1048));
		until(() -> get("cardman?type=3&h_p_key=" + sid()).getJSONArray("cardIds").length() == 3);
		until(() -> state(14) == -1);
		// 1048 and 1049 lead into stage 1-3, where 1054 and 1055 have the first ready card led: won
		war = follow(map, FightActivity.class);
		guidedFight(war);
		dialog(FightOverDialog.class);
		until(() -> state(15) == -1);
		map = over(war, DuplicateActivity.class);
		read(dialog(GuideDialog.class), group(1056));
		assertEquals(1056, map.getCurrentGuideSid());
	}

	@Test
	public void theShopAndLineUpGuidesLeadToABoughtCardInTheLineUpThenToTheAutoFightAt1To4() throws Exception {
		// a novice who won 1-1 to 1-3 as the guides led (their keys done)
		String k = novice(new int[] { 1, 3, 4, 14, 15 }, 100, 101, 102);
		// the map's 1056 leads to the shop, 1057 to the magic pack, 1058 to 购买
		ShopActivity shop = follow(open(DuplicateActivity.class, quickStart(launch())), ShopActivity.class);
		// 1057's hole holds the whole magic pack (the list's second), its padding too
		until(() -> forced(shop));
		assertTrue(frames(shop.getWindow().getDecorView(),
				views(shop.findViewById(R.id.shopping_goodstails), ShopGoods.class).get(1)));
		tapHole(shop);
		tapHole(shop);
		dialog(ShopAnimDialog.class).findViewById(R.id.guide_view).performClick();
		read(dialog(GuideDialog.class), group(1059));
		JSONArray bag = get("cardman?type=1" + k).getJSONArray("cards");
		int bought = bag.getJSONObject(bag.length() - 1).getInt("sid");
		assertEquals(4, bag.length());
		// a tap closes the card, 1060 leads back to the map, 1061-1064 to the bought card put in slot 0 in place
		// of the first
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof CardDialog && d.isShowing())
				tap(d.getWindow().getDecorView(), d.findViewById(R.id.scrollView));
		CardActivity cards = follow(shop, CardActivity.class);
		// its guide comes once the bag has loaded
		until(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing());
		read(ShadowDialog.getLatestDialog(), group(1064));
		drag(cards, bought, 0);
		// 1065-1068 lead into stage 1-4, where 1069 has it fought by 自动: won
		FightActivity war = follow(cards, FightActivity.class);
		String lineUp = get("cardman?type=3" + k).getJSONArray("cardIds").toString();
		assertTrue(lineUp.contains("\"id\":" + bag.getJSONObject(3).getLong("id")));
		assertFalse(lineUp.contains("\"id\":" + bag.getJSONObject(0).getLong("id") + "}"));
		guidedFight(war);
		dialog(FightOverDialog.class);
		assertTrue(get("load?h_p_key=" + sid()).getJSONArray("jiads").getJSONObject(0).getJSONArray("monsters")
				.getJSONObject(3).getInt("star") > 0);
		until(() -> state(17) == -1);
		until(() -> state(18) == -1);
	}

	/** The screen of the map's newest stage, tapped, through its story if it has one. */
	static ChooseFightActivity newest(DuplicateActivity map) throws Exception {
		List<View> cells = views(map.findViewById(R.id.duiplicate_monsterp), MonsterkView.class);
		tap(map.getWindow().getDecorView(), cells.get(cells.size() - 1));
		return open(ChooseFightActivity.class, CampaignTest.story(map));
	}

	/** A stage fought by 自动 from its screen: the fight screen, its result shown. */
	static FightActivity auto(ChooseFightActivity choose) throws Exception {
		tap(choose.getWindow().getDecorView(), choose.findViewById(R.id.fuben_zd));
		FightActivity war = open(FightActivity.class, next(choose));
		until(() -> war.findViewById(R.id.attack_zdzds).isEnabled());
		tap(war.getWindow().getDecorView(), war.findViewById(R.id.attack_zdzds));
		dialog(FightOverDialog.class);
		return war;
	}

	@Test
	public void theTutorialsLineUpWins1To5And2To1ByAutoThenChapterTwosGuideAndTheMainScreenLeadThroughStrengthening()
			throws Exception {
		// a novice who played the tutorial to 1-4 (its guides done): the bought card saved last in the line-up, the
		// first card out of it
		String k = novice(new int[] { 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21 },
				100, 101, 102, 103);
		JSONArray bag = get("cardman?type=1" + k).getJSONArray("cards");
		get("cardman?type=5&index=0&talislen=0&cardlen=3&card_0=" + bag.getJSONObject(1).getLong("id") + "&card_1="
				+ bag.getJSONObject(2).getLong("id") + "&card_2=" + Seed.card(server, MAC, 1005, 0) + k);
		// 1-5, then 2-1 after its story, won by 自动: chapter 2's guide on the map
		DuplicateActivity map = over(auto(newest(CampaignTest.map())), DuplicateActivity.class);
		map = over(auto(newest(map)), DuplicateActivity.class);
		read(dialog(GuideDialog.class), group(1100));
		until(() -> state(22) == -1);
		tap(map.getWindow().getDecorView(), map.findViewById(R.id.btn_rtu));
		MainActivity main = open(MainActivity.class, next(map));
		assertEquals(2, Player.getPlayer().getLevel());
		// 1078 on the main screen leads through the strengthening (1079-1086) to its result
		Strengthen_ylActivity result = follow(main, Strengthen_ylActivity.class);
		// the material's 50 exp are short of the main card's first level: exp gained, as 1087 says, no level
		assertEquals("0", text(result, R.id.qh_yl_level2));
		// its 返回 leads back to the choice, where 1087 ends the chain: no mask from there to the main screen
		tap(result.getWindow().getDecorView(), result.findViewById(R.id.qh_fh_button));
		MActivity choice = open(Strengthen_xzActivity.class, next(result));
		read(dialog(GuideDialog.class), group(1087));
		until(() -> state(5) == -1);
		tap(choice.getWindow().getDecorView(), choice.findViewById(R.id.qh_cancal_button));
		MActivity strengthen = open(StrengthenActivity.class, next(choice));
		tap(strengthen.getWindow().getDecorView(), strengthen.findViewById(R.id.strenghten_back));
		assertFalse(forced(open(MainActivity.class, next(strengthen))));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the main card ate the one out of the line-up: one card fewer, its exp in one
		JSONArray cards = get("cardman?type=1" + k).getJSONArray("cards");
		int up = 0;
		for (int i = 0; i < cards.length(); i++)
			up += cards.getJSONObject(i).getInt("sumExp");
		assertEquals(3, cards.length());
		assertTrue(up > 0);
	}

	@Test
	public void theWinThatOpensTheTavernLeadsBackToTheMainScreenAndIntoIt() throws Exception {
		// a novice past 2-1, all guides but the tavern's done, a bought card in its line-up
		novice(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 },
				100, 101, 102, 103, 104, 200);
		Seed.card(server, MAC, 1005, 0);
		Seed.lineup(server, MAC);
		// 2-2 won by 自动: level 3, where the tavern opens; the news comes on the next screen
		DuplicateActivity map = over(auto(newest(CampaignTest.map())), DuplicateActivity.class);
		ChooseFightActivity choose = newest(map);
		dialog(LevelUpDailog.class).findViewById(R.id.lv_db).performClick();
		dialog(NewFuncitionDailog.class).findViewById(R.id.newfuncition_bg).performClick();
		assertEquals(3, Player.getPlayer().getLevel());
		// 1077 leads back, then the map's 返回 to the main screen, where 1032 frames 活动: the tavern
		tapHole(choose);
		map = open(DuplicateActivity.class, next(choose));
		tap(map.getWindow().getDecorView(), map.findViewById(R.id.btn_rtu));
		MainActivity main = open(MainActivity.class, next(map));
		assertEquals(1032, main.getCurrentGuideSid());
		tapHole(main);
		dialog(JiuDialog.class);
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
		until(() -> state(13) == -1);
	}
}
