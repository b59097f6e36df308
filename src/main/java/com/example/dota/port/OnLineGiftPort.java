/*
 * Asks the server for the online-gift countdown and claims the gift, handing results to the
 * registered Handler. A time reply stores the gift index and prize id on the Player and sends what
 * 51 with the over flag in arg1 and the remaining time in arg2. A claim reply is parsed into an
 * Award and sent as what 52.
 */
package com.example.dota.port;

import android.os.Handler;
import android.os.Message;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Award;
import com.example.dota.ww.Player;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineGiftPort implements ActionListener{

	private static OnLineGiftPort _instance = new OnLineGiftPort();
	
	/**
	 * Request type values, sent as strings in the "type" parameter.
	 */
	public static final int GET_GIFT=1;
	public static final int LOAD_TIME=2;
	
	private OnLineGiftPort() {

	}

	public static OnLineGiftPort getInstance() {
		return _instance;
	}
	
	
	private Handler handler;
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void action(ActionEvent e) {
		JSONObject obj = (JSONObject) e.parameter;
		try {
			String result =  obj.getString("result");
			if(!result.equals("0")){
				TipKit.showMsg(result);
				return;
			}
			if(e.action.equals("LOAD_TIME")){
				// When giftover is 0 the gift is still pending and time, index and prizesid are
				// read; otherwise time stays 0 and the Player fields keep their values.
				int giftover = obj.getInt("giftover");
				int time=0;
				if(giftover==0){
					time = obj.getInt("time");
					Player.getPlayer().setOnLineGiftIndex(obj.getInt("index"));
					Player.getPlayer().setGiftPrizeId(obj.getInt("prizesid"));
				}
				if(handler!=null){
					Message msg=new Message();
					msg.what=51;
					msg.arg1=giftover;
					msg.arg2=time;
					handler.sendMessage(msg);
				}
			}else if(e.action.equals("GET_GIFT")){
				Award award= new Award();
				award.bytesReadFore(obj);
				if(handler!=null){
					Message msg=new Message();
					msg.what=52;
					msg.obj=award;
					handler.sendMessage(msg);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Runs after a success or a JSON error, but the early return on a non-zero result skips
		// it.
		TipKit.closeLoading();
	}
	
	HashMap<String,String>params=new HashMap<String,String>();
	
	public void loadTime(){
		params.clear();
		// String.valueOf(LOAD_TIME) sends "2".
		params.put("type", String.valueOf(LOAD_TIME));
		HttpJsonKit.getInstance().sendGet(ActionType.onlinegift, this, params, "LOAD_TIME",false);
	}
	
	public void getGift(){
		params.clear();
		params.put("type", String.valueOf(GET_GIFT));
		HttpJsonKit.getInstance().sendGet(ActionType.onlinegift, this, params, "GET_GIFT",false);
	}

}
