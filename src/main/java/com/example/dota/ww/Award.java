/*
 * Holds one reward parsed from server JSON. An int bitmask, state, records which reward kinds are
 * present. Each setter ORs in its flag, bytesReadFore reads the mask and then only the fields
 * whose bits are set, and getAwardStr builds a display line from the same bits. getInstance hands
 * out one shared instance and clears it on every call, so an earlier caller's reference loses its
 * data. getNewAward gives an independent object. The star rating is worked out from the current
 * jihad monster's win conditions.
 */
package com.example.dota.ww;

import com.example.dota.activity.ChooseFightActivity;
import com.example.dota.d360.R;
import com.example.dota.port.JihadPort;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.match.Monster;
import com.example.dota.ww.talisman.Talisman;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Award {
	/**
	 * The flags are distinct powers of two so they can be combined in state; NOMRAL is the default
	 * value of type, not a state bit.
	 */
	public static final int MONEY = 1;		//金币
	public static final int GOLD = 2;		//宝石
	public static final int EXP = 4;		//经验
	public static final int CURRENCY = 8;	//招唤卡
	public static final int DYNAMIC = 16;	//体力
	public static final int NOMRAL = 0;		//正常的奖励
	public static final int CARD = 32;	//奖励的卡片
	public static final int TALISMAN = 64;	//奖励的法宝
	public static final int CALLMAGICDEBRIS = 128;	//招唤魔碎
	public static final int INVITEMAGICDEBRIS = 256;	//邀请魔碎
	public static final int REASON_TYPE = 512;
	
	
	
	
	private static Award award = new Award();
	
	public static Award getInstance(){
		award.clear();
		return award;
	}
	public static Award getNewAward(){
		return new Award();
	}
	
	/**
	 * clear() does not reset star, so on the shared instance an old star carries over unless
	 * bytesReadFore sets it.
	 */
	int star = 2;
	
	//state
	int state = 0;
	//type
	int type = NOMRAL;
	
	//money
	int money;
	//gold
	int gold;
	//cards
	int[] cardSids = null;
	//talisman
	int[] talismans = null;
	//currency
	int currency = 0;

	//dynamic
	int dynamic = 0;

	int exp = 0;	//经验
	
	int debristype = 0;	//碎片类型
	
	int callMagicDebris = 0; //招唤魔碎数量
	int inviteMagicDebris = 0; //邀请魔碎数量
	
	//清理奖励
	public void clear() {
		money = 0;
		gold = 0;
		cardSids = null;
		talismans = null;
		currency = 0;
		dynamic = 0;
		exp = 0;
		debristype = 0;
		callMagicDebris = 0;
		inviteMagicDebris = 0;
		state = 0;
		type = NOMRAL;
	}
	//add state
	public void setState(int s){
		// Bits are only ever added here. For example, state 1 followed by setState(CURRENCY) gives
		// 9; only clear() or bytesReadFore can drop bits.
		state |= s;
	}
	
	

	public int getType() {
		return type;
	}
	public int getMoney() {
		return money;
	}
	public int getCurrency() {
		return currency;
	}
	public int getDynamic() {
		return dynamic;
	}
	public int getGold(){
		return gold;
	}
	public int[] getCardSids(){
		return cardSids;
	}
	public int[] getTaliSids(){
		return talismans;
	}

	public int getExp() {
		return exp;
	}

	public int getInviteMagicDebris() {
		return inviteMagicDebris;
	}
	public int getCallMagicDebris() {
		return callMagicDebris;
	}
	
	public void setCallMagicDebris(int callMagicDebris) {
		setState(CALLMAGICDEBRIS);
		this.callMagicDebris = callMagicDebris;
		
	}
	public void setMoney(int money) {
		setState(MONEY);
		this.money = money;
	}
	public void setGold(int gold) {
		setState(GOLD);
		this.gold = gold;
	}
	public void setCurrency(int currency) {
		setState(CURRENCY);
		this.currency = currency;
	}
	public void setDynamic(int dynamic) {
		setState(DYNAMIC);
		this.dynamic = dynamic;
	}
	public void setExp(int exp) {
		setState(EXP);
		this.exp = exp;
	}
	
	public void setInviteMagicDebris(int inviteMagicDebris) {
		setState(INVITEMAGICDEBRIS);
		this.inviteMagicDebris = inviteMagicDebris;
	}
	
	public int[] getTalismans() {
		return talismans;
	}

	public void setTalismans(int[] talismans) {
		setState(TALISMAN);
		this.talismans = talismans;
	}

	public void setCardSids(int[] cards) {
		setState(CARD);
		this.cardSids = cards;
	}
	
	
	public int getDebristype() {
		return debristype;
	}
	public void setDebristype(int debristype) {
		this.debristype = debristype;
	}
	public boolean checkState(int key) {
		// A key with several bits returns true if any one of them is set.
		return (state & key) != 0;
	}
	
	/**
	 * The JSON state replaces the mask rather than ORing into it; an absent state keeps the
	 * previous bits. A missing key for a flagged field throws JSONException, which is caught and
	 * printed. Every field after that point is then left unread.
	 */
	public void bytesReadFore(JSONObject obj){
		if(obj != null){
			try {
				if(!obj.isNull("state"))state = obj.getInt("state");
				if(!obj.isNull("type"))type = obj.getInt("type");
				if( !obj.isNull("conditionok")){
					int conditionok = obj.getInt("conditionok");
					if(conditionok==1){
						//如果conditionok==1评价值=monster的star+1
						int monsterSid = JihadPort.monsterSid;
						new Monster();
						Monster samp = (Monster) Monster.factory.getSample(monsterSid);
						// the sample holds no star: the fight was picked at the condition of index star (ChooseFightActivity)
						int starlevel = 1;
						// Starting at 1, the loop steps up while below 3, the condition at index
						// starlevel-1 exists and its sid differs from the chosen one. A match at
						// index 1 gives 2. No match at index 0 or 1 gives 3, and a missing
						// condition at index 0 gives 1.
						while(starlevel < 3 && samp.getWindCondition(starlevel - 1) != null
								&& samp.getWindCondition(starlevel - 1).getSid() != ChooseFightActivity.winConditionId)
							starlevel++;
						star = starlevel;
					}
					else{
						// Star ends at 0 both when conditionok is present but not 1 and when
						// conditionok is absent.
						star = 0;//没有达到要求的条件表都不显示
					}
				}
				else star = 0;//没有条件表也不显示
		
				if(checkState(MONEY))money = obj.getInt("money");
				if(checkState(GOLD))gold = obj.getInt("gold");
				if(checkState(EXP))exp = obj.getInt("exp");
				if(checkState(CURRENCY))currency = obj.getInt("currency");
				if(checkState(DYNAMIC))dynamic = obj.getInt("dynamic");
				if(checkState(CARD)){
					JSONArray array = obj.getJSONArray("cards");
					if(array != null){
						int[] cards = new int[array.length()];
						// Each array element is an object carrying a "cardsid"; the order and any
						// duplicates are kept.
						for (int i = 0; i < array.length(); i++)cards[i] = array.getJSONObject(i).getInt("cardsid");
						cardSids = cards;
					}
				}
				if(checkState(TALISMAN)){
					JSONArray array = obj.getJSONArray("talisman");
					if(array != null){
						int[] cards = new int[array.length()];
						for (int i = 0; i < array.length(); i++)cards[i] = array.getJSONObject(i).getInt("talismansid");
						talismans = cards;
					}
				}
				if(checkState(CALLMAGICDEBRIS)){
					callMagicDebris = obj.getInt("callMagicDebris");
				}
				
				// debristype is read whenever present, whatever the state bits are.
				if(!obj.isNull("debristype")){
					debristype = obj.getInt("debristype");
				}
				
				if(checkState(INVITEMAGICDEBRIS)){
					inviteMagicDebris = obj.getInt("inviteMagicDebris");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Entries are appended in a fixed order: cards, talismans, summon cards, gems, coins, invite
	 * debris, exp, stamina, call debris. Each entry starts with a space, so a non-empty result
	 * begins with one and no bits give "". Each card or talisman sid adds "×1", and sids the
	 * factories do not know are skipped.
	 */
	public String getAwardStr() {
		int[] sids;
		String txt = "";
			if(checkState(CARD)){
				sids = getCardSids();
				for (int i = 0; i < sids.length; i++) {
					Card card = (Card) Card.factory.getSample(sids[i]);
					if(card != null){
						txt +=" "+card.getName()+" ×1";
					}
				}
			}
			//法宝
			if(checkState(TALISMAN)){
				sids = getTaliSids();
				for (int i = 0; i < sids.length; i++) {
					Talisman ta = (Talisman) Talisman.factory.getSample(sids[i]);
					if(ta != null){
						txt +=" "+ta.getName()+" ×1";
					}
				}
			}
			
			if(checkState(CURRENCY))txt +=" "+ForeKit.getAndroidContext().getString(R.string.zhaohuanka)+" ×"+getCurrency();
			if(checkState(GOLD))txt += " "+ForeKit.getAndroidContext().getString(R.string.bs)+" ×"+getGold();
			if(checkState(MONEY))txt += " "+ForeKit.getAndroidContext().getString(R.string.jb)+" ×"+getMoney();
			if(checkState(INVITEMAGICDEBRIS))txt += " "+ForeKit.getAndroidContext().getString(R.string.yq)+" ×"+getInviteMagicDebris();
			
			if(checkState(EXP))txt += " "+ForeKit.getAndroidContext().getString(R.string.exp)+" ×"+getExp();
			if(checkState(DYNAMIC))txt += " "+ForeKit.getAndroidContext().getString(R.string.tili)+" ×"+getDynamic();
			 
			if(checkState(CALLMAGICDEBRIS)){
				// The number shown is the stored count minus 6; for example, 10 shows as ×4.
				// Unlike the other entries, there is no space before "×".
				txt += " "+ForeKit.getAndroidContext().getString(R.string.zhksp)+"×"+(getCallMagicDebris()-6);
			}
		return txt;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}
}
