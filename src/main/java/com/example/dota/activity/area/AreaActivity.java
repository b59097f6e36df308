/*
 * Area menu screen with three image buttons: two open other arena screens, SortFightActivity and
 * AutoFightActivity, and the third returns through the inherited back(). onCreate inflates the
 * layout and wires the listeners in init. onStart loads the backgrounds and fonts once, onClick
 * routes taps, and clearField drops the button references.
 */
package com.example.dota.activity.area;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;

public class AreaActivity extends MActivity implements View.OnClickListener {

	ImageButton tianti;
	ImageButton qiec;
	ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isInOper comes from MActivity; once it is set, later onStart calls skip reloading the
		// two RGB_565 backgrounds and the fonts.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.area_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_bk2", Bitmap.Config.RGB_565));

			ImageView bg1 = (ImageView) findViewById(R.id.bottom_bg);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_dw1", Bitmap.Config.RGB_565));
			TextView txt = (TextView) findViewById(R.id.textView1);
			txt.setTypeface(ForeKit.getWorldTypeface());
			TextView txt1 = (TextView) findViewById(R.id.textView2);
			txt1.setTypeface(ForeKit.getWorldTypeface());
		}
	}

	public void init() {

		TextView menu_cd = (TextView) findViewById(R.id.imageView3);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		// The field named tianti is bound to the areashows_qiec view yet opens SortFightActivity,
		// while qiec is bound to areashows_sort and opens AutoFightActivity; go by the click
		// branches, not the ids.
		tianti = (ImageButton) findViewById(R.id.areashows_qiec);
		tianti.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		tianti.setOnClickListener(this);

		qiec = (ImageButton) findViewById(R.id.areashows_sort);
		qiec.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		qiec.setOnClickListener(this);

		back = (ImageButton) findViewById(R.id.areashows_back);
		back.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		back.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v.equals(tianti)) {
			// Navigation only proceeds when MActivity.addClass accepts AreaActivity; otherwise the
			// tap does nothing beyond the SearchManager call. Disabling the button first keeps a
			// second tap from starting another screen while this one finishes.
			if (MActivity.addClass(AreaActivity.class)) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, SortFightActivity.class);
				this.startActivity(intent);
				this.finish();
			}
		} else if (v.equals(qiec)) {
			if (MActivity.addClass(AreaActivity.class)) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, AutoFightActivity.class);
				this.startActivity(intent);
				this.finish();
			}
		} else if (v.equals(back)) {
			// The back button is disabled before back() for the same reason: a repeated tap cannot
			// trigger a second return.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			this.back();
		}
	}
	
	@Override
	public void clearField() {
		super.clearField();

		tianti = null;
		qiec = null;
		back = null;
	}
}
