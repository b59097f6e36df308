package com.example.dota.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.example.dota.activity.FightActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.FightOverDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Waits, with the clock moving, for what the app does on its own threads and timers. Screens that
 * hold a pulse without end (the new-mail and apply marks) never let the looper go idle, so tests
 * that meet one call paused() first: frames then come only as the clock moves.
 */
public final class Waits {

	public static void paused() {
		ShadowChoreographer.setPaused(true);
	}

	public static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(30);
	}

	/**
	 * Runs the main looper until the replies have come and c holds. The sleeps give the app's own
	 * threads real time: the chat's heart beats every 3 s of it.
	 */
	public static void until(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 300 && !c.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(c.call());
	}

	/** The latest dialog, once it is of that class. */
	public static <T extends Dialog> T dialog(Class<T> c) throws Exception {
		until(() -> c.isInstance(ShadowDialog.getLatestDialog()));
		return c.cast(ShadowDialog.getLatestDialog());
	}

	/**
	 * Taps the view of that id on a dialog that a reply showed on its request's thread; waits for
	 * that thread to end.
	 */
	public static void tapAway(Dialog d, int id) throws Exception {
		Thread reply = d.getWindow().getDecorView().getHandler().getLooper().getThread();
		d.findViewById(id).performClick();
		until(() -> !reply.isAlive());
	}

	/** The views of a class under the view of that id, once there are at least n of them. */
	public static List<View> rows(Activity a, int id, Class<?> c, int n) throws InterruptedException {
		for (int i = 0; i < 150 && AppTest.views(a.findViewById(id), c).size() < n; i++)
			settle();
		return AppTest.views(a.findViewById(id), c);
	}

	/** The cards or talismans the screen lays out a row at a time: waits for them. */
	public static List<View> shown(Activity a, Class<?> c) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			List<View> l = AppTest.views(a.getWindow().getDecorView(), c);
			if (!l.isEmpty())
				return l;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing shown");
	}

	/** Plays a fight screen to its end, then taps the result away; the screen it goes back to. */
	public static <T extends Activity> T fight(Activity from, Class<T> back) throws Exception {
		return over(AppTest.open(FightActivity.class, AppTest.next(from)), back);
	}

	/** Waits for the fight's result, taps it away; the screen the fight goes back to. */
	public static <T extends Activity> T over(FightActivity fight, Class<T> back) throws Exception {
		Dialog over = dialog(FightOverDialog.class);
		until(() -> {
			over.findViewById(R.id.bg).performClick();
			return ShadowDialog.getLatestDialog() != over;
		});
		return AppTest.open(back, AppTest.next(fight));
	}
}
