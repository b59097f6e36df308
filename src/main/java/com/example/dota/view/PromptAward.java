/*
 * Plays the reveal animation for a newly obtained card or talisman inside a MixAwardDialog. The
 * constructor uses the static Player.isWake to pick the header image and to decide whether a skip
 * button dismisses the dialog. showTiexiao adds a MidCard or MidBall to the prop container. It
 * then chains SpaceAnimation and LinkAnimation listeners so that an effect animation, three scale
 * animations, a sound and an endless rotation run in sequence. isEnd turns true only when the last
 * step of the chain ends.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.animation.LinkAnimation;
import com.example.dota.ww.fight.animation.SpaceAnimation;
import com.example.dota.ww.talisman.Talisman;

/**
 * 说明：获取时候动画
 * 
 * 
 */
public class PromptAward extends RelativeLayout {
	Context context;
	RelativeLayout texiaoLayout;
	RelativeLayout propLayout;
	ImageView img;
	MActivity activity;
	ImageView get_card;
	/**
	 * False until sam1 ends; stays false if the effect animation "1093" cannot be found.
	 */
	boolean isEnd;
	TextView card_name;
	MixAwardDialog dialog = null;
	public PromptAward(Context context, AttributeSet attrs,MixAwardDialog dialog1) {
		super(context, attrs);
		isEnd = false;
		dialog = dialog1;
		LayoutInflater.from(context).inflate(R.layout.prompt, this, true);
		texiaoLayout = (RelativeLayout) this
				.findViewById(R.id.texiaoLayout);
		propLayout = (RelativeLayout) this
				.findViewById(R.id.propLayout);
		get_card = (ImageView) this
				.findViewById(R.id.get_card);
		// With the awakening flag set, the header shows the awakening image; otherwise it shows
		// the get-card image.
		if(Player.isWake){
			get_card.setBackgroundResource(R.drawable.wakesucc);
		}else
		{
			get_card.setBackgroundResource(R.drawable.get_cards);
		}
		
		card_name = (TextView) this
				.findViewById(R.id.card_name);
		card_name.setTypeface(ForeKit.getWorldTypeface());
		
		ImageButton btn = (ImageButton)this.findViewById(R.id.skip); 
		// The skip button is only wired up in the awakening case; otherwise it is hidden and has
		// no listener.
		if(!Player.isWake){
			btn.setVisibility(View.INVISIBLE);
		}else
		{
			//跳过按钮
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog != null)
						dialog.dismiss();
				}
			});
		}
	}

	public boolean isEnd() {
		return isEnd;
	}
	public PromptAward(Context context,MixAwardDialog dialog) {
		this(context, null,dialog);
	}

	public void showTiexiao(int type,Card card,Talisman tali) {
		//得到特效
		img = (ImageView) this.findViewById(R.id.prompt_guang);
		img.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.ANIM1 + "shows",
				Bitmap.Config.ARGB_8888));
		img.setScaleX(1.2f);
		img.setScaleY(1.2f);
		
		RelativeLayout prop = (RelativeLayout)this.findViewById(R.id.prop);
		// type 1 needs a non-null card and type 2 a non-null talisman; otherwise prop stays empty
		// while the animations still run.
		if(type == 1 && card!=null)
		{
			MidCard mcd = new MidCard(this.getContext());
			mcd.setCard(card);
			prop.addView(mcd);
			card_name.setText(card.getName());
			// MidCard draws nothing in setCard, so showView must come after it.
			mcd.showView();
			
		}else if(type == 2 && tali!=null){
			MidBall mcd = new MidBall(this.getContext());
			mcd.setTalisman(tali);	
			card_name.setText(tali.getName());
			prop.addView(mcd);
		}
		// The item is enlarged to 1.7× and hidden, so it starts hidden when the chain begins.
		prop.setScaleX(1.7f);
		prop.setScaleY(1.7f);
		prop.setVisibility(View.INVISIBLE);
		
		MAnimationDrawable animation = AnimationOper.getAnimation("1093");
		if (animation != null) {

			// 延时特效
			SpaceAnimation sam0 = new SpaceAnimation();
			// sam0 has zero delay and length and exists only to trigger link0 when it finishes.
			sam0.setPreTime(0);
			sam0.setDuration(0);
			sam0.setRepeatCount(0);
			// 声明一个连接器
			LinkAnimation link0 = new LinkAnimation();
			sam0.setAnimationListener(link0);
			//设置动画
			link0.setAnims(
					new MAnimationDrawable[] { animation },
					new View[] { texiaoLayout });
			
			// sam00's length is the effect's total frame time, with a pre-time of 20, so link00,
			// its listener, follows the effect.
			int time = AnimationOper.getTotalTime(animation);
			SpaceAnimation sam00 = new SpaceAnimation();
			sam00.setPreTime(20);
			sam00.setDuration(time);
			sam00.setRepeatCount(0);
			//动画连接
			LinkAnimation link00 = new LinkAnimation();
			sam00.setAnimationListener(link00);
			link0.setAnims(
					new Animation[] { sam00 },
					new View[] { texiaoLayout });
			link0.cleanViewSpec(texiaoLayout, new View[] { texiaoLayout });
			
			//缩小
			ScaleAnimation anim11 = new ScaleAnimation(1.0f, 0.6f, 1.0f,
					0.6f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim11.setDuration(500);
			anim11.setRepeatCount(0);
			anim11.setFillAfter(true);
			
			//扩大
			ScaleAnimation anim12 = new ScaleAnimation(5f, 1.0f, 5f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1f);
			anim12.setDuration(500);
			anim12.setRepeatCount(0);
			anim12.setFillAfter(true);
			
			//扩大
			ScaleAnimation anim13 = new ScaleAnimation(5f, 1.0f, 5f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0f);
			anim13.setDuration(500);
			anim13.setRepeatCount(0);
			anim13.setFillAfter(true);
			
			LinkAnimation link01 = new LinkAnimation();
			anim13.setAnimationListener(link01);
			// The three 500 ms scales run on prop, get_card and card_name in that order.
			link00.setAnims(new Animation[] {anim11, anim12,anim13}, new View[] { prop, get_card,card_name});
			link01.setStarMusicId("zhaomu02");

			
			// A full turn every 8000 ms; the repeat count of -1 with the linear interpolator set
			// below gives a steady endless spin.
			Animation animat = new RotateAnimation(0, 359,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animat.setRepeatCount(-1);
			animat.setFillAfter(true);
			animat.setDuration(8000);

			SpaceAnimation sam1 = new SpaceAnimation();
			sam1.setPreTime(0);
			sam1.setDuration(0);
			sam1.setRepeatCount(0);
			animat.setInterpolator(new LinearInterpolator());
			// The spin on the glow image and sam1 on texiaoLayout are the last stage; sam1's zero
			// length makes its end fire almost at once.
			link01.setAnims(new Animation[] { animat,  sam1 },
					new View[] { img,texiaoLayout});
			sam1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isEnd = true;
				}
			});
			// Starting sam0 on texiaoLayout sets off the whole chain.
			texiaoLayout.startAnimation(sam0);
		}
	}
}
