/*
 * A row view for one charge item. It inflates the goodstail layout into itself; setGoods fills the
 * row from a ChargeItem and keeps that item for getItem, and select swaps the background to mark
 * the row as chosen.
 */
package com.example.dota.activity.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ChargeItem;

public class GoldNode extends RelativeLayout {

	/**
	 * Null until setGoods runs; callers read the price and gold from it.
	 */
	private ChargeItem item;

	public ChargeItem getItem() {
		return item;
	}

	public GoldNode(Context context) {
		this(context, null);
	}

	/**
	 * The two-argument form also lets the row be created from XML.
	 */
	public GoldNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.goodstail, this, true);
	}

	public void setGoods(ChargeItem item) {
		this.item = item;

		ImageView img = (ImageView) findViewById(R.id.goodstail_pic);
		img.setBackgroundResource(R.drawable.public_new_large_bs);
		TextView txt = (TextView) findViewById(R.id.goodstail_name);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt.setTextColor(getResources().getColor(R.color.yellow1));
		txt.setText(item.getName());

		txt = (TextView) findViewById(R.id.goodstail_price);
		txt.setTypeface(ForeKit.getNumTypeface());
		txt.setTextColor(getResources().getColor(R.color.yellow1));
		// The price shows as the dayang string followed by the item's price text, unchanged.
		txt.setText(getResources().getString(R.string.dayang) + item.getPrice());

		txt = (TextView) findViewById(R.id.goodstail_desc);
		txt.setText(item.getDesc());
		txt = (TextView) findViewById(R.id.goodstail_desc1);
		// INVISIBLE hides the second description but keeps its space in the layout.
		txt.setVisibility(View.INVISIBLE);
	}

	/**
	 * A selected row gets the shopping_r icon background and any other row shopping_g. The caller
	 * must deselect the old row itself.
	 */
	public void select(boolean selected) {
		ImageView img = (ImageView) findViewById(R.id.goodstail_bg);
		if (selected) {
			img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON + "shopping_r"));
		} else {
			img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON + "shopping_g"));
		}
	}
}
