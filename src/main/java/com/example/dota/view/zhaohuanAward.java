/*
 * A summon-reward panel. setGold, given a positive count, writes the label text followed by the
 * count and loads an icon whose name is built from that count. Zero or negative counts leave the
 * inflated views untouched.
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

public class zhaohuanAward extends RelativeLayout{

	public zhaohuanAward(Context context) {
		this(context, null);
	}

	public zhaohuanAward(Context context, AttributeSet attrs) {
		super(context,attrs);
		LayoutInflater.from(context).inflate(R.layout.zhaohuanward, this, true);
	}
	public void setGold(int gold){
		if(gold>0){
			TextView  tname = (TextView) findViewById(R.id.prompt_tx2);
			tname.setText(getContext().getString(R.string.zhksp)+" "+gold);
			ImageView imageView = (ImageView) findViewById(R.id.prompt_tx);
			imageView.setBackgroundDrawable(getRaceResourceID(gold));
		}
	}
	/**
	 * The drawable name ends with the count. For example, 3 loads ICON + "collect_common3", so an
	 * image must exist for each count that can be shown.
	 */
	private Drawable getRaceResourceID(int gold) {
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON+"collect_common"+gold);
	}
}
