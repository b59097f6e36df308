/*
 * Small card portrait slot on a lineup page. initCardHead resets the slot for a position index: it
 * hides the expiry marker, CD background, CD text and stars, then marks the slot locked or open by
 * comparing the slot's card level with maxLv. setCard followed by showView draws the card's
 * portrait, CD value and stars. isOpen and num are plain state kept for callers.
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
import com.example.dota.ww.card.Card;
import com.example.dota.ww.lineups.LineUpUtil;

/**  
 * 武将头像显示控件
 */
public class CardHead extends RelativeLayout implements CardAttr {
	private boolean isOpen = false;
	private ImageView cardhead_cdbg;
	private ImageView cardhead_card;
	private TextView txt;
	private ImageView cardhead_xianshi;
	Card card;
	/**
	 * 记录显示的卡牌或法宝控件在当前页的位置
	 */
	private int num;
	public CardHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cardhead, this, true);
	}

	public CardHead(Context context) {
		this(context, null);
	}

	public void showView() {
		if (card != null) {
			// The expiry marker is only ever turned on here; initCardHead is what hides it again.
			cardhead_xianshi =(ImageView)findViewById(R.id.cardhead_xianshi);
			if(card.getExpiredTime()>0)
				cardhead_xianshi.setVisibility(View.VISIBLE);
			cardhead_card = (ImageView) findViewById(R.id.cardhead_card);
			cardhead_card.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG + card.getPic()));
			ImageView cardhead_cdbg = (ImageView) findViewById(R.id.cardhead_cdbg);
			cardhead_cdbg.setVisibility(View.VISIBLE);
			txt = (TextView) findViewById(R.id.cardhead_level);	
			txt.setText(String.valueOf(card.getCD()));
			setStar(card.getStar());
		}
	}

	@Override
	public void setCard(Card c) {
		card = c;

	}

	@Override
	public Card getCard() {
		return card;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void initCardHead(int index, int maxLv) {
		// Dropping the card first means a later showView draws nothing until setCard is called
		// again.
		card = null;
		int levels = LineUpUtil.getCardLevel(index);
		ImageView img = (ImageView) findViewById(R.id.cardhead_card);
		Drawable db = img.getBackground();
		MBitmapfactory.clear(db);
		img.setBackgroundDrawable(null);

		 ImageView cardhead_xianshi =(ImageView)findViewById(R.id.cardhead_xianshi);
		 cardhead_xianshi.setVisibility(View.INVISIBLE);
		 
		 ImageView imgs = (ImageView) findViewById(R.id.cardhead_cdbg);
		 imgs.setVisibility(View.INVISIBLE);
		 
		txt = (TextView) findViewById(R.id.cardhead_level);
		 txt.setText("");
		int[] ids = { R.id.wx5, R.id.wx4, R.id.wx3, R.id.wx2, R.id.wx1 };
		for (int j = 0; j < ids.length; j++) {
			View view = findViewById(ids[j]);
			if (view != null)
				view.setVisibility(View.INVISIBLE);
		}
		// A slot whose required level is above maxLv gets the locked background: required 10 with
		// maxLv 8 stays locked, while required 8 with maxLv 8 opens. isOpen is only set to true
		// here, never back to false.
		if (levels > maxLv) {
			ImageView img1 = (ImageView) findViewById(R.id.cardhead_bg);
			img1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"lineups_xbk2"));
		} else {
			isOpen = true;
		}

	}

	
	/**
	 * Same positional rule as the other head views: num 2 shows wx1 and wx2 and hides the other
	 * three.
	 */
	private void setStar(int num) {
		int[] ids = { R.id.wx1, R.id.wx2, R.id.wx3, R.id.wx4, R.id.wx5 };
		for (int i = 0; i < 5; i++) {
			View view = findViewById(ids[i]);
			if (i < num){
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
