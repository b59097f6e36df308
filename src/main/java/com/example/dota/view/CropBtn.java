/*
 * Button view that shows a pair of background resources from stuffs, index 0 on the title
 * background and index 1 on the description. It also carries a record value that starts at -1, and
 * getThisSet reads pairs from a shared table of numbers.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;

public class CropBtn extends RelativeLayout {
	public static int[] sets={830,100,830,230,830,360,830,490};
	private int[] stuffs;
	private int record = -1;
	
	public CropBtn(Context context) {
		this(context, null);
	}

	public CropBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.crop_btn, this, true);
	}

	public void showView() {
		if (stuffs != null) {
			ImageView img1 = (ImageView) findViewById(R.id.croptitle_bg);
			ImageView img2 = (ImageView) findViewById(R.id.croptitle_desc);
			if (img1 != null && img2 != null) {
				img1.setBackgroundResource(stuffs[0]);
				img2.setBackgroundResource(stuffs[1]);
			}
		}
	}
	
	

	
	
	
	public int[] getThisSet(int setNo) {
		int[] result = null;
		// setNo counts from 1 and picks one pair: setNo 2 gives pos 2 and returns {830, 230},
		// setNo 4 returns the last pair, and 0 or 5 returns null.
		if(setNo>0){
			
			int pos = (setNo-1)*2;
			if(pos+1<=sets.length){
				result = new int[2];
				result[0]=sets[pos];
				result[1]=sets[pos+1];
				return result;
			}
			
		}
		
		
		return result;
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
