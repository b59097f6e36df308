/*
 * Adds a bounded helper to java.util.Random; randomValue(3, 5) returns 3 or 4, never 5.
 */
package com.example.dota.kit;

/**
 * 随机数
 */
public class Random extends java.util.Random {
	private static final long serialVersionUID = 1L;

	/**
	 * [min, max)中的随机数, max不大于min时为min
	 */
	public int randomValue(int min, int max) {
		if (max <= min) {
			return min;
		}
		return min + nextInt(max - min);
	}
}
