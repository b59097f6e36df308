/*
 * One row of the crop list. It inflates crop_info1, keeps its text and image views, sets fonts
 * from ForeKit, and fills the texts from a Crop in setAi. The list panel calls changeBg to show
 * the row as selected or not, and the activity reads the Crop back through getCrop when applying
 * to join.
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

public class CropOneNode extends RelativeLayout{

	TextView  crop_name;
	TextView  crop_level;
	TextView  crop_hyslz;
	TextView  crop_huizhang_name;
	TextView  crop_huizhang_levelvalue;
	ImageView crop_touhui;
	TextView  crop_huizhang_khcontent;
	
	Crop crop;
	
	public CropOneNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.crop_info1, this, true);
		
		crop_name = (TextView)this.findViewById(R.id.crop_name);
		crop_level = (TextView)this.findViewById(R.id.crop_levelz);
		crop_hyslz = (TextView)this.findViewById(R.id.crop_hyslz);
		crop_huizhang_name = (TextView)this.findViewById(R.id.crop_huizhang_name);
		crop_huizhang_levelvalue = (TextView)this.findViewById(R.id.crop_huizhang_levelvalue);
		crop_touhui = (ImageView)this.findViewById(R.id.crop_touhui);
		crop_huizhang_khcontent = (TextView)this.findViewById(R.id.crop_huizhang_khcontent);
		
		// This label is not kept as a field; only its font is set here.
		TextView txt = (TextView)this.findViewById(R.id.crop_hysl);
		txt.setTypeface(ForeKit.getWorldTypeface());
		
		crop_name.setTypeface(ForeKit.getWorldTypeface());
		
		crop_level.setTypeface(ForeKit.getNumTypeface());
		crop_huizhang_levelvalue.setTypeface(ForeKit.getNumTypeface());
		crop_hyslz.setTypeface(ForeKit.getNumTypeface());
	}

	public CropOneNode(Context context) {
		this(context,null);
		
	}
	
	public void setAi(Crop crop){
		// A null crop leaves the earlier crop and texts in place.
		if(crop!=null){
			this.crop = crop;
			crop_name.setText(crop.getCropName());
			crop_level.setText(String.valueOf(crop.getCropLevel()));
			// Members are shown as current over maximum; for example 12 of 30 gives "12/30".
			crop_hyslz.setText(String.valueOf(crop.getCropCount())+"/"+String.valueOf(crop.getMaxCount()));
			crop_huizhang_name.setText(crop.getFriendName());
			crop_huizhang_levelvalue.setText(String.valueOf(crop.getFriendLevel()));
			crop_huizhang_khcontent.setText(crop.getCropNotice());
		}
	}
	
	public void changeBg(int n){
		ImageView img = (ImageView)this.findViewById(R.id.crop_info_bg);
		// 0 gives the _r background; any other value, such as the 1 the list passes for
		// deselecting, gives the _g background.
		if(n==0){
			img.setBackgroundResource(R.drawable.crop_kuanbg1_r);
		}else{
			img.setBackgroundResource(R.drawable.crop_kuanbg1_g);
		}
	}

	public Crop getCrop() {
		return crop;
	}

	public void setCrop(Crop crop) {
		this.crop = crop;
	}


}
