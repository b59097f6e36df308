/*
 * Animation listener that calls setOnclick on the ShopAnimDialog it was built with once its
 * animation finishes; start and repeat events do nothing.
 */
package com.example.dota.ww.shopAnim;

import android.view.animation.Animation;

import com.example.dota.dialog.ShopAnimDialog;

/** 
 * 类名称：ShopAnimEndListener 
 * 类描述： 结束页面
 */
public class ShopAnimEndListener implements Animation.AnimationListener {

	private ShopAnimDialog dialog = null;
	
	public ShopAnimEndListener(ShopAnimDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The dialog given to the constructor must be non-null, or this end event throws.
		dialog.setOnclick();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
