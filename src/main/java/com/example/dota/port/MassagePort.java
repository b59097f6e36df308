/*
 * Polls the server with a heartbeat and turns each reply into Player flags, follow-up requests and
 * a UI signal; it also fetches queued chat messages and roll notices, sends chat lines and submits
 * reports. Every request goes through HttpJsonKit with this singleton as listener and a string
 * tag, and action() dispatches on that tag once the reply's result is "0". A heartbeat can start
 * requests on BaseInfoPort, AchievementPort, BossPort, SecrataryPort and on this port itself. All
 * requests here share one params map and the handler last passed to setHandler.
 */
package com.example.dota.port;

import android.os.Handler;
import android.os.Message;

import com.example.dota.d360.R;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;
import com.example.dota.ww.chart.Chat;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MassagePort implements ActionListener{

	
	/**
	 * Message.what codes for the handler: MSG carries the heartbeat flag string, ANN signals a
	 * roll-notice update.
	 */
	public static final int MSG=999;
	public static final int ANN=998;
	private static MassagePort _instance = new MassagePort();
	Handler handler;
	/**
	 * Only when this is true does a heartbeat whose reply has chat trigger getMessage; in this
	 * class only setGetMsg changes it.
	 */
	private boolean getMsg=false;//判断是否请求过消息
	
	private MassagePort() {
		
	}

	public static MassagePort getInstance() {
		return _instance;
	}
	
	
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	
	/**
	 * Replies whose result is not "0" are dropped without any tip, and replies with a null tag, as
	 * sendMessage sends, match no branch.
	 */
	public void action(ActionEvent e) {
		JSONObject obj = (JSONObject)e.parameter;
		try {
			String result = obj.getString("result");
			if(result.equals("0")){
				if(e.action != null){
		        	if(e.action.equals("HEART")){
		        		// Each flag is true when the reply has a non-null value under that key;
		        		// the value itself is never read.
		        		boolean chat = !obj.isNull("chat");
						boolean boss = !obj.isNull("boss");
						boolean gift = !obj.isNull("gift");
						boolean loadbase = !obj.isNull("loadbase");
						boolean rollnotice = !obj.isNull("rollnotice");
						boolean apply = !obj.isNull("apply");
						boolean achismark = !obj.isNull("achismark");//成就更新
						boolean mail = !obj.isNull("mail");//邮件是否为null
						boolean recharge = !obj.isNull("recharge");//充值信息
						boolean thief = !obj.isNull("thief");//神偷被打
						boolean fuli = !obj.isNull("welfare");//福利
						boolean brisk = !obj.isNull("brisk");//活跃度日志
						// Builds an 11-character 0/1 string, one position per flag in the order
						// below; recharge is not part of it. E.g. a reply with only chat and mail
						// gives "10000001000".
						String vs = "";
						vs += chat?"1":"0";//0:聊天
						vs += boss?"1":"0";//1:boss
						vs += gift?"1":"0";//2:赠送
						vs += loadbase?"1":"0";//3:loadbase
						vs += rollnotice?"1":"0";//4:广播公告
						vs += apply?"1":"0";//5:申请加入军团
						vs += achismark?"1":"0";//6:成就更新
						vs += mail?"1":"0";//7:邮件信息
						vs += thief?"1":"0";//8:神偷被打
						vs += fuli?"1":"0";//9:福利
						vs += brisk?"1":"0";//10:活跃度日志
						Player.getPlayer().setNewEmail(mail);
						Player.getPlayer().setApply(apply);
						Player.getPlayer().setFulu(fuli);
						
						if(recharge){
							BaseInfoPort.getInstance().loadInfo();//充值时重新初始化玩家的属性等
						}
						
						if(chat&&getMsg)
							getMessage();
						if(achismark){
							AchievementPort.newInstance().getPSAchievements();
						}
						// The flag string goes to the handler as msg.obj; with no handler it is
						// discarded, but the Player flags above are still set.
						if(handler!=null){
							Message msg=new Message();
							msg.what=MSG;
							msg.obj=vs;
							handler.sendMessage(msg);
						}
						if(boss){
							BossPort.getInstance().loadInfo(false);
						}
						if(brisk){
							SecrataryPort.getInstance().getNewInfo();
						}
					}else if(e.action.equals("GETMESSAGE")){
						// Each non-null entry becomes a chat Message appended to the Chat
						// singleton; a missing msgQueues key throws and ends handling in the catch
						// below.
						JSONArray arr = obj.getJSONArray("msgQueues");
						int size = arr.length();
						for(int i=0;i<size;i++){
							JSONObject jo = arr.optJSONObject(i);
							if(jo==null)
								continue;
							com.example.dota.ww.chart.Message msg = new com.example.dota.ww.chart.Message();
							msg.bytesReadFore(jo);
							Chat.getInstance().addMessage(msg);
						}
					}else if(e.action.equals("GMANN")){
						// A zero open value leaves the notices alone and sends nothing to the
						// handler.
						int open = obj.getInt("open");
						if(open!=0){
							JSONArray arr = obj.getJSONArray("rollnotices");
							int size = arr.length();
							Vector<String> ann = new Vector<String>();
							for(int i=0;i<size;i++){
								JSONObject jo = (JSONObject) arr.get(i);
								if(jo==null)
									continue;
								// Only each entry's "n" string is kept, collected into a new
								// Vector handed to setNotice.
								ann.add(jo.getString("n"));
							}
							Player.getPlayer().setNotice(ann);
							if(handler!=null){
								Message msg=new Message();
								msg.what=ANN;
								// arg1 carries the non-zero open value.
								msg.arg1=open;
								handler.sendMessage(msg);
							}
						}
					}else if(e.action.equals("JUBAO")){
						TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.jubaoOk));
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public boolean isGetMsg() {
		return getMsg;
	}

	public void setGetMsg(boolean getMsg) {
		this.getMsg = getMsg;
	}

	/**
	 * One map reused by every request method here; each clears it before filling, so a call drops
	 * the previous call's entries.
	 */
	HashMap<String,String>params=new HashMap<String,String>();
	public void heart(){
		params.clear();
		HttpJsonKit.getInstance().sendGet(ActionType.heart, this, params,"HEART",false);
	}
	
	public void getMessage(){
		params.clear();
		// Type 2 on the chat action fetches queued messages; sendMessage uses type 1 and juBao
		// type 3 on the same action.
		params.put("type", "2");
		HttpJsonKit.getInstance().sendGet(ActionType.chat, this, params,"GETMESSAGE",false);
	}
	
	public void sendMessage(int mtype,String content,String destName,long did){
		params.clear();
		params.put("type", "1");
		params.put("mtype", mtype+"");
		params.put("content", content);
		params.put("destName", destName);
		params.put("destId", did+"");
		HttpJsonKit.getInstance().sendGet(ActionType.chat, this, params,null,false);
	}
	
	//获取公告
	public void getGMAnn(){
		params.clear();
		params.put("type", "1");
		HttpJsonKit.getInstance().sendGet(ActionType.rollnotice, this, params,"GMANN",false);
	}
	
	/**
	 * Reports player id pid with content and sub-type stype; a success reply shows the jubaoOk
	 * string as a tip.
	 */
	public void juBao(long id,String content,int type){
		params.clear();
		params.put("type", "3");
		params.put("pid", id+"");
		params.put("content", content);
		params.put("stype", type+"");
		HttpJsonKit.getInstance().sendGet(ActionType.chat, this, params,"JUBAO",false);
	}
}
