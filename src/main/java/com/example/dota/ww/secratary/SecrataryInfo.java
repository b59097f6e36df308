/*
 * Holds a player's daily and weekly points, counters, award states and activity records, which
 * readFromJson fills from JSON. It also tracks which records were clicked, by record time, and
 * saves them per Player.uname as a comma-separated string through SysSetSqlLite. init loads that
 * string. addClickedInfos appends a time and then collates, which drops times with no matching
 * record in infos and writes the list back. infos must therefore be set before any click is added.
 */
package com.example.dota.ww.secratary;

import com.example.dota.kit.SysSetSqlLite;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecrataryInfo
{
	int daypoint,weekpoint,rstime1,rstime2,sendapcount,acceptapcount;
	int firstcdtime;
	
	int arenacount,brisklevel;
	
	//0,1,(0未领取那1已领取)
	Vector<Integer> dayawards;
	//(index,state) / (sid,n)
	Vector<Integer> weekawards,brisks;
	//动态
	Vector<BriskRecord> infos;
	/**
	 * Times of clicked records; only init and addClickedInfos add to it.
	 */
	Vector<Long> clickedInfos=new Vector<Long>();
	
	/**
	 * Rebuilds the list from the stored string, so "100,200" gives [100, 200]. An entry that does
	 * not parse as a long is printed and skipped, and the other entries still load.
	 */
	public void init()
	{
		clickedInfos.clear();
		SysSetSqlLite ss=new SysSetSqlLite(ForeKit.getAndroidContext());
		String str=ss.getInfoFlag(Player.uname);
		if(str!=null)
		{
			String[] strs=str.split(",");
			for(int i=0;i<strs.length;i++)
			{
				try
				{
					clickedInfos.add(Long.parseLong(strs[i]));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		ss.close();
	}
	
	/**
	 * The time stays only if infos already holds a record with that time, because collating runs
	 * straight away.
	 */
	public void addClickedInfos(long time)
	{
		clickedInfos.add(time);
		
		collateClickedInfos();
	}
	
	public boolean clicked(long time)
	{
		return clickedInfos.contains(time);
	}
	
	//对早已删除的进行压缩
	public void collateClickedInfos()
	{
		// Walks backwards so that removing index i does not shift entries that are still to be
		// checked.
		for(int i=clickedInfos.size()-1;i>=0;i--)
		{
			if(clickedInfos.get(i)!=null&&!content(clickedInfos.get(i)))
			{
				clickedInfos.remove(i);
			}
		}
		
		// Builds the stored form, so [100, 200] becomes "100,200"; an empty list stores an empty
		// string.
		String str="";
		for(int i=0,l=clickedInfos.size();i<l;i++)
		{
			if(clickedInfos.get(i)!=null)
				str+=clickedInfos.get(i)+",";
		}
		if(str.endsWith(","))
			str=str.substring(0,str.length()-1);
		
		SysSetSqlLite ss=new SysSetSqlLite(ForeKit.getAndroidContext());
		ss.updateInfoFlag(Player.uname,str);
		ss.close();
	}

	/**
	 * Tells whether any non-null record in infos has exactly this time. infos is read without a
	 * null check, so readFromJson or addBriskRecord must have set it first.
	 */
	private boolean content(long time)
	{
		int l=infos.size();
		for(int i=0;i<l;i++)
		{
			if(infos.get(i)!=null&&infos.get(i).getTime()==time)
				return true;
		}
		
		return false;
	}
	
	public int getDaypoint()
	{
		return daypoint;
	}
	
	public int getWeekpoint()
	{
		return weekpoint;
	}
	public int getRstime1()
	{
		return rstime1;
	}
	public int getRstime2()
	{
		return rstime2;
	}
	public int getSendapcount()
	{
		return sendapcount;
	}
	public int getAcceptapcount()
	{
		return acceptapcount;
	}
	public int getFirstcdtime()
	{
		return firstcdtime;
	}
	/**
	 * Shares the object lock with drcFirstcdtime, so a set and a decrement never interleave; the
	 * getter does not take the lock.
	 */
	public synchronized void setFirstcdtime(int firstcdtime)
	{
		this.firstcdtime=firstcdtime;
	}
	
	/**
	 * Counts down and stops at zero: 1 becomes 0, and further calls leave it at 0.
	 */
	public synchronized void drcFirstcdtime()
	{
		if(firstcdtime>0)
			firstcdtime--;
	}
	
	public int getArenacount()
	{
		return arenacount;
	}
	public Vector<Integer> getDayawards()
	{
		return dayawards;
	}
	public Vector<Integer> getWeekawards()
	{
		return weekawards;
	}
	public int getBrisklevel()
	{
		return brisklevel;
	}
	public Vector<Integer> getBrisks()
	{
		return brisks;
	}
	
	public Vector<BriskRecord> getInfos()
	{
		return infos;
	}
	public void addBriskRecord(BriskRecord brd)
	{
		if(infos==null)
			infos=new Vector<BriskRecord>();
		// Inserts at the front, so the newest record comes first; the list is created on first
		// use.
		infos.add(0,brd);
	}
	
	/**
	 * Overwrites each field from the JSON. On the first failing key, the exception is printed and
	 * the later fields keep their old values. getJSONArray throws when a key is absent, so
	 * execution never reaches the null checks below with a missing array.
	 */
	public void readFromJson(JSONObject json)
	{
		if(json==null)
			return;
		try
		{
			daypoint=json.getInt("daypoint");
			weekpoint=json.getInt("weekpoint");
			rstime1=json.getInt("rstime1");
			rstime2=json.getInt("rstime2");
			sendapcount=json.getInt("sendapcount");
			acceptapcount=json.getInt("acceptapcount");
			setFirstcdtime(json.getInt("firstcdtime"));
			
			arenacount=json.getInt("arenacount");
			brisklevel=json.getInt("brisklevel");
			
			JSONArray arr=json.getJSONArray("dayawards");
			if(arr!=null)
			{
				int len=arr.length();
				// Flattens pairs of index then state, so {index:0,state:1} adds 0 and then 1; even
				// positions are indexes and odd positions are states.
				dayawards=new Vector<Integer>();
				JSONObject jo;
				for(int i=0;i<len;i++)
				{
					// The element must be a JSON object, because a cast failure throws
					// ClassCastException, which the JSONException handler does not catch.
					jo=(JSONObject) arr.get(i);
					if(jo!=null)
					{
						dayawards.add(jo.getInt("index"));
						dayawards.add(jo.getInt("state"));
					}
				}
			}
			arr=json.getJSONArray("weekawards");
			if(arr!=null)
			{
				int len=arr.length();
				weekawards=new Vector<Integer>();
				JSONObject jo;
				for(int i=0;i<len;i++)
				{
					jo=(JSONObject) arr.get(i);
					if(jo!=null)
					{
						weekawards.add(jo.getInt("index"));
						weekawards.add(jo.getInt("state"));
					}
				}
			}
			
			arr=json.getJSONArray("brisks");
			if(arr!=null)
			{
				int len=arr.length();
				// Flattens pairs of sid then n in the same way.
				brisks=new Vector<Integer>();
				JSONObject jo;
				for(int i=0;i<len;i++)
				{
					jo=(JSONObject) arr.get(i);
					if(jo!=null)
					{
						brisks.add(jo.getInt("sid"));
						brisks.add(jo.getInt("n"));
					}
				}
			}
			
			arr=json.getJSONArray("infos");
			if(arr!=null)
			{
				int len=arr.length();
				infos=new Vector<BriskRecord>();
				JSONObject jo;
				for(int i=0;i<len;i++)
				{
					jo=(JSONObject) arr.get(i);
					if(jo!=null)
					{
						// BriskRecord.readFromJson returns null for a bad entry, so infos may
						// contain null elements, and content skips them.
						infos.add(new BriskRecord().readFromJson(jo));
					}
				}
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
