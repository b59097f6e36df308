/*
 * Seeds a player's recent activity through direct server requests, then checks each secretary
 * page: activity points and boards, game news, and help search. The activity comes from one tavern
 * summon and from two other accounts that each become a friend and then send stamina, one after
 * the other.
 */
package com.example.dota.activity.secretary;

import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.ww.Player;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** The secretary and its pages. */
public class SecretaryTest extends AppTest {

	@Test
	public void pagesShowTheirContent() throws Exception {
		// The player's own id is kept so that the other accounts can name this player as the
		// target of their requests.
		long me = player("秘书").getLong("id");
		String other = other("other-device", "friend");
		// Loading as the other account gives its id, which this player applies to.
		long friend = as(other, "load").getLong("id");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		// a tavern summon (5 points), and two friends' stamina (game news)
		get("shop?type=12" + key);
		get("friend?type=2&pid=" + friend + key);
		get("friend?type=4&pid=" + me + "&h_p_key=" + other);
		get("friend?type=11&pid=" + me + "&h_p_key=" + other);
		// A second account goes through the same three steps, so its news item is the newer one.
		String other2 = other("other-device2", "friend2");
		get("friend?type=2&pid=" + as(other2, "load").getLong("id") + key);
		get("friend?type=4&pid=" + me + "&h_p_key=" + other2);
		get("friend?type=11&pid=" + me + "&h_p_key=" + other2);
		main.findViewById(R.id.secretary).performClick();
		SecretaryActivity sec = open(SecretaryActivity.class, next(main));
		// The points text fills in only once the page's data arrives, so the test waits for it
		// before asserting.
		until(() -> text(sec, R.id.secretary_huoyue_dian).length() > 0);
		assertEquals("5", text(sec, R.id.secretary_huoyue_dian));
		assertEquals("周宝箱：需300活跃度", text(sec, R.id.secretary_huoyue_desc3));
		assertEquals(5, views(sec.findViewById(R.id.secretary_huoyue_scro2), ActiveNode.class).size());
		assertEquals(4, views(sec.findViewById(R.id.secretary_pro), ActiveAwardNode.class).size());
		assertEquals(2, views(sec.findViewById(R.id.secretary_right1_content), SecretaryGuideInfoNode.class).size());
		sec.findViewById(R.id.secretary_left2).performClick();
		List<View> news = views(sec.findViewById(R.id.secretary_left2_content), SecretaryGameInfoNode.class);
		assertEquals(2, news.size());
		// News is listed newest first: friend2 gave stamina last, so it is at index 0.
		assertEquals("friend2赠送了你体力", text(news.get(0), R.id.textView1));
		assertEquals("friend赠送了你体力", text(news.get(1), R.id.textView1));
		sec.findViewById(R.id.secretary_right3).performClick();
		((EditText) sec.findViewById(R.id.editText1)).setText("觉醒");
		sec.findViewById(R.id.button1).performClick();
		// the help entries whose text names it (the help data is loaded once a process)
		Set<String> found = new TreeSet<String>();
		for (View v : views(sec.findViewById(R.id.results), FaqFindNode.class))
			found.add(text(v, R.id.help_node_title));
		// The TreeSet sorts the titles, so the assertion does not depend on the order the results
		// are listed in.
		assertEquals("[分解, 觉醒]", found.toString());
	}
}
