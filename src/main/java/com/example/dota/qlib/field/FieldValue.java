/*
 * Pairs a value with an optional type, read by FieldKit.toType.
 */
package com.example.dota.qlib.field;

/**
 * 要设置的值和它的类型, 类型为null时值(文本)按目标的类型转换
 * 
 *
 */
public class FieldValue {

	public Class<?> type;

	public Object value;

	public FieldValue(Class<?> type, Object value) {
		this.type = type;
		this.value = value;
	}
}
