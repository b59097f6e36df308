/*
 * Names fight actions as String constants, one per kind of action or effect, with most values
 * spelling their own field name. Some carry inline notes on their meaning. The class has no
 * methods and no state beyond these shared strings.
 */
package com.example.dota.ww.fight;

public class FightActionType {
	
	/**
	 * These fields are static but not final, so they are not compile-time constants: they cannot
	 * be switch case labels, any class may reassign them, and comparing with == depends on both
	 * sides being the same object.
	 */
	public static String TEMP = "TEMP"; //执行消耗 临时减少值
	public static String CDRUN = "CDRUN";
	public static String ADD_READY_FIGHTER = "ADD_READY_FIGHTER";
	public static String ADD_FIGHTER = "ADD_FIGHTER";
	public static String CLEARDEAD = "CLEARDEAD"; 
	
	public static String BE_CONTROL = "BE_CONTROL"; 
	public static String IMMUNITY = "IMMUNITY"; 
	
	public static String REDUCE_LIFE = "REDUCE_LIFE";  //修改生命值
	public static String DODGE = "DODGE"; 
	public static String ATTACK_CAMP = "ATTACK_CAMP"; 
	public static String PUNCTURE = "PUNCTURE"; 
	public static String BUFF = "BUFF"; //加Buff
	public static String BLOCK = "BLOCK";  //条件增加减伤
	public static String RESTRAINT = "RESTRAINT"; 
	
	public static String REPLY = "REPLY"; 
	public static String REBOUND = "REBOUND"; 
	public static String ZHUNSHENG = "ZHUNSHENG";   //准生技能
	public static String RETURN = "RETURN";    //死亡回城重置状态
	
	public static String ARMOR = "ARMOR"; 
	public static String ARMOR2 = "ARMOR2";
	public static String BLOODTHIRSTINESS = "BLOODTHIRSTINESS"; 
	public static String HUIHUN = "HUIHUN"; 
	public static String SACRIFICE = "SACRIFICE"; 
	public static String FUHUO = "FUHUO"; 
	public static String HUARD = "HUARD"; 
	public static String CRUE = "CRUE"; 
	public static String FIGHT_OVER = "FIGHT_OVER"; 
	public static String DELIVER = "DELIVER";
	
	public static String ADD_LIFE = "ADD_LIFE";
	public static String CONFUSION_HERO = "CONFUSION_HERO";
	public static String WAR = "WAR";
	public static String SCOURGE = "SCOURGE"; //扩散buff
	public static String REMOVE_EFFECT = "REMOVE_EFFECT";
	
	public static String RELEASE_SKILL_SID = "RELEASE_SKILL_SID";
	public static String COUNTERATTACK = "COUNTERATTACK";  //气守
	public static String DESTROY = "DESTROY";
	
	public static String HALO = "HALO"; // 光环扩散
	public static String CAN_ADD_FIGHTER = "CAN_ADD_FIGHTER";
	public static String ATTACK_VALUE = "ATTACK_VALUE";
	public static String BE_ATTACK_IDS = "BE_ATTACK_IDS"; 
	
	
	public static String TALISMAN_GRAYHOME = "TALISMAN_GRAYHOME";//注符专用常规处理
	public static String TALISMAN_ATT_OVER = "TALISMAN_ATT_OVER";//注符专用常规处理伤害计算之后
	public static String ADD_MAX_LIFE = "ADD_MAX_LIFE"; 
	public static String SWEEPAWAY = "SWEEPAWAY"; 
	
	public static String ATTACK = "ATTACK";//攻击行为需要统一目标伤害模式
	
	public static String BURN = "BURN";
	/**
	 * Unlike its neighbours, this value is not the field name: it starts with 2.
	 */
	public static String HEIPING = "2HEIPING";
	
	public static String JINENGMINGCHENG = "JINENGMINGCHENG";
	public static String SIGEFAQIU = "SIGEFAQIU";
	public static String QUNTIJIAXUE = "QUNTIJIAXUE";
}
