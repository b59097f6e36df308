/*
 * A compact entry for a card or a talisman. setCardTalisman writes level and name, shows one star
 * per rank through setStar and loads the portrait. isCard picks the KAPAI_TOUXIANG prefix for
 * cards and FAQIU_TOUXIANG otherwise, with url appended directly.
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

public class SmallCardTalisman extends RelativeLayout{

	public SmallCardTalisman(Context context){
		
		this(context,null);
	}
	public SmallCardTalisman(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.smallcardortalisman, this, true);
	}
	
	public void setCardTalisman(int lv,int star,String name,String url,boolean isCard){
		
		// 等级
		TextView level = (TextView) findViewById(R.id.smallcardtalisman_txt_dj);
		level.setText(String.valueOf(lv));
		
		// 星级
		setStar(star);
		
		// 名字
		TextView fname = (TextView) findViewById(R.id.smallcardtalisman_txt_mc);
		fname.setText(name);
		
		// 图片
		ImageView img = (ImageView) findViewById(R.id.smallcardtalisman_tx);
		
		Drawable drawable = null;
		if(isCard)
			drawable = MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG + url);
		else
			drawable = MBitmapfactory.getDrawable(MBitmapfactory.FAQIU_TOUXIANG + url);
		
		img.setBackgroundDrawable(drawable);
	}
	
	private void  setStar(int star){
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.smallcardtalisman_txt_pz);
		
		// Expects at least five children in the star layout. For example, star 2 shows children 0
		// and 1 and hides 2 to 4; 0 or less hides all five; above 5 shows all five.
		for(int i=0; i< 5; i++){
			
			View v = layout.getChildAt(i);
			if(i< star)
				v.setVisibility(View.VISIBLE);
			else
				v.setVisibility(View.INVISIBLE);
		}
		
	}
	
	
}
