/*
 * Each SDK action builds an Intent through newIntent, which tags it with a function code and the
 * screen orientation. The action adds its own extras and passes the Intent to
 * Matrix.invokeActivity with one of three callbacks. Login and switch-account results go to
 * mAccountCallback, which turns the reply into onGotError or onGotAuthorizationCode. Payment
 * results go to mPayCallback, which only shows a toast. Quit, settings and real-name results are
 * only logged. Payment differs from the rest: getPayIntent just builds the Intent and leaves the
 * invokeActivity call to the subclass.
 */
package com.example.dota.platform.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.example.dota.d360.R;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有界面的基类，接入360 SDK：登录、切换账号、退出、设置、实名注册和支付。
 * 每个功能用一个Intent交给Matrix.invokeActivity，结果回调到主线程。
 * 构造时不做任何事(new MActivity()只为调用getZoom)。
 */
public abstract class SdkUserBaseActivity extends Activity implements SdkAccountListener {
	private static final String TAG = "SdkUserBaseActivity";

	/** Intent里的功能码和参数 */
	private static final String FUNCTION_CODE = "function_code";
	private static final String SCREEN_ORIENTATION = "screen_orientation";
	private static final String BG_TRANSPARENT = "bg_transparent";
	private static final String QIHOO_USER_ID = "qihoo_user_id";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String AMOUNT = "amount";
	private static final String RATE = "rate";
	private static final String PRODUCT_NAME = "product_name";
	private static final String PRODUCT_ID = "product_id";
	private static final String NOTIFY_URI = "notify_uri";
	private static final String APP_NAME = "app_name";
	private static final String APP_USER_NAME = "app_user_name";
	private static final String APP_USER_ID = "app_user_id";
	private static final String APP_ORDER_ID = "app_order_id";
	private static final String APP_EXT_1 = "app_ext_1";

	/**
	 * Function codes that tell the SDK which screen to open; each do method and getPayIntent uses
	 * exactly one.
	 */
	private static final int FUNC_LOGIN = 1;
	private static final int FUNC_SWITCH_ACCOUNT = 2;
	private static final int FUNC_PAY = 3;
	private static final int FUNC_QUIT = 4;
	private static final int FUNC_SETTINGS = 5;
	private static final int FUNC_REAL_NAME_REGISTER = 6;

	/**
	 * 登录、切换账号
	 */
	protected void doSdkLogin(boolean isLandScape, boolean isBgTransparent) {
		// The login and switch-account methods differ only in the function code; both report to
		// mAccountCallback.
		Intent intent = newIntent(FUNC_LOGIN, isLandScape);
		intent.putExtra(BG_TRANSPARENT, isBgTransparent);
		// Matrix.invokeActivity starts the SDK screen; the outcome arrives later through the
		// callback, not as a return value.
		Matrix.invokeActivity(this, intent, mAccountCallback);
	}

	protected void doSdkSwitchAccount(boolean isLandScape, boolean isBgTransparent) {
		Intent intent = newIntent(FUNC_SWITCH_ACCOUNT, isLandScape);
		intent.putExtra(BG_TRANSPARENT, isBgTransparent);
		Matrix.invokeActivity(this, intent, mAccountCallback);
	}

	/**
	 * 退出
	 */
	protected void doSdkQuit(boolean isLandScape) {
		Matrix.invokeActivity(this, newIntent(FUNC_QUIT, isLandScape), mLogCallback);
	}

	/**
	 * 设置(悬浮窗)
	 */
	protected void doSdkSettings(boolean isLandScape) {
		Matrix.invokeActivity(this, newIntent(FUNC_SETTINGS, isLandScape), mLogCallback);
	}

	/**
	 * 实名注册
	 */
	protected void doSdkRealNameRegister(boolean isLandScape, boolean isBgTransparent, String qihooUserId) {
		Intent intent = newIntent(FUNC_REAL_NAME_REGISTER, isLandScape);
		intent.putExtra(BG_TRANSPARENT, isBgTransparent);
		intent.putExtra(QIHOO_USER_ID, qihooUserId);
		Matrix.invokeActivity(this, intent, mLogCallback);
	}

	/**
	 * 支付的Intent，交给Matrix.invokeActivity，结果回调mPayCallback
	 */
	protected Intent getPayIntent(boolean isLandScape, QihooPayInfo pay) {
		// Every QihooPayInfo field is copied under its own key; none is checked here, so a null
		// field is sent as null.
		Intent intent = newIntent(FUNC_PAY, isLandScape);
		intent.putExtra(ACCESS_TOKEN, pay.getAccessToken());
		intent.putExtra(QIHOO_USER_ID, pay.getQihooUserId());
		intent.putExtra(AMOUNT, pay.getMoneyAmount());
		intent.putExtra(RATE, pay.getExchangeRate());
		intent.putExtra(PRODUCT_NAME, pay.getProductName());
		intent.putExtra(PRODUCT_ID, pay.getProductId());
		intent.putExtra(NOTIFY_URI, pay.getNotifyUri());
		intent.putExtra(APP_NAME, pay.getAppName());
		intent.putExtra(APP_USER_NAME, pay.getAppUserName());
		intent.putExtra(APP_USER_ID, pay.getAppUserId());
		intent.putExtra(APP_ORDER_ID, pay.getAppOrderId());
		intent.putExtra(APP_EXT_1, pay.getAppExt1());
		return intent;
	}

	/**
	 * Common part of every SDK Intent; callers add their own extras after this.
	 */
	private Intent newIntent(int functionCode, boolean isLandScape) {
		Intent intent = new Intent();
		intent.putExtra(FUNCTION_CODE, functionCode);
		intent.putExtra(SCREEN_ORIENTATION, isLandScape);
		return intent;
	}

	/**
	 * 登录、切换账号的回调：{"errno":0,"data":{"code":"..."}}，errno非0为出错
	 */
	private IDispatcherCallback mAccountCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mAccountCallback, data is " + data);
			// Stays null if the reply is not valid JSON or lacks data.code; onGotAuthorizationCode
			// is then still called with null.
			String code = null;
			try {
				JSONObject json = new JSONObject(data);
				int errno = json.getInt("errno");
				// Any nonzero errno ends here with onGotError, and no code is reported.
				if (errno != 0) {
					onGotError(errno);
					return;
				}
				code = json.getJSONObject("data").getString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			onGotAuthorizationCode(code);
		}
	};

	/**
	 * 支付的回调：{"error_code":0,"error_msg":"..."}，0为成功，1失败，-1取消。
	 * 到账由平台通知游戏服务器，这里只提示结果。
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mPayCallback, data is " + data);
			String msg;
			try {
				JSONObject json = new JSONObject(data);
				// The message from the reply is shown whatever error_code says, so success,
				// failure and cancel all use the SDK's own text.
				msg = json.getString("error_msg");
			} catch (JSONException e) {
				// getString here is the Activity's own, reading the app's resource text.
				msg = getString(R.string.data_format_error);
			}
			Toast.makeText(SdkUserBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 退出、设置、实名注册的回调只记录
	 */
	private IDispatcherCallback mLogCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "matrix callback, data is " + data);
		}
	};
}
