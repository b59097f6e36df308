/*
 * Sends the temple actions (load, explore, quick finish and quick explore) as GET requests to
 * ActionType.temple and routes each JSON reply to the ShengMiaoActivity bound by the latest
 * getInstance call. Each request method clears the shared params map, puts in its type code and
 * passes a tag. action branches on that tag to update the activity. A result other than "0" is
 * shown as a tip and nothing else runs. After clear drops the activity, later replies are ignored.
 */
package com.example.dota.port;

import com.example.dota.activity.shenmiao.ShengMiaoActivity;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShenMiaoPort implements ActionListener {

	private static ShenMiaoPort _instance = new ShenMiaoPort();

	private ShenMiaoPort() {
	}

	/**
	 * Rebinds the single instance to the given activity on every call, so replies reach whichever
	 * activity asked last.
	 */
	public static ShenMiaoPort getInstance(ShengMiaoActivity activity) {
		_instance.activity = activity;
		return _instance;
	}

	ShengMiaoActivity activity;
	HashMap<String, String> params = new HashMap<String, String>();
	public static final String TEMPLE = "1";
	public static final String QUICK = "2";
	public static final String LOAD = "3";
	public static final String QUICK_TEMPLE = "4";
	public static final String LOAD_CHIP = "5";

	@Override
	public void action(ActionEvent e) {
		if (activity != null) {

			JSONObject json = (JSONObject) e.parameter;
			try {
				String msg = json.getString("result");
				if (!msg.equals("0")) {
					TipKit.showMsg(msg);

				} else {
					// Collects the sid of each tempSids entry, in array order, and passes the list
					// to the activity; an empty array passes an empty Vector.
					if (e.action.equals("loadinfo")) {
						JSONArray tsMap = json.getJSONArray("tempSids");
						int len = tsMap.length();
						Vector<Integer> tsVec = new Vector<Integer>();
						for (int i = 0; i < len; i++) {
							JSONObject ts = (JSONObject) tsMap.get(i);
							int sid = (Integer) ts.getInt("sid");
							tsVec.add(sid);
						}
						 activity.flushNodes(tsVec);
					} else if (e.action.equals("tansuo")) {
						BaseInfoPort.getInstance().loadInfo();
						int index = json.getInt("rindex");
						int num = json.getInt("num");
						int sid = json.getInt("sid");
						activity.setPartIndex(index);
						activity.addTalisman(sid, num);
					} else if (e.action.equals("fastDone")) {
						BaseInfoPort.getInstance().loadInfo();
						activity.clearTalismanList();
						new LineUpPort(activity).loadTalisBox(true);
					} else if (e.action.equals("fastTansuo")) {
						BaseInfoPort.getInstance().loadInfo();
						int index = json.getInt("rindex");
						activity.setPartIndex(index);
						// A quick explore refreshes the nodes by sending a new load request, whose
						// reply comes back through the loadinfo branch above.
						loadInfo();

					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	public void loadInfo() {
		params.clear();
		params.put("type", LOAD);
		HttpJsonKit.getInstance().sendGet(ActionType.temple, this, params, "loadinfo");
	}

	public void tansuo() {
		params.clear();
		params.put("type", TEMPLE);
		HttpJsonKit.getInstance().sendGet(ActionType.temple, this, params, "tansuo");
	}


	public void done(){
		params.clear();
		params.put("type", QUICK);
		HttpJsonKit.getInstance().sendGet(ActionType.temple, this, params, "fastDone");
	}


	public void fastTansuo(){
		params.clear();
		params.put("type", QUICK_TEMPLE);
		HttpJsonKit.getInstance().sendGet(ActionType.temple, this, params, "fastTansuo");
	}
	
	public void clear() {
		activity = null;
	}

}
