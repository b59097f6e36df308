/*
 * Loads the player's contact details and claims rewards for filling them in, reporting to a
 * handler. loadInfo tags its request "1", and its reply reaches the handler as what=1 with name,
 * qq, email and phone in a String array. getAward and getPhoAward tag theirs "2", and that reply
 * comes back as what=2 with arg1 set to the type stored when the request was sent. Any non-zero
 * result is shown as a tip and nothing is sent.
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

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPort implements ActionListener {

	private static UserInfoPort _instance = new UserInfoPort();
	public static final int LOAD_TAVERN=11;
	public static final int BUY_DAYTIME_TAVERN=12;
	public static final int BUY_SUN_TAVERN=13;
	public static final int BUY_NIGHT_TAVERN=14;
	private Handler handler;
	/**
	 * Type of the last award request; a second award request sent before the first reply
	 * overwrites it, so both replies carry the later type.
	 */
	int type;
	HashMap<String,String> params =new HashMap<String,String>();
	private UserInfoPort() {

	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public static UserInfoPort getInstance() {
		return _instance;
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
			if(e.action.equals("1")){
				String[] data =new String[4];
				data[0]=obj.getString("name");
				data[1]=obj.getString("qq");
				data[2]=obj.getString("email");
				data[3]=obj.getString("phone");
				if (handler != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			}else if(e.action.equals("2")){
				if (handler != null) {
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = type;
					handler.sendMessage(msg);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		
	}

	public void loadInfo(){
		this.params.clear();
		this.params.put("type","1");
		
		HttpJsonKit.getInstance().sendGet(ActionType.userinfocollect, this,params,"1");
	}
	/**
	 * Sends type plus one extra key, param, set to value, and remembers type for the reply.
	 */
	public void getAward(int type,String param,String value){
		this.type=type;
		this.params.clear();
		this.params.put("type",String.valueOf(type));
		this.params.put(param,value);
		
		HttpJsonKit.getInstance().sendGet(ActionType.userinfocollect, this,params,"2");
	}
	/**
	 * A fixed type 6 request carrying the code and phone number.
	 */
	public void getPhoAward(String code,String phone){
		this.type=6;
		this.params.clear();
		this.params.put("type","6");
		this.params.put("code",code);
		this.params.put("phone",phone);
		
		HttpJsonKit.getInstance().sendGet(ActionType.userinfocollect, this,params,"2");
	}
	
}
