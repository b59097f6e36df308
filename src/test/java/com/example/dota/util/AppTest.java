package com.example.dota.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dota.activity.GameMenuActivity;
import com.example.dota.activity.LoadFileActivity;
import com.example.dota.activity.LoginActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.LoginSqlKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.chart.Chat;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import stub.server.GameServer;
import stub.server.Seed;

/**
 * The app as a user runs it: a fresh process each test, started from the launcher against a fresh
 * stand-in game server where assets/serverlist.xml points the client (127.0.0.1:8080).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The device's wifi address as this Android gives it to apps: the quick-start account's id. */
	public static final String MAC = "02:00:00:00:00:00";
	protected static GameServer server;
	static Dialog lastMessage;
	static List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	static List<ActivityController<?>> finished = new ArrayList<ActivityController<?>>();
	/** The running test's thread and its start: a test still running after 3 minutes tells where it is. */
	static volatile Thread running;
	static volatile long began;
	static {
		Thread watch = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(20000);
				} catch (InterruptedException e) {
					return;
				}
				Thread t = running;
				if (t != null && System.currentTimeMillis() - began > 180000) {
					StringBuilder b = new StringBuilder("a test runs for over 3 minutes, at:");
					StackTraceElement[] at = t.getStackTrace();
					for (int i = 0; i < at.length; i++)
						if (i < 3 || at[i].getClassName().matches("(com\\.example|stub)\\..*"))
							b.append("\n\t").append(at[i]);
					System.out.println(b);
				}
			}
		});
		watch.setDaemon(true);
		watch.start();
	}

	@Before
	public void freshStart() throws Exception {
		running = Thread.currentThread();
		began = System.currentTimeMillis();
		server = new GameServer(8080).start();
		ForeKit.context = null;
		ForeKit.setCurrentActivity(null);
		new MActivity().clearClass();
		Player.url = null;
		Player.serverid = 0;
	}

	/** The process ends: its screens are destroyed. */
	@After
	public void stopServer() throws InterruptedException {
		// a reply's dialog shown on its request's thread (Looper.prepare, loop) holds that thread: it ends
		// with the test, as the app's process does, before Robolectric's reset waits on its looper
		for (Looper l : ShadowLooper.getAllLoopers())
			if (l != Looper.getMainLooper() && !(l.getThread() instanceof HandlerThread)) {
				l.quit();
				l.getThread().join(1000);
			}
		// on for tests that meet the menu's endless new-mail pulse
		ShadowView.setUseRealViewAnimations(false);
		Chat.getInstance().stopGetMsg();
		for (ActivityController<?> c : screens) {
			c.get().finish();
			c.pause().stop().destroy();
		}
		for (ActivityController<?> c : finished)
			c.destroy();
		Player.getPlayer().clear();
		screens.clear();
		finished.clear();
		server.stop();
	}

	/** Runs the main looper until the activity starts another one; returns that one's intent. */
	public static Intent next(Activity a) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent in = shadowOf(a).getNextStartedActivity();
			if (in != null) {
				// Android stops the screens that finished: no longer drawn, their animations stand still
				for (int s = screens.size() - 1; s >= 0; s--)
					if (screens.get(s).get().isFinishing()) {
						ActivityController<?> f = screens.remove(s).pause().stop();
						for (View v : views(f.get().getWindow().getDecorView(), View.class))
							v.clearAnimation();
						finished.add(f);
					}
				return in;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no activity started by " + a);
	}

	public static <T extends Activity> T open(Class<T> c, Intent in) {
		assertEquals(c.getName(), in.getComponent().getClassName());
		// the new-mail marks of the main screen and the menu pulse for ever: stepped animations would never idle
		ShadowView.setUseRealViewAnimations(c == MainActivity.class || c == GameMenuActivity.class);
		ActivityController<T> screen = Robolectric.buildActivity(c, in).setup();
		screens.add(screen);
		// and destroys them once the next one is up
		for (ActivityController<?> f : finished)
			f.destroy();
		finished.clear();
		return screen.get();
	}

	/** Starts the app from its launcher, up to the login screen. */
	public static LoginActivity launch() throws Exception {
		ActivityController<LoadFileActivity> load = Robolectric.buildActivity(LoadFileActivity.class).setup();
		screens.add(load);
		return open(LoginActivity.class, next(load.get()));
	}

	/** Quick start: login_now, then OK on the binding notice; the intent of the screen it leads to. */
	public static Intent quickStart(LoginActivity login) throws InterruptedException {
		login.findViewById(R.id.login_now).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		return next(login);
	}

	/** The text of the next message box (TipKit), waited for. */
	public static String message() throws InterruptedException {
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Dialog d = ShadowDialog.getLatestDialog();
			TextView t = d == null || d == lastMessage || !d.isShowing() ? null : (TextView) d.findViewById(R.id.mgs_txt);
			if (t != null && t.getText().length() > 0) {
				lastMessage = d;
				return t.getText().toString();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message shown");
	}

	/** The views of a class under v, in layout order. */
	public static List<View> views(View v, Class<?> c) {
		List<View> out = new ArrayList<View>();
		if (c.isInstance(v))
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(views(((ViewGroup) v).getChildAt(i), c));
		return out;
	}

	/** The text of the TextView of that id under v. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** A request to the stand-in game server, as the client sends it. */
	public static JSONObject get(String action) throws Exception {
		return new JSONObject(page(server.getUrl() + "/action/" + action));
	}

	/** What the server answers at that address. */
	public static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/**
	 * The session key of this device's quick-start account, signed in with the password the device
	 * keeps for it (one kept here first, as the device's first quick start keeps it, if it has none).
	 */
	public static String sid() throws Exception {
		LoginSqlKit login = new LoginSqlKit(RuntimeEnvironment.getApplication(), null);
		if (login.getAccount(MAC) == null)
			login.insert(MAC, "a1b2c3d4e5f6a7b8", 1, "本地一区", server.getUrl());
		return get("certify?id=" + MAC + "&pw=" + login.getAccount(MAC)[1]).getString("uname");
	}

	/** The gems (gold) of this device's player. */
	public static int gold() throws Exception {
		return get("loadbase?type=1&h_p_key=" + sid()).getInt("gold");
	}

	/**
	 * A player made on the server by this device's quick-start account, past the novice chapter (level
	 * 10, so "load" lands on the main screen, its cards in the line-up); its load reply.
	 */
	public static JSONObject player(String name) throws Exception {
		String sid = sid();
		get("creat?h_p_key=" + sid + "&sid=" + sid + "&avatar=1&invitecode=&pname=" + URLEncoder.encode(name, "UTF-8"));
		Seed.level(server, MAC, 10);
		Seed.lineup(server, MAC);
		return get("load?h_p_key=" + sid + "&sid=" + sid);
	}

	/** Another player on the server, as its own device would make it; its session key. */
	public static String other(String id, String name) throws Exception {
		String sid = get("certify?id=" + id + "&pw=123456").getString("uname");
		get("creat?h_p_key=" + sid + "&avatar=2&invitecode=&pname=" + URLEncoder.encode(name, "UTF-8"));
		Seed.level(server, id, 10);
		Seed.lineup(server, id);
		return sid;
	}

	/** A request of that player's client. */
	public static JSONObject as(String sid, String action) throws Exception {
		return get(action + (action.contains("?") ? "&" : "?") + "h_p_key=" + sid);
	}
}
