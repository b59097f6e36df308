/*
 * Talks to the brisk service: loads the SecrataryInfo, claims day and week awards, and fetches new
 * brisk records. The Player's SecrataryInfo is created and init()-ed on first need, then filled
 * from replies. loadInfo and getAward replace the stored Handler, which gets what codes equal to
 * the request types. getNewInfo, which MassagePort calls when a heartbeat reports brisk, keeps the
 * current handler and only marks new data on the Player.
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
import com.example.dota.ww.Player;
import com.example.dota.ww.secratary.BriskRecord;
import com.example.dota.ww.secratary.SecrataryInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecrataryPort implements ActionListener{

	private static SecrataryPort instance = new SecrataryPort();
	
	/**
	 * Used both as request "type" values and as Message.what codes for the handler.
	 */
	public final static byte INFO = 1;
	public final static byte DAY_AWARD = 2;
	public final static byte WEEK_AWARD = 3;
	public final static byte BRISK_RECORD = 4;
	
	private HashMap<String, String> params = new HashMap<String, String>();
	
	public static SecrataryPort getInstance(){
		return instance;
	}
	
	private Handler handler;
	@Override
	public void action(ActionEvent e) {
		JSONObject json = (JSONObject) e.parameter;
		try{
			String result = json.getString("result");
			if(!result.equals("0")){
				TipKit.showMsg(result);
				return;
			}
			if(e.action.equals("INFO")){
				SecrataryInfo secrataryInfo = Player.getPlayer().getSecrataryInfo();
				// Created lazily so the first INFO reply has an object to read into.
				if(secrataryInfo==null){
					secrataryInfo = new SecrataryInfo();
					secrataryInfo.init();
					Player.getPlayer().setSecrataryInfo(secrataryInfo);
				}
				secrataryInfo.readFromJson(json);
				if(handler!=null){
					Message msg = new Message();
					msg.what = INFO;
					handler.sendMessage(msg);
				}
			}else if(e.action.equals("DAY_AWARD")){
				// Award replies carry no data used here; the handler is told and a get_gift tip is
				// shown.
				if(handler!=null){
					Message msg = new Message();
					msg.what = DAY_AWARD;
					handler.sendMessage(msg);
				}
				TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.get_gift));
			}else if(e.action.equals("WEEK_AWARD")){
				if(handler!=null){
					Message msg = new Message();
					msg.what = WEEK_AWARD;
					handler.sendMessage(msg);
				}
				TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.get_gift));
			}else if(e.action.equals("BRISK_RECORD")){
				// Each record is appended to the Player's SecrataryInfo and sets the new-info
				// flag; no handler message is sent for these.
				JSONArray arr = json.getJSONArray("infos");
				if(arr!=null){
					int len = arr.length();
					for(int i=0;i<len;i++){
						JSONObject jo = (JSONObject) arr.get(i);
						if(jo==null)
							continue;
						SecrataryInfo secrataryInfo = Player.getPlayer().getSecrataryInfo();
						if(secrataryInfo==null){
							secrataryInfo = new SecrataryInfo();
							secrataryInfo.init();
							Player.getPlayer().setSecrataryInfo(secrataryInfo);
						}
						secrataryInfo.addBriskRecord(new BriskRecord().readFromJson(jo));
						Player.getPlayer().setNewSecrataryInfo(true);
					}
				}
			}
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}
	
	
	public void loadInfo(Handler handler){
		this.handler = handler;
		params.clear();
		params.put("type", String.valueOf(INFO));
		HttpJsonKit.getInstance().sendGet(ActionType.brisk, this, params, "INFO");
	}
	
	/**
	 * type must be DAY_AWARD or WEEK_AWARD; any other value sends nothing, though the handler has
	 * already been replaced.
	 */
	public void getAward(Handler handler,int type,int index){
		this.handler = handler;
		params.clear();
		params.put("index", String.valueOf(index));
		if(type==DAY_AWARD){
			params.put("type", String.valueOf(DAY_AWARD));
			HttpJsonKit.getInstance().sendGet(ActionType.brisk, this, params, "DAY_AWARD");
		}else if(type==WEEK_AWARD){
			params.put("type", String.valueOf(WEEK_AWARD));
			HttpJsonKit.getInstance().sendGet(ActionType.brisk, this, params, "WEEK_AWARD");
		}
	}
	
	/**
	 * Leaves the stored handler unchanged, so a screen that called loadInfo keeps receiving
	 * replies.
	 */
	public void getNewInfo(){
		params.clear();
		params.put("type", String.valueOf(BRISK_RECORD));
		HttpJsonKit.getInstance().sendGet(ActionType.brisk, this, params, "BRISK_RECORD",false);
	}

}
