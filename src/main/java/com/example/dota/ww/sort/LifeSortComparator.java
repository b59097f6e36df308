/*
 * Shared comparator that orders LifeSort objects by ascending life value. Ties fall to the
 * TypeSort type and then the SidSort sid, each used only when both objects implement it; if all
 * keys match, the result is 0.
 */
package com.example.dota.ww.sort;

import com.example.dota.qlib.util.Comparator;

/** 
 * 类名称：LifeSortComparator </br>
 * 类描述：生命排序 </br>
 */
public class LifeSortComparator implements Comparator{

	private static final LifeSortComparator instance = new LifeSortComparator();
	
	public static LifeSortComparator getInstance(){
		return instance;
	}

	@Override
	public int compare(Object a, Object b) {
		int result = 0;
		
		// Any pair that is not both LifeSort returns 0 and is left unordered.
		if(!((a instanceof LifeSort) && (b instanceof LifeSort))){
			return result;
		}
		
		LifeSort as1 = (LifeSort)a;
		LifeSort as2 = (LifeSort)b;
		result = -1;
		if(as1.getSortLife() < as2.getSortLife()){
			return result;
		}
		else if(as1.getSortLife() > as2.getSortLife()){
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
		
		// Example: equal life and type with sids 10 and 4 returns 1, which places b first.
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
