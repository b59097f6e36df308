/*
 * A static array of avatar entries shared across the app; it is null until assigned.
 */
package com.example.dota.ww;

public class AvatarConfig {

	
	public static String[] avatars;//头像
	
}
