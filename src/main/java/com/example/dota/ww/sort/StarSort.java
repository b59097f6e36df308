/*
 * Exposes the star value that StarSortComparator uses as its first key.
 */
package com.example.dota.ww.sort;

/** 
 * 类名称：StarSort 
 * 类描述：星级排序
 */
public interface StarSort {
	public int getSortStar();
}
