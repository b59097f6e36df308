/*
 * Builds one reward row for the boss screens by inflating the bossaward layout into itself and
 * then filling its labels and icon in setData. The title joins a boss string, looked up by a name
 * built from bossId, with a suffix chosen by paiming. The reward line and picture depend on type:
 * a card, a count of one item, or a fixed sample card.
 */
package com.example.dota.activity.boss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.kit.IDTools;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.card.Card;

public class BossAwardNode extends RelativeLayout{
	/**
	 * 背景
	 */
	ImageView bg;

	public BossAwardNode(Context context) {
		this(context, null);
	}

	public BossAwardNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot true makes the layout's children part of this view, so the
		// findViewById calls in setData find them.
		LayoutInflater.from(context).inflate(R.layout.bossaward, this, true);
	}

	/**
	 * BOSSID 奖励类型 数值 奖励卡ID或数量 排名类型
	 */
	public void setData(int bossId,int type,int froce,int jiangli,int paiming){
		TextView txt = (TextView)findViewById(R.id.award_name1);
		// The string resource is found by name, so bossId 3 looks up "boss_3"; this needs a
		// matching string resource for each bossId passed in.
		String temp = ForeKit.getAndroidContext().getString(IDTools.getStringByName("boss_"+bossId));
		// Here paiming 0 gives the boss_pm suffix and any other value gives boss_ryz, while the
		// third label below tells apart 0, 1 and all other values.
		if(paiming==0){
			temp +=ForeKit.getAndroidContext().getString(R.string.boss_pm);
		}else{
			temp +=ForeKit.getAndroidContext().getString(R.string.boss_ryz);
		}
		txt.setText(temp);
		txt = (TextView)findViewById(R.id.award_name2);
		txt.setText(String.valueOf(froce));
		txt = (TextView)findViewById(R.id.award_name3);
		if(paiming==0){
			txt.setText(ForeKit.getAndroidContext().getString(R.string.boss_jl));
		}else if(paiming==1){
			txt.setText(ForeKit.getAndroidContext().getString(R.string.boss_x));
		}else{
			txt.setText(ForeKit.getAndroidContext().getString(R.string.boss_s));
		}
		
		ImageView award_pic = (ImageView) findViewById(R.id.award_pic);
		// For type 1, jiangli is a card sample id, and the card's name and portrait
		// (KAPAI_TOUXIANG plus its pic) are shown. Any type other than 1 to 4 leaves award_type1,
		// award_type2 and award_pic unchanged.
		if(type==1){
			Card card = (Card) Card.factory.getSample(jiangli);
			txt = (TextView)findViewById(R.id.award_type1);
			txt.setText(ForeKit.getAndroidContext().getString(R.string.kp));
			txt = (TextView)findViewById(R.id.award_type2);
			txt.setText(card.getName());
			award_pic.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+card.getPic()));
		}else if(type==2){
			txt = (TextView)findViewById(R.id.award_type1);
			txt.setText(ForeKit.getAndroidContext().getString(R.string.zhaohuanka));
			txt = (TextView)findViewById(R.id.award_type2);
			// For types 2 and 4, jiangli is shown as a plain number beside a fixed ICON image.
			txt.setText(String.valueOf(jiangli));
			award_pic.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"mhk"));
		}else if(type==3){
			// Type 3 ignores jiangli and always shows the card sample with id 8000.
			Card card = (Card) Card.factory.getSample(8000);
			txt = (TextView)findViewById(R.id.award_type1);
			txt.setText(ForeKit.getAndroidContext().getString(R.string.kp));
			txt = (TextView)findViewById(R.id.award_type2);
			txt.setText(card.getName());

		award_pic.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+card.getPic()));
		}else if(type==4){
			txt = (TextView)findViewById(R.id.award_type1);
			txt.setText(ForeKit.getAndroidContext().getString(R.string.jb));
			txt = (TextView)findViewById(R.id.award_type2);
			txt.setText(String.valueOf(jiangli));
			award_pic.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"jb"));
		}
	
	}

}
