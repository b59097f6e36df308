/*
 * Holds the world boss state from one server read: time left, attack cooldown, the boss as a
 * Monster, merit points and card sids.
 */
package com.example.dota.ww.boss;

import com.example.dota.ww.match.Monster;

/**
 * 世界boss信息,由BossPort填充
 */
public class BossInfo {

	int time;// 活动剩余秒数
	int cd;// 攻击冷却秒数
	Monster boss;
	int jifen;// 功勋
	/**
	 * Holds a reference to the array that was passed in, so later changes to that array show here
	 * too.
	 */
	int[] kids;// 额外功勋卡牌sid

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getCd() {
		return cd;
	}

	public void setCd(int cd) {
		this.cd = cd;
	}

	public Monster getBoss() {
		return boss;
	}

	public void setBoss(Monster boss) {
		this.boss = boss;
	}

	public int getJifen() {
		return jifen;
	}

	public void setJifen(int jifen) {
		this.jifen = jifen;
	}

	public int[] getKids() {
		return kids;
	}

	public void setKids(int[] kids) {
		this.kids = kids;
	}

}
