/*
 * Static helpers for the fight screen, with no shared state: testing whether a card slot view is
 * empty, scaling a view to an effect image, deriving a clamped move duration from a pixel
 * distance, working out how far cards shift to close gaps, and moving one on-field card's data
 * onto another view. getOffset writes into the array it is given, zeroing entries as it uses them.
 */
package com.example.dota.ww.fight;

import android.view.View;
import android.view.ViewGroup;

import com.example.dota.view.AttackReadyCard;
import com.example.dota.view.FightOnlineCard;
import com.example.dota.ww.battleEffect.EffectPoint;

public class FightUtil {

	/**
	 * A null view counts as empty; a view that is neither card type reports false.
	 */
	public static boolean judgeView(View view){
		boolean bool = false;
		if(view != null){
			if(view instanceof FightOnlineCard){
				bool = ((FightOnlineCard)view).isNull();
			}else if(view instanceof AttackReadyCard){
				bool = ((AttackReadyCard)view).isNull();
			}
		}else{
			bool = true;
		}
		
		return bool;
	}
	
	public static void scaleView(View view, EffectPoint point){
		if(point == null){
			point = new EffectPoint();
		}
		// The layout params must be MarginLayoutParams with fixed positive sizes, since
		// MATCH_PARENT and WRAP_CONTENT are negative constants. The scale is the image size over
		// the layout size times the point's own scale: an image width of 200, lp.width 100 and
		// scaleX 1 give 2.0.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		int mwidth = lp.width;
		int mheight = lp.height;
		float scalex = point.getImgWidth()/(mwidth*1.0f) *point.getScaleX();
		float scaley = point.getImgHeight()/(mheight*1.0f)*point.getScaleY();
		
		view.setScaleX(scalex);
		view.setScaleY(scaley);
	}
	
	
	/**
	 * If one axis is 0 or less the other is used as the distance, otherwise the straight-line
	 * length. Because alltime is 0.8 of the distance and pretime is the distance over 100, their
	 * ratio is about 80 for any length. So 300 and 400 give 500, then 400/5 = 80, plus 60 = 140. A
	 * distance of 0 gives 0/0, which casts to 0, so the result is 60 and is raised to 120.
	 */
	public static int getMoveTime(int maxMoveX,int maxMoveY){
		int moveDis = 0;
		if(maxMoveX<=0){
			moveDis = maxMoveY;
		}else if(maxMoveY<=0){
			moveDis = maxMoveX;
		}else{
			moveDis = (int)Math.sqrt(Math.pow(maxMoveX,2) +Math.pow(maxMoveY, 2));
		}
		int alltime = (int)(moveDis * 0.8f);
		// 每100像素为一个距离单位
		float pretime = moveDis / 100.0f;
		alltime = (int)(alltime/pretime) +60;
		
		if(alltime < 120){
			alltime = 120;
		}else if(alltime > 500){
			alltime = 500;
		}
		return alltime;
	}
	
	/**
	 * 使用动画移动所有位置的卡牌的动画
	 * @param valus
	 * @param numbers
	 * @return
	 */
	public static int[] getOffset(int[] valus,int numbers){
		// Each pass takes the first nonzero slot still in valus, stores its index minus i, and
		// zeroes it so the next pass finds the next one. valus {0,5,0,7,3} with numbers 3 gives
		// [1,2,2,0,0]. The array has at least 5 entries and unused ones stay 0. It is null when
		// valus is null or numbers is 0 or less.
		int[] offsets = null;
		if (valus != null && numbers > 0) {
			if (numbers < 5) {
				offsets = new int[5];
			}else{
				offsets = new int[numbers];
			}
			for (int i = 0; i < numbers; i++) {
				int location = 0;
				for (int j = 0; j<valus.length; j++) {
					if (valus[j]!=0) {
						location = j;
						offsets[i] = location-i;
						valus[j] = 0;
						break;
					}
				}
			}
			if(offsets.length>0)
			return offsets;
		}
		return offsets;
	}
	
	/**
	 * 判断有没有需要移动的图片
	 */
	public static int isMove(int[] iterms,int items){
		// The array must have at least one entry. If its largest value is over 4, move = max - 5,
		// and the first index below move that holds move is returned. Otherwise the result is 0.
		int maxBits = iterms[0];
		int idNum = 0;
		for (int i = 0; i < iterms.length; i++) {
			if (iterms[i] > maxBits) {
				maxBits = iterms[i];
			}
		}
		if (maxBits >4) {
			int move = maxBits-5;
			for (int i = 0; i < move; i++) {
				if (iterms[i]==move) {
					idNum = i;
					break;
				}
			}
			return idNum;
		}
		return idNum;
	}
	
	public static void changeOnlinedCard(FightOnlineCard moveCard,FightOnlineCard cardto){
		// The buffs are moved using the source's fight id before cardto's id is overwritten below.
		cardto.moveBuff(moveCard.getFightId());
		moveCard.clearAllBuff();
		cardto.setAttacks(moveCard.getAttacks());
		cardto.setLifes(moveCard.getLifes());
		// Attack and life are zeroed only after they are copied, and the source's card is cleared
		// only after setCard1 reads it; both views end invisible.
		moveCard.setAttacks(0);
		moveCard.setLifes(0);
		cardto.setHpColor(moveCard.getHpColor());
		cardto.setLifeColor(moveCard.getLifeColor());
		cardto.setFightId(moveCard.getFightId());
		cardto.setCard(moveCard.getAttack(), moveCard.getLife(),moveCard.getLevel(), 
				moveCard.getRace(),moveCard.getStar(), moveCard.getName(), moveCard.getPic(),moveCard.isWake());
		cardto.setCard1(moveCard.getCard());
		cardto.setVisibility(View.INVISIBLE);
		moveCard.setCard(null);
		moveCard.setVisibility(View.INVISIBLE);
	}
}
