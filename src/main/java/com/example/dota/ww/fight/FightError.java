/*
 * Collects exceptions and info strings from fights into one static list that every caller shares
 * and getAll returns.
 */
package com.example.dota.ww.fight;

import com.example.dota.qlib.util.ArrayList;

/*****
 * 
 * 战斗中收集的错误和信息
 */
public class FightError
{
	
	public static ArrayList list = new ArrayList();
	
	public static void putInto(Exception e)
	{
		list.add(e);
	}
	
	public static void putInfo(String info)
	{
		list.add(info);
	}
	
	public static ArrayList getAll()
	{
		return list;
	}
}
