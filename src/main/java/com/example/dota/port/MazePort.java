/*
 * Sends maze actions (open a box, fight a monster, cross a layer, reset) for a jihad id and maze
 * id and handles their replies. getInstance stores the caller's Activity in the shared singleton,
 * and action() uses it to step back, cross a layer or refresh the info screen. Fights are opened
 * on ForeKit's current activity instead. A reset also clears the Player's maze state, bumps the
 * daily reset count and reports a purchase for repeat resets.
 */
package com.example.dota.port;

import android.app.Activity;

import com.example.dota.activity.maze.MazeActivity;
import com.example.dota.activity.maze.MazeInfoActivity;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.DailyType;
import com.example.dota.ww.Player;
import com.example.dota.ww.maze.Maze;
import com.tendcloud.tenddata.TDGAItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MazePort implements ActionListener{

	private static MazePort _instance = new MazePort();
	/**
	 * Request types for the maze action; the request methods put the same values as literal
	 * strings.
	 */
	public static final int BOX=1;
	public static final int MONSTER=2;
	public static final int CROSS_LAYER=3;
	public static final int RESET=4;
	Activity activity;
	
	private MazePort() {
		
	}
	
	/**
	 * Each call replaces the Activity that replies are delivered to, so replies go to whichever
	 * screen called last.
	 */
	public static MazePort getInstance(Activity activity) {
		_instance.activity=activity;
		return _instance;
	}
	
	public void action(ActionEvent e) {
		// With no activity set, replies are ignored entirely.
		if(activity==null)
			return;
		JSONObject obj = (JSONObject)e.parameter;
		try {
			String result = obj.getString("result");
			if(!result.equals("0")){
				// Result "29" makes a MazeActivity step back; any other non-zero result is shown
				// as a tip.
				if(result.equals("29")){
					if(activity instanceof MazeActivity){
						((MazeActivity)activity).moveBack();
					}
				}else
					TipKit.showMsg(result);
			}else {
				if(e.action.equals("getBox")){
					openFightActivity(obj);
				}else if(e.action.equals("fightMonster")){
					openFightActivity(obj);
				}else if(e.action.equals("crossLayer")){
					// Fight unless isFight is exactly 1: a missing isFight or any other value
					// opens the fight screen, while 1 crosses directly through crossLayer1, which
					// needs the stored activity to be a MazeActivity.
					boolean figth=false;
					if(obj.isNull("isFight")){
						figth=true;
					}else{
						int isFight = obj.getInt("isFight");
						if(isFight!=1){
							figth=true;
						}
					}
					if(!figth)
						((MazeActivity)activity).crossLayer1();
					else{
						openFightActivity(obj);
					}
				}else if(e.action.equals("reset")){
					// Uses the ids saved by reset(), not values from the reply, so a second reset
					// call before this reply would change which maze is reset.
					Maze maze = Player.getPlayer().getJihadbox()
							.getLea(jihadsid).getMaze(mazesid);
					maze.reset();
					// Clears the cached map under the key "jihadsid_mazesid", e.g. "3_5".
					Player.getPlayer().addMaps(
							jihadsid + "_" + mazesid, null);
					Player.getPlayer().addDailyState(DailyType.MAZE_RESET_COUNT, 1);
					//根据当前重置次数，更新玩家的元宝
					 BaseInfoPort.getInstance().loadInfo();
					((MazeInfoActivity)activity).flush();
					// Repeat resets are reported at 50 + 50 per reset so far today: the second
					// gives 150, the third 200; the first is not reported, nor any reset when
					// PLATFORM is 1.
					if(Player.getPlayer().getDailyState(DailyType.MAZE_RESET_COUNT)>1){
						int account=Player.getPlayer().getDailyState(DailyType.MAZE_RESET_COUNT);
						int gold =50+50*account;
						if(GameConfig.PLATFORM!=1){
							TDGAItem.onPurchase("reset_maze", 1, gold);
						}
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Opens the fight screen in mode 4 with the raw reply JSON, only when a current activity
	 * exists and is not finishing.
	 */
	public void openFightActivity(JSONObject obj){
		if(ForeKit.getCurrentActivity()!=null
				&&!ForeKit.getCurrentActivity().isFinishing()){
			ForeKit.getCurrentActivity().showFightDoor(
					4, obj.toString());
		}
	}
	
	HashMap<String,String>params=new HashMap<String,String>();
	public void openBox(int jihadsid,int mazesid){
		params.clear();
		params.put("type", "1");
		params.put("jihadsid", jihadsid+"");
		params.put("mazesid", mazesid+"");
		HttpJsonKit.getInstance().sendGet(ActionType.maze, this, params,"getBox");
	}
	
	public void fightMonster(int jihadsid,int mazesid){
		params.clear();
		params.put("type", "2");
		params.put("jihadsid", jihadsid+"");
		params.put("mazesid", mazesid+"");
		HttpJsonKit.getInstance().sendGet(ActionType.maze, this, params,"fightMonster");
	}
	
	public void crossLayer(int jihadsid,int mazesid,int layer){
		params.clear();
		params.put("type", "3");
		params.put("jihadsid", jihadsid+"");
		params.put("mazesid", mazesid+"");
		params.put("layer", layer+"");
		HttpJsonKit.getInstance().sendGet(ActionType.maze, this, params,"crossLayer");
	}
	/**
	 * Ids of the maze being reset, kept for the reset reply handler.
	 */
	int jihadsid;
	int mazesid;
	public void reset(int jihadsid,int mazesid){
		this.jihadsid=jihadsid;
		this.mazesid=mazesid;
		params.clear();
		params.put("type", "4");
		params.put("jihadsid", jihadsid+"");
		params.put("mazesid", mazesid+"");
		HttpJsonKit.getInstance().sendGet(ActionType.maze, this, params,"reset");
	}
}
