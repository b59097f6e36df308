/*
 * Handles the login reply for the screen passed to load(). On success it loads the player from the
 * JSON, starts background services and analytics, and saves the account locally. It then chooses
 * and opens the next screen, finishes the login screen and starts Chat. On failure it shows the
 * result code. In every case that is not an uncaught runtime error, it closes the loading tip and
 * clears HttpJsonKit.islogining.
 */
package com.example.dota.port;

import android.content.Intent;

import com.example.dota.activity.CartoonActivity;
import com.example.dota.activity.DuplicateActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.activity.announcement.AnnouncementActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.LoginSqlKit;
import com.example.dota.kit.SysSetSqlLite;
import com.example.dota.kit.TipKit;
import com.example.dota.kit.UuidKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.CDManager;
import com.example.dota.ww.Player;
import com.example.dota.ww.chart.Chat;
import com.renren.gameskit.renren.RenRenGamesKitHttpService;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadPort implements ActionListener {

	private static LoadPort _instance = new LoadPort();

	/**
	 * Login screen set by load(). It is needed as the Context for the database helpers, the Intent
	 * and the RenRen report, and it is set to null once that screen is finished.
	 */
	MActivity context;

	private LoadPort() {

	}

	public static LoadPort getInstance() {
		return _instance;
	}

	@Override
	public void action(ActionEvent evt) {
		JSONObject json = (JSONObject) evt.parameter;

		try {
			Chat chat;
			if (json.getString("result").equals("0")) {
				// A reply without "name" throws here, before login, so the player is not logged in
				// but loading still closes.
				System.out.println("=======load==========" + json.getString("name"));
				Player.getPlayer().login(json);
				Player.EXITED = false;
				CDManager.getInstence().start();
				// Analytics account data is skipped when GameConfig.PLATFORM is 1.
				if (GameConfig.PLATFORM != 1) {
					TDGAAccount account = TDGAAccount.setAccount(String.valueOf(Player.getPlayer().getId()));// userID账号ID
					if (account != null) {
						account.setAccountName(Player.uname);// 账号名称
						account.setAccountType(GameConfig.getAccountType());// 账号类型
						account.setLevel(Player.getPlayer().getLevel()); // 玩家当前等级
						account.setGameServer(Player.serverName); // 记录玩家的游戏服务器
					}
				}
				if (Player.getPlayer().getLevel() >= 3) {
					JiuPort.getInstance().loadInfo(false);
				}
				// This LineUpPort keeps its own reference to context, which is only used by
				// branches these two loads do not reach.
				LineUpPort port = new LineUpPort(context);
				port.loadCardAndTalisMan(true);

				boolean showdailysign;
				int flag = json.getInt("showdailysign");
				if (flag == 1) {
					showdailysign = true;
				} else {
					showdailysign = false;
				}
				LoginSqlKit login = new LoginSqlKit(context, null);
				String iid = UuidKit.getInstance().getUuid(context);
				SysSetSqlLite sqlLite = new SysSetSqlLite(context);
				String[] vls = login.getAccount(Player.uname);
				Player.iid = iid;
				// Inserts the account if it is not yet stored locally, otherwise updates its
				// server fields. The password update then runs in both cases.
				if (vls == null) {
					login.insert(Player.uname, Player.pwd, Player.serverid, Player.serverName, Player.url);
				} else {
					login.updateServerId(Player.uname, Player.serverid, Player.serverName, Player.url);
				}
				login.update(Player.uname, Player.pwd);
				boolean b = sqlLite.checkisCreated(Player.uname);
				if (!b) {
					sqlLite.insert(Player.uname, false, true, true);
				}
				Player.getPlayer().loadFighted();
				// 新手向导-进入副本引导
				Intent intent = new Intent();
				// The guide check comes first. For example, a level 5 player without guide 18 goes
				// to DuplicateActivity even if showdailysign is 1. At level 12 with showdailysign
				// 0 and exp 0, the player goes to CartoonActivity.
				if (Player.getPlayer().getLevel() < 10 && !Player.getPlayer().checkGuide(18)) {
					intent.setClass(context, DuplicateActivity.class);
					MActivity.addClass(MainActivity.class);
				} else {
					if (showdailysign) {
						intent.setClass(context, AnnouncementActivity.class);
						MActivity.addClass(MainActivity.class);
					} else if (Player.getPlayer().getExp() == 0) {
						intent.setClass(context, CartoonActivity.class);
						MActivity.addClass(MainActivity.class);
					} else {
						intent.setClass(context, MainActivity.class);
					}
				}
				context.startActivity(intent);
				RenRenGamesKitHttpService.getSharedInstance(context).reportLoginEvent(Player.getPlayer().getSid(),
						Player.getPlayer().getUserName(), context.getString(R.string.gameid), null);
				// The screen is finished before context is cleared, and context is not used again
				// on this path.
				context.finish();
				context = null;
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("channel", GameConfig.getPlatformName());
				map.put("DeviceModel", GameConfig.getModel());
				TalkingDataGA.onEvent("TapLoginButtonSuccess", map);
				chat = Chat.getInstance();
				chat.startGetMsg();
			} else {
				TipKit.showMsg("load err!result=" + json.getString("result"));
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("channel", GameConfig.getPlatformName());
				map.put("DeviceModel", GameConfig.getModel());
				TalkingDataGA.onEvent("TapLoginButtonFailed", map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These run after the try, so a JSONException on either path still closes loading and
		// clears the login flag.
		TipKit.closeLoading();
		HttpJsonKit.islogining = false;
	}

	public void load(MActivity activity) {
		this.context = activity;
		// The login reply is routed by result, not by action, so the action string is left empty.
		final String action = "";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sid", Player.getPlayer().getSid());
		HttpJsonKit.getInstance().sendGet(ActionType.load, this, map, action, false);
	}
}
