/*
 * Drives the game's main screen. It binds the right-hand and bottom buttons; most of them check
 * addClass, start another screen and finish this one. It also shows the player's name, gold,
 * money, level and dynamic value. One Handler takes numbered messages from the port singletons and
 * runs the matching UI work. Message 999 carries a flag string that getMsg decodes into chat
 * flashing, activity slots, gift icons, data reloads and notices. One Timer runs the online-gift
 * countdown, the chat-icon flash and a poll for the announcement-button animation, and each task
 * posts its UI work through runOnUiThread.
 */
package com.example.dota.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.announcement.AnnouncementActivity;
import com.example.dota.activity.area.AreaActivity;
import com.example.dota.activity.boss.BossActivity;
import com.example.dota.activity.chat.ChatDialog;
import com.example.dota.activity.crop.CropsDoorActivity;
import com.example.dota.activity.gift.GiftActivity;
import com.example.dota.activity.secretary.SecretaryActivity;
import com.example.dota.activity.shenmiao.ShengMiaoActivity;
import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.activity.socialcontact.FriendsListActivity;
import com.example.dota.activity.strengthen.StrengthenActivity;
import com.example.dota.activity.wrrant.WarrantActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.InfoDailog;
import com.example.dota.kit.MsgStringKit;
import com.example.dota.kit.TimeKit;
import com.example.dota.kit.TipKit;
import com.example.dota.kit.WindowsKit;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.JiuPort;
import com.example.dota.port.LineUpPort;
import com.example.dota.port.MassagePort;
import com.example.dota.port.OnLineGiftPort;
import com.example.dota.port.StorePort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.MarqueeText;
import com.example.dota.ww.Award;
import com.example.dota.ww.FunctionOpen;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.chart.Chat;
import com.example.dota.ww.debug.Debug;
import com.qihoopay.insdk.matrix.Matrix;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The static fields outlive any one instance: chatDialog, siliaoId and siliaoName let a private
 * chat reopen on the next onStart, and clearField resets them.
 */
public class MainActivity extends MActivity {
	/**
	 * These are the keys stored in activitys; addActivity(RelativeLayout, TextView, String)
	 * compares against them to choose the label and the target screen.
	 */
	public static final String ROSAN = "rosan";
	public static final String GOHAND = "gohand";
	/**
	 * Read by getMsg: while it is true, a new-chat flag does not start the icon flash. onStart
	 * sets it to false.
	 */
	public static boolean openChat = false;
	public static ChatDialog chatDialog;
	public static long siliaoId;
	public static String siliaoName;
	public static boolean playAni = true;
	private ImageButton cdBtn, scBtn, kzBtn, sjBtn;
	private ImageView dituBtn, qhsBtn, jjcBtn, yjBtn, hdggtn, chatBtn, tlBtn;
	TextView timeView;
	private RelativeLayout gift;
	private RelativeLayout giftbag;
	private RelativeLayout onlineGift;
	ImageView chat1, chat2, chat3;
	TranslateAnimation boy = null;
	TranslateAnimation boys = null;
	boolean isNeutal = false;
	boolean isBoss = false;
	boolean isGift = false;
	/**
	 * Also the stop signal for MTask1: once it is false, the next tick cancels that task and
	 * leaves all three icons showing.
	 */
	boolean isPP = false;//"聊天"闪烁
	boolean isJT = false;
	/**
	 * Re-entry guard for showAnn; the marquee end listener clears it before showing the next
	 * notice.
	 */
	boolean isAnn = false;//是否显示跑马等
	boolean isEmail = false;
	/**
	 * Set from arg1 of message 51; showOnlieGift reads it to show or hide the box.
	 */
	boolean isOnLineGift = false;//是否显示在线礼包
	boolean isSecretary = false;
	RelativeLayout ann_layout = null;//跑马灯labal
	MarqueeText ann_txt = null;//跑马灯字符
	MarqueeText secretary_text = null; //秘书显示的消息
	/**
	 * MTask, MTask1 and MTask2 are all scheduled here, so cancelling it in onDestroy stops every
	 * one of them.
	 */
	Timer timer = new Timer();//计时器
	/**
	 * Kept so showOnlieGift can cancel the running countdown before it schedules a new one,
	 * leaving at most one countdown at a time.
	 */
	MTask mTask;//在线礼包倒计时
	RelativeLayout secretary;
	/**
	 * Remaining countdown. Message 51 sets it, and each 1000 ms MTask tick lowers it by one; the
	 * online-gift click compares it with zero.
	 */
	int time = 0;//記時
	/**
	 * Ordered list of active entries with no duplicates, since addActivity checks contains first.
	 * Its size picks the layout in showActivities.
	 */
	Vector<String> activitys = new Vector<String>();//活动
	/**
	 * Direction for the next toggle of the multi-activity list: true expands it, false collapses
	 * it. The click listener flips it after each call.
	 */
	boolean down = true;

	/**
	 * Built in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity, the main thread, and handleMessage runs there. The isFinishing check drops
	 * messages that arrive after finish().
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				// 88 rebuilds the header from the current Player singleton.
				case 88:
					initUserInfo(Player.getPlayer());
					break;
				// 999 carries the flag string that getMsg decodes; a null obj is ignored.
				case 999:
					if (msg.obj != null) {
						String des = msg.obj.toString();
						getMsg(des);
					}
					break;
				case 998:
					showAnn();
					break;
				// 12 passes arg1 to change, which sets how many chat icons are visible.
				case 12:
					change(msg.arg1);
					break;
				// 51: an arg1 of 0 shows the online-gift box and any other value hides it; arg2
				// becomes the countdown.
				case 51:
					isOnLineGift = msg.arg1 == 0;
					time = msg.arg2;
					showOnlieGift();
					break;
				// 52 carries an Award, which may be null; showGetAward handles both cases.
				case 52:
					Award award = (Award) msg.obj;
					showGetAward(award);
					break;
				}
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initBottomBtn assigns tlBtn, which initUserInfo uses, so the buttons must be bound
		// before onStart or message 88 calls initUserInfo.
		setContentView(R.layout.activity_main);
		InitNodes.initNodes(this);
		context = MainActivity.this;
		initBottomBtn();
		initRightBtn();
		Chat.getInstance().startGetMsg();
		WindowsKit.newInstance().init(this);
		// The handler is registered before loadTime is requested.
		OnLineGiftPort.getInstance().setHandler(updateHandler);
		OnLineGiftPort.getInstance().loadTime();
	}

	/**展示初始化
	 */
	protected void onStart() {
		super.onStart();
		// Added on every start and removed in onStop, so BaseInfoPort reaches this screen only
		// while it is started.
		BaseInfoPort.getInstance().addHandler(updateHandler);
		// isInOper is set before the body runs, so the rest of the method runs only while that
		// flag was false. A later restart just re-registers the handler above.
		if (!isInOper) {
			isInOper = true;
			ImageView main_bg = (ImageView) findViewById(R.id.main_bg);
			// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
			// of this full-screen background.
			main_bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "main", Bitmap.Config.RGB_565));
			Player player = Player.getPlayer();
			initUserInfo(player);

			MassagePort.getInstance().setHandler(updateHandler);
			openChat = false;
			// musicIsRunning is a static field on Player, so background music starts once across
			// screens rather than on each start.
			if (!Player.musicIsRunning) {
				SoundKit.playMusic(getApplicationContext(), "bgm");
				Player.musicIsRunning = true;
			}
			checkGuide(getClass().getName());
			ann_layout = (RelativeLayout) findViewById(R.id.ann_layout);
			ann_txt = (MarqueeText) findViewById(R.id.ann_txt);
			Vector<String> nns = Player.getPlayer().getNotice();
			if (nns != null && nns.size() > 0) {
				showAnn();
			}
			//得到私聊的人，进行聊天
			if (siliaoId != 0 && siliaoName != null && chatDialog == null) {
				chatDialog = new ChatDialog(context);
				chatDialog.setDestName(siliaoName, siliaoId);
				chatDialog.show();
				chatDialog.changeChanel(4);
				isPP = false;
				change(3);
			}
			// First MTask2 run after 2 s, then every 2 s.
			timer.schedule(new MTask2(), 2000, 2000);
			doSdkSettings(true);
			
			PushNoticeActivity.clearPush(this.getApplicationContext(), PushNoticeActivity.POWER);
		}
	}

	protected void onStop() {
		super.onStop();
		// Pairs with addHandler in onStart.
		BaseInfoPort.getInstance().remHandler(updateHandler);
	}

	protected void onDestroy() {
		// Cancelling the Timer discards all scheduled tasks and ends its thread.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
		Matrix.destroy(MainActivity.this);
	}

	/**
	 * Dismisses and drops the static dialog and the private-chat target so the next instance's
	 * onStart does not reopen them, then nulls the view references.
	 */
	public void clearField() {
		super.clearField();
		if (chatDialog != null) {
			chatDialog.dismiss();
			chatDialog = null;
		}
		siliaoName = null;
		siliaoId = 0;
		dituBtn = qhsBtn = jjcBtn = yjBtn = chatBtn = null;
		cdBtn = scBtn = kzBtn = sjBtn = null;
		hdggtn = tlBtn = null;
		timeView = null;
		gift = giftbag = onlineGift = null;
		chat1 = chat2 = chat3 = null;
		ann_layout = null;
		ann_txt = null;
	}

	/**初始化用户信息
	 * @param player 玩家
	 */
	@SuppressWarnings("deprecation")
	public void initUserInfo(Player player) {
		giftbag = (RelativeLayout) findViewById(R.id.giftbag);
		ImageView img = (ImageView) findViewById(R.id.main_jiaose_touxiang);
		img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG + player.getSign()));

		TextView txt = (TextView) findViewById(R.id.main_jiaose_name);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt.setText(player.getName() + "");

		TextView txt1 = (TextView) findViewById(R.id.gifttxt);
		txt1.setTypeface(ForeKit.getWorldTypeface());
		txt1.setText(getString(R.string.gifts));

		TextView txt2 = (TextView) findViewById(R.id.main_jiaose_bsz);
		txt2.setTypeface(ForeKit.getNumTypeface());
		txt2.setText(Player.getPlayer().getGold() + "");

		TextView txt3 = (TextView) findViewById(R.id.main_jiaose_jbz);
		txt3.setTypeface(ForeKit.getNumTypeface());
		// Above ten million the value is shown in units of 10000 with a W suffix; for example
		// 12345678 / 10000 = 1234, shown as 1234W.
		if (player.getMoney() > 10000000) {
			txt3.setText((player.getMoney() / 10000) + "W");
		} else {
			txt3.setText(player.getMoney() + "");
		}

		ProgressBar progressbar = (ProgressBar) findViewById(R.id.main_exp);
		long exp = player.getDynamic();
		long upexp = 50;
		// The fixed 50 is the full scale: a dynamic value of 25 gives (int)(25 * 100.0 / 50) = 50,
		// and 60 gives 120, which is past a maximum of 100.
		int progress = (int) (exp * 100.0 / upexp);
		progressbar.setProgress(progress);

		txt3 = (TextView) findViewById(R.id.main_userleftz);
		// Above 50 the power button is greyed and disabled and the number turns blue. Otherwise
		// the filter is cleared and the button re-enabled, so each refresh rebuilds the state from
		// the current value.
		if (txt3 != null && player.getDynamic() > 50) {
			MBitmapfactory.grayView(tlBtn);
			tlBtn.setEnabled(false);
			txt3.setTextColor(getResources().getColor(R.color.bules));
		} else {
			tlBtn.getBackground().clearColorFilter();
			tlBtn.setEnabled(true);
			txt3.setTextColor(getResources().getColor(R.color.white));
		}
		txt3.setTypeface(ForeKit.getNumTypeface());
		txt3.setText(player.getDynamic() + "");

		TextView txt4 = (TextView) findViewById(R.id.main_userrightz);
		txt4.setTypeface(ForeKit.getNumTypeface());

		TextView txt5 = (TextView) findViewById(R.id.lv);
		txt5.setTypeface(ForeKit.getNumTypeface());
		txt5.setText(player.getLevel() + "");
		//设置秘书名称的字体
		txt3 = (TextView) findViewById(R.id.secretary_name);
		if (txt3 != null) {
			txt3.setTypeface(ForeKit.getWorldTypeface());
		}
	}

	public Context getContexts() {
		return getApplicationContext();
	}

	@SuppressWarnings("deprecation")
	private void initRightBtn() {
		// The level is read once here, so which buttons are hidden is decided when the screen is
		// created.
		int lv = Player.getPlayer().getLevel();
		dituBtn = (ImageView) findViewById(R.id.main_button_dt);
		dituBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		dituBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabling first blocks a second tap during the transition. On a true addClass
				// the target starts and this screen finishes; SearchManager.click is called in
				// both cases here.
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				if (addClass(MainActivity.class)) {
					Intent intent = new Intent();
					intent.setClass(getContexts(), DuplicateActivity.class);
					startActivity(intent);
					finish();
				}
				SearchManager.getInstance().click(dituBtn);
			}
		});

		qhsBtn = (ImageView) findViewById(R.id.main_button_qhs);
		qhsBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		qhsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.setEnabled(false);
				if (addClass(MainActivity.class)) {
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					// The lineup load is requested before StrengthenActivity opens.
					new LineUpPort((MainActivity) context).loadLineups(true);
					Intent intent = new Intent();
					intent.setClass(getContexts(), StrengthenActivity.class);
					startActivity(intent);
					finish();
				}
				SearchManager.getInstance().click(qhsBtn);
			}
		});
		// When checkOpen1 passes for this level and guide 100 is not yet recorded, the
		// new-function animation is placed over the button and finishGuide(100) is called.
		if (FunctionOpen.checkOpen1(0, lv) && !Player.getPlayer().checkGuide(100)) {
			showNewFunctionAnim(qhsBtn);
			finishGuide(100);
		}
		// A locked feature hides both the button and its background image; the background is
		// null-checked but the button is not.
		if (!FunctionOpen.checkOpen(0, lv)) {
			ImageButton btn = (ImageButton) findViewById(R.id.main_button_bluebg);
			if (btn != null) {
				btn.setVisibility(ImageView.INVISIBLE);
			}
			qhsBtn.setVisibility(ImageView.INVISIBLE);
		}

		jjcBtn = (ImageView) findViewById(R.id.main_button_jjc);
		jjcBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		jjcBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (addClass(MainActivity.class)) {
					// Here the disable sits inside the addClass branch, so a refused addClass
					// leaves this button clickable.
					v.setEnabled(false);
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					Intent intent = new Intent();
					intent.setClass(getContexts(), AreaActivity.class);
					startActivity(intent);
					finish();
					SearchManager.getInstance().click(jjcBtn);
				}
			}
		});
		if (FunctionOpen.checkOpen1(1, lv) && !Player.getPlayer().checkGuide(101)) {
			showNewFunctionAnim(jjcBtn);
			finishGuide(101);
		}
		if (!FunctionOpen.checkOpen(1, lv)) {
			ImageButton btn = (ImageButton) findViewById(R.id.main_button_plusbg);
			if (btn != null) {
				btn.setVisibility(ImageView.INVISIBLE);
			}
			jjcBtn.setVisibility(ImageView.INVISIBLE);
		}

		yjBtn = (ImageView) findViewById(R.id.main_button_yj);
		yjBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		yjBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (addClass(MainActivity.class)) {
					v.setEnabled(false);
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					Intent intent = new Intent();
					intent.setClass(getContexts(), ShengMiaoActivity.class);
					startActivity(intent);
					finish();
					SearchManager.getInstance().click(yjBtn);
				}
			}
		});
		if (FunctionOpen.checkOpen1(2, lv) && !Player.getPlayer().checkGuide(102)) {
			showNewFunctionAnim(yjBtn);
			finishGuide(102);
		}
		if (!FunctionOpen.checkOpen(2, lv)) {
			ImageButton btn = (ImageButton) findViewById(R.id.main_button_yellowbg);
			if (btn != null) {
				btn.setVisibility(ImageView.INVISIBLE);
			}
			yjBtn.setVisibility(ImageView.INVISIBLE);
		}

		hdggtn = (ImageView) findViewById(R.id.main_huodonggonggao_fg);
		hdggtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(getContexts(), AnnouncementActivity.class);
				int type = 1;
				// Navigation happens only when guide 10 is recorded and canGetJiuCard is false;
				// type becomes 2 when isFulu, otherwise it stays 1.
				if (Player.getPlayer().checkGuide(10) && !Player.getPlayer().canGetJiuCard()) {
					if (Player.getPlayer().isFulu()) {
						type = 2;
					}
					if (addClass(MainActivity.class)) {
						v.setEnabled(false);
						intent.putExtra("type".intern(), type);
						startActivity(intent);
						finish();
						SearchManager.getInstance().click(hdggtn);
					}
				} else {
					// Otherwise the guide is closed, jiu info is reloaded, and another MTask2 poll
					// is started to pick the button animation; the background is cleared
					// meanwhile.
					closeGuide();
					Player.getPlayer().setCanShow(true);
					JiuPort.getInstance().loadInfo(true);
					timer.schedule(new MTask2(), 2000, 2000);//检测是否显示出动画
					v.setBackgroundDrawable(null);
				}
			}
		});
		//聊天
		chatBtn = (ImageView) findViewById(R.id.main_chat);
		chatBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap makes a new dialog in the static field, replacing any earlier
				// reference; clearing isPP stops the flash and change(3) shows every icon.
				chatDialog = new ChatDialog(context);
				chatDialog.setCanceledOnTouchOutside(true);
				chatDialog.show();
				isPP = false;
				change(3);
				SearchManager.getInstance().click(chatBtn);
			}
		});
		chat1 = (ImageView) findViewById(R.id.chat1);
		chat2 = (ImageView) findViewById(R.id.chat2);
		chat3 = (ImageView) findViewById(R.id.chat3);
	}

	/**
	 * Copies the target's layout params onto the shared overlay so it sits where the button is,
	 * then plays the animation there. Nothing happens if the overlay or the animation is missing.
	 */
	public void showNewFunctionAnim(View view) {
		ImageView apply = (ImageView) findViewById(R.id.apply);
		if (apply != null) {
			AnimationDrawable animation = AnimationOper.getAnimation("1103");
			if (animation != null) {
				apply.setLayoutParams(view.getLayoutParams());
				apply.setVisibility(ImageView.VISIBLE);
				apply.setBackgroundDrawable(animation);
				// stop() before start() makes the animation play again from its first frame,
				// because start() has no effect on a drawable that is already running.
				animation.stop();
				animation.start();
			}
		}
	}

	/**
	 * Binds the bottom menu and the other entry points on the left and right. Each click plays the
	 * click sound, and most of them gate navigation on addClass like the right-hand buttons.
	 */
	private void initBottomBtn() {
		cdBtn = (ImageButton) findViewById(R.id.main_bottom_caidan);
		cdBtn.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		cdBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (addClass(MainActivity.class)) {
					v.setEnabled(false);
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					Intent intent = new Intent();
					intent.setClass(getContexts(), GameMenuActivity.class);
					startActivity(intent);
					finish();
					SearchManager.getInstance().click(cdBtn);
				}
			}
		});

		scBtn = (ImageButton) findViewById(R.id.main_bottom_shejiao);
		scBtn.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		scBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (addClass(MainActivity.class)) {
					v.setEnabled(false);
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					Intent intent = new Intent();
					intent.setClass(getContexts(), ShopActivity.class);
					startActivity(intent);
					finish();
					SearchManager.getInstance().click(scBtn);
				}
			}
		});

		kzBtn = (ImageButton) findViewById(R.id.main_bottom_kazu);
		kzBtn.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		kzBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (addClass(MainActivity.class)) {
					v.setEnabled(false);
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					Intent intent = new Intent();
					intent.setClass(getContexts(), LineUpActivity.class);
					startActivity(intent);
					finish();
					SearchManager.getInstance().click(kzBtn);
				}
			}
		});
		ImageView newcard = (ImageView) findViewById(R.id.newcards);
		// The marker is visible whenever the new-card list is not empty.
		if (Player.getPlayer().getNewCardID_f5().size() > 0) {
			newcard.setVisibility(ImageView.VISIBLE);
		} else {
			newcard.setVisibility(ImageView.INVISIBLE);
		}

		sjBtn = (ImageButton) findViewById(R.id.main_bottom_shangcheng);
		sjBtn.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		sjBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (addClass(MainActivity.class)) {
					v.setEnabled(false);
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					Intent intent = new Intent();
					// The same button opens one of two screens depending on the build-wide Debug
					// switch.
					if (Debug.IS_OPEN_CORPS) {
						intent.setClass(getContexts(), CropsDoorActivity.class);
					} else {
						intent.setClass(getContexts(), FriendsListActivity.class);
					}
					startActivity(intent);
					finish();
					SearchManager.getInstance().click(sjBtn);
				}
			}
		});
		// Called here at creation and again in getMsg when flag 5 is set.
		showApplay();
		tlBtn = (ImageView) findViewById(R.id.main_power);
		tlBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				String txtd = getString(R.string.buy_tili);
				String tili = getString(R.string.buy_tl);
				// The cost is read at tap time, so the dialog shows the current price; OK requests
				// the purchase and Cancel does nothing.
				int txtz = Player.getPlayer().getBuyDynamicCost();

				InfoDailog bd = new InfoDailog(MainActivity.this.context, new InfoDailog.DialogListener() {
					public void onClickOk() {
						StorePort.newInstance().buyDynamic();
					}

					public void onClickCancel() {
					}
				});
				bd.show();
				bd.setText(tili);
				bd.setTitle(txtd);
				bd.setHuaFei("×" + String.valueOf(txtz));
				bd.setImg(1);
				SearchManager.getInstance().click(tlBtn);
			}
		});
		gift = (RelativeLayout) findViewById(R.id.gift);
		// Both gift entries are null-checked, so layouts without them still work.
		if (gift != null) {
			gift.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.setEnabled(false);
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					Intent intent = new Intent();
					intent.setClass(MainActivity.this.getContexts(), GiftActivity.class);
					startActivity(intent);
					// Here addClass is called after startActivity and its result is ignored, so
					// this navigation is never refused.
					addClass(MainActivity.class);
					finish();
					SearchManager.getInstance().click(gift);
				}
			});
		}
		onlineGift = (RelativeLayout) findViewById(R.id.onlineGift);
		timeView = (TextView) findViewById(R.id.dtime);
		if (onlineGift != null) {
			onlineGift.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					// At zero or below the tap requests the gift from the port; otherwise it opens
					// GiftActivity with type 1 in a nested bundle.
					if (time <= 0) {
						OnLineGiftPort.getInstance().getGift();
					} else {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this.getContexts(), GiftActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("type", 1);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
						addClass(MainActivity.class);
						finish();
					}
					SearchManager.getInstance().click(onlineGift);
				}
			});
		}
		secretary = (RelativeLayout) findViewById(R.id.secretary);
		secretary.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(MainActivity.this.getContexts(), SecretaryActivity.class);
				startActivity(intent);
				addClass(MainActivity.class);
				finish();
				SearchManager.getInstance().click(secretary);
			}
		});
	}

	/**显示聊天类型
	 * @param index 看那些聊天在闪烁
	 */
	private void change(int index) {
		// Shows the first index icons: for example, 2 makes chat1 and chat2 visible and hides
		// chat3, 0 hides all, and anything from 3 up shows all three.
		if (chat1 != null) {
			chat1.setVisibility(index >= 1 ? View.VISIBLE : View.INVISIBLE);
			chat2.setVisibility(index >= 2 ? View.VISIBLE : View.INVISIBLE);
			chat3.setVisibility(index >= 3 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**解析服务器返回的标志位字符串
	 * @param flags
	 */
	private void getMsg(String flags) {
		// Characters up to index 8 are read, so any string shorter than 9 is ignored. Example:
		// "010000001" adds both the ROSAN and GOHAND entries, so two activities get the toggle
		// layout.
		if (flags == null || flags.length() < 9) {
			return;
		}
		boolean flag = false;
		//是否有新聊天消息
		if (flags.charAt(0) == '1') {
			flag = true;
		}
		// The flash starts only when no chat is open and no flash is running, so repeated flags
		// don't stack extra MTask1 tasks.
		if (flag && !openChat && !isPP) {//正在闪烁 不进入
			isPP = true;
			timer.schedule(new MTask1(), 300, 300);
		}

		if (flags.charAt(1) == '1') {
			flag = true;
		} else {
			flag = false;
		}
		//是否有肉山活动
		if (flag) {
			addActivity(ROSAN);
		} else {
			delActivity(ROSAN);
		}

		if (flags.charAt(2) == '1') {
			flag = true;
		} else {
			flag = false;
		}
		// showFirstCharge runs on every message whose flag 2 is not '1'. showGift runs only when
		// isGift changes, so an unchanged value does not restart its animation.
		if (!flag) {
			showFirstCharge();
		}
		if (!isGift && flag) {
			isGift = true;
			showGift();
		} else if (isGift && !flag) {
			isGift = false;
			showGift();
		}

		if (flags.charAt(3) == '1') {
			flag = true;
		} else {
			flag = false;
		}
		//是否有新信息
		if (flag) {
			BaseInfoPort.getInstance().addHandler(updateHandler);
			BaseInfoPort.getInstance().loadInfo();
		}
		//是否有gm公告
		if (flags.charAt(4) == '1') {
			flag = true;
		} else {
			flag = false;
		}
		// Requests the GM announcement from the message port.
		if (flag) {
			MassagePort.getInstance().getGMAnn();
		}
		//是否显示申请提示
		if (flags.charAt(5) == '1') {
			flag = true;
		} else {
			flag = false;
		}
		if (flag) {
			showApplay();
		}
		//多种活动运行
		if (flags.charAt(8) == '1') {
			flag = true;
		} else {
			flag = false;
		}
		if (flag) {
			addActivity(GOHAND);
		} else {
			delActivity(GOHAND);
		}
		//是否有秘书消息
		if (Player.getPlayer().isNewSecrataryInfo() && !isSecretary) {
			showSecritary();
		}
		//显示邮件信息
		showEmail();
	}

	/**添加多条活动头
	 * @param act
	 */
	private void addActivity(String act) {
		// Redraws only when the entry is new; delActivity always redraws, even when the entry was
		// absent.
		if (!activitys.contains(act)) {
			activitys.add(act);
			showActivities();
		}
	}

	/**移除活动
	 * @param act
	 */
	private void delActivity(String act) {
		activitys.remove(act);
		showActivities();
	}

	/**
	 * 显示活动入口
	 */
	private void showActivities() {
		// Zero activities hide all three slots. One activity fills slot 1 with its own label and click
		// target. Two or more turn slot 1 into a "running" toggle that expands or collapses the
		// list.
		if (activitys.size() == 0) {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity1);
			rl.setVisibility(ImageView.INVISIBLE);
			RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.activity2);
			rl3.setVisibility(ImageView.INVISIBLE);
			RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.activity3);
			// Slot 3 may still hold the end position of an earlier fillAfter animation; clearing
			// it drops that transform before hiding.
			rl4.clearAnimation();
			rl4.setVisibility(ImageView.INVISIBLE);
		} else if (activitys.size() == 1) {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity1);
			rl.setVisibility(ImageView.VISIBLE);
			TextView txt = (TextView) findViewById(R.id.activity_name1);
			txt.setTypeface(ForeKit.getWorldTypeface());
			// The overload sets the label text and click target for the single entry, and
			// playRoshan then animates that label's background.
			addActivity(rl, txt, activitys.get(0));

			RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.activity2);
			rl3.setVisibility(ImageView.INVISIBLE);
			RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.activity3);
			rl4.clearAnimation();
			rl4.setVisibility(ImageView.INVISIBLE);
			playRoshan(txt);
		} else {
			// With two or more entries, slot 1 is only relabelled and given the toggle; slots 2
			// and 3 are filled by showActivities1 on click.
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity1);
			((TextView) findViewById(R.id.activity_name1)).setText(R.string.running);
			rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The current direction is passed before it flips, so the first click (down
					// starts true) expands the list.
					showActivities1(down);
					if (down) {
						down = false;
					} else {
						down = true;
					}

				}
			});
		}
	}

	/**点击 a1
	 * false:上升
	 * true:下降
	 */
	private void showActivities1(boolean down) {
		// Only the two-entry case is laid out; any other count leaves the slots as they are.
		if (activitys.size() == 2) {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity2);
			rl.setVisibility(ImageView.VISIBLE);
			TextView txt = (TextView) findViewById(R.id.activity_name2);
			txt.setTypeface(ForeKit.getWorldTypeface());
			addActivity(rl, txt, activitys.get(0));
			RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.activity3);
			rl3.setVisibility(ImageView.VISIBLE);
			TextView txt1 = (TextView) findViewById(R.id.activity_name3);
			txt1.setTypeface(ForeKit.getWorldTypeface());
			addActivity(rl3, txt1, activitys.get(1));
			// These locals shadow the fields of the same names. Expanding moves slot 2 from one
			// slot height above into place, for example -40 to 0 for a 40 px slot.
			TranslateAnimation boy = null;
			if (down) {
				boy = new TranslateAnimation(0.0f, 0.0f, -rl.getHeight(), 0.0f);
			} else {
				boy = new TranslateAnimation(0.0f, 0.0f, 0.0f, -rl.getHeight());
			}
			boy.setDuration(100);
			boy.setStartOffset(0);
			// fillAfter keeps each slot at its end offset; when collapsing, the end callback also
			// hides the slot.
			boy.setFillAfter(true);
			boy.setRepeatCount(0);
			boy.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// down here is the method parameter captured at call time, not the field the
					// click listener flips afterwards.
					if (!down) {
						RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity2);
						rl.setVisibility(ImageView.INVISIBLE);
					} else {
						TextView txt = (TextView) findViewById(R.id.activity_name2);
						playRoshan(txt);
					}
				}
			});
			rl.startAnimation(boy);
			TranslateAnimation boys = null;
			if (down) {
				// Slot 3 travels both heights, for example -80 to 0 with two 40 px slots, so it
				// slides in behind slot 2.
				boys = new TranslateAnimation(0.0f, 0.0f, -rl.getHeight() - rl3.getHeight(), 0.0f);
			} else {
				boys = new TranslateAnimation(0.0f, 0.0f, 0.0f, -rl.getHeight() - rl3.getHeight());
			}
			boys.setDuration(100);
			boys.setStartOffset(0);
			boys.setFillAfter(true);
			boys.setRepeatCount(0);
			boys.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					if (!down) {
						RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.activity3);
						rl3.setVisibility(ImageView.INVISIBLE);
					} else {
						TextView txt1 = (TextView) findViewById(R.id.activity_name3);
						playRoshan(txt1);
					}
				}
			});
			rl3.startAnimation(boys);

		}
	}

	/**根据活动类型设置文字与点击事件
	 * @param rl  活动入口
	 * @param txt 文字显示
	 * @param act 活动类型
	 */
	private void addActivity(RelativeLayout rl, TextView txt, String act) {
		// An act that matches neither key leaves the label and listener unchanged.
		if (act.equals(ROSAN)) {
			txt.setText(R.string.ronshan);
			rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (addClass(MainActivity.class)) {
						SoundKit.playSound(ForeKit.getAssets(), "click_button");
						Intent intent = new Intent();
						intent.setClass(getContexts(), BossActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});
		} else if (act.equals(GOHAND)) {
			txt.setText(R.string.gohand);
			rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (addClass(MainActivity.class)) {
						SoundKit.playSound(ForeKit.getAssets(), "click_button");
						Intent intent = new Intent();
						intent.setClass(getContexts(), WarrantActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});
		}
	}

	private void playRoshan(View img) {
		// The animation is applied only when both the view and the drawable exist; stop then start
		// replays it from the first frame.
		MAnimationDrawable animationDrawable = AnimationOper.getAnimation("1102");
		if (img != null && animationDrawable != null) {
			img.setBackgroundDrawable(animationDrawable);
			animationDrawable.stop();
			animationDrawable.start();
		}
	}

	private void showGift() {
		// Always hides the first-charge bag, whatever isGift is. The local gift below is an
		// ImageView that shadows the field.
		if (gift != null) {
			gift.setVisibility(isGift ? ImageView.VISIBLE : ImageView.INVISIBLE);
			giftbag.setVisibility(ImageView.INVISIBLE);
			if (isGift) {
				AnimationDrawable animation = AnimationOper.getAnimation("1090");
				if (animation != null) {
					ImageView gift = (ImageView) findViewById(R.id.tanhao);
					gift.setBackgroundDrawable(animation);
					animation.stop();
					animation.start();
				}
			}
		}
	}

	/** 显示首充礼包
	 */
	@SuppressWarnings("deprecation")
	private void showFirstCharge() {
		// The bag shows only when the gift entry is absent or hidden and isGift is false. Its
		// listener is set again on every such call.
		if ((gift != null && gift.getVisibility() == ImageView.INVISIBLE) || gift == null) {
			if (!isGift) {
				giftbag.setVisibility(ImageView.VISIBLE);
				giftbag.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (addClass(MainActivity.class)) {
							v.setEnabled(false);
							SoundKit.playSound(ForeKit.getAssets(), "click_button");
							Intent intent = new Intent();
							intent.setClass(MainActivity.this.getContexts(), FirstRechargeActivity.class);
							startActivity(intent);
							finish();
							SearchManager.getInstance().click(giftbag);
						}
					}
				});
			}
		} else {
			giftbag.setVisibility(ImageView.INVISIBLE);
		}
	}

	private void showEmail() {
		ImageView newemail = (ImageView) findViewById(R.id.newemail);
		// Three cases: new mail with the marker already shown leaves the running animation alone;
		// no new mail hides a shown marker; new mail with a hidden marker shows it and starts a
		// pulse.
		if (Player.getPlayer().isNewEmail() && newemail.getVisibility() == ImageView.VISIBLE) {
			return;
		} else if (!Player.getPlayer().isNewEmail() && newemail.getVisibility() == ImageView.VISIBLE) {
			newemail.setVisibility(ImageView.INVISIBLE);
		} else if (Player.getPlayer().isNewEmail()) {
			newemail.setVisibility(ImageView.VISIBLE);
			// The pulse scales from 90% to full size around the marker's centre every 500 ms,
			// repeated Integer.MAX_VALUE times.
			ScaleAnimation anim = new ScaleAnimation(0.9f, 1.f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(500);
			anim.setRepeatCount(Integer.MAX_VALUE);
			newemail.setAnimation(anim);
			anim.start();
		}
	}

	private void showApplay() {
		ImageView apply = (ImageView) findViewById(R.id.apply1);
		// Once the marker is visible this returns early, so this method never hides it again.
		if (apply.getVisibility() == ImageView.VISIBLE) {
			return;
		}
		if (Player.getPlayer().isApply()) {
			apply.setVisibility(ImageView.VISIBLE);
			AnimationDrawable animation = AnimationOper.getAnimation("1090");
			if (animation != null) {
				apply.setBackgroundDrawable(animation);
				animation.stop();
				animation.start();
			}
		} else {
			apply.setVisibility(ImageView.INVISIBLE);
		}
	}

	/** 显示主界面，跑马灯
	 * 显示时还是逐一
	 * 显示时候 可以选择是否显示下一個跑马灯
	 */
	private void showAnn() {
		// The notices are a queue on Player: the head is shown once, and the end listener removes
		// it and calls this again for the next one.
		Vector<String> nns = Player.getPlayer().getNotice();
		if (nns == null || nns.size() == 0) {
			return;
		}
		if (isAnn) {
			return;
		}
		isAnn = true;
		ann_layout.setVisibility(RelativeLayout.VISIBLE);
		String notice = Player.getPlayer().getNotice().get(0);
		ann_txt.setText(Html.fromHtml(MsgStringKit.paseStr(notice)));
		ann_txt.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = ann_txt.getText();
		// Each URLSpan produced by Html.fromHtml is replaced by an MUrlSpan over the same range,
		// and the builder is cleared first so only the replacements remain.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) ann_txt.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				MUrlSpan myURLSpan = new MUrlSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ann_txt.setText(style);
		}
		// Scrolls through once, then fires the end listener.
		ann_txt.setOnce(true);
		ann_txt.startScroll(true);
		ann_txt.setEndListener(new MarqueeText.EndListener() {
			public void onEnd() {
				if (Player.getPlayer().getNotice().size() > 0) {
					Player.getPlayer().getNotice().remove(0);
				}
				// ann_txt is null after clearField, so a marquee that ends after teardown only
				// removes the notice. When the queue is empty, the recursive call returns at the
				// empty check with isAnn already false.
				if (ann_txt != null) {
					isAnn = false;
					ann_txt.setText("");
					ann_layout.setVisibility(RelativeLayout.INVISIBLE);
					showAnn();
				}
			}
		});
		ann_txt.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_MOVE consumes drags on the marquee; every other action
				// falls through to the default handling, which includes link taps through
				// LinkMovementMethod.
				boolean ret = false;
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_MOVE:
					ret = true;
					break;
				}
				return ret;
			}
		});
	}

	/**
	 * Runs every second on the Timer thread and posts each tick to the UI thread, where time is
	 * read and changed.
	 */
	class MTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					// Once time reaches zero, every tick sets the ready label again and restarts
					// the box animation; time is never lowered below zero here.
					if (time <= 0) {
						if (timeView != null) {
							timeView.setTypeface(ForeKit.getWorldTypeface());
							timeView.setText(R.string.canGet);
						}
						ImageView box = (ImageView) findViewById(R.id.onlineBox);
						if (box != null) {
							AnimationDrawable animation = AnimationOper.getAnimation("1091");
							if (animation != null) {
								box.setBackgroundResource(0);
								box.setBackgroundDrawable(animation);
								animation.stop();
								animation.start();
							}
						}
					} else if (time > 0) {
						time--;
						if (timeView != null) {
							timeView.setTypeface(ForeKit.getNumTypeface());
							timeView.setText(TimeKit.getTime(time));
						}
					}
				}
			});

		}
	}

	/**聊天提示循环闪烁
	 */
	class MTask1 extends TimerTask {
		/**
		 * The step count in the flash cycle; it lives on this task, so each new MTask1 starts at
		 * 0.
		 */
		int index = 0;

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {

					if (isPP) {
						// The steps go 1, 2, 3, 4 and then back to 1. Steps 3 and 4 both show
						// every icon, since change treats anything from 3 up as all.
						index++;
						change(index);
						if (index == 4) {
							index = 0;
						}
					} else {
						// cancel() here is the enclosing TimerTask's, since Runnable has no such
						// method.
						cancel();
						change(3);
					}
				}
			});
		}
	}

	class MTask2 extends TimerTask {
		@Override
		public void run() {
			// This check runs on the Timer thread; nothing is posted until jiu data exists or
			// isFulu is true.
			if (Player.getPlayer().haveJiuData()
					|| Player.getPlayer().isFulu()) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Once the card can be taken the task cancels itself; the other branches
						// keep it polling every 2 s.
						if (Player.getPlayer().canGetJiuCard()) {
							showJiuTeXiao("1101");
							cancel();
						} else if (Player.getPlayer().isFulu()) {
							showJiuTeXiao("1104");
						} else {
							// If getAnimation finds nothing for this name, showJiuTeXiao clears
							// the background.
							showJiuTeXiao("0");
						}
					}
				});
			}
		}
	}

	private void showOnlieGift() {
		if (onlineGift != null) {
			onlineGift.setVisibility(isOnLineGift ? ImageView.VISIBLE : ImageView.INVISIBLE);
			// Restores the static box image, replacing any ready animation from the previous
			// countdown, before the new countdown starts.
			if (isOnLineGift) {
				ImageView box = (ImageView) findViewById(R.id.onlineBox);
				box.setBackgroundDrawable(null);
				box.setBackgroundResource(R.drawable.onlinebox);
				// Cancelling the old task first keeps repeated 51 messages from running two
				// countdowns that would each lower time.
				if (mTask != null)
					mTask.cancel();
				timer.schedule(mTask = new MTask(), 1000, 1000);
			}
		}
	}

	/**显示领奖信息
	 * @param award
	 */
	private void showGetAward(Award award) {
		// The countdown reload is requested even for a null award.
		OnLineGiftPort.getInstance().loadTime();
		if (award != null) {
			String str = getString(R.string.getAward);
			// String.replace changes every "x" in the template, so the award text must not be in a
			// template that uses x elsewhere.
			TipKit.showMsg(str.replace("x", award.getAwardStr()));
			// Either bit refreshes cards and talismans through LineUpPort; any other award reloads
			// base info instead.
			if (award.checkState(32) || award.checkState(64)) {//刷新 卡牌与聚灵珠
				new LineUpPort(this).loadCardAndTalisMan(true);

			} else {
				BaseInfoPort.getInstance().loadInfo();
			}
		}
	}

	private void showJiuTeXiao(String name) {
		// This is the same view as hdggtn, so its background shows whatever MTask2 last chose.
		ImageView hdf = (ImageView) findViewById(R.id.main_huodonggonggao_fg);
		if (hdf != null) {
			AnimationDrawable animation = AnimationOper.getAnimation(name);
			if (animation != null) {
				hdf.setBackgroundDrawable(animation);
				animation.stop();
				animation.start();
			} else {
				hdf.setBackgroundDrawable(null);
			}
		}
	}
	/**显示秘书信息
	 */
	private void showSecritary() {
		// Returns without setting isSecretary when there is no info list, so a later message can
		// try again.
		if (Player.getPlayer().getSecrataryInfo() == null || Player.getPlayer().getSecrataryInfo().getInfos() == null) {
			return;
		}
		secretary_text = (MarqueeText) findViewById(R.id.secretary_text);
		secretary_text.setVisibility(View.VISIBLE);
		// Only the first entry is shown; the list itself is left unchanged.
		secretary_text.setText(Player.getPlayer().getSecrataryInfo().getInfos().get(0).getContent());
		secretary_text.setOnce(true);
		secretary_text.startScroll(true);
		secretary_text.setEndListener(new MarqueeText.EndListener() {
			public void onEnd() {
				secretary_text.setText("");
				secretary_text.setVisibility(View.INVISIBLE);
				// Clearing both flags lets the next secretary flag in getMsg start a new marquee.
				Player.getPlayer().setNewSecrataryInfo(false);
				isSecretary = false;
			}
		});
		isSecretary = true;
	}

}
