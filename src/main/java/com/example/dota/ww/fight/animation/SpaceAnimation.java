/*
 * Draws nothing itself; it calls its listener's onAnimationEnd early, once the remaining time
 * falls within a window. The framework still sends its own end callback later, so listeners must
 * tolerate two calls.
 */
package com.example.dota.ww.fight.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SpaceAnimation extends Animation{
	Animation.AnimationListener listener;
	
	@Override
	public void setAnimationListener(AnimationListener listener) {
		super.setAnimationListener(listener);
		this.listener=listener;
	}
	private float preTime=0.1f;
	long endTime;
	 
	@Override
	public void setDuration(long durationMillis) {
		super.setDuration(durationMillis);
		// The window is preTime (read at this moment) times the duration, clamped to 50–200 ms;
		// e.g. 1000 ms gives 100, 10 ms gives 50.
		endTime=(long) (durationMillis*preTime);
		if(endTime>200){
			endTime=200;
		}
		if(endTime<50){
			endTime=50;
		} 
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		   // 剩余时间不超过endTime时提前通知结束
		   float end= getDuration()*(1.0f-interpolatedTime);
		   if(listener!=null&&end<=endTime){
			   listener.onAnimationEnd(this);
				// Dropping the reference makes the early call happen at most once.
				listener=null;
		   }  
	}

	public float getPreTime() {
		return preTime;
	} 
	public void setPreTime(float preTime) {
		this.preTime = preTime;
	} 	
}
