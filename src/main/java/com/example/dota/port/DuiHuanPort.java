/*
 * Singleton link between the exchange screen and the server. loadChips fetches the three chip
 * counts from the temple action, and duiHuan sends an exchange to the shop action. Replies are
 * pushed straight into the DuiHuanActivity last passed to getInstance, and after a successful
 * exchange a talisman box reload starts through LineUpPort.
 */
package com.example.dota.port;

import com.example.dota.activity.shenmiao.DuiHuanActivity;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DuiHuanPort implements ActionListener
{
	private DuiHuanPort()
	{

	}

	public static final String LOAD_CHIP = "5";
	public static final String EXCHANGE = "7";
	private static DuiHuanPort _instance = new DuiHuanPort();
	DuiHuanActivity activity;

	/**
	 * Rebinds the shared instance to the given screen on each call, so a later call takes over any
	 * replies still pending.
	 */
	public static DuiHuanPort getInstance(DuiHuanActivity activity)
	{
		_instance.activity = activity;
		return _instance;
	}

	HashMap<String, String> params = new HashMap<String, String>();

	@Override
	public void action(ActionEvent e)
	{
		// After clear() every reply is discarded, error results included.
		if(this.activity==null)
			return;
		JSONObject obj = (JSONObject) e.parameter;
		try
		{
			String result = obj.getString("result");
			if (!result.equals("0"))
			{
				TipKit.showMsg(result);
			}
			else
			{
				if (e.action.equals("loadChips"))
				{
					int bluechip = obj.getInt("bluechip");
					int purlechip = obj.getInt("purlechip");
					int goldchip = obj.getInt("goldchip");
					// Order is blue, purple, gold, as read from the reply.
					int[] values =new int[]{bluechip,purlechip,goldchip};
					activity.setChips(values);
				}
				else if (e.action.equals("duiHuan"))
				{
					activity.duiHuanOK();
					new LineUpPort(activity).loadTalisBox(true);
					
				}
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
	}

	public void loadChips()
	{
		this.params.clear();
		params.put("type", LOAD_CHIP);
		HttpJsonKit.getInstance().sendGet(ActionType.temple, this, params,
				"loadChips");
	}

	public void duiHuan(int tclib_id)
	{
		this.params.clear();
		params.put("type", EXCHANGE);
		params.put("index", tclib_id+"");
		HttpJsonKit.getInstance().sendGet(ActionType.shop, this, params,
				"duiHuan");
	}

	/**
	 * Unbinds the screen so that late replies touch nothing.
	 */
	public void clear()
	{
		this.activity = null;
	}
}
