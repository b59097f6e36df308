/*
 * Skill record built on Sample, holding display data such as name, picture, effect, sound and book
 * text. It also declares shared integer codes for targets, attack kinds, special negative ids and
 * sub-attack flags. A single static SampleFactory is shared by every skill.
 */
package com.example.dota.ww;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

public class Skill extends Sample {
	public final static SampleFactory factory = new SampleFactory();
	/**
	 * Codes are only meaningful within their own group, because values repeat across groups: ENEMY
	 * and PHYSICAL_ATTACK are both 1, and SELF and PASSIVE are both 0.
	 */
	public final static int ENEMY = 1;
	public final static int TARGET = 2;
	public final static int TARGET_LEFT_RIGHT = 3;
	public final static int RANDOM = 8;
	public final static int ALL = 7;
	public final static int TALISMAN_ATTACK = 4;
	public final static int NO_SLFE_TYPEA = 10;
	public final static int NO_SLFE_TYPEB = 11;
	public final static int NO_SLFE_TYPEC = 12;
	public final static int NO_SLFE_TYPED = 13;
	public final static int DEAD = 14;
	public final static int DEAD_NO_FUHUO = 16;
	public final static int SELF = 0;
	public final static int PHYSICAL_ATTACK = 1;// 物理攻击
	public final static int SPELL_ATTACK = 2;// 技能
	public final static int PHYSICAL_ATTACK_SID = 100;// 物理攻击
	// -1代表主角 大于0代表副卡id
	public final static int ATTACK = 9;
	/**
	 * All TAI_ codes are negative, so they never clash with the positive sub-card ids.
	 */
	public final static int TAI_HERO = -1;
	public final static int TAI_DEAD_HUIHUN = -2;
	public final static int TAI_DEAD_DELIVER = -3;
	public final static int TAI_FUHUO = -4;
	public final static int PASSIVE = 0;
	public final static int INITTATIVE = 1;
	public final static int RANGE_SELF = 1;
	public final static int READY_MAXCD = 15;

	public final static int MAX_CD = 6;
	public final static int MAX_LOSS_MAXLIFE = 5;
	public final static int MIN_LIFE = 4;

	Effect[] EFFECT_NULL = new Effect[] {};
	String name;

	int isPositive;
	String pic;
	String fx;
	String sound;

	public int getIsPositive() {
		return isPositive;
	}

	public void setIsPositive(int isPositive) {
		this.isPositive = isPositive;
	}

	public String getPic() {
		return pic;
	}

	public String getFx() {
		return fx;
	}

	public String getSound() {
		return sound;
	}

	public String getName() {
		return name;
	}

	int attackSubType;
	/**
	 * Each ATTACKSUB_ value is a distinct single bit from 0x80 to 0x1000, so several can be
	 * combined in one int.
	 */
	public final static int ATTACKSUB_DESTROY = 0x80;
	public final static int ATTACKSUB_RETURN = 0x100;
	public final static int ATTACKSUB_DELIVER = 0x200;
	public final static int ATTACKSUB_SCOURGE = 0x800;
	public final static int ATTACKSUB_BLOODREFINING = 0x1000;

	String bookdes;

	public String getBooks() {
		return bookdes;
	}

	/**
	 * Appends the id and name to the text from Sample.toString.
	 */
	public String toString() {
		return super.toString() + ", id=" + getId() + ",name=" + name;
	}
}
