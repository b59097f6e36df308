/*
 * Lets the player type a gift code and redeem it. The confirm button reads the text field. An
 * empty code shows a tip; any other code is sent through the GiftPort singleton, whose handler
 * this screen installs in init. A success reply arrives as message 7, which reloads cards and
 * talismans and shows a success tip. onStart sets up the backgrounds and the title typefaces once,
 * guarded by isInOper.
 */
package com.example.dota.activity.gift;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.port.GiftPort;
import com.example.dota.port.LineUpPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;

/**
 * 礼包代码
 * 
 */
public class GiftCodeActivity extends MActivity implements View.OnClickListener {

	ImageButton reBtn;
	ImageView sureBtn;
	EditText giftView;
	Handler handler;
	GiftPort port;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.giftcode);
		context = this;
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The backgrounds and title typefaces are applied only while isInOper is still false, so
		// later onStart calls skip them.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) this.findViewById(R.id.giftcode_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) this.findViewById(R.id.giftcode_wk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_dw1", Bitmap.Config.RGB_565));
			TextView title1 = (TextView) this.findViewById(R.id.title1);
			title1.setTypeface(ForeKit.getWorldTypeface());
			title1.setText(R.string.sure);
			TextView titleView = (TextView) this.findViewById(R.id.title);
			titleView.setTypeface(ForeKit.getWorldTypeface());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void init() {
		TextView menu_cd = (TextView) this.findViewById(R.id.giftcode_cd);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		sureBtn = (ImageView) findViewById(R.id.giftcode_ok);
		sureBtn.setOnClickListener(this);
		reBtn = (ImageButton) this.findViewById(R.id.menu_fh);
		reBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		reBtn.setOnClickListener(this);
		// The port is the same singleton GiftActivity uses; setHandler routes its replies here and
		// replaces any handler set earlier.
		port = GiftPort.getInstance();
		port.setHandler(updateHandler);
	}

	Handler updateHandler = new Handler() {// 用于更新界面
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive once the activity is finishing are ignored.
			if (!GiftCodeActivity.this.isFinishing()) {
				switch (msg.what) {
				// Only what 7 is handled; any other message code from the port is dropped.
				case 7:
					new LineUpPort(GiftCodeActivity.this)
							.loadCardAndTalisMan(true);
					TipKit.showMsg(getString(R.string.success));
					break;
				}
			}
		}
	};

	public void onClick(View v) {
		// For the back button the click is reported to SearchManager before the screen closes; for
		// confirm it is reported after the code is handled.
		if (v.equals(reBtn)) {
			SearchManager.getInstance().click(v);
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			this.back();
		} else if (v.equals(sureBtn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// The text field is looked up again on every confirm tap rather than in init.
			giftView = (EditText) this.findViewById(R.id.giftcode_tiao);
			String code = giftView.getText().toString();
			// Only an exactly empty string is rejected; a code made only of spaces is sent as
			// typed.
			if (code.equals("")) {
				// 兑换码不能为空
				TipKit.showMsg(ForeKit.getAndroidContext().getString(
						R.string.code));
			} else {
				// 请求兑换
				port.sendCode(code);
			}
			// The field and the click are reported to SearchManager in both branches.
			SearchManager.getInstance().putText(giftView);
			SearchManager.getInstance().click(v);
		}
	}

	public void clearField() {
		super.clearField();
		handler = null;
		reBtn = null;
		sureBtn = null;
		giftView = null;
		port = null;
	}

}
