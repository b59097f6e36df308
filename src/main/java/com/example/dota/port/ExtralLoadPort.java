/*
 * Refreshes player data from the extraload action and reacts to level gains. On a "0" result the
 * reply goes to Player.login, and the level before and after is compared. A gain during war only
 * sets a level-up flag, otherwise a level-up dialog shows the old and new level. Reaching exactly
 * level 10 also calls BaseInfoPort.loadCode.
 */
package com.example.dota.port;

import android.os.Looper;

import com.example.dota.dialog.LevelUpDailog;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;

import java.util.HashMap;

import org.json.JSONObject;

public class ExtralLoadPort implements ActionListener
{
	private static ExtralLoadPort _instance = new ExtralLoadPort();

	private ExtralLoadPort()
	{

	}

	public static ExtralLoadPort getInstance()
	{
		return _instance;
	}

	HashMap<String, String> params = new HashMap<String, String>();

	@Override
	public void action(ActionEvent e)
	{
		if (e.action.equals("extraload"))
		{
			JSONObject json = (JSONObject) e.parameter;
			 try
			{
				if (json.getString("result").equals("0"))
				{
					int lev = Player.getPlayer().getLevel();

					Player.getPlayer().login(json);
					if (Player.getPlayer().getLevel() > lev)
					{
						if (Player.getPlayer().isInWar())
						{
							Player.getPlayer().setLevelUp(true);
						}
						else
						{
							// Looper.prepare and loop give the current thread a message loop so
							// the dialog can be built here. loop() does not return until that loop
							// quits, so the level-10 check below waits until then.
							Looper.prepare();
							LevelUpDailog dialog = new LevelUpDailog(
									ForeKit.getAndroidContext());
							dialog.show();
							dialog.showInfo(lev, Player.getPlayer().getLevel());
							Looper.loop();
						}
						// Checked only when the level rose, so a player already at 10 triggers
						// nothing.
						if (Player.getPlayer().getLevel() == 10)
							BaseInfoPort.getInstance().loadCode();
					}
				}

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}
	}

	/**
	 * 请求额外信息
	 */
	public void loadInfo()
	{
		params.clear();
		params.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.extraload, this, params,
				"extraload");
	}

}
