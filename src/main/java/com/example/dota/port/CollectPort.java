/*
 * Loads the magic-debris collection state and hands it to a screen through a Handler. loadInfo
 * sends type 1 with an empty reply tag. action parses the reply into a count per debris kind and a
 * source marker per kind, then posts what = 1, after which screens read the arrays through
 * getCollects and getCandi.
 */
package com.example.dota.port;

import android.os.Handler;
import android.os.Message;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.qlib.util.TextKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.StateType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectPort implements ActionListener {
	
	private static CollectPort collectPort = new CollectPort();
	
	private int[] collects;
	private int[] candi;

	HashMap<String, String> params = new HashMap<String, String>();
	
	Handler handler;

	private CollectPort() {}

	public static CollectPort newInstance() {
		return collectPort;
	}
	
	
	private void getCollect(JSONObject json) throws JSONException{
		
		StateType[] callList = new StateType[]{ StateType.MAGIC_DEBRIS_A , StateType.MAGIC_DEBRIS_B , StateType.MAGIC_DEBRIS_C,
				StateType.MAGIC_DEBRIS_D , StateType.MAGIC_DEBRIS_E , StateType.MAGIC_DEBRIS_F, StateType.MAGIC_DEBRIS_G,
				StateType.MAGIC_DEBRIS_H , StateType.MAGIC_DEBRIS_I };
		int len = callList.length;
		collects = new int[len];
		candi = new int[len];
		for(int i=0;i<len;i++){
			collects[i] = json.getInt(callList[i].ordinal()+"");
		}
		String str=  json.getString("arenaLearn");
		// Source codes are 1 for arenaLearn, 2 for tansuo and 3 for tarchest. A kind named in
		// several lists keeps the last one read, so tarchest wins.
		readCandi(1  , str);
		
		str = json.getString("tansuo");
		readCandi(2  , str);
		
		str = json.getString("tarchest");
		readCandi(3  , str);
	}
	
	private void readCandi(int type , String str){
		
		int [] temp = TextKit.parseIntArray(str.split(","));
		int begin = StateType.MAGIC_DEBRIS_A.ordinal();
		for(int i=temp.length-1;i>=0;i--){
			// Ids map to slots by subtracting MAGIC_DEBRIS_A's ordinal, so an id two above it
			// marks debris C. Ids outside the nine slots are skipped.
			int index = temp[i] - begin;
			if(index < 0 || index >= candi.length){
				continue;
			}
			candi[index] = type;
		}
		
	
	}
	
	
	//type-1-magic info	
	public void loadInfo(){
		params.clear();
		params.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.magicdebris, this, params , "");
	}
	
	

	@Override
	public void action(ActionEvent event) {
		
		JSONObject json = (JSONObject) event.parameter;
		try {
			String reString = json.getString("result");
			
			if(!reString.equals("0")){
				TipKit.showMsg(reString);
			} else if(event.action.equals("")){
				this.getCollect(json);
			}

			// The message is posted after an error result too, and without a null check, so
			// setHandler must be called first.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public int[] getCandi() {
		return candi;
	}

	public int[] getCollects() {
		return collects;
	}

	
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
}
