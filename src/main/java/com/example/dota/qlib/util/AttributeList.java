/*
 * A string map kept as alternating key and value entries in one ArrayList, searched linearly by
 * key.
 */
package com.example.dota.qlib.util;

/**
 * 字符串属性表
 * 
 *
 */
public class AttributeList {
	/** 名字和值交替存放 */
	ArrayList list = new ArrayList();

	/**
	 * Visits only the even key slots and returns the key slot, or -1.
	 */
	int index(String key) {
		for (int i = 0; i < list.size(); i += 2) {
			if (key.equals(list.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return 没有时为null
	 */
	public String get(String key) {
		int i = index(key);
		return i < 0 ? null : (String)list.get(i + 1);
	}

	public void set(String key, String value) {
		int i = index(key);
		if (i < 0) {
			list.add(key);
			list.add(value);
		} else {
			list.set(value, i + 1);
		}
	}

	public void remove(String key) {
		int i = index(key);
		if (i >= 0) {
			// Removes the value first so that the key's index i is still valid for the second
			// removal.
			list.remove(i + 1);
			list.remove(i);
		}
	}

	/** 清空 */
	public void clears() {
		list.clear();
	}
}
