/*
 * A member row view that inflates crop_info2, keeps its text views and an image, and sets the
 * world typeface on the name and on one label. setAi only stores the Crop and writes nothing to
 * the views.
 */
package com.example.dota.activity.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.crop.Crop;

public class CropTwoNode extends RelativeLayout{

	TextView  crop_chengyuan_name;
	TextView  crop_chengyuan_level;
	TextView  crop_chengyuan_position;
	TextView  crop_chengyuan_gongxian;
	TextView  crop_huizhang_date;
	TextView  crop_huizhang_lastlogin;
	ImageView crop_touhui;
	TextView  crop_huizhang_todaygx;
	
	Crop crop;
	
	public CropTwoNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.crop_info2, this, true);
		
		// Several fields read ids named differently from the fields, such as crop_name,
		// crop_huizhang_gxz and crop_jrgxz, so the ids must be changed together with crop_info2.
		crop_chengyuan_name = (TextView)this.findViewById(R.id.crop_name);
		crop_chengyuan_level = (TextView)this.findViewById(R.id.crop_level);
		crop_chengyuan_position = (TextView)this.findViewById(R.id.crop_huizhang_postion);
		crop_chengyuan_gongxian = (TextView)this.findViewById(R.id.crop_huizhang_gxz);
		crop_huizhang_date = (TextView)this.findViewById(R.id.crop_huizhang_jointime);
		crop_huizhang_lastlogin = (TextView)this.findViewById(R.id.crop_huizhang_logintime);
		crop_touhui = (ImageView)this.findViewById(R.id.crop_touhui);
		crop_huizhang_todaygx = (TextView)this.findViewById(R.id.crop_jrgxz);
		
		// This label is not kept as a field; only its font is set here.
		TextView txt = (TextView)this.findViewById(R.id.crop_jrgx);
		txt.setTypeface(ForeKit.getWorldTypeface());
		
		crop_chengyuan_name.setTypeface(ForeKit.getWorldTypeface());
	}

	public CropTwoNode(Context context) {
		this(context,null);
		
	}
	
	/**
	 * Keeps the crop reference only; no text view is filled from it.
	 */
	public void setAi(Crop crop){
		this.crop = crop;
	}

}
