/*
 * Exposes the life value that LifeSortComparator uses as its first key.
 */
package com.example.dota.ww.sort;

/** 
 * 类名称：LifeSort 
 * 类描述：血量排序
 */
public interface LifeSort {
	public int getSortLife();
}
