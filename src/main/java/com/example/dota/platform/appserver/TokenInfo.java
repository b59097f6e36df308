/*
 * Parses the token response. Only access_token is read, and a null JSON object gives a null result
 * rather than an empty TokenInfo.
 */
package com.example.dota.platform.appserver;

import org.json.JSONObject;

/**
 * 游戏服务器用授权码换来的360 access token。
 */
public class TokenInfo {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * 从threesixzerologin的回应中解析，缺少access_token时为空串。
	 */
	public static TokenInfo parseJson1(JSONObject json) {
		if (json == null)
			return null;
		TokenInfo tokenInfo = new TokenInfo();
		tokenInfo.accessToken = json.optString("access_token");
		return tokenInfo;
	}
}
