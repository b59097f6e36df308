/*
 * Reaches the announcements by closing the tavern dialog and checks two of its tabs. The welfare
 * test builds progress with two summon requests before it opens the screen. It checks the first
 * two of the three welfare rows, takes the reached row's prize and waits for the server's currency
 * to rise by 2. The notice test checks that the web view loaded the server's notice page. It also
 * checks that the view's layout params place the page exactly on the frame view.
 */
package com.example.dota.activity.announcement;

import static com.example.dota.util.Waits.dialog;
import static com.example.dota.util.Waits.rows;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.JiuDialog;
import com.example.dota.util.AppTest;
import com.example.dota.view.WelfareNodeView;
import com.example.dota.ww.Player;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Welfare and the notices, tabs of the announcements (reached by closing the tavern). */
public class WelfareTest extends AppTest {

	/**
	 * Closing the tavern that the entry opens is what leads to the announcements, which open as
	 * the next activity from main.
	 */
	static AnnouncementActivity announcements(MainActivity main) throws Exception {
		main.findViewById(R.id.main_huodonggonggao_fg).performClick();
		dialog(JiuDialog.class).findViewById(R.id.close).performClick();
		return open(AnnouncementActivity.class, next(main));
	}

	@Test
	public void listShowsProgressAndTheReachedOneIsTaken() throws Exception {
		player("福利者");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		String key = "&h_p_key=" + Player.getPlayer().getSid();
		// two summons: five cards reach the welfare 收集卡牌
		get("shop?type=12" + key);
		get("shop?type=13" + key);
		int currency = get("loadbase?type=1" + key).getInt("currency");
		AnnouncementActivity ann = announcements(main);
		ann.findViewById(R.id.act_wb).performClick();
		// Three rows are expected: the first counts cards, the second counts level.
		List<View> nodes = rows(ann, R.id.act_nodes, WelfareNodeView.class, 1);
		assertEquals(3, nodes.size());
		View cards = nodes.get(0), level = nodes.get(1);
		assertEquals("拥有5张卡牌", text(cards, R.id.welnode_desc));
		assertEquals("等级达到12级", text(level, R.id.welnode_desc));
		// The level row's current and target values are joined into "10/12": not yet reached, so
		// its take button stays hidden.
		assertEquals("10/12", text(level, R.id.welnode_now) + text(level, R.id.welnode_all));
		assertEquals(View.INVISIBLE, level.findViewById(R.id.get_button).getVisibility());
		cards.findViewById(R.id.get_button).performClick();
		assertEquals(View.VISIBLE, cards.findViewById(R.id.welnode_got).getVisibility());
		// The prize reaches the server after the click, so the currency is polled until it
		// changes, and then checked to have risen by exactly 2.
		until(() -> get("loadbase?type=1" + key).getInt("currency") != currency);
		assertEquals(currency + 2, get("loadbase?type=1" + key).getInt("currency"));
	}

	/** At the design's 960x640, where the 35dp the page is moved down are the frame's 35. */
	@Test
	@Config(qualifiers = "w960dp-h640dp-land-mdpi")
	public void noticeTabShowsTheServersNoticePageOnItsFrame() throws Exception {
		player("读公告者");
		AnnouncementActivity ann = announcements(open(MainActivity.class, quickStart(launch())));
		ann.findViewById(R.id.act_gg).performClick();
		WebView web = (WebView) views(ann.getWindow().getDecorView(), WebView.class).get(0);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.getUrl() + "/notice", url);
		assertTrue(page(url).contains("<p>欢迎来到本服务器，祝您游戏愉快！</p>"));
		// where the screen's root lays the page out (this WebView, without an engine, takes no frame itself)
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
		int[] root = new int[2];
		((View) web.getParent()).getLocationOnScreen(root);
		// The page rectangle takes its size from the layout params and is shifted by the parent's
		// screen position plus the left and top margins; it must equal the webScroll frame's
		// visible rectangle.
		Rect page = new Rect(0, 0, lp.width, lp.height), frame = new Rect();
		page.offset(root[0] + lp.leftMargin, root[1] + lp.topMargin);
		ann.findViewById(R.id.webScroll).getGlobalVisibleRect(frame);
		assertEquals(frame, page);
	}
}
