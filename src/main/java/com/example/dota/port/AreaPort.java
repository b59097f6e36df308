/*
 * Sends arena requests and routes each reply to the screen type that can show it. Every request
 * method clears and refills one shared params map, sets a type code and passes an action tag, and
 * action branches on that tag. A result of "3" opens a recharge prompt and other non-"0" results
 * become tips. Purchase replies report needGold through TDGAItem and then reload base stats
 * through BaseInfoPort, so the player's money and gold are read again.
 */
package com.example.dota.port;

import android.content.DialogInterface;
import android.os.Looper;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.NewPortActivity;
import com.example.dota.activity.area.AutoFightActivity;
import com.example.dota.activity.area.SortActivity;
import com.example.dota.activity.area.SortFightActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.DailyType;
import com.example.dota.ww.Player;
import com.example.dota.ww.arena.ArenaInfo;
import com.example.dota.ww.reportinfo.ReportInfo;
import com.tendcloud.tenddata.TDGAItem;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance for arena requests. getInstance swaps in the caller's activity, so the
 * latest caller receives every later reply that is meant for its screen type.
 */
public class AreaPort implements ActionListener {
	/**
	 * Set by getInstance and cleared by clear. While it is null, action ignores every reply, so
	 * not even the loading indicator is stopped.
	 */
	MActivity activity;
	private AreaPort() {
	}

	private static AreaPort _instance = new AreaPort();

	public static AreaPort getInstance(MActivity activity) {
		_instance.activity = activity;
		return _instance;
	}

	public void clear() {
		activity = null;
	}

	/**
	 * Type codes sent as the "type" parameter; the request methods write the same literals
	 * directly. LOAD_OTHERPLAYER shares "2" with FIGHT, so the server gets the same type for both
	 * and only the reply tag differs.
	 */
	public static final String GETINFO = "1";
	public static final String FIGHT = "2";
	public static final String ADD_COUNT = "3";
	public static final String CLEAR_CD = "4";
	public static final String ARENA_TOP_SORT = "5";
	public static final String LEARN = "6";
	public static final String GETLEARN = "7";
	public static final String ARENA_SELF_SORT = "8";
	public static final String GETWARRECORD = "9";
	public static final String CLEAR_LEARN_CD = "11";
	public static final String LOAD_OTHERPLAYER = "2";



	/**
	 * Gold price stored by the last addTimes, clearCD or clearQieCD call and reported when a reply
	 * arrives. If two purchases overlap, both replies report the later price.
	 */
	int needGold;
	public void action(ActionEvent e) {
		if(activity!=null){
			activity.stopLoading();
			JSONObject obj = (JSONObject) e.parameter;
			try {
				String result = obj.getString("result");
				// Only result "3" opens the recharge prompt instead of a tip.
				if (!result.equals("0".intern())) {
					if (result.equals("3".intern())) {
						showShopDialog();
					} else {
						TipKit.showMsg(result);
					}
				} else {

					// Each branch passes the reply to the screen type that made the request. A reply
					// that arrives after another screen has called getInstance is not passed on.
					if (e.action.equals("GETINFO")) {
						// The top level holds the player's own arena data, which is stored on
						// Player whatever screen is current. Each entry of challenges becomes an
						// opponent that only SortFightActivity receives.
						ArenaInfo aai = new ArenaInfo();
						aai.readData(obj);
						JSONArray arr = obj.getJSONArray("challenges");
						int size = arr.length();
						Vector<ArenaInfo> fightors = new Vector<ArenaInfo>();
						for (int i = 0; i < size; i++) {
							JSONObject jo = (JSONObject) arr.get(i);
							if (jo != null) {
								ArenaInfo ai = new ArenaInfo();
								ai.readData(jo);
								fightors.add(ai);
							}
						}
						Player.getPlayer().setArenaInfo(aai);
					
						if (activity instanceof SortFightActivity)
							((SortFightActivity)activity).setData(fightors);
					} else if (e.action.equals("FIGHT")) {
						// Fight and learn replies go to the foreground activity, not the stored
						// one. The raw JSON text is passed with 2 here and 3 for LEARN as the
						// first argument.
						if(ForeKit.getCurrentActivity()!=null&&!ForeKit.getCurrentActivity().isFinishing()){
							ForeKit.getCurrentActivity().showFightDoor(2, obj.toString());
						}
					} 
					else if(e.action.equals("LEARN")){
						if(ForeKit.getCurrentActivity()!=null&&!ForeKit.getCurrentActivity().isFinishing()){
							ForeKit.getCurrentActivity().showFightDoor(3, obj.toString());
						}
						
					}
					else if (e.action.equals("ADD_COUNT")) {
						// The server's count goes to addCount. The daily counter always rises by
						// exactly one, whatever count says.
						int count = obj.getInt("count");
						if (activity instanceof SortFightActivity)
							((SortFightActivity)activity).addCount(count);
						// The purchase event is skipped when GameConfig.PLATFORM is 1.
						if(GameConfig.PLATFORM!=1){
							TDGAItem.onPurchase("add_fight_count",1,needGold);
						}
						Player.getPlayer().addDailyState(DailyType.ARENA_ADD_COUNT, 1);
						BaseInfoPort.getInstance().loadInfo();
					} else if (e.action.equals("CLEAR_CD")) {
						if (activity instanceof SortFightActivity)
							((SortFightActivity)activity).clearCD();
						if(GameConfig.PLATFORM!=1){
							TDGAItem.onPurchase("clear_sortfight_cd",1,needGold);
						}
						BaseInfoPort.getInstance().loadInfo();
					}else if (e.action.equals("CLEAR_LEARN_CD")) {
						if (activity instanceof AutoFightActivity)
							((AutoFightActivity)activity).clearCD();
						BaseInfoPort.getInstance().loadInfo();
						if(GameConfig.PLATFORM!=1){
							TDGAItem.onPurchase("clear_learn_cd",1,needGold);
						}
					} else if (e.action.equals("ARENA_TOP_SORT")) {
						// The top ranking passes 0 as the own position, while the self ranking
						// below passes the server's myloc.
						JSONArray arr = obj.getJSONArray("ranking");
						int size = arr.length();
						Vector<ArenaInfo> sorts = new Vector<ArenaInfo>();
						for (int i = 0; i < size; i++) {
							JSONObject jo = (JSONObject) arr.get(i);
							if (jo != null) {
								ArenaInfo ai = new ArenaInfo();
								ai.readData(jo);
								sorts.add(ai);
							}
						}
						if (activity instanceof SortActivity)
							((SortActivity)activity).setSorts(sorts,0);
					} else if (e.action.equals("ARENA_SELF_SORT")) {
						JSONArray arr = obj.getJSONArray("ranking");
						int size = arr.length();
						Vector<ArenaInfo> sorts = new Vector<ArenaInfo>();
						for (int i = 0; i < size; i++) {
							JSONObject jo = (JSONObject) arr.get(i);
							if (jo != null) {
								ArenaInfo ai = new ArenaInfo();
								ai.readData(jo);
								sorts.add(ai);
							}
						}
						int myloc = obj.getInt("myloc");
						if (activity instanceof SortActivity)
							((SortActivity)activity).setSorts(sorts, myloc);
					} 
					else if (e.action.equals("GETWARRECORD")) {
						// Same shape as GETINFO: the own record comes from the top level and is
						// stored on Player, and entries from notice go to NewPortActivity.
						ReportInfo aai = new ReportInfo();
						aai.readData(obj);
						JSONArray arr = obj.getJSONArray("notice");
						int size = arr.length();
						Vector<ReportInfo> fightors = new Vector<ReportInfo>();
						for (int i = 0; i < size; i++) {
							JSONObject jo = (JSONObject) arr.get(i);
							if (jo != null) {
								ReportInfo ai = new ReportInfo();
								ai.readData(jo);
								fightors.add(ai);
							}
						}
						Player.getPlayer().setReportInfo(aai);
					
						if (activity instanceof NewPortActivity)
							((NewPortActivity)activity).setData(fightors);
					}
					else if(e.action.equals("GETLEARN")){
						// Each learn entry is read into an ArenaInfo. The list goes to
						// AutoFightActivity together with cdtime.
						JSONArray arr = obj.getJSONArray("learn");
						int size = arr.length();
						Vector<ArenaInfo> autos = new Vector<ArenaInfo>();
						for (int i = 0; i < size; i++) {
							JSONObject jo = (JSONObject) arr.get(i);
							if (jo != null) {
								ArenaInfo ai = new ArenaInfo();
								ai.readData(jo);
								autos.add(ai);
							}
						}
						int cdtime = obj.getInt("cdtime");
						if (activity instanceof AutoFightActivity)
							((AutoFightActivity)activity).setData(cdtime, autos);
					}
					
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * One map is reused by every request. Each method clears it first, so a loc or targetId from
	 * an earlier call is not sent with a later type.
	 */
	HashMap<String, String> params = new HashMap<String, String>();

	public void loadInfo() {
		params.clear();
		params.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,
				"GETINFO");
	}

	/**
	 * loc is sent as decimal text, so 3 becomes "3".
	 */
	public void fight(int loc) {
		params.clear();
		params.put("type", "2");
		params.put("loc", loc + "");
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,
				"FIGHT");
	}

	public void addTimes(int needGold) {
		this.needGold = needGold;
		params.clear();
		params.put("type", "3");
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,
				"ADD_COUNT");
	}

	public void clearCD(int needGold) {
		this.needGold = needGold;
		params.clear();
		params.put("type", "4");
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,
				"CLEAR_CD");
	}

	public void getTop() {
		params.clear();
		params.put("type", "5");
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,
				"ARENA_TOP_SORT");
	}

	public void getMyTop() {
		params.clear();
		params.put("type", "8");
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,
				"ARENA_SELF_SORT");
	}
	
	/**
	 * Tagged LOAD_OTHERPLAYER, which action has no branch for, so a successful reply only stops
	 * the loading indicator.
	 */
	public void loadOtherPlayer() {
		params.clear();
		params.put("type", "2");
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,
				"LOAD_OTHERPLAYER");
	}
	
	public void loadQiec(){
		params.clear();
		params.put("type","7");
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,
				"GETLEARN");
	}
	
	/**
	 * targetId is sent as decimal text, so 42 becomes "42".
	 */
	public void qiec(long targetId){
		params.clear();
		params.put("type", "6");
		params.put("targetId", targetId+"".intern());
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,
				"LEARN");
	}
	
	public void jilu(){
		params.clear();
		params.put("type", "9");
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params, "GETWARRECORD");
	}
	
	public void clearQieCD(int needGold){
		this.needGold = needGold;
		params.clear();
		params.put("type", "11");
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,"CLEAR_LEARN_CD");
	}
	
	
	/**
	 * Runs on the thread that delivered the reply. Looper.prepare lets the dialog be built there,
	 * and Looper.loop then blocks this thread until the dialog is dismissed, which quits its
	 * looper. prepare throws if the thread already has a looper.
	 */
	public void showShopDialog() {
		// Nothing is shown, and the thread is not blocked, when no activity is in the foreground
		// or it is finishing.
		if(ForeKit.getCurrentActivity()!=null&&!ForeKit.getCurrentActivity().isFinishing()){
			Looper.prepare();
			final Looper looper = Looper.myLooper();
			PointDailog bd = new PointDailog(ForeKit.getCurrentActivity(),
					new PointDailog.DialogListener() {
						@Override
						public void onClickOk() {
							// Uses the activity that is in the foreground when Ok is clicked,
							// which may differ from the one that opened the dialog.
							ForeKit.getCurrentActivity().toRecharge();
						}
						@Override
						public void onClickCancel() {
							
						}
			});
			bd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					looper.quit();
				}
			});
			bd.show();
			bd.setText(ForeKit.getCurrentActivity().getResources().getString(R.string.bs_not_enf),
					-1);
			Looper.loop();
		}
		
	}
}
