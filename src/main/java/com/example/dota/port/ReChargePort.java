/*
 * Loads the charge items for the configured platform and requests a game order id, passing each
 * result to the Handler given with the request. The handler is kept in one field, so the latest
 * loadInfo or getExOrderNo call decides where replies of either kind go. Items arrive as what 1
 * with a Vector of ChargeItem, the order id as what 2 with the id string.
 */
package com.example.dota.port;

import android.os.Handler;
import android.os.Message;

import com.example.dota.kit.GameConfig;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.ChargeItem;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReChargePort implements ActionListener{

	private static ReChargePort instance = new ReChargePort();
	
	/**
	 * Values for the request "type" parameter: loadInfo sends GET_CHARGEITEM ("2"), getBalance BUY
	 * ("1").
	 */
	public static String BUY = "1";
	public static String GET_CHARGEITEM = "2";
	public static String GET_MOBILE_PHONE_RECHARGE_INFO = "3";
	
	private HashMap<String,String>params=new HashMap<String,String>();
	
	public static ReChargePort getInstance() {
		return instance;
	}

	private Handler handler;
	
	@Override
	public void action(ActionEvent e) {
		JSONObject json = (JSONObject) (e.parameter);
		try{
			String result = json.getString("result");
			if(!result.equals("0")){
				TipKit.showMsg(result);
				return;
			}
			if(e.action.equals("GET_CHARGEITEM")){
				JSONArray array = json.getJSONArray("items");
				Vector<ChargeItem> items = new Vector<ChargeItem>();
				// Null entries are skipped, and an empty items array gives an empty Vector.
				if(array!=null){
					for(int i=0;i<array.length();i++){
						JSONObject obj = array.getJSONObject(i);
						if(obj==null)
							continue;
						ChargeItem item = new ChargeItem();
						item.bytesRead(obj);
						items.add(item);
					}
				}
				if(handler!=null){
					Message msg =new Message();
					msg.what=1;
					msg.obj=items;
					handler.sendMessage(msg);
				}
			}else if(e.action.equals("ExOrderNo")){
				// Without gameOrderId no handler message is sent; error_msg, if present, is shown
				// as a tip instead.
				if(!json.isNull("gameOrderId")){
					String exOrderNo = json.getString("gameOrderId");
					if(handler!=null){
						Message msg =new Message();
						msg.what=2;
						msg.obj=exOrderNo;
						handler.sendMessage(msg);
					}
				}else{
					if(!json.isNull("error_msg")){
						TipKit.showMsg(json.getString("error_msg"));
					}
				}
			}
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}
	
	public void loadInfo(Handler handler){
		this.handler=handler;
		params.clear();
		params.put("type", GET_CHARGEITEM);
		params.put("chargePlatform", GameConfig.PLATFORM+"");
		HttpJsonKit.getInstance().sendGet(ActionType.rrcharge, this, params,"GET_CHARGEITEM");
	}
	
	public void getExOrderNo(Handler handler){
		this.handler=handler;
		params.clear();
		params.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.generateorder, this, params, "ExOrderNo");
	}
	
	public void getBalance(){
		// Uses a local map, leaving the shared params field untouched.
		HashMap<String, String> params =new HashMap<String, String>();
		params.put("type", BUY);
		params.put("token", "");
		HttpJsonKit.getInstance().sendGet(ActionType.rrcharge, this, params,"BUY");
	}

}
