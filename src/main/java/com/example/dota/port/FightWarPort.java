/*
 * Builds war-action GET requests whose replies go to a listener the caller supplies, not to this
 * class. Each method clears the shared params, sets "type" to its code and uses the same code as
 * the tag, so the listener can tell auto, lead and award replies apart by that tag.
 */
package com.example.dota.port;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;

import java.util.HashMap;

public class FightWarPort
{
	private static FightWarPort _instance = new FightWarPort();

	private FightWarPort()
	{

	}

	public static final String LEAD = "1";
	public static final String AUTO = "2";
	public static final String GET_AWARD = "3";
	/**
	 * GET_FIGHTSCENE has no request method in this class.
	 */
	public static final String GET_FIGHTSCENE = "4";

	public static FightWarPort getInstance()
	{
		return _instance;
	}

	HashMap<String, String> params = new HashMap<String, String>();

	public void auto(ActionListener listener)
	{
		this.params.clear();
		params.put("type", AUTO);
		HttpJsonKit.getInstance().sendGet(ActionType.war, listener, params,
				AUTO);
	}

	public void lead(ActionListener listener,String fighterIds)
	{
		this.params.clear();
		params.put("type", LEAD);
		// fighterIds is sent as one string under "fightid" with no check of its format.
		params.put("fightid", fighterIds);
		HttpJsonKit.getInstance().sendGet(ActionType.war, listener, params,
				LEAD);
	}

	public void getAward(ActionListener listener)
	{
		this.params.clear();
		params.put("type", GET_AWARD);
		HttpJsonKit.getInstance().sendGet(ActionType.war, listener, params,
				GET_AWARD);
	}
}
