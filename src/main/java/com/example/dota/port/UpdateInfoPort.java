/*
 * Asks the server for update content and passes the version and content text to a handler.
 * loadInfo sends the request tagged "loadInfo"; action shows any non-zero result as a tip and
 * stops, and otherwise sends the handler what=1 with the text in a String array.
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

public class UpdateInfoPort implements ActionListener {

	private static UpdateInfoPort _instance = new UpdateInfoPort();
	private Handler handler;
	int type;
	HashMap<String,String> params =new HashMap<String,String>();
	private UpdateInfoPort() {

	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public static UpdateInfoPort getInstance() {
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
			if(e.action.equals("loadInfo")){
				// Only the first two of the four slots are filled; slots 2 and 3 stay null.
				String[] data =new String[4];
				data[0]=obj.getString("version");
				data[1]=obj.getString("content");
				// With no handler set, the reply is read and then dropped.
				if (handler != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = data;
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
		
		HttpJsonKit.getInstance().sendGet(ActionType.updatecontent, this,params,"loadInfo");
	}
	
}
