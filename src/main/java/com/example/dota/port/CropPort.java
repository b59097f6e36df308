/*
 * Sends gang requests through HttpJsonKit and turns the JSON replies into Crop records and Handler
 * messages. Each request method fills the shared params map with a "type" code from the byte
 * constants below and passes the same code, as a string, as the request tag, and action later
 * branches on that tag. Gang records are merged into the static Crop.maps cache by readCropJson,
 * and only their ids travel to the screen. Results reach the UI only through the Handler given to
 * setHandler, so while none is set no message is sent.
 */
package com.example.dota.port;

import android.os.Handler;
import android.os.Message;

import com.example.dota.activity.crop.CropMainActivity;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.crop.Crop;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CropPort implements ActionListener
{
	/**
	 * Created when the class loads; every caller shares this one instance, its params map and its
	 * handler.
	 */
	private static CropPort _instance = new CropPort();

	private CropPort()
	{

	}

	public static CropPort getInstance()
	{
		return _instance;
	}

	/**
	 * Shared by every request method on the singleton. Each request method clears it first.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Target for result messages; while it is null no message is sent and a successful APP shows
	 * no tip.
	 */
	Handler handler;

	@Override
	public void action(ActionEvent e)
	{
		// e.action is matched against the same tag strings the request methods pass to sendGet,
		// and e.parameter is read as the reply object.
		JSONObject obj = (JSONObject) e.parameter;
		try
		{
			String result = obj.getString("result");
			// Any result other than "0" is shown as a tip with the raw result text, and nothing in
			// the reply is parsed.
			if (!result.equals("0"))
			{
				TipKit.showMsg(result + "");
			}
			else
			{
				// SHOW_LIST + "" turns the byte 1 into "1", which matches
				// String.valueOf(SHOW_LIST) used as the tag in loadCropList.
				if (e.action.equals(SHOW_LIST + ""))
				{
					JSONArray vc = obj.getJSONArray("gangs");
					// Ids keep reply order, and a record without gangid leaves 0 in its slot.
					// Example: a page of 3 gangs gives a 3-element array, with arg1 carrying
					// totalpage and arg2 the current page.
					long[] cropIds = new long[vc.length()];
					for (int i = 0; i < cropIds.length; i++)
					{
						JSONObject resObj = vc.getJSONObject(i);
						long cropId = readCropJson(resObj);
						cropIds[i] = cropId;
					}
					int totalPage = obj.getInt("totalpage");
					int page = obj.getInt("page");
					if (handler != null)
					{
						Message msg = new Message();
						msg.what = 2;
						msg.obj = cropIds;
						msg.arg1 = totalPage;
						msg.arg2 = page;
						handler.sendMessage(msg);
					}
				}
				else if (e.action.equals(CREATE + ""))
				{
					// The create reply carries the new gang's fields at the top level rather than
					// in a gangs array; arg1 carries CropMainActivity.ME and obj carries the id
					// boxed as a Long.
					long cropId = readCropJson(obj);
					if (handler != null)
					{
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = CropMainActivity.ME;
						msg.obj = cropId;
						handler.sendMessage(msg);
					}
				}
				else if (e.action.equals(UPDATE_NOTIC + ""))
				{
					if (handler != null)
					{
						Message msg = new Message();
						// Only a refresh signal is sent; the updated notice or logo is not read
						// back from the reply.
						msg.what = 3;
						msg.arg1 = CropMainActivity.LIST;
						handler.sendMessage(msg);
					}
				}
				else if (e.action.equals(APP + ""))
				{
					if (handler != null)
					{
						TipKit.showMsg("ok");
					}

				}
				else if (e.action.equals(SEARCH_GANG + ""))
				{
					if (handler != null)
					{
						// Same parsing as SHOW_LIST but posted with what = 4, so the receiver can
						// tell search results from the plain list.
						JSONArray vc = obj.getJSONArray("gangs");
						long[] cropIds = new long[vc.length()];
						for (int i = 0; i < cropIds.length; i++)
						{
							JSONObject resObj = vc.getJSONObject(i);
							long cropId = readCropJson(resObj);
							cropIds[i] = cropId;
						}
						int totalPage = obj.getInt("totalpage");
						int page = obj.getInt("page");
						if (handler != null)
						{
							Message msg = new Message();
							msg.what = 4;
							msg.obj = cropIds;
							msg.arg1 = totalPage;
							msg.arg2 = page;
							handler.sendMessage(msg);
						}
					}
				}

			}
		}
		catch (JSONException e1)
		{
			// A missing or mistyped field aborts the rest of the branch, so no message is sent and
			// the UI gets no tip.
			e1.printStackTrace();
		}
	}

	/**
	 * Request type codes; each is both the "type" parameter value and the reply tag. Only
	 * SHOW_LIST, CREATE, UPDATE_NOTIC, APP and SEARCH_GANG are handled in action.
	 */
	public static final byte SHOW_LIST = 1;
	public static final byte SHOW_MEMBER = 2;
	public static final byte CREATE = 3;
	public static final byte APP = 4;
	public static final byte CANCEL_APP = 5;
	public static final byte SHOW_GANG = 6;
	public static final byte ADD = 7;
	public static final byte REFUSE = 8;
	public static final byte ADD_All = 9;
	public static final byte REFUSE_All = 10;
	public static final byte EXIT = 11;
	public static final byte INVITE = 12;
	public static final byte UP_LOGOLEVEL = 13;
	public static final byte UP_POST = 14;
	public static final byte KICK = 15;
	public static final byte UPDATE_NOTIC = 16;
	public static final byte SHOW_APP_LIST = 17;
	public static final byte SEARCH_GANG = 18;
	public static final byte CHANGE_LEADER = 19;
	public static final byte RESIGN = 20;
	public static final byte TECH_LIST = 21;
	public static final byte UP_TECH = 22;


	/**
	 * The page number is sent as given, and the reply echoes it back as "page".
	 */
	public void loadCropList(int page)
	{
		params.clear();
		params.put("type", String.valueOf(SHOW_LIST));
		params.put("page", String.valueOf(page));
		HttpJsonKit.getInstance().sendGet(ActionType.gang, this, params, String.valueOf(SHOW_LIST));
	}


	public void createCrop(String name)
	{
		params.clear();
		params.put("type", String.valueOf(CREATE));
		params.put("createname", String.valueOf(name));
		HttpJsonKit.getInstance().sendGet(ActionType.gang, this, params, String.valueOf(CREATE));
	}

	//修改公告或帮徽
	public void updateCropKouHao(String notice, int logo)
	{
		// -1 leaves the logo unchanged and null leaves the notice unchanged, and when both are
		// unchanged no request is sent. Example: (null, 3) sends only logo=3.
		if (notice == null && logo == -1)
			return;
		params.clear();
		params.put("type", String.valueOf(UPDATE_NOTIC));
		if (logo != -1)
			params.put("logo", String.valueOf(logo));
		if (notice != null)
			params.put("notice", notice);
		HttpJsonKit.getInstance().sendGet(ActionType.gang, this, params, String.valueOf(UPDATE_NOTIC));
	}

	//申请帮派
	public void applyAdd(long id)
	{
		params.clear();
		params.put("type", String.valueOf(APP));
		// Success only shows an "ok" tip; the cached Crop's apply flag is not updated here.
		params.put("gangid", String.valueOf(id));
		HttpJsonKit.getInstance().sendGet(ActionType.gang, this, params, String.valueOf(APP));
	}

	/**
	 * 查询帮派
	 * @param name
	 * @param page
	 */
	public void searchCrop(String name, int page)
	{
		params.clear();
		params.put("type", String.valueOf(SEARCH_GANG));
		params.put("gangname", String.valueOf(name));
		params.put("page", String.valueOf(page));
		HttpJsonKit.getInstance().sendGet(ActionType.gang, this, params, String.valueOf(SEARCH_GANG));
	}

	public Handler getHandler()
	{
		return handler;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}


	/**
	 * Looks up or creates the Crop for gangid in Crop.maps and overwrites only the fields that are
	 * present and non-null, so a partial reply keeps earlier values. Returns the gang id, or 0
	 * when gangid is absent or null, in which case nothing is cached.
	 */
	public long readCropJson(JSONObject resObj) throws JSONException
	{
		Crop friend = null;
		if (!resObj.isNull("gangid"))
		{
			long cropId = resObj.getLong("gangid");
			friend = Crop.maps.get(cropId);
			if (friend == null)
			{
				friend = new Crop();
				friend.setCropId(cropId);
				Crop.maps.put(cropId, friend);
			}
		}
		if (friend == null)
			return 0;
		if (!resObj.isNull("gangname"))
			friend.setCropName(resObj.getString("gangname"));
		if (!resObj.isNull("leaderlvl"))
			friend.setFriendLevel(resObj.getInt("leaderlvl"));
		if (!resObj.isNull("leadername"))
			friend.setFriendName(resObj.getString("leadername"));
		if (!resObj.isNull("leaderid"))
			friend.setFriendId(resObj.getLong("leaderid"));

		if (!resObj.isNull("ganglevel"))
			friend.setCropLevel(resObj.getInt("ganglevel"));
		if (!resObj.isNull("membersize"))
			friend.setCropCount(resObj.getInt("membersize"));
		if (!resObj.isNull("membermax"))
			friend.setMaxCount(resObj.getInt("membermax"));
		if (!resObj.isNull("gangrank"))
			friend.setCropRank(resObj.getInt("gangrank"));
		// Any non-zero isapp counts as applied.
		if (!resObj.isNull("isapp"))
			friend.setApply(resObj.getInt("isapp") == 0 ? false : true);
		if (!resObj.isNull("notice"))
			friend.setCropNotice(resObj.getString("notice"));
		return friend.getCropId();
	}
}
