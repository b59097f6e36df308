/*
 * Variant of the chained listener built on frame animations. At start, it puts AnimationDrawables
 * on paired views as backgrounds, starts them and plays their sounds. At end, it strips the
 * background and animation from every view in the clear array, then starts the linked Animation on
 * its view. Each part is configured by a setter and skipped while null.
 */
package com.example.dota.activity.cartoon;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;

import com.example.dota.ww.battleEffect.MAnimationDrawable;

public class LinkExtendAnimationListener implements Animation.AnimationListener {
	Animation animationLink;
	View animationView;

	public LinkExtendAnimationListener(Animation animationLink,View animationView){
		this.animationLink=animationLink;
		this.animationView=animationView;
	}

	View[] clearView;
	/***
	 * 用于在动画结束时清空View的背景和动画
	 * @param clearView
	 */
	public void setClearView(View[] clearView){
		this.clearView=clearView;
	}
	AnimationDrawable[] drawableSynchro;
	View[] viewSynchro;
	public void setSynchro(AnimationDrawable[] drawableSynchro,View[] viewSynchro){
		this.drawableSynchro=drawableSynchro;
		this.viewSynchro=viewSynchro;
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		if(drawableSynchro!=null&&drawableSynchro.length>0){
			// Drawables and views pair by index, so viewSynchro needs at least as many entries.
			// The background is set before start so the frames play on a visible view.
			for(int i=0;i<drawableSynchro.length;i++){
				viewSynchro[i].setVisibility(View.VISIBLE);
				viewSynchro[i].setBackgroundDrawable(drawableSynchro[i]);
				drawableSynchro[i].start();
				if(drawableSynchro[i] instanceof MAnimationDrawable){
					((MAnimationDrawable)drawableSynchro[i]).playSound();
				}
			}
		}
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if(clearView!=null){
			// Each entry must be non-null, since no null check is made here.
			for(int i=0;i<clearView.length;i++){
				clearView[i].setBackgroundDrawable(null);
				clearView[i].clearAnimation();
			}
		}
		
		if(animationLink!=null&&animationView!=null){
			animationView.setVisibility(View.VISIBLE);
			animationView.startAnimation(animationLink);
		}
	}

}
