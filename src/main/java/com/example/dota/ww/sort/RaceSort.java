package com.example.dota.ww.sort;

/** 
 * 类名称：RaceSort 
 * 类描述：种族排序
 */
public interface RaceSort {
	/**种族排序属性*/
	public int getSortRace();
}
