/*
 * Compact entry that shows either a card or a talisman by level, star count, name and portrait. It
 * also carries exp, needMoney and sid values that callers store on it. setCardTalisman fills the
 * view in one call, and its isCard flag picks which portrait path the picture name is looked up
 * under.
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

public class CardTalisman extends RelativeLayout {
	/**
	 * exp, needMoney and sid are only stored and returned, and nothing in this view reads them.
	 */
	int exp;
	int needMoney;
	long sid;

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getNeedMoney() {
		return needMoney;
	}

	public void setNeedMoney(int needMoney) {
		this.needMoney = needMoney;
	}

	public CardTalisman(Context context) {
		this(context, null);
	}

	public CardTalisman(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cardortalisman, this,
				true);
	}

	public void setCardTalisman(int level, int star, String name,
			String picName, boolean isCard) {
		TextView strengtxt = (TextView) findViewById(R.id.cardtalisman_txt_dj);
		strengtxt.setText(String.valueOf(level));
		setStar(star);
		TextView cdname = (TextView) findViewById(R.id.cardtalisman_txt_mc);
		cdname.setText(name);
		ImageView talis_image = (ImageView) findViewById(R.id.cardtalisman_tx);
		talis_image.setBackgroundDrawable(getPicID(picName, isCard));
	}

	public Drawable getPicID(String name, boolean isCard) {
		if (isCard) {
			return MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+name);
		} else {
			return MBitmapfactory.getDrawable(MBitmapfactory.FAQIU_TOUXIANG+name);
		}
	}

	/**
	 * Stars are the first five children of the star row, so that layout needs at least five
	 * children; num 4 shows children 0 to 3 and hides child 4.
	 */
	private void setStar(int num) {
		LinearLayout starslayout = (LinearLayout) findViewById(R.id.cardtalisman_txt_pz);
		for (int i = 0; i < 5; i++) {
			View view = starslayout.getChildAt(i);
			if (i < num)
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.INVISIBLE);
		}
	}

}
