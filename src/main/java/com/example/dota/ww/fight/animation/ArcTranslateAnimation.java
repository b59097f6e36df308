/*
 * Moves a view along a quadratic Bézier curve by setting a translation on every frame.
 */
package com.example.dota.ww.fight.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 沿弧线移动:从起点到终点的二次贝塞尔曲线,(controlX, controlY)为控制点
 */
public class ArcTranslateAnimation extends Animation {
	private float fromXDelta;
	private float toXDelta;
	private float fromYDelta;
	private float toYDelta;
	private float controlX;
	private float controlY;

	public ArcTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
			float controlX, float controlY) {
		this.fromXDelta = fromXDelta;
		this.toXDelta = toXDelta;
		this.fromYDelta = fromYDelta;
		this.toYDelta = toYDelta;
		this.controlX = controlX;
		this.controlY = controlY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The weights (1-t)², 2(1-t)t and t² sum to 1. At t = 0.5 they are 0.25, 0.5 and 0.25, so
		// with from 0, control 100 and to 0 the offset is 50.
		float u = 1 - interpolatedTime;
		float a = u * u;
		float b = 2 * u * interpolatedTime;
		float c = interpolatedTime * interpolatedTime;
		float dx = a * fromXDelta + b * controlX + c * toXDelta;
		float dy = a * fromYDelta + b * controlY + c * toYDelta;
		// setTranslate replaces the whole matrix rather than combining with what is there.
		t.getMatrix().setTranslate(dx, dy);
	}

}
