/*
 * Draws one card's face in an inflated layout. Drawing takes two calls: setCard only stores the
 * card, or hides the awakened badge when it is null, and showView then draws the stored card.
 * showView fills the limited-time marker, type icon, name, cost, attack, level, life, picture,
 * type background, star row and awakened badge. Type icons and backgrounds are looked up by name
 * in MBitmapfactory, built from the card's type number. PromptAward calls setCard and then
 * showView in that order.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.update.file.ZipFileManager;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.card.Card;

/**
 * 说明：卡牌显示中卡牌
 * 
 * 
 */
public class MidCard extends RelativeLayout {
	/**
	 * Card last given to setCard; showView draws from it and getCard returns it.
	 */
	Card card = null;
	/**
	 * Fetched from ZipFileManager when the view is built.
	 */
	ZipFileManager manager;
	public MidCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.midcard, this, true);
		manager = ZipFileManager.getInstence();
	}


	public MidCard(Context context) {
		this(context, null);
	}

	/**
	 * 
	 * 说明：设置卡牌
	 * 
	 * @param card
	 */
	public void setCard(Card card) {
		this.card = card;
		// For a non-null card nothing is drawn here; showView must follow.
		if(card==null)
		{
			ImageView img = (ImageView) this
					.findViewById(R.id.isWake);
			img.setVisibility(View.INVISIBLE);
		}

	}

	public void showView() {
		if (card != null) {

			// 限时
			ImageView imgs = (ImageView) this
					.findViewById(R.id.midcard_xianshi);
			imgs.setVisibility(View.INVISIBLE);
			// The limited-time marker is hidden first and then shown only when getExpiredTime() is
			// above zero.
			if (card.getExpiredTime() > 0) {
				imgs.setVisibility(View.VISIBLE);
			}
			ImageView img = (ImageView) this
					.findViewById(R.id.midcard_raceimg);
			img.setBackgroundDrawable(null);
			img.setBackgroundDrawable(getRaceResourceID(card
					.getType()));

			TextView txt = (TextView) this
					.findViewById(R.id.midcard_cdnameid);
			txt.setTypeface(ForeKit.getWorldTypeface());
			txt.setText(card.getName());

			TextView txt1 = (TextView) this
					.findViewById(R.id.midcard_costtxt);
			txt1.setTypeface(ForeKit.getNumTypeface());
			txt1.setText(String.valueOf(card.getCost()));

			txt1 = (TextView) this
					.findViewById(R.id.midcard_atttxt);
			txt1.setTypeface(ForeKit.getNumTypeface());
			// Integer division: 12000/10000 = 1, so "?????" is shown, while 9999/10000 = 0 shows
			// "9999". A negative value such as -15000 gives -1, so the number itself is shown.
			if(card.getAttack()/10000>0)
			{
				txt1.setText("?????".intern());
			}else
			{
				txt1.setText(String.valueOf(card.getAttack()));
			}
			
			txt1 = (TextView) this
					.findViewById(R.id.midcard_strengtxt);
			txt1.setTypeface(ForeKit.getNumTypeface());
			txt1.setText(String.valueOf(card.getLevel()));

			txt1 = (TextView) this
					.findViewById(R.id.midcard_hptxt);
			txt1.setTypeface(ForeKit.getNumTypeface());
			// Same rule as attack: values of 10000 and above show "?????" instead of the number.
			if(card.getLife()/10000>0)
			{
				txt1.setText("?????".intern());
			}else
			{
				txt1.setText(String.valueOf(card.getLife()));
			}
			ImageView img1 = (ImageView) this
					.findViewById(R.id.midcard_imageViewx);
			img1.setBackgroundDrawable(null);
			// The picture's name is the KAPAI_DA prefix plus the card's pic value.
			img1.setBackgroundDrawable(MBitmapfactory
					.getDrawable(MBitmapfactory.KAPAI_DA
							+ card.getPic()));

			ImageView img2 = (ImageView) this
					.findViewById(R.id.midcard_mcbg);
			img2.setBackgroundDrawable(null);
			img2.setBackgroundDrawable(getBgResourceID(card.getType()));

			int[] ids = { R.id.midcard_x1, R.id.midcard_x2, R.id.midcard_x3,
					R.id.midcard_x4, R.id.midcard_x5 };
			LinearLayout midcard_stars = (LinearLayout) this
					.findViewById(R.id.midcard_stars);
			midcard_stars.setVisibility(View.VISIBLE);

			// Star 4, for example, shows x1 to x4 and hides x5. Values above 5 show all five
			// stars.
			for (int i = 0; i < ids.length; i++) {
				ImageView img3 = (ImageView) this.findViewById(ids[i]);
				if (i < card.getStar()) {
					img3.setVisibility(View.VISIBLE);
				} else {
					img3.setVisibility(View.INVISIBLE);
				}
			}
			ImageView img3 = (ImageView) this
					.findViewById(R.id.isWake);
			if(card.isWake()){
				img3.setVisibility(View.VISIBLE);
  	      }else
  	      {
  	    	img3.setVisibility(View.INVISIBLE);
  	      }
		}else
		{
			// With no card stored, only the awakened badge is hidden; the other views keep their
			// earlier content.
			ImageView img = (ImageView) this
					.findViewById(R.id.isWake);
			img.setVisibility(View.INVISIBLE);
		}
	}

	public Card getCard() {
		return card;
	}

	/**
	 * 
	 * 说明：获取类型栏位图
	 * 
	 * @param race
	 * @return
	 */
	private Drawable getRaceResourceID(int race) {
		// E.g. type 1 loads ICON + "card_1".
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON
				+ "card_" + race);
	}

	/**
	 * 
	 * 说明：获取背景图
	 * 
	 * @param race
	 * @return
	 */
	private Drawable getBgResourceID(int race) {
		// Same name as getRaceResourceID with "_m" appended, e.g. ICON + "card_1_m".
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON
				+ "card_" + race + "_m");
	}
}
