/*
 * Passes a prepared Bundle to the fight activity's updateActivity once the animation ends. It can
 * also build single-play SpaceAnimation instances of a chosen length.
 */
package com.example.dota.ww.fight.listener;

import android.os.Bundle;
import android.view.animation.Animation;

import com.example.dota.activity.FightActivity;
import com.example.dota.ww.fight.animation.LinkAnimation;
import com.example.dota.ww.fight.animation.SpaceAnimation;

public class CDAnimationListener extends LinkAnimation {

	private FightActivity activity;
	private Bundle bundle;
	
	public CDAnimationListener(FightActivity activity, Bundle bundle) {
		super();
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Unlike the start and repeat callbacks, this one does not call super.onAnimationEnd.
		activity.updateActivity(bundle);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		super.onAnimationRepeat(animation);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
	}

	/**
	 * times is the duration in milliseconds, and a repeat count of 0 makes the animation play
	 * once.
	 */
	public Animation getOtherApl(long times){
		Animation animation = new SpaceAnimation();
		animation.setDuration(times);
		animation.setRepeatCount(0);
		return animation;
	}
}
