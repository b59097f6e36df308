/*
 * Item view inflated from shen_items that shows a picture, a name and up to five star icons, and
 * keeps sid, index and star values for whoever fills it; clear empties it for reuse.
 */
package com.example.dota.activity.shenmiao;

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

public class ItemNode extends RelativeLayout {
	ImageView item_pic;
	TextView nameView;
	int sid; //ID
	int index;
	int star;
	public ItemNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.shen_items, this, true);
		item_pic = (ImageView)findViewById(R.id.shrine_item_pic);
		nameView = (TextView)findViewById(R.id.shrine_item_name);
	}

	public void setSid(int sid) {
		this.sid = sid;
	}


	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSid() {
		return sid;
	}

	public int getStar() {
		return star;
	}

	/**
	 * Only the text is set here; stars are shown through setStar.
	 */
	public void setName(String name, int star) {
		nameView.setText(name);
	}

	public void setPic(String pic) {
		Drawable db = MBitmapfactory
				.getDrawable(new StringBuilder().append(MBitmapfactory.FAQIU_TOUXIANG).append(pic).toString());
		item_pic.setBackgroundDrawable(db);
	}

	public void setStar(int star) {
		this.star = star;
		int[] ids = {R.id.wx1, R.id.wx2, R.id.wx3, R.id.wx4, R.id.wx5};
		View view;
		int length = ids.length;
		// The first star icons are shown and the rest hidden, e.g. star 3 shows wx1 to wx3 and
		// hides wx4 and wx5; zero or less hides all.
		for(int i=0; i<length; i++){
			view = findViewById(ids[i]);
			if(i<star){
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void clear() {
		sid = 0;
		nameView.setText(null);
		// The drawable's callback is dropped before the background is removed so it keeps no
		// reference to this view.
		if (item_pic.getBackground() != null) {
			item_pic.getBackground().setCallback(null);
			item_pic.setBackgroundDrawable(null);
		}
		int[] ids = {R.id.wx5, R.id.wx4, R.id.wx3, R.id.wx2, R.id.wx1};
		View view;
		int length = ids.length;
		for(int i=0; i<length; i++){
			view = findViewById(ids[i]);
			if(view!=null){
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
}
