/*
 * Enumerates sort options as plain constants; the comparators here do not reference it.
 */
package com.example.dota.ww.sort;

/** 
 * 类名称：SortType 
 * 类描述： 排序类型
 */
public enum SortType {
	zz,
	level_up,
	level_down,
	star_up,
	star_down,
	race_up,
	race_down,
	life_up,
	life_down,
	all_3star,
	all_2star,
	all_1star,
	attack_up,
	attack_down
}
