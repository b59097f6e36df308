/*
 * Describes one achievement as a Sample: display text, a target value, and a counter that only
 * grows through incrMeters. Type codes are plain int constants, and the static factory is the
 * achievement table.
 */
package com.example.dota.ww.achievement;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

/**
 * 成就点实体
 */

public class Achievement extends Sample {
	int achievementPoint;
	String desc;
	String name;
	String style;
	boolean track;
	long targetValue;
	int eventType;// 累积或递增

	long value; // 成就的计数值
    public static final int EVENT_ADD_VALUE = 1001;// 递增事件
	public static final int EVENT_LARGER_VALUE = 1000;//累积事件
	// 成就类型
	public static final int AWARD = 2;
	public static final int PERFECTION_WIN = 1;
	public static final int ULTIMATE_TALISMAN = 8;
	public static final int ULTIMATE_CARD = 10;
	public static final int FINISH = 1;
	public static final int FIRST_WIN = 2;
	public static final int FIVE_STAR_CARD = 9;
	public static final int TALISMAN_GREAT = 5;
	public static final int CARD_GREAT = 11;
	public static final int FIVE_STAR_TALISMAN = 7;
	public static final int STUBBED = 6;
	public static final int EVILNAMESIS=3;
	public static final int QUIZZICAL=4;
	public static final int WARRIORS=12;
	public static final int STORMSPIRIT=13;
	public static final int GREENMESSENGER=14;
	public static final int FRIEWALKER=15;
	public static final int DARKSHADOW=16;
	public static final int ENDTIMEPROPHETS=17;
	public static final int HEAVENKNIGHT=18;
	public static final int BATTLE_FIRST_WIN=19;
	public static final int BATTLE_CONTIN_WIN=20;
	public static final int BATTLE_CONTIN_FAIL=21;
	public static final int BATTLE_WIN_COUNT=22;
	public static final int SAMARITAN=23;
	public static final int DAUGHTERCLEARED=24;
	public static final int MIWAR=25;
	public static final int OFTRYING=26;
	public static final int DISARM=27;
	public static final int THEDEVILOFHELL=28;
	public static final int WINDERNESSLORD=29;
	public static final int COMMANDERKINGDOM=30;
	public static final int FORESTWISE=31;
	// 成就表
	public static SampleFactory factory = new SampleFactory();

	public String getDesc() {
		return desc;
	}

	public String getName() {
		return name;
	}

	public String getStyle() {
		return style;
	}

	public boolean isTrack() {
		return track;
	}

	public long getTargetValue() {
		return targetValue;
	}
	/**
	 * 获取当前的成就计数
	 * 
	 * @return
	 */
	public long getMeters() {
		return value;
	}
	/**
	 * 增加成就点数
	 */
	public void incrMeters(int meters) {
		// Zero and negative amounts are ignored, so this method never lowers the counter; with
		// value 5, incrMeters(-3) leaves 5 and incrMeters(3) gives 8, the int being widened to
		// long before the add.
		if (meters > 0) {
			this.value += meters;
		}
	} 
	
	
}
