/*
 * Shared comparator that orders RaceSort objects by ascending race value, then by TypeSort type,
 * then by SidSort sid. Each tie-breaker is used only if both objects implement it.
 */
package com.example.dota.ww.sort;

import com.example.dota.qlib.util.Comparator;

/** 
 * 类名称：RaceSortComparator
 */
public class RaceSortComparator implements Comparator{

	private static final RaceSortComparator instance = new RaceSortComparator();
	
	public static RaceSortComparator getInstance(){
		return instance;
	}

	@Override
	public int compare(Object a, Object b) {
		int result = 0;
		
		// A pair where either object is not a RaceSort compares as equal.
		if(!((a instanceof RaceSort) && (b instanceof RaceSort))){
			return result;
		}
		
		RaceSort as1 = (RaceSort)a;
		RaceSort as2 = (RaceSort)b;
		result = -1;
		// Example: races 2 and 5 return -1, so a sorts first.
		if(as1.getSortRace() < as2.getSortRace()){
			return result;
		}
		else if(as1.getSortRace() > as2.getSortRace()){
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
