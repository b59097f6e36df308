/*
 * Keeps two static pools of guide text shared by the whole process. One holds level hints keyed by
 * level; the other holds free hints, each stored as the level and text joined by two underscores.
 */
package com.example.dota.ww.secratary;

import com.example.dota.kit.Random;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class LFGuide
{
	private static HashMap<Integer, String> lvmaps=new HashMap<Integer, String>();
	private static Vector<String> fuGuides = new Vector<String>();//等级，提示语
	
	
	public static void addLVGuide(int lv,String dec)
	{
		lvmaps.put(lv, dec);
	}
	public static void addFUGuide(int lv,String dec)
	{
		fuGuides.add(lv+"__"+dec);
	}
	
	/**
	 * Returns the first entry met whose key is greater than clv. HashMap iteration order is not
	 * sorted, so with keys 5 and 10 and clv 3 either text may come back. Returns null when no key
	 * exceeds clv.
	 */
	public static String getLVGuide(int clv)
	{
		Iterator<?> it=lvmaps.entrySet().iterator();
		while (it.hasNext())
		{
			@SuppressWarnings("unchecked")
			Map.Entry<Object, Object> et=(Map.Entry<Object, Object>)it.next();
			
			if(et!=null&&(Integer)et.getKey()>clv)
				return et.getValue().toString();
		}
		
		return null;
	}
	public static String getFUGuide(int clv)
	{
		// Returns the whole stored string, such as "3__text", not only the text. If the pool is
		// empty, Vector.get throws for any index.
		int rd = new Random().randomValue(0, fuGuides.size());
		return fuGuides.get(rd);
	}
}
