package com.example.dota.activity.shenmiao;

import static com.example.dota.util.Waits.shown;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.dota.activity.CardsTest;
import com.example.dota.activity.LineUpActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.activity.TalisActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.view.BallHead;
import com.example.dota.view.SmallBall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import stub.server.Seed;

/** The temple: explorations, collecting what they found, the chip exchange. */
public class ShengMiaoTest extends AppTest {

	/** A level-35 player (the temple opens at 15, fast explore at 20, the fourth talisman slot at 30) in the temple. */
	static ShengMiaoActivity temple() throws Exception {
		Seed.level(server, MAC, 35);
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_button_yj).performClick();
		return open(ShengMiaoActivity.class, next(main));
	}

	/** How many of the grid's slots show a talisman found, once that is at least n. */
	static int found(ShengMiaoActivity sm, int n) throws InterruptedException {
		int k = 0;
		for (int i = 0; i == 0 || i < 100 && k < n; i++) {
			k = 0;
			for (View v : shown(sm, ItemNode.class))
				if (((ItemNode) v).getSid() > 0)
					k++;
			Thread.sleep(50);
		}
		return k;
	}

	/** The chip exchange, from the temple, once its chips are shown (one picked). */
	static DuiHuanActivity exchange() throws Exception {
		ShengMiaoActivity sm = temple();
		sm.findViewById(R.id.duihuan_btn).performClick();
		DuiHuanActivity dh = open(DuiHuanActivity.class, next(sm));
		until(() -> text(dh, R.id.ls_num).length() > 0);
		return dh;
	}

	@Test
	public void chipsExchangedForTalisman() throws Exception {
		player("兑换者");
		String sid = sid();
		get("userinfocollect?type=7&activationcode=WELCOME&h_p_key=" + sid);
		Seed.level(server, MAC, 20);
		// nine explorations, five of them in the first two parts: five blue chips
		get("temple?type=4&h_p_key=" + sid);
		DuiHuanActivity dh = exchange();
		assertEquals("5", text(dh, R.id.ls_num));
		dh.findViewById(R.id.duihuan_btn).performClick();
		assertEquals(dh.getString(R.string.duihuan_ok), message());
		assertEquals("0", text(dh, R.id.ls_num));
		assertEquals(0, get("temple?type=5&h_p_key=" + sid).getInt("bluechip"));
		assertEquals(2, get("cardman?type=2&h_p_key=" + sid).getJSONArray("talisman").length());
	}

	@Test
	public void tooFewChipsRefused() throws Exception {
		player("穷探者");
		DuiHuanActivity dh = exchange();
		dh.findViewById(R.id.duihuan_btn).performClick();
		assertEquals(dh.getString(R.string.rt_48), message());
	}

	@Test
	public void exploreCollectFastExploreAndFillTheFourTalismanSlots() throws Exception {
		player("探索者");
		String sid = sid();
		get("userinfocollect?type=7&activationcode=WELCOME&h_p_key=" + sid);
		ShengMiaoActivity sm = temple();
		sm.findViewById(R.id.tansuo_btn).performClick();
		assertEquals(1, found(sm, 1));
		sm.findViewById(R.id.done_btn).performClick();
		assertTrue(message().contains("1"));
		assertEquals(0, found(sm, 0));
		assertEquals(2, get("cardman?type=2&h_p_key=" + sid).getJSONArray("talisman").length());
		assertEquals(1, get("temple?type=5&h_p_key=" + sid).getInt("bluechip"));
		// fast explore: explorations until the money runs short
		sm.findViewById(R.id.swich).performClick();
		sm.findViewById(R.id.tansuo_btn).performClick();
		int n = found(sm, 2);
		assertTrue(n > 1);
		assertEquals(n, get("temple?type=3&h_p_key=" + sid).getJSONArray("tempSids").length());
		// what the temple found holds four kinds: one in each talisman slot of the line-up (the first holds a fire orb)
		sm.findViewById(R.id.done_btn).performClick();
		message();
		sm.findViewById(R.id.back_btn).performClick();
		MainActivity main = open(MainActivity.class, next(sm));
		main.findViewById(R.id.main_bottom_kazu).performClick();
		LineUpActivity lu = open(LineUpActivity.class, next(main));
		lu.findViewById(R.id.lineups_anniu2).performClick();
		TalisActivity talis = open(TalisActivity.class, next(lu));
		CardsTest.idle();
		List<Integer> kinds = new ArrayList<Integer>(Arrays.asList(2001));
		for (View v : views(talis.findViewById(R.id.tails_tailsl), SmallBall.class))
			if (!kinds.contains(((SmallBall) v).getTalisman().getSid())) {
				kinds.add(((SmallBall) v).getTalisman().getSid());
				CardsTest.drop(talis, v, kinds.size() - 1);
			}
		assertEquals(4, kinds.size());
		talis.findViewById(R.id.tails_btn_save).performClick();
		lu = open(LineUpActivity.class, next(talis));
		CardsTest.idle();
		int[] slots = { R.id.lineups_ballHead1, R.id.lineups_ballHead2, R.id.lineups_ballHead3, R.id.lineups_ballHead4 };
		for (int i = 0; i < 4; i++)
			assertEquals(kinds.get(i).intValue(), ((BallHead) lu.findViewById(slots[i])).getTalisman().getSid());
		assertEquals(4, get("cardman?type=3&h_p_key=" + sid).getJSONArray("talismanIds").length());
	}
}
