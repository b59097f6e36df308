/*
 * Holds String key names as final compile-time constants with no behaviour of their own. Keys are
 * case-sensitive, so HERO and a lowercase hero would be different keys.
 */
package com.example.dota.ww.fight;

public class FightBundleType {
	
	public final static String IDS = "IDS";
	
	public final static String VALUE = "VALUE";
	
	public final static String LIFE = "life";
	
	public final static String LIFETEXT = "lifetext";
	
	public final static String MAXLIFE = "maxlife";
	
	public final static String ROUND = "round";
	
	
	public final static String TYPE = "type";
	
	public final static String DES = "des";
	
	public final static String FX = "fx";
	
	public final static String FX1 = "fx1";
	
	public final static String ADD_LOC = "add_loc";
	public final static String REMOVE_LOC = "remove_loc";
	
	
	
	public final static String HERO = "HERO";
	public final static String SKILL = "skill";
	public final static String LEVEL = "level";
	
	public final static String STR = "STR";
	public final static String PIC = "PIC";
	
	public final static String PROGRESSBAR = "progressbar";
	
	/**
	 * ADD and DELETE hold the plus and minus signs rather than words.
	 */
	public final static String ADD = "+";
	public final static String DELETE = "-";
	
	//战斗
	public final static String DES_HERO = "hreo";
	/**
	 * DES_READY and READY both hold "ready", so in one map a value stored under either overwrites
	 * the other.
	 */
	public final static String DES_READY = "ready";
	public final static String VIEW_ID = "uid";
	
	public final static String READY = "ready";
	public final static String READY_TEMP = "ready_temp";
	public final static String READY_CD = "ready_cd";
	public final static String READY_PIC = "ready_pic";
	public final static String REDUCELIFE = "reducelife";
	public final static String REDUCETYPE = "reducetype";
	
	public final static String ROUND_ID = "round_id";
	
	/**
	 * ATTACK_TEMP's value is just "temp", not its field name.
	 */
	public final static String ATTACK_TEMP = "temp";
	
	public final static String LOC = "loc";
	public final static String LOCS = "locs";
	
	public final static String ONLINE_TEMP = "online_temp";
	public final static String FIGHTTYPE = "fighterType";
	
	
}
