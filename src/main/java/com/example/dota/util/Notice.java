/*
 * Shows Toast messages of four kinds: plain, positioned, with an image, or with a caller-built
 * view. Each full-argument overload calls Looper.prepare, shows the toast and then enters
 * Looper.loop, so it can run on a worker thread that has no looper. Looper.loop does not return
 * until the looper is quit, so the calling thread stays inside the call after the toast appears.
 */
package com.example.dota.util;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Notice {
	// 自带普通有限提示演示
	public static void showNotice(final Context context, final String message) {
		// 2000 is passed straight through as the Toast duration argument.
		showNotice(context, message, 2000);
	}

	public static void showNotice(final Context context,final String message,final int time) {
		// Only this overload catches exceptions. Looper.prepare throws if the thread already has a
		// looper, and the other overloads let that propagate.
		try {
			Looper.prepare();
			Toast toast = Toast.makeText(context, message, time);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// 只有添加Looper.prepare()与Looper.loop()才能在runnable中弹出Toast
			Looper.loop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 自定义位置的普通提示演示
	public static void showXYNotice(Context context, String message, int gravity, int x, int y) {
		// Uses Toast.LENGTH_SHORT, while the two-argument showNotice passes 2000.
		showXYNotice(context, message, Toast.LENGTH_SHORT, gravity, x, y);
	}
	public static void showXYNotice(final Context context, String message, int time, int gravity, int x, int y) {
			Looper.prepare();
			Toast toast = Toast.makeText(context, message, time);
			toast.setGravity(gravity, x, y);
			toast.show();
			// 只有添加Looper.prepare()与Looper.loop()才能在runnable中弹出Toast
			Looper.loop();
	}

	// 包含图片的提示的演示
	public static void showPicNotice(Context context, String message, int resId) {
		showPicNotice(context, message, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0, resId, LinearLayout.HORIZONTAL);
	}

	public static void showPicNotice(Context context, String message, int time, int resId) {
		showPicNotice(context, message, time, Gravity.CENTER, 0, 0, resId, LinearLayout.HORIZONTAL);
	}

	public static void showPicNotice(Context context, String message, int time, int gravity, int x, int y, int resId) {
		showPicNotice(context, message, time, gravity, x, y, resId, LinearLayout.HORIZONTAL);
	}

	public static void showPicNotice(Context context, String message, int time, int gravity, int x, int y, int resId, int layoutOrientation) {
		Looper.prepare();
		Toast toast = Toast.makeText(context, message, time);
		toast.setGravity(gravity, x, y);

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(resId);

		// The image is inserted at index 0 of the toast's layout, so it comes before the message
		// text along layoutOrientation.
		LinearLayout toastView = (LinearLayout) toast.getView();
		toastView.setOrientation(layoutOrientation);
		toastView.addView(imageView, 0);
		toast.show();
		Looper.loop();
	}

	// 自定义View提示
	public static void showDefineNotice(Context context, View view) {
		showDefineNotice(context, view, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
	}

	public static void showDefineNotice(Context context, View view, int time) {
		showDefineNotice(context, view, time, Gravity.CENTER, 0, 0);
	}

	public static void showDefineNotice(Context context, View view, int time, int gravity, int x, int y) {
		Looper.prepare();
		// Built with new Toast rather than makeText, so it has no view until setView supplies one
		// before show.
		Toast toast = new Toast(context);
		toast.setGravity(gravity, x, y);
		toast.setDuration(time);
		toast.setView(view);
		toast.show();
		Looper.loop();
	}
}
