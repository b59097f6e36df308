/*
 * Holds one entry of a boss damage ranking, read from a JSON object by read(). If a key is missing
 * or has the wrong type, the stack trace is printed and the fields after that key keep their
 * previous values.
 */
package com.example.dota.ww.boss;

import org.json.JSONException;
import org.json.JSONObject;

public class BossSort {

	int sort;
	long pid;
	int lv;
	String name;
	String sign;
	int hurt;// 伤害
	int attCount;// 攻击次数

	public int getSort() {
		return sort;
	}

	public long getPid() {
		return pid;
	}

	public int getLv() {
		return lv;
	}

	public String getName() {
		return name;
	}

	public String getSign() {
		return sign;
	}

	public int getHurt() {
		return hurt;
	}

	public int getAttCount() {
		return attCount;
	}

	public void read(JSONObject info) {
		try {
			this.sort = info.getInt("sort");
			this.pid = info.getLong("pid");
			this.lv = info.getInt("level");
			this.name = info.getString("name");
			this.sign = info.getString("sign");
			this.hurt = info.getInt("hurt");
			this.attCount = info.getInt("attCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
