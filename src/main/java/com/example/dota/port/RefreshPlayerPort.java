/*
 * Reloads the player's extended data and re-logs the Player from the reply, then hands the
 * refreshed Player to the RefreshFace passed to refreshExtra.
 */
package com.example.dota.port;

import android.app.Activity;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;
import com.example.dota.ww.RefreshFace;

import java.util.HashMap;

import org.json.JSONObject;

public class RefreshPlayerPort implements ActionListener{
	
	
	private static RefreshPlayerPort instance = new RefreshPlayerPort();
	
	private RefreshPlayerPort(){
		
	}
	
	public static RefreshPlayerPort newInstance(){
		return instance;
	}
	
	
	private RefreshFace refreshFace; 
	@Override
	public void action(ActionEvent e) {
		// Only replies tagged extraload are handled; on result "0" the whole reply goes to
		// Player.login, but a missing name key throws in the print first and skips the login.
		if(e.action.equals("extraload")){
			JSONObject json = (JSONObject) e.parameter;
			try {
				if(json.getString("result").equals("0")){
					System.out.println("=======load=========="+json.getString("name"));
					Player.getPlayer().login(json);
					if(refreshFace!=null)
						refreshFace.refreshPlayer(Player.getPlayer());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	public void refreshExtra(RefreshFace refreshFace){
		// Stored in the singleton, so a later call replaces it and only the latest caller is
		// notified.
		this.refreshFace=refreshFace;
		HashMap<String, String> params =new HashMap<String, String>();
		params.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.extraload, this, params, "extraload");
	}
	
	public void refreshBase(Activity activity){
	}

}
