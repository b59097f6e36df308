/*
 * Shared comparator that orders StarSort objects by ascending star value. Ties fall to the
 * TypeSort type and then the SidSort sid, each applied only when both objects implement it.
 */
package com.example.dota.ww.sort;

import com.example.dota.qlib.util.Comparator;

/** 
 * 类名称：StarSortComparator 
 * 类描述：星级排序
 */
public class StarSortComparator implements Comparator{

	private static final StarSortComparator instance = new StarSortComparator();
	
	public static StarSortComparator getInstance(){
		return instance;
	}

	@Override
	public int compare(Object a, Object b) {
		int result = 0;
		
		// If the pair is not both StarSort, 0 is returned.
		if(!((a instanceof StarSort) && (b instanceof StarSort))){
			return result;
		}
		
		StarSort as1 = (StarSort)a;
		StarSort as2 = (StarSort)b;
		result = -1;
		// Example: stars 3 and 1 take the next branch and return 1, so fewer stars come first.
		if(as1.getSortStar() < as2.getSortStar()){
			return result;
		}
		else if(as1.getSortStar() > as2.getSortStar()){
			return 1;
		}
		
		if((a instanceof TypeSort) && (b instanceof TypeSort)){
			TypeSort ts1 = (TypeSort)a;
			TypeSort ts2 = (TypeSort)b;
			if(ts1.getType() < ts2.getType()){
					return result;
			}
			else if(ts1.getType() > ts2.getType()){
					return 1;
			}
		}
		
		if((a instanceof SidSort) && (b instanceof SidSort)){
			SidSort ss1 = (SidSort)a;
			SidSort ss2 = (SidSort)b;
			if(ss1.getSid() < ss2.getSid()){
					return result;
			}
			else if(ss1.getSid() > ss2.getSid()){
					return 1;
			}
		}
		
		return 0;
	}
}
