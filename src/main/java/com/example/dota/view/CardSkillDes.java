/*
 * Skill label showing a skill's name and icon. setSkillAttr writes the name in the text typeface
 * and loads the icon from the SKILL image path plus the given picture name, so each call replaces
 * both at once.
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
import com.example.dota.util.ForeKit;

public class CardSkillDes extends RelativeLayout {

	public CardSkillDes(Context context) {
		this(context, null);
	}
	
	public CardSkillDes(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cardskilldes, this,true);
	}
	
	
	public void setSkillAttr(String str,String pic)
	{
		TextView view=(TextView)findViewById(R.id.cardskilldes_name);
		view.setText(str);
		view.setTypeface(ForeKit.getWorldTypeface());
		ImageView showImage=(ImageView)findViewById(R.id.cardskilldes_image);
		Drawable draw=MBitmapfactory.getDrawable(MBitmapfactory.SKILL+pic);
		showImage.setBackgroundDrawable(draw);
	}

}
