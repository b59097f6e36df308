/*
 * Asks the server for a recharge session (type 3 on the rrcharge action). On success it opens the
 * recharge screen with the returned cookie and server domain and finishes the activity that asked.
 */
package com.example.dota.port;

import android.app.Activity;
import android.content.Intent;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.RechargeActivity;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePort implements ActionListener{

	private static ChangePort port = new ChangePort();	
	public static ChangePort newInatance(){
		return port;
	}
	
	Activity activity;
	
	public void change(Activity activity1){
		activity = activity1;		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "3");
		HttpJsonKit.getInstance().sendGet(ActionType.rrcharge, this, params, "pay");
	}
	
	@Override
	public void action(ActionEvent event) {
		// The stored activity is taken and cleared so each reply is used at most once. A reply
		// with no pending activity, or with a non-"0" result, does nothing.
		Activity activity = this.activity;
		this.activity = null;
		JSONObject result = (JSONObject) event.parameter;
		try {
			String reString = result.getString("result");
			if(!reString.equals("0")){
				return;
			}
			if(event.action.equals("pay")){
				if(activity!=null){
					// The screen is switched only when MActivity.addClass accepts the activity's
					// class.
					if(MActivity.addClass(activity.getClass())){
						String tCookie = result.getString("cookie");
						String serverDomain = result.getString("serverDomain");
						
						Intent intent = new Intent();
						intent.putExtra("tCookie", tCookie);
						intent.putExtra("serverDomain", serverDomain);
						intent.setClass(activity, RechargeActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
