/*
 * Callback that receives user info parsed from a successful login response.
 */
package com.example.dota.platform.appserver;

public interface QihooUserInfoListener {
	/**
	 * 获取到用户信息后触发
	 * 
	 * @param userInfo
	 */
	void onGotUserInfo(final QihooUserInfo userInfo);
}
