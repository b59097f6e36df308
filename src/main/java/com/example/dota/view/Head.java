/*
 * Shows an avatar picture, loaded by name from the KAPAI_TOUXIANG location, inside the head
 * layout.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;

/**
 * 头像
 * 
 * 
 */
public class Head extends RelativeLayout {

	int picId;
	String avatar;

	public Head(Context context) {
		this(context, null);
	}

	public Head(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.head, this, true);
	}

	public void setPic(String pic) {
		// The name is stored even when null, and then no image is changed.
		this.avatar = pic;
		if (pic != null) {
			ImageView view = (ImageView) findViewById(R.id.card_avatar);
			// picId keeps its default of 0 in this class, so the image loads whenever pic is
			// non-null.
			if (picId > -1) {
				Drawable draw = MBitmapfactory.getDrawable(
						MBitmapfactory.KAPAI_TOUXIANG + avatar);
				view.setBackgroundDrawable(draw);
			}
		}
	}

	public int getPicID() {
		return this.picId;
	}

	public String getAvatar() {
		return avatar;
	}
}
