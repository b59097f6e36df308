/*
 * One-shot GET request. doGet stores the listener and starts the task. doInBackground runs the
 * request through HttpMsg. The listener then gets either the body or, on cancel, a cancel notice.
 */
package com.example.dota.platform.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.util.HttpMsg;

/**
 * 异步Http请求。请求在后台线程发出，SdkHttpListener在主线程回调。
 * 取消后只回调onCancelled，不再回调onResponse。
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "SdkHttpTask";

	private SdkHttpListener mListener;

	public SdkHttpTask(Context context) {
		super();
	}

	/**
	 * 发出get请求
	 */
	public void doGet(SdkHttpListener listener, String url) {
		// Set before execute so the main-thread callbacks already see it; an AsyncTask runs only
		// once, so each request needs a new instance.
		mListener = listener;
		execute(url);
	}

	@Override
	protected String doInBackground(String... params) {
		ActionEvent ae = HttpMsg.httpGetMsg(params[0], TAG);
		// 网络错误时返回null
		if (ae.type != 0)
			return null;
		return (String) ae.parameter;
	}

	@Override
	protected void onPostExecute(String response) {
		Log.d(TAG, "onPostExecute, response=" + response);
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	protected void onCancelled(String response) {
		Log.d(TAG, "onCancelled");
		if (mListener != null) {
			mListener.onCancelled();
		}
	}
}
