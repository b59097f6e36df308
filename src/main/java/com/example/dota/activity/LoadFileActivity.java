/*
 * Android start-up screen for the game: it checks and prepares local game files, restores the last
 * saved account and sound settings, then runs a chain of steps (copy, download, unzip, optional
 * self-update, data load) before moving on to certification or LoginActivity. Background threads
 * report back through several Handlers, which are created with the activity and so run on the main
 * thread; each Handler starts the next step when its stage finishes. Shared state ties it
 * together: the static progress value, the now/max/maxOver counters fed by change(), and the label
 * text animated by a Timer. The UPDATE flag decides whether a bar reaching 100 ends a stage or
 * ends the whole screen.
 */
package com.example.dota.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.LoginSqlKit;
import com.example.dota.kit.ServerListKit;
import com.example.dota.kit.SysSetSqlLite;
import com.example.dota.kit.UuidKit;
import com.example.dota.port.CertifyPort;
import com.example.dota.qlib.event.ChangeListener;
import com.example.dota.qlib.handler.CrashHandler;
import com.example.dota.qlib.xml.XmlContext;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.update.loader.GameInit;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.DirtyWords;
import com.example.dota.ww.Player;
import com.renren.gameskit.renren.RenRenGamesKitHttpService;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:加载文件
 */
public class LoadFileActivity extends MActivity implements ChangeListener {
	/**
	 * Lets the anonymous Handler code pass the activity itself, where plain this would be the
	 * Handler.
	 */
	public MActivity getActivity(){
		return this;
	}
	TextView numview;
	TextView loadfile_text;
	ProgressBar progressbar;

	/**
	 * Static, so the value outlives any single instance; dispalyGameLoadUI shows whatever it holds
	 * when the screen is built.
	 */
	static int progress = 0;
	/**
	 * While true, the first time the bar reaches 100 it only resets and relabels; it turns false
	 * once unzipping starts, or at once in develop mode, so the next 100 leaves the screen.
	 */
	public boolean UPDATE = true;
	/**
	 * now eases toward max in LoadTask, and maxOver is the denominator for the percentage;
	 * change() sets all three from XmlContext events.
	 */
	int  max,now,maxOver;
	/**
	 * Base label that MTask redraws with animated dots; while null the label is left alone.
	 */
	String text;
	boolean loadEnd = false;


	TimerTask task;
	TimerTask loadTask;
	Timer timer = new Timer();

	/**
	 * Filled by login() from the last saved account; a non-empty pname sends platforms 1 and 4 to
	 * certification instead of LoginActivity.
	 */
	String pname,pwd;

	/**
	 * Result of GameInit.init, where 0 means ready; it is set to -1 once handled so the start-up
	 * chain runs at most once.
	 */
	int result;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadfile);
		GameConfig.init(getAssets());
		MBitmapfactory.assets = getAssets();
		// Codes -1, -2 and -3 choose the message; any other non-zero code falls back to the
		// not-enough-space text.
		result = GameInit.init(getAssets());
		if(result!=0){
			String msg = getString(R.string.notSapce);
			if(result==-1){
				msg = getString(R.string.notSapce);
			}else if(result==-2){
				msg = getString(R.string.initerr);
			}else if(result==-3){
				msg = getString(R.string.initfileerr);
			}
			GameInit.showNoticeDialog(this,getString(R.string.vererr), msg);
			result = -1;
		}else{
			// Removes a leftover self-update package before a new run starts.
			File file = new File(GameInit.dotaPath+"data.apk");
			if (file.exists()) {
				file.delete();
			}
			dispalyGameLoadUI();
			if(GameConfig.PLATFORM != 1){
				TalkingDataGA.init(this, getString(R.string.tdga_app_id), GameConfig.getPlatformName());
			}
			CrashHandler.getInstence().init(getApplicationContext(), GameInit.dotaPath);
		}
	}
	private void dispalyGameLoadUI() {
		numview = (TextView) findViewById(R.id.loadfile_num);
		loadfile_text = (TextView) findViewById(R.id.loadfile_text);
		progressbar = (ProgressBar) findViewById(R.id.loadfile_progressbar);
		numview.setText(progress + "%");
		progressbar.setProgress(progress);
		login();
	}
	protected void onStart() {
		super.onStart();
		ImageView bg = (ImageView)findViewById(R.id.left);
		// The background is set on every onStart, even after an init failure.
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"lodingstart", Bitmap.Config.RGB_565));
		if(result == 0){
			// onStart runs again each time the activity returns to the foreground; resetting
			// result here keeps the chain from being restarted.
			result = -1;
			loadfile_text.setText(R.string.gameinit);
			// Release installs copy the initial files on a worker thread, and initHandler calls
			// showInit when the copy succeeds; develop builds and non-install runs skip the copy.
			if(!GameInit.isDevelop()&&GameInit.INSTALL){
				new Thread(){
					@Override
					public void run() {
						GameInit.copyInitFile(getAssets(), initHandler);
					}
				}.start();
			}else{
				showInit();
			}
		}
	}
	/**
	 * MTask animates the label every 500 ms and LoadTask eases the bar every 100 ms, both on the
	 * same timer. Release builds download first; develop builds clear UPDATE and load data at
	 * once.
	 */
	private void showInit() {
		task = new MTask();
		timer.schedule(task, 500, 500);
		loadTask = new LoadTask();
		timer.schedule(loadTask, 100, 100);
		if(!GameInit.isDevelop()){
			text = getString(R.string.download);
			GameInit.downLoad(updateBarHandler,noteHandler);
		}else{
			text = getString(R.string.loadinggame);
			UPDATE = false;
			loadinfos();
		}
		// The WebView is created only to read the default user agent, with spaces removed; a
		// failure is logged and start-up continues.
		try {
			WebView wv = new WebView(ForeKit.getAndroidContext());
			WebSettings webSettings = wv.getSettings();
			Player.device_user_agent = webSettings.getUserAgentString().replaceAll(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Three independent threads: ForeKit init, which reports load progress through change(), the
	 * server list, and the dirty-word list.
	 */
	private void loadinfos(){
		new LoadFileThread().start();
		new LoadServerListThread(GameInit.dotaPath,GameInit.isDevelop()).start();
		new loadDirtyWords().start();
	}

	/**
	 * Moves now toward max by a twentieth of the remaining gap, at least 1. For example, max 200,
	 * now 100 and maxOver 400 give m=5, now 105 and progress 26. A value of 100 is never posted
	 * from here, so the finishing branch fires only from change() type 1.
	 */
	class LoadTask extends TimerTask{
		int index = 0;
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(now<max){
						int m = (max - now)/20;
						if(m<1){
							m = 1;
						}
						now +=m;
						if(now>max){
							now = max;
						}
						progress = (int) (now * 100.0/maxOver);
						if(progress !=100){
							Message msg = new Message();
							msg.arg1 = progress;
							updateBarHandler.sendMessage(msg);
						}
					}
				}
			});
		}
	}
	/**
	 * Cycles the suffix " .", " ..", " ..." on each tick, with index wrapping from 2 back to 0.
	 */
	class MTask extends TimerTask {
		int index = 0;
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(text != null){
						String temp = "";
						if (index == 0)
							temp = " .   ";
						else if (index == 1)
							temp = " ..  ";
						else if (index == 2)
							temp = " ... ";
						loadfile_text.setText(text + temp);
						index++;
						if (index == 3)
							index = 0;
					}
				}
			});
		}
	}
	/**
	 * what 2 means the download finished, so unzipping starts; what 3 means no space. Any other
	 * message is a progress update, where arg2 of 4 means arg1 is in hundredths of a percent.
	 */
	Handler updateBarHandler = new Handler() {

		public void handleMessage(Message msg) {
			if(isFinishing()){
				return;
			}
			int w = msg.what;
			if (w == 2) {
				progress = 0;
				progressbar.setProgress(progress);
				text = getString(R.string.zarRes);
				UPDATE = false;
				new Thread(){
					public void run() {
						GameInit.unZip(unZipHandler);
					}
				}.start();
			} else if (w == 3) {
				GameInit.showNoticeDialog(LoadFileActivity.this,getString(R.string.vererr), getString(R.string.notSapce));
			} else {
				int p = msg.arg1;
				String sign = "%";
				if(msg.arg2 == 4){
					// p=1234 shows "12.34%" and bar 12; p=1230 gives the float 12.3, and p%10==0
					// appends the extra zero to show "12.30%".
					float pp = p /(float)100;
					if(p%10 ==0){
						sign = "0"+sign;
					}
					numview.setText(pp+sign);
					p /= 100;
				}else{
					numview.setText(p+sign);
				}
				progressbar.setProgress(p);
				// When UPDATE is still true, 100 only ends the download stage; otherwise loading
				// is done and the screen moves on.
				if (p >= 100) {
					if(UPDATE){
						progress = 0;
						UPDATE = false;
						text = getString(R.string.updating);
					}else{
						// On this branch the activity is not finished here; only the LoginActivity
						// branch calls finish().
						if(pname!=null &&!pname.equals("")&&(GameConfig.PLATFORM==1||GameConfig.PLATFORM==4)){
							CertifyPort.getInstance().certify(pname,pwd,getActivity());
						}else{
							Intent intent = new Intent();//创建Intent对象
							intent.setClass(LoadFileActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
						//播放背景音乐
						SoundKit.playMusic(getApplicationContext(), "bgm");
						// Music starts on both branches.
						Player.musicIsRunning = true;
					}
				}
			}
		}

	};
	/**
	 * what 2 means the new package is downloaded. The installer opens only when data.apk exists
	 * and carries the installed app's signature; otherwise nothing more happens. Other messages
	 * show a whole-number percent.
	 */
	Handler updateMeHandler = new Handler() {

		public void handleMessage(Message msg) {
			if(isFinishing()){
				return;
			}
			int w = msg.what;
			if (w == 2) {
				progress = 0;
					File apkfile = new File(GameInit.dotaPath + "data.apk");
					if (apkfile.exists() && isSameSignedPackage(apkfile)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apkfile),"application/vnd.android.package-archive");
						LoadFileActivity.this.startActivity(intent);
						finish();
					}

			} else  {
				int p = msg.arg1;
				numview.setText(p +"%");
				progressbar.setProgress(p);
			}
		}

	};
	/**
	 * what 2 carries the copy result in arg1, using the same codes as GameInit.init in onCreate; 0
	 * continues into showInit. Other messages are progress in hundredths of a percent.
	 */
	Handler initHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(isFinishing()){
				return;
			}
			int w = msg.what;
			if (w == 2) {
				// This local shadows the field, so the field stays -1.
				int result = msg.arg1;
				if(result!=0){
					String msgstr = getString(R.string.notSapce);
					if(result==-1){
						msgstr = getString(R.string.notSapce);
					}else if(result==-2){
						msgstr = getString(R.string.initerr);
					}else if(result==-3){
						msgstr = getString(R.string.initfileerr);
					}
					GameInit.showNoticeDialog(LoadFileActivity.this,getString(R.string.vererr), msgstr);
				}else{
					showInit();
				}
			} else {
				int p = msg.arg1;
				String sign = "%";
				float pp = p /(float)100;
				if(p%10 ==0){
					sign = "0"+sign;
				}
				p /= 100;
				numview.setText(pp+sign);
				progressbar.setProgress(p);
			}
		}
	};
	/**
	 * When unzipping finishes, GameInit.updateMe decides whether a self-update is needed. If not,
	 * data loading begins; if so, updateMeHandler takes over and loadinfos is not called.
	 */
	Handler unZipHandler = new Handler() {

		public void handleMessage(Message msg) {
			if(isFinishing()){
				return;
			}
			int w = msg.what;
			if (w == 2) {
				progress = 0;
				progressbar.setProgress(100);
				boolean updateMe = GameInit.updateMe(context, updateMeHandler);
				if(!updateMe){
					text = getString(R.string.loadinggame);
					loadinfos();
				} else {
					text = getString(R.string.zarCode);
				}
			} else {
				int p = msg.arg1;
				String sign = "%";
				float pp = p /(float)100;
				if(p%10 ==0){
					sign = "0"+sign;
				}
				p /= 100;
				numview.setText(pp+sign);
				progressbar.setProgress(p);
			}
		}

	};

	/**
	 * Every dialog is non-cancelable, so the user must pick a button. what 3 is a load error, 1 a
	 * required update, 2 a network error, and anything else an optional update.
	 */
	Handler noteHandler = new Handler() {

		public void handleMessage(Message msg) {
			if(isFinishing()){
				return;
			}
			int w = msg.what;
			if(w==3){
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.vererr));
				// arg1 is prepended as a number before the error text.
				builder.setMessage(msg.arg1+getString(R.string.loaderr));
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new Thread(){
							public void run() {
								GameInit.load.startLoad();
							}
						}.start();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
				AlertDialog ad = builder.create();
				ad.show();
			}else if (w == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.verUpdate));
				builder.setMessage(getString(R.string.verMsg));
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new Thread(){
							public void run() {
								GameInit.load.startLoad();
							}
						}.start();
					}
				});
				builder.setNegativeButton(R.string.update_quit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
				AlertDialog ad = builder.create();
				ad.show();
			}else if (w == 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.vererr));
				builder.setMessage(getString(R.string.net_err));
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Stops a load thread that is still running before downLoad starts a fresh
						// one with the same handlers.
						if(GameInit.load!=null &&GameInit.load.isAlive()){
							GameInit.load.interrupt();
						}
						GameInit.downLoad(updateBarHandler,noteHandler);
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
				AlertDialog ad = builder.create();
				ad.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.verUpdate));
				builder.setMessage(getString(R.string.verMsg));
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new Thread(){
							public void run() {
								GameInit.load.startLoad();
							}
						}.start();
					}
				});
				builder.setNegativeButton(R.string.update_join, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Calling run() instead of start() runs the loader on the main thread,
						// synchronously.
						GameInit.load.run();
					}
				});
				AlertDialog ad = builder.create();
				ad.show();
			}
		}
	};

	/**
	 * Of the listener overloads, only the four-int one does anything.
	 */
	@Override
	public void change(Object source, int type) {
	}

	@Override
	public void change(Object source, int type, int value) {
	}

	/**
	 * Waits 1.9 s before registering this activity as ForeKit's listener and starting
	 * ForeKit.init; if interrupted, it logs and skips the init.
	 */
	class LoadFileThread extends Thread{
		public void run() {
			try {
				Thread.sleep(1900);
				ForeKit.setChangeListener(getChangeListener());
				ForeKit.setCurrentActivity(LoadFileActivity.this);
				ForeKit.init(LoadFileActivity.this.getAssets());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	class LoadServerListThread extends Thread{
		String path ;boolean debug;
		public LoadServerListThread(String path,boolean debug) {
			this.path = path;
			this.debug=debug;
		}
		public void run() {
			try {
				ServerListKit.init(path,debug);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Type 0 sets the target max and the total maxOver. Type 1 marks the end of loading: all
	 * counters snap to v2, and 100 is posted straight to updateBarHandler. UPDATE is already false
	 * on both paths into loadinfos, so that post leaves the screen. The sleep blocks the calling
	 * thread.
	 */
	@Override
	public void change(Object source, int type, int v1, int v2) {
		if(type == 0&&source instanceof XmlContext){
			max = v1;
			maxOver = v2;
		}else  if(type == 1&&source instanceof XmlContext){
			maxOver = v2;
			max = v2;
			now = v2;
			loadEnd = true;
			progress = 100;
			Message msg = new Message();
			msg.arg1 = progress;
			updateBarHandler.sendMessage(msg);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void change(Object source, int type, int v1, int v2, int v3) {

	}

	public void change(Object source, int type, Object value) {

	}

	public void change(Object source, int type, Object v1, Object v2) {

	}

	@Override
	public void change(Object source, int type, Object v1, Object v2, Object v3) {
		
	}

	public ChangeListener getChangeListener() {
		return this;
	}

	/**
	 * True only if the archive parses, has this app's package name, and has a non-empty signature
	 * array equal element by element to the installed one's; a missing installed package gives
	 * false.
	 */
	private boolean isSameSignedPackage(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Cancelling the timer stops both MTask and LoadTask.
	 */
	protected void onDestroy() {
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Restores the last user's name, password, server id, server name and URL into Player and
	 * HttpJsonKit, then sound settings, then reports an activation event.
	 */
	private void login(){
		Player.mac = UuidKit.getInstance().getLocalMacAddress();
		LoginSqlKit slk = new LoginSqlKit(this.getApplicationContext(), null);
		String[] pla = slk.getLastUser();
		if (pla != null) {
			pla = slk.getAccount(pla[0]);
			if (pla != null && pla.length > 0) {
				Player.uname = pname = pla[0];
				Player.pwd = pwd=  pla[1];
				Player.serverid=Integer.parseInt(pla[2]);
				Player.serverName = pla[3];
				Player.url = pla[4];
				HttpJsonKit.httpUrl = Player.url;
			}
		}
		//声音音乐开启模式
		SysSetSqlLite ssl = new SysSetSqlLite(this);
		if(pname!=null){
			if(!ssl.checkisCreated(pname)){
				// The arguments follow the getOpenStates order: auto-fight, music, sound. A
				// first-seen user gets auto-fight off and music and sound on.
				ssl.insert(pname, false, true, true);
				SoundKit.setMusicOK(true);
				SoundKit.setSoundOK(true);
				Player.isOpenMusic = true;
				Player.isOpenSound = true;
				Player.isAutoFight = false;
			}else{
				boolean[] openStates = ssl.getOpenStates(pname);
				SoundKit.setMusicOK(openStates[1]);
				SoundKit.setSoundOK(openStates[2]);
				Player.isAutoFight = openStates[0];
				Player.isOpenMusic = openStates[1];
				Player.isOpenSound = openStates[2];
			}
		}else{
			SoundKit.setMusicOK(true);
			SoundKit.setSoundOK(true);
			Player.isOpenMusic = true;
			Player.isOpenSound = true;
			Player.isAutoFight = false;
		}
		// Volumes are fixed on every run, whatever the stored states are.
		SoundKit.setMusicVolume(10);
		SoundKit.setSoundVolume(0.5f);
		RenRenGamesKitHttpService.getSharedInstance(this)
				.reportActivateEvent(getString(R.string.gameid), GameConfig.F,getString(R.string.domain), 
						getString(R.string.appid), getString(R.string.version));
	}
	/**
	 * Logs used and total heap in MB every second, for example 64 total and 20 free gives
	 * "44M/64M". An interrupt is swallowed, so the loop keeps going.
	 */
	class MTtest extends Thread{
		public void run() {
			while (true) {
				Runtime r = Runtime.getRuntime();
				long memory = r.totalMemory() / (1024 * 1024);//内存总和
				long free = r.freeMemory() / (1024 * 1024);
				long freed = memory - free;
				Log.d("MEMORY", " memory=" + freed + "M/" + memory + "M");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	class loadDirtyWords extends Thread{
		public void run() {
			try {
				DirtyWords.init(GameInit.dotaPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Drops view references and login strings, and cancels the timer and both tasks; nulling timer
	 * also makes the check in onDestroy skip it.
	 */
	public void clearField() {
		super.clearField();
		progressbar = null;
		numview = null;
		loadfile_text = null;
		text = null;
		pname = null;
		pwd = null;
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		if(task!=null){
			task.cancel();
			task = null;
		}
		if(loadTask!=null){
			loadTask.cancel();
			loadTask = null;
		}
	}
}
