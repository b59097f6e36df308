/*
 * Shared comparator that orders LevelSort objects by ascending level. Ties fall to the TypeSort
 * type and then the SidSort sid, but only when both objects implement that interface; otherwise
 * the result is 0.
 */
package com.example.dota.ww.sort;

import com.example.dota.qlib.util.Comparator;

/** 
 * 类名称：LevelSortComparator</br>
 * 类描述 :等级排序</br>
 */
public class LevelSortComparator implements Comparator{

	private static final LevelSortComparator instance = new LevelSortComparator();
	
	public static LevelSortComparator getInstance(){
		return instance;
	}

	@Override
	public int compare(Object a, Object b) {
		int result = 0;
		
		// Objects that are not both LevelSort are reported as equal.
		if(!((a instanceof LevelSort) && (b instanceof LevelSort))){
			return result;
		}
		
		LevelSort as1 = (LevelSort)a;
		LevelSort as2 = (LevelSort)b;
		result = -1;
		if(as1.getSortLevel() < as2.getSortLevel()){
			return result;
		}
		else if(as1.getSortLevel() > as2.getSortLevel()){
			return 1;
		}
		
		// Example: with levels 3 and 3, types 1 and 2 return -1, so the type-1 item comes first.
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
