/*
 * Sends the thief requests to the server through HttpJsonKit and handles each JSON reply in
 * action, which receives it as the listener. Each request method clears and refills the shared
 * params map and tags the call with an action string. action uses that tag to choose what to do:
 * hand a thief list to the WarrantActivity, give one thief to the NeutralActivity and Player, open
 * the fight screen, or tell the handler a cooldown was cleared. The activity field is set by
 * getInstance and must be the right activity type for the reply that arrives; clear drops it.
 */
package com.example.dota.port;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.wrrant.NeutralActivity;
import com.example.dota.activity.wrrant.WarrantActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Player;
import com.example.dota.ww.thief.Thief;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThiefPort implements ActionListener {

	static final String NEUTRAL_INFO = "2";
	static final String FIGHT = "1";
	static final String CLEAR_CD = "3";
	static final String GETINFO = "4";
	/**
	 * One shared instance; getInstance replaces its activity on each call, so replies go to
	 * whichever activity asked last.
	 */
	private static ThiefPort _instance = new ThiefPort();

	Thief thief = new Thief();
	Handler handler;
	MActivity activity;
	/**
	 * Reused by every request method; each one clears it first, so keys from an earlier request
	 * never carry over.
	 */
	HashMap<String,String>params = new HashMap<String,String>();
	
	private ThiefPort() {
	}

	public static ThiefPort getInstance(MActivity activity) {
		_instance.activity = activity;
		return _instance;
	}
	public void clear(){
		this.activity = null;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void action(ActionEvent e) {
		JSONObject obj = (JSONObject) e.parameter;
		try {
			String result = obj.getString("result");
			System.out.println("=============="+result+"====================");
			// Result "0" is success; "3" opens the recharge dialog, "52" is dropped without a tip,
			// and any other code is shown as a tip.
			if (result.equals("0")) {
				if (e.action.equals("NEUTRAL_INFO")) {
					// Each non-null entry of thiefs becomes a Thief through readDatas; the list
					// and the thiefcd value go to the activity, which must be a WarrantActivity
					// here or the cast throws.
					JSONArray array = obj.getJSONArray("thiefs");
					Vector<Thief> thiefs = new Vector<Thief>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						if(json!=null){
							Thief t = new Thief();
							t.readDatas(json);
							thiefs.add(t);
						}
					}
					int cdtime =obj.getInt("thiefcd");
					((WarrantActivity)activity).setData(cdtime,thiefs);
				}else if(e.action.equals(FIGHT)){
					// No fight screen is opened when no activity is in front or the front one is
					// finishing.
					if(ForeKit.getCurrentActivity()==null||ForeKit.getCurrentActivity().isFinishing())return;
					ForeKit.getCurrentActivity().showFightDoor(10,obj.toString());
				}else if(e.action.equals("CLEAR_CD")){
					// Reloads base info, then sends what=3 to the handler if one is set.
					BaseInfoPort.getInstance().loadInfo();
					if(handler!=null){
						Message msg = new Message();
						msg.what=3;
						handler.sendMessage(msg);
					}
				}else if(e.action.equals("GETINFO")){
					// thief==1 means the reply itself holds one thief, read with readData; it is
					// stored on Player and passed to the NeutralActivity, which the cast requires.
					// Otherwise both get null. The thieftime value is only printed.
					if(obj.getInt("thief")==1){
						Thief t = new Thief();
						t.readData(obj);
						int time = obj.getInt("thieftime");
						System.out.println("++++++++++++++++++++++"+time+"++++++++++++++++++++");
						Player.getPlayer().setThief(t);
						((NeutralActivity)activity).setData(t);
					}else{
						Player.getPlayer().setThief(null);
						((NeutralActivity)activity).setData(null);
					}
				}
			}else if(result.equals("3".intern())){
				this.showShopDialog();
			}else if(!result.equals("52")){
				TipKit.showMsg(result);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void loadInfo() {
		this.params.clear();
		params.put("type","2");
		HttpJsonKit.getInstance().sendGet(ActionType.thief, this,params,"NEUTRAL_INFO");
	}
	/**
	 * Does nothing for a null thief; otherwise asks for that thief's details by its finder pid and
	 * thief id.
	 */
	public void getInfo(Thief t){
		if(t!=null){
			this.params.clear();
			params.put("type","4");
			params.put("findpid",String.valueOf(t.getThieffindpid()));
			params.put("thiefid",String.valueOf(t.getThiefid()));
			HttpJsonKit.getInstance().sendGet(ActionType.thief, this,params,"GETINFO");
		}
	}
	public void fight(long pid){
		this.params.clear();
		params.put("type","1");
		params.put("pid",pid+"".intern());
		HttpJsonKit.getInstance().sendGet(ActionType.thief, this,params,FIGHT);
	}
	public void clearCD(){
		this.params.clear();
		params.put("type","3");
		HttpJsonKit.getInstance().sendGet(ActionType.thief, this,params,"CLEAR_CD");
	}
	public void showShopDialog(){
		// Shows no dialog when no activity is in front or the front one is finishing.
		if(ForeKit.getCurrentActivity()==null||ForeKit.getCurrentActivity().isFinishing())return;
		// prepare() gives this thread a message queue for the dialog and throws if the thread
		// already has one; loop() then blocks this thread until the dialog's dismissal quits it.
		Looper.prepare();
		final Looper looper = Looper.myLooper();
		PointDailog bd =new PointDailog(ForeKit.getCurrentActivity(),new PointDailog.DialogListener() {
			
			@Override
			public void onClickOk() {
				// Confirming sends the player to the current activity's recharge screen;
				// cancelling only closes the dialog.
				ForeKit.getCurrentActivity().toRecharge();
			}
			
			@Override
			public void onClickCancel() {
				
			}
		});
		bd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Quitting the looper lets the Looper.loop call at the end of this method return.
				looper.quit();
			}
		});
		bd.show();
		bd.setText(ForeKit.getCurrentActivity().getResources().getString(R.string.bs_not_enf), -1);
		Looper.loop();
	}
}
