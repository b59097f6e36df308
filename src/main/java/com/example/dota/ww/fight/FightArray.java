/*
 * Turns two comma-separated lists of dip values from the fight_960X540 string array, entries 0 and
 * 1, into pixel arrays for the screen density, caching each in a shared singleton after the first
 * call.
 */
package com.example.dota.ww.fight;

import android.app.Activity;
import android.content.Context;

import com.example.dota.d360.R;

public class FightArray {

	private static FightArray instance = new FightArray();
	
	public static FightArray newInstance(){
		return instance;
	}
	private int[] onlineCardSets;

	private int[] attactCardSets;

	public int[] getOnlineCards(Activity activity) {
		// The resource is read on every call, though it is only parsed while the cache is empty.
		String[] arrays = activity.getResources().getStringArray(
				R.array.fight_960X540);
		// Filled once: later calls return the same array, even for an activity with another
		// density.
		if (onlineCardSets == null) {
			String[] onlineCardSetss = arrays[0].split(",".intern());
			onlineCardSets = new int[onlineCardSetss.length];
			for (int i = 0; i < onlineCardSetss.length; i++) {
				onlineCardSets[i] = dipToPx(activity, Float
						.parseFloat(onlineCardSetss[i]));
			}
		}
		return onlineCardSets;
	}

	public int[] getAttackReadCard(Activity activity) {
		String[] arrays = activity.getResources().getStringArray(
				R.array.fight_960X540);
		if (attactCardSets == null) {
			String[] attactCardSetss = arrays[1].split(",".intern());
			attactCardSets = new int[attactCardSetss.length];
			for (int i = 0; i < attactCardSetss.length; i++) {
				attactCardSets[i] = dipToPx(activity, Float
						.parseFloat(attactCardSetss[i]));
			}
		}
		return attactCardSets;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
	 */
	public int pxToDip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive input: 3.3 dip at density
		// 1.5 gives 4.95 + 0.5 = 5.45, so 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

}
