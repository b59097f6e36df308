package com.example.dota.ww.sort;

/** 
 * 类名称：SidSort 
 * 类描述：sid 比较排序
 */
public interface SidSort {
	/**
	 * Last tie-break in every comparator here; smaller sids sort first.
	 */
	public int getSid();
}
