/*
 * One help entry with sid, title and text. Entries collect in the shared static list.
 */
package com.example.dota.ww;

import com.example.dota.qlib.util.ArrayList;

/**
 * 帮助条目,由HelpContentParser按解析顺序加入list
 */
public class HelpContent {
	/**
	 * Keeps the order in which entries were added, not sid order.
	 */
	public static final ArrayList list = new ArrayList();

	int sid;
	String name;
	String content;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
