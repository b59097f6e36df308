/*
 * Small talisman tile used in selection lists, showing the picture, race icon, name, level,
 * background and up to five stars. setTalisman stores the talisman and showView renders it.
 * setMengCeng toggles an overlay together with the selected flag that isSelected reports, and
 * setNew toggles a "new" icon whose state isNew returns.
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
import com.example.dota.util.ForeKit;
import com.example.dota.ww.talisman.Talisman;

public class SmallBall extends RelativeLayout implements BallAtt{

	/**
	 * Selection state kept in step with the overlay by setMengCeng, not by the View selected
	 * state.
	 */
	boolean selected ;
	public SmallBall(Context context) {
		this(context, null);
	}

	public SmallBall(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.smallfaqiu, this, true);
	}

	Talisman talisman;
	
	boolean isNew = false ;

	@Override
	public boolean isSelected() {
		return selected ;
	}
	
	@Override
	public void setTalisman(Talisman talisman) {
		this.talisman = talisman;
	}
	
	public void showView() {
		// With no talisman set, nothing is drawn.
		if (talisman != null) {

			// The image is cleared before loading, so if loading the small picture throws, the
			// exception is dropped, the picture stays blank and the rest of the tile is still
			// filled.
			try {
				ImageView img = (ImageView) this.findViewById(R.id.smallfaqiu_imageViewx);
				img.setBackgroundDrawable(null);
				img.setBackgroundDrawable(MBitmapfactory.getDrawable1(MBitmapfactory.FAQIU_XIAO
								+ talisman.getPic(), null));
			} catch (Exception e) {
				
			}

			ImageView img = (ImageView) this.findViewById(R.id.smallfaqiu_raceimg);
			img.setBackgroundDrawable(null);
			img.setBackgroundDrawable(getRaceResource(talisman.getType()));

			TextView txt = (TextView) this.findViewById(R.id.smallfaqiu_cdnameid);
			txt.setTypeface(ForeKit.getWorldTypeface());
			txt.setText(talisman.getName());

			txt = (TextView) this.findViewById(R.id.smallfaqiu_lv);
			txt.setTypeface(ForeKit.getNumTypeface());
			txt.setText(talisman.getLevel() + "".intern());

			img = (ImageView) this.findViewById(R.id.smallfaqiu_mcbg);
			img.setBackgroundDrawable(null);
			img.setBackgroundDrawable(getBgResource(talisman.getType()));

			LinearLayout ll = (LinearLayout) this.findViewById(R.id.smallfaqiu_stars);
			ll.setVisibility(View.VISIBLE);
			int[] ids = new int[] { R.id.smallfaqiu_x1, R.id.smallfaqiu_x2,
					R.id.smallfaqiu_x3, R.id.smallfaqiu_x4, R.id.smallfaqiu_x5 };
			// All five stars are first hidden, then the first getStar ones are shown. For star 3,
			// x1 to x3 are visible.
			for (int i = 0; i < ids.length; i++) {
				View view = SmallBall.this.findViewById(ids[i]);
				if(view != null)
				view.setVisibility(View.INVISIBLE);
			}
			// This loop indexes ids directly, so a star value must not exceed the five entries in
			// ids.
			for (int i = 0; i < talisman.getStar(); i++) {
				ImageView img2 = (ImageView) this.findViewById(ids[i]);
				img2.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public Talisman getTalisman() {
		return talisman;
	}

	/**
	 * Race icon key is the icon prefix, "stone_s_" and the race number; the background key uses
	 * "stone_", the race and "_s".
	 */
	private Drawable getRaceResource(int race) {
		return MBitmapfactory.getDrawable1(MBitmapfactory.ICON + "stone_s_"
				+ race, null);
	}

	private Drawable getBgResource(int race) {
		return MBitmapfactory.getDrawable1(MBitmapfactory.ICON
				+ "stone_" + race + "_s", null);
	}

	public void setMengCeng() {
		ImageView img = (ImageView) this.findViewById(R.id.smallfaqiu_mengcneg);
		// Toggles between invisible and visible and sets selected to match: shown means selected.
		// If the overlay is GONE, neither branch runs and nothing changes.
		if (img.getVisibility() == View.INVISIBLE) {
			selected = true ;
			img.setVisibility(View.VISIBLE);
		} else if(img.getVisibility() == View.VISIBLE){
			selected = false;
			img.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Keeps the flag and the icon's visibility in step.
	 */
	public void setNew(boolean b) {
		isNew = b;
		ImageView img = (ImageView) this.findViewById(R.id.newIcon);
		img.setVisibility(b ? VISIBLE : INVISIBLE);
	}

	public boolean isNew() {
		return isNew;
	}
}
