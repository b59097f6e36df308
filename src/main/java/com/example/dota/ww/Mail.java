/*
 * Holds one mail message, built from a six-field string array or from a JSON object, and formats
 * its send time as a date when asked.
 */
package com.example.dota.ww;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Mail {
	String title;	
	String text;
	int id;
	String date;
	long time;
	int state;
	long pid;
	public Mail() {
		
	}
	/**
	 * Fields are read in the order id, state, pid, date, title, text; a shorter array or a
	 * non-numeric value in the first three throws.
	 */
	public Mail(String[] str){
		id=Integer.parseInt(str[0]);
		state=Integer.parseInt(str[1]);

		pid=Long.parseLong(str[2]);
		date=str[3];
		title=str[4];
		text=str[5];
	}
	
	/**
	 * A stored date string is returned first; otherwise a positive epoch-millisecond time is
	 * formatted as yyyy-MM-dd in the default time zone and cached, and a time of 0 or less gives
	 * "".
	 */
	public String getTime(){
		if(date!=null){
			return date;
		}
		if(time<=0)
			return "";
		Date d=new Date(time);
		SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd" ); 
		date=sdf.format(d);
		return date;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
	public void setTime(long time) {
		this.time = time;
		
	}
	
	public void setTitle(String title) {
		this.title = title;
		
	}
	public void setText(String text) {
		this.text = text;		
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDate() {
		return date;
	}
	
	public int getState() {
		return state;
	}
	public void bytesReadFore(JSONObject jsObj)throws JSONException{
		if(jsObj!=null){
			time=jsObj.getLong("time");
			title=jsObj.getString("title");
			text=jsObj.getString("text");
			id=jsObj.getInt("mailId");
		}
	}
}
