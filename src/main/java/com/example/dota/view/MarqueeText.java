/*
 * A TextView that scrolls its text sideways by moving scrollX one pixel per posted run, waiting
 * speed milliseconds between steps. startScroll measures the text and starts only when forced or
 * when the text is wider than the layout width. In once mode it stops at the end and calls
 * EndListener; otherwise it wraps back to -width and repeats.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView implements Runnable {

	private boolean isStop = true;
	private int textWidth;
	private int width;
	private int currentScrollX;// 当前滚动的位置
	/**
	 * Delay in milliseconds between one-pixel steps, so a larger value scrolls more slowly.
	 */
	private int speed = 2;
	private boolean once = false;
	private EndListener listener;

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设定移动速度
	 * 
	 * @param speed
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setEndListener(EndListener listener) {
		this.listener = listener;
	}

	public boolean isOnce() {
		return once;
	}

	/**
	 * 是否只运行一次
	 * 
	 * @param once
	 */
	public void setOnce(boolean once) {
		this.once = once;
	}

	@Override
	public void run() {
		// The step runs before the isStop check, so a run already posted after stopScroll still
		// moves one more pixel.
		currentScrollX++;// 滚动速度
		scrollTo(currentScrollX, 0);
		if (isStop) {
			return;
		}
		// For example, text 300 px wide in a 200 px view starts at -200 and passes 300 after 501
		// steps, about one second at speed 2.
		if (getScrollX() > textWidth) {
			if (once) {
				if (listener != null) {
					listener.onEnd();
				}
				scrollTo(textWidth, 0);
				return;
			} else {
				scrollTo(textWidth, 0);
				currentScrollX = -width;
			}
		}

		postDelayed(this, speed);
	}

	// 开始移动
	public void startScroll(boolean force) {
		isStop = false;
		Paint paint = this.getPaint();
		String str = this.getText().toString();// 得到textview中的数据
		textWidth = (int) paint.measureText(str);// 获取textview中数据的总长度
		// This is the layout parameter, not the measured width. MATCH_PARENT or WRAP_CONTENT give
		// a negative value, so scrolling always starts.
		width = this.getLayoutParams().width;
		if (force || width < textWidth) {
			this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			if (width >= textWidth) {
				// Forced text shorter than the view starts hidden to the left by its own width.
				currentScrollX = -textWidth;
			} else {
				currentScrollX = -width;
			}
			// Removes any pending run first so that repeated starts do not stack and double the
			// speed.
			this.removeCallbacks(this);
			this.post(this);
		} else {
			isStop = true;
			return;
		}

	}

	// 停止移动
	public void stopScroll() {
		isStop = true;
	}

	/**
	 * 正常的字符串长度是否已经超出了显示长度
	 * 
	 * @return
	 */
	public boolean isUpWeith() {
		// Compares the sizes from the last startScroll; both are 0 before the first call.
		return textWidth > width;
	}

	public interface EndListener {
		public void onEnd();
	}
}
