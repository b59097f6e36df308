/*
 * Talks to the gift-box endpoint and passes results to a UI Handler. Each request method refills
 * the shared params map and sends a string tag. The server's JSON reply comes back through action,
 * which branches on that same tag and posts a Message whose what code tells the handler which
 * request finished. setHandler must be called first for replies to reach a screen, and the single
 * shared instance delivers to whichever handler was set last.
 */
package com.example.dota.port;

import android.os.Handler;
import android.os.Message;

import com.example.dota.d360.R;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.award.Gift;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftPort implements ActionListener {
	private static GiftPort _instance = new GiftPort();
	Handler handler;
	public static final int SEND_CODE = 7;

	private GiftPort() {
	}

	public static GiftPort getInstance() {
		return _instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	HashMap<String, String> params = new HashMap<String, String>();

	@Override
	public void action(ActionEvent e) {
		// Only a result of "0" leads to the tag being examined. Other codes become a tip: "120"
		// shows the jihuo string, and any other code is shown as the raw text.
		JSONObject obj = (JSONObject) e.parameter;
		try {
			String result = obj.getString("result");
			if (result.equals("0")) {
				if (e.action.equals("loadInfo")) {
					// maxsize travels in arg1 and the parsed gifts in obj under what 1. Null
					// entries are skipped, so obj can hold fewer gifts than giftbox has entries.
					int max = obj.getInt("maxsize");
					JSONArray arr = obj.getJSONArray("giftbox");
					int size = arr.length();
					Vector<Gift> gifts = new Vector<Gift>();
					for (int i = 0; i < size; i++) {
						JSONObject jo = (JSONObject) arr.get(i);
						if (jo != null) {
							Gift gift = new Gift();
							gift.bytesRead(jo);
							gifts.add(gift);
						}
					}
					if (handler != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = max;
						msg.obj = gifts;
						handler.sendMessage(msg);
					}

				} else if (e.action.equals("getAward")) {
					// The player's base info is reloaded before the handler hears what 2 for
					// getAward; the getOneAward branch below does the same with what 3.
					BaseInfoPort.getInstance().loadInfo();
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				} else if (e.action.equals("getOneAward")) {
					BaseInfoPort.getInstance().loadInfo();
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				} else if (e.action.equals("sedcode")) {
					TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.success));
					if (handler != null) {
						Message msg = new Message();
						msg.what = SEND_CODE;
						handler.sendMessage(msg);
					}
				}
			} else {
				if (result.equals("120")) {
					TipKit.showMsg(ForeKit.getCurrentActivity().getResources().getString(R.string.jihuo));
				} else {
					TipKit.showMsg(result);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void loadInfo() {
		params.clear();
		params.put("type", "1");
		// Type 1 lists the box, and the tag "loadInfo" routes the reply to the parsing branch in
		// action.
		HttpJsonKit.getInstance().sendGet(ActionType.giftbox, this, params, "loadInfo");
	}

	public void getAward() {
		params.clear();
		params.put("type", "2");
		HttpJsonKit.getInstance().sendGet(ActionType.giftbox, this, params, "getAward");
	}

	public void getOneAward(int giftid) {
		params.clear();
		params.put("type", "3");
		params.put("giftid", String.valueOf(giftid));
		HttpJsonKit.getInstance().sendGet(ActionType.giftbox, this, params, "getOneAward");
	}

	/**
	 * Uses its own map instead of params, and the userinfocollect endpoint with type 7. The tag is
	 * spelled "sedcode" and must match the branch in action, which shows a success tip and posts
	 * SEND_CODE.
	 */
	public void sendCode(String code) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "7");
		map.put("activationcode", code);
		HttpJsonKit.getInstance().sendGet(ActionType.userinfocollect, this, map, "sedcode");
	}
}
