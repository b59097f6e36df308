/*
 * Gives each thread one reusable ArrayList, created on first use; its contents persist, so callers
 * clear it before use.
 */
package com.example.dota.qlib.util;

/**
 * 线程的临时列表, 使用前自己清空
 * 
 *
 */
public final class ArrayListThreadLocal extends ThreadLocal<ArrayList> {
	private static final ArrayListThreadLocal instance = new ArrayListThreadLocal();

	@Override
	protected ArrayList initialValue() {
		return new ArrayList();
	}

	public static ArrayList getArrayList() {
		return instance.get();
	}
}
