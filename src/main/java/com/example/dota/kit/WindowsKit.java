/*
 * Records screen size and density from an activity and converts layout coordinates to pixels
 * through FightArray.dipToPx. init must run first; until then the size, ratio and DENSITY fields
 * stay zero.
 */
package com.example.dota.kit;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.example.dota.util.ForeKit;
import com.example.dota.ww.fight.FightArray;

public class WindowsKit {
	private int windowWidth;
	private int windowHeight;
	private double xPre;
	private double yPre;
	private Activity activity;

	public static float DENSITY;

	private static WindowsKit instance = new WindowsKit();

	public static WindowsKit newInstance() {
		return instance;
	}

	private WindowsKit() {
	}

	public void init(Activity activity) {
		windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// scale relative to the 960x540 design resolution
		xPre = windowWidth / 960.0;
		windowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		yPre = windowHeight / 540.0;

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		DENSITY = dm.density;

		this.activity = activity;
	}

	public int getNewX(int oldX) {
		// Falls back to the current activity when init was never called.
		if (activity == null)
			activity = ForeKit.getCurrentActivity();

		FightArray fightArray = FightArray.newInstance();
		int toX = fightArray.dipToPx(activity, oldX);
		// The converted pixel value is enlarged by 1% and rounded up: 200 px becomes ceil(202.0) =
		// 202.
		return (int) Math.ceil(toX+toX * 0.01);

	}
	public int getNewY(int oldY) {
		if (activity == null)
			activity = ForeKit.getCurrentActivity();

		FightArray fightArray = FightArray.newInstance();
		int toX = fightArray.dipToPx(activity, oldY);
		// Shifts the converted value up by a fixed 30 pixels.
		return toX-30;

	}

	public int getNewHeight(int oldHeight) {
		if (activity == null)
			activity = ForeKit.getCurrentActivity();
		// Scales by the width ratio, not yPre: on a 1920-wide screen xPre is 2.0, so 100 becomes
		// 200.
		return (int) (oldHeight * xPre);
	}

	/**
	 * @return the xPre
	 */
	public double getxPre() {
		return this.xPre;
	}

	/**
	 * @return the yPre
	 */
	public double getyPre() {
		return this.yPre;
	}

	/**
	 * @return the windowWidth
	 */
	public int getWindowWidth() {
		return this.windowWidth;
	}

	/**
	 * @return the windowHeight
	 */
	public int getWindowHeight() {
		return this.windowHeight;
	}
}
