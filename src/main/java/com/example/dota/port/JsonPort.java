/*
 * Base for ports that handle JSON server replies. access parses the event's parameter, stores the
 * JSONObject back on the event, and calls the accept, resultError or resultException hook
 * according to the result code before passing the event to the listener. sendGet joins a lazily
 * cached base URL with the action type and a sorted query string that carries the session id.
 */
package com.example.dota.port;

import com.example.dota.d360.R;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.util.NormalPort;
import com.example.dota.util.Notice;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPort extends NormalPort {
	/**
	 * Base URL cached by getBaseUrl; it stays null until the first request.
	 */
	String _url;

	@Override
	public void access(ActionListener listener, ActionEvent event) {
		try {
			JSONObject json = new JSONObject(event.parameter.toString());
			// 把json对象重新赋值给ActionEvent
			event.parameter = json;
			// 每个请求都会返回result字段,0表示请求正确,其他值对应各种错误
			int result = json.getInt("result");
			if (result == 0) {
				accept(listener, event);
			} else if (result > 0) {
				resultError(listener, event, result);
			} else {
				String reason = json.getString("reason");
				resultException(listener, event, reason);
			}
			// The listener runs after the hook for every parsed result, so it always receives
			// parameter as a JSONObject.
			if (listener != null) {
				listener.action(event);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关于http请求返回的情况有两类,一是服务端代码错误造成的异常,另外就是各个接口在正常的执行过程中遇到的错误,
	 * 这两个错误都是客户端要应对的
	 */
	public void accept(ActionListener listener, ActionEvent event) {

	}

	public void resultException(ActionListener listener, ActionEvent event,
			String reason) {
	}

	public void resultError(ActionListener listener, ActionEvent event,
			int result) {
		// Only codes 41, 64 and 65 show a notice; for example 64 shows the setavatarerror string.
		// Any other positive code is silent here.
		String resultm = String.valueOf(result);
		if (resultm.equals("41")) {
			Notice.showNotice(ForeKit.getAndroidContext(), ForeKit
					.getAndroidContext().getString(R.string.nodynamic));
		} else if (resultm.equals("64") || resultm.equals("65")) {
			Notice.showNotice(ForeKit.getAndroidContext(), ForeKit
					.getAndroidContext().getString(R.string.setavatarerror));
		}
	}

	private String getBaseUrl() {
		if (_url != null) {
			return _url;
		}
		_url = HttpJsonKit.getInstance().getHttpUrl();
		return _url;
	}

	private StringBuffer getRequestUrl(String url,
			HashMap<String, String> params) {
		StringBuffer baseBuf = new StringBuffer();
		baseBuf.append(url);
		if (params != null) {
			// The session id is written into the caller's own map, so the map still holds h_p_key
			// after the call.
			if (Player.getPlayer().getSid() != null
					&& !Player.getPlayer().getSid().equals("")) {
				params.put("h_p_key", Player.getPlayer().getSid());
			}
			StringBuffer buffer = new StringBuffer();
			if (params != null) {
				Object o[] = params.keySet().toArray();
				// Keys are sorted, so base B with {type=3, index=2} and sid abc gives
				// B?h_p_key=abc&index=2&type=3. Each value must be non-null, because toString is
				// called on it.
				Arrays.sort(o);
				for (int i = 0; i < o.length; i++) {
					buffer.append(o[i].toString()).append("=");
					buffer.append(params.get(o[i]).toString());
					if (i != o.length - 1) {
						buffer.append("&");
					}
				}
			}
			// With no keys and no session id, nothing is appended, not even the question mark.
			if (buffer.length() > 0) {
				baseBuf.append("?");
				baseBuf.append(buffer);
			}
		}
		return baseBuf;
	}
	
	public final void sendGet(ActionType type, ActionListener listener,
			HashMap<String, String> params, String action) {
		String url = getBaseUrl() + type.toString();
		sendGet(listener, getRequestUrl(url, params), action);
	}

	public final void sendPost(ActionType type, ActionListener listener,
			HashMap<String, String> params, String action) {
		
	}
}
