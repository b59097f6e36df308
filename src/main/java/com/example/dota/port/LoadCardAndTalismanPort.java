/*
 * Keeps one shared listener for card and talisman reloads. It registers Android Handlers and,
 * after each reply has been read into the player's LineUpBox, broadcasts a REFLUSH message whose
 * arg1 says which list changed. Of the action constants it declares, only LOAD_CARDS and
 * LOAD_TALISMAN are used here.
 */
package com.example.dota.port;

import android.os.Handler;
import android.os.Message;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadCardAndTalismanPort implements ActionListener {

	public static final String LOAD_LINEUP = "3";
	public static final String LOAD_CARDS = "1";
	public static final String LOAD_TALISMAN = "2";
	public static final String SAVE = "5";
	public static final String CHANGE_LINEUP = "4";

	public static final int CARD = 1;
	public static final int TAIL = 2;
	public static final int REFLUSH = 89;

	/**
	 * Created eagerly; the private constructor makes getInstance the only way to reach it.
	 */
	private static LoadCardAndTalismanPort _instance = new LoadCardAndTalismanPort();

	private ArrayList<Handler> handlerList = new ArrayList<Handler>();

	private LoadCardAndTalismanPort() {
	}

	public static LoadCardAndTalismanPort getInstance() {
		return _instance;
	}

	public void addHandler(Handler hd) {
		// Adding the same Handler twice has no effect, so each handler gets one message per
		// reload.
		if (!handlerList.contains(hd)) {
			handlerList.add(hd);
		}
	}

	public void remHandler(Handler hd) {
		handlerList.remove(hd);
	}

	public void handlerMsg(Message msg) {
		for (int i = handlerList.size() - 1; i >= 0; i--) {
			if (handlerList.get(i) != null) {
				// Each handler gets its own copy from Message.obtain, because an Android Message
				// can sit in only one queue at a time.
				handlerList.get(i).sendMessage(Message.obtain(msg));
			}
		}
	}

	public void loadCard() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, params, LOAD_CARDS);
	}

	public void loadTalisman() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, params, LOAD_TALISMAN);
	}

	@Override
	public void action(ActionEvent e) {
		// The result field is not checked here, and unlike LineUpPort no LoadState flag is set.
		if (e.action.equals(LOAD_CARDS)) {
			try {
				Player.getPlayer().getLineUpBox().bytesReadCardList((JSONObject) e.parameter);
				Message msg = new Message();
				msg.what = REFLUSH;
				// Handlers tell the two reloads apart by arg1: CARD (1) for cards, TAIL (2) for
				// talismans.
				msg.arg1 = CARD;
				handlerMsg(msg);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else if (e.action.equals(LOAD_TALISMAN)) {
			try {
				Player.getPlayer().getLineUpBox().bytesReadTalisList((JSONObject) e.parameter);
				Message msg = new Message();
				msg.what = REFLUSH;
				msg.arg1 = TAIL;
				handlerMsg(msg);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

}
