/*
 * Shows text messages in a dialog and toggles the current activity's loading indicator, each
 * guarded against a missing or finishing current activity. showMsg maps a message key to a string
 * resource. A new thread then prepares a Looper, shows a MsgDailog and runs the loop.
 */
package com.example.dota.kit;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.example.dota.d360.R;
import com.example.dota.dialog.MsgDailog;
import com.example.dota.util.ForeKit;

/*
 * 文字提示框
 */
public class TipKit {
	
	private static TipKit kit = new TipKit();
	
	/**
	 * 是否可以显示
	 */
	public static boolean canShowMsg = true;
	
	/**
	 * 显示消息提示框
	 * @param msg
	 */
	public static void showMsg(String msg) {
		kit.showMsg1(msg,null);
	}
	
	public static void showMsg(String msg,Class cls) {
		kit.showMsg1(msg,cls);
	}
	
	public void showMsg1(String msg,Class cls) {
		if(canShowMsg){
			try {
				if(ForeKit.getCurrentActivity()==null || ForeKit.getCurrentActivity().isFinishing())
					return;
				Context con = ForeKit.getAndroidContext();
				String msgTmp ;
				// The key "-1" maps to resource rt__1; any other key is looked up as "rt_"+msg,
				// and when no such resource exists (id not positive) the text itself is shown.
				if(msg.equals("-1")){
					msgTmp = con.getString(R.string.rt__1);
				} else {
					int id = IDTools.getStringByName("rt_"+msg);
					if(id>0){
						msgTmp = con.getString(id);
					}else{
						msgTmp = msg;
					}	
				}			
				mThread t = new mThread(msgTmp,cls);
				t.start();
				// Clears the login-in-progress flag in HttpJsonKit whenever a dialog thread is
				// started.
				HttpJsonKit.islogining = false;
			} catch (Exception e) {
				Log.e("err", e.getMessage());
			}
		}
	}
	
	public static void showLoading(boolean touchable){
		if(ForeKit.getCurrentActivity()==null || ForeKit.getCurrentActivity().isFinishing())
			return;
		try{
			ForeKit.getCurrentActivity().showLoading(touchable);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void closeLoading(){
		if(ForeKit.getCurrentActivity()!=null){
			ForeKit.getCurrentActivity().stopLoading();
		}
	}
	
	public class mThread extends Thread{
		String msg = "";
		MsgDailog dialog;
		Class cls;
		
		public mThread(String msg,Class cls){
			this.msg = msg;
			this.cls = cls;
		}
		
		public void run(){
			if(msg !=null && !ForeKit.getCurrentActivity().isFinishing()){
				try{
					// Prepares a Looper for this worker thread before the dialog is built on it;
					// Looper.loop() at the end keeps the thread processing messages.
					Looper.prepare();
					try{
						dialog = new MsgDailog(ForeKit.getAndroidContext());
						dialog.show();
					}catch(Exception e){
						// If building or showing the dialog with the application context throws, a
						// second attempt uses ForeKit.getParent().
						Log.e("MsgDailog err", msg+":"+e.getMessage());
						dialog = new MsgDailog(ForeKit.getParent());
						dialog.show();
					}
					
					dialog.setText(msg);
					dialog.setAclass(cls);
					Looper.loop();
				}catch(Exception e){
					Log.e("MsgDailog err", msg+":"+e.getMessage());
				}
			}
		}
	}
	
}
