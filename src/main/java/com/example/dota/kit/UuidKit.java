/*
 * Singleton that reports device details: the wifi MAC, a random UUID kept in SharedPreferences so
 * it stays the same across launches, and the current network type as a short label.
 */
package com.example.dota.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.example.dota.util.ForeKit;

import java.util.UUID;

/**
 * 设备标识
 */
public class UuidKit {
	/** 取不到时的mac地址(新的Android也返回它) */
	private static final String NO_MAC = "02:00:00:00:00:00";
	private static final UuidKit instance = new UuidKit();

	public static UuidKit getInstance() {
		return instance;
	}

	/**
	 * wifi的mac地址, 冒号分隔, 取不到时为NO_MAC
	 */
	public String getLocalMacAddress() {
		String mac = null;
		// Any exception here is caught, so the method falls back to NO_MAC instead of throwing.
		try {
			Context c = ForeKit.getAndroidContext();
			if (c != null) {
				WifiManager wifi = (WifiManager)c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					mac = info.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac == null ? NO_MAC : mac;
	}

	/**
	 * 设备的唯一标识, 第一次生成后保存
	 */
	public synchronized String getUuid(Context c) {
		SharedPreferences sp = c.getSharedPreferences("uuid", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * 网络类型: wifi, 2g, 3g, 4g, none
	 */
	public String getNetType(Context c) {
		ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// The mobile subtypes listed first map to "2g" and LTE maps to "4g"; any other subtype,
		// including unknown ones, is reported as "3g".
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		default:
			return "3g";
		}
	}
}
