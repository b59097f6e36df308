/*
 * A growable Object list that also works as a stack: add pushes onto the end, and get(), getLast()
 * and the generic remove() act on the last element. Elements live in array slots 0 to size-1, and
 * slots past size are kept null so removed objects are not held. Lookups by value compare with
 * equals and accept null.
 */
package com.example.dota.qlib.util;

/**
 * 数组列表, 可放null, 包含和删除用equals比较
 * 
 *
 */
public class ArrayList {
	/** 内容 */
	Object[] array;
	/** 元素个数 */
	int size;

	public ArrayList() {
		this(10);
	}

	public ArrayList(int capacity) {
		// A capacity below 1 becomes 1 so that doubling in add always makes room, e.g. capacity 0
		// gives 1, then 2, then 4.
		array = new Object[capacity < 1 ? 1 : capacity];
	}

	/**
	 * 复制数组中的元素
	 * @param a
	 */
	public ArrayList(Object[] a) {
		this(a.length);
		System.arraycopy(a, 0, array, 0, a.length);
		size = a.length;
	}

	public int size() {
		return size;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public void add(Object o) {
		if (size >= array.length) {
			// Doubles the capacity when full, e.g. a list of 10 grows to 20 on the eleventh add.
			Object[] temp = new Object[array.length * 2];
			System.arraycopy(array, 0, temp, 0, size);
			array = temp;
		}
		array[size++] = o;
	}

	public Object get(int i) {
		// Only the upper bound is checked here; a negative index fails on the array access itself.
		if (i >= size) {
			throw new ArrayIndexOutOfBoundsException(i);
		}
		return array[i];
	}

	/**
	 * 获得最后一个元素(栈顶)
	 */
	public Object get() {
		return get(size - 1);
	}

	public Object getFirst() {
		return get(0);
	}

	/**
	 * 空列表时抛出异常
	 */
	public Object getLast() {
		return get(size - 1);
	}

	/**
	 * 设置位置i的元素, 注意参数顺序
	 * @param o
	 * @param i
	 */
	public void set(Object o, int i) {
		if (i >= size) {
			throw new ArrayIndexOutOfBoundsException(i);
		}
		array[i] = o;
	}

	int indexOf(Object o) {
		for (int i = 0; i < size; i++) {
			if (o == null ? array[i] == null : o.equals(array[i])) {
				return i;
			}
		}
		return -1;
	}

	public boolean contain(Object o) {
		return indexOf(o) >= 0;
	}

	/**
	 * 删除第一个相等的元素
	 * @param o
	 * @return 是否删除
	 */
	public boolean remove(Object o) {
		int i = indexOf(o);
		if (i < 0) {
			return false;
		}
		remove(i);
		return true;
	}

	/**
	 * 删除位置i的元素, 后面的前移
	 * @param i
	 * @return 被删除的元素
	 */
	public Object remove(int i) {
		Object o = get(i);
		// Shifts the size-i-1 later elements one slot left, e.g. removing index 1 of 4 moves 2
		// elements, then nulls the freed last slot.
		System.arraycopy(array, i + 1, array, i, size - i - 1);
		array[--size] = null;
		return o;
	}

	/**
	 * 弹出最后一个元素(栈)
	 */
	@SuppressWarnings("unchecked")
	public <T> T remove() {
		return (T)remove(size - 1);
	}

	public void clear() {
		for (int i = 0; i < size; i++) {
			array[i] = null;
		}
		size = 0;
	}

	public Object[] toArray() {
		Object[] a = new Object[size];
		System.arraycopy(array, 0, a, 0, size);
		return a;
	}

	/**
	 * 复制到指定数组, 数组长度不能小于size
	 * @param a
	 */
	public Object[] toArray(Object[] a) {
		System.arraycopy(array, 0, a, 0, size);
		return a;
	}
}
