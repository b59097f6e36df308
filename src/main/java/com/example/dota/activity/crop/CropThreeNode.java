/*
 * A row view that inflates crop_info3, looks up four text views and an image, and sets the world
 * typeface on the name. setAi only stores the Crop and writes nothing to the views.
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

public class CropThreeNode extends RelativeLayout{

	TextView  crop_shenqing_name;
	TextView  crop_huizhang_levelz;
	TextView  crop_huizhang_sort;
	TextView  crop_huizhang_logintime;
	ImageView crop_touhui;
	
	Crop crop;
	
	public CropThreeNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.crop_info3, this, true);
		
		// Each field is read from the inflated layout by an id of the same name.
		crop_shenqing_name = (TextView)this.findViewById(R.id.crop_shenqing_name);
		crop_huizhang_levelz = (TextView)this.findViewById(R.id.crop_huizhang_levelz);
		crop_huizhang_sort = (TextView)this.findViewById(R.id.crop_huizhang_sort);
		crop_huizhang_logintime = (TextView)this.findViewById(R.id.crop_huizhang_logintime);
		crop_touhui = (ImageView)this.findViewById(R.id.crop_touhui);
		
		crop_shenqing_name.setTypeface(ForeKit.getWorldTypeface());
	}

	public CropThreeNode(Context context) {
		this(context,null);
		
	}
	
	/**
	 * Keeps the crop reference only; every view keeps the content the layout gives it.
	 */
	public void setAi(Crop crop){
		this.crop = crop;
	}

}
