/*
 * Sends shop requests to ActionType.shop for buying BUY_DYNAMIC and for selling cards and
 * talismans, then handles the replies. A sale of both kinds is split into two requests in turn.
 * sale stores the id arrays and a handle stage, and each sale reply calls handleSale to send the
 * next request, or at stage 0 to reload base info. A failed result of "3" opens a recharge dialog,
 * and any other failure shows the message and returns. Replies that get past the failure check,
 * including those that hit a JSON error, end by reloading the talisman and card lists.
 */
package com.example.dota.port;

import android.content.DialogInterface;
import android.os.Looper;

import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.DailyType;
import com.example.dota.ww.Player;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StorePort implements ActionListener {
	private static StorePort instance = new StorePort();

	private StorePort() {
	}

	public static StorePort newInstance() {
		return instance;
	}

	private HashMap<String, String> params = new HashMap<String, String>();

	public static final int BASIS_PACKAGE = 1;
	public static final int MAGIC_PACKAGE = 2;
	public static final int MAGIC_CARD = 3;
	public static final int SALECARD = 4;
	public static final int SALETALISMAN = 5;
	public static final int BUY_DYNAMIC = 6;
	public static final int EXCHANGE = 7;
	public static final int MAGIC_INVITE_CARD = 8;
	public static final int BUY_TALISMAN = 9;
	private long[] tailsIds;
	private long[] cardIds;
	/**
	 * Sale stage: 3 means both kinds are pending, 2 talismans, 1 cards and 0 nothing left.
	 */
	private int handle = 0;

	@Override
	public void action(ActionEvent e) {
		JSONObject parameter = (JSONObject) e.parameter;
		try {
			String msg = parameter.getString("result");
			if (!msg.equals("0")) { // 不成功
				if (msg.equals("3".intern())) {
					showShopDialog();
				} else {
					TipKit.showMsg(msg);
				}
				return;
			}
			if (e.action.equals("BUY_DYNAMIC")) {
				// Adds one to the day's count and, except on platform 1, reports the purchase to
				// TalkingData at the player's current cost.
				Player.getPlayer().addDailyState(DailyType.BUY_DYNAMIC_COUNT, 1);

				BaseInfoPort.getInstance().loadInfo();
				if (GameConfig.PLATFORM != 1) {
					TDGAItem.onPurchase("buy_dynamic", 1, Player.getPlayer().getBuyDynamicCost());
				}
			} else if (e.action.equals("SALETALISMAN")) {
				// Player's talisman ids are emptied here and the card ids in the next branch,
				// before handleSale moves to the next stage.
				Player.tailsIds.clear();

				handleSale();
			} else if (e.action.equals("SALECARD")) {
				Player.cardIds.clear();
				handleSale();
			}
		} catch (JSONException e1) {

		}
		LoadCardAndTalismanPort.getInstance().loadTalisman();
		LoadCardAndTalismanPort.getInstance().loadCard();
	}

	/**
	 * Chooses the stage from which arrays hold ids: both gives 3 (cards first, then talismans),
	 * talismans only gives 2 and cards only gives 1. If neither has ids, it returns without a
	 * request. Example: cids {4} and tids {} give 1, so one SALECARD request is sent, and its
	 * reply finds stage 0 and reloads base info.
	 */
	public void sale(long[] cids, long[] tids) {
		this.cardIds = cids;
		this.tailsIds = tids;
		if (cids != null && tids != null && cids.length > 0 && tids.length > 0) {
			handle = 3;
		} else if (tids != null && tids.length > 0 && (cids == null || cids.length == 0)) {
			handle = 2;
		} else if ((tids == null || tids.length == 0) && cids != null && cids.length > 0) {
			handle = 1;
		} else {
			return;
		}
		handleSale();
	}

	private void handleSale() {
		if (handle == 0) {
			BaseInfoPort.getInstance().loadInfo();
		} else if (handle == 1) {
			// handle is set before the request: its reply (on the request's thread) calls handleSale again
			handle = 0;
			saleCard();
		} else if (handle == 2) {
			handle = 0;
			saleTailsman();
		} else if (handle == 3) {
			handle = 2;
			saleCard();
		}
	}

	public void saleTailsman() {
		params.clear();
		String stids = getString(tailsIds);
		if (stids != null) {
			params.put("type", String.valueOf(SALETALISMAN));
			params.put("uid", stids);

			HttpJsonKit.getInstance().sendGet(ActionType.shop, this, params, "SALETALISMAN");
		}
	}

	public void saleCard() {
		params.clear();
		String scids = getString(cardIds);

		if (scids != null) {
			params.put("type", String.valueOf(SALECARD));
			params.put("uid", scids);

			HttpJsonKit.getInstance().sendGet(ActionType.shop, this, params, "SALECARD");
		}
	}

	/**
	 * Joins the ids with commas, so {3, 8} becomes "3,8". Null or empty input gives an empty
	 * string rather than null.
	 */
	private String getString(long[] lids) {
		String ids = "";
		if (lids == null || lids.length == 0) {
			return ids;
		}
		for (int i = 0; i < lids.length; i++) {
			ids += lids[i] + ",";
		}
		ids = ids.substring(0, ids.length() - 1);
		return ids;
	}

	public void buyDynamic() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("channel", GameConfig.getPlatformName());
		map.put("DeviceModel", GameConfig.getModel());
		// Logs a buyforStamina event with the platform name and device model before sending the
		// request.
		TalkingDataGA.onEvent("buyforStamina", map);
		params.clear();
		params.put("type", BUY_DYNAMIC + "");

		HttpJsonKit.getInstance().sendGet(ActionType.shop, this, params, "BUY_DYNAMIC");
	}

	public void showShopDialog() {
		if (ForeKit.getCurrentActivity() != null && !ForeKit.getCurrentActivity().isFinishing()) {
			// prepare() throws if this thread already has a Looper. loop() blocks the calling
			// thread while the dialog is up; its dismissal quits the looper.
			Looper.prepare();
			final Looper looper = Looper.myLooper();
			PointDailog bd = new PointDailog(ForeKit.getCurrentActivity(), new PointDailog.DialogListener() {
				@Override
				public void onClickOk() {
					ForeKit.getCurrentActivity().toRecharge();
				}

				@Override
				public void onClickCancel() {
				}
			});
			bd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					looper.quit();
				}
			});
			bd.show();
			bd.setText(ForeKit.getCurrentActivity().getResources().getString(R.string.bs_not_enf), -1);
			Looper.loop();
		}
	}
}
