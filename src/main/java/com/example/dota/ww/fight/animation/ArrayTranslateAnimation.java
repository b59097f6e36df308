/*
 * One animation instance, shared by several views, slides them all by (moveX, moveY).
 * startAnimation posts a message that starts it 400 ms later. When it ends, each view's margins
 * are moved by the same amount and its animation cleared, so the shift stays. The outer listener's
 * end callback then fires 250 ms later. The class listens to itself and relays callbacks to the
 * listener given to setAnimationListener.
 */
package com.example.dota.ww.fight.animation;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ArrayTranslateAnimation extends SpaceAnimation implements Animation.AnimationListener {

	View[] views;
	int moveX;
	int moveY;
	int count;
	Animation.AnimationListener listener;
	public ArrayTranslateAnimation(View[] views){
		super();
		this.views = views;
		setPreTime(0f);
	}
	/**
	 * Must be set before the start, since applyTransformation reads these on every frame.
	 */
	public void setMoveXY(int preX,int preY){
		this.moveX = preX;
		this.moveY = preY;
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
			if(views != null){
				// A linear share of the distance: moveX 100 at time 0.5 gives 50.
				float moveXTemp = (moveX*interpolatedTime);
				float moveYTemp = (moveY*interpolatedTime);
				t.getMatrix().setTranslate(moveXTemp, moveYTemp);
			}
			
	}
	
	@Override
	public void start() {
		super.start();
	}
	
	@Override
	public void startNow() {
		super.startNow();
	}
	
	public void startAnimation(){
		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one.
		Message msg = new Message();
		msg.what = 1;
		new StartHandle().sendMessageDelayed(msg, 400);
	}
	
	@Override
	public void setDuration(long durationMillis) {
		// Adds 150 ms to every requested duration: 300 becomes 450.
		super.setDuration(durationMillis+150);
	}
	private void startAnimation1(){
		for(int i = 0; i < views.length; i++){
			if(views[i] != null){
				views[i].startAnimation(this);
			}
		}
		// The superclass setter is used here, because the override below only stores the outer
		// listener.
		super.setAnimationListener(this);
	}
	@Override
	public void setAnimationListener(Animation.AnimationListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		for (int i = 0; i < views.length; i++) {
			if (views[i] != null) {
				ViewGroup.MarginLayoutParams lp = 
						(ViewGroup.MarginLayoutParams) views[i].getLayoutParams();
				// The animation's translation does not move the layout, so the margins are moved
				// here before clearAnimation drops the transform.
				lp.topMargin += moveY;
				lp.leftMargin += moveX;
				views[i].setLayoutParams(lp);
				views[i].clearAnimation();
			}
		}
		
		Message msg = new Message();
		msg.what = 2;
		msg.obj = animation;
		
		new StartHandle().sendMessageDelayed(msg, 250);
	}
	public void endAnimation(Animation animation){
		if(listener != null)
			listener.onAnimationEnd(animation);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		if(listener != null)
			listener.onAnimationRepeat(animation);
	}
	@Override
	public void onAnimationStart(Animation animation) {
		if(listener != null)
			listener.onAnimationStart(animation);
	}
	
	public class StartHandle extends Handler{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				startAnimation1();
			}else{
				// Any message other than 1 is treated as the delayed end notice.
				endAnimation((Animation) msg.obj);
			}
		}
	}

}
