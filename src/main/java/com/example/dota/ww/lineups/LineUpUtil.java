/*
 * Reads the level/count pair tables in LineUps, which are laid out as level, count, level, count
 * and so on. The get*Level methods map a required count to the level of the first pair whose count
 * reaches it. The getOpen*Num methods map a level to the count of the last pair whose level does
 * not exceed it. Each method falls back to the first pair.
 */
package com.example.dota.ww.lineups;

public class LineUpUtil {

    /**
     * With a table {1,3, 10,4, 20,5} and critlvl 4, the pair (10,4) is the first with count >= 4,
     * so the result is 10. A critlvl of 6 matches no pair and returns 1.
     */
    public static int getTailLevel(int critlvl){
        int[] sets = LineUps.open_talis_num;
        for(int i = 0; i < sets.length; i += 2){
            if(sets[i+1] >= critlvl){
                return sets[i];
            }
        }
        return sets[0];
    }

    public static int getCardLevel(int critlvl){
        int[] sets = LineUps.open_card_num;
        for(int i = 0; i < sets.length; i += 2){
            if(sets[i+1] >= critlvl){
                return sets[i];
            }
        }
        return sets[0];
    }

    /**
     * Scans from the last pair backwards. With {1,3, 10,4, 20,5} and setsLvl 15, pair 20 is
     * skipped and pair 10 matches, giving 4. A setsLvl of 0 matches nothing and returns the first
     * count, 3.
     */
    public static int getOpenCardNum(int setsLvl){
        int[] sets = LineUps.open_card_num;
        for(int i = sets.length-2; i >= 0; i -= 2){
            if(sets[i] <= setsLvl){
                return sets[i+1];
            }
        }
        return sets[1];
    }

    public static int getOpenTailNum(int setsLvl){
        int[] sets = LineUps.open_talis_num;
        for(int i = sets.length-2; i >= 0; i -= 2){
            if(sets[i] <= setsLvl){
                return sets[i+1];
            }
        }
        return sets[1];
    }

    public static int getOpenLineupNum(int setsLvl){
        int[] sets = LineUps.open_lineup_num;
        for(int i = sets.length-2; i >= 0; i -= 2){
            if(sets[i] <= setsLvl){
                return sets[i+1];
            }
        }
        return sets[1];
    }
}
