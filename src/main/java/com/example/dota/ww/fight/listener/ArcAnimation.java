/*
 * Animation listener that, once its animation ends, holds the animated view at a new top margin
 * and makes it visible. The target margin is fixed in the constructor.
 */
package com.example.dota.ww.fight.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.example.dota.ww.fight.animation.LinkAnimation;

public class ArcAnimation extends LinkAnimation{

	private View view=null;
	private int topMargin = 0;
	public ArcAnimation(View view, int topMargin) {
		super();
		this.view = view;
		this.topMargin = topMargin;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// The running transform is removed before the margin moves the view through layout, so the
		// view is not shifted twice.
		view.clearAnimation();
		lp.topMargin = topMargin;
		view.setLayoutParams(lp);
		view.setVisibility(View.VISIBLE);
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
