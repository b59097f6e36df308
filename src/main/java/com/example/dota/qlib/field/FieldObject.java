/*
 * Base for named field values; subclasses add a typed value.
 */
package com.example.dota.qlib.field;

/**
 * 带名字的字段值
 * 
 *
 */
public abstract class FieldObject {

	public String name;
}
