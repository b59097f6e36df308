/*
 * Shop item row that shows a goods picture, name, small price icon, price, a description with the
 * buy count and, for some items, a level-lock notice. setGoods fills every view and stores the
 * goods for the getters and for flushCount. changeBg switches between two background images, and
 * addXingyun and removeXingyun attach and clear a XingYun view in the xingyuns container.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Goods;
import com.example.dota.ww.Player;

public class ShopGoods extends RelativeLayout {
	private Goods goods;
	XingYun xingYun ;

	public ShopGoods(Context context) {
		this(context, null);
	}

	public ShopGoods(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.goodstail, this, true);
	}

	public Goods getGoods() {
		return goods;
	}

	/**
	 * The goods argument must not be null, since every line below dereferences it.
	 */
	public void setGoods(Goods goods) {
		this.goods = goods;
		
		ImageView img = (ImageView) this.findViewById(R.id.goodstail_pic);
		img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.GOODS
						+ goods.getGoodsPic()));

		TextView txt = (TextView) this.findViewById(R.id.goodstail_name);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt.setText(goods.getName());

		img = (ImageView) this.findViewById(R.id.goodstail_jbbg);
		img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.GOODS
						+ goods.getSmallGoodsPic()));

		txt = (TextView) this.findViewById(R.id.goodstail_price);
		txt.setTypeface(ForeKit.getNumTypeface());
		txt.setText(String.valueOf(goods.getValue()));

		txt = (TextView) this.findViewById(R.id.goodstail_desc);
		// The "%%1" placeholder in the description is replaced by the buy count; a count of 3
		// turns "bought %%1" into "bought 3".
		txt.setText(goods.getDescription().replace("%%1",
				String.valueOf(goods.getBuycount())));
		
		txt = (TextView) this.findViewById(R.id.goodstail_names);
		// Type 17 goods stay locked below player level 10: the names text shows the openten
		// message and the first background is selected.
		if(goods.getType() == 17 && Player.getPlayer().getLevel()<10) {
			txt.setText(R.string.openten);
			txt.setTypeface(ForeKit.getWorldTypeface());
			changeBg(0);
		}
	}

	/**
	 * Both accessors return 0 until goods are set.
	 */
	public int getType() {
		return goods == null ? 0 : goods.getType();
	}

	public int getConsum() {
		return goods == null ? 0 : goods.getValue();
	}

	/**
	 * Refreshes only the description after the buy count changes; requires setGoods to have been
	 * called first.
	 */
	public void flushCount() {
		TextView txt = (TextView) this.findViewById(R.id.goodstail_desc);
		txt.setText(goods.getDescription().replace("%%1",
				String.valueOf(goods.getBuycount())));
	}

	public void changeBg(int n) {
		ImageView img = (ImageView)findViewById(R.id.goodstail_bg);
		ImageView img1 = (ImageView)findViewById(R.id.goodstail_bg1);
		// 0 shows goodstail_bg and 1 shows goodstail_bg1, each hiding the other; any other value
		// changes nothing.
		if (n == 0) {
			img.setVisibility(VISIBLE);
			img1.setVisibility(INVISIBLE);
		} else if (n == 1) {
			img1.setVisibility(VISIBLE);
			img.setVisibility(INVISIBLE);
		}
	}
	
	public void addXingyun(int fiveCounts) {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.xingyuns) ;
		// The XingYun view is built once, so its fiveCounts and 180 arguments come from the first
		// call only; later calls re-add the same instance.
		if(xingYun == null) {
			xingYun = new XingYun(getContext()) ;
			xingYun.showView(fiveCounts, 180);
		}
		// Android refuses to add a child that already has a parent, so removeXingyun must run
		// before this method is called again.
		layout.addView(xingYun) ;
	}
	
	public void removeXingyun() {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.xingyuns) ;
		layout.removeAllViews() ;
	}
}
