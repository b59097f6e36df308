/*
 * Rocks a view by rotating it about the pivot (x, y), with the angle derived from progress and
 * period.
 */
package com.example.dota.ww.fight.animation;

import android.graphics.Matrix;
import android.view.animation.Transformation;

public class RockTranslateAnimation extends SpaceAnimation{
	private float x=0;
	private float y=0;
	private float period=0;
	public RockTranslateAnimation(float x, float y, float period) {
		super();
		this.x = x;
		this.y = y;
		this.period = period;
	}


	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// At interpolatedTime 0, fInt is 0, so dx is -1, ddx stays 0 and the rotation is 0
		// degrees.
		float fInt=interpolatedTime*360/period;
		int dx=1;
		float ddx=0;
		float dy=interpolatedTime*360;
		if((fInt%2)==0){//偶数
			dx=-1;
		}
		if(fInt!=0){
			 ddx=period/2;
		}
		t.getMatrix().preRotate(dx*dy%period-ddx, x, y);
	}

}
