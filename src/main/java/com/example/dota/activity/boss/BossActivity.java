/*
 * Shows the boss screen. onStart wires the buttons, registers its handler with the shared BossPort
 * and asks it to load boss info. Message 101 then makes showInfo read the player's BossInfo and
 * fill in the boss, two card slots and the two countdowns. A one-second MTask ticks the remaining
 * time and the cooldown on the UI thread until both reach zero. Clicks start a fight, open other
 * screens, show card dialogs or offer a gold-priced cooldown clear, which is applied when message
 * 102 arrives.
 */
package com.example.dota.activity.boss;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.LineUpActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.PushNoticeActivity;
import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.TipKit;
import com.example.dota.port.BossPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.boss.BossInfo;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.match.Monster;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BossActivity extends MActivity implements View.OnClickListener {
	ImageButton fight;
	ImageButton pm;
	ImageButton back;
	ImageButton btn_cards;
	ImageButton btn_shop;
	ImageButton btn_clear_cd;

	TextView timeView;
	TextView cdView;
	/** 剩余时间 */
	int time;
	/** 冷却时间 */
	int cd;
	/**
	 * Gold price set by showDailog; message 102 reuses it when it reports the purchase.
	 */
	int needGold;

	BossPort port;

	Monster boss;
	ImageView bossview;
	Card kp1;
	ImageView kpview1;

	Card kp2;
	ImageView kpview2;

	/**
	 * Non-null once showInfo has scheduled the countdown, so a later showInfo does not schedule a
	 * second task on the same timer.
	 */
	TimerTask task;
	/**
	 * Runs MTask on its own background thread; cancelled and nulled in onDestroy or clearField.
	 */
	Timer timer = new Timer();
	RelativeLayout relativeLayout3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.boss);
		PushNoticeActivity.clearPush(getApplicationContext(), PushNoticeActivity.BOSS);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isInOper comes from MActivity; while it stays set, a repeated onStart skips the whole
		// setup, so listeners and the load request are registered only once.
		if(!isInOper){
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.boss_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory
					.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.boss_bg1);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_dw1", Bitmap.Config.RGB_565));
			relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
			relativeLayout3.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "boss_dk", Bitmap.Config.RGB_565));
			// The same field is reused for the second panel, so after this line it refers to
			// relativeLayout2.
			relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout2);
			relativeLayout3.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "boss_dk1", Bitmap.Config.RGB_565));
			TextView menu_cd = (TextView) findViewById(R.id.boss_title);
			menu_cd.setTypeface(ForeKit.getWorldTypeface());
			fight = (ImageButton) this.findViewById(R.id.boss_fight);
			fight.setOnTouchListener(new MOnClickListener("button_h1".intern()));
			fight.setOnClickListener(this);
			pm = (ImageButton) this.findViewById(R.id.boss_pm);
			pm.setOnTouchListener(new MOnClickListener("button_h1".intern()));
			pm.setOnClickListener(this);
			back = (ImageButton) this.findViewById(R.id.back);
			back.setOnTouchListener(new MOnClickListener("button_h1".intern()));
			back.setOnClickListener(this);
			timeView = (TextView) this.findViewById(R.id.time);
			cdView = (TextView) this.findViewById(R.id.cd_time);
			btn_clear_cd = (ImageButton) this.findViewById(R.id.clear_cd_time);
			btn_clear_cd.setOnClickListener(this);
			btn_cards = (ImageButton) this.findViewById(R.id.btn_cards);
			btn_cards
					.setOnTouchListener(new MOnClickListener("button_h2".intern()));
			btn_cards.setOnClickListener(this);
			btn_shop = (ImageButton) this.findViewById(R.id.btn_shop);
			btn_shop.setOnTouchListener(new MOnClickListener("button_h2".intern()));
			btn_shop.setOnClickListener(this);
			port = BossPort.getInstance();
			// The handler is attached before loadInfo is requested, so whatever the port posts in
			// response arrives here.
			port.setHandler(handler);
			port.loadInfo(true);
			ImageView newcard = (ImageView) findViewById(R.id.newcards);
			// The new-card marker is visible only when the player has at least one entry in
			// getNewCardID_f5.
			if(Player.getPlayer().getNewCardID_f5().size()>0){
				newcard.setVisibility(View.VISIBLE);
			}else{
				newcard.setVisibility(View.INVISIBLE);
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finish() are dropped, so views of a closing screen are
			// not touched.
			if(!isFinishing()){
			switch (msg.what) {
			case 101:
				showInfo();
				break;

			case 102:
				// Cooldown is zeroed locally. getTimed(0) yields the can_fight text rather than a
				// time, and the running MTask then skips its cd branch.
				cd = 0;
				cdView.setText(getTimed(0));
				 // 重绘控件cdView，重新调用一次onDraw方法
				cdView.invalidate();
				btn_clear_cd.setEnabled(false);
				MBitmapfactory.grayView(btn_clear_cd);
				// The purchase is reported to TalkingData with the price from showDailog, except
				// when GameConfig.PLATFORM is 1.
				if(GameConfig.PLATFORM != 1){
					TDGAItem.onPurchase("clear_boss_cd", 1, needGold);
				}
				break;
			}
			}
		}
	};

	/**
	 * Does nothing while the player has no BossInfo. info.getKids() must hold at least two ids; a
	 * null sample leaves that slot's views unchanged and its field null.
	 */
	public void showInfo() {
		BossInfo info = Player.getPlayer().getBossInfo();
		if (info != null) {
			boss = info.getBoss();

			bossview = (ImageView) findViewById(R.id.boss_pic);
			bossview.setOnClickListener(this);
			bossview.setBackgroundDrawable(MBitmapfactory
					.getDrawable(MBitmapfactory.KAPAI_TOUXIANG
							+ boss.getImage()));
			TextView txt = (TextView) this.findViewById(R.id.boss_names);
			txt.setText(boss.getName());
			TextView txt1 = (TextView) this.findViewById(R.id.boss_name1);
			txt1.setText(txt1.getText());
			TextView txt2 = (TextView) this.findViewById(R.id.boss_hp);
			txt2.setText(boss.getHp() + "/" + boss.getMaxhp());
			TextView txt3 = (TextView) this.findViewById(R.id.boss_ryjf);
			txt3.setText(info.getJifen() + "".intern());
			ProgressBar progressbar = (ProgressBar) this
					.findViewById(R.id.boss_prbar);
			// 计算当前进度的百分比
			long exp = boss.getHp();
			long upexp = boss.getMaxhp();
			// Whole percent, truncated by the cast: hp 2599 of max 10000 gives 25.
			int progress = (int) (exp * 100D / upexp);
			progressbar.setProgress(progress);

			kp1 = (Card) Card.factory.getSample(info.getKids()[0]);
			if (kp1 != null) {
				kpview1 = (ImageView) findViewById(R.id.ryk_pic1);
				kpview1.setOnClickListener(this);
				kpview1.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.KAPAI_TOUXIANG + kp1.getPic()));
				TextView txt4 = (TextView) this.findViewById(R.id.ryk_name1);
				txt4.setText(kp1.getName());
			}

			kp2 = (Card) Card.factory.getSample(info.getKids()[1]);
			if (kp2 != null) {
				kpview2 = (ImageView) findViewById(R.id.ryk_pic2);
				kpview2.setOnClickListener(this);
				kpview2.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.KAPAI_TOUXIANG + kp2.getPic()));
				TextView txt4 = (TextView) this.findViewById(R.id.ryk_name2);
				txt4.setText(kp2.getName());
			}
			time = info.getTime();
			cd = info.getCd();
			// With no cooldown the clear button is only grayed here, not disabled.
			if (cd == 0) {
				MBitmapfactory.grayView(btn_clear_cd);
			}
			if (time > 0 || cd > 0) {
				if (task == null) {
					task = new MTask();
					// First tick after one second, then one tick every second.
					timer.schedule(task, 1000, 1000);
				}
				// A running cooldown enables the clear button and sets its public_del image.
				if (cd > 0) {
					btn_clear_cd.setEnabled(true);
					btn_clear_cd.setBackgroundResource(R.drawable.public_del);
				}
			}
		}

	}

	/**
	 * Each tick is posted with runOnUiThread, so time, cd and the views change only on the main
	 * thread.
	 */
	class MTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (time <= 0 && cd <= 0) {
						MBitmapfactory.grayView(btn_clear_cd);
						// Inside the Runnable, cancel() resolves to MTask's TimerTask.cancel and
						// stops further ticks; the task field stays non-null.
						cancel();
					} else {
						if (time > 0) {
							time--;
							// When the remaining time runs out, the boss is shown as over in place
							// of the countdown.
							if(time<=0)
							{
								TextView timeView = (TextView) findViewById(R.id.time);
								timeView.setText(R.string.zoree);
								TextView boss_name1 = (TextView) findViewById(R.id.boss_name1);
								boss_name1.setText(R.string.over);
							}else{
								if(boss!=null){
									// A boss at 0 hp shows the over state even though time is
									// still positive; the can_fight text set here is overwritten
									// by the cd branch below while cd is still positive.
									if(boss.getHp()==0){
										TextView txt = (TextView) findViewById(R.id.boss_name1);
										txt.setText(R.string.over);
										timeView.setText(R.string.zoree);
										cdView.setText(R.string.can_fight);
									}else{
										timeView.setText(getTime(time));
									}
								}
							}
						}
						// Cooldown counts down on its own, independent of time.
						if (cd > 0) {
							cd--;
							cdView.setText(getTimed(cd));
						}
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so no tick is posted to a destroyed activity; the null check
		// covers clearField having run first.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	public void onClick(View v) {
		// Every click goes to SearchManager first; the chain below then compares v with each
		// stored view.
		SearchManager.getInstance().click(v);
		if (v.equals(fight)) {
			SoundKit.playSound(ForeKit.getAssets(),"click_button");
			// Fighting is refused with a tip while cooldown remains; otherwise the button is
			// disabled to block repeated taps.
			if(cd>0){
				 TipKit.showMsg(getString(R.string.rt_15));
			}else{
				v.setEnabled(false);
				port.fight(this);
			}
		} else if (v.equals(pm)) {
			// Navigation happens only when addClass(BossActivity.class) returns true, and this
			// screen finishes after starting the target.
			if(addClass(BossActivity.class)){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				Intent intent = new Intent();
				intent.setClass(this, BossSortActivity.class);
				this.startActivity(intent);
				this.finish();
			}
		} else if (v.equals(back)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(),"click_return");
			back();
		} else if (v.equals(btn_cards)) {
			if(addClass(BossActivity.class)){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				Intent intent = new Intent();
				intent.setClass(this, LineUpActivity.class);
				this.startActivity(intent);
				this.finish();
			}
		} else if (v.equals(btn_shop)) {
			if(addClass(BossActivity.class)){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				Intent intent = new Intent();
				intent.setClass(this, ShopActivity.class);
				this.startActivity(intent);	
				this.finish();
			}
		} else if (v.equals(btn_clear_cd)) {
			SoundKit.playSound(ForeKit.getAssets(),"click_button");
			// The clear dialog is offered only while cd is positive.
			if (cd > 0) {
				showDailog();
			}
		} else if (v.equals(bossview)) {
			SoundKit.playSound(ForeKit.getAssets(),"click_button");
			CardDialog dialog = new CardDialog(this);
			// The boss is shown as a fresh card sample built from its sid, with fixed level 10,
			// exp 99999, cost 99 and cd 4.
			Card card = (Card) Card.factory.newSample(boss.getSid());
			card.setLevel(10);
			card.setExp(99999);
			card.setCost(99);
			card.setCd(4);
			dialog.setCard(card);
			dialog.show();
		} else if (v.equals(kpview1)) {
			SoundKit.playSound(ForeKit.getAssets(),"click_button");
			CardDialog dialog = new CardDialog(this);
			dialog.setCard(kp1);
			dialog.show();
		} else if (v.equals(kpview2)) {
			SoundKit.playSound(ForeKit.getAssets(),"click_button");
			CardDialog dialog = new CardDialog(this);
			dialog.setCard(kp2);
			dialog.show();
		}
	}

	public void showDailog() {
		// The price is 10 gold per started minute: cd 125 s gives ceil(2.08) = 3, so 30 gold; cd
		// 120 gives 20.
		needGold = (int) (Math.ceil(cd / 60D) * 10);// 按分钟向上取整
		String tip = getString(R.string.clear_cd_tip);
		// needGold is fixed when the dialog is built, so a cooldown that ticks down while the
		// dialog is open keeps the earlier price.
		PointDailog bd = new PointDailog(this, new PointDailog.DialogListener() {
			@Override
			public void onClickOk() {
				
				// The buyforCD event is logged on every confirm, before the gold check and whether
				// or not the clear request is sent.
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("channel",GameConfig.getPlatformName());
				map.put("DeviceModel", GameConfig.getModel());
				TalkingDataGA.onEvent("buyforCD", map);
				
				// 发送消息，清除CD
				if (Player.getPlayer().getGold() >= needGold) {
					// Gold is checked locally only; the screen updates when message 102 arrives.
					port.clearCD();
				}else{
					// When gold is short, a second dialog on the current foreground activity
					// offers toRecharge.
					PointDailog bd = new PointDailog(ForeKit.getCurrentActivity(), new PointDailog.DialogListener(){
						@Override
						public void onClickOk() {
							ForeKit.getCurrentActivity().toRecharge();
						}

						@Override
						public void onClickCancel() {}
					});
					bd.show();
					bd.setText(ForeKit.getCurrentActivity().getResources().getString(R.string.bs_not_enf),-1);
				}
			}

			@Override
			public void onClickCancel() {
			}

		});
		bd.show();
		bd.img();
		bd.setText(tip);
		bd.setTextt(String.valueOf(needGold));
	}

	/**
	 * Formats seconds as hh:mm:ss with two-digit padding; hours of 10 or more print unpadded. 3725
	 * gives 01:02:05, and zero or negative input gives the can_fight text.
	 */
	public String getTime(int scd) {
		String string;
		if (scd <= 0) {
			string = getString(R.string.can_fight);
		} else {
			int h = scd / 3600;
			int m = scd % 3600 / 60;
			int s = scd % 60;
			if (h < 10) {
				if (m < 10) {
					if (s < 10) {
						string = "0" + h + ":0" + m + ":0" + s;
					} else {
						string = "0" + h + ":0" + m + ":" + s;
					}
				} else {
					if (s < 10) {
						string = "0" + h + ":" + m + ":0" + s;
					} else {
						string = "0" + h + ":" + m + ":" + s;
					}
				}
			} else {
				if (m < 10) {
					if (s < 10) {
						string = h + ":" + "0" + m + ":" + "0" + s;
					} else {
						string = h + ":" + "0" + m + ":" + s;
					}
				} else {
					if (s < 10) {
						string = h + ":" + m + ":" + "0" + s;
					} else {
						string = h + ":" + m + ":" + s;
					}
				}
			}
		}
		return string;
	}

	/**
	 * Formats as mm:ss only, because % 3600 drops whole hours: 3725 gives 02:05. Zero or negative
	 * input gives the can_fight text.
	 */
	public String getTimed(int scd) {
		String string;
		if (scd <= 0) {
			string = getString(R.string.can_fight);
		} else {
			int m = scd % 3600 / 60;
			int s = scd % 60;
			if (m < 10) {
				if (s < 10) {
					string = "0" + m + ":0" + s;
				} else {
					string = "0" + m + ":" + s;
				}
			} else {
				if (s < 10) {
					string = m + ":" + "0" + s;
				} else {
					string = m + ":" + s;
				}
			}
		}
		return string;
	}

	/**
	 * Cancels the countdown task and the timer before dropping the view references, so no tick
	 * runs against nulled views.
	 */
	public void clearField() {
		super.clearField();
		fight = null;
		pm = null;
		back = null;
		btn_clear_cd = null;
		port = null;
		btn_cards = null;
		btn_shop = null;
		boss = null;
		kp1 = null;
		kp2 = null;
		bossview = null;
		kpview1 = null;
		kpview2 = null;
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timeView = null;
		cdView = null;
		relativeLayout3 = null;
	}
}
