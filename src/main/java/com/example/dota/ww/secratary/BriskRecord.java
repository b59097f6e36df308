/*
 * Holds one activity record, read from JSON as a time, a type code, text and a parameter string.
 */
package com.example.dota.ww.secratary;

import org.json.JSONException;
import org.json.JSONObject;

public class BriskRecord
{
	public static final int ARENA_FAIL=1;
	public static final int FREE_FIGHT_FAIL=2;
	public static final int FRIEND_SEND_AP=3;
	public static final int BOSS_START=4;
	public static final int FRIEND_FIND_THIEF=5;
	
	long time;
	int type;
	String content,param;
	
	public long getTime()
	{
		return time;
	}
	
	public int getType()
	{
		return type;
	}
	
	public String getContent()
	{
		return content;
	}
	
	public String getParam()
	{
		return param;
	}
	
	/**
	 * Fills this instance in place and returns it, so it can follow new directly. It returns null
	 * for null input or when any of the four keys fails, and fields read before the failure stay
	 * overwritten.
	 */
	public BriskRecord readFromJson(JSONObject json)
	{
		if(json==null)
			return null;
		try
		{
			time=json.getLong("time");
			type=json.getInt("type");
			content=json.getString("c");
			param=json.getString("param");
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		
		return this;
	}
}
