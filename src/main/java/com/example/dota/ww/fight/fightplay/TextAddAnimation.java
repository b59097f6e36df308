/*
 * Builds a typewriter chain of SpaceAnimation steps that reveals a string on a TextView one
 * character at a time. Each step's TextViewAnimationListener writes one more character when the
 * step ends and is handed the next step. The chain closes with a 200 ms tail.
 */
package com.example.dota.ww.fight.fightplay;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.example.dota.ww.fight.animation.SpaceAnimation;

/**
 * 用于内容展示的动画
 *
 */
public class TextAddAnimation {

	/**
	 * For "ABC" with everyDraw 100, the prefixes "A", "AB" and "ABC" are set at 100, 200 and 300
	 * ms, and the 200 ms tail is returned with no listener. text must be non-empty, or
	 * substring(0, 1) throws.
	 */
	public static Animation getAnimation (PlayLinkListener parentListener,String text,int everyDraw,TextView textView){
		
		
		int n = text.length();
		Animation a = getOtherApl( everyDraw);
		String st = text.substring(0, 1);
		parentListener.setAnims(new Animation[]{a}, new View[]{textView});
		TextViewAnimationListener listener = new TextViewAnimationListener(textView,st);
		a.setAnimationListener(listener);
		for(int i=1;i<n;i++){
			st = text.substring(0,1+i);
			a = getOtherApl(everyDraw);
			listener.setAnims(new Animation[]{a}, new View[]{textView});
			listener = new TextViewAnimationListener(textView, st);
			a.setAnimationListener(listener);
		} 
		
		a = getOtherApl(200);
		listener.setAnims(new Animation[]{a}, new View[]{textView});
		
		return a;
		
		
	}
	
	
	public static Animation getOtherApl(long times){
		SpaceAnimation aplaha = new SpaceAnimation();
		aplaha.setDuration(times);
		aplaha.setRepeatCount(0);
		return aplaha;
	}
	
}
