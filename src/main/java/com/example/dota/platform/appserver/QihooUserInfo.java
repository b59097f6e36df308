/*
 * Parses the 360 user object. The id is the only field read, and isValid rejects the empty string
 * that optString yields when the id is missing.
 */
package com.example.dota.platform.appserver;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 360用户信息，id作为游戏的平台用户名。
 */
public class QihooUserInfo {
	private String id;

	public String getId() {
		return id;
	}

	/**
	 * 有id才有效
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}

	/**
	 * 从threesixzerologin的回应中解析，缺少id时为空串。
	 */
	public static QihooUserInfo parseJson1(JSONObject json) {
		if (json == null)
			return null;
		QihooUserInfo userInfo = new QihooUserInfo();
		userInfo.id = json.optString("id");
		return userInfo;
	}
}
