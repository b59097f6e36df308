package com.example.dota.qlib.util;

/**
 * int为键的哈希表(开放地址)
 * 
 *
 */
public class IntKeyHashMap {
	int[] keys = new int[16];
	Object[] values = new Object[16];
	boolean[] used = new boolean[16];
	int size;

	int index(int key) {
		int mask = keys.length - 1;
		int i = (key * 0x9E3779B9 >>> 16) & mask;
		while (used[i] && keys[i] != key) {
			i = (i + 1) & mask;
		}
		return i;
	}

	public Object get(int key) {
		int i = index(key);
		return used[i] ? values[i] : null;
	}

	/**
	 * @return 原来的值
	 */
	public Object put(int key, Object value) {
		int i = index(key);
		if (used[i]) {
			Object old = values[i];
			values[i] = value;
			return old;
		}
		used[i] = true;
		keys[i] = key;
		values[i] = value;
		if (++size * 2 > keys.length) {
			int[] ks = keys;
			Object[] vs = values;
			boolean[] us = used;
			keys = new int[ks.length * 2];
			values = new Object[ks.length * 2];
			used = new boolean[ks.length * 2];
			for (int j = 0; j < ks.length; j++) {
				if (us[j]) {
					int k = index(ks[j]);
					used[k] = true;
					keys[k] = ks[j];
					values[k] = vs[j];
				}
			}
		}
		return null;
	}

	/**
	 * 所有的键, 无序
	 */
	public int[] keyArray() {
		int[] a = new int[size];
		for (int i = 0, k = 0; i < keys.length; i++) {
			if (used[i]) {
				a[k++] = keys[i];
			}
		}
		return a;
	}
}
