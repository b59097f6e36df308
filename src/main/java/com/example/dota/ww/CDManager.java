/*
 * A singleton one-second ticker for cooldowns. After start(), a Timer calls runTask every second
 * on its own thread. runTask counts down each positive cooldown in a key-to-seconds map and sends
 * a push notice for a key when it reaches 0. It also pushes the power notice at exactly 12:00:00
 * and 18:00:00 local time, then advances the player's secretary and line-up timers. The map is
 * shared with callers on other threads, so all access to it goes through this object's lock.
 */
package com.example.dota.ww;

import com.example.dota.activity.PushNoticeActivity;
import com.example.dota.util.ForeKit;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CDManager {
	/**
	 * These keys index the cooldown map and also select which notice endTime pushes.
	 */
	public static final int POWER = 1;
	public static final int TAVERN1 = 2;
	public static final int TAVERN2 = 3;
	public static final int TAVERN3 = 4;
	public static final int BOSS = 5;
	/**
	 * Runs on the Timer's background thread, so every push and player update from a tick happens
	 * off the UI thread.
	 */
	class MTask extends TimerTask{
		@Override
		public void run() {
			CDManager.this.runTask();
		}
	}

	public static final int TIME1 = 12;
	public static final int TIME2 = 18;
	
	private static CDManager manager = new CDManager();
	public static CDManager getInstence(){
		return manager;
	}
	
	Timer timer = new Timer();
	TimerTask task;
	Date date;
	private CDManager(){
		
	}
	HashMap<Integer, Integer> cds = new HashMap<Integer, Integer>();
	public void start(){
		// A second call sees a non-null task and schedules nothing. The first tick comes after
		// 1000 ms and later ones follow at 1000 ms spacing.
		if(task == null){
			task = new MTask();
			timer.schedule(task, 1000, 1000);
			date = new Date(System.currentTimeMillis());
		}
	}
	
	/***
	 * 设置cd时间
	 * @param key 
	 * @param time 
	 * */
	public synchronized void setCDTime(int key, int time){
		// The time is in ticks of one second, and it replaces any value already stored for the
		// key.
		cds.put(key, time);
	}
	public synchronized int getCDTime(int key){
		// The key must have been set first: get returns null for an unknown key, and unboxing that
		// null throws NullPointerException.
		return cds.get(key);
	}
	
	private void runTask(){
		Integer key;
		Integer value;
		synchronized (this) {
		Iterator it = cds.entrySet().iterator();
		Map.Entry ent;
		while(it.hasNext()){
			ent = (Map.Entry)it.next();
			if(ent != null){
				key = (Integer)ent.getKey();
				value = (Integer)ent.getValue();
				// Only positive values count down, so a value of 1 reaches 0 and fires exactly
				// once. Entries at 0 or below stay in the map and never fire again. Putting an
				// existing key during iteration is not a structural change, so the iterator stays
				// valid.
				if(value > 0){
					if(value > 0){
						value --;
						cds.put(key, value);
					}
					if(value == 0){
						//cd结束
						endTime(key);
					}
				}
			}
		}
		}
		// The power check and the player updates run after the lock is released.
		if(checkPowerTime()){
			endTime(CDManager.POWER);
		}
		if (Player.getPlayer().getSecrataryInfo() != null) {
			Player.getPlayer().getSecrataryInfo().drcFirstcdtime();
		}
		if (Player.getPlayer().getLineUpBox() != null) {
			Player.getPlayer().getLineUpBox().deltime();
		}
	}
	
	private void endTime(int trigger) {
		if (trigger == CDManager.POWER) {// 精力
			PushNoticeActivity.push(ForeKit.getAndroidContext(), PushNoticeActivity.POWER);
		} else if (trigger == TAVERN1) {// 酒馆中级
			PushNoticeActivity.push(ForeKit.getAndroidContext(), PushNoticeActivity.GROGSHOP1);
		} else if (trigger == TAVERN2) {// 酒馆高级
			PushNoticeActivity.push(ForeKit.getAndroidContext(), PushNoticeActivity.GROGSHOP2);
		} else if (trigger == TAVERN3) {
			PushNoticeActivity.push(ForeKit.getAndroidContext(), PushNoticeActivity.GROGSHOP3);
		} else if (trigger == BOSS) {// boss
			PushNoticeActivity.push(ForeKit.getAndroidContext(), PushNoticeActivity.BOSS);
		}
	}

	/**
	 * This is true only when a tick falls in the exact second hh:00:00 for hour 12 or 18, read
	 * through Date's local-time getters.
	 */
	private boolean checkPowerTime() {
		boolean isPush = false;
		if(date != null){
			date.setTime(System.currentTimeMillis());
			if(date.getSeconds() == 0 && date.getMinutes() == 0 &&
					(date.getHours() == TIME1 || date.getHours() == TIME2)){
				isPush = true;
			}
		}
		return isPush;
	}
	
}
