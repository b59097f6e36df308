/*
 * Issues friend-system requests to ActionType.friend and turns each JSON reply into a Handler
 * Message, a tip or a fight screen. Every request method sets the type field and rebuilds the
 * shared params map with that type, and most also add a player id as pid. It uses the type as text
 * for the reply tag. action parses the tag back into an int and branches on it. List replies go
 * through readFriendsFromJson into friendsList before being posted to the setHandler handler.
 * SEND_AP and ACCEPT_AP replies go to the separate handler1 given with that request.
 */
package com.example.dota.port;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.example.dota.activity.socialcontact.FriendsNode;
import com.example.dota.d360.R;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.friend.Friend;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance. Responses are dispatched on the request tag carried in e.action, so
 * overlapping replies are each handled as the type of the request that sent them.
 */
public class SocialContactPort implements ActionListener {

	/**
	 * Created eagerly, and newInstance returns this same object, so all callers share its params,
	 * handlers, stored activity and cached list.
	 */
	private static SocialContactPort instance = new SocialContactPort();

	private SocialContactPort() {

	}

	/**
	 * Handler for list and friend-change replies; while it is null those replies post nothing.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public static SocialContactPort newInstance() {
		return instance;
	}

	private Handler handler;
	private HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Request type codes, sent as the type parameter and, except for qiecuo, as the reply tag
	 * text.
	 */
	static final int GET_FRIENDS = 1;
	static final int APPLY_FRIEND = 2;
	static final int DEL_APPLY_FRIEND = 3;
	static final int ADD_FRIEND = 4;
	static final int DEL_FRIEND = 5;
	static final int GET_APPLIES = 6;
	static final int VIEW_PLAYER = 7;
	static final int SEARCH_LIKE = 8;
	static final int RECOMMEND = 9;
	static final int QIECUO = 10;
	static final int SEND_AP = 11;
	static final int ACCEPT_AP = 12;
	private int type;
	/**
	 * qiecuo sets this to 1, and the QIECUO reply overwrites it with 9 or 8, so after one reply it
	 * no longer reads 1.
	 */
	private int fightType;
	private ArrayList friendsList;
	private Activity activity;
	private FriendsNode node;
	/**
	 * Handler passed to the last sendTi or getTi call; SEND_AP and ACCEPT_AP replies post to it on
	 * success and on failure.
	 */
	private Handler handler1;

	@Override
	public void action(ActionEvent e) {
		JSONObject json = (JSONObject) e.parameter;
		// The tag is the request type as text; qiecuo sends "101".
		int type = Integer.parseInt(String.valueOf(e.action));
		if (type == 101) {
			type = QIECUO;
		}
		try {

			String msg = json.getString("result");
			if (!msg.equals("0")) {
				TipKit.showMsg(msg);
				
				// A failed SEND_AP still notifies handler1 with arg1=2, arg2=1, and a failed
				// ACCEPT_AP with arg1=1, arg2=2; other failures only show the tip.
				Message objs = null;
				if(type == SEND_AP){
					objs = new Message();
					objs.arg1 = 2;
					objs.arg2 = 1;
				}
				else if(type == ACCEPT_AP){
					objs = new Message();
					objs.arg1 = 1;
					objs.arg2 = 2;
				}
				if(objs != null){
					handler1.sendMessage(objs);
				}

			} else if (type == GET_FRIENDS) {

				// Friend list (what 11), search results (what 1), recommendations (what 2) and
				// applications (what 21) are all parsed into friendsList the same way and differ
				// only in the what code.
				readFriendsFromJson(json);
				if (handler != null) {
					Message objs = new Message();
					objs.what = 11;
					objs.obj = friendsList;
					handler.sendMessage(objs);
				}

			} else if (type == SEARCH_LIKE) {
				readFriendsFromJson(json);
				if (handler != null) {
					Message objs = new Message();
					objs.what = 1;
					objs.obj = friendsList;
					handler.sendMessage(objs);
				}
			} else if (type == RECOMMEND) {
				readFriendsFromJson(json);
				if (handler != null) {
					Message objs = new Message();
					objs.what = 2;
					objs.obj = friendsList;
					handler.sendMessage(objs);
				}
			} else if (type == APPLY_FRIEND) {// applied
				TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.applayOk));
			} else if (type == GET_APPLIES) {// apply list

				readFriendsFromJson(json);
				if (handler != null) {
					Message objs = new Message();
					objs.what = 21;
					objs.obj = friendsList;
					handler.sendMessage(objs);
				}
			} else if (type == ADD_FRIEND) {// add
				// Accepting (what 22) and rejecting (what 23) an application post a message with
				// no payload.
				if (handler != null) {
					Message objs = new Message();
					objs.what = 22;
					handler.sendMessage(objs);
				}
			} else if (type == DEL_APPLY_FRIEND) {// del
				if (handler != null) {
					Message objs = new Message();
					objs.what = 23;
					handler.sendMessage(objs);
				}
			} else if (type == VIEW_PLAYER) {// look
				if (handler != null) {
					Message objs = new Message();
					objs.what = 31;
					// The whole reply object is posted, so the receiver reads the player's fields
					// from it.
					objs.obj = json;
					handler.sendMessage(objs);
				}

			} else if (type == QIECUO) {
				// 9 marks a sparring fight, 8 a regular friend fight
				if (fightType == 1) {
					fightType = 9;
				} else {
					fightType = 8;
				}
				// The fight screen opens only if a current activity exists and is not finishing;
				// otherwise the reply is dropped.
				if (ForeKit.getCurrentActivity() != null && !ForeKit.getCurrentActivity().isFinishing()) {
					ForeKit.getCurrentActivity().showFightDoor(fightType, json.toString());
				}
			} else if (type == DEL_FRIEND) {// del
				TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.delfOk));
				if (handler != null) {
					Message objs = new Message();
					objs.what = 32;
					handler.sendMessage(objs);
				}

			}

			else if (type == SEND_AP) {
				// Success needs the activity and node stored by sendTi. The friend's name replaces
				// each '%' in the sendTi string, then handler1 gets arg1=2, arg2=0. The getTi
				// branch below sends arg1=0, arg2=2. With no stored activity, nothing is shown or
				// posted.
				if (activity != null) {
					Resources res = activity.getResources();
					String tmpl = res.getString(R.string.sendTi);
					String name = node.getFriend().getName();
					tmpl = tmpl.replace("%", name);
					TipKit.showMsg(tmpl);
					Message objs = new Message();
					objs.arg1 = 2; 
					objs.arg2 = 0;
					if(objs != null){
						handler1.sendMessage(objs);
					}

				}

			} else if (type == ACCEPT_AP) {
				if (activity != null) {

					Resources res = activity.getResources();
					String tmpl = res.getString(R.string.getTi);
					String name = node.getFriend().getName();
					tmpl = tmpl.replace("%", name);
					TipKit.showMsg(tmpl);
					 Message objs = new Message();
					objs.arg1 = 0; 
					objs.arg2 = 2;
					if(objs != null){
						handler1.sendMessage(objs);
					}
				}

			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Stores the activity, node and handler that the ACCEPT_AP reply uses. node must be non-null,
	 * because its friend id becomes pid.
	 */
	public void getTi(Activity activity, FriendsNode node, Handler handler) {
		this.activity = activity;
		this.node = node;
		this.handler1 = handler;
		type = ACCEPT_AP;
		params.clear();
		params.put("type", type + "");
		params.put("pid", node.getFriend().getId() + "");
		// The tag is the type number as text. action reads it from e.action to dispatch the reply.
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	public void sendTi(Activity activity, FriendsNode node, Handler handler) {
		this.activity = activity;
		this.node = node;
		this.handler1 = handler;
		type = SEND_AP;
		params.clear();
		params.put("type", type + "");
		params.put("pid", node.getFriend().getId() + "");
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	public void getFriends() {
		type = GET_FRIENDS;
		params.clear();
		params.put("type", type + "");
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	/**
	 * The name is sent unchanged as pname, and the reply is posted with what 1.
	 */
	public void getFriendByName(Activity activity, String name) {
		this.activity = activity;
		type = SEARCH_LIKE;
		params.clear();
		params.put("type", type + "");
		params.put("pname", name);
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	public void applyFriendById(Activity activity, long id) {
		this.activity = activity;
		type = APPLY_FRIEND;
		params.clear();
		params.put("type", type + "");
		params.put("pid", id + "");
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	public void getApplyFriend(long id) {
		type = GET_APPLIES;
		params.clear();
		params.put("type", type + "");
		params.put("pid", id + "");
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	public void allowApply(long id) {
		type = ADD_FRIEND;
		params.clear();
		params.put("type", type + "");
		params.put("pid", id + "");
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	public void deleteApply(long id) {
		type = DEL_APPLY_FRIEND;
		params.clear();
		params.put("type", type + "");
		params.put("pid", id + "");
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	public void viewFriend(long id) {
		type = VIEW_PLAYER;
		params.clear();
		params.put("type", type + "");
		params.put("pid", id + "");
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	public void getRecommend() {
		type = RECOMMEND;
		params.clear();
		params.put("type", type + "");
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	/**
	 * Sends the same request as qiecuo but with the tag "10" and leaves fightType unchanged, so
	 * the fight type chosen on reply depends on the last value stored there.
	 */
	public void fight(Activity activity, long id) {
		this.activity = activity;
		type = QIECUO;
		params.clear();
		params.put("type", type + "");
		params.put("pid", id + "");
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	/**
	 * 切磋
	 * 
	 * @param activity
	 * @param id
	 */
	public void qiecuo(Activity activity, long id) {
		this.activity = activity;
		type = QIECUO;
		fightType = 1;
		params.clear();
		params.put("type", type + "");
		params.put("pid", id + "");
		// Joining 10 and "1" builds the tag "101".
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "1".intern());
	}

	public void deleteFriend(long id) {
		type = DEL_FRIEND;
		params.clear();
		params.put("type", type + "");
		params.put("pid", id + "");
		HttpJsonKit.getInstance().sendGet(ActionType.friend, this, params, type + "");
	}

	/**
	 * Replaces friendsList with a new list built from the friends array. A friend whose id appears
	 * in acceptAps gets accept set true, and one whose id appears in sendAps gets send set false.
	 * Each check is a linear scan that stops at the first match. Example: acceptAps [{p:5}] marks
	 * only friend 5 as accept.
	 */
	public void readFriendsFromJson(JSONObject json) throws JSONException {
		long[] apX = getIds(json, "acceptAps");
		long[] aSP = getIds(json, "sendAps");

		JSONArray friends = json.getJSONArray("friends");
		if (friends != null) {
			friendsList = new ArrayList();
			for (int i = 0; i < friends.length(); i++) {

				Friend friend = new Friend();
				JSONObject obj = friends.getJSONObject(i);
				friend.bytesRead(obj);
				if (friend != null) {
					if (apX != null) {
						for (int j = 0; j < apX.length; j++) {
							if (apX[j] == friend.getId()) {
								friend.setAccept(true);
								break;
							}
						}
					}
					if (aSP != null) {
						for (int j = 0; j < aSP.length; j++) {
							if (aSP[j] == friend.getId()) {
								friend.setSend(false);
								break;
							}
						}

					}
				}
				friendsList.add(friend);
			}
		}
	}

	/**
	 * Returns null when mark is absent or JSON null. Otherwise it returns one slot per entry
	 * holding that entry's p value, and entries without p leave 0, so [{p:7},{}] gives {7, 0}.
	 */
	public long[] getIds(JSONObject json, String mark) throws JSONException {

		long[] apX = null;
		if (!json.isNull(mark)) {
			JSONArray acceptAp = json.getJSONArray(mark);
			int len = acceptAp.length();
			apX = new long[len];
			for (int i = 0; i < len; i++) {
				JSONObject osnp = acceptAp.getJSONObject(i);
				if (!osnp.isNull("p")) {
					apX[i] = osnp.getLong("p");
				}
			}
		}
		return apX;
	}

	public ArrayList getFriendsList() {
		return friendsList;
	}

}
