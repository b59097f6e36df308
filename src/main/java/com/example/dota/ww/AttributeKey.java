/*
 * Holds the key string under which the invite code is stored.
 */
package com.example.dota.ww;

public class AttributeKey {
	public static final String INVITE_CODE = "invite_code";//邀请码
}
