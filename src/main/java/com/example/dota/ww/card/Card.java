/*
 * Defines a card as a Sample in a shared static factory. It serves as a template and, once
 * byteReadObject creates one by sid and reads the server JSON into it, as a player's own card.
 * Attack and life come from per-level tables unless a nonzero fight value overrides them. Skills
 * are resolved lazily from their sids through Skill.factory, and those whose unlock level in
 * skill_limit has been reached are cached in list. Wake skills, an expiry countdown driven by
 * deltime, and the sort interfaces all read these same fields.
 */
package com.example.dota.ww.card;

import com.example.dota.qlib.util.ArrayList;
import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;
import com.example.dota.ww.Skill;
import com.example.dota.ww.sort.AttackSort;
import com.example.dota.ww.sort.LevelSort;
import com.example.dota.ww.sort.LifeSort;
import com.example.dota.ww.sort.RaceSort;
import com.example.dota.ww.sort.SidSort;
import com.example.dota.ww.sort.StarSort;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Card extends Sample implements LevelSort, RaceSort, StarSort,
		LifeSort, AttackSort, SidSort {
	public static final SampleFactory factory = new SampleFactory();
	public static final int MAX_LV = 10;
	public static final int KINGDOM = 1;
	public static final int FOREST = 2;
	public static final int WILD = 3;
	public static final int HELL = 4;
	public static final int ALL = 5;
	String name;
	int star; // 卡牌星级
	int type;
	/**
	 * skill_limit[i] is the level at which skills[i] unlocks; the two arrays are matched by index.
	 */
	int[] skill_limit; // 技能槽开启等级
	int[] attack;
	int[] life;
	int level;
	long id; // 唯一标识
	int exp; // 经验
	int sumExp;//总经验
	int place;
	int cd;
	int cost;
	int saleMoney; //出售该卡牌可以出售的金币
	int spitExp; //可吐出的经验
	int expiredTime;// 失效时间
	/**
	 * A nonzero fightAttack or fightLife replaces the level-table value in getAttack or getLife; 0
	 * means the table is used.
	 */
	int fightAttack = 0;
	int fightLife = 0;
	public boolean isWake = false ; //是否已经武装
	int isExper = 1; ////是否失效  1没失效  2失效
	public int getIsExper() {
		return isExper;
	}

	public void setIsExper(int isExper) {
		this.isExper = isExper;
	}
	public int getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(int expiredTime) {
		this.expiredTime = expiredTime;
	}


	public boolean isWake() {
		return isWake;
	}

	public void setWake(boolean isWake) {
		this.isWake = isWake;
	}

	public int getPlace() {
		return place;
	}

	String pic; // 图片路径
	Skill[] skills; // 技能
	int[] skillSids;
	int maxLife;
	String books;
	int[][] wakeSkill; //武装技能
	/**
	 * Filled by the first getSkills call that finds any unlocked skill and reused afterwards, so
	 * later level changes do not alter it.
	 */
	ArrayList list = new ArrayList();
	/** 每张卡牌各有自己的已解锁技能表 */
	public Object clone() {
		Card c = (Card) super.clone();
		c.list = new ArrayList();
		return c;
	}
	public void setWakeSkill(int[][] wakeSkill) {
		this.wakeSkill = wakeSkill;
	}

	public int[][] getWakeSkill() {
		return wakeSkill;
	}

	/**
	 * True only if there are at least three rows and each of the first three is non-null and
	 * non-empty.
	 */
	public boolean isWakeSkill() {
		boolean isLight = false;
		if(wakeSkill!=null&&wakeSkill.length>=3){
			for(int i=0;i<3;i++){
				int[] skill = wakeSkill[i];
				
				if(skill==null||skill.length<=0){
					return isLight;
				}
			}
			return true;
		}

		return isLight;
	}
	/**
	 * Takes the last entry of each row: {{1,2,3},{4},{5,6}} gives {3,4,6}. Any null or empty row,
	 * or no rows at all, gives null.
	 */
	public int[] getWakeSkillOver(){
		int[] sKill;
		if(wakeSkill!=null&&wakeSkill.length>0){
			sKill = new int[wakeSkill.length];
			for(int i=0;i<wakeSkill.length;i++){
				int[] skill = wakeSkill[i];
				if(skill==null||skill.length<=0){
					return null;
				}
				sKill[i] = skill[skill.length-1];
			}
		}else{
			return null;
		}
		return sKill;
	}
	/**
	 * True when the row at index has at most two entries; false when it has more or there are no
	 * rows. The index must lie within the rows.
	 */
	public boolean isThreeWake(int index){
		boolean isLight = false;
		if(wakeSkill!=null&&wakeSkill.length>0){
			int[] skill = wakeSkill[index];
				
				if(skill.length>2){
					return isLight;
				}
			
			return true;
		}
		return isLight;
	}
	public String getBooks() {
		return books;
	}
	public int[] getSkillSids() {
		return skillSids;
	}

	public void setSkills1(int[] skillSids) {
		this.skillSids = new int[skillSids.length];
		for(int i =0;i<skillSids.length;i++){
			this.skillSids[i] = skillSids[i];
		}
		this.skills = null;
		initSkill();
	}
	
	/**
	 * Copies the sids but keeps any skills already resolved; setSkills1 is the variant that clears
	 * and rebuilds them.
	 */
	public void setSkills(int[] skillSids) {
		this.skillSids = new int[skillSids.length];
		for(int i =0;i<skillSids.length;i++){
			this.skillSids[i] = skillSids[i];
		}
	}
	
	/**
	 * Resolves only once: a null skillSids gives an empty array, and later sid changes take effect
	 * only after skills is reset to null.
	 */
	public  void initSkill(){
		if(skills==null){
			if(skillSids==null){
				skills = new Skill[0];
			}else{
				skills = new Skill[skillSids.length];
				for (int i = 0; i < skillSids.length; i++) {
					skills[i] = (Skill) Skill.factory.getSample(skillSids[i]);
				}
			}
		}
	}
	

	/**
	 * 返回从oldLevel升到newLevel时新解锁的技能
	 * @param oldLevel
	 * @param newLevel
	 * @return
	 */
	public Skill getUnlockSkill(int oldLevel, int newLevel) {
		initSkill();
		if(skill_limit!=null){
			for (int i = 0; i < skill_limit.length; i++) {
				// Returns the first skill whose unlock level lies in (oldLevel, newLevel]: limits
				// {1,5,10} going from level 4 to 10 give skills[1], even though skills[2] also
				// unlocks.
				if(skill_limit[i] > oldLevel && skill_limit[i] <= newLevel &&skills.length>i){
					return skills[i];
				}
			}
			return null;
		}else{
			return null;
		}
	}

	public Skill[] getSkills() {
		initSkill();
		if(list.size()==0){
			for (int i = 0; i < skill_limit.length&&i<skills.length; i++) {
				if(skill_limit[i]<=level){
					list.add(skills[i]);
				}
			}
		}
		Skill[] skill=new Skill[list.size()];
		list.toArray(skill);
		return skill;
	}
	
	public Skill[] getAllSkill(){
		initSkill();
		return skills;
	}
	
	public int getMaxLife() {
		// 0 means not yet computed; once computed, the first getLife result is kept even if level
		// or fightLife change later.
		if(maxLife==0)
			maxLife=getLife();
		return maxLife;
	}
	public long getUid() {
		return id;
	}

	public void setUid(long uid) {
		this.id = uid;
	}

	public int getSpitExp() {
		return spitExp;
	}

	public int getType() {
		return type;
	}

	public int getSaleMoney() {
		return saleMoney;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public int getCost() {
		return cost;
	}

	public int getCD() {
		return cd;
	}

	public int getSumExp() {
		return sumExp;
	}

	public void setSumExp(int sumExp) {
		this.sumExp = sumExp;
	}

	public int getAttack() {
		int role_hp=0;
		if(fightAttack!=0){
			role_hp = fightAttack;
		}else{
			// The level is clamped into the table: level 12 with 11 entries reads index 10, and a
			// negative level reads index 0.
			int index=level < attack.length ? level : attack.length - 1;
			index = index < 0 ? 0 : index;
			role_hp = attack[index];
		}
		return role_hp;
	}

	public void changeAttack(int fightAttack) {
		this.fightAttack = fightAttack;
	}

	public int getLife() {
		int role_hp=0;
		if(fightLife!=0){
			role_hp = fightLife;
		}else{
			int index=level < life.length ? level : life.length - 1;
			index = index < 0 ? 0 : index;
			role_hp = life[index];
		}
		return role_hp;
	}

	public void setLife(int life) {
		this.fightLife = life;
	}

	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getStar() {
		return star;
	}
	public int[] getSkill_limit() {
		return skill_limit;
	}

	@Override
	public int getSortStar() {
		return star;
	}

	@Override
	public int getSortRace() {
		return type;
	}

	@Override
	public int getSortLevel() {
		return level;
	}

	@Override
	public int getSortLife() {
		return getMaxLife();
	}

	@Override
	public int getAttackSort() {
		return getAttack();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public void setLife(int[] life) {
		this.life = life;
	}

	public void setCd(int cd) {
		this.cd = cd;
	}

	/**
	 * Updates this card in place from the instance fields and returns null. expiredTime and isWake
	 * are read only when the key is present and not null.
	 */
	public Card bytesReadFore(JSONObject info) throws JSONException {
		if (info != null) {
			id = info.getLong("id");
			level = info.getInt("level");
			exp = info.getInt("exp");
			sumExp = info.getInt("sumExp");
			if(!info.isNull("expiredTime"))
			expiredTime = info.getInt("expiredTime"); 
			if(!info.isNull("isWake"))
			isWake = info.getBoolean("isWake"); 
		}
		return null;

	}

	public Card bytesRead(JSONObject info) throws JSONException {
		if(info!=null){
			// Unlike bytesReadFore, this requires expiredTime, and a missing key throws
			// JSONException.
			this.expiredTime = info.getInt("expiredTime");
			setExpiredTime(expiredTime); 
		}
		return null;
	}
	public static Card byteReadObject(JSONObject info) throws JSONException,
			NullPointerException {
		if (info != null) {
			int sid = info.getInt("sid");
			// If no sample has this sid, a stays null and null is returned.
			Card a = (Card) Card.factory.newSample(sid);
			if(a!=null){
				a.bytesReadFore(info);
				// Skills from the JSON replace the template's skills only when cardSkills is
				// present.
				if(!info.isNull("cardSkills")){
					JSONArray cardSkills = info.getJSONArray("cardSkills");
					int[] skill = getNewSkill(cardSkills);
					a.setSkills1(skill);
				}
			}
			return a;
		}
		return null;
	}
	/**
	 * Collects each entry's skillId in order; an entry that fails to read leaves 0 at its
	 * position.
	 */
	public static int[] getNewSkill(JSONArray cardSkills){
		int[] skill = new int[cardSkills.length()];
		for(int i=0;i<cardSkills.length();i++){
			JSONObject info;
			try {
				info = (JSONObject) cardSkills.get(i);
				int skillId = info.getInt("skillId");
				skill[i] = skillId;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return skill;
	}
/**
 * Counts expiredTime down by one per call and marks the card expired (isExper 2) when it reaches
 * 0; a value of 0 or less is left alone.
 */
public void deltime() {
	if( expiredTime>0 ){
		expiredTime--;
		if(expiredTime==0){
			isExper = 2;
		}
	}
	
}
}
