package com.example.dota.activity.secretary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesShowTheirContent() throws Exception {
		long me = player("秘书").getLong("id");
		String other = get("certify?id=other-device&pw=123456").getString("uname");
		get("creat?avatar=1&invitecode=&pname=friend&h_p_key=" + other);
		long friend = get("load?h_p_key=" + other).getLong("id");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		// a tavern summon (5 points), and a friend's stamina (game news)
		get("shop?type=12" + key);
		get("friend?type=2&pid=" + friend + key);
		get("friend?type=4&pid=" + me + "&h_p_key=" + other);
		get("friend?type=11&pid=" + me + "&h_p_key=" + other);
		main.findViewById(R.id.secretary).performClick();
		SecretaryActivity sec = open(SecretaryActivity.class, next(main));
		for (int i = 0; i < 100 && ((TextView) sec.findViewById(R.id.secretary_huoyue_dian)).length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = sec.getWindow().getDecorView();
		assertEquals("5", text(root, R.id.secretary_huoyue_dian));
		assertEquals(5, views(sec.findViewById(R.id.secretary_huoyue_scro2), ActiveNode.class).size());
		assertEquals(4, views(sec.findViewById(R.id.secretary_pro), ActiveAwardNode.class).size());
		assertEquals(2, views(sec.findViewById(R.id.secretary_right1_content), SecretaryGuideInfoNode.class).size());
		sec.findViewById(R.id.secretary_left2).performClick();
		List<View> news = views(sec.findViewById(R.id.secretary_left2_content), SecretaryGameInfoNode.class);
		assertEquals(1, news.size());
		assertEquals("friend赠送了你体力", text(news.get(0), R.id.textView1));
		sec.findViewById(R.id.secretary_right3).performClick();
		((EditText) sec.findViewById(R.id.editText1)).setText("觉醒");
		sec.findViewById(R.id.button1).performClick();
		// the help entries whose text names it (the help data is loaded once a process)
		Set<String> found = new TreeSet<String>();
		for (View v : views(sec.findViewById(R.id.results), FaqFindNode.class))
			found.add(text(v, R.id.help_node_title));
		assertEquals("[分解, 觉醒]", found.toString());
	}
}
