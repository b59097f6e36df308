/*
 * Fills a card-detail panel, inflated from the goodsinfo layout, with one card's rounded picture,
 * name, HP, type label, attack and star icons. setGoodsInfo reads each value from the Card and
 * writes it into a child view found by id, then keeps the card for getCard. A null card leaves the
 * panel and the stored card unchanged.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.kit.IDTools;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.ww.card.Card;

public class GoodsInfoView extends RelativeLayout {

	Context context;
	private Card card;

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public GoodsInfoView(Context context) {
		this(context, null);
		this.context = context;
	}

	public GoodsInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.goodsinfo, this, true);
		this.context = context;
	}

	public void setGoodsInfo(Card card) {
		if (card != null) {
			ImageView img = (ImageView) findViewById(R.id.goodsinfo_pic);
			// The picture file is KAPAI_TOUXIANG plus the card's pic value, with corners rounded
			// by a radius of 10.
			Bitmap tu = MBitmapfactory.getRoundedCornerBitmap(
					MBitmapfactory.KAPAI_TOUXIANG + card.getPic(), 10.0f);
			img.setBackgroundDrawable(new BitmapDrawable(tu));
			TextView txt = (TextView) findViewById(R.id.goodsinfo_picname);
			txt.setText(card.getName());
			TextView txt1 = (TextView) findViewById(R.id.goodsinfo_att);
			txt1.setText(Html.fromHtml("<font color=\"#ffffff\">HP: </font>"
					+ "<font color=\"#53ebff\">" + card.getLife() + "</font>"));
			TextView txt2 = (TextView) findViewById(R.id.goodsinfo_zhengying);
			txt2.setText(context.getString(R.string.zhongzu)
					+ context.getString(IDTools.getStringByName("type"
							+ card.getType())));
			TextView txt3 = (TextView) findViewById(R.id.goodsinfo_hp);
			txt3.setText(Html.fromHtml("<font color=\"#ffffff\">ATK: </font>"
					+ "<font color=\"#ff0000\">" + card.getAttack()
					+ "</font>"));
			// Only five star slots exist, so getStar must be from 0 to 5; with 0 the loop does not
			// run.
			int[] wds = { R.id.goodsinfo_wx1, R.id.goodsinfo_wx2,
					R.id.goodsinfo_wx3, R.id.goodsinfo_wx4, R.id.goodsinfo_wx5 };
			// Reveals slots from index star-1 down to 0, so 3 stars shows wx1, wx2 and wx3. Slots
			// above that are never hidden again here.
			for (int i = card.getStar() - 1; i >= 0; i--) {
				ImageView image = (ImageView) findViewById(wds[i]);
				image.setVisibility(VISIBLE);
			}
			// The card is stored only after every view is filled.
			setCard(card);
		}
	}
}
