/*
 * Handles the tavern through the shop endpoint. loadInfo fetches timing data into Player and can
 * open the tavern dialog, and getCard buys a card from one of three tavern kinds. Both methods
 * share the params map and answer through action, keyed by tag.
 */
package com.example.dota.port;

import com.example.dota.d360.R;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiuPort implements ActionListener {
	private static JiuPort _instance = new JiuPort();
	/**
	 * Set by each loadInfo call and read when its reply arrives, so overlapping calls use the last
	 * flag set.
	 */
	boolean openDialog = false;
	HashMap<String, String> params = new HashMap<String, String>();
	public static final int LOAD_TAVERN = 11;
	public static final int BUY_DAYTIME_TAVERN = 12;
	public static final int BUY_SUN_TAVERN = 13;
	public static final int BUY_NIGHT_TAVERN = 14;

	private JiuPort() {
	}

	public static JiuPort getInstance() {
		return _instance;
	}

	@Override
	public void action(ActionEvent e) {
		JSONObject obj = (JSONObject) e.parameter;
		try {
			// A reply without result means the feature is not open, and a tip says so.
			if (obj.isNull("result")) {
				TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.funcition_not_open));
			} else {
				String result = obj.getString("result");
				if (result.equals("0")) {
					if (e.action.equals("LOAD_TAVERN")) {
						// When opentavern is "0", nothing is stored and no dialog opens. Otherwise
						// the array order is daytime, suntime, nighttime, nightcount.
						if (!obj.getString("opentavern").equals("0")) {
							data = new int[4];
							data[0] = obj.getInt("daytime");
							data[1] = obj.getInt("suntime");
							data[2] = obj.getInt("nighttime");
							data[3] = obj.getInt("nightcount");
							Player.getPlayer().setJiudData(data);
							if (openDialog) {
								if (ForeKit.getCurrentActivity() != null && !ForeKit.getCurrentActivity().isFinishing()) {
									ForeKit.getCurrentActivity().showJiuDailog();
								}
							}
						}
					} else if (e.action.equals("GETCARD")) {
						// After a purchase the tavern data is reloaded with the dialog flag on.
						// Only the first entry of "card" is read, and its sid and id arrive as
						// strings that are parsed.
						loadInfo(true);
						JSONArray array = obj.getJSONArray("card");
						JSONObject jo = (JSONObject) array.get(0);
						int sid = Integer.parseInt(jo.getString("sid"));
						long id = Long.parseLong(jo.getString("id"));
						Card card = (Card) Card.factory.newSample(sid);
						if (card != null) {
							card.setUid(id);
							Player.getPlayer().addNewCardId(id);
							Player.getPlayer().getLineUpBox().addCard(card);
							ForeKit.getCurrentActivity().showJiuResult(card.getSid());
						}
					}
				} else {
					TipKit.showMsg(result);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	int[] data;

	public void loadInfo(boolean openDialog) {
		this.openDialog = openDialog;
		params.clear();
		params.put("type", String.valueOf(LOAD_TAVERN));
		HttpJsonKit.getInstance().sendGet(ActionType.shop, this, params, "LOAD_TAVERN");
	}

	int index;

	public void getCard(int index) {
		params.clear();
		this.index = index;
		// Index 1, 2 or 3 selects type 12, 13 or 14, so getCard(2) sends type "13". Any other
		// index returns without sending, after params has already been cleared.
		if (index == 1) {
			params.put("type", String.valueOf(BUY_DAYTIME_TAVERN));
		} else if (index == 2) {
			params.put("type", String.valueOf(BUY_SUN_TAVERN));
		} else if (index == 3) {
			params.put("type", String.valueOf(BUY_NIGHT_TAVERN));
		} else {
			return;
		}
		HttpJsonKit.getInstance().sendGet(ActionType.shop, this, params, "GETCARD");
	}
}
