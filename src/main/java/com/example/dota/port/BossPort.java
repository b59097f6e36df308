/*
 * Sends the boss-fight requests to the server and turns each JSON reply into game state or a
 * Handler message for the screen that registered one. Each request method clears the shared params
 * map, sets a numeric "type" code and passes this singleton as listener with a string tag, and
 * action later dispatches on that tag. A reply whose "result" is not "0" only shows its text as a
 * tip. Boss info goes to the Player and the CD manager, ranking and award data travel in Message
 * fields, and a fight reply opens the fight screen directly.
 */
package com.example.dota.port;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.CDManager;
import com.example.dota.ww.Player;
import com.example.dota.ww.boss.BossInfo;
import com.example.dota.ww.boss.BossSort;
import com.example.dota.ww.match.Monster;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BossPort implements ActionListener {

	/**
	 * Values of the "type" request parameter. The reply tags are the constant names as strings,
	 * not these values.
	 */
	static final String GETINFO = "1";
	static final String FIGHT = "2";
	static final String CLEAR_CD = "3";
	static final String TOPSORT = "4";
	static final String MYSORT = "5";
	static final String GET_AWARD = "6";

	/**
	 * Message.what codes posted to the registered handler, one per reply kind. A CLEAR_CD reply
	 * posts FLUSH_CD.
	 */
	public static final int BOSS_INFO = 101;
	public static final int FLUSH_CD = 102;
	
	public static final int TOP_SORT = 103;	
	public static final int MY_SORT = 104;
	
	public static final int AWARD = 105;
	
	
	private static BossPort _instance = new BossPort();
	private BossPort(){}
	
	public static BossPort getInstance(){
		return _instance;
	}
	
	/**
	 * Reused by every request. Each request method clears it first so keys from the previous call
	 * are not sent again.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	
	Activity activity;
	
	Handler handler;
	
	/**
	 * Only one handler is kept: replies go to whichever was set last, and none are posted while it
	 * is null.
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	public void action(ActionEvent event) {
		JSONObject result = (JSONObject) event.parameter;

		try {
			String reString = result.getString("result");
			// Any result other than "0" is shown to the user as error text, and nothing else in
			// the reply is read.
			if (!reString.equals("0")) {
				TipKit.showMsg(reString);
				return;
			}

			if(event.action.equals("GETINFO")){
				BossInfo bossinfo = new BossInfo();
				int time = result.getInt("time");
				bossinfo.setTime(time);
				// The remaining time also goes to the shared CD manager under the BOSS slot, so
				// countdowns elsewhere follow this reply.
				CDManager.getInstence().setCDTime(CDManager.BOSS, time);
				
				int cd = result.getInt("cd");
				bossinfo.setCd(cd);
				
				int bossid = result.getInt("bossid");
				int bosslife = result.getInt("bosslife");
				int maxlife = result.getInt("bossMaxLife");
				int feats = result.getInt("feats");
				Monster boss = (Monster) Monster.factory.newSample(bossid);
				boss.setHp(bosslife);
				boss.setMaxhp(maxlife);
				
				bossinfo.setBoss(boss);
				
				bossinfo.setJifen(feats);
				
				JSONArray array = result.getJSONArray("featsCards");
				int size = array.length();
				// One slot per featsCards entry. A null entry leaves its slot at 0.
				int [] ids = new int [size];
				for (int i = 0; i < size; i++) {
					JSONObject object =  (JSONObject) array.get(i);
					if(object != null){
						ids[i] = object.getInt("sid");
					}
				}
				bossinfo.setKids(ids);						
				
				Player.getPlayer().setBossInfo(bossinfo);
				
				if(handler!=null){
					Message msg = new Message();
					msg.what = BOSS_INFO;
					handler.sendMessage(msg);
				}
				
				return;
			}
			// The reply is not parsed here. The whole JSON goes as a string to the foreground
			// activity's fight door, and this is skipped when no activity is showing or it is
			// finishing.
			if(event.action.equals("FIGHT")){
				if(ForeKit.getCurrentActivity()!=null
						&&!ForeKit.getCurrentActivity().isFinishing() )
					ForeKit.getCurrentActivity().showFightDoor(0, result.toString());
				return;
			}
			if(event.action.equals("CLEAR_CD")){
				// Base player info is reloaded before the screen is told to refresh its cooldown.
				BaseInfoPort.getInstance().loadInfo();
				if(handler!=null){
					Message msg = new Message();
					msg.what = FLUSH_CD;
					handler.sendMessage(msg);
				}
				return;
			}
			if(event.action.equals("TOPSORT")){
				JSONArray array = result.getJSONArray("sort");
				int size = array.length();
				Vector<BossSort> boss = new Vector<BossSort>();
				for (int i = 0; i < size; i++) {
					JSONObject object =  (JSONObject) array.get(i);
					if(object != null){
						BossSort bosssort = new BossSort();
						bosssort.read(object);
						boss.add(bosssort);
					}
				}
				
				if(handler!=null){
					Message msg =new Message();
					msg.what = TOP_SORT;
					msg.obj = boss;
					handler.sendMessage(msg);
				}
				return;
			}
			if(event.action.equals("MYSORT")){
				int mysort = result.getInt("mysort");
				Vector<BossSort> boss = new Vector<BossSort>();
				// A rank of 0 or less means no ranking list is read. The handler still gets an
				// empty vector, with the rank in arg1.
				if(mysort>0){
					JSONArray array = result.getJSONArray("sort");
					int size = array.length();
					for (int i = 0; i < size; i++) {
						JSONObject object =  (JSONObject) array.get(i);
						if(object != null){
							BossSort bosssort = new BossSort();
							bosssort.read(object);
							boss.add(bosssort);
						}
					}
				}
				if(handler!=null){
					Message msg = new Message();
					msg.what = MY_SORT;
					msg.arg1 = mysort;
					msg.obj = boss;
					handler.sendMessage(msg);
				}
				return;
			}
			if(event.action.equals("GET_AWARD")){
				
				int feats = result.getInt("feats");
				int killMoney = result.getInt("killMoney");
				JSONArray array = result.getJSONArray("sortAwards");
				JSONArray array2 = result.getJSONArray("featsAwards");
				int size = array.length();
				int size2 = array2.length();
				// Pairs are packed flat: sortAwards first as (sort, value), then featsAwards as
				// (feat, value), and arg1 carries the sortAwards count so the receiver can split
				// them. With 2 rank awards and 1 feat award the array holds 6 ints: indices 0-3
				// are the rank pairs and 4-5 the feat pair.
				int [] awards =  new int[2*(size+size2)];
				
				for (int i = 0; i < size; i++) {
					JSONObject object =  (JSONObject) array.get(i);
					if(object != null){
						awards[i*2] = object.getInt("sort");
						awards[i*2+1] = object.getInt("value");
					}
				}
				for(int i=0;i<size2;i++){
					JSONObject object =  (JSONObject) array2.get(i);
					if(object != null){
						awards[(size+i)*2] = object.getInt("feat");
						awards[(size+i)*2+1] = object.getInt("value");
					}
				}
				if(handler!=null){
					Message msg = new Message();
					msg.what = AWARD;
					msg.arg1 = size;
					msg.arg2 = feats;
					msg.obj = awards;
					handler.sendMessage(msg);
				}
				return;
			}
			
		} catch (JSONException e1) {
			// A missing or mistyped field ends handling with a stack trace and no handler message.
			e1.printStackTrace();
		}

	}
	
	
	public void loadInfo(boolean showloading){
		params.clear();
		params.put("type", GETINFO);		
		HttpJsonKit.getInstance().sendGet(ActionType.boss, this, params , "GETINFO",showloading);
	}

	public void fight(Activity a){
		activity = a;
		
		params.clear();
		params.put("type", FIGHT);		
		HttpJsonKit.getInstance().sendGet(ActionType.boss, this, params , "FIGHT");
	}

	public void clearCD(){
		params.clear();
		params.put("type", CLEAR_CD);		
		HttpJsonKit.getInstance().sendGet(ActionType.boss, this, params , "CLEAR_CD");
	}

	public void getTop(){
		params.clear();
		params.put("type", TOPSORT);		
		HttpJsonKit.getInstance().sendGet(ActionType.boss, this, params , "TOPSORT");
	}
	
	public void getMyTop(){
		params.clear();
		params.put("type", MYSORT);		
		HttpJsonKit.getInstance().sendGet(ActionType.boss, this, params , "MYSORT");
	}
	public void getAward(){
		params.clear();
		params.put("type", GET_AWARD);		
		HttpJsonKit.getInstance().sendGet(ActionType.boss, this, params , "GET_AWARD");
	}
	

}
