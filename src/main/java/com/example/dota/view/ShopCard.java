/*
 * Shop card tile that shows a card's race icon, name, cost, attack, level, life, large picture,
 * race background and up to five stars. setCard only stores the card; showView reads it and fills
 * the views, so showView must be called after setCard, and again after each change.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.card.Card;

public class ShopCard extends RelativeLayout{

    Card card = null ;
	
	public ShopCard(Context context) {
		this(context, null);
	}

	public ShopCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.shopcard, this, true);
	}
	
	public void setCard(Card card) {
		this.card = card ;
	}
	
	public void showView(){
		// With no card set, showView leaves every view as it is.
		if (card != null) {
			ImageView img = (ImageView) this.findViewById(R.id.midcard_raceimg);
			// Clearing the background first and then setting the new drawable keeps a reused tile
			// from showing an image from its previous card.
			img.setBackgroundDrawable(null);
			img.setBackgroundDrawable(getRaceResourceID(card.getType()));
			
			TextView txt = (TextView) this.findViewById(R.id.midcard_cdnameid);
			txt.setTypeface(ForeKit.getNumTypeface());
			txt.setText(card.getName());
			
			txt = (TextView) this.findViewById(R.id.midcard_costtxt);
			txt.setTypeface(ForeKit.getNumTypeface());
			txt.setText(String.valueOf(card.getCost()));
			
			txt = (TextView) this.findViewById(R.id.midcard_atttxt);
			txt.setTypeface(ForeKit.getNumTypeface());
			txt.setText(String.valueOf(card.getAttack()));
			
			txt = (TextView) this.findViewById(R.id.midcard_strengtxt);
			txt.setTypeface(ForeKit.getNumTypeface());
			txt.setText(String.valueOf(card.getLevel()));
			
			txt = (TextView) this.findViewById(R.id.midcard_hptxt);
			txt.setTypeface(ForeKit.getNumTypeface());
			txt.setText(String.valueOf(card.getLife()));
			
			img = (ImageView) this.findViewById(R.id.midcard_imageViewx);
			img.setBackgroundDrawable(null);
			img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_DA+card.getPic()));
			
			img = (ImageView) this.findViewById(R.id.midcard_mcbg);
			img.setBackgroundDrawable(null);
			img.setBackgroundDrawable(getBgResourceID(card.getType()));
			
			// Stars whose index is below getStar are shown and the rest hidden. A star value of 2
			// shows x1 and x2; a value of 5 or more shows all five.
			int[] ids = new int[]{R.id.midcard_x1, R.id.midcard_x2, R.id.midcard_x3, R.id.midcard_x4, R.id.midcard_x5};
			int i = 0;
			for (i = 0; i < ids.length; i++) {
				ImageView star = (ImageView) ShopCard.this.findViewById(ids[i]);
				if(i < card.getStar()) star.setVisibility(VISIBLE);
			    else star.setVisibility(INVISIBLE);
			}
		} 
		
	}

	public Card getCard() {
		return card;
	}
	
	/**
	 * Builds the bitmap name from the icon prefix, "card_" and the race number; for race 3 the key
	 * ends in "card_3".
	 */
	private Drawable getRaceResourceID(int race) {
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON + "card_" + race);
	}
	
	/**
	 * Same key with an "_m" suffix, used for the tile's background frame.
	 */
	private Drawable getBgResourceID(int race) {
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON+"card_"+race+"_m");
	}
}
