/*
 * Large card detail view. After setCard, showView fills the layout with the card's big picture,
 * type icon, name, cost, attack, level, life, CD value, name background, stars and a wake marker.
 * Numbers use the number typeface from ForeKit and the name uses the text typeface.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.card.Card;

public class BigCard extends RelativeLayout implements CardAttr {
	Card card = null;

	public BigCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bigcard, this, true);
	}

	public BigCard(Context context) {
		this(context, null);
	}

	@Override
	public void setCard(Card card) {
		this.card = card;
	}

	public void showView() {
		ImageView img = (ImageView) findViewById(R.id.bigcard_imageViewx);
		img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_DA+card.getPic()));
		img = (ImageView) findViewById(R.id.bigcard_raceimg);
		img.setBackgroundDrawable(getRaceResource(card.getType()));
		TextView txt = (TextView) findViewById(R.id.bigcard_cdnameid);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt.setText(card.getName());
		txt = (TextView) findViewById(R.id.bigcard_costtxt);
		txt.setTypeface(ForeKit.getNumTypeface());
		txt.setText(String.valueOf(card.getCost()));
		txt = (TextView) findViewById(R.id.bigcard_atttxt);
		txt.setTypeface(ForeKit.getNumTypeface());
		// Integer division keeps any attack under 10000 visible, negatives included: 9999 gives 0
		// and is shown, while 12000 gives 1 and shows "?????".
		if(card.getAttack()/10000<=0)
			txt.setText(String.valueOf(card.getAttack()));
		else
			txt.setText("?????".intern());
		txt = (TextView) findViewById(R.id.bigcard_strengtxt);
		txt.setTypeface(ForeKit.getNumTypeface());
		txt.setText(String.valueOf(card.getLevel()));
		txt = (TextView) findViewById(R.id.bigcard_hptxt);
		txt.setTypeface(ForeKit.getNumTypeface());
		// Life uses the same 10000 cut-off as attack.
		if(card.getLife()/10000<=0)
			txt.setText(String.valueOf(card.getLife()));
		else
			txt.setText("?????".intern());
		
		txt = (TextView) findViewById(R.id.bigcard_ld1);
		txt.setTypeface(ForeKit.getNumTypeface());
		txt.setText(String.valueOf(card.getCD()));

		img = (ImageView) findViewById(R.id.bigcard_mcbg);
		img.setBackgroundDrawable(getBgResource(card.getType()));

		int[] ids = { R.id.bigcard_x1, R.id.bigcard_x2, R.id.bigcard_x3,
				R.id.bigcard_x4, R.id.bigcard_x5 };
		// The star count indexes five ids, so it must be 0 to 5; like the wake marker below, stars
		// are only turned on here.
		for (int i = 0; i < card.getStar(); i++) {
			img = (ImageView) findViewById(ids[i]);
			img.setVisibility(View.VISIBLE);
		}
		if (card.isWake()) {
			img = (ImageView) findViewById(R.id.isWake);
			img.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Card getCard() {
		return card;
	}

	/**
	 * Type 2, for example, loads ICON+"card_b_2" here and ICON+"card_2_m" as the name background
	 * below.
	 */
	private Drawable getRaceResource(int race) {
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON+"card_b_"+race);
	}

	private Drawable getBgResource(int race) {
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON+"card_"+race+"_m");
	}
}
