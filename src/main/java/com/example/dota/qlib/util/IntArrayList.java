/*
 * A growable list of primitive ints, kept in the first size slots of an array that doubles when
 * full.
 */
package com.example.dota.qlib.util;

/**
 * int列表
 * 
 *
 */
public class IntArrayList {
	int[] array;
	int size;

	public IntArrayList() {
		this(10);
	}

	public IntArrayList(int capacity) {
		// A capacity below 1 becomes 1 so that doubling in add always grows the array.
		array = new int[capacity < 1 ? 1 : capacity];
	}

	public int size() {
		return size;
	}

	public void add(int v) {
		if (size >= array.length) {
			int[] temp = new int[array.length * 2];
			System.arraycopy(array, 0, temp, 0, size);
			array = temp;
		}
		array[size++] = v;
	}

	public boolean contain(int v) {
		for (int i = 0; i < size; i++) {
			if (array[i] == v) {
				return true;
			}
		}
		return false;
	}

	public void clear() {
		// Only resets the count; old values stay in the array until later adds overwrite them.
		size = 0;
	}

	public int[] toArray() {
		int[] a = new int[size];
		System.arraycopy(array, 0, a, 0, size);
		return a;
	}

	/**
	 * 复制到指定数组, 数组长度不能小于size
	 */
	public int[] toArray(int[] a) {
		System.arraycopy(array, 0, a, 0, size);
		return a;
	}
}
