/*
 * Describes one welfare reward as a Sample, with its prize fields, a target value and a counter
 * that only grows through incrMeters; the type codes below name what kind of prize it is.
 */
package com.example.dota.ww.achievement;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

/**
 * 福利实体
 */

public class Welfare extends Sample {
	int money;
	String desc;
	String name;
	/**
	 * Starts as NOMRAL when nothing else assigns a type.
	 */
	int type = NOMRAL;
	boolean track;
	long targetValue;
	int targetCon;//记录目标值是用来大于还是大于或等于
	long value; // 计数值
	int eventType;// 累积事件或递增事件
	int currency,style,prizeSid, cardSids;
	public static final int NOMRAL = 0;// 普通
	public static final int GOLD = 1;// 黄金
	public static final int AMETHYST = 2;// 紫水晶
	public static final int CALL = 3;// 召唤符
	public static final int CARD = 4;// 卡片
	// 福利表
	public static final SampleFactory factory = new SampleFactory();

	public int getCurrency() {
		return currency;
	}

	public int getStyle() {
		return style;
	}

	public int getPrizeSid() {
		return prizeSid;
	}

	public int getCardSids() {
		return cardSids;
	}

	public int getType() {
		return type;
	}

	public int getMoney() {
		return money;
	}

	public String getDesc() {
		return desc;
	}

	public String getName() {
		return name;
	}

	public boolean isTrack() {
		return track;
	}

	public long getTargetValue() {
		return targetValue;
	}

	/**
	 * 获取当前的福利计数
	 * 
	 * @return
	 */
	public long getMeters() {
		return value;
	}
	/**
	 * 设置增加的福利点数
	 */
	public void incrMeters(int meters) {
		// Non-positive amounts are dropped, so the counter cannot go down here; value 2 plus
		// incrMeters(4) gives 6.
		if (meters > 0) {
			this.value += meters;
		}
	}

}
