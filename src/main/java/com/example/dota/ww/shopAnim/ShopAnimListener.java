/*
 * Chains shop animation stages. When the listened animation ends, it blanks the clear views,
 * starts frame animations and follow-up tween animations on their paired views, and plays an
 * optional asset sound. When that animation starts, it also launches the synchro animations.
 * Callers fill the arrays through the setters before the animation runs, and any array left null
 * is skipped.
 */
package com.example.dota.ww.shopAnim;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;

import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.battleEffect.MAnimationDrawable;

/** 
 * 类名称：ShopAnimListener 
 * 类描述：开始页面
 */
public class ShopAnimListener implements Animation.AnimationListener{

	Animation[] animationLinks = null;
	View[] animationViews = null;
	View[] drawableViews = null;
	View[] clearViews = null;
	AnimationDrawable[] drawables = null;
	Animation[] animationSynchro = null;
	View[] viewSynchro = null;
	String soundid = null;
	
	public void setAnimation(Animation[] animationLinks,View[] animationViews){
		this.animationLinks = animationLinks;
		this.animationViews = animationViews;
	}
	
	public void setAnimationDrawable(AnimationDrawable[] drawables,View[] drawableViews){
		this.drawables = drawables;
		this.drawableViews = drawableViews;
	}
	
	public void setClearView(View[] clearViews){
		this.clearViews = clearViews;
	}
	
	/**同步动画**/
	public void setSynchro(Animation[] animationSynchro,View[] viewSynchro){
		this.animationSynchro = animationSynchro;
		this.viewSynchro = viewSynchro;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		int len = 0;
		
		if(clearViews != null){
			len = clearViews.length;
			for(int i=0;i<len;i++){
				if(clearViews[i] != null){
					// Removing the background and the running animation leaves the view blank
					// before the next stage appears.
					clearViews[i].setBackgroundDrawable(null);
					clearViews[i].clearAnimation();
				}
			}
		}
		
		if(drawables != null && drawableViews != null){
			// Drawables and views are paired by index up to the shorter array, so 3 drawables and
			// 2 views start only 2.
			len = drawables.length > drawableViews.length ? drawableViews.length : drawables.length;
			for(int i=0;i<len;i++){
				drawableViews[i].setVisibility(View.VISIBLE);
				drawableViews[i].setBackgroundDrawable(drawables[i]);
				drawables[i].start();
				// An MAnimationDrawable also plays its own sound once it starts.
				if(drawables[i] instanceof MAnimationDrawable){
					((MAnimationDrawable)drawables[i]).playSound();
				}
			}
		}
		
		if(animationLinks != null && animationViews != null){
			len = animationLinks.length > animationViews.length ? animationViews.length : animationLinks.length;
			for(int i=0;i<len;i++){
				animationViews[i].setVisibility(View.VISIBLE);
				animationViews[i].startAnimation(animationLinks[i]);
			}
		}
		
		if(soundid != null){
			SoundKit.playSound(ForeKit.getAssets(), soundid);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		int len = 0;
		
		// Without synchro animations the start event does nothing, not even the sound; with them,
		// the sound plays at start and again at end.
		if(animationSynchro == null || animationSynchro.length <= 0){
			return;
		}
		
		if(soundid != null){
			SoundKit.playSound(ForeKit.getAssets(), soundid);
		}
		
		len = animationSynchro.length;
		for(int i=0;i<len;i++){
			// viewSynchro must be at least as long as animationSynchro, because only the animation
			// array's length is used.
			viewSynchro[i].setVisibility(View.VISIBLE);
			viewSynchro[i].startAnimation(animationSynchro[i]);
		}
	}

	public String getSoundid() {
		return soundid;
	}

	public void setSoundid(String soundid) {
		this.soundid = soundid;
	}
}
