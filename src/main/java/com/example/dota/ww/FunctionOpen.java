/*
 * Gates game functions by player level through a static table, openLv, indexed by the function
 * codes 0 to 4 and filled from outside this class.
 */
package com.example.dota.ww;

public class FunctionOpen {
	public static final int QIANGHUA = 0;
	public static final int JINGJI = 1;
	public static final int YIJI = 2;
	public static final int YIJIANTANSUO = 3;
	public static final int JIUGUAN = 4;
	public static  int[] openLv;
	/**
	 * Returns true when the level is at least the table's threshold. A null table or an
	 * out-of-range code gives false. With a threshold of 10, level 12 opens and level 9 does not.
	 */
	public static boolean checkOpen(int function,int lv){
		if(openLv == null){
			return false;
		}else{
			if(function>=0 && openLv.length>function){
				if(openLv[function] <= lv){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Makes the same checks but returns true only when the level equals the threshold exactly.
	 */
	public static boolean checkOpen1(int function,int lv){
		if(openLv == null){
			return false;
		}else{
			if(function>=0 && openLv.length>function){
				if(openLv[function] == lv){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
	}
}
