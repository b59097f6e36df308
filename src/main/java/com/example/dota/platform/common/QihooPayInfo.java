/*
 * A plain bag of order fields, all kept as strings. getPayIntent copies each one into the pay
 * Intent under its own extra key, so a new field needs a matching putExtra there. The setters do
 * no checking, and a field that is never set goes into the Intent as null.
 */
package com.example.dota.platform.common;

/**
 * 360支付的订单信息，由SdkUserBaseActivity.getPayIntent放进支付Intent。
 */
public class QihooPayInfo {
	/**
	 * 360 access token sent with the order.
	 */
	private String accessToken;
	/**
	 * 360 user id passed with the order.
	 */
	private String qihooUserId;
	/** 金额，单位分 */
	private String moneyAmount;
	/** 1元兑换的游戏币数 */
	private String exchangeRate;
	private String productName;
	private String productId;
	/** 支付结果通知游戏服务器的地址 */
	private String notifyUri;
	private String appName;
	private String appUserName;
	private String appUserId;
	/** 游戏服务器生成的订单号 */
	private String appOrderId;
	/**
	 * Extra value passed through under app_ext_1.
	 */
	private String appExt1;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getQihooUserId() {
		return qihooUserId;
	}

	public void setQihooUserId(String qihooUserId) {
		this.qihooUserId = qihooUserId;
	}

	public String getMoneyAmount() {
		return moneyAmount;
	}

	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getNotifyUri() {
		return notifyUri;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppUserName() {
		return appUserName;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public String getAppExt1() {
		return appExt1;
	}

	public void setAppExt1(String appExt1) {
		this.appExt1 = appExt1;
	}
}
