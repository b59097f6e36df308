/*
 * Passes a step number n once, on the first animation end. Values above 2 open the current
 * activity's guide; other values update the global fight match.
 */
package com.example.dota.ww.fight.listener;

import android.view.animation.Animation;

import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.fight.FightMatch;

public class SendMessageListener implements Animation.AnimationListener{

	private int n = 1;
	private String source;
	boolean handled;
	
	public SendMessageListener(int n) {
		super();
		this.n = n;
	}
	
	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(source!=null)
			System.out.println("SendMessageListener,source:"+source+",n:"+n);
		// handled stops later end callbacks on the same instance from repeating the action.
		if(!handled){
			handled = true;

			FightMatch match = Player.getPlayer().getFightMatch();
			// For example, n = 3 shows guide 3, while n = 1 or 2 goes to match.updateActivity.
			if(n > 2) {
				ForeKit.getCurrentActivity().showGuide(n);
			} else {
				match.updateActivity(n);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
