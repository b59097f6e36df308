/*
 * Creates the player's character and, on success, runs the whole first-login setup before showing
 * the opening cartoon. creat stores the calling activity and sends the name, invite code, sid and
 * avatar. action then fills the Player from the reply, starts the cooldown manager, and records
 * the account for analytics and in local storage. Finally it reports the login to the RenRen kit
 * and switches screens.
 */
package com.example.dota.port;

import android.content.Intent;

import com.example.dota.activity.CartoonActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.LoginSqlKit;
import com.example.dota.kit.SysSetSqlLite;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.util.Notice;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.CDManager;
import com.example.dota.ww.Player;
import com.example.dota.ww.chart.Chat;
import com.renren.gameskit.renren.RenRenGamesKitHttpService;
import com.tendcloud.tenddata.TDGAAccount;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatPort implements ActionListener {

	private static CreatPort _instance = new CreatPort();
	MActivity context;

	private CreatPort() {

	}

	public static CreatPort getInstance() {
		return _instance;
	}

	@Override
	public void action(ActionEvent event) {
		JSONObject json = (JSONObject) event.parameter;

		try {
			String reString = json.getString("result");
			if (!reString.equals("0")) {
				TipKit.showMsg(reString);
				return;
			}

			Player.getPlayer().login(json);
			Player.EXITED = false;
			CDManager.getInstence().start();

			// Platform 1 skips the TalkingData account, and the account fields are set only when
			// setAccount returns one.
			if (GameConfig.PLATFORM != 1) {
				TDGAAccount account = TDGAAccount.setAccount(""+Player.getPlayer().getId());
				if (account != null) {
					account.setAccountName(Player.uname);
					account.setAccountType(GameConfig.getAccountType());
					account.setLevel(Player.getPlayer().getLevel());
					account.setGameServer(Player.serverName);
				}
			}
			
			Player.isFirst = true;
			new LineUpPort(context).loadCardAndTalisMan(true);

			// A local account row is inserted if missing and its password then updated, so the
			// saved password matches the one just used. Default settings are inserted once per
			// name.
			LoginSqlKit login = new LoginSqlKit(context, null);
			SysSetSqlLite sqlLite = new SysSetSqlLite(context);
			String[] accounts = login.getAccount(Player.uname);
			if (accounts == null) {
				login.insert(Player.uname, Player.pwd, Player.serverid,
						Player.serverName, Player.url);
			}
			login.update(Player.uname, Player.pwd);
			boolean created = sqlLite.checkisCreated(Player.uname);
			if (!created) {
				sqlLite.insert(Player.uname, false, true, true);
			}

			Player.getPlayer().loadFighted();
			
			RenRenGamesKitHttpService  reRenGamesKitHttpService = RenRenGamesKitHttpService.getSharedInstance(context);
			reRenGamesKitHttpService.reportLoginEvent(Player.getPlayer().getSid(), Player.getPlayer().getUserName(), context.getString(R.string.gameid), null);
			// The screen changes only when MActivity.addClass accepts MainActivity. The stored
			// context is then dropped and chat polling starts.
			if(MActivity.addClass(MainActivity.class)){
				Intent intent = new Intent();
				intent.setClass(context, CartoonActivity.class);
				context.startActivity(intent);
				context.finish();
				context = null;
				
				Chat.getInstance().startGetMsg();
			}
				
				

		
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void creat(String pname, String invitecode, String sign,MActivity context) {
		this.context = context;
		
		// An empty name stops here with a notice and sends no request.
		if(pname.equals("")){
			Notice.showNotice(ForeKit.getAndroidContext(), "name is null");
			return;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("invitecode", invitecode);
		params.put("sid", Player.getPlayer().getSid());
		params.put("pname", pname);
		params.put("avatar", sign);

		HttpJsonKit.getInstance().sendGet(ActionType.creat, this, params, "");
	}

}
