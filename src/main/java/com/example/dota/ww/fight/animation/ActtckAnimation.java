/*
 * Attack shake. The view grows by up to 10% about (x, y) while rocking through stepped rotation
 * angles, then settles to identity after 0.9. Each time band picks a fixed matrix, so the motion
 * jumps between poses rather than blending.
 */
package com.example.dota.ww.fight.animation;

import android.graphics.Matrix;
import android.view.animation.Transformation;

public class ActtckAnimation extends SpaceAnimation {

	private float x = 0;
	private float y = 0;
	/**
	 * Multiplies every angle, so -1 mirrors the swing.
	 */
	private float d = 1.0f;
	
	public ActtckAnimation(float sx,float sy,float dx) {
		x = sx;
		y = sy;
		d = dx;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		
		if(interpolatedTime <= 0.09){
			// Translating by -x*(s-1) after scaling by s keeps (x, y) in place: at 1.05, x maps to
			// 1.05x - 0.05x = x.
			matrix.setTranslate((-x*0.05f),(-y*0.05f));
			matrix.preScale(1.05f,1.05f);
		}else if(interpolatedTime <= 0.18){
			matrix.setTranslate((-x*0.1f),(-y*0.1f));
			matrix.preScale(1.1f,1.1f);
			
		}else if(interpolatedTime <= 0.27){
			matrix.setTranslate((-x*0.1f),(-y*0.1f));
			matrix.preScale(1.1f,1.1f);
			// The rotation steps are 15, 25, 35, 10, -25, -15 and 0 degrees, each times d, all
			// about (x, y).
			matrix.preRotate(15f*d,x, y);
			
		}else if(interpolatedTime <= 0.36){
			matrix.setTranslate((-x*0.1f),(-y*0.1f));
			matrix.preScale(1.1f,1.1f);
			matrix.preRotate(25f*d,x, y);
		
		}else if(interpolatedTime <= 0.45){
			matrix.setTranslate((-x*0.1f),(-y*0.1f));
			matrix.preScale(1.1f,1.1f);
			matrix.preRotate(35f*d,x, y);
			
		}else if(interpolatedTime <= 0.54){
			
			matrix.setTranslate((-x*0.1f),(-y*0.1f));
			matrix.preScale(1.1f,1.1f);
			matrix.preRotate(10f*d,x, y);
			
		}else if(interpolatedTime <= 0.63){
			
			matrix.setTranslate((-x*0.1f),(-y*0.1f));
			matrix.preScale(1.1f,1.1f);
			matrix.preRotate((-25f)*d,x, y);
			
		}else if(interpolatedTime <= 0.72){
			
			matrix.setTranslate((-x*0.1f),(-y*0.1f));
			matrix.preScale(1.1f,1.1f);
			matrix.preRotate((-15f)*d,x, y);
			
		}else if(interpolatedTime <= 0.81){
			
			matrix.setTranslate((-x*0.1f),(-y*0.1f));
			matrix.preScale(1.1f,1.1f);
			matrix.preRotate(0,x, y);
			
		}else if(interpolatedTime <= 0.9){
			
			matrix.setTranslate((-x*0.05f),(-y*0.05f));
			matrix.preScale(1.05f,1.05f);
			
		}else{
			
			matrix.setTranslate((0),(0));
			matrix.preScale(1f,1f);
			
		}
	
	}

}
