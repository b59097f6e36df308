/*
 * A gift with id, time, name, description and an Award, filled either from JSON by bytesRead or
 * from a Prize by fromPrize, which maps the prize type onto one Award field.
 */
package com.example.dota.ww.award;

import com.example.dota.ww.Award;

import org.json.JSONException;
import org.json.JSONObject;

public class Gift{
	int id;
	long time;
	String name, description;
	Award award;
	public int getSid(){
		return id;
	}
	public long getTime(){
		return time;
	}
	public String getName(){
		return name;
	}
	public String getDescription(){
		return description;
	}
	public Award getAward(){
		return award;
	}
	/**
	 * Returns this even when parsing fails part way, leaving fields read before the bad key set;
	 * the Award reads its own data from the same JSON object.
	 */
	public Object bytesRead(JSONObject jb){
		try{
			id = jb.getInt("id");
			time = jb.getLong("time");
			name = jb.getString("name");
			description = jb.getString("gdes");
			award =new Award();
			award.bytesReadFore(jb);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return this;
	}
	/**
	 * A null prize changes nothing; otherwise only name and award are replaced, while id, time and
	 * description keep their values.
	 */
	public void fromPrize(Prize prize) {
		if (prize != null) {
			this.name = prize.getName();
			award = new Award();
			// Type 1 goes to money, AMETHYST to gold, CALL to call-magic debris, CARD and FAQUI to
			// one-element sid arrays, TILI to dynamic; NOMRAL or unknown types leave an empty
			// Award.
			if (prize.getType() ==1) {
				award.setMoney(prize.getValue());//money索引为1
			}else if (prize.getType() == Prize.AMETHYST) {
				award.setGold(prize.getValue());
			}
			else if (prize.getType() ==Prize.AMETHYST) {
				award.setGold(prize.getValue());
			}else if (prize.getType() == Prize.CALL) {
				award.setCallMagicDebris(prize.getValue());
			} else if (prize.getType() == Prize.CARD) {
				int[] cardSids = { prize.getValue()};
				award.setCardSids(cardSids);
			} else if (prize.getType() == Prize.FAQUI) {
				int[] tiltismans = { prize.getValue()};
				award.setTalismans(tiltismans);
			} else if (prize.getType() == Prize.TILI) {
				award.setDynamic(prize.getValue());
			}
		}
		
	}
	
	
	
}
