/*
 * When its animation ends, updates two views from fight state. The dead-fighter image shows the
 * portrait of the club's newest dead fighter, taken from the global player's match. The online
 * card is set to the card the activity holds for the stored uid.
 */
package com.example.dota.ww.fight.listener;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.example.dota.activity.FightActivity;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.view.FightOnlineCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.FightClub;
import com.example.dota.ww.fight.FightMatch;
import com.example.dota.ww.fight.Fighter;
import com.example.dota.ww.fight.animation.LinkAnimation;

public class FuhuoAnimtion extends LinkAnimation{

	private ImageView dead = null;
	private FightOnlineCard onlineCard = null;
	private FightActivity activity = null;
	private long uid = 0;
	public FuhuoAnimtion(FightActivity activity, ImageView dead, FightOnlineCard onlineCard, long uid) {
		super();
		this.activity = activity;
		this.dead = dead;
		this.onlineCard = onlineCard;
		this.uid = uid;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		FightMatch match = Player.getPlayer().getFightMatch();
		FightClub club = match.getClub();
		// The portrait changes only when at least one fighter is dead; otherwise the image keeps
		// its current background.
		if(club.getDeadFighter().length > 0) {
			Fighter fighter = club.getNewDead();
			dead.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+fighter.getPic()));
		}
		// The card is set whether or not any fighter is dead.
		Card card = activity.getCards(uid);
		onlineCard.setCard(card);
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
