/*
 * Per-screen listener for avatar requests, built with the activity that shows the head picker.
 * loadUserAvatars asks for the list and passes each entry's value string to openHeadDialog.
 * changeUserAvatar remembers the choice and sends it; on a "0" result it stores the choice as the
 * player's sign and closes the dialog. Both replies cast the stored activity to SetSystemActivity,
 * so the port must be built with one.
 */
package com.example.dota.port;

import android.app.Activity;

import com.example.dota.activity.SetSystemActivity;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarPort implements ActionListener {

	public static final String CHANGE_AVATAR = "1";
	public static final String LOAD_AVATAR = "2";
	String avatar;
	Activity activity;
	
	public AvatarPort(Activity activity) {
		this.activity = activity;
	}
	

	@Override
	public void action(ActionEvent event) {
		// Action tags are the type codes themselves. Only the change reply's result code is checked.
		if (event.action.equals(LOAD_AVATAR)) {
			JSONObject obj = (JSONObject) event.parameter;
			if(activity!=null){
				// A missing avatars array is logged and leaves array null, so the dialog still
				// opens with an empty list. A bad entry is logged and skipped, and the rest are
				// kept.
				JSONArray array = null;
				try {
					array = obj.getJSONArray("avatars");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				ArrayList list = new ArrayList();
				if(array!=null){
					for(int i=0; i<array.length(); i++){
						try {
							JSONObject temp = array.getJSONObject(i);
							if(temp!=null){
								String str = temp.getString("value");
								list.add(str);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				((SetSystemActivity) activity).openHeadDialog(list);
			}
		} else if (event.action.equals(CHANGE_AVATAR)) {
			// optString does not throw on a missing key. Any value other than "0" is shown as a
			// tip, and then neither the sign nor the dialog is touched.
			String result = ((JSONObject) event.parameter).optString("result");
			if (!result.equals("0")) {
				TipKit.showMsg(result);
				return;
			}
			if(this.avatar!=null){
				Player.getPlayer().setSign(this.avatar);
			}
			((SetSystemActivity) activity).closeHeadDialog();
		}

	}

	public void loadUserAvatars() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", LOAD_AVATAR);
		HttpJsonKit.getInstance().sendGet(ActionType.avatar, this, map,LOAD_AVATAR);
	}

	public void changeUserAvatar(String avatar) {
		// Stored before sending so the reply can apply it. A second call before the first reply
		// arrives overwrites it.
		this.avatar = avatar;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", CHANGE_AVATAR);
		map.put("avatar", avatar);
		HttpJsonKit.getInstance().sendGet(ActionType.avatar, this, map, CHANGE_AVATAR);
	}

}
