/*
 * Static lookup helpers over int tables keyed by star count. getType maps a wake code to the code
 * used for that star count. getDecoScope picks a table row and returns the smallest and largest
 * values among its entries with that code. getWakeNums returns a row of STARWAKEVALUE. The tables
 * have no initializer, so they must be assigned before these helpers run.
 */
package com.example.dota.ww;

public class Wake {
	public final static int NORMOL = 1;
	public final static int MEDIUM = 2;
	public final static int ADVANCED = 3;

	public static int[][] THREESTAR;

	public static int[][] FOURSTAR;

	public static int[][] FIVESTAR;
	
	public static int[][] STARWAKEVALUE;

	public static int getType(int wake, int star) {
		// Star 3 swaps codes 1 and 3, star 4 swaps 2 and 3, and star 5 always gives 3; other stars
		// return wake unchanged, e.g. getType(1,3)=3 and getType(2,3)=2.
		if (star == 3) {
			if (wake == 3) {
				wake = 1;
			} else if (wake == 1) {
				wake = 3;
			}
		} else if (star == 4) {
			if (wake == 3) {
				wake = 2;
			} else if (wake == 2) {
				wake = 3;
			}
		} else if (star == 5) {
			wake = 3;
		}
		return wake;
	}

	public static String FENJIE;
	public static String JUEXING;

	public static int[] getDecoScope(int wake, int star, int fin) {
		// Stays null when star is not 3, 4 or 5 or when fin is past the table's end.
		int[] ret = null;
		int[] arr = (int[]) null;
		if (star == 3) {
			if (fin < THREESTAR.length) {
				arr = THREESTAR[fin];
			}
		} else if(star==4){
			if (fin < FOURSTAR.length) {
				arr = FOURSTAR[fin];
			}
		}else if(star==5){
			if (fin < FIVESTAR.length) {
				arr = FIVESTAR[fin];
			}
		}

		if (arr != null) {
			ret = new int[] { -1, -1 };
			int type=getType(wake, star);
			// Rows are read as triples whose second item is the type code and third the value, and
			// ret collects the {min,max} of matching values; e.g. (0,2,5),(0,1,9),(0,2,3) with
			// type 2 gives {3,5}.
			for (int i = 0; i < arr.length; i += 3) {
				if (type == arr[i + 1]) {
					if(ret[0]==-1){
						ret[0]=arr[i + 2];
					}else if(ret[1]==-1){
						if(ret[0]>arr[i + 2]){
							ret[1] = ret[0];
							ret[0] = arr[i + 2];
						}else{
							ret[1] = arr[i + 2];
						}
					}else{
						if(ret[1]<arr[i + 2]){
							ret[1] = arr[i + 2];
						}else{
							if(ret[0]>arr[i + 2]){
								ret[0] = arr[i + 2];
							}
						}
					}
				}
			}
			// Fewer than two matches gives {0,0}, even when one value was found.
			if(ret[0]==-1||ret[1]==-1){
				ret[0]=0;ret[1]=0;
			}
		}
		return ret;
	}

	public static int[] getWakeNums(int star) {
		int[] ret = null;
		// Star 0 or below reads row 0, and star N reads row N-1, so stars 0 and 1 share a row.
		if(star<=0){
			ret=STARWAKEVALUE[0];
		}else{
			ret = STARWAKEVALUE[star-1];
		}
		return ret;
	}
}
