/*
 * Builds chained animations for the battle screen: a typed-out banner for a special move,
 * question-mark bubbles above cards, a group special effect, and HP gain or loss labels. Each
 * sequence is made of short steps, mostly timing-only SpaceAnimations from getOtherApl. The steps
 * are linked by handing the next step and its target view to the previous step's PlayLinkListener.
 * Nothing plays until a starter step is started on some view. Several public methods return the
 * final step with no listener, so the caller can attach its own and continue the chain. New views
 * are created in the current activity from ForeKit and added into the passed RelativeLayout.
 */
package com.example.dota.ww.fight.fightplay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.FightActivity;
import com.example.dota.d360.R;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.view.FightOnlineCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.fight.FightSpecial;
import com.example.dota.ww.fight.FightUtil;
import com.example.dota.ww.fight.animation.LinkAnimation;
import com.example.dota.ww.fight.animation.SpaceAnimation;
import com.example.dota.ww.fight.animation.TextChangeAnimation;

/**
 * 该类涉及
 * @category游戏中的动画
 *
 */
public class FightPlayAnimations {

	/**
	 * Only getHideAnimation and getBigAnimation use this. A linear interpolator keeps no
	 * per-animation state, so one instance can serve them all.
	 */
	private LinearInterpolator interpolator = new LinearInterpolator();

	/**
	 * 显示大招提示
	 * @param bg
	 * @param txt
	 * @return
	 */
	public Animation getHeippingAnimation(final RelativeLayout bg,String txt,View startView){
		final Activity a = ForeKit.getCurrentActivity();
		TextView view = new TextView(a);
		
		view.setTypeface(ForeKit.getWorldTypeface());
		// The new text view reuses bg's own layout params, so they must be MarginLayoutParams or
		// this cast throws ClassCastException.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bg.getLayoutParams();
		bg.addView(view,mlp);
		boolean isEn = Player.getPlayer().getFightMatch().isEn();
		// The top padding is 120 dp for English matches and 200 dp otherwise, converted to pixels
		// below.
		int offsetY = (isEn)?(120):(200);
		bg.setVisibility(View.VISIBLE);
		view.setPadding(200,FightArray.newInstance().dipToPx(a, offsetY),200,100);
		view.setTextSize(40);
		view.setTextScaleX(1.3f);
		view.setScaleY(1.3f);
		view.setBackgroundColor(a.getResources().getColor(R.color.blank));
		
		
		// This 300 ms wait runs on startView, and its listener starts the first typed character.
		// The typing ends with a 200 ms tail whose listener runs a 2000 ms hold on the text view.
		// That hold is returned for the caller to extend.
		Animation nullAnimation = getOtherApl(300);
		PlayLinkListener nullListener = new PlayLinkListener();
		nullAnimation.setAnimationListener(nullListener);
		// txt must be non-empty, because TextAddAnimation takes substring(0, 1), which throws on
		// an empty string.
		Animation textAnimation = TextAddAnimation.getAnimation(nullListener,txt,100,view);
		PlayLinkListener textListener = new PlayLinkListener();
		textAnimation.setAnimationListener(textListener);
		
		Animation otherAnimation = getOtherApl(2000);
		textListener.setAnims(new Animation[]{otherAnimation}, new View[]{view});
		startView.startAnimation(nullAnimation);
		return otherAnimation;
	}
	
	/**
	 * Adds a hidden yellow question bubble above card slot index and chains it from currView. A 0
	 * ms start first triggers the pop-in scale from getBigAnimation and the returned 100 ms step
	 * on currView. A 1000 ms hold on the bubble follows, and its listener hides the bubble.
	 * Nothing starts here when currView is null.
	 */
	public Animation getQuestionAnimation(final RelativeLayout bg,String txt,int fx,int fy,int dx,int position,View currView,int index){
		Activity a = ForeKit.getCurrentActivity();
		int[] wh = FightArray.newInstance().getOnlineCards(a);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(wh[3],FightArray.newInstance().dipToPx(a, 100));
		// The bubble shifts one wh[2] per slot. With fx 50, wh[2] 100, index 2, wh[0] 20 and wh[3]
		// 90 the result is 50 + 200 + 20 - 30 = 240.
		rl.leftMargin = fx +(wh[2] *index)+ wh[0] -wh[3]/3;
		// Position 0 gives fy minus half of wh[1], so fy 300 and wh[1] 120 give 240. Position 1
		// gives fy plus 0.7 of wh[5]. Any other position leaves topMargin at 0.
		if(position == 0){
			rl.topMargin = (int)((wh[1]+fy) - (wh[1]*1.5f)); 
		}else if(position == 1){
			rl.topMargin = (int)((wh[5]+fy) - (wh[5]*0.3f));
		}
		TextView textView = new TextView(a);
		bg.addView(textView,rl);
		textView.setTextColor(a.getResources().getColor(R.color.yellow));
		textView.setText(txt);
		textView.setTextSize(20);
		textView.setTypeface(ForeKit.getWorldTypeface());
		textView.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"question".intern()));
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0,5,0,20);
		textView.setVisibility(View.INVISIBLE);
		
		Animation anima = getOtherApl(0);
		PlayLinkListener pl = new PlayLinkListener();
		anima.setAnimationListener(pl);
		
		Animation big = getBigAnimation(100, textView,pl);
		Animation otherApl = getOtherApl(100);
		pl.setCurrFrame(new View[]{currView},new Animation[]{otherApl});
		PlayLinkListener s = new PlayLinkListener();
		big.setAnimationListener(s);
		Animation otherApl2 = getOtherApl(1000);
		s.setAnims(new Animation[]{otherApl2}, new  View[]{textView});
		//消失
		PlayLinkListener k =new PlayLinkListener();
		otherApl2.setAnimationListener(k);
		k.setHideViews(new View[]{textView});
		if(currView != null)
			currView.startAnimation(anima);
		return otherApl;
	}
	
	/**
	 * Builds the same bubble as getQuestionAnimation, but hangs the chain off the caller's
	 * listener and starts nothing. The caller must start the animation that owns that listener.
	 * When currView is null, the 100 ms step is registered with a null view.
	 */
	public void getQuestionAnimation1(final RelativeLayout bg,String txt,int fx,int fy,int dx,int position,View currView,int index,PlayLinkListener view){
		Activity a = ForeKit.getCurrentActivity();
		int[] wh = FightArray.newInstance().getOnlineCards(a);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(wh[3],FightArray.newInstance().dipToPx(a, 100));
		rl.leftMargin = fx +(wh[2] *index)+ wh[0] -wh[3]/3;
		if(position == 0){
			rl.topMargin = (int)((wh[1]+fy) - (wh[1]*1.5f)); 
		}else if(position == 1){
			rl.topMargin = (int)((wh[5]+fy) - (wh[5]*0.3f));
		}
		TextView textView = new TextView(a);
		bg.addView(textView,rl);
		textView.setTextColor(a.getResources().getColor(R.color.yellow));
		textView.setText(txt);
		textView.setTextSize(20);
		textView.setTypeface(ForeKit.getWorldTypeface());
		textView.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"question".intern()));
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0,5,0,20);
		textView.setVisibility(View.INVISIBLE);
		
		Animation big = getBigAnimation(100, textView,view);
		Animation otherApl = getOtherApl(100);
		view.setCurrFrame(new View[]{currView},new Animation[]{otherApl});
		PlayLinkListener s = new PlayLinkListener();
		big.setAnimationListener(s);
		Animation otherApl2 = getOtherApl(1000);
		s.setAnims(new Animation[]{otherApl2}, new  View[]{textView});
		//消失
		PlayLinkListener k =new PlayLinkListener();
		otherApl2.setAnimationListener(k);
		k.setHideViews(new View[]{textView});
	}
	
	
	/**
	 * Runs heroSpecial1 with code "1055" on both side views. Then every card in either list that
	 * FightUtil.judgeView rejects gets a bubble (position 0 for onlineds, 1 for onlinems) and
	 * heroSpecial2 with "1056", while fillAnimation waits 1500 ms; the collected drawables play
	 * after that. Returns the closing wait on currentView, or null when no drawable was collected,
	 * in which case nothing is started.
	 */
	public Animation getAllAnimation(final FightActivity act,FightSpecial fs,RelativeLayout bg,View currentView,
			View otherView,ArrayList onlineds,ArrayList onlinems,String txt,View fillAnimation){
		Animation first = getOtherApl(0);
		PlayLinkListener firstLinkListener = new  PlayLinkListener();
		first.setAnimationListener(firstLinkListener);
		//第一次动画 主要是左右两个图片的动画
		MAnimationDrawable curr = fs.heroSpecial1(currentView,"1055",act);
		MAnimationDrawable other = fs.heroSpecial1(otherView,"1055",act);
		
		// The wait lasts the current side's drawable time plus 200 ms, so the card stage follows
		// it.
		Animation spaceTime = getOtherApl(AnimationOper.getTotalTime(curr)+200);
		firstLinkListener.setAnims(new MAnimationDrawable[]{curr,other}, new View[]{currentView,otherView});
		
		firstLinkListener.setAnims(new Animation[]{spaceTime}, new View[]{currentView});
		//精灵的动画
		PlayLinkListener spriteLink = new PlayLinkListener();
		spaceTime.setAnimationListener(spriteLink);
		ArrayList mViews = new ArrayList();
		ArrayList mAnims = new ArrayList();
		
		ArrayList textList = new ArrayList();
		ArrayList headerList = new ArrayList();
		
		// The loop index is passed as the slot, not a count of matched cards, so each bubble lines
		// up with its own card even when earlier cards are skipped.
		for(int i=0;i<onlineds.size();i++){
			final FightOnlineCard online = (FightOnlineCard) onlineds.get(i);
			
			boolean judgeView = FightUtil.judgeView(online);
			if(!judgeView){
				Animation nullAnimation = getOtherApl(0);
				PlayLinkListener nullListener = new PlayLinkListener();
				nullAnimation.setAnimationListener(nullListener);
				
				getQuestionAnimation1(bg, txt, fs.getCenterX(), fs.getCenterY(),
						1, 0, null,i, nullListener);
				textList.add(nullAnimation);
				headerList.add(online);
				
				// mViews and mAnims are handed to heroSpecial2 to collect views and drawables.
				// They become parallel arrays below.
				fs.heroSpecial2(online,"1056",act,mViews,mAnims);
			}
			
		}
		

		/******** 提问 ********************/
		Animation spa = getOtherApl(0);
		PlayLinkListener otherCase = new PlayLinkListener();
		spa.setAnimationListener(otherCase);
		for(int i=0;i<onlinems.size();i++){
			final FightOnlineCard online = (FightOnlineCard) onlinems.get(i);
			
			boolean judgeView = FightUtil.judgeView(online);
			if(!judgeView){
				Animation nullAnimation = getOtherApl(0);
				PlayLinkListener nullListener = new PlayLinkListener();
				nullAnimation.setAnimationListener(nullListener);
				
				getQuestionAnimation1(bg, txt, fs.getCenterX(), fs.getCenterY(),
						1, 1, null,i, nullListener);
				textList.add(nullAnimation);
				headerList.add(online);
				fs.heroSpecial2(online,"1056",act,mViews,mAnims);
			}
	  }
		
		
		// The 1500 ms step on fillAnimation is appended last, so anims is never empty. Each bubble
		// starter stays paired by index with its card in textViews.
		Animation otherAnimation = getOtherApl(1500);
		textList.add(otherAnimation);
		headerList.add(fillAnimation);
		Animation[] anims = new Animation[textList.size()];
		View[] textViews = new View[headerList.size()];
		textList.toArray(anims);
		headerList.toArray(textViews);
		spriteLink.setAnims(anims, textViews);
		
		Animation tt = null;
		if(anims[0] != null){
			
		
		PlayLinkListener full = new PlayLinkListener();
		otherAnimation.setAnimationListener(full);
		MAnimationDrawable[] manims = new MAnimationDrawable[mAnims.size()];
		View[] vieles = new View[mViews.size()];
		mAnims.toArray(manims);
		mViews.toArray(vieles);
		// The chain is wired and first is started only when at least one drawable was collected.
		// The closing wait lasts the first drawable's total time plus 200 ms.
		if(manims.length > 0 && manims[0] != null){
			tt = getOtherApl(AnimationOper.getTotalTime(manims[0])+200);
			full.setAnims(manims, vieles);
			full.setAnims(new Animation[]{tt}, new View[]{currentView});
			currentView.startAnimation(first);
		}
		}
		return tt;
	}
	
	/**
	 * 得到增加减少血条的动画显示
	 * @param reducelife
	 * @param onlineds
	 * @param fillAnimation
	 * @return
	 */
	public Animation getAllROALife(FightActivity act,FightSpecial fs,int reducelife,ArrayList onlineds,View fillAnimation){
		ArrayList textViews = new ArrayList();
		ArrayList list = new ArrayList();
		String opt = "+".intern();
		// The sign goes into opt and reducelife becomes its magnitude, so -120 gives "-" and 120.
		if(reducelife<0){
			opt = "-".intern();
			reducelife = -reducelife;
		}
		Animation aa = getOtherApl(0);
		PlayLinkListener sss = new PlayLinkListener();
		aa.setAnimationListener(sss);
		Animation last = null;
		for(int i=0;i<onlineds.size();i++){
			FightOnlineCard onlined = (FightOnlineCard) onlineds.get(i); 
			if(onlined != null){
			Animation a = getOtherApl(10);
			PlayLinkListener animListener = new PlayLinkListener();
			textViews.add(onlined);
			list.add(a);
			a.setAnimationListener(animListener);
			RelativeLayout bg = (RelativeLayout) act.findViewById(R.id.atc_onlined);
			TextView txt = act.getTxt(bg,onlined, reducelife, opt, false);
			Animation sa = fs.showTextSpecific(txt, 500, true, new PlayLinkListener());
			
			TextView  lt = (TextView) onlined.findViewById(R.id.fight_online_card_hptxt);
			int now = 0;
			if(opt.equals("+".intern())){
				// The HP text must be a plain String holding an integer, or the cast or parseInt
				// throws. For example, "850" with "-" and 120 gives 730.
				now = Integer.parseInt((String)lt.getText()) + reducelife;
			}else
				now = Integer.parseInt((String)lt.getText()) - reducelife;
			Animation life = fs.lifeAnimation(lt, now, TextChangeAnimation.LIFE);
			// When this card's 10 ms step ends, its listener runs the HP change on lt and the
			// label on txt. The end of the HP change clears the label from bg and starts a 10 ms
			// step on the card.
			animListener.setAnims(new Animation[]{life,sa},new View[]{lt,txt});
			LinkAnimation linkAnimation = new LinkAnimation();
			life.setAnimationListener(linkAnimation);
			linkAnimation.cleanViewSpec(bg, new  View[]{txt});
			Animation dd = fs.getOtherApl(10);
			linkAnimation.setAnims(new Animation[]{dd}, new View[]{onlined});
			last = dd;
			}
		}
		Animation[] anims = new Animation[list.size()];
		View[] views = new View[textViews.size()];
		textViews.toArray(views);
		list.toArray(anims);
		// The single starter receives every card's first step, paired by index with its card.
		sss.setAnims(anims, views);
		fillAnimation.startAnimation(aa);
		return  last;
	}
	
	
	
	
	/**
	 * Fades from opaque to transparent over i ms. fillAfter is false, so the view draws at full
	 * alpha again once the fade ends.
	 */
	public Animation getHideAnimation(int i){
		Animation a = new AlphaAnimation(1f, 0f);
		a.setStartOffset(0);
		a.setDuration(i);
		a.setFillAfter(false);
		a.setRepeatCount(0);
		a.setInterpolator(interpolator);
		return a;
	}
	
	
	/**
	 * Builds three linked scale steps: 1 to 1.2 over 80% of times, 1 to 1.1 over 10%, then 1 to
	 * 1.2 over 10%. Times 100 gives 80, 10 and 10 ms, and the long casts truncate, so times 15
	 * gives 12, 1 and 1. The first step is registered on s, and the last is returned with no
	 * listener.
	 */
	public Animation getBigAnimation(final int times,View view,PlayLinkListener s){
		ScaleAnimation s1 = new ScaleAnimation(1f, 1.2f, 1f, 1.2f);
		s1.setStartOffset(0);
		s1.setDuration((long) (times*0.8f));
		s1.setFillAfter(false);
		s1.setRepeatCount(0);
		s1.setInterpolator(interpolator);
		PlayLinkListener s2 = new PlayLinkListener();
		s1.setAnimationListener(s2);
		s.setAnims(new Animation[]{s1}, new View[]{view});
		
		ScaleAnimation s2_1 = new ScaleAnimation(1f, 1.1f, 1f, 1.1f);
		s2_1.setStartOffset(0);
		s2_1.setDuration((long) (times*0.1f));
		s2_1.setFillAfter(false);
		s2_1.setRepeatCount(0);
		s2_1.setInterpolator(interpolator);
		s2.setAnims(new Animation[]{s2_1}, new View[]{view});
		PlayLinkListener s3 = new PlayLinkListener();
		s2_1.setAnimationListener(s3);
		ScaleAnimation s3_1 = new ScaleAnimation(1f, 1.2f, 1f, 1.2f);
		s3_1.setStartOffset(0);
		s3_1.setDuration((long) (times*0.1f));
		s3_1.setFillAfter(false);
		s3_1.setRepeatCount(0);
		s3_1.setInterpolator(interpolator);
		s3.setAnims(new Animation[]{s3_1}, new View[]{view});
		return s3_1;
	}
	
	
	/**
	 * Creates a timing-only step: a non-repeating SpaceAnimation of the given length, used in the
	 * chains as a wait or, at length 0, as a starter.
	 */
	public Animation getOtherApl(long times){
		SpaceAnimation aplaha = new SpaceAnimation();
		aplaha.setDuration(times);
		aplaha.setRepeatCount(0);
		return aplaha;
	}
}
