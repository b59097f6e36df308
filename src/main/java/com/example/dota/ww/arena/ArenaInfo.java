/*
 * Holds one player's arena record, filled from a JSON object by readData and read back through
 * getters; a few values, such as counts and cooldowns, can also be set directly. getSRT turns the
 * sort win and challenge counts into a whole-number percent string.
 */
package com.example.dota.ww.arena;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaInfo {
	long pid;
	String name, sign;
	int lv, hit, sort, sortChallengeCount, sortWinCount, learnChallengeCount, learnWinCount;
	int arena_count,cd_time;
	boolean isHmagic;
	int firstCdTime;
	public int getFirstCdTime() {
		return firstCdTime;
	}

	public void setFirstCdTime(int firstCdTime) {
		this.firstCdTime = firstCdTime;
	}

	/**
	 * readData does not fill these; hitLose changes only through its setter.
	 */
	int baseSort, noticeSort,hitLose;

	public boolean isHmagic() {
		return isHmagic;
	}

	public void setArena_count(int arena_count) {
		this.arena_count = arena_count;
	}

	public void setCd_time(int cd_time) {
		this.cd_time = cd_time;
	}

	public int getArena_count() {
		return arena_count;
	}

	public int getCd_time() {
		return cd_time;
	}

	public String getSign() {
		return sign;
	}

	public int getLv() {
		return lv;
	}

	public long getId() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public int getHitLose() {
		return hitLose;
	}

	public void setHitLose(int hitLose) {
		this.hitLose = hitLose;
	}

	public int getSort() {
		return sort;
	}

	public int getSortChallengeCount() {
		return sortChallengeCount;
	}

	public int getSortWinCount() {
		return sortWinCount;
	}

	public int getLearnChallengeCount() {
		return learnChallengeCount;
	}

	public int getLearnWinCount() {
		return learnWinCount;
	}

	public int getNoticeSort() {
		return noticeSort;
	}

	public int getBaseSort() {
		return baseSort;
	}

	public int getHit() {
		return hit;
	}

	public String getSRT() {
		String SRT ;
		// No wins returns "0%" without dividing; otherwise integer division truncates, so 7 wins
		// in 9 challenges gives 700/9 = 77, or "77%".
		if (sortWinCount == 0) {
			SRT = "0%";
		} else {
			int t = (sortWinCount * 100) / sortChallengeCount;
			SRT = t + "%";
		}
		return SRT;
	}
	
	/**
	 * Required keys use get*, so a missing one throws JSONException, which is printed and
	 * swallowed: fields read before it hold new values and later ones keep old ones.
	 */
	public void readData(JSONObject jo) {
		try {
			pid = jo.getLong("pid");
			name = jo.getString("name");
			sort = jo.getInt("sort");
			hit = jo.getInt("hit");
			sortChallengeCount = jo.getInt("sortchallengecount");
			sortWinCount = jo.getInt("sortwincount");
			learnChallengeCount = jo.getInt("learnchallengecount");
			learnWinCount = jo.getInt("learnwincount");
			sign = jo.getString("sign");
			lv = jo.getInt("level");
			// Optional keys: when absent or JSON null, the previous field value stays as it was.
			if(!jo.isNull("arena_count")){
			arena_count=jo.getInt("arena_count");
			}
			if(!jo.isNull("cdtime")){
			cd_time=jo.getInt("cdtime");
			}
			if(!jo.isNull("isHmagic")){
			isHmagic=jo.getBoolean("isHmagic");
			}
			if(!jo.isNull("firstcdtime")){
			firstCdTime=jo.getInt("firstcdtime");
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
