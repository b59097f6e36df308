/*
 * Shared setter and getter for views that display a Card.
 */
package com.example.dota.view;

import com.example.dota.ww.card.Card;

public interface CardAttr {

	public void setCard(Card c);
	public Card getCard();

}
