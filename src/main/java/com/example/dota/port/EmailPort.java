/*
 * Loads mail from the server into a local SQLite store and sends appeal messages. Each EmailPort
 * is bound to one MActivity; requetAllEmail and appeal send GET requests on the mail action with
 * the tag equal to the type code, and action branches on that tag. Loaded mails are inserted under
 * the current player's id and the screen is then asked to reload. A successful appeal closes the
 * screen and shows a success tip.
 */
package com.example.dota.port;

import com.example.dota.activity.EmailActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.EmailSqlLite;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Mail;
import com.example.dota.ww.Player;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmailPort implements ActionListener
{
	public static final String LOAD_MAIL = "1";
	public static final String APPEAL = "2";
	MActivity activity;

	public EmailPort(MActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void action(ActionEvent event)
	{
		// Once an appeal has succeeded the activity is null, so any later reply is ignored.
		if(this.activity==null)
			return;
		JSONObject obj = (JSONObject) event.parameter;
		try
		{
			String result = obj.getString("result");
			if (!result.equals("0"))
			{
				TipKit.showMsg(result);
			}
			else
			{
				if (event.action.equals(LOAD_MAIL))
				{
					if (activity != null)
					{
						// Each mail is parsed by Mail.bytesReadFore and stored with its time,
						// title and text, with a new EmailSqlLite helper made per mail. This
						// branch casts the bound activity to EmailActivity, so requetAllEmail
						// relies on that screen.
						JSONArray array = obj.getJSONArray("mails");
						if (array != null)
						{
							int len = array.length();
							for (int i = 0; i < len; i++)
							{
								JSONObject temp = array.getJSONObject(i);
								if (temp != null)
								{
									Mail mail = new Mail();
									mail.bytesReadFore(temp);
									EmailSqlLite esl = new EmailSqlLite(ForeKit.getAndroidContext());
									esl.insert(Player.getPlayer().getId(), mail.getTime(),
											mail.getTitle(), mail.getText());
								}
							}
						}
						((EmailActivity) activity).updateData();
					}
				}
				else if(event.action.equals(APPEAL))
				{
					if(this.activity != null)
					{
						this.activity.back();
						// Cleared so this port no longer acts on the closed screen.
						this.activity = null;
					}
					TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.appealsucc));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void requetAllEmail()
	{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("type", LOAD_MAIL);
		HttpJsonKit.getInstance().sendGet(ActionType.mail, this, param,
				LOAD_MAIL);
	}

	public void appeal(String title, String content)
	{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("type", APPEAL);
		param.put("title", title);
		param.put("content", content);
		HttpJsonKit.getInstance().sendGet(ActionType.mail, this, param,
				APPEAL);
	}
}
