/*
 * Chains animations. When the watched Animation starts, it plays an optional sound and starts
 * companion animations. When it ends, it clears finished views, starts a frame animation and
 * launches the linked Animation on its view. Setters configure each part before the animation
 * runs, and any part whose field is still null is skipped. The end steps always run in this order:
 * clear, drawable, then link.
 */
package com.example.dota.activity.cartoon;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.battleEffect.MAnimationDrawable;

public class LinkAnimationListener implements Animation.AnimationListener {
	Animation animationLink;
	View animationView;
	public LinkAnimationListener(Animation animationLink,View animationView){
		this.animationLink=animationLink;
		this.animationView=animationView;
	}

	AnimationDrawable drawable;
	View drawableView;
	public void setAnimationDrawable(AnimationDrawable drawable,View view){
		this.drawable=drawable;
		drawableView=view;
	}
	View clearView;
	/***
	 * 用于在动画结束时清空View的背景和动画
	 * @param clearView
	 */
	public void setClearView(View clearView){
		this.clearView=clearView;
	}
	RelativeLayout[] clearViews;
	public void setClearView(RelativeLayout[] clearViews){
		this.clearViews=clearViews;
	}
	Animation[] animationSynchro;
	View[] viewSynchro;
	public void setSynchro(Animation[] animationSynchro,View[] viewSynchro){
		this.animationSynchro=animationSynchro;
		this.viewSynchro=viewSynchro;
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	String soundid;
	@Override
	public void onAnimationStart(Animation animation) {
		// Index i pairs animationSynchro[i] with viewSynchro[i], so viewSynchro needs at least as
		// many entries. The sound plays only when companion animations are set.
		if(animationSynchro!=null&&animationSynchro.length>0){
			if(soundid!=null)
				SoundKit.playSound(ForeKit.getAssets(), soundid);
			for(int i=0;i<animationSynchro.length;i++){
				viewSynchro[i].setVisibility(View.VISIBLE);
				viewSynchro[i].startAnimation(animationSynchro[i]);
			}
		}
	}
	public void setSoundId(String soundid){
		this.soundid=soundid;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if(clearView!=null){
			clearView.setBackgroundDrawable(null);
			clearView.clearAnimation();
		}
		if(clearViews!=null){
			// Empties each non-null layout of its child views, from the last slot to the first.
			// Null slots are skipped.
			for(int i=clearViews.length-1;i>=0;i--){
				if(clearViews[i]!=null){
					clearViews[i].removeAllViews();
				}
			}
		}
		// drawableView must be set together with drawable. It is made visible before the frames
		// start so they show at once.
		if(drawable!=null){
			drawableView.setVisibility(View.VISIBLE);
			drawableView.setBackgroundDrawable(drawable);
			drawable.start();
			if(drawable instanceof MAnimationDrawable){
				((MAnimationDrawable)drawable).playSound();
			}
		}
		if(animationLink!=null&&animationView!=null){
			animationView.setVisibility(View.VISIBLE);
			animationView.startAnimation(animationLink);
		}
	}

}
