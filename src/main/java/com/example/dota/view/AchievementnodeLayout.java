/*
 * Row view for one achievement, inflated from its own layout, showing name, description and, for
 * tracked achievements, a "current/target" counter split across two text views. setAchievementnode
 * must run before finish or setValue, since both read the stored achievement. finish turns the row
 * into its completed look.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.achievement.Achievement;

public class AchievementnodeLayout extends RelativeLayout {
	private Achievement achievement;
	TextView text1;
	TextView text2;
	/**
	 * Stored by setState but not read in this class.
	 */
	int state;
	int sid;
	public AchievementnodeLayout(Context context){
		this(context,null);
	}
	public AchievementnodeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	 	LayoutInflater.from(context).inflate(R.layout.achievementnode, this, true);
	 	text1=(TextView)findViewById(R.id.jindu_text1);
	 	text2=(TextView)findViewById(R.id.jindu_text2);
	}
	/**
	 * For a tracked achievement with 3 meters and a target of 10 the counter reads "3/" and "10";
	 * untracked ones get empty counters.
	 */
	public void setAchievementnode(Achievement achievement){
		this.achievement=achievement;
		TextView name=(TextView)findViewById(R.id.namcontent);
		name.setTypeface(ForeKit.getWorldTypeface());
		name.setText(achievement.getName());
		TextView condition=(TextView)findViewById(R.id.conditioncontent);
		condition.setText(achievement.getDesc());
		if(achievement.isTrack()){
			text1.setText(String.valueOf(achievement.getMeters())+"/");
			text2.setText(String.valueOf(achievement.getTargetValue()));
		}else {
			text1.setText("");
			text2.setText("");
		}
	}
	public Achievement getAchievement() {
		return achievement;
	}
	public void setAchievement(Achievement achievement) {
		this.achievement = achievement;
	}
	/**
	 * Swaps the background, shows the done marker and fills the counter to the target, e.g. "10/"
	 * and "10".
	 */
	public void finish() {
		((ImageView) 
				findViewById(R.id.achievementnode_bg))
				.setBackgroundResource(R.drawable.shopping_l);
		((ImageView) 
				findViewById(R.id.achievementnode_ywc))
				.setVisibility(View.VISIBLE);
		if(achievement.isTrack()){
		text1.setText(String.valueOf(achievement.getTargetValue())+"/");
		text2.setText(String.valueOf(achievement.getTargetValue()));
		}
	}
	/**
	 * Changes only the left-hand number; the target and untracked rows are left as they are.
	 */
	public void setValue(int n){
		if(achievement.isTrack()){
			text1.setText(String.valueOf(n)+"/");
		}
	}
	
	public void setState(int state){
		this.state=state;
	} 
	
}
