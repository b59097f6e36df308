/*
 * Singleton that tells the server the player is leaving and, on a "0" result, runs Player.exit().
 * The request uses an empty type and an empty tag.
 */
package com.example.dota.port;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitPort implements ActionListener
{
	private static ExitPort _instance = new ExitPort();
	private ExitPort()
	{

	} 

	public static ExitPort getInstance()
	{
		return _instance;
	}

	HashMap<String, String> params = new HashMap<String, String>();


	@Override
	public void action(ActionEvent e)
	{
		JSONObject parameter = (JSONObject) e.parameter;
		try
		{
			String result = parameter.getString("result");
			if (!result.equals("0"))
			{
				TipKit.showMsg(result + "");
			}
			else
			{
				// The empty tag set by exit() is the only one handled; a result other than "0"
				// only shows a tip.
				if (e.action.equals(""))
				{
					Player.getPlayer().exit();
				}
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
	}

	public void exit()
	{
		// params belongs to the shared instance, so it is cleared before each request.
		params.clear();
		params.put("type", "");
		HttpJsonKit.getInstance().sendGet(ActionType.exit, this, params, "",
				false);
	}

}
