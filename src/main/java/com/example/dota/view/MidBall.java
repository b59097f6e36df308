/*
 * Shows one talisman in an inflated card layout. setTalisman stores the talisman and, when it is
 * non-null, fills the level, name, picture, type icon, type background and a row of five star
 * images from it. The type icon and background are both looked up by name in MBitmapfactory from
 * the talisman's type number. getTalisman returns whatever was last stored, including null.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.talisman.Talisman;

/**
 * 召唤中球
 * 
 * 
 */
public class MidBall extends RelativeLayout implements BallAtt {
	/**
	 * Last value passed to setTalisman; read back by getTalisman.
	 */
	Talisman talisman;
	public MidBall(Context context) {
		this(context, null);
	}

	public MidBall(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.midfaqiu, this, true);
	}
	
	/**
	 * 说明：设置法球
	 * 
	 * @param talisman
	 */
	public void setTalisman(Talisman talisman) {
		this.talisman = talisman;
		// A null talisman is stored, but the views keep whatever an earlier call drew.
		if (talisman != null) {
			
			TextView strengtxt = (TextView) this
					.findViewById(R.id.bigfaqiu_strengtxt);
			strengtxt.setTypeface(ForeKit.getNumTypeface());
			strengtxt.setText(String.valueOf(talisman.getLevel()));

			ImageView raceimg = (ImageView) this
					.findViewById(R.id.bigfaqiu_raceimg);
			raceimg.setBackgroundDrawable(null);
			// Type 3, for example, loads the drawable named ICON + "stone_3".
			raceimg.setBackgroundDrawable(getRaceDrawable(talisman.getType()));

			TextView cdname = (TextView) this
					.findViewById(R.id.bigfaqiu_cdnameid);
			cdname.setTypeface(ForeKit.getWorldTypeface());
			cdname.setText(String.valueOf(talisman.getName()));

			ImageView talis_image = (ImageView) this
					.findViewById(R.id.bigfaqiu_tx);
			talis_image.setBackgroundDrawable(null);
			// The picture drawable's name is the FAQIU_DA prefix followed by the talisman's pic
			// value.
			talis_image.setBackgroundDrawable(MBitmapfactory
					.getDrawable(MBitmapfactory.FAQIU_DA
							+ talisman.getPic()));
			
			ImageView bigfaqiu_mcbg = (ImageView) this
					.findViewById(R.id.bigfaqiu_mcbg);
			bigfaqiu_mcbg.setBackgroundDrawable(null);
			bigfaqiu_mcbg.setBackgroundDrawable(getBgResource(talisman.getType()));

			int[] ids = { R.id.bigfaqiu_x1, R.id.bigfaqiu_x2, R.id.bigfaqiu_x3,
					R.id.bigfaqiu_x4, R.id.bigfaqiu_x5 };
			LinearLayout bigfaqiu_stars = (LinearLayout) this
					.findViewById(R.id.bigfaqiu_stars);
			// 0 is View.VISIBLE; the star row is shown before its single stars are set.
			bigfaqiu_stars.setVisibility(0);
			for (int i = 0; i < ids.length; i++) {
				ImageView img = (ImageView) this
						.findViewById(ids[i]);
				// The first getStar() stars are shown (0) and the rest hidden (4), so star 3 shows
				// x1 to x3 and hides x4 and x5. A value above 5 shows all five, and 0 or less
				// hides every one.
				if (i < talisman.getStar()) {
					img.setVisibility(0);
				} else {
					img.setVisibility(4);
				}
			}
		}
	}
	
	/**
	 * 说明：获取法球
	 * 
	 * @return talisman
	 */
	public Talisman getTalisman() {
		return talisman;
	}

	/**
	 * 
	 * 说明：获取类型栏位图
	 * 
	 * @param race
	 * @return
	 */
	private Drawable getRaceDrawable(int race) {
		// Builds the resource name from the type number, e.g. type 2 gives ICON + "stone_2".
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON
				+ "stone_" + race);
	}

	/**
	 * 
	 * 说明：获取背景图
	 * 
	 * @param race
	 * @return
	 */
	private Drawable getBgResource(int race) {
		// Same name as getRaceDrawable with "_m" appended, e.g. ICON + "stone_2_m".
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON
				+ "stone_" + race + "_m");
	}


	public void talisBgOpen() {
		
	}


	public void talisBgNoOpen() {
		
	}


	public void showTalis() {
		
	}
}
