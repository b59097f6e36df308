/*
 * Once its animation ends and the parent's end work has run, this chained-animation listener tells
 * a CartoonActivity to show the step named by key. setActivity supplies the activity and key;
 * until it is called, the listener acts like its parent.
 */
package com.example.dota.activity.cartoon;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.example.dota.activity.CartoonActivity;

public class CartoonAnimationListener extends LinkAnimationListener{

	public CartoonAnimationListener(Animation animationLink,View animationView){
		super(animationLink,animationView);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	CartoonActivity activity;
	String key;
	public void setActivity(CartoonActivity activity,String key){
		this.activity=activity;
		this.key=key;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		if(activity!=null){
			new delHandler().obtainMessage(0, this ).sendToTarget();
		}
	}
	
	 private class delHandler extends Handler {  
		 @Override  
		 public void handleMessage(Message msg) {  
		  if(activity!=null){
			 // Every key except "7" clears the activity's animation before show. key must be
			 // non-null once activity is set.
			 if(!key.equals("7")){
				 activity.clearAnimation();
			 }
			 activity.show(key);
		  }
		 }
	 } 
}
