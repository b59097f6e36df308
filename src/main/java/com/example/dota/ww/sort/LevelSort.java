/*
 * Exposes the level that LevelSortComparator uses as its first key.
 */
package com.example.dota.ww.sort;

/** 
 * 类名称：LevelSort 
 * 类描述：等级排序
 */
public interface LevelSort {
	public int getSortLevel();
}
