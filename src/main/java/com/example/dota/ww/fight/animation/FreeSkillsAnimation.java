/*
 * The skill-cast zoom steps the view up to 1.2 by about 0.21 of the time, holds it until 0.7, and
 * steps back to 1.0 by 0.98. The translations keep x fixed and move the y point up slightly.
 */
package com.example.dota.ww.fight.animation;

import android.graphics.Matrix;
import android.view.animation.Transformation;

/**
 * 释放技能时的放大动画
 */
public class FreeSkillsAnimation extends SpaceAnimation {

	private float x = 0;
	private float y = 0;
	
	public FreeSkillsAnimation(float sx,float sy) {
		x = sx;
		y = sy;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		
		if(interpolatedTime <= 0.035){
			// The x factor is scale minus 1, so x stays put. The y factor is about 1.25 times
			// that, so at 1.2, y maps to 1.2y - 0.25y = 0.95y.
			matrix.setTranslate((-x*0.025f),(-y*0.03125f));
			matrix.preScale(1.025f,1.025f);
		}else if(interpolatedTime <= 0.07){
			matrix.setTranslate((-x*0.05f),(-y*0.0625f));
			matrix.preScale(1.05f,1.05f);
			
		}else if(interpolatedTime <= 0.105){
			matrix.setTranslate((-x*0.075f),(-y*0.08125f));
			matrix.preScale(1.075f,1.075f);
			
		}else if(interpolatedTime <= 0.14){
			matrix.setTranslate((-x*0.1f),(-y*0.125f));
			matrix.preScale(1.1f,1.1f);
		
		}else if(interpolatedTime <= 0.175){
			matrix.setTranslate((-x*0.125f),(-y*0.1555f));
			matrix.preScale(1.125f,1.125f);
			
		}else if(interpolatedTime <= 0.21){
			matrix.setTranslate((-x*0.15f),(-y*0.18675f));
			matrix.preScale(1.15f,1.15f);
			
		}else if(interpolatedTime <= 0.7){
			matrix.setTranslate((-x*0.2f),(-y*0.25f));
			matrix.preScale(1.2f,1.2f);
			
		}else if(interpolatedTime <= 0.77){
			matrix.setTranslate((-x*0.15f),(-y*0.18675f));
			matrix.preScale(1.15f,1.15f);
			
		}else if(interpolatedTime <= 0.84){
			matrix.setTranslate((-x*0.1f),(-y*0.125f));
			matrix.preScale(1.1f,1.1f);
			
		}else if(interpolatedTime <= 0.91){
			matrix.setTranslate((-x*0.05f),(-y*0.0625f));
			matrix.preScale(1.05f,1.05f);
			
		}else if(interpolatedTime <= 0.98){
			// Above 0.98 no branch runs, so the matrix is left as it arrives.
			matrix.setTranslate((0),(0));
			matrix.preScale(1f,1f);
		}
	}
	

}
