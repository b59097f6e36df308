/*
 * Shows the player's current thief: portrait, type label, level, HP with a percentage bar, a fight
 * countdown and a cooldown countdown with a button to clear it. onStart connects a ThiefPort to
 * this activity's Handler and asks it for the thief's info. A what==1 message, which setData also
 * posts, builds the views through init and setThief and may show an award dialog from the intent's
 * "obj" extra; a what==3 message zeroes the cooldown. setThief seeds time and cd and schedules
 * MTask on the shared Timer, which counts both down on the UI thread every second.
 */
package com.example.dota.activity.wrrant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.socialcontact.FriendsSerachActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.TipKit;
import com.example.dota.port.ThiefPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.thief.Thief;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NeutralActivity extends MActivity implements View.OnClickListener {

	Context context;
	ImageButton zd_btn, return_btn,clear_cd_time, addfriend;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its what value, ends with stopLoading.
			int what = msg.what;
			if (what == 1) {
				// init must run before setThief, because setThief reads nuetral_name,
				// clear_cd_time and other views that init looks up.
				init();
				setThief(thief);
				if(getIntent()!=null){
					Intent intent =getIntent();
					String objs=intent.getStringExtra("obj");
					if(objs!=null){
						try {
							if(!objs.equals("")){
								JSONObject obj=new JSONObject(objs);
								// The extra is blanked before the dialog is shown, so a later
								// what==1 message on the same intent does not show the award
								// again. A string that is not valid JSON is caught and only
								// printed.
								intent.putExtra("obj", "");
								showResult1(obj);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				if(cd==0){
					MBitmapfactory.grayView(clear_cd_time);
				}
				
				
			} else if (what == 3) {
				// Resets the cooldown to 0. The running MTask then stops counting it, and once
				// time is also 0 the task cancels itself.
				cd = 0;
				cd_time.setText(getTime(0));
				cd_time.invalidate();
				clear_cd_time.setEnabled(false);
				MBitmapfactory.grayView(clear_cd_time);
			}
			stopLoading();
		}
	};
	ImageView nuetral_tx, nuetral_black, neutral_beast, neutral_dragon,
			neutral_warrior, neutral_women;
	TextView nuetral_lv, nuetral_hp, nuetral_allhp, cd_time,
			nuetral_time, nuetral_name, nuetral_got;// 等级 战力值
	ProgressBar Progress;
	ThiefPort port;
	Thief thief;
	int time;
	int cd;
	/**
	 * One Timer serves the whole activity. setThief cancels the previous task before scheduling a
	 * new one on it, so only one countdown task runs at a time.
	 */
	Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neutral);
		context = this;

	}

	@Override
	protected void onStart() {
		super.onStart();
		TextView menu_cd = (TextView) findViewById(R.id.imageView3);
		menu_cd.setText(R.string.gohand);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		ImageView bg = (ImageView) findViewById(R.id.creat_bg);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "public_bk2",
				Bitmap.Config.RGB_565));
		ImageView bg1 = (ImageView) findViewById(R.id.nuetral_black);
		bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.NETURAL + "neutral_black",
				Bitmap.Config.RGB_565));
		
		
		ImageView bg2 = (ImageView) findViewById(R.id.bottom_bg);
		bg2.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "public_dw2", Bitmap.Config.RGB_565));

		port = ThiefPort.getInstance(this);
		// The handler is set on the port before getInfo is called, so messages the port posts to
		// that handler reach this activity.
		port.setHandler(handler);

		thief = Player.getPlayer().getThief();
		port.getInfo(thief);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void init() {
		zd_btn = (ImageButton) findViewById(R.id.netural_tcdl);
		return_btn = (ImageButton) findViewById(R.id.menu_fh);
		clear_cd_time=(ImageButton) findViewById(R.id.clear_cd_time);
		addfriend= (ImageButton) findViewById(R.id.menu_hy);
		
		cd_time = (TextView) findViewById(R.id.cd_time);
		nuetral_time = (TextView) findViewById(R.id.nuetral_time);
		nuetral_name = (TextView) findViewById(R.id.nuetral_name);
		nuetral_name.setTypeface(ForeKit.getWorldTypeface());
		nuetral_name.setText(R.string.feudal);
		nuetral_got=(TextView) findViewById(R.id.nuetral_got);

		zd_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		clear_cd_time.setOnClickListener(this);
		addfriend.setOnClickListener(this);
	}
	
	public void setThief(Thief thief){
		this.thief=thief;
		
		nuetral_tx = (ImageView) findViewById(R.id.nuetral_tx);
		// The thief's sign must be a decimal integer string; otherwise parseInt throws
		// NumberFormatException.
		nuetral_tx.setBackgroundDrawable(getBgResourceID(Integer.parseInt(thief.getThiefsign())));
		if(thief.getThieftype()==1){
			nuetral_name.setText(R.string.neutral);
		}else if(thief.getThieftype()==2){
			nuetral_name.setText(R.string.feudal);
		}
		neutral_beast = (ImageView) findViewById(R.id.neutral_beast);
		neutral_beast.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.NETURAL + "neutral_beast",
				Bitmap.Config.RGB_565));
		neutral_dragon = (ImageView) findViewById(R.id.neutral_dragon);
		neutral_dragon.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.NETURAL + "neutral_dragon",
				Bitmap.Config.RGB_565));
		neutral_warrior = (ImageView) findViewById(R.id.neutral_warrior);
		neutral_warrior.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.NETURAL + "neutral_warrior",
				Bitmap.Config.RGB_565));
		neutral_women = (ImageView) findViewById(R.id.neutral_women);
		neutral_women.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.NETURAL + "neutral_women",
				Bitmap.Config.RGB_565));

		nuetral_lv = (TextView) findViewById(R.id.nuetral_lv);
		nuetral_lv.setTypeface(ForeKit.getWorldTypeface());
		nuetral_lv.setText("Lv." + String.valueOf(thief.getThieflevel()));
		nuetral_hp = (TextView) findViewById(R.id.nuetral_zdlz);
		nuetral_hp.setText(String.valueOf(thief.getThieflife()));
		
		nuetral_allhp = (TextView) findViewById(R.id.nuetral_zdlzz);
		nuetral_allhp.setText("/" + String.valueOf(thief.getThiefmaxlife()));

		Progress = (ProgressBar) findViewById(R.id.netural_prbar);
		long exp =thief.getThieflife();
		long upexp = thief.getThiefmaxlife();
		// Life as a percentage of max life, computed in double and then truncated. For example, a
		// life of 250 out of 1000 gives 25.
		int progress = (int) ((exp * 100.0 / upexp));
		Progress.setProgress(progress);
		if(thief.getThieflife() == 0){
			nuetral_got.setText(R.string.skill);
		}
		// The sign string picks at most one creature image to make visible; any other sign makes
		// none of them visible here.
		if (thief.getThiefsign().equals("10007")) {
			neutral_dragon.setVisibility(View.VISIBLE);
		} else if (thief.getThiefsign().equals("3108")) {
			neutral_beast.setVisibility(View.VISIBLE);
		} else if (thief.getThiefsign().equals("10001")) {
			neutral_women.setVisibility(View.VISIBLE);
		} else if (thief.getThiefsign().equals("10005")) {
			neutral_warrior.setVisibility(View.VISIBLE);
		}
		time = thief.getThieftime();
		cd= thief.getTimecd();
		if(cd==0){
			MBitmapfactory.grayView(clear_cd_time);
		}
		if (task != null) {
			task.cancel();
		}
		// A task is scheduled if either countdown is still above 0, and its first tick comes one
		// second later.
		if (time > 0 || cd>0) {
			task = new MTask();
			timer.schedule(task, 1000, 1000);
		}
		if(cd>0){
			clear_cd_time.setEnabled(true);
			clear_cd_time.setBackgroundResource(R.drawable.public_del);
		}
	}

	TimerTask task;
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	private Drawable getBgResourceID(int sign) {
		return MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+sign);
	}

	public void setData(Thief thief) {
		this.thief = thief;
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		// The friend search screen opens, and this activity finishes, only when MActivity.addClass
		// returns true.
		if(v.equals(addfriend)){
			if (MActivity.addClass(NeutralActivity.class)) {
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, FriendsSerachActivity.class);
				this.startActivity(intent);
				finish();
			}
		}else if (v.equals(return_btn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			// The button is disabled before back() so further taps on it are ignored.
			v.setEnabled(false);
			back();
		}else if(v.equals(zd_btn)){
			// While the cooldown is running, fighting is refused with a tip. Otherwise a tip is
			// shown for a neutral (type 1) or feudal (type 2) thief that has no life or no time
			// left, but port.fight is still called in every one of those cases.
			if(cd>0){
				TipKit.showMsg(this.getString(R.string.lengque));
			}else{
				if(thief.getThieftype()==1 && thief.getThieflife()==0){
					TipKit.showMsg(ForeKit.getCurrentActivity().getResources().getString(R.string.rt_52));
					System.out.println("====="+Player.getPlayer().getThief().getThieftype()+"=============");
				}else if(thief.getThieftype()==1 && thief.getThieflife()!=0 && thief.getThieftime()==0){
					TipKit.showMsg(ForeKit.getCurrentActivity().getResources().getString(R.string.rt_51));
				}else if(thief.getThieftype()==2 && thief.getThieflife()==0){
					TipKit.showMsg(ForeKit.getCurrentActivity().getResources().getString(R.string.rt_522));
				}else if(thief.getThieftype()==2 && thief.getThieflife()!=0 && thief.getThieftime()==0){
					TipKit.showMsg(ForeKit.getCurrentActivity().getResources().getString(R.string.rt_511));
				}
				port.fight(thief.getThieffindpid());
			}
			
		}else if(v.equals(clear_cd_time)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if(cd>0){
				showDailog();
			}
		}
	}
	
	public void showDailog(){
		// The cost is one unit for each started 10 minutes of cooldown, multiplied by 5. A cd of
		// 600 gives ceil(1.0) = 1, so 5; a cd of 601 gives ceil(1.0017) = 2, so 10.
		int gold = (int)Math.ceil((cd/60.0/10));
		String tip = getString(R.string.clear_cd_tip);
		int tipp = gold*5;
		PointDailog bd = new PointDailog(this, new  PointDailog.DialogListener(){

			@Override
			public void onClickOk() {
				// Only the port's request clears the cooldown; the dialog does not change cd
				// itself.
				port.clearCD();
			}

			@Override
			public void onClickCancel() {
			}
		});
		bd.show();
		bd.img();
		bd.setText(tip);
		bd.setTextt(String.valueOf(tipp));
	}
	
	/**
	 * Uses the same HH:MM:SS formatting as MidNeutralNode. For example, 45 gives "00:00:45", and 0
	 * or less gives the can_fight4 string.
	 */
	public String getTime(int scd){
    	String s ;
    	if(scd<=0){
    		s = getString(R.string.can_fight4);
    	}else{
    		int h = scd/3600;
			int m = (scd%3600)/60;
			int se = scd%60;
			if(h<10){
				if(m<10){
					if(se < 10){
						s = "0"+h+":0"+m+":0"+se;
					}else{
						s = "0"+h+":0"+m+":"+se;
					}
				}else{
					if(se < 10){
						s = "0"+h+":"+m+":0"+se;
					}else{
						s = "0"+h+":"+m+":"+se;
					}
				}
			}else{
				if(m<10){
					if(se < 10){
						s = h+":"+"0"+m+":"+"0"+se;
					}else{
						s = h+":"+"0"+m+":"+se;
					}
				}else{
					if(se < 10){
						s = h+":"+m+":"+"0"+se;
					}else{
						s = h+":"+m+":"+se;
					}
				}
			}
    	}
		return s;
    }


	class MTask extends TimerTask {
		@Override
		public void run() {
			// The work runs on the UI thread, so time, cd and the views are only changed there.
			// The cancel() call belongs to the enclosing TimerTask and ends the ticks once both
			// counts are 0. A count that has just reached 0 shows the can_fight4 string on that
			// tick.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(time<=0 &&cd<=0){
						MBitmapfactory.grayView(clear_cd_time);
						cancel();
					}else{
						if (nuetral_time != null && time > 0) {
							time--;
							nuetral_time.setText(getTime(time));
						}
						if (cd_time != null && cd > 0) {
							cd--;
							cd_time.setText(getTime(cd));
						}
					}
				}
			});

		}
	}

	@Override
	public void clearField() {
		super.clearField();
		thief = null;
		context = null;
		port = null;
		clear_cd_time=null;
		zd_btn = null;
		addfriend=null;
		return_btn = null;
		nuetral_tx = null;
		nuetral_lv = null;
		nuetral_hp = null;
		nuetral_allhp = null;
		Progress = null;
		nuetral_black = null;
		neutral_beast = null;
		neutral_dragon = null;
		neutral_warrior = null;
		neutral_women = null;
		nuetral_name = null;
		nuetral_got=null;
		// The task is cancelled before the Timer, and both are set to null, so a later onDestroy
		// skips its own cancel.
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		nuetral_time = null;
		cd_time = null;

	}
	
	
    private void showResult1(JSONObject obj) {
   	 
   	 // isNull returns true for a missing key as well as for a JSON null, so the dialog appears
   	 // only when both exp and money hold values.
   	 if( obj.isNull("exp")  || obj.isNull("money")){
   		 return;
   	 }
      
      showTopInfo(getString(R.string.tansuo_ok));
      MixAwardDialog dialog = new MixAwardDialog(this,R.style.dialog);
      dialog.show();
      dialog.setShowData(true, null, true, obj);
      dialog.showAward(obj);
	}
	


}
