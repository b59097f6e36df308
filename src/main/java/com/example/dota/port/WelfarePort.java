/*
 * Loads welfare achievement status and claims welfare awards, keeping the latest status in two
 * maps for screens to read. The loadInfo reply refills finish with sid to status from achisMark,
 * refills doing with sid to value from doingAchis, then sends the handler what=10. An award reply
 * reloads base info and sends what=2. Any non-zero result is shown as a tip and changes nothing.
 */
package com.example.dota.port;

import android.os.Handler;
import android.os.Message;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfarePort implements ActionListener{

	private static WelfarePort instance =new WelfarePort();
	Handler handler;
	public static int GET_INFOR=1;
	public static int GET_AWARD=2;
	/**
	 * sid of the last award requested; each getWelfareAward call sets it again.
	 */
	int id; 
	private HashMap<Integer,Integer> finish =new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> doing =new HashMap<Integer,Integer>();;
	private WelfarePort() {
		
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public static WelfarePort newInstance() {
		return instance;
	}
	
	@Override
	public void action(ActionEvent e) {
		JSONObject obj = (JSONObject) e.parameter;
		try {
			String result=obj.getString("result");
			if(!result.equals("0")){
				TipKit.showMsg(result);
				return;
			}
			if(e.action.equals("loadInfo")){
				if(obj!=null){
					// Each map is cleared before it is filled, so only sids in this reply remain,
					// and a repeated sid keeps its last value.
					JSONArray array = obj.getJSONArray("achisMark");
					finish.clear();
					for(int i=0;i<array.length();i++){
						JSONObject jo = array.getJSONObject(i);
						int sid =jo.getInt("sid");
						int status =jo.getInt("status");
						finish.put(sid, status);
					}
					array = obj.getJSONArray("doingAchis");
					doing.clear();
					for(int i=0;i<array.length();i++){
						JSONObject jo = array.getJSONObject(i);
						int sid =jo.getInt("sid");
						int status =jo.getInt("value");
						doing.put(sid, status);
					}
					// Sent only after both maps are filled, so the handler reads them as a
					// matching pair.
					if (handler != null) {
						Message msg = new Message();
						msg.what = 10;
						handler.sendMessage(msg);
					}
				}
			}else if(e.action.equals("awardinfo")){
				BaseInfoPort.getInstance().loadInfo();
				if (handler != null) {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		
	}
	public void loadInfo(){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("type","1");
		HttpJsonKit.getInstance().sendGet(ActionType.welfare, this,params,"loadInfo");
	}
	public void getWelfareAward(int sid){
		this.id=sid;
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("type","2");
		params.put("welfaresid",String.valueOf(sid));
		HttpJsonKit.getInstance().sendGet(ActionType.welfare, this,params,"awardinfo");
	}

	/**
	 * Returns the live map, which the next loadInfo reply clears and refills.
	 */
	public HashMap<Integer,Integer> getFinish() {
		return finish;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public HashMap<Integer,Integer> getDoing() {
		return doing;
	}

	/**
	 * The given map becomes the one the next loadInfo reply clears and fills.
	 */
	public void setDoing(HashMap<Integer,Integer> doing) {
		this.doing = doing;
	}
}
