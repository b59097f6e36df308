/*
 * Shows one skill entry: setSkillAttr writes the name in the world typeface and loads the icon
 * from the SKILL image path with url appended.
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

public class TalisSkillDes extends RelativeLayout{

	public TalisSkillDes(Context context){
		
		this(context, null);
	}
	public TalisSkillDes(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.faqiuskilldes, this, true);
	}
	
	public void setSkillAttr(String name, String url){
		
		TextView txt = (TextView) findViewById(R.id.faqiuskilldes_name);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt.setText(name);
		
		ImageView img = (ImageView) findViewById(R.id.faqiuskilldes_image);
		// url is concatenated straight onto the SKILL prefix, so it must already match the file
		// name that MBitmapfactory expects.
		img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.SKILL+url));
		
	}
	
}
