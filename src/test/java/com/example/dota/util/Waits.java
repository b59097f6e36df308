package com.example.dota.util;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;


import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Waits for screens that hold a pulse without end (the new-mail and apply marks): such an
 * animation never lets the looper go idle, so tests that meet one call paused() first (frames
 * then come only as the clock moves) and wait with the clock moving.
 */
public final class Waits {

	public static void paused() {
		ShadowChoreographer.setPaused(true);
	}

	public static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(30);
	}

	/** The views of a class under the view of that id, once there are at least n of them. */
	public static List<View> rows(android.app.Activity a, int id, Class<?> c, int n) throws InterruptedException {
		for (int i = 0; i < 150 && AppTest.views(a.findViewById(id), c).size() < n; i++)
			settle();
		return AppTest.views(a.findViewById(id), c);
	}

	/** Another player on the server, as its own device would make it; its session key. */
	public static String other(String id, String name) throws Exception {
		String sid = AppTest.get("certify?id=" + id + "&pw=123456").getString("uname");
		AppTest.get("creat?h_p_key=" + sid + "&avatar=2&invitecode=&pname=" + URLEncoder.encode(name, "UTF-8"));
		return sid;
	}

	/** A request of that player's client. */
	public static JSONObject as(String sid, String action) throws Exception {
		return AppTest.get(action + (action.contains("?") ? "&" : "?") + "h_p_key=" + sid);
	}
}
