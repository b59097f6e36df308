/*
 * Tests friendship between the signed-in player and a second account made with other(); as(b, ...)
 * sends a request as that account. Waits.paused() runs before each test. The tests cover search,
 * apply and accept; an incoming request marking the main screen; and invitation codes checked at
 * creation. Server state is read back through as() to confirm each step.
 */
package com.example.dota.activity.socialcontact;

import static com.example.dota.util.Waits.rows;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.example.dota.activity.CartoonActivity;
import com.example.dota.activity.CreatActivity;
import com.example.dota.activity.FightActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.util.Waits;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Friends: search, apply, accept, both lists, a friend's info, a spar fight; invitation codes. */
public class FriendsTest extends AppTest {

	@Before
	public void framesByClock() {
		Waits.paused();
	}

	@Test
	public void searchApplyAcceptThenSpar() throws Exception {
		String b = other("device-b", "小明");
		long a = player("甲").getLong("id");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_bottom_shangcheng).performClick();
		FriendsListActivity list = open(FriendsListActivity.class, next(main));
		list.findViewById(R.id.friends_cztj).performClick();
		FriendsSerachActivity search = open(FriendsSerachActivity.class, next(list));
		// The test waits for the suggestion rows first, so that the later wait for exactly one row
		// sees the search result, not the suggestions.
		rows(search, R.id.friends_serach_list, FriendsNode.class, 1); // the suggestions
		((EditText) search.findViewById(R.id.friends_serach_name)).setText("小明");
		search.findViewById(R.id.friends_serach_czan).performClick();
		until(() -> views(search.findViewById(R.id.friends_serach_list), FriendsNode.class).size() == 1);
		List<View> found = views(search.findViewById(R.id.friends_serach_list), FriendsNode.class);
		assertEquals("小明", text(found.get(0), R.id.friendsnode_name));
		found.get(0).performClick();
		search.findViewById(R.id.friends_serach_yaoqing).performClick();
		assertEquals(search.getString(R.string.applayOk), message());
		// Account b accepts the request with type 4 and a's pid; a result of "0" means it was
		// accepted.
		assertEquals("0", as(b, "friend?type=4&pid=" + a).getString("result"));
		assertTrue(as(b, "friend?type=1").getJSONArray("friends").getJSONObject(0).getString("name").equals("甲"));
		search.findViewById(R.id.friends_serach_fh).performClick();
		list = open(FriendsListActivity.class, next(search));
		List<View> friends = rows(list, R.id.friends_list, FriendsNode.class, 1);
		assertEquals("小明", text(friends.get(0), R.id.friendsnode_name));
		// the list's scroll reaches down to the screen's foot
		View scroll = (View) list.findViewById(R.id.friends_list).getParent();
		// A bottom within 16 pixels of the parent's height counts as reaching the foot of the
		// screen.
		assertTrue(scroll.getBottom() > ((View) scroll.getParent()).getHeight() - 16);
		friends.get(0).performClick();
		FriendsInfoActivity info = open(FriendsInfoActivity.class, next(list));
		until(() -> text(info, R.id.haoyou).length() > 0);
		// 1/30 is the friend count after this one friendship.
		assertEquals("1/30", text(info, R.id.haoyou));
		info.findViewById(R.id.friendsinfo_qc).performClick();
		// Only the screen the spar button starts is checked; the fight itself is not played.
		assertEquals(FightActivity.class.getName(), next(info).getComponent().getClassName());
	}

	@Test
	public void aRequestMarksSocialOnTheMainScreenAndItsListAcceptsIt() throws Exception {
		String b = other("device-b", "小明");
		long a = player("甲").getLong("id");
		// The request is sent before the main screen opens, so the mark must show when that screen
		// loads.
		as(b, "friend?type=2&pid=" + a);
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		View mark = main.findViewById(R.id.apply1);
		// The mark counts as shown only once it is visible and has a background set.
		until(() -> mark.isShown() && mark.getBackground() != null);
		main.findViewById(R.id.main_bottom_shangcheng).performClick();
		FriendsListActivity list = open(FriendsListActivity.class, next(main));
		list.findViewById(R.id.friends_sqtz).performClick();
		FriendsApplyActivity apply = open(FriendsApplyActivity.class, next(list));
		rows(apply, R.id.friendsapply_list, FriendsNode.class, 1).get(0).performClick();
		apply.findViewById(R.id.friendsapply_yaoqing).performClick();
		until(() -> as(b, "friend?type=1").getJSONArray("friends").length() == 1);
	}

	@Test
	public void invitationCodeIsCheckedAtCreation() throws Exception {
		String b = other("device-b", "乙");
		JSONObject inviter = as(b, "load");
		// The inviter's code is read from the second entry of its attributes.
		String code = inviter.getJSONArray("attributes").getJSONObject(1).getString("value");
		CreatActivity creat = open(CreatActivity.class, quickStart(launch()));
		((EditText) creat.findViewById(R.id.creat_pname)).setText("新人");
		((EditText) creat.findViewById(R.id.creat_yaoqingma)).setText("NOSUCH");
		creat.findViewById(R.id.creat_ksyx).performClick();
		// An unknown invitation code is refused with rt_58, and creation stays on the same screen.
		assertEquals(creat.getString(R.string.rt_58), message());
		((EditText) creat.findViewById(R.id.creat_yaoqingma)).setText(code);
		creat.findViewById(R.id.creat_ksyx).performClick();
		open(CartoonActivity.class, next(creat));
		// A successful creation with the code raises the inviter's inviteVolume by exactly one.
		assertEquals(inviter.getInt("inviteVolume") + 1, as(b, "load").getInt("inviteVolume"));
	}
}
