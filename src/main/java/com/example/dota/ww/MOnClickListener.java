/*
 * Touch listener that shows an image over the touched view while a finger is down. On press it
 * fetches the drawable named by name from the current activity and adds an ImageView with the
 * touched view's margins and size to the zoom_method layout. The image is hidden and removed when
 * a move drifts far enough from the press point, or on release or cancel. The press point in x1,y1
 * and the added view are kept between events, so one listener follows one gesture at a time.
 */
package com.example.dota.ww;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;

public class MOnClickListener implements View.OnTouchListener{
	
	private String name;
	private View view;
	private int x1,y1;
	
	public MOnClickListener(String name){
		this.name=name;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			MActivity activity=ForeKit.getCurrentActivity();
			
			BitmapDrawable bd=activity.getBitmapDrawable(name);
			
			if(bd!=null){
				view=new ImageView(activity);
				RelativeLayout.LayoutParams lp=getMlps(v);
				view.setBackgroundDrawable(bd);
				RelativeLayout vg=(RelativeLayout) activity.findViewById(R.id.zoom_method);					
				if(vg!=null){
					
					vg.addView(view, lp);
					x1=(int)event.getRawX();
					y1=(int)event.getRawY();
				}else{
					// With no host layout nothing is added, and clearing view keeps the later
					// branches from acting on it.
					view=null;
				}
				
			}		
			
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			if(v!=null&&view!=null&&isOutView(v, event)){
				Activity activity=ForeKit.getCurrentActivity();
				
				RelativeLayout vg=(RelativeLayout) activity.findViewById(R.id.zoom_method);
				view.setVisibility(View.INVISIBLE);
				vg.removeView(view);
			}
			
		}else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
			if(view!=null){
				Activity activity=ForeKit.getCurrentActivity();
				
				RelativeLayout vg=(RelativeLayout) activity.findViewById(R.id.zoom_method);
				view.setVisibility(View.INVISIBLE);
				vg.removeView(view);
			}
		}
		
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
	
	public boolean isOutView(View v,MotionEvent event){
		boolean flag=false;
		
		int x2=(int) event.getRawX();
		int y2=(int) event.getRawY();
		
		int dx=Math.abs(x1-x2);
		int dy=Math.abs(y1-y2);
		
		
		
		int[] viewRule=getViewWindthAndHeight(v);
		
		int width=viewRule[0];
		int height=viewRule[1];
		
		// The limit is half the view size, halved with integer division and scaled by
		// MActivity.rate; e.g. width 100 with rate 1 hides the image after more than 50 pixels of
		// horizontal drift.
		if(dx>width/2*MActivity.rate||dy>height/2*MActivity.rate){
			flag=true;
		}
		
		return flag;
	}
	
	public RelativeLayout.LayoutParams getMlps(View v){
		
		int[] location=getLeftAndTop(v);
		
		int[] point=getViewWindthAndHeight(v);	
		
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(point[0], point[1]);
	
		lp.leftMargin=location[0];	
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);	
		
		lp.topMargin=location[1];
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		
		
		return lp;
	}
	
	public int[] getLeftAndTop(View v){
		int[] location=new int[2];
		// The view's layout params must be MarginLayoutParams, or this cast throws.
		ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams) v.getLayoutParams();
		location[0]=mlp.leftMargin;
		location[1]=mlp.topMargin;
		
		return location;
	}
	
	public int[] getViewWindthAndHeight(View v){
		int[] point=new int[2];
		ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams) v.getLayoutParams();
		// A size of 0 or less becomes -2, the WRAP_CONTENT value, so the overlay is laid out as
		// wrap content on that axis.
		if(mlp.width<=0){
			point[0]=-2;
		}else{
			point[0]=mlp.width;
		}
		
		if(mlp.height<=0){
			point[1]=-2;
		}else{
			point[1]=mlp.height;
		}
		
		return point;
	}
	

}
