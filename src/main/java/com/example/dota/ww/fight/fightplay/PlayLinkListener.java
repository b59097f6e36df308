/*
 * A LinkAnimation listener that, when its animation ends, removes the background drawable of the
 * views given to setClearBgViews, skipping null entries. The inherited end handling runs after
 * that.
 */
package com.example.dota.ww.fight.fightplay;

import android.view.View;
import android.view.animation.Animation;

import com.example.dota.ww.fight.animation.LinkAnimation;

public class PlayLinkListener extends LinkAnimation{

	private View[] clearBgViews;

	public void setClearBgViews(View[] clearBgViews) {
		this.clearBgViews = clearBgViews;
	}

	@Override
	public void onAnimationEnd(Animation a) {
if(clearBgViews != null){
		
		for(int i=0;i<clearBgViews.length;i++){
			if(clearBgViews[i] !=null)
				clearBgViews[i].setBackgroundDrawable(null);
		}
		
		}
		super.onAnimationEnd(a); 
		
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		super.onAnimationRepeat(arg0);
		
	}
	
	
	
	
	
}
