/*
 * Holds one combatant's battle state: level, attack, power with a cap, cooldown, camp, type codes,
 * star, picture, skill ids and a buff box. Power changes go through decrPower and incrPower, which
 * clamp it. setCD sets the current and maximum cooldown together. refreshFighter overwrites this
 * fighter with another's state.
 */
package com.example.dota.ww.fight;

/**
 * 战斗者，拥有攻击、能量、cd等基本属性
 */
public class Fighter {
	int level;
	int attack;
	long id;
	int fighterType;
	int camp;
	int power;
	int powerMax;
	int cd;
	int maxCd;
	int sid;
	int star;
	boolean isWake;
	String pic;
	int[] skillIds;
	/**
	 * Created in the constructor, so it is non-null unless setBuffers is passed null.
	 */
	FighterBufferBox bufferBox;
	
	public static final int FIGHTER_PLAYER = 1;//角色
	public static final int FIGHTER_NPC = 2;//怪物
	
	int type;
	
	public boolean isWake() {
		return isWake;
	}

	public void setWake(boolean isWake) {
		this.isWake = isWake;
	}

	public int[] getSkills() {
		// The stored array itself is returned, so a caller's edits show up here.
		return skillIds;
	}

	/**
	 * 设置技能
	 * @param skills
	 */
	public void setSkills(int[] skills) {
		skillIds = skills;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * 获取cd最大值
	 * @return
	 */
	public int getMaxCd(){
		return maxCd;
	}
	
	public FighterBufferBox getBuffers(){
		return bufferBox;
	}
	
	public void setBuffers(FighterBufferBox buffers){
		bufferBox = buffers;
	}
	public Fighter(){
		bufferBox = new FighterBufferBox();
	}
	
	public void setId(long id){
		this.id = id;
	}
	public long getId(){
		return id;
	}
	/**
	 * 获取最大能量
	 * @return
	 */
	public int getPowerMax(){
		return powerMax;
	}
	/**
	 * 设置最大能量
	 * @param maxPow
	 */
	public void setPowerMax(int maxPow){
		powerMax = maxPow;
	}
	
	
	
	public void setSid(int sid){
		this.sid = sid;
	}
	public int getSid(){
		return sid;
	}
	
	public int getType(){
		return type;
	}
	public void setType(int type){
		this.type = type;
	}
	public void setCamp(int camp){
		this.camp = camp;
	}
	public int getCamp(){
		return camp;
	}
	public void setFighterType(int type){
		this.fighterType = type;
	}
	public int getFighterType(){
		return fighterType;
	}
	/**
	 * 获取当前能量
	 * @return
	 */
	public int getPower(){
		return power;
	}
	public void setPower(int power){
		this.power = power;
	}
	/**
	 * 设置级别
	 * @param level
	 */
	public void setLevel(int level){
		this.level = level;
	}
	/**
	 * 获取级别
	 * @return
	 */
	public int getLevel(){
		return level;
	}
	
	public void setAttack(int attack){
		this.attack = attack;
	}
	/**
	 * 获取攻击伤害
	 * @return
	 */
	public int getAttack(){
		return attack;
	}
	
	public void setCD(int cd){
		// Each call also resets the maximum, so getMaxCd reports the value from the last setCD.
		this.cd = cd;
		this.maxCd = cd;
	}
	public int getCD(){
		return cd;
	}
	
	public void decrPower(int reduce){
		// At 0 nothing changes; otherwise power drops and is floored at 0, so power 3 with reduce
		// 5 ends at 0.
		if(power != 0){
			power-=reduce;
			if(power<0)
				power=0;
		}
		
	}
	
	public void incrPower(int incr, boolean isForce){
		// The cap applies only when isForce is false. Power 8, max 10 and incr 5 end at 10, or at
		// 13 when forced.
		if(incr!=0){
			power += incr;
			if(power > powerMax&&isForce==false){
				power = powerMax;
			}
		}
	}
	
	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	/**
	 * 用目标战斗者的属性更新自身
	 * @param target
	 */
	public void refreshFighter(Fighter target){
		// Every field is copied directly, cd and maxCd separately, so a target whose cooldown has
		// run down keeps its own maximum. The skill array is shared, not copied.
		camp = target.getCamp();
		fighterType = target.getFighterType();
		id = target.getId();
		sid = target.getSid();
		level = target.getLevel();
		attack = target.getAttack();
		powerMax = target.getPowerMax();
		power = target.getPower();
		maxCd = target.getMaxCd();
		cd = target.getCD();
		type = target.getType();
		star = target.getStar();
		pic = target.getPic();
		skillIds = target.getSkills();
		FighterBufferBox box = target.getBuffers();
		// The buff list becomes a new list of the target's non-null entries, read from the last
		// index down. The FighterBuffer objects themselves are shared.
		bufferBox.setList(box.getNewBufereList());
		isWake = target.isWake();
	}
}
