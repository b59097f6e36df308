/*
 * Shows the player's balances and a list of charge items, and turns the chosen item into a
 * payment. The handler is the hub: it receives the item list, balance refreshes and the order
 * number, and it is registered with BaseInfoPort only between onStart and onStop. goodsNode holds
 * the current selection, which onClick, the confirm dialog, showUserInfo and pay all read. A paid
 * item goes from a purchase tap to getExOrderNo, then back through the handler as message 2 into
 * pay, getQihooPayInfo and toSdkPay. An item priced "0" skips ordering and opens UserInfoActivity
 * instead.
 */
package com.example.dota.activity.recharge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.UserInfoActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.InfoDailog;
import com.example.dota.platform.common.QihooPayInfo;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.ReChargePort;
import com.example.dota.port.WelfarePort;
import com.example.dota.qlib.util.Sample;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.WelfareNodeView;
import com.example.dota.ww.ChargeItem;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.achievement.Welfare;
import com.qihoopay.insdk.matrix.Matrix;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends MActivity implements View.OnClickListener {
	private LinearLayout goodsLayout;
	private ImageView fuli, goumai, fanhui;
	private GoldNode goodsNode;
	/**
	 * Counts consecutive taps on the same goods row and stops at 2; reaching 2 opens the confirm
	 * dialog.
	 */
	int clickTimes = 0;

	private Vector<GoldNode> goods = new Vector<GoldNode>();
	/**
	 * Drops every message once the activity is finishing, so no view is touched during teardown. A
	 * what of 88 refreshes the balances, 1 carries the item vector to list, and 2 carries the
	 * order number to pay with.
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
			case 1:
				Vector<ChargeItem> items = (Vector<ChargeItem>) msg.obj;
				setGoods(items);
				break;
			case 2:
				String exOrderNo = (String) msg.obj;
				pay(exOrderNo);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buygold);
		goodsLayout = (LinearLayout) findViewById(R.id.shopping_goodstails);

		goumai = (ImageView) findViewById(R.id.shopping_anniu_bg1);
		goumai.setOnTouchListener(new MOnClickListener("button_h1"));
		goumai.setOnClickListener(this);

		fuli = (ImageView) findViewById(R.id.shopping_anniu_bg3);
		fuli.setOnTouchListener(new MOnClickListener("button_h1"));
		fuli.setOnClickListener(this);

		fanhui = (ImageView) findViewById(R.id.shopping_anniu_bg4);
		fanhui.setOnTouchListener(new MOnClickListener("button_h1"));
		fanhui.setOnClickListener(this);

		// Passes the handler so results can be posted to it; setGoods runs when a message with
		// what 1 arrives.
		ReChargePort.getInstance().loadInfo(handler);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with remHandler in onStop, so balance updates reach this handler only while the
		// activity is started.
		BaseInfoPort.getInstance().addHandler(handler);
		ImageView bg = (ImageView) findViewById(R.id.sh_db);
		// The backgrounds are reloaded in RGB_565 on every start, before showInfo fills in the
		// current balances.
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

	/**
	 * Reads money, gold and currency from the shared Player and writes them in the number
	 * typeface; it runs on start and on message 88.
	 */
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
	 * Rebuilds the list. Each non-null item gets a padded row with this activity as its click
	 * listener, and null entries are skipped. Only index 0 becomes the initial selection, so if
	 * the first item is null nothing is preselected and goodsNode keeps its old value.
	 */
	private void setGoods(Vector<ChargeItem> items) {
		goodsLayout.removeAllViews();
		int count = items.size();
		for (int i = 0; i < count; i++) {
			GoldNode node = new GoldNode(getApplicationContext());
			if (items.get(i) != null) {
				node.setGoods(items.get(i));
				node.setPadding(0, 20, 0, 10);
				node.setOnClickListener(this);
				goods.add(node);
				goodsLayout.addView(node);
				if (i == 0) {
					goodsNode = node;
					node.select(true);
				}
			}
		}
	}

	/**
	 * Lists welfare samples of style 50 in place of the goods. A sample shows progress from
	 * WelfarePort's doing map only when its sid is a key there.
	 */
	private void showInfo1() {
		goodsLayout.removeAllViews();
		HashMap<Integer, Integer> doing = WelfarePort.newInstance().getDoing();
		Welfare sample;
		Sample[] samples = Welfare.factory.getSamples();
		for (int i = 0; i < samples.length; i++) {
			if (samples[i] != null) {
				sample = (Welfare) samples[i];
				if (sample != null && sample.getStyle() == 50) {
					WelfareNodeView all = new WelfareNodeView(BuyActivity.this);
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
	

	/**
	 * Acts only for an item priced "0", and only when MActivity.addClass(BuyActivity.class)
	 * returns true; it then opens UserInfoActivity and finishes this screen.
	 */
	private void showUserInfo() {
		if (goodsNode.getItem().getPrice().equals("0")) {
			if (MActivity.addClass(BuyActivity.class)) {
				Intent intent = new Intent();
				intent.setClass(BuyActivity.this, UserInfoActivity.class);
				startActivity(intent);
				BuyActivity.this.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping a different row resets the count, so a row needs two taps in a row. The first
		// tap on row A gives 1 and the second gives 2, which shows the dialog; tapping B then
		// resets the count to 0 and raises it to 1. Because the count stays at 2, each further tap
		// on the same row reopens the dialog.
		if (v instanceof GoldNode) {
			if (!v.equals(goodsNode)) {
				clickTimes = 0;
			}
			if (goodsNode != null) {
				goodsNode.select(false);
			}
			goodsNode = (GoldNode) v;
			goodsNode.select(true);
			if (clickTimes < 2) {
				clickTimes++;
			}
			if (clickTimes == 2) {
				InfoDailog bd = new InfoDailog(BuyActivity.this, new InfoDailog.DialogListener() {

					// Confirming repeats the purchase-button logic. A free item goes to
					// showUserInfo; any other item requests an order number, and the reply then
					// drives pay.
					@Override
					public void onClickOk() {
						// 回调
						if (goodsNode.getItem().getPrice().equals("0")) {
							showUserInfo();
						} else {
							ReChargePort.getInstance().getExOrderNo(handler);
						}
					}

					@Override
					public void onClickCancel() {

					}

				});
				bd.show();
				// A free item shows the free_gold text instead of a gold count. The price line is
				// the dayang string followed by the raw price.
				String num = String.valueOf(goodsNode.getItem().getGold());
				if (goodsNode.getItem().getPrice().equals("0")) {
					num = getString(R.string.free_gold);
				}
				bd.setText(num + getString(R.string.bs));
				bd.setTitle(getString(R.string.buyTitle));
				bd.setHuaFei(getString(R.string.dayang) + goodsNode.getItem().getPrice());
				bd.setImg(0);
			}
		} else if (v.equals(fanhui)) {
			// Disabling the button stops further clicks on it before back() runs.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		} else if (v.equals(fuli)) {
			// The switch to BuyWelfareActivity happens only when MActivity.addClass accepts this
			// class; otherwise the tap does nothing.
			if (MActivity.addClass(BuyActivity.class)) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(BuyActivity.this, BuyWelfareActivity.class);
				startActivity(intent);
				BuyActivity.this.finish();
			}
		} else if (v.equals(goumai)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// A purchase tap does nothing until a row is selected.
			if (goodsNode != null) {
				// 可以请求订单号了
				if (goodsNode.getItem().getPrice().equals("0")) {
					showUserInfo();
				} else {
					ReChargePort.getInstance().getExOrderNo(handler);
				}
			}
		}
	}

	/**
	 * Returns without action when there is no selection or no item; otherwise it starts the
	 * payment with landscape set to true and fixed set to false.
	 */
	private void pay(String exOrderNo) {
		if (goodsNode == null) {
			return;
		}
		if (goodsNode.getItem() == null) {
			return;
		}
		ChargeItem item = goodsNode.getItem();
		if (item != null) {
			toSdkPay(true, false, item, exOrderNo);
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		goodsLayout = null;
		goumai = null;
		fuli = null;
		fanhui = null;
		goodsNode = null;
		if (goods != null) {
			goods.clear();
			goods = null;
		}
	}

	/**
	 * Fills the payment request from the shared Player's token, platform sid, name and id, and
	 * from the item. The amount is the trimmed price with "00" appended, so a price of " 6 "
	 * becomes "600". The order number is sent both as the app order id and inside the ext1 JSON,
	 * for example {"orderId":"A1"}.
	 */
	protected QihooPayInfo getQihooPayInfo(boolean isFixed, ChargeItem item, String exOrderNo) {
		Player player = Player.getPlayer();
		QihooPayInfo qihooPay = new QihooPayInfo();
		qihooPay.setAccessToken(player.getTokenInfo().getAccessToken());
		qihooPay.setQihooUserId(player.getPlantformSid());
		qihooPay.setMoneyAmount(item.getPrice().trim() + "00");
		qihooPay.setExchangeRate("10"); // 10个游戏币支付1
		qihooPay.setProductName(item.getName()); // 物品名称
		qihooPay.setProductId(item.getProductID()); // productid
		qihooPay.setNotifyUri(getString(R.string.notice_url)); // 通知地址
		qihooPay.setAppName(getString(R.string.app_name));
		qihooPay.setAppUserName(player.getName());
		qihooPay.setAppUserId(String.valueOf(player.getUserId()));
		qihooPay.setAppOrderId(exOrderNo);

		JSONObject json = new JSONObject();
		try {
			json.put("orderId", exOrderNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		qihooPay.setAppExt1(json.toString());
		return qihooPay;
	}

	/**
	 * Builds the pay info, asks getPayIntent for an intent in the requested orientation and
	 * attaches an empty bundle. It then starts the SDK activity through Matrix.invokeActivity,
	 * which reports to mPayCallback.
	 */
	private void toSdkPay(boolean isLandScape, boolean isFixed, ChargeItem item, String exOrderNo) {
		QihooPayInfo pay = getQihooPayInfo(isFixed, item, exOrderNo);
		Intent intent = getPayIntent(isLandScape, pay);

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		Matrix.invokeActivity(this, intent, mPayCallback);
	}

	/**
	 * Left empty, so an authorization code or error reported to this screen has no effect.
	 */
	@Override
	public void onGotAuthorizationCode(String authorizationCode) {

	}

	@Override
	public void onGotError(int error) {

	}
}
