/*
 * A reusable holder for an int key and two int values; init overwrites all three and returns this
 * so calls can chain.
 */
package com.example.dota.kit;

/**
 * 一个键和两个值
 */
public class EasyInt {
	int key;
	int value;
	int value1;

	public EasyInt init(int key, int value, int value1) {
		this.key = key;
		this.value = value;
		this.value1 = value1;
		return this;
	}

	public int getKey() {
		return key;
	}

	public int getValue() {
		return value;
	}

	public int getValue1() {
		return value1;
	}
}
