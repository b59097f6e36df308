/*
 * Holds one battle report from a JSON object. readData copies the JSON values into the fields, and
 * the getters then return them unchanged.
 */
package com.example.dota.ww.reportinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo
{
	String accttckName,sign,defanceName,src;
	int baseSort,sortA,sortD,lv,result,attackType;
	String time;
	public String getSrc()
	{
		return src;
	}
	public String getAccttckName()
	{
		return accttckName;
	}
	public String getDefanceName()
	{
		return defanceName;
	}
	public int getSortA()
	{
		return sortA;
	}
	public int getSortD()
	{
		return sortD;
	}
	public int getBaseSort()
	{
		return baseSort;
	}
	public String getTime()
	{
		return time;
	}
	public String getSign()
	{
		return sign;
	}
	public int getLv()
	{
		return lv;
	}
	public int getResult()
	{
		return result;
	}
	public int getAttackType()
	{
		return attackType;
	}
	
	/**
	 * Reads the keys in a fixed order. A missing or wrongly typed key throws, and the exception is
	 * caught and printed. Fields read before the failure are already overwritten, while the rest
	 * keep their previous values.
	 */
	public void readData(JSONObject jo)
	{
		try
		{
			accttckName=jo.getString("acttck");
			defanceName=jo.getString("defance");
			
			sortA=jo.getInt("sortA");
			sortD=jo.getInt("sortD");
			
			sign=jo.getString("sign");
			
			lv=jo.getInt("level");
			
			result=jo.getInt("win");
			time=jo.getString("time");
			
			attackType=jo.getInt("attackType");
			
			src=jo.getString("src");
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
