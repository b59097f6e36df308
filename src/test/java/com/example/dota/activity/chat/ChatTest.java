/*
 * Checks world chat between this device and a second account on another device, through the stub
 * server. Frames follow the clock, so the rolling notice is polled in small steps. The test reads
 * the notice and has the other account send a message, then checks that the message shows in the
 * chat dialog. It sends a reply and polls the other account's queue for it, and reports the sender
 * through the name link. It then repeats the exchange with a bracketed smiley and a message
 * containing a space.
 */
package com.example.dota.activity.chat;

import static com.example.dota.util.Waits.settle;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dota.activity.MUrlSpan;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.util.Waits;

import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Chat: the rolling notice, a world message each way, a report on a player. */
public class ChatTest extends AppTest {

	@Before
	public void framesByClock() {
		// Runs before each test, so frames move only as the main looper's clock is advanced.
		Waits.paused();
	}

	@Test
	public void worldChatBothWaysAndReport() throws Exception {
		String b = other("device-b", "小红");
		player("甲");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		TextView ann = (TextView) main.findViewById(R.id.ann_txt);
		// the notice scrolls by once, in a few ms of the clock: look after each one
		for (int i = 0; i < 4000 && ann.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			Thread.sleep(5);
		}
		assertEquals("欢迎来到本服务器，祝您游戏愉快！", ann.getText().toString());
		as(b, "chat?type=1&mtype=3&destName=&destId=0&content=hello");
		main.findViewById(R.id.main_chat).performClick();
		// The chat dialog is read from MainActivity's static field, set when the chat button opens
		// it.
		ChatDialog chat = MainActivity.chatDialog;
		until(() -> !views(chat.findViewById(R.id.chat_list2), MessageNode.class).isEmpty());
		TextView line = (TextView) views(chat.findViewById(R.id.chat_list2), MessageNode.class).get(0).findViewById(R.id.msg_content);
		assertTrue(line.getText().toString(), line.getText().toString().endsWith("小红: hello"));

		((EditText) chat.findViewById(R.id.editText_send)).setText("hi");
		chat.findViewById(R.id.btn_chatsend).performClick();
		String heard = "";
		// The other account's queue is polled up to 150 times, with settle between polls; each
		// message is appended as name:content; so "甲:hi;" is found even among other messages.
		for (int i = 0; i < 150 && !heard.contains("甲:hi"); i++, settle()) {
			JSONArray q = as(b, "chat?type=2").getJSONArray("msgQueues");
			for (int j = 0; j < q.length(); j++)
				heard += q.getJSONObject(j).getString("name") + ":" + q.getJSONObject(j).getString("content") + ";";
		}
		assertTrue(heard, heard.contains("甲:hi"));

		// the sender's name is a link: its tools offer the report
		Spanned s = (Spanned) line.getText();
		// The first link span on the line is clicked as if tapped, which opens the tools dialog
		// whose jubao button leads to the report box.
		s.getSpans(0, s.length(), MUrlSpan.class)[0].onClick(line);
		ShadowDialog.getLatestDialog().findViewById(R.id.jubao).performClick();
		View report = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		report.findViewById(R.id.select1).performClick();
		report.findViewById(R.id.ok).performClick();
		assertEquals(main.getString(R.string.jubaoOk), message());

		// a smiley's closing bracket ahead of a bracketed word; a space
		as(b, "chat?type=1&mtype=3&destName=&destId=0&content=" + URLEncoder.encode("好的:][微笑]", "UTF-8"));
		until(() -> views(chat.findViewById(R.id.chat_list2), MessageNode.class).stream().anyMatch(n -> text(n, R.id.msg_content).endsWith("小红: 好的:]微笑")));
		((EditText) chat.findViewById(R.id.editText_send)).setText("hi there");
		chat.findViewById(R.id.btn_chatsend).performClick();
		// heard still holds the earlier messages, so the loop looks for "甲:hi there", which the
		// first exchange's "甲:hi" cannot satisfy.
		for (int i = 0; i < 150 && !heard.contains("甲:hi there"); i++, settle()) {
			JSONArray q = as(b, "chat?type=2").getJSONArray("msgQueues");
			for (int j = 0; j < q.length(); j++)
				heard += q.getJSONObject(j).getString("name") + ":" + q.getJSONObject(j).getString("content") + ";";
		}
		assertTrue(heard, heard.contains("甲:hi there"));
	}
}
