/*
 * Converts epoch milliseconds and second counts into calendar days and display strings. Dates are
 * always read in the fixed GMT+8 zone, not the device zone. isSameDayOfMonthYear builds both
 * calendars through getTimeCalendar, while getTime and getTimeDDHHMMSS format a seconds count, the
 * latter with unit words from the app's string resources.
 */
package com.example.dota.kit;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeKit {

	public static final String TIME_GMT="GMT+8";
	/**
	 * 判断是否是一天
	 * @param oldTime
	 * @param currentTime
	 * @return
	 */
	public static boolean isSameDayOfMonthYear(long oldTime,long currentTime) {
		// Both times are read in GMT+8, so two instants on either side of midnight there count as
		// different days even when the device zone puts them on the same day.
		Calendar oldc = TimeKit.getTimeCalendar(oldTime);
		Calendar currentc = TimeKit.getTimeCalendar(currentTime);
		if(oldc.get(Calendar.DAY_OF_MONTH) != currentc.get(Calendar.DAY_OF_MONTH))
			return false;
		if(oldc.get(Calendar.MONTH) != currentc.get(Calendar.MONTH))
			return false;
		if(oldc.get(Calendar.YEAR) != currentc.get(Calendar.YEAR))
			return false;
		return true;
	}
	
	public static Calendar getTimeCalendar(long time){
		TimeZone tz = TimeZone.getTimeZone(TIME_GMT);		
		Calendar calendar = Calendar.getInstance(tz);
		calendar.setTimeInMillis(time);
		return calendar;		
	}
	
	public static String getTime(int time){
		String hms = "";
		if(time<=0){
			hms = "00:00:00";
		}else{
			// Example: 3725 seconds gives h=1, m=2, s=5, formatted "01:02:05"; each field below 10
			// gets a leading zero, and hours past 99 print in full.
			int h = time / 3600;
			int m = time % 3600 / 60;
			int s = time % 60;
			if(h<10){
				if(m<10){
					if(s<10){
						hms = "0"+h+":" + "0"+m + ":" + "0"+s;
					}else{
						hms = "0"+h+":" + "0"+m + ":" + s;
					}
				}else{
					if(s<10){
						hms = "0"+h+":" + m + ":" + "0"+s;
					}else{
						hms = "0"+h+":" + m + ":" + s;
					}
				}
			}else{
				if(m<10){
					if(s<10){
						hms = h+":" + "0"+m + ":" + "0"+s;
					}else{
						hms = h+":" + "0"+m + ":" + s;
					}
				}else{
					if(s<10){
						hms = h+":" + m + ":" + "0"+s;
					}else{
						hms = h+":" + m + ":" + s;
					}
				}
			}
		}
		return hms;
	}
	
	public static String getTimeDDHHMMSS(int time){
		String ddhhmmss = "";
		if(time<=0){
			ddhhmmss = "0";
		}else{
			int h = time / 3600;
			int m = time % 3600 / 60;
			int s = time % 60;
			// Example: 90061 seconds gives h=25 and d=1, so the text reads 1 day, 1 hour (h%24), 1
			// minute, 1 second with the localized unit words.
			int d = h / 24;
			
			String day = ForeKit.getAndroidContext().getString(R.string.day);
			String hour = ForeKit.getAndroidContext().getString(R.string.hour);
			String minute = ForeKit.getAndroidContext().getString(R.string.minute);
			String second = ForeKit.getAndroidContext().getString(R.string.second);
			
			// Leading zero units are dropped, but once a larger unit is shown every smaller one
			// follows, even when zero.
			if(d>0){
				ddhhmmss = d+day+h%24+hour+m+minute+s+second;
			}else{
				if(h>0){
					ddhhmmss = h+hour+m+minute+s+second;
				}else{
					if(m>0){
						ddhhmmss = m+minute+s+second;
					}else{
						if(s>0){
							ddhhmmss = s+second;
						}else{
							ddhhmmss = "0";
						}
					}
				}
			}
			
		}
		return ddhhmmss;
	}
	
}
