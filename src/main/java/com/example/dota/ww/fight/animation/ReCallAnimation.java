/*
 * Builds the recall move for a fighter card: the card layout is hidden and an image of the
 * recalled fighter slides by (rxo, ryo), then a ReCallAnimationListener finishes the step on the
 * card. When a horizontal offset x and an ArrayTranslateAnimation are given, the main
 * LinkAnimation first chains a horizontal slide. A second LinkAnimation listens for the end of
 * that slide and starts the recall move. Otherwise the main animation starts the recall move
 * directly. The returned short SpaceAnimation is the one handed to the final listener to run on
 * the card.
 */
package com.example.dota.ww.fight.animation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.example.dota.activity.FightActivity;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.view.FightOnlineCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.FightMatch;
import com.example.dota.ww.fight.FightUtil;
import com.example.dota.ww.fight.Fighter;
import com.example.dota.ww.fight.listener.ReCallAnimationListener;

public class ReCallAnimation
{
	/**
	 * One linear interpolator is shared by every recall move this instance builds, so each moves
	 * at constant speed.
	 */
	private LinearInterpolator interpolator = new LinearInterpolator();
	
	public Animation getAnimation(
			   FightActivity activity,int x,ArrayTranslateAnimation arrayTranslateAnimation,
			   FightOnlineCard dLayout,
			   long cL,
			   long oL,
			   int rxo,int ryo,			   			   
			   final LinkAnimation mainAmimation,
			   ImageView deadViewUsed,int onlined,Card tmpCard) 
	{
		Animation otherAnimation = null;

		// Recall duration comes from the travel distance (rxo, ryo) through FightUtil.getMoveTime.
		int d1=FightUtil.getMoveTime(rxo, ryo);
		if(x!=0&&arrayTranslateAnimation!=null){
		//先横向移动，再执行召回
			arrayTranslateAnimation.setMoveXY(x, 0);
			int dx=FightUtil.getMoveTime(x, 0);		
			arrayTranslateAnimation.setDuration(dx);  //设置每次动画的时间
			arrayTranslateAnimation.setFillAfter(true);
			arrayTranslateAnimation.setRepeatCount(0);  //设置每次动画重复的次数
			mainAmimation.setOverFiveAnimation(arrayTranslateAnimation);//添加第一个动画
			LinkAnimation second = new LinkAnimation();
			arrayTranslateAnimation.setAnimationListener(second);//第二个动画监听
			// The card is hidden here; second lists it as a hide-view, so its toggle makes the
			// card visible again when the slide ends.
			dLayout.setFightId(cL);
			dLayout.setVisibility(View.INVISIBLE);
			final Animation mAnimationRe = new TranslateAnimation(0, rxo, 0, ryo);
			mAnimationRe.setInterpolator(interpolator);
			mAnimationRe.setDuration(d1);
			mAnimationRe.setStartOffset(0);
			mAnimationRe.setFillAfter(false);
			mAnimationRe.setRepeatCount(0);  //设置重复次数
			second.setAnims(new Animation[]{mAnimationRe }, new View[]{ deadViewUsed });
			// The moving image starts as the gray portrait of the fighter with online id cL, the
			// one being recalled.
			deadViewUsed.setBackgroundDrawable(getDrawable1(onlined,cL));
			second.setHideViews(new View[]{ dLayout});
			// At the end of the slide, second starts the recall move and then replaces this image
			// with the portrait of its side's newest dead fighter.
			second.setDeadDrawable(new View[] {deadViewUsed }, onlined);
			 otherAnimation = getOtherApl(10L);
			ReCallAnimationListener third = new ReCallAnimationListener(dLayout,tmpCard);
			mAnimationRe.setAnimationListener(third);
			third.setAnims(new Animation[]{otherAnimation}, new View[]{ dLayout});
			// After the recall move, third is given the gray portrait of fighter oL for the same
			// image view.
			third.setDeadDrawable2(new View[] {deadViewUsed }, new Drawable[]{getDrawable1(onlined,oL)}, onlined);
		}else{
			//常规处理
			final Animation mAnimationRe = new TranslateAnimation(0, rxo, 0, ryo);
			dLayout.setFightId(cL);
			dLayout.setVisibility(View.INVISIBLE);
			mAnimationRe.setInterpolator(interpolator);
			mAnimationRe.setDuration(d1);
			mAnimationRe.setStartOffset(0);
			mAnimationRe.setFillAfter(false);
			mAnimationRe.setRepeatCount(0);
			mainAmimation.setAnims(new Animation[]{mAnimationRe }, new View[]{ deadViewUsed });
			deadViewUsed.setBackgroundDrawable(getDrawable1(onlined,cL)); 
			otherAnimation = getOtherApl(10L);
			
			ReCallAnimationListener second = new ReCallAnimationListener(dLayout,tmpCard);
			mAnimationRe.setAnimationListener(second);
	        second.setAnims(new Animation[]{otherAnimation}, new View[]{ dLayout});
			second.setDeadDrawable2(new View[] {deadViewUsed }, new Drawable[]{getDrawable1(onlined,oL)}, onlined);
		}
	    // Both branches assign otherAnimation, so the result is never null.
	    return otherAnimation;
	}
	/**
	 * Returns the gray portrait of the fighter with online id cL on the side picked by onlined (2
	 * is the defending club). It returns null when no such fighter or no image exists.
	 */
	public  Drawable getDrawable1(int onlined,long cL) {
		Drawable look= null;
		Fighter currentDeadFighter = null;
		String currentStatePic = null;
		Player player = Player.getPlayer();
		FightMatch fightMatch = player.getFightMatch();
		if(onlined == 2){
			currentDeadFighter = fightMatch.getDefClub().selectFighterFromOnline(cL) ;
			if(currentDeadFighter != null)
			  currentStatePic = "def-".intern()+currentDeadFighter.getPic();
		}else{
			currentDeadFighter = fightMatch.getAttClub().selectFighterFromOnline(cL);
			if(currentDeadFighter != null)
			  currentStatePic = "att-".intern()+currentDeadFighter.getPic();
		}
		if(currentDeadFighter != null)
		{
			look=MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+currentDeadFighter.getPic());
			if(look!=null){
				look=MBitmapfactory.getGrayDrawable1(currentStatePic,look);
			}
		}
		
		return look;
	}
	/**
	 * A duration of 10 ms gives SpaceAnimation an early-end window clamped up to 50 ms, so its end
	 * callback fires on the first frame.
	 */
	public  Animation getOtherApl(long dayTime){
		//空出一段时间，等待另外的动画启动
		Animation otherAnimation=new  SpaceAnimation();
		otherAnimation.setDuration(dayTime); //设置时间
		otherAnimation.setRepeatCount(0);	
		return otherAnimation;
	}

}
