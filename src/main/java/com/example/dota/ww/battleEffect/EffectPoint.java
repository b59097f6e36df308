/*
 * Carries the scale and pixel size used to place a battle effect image. Scales default to 1 and
 * the size defaults to 150; the size setters take dp and store px through FightArray.dipToPx with
 * the current activity.
 */
package com.example.dota.ww.battleEffect;

import com.example.dota.util.ForeKit;
import com.example.dota.ww.fight.FightArray;

public class EffectPoint {
	
	private float scaleX = 1;//x方向缩放倍数
	private float scaleY = 1;//y方向缩放倍数
	private int imgWidth = 150;// px宽，该图片的宽度数。
	private int imgHeight = 150;// px高，该图片的高度数。
	
	/**
	 * Example: init(2, 0) sets both scales to 2, init(0, 0) keeps the current ones, and init(1.5,
	 * 2) sets them as given.
	 */
	public void init(float tempX,float tempY){
		if(tempX<=0&&tempY<=0){
			// 两者都无效时保持原缩放
		}else if(tempY<=0&&tempX>0){
			// x 同缩放。
			scaleX = tempX;
			scaleY = tempX;
		}else if(tempX<=0&&tempY>0){
			// y 同缩放。
			scaleX = tempY;
			scaleY = tempY;
		}else{
			scaleX = tempX;
			scaleY = tempY;
		}
		
	}
	
	public float getScaleX() {
		return scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public int getImgWidth() {
		return imgWidth;
	}
	public void setImgWidth(int imgWidth) {
		this.imgWidth = FightArray.newInstance().dipToPx(
				ForeKit.getCurrentActivity(), imgWidth );
	}
	public int getImgHeight() {
		return imgHeight;
	}
	public void setImgHeight(int imgHeight) {
		this.imgHeight = FightArray.newInstance().dipToPx(
				ForeKit.getCurrentActivity(), imgHeight );
	}
}
