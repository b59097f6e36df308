/*
 * Cell of a daily sign-in or activity grid that shows the prize for one day. setActprizenode picks
 * an icon by prize type, loading card or talisman portraits through their factories by sid and
 * lighting one star per level. Without a prize it shows the day number instead. The sign flags
 * show a marker and can play an animation on it.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.ww.award.Prize;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

public class Actprizenode extends RelativeLayout{


	private Prize prize;
	AnimationDrawable animation;
	int type;
	public Actprizenode(Context context) {
		this(context,null);
	}
	public Actprizenode(Context context, AttributeSet attrs) {
		super(context, attrs);
	 	LayoutInflater.from(context).inflate(R.layout.activitynode, this, true);
	}
	/**
	 * Prize types: 1, 2 and 3 use fixed drawables, 4 a card portrait, 5 a talisman portrait, and 0
	 * hides the icon; sid is used only for types 4 and 5.
	 */
	public void setActprizenode(Prize prize,int day,int sid,boolean sign,boolean b) {
		this.prize=prize;
		ImageView jlpt=(ImageView)findViewById(R.id.actnode_tp);
		ImageView qdmc=(ImageView)findViewById(R.id.actnode_mc);
		// Only day 1 forces the icon visible; other days keep the visibility the layout gives
		// them.
		if(day==1){
			jlpt.setVisibility(VISIBLE);
		}
		if(prize!=null){
		if(prize.getType()==1){
		jlpt.setBackgroundResource(R.drawable.public_new_large_jb);
		
		}else if(prize.getType()==2){
			jlpt.setBackgroundResource(R.drawable.public_new_large_bs);
			
		}else if(prize.getType()==3){
			jlpt.setBackgroundResource(R.drawable.public_new_large_mhk);
		}else if(prize.getType()==4){
			Card card=(Card)Card.factory.getSample(sid);
			if(card!=null){
				Bitmap bt = MBitmapfactory.getRoundedCornerBitmap(
						MBitmapfactory.KAPAI_TOUXIANG+card.getPic(), 
						20.0f);
				jlpt.setBackgroundDrawable(new BitmapDrawable(bt));
				// A card with 3 stars shows x1 to x3 and hides x4 and x5.
				int[] ids={R.id.x1,R.id.x2,R.id.x3,R.id.x4,R.id.x5};
				for(int i=0;i<ids.length;i++){
					ImageView img=(ImageView)findViewById(ids[i]);
					if(i<card.getStar())
						img.setVisibility(VISIBLE);
					else 
						img.setVisibility(INVISIBLE);
				}
			}
		}else if(prize.getType()==5){
			Talisman ta=(Talisman)Talisman.factory.getSample(sid);
			if(ta!=null){
				Bitmap bt = MBitmapfactory.getRoundedCornerBitmap(
						MBitmapfactory.FAQIU_TOUXIANG+ta.getPic(), 
						20.0f);
				jlpt.setBackgroundDrawable(new BitmapDrawable(bt));
				int[] ids={R.id.x1,R.id.x2,R.id.x3,R.id.x4,R.id.x5};
				for(int i=0;i<ids.length;i++){
					ImageView img=(ImageView)findViewById(ids[i]);
					if(i<ta.getStar())
						img.setVisibility(VISIBLE);
					else 
						img.setVisibility(INVISIBLE);
				}
			}
		}else if(prize.getType()==0){
			jlpt.setVisibility(INVISIBLE);
		}
	}else{
		TextView text=(TextView)findViewById(R.id.text);
		text.setText(String.valueOf(day));
	}
		// sign alone shows the marker; with b as well, animation "1089" is put on it.
		if(sign){
			qdmc.setVisibility(VISIBLE);
		}
		if(sign&&b){
			qdmc.setVisibility(VISIBLE);
			animation = AnimationOper.getAnimationn("1089");
				if(animation!=null){
				qdmc.setBackgroundDrawable(animation);
				// Stopping first makes start play from the first frame again.
				animation.stop();
				animation.start();
			}
			
		}
	}
	public Prize getPrize() {
		return prize;
	}
	public void setPrize(Prize prize) {
		this.prize = prize;
	}

}
