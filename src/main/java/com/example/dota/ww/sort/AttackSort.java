/*
 * Exposes the attack value that AttackSortComparator uses as its first key.
 */
package com.example.dota.ww.sort;

/** 
 * 类名称：AttackSort 
 * 类描述：攻击排序
 */
public interface AttackSort {
	public int getAttackSort();
}
