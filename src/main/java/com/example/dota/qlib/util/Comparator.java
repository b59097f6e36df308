package com.example.dota.qlib.util;

/**
 * 比较器
 * 
 *
 */
public interface Comparator {
	/**
	 * @return 负数o1在前, 0相等, 正数o2在前
	 */
	int compare(Object o1, Object o2);
}
