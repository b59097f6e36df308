/*
 * Draws one numbered stage button with locked, normal and selected backgrounds and an optional
 * marker icon. Selecting an unlocked button writes its jihadSid into the static Player.jihadSid,
 * so setJihadSid must run first or the default 0 is stored.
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
import com.example.dota.ww.Player;

public class JihadBtn extends RelativeLayout {

	ImageView jihadk_bg;
	TextView jihadk_num;
	ImageView jihadk_kl;
	int num;
	boolean locked = true;
	int jihadSid;

	public JihadBtn(Context context) {
		this(context, null);
	}

	public JihadBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.jihadk, this, true);
		jihadk_bg = (ImageView) findViewById(R.id.jihadk_bg);
		jihadk_num = (TextView) findViewById(R.id.jihadk_num);
		jihadk_kl = (ImageView) findViewById(R.id.jihadk_kl);
	}

	/**
	 * 
	 * @param num
	 *            第几个
	 * @param locked
	 *            是否锁住
	 * @param rq
	 *            是否肉球
	 */
	public void setData(int num, boolean locked, boolean rq) {
		this.num = num;
		this.locked = locked;
		// Shows just the number; the appended interned empty string adds nothing.
		jihadk_num.setText(num + ""
				+ "".intern());
		if (locked) {
			jihadk_bg.setBackgroundResource(R.drawable.dup_btn2);
			jihadk_kl.setVisibility(INVISIBLE);
		} else {
			// The unlocked branch sets only the marker and does not reset the background, so a
			// button moving from locked keeps dup_btn2 until selected runs.
			jihadk_kl.setVisibility(rq ? VISIBLE : INVISIBLE);
		}
	}

	public void selected(boolean b) {
		// Locked buttons ignore selection and leave Player.jihadSid untouched.
		if (!locked) {
			jihadk_bg.setBackgroundResource(b ? R.drawable.dup_btn3
					: R.drawable.dup_btn1);
			if(b){
				Player.jihadSid=jihadSid;
			}
		}

	}

	public void lock() {
		// Locks for good, because setData is the only code here that clears locked.
		this.locked=true;
		jihadk_bg.setBackgroundResource(R.drawable.dup_btn2);
		jihadk_kl.setVisibility(INVISIBLE);
	}

	public int getJihadSid() {
		return jihadSid;
	}

	public void setJihadSid(int jihadSid) {
		this.jihadSid = jihadSid;
	}

	/**
	 * Changes only the background; the locked flag and marker stay as they are.
	 */
	public void showGray(boolean isGray) {
		ImageView img = (ImageView) findViewById(R.id.jihadk_bg);
		if (isGray) {
			MBitmapfactory.getGrayDrawable("jihadBtn".intern(), img);
		} else {
			img.setBackgroundResource(R.drawable.dup_btn1);
		}
	}
}
