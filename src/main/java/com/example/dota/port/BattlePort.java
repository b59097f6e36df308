/*
 * Singleton that requests a battle scene by movie ID and opens it. getFightScene stores the caller
 * and sends type GET_FIGHTSCENE. On a "0" reply with that tag, the whole JSON text goes to
 * showFightDoor on the foreground activity, with 5 as the first argument.
 */
package com.example.dota.port;

import android.app.Activity;
import android.os.Looper;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BattlePort implements ActionListener {
	private static BattlePort port = new BattlePort();
	private BattlePort(){};
	public static BattlePort newInstance() {
		return port;
	}
	@Override
	public void action(ActionEvent event) {
		JSONObject obj = (JSONObject) event.parameter;
		// Only JSONException is caught; it is logged and shown as a tip.
		try {
			String result = obj.getString("result");
			if (!result.equals("0")) {
				TipKit.showMsg(result);
			} else {
				if(event.action.equals(GET_FIGHTSCENE)){
					// The stored activity is only checked for null; the scene opens on whichever
					// activity is in the foreground.
					if(activity!=null){
						// Looper.prepare gives the reply thread a looper before showFightDoor
						// runs. No loop follows, so action returns right after.
						Looper.prepare();
						if(ForeKit.getCurrentActivity()!=null&&!ForeKit.getCurrentActivity().isFinishing()){
							ForeKit.getCurrentActivity().showFightDoor(5, obj.toString());
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			TipKit.showMsg("-1");
			
		}
	}
	HashMap<String, String> params = new HashMap<String, String>();
	public static final String GET_FIGHTSCENE="4";
	private Activity activity;
	/**
	 * Stores the caller on the shared instance, so the latest caller's activity is the one checked
	 * when any reply arrives.
	 */
	public void getFightScene(Activity activity,String movieID){
		this.activity = activity;
		params.clear();
		params.put("type", GET_FIGHTSCENE);
		params.put("movieID", movieID);
		HttpJsonKit.getInstance().sendGet(ActionType.war, this, params,
				GET_FIGHTSCENE);
	}
	
	
}
