/*
 * Title view that switches between two image pairs held in stuffs. Status SHOW (1) uses entries 0
 * and 1 and NOT_SHOW (0) uses entries 2 and 3, so stuffs needs four resource ids. record starts at
 * -1 and is only stored for callers.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;

public class CropTitle extends RelativeLayout {
	public static int SHOW=1;
	public static int NOT_SHOW=0;
	private int[] stuffs;
	private int record = -1;
	

	public CropTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.crop_title, this, true);
	}
	
	public CropTitle(Context context) {
		this(context, null);
	}

	public void showView(int status) {
		// A call with no stuffs, or with a status other than 0 or 1, leaves the images unchanged.
		if(stuffs!=null&&(status>=0&&status<=1)){
			ImageView img1 = (ImageView) findViewById(R.id.croptitle_bg);
			ImageView img2 = (ImageView) findViewById(R.id.croptitle_desc);
			if(img1!=null&&img2!=null){
				if(status==SHOW){
					img1.setBackgroundResource(stuffs[0]);
					img2.setBackgroundResource(stuffs[1]);
				}else if(status==NOT_SHOW){
					img1.setBackgroundResource(stuffs[2]);
					img2.setBackgroundResource(stuffs[3]);
				} 		
							
			}	
		}
	}
	
	
	public int[] getStuffs() {
		return stuffs;
	}
	public void setStuffs(int[] stuffs) {
		this.stuffs = stuffs;
	}
	public int getRecord() {
		return record;
	}
	public void setRecord(int record) {
		this.record = record;
	}
}
