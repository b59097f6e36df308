/*
 * Fills the online card and makes it visible as soon as the animation starts, so the card shows
 * while the animation runs rather than after it.
 */
package com.example.dota.ww.fight.listener;

import android.view.View;
import android.view.animation.Animation;

import com.example.dota.view.FightOnlineCard;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.animation.LinkAnimation;

public class ReCallAnimationListener extends LinkAnimation{

	private FightOnlineCard onlineCard;
	private Card card;
	
	public ReCallAnimationListener(FightOnlineCard onlineCard, Card card) {
		super();
		this.onlineCard = onlineCard;
		this.card = card;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		onlineCard.setCard(card);
		onlineCard.setVisibility(View.VISIBLE);
	}
	
}
