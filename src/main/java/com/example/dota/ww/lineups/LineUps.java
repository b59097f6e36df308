/*
 * Shared sample factory plus three static level/count tables, each stored as alternating level and
 * count entries; the tables are null until assigned.
 */
package com.example.dota.ww.lineups;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

public class LineUps extends Sample {
    public static final SampleFactory factory = new SampleFactory();

    /** 等级与对应开放的卡片数量，成对存放*/
    public static int[] open_card_num;

    /** 等级与对应开放的饰品格子数量，成对存放*/
    public static int[] open_talis_num;

    /** 等级与对应开放的阵型数量，成对存放*/
    public static int[] open_lineup_num;
}
