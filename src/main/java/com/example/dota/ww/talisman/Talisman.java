/*
 * Holds one talisman's template data together with its per-instance state (server uid, level, exp
 * and total exp), and finds the skill it unlocks at a given level. byteReadObject creates an
 * instance from the shared static factory by sid. It then calls bytesReadFore, which copies the
 * per-instance fields from the same JSON object. getSkill caches the first skill it looks up, so a
 * later setLevel does not change what it returns. The sort interfaces order talismans by star,
 * type, level and attType.
 */
package com.example.dota.ww.talisman;

import com.example.dota.qlib.util.ArrayList;
import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;
import com.example.dota.ww.Skill;
import com.example.dota.ww.sort.AttackSort;
import com.example.dota.ww.sort.LevelSort;
import com.example.dota.ww.sort.RaceSort;
import com.example.dota.ww.sort.SidSort;
import com.example.dota.ww.sort.StarSort;
import com.example.dota.ww.sort.TypeSort;

import org.json.JSONException;
import org.json.JSONObject;

public class Talisman extends Sample implements LevelSort,RaceSort,StarSort,AttackSort,TypeSort,SidSort{
	
	public final static int SELF = 0;
	public final static int ENEMY = 1;
	
	public final static int ALL = 0;
	public final static int WIND = 1;
	public final static int FIRE = 2;
	public final static int EARTH = 3;
	public final static int WATER = 4;
	public final static int TRASH = 5;
	public final static int CHIP = 6;
	
	
	
	public final static int ONLINE_NUM = 1;
	public final static int READY_NUM = 2;
	public final static int DEAD_NUM = 3;
	public final static int WAIT_NUM = 4;
	public final static int HERO_LIFE = 5;
	public final static int CDRUN_NUM = 6;
	public final static int WAIT_MIN_NUM = 7;
	
	public final static int MAX_LV = 4;
	
	
	public final static int PURLE_CHIP_SID=2101;
	public final static int BULE_CHIP_SID=2100;
	public final static int GOLD_CHIP_SID=2102;
	
	

	public final static int ATT_RUN_SKILL = 0;
	public final static int ATT_ADD_TARGTE_SKILL = 1;
	
	/**
	 * Static factory shared by every instance; byteReadObject creates talismans through it by sid.
	 */
	public final static SampleFactory factory = new SampleFactory();
	int sumExp;
	int exp;
	/**
	 * Server-assigned unique id, kept apart from the sample id that getId returns from the
	 * superclass.
	 */
	long id;
	int level;
	int type;
	String name;
	int triggerConditionType;
	int triggerCount;
	int triggerRace;
	int spitExp;
	int calculateType;
	int star;
	int saleMoney;
	int attType;
	int range;
	/**
	 * Skill sids indexed by level; getSkill and getUnlockSkill clamp any index past the end to the
	 * last entry.
	 */
	int[] skillSid;
	Skill skill;
	Skill[] skills;
	String books;
	int place;//英雄位置
	String pic;//裂神图案头像
	int limitNum;
	String fadong;
	
	public int getPlace() {
		return place;
	}
	/**
	 * Returns null for a negative level. A level at or past the array length is clamped to the
	 * last sid, so with three sids a level of 5 looks up skillSid[2].
	 */
	public Skill getUnlockSkill(int lv) {
		if( lv < 0  )
			return null;
		if( lv >= skillSid.length )
			lv = skillSid.length - 1;
		int sid = skillSid[lv];
		return  (Skill)Skill.factory.getSample(sid);
	}
	/**
	 * Looks up the skill for the current level once and caches it in skill. Nothing here clears
	 * the cache, so after setLevel this still returns the skill for the old level.
	 */
	public Skill getSkill() {
		if( skill == null ) {
			int lv = level;
			
			if( lv >= skillSid.length )
				lv = skillSid.length - 1;
			
			skill = (Skill)Skill.factory.getSample(skillSid[lv]);
		}
			
		
		return skill;
	}
	int triggerType;
	int extraState;
	public int getRange() {
		return range;
	}
	
	public String getBooks() {
		return books;
	}
	
	public String getPic() {
		return pic;
	}
	public void setPic(String string) {
		pic = string;
	}
	public int[] getSkillSid() {
		return skillSid;
	}
	/**
	 * 数量上限
	 */
	public int getLimitNum() {
		return limitNum;
	}
	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}
	@Override
	public int getId() {
		return super.getId();
	}
	
	/**
	 * set uid
	 */
	public void setUid(long uid) {
		this.id = uid;
	}
	/**
	 * 
	 * @return uid
	 */
	public long getUid() {
		return id;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int l) {
		level  = l;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int e) {
		exp = e;
	}
	
	public int getTriggerConditionType() {
		return triggerConditionType;
	}
	//触发回合
	public int getTriggerCount() {
		return triggerCount;
	}
	//种族
	public int getTriggerRace() {
		return triggerRace;
	}
	//每次消耗经验
	public int getSpitExp() {
		return spitExp;
	}
	public int getCalculateType() {
		return calculateType;
	}
	public int getStar() {
		return star;
	}
	
	
	public int getSumExp() {
		return sumExp;
	}
	public void setSumExp(int sumExp) {
		this.sumExp = sumExp;
	}
	
	public int getSaleMoney() {
		return saleMoney;
	}
	
	public int getAttType() {
		return attType;
	}
	
	
	public int getTriggerType() {
		return triggerType;
	}
	/**
	 * Always returns 1, whatever saleMoney holds.
	 */
	public int getMoney() {
		return 1;
	}
	@Override
	public int getType() {
		return type;
	}
	
	public String getName() {
		return name;
	}
	/**
	 * Maps each of the four element types to a fixed code string; ALL, TRASH, CHIP and any other
	 * type give null.
	 */
	public String getFullFadong() {
		if(getType() == Talisman.WIND)
			return "1012";
		else if(getType() == Talisman.FIRE)
			return "1013";
		else if(getType() == Talisman.EARTH)
			return "1015";
		else if(getType() == Talisman.WATER)
			return "1014";
		
		return null;
	}
	
	/**
	 * Copies id, level, exp and sumexp onto this sample; a null object leaves them unchanged. It
	 * returns null, not this, so callers must keep their own reference to the instance.
	 */
	public Talisman bytesReadFore(JSONObject readFristObject)
			throws JSONException {
		if( readFristObject != null ) {
			//服务器给的唯一id
			id = readFristObject.getLong("id");
			level = readFristObject.getInt("level");
			exp = readFristObject.getInt("exp");
			sumExp = readFristObject.getInt("sumexp");
		}
		
		return null;
	}
	
	/**
	 * Reads sid, creates a sample from factory and fills its instance fields; a null object gives
	 * null. A missing key raises JSONException, and if newSample yields null, the call on it
	 * throws NullPointerException.
	 */
	public static  Talisman byteReadObject(JSONObject readFristObject) throws JSONException,NullPointerException {

		Talisman talisman = null;
		
		if( readFristObject != null ) {
			int sid =  readFristObject.getInt("sid");
			talisman = (Talisman)factory.newSample(sid);
			talisman.bytesReadFore(readFristObject);
		}
		
		return talisman;
	}
	@Override
	public int getSortStar() {
		return star;
	}
	/**
	 * Race sorting uses the element type field, not triggerRace.
	 */
	@Override
	public int getSortRace() {
		return type;
	}
	@Override
	public int getSortLevel() {
		return level;
	}
	
	@Override
	public int getAttackSort() {
		return attType;
	}
	public String getFadong() {
		return fadong;
	}
	public void setFadong(String fadong) {
		this.fadong = fadong;
	}
	
	public ArrayList list = new ArrayList();
	

}
