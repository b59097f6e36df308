/*
 * Singleton that refreshes the player's base stats and notifies registered handlers. loadInfo
 * sends an empty type and tag. The reply resets money, gold, level, exp, dynamic, currency and
 * invite volume on Player, handles a level rise, then sends REFLUSH to each handler. loadCode
 * requests type "4" and stores the returned invitecode as a player attribute. Other ports call
 * loadInfo after purchases.
 */
package com.example.dota.port;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.dota.dialog.LevelUpDailog;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoPort implements ActionListener {
	private static BaseInfoPort _instance = new BaseInfoPort();
	Context context;
	private ArrayList<Handler> handlerList=new ArrayList<Handler>();

	private BaseInfoPort() {
	}

	public static BaseInfoPort getInstance() {
		return _instance;
	}
	public static final int REFLUSH=0x58;
	
	/**
	 * contains uses equals, so a handler added twice is kept once, gets one message per refresh
	 * and is dropped by a single remHandler.
	 */
	public void addHandler(Handler hd){
		if(!handlerList.contains(hd)){
			handlerList.add(hd);
		}
	}
	public void remHandler(Handler hd){
		handlerList.remove(hd);
	}
	public void handlerMsg(){
		// Walks from the end and builds a new Message for each handler, because one Message cannot
		// be queued twice.
		for(int i=handlerList.size()-1;i>=0;i--){
			if(handlerList.get(i)!=null){
				Message msg=new Message();
				msg.what=REFLUSH;
				msg.arg1=REFLUSH;
				handlerList.get(i).sendMessage(msg);
			}
		}
	}

	@Override
	public void action(ActionEvent e) {
		JSONObject obj = (JSONObject) e.parameter;
		try {
			String result = obj.getString("result");
			if (!result.equals("0")) {
				TipKit.showMsg(result);
			} else {
				if (e.action.equals("")) {
					Player player=Player.getPlayer();
					// The level is read before the update so a rise can be detected. From 9 to 10,
					// the dialog is shown (or flagged during a war) and then loadCode runs, since
					// the new level equals 10.
					int level1 = player.getLevel();
					player.resetMoney(obj.getInt("money"));
					player.setGold(obj.getInt("gold"));					
					player.setLevel(obj.getInt("level"));
					player.setExp(obj.getInt("exp"));
					player.setDynamic(obj.getInt("dynamic"));
					player.resetCurrency(obj.getInt("currency"));
					player.resetInviteVolume(obj.getInt("inviteVolume"));
					if(player.getLevel()>level1){
						if(player.isInWar()){
							player.setLevelUp(true);
						}else{
							// Looper.loop blocks this thread, so the lines after it, loadCode and
							// handlerMsg included, run only once this looper quits.
							Looper.prepare();
							LevelUpDailog dialog = new LevelUpDailog(ForeKit.getAndroidContext());
							dialog.show();
							dialog.showInfo(level1, player.getLevel());
							Looper.loop();
						}
						
						if(player.getLevel()==10){
							loadCode();
						}
					}
					// Sent on every successful base reply, after any level-up handling.
					handlerMsg();
				}
				// A separate if rather than else: the two tags differ, so at most one block runs
				// per reply.
				if(e.action.equals("4")){
					String invitecode = obj.getString("invitecode");
					Player.getPlayer().setAttribute("invite_code", invitecode);
				}

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	HashMap<String, String> params = new HashMap<String, String>();

	public void loadInfo() {
		params.clear();
		params.put("type", "");
		HttpJsonKit.getInstance().sendGet(ActionType.loadbase, this, params,
				"",false);
	}
	public void loadCode(){
		params.clear();
		params.put("type", "4");
		HttpJsonKit.getInstance().sendGet(ActionType.loadbase, this, params,
				"4",false);
	}

}
