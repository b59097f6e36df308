/*
 * Wraps a HashMap with boxed Integer keys so callers can get and put with int keys; a missing key
 * gives null.
 */
package com.example.dota.qlib.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * int为键的哈希表
 * 
 *
 */
public class IntKeyHashMap {
	HashMap<Integer, Object> map = new HashMap<Integer, Object>();

	public Object get(int key) {
		return map.get(key);
	}

	/**
	 * @return 原来的值
	 */
	public Object put(int key, Object value) {
		return map.put(key, value);
	}

	/**
	 * 所有的键, 无序
	 */
	public int[] keyArray() {
		// Sized from map.size() so the key iterator yields exactly that many keys, in HashMap
		// order.
		int[] a = new int[map.size()];
		Iterator<Integer> it = map.keySet().iterator();
		for (int i = 0; i < a.length; i++) {
			a[i] = it.next();
		}
		return a;
	}
}
