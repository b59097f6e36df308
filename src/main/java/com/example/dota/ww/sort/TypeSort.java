/*
 * Exposes the type that each comparator here uses as its second key.
 */
package com.example.dota.ww.sort;

/** 
 * 类名称：TypeSort 
 * 类描述：比较类型
 */
public interface TypeSort {
	public int getType();
}
