/*
 * Sends GET requests to the game server on worker threads and screens each JSON reply before
 * passing it to the caller's listener. sendGet starts a SendThread and, depending on flags, shows
 * the loading tip. The thread builds the full URL with sorted, encoded parameters and hands it to
 * the inherited transport. access handles a reply event: it parses the text to a JSONObject and
 * closes the loading tip unless a login is under way. It then lets check intercept the disconnect
 * codes 69 and 113 before the accept hook and the listener run.
 */
package com.example.dota.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.example.dota.activity.LoginActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.LoginDailog;
import com.example.dota.port.CertifyPort;
import com.example.dota.port.MassagePort;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.util.NormalPort;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;
import com.example.dota.ww.chart.Chat;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonKit extends NormalPort{
	/**
	 * The single shared instance; the constructor is private.
	 */
	private static HttpJsonKit _instance = new HttpJsonKit();
	public static String httpUrl = "";

	private HttpJsonKit() {
	}

	public static HttpJsonKit getInstance() {
		return _instance;
	}

	public static final String ACTION = "/action/";

	public String getHttpUrl(){
		// Appends /action/ once: abc becomes abc/action/, while a url already ending in /action/,
		// or null, is returned as is.
		if(httpUrl==null||httpUrl.endsWith(ACTION))return httpUrl;
		return httpUrl+ACTION;
	}
	

	@Override
	public void access(ActionListener listener, ActionEvent event) {
		try {
			// The listener receives the parsed JSONObject in place of the raw text.
			JSONObject obj = new JSONObject(event.parameter.toString());
			event.parameter = obj;
			if(!islogining){
				TipKit.closeLoading();
			}
			// A true result means check handled a disconnect, so neither accept nor the listener
			// runs.
			if (check(obj)) {
				return;
			}
			accept(listener, event);
			if (listener != null)
				listener.action(event);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empty hook, called before the listener for every reply that check lets through.
	 */
	public void accept(ActionListener listener, ActionEvent event) {
	}

	/**
	 * Guards the 113 dialog so concurrent replies show it only once; it is reset when a button is
	 * pressed or check fails.
	 */
	private  boolean isDailog =false;
	private boolean check(JSONObject obj) {
		// Without a live activity nothing is intercepted, and the reply goes to the listener.
		if(ForeKit.getCurrentActivity()==null||ForeKit.getCurrentActivity().isFinishing()){
			return false;
		}
		if (!obj.isNull("result")) {
			try {
				String code = obj.getString("result");
		
				if(code.equals("69")){//Socket断开
					if(!Player.EXITED){
						CertifyPort.getInstance().reConect(ForeKit.getCurrentActivity());
					}
				}else if(code.equals("113")){//Http断开
					synchronized (this) {
						if(isDailog)return true;
						isDailog = true;
					}
					Chat.getInstance().stopGetMsg();
					final Activity activity = ForeKit.getCurrentActivity();
					// Prepares a Looper on the calling thread for the dialog. Looper.loop below
					// blocks until a button calls looper.quit, and check then returns true.
					Looper.prepare();
					final Looper looper = Looper.myLooper();
					final LoginDailog bd = new LoginDailog(activity, new LoginDailog.DialogListener() {

						@Override
						public void onClickOk() {
							Intent intent = new Intent();
							intent.setClass(ForeKit.getCurrentActivity(), LoginActivity.class);
							intent.putExtra("autoLogin", true);
							ForeKit.getCurrentActivity().startActivity(intent);
							ForeKit.getCurrentActivity().finish();
							isDailog = false;
							looper.quit();
						}
						
						@Override
						public void onClickCancel() {
							Intent intent = new Intent();
							intent.setClass(ForeKit.getCurrentActivity(), LoginActivity.class);
							intent.putExtra("autoLogin", false);
							ForeKit.getCurrentActivity().startActivity(intent);
							ForeKit.getCurrentActivity().finish();
							isDailog = false;
							looper.quit();
						}
					});
					bd.show();
					bd.setText(activity.getString(R.string.rt_113));
					Looper.loop();
				}else{
					// Any other result code counts as a normal reply.
					return false;
				}
			} catch (Exception e) {
				// A failure while reading the code or showing the dialog clears the guard and lets
				// the reply through.
				isDailog = false;
				return false;
			}
			
			return true;
		}
		return false;
	}

	public void sendPost(ActionType type, ActionListener listener,
			HashMap<String, String> parameterMap, String error) {
	}

	public static boolean islogining=false;
	public void sendGet(ActionType type, ActionListener listener,
			HashMap<String, String> parameterMap, String error) {
		sendGet(type, listener, parameterMap, error,true);
	}
	
	public void sendGet(ActionType type, ActionListener listener,
			HashMap<String, String> parameterMap, String error,boolean isloading) {
		// The request starts before the loading tip shows; a failure while showing the tip is
		// ignored.
		new SendThread(type, listener, parameterMap, error).start();
		try {
			Log.i("URL",error);
			if(isloading){
				TipKit.showLoading(true);
			}			
		} catch (Exception e) {
		}
	}

	public void sendGet(ActionListener listener,String url, String error) {
		new SendThread(listener, url,error).start();
		try {
			// Requests for MassagePort listeners get no loading tip and no log line.
			if(!(listener instanceof MassagePort)){
				Log.i("URL",error);
				TipKit.showLoading(true);
			}			
		} catch (Exception e) {
		}
	}

	private StringBuffer getRequestUrl(String url,HashMap<String, String> parameterMap) {
		StringBuffer baseBuf = null;
		try {
			baseBuf = new StringBuffer();
			baseBuf.append(url);

			if (parameterMap != null) {
				// A non-empty session id is added as h_p_key, which changes the caller's map.
				if (Player.getPlayer().getSid() != null && !Player.getPlayer().getSid().equals("")) {
					// 加上自己的sid
					parameterMap.put("h_p_key", Player.getPlayer().getSid());
				}
				
				StringBuffer tempSignBuf = new StringBuffer();
				if (parameterMap != null) {
					Object[] keys = parameterMap.keySet().toArray();
					// Keys are sorted, so {b="x y", a="1"} yields ?a=1&b=x%20y. Null values give
					// key=, and spaces become %20 instead of +.
					Arrays.sort(keys);
					for (int i = 0; i < keys.length; i++) {
						tempSignBuf.append(keys[i].toString())
								.append("=")
								.append(parameterMap.get(keys[i]) == null ? ""
										: URLEncoder.encode(parameterMap.get(keys[i]).toString(), "UTF-8").replace("+", "%20"));

						if (i != keys.length - 1) {
							tempSignBuf.append("&");
						}
					}
				}
				if (tempSignBuf.length() > 0) {
					baseBuf.append("?").append(tempSignBuf);
				}
			}
		} catch (Exception e) {
			// Any failure returns null instead of a partial URL.
			baseBuf = null;
		}

		return baseBuf;
	}

	class SendThread extends Thread {

		ActionType type;
		ActionListener listener;
		HashMap<String, String> map;
		String action;
		String url;

		public SendThread(ActionType type, ActionListener listener,
				HashMap<String, String> map, String action) {

			this.type = type;
			this.listener = listener;
			this.map = map;
			this.action = action;
			// The URL is the base with /action/ plus the action type's text. This constructor
			// needs a non-null map, because it adds the user name and mac to it.
			this.url = getHttpUrl()+type.toString();

			map.put("heart_p_name".intern(), Player.getPlayer().getUserName());
			map.put("heart_p_mac", Player.mac);
		}
		/**
		 * Takes a ready URL; map stays null, so getRequestUrl adds no query string.
		 */
		public SendThread(ActionListener listener,
				String url, String action) {

			this.listener = listener;
			this.action = action;
			this.url = url;
		}
		
		public void run() {

			// Builds the URL on this thread and passes it, with the action label, to the inherited
			// three-argument sendGet of NormalPort.
			sendGet(listener, getRequestUrl(url, map), action);
			
		}

	}


}
