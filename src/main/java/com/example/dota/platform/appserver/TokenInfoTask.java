/*
 * Exchanges an authorization code for login data by issuing one HTTP GET against the game server.
 * It hands the parsed token and user info to two listeners. Only one request is tracked at a time:
 * starting a new one cancels the previous one.
 */
package com.example.dota.platform.appserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.dota.platform.common.SdkHttpListener;
import com.example.dota.platform.common.SdkHttpTask;
import com.example.dota.ww.Player;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInfoTask {
	private static final String TAG = "TokenInfoTask";

	private static final String action = "/action/threesixzerologin?code=";

	private SdkHttpTask sSdkHttpTask;

	/**
	 * 获取用户TOken信息的Task
	 * 
	 * @return
	 */
	public static TokenInfoTask newInstance() {
		return new TokenInfoTask();
	}

	public void doRequest(final Context context, final String authorizationCode, final TokenInfoListener listener,
			final QihooUserInfoListener userInfoListener) {
		final String url = Player.url + action + authorizationCode;

		// Cancels any request still in flight before tracking the new one.
		if (sSdkHttpTask != null) {
			sSdkHttpTask.cancel(true);
		}

		final SdkHttpTask task = new SdkHttpTask(context);
		sSdkHttpTask = task;
		task.doGet(new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "onResponse=" + response);

				if (!TextUtils.isEmpty(response)) {
					try {
						final JSONObject jsonObj = new JSONObject(response);
						// Both listeners fire, token first, only when result is "0"; any other
						// result, an empty body or bad JSON calls neither.
						if (jsonObj.getString("result").equals("0")) {
							final TokenInfo tokenInfo = TokenInfo.parseJson1(jsonObj);
							listener.onGotTokenInfo(tokenInfo);
							final QihooUserInfo userInfo = QihooUserInfo.parseJson1(jsonObj);
							userInfoListener.onGotUserInfo(userInfo);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				sSdkHttpTask = null;
			}

			@Override
			public void onCancelled() {
				listener.onGotTokenInfo(null);
				// Clears the field only if it still holds this task, since a newer request may
				// already have replaced it.
				if (sSdkHttpTask == task) {
					sSdkHttpTask = null;
				}
			}
		}, url);
		Log.d(TAG, "doRequest completed, url=" + url);
	}

	public boolean doCancel() {
		if (sSdkHttpTask != null) {
			return sSdkHttpTask.cancel(true);
		} else {
			return false;
		}
	}
}
