/*
 * Singleton that requests achievement data and parses the replies as the listener of its own
 * requests. getAllAchievements asks for the full list. On success, bytesReadAchivementList fills
 * the finished and in-progress maps, stores the point total and sends what=1 to the handler from
 * setHandler. getPSAchievements asks for newly earned achievements and hands their names to
 * Player, showing them on the foreground activity unless a war is on. Any result other than "0" is
 * shown as a tip instead of being parsed.
 */
package com.example.dota.port;

import android.os.Handler;
import android.os.Message;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementPort implements ActionListener {
	/**
	 * getPSAchievements sends GETPUSHACHIS's value, 3, as the type. getAllAchievements sends the
	 * literal "1", and replies are told apart by the string tags.
	 */
	public static int GET_INFOR = 1;
	public static int GET_AWARD = 2;
	public static int GETPUSHACHIS = 3;
	private static AchievementPort instance = new AchievementPort();
	private int achievementpoint;
	Handler handler;
	private AchievementPort() {
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public static AchievementPort newInstance() {
		return instance;
	}
	/**
	 * Dispatches on the tag given to sendGet and expects parameter to be a JSONObject. A missing
	 * key throws JSONException, which is only logged, so a reply that fails midway can leave the
	 * maps partly updated.
	 */
	public void action(ActionEvent e) {
		try {
			JSONObject obj = (JSONObject) e.parameter;
			String result = obj.getString("result");
			if (!result.equals("0")) {
				TipKit.showMsg(result);
			} else {
				if (e.action.equals("GET_INFOR")) {
					bytesReadAchivementList((JSONObject) e.parameter);
				}  else if(e.action.equals("GETPUSHACHIS")) {
					JSONArray array = obj.getJSONArray("achievements");
					Vector<String> achmet = new Vector<String>();
					for(int i = 0;i< array.length();i++){
						JSONObject object = array.getJSONObject(i);
						String name = object.getString("name");
						achmet.add(name);
					}
					Player.getPlayer().setNewAchmts(achmet);
					// During a war the names are only stored on the player. Outside a war they are
					// shown at once if an activity is in the foreground.
					if(!Player.getPlayer().isInWar() && ForeKit.getCurrentActivity() != null){
						ForeKit.getCurrentActivity().showNewAchmt();
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Both maps are keyed by sid. Each load overwrites entries; one that is reached leaves the
	 * in-progress map.
	 */
	private HashMap<Integer, Integer> finish = new HashMap<Integer, Integer>();;
	private HashMap<Integer, Integer> doing = new HashMap<Integer, Integer>();

	private String targetValue, value;

	public void getAllAchievements() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.achievement, this, map,
				"GET_INFOR");
	}
	public void getPSAchievements(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", String.valueOf(GETPUSHACHIS));
		HttpJsonKit.getInstance().sendGet(ActionType.achievement, this, map,
				"GETPUSHACHIS",false);
	}
	/**
	 * Marks are applied before in-progress values. If sid 5 is in both lists, it is put in finish
	 * and removed from doing, then put back into doing. Sids missing from the reply keep their
	 * entries from earlier loads, and a null obj changes nothing.
	 */
	public void bytesReadAchivementList(JSONObject obj) throws JSONException {
		if (obj != null) {
			JSONArray array = obj.getJSONArray("achisMark");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				int sid = json.getInt("sid");
				int status = json.getInt("status");
				finish.put(sid,status);
				doing.remove(sid);
			}
			 array = obj.getJSONArray("doingAchis");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				int sid = json.getInt("sid");
				int value = json.getInt("value");
				doing.put(sid, value);
			}
			achievementpoint = obj.getInt("achievementpoint");

			// The handler is optional; without one the data is stored silently.
			if(handler!=null){
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Returns the live map, so callers see later loads and any change they make alters this
	 * instance's state.
	 */
	public HashMap<Integer, Integer> getDoing() {
		
		return doing;
	}

	public HashMap<Integer, Integer> getFinish() {
		return finish;
	}

	public String getValue() {
		return this.value;
	}

	public String getTargetValue() {
		return targetValue;
	}

	public int getAchievementpoint() {
		return achievementpoint;
	}
}
