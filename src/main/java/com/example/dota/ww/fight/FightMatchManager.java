/*
 * Builds a fight either from server JSON or from a stored replay sample, and registers it with the
 * Player. createFight shows a FightDialog with its door closed, sets the attacking club, the
 * defending club and a shared clubs object on the fight, runs fightInit, queues the action string
 * and opens the door. In the live branch, toFightClub turns each side's JSON into a FightClub and
 * also adds a separate copy of every card to clubs. getNewSkill reduces a card's skill entries to
 * an array of skill ids. The private constructor and the eager static field leave one instance,
 * reached through getInstance.
 */
package com.example.dota.ww.fight;

import android.app.Activity;

import com.example.dota.dialog.FightDialog;
import com.example.dota.ww.FightPlay;
import com.example.dota.ww.Player;
import com.example.dota.ww.talisman.Talisman;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FightMatchManager {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static FightMatchManager _instance = new FightMatchManager();
	
	private FightMatchManager(){
		
	}
	
	 /**
	  * Kept as a field so the catch block in createFight can dismiss the dialog of the current
	  * call.
	  */
	 private FightDialog fightDialog  = null;
	    /**
	     * 战斗对象
	     */
	    private FightClub clubs = new FightClub();//根据ID获取全部的对象进行放到一选集合中方便调用

    /**
     * 单例
     *
     * @return
     */
    public static FightMatchManager getInstance() {
        return _instance;
    }

    /***
     * 创建战斗
     *
     * @param data    数据
     * @param context 当前Activity
     * @param isStartSence 战斗场景标志
     * @param isplay  是否回放
     * @param share_activ 回放的场景数据
     */
    public void createFight(final JSONObject data, final Activity context, final boolean isStartSence, final boolean isplay, String share_activ) {
        // Any exception is printed and the dialog is dismissed. If it happens after closeDoor, openDoor is never reached.
        try {
            // Replay branch: both clubs and the shared clubs come from a stored FightPlay sample
            // instead of from data.
            if(isplay){
                fightDialog = new FightDialog(context, FightDialog.OPEN);
                fightDialog.show();
                fightDialog.closeDoor(0);
            	FightMatchPlay fight = new FightMatchPlay();
            	fight.setActivity(context);
                fight.setFightSence(isStartSence);
                FightPlay sample = (FightPlay) FightPlay.factory.getSample(1001);
                FightClub attClub  = sample.getAttClub();
                FightClub defClub  = sample.getDefClub();
                // A language of "Ch", in any case, turns English off for the replay.
                if(sample.getLan().equalsIgnoreCase("Ch")){//设置中文
                	fight.setEn(false);
                }
                clubs = sample.getClubs();
                fight.setFightClub(attClub, defClub, clubs);
                // In both branches fightInit runs after setFightClub and before addSenceStr.
                fight.fightInit();
                fight.setOnOper(true);
                fight.setIsBattlePlay(true);
                // For a replay the action string is share_activ; the live branch uses data's
                // "match" string instead.
                fight.addSenceStr(share_activ);
                Player.getPlayer().setFightMatch(fight);
                fightDialog.openDoor();
            }else {
            	fightDialog = new FightDialog(context, FightDialog.OPEN);
            	fightDialog.show();
            	fightDialog.closeDoor(0);
                FightMatch fight = new FightMatch();
                fight.setActivity(context);
                fight.setFightSence(isStartSence);
                // This reset must come before both toFightClub calls, because toFightClub appends
                // each side's cards to this field.
                clubs = new FightClub();//根据ID获取全部的对象进行放到一选集合中方便调用
                JSONArray attArray = data.getJSONArray("attClub");
                // Only the first object of each club array is used.
                JSONObject attJson = attArray.getJSONObject(0);
                FightClub attClub =  toFightClub(attJson);
                JSONArray defArray = data.getJSONArray("defClub");
                JSONObject defJson = defArray.getJSONObject(0);
                FightClub defClub = toFightClub(defJson);
                fight.setFightClub(attClub,defClub,clubs);
                fight.fightInit();//初始化数据
                String info = data.getString("match");
                fight.setOnOper(true);
                fight.setIsBattlePlay(false);
                fight.addSenceStr(info);
                Player.getPlayer().setFightMatch(fight);//登录战斗数据
                fightDialog.openDoor();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fightDialog != null) {
                fightDialog.dismiss();
            }
        }
    }
    
    //各阵营转换数据
    public FightClub toFightClub(JSONObject json){
    	 // A null json returns an empty FightClub with default values. The hero id goes into uids
    	 // first, then talisman uids, then card ids.
    	 FightClub dota = new FightClub();
        try {
        	if(json != null){
        		dota.setId(json.getLong("id"));
            	dota.setIcon(json.getString("icon"));
            	dota.setName(json.getString("name"));
            	dota.setLevel(json.getInt("level"));
            	dota.setMaxPower(json.getInt("maxlife"));
            	dota.setPower(json.getInt("life"));
            	dota.addUids(dota.getId());
            	
            	JSONArray tArray =  json.getJSONArray("tailsmans");
            	JSONObject tJson;
                    if(json != null){
                        for(int i=0;i<tArray.length();i++){
                            tJson = tArray.getJSONObject(i);
                            if(tJson != null){
                                // The talisman is built from its sid. A null sample is skipped, so
                                // its uid is not added to uids.
                                Talisman tail = (Talisman) Talisman.factory.newSample(tJson.getInt("sid"));
                                if(tail != null){
                                    tail.setUid(tJson.getLong("id"));
                                    tail.setLevel(tJson.getInt("level"));
                                    dota.addTailsmans(tail);
                                    dota.addUids(tail.getUid());
                                }
                            }
                        }

                    }
            	JSONArray cArray =  json.getJSONArray("card");
            	JSONObject nj;
                    if(json != null){
                    	 for(int i=0;i<cArray.length();i++){
                         	nj = cArray.getJSONObject(i);
                 		if(nj != null){
                 			Fighter card = new Fighter();
                 			Fighter card_clubs = new Fighter();
                 			
                 			card.setSid(nj.getInt("sid"));
                 			card.setId(nj.getLong("id"));
                 			card.setLevel(nj.getInt("level"));
                 			card.setPowerMax(nj.getInt("maxlife"));
                 			card.setPower(nj.getInt("life"));
                 			card.setAttack(nj.getInt("attack"));
                 			card.setPic(nj.getString("pic"));
                 			
                 			// A card starts with its cooldown at maxcd, and cdRun counts it down
                 			// once it is in ready.
                 			card.setCD(nj.getInt("maxcd"));
                 			// cardSkills and isWake are optional; a missing or null value leaves
                 			// the Fighter's default.
                 			if(!nj.isNull("cardSkills")){
                 				JSONArray cardSkills =  nj.getJSONArray("cardSkills");
                         		int[] cardSkillsId = getNewSkill(cardSkills);
                 				card.setSkills(cardSkillsId);
                 			}
                 			if(nj.isNull("isWake")){
                 			}else{
                 				card.setWake(nj.getBoolean("isWake"));
                 			}
                 			dota.addWaitFighter(card);//阵营放入
                 			dota.addUids(card.getId());
                 			
                 			// Finds the first wait entry with this id, which is the card just
                 			// added unless an earlier card shares its id, and gives clubs a
                 			// separate Fighter object built from it.
                 			card_clubs = dota.selectNewFighter(card.getId());
                 		    clubs.addWaitFighter(card_clubs);
                         	clubs.addUids(card_clubs.getId());
                         }
                         }
                    }
                 }
                return dota;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
    	
    }
    
    /**
     * 技能数据格式化
     */
    public static int[] getNewSkill(JSONArray json) {
		// Each entry's skillId goes into the same index. An entry whose skillId cannot be read is
		// logged and leaves 0 there, so [{"skillId":7},{}] gives [7, 0].
		int[] ids = new int [json.length()];
		for (int i = 0; i < json.length(); i++) {
			int id;
			try {
				id = ((JSONObject)json.get(i)).getInt("skillId");
				ids[i] = id;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
    	return ids;
    	
    }

}
