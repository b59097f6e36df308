/*
 * When its animation ends, refreshes a row of ready cards from a matching fighter array. A card
 * with a fighter at its index is set to that fighter, then given or stripped the "1085" effect
 * according to the activity's cooldown check. A card with no fighter is hidden.
 */
package com.example.dota.ww.fight.listener;

import android.view.animation.Animation;

import com.example.dota.activity.FightActivity;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.view.AttackReadyCard;
import com.example.dota.ww.fight.FightSpecial;
import com.example.dota.ww.fight.Fighter;
import com.example.dota.ww.fight.animation.LinkAnimation;

public class CurnAnimation extends LinkAnimation{

	private ArrayList nextList;
	private int[] nextNumbers;
	private Fighter[] readyfighters;
	private int readyDefOrAtt;
	private FightActivity activity;
	private FightSpecial special;
	
	public CurnAnimation(FightActivity activity, ArrayList nextList, int[] nextNumbers, Fighter[] readyfighters, int readyDefOrAtt, FightSpecial special) {
		super();
		this.activity = activity;
		this.nextList = nextList;
		this.nextNumbers = nextNumbers;
		this.readyfighters = readyfighters;
		this.readyDefOrAtt = readyDefOrAtt;
		this.special = special;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A null nextNumbers skips the whole refresh; the loop itself reads only nextList and
		// readyfighters.
		if (nextNumbers != null) {
			for (int i = 0; i < nextList.size(); i++) {
				AttackReadyCard readyCard = (AttackReadyCard) nextList.get(i);
				if (readyCard != null) {
					// Card i pairs with fighter i. With 3 fighters and 5 cards, cards 3 and 4 are
					// hidden.
					if(readyfighters.length > i && readyfighters[i] != null){
						readyCard.set(readyfighters[i].getId(), 5);
						boolean flag = activity.isCd(readyCard, readyDefOrAtt);
						if(flag){
							special.showFightSpeciald(readyCard, "1085");
					}else {
						special.cleanCicFightSpecial(activity, readyCard);
					}	
					} else {
						readyCard.setHide();
					}
				}
			}
		}
		super.onAnimationEnd(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		super.onAnimationRepeat(animation);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
	}
	
}
