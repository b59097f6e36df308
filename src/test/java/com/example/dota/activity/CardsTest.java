/*
 * Robolectric tests of the card bag, the talisman list, saving a line-up, locked talisman slots
 * and the two books. Each test first seeds its player on the stub server through player(...) and
 * get(...), then launches the app and opens each screen from the intent the previous one started.
 * Drags are faked by handing a down and an up MotionEvent straight to a screen's touch listener.
 * The up point is given in the 960x640 layout and mapped to screen pixels with MActivity's offsets
 * and rate. idle() pumps the main looper so that loaded data shows before any assertion.
 */
package com.example.dota.activity;

import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.view.AnthorCard;
import com.example.dota.view.AnthorTalis;
import com.example.dota.view.BallHead;
import com.example.dota.view.SmallBall;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Seed;

/** The bag, talismans, line-ups and the books. */
public class CardsTest extends AppTest {

	/**
	 * Goes from a fresh launch, through the main screen's bottom button, to the line-up screen.
	 * The click has to come before next(main), because next reads the intent that the click
	 * started.
	 */
	static LineUpActivity lineUp() throws Exception {
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.clearClass();
		main.findViewById(R.id.main_bottom_kazu).performClick();
		return open(LineUpActivity.class, next(main));
	}

	/**
	 * Opens the bag from the line-up's first button. It idles before returning so that callers
	 * find the card list already filled.
	 */
	static CardActivity bag(LineUpActivity lu) throws Exception {
		lu.findViewById(R.id.lineups_anniu1).performClick();
		CardActivity bag = open(CardActivity.class, next(lu));
		idle();
		return bag;
	}

	/**
	 * Runs ten rounds of idling the main looper and then sleeping 50 ms, about half a second in
	 * all. This gives work posted late or from other threads time to reach the looper.
	 */
	public static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** A finger pressed on v and lifted at (x, y) of the screen's 960x640 layout. */
	static void drag(View.OnTouchListener screen, View v, int x, int y) {
		// The down event at (0, 0) only picks up v. Only the up point is placed: (x + descX) *
		// rate and (y + descY) * rate. For example, with both offsets 0 and a rate of 2, the
		// layout point (10, 10) ends the drag at pixel (20, 20).
		screen.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		screen.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (x + MActivity.descX) * MActivity.rate,
				(y + MActivity.descY) * MActivity.rate, 0));
	}

	/**
	 * Assumes v sits in a layout whose params extend MarginLayoutParams; any other kind of params
	 * makes the cast throw.
	 */
	static ViewGroup.MarginLayoutParams at(View v) {
		return (ViewGroup.MarginLayoutParams) v.getLayoutParams();
	}

	/** The line-up head of slot i (two a row), and a point inside it. */
	static View head(CardActivity bag, int i) {
		// The children of cards_left are rows of two heads, so slot i is child i % 2 of row i / 2.
		// For example, slot 3 is the second head of row 1.
		return ((ViewGroup) ((ViewGroup) bag.findViewById(R.id.cards_left)).getChildAt(i / 2)).getChildAt(i % 2);
	}

	static int[] point(CardActivity bag, int i) {
		ViewGroup.MarginLayoutParams t = at(bag.findViewById(R.id.cards_left)), h = at(head(bag, i));
		// Gives a point one pixel inside the slot's top-left corner, taking every head to have
		// slot i's margins and size. In the left column x is the container's left margin plus the
		// head's left margin. In the right column it is twice that margin plus one head width. y
		// adds i / 2 rows, each a top margin plus a height. For example, slot 3 gives x = t.left +
		// 2*h.left + h.width + 1 and y = t.top + 2*h.top + h.height + 1.
		return new int[] { t.leftMargin + (i % 2 == 1 ? 2 * h.leftMargin + h.width : h.leftMargin) + 1,
				t.topMargin + h.topMargin + i / 2 * (h.topMargin + h.height) + 1 };
	}

	/** Drags slot i's card out of the line-up into the bag. */
	static void takeOut(CardActivity bag, int i) {
		ViewGroup.MarginLayoutParams s = at(bag.findViewById(R.id.cards_scroll));
		// Lifts the finger 10 px inside the top-left corner of the bag's scroll area, measured
		// from that area's margins.
		drag(bag, head(bag, i), s.leftMargin + 10, s.topMargin + 10);
	}

	/** A player whose temple exploration found a talisman, taken into the bag. */
	static void foundTalisman(String name) throws Exception {
		player(name);
		// The session id is also the h_p_key. The type 1 request is sent before the type 2
		// request.
		String sid = sid();
		get("temple?h_p_key=" + sid + "&sid=" + sid + "&type=1");
		get("temple?h_p_key=" + sid + "&sid=" + sid + "&type=2");
	}

	static List<String> names(View root) {
		// Collects the names of the SmallCard views under root in view order, so the list shows
		// how the bag is sorted.
		List<String> l = new ArrayList<String>();
		for (View v : views(root, SmallCard.class))
			l.add(((SmallCard) v).getCard().getName());
		return l;
	}

	@Test
	public void bagListsSortsAndShowsCards() throws Exception {
		player("卡牌玩家");
		CardActivity bag = bag(lineUp());
		for (int i = 0; i < 3; i++)
			takeOut(bag, i);
		View list = bag.findViewById(R.id.cards_cardsl);
		assertEquals("卡牌数量：3", text(bag, R.id.textView1));
		// Each sort button reorders the same three cards. The expected orders follow from the
		// stats of the cards seeded for this player.
		bag.findViewById(R.id.lineups_cards_star).performClick();
		assertEquals(Arrays.asList("剑士", "森林弓手", "荒野猎手"), names(list));
		bag.findViewById(R.id.lineups_cards_att).performClick();
		assertEquals(Arrays.asList("荒野猎手", "剑士", "森林弓手"), names(list));
		bag.findViewById(R.id.lineups_cards_life).performClick();
		assertEquals(Arrays.asList("剑士", "荒野猎手", "森林弓手"), names(list));
		bag.findViewById(R.id.lineups_cards_zhongzu).performClick();
		assertEquals(Arrays.asList("荒野猎手", "森林弓手", "剑士"), names(list));
		bag.findViewById(R.id.lineups_cards_level).performClick();
		assertEquals(3, names(list).size());
		// A drop at the layout origin falls in no line-up slot. After that drop, the middle-card
		// button opens the detail dialog of list card 1, and the dialog is checked for name,
		// strength, attack and life.
		drag(bag, views(list, SmallCard.class).get(1), 0, 0);
		bag.findViewById(R.id.cards_midcardid).performClick();
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(Arrays.asList("森林弓手", "0", "80", "200"), Arrays.asList(text(d, R.id.cardcontent_kpmc),
				text(d, R.id.bigcard_strengtxt), text(d, R.id.bigcard_atttxt), text(d, R.id.bigcard_hptxt)));
	}

	@Test
	public void talismansListWithDetail() throws Exception {
		// Exactly one talisman is found, so the list holds one ball and line-up talisman slot 0
		// shows that same talisman.
		foundTalisman("法球玩家");
		CardActivity bag = bag(lineUp());
		bag.findViewById(R.id.cards_btn_pzkp).performClick();
		TalisActivity talis = open(TalisActivity.class, next(bag));
		idle();
		List<View> balls = views(talis.findViewById(R.id.tails_tailsl), SmallBall.class);
		assertEquals(1, balls.size());
		assertEquals("火焰宝珠", ((SmallBall) balls.get(0)).getTalisman().getName());
		assertEquals("火焰宝珠", ((BallHead) ((ViewGroup) talis.findViewById(R.id.talis_mans)).getChildAt(0)).getTalisman().getName());
		talis.findViewById(R.id.tails_midcardid).performClick();
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("火焰宝珠", text(d, R.id.faqiucontent_kpmc));
		assertEquals("0", text(d, R.id.bigfaqiu_lv));
	}

	/** The talisman slot i, and a point inside it. */
	static BallHead ball(TalisActivity t, int i) {
		// Talisman slots are the direct children of talis_mans, one per index.
		return (BallHead) ((ViewGroup) t.findViewById(R.id.talis_mans)).getChildAt(i);
	}

	public static void drop(TalisActivity t, View v, int i) {
		ViewGroup.MarginLayoutParams l = at(t.findViewById(R.id.talis_mans)), h = at(ball(t, i));
		// The slots stand in a single column, so only y moves: each slot below the first adds one
		// height plus one top margin. For example, slot 1 is one slot height plus one top margin
		// further down than slot 0.
		drag(t, v, l.leftMargin + h.leftMargin + 1, l.topMargin + h.topMargin + i * (h.height + h.topMargin) + 1);
	}

	@Test
	public void lineUpKeepsWhatIsPutIn() throws Exception {
		foundTalisman("阵容玩家");
		CardActivity bag = bag(lineUp());
		// Emptying slots 1 and 2 leaves 荒野猎手 first in the bag list; it is then dropped back into
		// slot 1.
		takeOut(bag, 1);
		takeOut(bag, 2);
		View hunter = views(bag.findViewById(R.id.cards_cardsl), SmallCard.class).get(0);
		assertEquals("荒野猎手", ((SmallCard) hunter).getCard().getName());
		int[] p = point(bag, 1);
		drag(bag, hunter, p[0], p[1]);
		bag.findViewById(R.id.cards_btn_save).performClick();
		LineUpActivity lu = open(LineUpActivity.class, next(bag));
		lu.findViewById(R.id.lineups_anniu2).performClick();
		TalisActivity talis = open(TalisActivity.class, next(lu));
		idle();
		SmallBall other = (SmallBall) views(talis.findViewById(R.id.tails_tailsl), SmallBall.class).get(0);
		// A drop on slot 1 is refused with fwid_err. The same ball dropped on slot 0 is accepted,
		// and the count becomes 1.
		drop(talis, other, 1);
		assertEquals(talis.getString(R.string.fwid_err), message());
		drop(talis, other, 0);
		assertEquals("法球数量：1", text(talis, R.id.textView1));
		talis.findViewById(R.id.tails_btn_save).performClick();
		lu = open(LineUpActivity.class, next(talis));
		idle();
		// The line-up screen shows 剑士 in its first card slot and 荒野猎手 in its second, and its third
		// is empty. Slot 6 is still locked until level 20.
		assertEquals("剑士", ((SmallCard) lu.findViewById(R.id.lineups_smallCard1)).getCard().getName());
		assertEquals("荒野猎手", ((SmallCard) lu.findViewById(R.id.lineups_smallCard2)).getCard().getName());
		assertEquals(null, ((SmallCard) lu.findViewById(R.id.lineups_smallCard3)).getCard());
		assertEquals("20级开放", text(lu.findViewById(R.id.lineups_smallCard6), R.id.open_lv));
		assertEquals(other.getTalisman().getUid(), ((BallHead) lu.findViewById(R.id.lineups_ballHead1)).getTalisman().getUid());
		String sid = Player.getPlayer().getSid();
		// A type 3 cardman request reads back the saved line-up. It must hold two cards and the
		// dropped talisman's uid.
		JSONObject saved = get("cardman?h_p_key=" + sid + "&sid=" + sid + "&type=3");
		assertEquals(2, saved.getJSONArray("cardIds").length());
		assertEquals(other.getTalisman().getUid(), saved.getJSONArray("talismanIds").getJSONObject(0).getLong("id"));
	}

	/** With three talisman slots open, the fourth is locked and names the level that opens it. */
	@Test
	public void fourthTalismanSlotNamesItsLevel() throws Exception {
		player("四槽玩家");
		// At level 21 three talisman slots are open. The fourth shows the level that opens it and
		// has a locked background.
		Seed.level(server, MAC, 21);
		LineUpActivity lu = lineUp();
		idle();
		View slot = lu.findViewById(R.id.lineups_ballHead4);
		assertEquals("30级开放", text(slot, R.id.open_lv));
		assertNotNull(slot.findViewById(R.id.ballhead_open_bg).getBackground());
	}

	/** A card keeps its own unlocked skills, apart from the book's level-0 sample of its kind. */
	@Test
	public void sameKindCardsUnlockTheirOwnSkills() throws Exception {
		launch();
		// newSample gives a separate card, so raising it to level 10 leaves the getSample card at
		// its own level. That is why the skill counts differ, 1 against 3.
		Card low = (Card) Card.factory.getSample(1003), high = (Card) Card.factory.newSample(1003);
		high.setLevel(10);
		assertEquals(1, low.getSkills().length);
		assertEquals(3, high.getSkills().length);
	}

	/** Clicks an entry of a book; the text of the dialog it opens (name or where it is got). */
	static String entry(View v, int id) {
		// Returns text from the dialog the click opened. Callers then read more fields of that
		// same dialog through getLatestDialog.
		v.performClick();
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
	}

	@Test
	public void booksShowOwnedAndNotYetOwned() throws Exception {
		foundTalisman("图鉴玩家");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_bottom_caidan).performClick();
		GameMenuActivity menu = open(GameMenuActivity.class, next(main));
		menu.findViewById(R.id.menu_kptj).performClick();
		CardBookActivity cards = open(CardBookActivity.class, next(menu));
		until(() -> views(cards.findViewById(R.id.card_scroll), AnthorCard.class).size() == 5);
		List<View> c = views(cards.findViewById(R.id.card_scroll), AnthorCard.class);
		// An owned entry hides its foreground cover. Entry 3 is not owned, so it keeps the cover
		// and its dialog shows where the card is got.
		assertEquals(View.INVISIBLE, c.get(0).findViewById(R.id.foreground).getVisibility());
		assertEquals("剑士", entry(c.get(0), R.id.cardcontent_kpmc));
		assertEquals(View.VISIBLE, c.get(3).findViewById(R.id.foreground).getVisibility());
		assertEquals("酒馆召唤,商城购买", entry(c.get(3), R.id.txt));
		assertEquals("兽族", entry(c.get(2), R.id.cardcontent_zhongzu));
		assertEquals("荒野猎手", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.cardcontent_kpmc));
		// the 兽族 tab takes its kind off the book
		cards.findViewById(R.id.app_spirit).performClick();
		until(() -> views(cards.findViewById(R.id.card_scroll), AnthorCard.class).size() == 4);
		// back from the home screen, the tab brings its kind back
		cards.onStop();
		cards.onRestart();
		cards.onStart();
		idle();
		cards.findViewById(R.id.app_spirit).performClick();
		until(() -> views(cards.findViewById(R.id.card_scroll), AnthorCard.class).size() == 5);
		// The back button returns to the menu, and the menu then opens the talisman book.
		cards.findViewById(R.id.app_fh).performClick();
		menu = open(GameMenuActivity.class, next(cards));
		menu.findViewById(R.id.menu_fqtj).performClick();
		TalisBookActivity talis = open(TalisBookActivity.class, next(menu));
		until(() -> views(talis.findViewById(R.id.talis_scroll), AnthorTalis.class).size() == 4);
		List<View> t = views(talis.findViewById(R.id.talis_scroll), AnthorTalis.class);
		assertEquals("火焰宝珠", entry(t.get(1), R.id.faqiucontent_kpmc));
		assertEquals("火系", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.faqiucontent_zhongzu));
		assertEquals(View.VISIBLE, t.get(3).findViewById(R.id.foreground).getVisibility());
		assertEquals("神庙探索,活动奖励", entry(t.get(3), R.id.txt));
		// each tab (风 火 土 水: kinds 1-4), shown alone, lists its own kind
		int[] tabs = { R.id.app_wind, R.id.app_fire, R.id.app_land, R.id.app_water };
		// Every tab toggles its kind, so this first pass takes all four kinds off the book. The
		// loop below then clicks each tab on, checks that it alone is listed, and clicks it off
		// again.
		for (int tab : tabs)
			talis.findViewById(tab).performClick();
		for (int i = 0; i < 4; i++) {
			talis.findViewById(tabs[i]).performClick();
			t = views(talis.findViewById(R.id.talis_scroll), AnthorTalis.class);
			assertEquals(1, t.size());
			assertEquals(i + 1, ((AnthorTalis) t.get(0)).getTalisman().getType());
			talis.findViewById(tabs[i]).performClick();
		}
	}
}
