/*
 * Loads the daily sign-in state and hands it to the Handler as one Vector of ints with what = 111.
 * The vector holds time, then count, then each prize's "v" value in reply order, so two prizes
 * give a vector of size 4.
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
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailySignPort implements ActionListener
{
	Handler handler;
	
	public DailySignPort(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void action(ActionEvent e)
	{
		JSONObject obj = (JSONObject) e.parameter;
		try
		{
			// A result other than "0" shows the raw text as a tip and sends nothing.
			String result = obj.getString("result");
			if (!result.equals("0"))
			{
				TipKit.showMsg(result);
			}
			else
			{
				if (e.action.equals("load"))
				{
					// With no handler the reply is not parsed at all.
					if (handler != null)
					{
						Vector<Integer> param = new Vector<Integer>();
						param.add(obj.getInt("time"));
						param.add(obj.getInt("count"));
						JSONArray prizes = obj.getJSONArray("prizes");
						int l = prizes.length();
						for (int i = 0; i < l; i++)
						{
							JSONObject p = (JSONObject)prizes.get(i);
							int v = p.getInt("v");
							param.add(v);
						}
						
						Message msg = new Message();
						msg.what = 111;
						msg.obj = param;
						handler.sendMessage(msg);
					}
				}
			}
		}
		catch (Exception e1)
		{
			// Catches any Exception, so a failed cast on a prize entry also ends quietly with no
			// message.
			e1.printStackTrace();
		}
	}

	public void load()
	{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.dailysign, this, param,
				"load");
	}
}
