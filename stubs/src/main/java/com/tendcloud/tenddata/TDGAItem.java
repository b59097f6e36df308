/*
 * Stand-in for the TalkingData game analytics SDK's item purchase tracking (the vendor's jar is
 * not served by any registry). It logs each purchase.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		Log.d(TalkingDataGA.TAG, "onPurchase " + item + " x" + itemNumber + " for " + priceInVirtualCurrency);
	}
}
