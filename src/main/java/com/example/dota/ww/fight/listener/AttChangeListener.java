/*
 * Resets a text view's color to white once its animation ends. The color comes from the resources
 * of the activity that ForeKit reports as current.
 */
package com.example.dota.ww.fight.listener;

import android.app.Activity;
import android.view.animation.Animation;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.fight.animation.LinkAnimation;

public class AttChangeListener extends LinkAnimation{

	private TextView txt;
	public AttChangeListener(TextView txt) {
		super();
		this.txt = txt;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		// The result is used directly, so a current activity must exist when the animation ends.
		Activity ac = ForeKit.getCurrentActivity();
		txt.setTextColor(ac.getResources().getColor(R.color.white));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		super.onAnimationRepeat(animation);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
	}
	
}
