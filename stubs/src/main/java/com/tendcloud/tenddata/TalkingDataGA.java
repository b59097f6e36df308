/*
 * Stand-in for the TalkingData game analytics SDK (the vendor's jar is not served by any
 * registry). It sends nothing: it keeps the app id and channel and logs what it is told.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	static final String TAG = "TalkingData(stand-in)";

	private static String appId;
	private static String channel;

	public static void init(Context context, String appId, String channel) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channel = channel;
		Log.d(TAG, "init appId=" + appId + " channel=" + channel);
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Log.d(TAG, "onEvent " + eventId + " " + eventData + " (appId=" + appId + " channel=" + channel + ")");
	}
}
