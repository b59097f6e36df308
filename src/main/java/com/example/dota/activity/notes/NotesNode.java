package com.example.dota.activity.notes;

/**
 * A single fight record
 */

public class NotesNode {

	/**
	 * Attacker name
	 */
	private String attack;

	/**
	 * Defender name
	 */
	private String defance;

	/**
	 * Time
	 */
	private String time;

	/**
	 * 1 for a win, 2 for a loss
	 */
	private int win;

	/**
	 * Stored and returned as given; nothing on this screen reads it.
	 */
	private int sortA;

	private int sortB;

	/**
	 * Replay source
	 */
	private String src;

	/**
	 * Fight type
	 */
	private int attackType;

	/**
	 * Attacker id
	 */
	private long attackId;

	/**
	 * Defender id
	 */
	private long defanceId;

	/**
	 * Level
	 */
	private int level;

	/**
	 * Avatar index
	 */
	private int sign;

	/**
	 * Number of challenges
	 */
	private int sortChallengeCount;

	/**
	 * Number of wins
	 */
	private int sortWinCount;

	public String getAttack() {
		return attack;
	}

	public void setAttack(String attack) {
		this.attack = attack;
	}

	public String getDefance() {
		return defance;
	}

	public void setDefance(String defance) {
		this.defance = defance;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public int getSortA() {
		return sortA;
	}

	public void setSortA(int sortA) {
		this.sortA = sortA;
	}

	public int getSortB() {
		return sortB;
	}

	public void setSortB(int sortB) {
		this.sortB = sortB;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public int getAttackType() {
		return attackType;
	}

	public void setAttackType(int attackType) {
		this.attackType = attackType;
	}

	public long getAttackId() {
		return attackId;
	}

	public void setAttackId(long attackId) {
		this.attackId = attackId;
	}

	/**
	 * A row view copies this into its uid when the player attacked, and the fight and friend buttons send that uid.
	 */
	public long getDefanceId() {
		return defanceId;
	}

	public void setDefanceId(long defanceId) {
		this.defanceId = defanceId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Appended to the avatar image prefix to build the drawable name.
	 */
	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	/**
	 * This is the divisor for the win rate whenever the win count is not zero. For example, 4 wins
	 * in 10 challenges shows 40%.
	 */
	public int getSortChallengeCount() {
		return sortChallengeCount;
	}

	public void setSortChallengeCount(int sortChallengeCount) {
		this.sortChallengeCount = sortChallengeCount;
	}

	public int getSortWinCount() {
		return sortWinCount;
	}

	public void setSortWinCount(int sortWinCount) {
		this.sortWinCount = sortWinCount;
	}

}
