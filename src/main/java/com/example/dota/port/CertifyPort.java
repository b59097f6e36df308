/*
 * Drives account registration and login as a chain of requests that share one singleton listener.
 * create picks credentials, then either calls a RenRen register URL (platform 4) or goes straight
 * to certify. A successful "renrenRegister" reply sends "certify", and a successful "certify"
 * stores the returned sid and sends "login". A "login" reply either loads the game or opens
 * character creation when no player name exists. uname, pwd, context, fast and register carry over
 * between these steps, so the order of calls matters; failures close the loading tip, clear the
 * logging-in flag, report analytics and usually return to the login screen.
 */
package com.example.dota.port;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.example.dota.activity.CreatActivity;
import com.example.dota.activity.LoginActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.LoginSqlKit;
import com.example.dota.kit.TipKit;
import com.example.dota.kit.UuidKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;
import com.example.dota.ww.chart.Chat;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CertifyPort implements ActionListener {

	private static CertifyPort _instance = new CertifyPort();
	String pwd;
	String uname;
	MActivity context;
	String uniqueId = "";

	HashMap<String, String> params = new HashMap<String, String>();

	private CertifyPort() {
	}

	public static CertifyPort getInstance() {
		return _instance;
	}

	public void setContext(MActivity context) {
		this.context = context;
	}

	@Override
	public void action(ActionEvent event) {
		JSONObject json = (JSONObject) event.parameter;
		try {
			String reString = json.getString("result");
			// Success is signalled by either "0" or "true", depending on which endpoint replied.
			if (reString.equals("0") || reString.equals("true")) {
				if (event.action.equals("certify")) {
					String sid = json.getString("uname");
					Player.getPlayer().setSid(sid);
					Player.pwd = pwd;
					this.login(sid);
					
					HashMap<String,Object> data = new HashMap<String, Object>();
					data.put("channel", GameConfig.getPlatformName());
					data.put("DeviceModel", GameConfig.getModel());
					TalkingDataGA.onEvent("TapRegisterButtonSuccessed", data);
					register = false;
				} else if (event.action.equals("login")) {
					String pname = json.getString("pname");
					// Both a JSON null and the text "null" are treated as an account with no
					// player yet.
					if (pname != null && !pname.equals("null")) {
						LoadPort.getInstance().load(context);

					} else {
						// The create screen opens only when MActivity.addClass accepts the current
						// activity's class. The logging-in flag is cleared first.
						if(MActivity.addClass(context.getClass())){
							HttpJsonKit.islogining = false;
							Intent intent = new Intent();
							intent.setClass(context, CreatActivity.class);
							context.startActivity(intent);
							context.finish();
						}
						
					}
				}else if(event.action.equals("renrenRegister")){
					// Registration succeeded on the RenRen side, so the same stored uname and pwd
					// are now certified with the game server, with params rebuilt from scratch.
					params.clear();
					params.put("id", uname);
					params.put("pw", pwd);
					
					Player.uname = uname;
					Player.pwd = pwd;
					
					this.addCertfyParam(context);					
					HashMap<String,Object> data = new HashMap<String, Object>();
					data.put("channel", GameConfig.getPlatformName());
					data.put("DeviceModel", GameConfig.getModel());
					TalkingDataGA.onEvent("TapRegisterValidateSuccessed", data);
					HttpJsonKit.getInstance().sendGet(ActionType.certify, this,
							params, "certify");
					
				}else if (event.action.equals("reConect")) {
					Chat.getInstance().startGetMsg();
					
				}

			} else {
				HttpJsonKit.islogining = false;
				TipKit.closeLoading();
				
				if(event.action.equals("renrenRegister")){
					if(!json.isNull("error_info")){
						reString = json.getString("error_info");
						
						// For a fast account whose name is already taken, registration is retried
						// through certify, using the MAC address with colons removed as the name.
						// No failure tip is shown in that case.
						if(fast){
							Context c = ForeKit.getAndroidContext();
							String strSame = c.getString(R.string.same_name);
							if(reString.indexOf(strSame)!=-1){
								String mac = UuidKit.getInstance().getLocalMacAddress().replaceAll(":", "");
								certify(mac , pwd , context);
								return;
							}
						}
					}else{
						// Error text that is a raw JSON body is replaced with a generic message
						// string.
						if(reString.startsWith("{")){
							reString =  ForeKit.getAndroidContext().getString(R.string.rt__1);
						}
					}
					HashMap<String,Object> data = new HashMap<String, Object>();
					data.put("channel", GameConfig.getPlatformName());
					data.put("DeviceModel", GameConfig.getModel());
					TalkingDataGA.onEvent("TapRegisterValidateFailed", data);
					
					register = false;
				} else if (event.action.equals("reConect")) {
					if (context == null)
						return;
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
					context.finish();
				}else{
					
					// Other failures send the user back to the login screen unless it is already
					// showing. With a null context the method returns before the tip.
					if (context instanceof LoginActivity) {
					} else {
						if(context == null) return;
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
						context.finish();
					}
				}

				TipKit.showMsg(reString);
				
				// register is set by create and cleared whenever an outcome is reported, so this
				// failed-register event fires at most once per create call.
				if(register){
					HashMap<String,Object> data = new HashMap<String, Object>();
					data.put("channel", GameConfig.getPlatformName());
					data.put("DeviceModel", GameConfig.getModel());
					TalkingDataGA.onEvent("TapRegisterButtonFailed", data);
					register = false;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void reConect(MActivity c) {

		params.clear();
		params.put("id", uname);
		params.put("pw", pwd);

		// Marks the certify call as a reconnect. Its "reConect" reply restarts chat polling on
		// success, or returns to the login screen on failure.
		params.put("reconnect", "1");

		this.addCertfyParam(c);
		HttpJsonKit.getInstance().sendGet(ActionType.certify, this, params,
				"reConect");

	}

	public void certify(String uname, String pwd, MActivity c) {
		// A null activity keeps the previously stored context, so create can pass its stored one
		// through.
		if (c != null) {
			context = c;
		}

		if (uname == null || pwd == null || uname.equals("") || pwd.equals("")) {
			TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.rt_101));
			return;
		}
		if (uname.equals("") || pwd.equals("")) {
			return;
		}

		// Both are set before sending, and the failure branch of action clears them.
		HttpJsonKit.islogining = true;
		TipKit.showLoading(false);

		this.uname = uname;
		this.pwd = pwd;

		Player.uname = uname;
		Player.pwd = pwd;

		params.clear();
		params.put("id", uname);
		params.put("pw", pwd);

		this.addCertfyParam(c);
		HttpJsonKit.getInstance().sendGet(ActionType.certify, this, params,
				"certify");

	}

	public void login(String sid) {
		params.clear();
		params.put("code", sid);
		HttpJsonKit.getInstance().sendGet(ActionType.login, this, params,
				"login");
	}
	
	boolean fast;
	boolean register;

	public void create(boolean fast, String name, String pwd) {
		
		this.fast = fast;
		register = true;
		if (fast) {
			uname = Player.mac;
			// 快速账号用本机保存的密码,没有就随机生成一个并先保存
			LoginSqlKit login = new LoginSqlKit(ForeKit.getAndroidContext(), null);
			String[] kept = login.getAccount(uname);
			// A kept account reuses its saved password. Otherwise 64 random bits become a 16-digit
			// hex password, zero-padded by the %016x format.
			this.pwd = kept != null ? kept[1] : String.format("%016x", new SecureRandom().nextLong());
			if (kept == null)
				login.insert(uname, this.pwd, Player.serverid, Player.serverName, Player.url);
		} else {
			uname = name;
			this.pwd = pwd;
		}
		if(GameConfig.PLATFORM == 4){
			Context c = ForeKit.getAndroidContext();
			String url = c.getString(R.string.renren_register_url);
			// Each value is URL-encoded, and the password is sent twice, as password and
			// repassword.
			url+="&name=".intern() + encodeParam(uname) + "&password=".intern()
			+ encodeParam(this.pwd) + "&repassword=".intern() + encodeParam(this.pwd)
			+ "&user_agree=".intern() + c.getString(R.string.user_agree) 
			+ "&needCaptcha=".intern() + c.getString(R.string.needCaptcha) 
			+ "&f=" + GameConfig.F;
			HttpJsonKit.getInstance().sendGet(this, url ,"renrenRegister");
			
		}else{
			certify(uname, this.pwd , this.context);
		}

		
	}

	/**
	 * Percent-encodes a value as UTF-8 so characters such as '&' or spaces cannot break the query;
	 * for example, "a b&c" becomes "a+b%26c". Null stays null.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Adds device and channel fields to params without clearing it, so it must follow the id and
	 * pw puts.
	 */
	public void addCertfyParam(Context c) {
		try {

			Build build = new Build();		
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		
			params.put("loginType", "pwd");

			params.put("channelCode", c.getString(R.string.needCaptcha));
			params.put("promotionCode", GameConfig.F);


			params.put("device_guid", UuidKit.getInstance().getUuid(c));
			params.put("device_mac", Player.mac);


			params.put("device_type_id", "android");

			// Spaces are stripped from brand and model.
			params.put("device_brand", Build.BRAND.replaceAll(" ", ""));
			params.put("device_model", build.MODEL.replaceAll(" ", ""));
			params.put("device_version", Build.VERSION.RELEASE);

			params.put("device_connect_type",
					UuidKit.getInstance().getNetType(c));

			params.put("device_user_agent", Player.device_user_agent); 
			// The IMEI read has its own catch, so a failure there still lets loginPlatform be
			// added. A failure earlier in the outer block skips every later field.
			try {
				params.put("device_imei", tm.getDeviceId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("loginPlatform", GameConfig.PLATFORM+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
