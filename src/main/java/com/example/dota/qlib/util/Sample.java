/*
 * Base for objects identified by an int sid, which both getSid and getId return; clone gives a
 * shallow copy and toString shows the class name and sid.
 */
package com.example.dota.qlib.util;

/**
 * 样本, 由xml数据生成, 按sid存放在各类的SampleFactory中
 * 
 *
 */
public abstract class Sample implements Cloneable {
	/** 样本编号 */
	int sid;

	public int getSid() {
		return sid;
	}

	/**
	 * 样本编号
	 */
	public int getId() {
		return sid;
	}

	/**
	 * 浅克隆
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[sid=" + sid + "]";
	}
}
