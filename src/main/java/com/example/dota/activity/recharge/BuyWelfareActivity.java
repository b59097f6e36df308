/*
 * Shows the player's balances above a list of welfare entries whose style is 50. onCreate starts
 * WelfarePort loading and gives it the handler. The handler refreshes the balances on message 88
 * and builds the list on message 10. Balance updates from BaseInfoPort reach the same handler only
 * between onStart and onStop.
 */
package com.example.dota.activity.recharge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.WelfarePort;
import com.example.dota.qlib.util.Sample;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.WelfareNodeView;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.achievement.Welfare;

import java.util.HashMap;

public class BuyWelfareActivity extends MActivity implements View.OnClickListener {

	private LinearLayout goodsLayout;

	private ImageView fanhui;

	int clickTimes = 0;
	boolean isclick = false;

	/**
	 * Ignores messages once the activity is finishing, so no view is touched during teardown.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 88:
				showInfo();
				break;
			case 10:
				showInfo1();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buywerfael);
		goodsLayout = (LinearLayout) findViewById(R.id.shopping_goodstails);

		fanhui = (ImageView) findViewById(R.id.shopping_anniu_bg4);
		fanhui.setOnTouchListener(new MOnClickListener("button_h1"));
		fanhui.setOnClickListener(this);

		// Gets a WelfarePort instance, starts its load and attaches the handler, which receives
		// message 10.
		WelfarePort port = WelfarePort.newInstance();
		port.loadInfo();
		port.setHandler(handler);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with remHandler in onStop.
		BaseInfoPort.getInstance().addHandler(handler);
		ImageView bg = (ImageView) findViewById(R.id.sh_db);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));

		ImageView bg1 = (ImageView) findViewById(R.id.shopping_dh);
		bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw1", Bitmap.Config.RGB_565));
		showInfo();
		this.checkGuide(getClass().getName());
	}

	@Override
	protected void onStop() {
		super.onStop();
		BaseInfoPort.getInstance().remHandler(handler);
	}

	public void showInfo() {
		Player player = Player.getPlayer();
		TextView money_text = (TextView) findViewById(R.id.shopping_jbz);
		money_text.setTypeface(ForeKit.getNumTypeface());
		money_text.setText(String.valueOf(player.getMoney()));
		TextView gold_text = (TextView) findViewById(R.id.shopping_bsz);
		gold_text.setTypeface(ForeKit.getNumTypeface());
		gold_text.setText(String.valueOf(player.getGold()));
		TextView yqq_text = (TextView) findViewById(R.id.shopping_mhkpsl);
		yqq_text.setTypeface(ForeKit.getNumTypeface());
		yqq_text.setText(String.valueOf(player.getCurrency()));
	}

	/**
	 * Adds one padded WelfareNodeView for each non-null sample of style 50. Progress is set only
	 * when the doing map contains the sample's sid: doing {7=3} and a sample with sid 7 and target
	 * 10 give setNow(3, 10).
	 */
	private void showInfo1() {
		HashMap<Integer, Integer> doing = WelfarePort.newInstance().getDoing();
		Welfare sample;
		Sample[] samples = Welfare.factory.getSamples();
		for (int i = 0; i < samples.length; i++) {
			if (samples[i] != null) {
				sample = (Welfare) samples[i];
				if (sample != null && sample.getStyle() == 50) {
					WelfareNodeView all = new WelfareNodeView(BuyWelfareActivity.this);
					if (doing.containsKey(sample.getSid())) {
						int now = doing.get(sample.getSid());
						all.setNow(now, sample.getTargetValue());
					}
					all.setWelfareNode(sample, 0);
					all.setPadding(0, 10, 0, 0);
					goodsLayout.addView(all);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; disabling it ignores repeat taps before back() runs.
		if (v.equals(fanhui)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		goodsLayout = null;
		fanhui = null;
	}

}
