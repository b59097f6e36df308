/*
 * Stand-in for the RenRen games kit's reporting service (the vendor's jar is not served by any
 * registry). It reports nothing over the network: it logs each event.
 */
package com.renren.gameskit.renren;

import android.content.Context;
import android.util.Log;

public class RenRenGamesKitHttpService {
	private static final String TAG = "RenRenGamesKit(stand-in)";

	private static RenRenGamesKitHttpService instance;

	private RenRenGamesKitHttpService() {
	}

	public static synchronized RenRenGamesKitHttpService getSharedInstance(Context context) {
		if (instance == null) {
			instance = new RenRenGamesKitHttpService();
		}
		return instance;
	}

	public void reportActivateEvent(String gameId, String channel, String domain, String appId, String version) {
		Log.d(TAG, "activate gameId=" + gameId + " channel=" + channel + " domain=" + domain + " appId=" + appId
				+ " version=" + version);
	}

	public void reportLoginEvent(String sid, String userName, String gameId, String ext) {
		Log.d(TAG, "login sid=" + sid + " userName=" + userName + " gameId=" + gameId + " ext=" + ext);
	}
}
