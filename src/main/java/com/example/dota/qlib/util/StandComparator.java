/*
 * Comparator that narrows compareTo to -1, 0 or 1.
 */
package com.example.dota.qlib.util;

/**
 * [-1, +1]
 * 
 *
 */
public final class StandComparator implements Comparator {
	private static final StandComparator instance = new StandComparator();
	
	public static StandComparator getInstance() {
		return instance;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// A first argument that is not Comparable always compares as -1, and a compareTo result of
		// 7 becomes 1.
		int result = -1;
		if (o1 instanceof Comparable) {
			int ret = ((Comparable)o1).compareTo(o2);
			if (ret > 0) {
				result = 1;
			} else if(ret >= 0) {
				result = 0;
			}
		}
		return result;
	}	
}
