/*
 * Main in-game menu screen. It wires every menu button to one click handler, loads its backgrounds
 * on start and shows a pulsing marker while the player has new mail. Most buttons open another
 * screen and finish this one, guarded by MActivity.addClass; the fight-record, forum and website
 * buttons keep this screen open. The activity is also the listener for the platform login chain:
 * an authorization code is traded for an access token through TokenInfoTask, then the user-info
 * callback resets the session and certifies the player again. mProgress appears at the code step
 * and is dismissed on token failure or when user info arrives.
 */
package com.example.dota.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dota.activity.gift.GiftCodeActivity;
import com.example.dota.activity.wrrant.WarrantActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.TipKit;
import com.example.dota.platform.appserver.QihooUserInfo;
import com.example.dota.platform.appserver.QihooUserInfoListener;
import com.example.dota.platform.appserver.TokenInfo;
import com.example.dota.platform.appserver.TokenInfoListener;
import com.example.dota.platform.appserver.TokenInfoTask;
import com.example.dota.platform.utils.ProgressUtil;
import com.example.dota.port.CertifyPort;
import com.example.dota.port.ExitPort;
import com.example.dota.port.FightNotePort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.chart.Chat;

public class GameMenuActivity extends MActivity implements View.OnClickListener,TokenInfoListener, QihooUserInfoListener{

	/**
	 * Menu buttons. Each gets the same touch listener and this activity as its click listener in
	 * onCreate, and onClick tells them apart by identity.
	 */
	ImageButton cardBook,talisBook,achimentBtn,fightRecord,//卡牌图鉴
	helpBtn,systemSet,arrest,retu,email,exit,lntan,menu_giftcode,menu_gxjl,web;
	TextView menu_cd;
	ImageButton menu_realname;
	ImageButton menu_360_switch_user;
	 // 获取access token的线程
    private TokenInfoTask mTokenTask;
    // 获取用户信息时显示的进度条
    private ProgressDialog mProgress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.menu);

		 // The menu title uses the shared game typeface.
		 menu_cd = (TextView) findViewById(R.id.menu_cd);
		 menu_cd.setTypeface(ForeKit.getWorldTypeface());
		 
		 cardBook = (ImageButton)findViewById(R.id.menu_kptj);
		 // Each touch listener carries the same "button_h1" key. The button's action is set
		 // separately through setOnClickListener below, so a new button needs both calls.
		 cardBook.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 talisBook = (ImageButton)findViewById(R.id.menu_fqtj);
		 talisBook.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 achimentBtn = (ImageButton)findViewById(R.id.menu_cj);
		 achimentBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 fightRecord = (ImageButton)findViewById(R.id.menu_zdjl);
		 fightRecord.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 helpBtn = (ImageButton)findViewById(R.id.menu_bz);
		 helpBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 systemSet = (ImageButton)findViewById(R.id.menu_xtsz);
		 systemSet.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 arrest = (ImageButton)findViewById(R.id.menu_tjl);
		 arrest.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 retu = (ImageButton)findViewById(R.id.menu_fh); 
		 retu.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 email = (ImageButton)findViewById(R.id.menu_yjxx);
		 email.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 exit = (ImageButton)findViewById(R.id.menu_tcdl);
		 exit.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 lntan = (ImageButton)findViewById(R.id.menu_lt);
		 lntan.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 web = (ImageButton)findViewById(R.id.menu_wb);
		 web.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 menu_giftcode = (ImageButton)findViewById(R.id.menu_giftcode);
		 menu_giftcode.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 menu_gxjl = (ImageButton)findViewById(R.id.menu_gxjl);
		 menu_gxjl.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 menu_360_switch_user = (ImageButton)findViewById(R.id.menu_360_switch_user);
		 menu_360_switch_user.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 menu_realname = (ImageButton)findViewById(R.id.menu_realname);
		 menu_realname.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 
		 // All clicks go to onClick, so a new button must be registered here and also given its
		 // own branch there.
		 menu_realname.setOnClickListener(this);
		 menu_360_switch_user.setOnClickListener(this);
		 menu_gxjl.setOnClickListener(this);
		 menu_giftcode.setOnClickListener(this);
		 retu.setOnClickListener(this);
		 cardBook.setOnClickListener(this);
		 achimentBtn.setOnClickListener(this);
		 fightRecord.setOnClickListener(this);   
		 talisBook.setOnClickListener(this);
		 helpBtn.setOnClickListener(this);
		 systemSet.setOnClickListener(this);
		 arrest.setOnClickListener(this);
		 email.setOnClickListener(this);
		 exit.setOnClickListener(this);
		 lntan.setOnClickListener(this);
		 web.setOnClickListener(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// The inherited isInOper flag is tested and then raised, so the backgrounds and mail
		// marker are set up only while the flag is still unset.
		if(!isInOper)
		{
			isInOper = true;		
			
			ImageView bg = (ImageView)findViewById(R.id.menu_bg);
			// Both backgrounds load as RGB_565, which has no alpha channel and uses half the
			// memory per pixel of ARGB_8888.
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView)findViewById(R.id.menu_wk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2", Bitmap.Config.RGB_565));
			
			ImageView newemail = (ImageView)findViewById(R.id.newemail);
			newemail.setVisibility(Player.getPlayer().isNewEmail() ? View.VISIBLE : View.INVISIBLE);
			if(Player.getPlayer().isNewEmail()){
				// Scales from 90% to 100% around the view's centre over 500 ms and repeats
				// Integer.MAX_VALUE times, so the marker keeps pulsing while it is shown.
				ScaleAnimation mShowAction = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, 
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				mShowAction.setDuration(500);
				mShowAction.setRepeatCount(Integer.MAX_VALUE);
				newemail.setAnimation(mShowAction);
				mShowAction.start();
			}
		}
	}

	@Override
	public void onClick(View v)
	{	
		// Every click is reported to SearchManager before any branch runs.
		SearchManager.getInstance().click(v);
		if(v.equals(cardBook)){
			// When addClass returns false the click is ignored. Disabling the button keeps a
			// second tap from starting the same screen twice before this one finishes.
			if(MActivity.addClass(GameMenuActivity.class)){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, CardBookActivity.class);
				startActivity(intent);
				this.finish();
			}
		}else if(v.equals(talisBook)){
			if(MActivity.addClass(GameMenuActivity.class)){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, TalisBookActivity.class);
				startActivity(intent);
				this.finish();
			}
		}else if(v.equals(achimentBtn)){
			if(MActivity.addClass(GameMenuActivity.class)){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, AchievementActivity.class);
				startActivity(intent);
				this.finish();
			}
		}else if(v.equals(fightRecord)){
			
			// Fight records skip the addClass guard and do not finish this activity. FightNotePort
			// is asked for the NOTES list with this activity as context.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			FightNotePort fightNotePort = FightNotePort.newInstance();
			fightNotePort.fightNotePort(this, FightNotePort.NOTES);
			
		}else if(v.equals(helpBtn)){
			if(MActivity.addClass(GameMenuActivity.class)){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, HelpActivity.class);
				startActivity(intent);
				this.finish();
			}
		}else if(v.equals(systemSet)){
			if(MActivity.addClass(GameMenuActivity.class)){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, SetSystemActivity.class);
				startActivity(intent);
				this.finish();
			}
		}else if(v.equals(arrest)){
			if(MActivity.addClass(GameMenuActivity.class)){
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, WarrantActivity.class);
				startActivity(intent);
				this.finish();
			}
		}else if(v.equals(email)){
			if(MActivity.addClass(GameMenuActivity.class)){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, EmailActivity.class);
				startActivity(intent);
				this.finish();
			}
		}else if(v.equals(retu)){
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			// The return path plays the return sound rather than the normal click sound and leaves
			// navigation to the inherited back().
			back();
		}else if(v.equals(exit)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Chat polling is stopped and its data cleared before the login screen starts.
			Chat.getInstance().stopGetMsg();
			Chat.getInstance().clear();
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			this.finish();
			// 360用户退出登录
            ExitPort.getInstance().exit();
            // After finish(), the SDK quit and clearClass run in that order, following the
            // ExitPort exit above.
            doSdkQuit(true);
            clearClass();
		}else if(v.equals(lntan)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// The address comes from GameConfig.FORUM and opens in whatever app handles
			// ACTION_VIEW; this menu is not finished.
			Uri uri = Uri.parse(GameConfig.FORUM);  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(intent);  
		}else if(v.equals(web)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// This button only shows the R.string.gqqd message and opens nothing.
			TipKit.showMsg(getString(R.string.gqqd));
		}else if(v.equals(menu_giftcode)){
			if(MActivity.addClass(GameMenuActivity.class)){
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, GiftCodeActivity.class);
				startActivity(intent);
				this.finish();
			}
		}else if(v.equals(menu_gxjl)){
			if(MActivity.addClass(GameMenuActivity.class)){
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, UpdateInfoActivity.class);
				startActivity(intent);
				this.finish();
			}
		}else if(v.equals(menu_360_switch_user)){
			//切换用户
            doSdkSwitchAccount(true,true);
		}else if(v.equals(menu_realname)){
			// Real-name registration receives the player's current platform sid.
			doSdkRealNameRegister(true, true,Player.getPlayer().getPlantformSid());
		}
	}

	/**
	 * An empty or null code shows a failure toast and stops there. Otherwise a new TokenInfoTask
	 * replaces mTokenTask and a cancellable progress dialog appears. The request then passes this
	 * activity as context and in both listener arguments, so onGotTokenInfo and onGotUserInfo
	 * continue the chain.
	 */
	@Override
	public void onGotAuthorizationCode(String code) {
		if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.get_code_fail,
                    Toast.LENGTH_LONG).show();
        } else {
            // 使用code换取access token
            mTokenTask = TokenInfoTask.newInstance();
            // 显示进度条，可取消
            mProgress = ProgressUtil.show(this, R.string.get_token_title, R.string.get_token_message, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					 // 取消进度条时取消获取access token的线程
	                if (mTokenTask != null) {
	                    // Cancelling the dialog also cancels the token request it covers.
	                    mTokenTask.doCancel();
	                }
				}
            	
            });
            mTokenTask.doRequest(this, code, this, this);
        }
	}

	/**
	 * A null result or an empty access token dismisses the progress dialog and shows a failure
	 * toast. On success the token is stored on Player and the dialog stays up until onGotUserInfo
	 * dismisses it.
	 */
	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getAccessToken())) {
            // access token无效
            ProgressUtil.dismiss(mProgress);
            Toast.makeText(this, R.string.get_token_fail,
                    Toast.LENGTH_LONG).show();
        } else {
            // 将access token存储起来使用
            Player.getPlayer().setTokenInfo(tokenInfo);
        }
	}

	@Override
	public void onGotError(int errCode) {
	}


	@Override
	public void onGotUserInfo(QihooUserInfo qihooUserInfo) {
		// Dismissing first closes the dialog on both the failure path and the success path.
		ProgressUtil.dismiss(mProgress);
        if (qihooUserInfo == null || !qihooUserInfo.isValid()) {
            Toast.makeText(this, R.string.get_user_fail,
                    Toast.LENGTH_LONG).show();
        } else {
        	// ExitPort and Player.exit run before setPlantformSid, so the new user's id is stored
        	// only after the old session has been reset.
        	ExitPort.getInstance().exit();
        	Player.getPlayer().exit();
        	
        	Player.getPlayer().setPlantformSid(qihooUserInfo.getId());
        	// The user id is passed as both of the first two certify arguments, with this activity
        	// last.
        	CertifyPort.getInstance().certify(qihooUserInfo.getId(),
        			qihooUserInfo.getId(), this);
        	clearClass();
        }
	}

	/**
	 * Releases button references after the inherited clearField has run.
	 */
	@Override
	public void clearField() {
		super.clearField();
		cardBook = null;
		talisBook = null;
		achimentBtn = null;
		fightRecord = null;
		helpBtn = null;
		systemSet = null;
		arrest = null;
		retu = null;
		email = null;
		menu_giftcode = null;
		menu_gxjl = null;
		exit = null;
		lntan = null;
		web = null;
	}
}
