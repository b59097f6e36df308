/*
 * An int-to-int map in two parallel arrays searched linearly; entries 0 to size-1 are live, and an
 * absent key reads as 0.
 */
package com.example.dota.qlib.util;

/**
 * int键int值的状态表, 没有的键值为0
 * 
 *
 */
public class StateList {
	int[] keys;
	int[] values;
	int size;

	public StateList() {
		keys = new int[8];
		values = new int[8];
	}

	/**
	 * @param pairs 键值对[k0,v0,k1,v1...], 重复的键后面的有效
	 */
	public StateList(int[] pairs) {
		this();
		// Reads pairs in order, so a trailing unpaired element is ignored and a repeated key keeps
		// its later value.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			set(pairs[i], pairs[i + 1]);
		}
	}

	int index(int key) {
		for (int i = 0; i < size; i++) {
			if (keys[i] == key) {
				return i;
			}
		}
		return -1;
	}

	public int get(int key) {
		int i = index(key);
		return i < 0 ? 0 : values[i];
	}

	public void set(int key, int value) {
		int i = index(key);
		if (i < 0) {
			if (size >= keys.length) {
				// Both arrays grow together so keys[i] and values[i] stay aligned, e.g. 8 slots
				// become 16.
				int[] ks = new int[size * 2];
				int[] vs = new int[size * 2];
				System.arraycopy(keys, 0, ks, 0, size);
				System.arraycopy(values, 0, vs, 0, size);
				keys = ks;
				values = vs;
			}
			i = size++;
			keys[i] = key;
		}
		values[i] = value;
	}

	public void remove(int key) {
		int i = index(key);
		if (i >= 0) {
			size--;
			// Moves the last entry into the freed slot, so entry order is not preserved.
			keys[i] = keys[size];
			values[i] = values[size];
		}
	}

	public void clear() {
		size = 0;
	}
}
