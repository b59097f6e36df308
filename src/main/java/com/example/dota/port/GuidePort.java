/*
 * Syncs tutorial progress with the novieguide endpoint: loadInfo fetches stored client states into
 * Player, and addUpState writes one key locally and sends it to the server.
 */
package com.example.dota.port;

import com.example.dota.activity.LoginActivity;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GuidePort implements ActionListener {

	private static GuidePort _instance = new GuidePort();

	private GuidePort() {
	}

	public static GuidePort getInstance() {
		return _instance;
	}

	HashMap<String, String> params = new HashMap<String, String>();

	@Override
	public void action(ActionEvent e) {
		JSONObject obj = (JSONObject) e.parameter;
		try {
			// A reply without result is ignored. A non-zero code is shown through TipKit together
			// with LoginActivity.class.
			if (!obj.isNull("result")) {
				String result = obj.getString("result");
				if (result.equals("0")) {
					// Only the load reply carries data; a successful "update" reply needs no
					// handling.
					if (e.action.equals("loadinfo")) {
						Player player = Player.getPlayer();
						player.bytesReadClientStates(obj);
					}
				} else {
					TipKit.showMsg(result, LoginActivity.class);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void loadInfo() {
		params.clear();
		params.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.novieguide, this, params, "loadinfo");
	}

	public void addUpState(int key, int value) {
		// When checkGuide returns true for the key, the value is replaced by -1 both locally and
		// in the request, so addUpState(5, 3) then sends value -1. Local state is set before the
		// request and does not wait for the server.
		if (Player.getPlayer().checkGuide(key)) {
			value = -1;
		}
		Player.getPlayer().setClientState(key, value);
		params.clear();
		params.put("type", "2");
		params.put("key", key+"");
		params.put("value", value+"");
		HttpJsonKit.getInstance().sendGet(ActionType.novieguide, this, params, "update");
	}

}
