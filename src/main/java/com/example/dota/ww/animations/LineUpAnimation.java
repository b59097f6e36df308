/*
 * Places one ImageView per margin entry into the zoom_method layout and starts the paired frame
 * drawable on it, pairing the two arrays by index. A single timer animation on the first view that
 * got a drawable then stands in for the whole group. When it ends, LineUpAnimationListener clears
 * every drawn view. getLp separately computes a grid position for the own-card area.
 */
package com.example.dota.ww.animations;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.EffectPoint;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.fight.FightUtil;
import com.example.dota.ww.fight.animation.SpaceAnimation;

public class LineUpAnimation {

	public static void playAnimation(Activity activity,ViewGroup.MarginLayoutParams[] mlp,MAnimationDrawable[] an){
		// An empty margin array, or a missing zoom_method layout, makes the call do nothing.
		if(mlp.length>0){
		RelativeLayout rl=(RelativeLayout)activity.findViewById(R.id.zoom_method);
			if(rl!=null){
				int time=0;
				// Built with an's length but read with mlp's index below, so an must be at least
				// as long as mlp.
				EffectPoint[] ep=new EffectPoint[an.length];
				for(int i=0;i<an.length;i++){
					if(an[i]!=null){
						EffectPoint epp=new EffectPoint();
						epp=an[i].initAttrs(epp);
						// Overwritten on each pass, so time ends as the total of the last non-null
						// drawable; totals 800 then 500 give a 500 timer.
						time=AnimationOper.getTotalTime(an[i]);
						ep[i]=epp;
					}
				}
				
				View[] vs=new View[mlp.length];
				for(int i=0;i<mlp.length;i++){
					if(mlp[i]!=null){
						RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(mlp[i].width, mlp[i].height);
						lp.leftMargin=mlp[i].leftMargin;
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						lp.topMargin=mlp[i].topMargin;
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						
						ImageView iv=new ImageView(activity);
						// The view is added even without a drawable; it then stays empty and is
						// left out of vs, so the listener never touches it.
						rl.addView(iv,lp);
						if(ep[i]!=null){
							FightUtil.scaleView(iv, ep[i]);
							iv.setBackgroundDrawable(an[i]);
							vs[i]=iv;
							an[i].playSound();
							an[i].start();
						}
					}
				}
				LineUpAnimationListener laul=new LineUpAnimationListener(vs);
				Animation  ap=getOtherApl(time);
				ap.setAnimationListener(laul);
				// One timer animation on the first stored view stands for the whole group. When it ends,
				// the listener clears every stored view.
				for(int i=0;i<vs.length;i++){
					if(vs[i]!=null){
						vs[i].startAnimation(ap);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Repeat count 0 makes the timer run exactly once for the given duration.
	 */
	public static Animation getOtherApl(long time){
	   SpaceAnimation ap=new SpaceAnimation();
	   ap.setDuration(time);
	   ap.setRepeatCount(0);
	   return ap;
	}
	
	public static RelativeLayout.LayoutParams getLp(ViewGroup.MarginLayoutParams mp,int position,int area){
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(mp.width, mp.height);
		// Positions 0 to 4 fall in row 1 at column position+1, and 5 upward in row 2 at column
		// position-4; position 6 gives row 2, column 2, so leftMargin 518 and topMargin 370. Any
		// other area returns only width and height, with no margins or rules.
		if(area==1){ //己方卡片区域
			int row=position>=5?2:1;
			int column=position<5?position+1:position-4;
			lp.leftMargin=row*259;
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.topMargin=column*185;
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		return lp;
	}
}
