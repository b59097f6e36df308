/*
 * Callback for token info; TokenInfoTask passes null on cancellation.
 */
package com.example.dota.platform.appserver;

public interface TokenInfoListener {
	/**
	 * 获取到Token信息后触发
	 * 
	 * @param info
	 */
	void onGotTokenInfo(final TokenInfo info);
}
