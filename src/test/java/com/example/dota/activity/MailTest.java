/*
 * Walks a player through mail end to end: main screen, game menu, mailbox, then a letter to the
 * game master. A missing title and then missing content are each refused with their own message
 * before the letter goes out. The answer comes back as a new mail listed first; opening it and
 * going back marks it as opened.
 */
package com.example.dota.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.example.dota.util.Waits.rows;

import android.view.View;
import android.widget.EditText;

import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.util.Waits;
import com.example.dota.view.EmailNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Mail: a letter to the game master, whose answer comes back as a mail that is then read. */
public class MailTest extends AppTest {

	@Before
	public void framesByClock() {
		Waits.paused();
	}

	@Test
	public void letterToGameMasterIsAnsweredAndRead() throws Exception {
		player("写信人");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_bottom_caidan).performClick();
		GameMenuActivity menu = open(GameMenuActivity.class, next(main));
		menu.findViewById(R.id.menu_yjxx).performClick();
		EmailActivity box = open(EmailActivity.class, next(menu));
		// A new player already holds one mail, the welcome, before any letter is sent.
		assertTrue(text(rows(box, R.id.email_contents, EmailNode.class, 1).get(0), R.id.emailnode_title).endsWith("欢迎"));
		box.findViewById(R.id.email_appeal).performClick();
		WriteEmailActivity write = open(WriteEmailActivity.class, next(box));
		write.findViewById(R.id.write_email_send).performClick();
		// The title is checked before the content, so an empty form gets emtitle and only the next
		// send, with a title, gets the content message.
		assertEquals(write.getString(R.string.emtitle), message());
		((EditText) write.findViewById(R.id.write_eamil_title)).setText("卡住了");
		write.findViewById(R.id.write_email_send).performClick();
		assertEquals(write.getString(R.string.content), message());
		((EditText) write.findViewById(R.id.write_eamil_content)).setText("第三关打不过");
		// the reply closes the screen (its tip finds the closing screen and is not shown)
		write.findViewById(R.id.write_email_send).performClick();
		// Sending opens a fresh mailbox screen, which now lists the reply above the welcome.
		box = open(EmailActivity.class, next(write));
		List<View> list = rows(box, R.id.email_contents, EmailNode.class, 2);
		assertEquals(2, list.size());
		// each mail on its own panel: the rows stand apart
		Waits.until(() -> list.get(0).findViewById(R.id.emailnode_bg1).getBottom() < list.get(1).getTop());
		View answer = list.get(0);
		// The row title puts today's date, as yyyy-MM-dd, before the reply subject, so the
		// expected text is built from the clock.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 回复：卡住了", text(answer, R.id.emailnode_title));
		answer.performClick();
		EmailLookActivity look = open(EmailLookActivity.class, next(box));
		assertEquals("回复：卡住了", text(look, R.id.eamil_title));
		look.findViewById(R.id.emailinfo_fh).performClick();
		box = open(EmailActivity.class, next(look));
		// After the reply has been read and closed, its row shows the opened marker.
		assertEquals(View.VISIBLE, rows(box, R.id.email_contents, EmailNode.class, 1).get(0).findViewById(R.id.emailnode_open).getVisibility());
	}
}
