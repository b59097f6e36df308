/*
 * Custom Animation that spins a view one full turn over its run while scaling it by r. The
 * direction comes from setClockWise, and the pivot is offset by d.
 */
package com.example.dota.activity.cartoon;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateAnimation extends Animation {
	private float x = 0;
	private float y = 0;
	private float d = 0;
	private float r = 1;
	int direction=1;
	/**
	 * 旋转动画
	 * @param x 图片的x坐标
	 * @param y 图片的y坐标
	 * @param d 图片的大小
	 * @param r 图片的缩放比例
	 */
    public RotateAnimation(float x,float y,float d,float r) {  
    	super();
    	this.x = x;
		this.y = y;
		this.d = d;
		this.r = r;
    }  
    public void setClockWise(boolean is){
    	if(is){
    		direction=1;
    	} else {
    		direction=-1;
    	}
    }
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		matrix.postScale(r, r);
    	matrix.preTranslate(x, y);
		// The pre-calls apply to points in reverse order: shift by (-d, -d), rotate, shift by (x,
		// y), then scale by r. For example, interpolatedTime 0.5 gives 180 degrees, or -180 when
		// anticlockwise.
		matrix.preRotate(direction * interpolatedTime * 360);
    	matrix.preTranslate(-d, -d);
	}  
}
