/*
 * Describes one prize as a Sample with a type code, a name and an amount, kept in the static
 * factory table; getOnlinePrize picks a subset of that table.
 */
package com.example.dota.ww.award;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

import java.util.Vector;

/**
 * 奖品声明类
 */
public class Prize extends Sample {
	public static final SampleFactory factory = new SampleFactory();//奖品列表
	
	public static final int NOMRAL = 0;// 普通
	public static final int GOLD = 1;// 黄金
	public static final int AMETHYST = 2;// 紫水晶
	public static final int CALL = 3;// 召唤符
	public static final int CARD = 4;// 卡片
	public static final int FAQUI = 5;// 法器
	public static final int TILI = 6;// 体力
	
	private static Vector<Prize> onlinePrize;
	int type = NOMRAL;// 奖励类型
	String name;
	int value;//数量
	/**
	 * Built once on first call and then cached, so prizes added to the factory later are not
	 * picked up; it keeps non-null samples with sid of 300 or more in factory order, so sids 120,
	 * 300 and 305 give 300 and 305.
	 */
	public static Vector<Prize> getOnlinePrize() {
		if (onlinePrize == null) {
			onlinePrize = new Vector<Prize>();
			Object[] objs = factory.getSamples();
			int l = objs.length;
			for (int i = 0; i < l; i++) {
				if (objs[i] != null) {
					Prize pz = (Prize) objs[i];
					if (pz.getSid() >= 300) {
						onlinePrize.add(pz);
					}
				}
			}
		}
		return onlinePrize;
	}
	public int getType() {
		return type;
	}
	public int getValue(){
		return value;
	}
	public String getName(){
		return name;
	}
}
