/*
 * A growable array of primitive longs that allows duplicates. Values live in array[0, size). add
 * doubles the array when it is full, and removal shifts later values left so their order is kept.
 */
package com.example.dota.kit;

/**
 * long列表, 可以重复
 */
public class LongList {
	long[] array;
	int size;

	public LongList() {
		this(10);
	}

	public LongList(int capacity) {
		// At least one slot, so the doubling in add always grows the array.
		array = new long[capacity < 1 ? 1 : capacity];
	}

	public int size() {
		return size;
	}

	public void add(long v) {
		if (size >= array.length) {
			// For example, the default 10 slots become 20 on the eleventh add.
			long[] temp = new long[array.length * 2];
			System.arraycopy(array, 0, temp, 0, size);
			array = temp;
		}
		array[size++] = v;
	}

	public long get(int i) {
		if (i >= size) {
			throw new ArrayIndexOutOfBoundsException(i);
		}
		return array[i];
	}

	int indexOf(long v) {
		for (int i = 0; i < size; i++) {
			if (array[i] == v) {
				return i;
			}
		}
		return -1;
	}

	public boolean contain(long v) {
		return indexOf(v) >= 0;
	}

	/**
	 * 删除第一个等于v的值
	 * @return 是否删除
	 */
	public boolean remove(long v) {
		int i = indexOf(v);
		if (i < 0) {
			return false;
		}
		removeIndexAt(i);
		return true;
	}

	/**
	 * 删除位置i的值
	 * @return 被删除的值
	 */
	public long removeIndexAt(int i) {
		long v = get(i);
		// Shifts the tail left by one: removing index 0 from [5, 6, 7] copies 6 and 7 down,
		// leaving [6, 7].
		System.arraycopy(array, i + 1, array, i, size - i - 1);
		size--;
		return v;
	}

	public void clear() {
		size = 0;
	}

	public long[] toArray() {
		long[] a = new long[size];
		System.arraycopy(array, 0, a, 0, size);
		return a;
	}

	/**
	 * 复制到指定数组, 数组长度不能小于size
	 */
	public long[] toArray(long[] a) {
		System.arraycopy(array, 0, a, 0, size);
		return a;
	}
}
