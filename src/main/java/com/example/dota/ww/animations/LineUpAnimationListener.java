/*
 * Listener that, at the end of the group timer animation, releases each stored view's background
 * through MBitmapfactory.clear and detaches it; start and repeat do nothing.
 */
package com.example.dota.ww.animations;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

import com.example.dota.update.file.MBitmapfactory;

public class LineUpAnimationListener implements Animation.AnimationListener {
    private View[] views;
	
	public LineUpAnimationListener(View[] views){
		this.views=views;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Null slots, the positions that got no drawable, are skipped; the drawable is passed to
		// clear before the background is set to null.
		for(int i=0;i<views.length;i++){
			if(views[i]!=null){
				Drawable d=views[i].getBackground();
				if(d!=null){
					MBitmapfactory.clear(d);
				}
				views[i].setBackgroundDrawable(null);
			}
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
