/*
 * Checks that the day's first load signs the player in once. A new account is created through the
 * creat request and raised to level 10 by the seed, and its money is recorded. A login then
 * reaches the announcements with a seven-day sign-in dialog whose first day is marked, and the
 * server's money has gone up by 1000. A second login, to the main screen, leaves the money as it
 * was.
 */
package com.example.dota.activity.announcement;

import static com.example.dota.util.Waits.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.example.dota.activity.CreatActivity;
import com.example.dota.activity.LoginActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.ActivityLoginDialog;
import com.example.dota.util.AppTest;
import com.example.dota.view.Actprizenode;
import com.example.dota.ww.Player;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;

import stub.server.Seed;

/** The daily sign-in: the day's first load signs in and shows the prizes; a second load that day does not. */
public class SignTest extends AppTest {

	@Test
	public void firstLoadOfTheDaySignsOnce() throws Exception {
		CreatActivity creat = open(CreatActivity.class, quickStart(launch()));
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		get("creat?avatar=1&invitecode=&pname=" + URLEncoder.encode("签到者", "UTF-8") + key);
		Seed.level(server, MAC, 10);
		int money = get("loadbase?type=1" + key).getInt("money");
		// The login screen is started from the creation screen and quick-started into the
		// announcements, where the day's first load lands.
		AnnouncementActivity ann = open(AnnouncementActivity.class, quickStart(open(LoginActivity.class, new Intent(creat, LoginActivity.class))));
		List<View> days = views(dialog(ActivityLoginDialog.class).getWindow().getDecorView(), Actprizenode.class);
		assertEquals(7, days.size());
		assertEquals(View.VISIBLE, days.get(0).findViewById(R.id.actnode_mc).getVisibility());
		assertEquals(View.INVISIBLE, days.get(1).findViewById(R.id.actnode_mc).getVisibility());
		for (View day : days)
			assertNotNull(day.findViewById(R.id.actnode_tp).getBackground());
		// The money was read before this login, so the difference is exactly the 1000 that the
		// first day's sign-in adds.
		assertEquals(money + 1000, get("loadbase?type=1" + key).getInt("money"));
		open(MainActivity.class, quickStart(open(LoginActivity.class, new Intent(ann, LoginActivity.class))));
		// Still the same figure, so the second load that day signed nothing.
		assertEquals(money + 1000, get("loadbase?type=1" + key).getInt("money"));
	}
}
