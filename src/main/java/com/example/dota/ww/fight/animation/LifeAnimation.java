/*
 * When started, it sets a progress bar, found by id in the activity, to life as a percentage of
 * maxlife. With the card constructor it only runs the LinkAnimation callbacks.
 */
package com.example.dota.ww.fight.animation;

import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.example.dota.activity.FightActivity;
import com.example.dota.view.FightOnlineCard;

/**
 * 仅减血动画
 */
public class LifeAnimation extends LinkAnimation {

	private FightActivity activity = null;
	private FightOnlineCard onlineCard = null;
	private int progressbasr;
	private int maxlife;
	private int life;
	public LifeAnimation(FightActivity activity,int life,int pro,int maxlife){
		super();
		this.activity = activity;
		this.life = life;
		this.progressbasr = pro;
		this.maxlife = maxlife;
		
	}
	/**
	 * life is not stored here, so the bar fields stay 0. onAnimationStart skips the bar because
	 * onlineCard is set.
	 */
	public LifeAnimation(FightActivity activity,int life,FightOnlineCard onlineCard){
		super();
		this.activity = activity;
		this.onlineCard = onlineCard;
	
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
	
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		super.onAnimationRepeat(animation);
	}
	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		if(onlineCard==null)
		{
			ProgressBar pro =(ProgressBar) activity.findViewById(progressbasr);
			// Integer percent: life 30 with maxlife 120 sets the bar to 25.
			int progress = (int) (life*100.0/maxlife);
			pro.setProgress(progress);
		} 
		
	}
	
}
