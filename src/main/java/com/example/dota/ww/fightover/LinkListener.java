/*
 * Links view animations: attached to one animation, on its end it starts the stored follow-up
 * animations on their paired views and makes those views visible, then optionally swaps the
 * backgrounds of other views and attaches new animations to them.
 */
package com.example.dota.ww.fightover;

import android.view.View;
import android.view.animation.Animation;

public class LinkListener implements Animation.AnimationListener {

	private Animation[] nextAnims;
	private View[] nextViews;

	private View[] changeViews;
	private int[] res;
	private Animation[] changeAnim;

	public void setNextAnimationm(Animation[] anims, View[] views) {
		this.nextAnims = anims;
		this.nextViews = views;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (nextAnims != null) {

			// Pairs items by index over nextViews, so nextAnims must be at least as long; a pair
			// with a null view or a null animation is skipped.
			for (int i = 0; i < nextViews.length; i++) {
				View view = nextViews[i];
				Animation anim = nextAnims[i];
				if (view != null && anim != null) {
					view.startAnimation(anim);
					view.setVisibility(View.VISIBLE);
				}
			}

		}
		// The swap needs all three arrays; res and changeAnim are indexed by changeViews, so each
		// needs at least its length.
		if (res != null && changeViews != null && changeAnim != null) {

			for (int i = 0; i < changeViews.length; i++) {
				changeViews[i].setBackgroundResource(res[i]);
				changeViews[i].setAnimation(changeAnim[i]);
			}

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	public View[] getChangeViews() {
		return changeViews;
	}

	public void setChangeViews(View[] changeViews) {
		this.changeViews = changeViews;
	}

	public int[] getRes() {
		return res;
	}

	public void setRes(int[] res) {
		this.res = res;
	}

	public Animation[] getChangeAnim() {
		return changeAnim;
	}

	public void setChangeAnim(Animation[] changeAnim) {
		this.changeAnim = changeAnim;
	}
}
