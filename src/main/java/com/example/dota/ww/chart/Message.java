/*
 * One chat message read from a JSON object, with channel, sender, optional target and text.
 */
package com.example.dota.ww.chart;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息
 */
public class Message {
	/** 频道:1公告 2系统 3世界 4私聊 5军团 */
	int type;
	String name;// 发送者
	long srcId;
	String destName;// 私聊对象
	long destId;
	String content;

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public long getSrcId() {
		return srcId;
	}

	public String getDestName() {
		return destName;
	}

	public long getDestId() {
		return destId;
	}

	public String getContent() {
		return content;
	}

	/**
	 * type和content必有,公告和系统消息可以没有发送者,私聊以外没有对象
	 */
	public void bytesReadFore(JSONObject jsObj) throws JSONException {
		// getInt and getString throw JSONException when type or content is missing. The optional
		// keys are read only when present and not JSON null; otherwise the field keeps its
		// previous value, which is 0 or null on a new object.
		type = jsObj.getInt("type");
		content = jsObj.getString("content");
		if (!jsObj.isNull("name"))
			name = jsObj.getString("name");
		if (!jsObj.isNull("srcId"))
			srcId = jsObj.getLong("srcId");
		if (!jsObj.isNull("destName"))
			destName = jsObj.getString("destName");
		if (!jsObj.isNull("destId"))
			destId = jsObj.getLong("destId");
	}
}
