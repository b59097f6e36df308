/*
 * Sends a strengthen request for one card or talisman, consuming the listed material ids, and
 * applies the reply. strengthen records the target's state in info and stores the kind flag. The
 * reply handler reads both to reload the matching list and to pass the recorded state, with the
 * returned id, to Player. The single instance keeps the state of only the latest request.
 */
package com.example.dota.port;

import android.app.Activity;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.LongList;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

import java.util.HashMap;

import org.json.JSONObject;

public class StrengthenPort implements ActionListener {

	private static StrengthenPort _instance = new StrengthenPort();

	private StrengthenPort() {
	}

	public static StrengthenPort getInstance() {
		return _instance;
	}

	HashMap<String, String> params = new HashMap<String, String>();
	boolean cardOrTalisman;
	long uid;
	int[] info;
	public static final String CARD = "1";
	public static final String TALISMAN = "2";
	Activity activity;

	@Override
	public void action(ActionEvent e) {

		JSONObject json = (JSONObject) e.parameter;
		try {
			String msg = json.getString("result");
			if (!msg.equals("0")) {
				TipKit.showMsg(msg);
			} else {
				BaseInfoPort.getInstance().loadInfo();
				if (cardOrTalisman) {
					LoadCardAndTalismanPort.getInstance().loadCard();
				} else {
					LoadCardAndTalismanPort.getInstance().loadTalisman();
				}
				// The id in the reply becomes the player's uid, stored along with the info
				// recorded by strengthen.
				long uid = json.getLong("id");
				Player.getPlayer().setUid(uid);
				Player.getPlayer().setInfo(info);
			}

		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	/**
	 * info holds 1 for a card or 0 for a talisman, then the target's sid, level, exp and sumExp as
	 * read before the request, then the sumExp argument. The target must be found in the lineup
	 * box under uid.
	 */
	public void strengthen(Activity activity, boolean cardOrTalisman, long uid, LongList uids, int sumExp) {
		this.activity = activity;
		this.cardOrTalisman = cardOrTalisman;

		this.uid = uid;
		info = new int[6];
		info[0] = cardOrTalisman ? 1 : 0;
		if (cardOrTalisman) {
			Card c = Player.getPlayer().getLineUpBox().getCard(uid);
			info[1] = c.getSid();
			info[2] = c.getLevel();
			info[3] = c.getExp();
			info[4] = c.getSumExp();
		} else {
			Talisman t = Player.getPlayer().getLineUpBox().getTaliMan(uid);
			info[1] = t.getSid();
			info[2] = t.getLevel();
			info[3] = t.getExp();
			info[4] = t.getSumExp();
		}
		info[5] = sumExp;
		// Joins the material ids with commas, so 11 and 12 become "11,12"; an empty list sends an
		// empty stuff value.
		String stuff = "";
		for (int i = 0; i < uids.size(); i++) {
			if (i > 0) {
				stuff += ",";
			}
			stuff += uids.get(i);
		}
		params.clear();
		params.put("type", cardOrTalisman ? CARD : TALISMAN);
		params.put("index", uid + "");
		params.put("stuff", stuff);
		HttpJsonKit.getInstance().sendGet(ActionType.strengthen, this, params, cardOrTalisman ? CARD : TALISMAN);
	}
}
