/*
 * A touch listener that gives a view a pressed background. On ACTION_DOWN it sets the pressed
 * drawable and records the raw touch point. It restores the normal drawable on cancel, on up when
 * isClear is true, and on move once the finger has moved more than 50 dp from the down point along
 * either axis. A resource id of 0 leaves the background alone.
 */
package com.example.dota.ww;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.dota.util.ForeKit;

public class COnclickListener implements View.OnTouchListener{
	
	private int id;
	private int desId;
	private boolean isClear = true;//抬起时是否还原背景
	private int x1;//按下的X坐标
	private int y1;//按下的Y坐标

	//initialize
	public COnclickListener(int id, int desId){
		this.id = id;//还原
		this.desId = desId;//按下
	}
	
	public COnclickListener(int id, int desId,boolean isClear){
		this.id = id;//还原
		this.desId = desId;//按下
		this.isClear = isClear;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if (desId!=0) {
				v.setBackgroundResource(desId);
			}
			x1 = (int)event.getRawX();
			y1 = (int)event.getRawY();
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE){
			if(v != null && isOutView(v,event)){
				if (id!=0) {
					v.setBackgroundResource(id);
				}
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_CANCEL){
			if(v != null && id!=0){
				v.setBackgroundResource(id);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP){
			if(v != null && isClear ){
				if (id!=0) {
					v.setBackgroundResource(id);
				}
			}
		}
		
		
		// Returning false leaves the event to the view's own handling, so clicks still fire. The
		// view must itself take ACTION_DOWN, for example by being clickable, for MOVE and UP to
		// arrive here.
		return false;
	}
	
	
	/**
	 * It compares raw screen coordinates with the down point. For example, at density 2.0 the 50
	 * dp limit becomes 100 px, so a 120 px move along x counts as outside.
	 */
	public boolean isOutView(View v,MotionEvent event){
		int PANDUAN = 50;
		boolean yesNo = false;
	    int x = (int)event.getRawX();
	    int y = (int)event.getRawY();
	    
   		int lx = Math.abs(x1-x);
   		int ty = Math.abs(y1-y);
   		PANDUAN = dipToPx(ForeKit.getCurrentActivity(), PANDUAN);
   		if(lx > PANDUAN || ty > PANDUAN){
   			yesNo = true;
   		}

	     
	    return yesNo;
	}
	
	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel; for example, 50
	 * dp at density 2.75 is 137.5, which becomes 138.
	 */
	public int dipToPx(Context context, float dipValue){   
	    final float scale = context.getResources().getDisplayMetrics().density;   
	    return (int) (dipValue * scale + 0.5f);   
	}   
	
	
	
	/**
	 * The result is the view's left and top margins, not its screen position. It throws
	 * ClassCastException if the layout params are not MarginLayoutParams.
	 */
	public int[] getLeftAndTop(View v){
		int[] location = new int[2];
		
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		location[0] = mlp.leftMargin;
		location[1] = mlp.topMargin;
		
		return location;
	}
}
