/*
 * Once the door animation ends, opens the activity's dialog through showDilog1, then stops the
 * fight door on the activity ForeKit reports as current. The start and repeat callbacks do
 * nothing.
 */
package com.example.dota.ww.fight.listener;

import android.app.Dialog;
import android.view.animation.Animation;

import com.example.dota.activity.MActivity;
import com.example.dota.util.ForeKit;

public class DoorListener implements Animation.AnimationListener{

	private Dialog dialog;
	private MActivity activity;
	
	public DoorListener(MActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.showDilog1();
		ForeKit.getCurrentActivity().stopFightDoor();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
