/*
 * Gives touch feedback to MonsterkView and JihadBtn views. They turn gray on press and are
 * restored on release, on cancel, or when the finger moves more than 50 dp from where it went
 * down. For a JihadBtn in DuplicateActivity, it also stops the horizontal scroll view from taking
 * the gesture while pressed. The down position is kept in fields, so one listener instance tracks
 * one gesture at a time.
 */
package com.example.dota.ww;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.example.dota.activity.DuplicateActivity;
import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.view.JihadBtn;
import com.example.dota.view.MonsterkView;

public class GOnClickListener implements View.OnTouchListener {
	private int x1;
	private int y1;

	public GOnClickListener() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v instanceof MonsterkView) {
				MonsterkView b = (MonsterkView) v;
				b.showGray(true);
			} else if (v instanceof JihadBtn) {
				((JihadBtn) v).showGray(true);
				Activity activity = ForeKit.getCurrentActivity();
				if (activity instanceof DuplicateActivity) {
					HorizontalScrollView h = (HorizontalScrollView) activity
							.findViewById(R.id.duiplicate__sv);
					// Stops the enclosing scroll view from intercepting the touch, so a press on
					// the button does not turn into a scroll.
					h.requestDisallowInterceptTouchEvent(true);
				}
			}
			// Raw screen coordinates are stored so that isOutView compares later moves in the same
			// coordinate space.
			x1 = (int) event.getRawX();
			y1 = (int) event.getRawY();

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (v != null) {
			 // Once a move passes the threshold, the gray state is cleared and the scroll view may
			 // intercept again.
			 if(isOutView(v, event)){
				if (v instanceof MonsterkView) {
					MonsterkView b = (MonsterkView) v;
					b.showGray(false);
				} else if (v instanceof JihadBtn) {
					((JihadBtn) v).showGray(false);
					Activity activity = ForeKit.getCurrentActivity();
					if (activity instanceof DuplicateActivity) {
						HorizontalScrollView h = (HorizontalScrollView) activity
								.findViewById(R.id.duiplicate__sv);
						h.requestDisallowInterceptTouchEvent(false);
					}
				}
			 }
			} 
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (v != null) {
					if (v instanceof MonsterkView) {
						MonsterkView b = (MonsterkView) v;
						b.showGray(false);
					} else if (v instanceof JihadBtn) {
						((JihadBtn) v).showGray(false);
						Activity activity = ForeKit.getCurrentActivity();
						if (activity instanceof DuplicateActivity) {
							HorizontalScrollView h = (HorizontalScrollView) activity
									.findViewById(R.id.duiplicate__sv);
							h.requestDisallowInterceptTouchEvent(false);
						}
					}
			}
		}
		// Not consuming the event lets the view's own touch handling, such as click dispatch,
		// still run.
		return false;// 这边要使用false
	}

	 /**
	  * Compares the current raw point with the saved down point; going past 50 dp on either axis
	  * counts as out. At density 2.0 the limit is 100 px, so a move of 101 px to the right returns
	  * true.
	  */
	 public boolean isOutView(View v, MotionEvent event) {
		 int x2,y2;
		 x2 = (int) event.getRawX();
		 y2 = (int) event.getRawY();
		 int lenX = Math.abs(x1-x2);
		 int lenY = Math.abs(y1-y2);
		 if(lenX>dipToPx(ForeKit.getCurrentActivity(),50) || lenY>dipToPx(ForeKit.getCurrentActivity(),50) ){
			 return true;
		 }
		return false;
	 }
	 
		/**
		 * Adding 0.5 before truncation rounds to the nearest value: 50 dp at density 1.5 gives
		 * 75.5, which truncates to 75.
		 */
		public  int dipToPx(Context context ,float dipValue){   
		      float scale = context.getResources().getDisplayMetrics().density;   
		  return (int) (dipValue * scale + 0.5f);   
		 } 

	/**
	 * Returns the left and top margins. The view's layout params must be MarginLayoutParams, or
	 * the cast throws ClassCastException.
	 */
	public int[] getLeftAndTop(View view) {
		int[] loc = new int[2];
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		loc[0] = mlp.leftMargin;
		loc[1] = mlp.topMargin;

		return loc;

	}
}
