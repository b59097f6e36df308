/*
 * Shows a tabbed activity screen with daily sign-in rewards, a web notice page, a welfare task
 * list, a recharge shortcut and a tavern shortcut. The int field type selects the tab, and
 * changeContentView empties the content container, destroys any WebView left on the root view,
 * then lets PrizeActivity, InfoActivity or WelfareActivity inflate its layout into the container
 * and call init. Each tab is highlighted through its own change...Bk method, where 0 means
 * selected and 1 unselected. The static Player.annoType keeps the tab that was open when the user
 * left for recharge or the tavern, and onStart restores it when the intent carries type 0.
 */
package com.example.dota.activity.announcement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.PushNoticeActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.CardDialog;
import com.example.dota.port.JiuPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.MidCard;
import com.example.dota.ww.Player;

/**
 * Also listens for MidCard clicks, because PrizeActivity registers this activity as the listener
 * on its reward card.
 */
public class AnnouncementActivity extends MActivity implements View.OnClickListener{
	ImageButton dailySign,//每日签到
				notice,//活动公告
				fuli,//福利
				charge,//充值
				jiu,//酒馆
				btn_retu;
	
	/**
	 * 0 is daily sign-in, 1 is notice, 2 is welfare and 3 is recharge, which only moves the
	 * highlight and builds no content. The starting value 1 is always replaced in onStart.
	 */
	int type=1;
	/**
	 * The five tab buttons in fixed order: sign-in, notice, welfare, recharge, tavern.
	 */
	ImageButton[] btns = new ImageButton[5]; 
	/**
	 * Set by InfoActivity through setWebView. It is added to the root view, not to the content
	 * container, so it must be removed and destroyed on its own.
	 */
	WebView webView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement);
		inits();
	}
	
	/**
	 * Must run after setContentView, because every lookup here needs the inflated layout.
	 */
	public void inits(){
		dailySign = (ImageButton) findViewById(R.id.act_qd);
		notice = (ImageButton) findViewById(R.id.act_gg);
		fuli = (ImageButton) findViewById(R.id.act_wb);
		charge = (ImageButton) findViewById(R.id.act_cz);
		jiu = (ImageButton) findViewById(R.id.act_yj);
		btn_retu = (ImageButton) findViewById(R.id.act_fh);
		 
		dailySign.setOnClickListener(this);
		notice.setOnClickListener(this);
		fuli.setOnClickListener(this);
		charge.setOnClickListener(this);
		btn_retu.setOnClickListener(this);
		jiu.setOnClickListener(this);
		 
		btns[0]=dailySign;
		btns[1]=notice;
		btns[2]=fuli;
		btns[3]=charge;
		btns[4]=jiu;
		// With the notice flag at 0, the notice tab shrinks to one pixel wide with no left margin
		// and is hidden along with its label image.
		if(Player.getPlayer().getIsactivitynotice() == 0){
			 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) notice.getLayoutParams();
			 lp.width = 1;
			 lp.leftMargin = 0;
			 notice.setLayoutParams(lp);
			 notice.setVisibility(View.INVISIBLE);
			 ImageView img = (ImageView) findViewById(R.id.act_gg1);
			 img.setVisibility(View.INVISIBLE);
		 }
	}

/*
 * 设置背景
 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// The body runs only while isInOper is false, and setting it true makes later onStart
		// calls skip the reload.
		if(!isInOper){
			isInOper = true;
			ImageView byqd_bg = (ImageView)findViewById(R.id.act_bg);
			byqd_bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_bk2", Bitmap.Config.RGB_565));
			ImageView byqd_dw = (ImageView)findViewById(R.id.act_dw);
			byqd_dw.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_dw2", Bitmap.Config.RGB_565));
			// If the intent has no "type" extra, this gives 0.
			type = getIntent().getIntExtra("type".intern(), 0);
			if(type == 0){
				changeDaliBk(0);
				changeNoticeBk(1);
				changeCZBk(1);
				changefuliBk(1);
				changeJGBK(1);
			}else if(type == 1){
				changeDaliBk(1);
				changeNoticeBk(0);
				changeCZBk(1);
				changefuliBk(1);
				changeJGBK(1);
			}
			// Type 0 falls back to the remembered tab. For example, leaving from the welfare tab
			// for recharge stores 2, so the next start opens welfare.
			if(type == 0){
				type = Player.annoType;
			}
			// Notice is disabled, so a request for tab 1 becomes tab 2, the welfare page.
			if(Player.getPlayer().getIsactivitynotice() == 0 && type == 1){
				type=2;
			}
			changeContentView();
			
			int tavern = getIntent().getIntExtra("tavern".intern(), 0);
			// Any nonzero "tavern" extra acts as a tap on the tavern button after the content is
			// built.
			if(tavern != 0){
				onClick(jiu);
			}
		}
		
	}
	
	/**
	 * 改变内容视图
	 */
	public void changeContentView(){
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.content);
		rl.removeAllViews();
		// The WebView sits on the root's first child rather than in rl, so rl.removeAllViews()
		// does not remove it.
		if(webView != null){
			ViewGroup vg = (ViewGroup) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
			vg.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView=null;
		}
		
		// Each helper's view is added to rl before init runs, because init finds its views through
		// activity.findViewById.
		if(type == 0){
			PrizeActivity activity = new PrizeActivity(this);
			int layoutID = activity.getConentView();
			View view = LayoutInflater.from(this).inflate(layoutID, null);
			rl.addView(view);
			activity.init();
			changeDaliBk(0);
			changeNoticeBk(1);
			changeCZBk(1);
			changefuliBk(1);
			changeJGBK(1);
			
		}else if(type == 1){
			InfoActivity activity = new InfoActivity(this);
			int layoutID = activity.getConentView();
			View view = LayoutInflater.from(this).inflate(layoutID, null);
			rl.addView(view);
			activity.init();
			changeDaliBk(1);
			changeNoticeBk(0);
			changeCZBk(1);
			changefuliBk(1);
			changeJGBK(1);
		}else if(type == 2){
			WelfareActivity activity = new WelfareActivity(this);
			int layoutID = activity.getConentView();
			View view = LayoutInflater.from(this).inflate(layoutID, null);
			rl.addView(view);
			activity.init();
			changeDaliBk(1);
			changeNoticeBk(1);
			changefuliBk(0);
			changeCZBk(1);
			changeJGBK(1);
		}else if(type == 3){
			changeDaliBk(1);
			changeNoticeBk(1);
			changeCZBk(0);
			changefuliBk(1);
			changeJGBK(1);
		}
	}
	
	public void setWebView(WebView webView) {
		this.webView = webView;
	}
	/**
	 * 签到按钮背景是否选中
	 * @param n 0选中，1未选中
	 */
	public void changeDaliBk(int n){
		ImageView daliView = (ImageView) findViewById(R.id.act_qd1);
		if(n ==0){	
			daliView.setBackgroundResource(R.drawable.announce_qdjl);
			dailySign.setBackgroundResource(R.drawable.announce_kk2);
		}else if(n ==1){
			daliView.setBackgroundResource(R.drawable.announce_qdjlxz);
			dailySign.setBackgroundResource(R.drawable.announce_kk1);
		}
	}
	
	/**
	 * 公告按钮背景是否选中
	 * @param n 0选中，1未选中
	 */
	public void changeNoticeBk(int n){
		ImageView noticeView = (ImageView) findViewById(R.id.act_gg1);
		if(n ==0){	
			noticeView.setBackgroundResource(R.drawable.announce_hdgg);
			notice.setBackgroundResource(R.drawable.announce_kk2);
		}else if(n ==1){
			noticeView.setBackgroundResource(R.drawable.announce_hdggxz);
			notice.setBackgroundResource(R.drawable.announce_kk1);
		}
	}
	
	/**
	 * 福利按钮背景是否选中
	 * @param n 0选中，1未选中
	 */
	public void changefuliBk(int n){
		ImageView fuliView = (ImageView) findViewById(R.id.act_wb1);
		if(n ==0){	
			fuliView.setBackgroundResource(R.drawable.announce_fl);
			fuli.setBackgroundResource(R.drawable.announce_kk2);
		}else if(n ==1){
			fuliView.setBackgroundResource(R.drawable.announce_flxz);
			fuli.setBackgroundResource(R.drawable.announce_kk1);
		}
	}
	
	/**
	 * 充值按钮背景是否选中
	 * @param n 0选中，1未选中
	 */
	public void changeCZBk(int n){
		ImageView czView = (ImageView) findViewById(R.id.act_cz1);
		if(n ==0){	
			czView.setBackgroundResource(R.drawable.announce_cz);
			charge.setBackgroundResource(R.drawable.announce_kk2);
		}else if(n ==1){
			czView.setBackgroundResource(R.drawable.announce_czxz);
			charge.setBackgroundResource(R.drawable.announce_kk1);
		}
	}
	
	/**
	 * 酒馆按钮背景是否选中
	 * @param n 0选中，1未选中
	 */
	public void changeJGBK(int n){
		ImageView jgView = (ImageView) findViewById(R.id.act_yj1);
		if(n ==0){	
			jgView.setBackgroundResource(R.drawable.announce_jiu);
			jiu.setBackgroundResource(R.drawable.announce_kk2);
		}else if(n ==1){
			jgView.setBackgroundResource(R.drawable.announce_jiu1);
			jiu.setBackgroundResource(R.drawable.announce_kk1);
		}
	} 
	
	@Override
    public void onClick(View v) {
		// Resetting annoType to 0 makes the next start with type 0 open the daily sign-in tab.
		if(v.equals(btn_retu)){//返回
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			Player.annoType = 0;
			back();
		}else if(v.equals(charge)){//充值界面
			// The current tab is stored before type becomes 3, so onStart can restore it when the
			// user comes back.
			Player.annoType = type;
			type=3;
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			toRecharge();
		}else if(v.equals(jiu)){//酒馆
			// type stays as it is. The tavern info is loaded and the three grog-shop push
			// notifications are cleared.
			Player.annoType = type;
			JiuPort.getInstance().loadInfo(true);
			PushNoticeActivity.clearPush(getApplicationContext(), PushNoticeActivity.GROGSHOP1);
			PushNoticeActivity.clearPush(getApplicationContext(), PushNoticeActivity.GROGSHOP2);
			PushNoticeActivity.clearPush(getApplicationContext(), PushNoticeActivity.GROGSHOP3);
		}else if(v.equals(dailySign)){//每日签到
			type=0;
			changeContentView();
		}else if (v.equals(notice)) {//游戏公告
			type=1;
			changeContentView();
		}else if (v.equals(fuli)) {//福利
			type=2;
			changeContentView();
		}else if(v instanceof MidCard){
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			MidCard midCard = (MidCard) v;
			if(midCard.getCard()!=null){
				CardDialog dialog = new CardDialog(this);
				dialog.setCard(midCard.getCard());
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}
	}
	/**
	 * Drops the view references and destroys the WebView so it does not outlive the screen.
	 */
	@Override
	public void clearField() {
		super.clearField();
		
		dailySign=null ;
		notice=null ;
		fuli=null ;
		charge=null ;
		jiu=null ;
		btns=null ;
		btn_retu=null ;
		if(webView != null){
			webView.removeAllViews();
			webView.destroy();
			webView=null;
		}
	}
}
