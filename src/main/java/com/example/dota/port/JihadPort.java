/*
 * Sends battle requests to the jihad endpoint and reacts in the UI to each reply. Unlike the
 * singleton ports, it is created per screen and holds the MActivity passed in. Each request method
 * builds a fresh map and a tag that action uses to choose what to do. The static monsterSid keeps
 * the target of the most recent fight request.
 */
package com.example.dota.port;

import android.content.Intent;

import com.example.dota.activity.ChooseFightActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.StrategyActivity;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JihadPort implements ActionListener {

	/**
	 * funciton : 圣战业务
	 */
	public static int monsterSid;
	/**
	 * The screen that made the requests. It is set to null after the strategy screen opens, so
	 * later replies skip screen-specific work.
	 */
	MActivity activity;
	public JihadPort(MActivity activity) {
		this.activity = activity;
	}
	@Override
	public void action(ActionEvent event) {
		JSONObject obj = (JSONObject) event.parameter;
		try {
			String result = obj.getString("result");
			if (result.equals("0")) {
				// Both fight replies open the fight door on the foreground activity with the reply
				// JSON; "create" uses mode 1 and "createRQ" mode 6.
				if (event.action.equals("create")) {
					if (activity != null&&ForeKit.getCurrentActivity()!=null&&(!ForeKit.getCurrentActivity().isFinishing())) {
						ForeKit.getCurrentActivity().showFightDoor(1, obj.toString());
					}
				} else if (event.action.equals("createRQ")) {
					if (activity != null&&ForeKit.getCurrentActivity()!=null&&(!ForeKit.getCurrentActivity().isFinishing())) {
						ForeKit.getCurrentActivity().showFightDoor(6, obj.toString());
					}
				} else if (event.action.equals("serach")) {
					// Reloads base info and the card box, then casts the held activity to
					// ChooseFightActivity, so serach must be called from that screen.
					BaseInfoPort.getInstance().loadInfo();
					new LineUpPort(ForeKit.getCurrentActivity()).loadCardBox(true);
					if (activity != null) {
						((ChooseFightActivity) activity).showResult(obj);
					}
				} else if (event.action.equals("gonglue")) {					
					// The strategy screen opens only if MActivity.addClass accepts
					// ChooseFightActivity. The report goes into both the intent extra and the
					// static jiadRas field, and this screen finishes.
					if (activity != null && MActivity.addClass(ChooseFightActivity.class)) {						
						Intent intent = new Intent();
						intent.putExtra("battleReport", obj.toString());
						StrategyActivity.jiadRas=obj.toString();
						intent.setClass(activity, StrategyActivity.class);
						activity.startActivity(intent);
						activity.finish();
						activity=null;
					}
				} 
			} else {
				// On failure the code is shown as a tip, and the held activity, if any, gets
				// sendMsgErr.
				TipKit.showMsg(result);
				if (activity != null) {
					activity.sendMsgErr();
				}
			}
		} catch (JSONException e) {
		}
	}

	public void createJihadFight(int jihadSid, int monsterSid) {
		JihadPort.monsterSid = monsterSid;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "2");
		map.put("jihadSid", String.valueOf(jihadSid));
		map.put("monsterSid", String.valueOf(monsterSid));
		HttpJsonKit.getInstance().sendGet(ActionType.jihad, this, map, "create");
	}

	/**
	 * Sends the same parameters as createJihadFight with type 2; only the tag differs, which
	 * selects mode 6 instead of 1 on reply.
	 */
	public void createJihadRQFight(int jihadSid, int monsterSid) {
		JihadPort.monsterSid = monsterSid;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "2");
		map.put("jihadSid", String.valueOf(jihadSid));
		map.put("monsterSid", String.valueOf(monsterSid));
		HttpJsonKit.getInstance().sendGet(ActionType.jihad, this, map, "createRQ");
	}

	/**
	 * Type 1 here; gonglue below uses type 3 to request the strategy report.
	 */
	public void serach(int jihadSid, int monsterSid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		map.put("jihadSid", String.valueOf(jihadSid));
		map.put("monsterSid", String.valueOf(monsterSid));
		HttpJsonKit.getInstance().sendGet(ActionType.jihad, this, map, "serach");
	}

	public void gonglue(int jihadSid, int monsterSid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "3");
		map.put("jihadSid", String.valueOf(jihadSid));
		map.put("monsterSid", String.valueOf(monsterSid));
		HttpJsonKit.getInstance().sendGet(ActionType.jihad, this, map, "gonglue");
	}
}
