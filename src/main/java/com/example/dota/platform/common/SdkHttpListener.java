/*
 * Callback pair for an asynchronous HTTP request: the response body, or cancellation.
 */
package com.example.dota.platform.common;

/**
 * 异步Http请求的callback的接口定义
 */
public interface SdkHttpListener {
	void onResponse(final String response);

	void onCancelled();
}
