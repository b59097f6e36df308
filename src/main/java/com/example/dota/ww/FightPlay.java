/*
 * Records one fight between an attacking and a defending club as a Sample, with club names, a
 * result code, and match and lan strings. Card data arrive as int arrays. Each addAttCards or
 * addDefCards call builds fighters and queues them on that side's club and on a combined club.
 * Whichever setter or adder runs first creates the side club, so getAttClub and getDefClub need
 * that side to have been set before they are called.
 */
package com.example.dota.ww;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;
import com.example.dota.ww.fight.FightClub;
import com.example.dota.ww.fight.Fighter;

public class FightPlay extends Sample{
	private String match;
	private String lan;
	private FightClub attClub;
	private FightClub defClub;
	private FightClub clubs;
	private String attName;
	private String defName;
	private int result;
	public static final SampleFactory factory = new SampleFactory();
	
	
	public FightClub getClubs() {
		return clubs;
	}

	/**
	 * Stores what getNewClub returns for the argument rather than the argument itself.
	 */
	public void setClubs(FightClub clubs) {
		this.clubs = clubs.getNewClub();
	}

	/**
	 * Returns getNewClub() of the stored club on every call, not the stored reference.
	 */
	public FightClub getAttClub() {
		return attClub.getNewClub();
	}

	public void setAttClub(FightClub attClub) {
		this.attClub = attClub;
	}

	public FightClub getDefClub() {
		return defClub.getNewClub();
	}

	public void setDefClub(FightClub defClub) {
		this.defClub = defClub;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getAttName() {
		return attName;
	}

	public void setAttName(String attName) {
		if(attClub == null){
			attClub = new FightClub();
		}
		attClub.setName(attName);
		this.attName = attName;
	}

	public String getDefName() {
		return defName;
	}

	public void setDefName(String defName) {
		if(defClub == null){
			defClub = new FightClub();
		}
		defClub.setName(defName);
		this.defName = defName;
	}
	
	/**
	 * getFighter runs twice, so the side club and the combined club each receive their own Fighter
	 * built from the same data.
	 */
	public void addAttCards(int[] datas) {
		if(attClub == null){
			attClub = new FightClub();
		}
		attClub.addWaitFighter(getFighter(datas));
		if(clubs == null){
			clubs = new FightClub();
		}
		clubs.addWaitFighter(getFighter(datas));
	}
	
	public void addDefCards(int[] datas) {
		if(defClub == null){
			defClub = new FightClub();
		}
		defClub.addWaitFighter(getFighter(datas));
		if(clubs == null){
			clubs = new FightClub();
		}
		clubs.addWaitFighter(getFighter(datas));
	}

	public void setDefInfo(int[] datas) {
		if(defClub == null){
			defClub = new FightClub();
		}
		setClubInfo(defClub,datas);
		
	}

	public void setAttInfo(int[] datas) {
		if(attClub == null){
			attClub = new FightClub();
		}
		setClubInfo(attClub,datas);
		
	}
	
	/**
	 * Expects at least seven ints in this order: icon, id, level, power, max power, max online
	 * count, max ready count. The icon number is stored as text.
	 */
	public void setClubInfo(FightClub fightClub, int[] datas) {
		fightClub.setIcon(String.valueOf(datas[0]));
		fightClub.setId(datas[1]);
		fightClub.setLevel(datas[2]);
		fightClub.setPower(datas[3]);
		fightClub.setMaxPower(datas[4]);
		fightClub.setMaxOnlineNum(datas[5]);
		fightClub.setMaxReadyNum(datas[6]);
	}
	
	
	/**
	 * Reads nine ints: 0 attack, 2 id, 3 level, 4 power, 5 cd, 6 max power, 7 picture number as
	 * text, 8 sid. Index 1 is skipped. A shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public Fighter getFighter(int[] datas) {
		Fighter fighter = new Fighter();
		fighter.setAttack(datas[0]);
		fighter.setId(datas[2]);
		fighter.setLevel(datas[3]);
		fighter.setPower(datas[4]);
		fighter.setCD(datas[5]);
		fighter.setPowerMax(datas[6]);
		fighter.setPic(String.valueOf(datas[7]));
		fighter.setSid(datas[8]);
		return fighter;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public String getMatch() {
		return match;
	}

	public String getLan() {
		return lan;
	}

	public void setLan(String lan) {
		this.lan = lan;
	}

}
