/*
 * Opens the battle screen once an entry animation ends: after a further 500 ms it starts
 * FightActivity with the match string and battle type, dismisses any dialog given through
 * setDialog, finishes the source activity and marks the player as in battle. Only onAnimationEnd
 * acts, and a private Handler performs the switch.
 */
package com.example.dota.ww.fightover;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;

import com.example.dota.activity.FightActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.ww.Player;

public class FightDoor implements Animation.AnimationListener{
	
	Dialog dialog;
	String match;
	int fightType;			//战场类型
	MActivity activity ;    //来源Activity
	int result;				//返回码：-1为不需要
	
	public FightDoor(String match,int fightType,MActivity activity,int result){
		this.match = match;
		this.fightType = fightType;
		this.activity = activity;
		this.result = result;
	}

	public void onAnimationEnd(Animation animation) {
		Message msg = new Message();
		// The Handler binds to the looper of the thread that ends the animation, so the switch
		// runs on that thread 500 ms later.
		new DialogDimiss().sendMessageDelayed(msg, 500);
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	public void onAnimationStart(Animation animation) {
		
	}
	
	private class DialogDimiss extends Handler{
		public void handleMessage(Message message){
			Intent intent = new Intent();
			intent.putExtra("match", match);
			intent.putExtra("fightType", fightType);
			intent.setClass(activity, FightActivity.class);
			// Any value other than -1 is used as the request code.
			if(result!=-1)
				activity.startActivityForResult(intent, result);
			else
				activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
			if(fightType!=1){
				MActivity.addClass(activity.getClass());
			}
			if(dialog!=null)dialog.dismiss();
			activity.finish();
			Player.getPlayer().setInWar(true);
		}
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
	
}
