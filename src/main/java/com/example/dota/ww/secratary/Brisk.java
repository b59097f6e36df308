/*
 * Describes one task with a type code, an inclusive level range, a count, a value and a progress
 * counter num. setNum sets num, clear resets it, and isNotAccess checks a level against the range.
 */
package com.example.dota.ww.secratary;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

public class Brisk extends Sample
{
	public static SampleFactory factory=new SampleFactory();
	String name,desc;
	//类型
	int type,maxlevel,minLevel,count,num=0;
	//价值(强化石等级，元宝)
	int value;
	
	public static final int ARENA_FIGHT=1;
	public static final int BOSS_FIGHT=2;
	public static final int BUY_BASE=3;
	public static final int BUY_HERO=4;
	public static final int FINISH_MAZE=5;
	public static final int FIND_DEADTHIEF=6;
	public static final int SEND_AP=7;
	public static final int FREE_FIGHT=8;
	public static final int EXPLORE_CAVES=9;
	
	public int getType()
	{
		return type;
	}
	
	public int getMaxlevel()
	{
		return maxlevel;
	}
	
	public int getMinLevel()
	{
		return minLevel;
	}
	
	public String getName()
	{
		return name;
	}
	//回合数
	public int getCount()
	{
		return count;
	}
	
	public void setName(String name)
	{
		this.name=name;
	}
	
	public int getValue()
	{
		return value;
	}
	
	public int getNum()
	{
		return num;
	}
	public void setNum(int num)
	{
		this.num=num;
	}
	
	/**
	 * Resets only num; the name, type, range and value are left as they are.
	 */
	public void clear()
	{
		num=0;
	}
	
	/**
	 * Both bounds are inclusive. With minLevel 10 and maxlevel 20, levels 10 and 20 give false,
	 * while 9 and 21 give true.
	 */
	public boolean isNotAccess(int lv)
	{
		return lv<minLevel||lv>maxlevel;
	}
}
