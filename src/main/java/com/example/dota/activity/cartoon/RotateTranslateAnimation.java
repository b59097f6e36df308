/*
 * Custom Animation that moves a view in a straight line from (x1, y1) to (x2, y2) while spinning
 * it three full turns. The rotation pivot is offset by (dx, dy).
 */
package com.example.dota.activity.cartoon;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateTranslateAnimation extends Animation {
	private float x1 = 0;
	private float y1 = 0;
	private float x2 = 0;
	private float y2 = 0;
	private float dx = 0;
	private float dy = 0;
	int direction=1;
	/**
	 * 旋转移动动画
	 * @param x1 图片的开始位置x坐标
	 * @param y1 图片的开始位置y坐标
	 * @param x2 图片的结束位置x坐标
	 * @param y2 图片的结束位置y坐标
	 * @param dx 图片的大小
	 * @param dy 图片的大小
	 */
    public RotateTranslateAnimation(float x1,float y1,float x2,float y2,float dx,float dy) {  
    	super();
    	this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.dx = dx;
		this.dy = dy;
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
    	// Points are shifted by (-dx, -dy), rotated, then placed at the interpolated position. At
    	// interpolatedTime 0.5 this is the midpoint and 540 degrees, negated when anticlockwise.
    	matrix.preTranslate(x1+(x2-x1)*interpolatedTime, y1+(y2-y1)*interpolatedTime);
		matrix.preRotate(direction * interpolatedTime * 360*3);
    	matrix.preTranslate(-dx, -dy);
	}  
}
