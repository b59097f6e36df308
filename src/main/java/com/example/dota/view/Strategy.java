/*
 * A node view showing up to three stars, a name and a level line, and keeping the moveId string
 * that callers read back through getMoveId.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;

public class Strategy extends RelativeLayout{

	 
	private String moveId;
	
	public Strategy(Context context) {
		this(context, null); 
	}

	public Strategy(Context context, AttributeSet attrs) {
		super(context, attrs);
		 
		LayoutInflater.from(context).inflate(R.layout.gongluenode, this, true);
	}
	
	public void showView(int star, String time, int level, String nationName, String moveId){
		
		this.moveId = moveId;
		this.showStar(star);
		
		TextView name = (TextView) findViewById(R.id.gl_name);
		name.setText(nationName);
		
		TextView wc_level = (TextView) findViewById(R.id.gl_level);
		// The level text is the zhongzu_remark string with the number appended.
		wc_level.setText(this.getResources().getString(R.string.zhongzu_remark)+level);//等级XXX
	}
	
	private void showStar(int star){
	
		int[] img = {R.id.star1,R.id.star2, R.id.star3};	// 三星
		// Only sets stars visible and never hides any, so a lower count on a reused node leaves
		// earlier stars showing. A count above 3 overruns the three-id array.
		for(int i=0; i<star; i++){
			ImageView v = (ImageView) findViewById(img[i]);
			v.setVisibility(View.VISIBLE);
		}
	}
	public String getMoveId() {
		return moveId;
	}
	public void setMoveId(String moveId) {
		this.moveId = moveId;
	}
	
	
	
}
