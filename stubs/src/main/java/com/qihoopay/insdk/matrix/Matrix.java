/*
 * Stand-in for the 360 game SDK's entry point (the vendor's jar is not served by any registry).
 * It shows no screens and makes no network calls; every callback is posted to the main looper.
 * - Sign-in (function code 1) answers {"errno":0,"data":{"code":"<code>"}}. The code names the
 *   account signed in on this device: a random 32-hex-digit key made on first sign-in and kept in
 *   SharedPreferences. Switch account (2) makes a new key, i.e. signs in as another account.
 * - Billing (3) always answers unpaid: {"error_code":1,"error_msg":"..."}. Nothing is charged.
 * - Quit (4), settings (5) and real-name registration (6) have no screen here and answer
 *   {"errno":-1,"errmsg":"..."}.
 * The function code and parameters are the extras SdkUserBaseActivity puts in the Intent.
 */
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Matrix {
	private static final String TAG = "Matrix(stand-in)";
	private static final String PREFS = "matrix_stand_in";
	private static final String ACCOUNT = "account";

	private static final int FUNC_LOGIN = 1;
	private static final int FUNC_SWITCH_ACCOUNT = 2;
	private static final int FUNC_PAY = 3;

	public static void init(Activity activity, boolean isLandScape, IDispatcherCallback callback) {
		Log.d(TAG, "init " + activity.getClass().getSimpleName());
		JSONObject json = new JSONObject();
		put(json, "errno", 0);
		post(callback, json);
	}

	public static void destroy(Context context) {
		Log.d(TAG, "destroy " + context.getClass().getSimpleName());
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		Bundle extras = intent.getExtras();
		Log.d(TAG, "invokeActivity " + (extras == null ? "{}" : extras.toString()));
		int func = intent.getIntExtra("function_code", 0);
		JSONObject json = new JSONObject();
		if (func == FUNC_LOGIN || func == FUNC_SWITCH_ACCOUNT) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String account = prefs.getString(ACCOUNT, null);
			if (account == null || func == FUNC_SWITCH_ACCOUNT) {
				account = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString(ACCOUNT, account).commit();
			}
			JSONObject data = new JSONObject();
			put(data, "code", account);
			put(json, "errno", 0);
			put(json, "data", data);
		} else if (func == FUNC_PAY) {
			Log.d(TAG, "order " + intent.getStringExtra("app_order_id") + ", amount "
					+ intent.getStringExtra("amount") + " fen: not paid (stand-in, no billing)");
			put(json, "error_code", 1);
			put(json, "error_msg", "支付失败：支付服务不可用");
		} else {
			put(json, "errno", -1);
			put(json, "errmsg", "function " + func + " is not available in the stand-in");
		}
		post(callback, json);
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			Log.e(TAG, "put " + key, e);
		}
	}

	private static void post(final IDispatcherCallback callback, JSONObject json) {
		final String data = json.toString();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onFinished(data);
			}
		});
	}
}
