/*
 * Shakes the view sideways, jumping to pixel offsets -40, +46 and -31 in turn. From about 0.21 of
 * the time to the end it rests at +25. Nothing is applied when the view is null.
 */
package com.example.dota.ww.fight.animation;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;

/**
 * 仅在X轴上左右移动
 */
public class LRTranslateAnimation extends SpaceAnimation {

	private View view;
	
	public LRTranslateAnimation(View sview){
		view = sview;
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
			if(view != null){
				Matrix matrix = t.getMatrix();
				if(interpolatedTime <= 0.042){
					matrix.setTranslate(-40f,0);
				}else if(interpolatedTime <= 0.125){
					matrix.setTranslate(46f,0);
				}else if(interpolatedTime <= 0.208){
					matrix.setTranslate(-31f,0);
				}else {
					matrix.setTranslate(25f,0);
				}
			}
		
	}

}
