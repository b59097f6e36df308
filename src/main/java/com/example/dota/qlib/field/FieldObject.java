package com.example.dota.qlib.field;

/**
 * 带名字的字段值
 * 
 *
 */
public abstract class FieldObject {

	public String name;

	/** 字段值, 基本类型装箱返回 */
	public abstract Object getValue();
}
