/*
 * Shows the gift bag screen, with a confirm image that starts a recharge through toRecharge and a
 * return button that calls back.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;

public class FirstRechargeActivity extends MActivity implements View.OnClickListener {
	ImageView giftcode_ok;
	ImageButton retu;
	TextView title1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftbag);
		giftcode_ok = (ImageView) findViewById(R.id.giftcode_ok);
		giftcode_ok.setOnClickListener(this);
		retu = (ImageButton) findViewById(R.id.retu);
		retu.setOnClickListener(this);
		title1 = (TextView) findViewById(R.id.title1);
		title1.setTypeface(ForeKit.getWorldTypeface());
	}

	@Override
	protected
	void onStart() {
		super.onStart();
		// Decodes the giftbags background in RGB_565 only while the inherited isInOper flag is
		// false.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.gift_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "giftbags", Bitmap.Config.RGB_565));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(giftcode_ok)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Each button disables itself before acting, so further taps on it are ignored while
			// the action runs.
			v.setEnabled(false);
			toRecharge();
		}else if(v.equals(retu)){
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			v.setEnabled(false);
			back();
		}

	}

	@Override
	public void clearField() {
		// Releases the three view references after MActivity's own clearField has run.
		super.clearField();
		giftcode_ok = null;
		retu = null;
		title1 = null;
	};

}
