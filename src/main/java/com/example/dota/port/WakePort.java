/*
 * Sends card wake and decomposition requests, and card refreshes, and applies the replies to the
 * Player's lineup and crystal counts. getWake and getDeco remember the card uid in a field that
 * action uses when the reply arrives. A wake reply then triggers refreshCard, whose FRESH reply
 * replaces the card in the LineUpBox. The handler gets messages with arg1=1 on success and arg1=2
 * on failure, with arg2 naming the step; it must be set before any reply, since it is used without
 * a null check.
 */
package com.example.dota.port;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.dota.d360.R;
import com.example.dota.dialog.WakeDialog;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.LineUpBox;
import com.example.dota.ww.Player;
import com.example.dota.ww.StateType;
import com.example.dota.ww.card.Card;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WakePort implements ActionListener
{

	private static WakePort port = new WakePort();
	public static final int CARD = 1;
	public static final int TALISMAN = 2;
	public static final int DECOMPOSITION = 3;
	public static final int WAKE = 4;
	public static final int FRESH = 9;
	HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Uid of the card in the latest wake or decompose request; only one is kept at a time.
	 */
	private long cardUid;
	private Handler handler = null;

	private WakePort()
	{

	}

	/**
	 * Returns the same shared instance on each call.
	 */
	public static WakePort newInstance()
	{
		return port;
	}

	@Override
	public void action(ActionEvent e)
	{
		JSONObject obj = (JSONObject) e.parameter;
		try
		{
			// A reply with no result is treated as a feature that is not open: a tip plus the
			// failure message.
			if (obj.isNull("result"))
			{
				TipKit.showMsg(ForeKit.getAndroidContext().getString(
						R.string.funcition_not_open));
				Message message = new Message();
				message.arg1 = 2;
				message.arg2 = 3;
				handler.sendMessage(message);
			}
			else
			{
				String result = obj.getString("result");
				if (result.equals("0"))
				{
					if (e.action.equals("DECOMPOSITION"))
					{
						BaseInfoPort.getInstance().loadInfo();
						Activity activity = ForeKit.getCurrentActivity();
						// value and type are stored on Player when present, but they are read
						// again below without a check, so a reply missing either throws and skips
						// the dialog and the card removal.
						if (!obj.isNull("value"))
						{
							Player.getPlayer().setValue(obj.getInt("value"));
						}
						if (!obj.isNull("type"))
						{
							Player.getPlayer().setType(obj.getInt("type"));
						}
						int value = obj.getInt("value");
						int type = obj.getInt("type");
						// Decomposing adds the returned value to the crystal count for type.
						refreshNums(type, value);
						// loop() does not return until the dialog is dismissed, which quits this
						// looper, so the message and the card removal come before it.
						Looper.prepare();
						final Looper looper = Looper.myLooper();
						WakeDialog dialog = new WakeDialog(activity);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
						{
							@Override
							public void onDismiss(DialogInterface dialog)
							{
								looper.quit();
							}
						});
						dialog.show();
						Message message = new Message();
						message.arg1 = 1;
						message.arg2 = 3;
						handler.sendMessage(message);
						LineUpBox lineBox = Player.getPlayer().getLineUpBox();
						lineBox.removeCard(cardUid);
						Looper.loop();
					}
					else if (e.action.equals("WAKE"))
					{
						// A missing value counts as 0 and a missing type as 1, the ordinary
						// crystal.
						int value = 0;
						if (!obj.isNull("value"))
						{
							value = obj.getInt("value");
						}
						int type = 1;
						if (!obj.isNull("type"))
						{
							type = obj.getInt("type");
						}
						refreshCard(cardUid);
						// Waking costs crystals: for type 2 and value 5, a medium count of 12
						// becomes 7.
						refreshNums(type, -value);
					}
					else if (e.action.equals("FRESH"))
					{
						LineUpBox lineBox = Player.getPlayer().getLineUpBox();
						try
						{
							// A parse failure here is caught inside, so no message reaches the
							// handler.
							Card card = Card.byteReadObject(obj);
							lineBox.refreshCard(card);
							Message message = new Message();
							message.arg1 = 1;
							message.arg2 = 2;
							handler.sendMessage(message);
						}
						catch (JSONException ee)
						{
							ee.printStackTrace();
						}
					}
				}
				else
				{
					TipKit.showMsg(result);
					Message message = new Message();
					message.arg1 = 2;
					message.arg2 = 3;
					handler.sendMessage(message);
				}
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
	}

	public void refreshNums(int type, int value)
	{

		// Types 1, 2 and 3 map to ordinary, medium and advanced crystals; any other type changes
		// the TEMP state instead.
		StateType stateType = StateType.TEMP;
		if (type == 1)
		{
			stateType = StateType.MAGICCRYSTAL_ORDINARY;
		}
		else if (type == 2)
		{
			stateType = StateType.MAGICCRYSTAL_MEDIUM;
		}
		else if (type == 3)
		{
			stateType = StateType.MAGICCRYSTAL_ADVANCED;
		}
		int n = Player.getPlayer().getStates(stateType);
		Player.getPlayer().setStates(stateType, n + value);
	}

	public void getWake(long cardUid, int skillLimit)
	{
		this.cardUid = cardUid;
		this.params.clear();
		params.put("type", String.valueOf(WAKE));
		params.put("cardUid", String.valueOf(cardUid));
		params.put("skillLimit", String.valueOf(skillLimit));
		HttpJsonKit.getInstance().sendGet(ActionType.strengthen, this, params,
				"WAKE");
	}

	public void getDeco(long cardUid)
	{
		this.cardUid = cardUid;
		this.params.clear();
		params.put("type", String.valueOf(DECOMPOSITION));
		params.put("cardUid", String.valueOf(cardUid));
		HttpJsonKit.getInstance().sendGet(ActionType.strengthen, this, params,
				"DECOMPOSITION");
	}

	public void refreshCard(long cardUid)
	{
		// Uses its own map, so it leaves the shared params field untouched.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(FRESH));
		params.put("cardUid", String.valueOf(cardUid));
		HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, params,
				"FRESH");
	}

	public Handler getHandler()
	{
		return handler;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
}
