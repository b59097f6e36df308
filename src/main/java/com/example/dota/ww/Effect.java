/*
 * Represents an effect sample built on the shared Sample base, carrying a subtype string and a set
 * of integer codes. The EFF_ constants are effect kind codes. VALUE/PERCENTAGE and SELF/ENEMY are
 * two further pairs that reuse 0 and 1.
 */
package com.example.dota.ww;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

public class Effect extends Sample {
	String subType;

	/**
	 * A single static SampleFactory shared across the class.
	 */
	public static SampleFactory factory = new SampleFactory();
	/**
	 * Effect kind codes are not contiguous. 0 to 25 run in order, and the rest sit at 50 to 58 and
	 * 60 to 71, so code that indexes by these values must allow for gaps.
	 */
	public final static int EFF_PUNCTURE = 0;

	public final static int EFF_BUFF = 1;

	public final static int EFF_BLOCK = 2;

	public final static int EFF_RESTRAINT = 3;

	public final static int EFF_REPLY = 4;

	public final static int EFF_CONTROL = 5;

	public final static int EFF_ATTACK = 6;
	public final static int EFF_HUARD = 7;

	public final static int EFF_REBOUND = 8;

	public final static int EFF_ZHUNSHENG = 9;

	public final static int EFF_RETURN = 10;

	public final static int EFF_ARMOR = 11;

	public final static int EFF_POINSON = 12;

	public final static int EFF_IMMUNITY = 13;

	public final static int EFF_FUHUO = 14;

	public final static int EFF_IMMUNITY_BUFF = 57;

	public final static int EFF_BLOODTHIRSTINESS = 15;

	public final static int EFF_HUIHUN = 16;

	public final static int EFF_SPIKE = 17;

	public final static int EFF_SACRIFICE = 18;
	public final static int EFF_CRUE = 19;
	public final static int EFF_DELIVER = 20;

	public final static int EFF_DODGE = 52;

	public final static int EFF_CONFUSION_HERO = 21;
	public final static int EFF_HOTPURSUIT = 22;
	public final static int EFF_FEEBLE_ATTACK = 23;
	public final static int EFF_WAR = 24;
	public final static int EFF_ADD_SNAP_SKILL = 25;
	public final static int EFF_REDUCE_LIFE = 58;
	public final static int EFF_LIFE = 53;

	// 属性相关
	public final static int EFF_LIFE_V = 56;

	/**
	 * Attribute codes pair a base code with a _V variant: life 53/56, physical attack 50/54, spell
	 * attack 51/55.
	 */
	public final static int EFF_PHYSICAL_ATTACK = 50;
	public final static int EFF_PHYSICAL_ATTACK_V = 54;

	public final static int EFF_SPELL_ATTACK = 51;
	public final static int EFF_SPELL_ATTACK_V = 55;

	public final static int EFF_SWEEPAWAY = 60;

	public final static int EFF_DISEASE_ADD_ATTACK = 61;
	public final static int EFF_DISEASE_ADD_LIFE = 62;
	public final static int EFF_FANATI_ADD_ATTACK = 63;
	public final static int EFF_FANATI_ADD_LIFE = 64;
	public final static int EFF_BLOODTH_ADD_ATTACK = 65;
	public final static int EFF_BLOODTH_ADD_LIFE = 66;
	public final static int EFF_BURN_ADD_LIFE = 68;
	public final static int EFF_DEATH_PACT = 67;
	public final static int EFF_ADD_MAXLIFE = 69;

	public final static int EFF_HALO = 70;// 在空身上的buff
	public final static int EFF_TARGET_SID_ALL = 71;// 对所有目标该sid
	/**
	 * VALUE and PERCENTAGE reuse 0 and 1, overlapping EFF_PUNCTURE, EFF_BUFF, SELF and ENEMY, so
	 * the number alone does not tell the constant groups apart.
	 */
	public final static int VALUE = 0;

	public final static int PERCENTAGE = 1;

	public final static int SELF = 0;

	public final static int ENEMY = 1;

	public Effect() {
	}

	public String getSubType() {
		return subType;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
