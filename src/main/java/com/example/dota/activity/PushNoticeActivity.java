/*
 * Posts status-bar notifications for game events and serves as the screen those notifications
 * open. push(context, id) turns an event id into a text from resources and hands it to the
 * four-argument push. That method tags the launch intent with the id under "class" and uses the id
 * as both the PendingIntent request code and the notification id, and clearPush cancels by the
 * same id. On a tap, onCreate reads the id back and starts the matching screen, or the loading
 * screen when no user id is set, and then finishes itself.
 */
package com.example.dota.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.dota.activity.announcement.AnnouncementActivity;
import com.example.dota.activity.boss.BossActivity;
import com.example.dota.d360.R;
import com.example.dota.ww.Player;

import java.util.List;

public class PushNoticeActivity extends Activity {

	/**
	 * These event ids also serve as notification id and request code, so each kind shows at most
	 * one notification at a time and a repost replaces it.
	 */
	public static final int POWER = 1;
	public static final int GROGSHOP1 = 21;
	public static final int GROGSHOP2 = 22;
	public static final int GROGSHOP3 = 23;
	public static final int BOSS = 3;

	public static void push(Context context, int id) {
		String title = context.getString(R.string.app_name);
		String content = null;
		if (id == POWER) {
			content = context.getString(R.string.push_power);
		} else if (id == GROGSHOP1) {
			content = context.getString(R.string.push_grogshop1);
		} else if (id == GROGSHOP2) {
			content = context.getString(R.string.push_grogshop2);
		} else if (id == GROGSHOP3) {
			content = context.getString(R.string.push_grogshop3);
		} else if (id == BOSS) {
			content = context.getString(R.string.push_boss);
		}
		// Ids without a mapping, such as 0 or 2, post nothing.
		if (content != null) {
			push(context, id, title, content);
		}
	}

	public static void push(Context context, int id, String title,
			String content) {
		Intent notificationIntent = new Intent(context, PushNoticeActivity.class);
		notificationIntent.putExtra("class", id);
		// FLAG_UPDATE_CURRENT with the id as request code keeps one PendingIntent per id and
		// refreshes its "class" extra on each repost.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 创建Notication，并设置相关参数
		Notification myNoti = new Notification(R.drawable.ic_launcher, content,
				System.currentTimeMillis()); // 创建Notication时，同时可以指定通知内容（发送到状态栏）
		// 设置通知的事件消息
		myNoti.setLatestEventInfo(context, title, content, contentIntent); // 设置该通知的详细信息

		// 向通知添加闪灯、声音效果
		myNoti.defaults |= Notification.DEFAULT_LIGHTS; // 添加闪灯
		myNoti.defaults |= Notification.DEFAULT_SOUND; // 添加声音
		myNoti.flags |= Notification.FLAG_AUTO_CANCEL; // 点击时消除通知
		myNoti.ledARGB = 0xffff0000; // 红色
		myNoti.ledOnMS = 500; // 闪光时间，毫秒
		myNoti.ledOffMS = 500; // 闪光时间间隔
		myNoti.flags |= Notification.FLAG_SHOW_LIGHTS; // 添加闪灯的标志

		// 创建一个NotificationManager的引用
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 添加一条通知
		notificationManager.notify(id, myNoti);
	}

	/**
	 * Removes the notification that push posted under the same id.
	 */
	public static void clearPush(Context context, int id) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);
	}
	
	/**
	     * 判断应用是否在前台
	     * @param context
	     * @return
	     */
	public static boolean isAppOnForeground(Context context) {
		      
	   // Returns a list of application processes that are running on the
	      // device
	      ActivityManager activityManager = (ActivityManager) context
	            .getSystemService(Context.ACTIVITY_SERVICE);
	      List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
	            .getRunningAppProcesses();
	      String packageName = context.getPackageName();
	      // A null process list is treated as not being in the foreground.
	      if (appProcesses == null)
	         return false;
	      for (int i = 0; i < appProcesses.size(); i++) {
	         ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);
	         // The name of the process that this object is associated with.
	         if (appProcess.processName.equals(packageName)
	               && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            return  true;
	         }
	      }
	      return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A user id of 0 means no player data is loaded, so the tap goes to LoadFileActivity
		// whatever the event was.
		if (Player.getPlayer().getUserId() == 0){
			Intent it = new Intent();
			it.setClass(this, LoadFileActivity.class);
			startActivity(it);
		} else {
			// A missing extra reads as 0; that value, POWER and any unmatched id all open
			// MainActivity.
			int classId= getIntent().getIntExtra("class", 0);
			if (classId==BOSS){
				Intent in = new Intent();
				in.setClass(this, BossActivity.class);
				startActivity(in);
			}else if (classId==GROGSHOP1){
				Intent in = new Intent();
				// The three tavern events differ only by the tavern value 1, 2 or 3 passed to
				// AnnouncementActivity.
				in.putExtra("tavern".intern(), 1);
				in.setClass(this, AnnouncementActivity.class);
				startActivity(in);
			} else if (classId==GROGSHOP2){
				Intent in = new Intent();
				in.putExtra("tavern".intern(), 2);
				in.setClass(this, AnnouncementActivity.class);
				startActivity(in);
			}else if (classId==GROGSHOP3){
				Intent in = new Intent();
				in.putExtra("tavern".intern(), 3);
				in.setClass(this, AnnouncementActivity.class);
				startActivity(in);
			}else {
				Intent in = new Intent();
				in.setClass(this, MainActivity.class);
				startActivity(in);
			}
		}
		// Finishing in every path keeps this routing screen from staying in the back stack.
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
