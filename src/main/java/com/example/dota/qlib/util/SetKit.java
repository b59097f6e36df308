package com.example.dota.qlib.util;

/**
 * 集合工具
 * 
 *
 */
public final class SetKit {
	/**
	 * 稳定排序(归并), 升序
	 * @param a 数组
	 * @param from 开始位置
	 * @param to 结束位置(不含)
	 * @param c 比较器
	 */
	public static void sort(Object[] a, int from, int to, Comparator c) {
		if (to - from < 2) {
			return;
		}
		Object[] temp = new Object[to - from];
		for (int width = 1; width < to - from; width *= 2) {
			for (int lo = from; lo < to - width; lo += width * 2) {
				int mid = lo + width, hi = Math.min(lo + width * 2, to);
				int i = lo, j = mid, k = 0;
				while (i < mid && j < hi) {
					// 相等时取前半部分, 保持原顺序
					temp[k++] = c.compare(a[j], a[i]) < 0 ? a[j++] : a[i++];
				}
				while (i < mid) {
					temp[k++] = a[i++];
				}
				while (j < hi) {
					temp[k++] = a[j++];
				}
				System.arraycopy(temp, 0, a, lo, k);
			}
		}
	}
}
