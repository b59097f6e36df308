package com.example.dota.platform.common;

/**
 * Callbacks for the account flow: either an authorization code or an error code.
 */
public interface SdkAccountListener {
	/**
	 * 获取到授权码后触发
	 * 
	 * @param code
	 */
	void onGotAuthorizationCode(final String code);

	/**
	 * 错误回调
	 * 
	 * @param errorCode
	 */
	void onGotError(final int errorCode);
}
