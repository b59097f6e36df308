/*
 * Singleton that requests notices with type "1" under the tag "notice". loadNotice stores the
 * calling InfoActivity on the shared instance, so each call replaces the previous one. The
 * listener checks only for that tag and casts the reply to a JSONObject.
 */
package com.example.dota.port;

import com.example.dota.activity.announcement.InfoActivity;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;

import java.util.HashMap;

import org.json.JSONObject;

public class ActivityNoticePort implements ActionListener {
	static ActivityNoticePort port=new ActivityNoticePort();
	public static ActivityNoticePort newInstance(){
		return port;
	}
	
	@Override
	public void action(ActionEvent event) {
		if(event.action.equals("notice")){
			JSONObject parameter = (JSONObject) event.parameter;
		}
	}
	InfoActivity activity;
	public void loadNotice(InfoActivity activity){
		this.activity=activity;
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.notice, this, map, "notice");
	}
}
