/*
 * Fits a 960x640 design onto the real screen by computing a shared scale and letterbox offset, and
 * runs every screen fullscreen in landscape. A static stack of activity classes records where to
 * return; addClass pushes onto it, and back() and the back key pop from it. On each start the
 * activity replays any result passed through BACK_ID. It then plays the door dialog, or shows
 * pending award, level-up and achievement dialogs. checkGuide maps the current screen and the
 * player's guide states to a tutorial step, drawn as a dialog or as an overlay with framed
 * cut-outs in guideLayout. Work requested through showJiuDailog, showFightDoor, showTopInfo and
 * sendMsgErr is posted to the handler and runs only while the activity is not finishing.
 */
package com.example.dota.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.recharge.BuyActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.FightDialog;
import com.example.dota.dialog.GuideDialog;
import com.example.dota.dialog.JiuDialog;
import com.example.dota.dialog.LevelUpDailog;
import com.example.dota.dialog.LoadingSmallDialog;
import com.example.dota.dialog.LoginDailog;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.WindowsKit;
import com.example.dota.platform.common.SdkUserBaseActivity;
import com.example.dota.port.ChangePort;
import com.example.dota.port.ExitPort;
import com.example.dota.port.GuidePort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.test.ObjectInfo;
import com.example.dota.test.SearchInterface;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.GuideKuang1;
import com.example.dota.view.GuideKuang2;
import com.example.dota.view.TopInfo;
import com.example.dota.ww.ActivityRequestType;
import com.example.dota.ww.Award;
import com.example.dota.ww.FunctionOpen;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.chart.Chat;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.fight.listener.DoorListener;
import com.example.dota.ww.fightover.FightDoor;
import com.example.dota.ww.guide.GuideGroup;
import com.example.dota.ww.match.Jihad;
import com.example.dota.ww.match.JihadBox;
import com.example.dota.ww.match.Monster;
import com.tendcloud.tenddata.TalkingDataGA;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MActivity extends SdkUserBaseActivity implements SearchInterface {
	/**
	 * Static flag that is true when this app's process is not in the foreground; onCreate resets
	 * it and onStart and onStop recompute it.
	 */
	public static boolean BACK_RUNNING = false;
	/**
	 * Scale applied to the zoom layouts: the screen-to-design ratio on the limiting axis, divided
	 * by DENSITY (see init).
	 */
	public static float rate = 1;
	public static  float DENSITY;
	/**
	 * WIDTH always holds the longer screen side and HEIGHT the shorter, whatever the orientation
	 * was when onCreate measured.
	 */
	public static int WIDTH;// 屏幕
	public static int HEIGHT;
	public static int DPI;// 屏幕密度dpi
	public static float XDPI;
	public static float YDPI;
	/**
	 * Letterbox offset in pixels on the axis that has spare room; init sets the other axis to 0.
	 */
	public static int descX;
	public static int descY;
	protected Context context;

	public static final String BACK_ID = "back_id";
	RelativeLayout mainLayout;
	/**
	 * Design resolution that init and setImg scale against.
	 */
	public static final float _W = 960;
	public static final float _H = 640;
	
	public static final int DIALOG_TYPE_LOADING = 101;
	public static final int FIGHT_DOOR = 102;
	/**
	 * Class stack shared by every instance; addClass, clearClass and the back methods are the only
	 * places that change it.
	 */
	static final ArrayList aclist = new ArrayList();// 保存 activity类

	public boolean haveGuide = false;
	boolean isloading = false;
	public boolean isInOper = false;

	public HashMap<String, Object> oldBimaps;
	public HashMap<String, Integer> oldBitNums;
	public HashMap<String, BitmapDrawable> oldGrayMaps;

	/**
	 * Metrics must be read before init, which derives rate and the offsets from them. Any
	 * exception during setup ends the process through System.exit(0).
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		com.example.dota.update.file.MBitmapfactory.changeBuffer(this);
		// 获取屏幕
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int w = metric.widthPixels;
		int h = metric.heightPixels;
		// Example: a portrait reading of 720x1280 is stored as WIDTH 1280 and HEIGHT 720, matching
		// the landscape orientation requested just below.
		if(w>=h){
			WIDTH = w;
			HEIGHT = h;
		}else{
			WIDTH = h;
			HEIGHT = w;
		}
		DENSITY = metric.density;
		DPI = metric.densityDpi;
		XDPI = metric.xdpi;
		YDPI = metric.ydpi;
		// 设置为横屏模式
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏通知栏
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
		BACK_RUNNING = false;
		// 保持屏幕常亮
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// context is set before init and before the guide code, which builds GuideDialog from it.
		context = this;
		// init must follow the metric reads above.
		init();
		SearchManager.getInstance().setSearchInterface(this);
		SearchManager.getInstance().changeScene(this);
		loadImg();
		isTabletDevice();
		}catch(Exception e){
			System.exit(0);
		}
	}

	/**
	 * Picks the axis that limits a uniform 960x640 fit and centres the design on the other axis.
	 */
	private void init() {
		// An exact 960x640 screen needs no offset; rate becomes 1/DENSITY.
		if(WIDTH==_W&&HEIGHT==_H){//已经是960*640，不需要变换
			rate = 1/DENSITY;
			descX = 0;
			descY = 0;
		}else if(((float)WIDTH)/_W>(((float)HEIGHT)/_H)){//屏幕相对宽，那么用高 来设置
			rate = (((float)HEIGHT)/_H)/DENSITY;
			float rX = (WIDTH-_W*rate*DENSITY)/2;
			descX = Math.abs((int)rX);
			descY = 0 ;
		}else{//屏幕相对高，那么用宽来设置
			rate =(((float)WIDTH)/_W)/DENSITY;
			float rY = (HEIGHT-_H*rate*DENSITY)/2;
			descY = Math.abs((int)rY);
			descX = 0;
		}
		
	}

	/**
	 * Scales the layout by rate on both axes around the view's default pivot, its centre.
	 */
	public void getZoom(Activity ly,RelativeLayout ll){
		ll.setScaleX(rate);
		ll.setScaleY(rate);
	}
	
	/**
	 * Runs only while the left image still has no background, so each layout is scaled and
	 * positioned once, even though onStart calls this every time.
	 */
	public void setImg(){
		RelativeLayout imL = (RelativeLayout) findViewById(R.id.zoom_imgleft);
		RelativeLayout imR  = (RelativeLayout)findViewById(R.id.zoom_imgright);
		mainLayout = (RelativeLayout) findViewById(R.id.zoom_method);
		if(imL!=null&&imR!=null&&mainLayout!=null){
			if(imL.getBackground()==null){
				imL.setBackgroundResource(R.drawable.zoom_left);
				imR.setBackgroundResource(R.drawable.zoom_right);
				getZoom(this,imL);
				getZoom(this,imR);
				getZoom(this,mainLayout);
				// Only an exact 1.5 ratio (the 960x640 aspect, e.g. 1920x1280) hides the side
				// images; any other aspect moves them out beside the centre layout.
				float rate2 = ((float)WIDTH)/((float)HEIGHT);
				if(rate2==1.5f){
					imL.setVisibility(View.INVISIBLE);
					imR.setVisibility(View.INVISIBLE);
				}else{
					// Example: with rate 0.5625 and DENSITY 2, delX = 650*0.5625/13 ≈ 28.1, so the
					// left image goes to x = (-540 - 28.1)*2/2 ≈ -568.
					float delX = (130*5)*rate/13;// 左右图片的水平偏移
					imL.setX((-_W*rate-delX)*DENSITY/2);
					imR.setX((_W*rate+delX)*DENSITY/2);
				}
			}
		}
	}
	
	/**
	 * Dialog counterpart of the Activity overload; it applies the same scale.
	 */
	public void getZoom(Dialog ly,RelativeLayout ll){
		ll.setScaleX(rate);
		ll.setScaleY(rate);
	}
	
	/**
	 * Returns false and changes nothing for null or for the class already on top. MainActivity
	 * resets the stack to hold only itself, and LoginActivity empties it. Example: [Main, Shop]
	 * plus Shop stays unchanged; plus Card gives [Main, Shop, Card]; plus Main gives [Main].
	 */
	public synchronized static boolean addClass(Class cl) {
		if (cl == null) {
			return false;
		}
		Class c = null;
		if (aclist.size() > 0) {
			c = (Class) aclist.get(aclist.size() - 1);
		}
		if (c != null && c.equals(cl)) {
			return false;
		}
		if (!cl.equals(MainActivity.class) && !cl.equals(LoginActivity.class)) {
			aclist.add(cl);
		} else {
			aclist.clear();
			if (cl.equals(MainActivity.class)) {
				aclist.add(cl);
			}
		}
		return true;
	}
	
	/**
	 * Empties the stack shared by all activities, so a later back() does nothing until addClass
	 * runs again.
	 */
	public void clearClass(){
		aclist.clear();
	}
	

	/**
	 * Static cache of the two button drawables; loadImg fills it and any instance's finish()
	 * empties it.
	 */
	private static HashMap<String, BitmapDrawable> bitmap = new HashMap<String, BitmapDrawable>();
	/**
	 * Set once the open-door animation has started, so isNeddDoor stops asking for it again in
	 * this instance.
	 */
	private boolean isPlayFightDoor = false;

	/**
	 * True only when the launching intent carried isNeedOpenDoor=true and this instance has not
	 * yet played the door.
	 */
	public boolean isNeddDoor() {
		Intent intent = getIntent();
		boolean isNeedOpenDoor = intent.getBooleanExtra(
				"isNeedOpenDoor".intern(), false);
		return isNeedOpenDoor&&!isPlayFightDoor;
	}

	/**
	 * Files are looked up under the ICON prefix, but the cache keys are the bare names that
	 * getBitmapDrawable expects.
	 */
	private void loadImg() {
		BitmapDrawable bd = MBitmapfactory
				.getDrawable(com.example.dota.update.file.MBitmapfactory.ICON
						+ "button_h1".intern());
		bitmap.put("button_h1".intern(), bd);
		bd = MBitmapfactory
				.getDrawable(com.example.dota.update.file.MBitmapfactory.ICON
						+ "button_h2".intern());
		bitmap.put("button_h2".intern(), bd);
	}

	/**
	 * Returns null when the cache is empty, for example after any activity's finish(), or when the
	 * key is absent.
	 */
	public BitmapDrawable getBitmapDrawable(String res) {
		if (bitmap.size() <= 0)
			return null;
		return bitmap.get(res);
	}
	
	/**
	 * Start of the one-second window during which dispatchTouchEvent swallows touches; onStart and
	 * each back method reset it.
	 */
	long startTime = 0;
	@Override
	protected void onStart() {
		// When isInOper is set, the whole start sequence is skipped, including sound, ForeKit
		// registration, the door and the dialogs.
		super.onStart();
		if (isInOper)
			return;
		startTime = System.currentTimeMillis();
		setImg();
		if (BACK_RUNNING) {
			BACK_RUNNING = !isAppOnForeground();
		} else {
			BACK_RUNNING = !isAppOnForeground();
		}
		backSoundCheck();
		ForeKit.setCurrentActivity(this);
		ForeKit.setParent(getParent());
		Intent intent = getIntent();
		if (null != intent) {
			try{
			// -1 means the extra is absent. An id of 0 or more is passed to onActivityResult as
			// the resultCode, with requestCode 0, so the screen reached through back(id, ...) can
			// react to it.
			if (intent.getIntExtra(BACK_ID, -1) != -1) {
				int id = intent.getIntExtra(BACK_ID, -1);
				if (id >= 0) {
					onActivityResult(0, id, intent);
				}
			}
			}catch(Exception e){
				System.exit(0);
			}
		}
		// The door dialog and showDilog1 are alternatives here; while the door plays, showDilog1
		// is not called from onStart.
		if (isNeddDoor()) {
			Bundle args = new Bundle();
			args.putInt("fightdoor", 0);
			showDialog(FIGHT_DOOR, args);
		} else{
			showDilog1();
		}
		if(Player.getPlayer().isAchmt()){
			showNewAchmt();
		}
		SoundKit.playMusic(getApplicationContext(),"bgm");
	}
	
	//开门完后的 对话框
	public void showDilog1(){
		// An extra award without a level-up shows the mixed award dialog. When both are pending,
		// the level-up branch wins and the award data stays. Otherwise only a pending mazeover end
		// award is shown.
		Player player = Player.getPlayer();
		if(player.isShowExtraAward()&&!player.isLevelUp()){//奖励界面
			MixAwardDialog md = new MixAwardDialog(this,R.style.dialog);
			md.show();
			md.setShowData(false,this,true, player.getAwardJson());
			md.showAward(player.getAwardJson());
			try{
				// With mazeover=1 the award data stays until showEndAward, which reads mazeEnds
				// from it and then clears it. Otherwise the data is cleared right away.
				if(!player.getAwardJson().isNull("mazeover")&&player.getAwardJson().getInt("mazeover")==1){
					md.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							showEndAward();
						}
					});
				}else{
					player.setAwardJson(null);
					player.setAward(null);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(player.isLevelUp()){
			// The flag is cleared first so the next onStart does not show the level-up again.
			// Example: reaching level 8 shows 7 -> 8.
			player.setLevelUp(false);
			LevelUpDailog dialog = new LevelUpDailog(ForeKit.getAndroidContext());
			dialog.show();
			int lv = Player.getPlayer().getLevel();
			dialog.showInfo(lv - 1, lv);
		}else{
			try {
				if (player.getAwardJson() != null
						&& !player.getAwardJson().isNull("mazeover")
						&& player.getAwardJson().getInt("mazeover") == 1) {
					showEndAward();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sound is muted only when the app left the foreground or the keyguard is up, not on every
		// pause.
		if (!isAppOnForeground() || isScreenLoacked()) {
			SoundKit.setMusicOK(false);
			SoundKit.setSoundOK(false);
		}
		// TalkingData pause and resume tracking is skipped when GameConfig.PLATFORM is 1.
		if (GameConfig.PLATFORM != 1) {
			TalkingDataGA.onPause(this);
		}
	}
	
	
	@Override
	protected void onResume() {
		// Landscape is re-requested before super.onResume whenever the requested orientation has
		// changed.
		int or = this.getRequestedOrientation();
		if (or != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
		if (isAppOnForeground() && !isScreenLoacked()) {
			// Music restarts only if the music flag is still on. backSoundCheck then re-enables
			// music and sound from the player's settings.
			if (SoundKit.getInstance().isMusicOK()) {
				SoundKit.reStartMusic();
				SoundKit.setSoundOK(true);
			}
		}
		if (GameConfig.PLATFORM != 1) {
			TalkingDataGA.onResume(this);
		}
		backSoundCheck();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Recomputed after super.onStop; a screen switch inside the app keeps BACK_RUNNING false,
		// so sound stays on.
		BACK_RUNNING = !isAppOnForeground();
		if(BACK_RUNNING){
			SoundKit.setMusicOK(false);
			SoundKit.setSoundOK(false);
		}
		stopLoading();
	}

	protected void onDestroy() {
		// The content view is replaced before super.onDestroy. The loading dialog is then
		// dismissed, fields are cleared, and the bitmaps held for this activity are released.
		setContentView(com.example.dota.d360.R.layout.test);
		super.onDestroy();
		stopLoading();
		clearField();
		MBitmapfactory.clear(this);
	}

	/**
	 * Drops references to views, dialogs and context, and clears isInOper so a later onStart is
	 * not skipped.
	 */
	public void clearField() {
		guideLayout = null;
		context = null;
		guideGroup = null;
		dialog = null;
		fightDialog = null;
		tpif = null;
		isInOper = false;
	}

	public void finish() {
		super.finish();
		stopLoading();
		// Clears the static cache, so every other instance's getBitmapDrawable returns null until
		// a new onCreate refills it.
		bitmap.clear();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Example: a tap 400 ms after onStart or back() is consumed and never reaches the views;
		// from 1001 ms on, touches are dispatched normally.
		if ((System.currentTimeMillis() - startTime) > 1000)
			return super.dispatchTouchEvent(ev);
		else
			return true;
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While haveGuide is true the back key does nothing. Otherwise MainActivity asks before
		// returning to login, LoginActivity kills the process, FightActivity ignores the key, and
		// any other screen calls back().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!haveGuide) {
				if (getApplicationContext() == null) {
					try {
						Process.killProcess(Process.myPid());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (this instanceof MainActivity) {
					LoginDailog ld = new LoginDailog(this, new LoginDailog.DialogListener() {
						// Stops chat polling, opens LoginActivity, empties the stack, finishes,
						// then runs the exit port and the SDK quit.
						public void onClickOk() {
							Chat.getInstance().stopGetMsg();
							Intent intent = new Intent();
							intent.setClass(MActivity.this, LoginActivity.class);
							startActivity(intent);
							clearClass();
							finish();
							ExitPort.getInstance().exit();
							Chat.getInstance().stopGetMsg();
							doSdkQuit(true);
						}

						public void onClickCancel() {

						}
					});
					ld.show();
					ld.setText(getString(R.string.notice_quit));
				} else if (this instanceof LoginActivity) {
					try {
						Process.killProcess(Process.myPid());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (this instanceof FightActivity) {
					// 战斗界面不处理返回键
				} else {
					back();
				}
			}
			// The back key never reaches super.onKeyDown, so the platform's default back handling
			// does not start from here.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void back() {
		// Does nothing when the stack is empty. Taking MainActivity off the stack also empties it,
		// so no screen below Main can be reached.
		if (aclist.size() != 0) {
			startTime = System.currentTimeMillis();
			Intent intent = new Intent();
			Class c = (Class) aclist.remove();
			if (c.equals(MainActivity.class)) {
				aclist.clear();
			}
			intent.setClass(this, c);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Same as back(), but the target receives BACK_ID=id; its onStart then forwards id to
	 * onActivityResult. A null intent is replaced with a new one.
	 */
	public void back(int id, Intent intent) {
		if (aclist.size() != 0) {
			startTime = System.currentTimeMillis();
			if (intent == null)
				intent = new Intent();
			Class c = (Class) aclist.remove();
			if (c.equals(MainActivity.class)) {
				aclist.clear();
			}
			intent.setClass(this, c);
			intent.putExtra(BACK_ID, id);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Adds sViewX and sViewY extras on top of back(id, intent).
	 */
	public void back(int id, Intent intent, int sViewX, int sViewY) {
		if (aclist.size() != 0) {
			startTime = System.currentTimeMillis();
			if (intent == null)
				intent = new Intent();
			Class c = (Class) aclist.remove();
			if (c.equals(MainActivity.class)) {
				aclist.clear();
			}
			intent.setClass(this, c);
			intent.putExtra(BACK_ID, id);
			intent.putExtra("sViewX", sViewX);
			intent.putExtra("sViewY", sViewY);
			startActivity(intent);
			finish();
		}
	}

	public void onClick(View v) {

	}


	/**
	 * Turns music and sound back on according to the player's switches; it never turns them off.
	 */
	public void backSoundCheck(){
		if(Player.isOpenMusic){
			SoundKit.setMusicOK(true);
			SoundKit.reStartMusic();
		}
		if(Player.isOpenSound){
			SoundKit.setSoundOK(true);
		}
	}
	
	/**
	 * True only if a running process named like this package has foreground importance. A null
	 * process list counts as not foreground.
	 */
	public boolean isAppOnForeground() {
	        ActivityManager activityManager = (ActivityManager) getApplicationContext()
	        		.getSystemService(Context.ACTIVITY_SERVICE);
	        String packageName = getApplicationContext().getPackageName();
	        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	        if (appProcesses == null)
	            return false;
	        for (RunningAppProcessInfo appProcess : appProcesses) {
	            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	                return true;
	            }
	        }
	        return false;
	}
	
	   /**
	    * Reports whether the keyguard currently restricts input, e.g. the lock screen is showing.
	    */
	   public boolean isScreenLoacked(){
			KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			return km.inKeyguardRestrictedInputMode();// 获得屏幕锁定状态
	   }
	
	   /**
	    * The loading dialog can be cancelled by default.
	    */
	   public void showLoading() {
		   showLoading(true);
	   }
	   
	/**
	 * 显示loading 小对话框
	 */
	public void showLoading(boolean cancelable) {
		// isloading keeps repeated calls from stacking showDialog requests; stopLoading clears it.
		if (!isloading) {
			Bundle b = new Bundle();
			b.putBoolean("cancelable", cancelable);
			showDialog(DIALOG_TYPE_LOADING, b);
			isloading = true;
		}

	}

	/**
	 * Managed dialogs are created once per id. Later showDialog calls reuse the cached dialog
	 * through onPrepareDialog, so both methods set cancelable, and onPrepareDialog starts the door.
	 */
	protected Dialog onCreateDialog(int id, Bundle b) {
		switch (id) {
		case DIALOG_TYPE_LOADING:
			LoadingSmallDialog d = new LoadingSmallDialog(MActivity.this);
			boolean flag = b.getBoolean("cancelable");
			d.setCancelable(flag);
			return d;
		// fightdoor 0 builds an opening door without an enter animation and 1 builds a playing
		// door. Other values fall through to super. The kind chosen on first creation stays with
		// the id for later showDialog calls.
		case FIGHT_DOOR: {
			int n = b.getInt("fightdoor");
			switch (n) {
			case 0:
				FightDialog ds = new FightDialog(this, FightDialog.OPEN);
				ds.getWindow().setWindowAnimations(R.anim.dia_enter_no); // 添加动画
				return ds;
			case 1:
				return new FightDialog(this, FightDialog.PLAY);
			}
		}
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle b) {
		// Runs on every showDialog, including the first, so the cancelable flag from the current
		// Bundle always takes effect.
		switch (id) {
		case DIALOG_TYPE_LOADING:
			LoadingSmallDialog d = (LoadingSmallDialog) dialog;
			boolean flag = b.getBoolean("cancelable");
			d.setCancelable(flag);
			break;
		case FIGHT_DOOR: {
			int n = b.getInt("fightdoor");
			switch (n) {
			case 0:
				FightDialog ds = (FightDialog) dialog;
				ds.getWindow().setWindowAnimations(R.anim.dia_enter_no); // 添加动画
				// The door is shown before openDoor2 starts, and the listener receives the dialog.
				// Setting isPlayFightDoor keeps the next onStart from requesting the door again.
				DoorListener listener = new DoorListener(this, dialog);
				ds.show();
				ds.openDoor2(listener);
				isPlayFightDoor = true;
				break;
			case 1:
				FightDialog fd = (FightDialog) dialog;
				break;
			}
		}
		}

	}

	public static final int FIGHT_OVER = 103;

	public void stopFightDoor() {
		// dismissDialog throws when the id was never shown through showDialog. In that case
		// message 88 is posted 500 ms later, which runs checkLoadingDialog.
		try {
			dismissDialog(FIGHT_DOOR);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 88;
			handler.sendMessageDelayed(msg, 500);
		}
	}

	public void stopLoading() {

		// isloading is cleared even when the dismissal failed, so the delayed checkLoadingDialog,
		// which acts only when isloading is false, gets another try.
		if (isloading) {
			try {
				dismissDialog(DIALOG_TYPE_LOADING);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 88;
				handler.sendMessageDelayed(msg, 500);
			}
			isloading = false;
		}
	}

	/**
	 * Group of the guide most recently shown through showGuide; endGuide reads its force frame.
	 */
	GuideGroup guideGroup;

	/**
	 * Skips when guides are switched off by the debug flag or skipGuide applies. When the player
	 * level passes checkLv, it shows the guide dialog for guideSid, records the key and value with
	 * GuidePort and Player, and makes guideLayout visible.
	 */
	private void showGuide(GuideGroup guideGroup) {
		if(com.example.dota.ww.debug.Debug.IS_CLOSE_ZHIYIN){
			return;
		}
		if(skipGuide(guideGroup.getKey())){
			return;
		}
		this.guideGroup = guideGroup;
		if (guideGroup != null) {
			if (guideGroup.checkLv(Player.getPlayer().getLevel())) {//判断引导对应的用户等级
				GuideDialog gd = new GuideDialog(context);
				gd.show();
				// Uses guideSid, so callers set guideSid before passing in the group.
				gd.showGuide(guideSid);
				guideKey = guideGroup.getKey();
				GuidePort.getInstance().addUpState(
						guideKey,
						guideGroup.getValue());
				Player.getPlayer().upGuide(guideKey,
						guideGroup.getValue());
				guideLayout = (RelativeLayout) findViewById(com.example.dota.d360.R.id.guideLayout);
				if (guideLayout != null) {
					guideLayout.setVisibility(View.VISIBLE);
				}
				gd.setOnDismissListener(new DialogInterface.OnDismissListener() {
					// On dismiss, 1018 moves on to force guide 1042, and 1039 closes and finishes
					// the guide when haveGuide is set or guide 7 is not done. Sids outside 1003,
					// 1004, 1039 and 1018 end through endGuide.
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (guideLayout != null) {
							if (guideSid == 1003 || guideSid == 1004
									|| guideSid == 1039
									|| guideSid == 1018) {
								if (guideSid == 1018) {
									showForceGuide(1042);
								} else {
									Player.getPlayer()
											.getFightMatch()
											.getSenceStr();
									if (guideSid == 1039) {
										if (haveGuide
												|| !Player.getPlayer()
														.checkGuide(7)) {
											closeGuide();
											finishGuide();
										}
									}

									if (guideSid == 1056) {
										showForceGuide(1076);
									}
								}
							} else {
								endGuide();
							}
						}
					}
				});
				// haveGuide makes onKeyDown ignore the back key until closeGuide or endGuide
				// clears it.
				haveGuide = true;
				stopLoading();
			}
		}
	}

	// 判断是否开启对战骷髅大人
	private boolean openFqpz() {
		// True when the Jihad from getLea(3) exists and passes check33_37, and guide 12 is not yet
		// done.
		Jihad jh = Player.getPlayer().getJihadbox().getLea(3);
		if (jh != null && jh.check33_37() && !Player.getPlayer()
				.checkGuide(12)) {// 打过
			return true;
		}
		return false;
	}

	
	private boolean skipGuide(int guideKey){
		Player player = Player.getPlayer();
		// Example: key 3 or 10 at level 12 is skipped; key 7 at level 12, or key 3 at level 9, is
		// not.
		if((guideKey<5||guideKey==10)&&player.getLevel()>=10){//等级大于等于10级时跳过key小于5以及key为10的指引
			return true;
		}
		return false;
	}
	
	// 判断当前打的是不是imonster
	public boolean isCurrenMonster(int imonster) {
		// Looks only at the last Jihad in the box and compares its current monster's sid; a
		// negative current index gives false.
		JihadBox jb = Player.getPlayer().getJihadbox();
		Jihad jihad = jb.getIndex(jb.size() - 1);
		if (jihad != null && jihad.getNowMonster() >= 0) {
			Monster mst = jihad.getMonster(jihad.getNowMonster());
			if (mst != null && imonster == mst.getSid()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A negative current index gives true. Otherwise it checks the next monster (index + 1), which
	 * must have no star and match the sid. Example: current 2 checks monster 3.
	 */
	public boolean isCurrenMonster1(Player player, int imonster) {
		JihadBox jb = player.getJihadbox();
		Jihad jihad = jb.getIndex(jb.size() - 1);
		if (jihad != null) {
			if (jihad.getNowMonster() < 0) {
				return true;
			} else {
				Monster mst = jihad.getMonster(jihad
						.getNowMonster() + 1);
				if (mst != null) {
					if (mst.getStar() < 1) {
						if (imonster == mst.getSid()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Like isCurrenMonster, but the current monster must also have exactly one star.
	 */
	public boolean isCurrenMonster2(Player player, int imonster) {
		JihadBox jb = player.getJihadbox();
		Jihad jihad = jb.getIndex(jb.size() - 1);
		if (jihad != null && jihad.getNowMonster() >= 0) {
			Monster mst = jihad.getMonster(jihad
					.getNowMonster());
			if (mst != null) {
				if (mst.getStar() == 1) {
					if (imonster == mst.getSid()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only the simple class name is compared. The fixed-state branches at the top win over the
	 * per-screen table, and at most one guide starts per call.
	 */
	public void checkGuide(String className) {
		if(com.example.dota.ww.debug.Debug.IS_CLOSE_ZHIYIN){
			return;
		}
		Player player = Player.getPlayer();
		if (className == null) {
			return;
		}
		// Example: com.example.dota.activity.ShopActivity becomes ShopActivity; a name without a
		// dot is used unchanged.
		int i = className.lastIndexOf(".");//lastIndexOf是用来去除包名前缀
		if (i != -1) {
			className = className.substring(i + 1,
								className.length());
		}
		
		
		
		if (className.equals("LineUpActivity")
				&& player.getGuideState(3) == 1) {//上阵
			showForceGuide(1012);
		} else if (className.equals("LineUpActivity")
				&& player.getGuideState(14) == 1) {
			showForceGuide(1044);
		} else if (className.equals("LineUpActivity")
				&& player.getGuideState(17) == 1) {
			showForceGuide(1062);
		} else if (className.equals("ShopActivity")
				&& player.getGuideState(16) == 1) {
			// 此状态下不显示指引
		} else if (className.equals("ShopActivity")
				&& player.getGuideState(16) == 4) {
			showForceGuide(1060);
		}else{
			// Looks up the screen's default guide group. DuplicateActivity uses it only while
			// isCurrenMonster1(player, 100) holds.
			int sid = GuideGroup.getGuideGroupSid(className);
			GuideGroup guideGroup = (GuideGroup) GuideGroup.factory.getSample(sid);
			if (className.equals("DuplicateActivity")
					&& !isCurrenMonster1(player, 100)) {
				guideGroup = null;
			}
			// FightActivity gets no guide while client state 1 is 0; every other screen continues.
			if(!(className.equals("FightActivity")&&player.getClientState(1)==0)){//FightActivity仅在客户端状态1不为0时指引
				if (guideGroup != null
						&& !player.checkGuide(guideGroup.getKey())) {
					// A group that is already showing (same sid) is not shown again, so onStart
					// can call this repeatedly.
					if (guideSid != sid) {
						guideSid = sid;
						showGuide(guideGroup);
						if (className.equals("TalisActivity")) {
							finishGuide();
						}
					}
				} else if (className.equals("DuplicateActivity")) {
					// DuplicateActivity steps run in order, and the first unmet guide whose
					// monster condition holds wins. Several steps first mark the previous key
					// finished so the chain cannot stall.
					if (!player.checkGuide(3)) {//部队指引之前
						if(!player.isShowExtraAward()&&!player.isLevelUp()){
							showForceGuide(1011);
						}
					} else if (!player.checkGuide(4)
							&& isCurrenMonster1(player, 101)) {
						showGuide(1016);
					} else if (!player.checkGuide(14)
							&& isCurrenMonster1(player, 102)) {
						if (!player.checkGuide(4)) {
							finishGuide(4);
						}
						if(!player.isShowExtraAward()&&!player.isLevelUp()){
							showForceGuide(1043);
						}
						
					} else if (!player.checkGuide(15)
							&& isCurrenMonster1(player, 102)) {
						if (!player.checkGuide(14)) {
							finishGuide(14);
						}
						showGuide(1048);
					} else if (!player.checkGuide(16)
							&& isCurrenMonster1(player, 103)) {
						if (!player.checkGuide(15)) {
							finishGuide(15);
						}
						if(!player.isShowExtraAward()&&!player.isLevelUp()){
							showGuide(1056);
						}
						
					} else if (!player.checkGuide(17)
							&& isCurrenMonster1(player, 103)) {
						if (!player.checkGuide(16)) {
							finishGuide(16);
						}
						showForceGuide(1061);
					} else if (!player.checkGuide(18)
							&& isCurrenMonster1(player, 103)) {
						if (!player.checkGuide(17)) {
							finishGuide(17);
						}
						showGuide(1067);
					}
					else if (isCurrenMonster(200)
							&& !player.checkGuide(22)) {
						// Guide 1100 is skipped while an extra award or level-up is pending; in
						// that case guide 22 also stays unfinished.
						if(!player.isShowExtraAward()&&!player.isLevelUp()){
							showGuide(1100);
							finishGuide(22);
						}
					} 
					else if (isCurrenMonster2(player, 203)
							&& !player.checkGuide(13)
							&& player.getGuideState(13) == 0) {
						showGuide(1037);
					} 
					
					//挑战对战骷髅大人的指引  如果有开启就显示
					else if (!player.checkGuide(12)) {
						if (openFqpz()) {
							showForceGuide(1034);
						} 
					}
				} else if (className.equals("CardActivity")) { // 卡片页面指引
					if (player.getGuideState(14) == 2) {
						showGuide(1045);
					} else if (player.getGuideState(14) == 3) {
						showForceGuide(1046);
					}
				} else if (className.equals("ShopActivity")) {// 商店
					if (player.getGuideState(13) == 3) {
						showGuide(1092);
					}
				} else if (className.equals("LineUpActivity")) {//上阵
					if (player.getGuideState(3) == 4) {
						showForceGuide(1015);
					} else if (player.getGuideState(14) == 4) {
						showForceGuide(1047);
					} else if (player.getGuideState(17) == 5) {
						showForceGuide(1066);
					} else if (openFqpz()) {// 进入对战骷髅大人指引
						showGuide(1035);
					}
				} else if (className.equals("ChooseFightActivity")) {
					if (player.getGuideState(4) == 1) {
						showForceGuide(1017);
					} else if (player.getGuideState(15) == 1) {
						showForceGuide(1049);
					} else if (player.getGuideState(18) == 1) {
						showForceGuide(1068);
					} else if (player.getGuideState(13) == 1) {
						showForceGuide(1089);
					} else if (player.getGuideState(13) == 2) {
						showGuide(1090);
					}
				} else if (className.equals("StrengthenActivity")) {//强化
					if (player.getGuideState(5) == 1) {
						showForceGuide(1079);
					}
				} else if (className.equals("Strengthen_xzActivity")) {//选择要强化的卡片，进行强化
					if (player.getGuideState(5) == 2) {
						showGuide(1080);
					} else if (player.getGuideState(5) == 5) {
						showGuide(1083);
					} else if (player.getGuideState(5) == 8) {
						showForceGuide(1086);
					} else if (player.getGuideState(5) == 9) {
						showGuide(1087);
						finishGuide(5);
					}
				} else if (className.equals("Strengthen_clActivity")) {//进入材料界面
					if (player.getGuideState(5) == 3) {
						showGuide(1081);
					} else if (player.getGuideState(5) == 6) {
						showForceGuide(1084);
					}
				} else if (className.equals("SortFightActivity")) {
					if (player.getClientState(6) == 0) {
						showGuide(1023);
					}
				} else if (className.equals("AutoFightActivity")) {
					if (player.getClientState(7) == 0) {
						showGuide(1024);
					}
				} else if (className.equals("ShengMiaoActivity")) {
					if (player.getClientState(8) == 0) {
						showGuide(1025);
					}
				} else if (className.equals("MazeInfoActivity")) {
					if (player.getClientState(9) == 0) {
						showGuide(1026);
					}
				}
				else if (className.equals("MazeActivity")) {
					if (player.getClientState(9) == 1) {
						showGuide(1027);
					}
				}
				//主页面的引导
				else if (className.equals("MainActivity")) {
					// MainActivity: guide 10 needs function 4 open at the player's level; guide 11
					// needs monster 104 next; guide 5 waits for guide 22.
					if (!player.checkGuide(10)
							&& FunctionOpen.checkOpen1(4,
									player.getLevel())) {
						showForceGuide(1032);
					} 
					
					else if (!player.checkGuide(11)
							&& isCurrenMonster1(player,
									104)) {
						showGuide(1033);
						finishGuide(11);
					} 
					else if (!player.checkGuide(5)
							&&player.checkGuide(22)) {
						showGuide(1078);
					}
				} 
				
				
				
				//卡片收集界面引导
				else if (className.equals("CollectActivity")) {
					if (!player.checkGuide(13)) {
						showGuide(1093);
						finishGuide(13);
					}
				}
			}
		}
	}

	/** 引导标示 */
	int guideSid;
	/**
	 * Key of the last guide started from a group, used by the no-argument finishGuide.
	 */
	int guideKey;

	// 本地显示指引
	public void showGuide(int sid) {
		// 0 is ignored. guideSid is stored before the lookup, so repeating a sid that has no group
		// is also a no-op.
		if (sid != 0) {
			if (guideSid == sid)
				return;
			guideSid = sid;
			GuideGroup gg = (GuideGroup) GuideGroup.factory
					.getSample(guideSid);
			if (gg != null) {
				showGuide(gg);
			}
		}
	}

	// 本地指引
	private void  endGuide() {
			// Clears haveGuide. It then either draws the group's force frame or empties and hides
			// guideLayout; the only caller checks guideLayout for null first.
			haveGuide = false;
			if(guideGroup!=null&&guideGroup.getForceKuang()!=null){
				showKuang(guideGroup.getForceKuang());
			}else{
				guideLayout.removeAllViews();
				guideLayout.setVisibility(View.INVISIBLE);
			}
	}

	/** 强制引导 */
	public void showForceGuide(int sid) {
		// Force guides stop at level 10 and above, like skipGuide for low keys. Only groups with a
		// force frame are drawn, and loading is dismissed so it does not cover them.
		if(com.example.dota.ww.debug.Debug.IS_CLOSE_ZHIYIN){
			return;
		}
		Player player = Player.getPlayer();
		if(player.getLevel()>=10){
			return;
		}
		if (guideSid == sid) {
			return;
		}
		guideSid = sid;
		GuideGroup gg = (GuideGroup) GuideGroup.factory.getSample(guideSid);
		if (gg == null)
			return;
		if (gg.getForceKuang() != null) {
			guideKey = gg.getKey();
			Player.getPlayer().upGuide(guideKey, gg.getValue());
			showKuang(gg.getForceKuang());
			stopLoading();
		}
	}

	/** 引导布局 */
	public RelativeLayout guideLayout;

	/**
	 * Empties the overlay and releases the back-key block.
	 */
	public void closeGuide() {
		if (guideLayout != null) {
			guideLayout.removeAllViews();
			guideLayout.setVisibility(View.INVISIBLE);
		}
		haveGuide = false;
	}

	public void finishGuide() {
		// Reports the key with state -1 to GuidePort; a key of 0 or less is ignored.
		if (guideKey > 0)
			GuidePort.getInstance().addUpState(guideKey,
					-1);
	}
	
	/**指定完成**/
	public void finishGuide(int guideKey){
		if(guideKey>0){
			GuidePort.getInstance().addUpState(guideKey,
					-1);
		}
	}

	public int getCurrentGuideSid() {
		return guideSid;
	}

 
	/** 绘制引导框框 */
	private void showKuang(int[] kk) {
		// The layout is looked up again when clearField or the constructor left it null. Nothing
		// is drawn if the content has no guideLayout.
		if (guideLayout == null) {
			guideLayout = (RelativeLayout) findViewById(com.example.dota.d360.R.id.guideLayout);
		}
		if (guideLayout != null) {
			guideLayout.setVisibility(View.VISIBLE);
			// Sids 1013, 1064 and 1045 show the guide text; only 1064 sets its string.
			if (guideSid == 1013 || guideSid == 1064 || guideSid==1045) {
				TextView guideText = (TextView) findViewById(R.id.guideText);
				if (guideText != null) {
					guideText.setVisibility(View.VISIBLE);
				}
				if (guideSid == 1064) {
					guideText.setText(getResources().getString(
							R.string.guideCard1));
				}
			}
			guideLayout.removeAllViews();
			// Base cover size before conversion by WindowsKit.
			int w = 1280;
			int h = 860;
			int[][] xywh = showLouKong(w,h,kk);
			if (xywh != null) {
				int l = xywh.length;
				for (int i = 0; i < l; i++) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							xywh[i][2], xywh[i][3]);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.leftMargin = xywh[i][0];
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.topMargin = xywh[i][1];
					// Rectangles 2 and 6 are the cut-outs that showLouKong returns; every other
					// rectangle is a cover piece with a null click listener.
					if (i == 2 || i == 6) {
						GuideKuang1 gk = new GuideKuang1(this,null);
						guideLayout.addView(gk, lp);
						// The pointer animation is added only for single-cut-out frames (4
						// values).
						if (kk.length <= 4){
							starAnim(lp);
						}
					} else {
						GuideKuang2 gk = new GuideKuang2(this,null);
						gk.setOnClickListener(null);
						guideLayout.addView(gk, lp);
					}
				}
				// haveGuide is set only when showLouKong produced rectangles.
				haveGuide = true;
			}
		}
	}
	
	/**
	 * 根据lp 启动动画
	 * 
	 * */
	public void starAnim(RelativeLayout.LayoutParams lp){
		// Places a 120 dp image at the centre of the given rectangle and plays animation 1105 on
		// it.
		if (guideLayout == null) {
			guideLayout = (RelativeLayout) findViewById(com.example.dota.d360.R.id.guideLayout);
		}
		if (guideLayout != null) {
			guideLayout.setVisibility(View.VISIBLE);
			int n = FightArray.newInstance().dipToPx(this, 120);
			ImageView img = new ImageView(this);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					n, n);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp1.leftMargin = lp.leftMargin+lp.width/2;
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.topMargin = lp.topMargin+lp.height/2;
			lp1.rightMargin = -10000000;
			lp1.bottomMargin = -10000000;
			guideLayout.addView(img, lp1);
			AnimationDrawable m2 = AnimationOper.getAnimation("1105");
			img.setBackgroundDrawable(m2);
			if (m2 != null) {
				// stop() then start() restarts the animation from its first frame.
				m2.stop();
				m2.start();
			}
		}
	}
	
	/**
	 * Converts the frame values and the cover size with getNewX, then tiles the cover around one
	 * or two cut-outs. Example with converted x=100, y=50, w=200, h=80: top 0,0,W,50; left
	 * 0,50,100,80; hole 100,50,200,80; right 300,50,W-300,80; bottom 0,130,W,H-130.
	 */
	private int[][] showLouKong(int w,int h,int[] kks){
		int leng = kks.length;
		int[] kk = new int[leng];
		for(int i=0;i<leng;i++){
			kk[i] = WindowsKit.newInstance().getNewX(kks[i]);
		}
		int newX = WindowsKit.newInstance().getNewX(w);
		int newX1 = WindowsKit.newInstance().getNewX(h);
		int[][] louKong;
		if(leng==4){
			louKong = new int[5][4];
			louKong[0][0] = 0;
			louKong[0][1] = 0;
			louKong[0][2] = newX;
			louKong[0][3] = kk[1];
			
			louKong[1][0] = 0;
			louKong[1][1] = kk[1];
			louKong[1][2] = kk[0];
			louKong[1][3] = kk[3];
			
			louKong[2][0] = kk[0];
			louKong[2][1] = kk[1];
			louKong[2][2] = kk[2];
			louKong[2][3] = kk[3];
			
			louKong[3][0] = kk[0]+kk[2];
			louKong[3][1] = kk[1];
			louKong[3][2] = newX-kk[0]-kk[2];
			louKong[3][3] = kk[3];
			
			louKong[4][0] = 0;
			louKong[4][1] = kk[1]+kk[3];
			louKong[4][2] = newX;
			louKong[4][3] = newX1-kk[1]-kk[3];
			
		}else if(leng==8){
			// Two cut-outs need the first one's right edge to lie left of the second's x. Any
			// other length also returns null, and then showKuang draws nothing.
			if(kk[0]+kk[2]>=kk[4]){
				louKong = null;
			}else{
				louKong = new int[9][4];
				louKong[0][0] = 0;
				louKong[0][1] = 0;
				louKong[0][2] = kk[0]+kk[2];
				louKong[0][3] = kk[1];
				
				louKong[1][0] = 0;
				louKong[1][1] = kk[1];
				louKong[1][2] = kk[0];
				louKong[1][3] = kk[3];
				
				louKong[2][0] = kk[0];
				louKong[2][1] = kk[1];
				louKong[2][2] = kk[2];
				louKong[2][3] = kk[3];
				
				louKong[3][0] = 0;
				louKong[3][1] = kk[1]+kk[3];
				louKong[3][2] = kk[0]+kk[2];
				louKong[3][3] = newX1-kk[1]-kk[3];
				
				louKong[4][0] = kk[0]+kk[2];
				louKong[4][1] = 0;
				louKong[4][2] = newX-kk[0]-kk[2];
				louKong[4][3] = kk[5];
				
				louKong[5][0] = kk[0]+kk[2];
				louKong[5][1] = kk[5];
				louKong[5][2] = kk[4]-kk[0]-kk[2];
				louKong[5][3] = kk[7];
				
				louKong[6][0] = kk[4];
				louKong[6][1] = kk[5];
				louKong[6][2] = kk[6];
				louKong[6][3] = kk[7];
				
				louKong[7][0] = kk[4]+kk[6];
				louKong[7][1] = kk[5];
				louKong[7][2] = newX-kk[4]-kk[6];
				louKong[7][3] = kk[7];
				
				louKong[8][0] = kk[0]+kk[2];
				louKong[8][1] = kk[5]+kk[7];
				louKong[8][2] = newX-kk[0]-kk[2];
				louKong[8][3] = newX1-kk[5]-kk[7];
			}
		}else{
			louKong = null;
		}
		return louKong;
	}

	FightDialog fightDialog;
	JiuDialog dialog;

	/**
	 * Posts message 1 so the dialog is built by the handler, which belongs to the thread that
	 * created the activity.
	 */
	public void showJiuDailog() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	protected void showJiuDailog1() {
		try {
			Log.i("open_jiu_dialog", dialog == null ? "null" : ""
					+ dialog.isShowing());
			// A dialog that is already showing is reused; the cooldown time is always refreshed.
			if (dialog == null || !dialog.isShowing()) {
				dialog = new JiuDialog(this);
				dialog.show();
			}
			dialog.showInfo(Player.getPlayer().getJiuCDTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showJiuResult(int sid) {
		if (dialog != null && dialog.isShowing()) {
			dialog.showCard(sid);
		}
	}

	
	

	/**
	 * type and json travel in arg1 and obj of message 2.
	 */
	public void showFightDoor(int type, String json) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = type;
		msg.obj = json;
		handler.sendMessage(msg);
	}

	private void showFightDoor1(int type, String json) {
		try {
			// Any previous door dialog is dismissed before a new one is built for the jihad
			// request type.
			if (fightDialog != null) {
				fightDialog.dismiss();
			}
			FightDoor door = new FightDoor(json, type, this,
					ActivityRequestType.jihad.ordinal());
			fightDialog = new FightDialog(FightDialog.LISTENER, this, door);
			fightDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	TopInfo tpif;

	public void showTopInfo(String text) {
		showTopInfo(text, 0);
	}

	/**
	 * Posts message 5 with the text and type. Type 1 marks an achievement notice, so its removal
	 * through message 12 shows the next queued achievement.
	 */
	public void showTopInfo(String text, int type) {
		Message msg = new Message();
		msg.what = 5;
		msg.arg1 = type;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	public void showNewAchmt() {
		// Takes the first queued achievement name, prefixes it with the chengjiu_ok string and
		// shows it as type 1; an empty or null queue shows nothing.
		if (Player.getPlayer().isAchmt()) {
			Vector<String> achmt = Player.getPlayer()
					.getNewAchmts();
			if (achmt != null) {
				if (achmt.size() != 0) {
					String name = achmt.remove(0);
					name = getString(R.string.chengjiu_ok) + name;
					showTopInfo(name, 1);
				}
			}
		}
	}

	private void showTopInfo1(String text, int type) {
		RelativeLayout layer = (RelativeLayout) findViewById(com.example.dota.d360.R.id.zoom_method);
		if (layer != null) {
			// The notice is added at top centre of zoom_method and receives the handler through
			// show.
			tpif = new TopInfo(getApplicationContext());
			tpif.setText(text);
			tpif.setType(type);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layer.addView(tpif, lp);
			tpif.show(handler);
		}
	}

	// 1:酒馆对话框 2:战斗门 5:顶部提示 12:移除顶部提示 99:消息错误 88:检查loading对话框
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages arriving after finish() are dropped, so late network callbacks cannot open
			// dialogs on a closing screen.
			if (isFinishing()) {
				return;
			}
			if (msg.what == 1) {
				showJiuDailog1();
			} else if (msg.what == 2) {
				showFightDoor1(msg.arg1,(String)msg.obj);
			} else if (msg.what == 5) {
				showTopInfo1((String) msg.obj, msg.arg1);
			} else if (msg.what == 12) {
				if (tpif != null) {
					RelativeLayout layer = (RelativeLayout) findViewById(com.example.dota.d360.R.id.zoom_method);
					if (layer != null) {
						layer.removeView(tpif);
						tpif = null;
						if (msg.arg1 == 1) {
							showNewAchmt();
						}
					}
				}
			} else if (msg.what == 99) {
				doMsgErr();
			} else if (msg.what == 88) {
				checkLoadingDialog();
			}
		}
	};

	// 外界调用搜索对象
	public String getObjects() {
		// Lists every view below the decor view, depth-first, as ObjectInfo condition strings; the
		// decor view itself is not listed.
		StringBuffer sb = new StringBuffer();
		View view = getWindow().getDecorView();
		getViewInfos(view, sb);
		return sb.toString();
	}

	// 根据对象id获取位置
	public String getObject(String idstr) {
		// Resolves the id name through reflection on R.id. An unknown name or any failure gives
		// flag=0,x=-1,y=-1.
		try {
			Field field = R.id.class
					.getField(idstr);
			if (field != null) {
				int viewId = field.getInt(new R.id());
				View view = findViewById(viewId);
				ObjectInfo info = new ObjectInfo(view);
				return info.getConditionXY();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "flag=0,x=-1,y=-1";
	}

	private void getViewInfos(View view, StringBuffer sb) {
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View temp = vg.getChildAt(i);
				ObjectInfo info = new ObjectInfo(temp);
				sb.append(info.getCondition());
				getViewInfos(temp, sb);
			}
		}
	}

	private void showEndAward() {
		try {
			// Shows only the first entry of mazeEnds. Dismissing it calls back(), and the award
			// data is cleared once the dialog is up.
			JSONArray array = Player.getPlayer().getAwardJson()
					.getJSONArray("mazeEnds");
			Award award = new Award();
			JSONObject job = array.getJSONObject(0);
			award.bytesReadFore(job);
			MixAwardDialog md = new MixAwardDialog(this, R.style.dialog);
			md.show();
			md.setShowData(true, this, true, job);
			md.showAward(1, job);
			md.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					MActivity.this.back();
				}
			});
			Player.getPlayer().setAwardJson(null);
			Player.getPlayer().setAward(null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message 99 runs doMsgErr, which is empty here and can be overridden.
	 */
	public void sendMsgErr() {
		Message msg = new Message();
		msg.what = 99;
		handler.sendMessage(msg);
	}

	public void doMsgErr() {

	}

	

	/**
	 * True for an xlarge screen, or for a smaller screen with no phone radio. False below
	 * Honeycomb or when the reflective call fails.
	 */
	public boolean isTabletDevice() {
		boolean flag = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Configuration config = getResources().getConfiguration();
			try {
				Method isLayoutSizeAtLeast = config.getClass().getMethod(
						"isLayoutSizeAtLeast", int.class);
				Boolean isLayout = (Boolean) isLayoutSizeAtLeast.invoke(config,
						Configuration.SCREENLAYOUT_SIZE_XLARGE);
				if (!isLayout) {
					TelephonyManager tele = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					if (tele.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
						flag = true;
					} else {
						flag = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	public void checkLoadingDialog() {
		// Acts only when no loading is wanted any more; failures are ignored because the dialog
		// may never have been created.
		if (!isloading) {
			try {
				dismissDialog(DIALOG_TYPE_LOADING);
			} catch (Exception e) {
			}
		}
	}
	
	public void toRecharge() {
		// Platform 4 hands recharge to ChangePort. Other platforms open BuyActivity, push the
		// foreground activity's class so back() returns to it, and finish this screen.
		if (GameConfig.PLATFORM == 4) {
			ChangePort.newInatance().change(this);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, BuyActivity.class);
			startActivity(intent);
			MActivity.addClass(ForeKit.getCurrentActivity().getClass());
			finish();
		}
	}

	/**
	 * Authorization callbacks from the SDK base class are ignored on these screens.
	 */
	@Override
	public void onGotAuthorizationCode(String code) {

	}

	@Override
	public void onGotError(int errCode) {

	}
}
