/*
 * Head slot for a talisman in a lineup. It inflates the ballhead layout into itself, and
 * setTalisman followed by showView draws the talisman portrait and its stars. initCardBg and
 * showOpenLv prepare an empty slot from its index, marking it locked when the slot's tail level is
 * above the given level. clear resets the slot by dropping the talisman and releasing both
 * background drawables.
 */
package com.example.dota.view;

import android.app.Activity;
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
import com.example.dota.ww.lineups.LineUpUtil;
import com.example.dota.ww.talisman.Talisman;

public class BallHead extends RelativeLayout implements BallAtt {
	Talisman talisman;
	Activity activity;
	public BallHead(Context context) {
		this(context, null);
	}
	public BallHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is cast to Activity, so this view must be created with an Activity context
		// or construction throws ClassCastException.
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.ballhead, this, true);
	}

	@Override
	public void setTalisman(Talisman t) {
		talisman=t;
	}

	public void initCardBg(int index, int level){
		int tailLevel = LineUpUtil.getTailLevel(index);
		// Only a locked slot gets the "lineups_xbk2" background; an open slot keeps the open
		// background it already has.
		if(tailLevel>level) {
			ImageView img = (ImageView) findViewById(R.id.ballhead_open_bg);
			MBitmapfactory.clear(img.getBackground());
			img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"lineups_xbk2"));
		}
		ImageView img = (ImageView) findViewById(R.id.ballhead_ball);
		MBitmapfactory.clear(img.getBackground());
		img.setBackgroundDrawable(null);
				
		// Stars are hidden from highest to lowest, and the null check lets a layout that lacks
		// some star views still reset.
		int[] ids={R.id.wx5,R.id.wx4,R.id.wx3,R.id.wx2,R.id.wx1};
		for (int j = 0; j < ids.length; j++) {
			View view=findViewById(ids[j]);
			if(view!=null)
				view.setVisibility(View.INVISIBLE);
		}
	
	}
	
	public void showOpenLv(int index) {
		int tailLevel = LineUpUtil.getTailLevel(index);
		 TextView txt=(TextView)findViewById(R.id.open_lv);
		 // The number comes first and the localized suffix is appended, so level 12 gives "12"
		 // followed by the openlv string.
		 txt.setText(tailLevel+getContext().getString(R.string.openlv));
		
	}
	
	public void showView() {
		// With no talisman set nothing is redrawn, so the previous portrait and stars stay on
		// screen.
		if (talisman != null) {
			ImageView img = (ImageView) findViewById(R.id.ballhead_ball);
			MBitmapfactory.clear(img.getBackground());
			img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.FAQIU_TOUXIANG+talisman.getPic()));
			setStar(talisman.getStar());
		}
	}
	public void clear()
	{
		talisman=null;
		
		 ImageView img=(ImageView)findViewById(R.id.ballhead_open_bg);
		 Drawable db=img.getBackground();
		 MBitmapfactory.clear(db);
		img.setBackgroundDrawable(null);
		 img=(ImageView)findViewById(R.id.ballhead_ball);
		 MBitmapfactory.clear(img.getBackground());
		 img.setBackgroundDrawable(null);
		
		int[] ids={R.id.wx5,R.id.wx4,R.id.wx3,R.id.wx2,R.id.wx1};
		for (int j = 0; j < ids.length; j++) {
			View view=findViewById(ids[j]);
			if(view!=null)
				view.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public Talisman getTalisman() {
		return talisman;
	}
	

	/**
	 * Star visibility goes by position: star 3 shows wx1 to wx3 and hides wx4 and wx5, a value
	 * above 5 shows all five, and zero or below hides all.
	 */
	private void setStar(int star) {
		int[] ids={R.id.wx1,R.id.wx2,R.id.wx3,R.id.wx4,R.id.wx5};
		for (int i = 0; i < 5; i++) {
			View view=findViewById(ids[i]);
			if(i<star)
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.INVISIBLE);
		}
	}
}
