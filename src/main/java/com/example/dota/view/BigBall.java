/*
 * Large talisman detail view. After setTalisman, showView fills the layout with the talisman's
 * large image, level, type stone icon, name and name background, and turns on one star view per
 * star. Each image is looked up through MBitmapfactory with a path built from the talisman's
 * picture name or type.
 */
package com.example.dota.view;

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
import com.example.dota.util.ForeKit;
import com.example.dota.ww.talisman.Talisman;

public class BigBall extends RelativeLayout implements BallAtt {
	private Talisman talisman;

	public BigBall(Context context) {
		this(context, null);
	}
	public BigBall(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bigfaqiu, this, true);
	}

	@Override
	public void setTalisman(Talisman t) {
		talisman=t;
	}
	public void showView() {
		// Any exception while loading the large image is swallowed, so the rest of the view still
		// fills in; showView still needs setTalisman first, because the level lookup below is
		// outside the try.
		try {
			ImageView img=(ImageView)findViewById(R.id.bigfaqiu_imageViewx);
			img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.FAQIU_DA+talisman.getPic()));
		} catch (Exception  e) {		}
		TextView strengtxt=(TextView)findViewById(R.id.bigfaqiu_lv);
		strengtxt.setTypeface(ForeKit.getNumTypeface());
		strengtxt.setText(String.valueOf(talisman.getLevel()));
		
		ImageView img=(ImageView)findViewById(R.id.bigfaqiu_raceimg);
		img.setBackgroundDrawable(getRaceResource(talisman.getType()));
		TextView txt=(TextView)findViewById(R.id.bigfaqiu_cdnameid);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt.setText(talisman.getName());
		ImageView img1=(ImageView)findViewById(R.id.bigfaqiu_mcbg);
		img1.setBackgroundDrawable(getBgResource(talisman.getType()));
		
		int[] ids={R.id.bigfaqiu_x1,R.id.bigfaqiu_x2,R.id.bigfaqiu_x3,R.id.bigfaqiu_x4,R.id.bigfaqiu_x5};
		// The star count indexes a five-entry id array, so it must be 0 to 5, and stars are only
		// turned on here, never hidden.
		for (int i = 0; i < talisman.getStar(); i++) {
			ImageView image=(ImageView)findViewById(ids[i]);
			image.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public Talisman getTalisman() {
		return talisman;
	}
	
	private Drawable getRaceResource(int race) {
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON+"stone_b_"+race);
	}

	private Drawable getBgResource(int race) {
		// Type 5 has its own background name, so type 5 maps to ICON+"5_5_s" while type 3, for
		// example, maps to ICON+"stone_3_m".
		if(race==5) 
			return MBitmapfactory.getDrawable(MBitmapfactory.ICON+"5_"+race+"_s");
		else
			return MBitmapfactory.getDrawable(MBitmapfactory.ICON+"stone_"+race+"_m");
		}
}
