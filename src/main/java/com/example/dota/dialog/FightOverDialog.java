/*
 * Shows the end-of-battle panel: it parses the award, animates the money and experience texts,
 * picks a tip line, lays out up to three stars and starts a FightOverAnimation for a win or a
 * loss. Clicks are ignored until that animation reports its end. A first tap on the background
 * shows a FightDialog that closes the doors and sends the result back to the activity, while the
 * three buttons open the strengthen, shop or line-up screens instead. fightType decides which
 * activity class is registered with MActivity after a click.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.ChooseFightActivity;
import com.example.dota.activity.DuplicateActivity;
import com.example.dota.activity.LineUpActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.area.AutoFightActivity;
import com.example.dota.activity.area.SortFightActivity;
import com.example.dota.activity.boss.BossActivity;
import com.example.dota.activity.maze.MazeActivity;
import com.example.dota.activity.notes.FightNoteActivity;
import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.activity.strengthen.StrengthenActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.IDTools;
import com.example.dota.kit.Random;
import com.example.dota.port.LineUpPort;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.Award;
import com.example.dota.ww.FunctionOpen;
import com.example.dota.ww.Player;
import com.example.dota.ww.fight.animation.TextChangeAnimation;
import com.example.dota.ww.fightover.FightOverAnimation;
import com.example.dota.ww.match.WinCondition;

import org.json.JSONObject;

/***
 * 战斗结束后显示的窗口
 *
 */
public class FightOverDialog extends Dialog implements android.view.View.OnClickListener{
	int exp;
	
	int money;
	
	boolean isWin;
	
	MActivity activity;
	
	ImageView bgImage;//背景
	ImageButton qinaghua;//强化
	ImageButton buy;//商店
	ImageButton kapai;//卡牌
	
	TextView moneyText;//金钱

	TextView expText;//经验
	
	JSONObject awardJson;
	
	FightOverAnimation over;
	
	/**
	 * Selects the class registered in onClick: 0 BossActivity, 1 DuplicateActivity, 2
	 * SortFightActivity, 3 AutoFightActivity, 4 MazeActivity, 8 FightNoteActivity; any other value
	 * registers none. Value 1 also enables the win-condition tip.
	 */
	int fightType;
	/*** 是否通关 ****/
	boolean pass;
	/**
	 * 0 until a background tap has shown the closing FightDialog, then 1, after which background
	 * taps only register the activity class.
	 */
	private int dialogShown = 0;
	/**
	 * Assigned in showAwardMoneyExp only when awardJson is present; showResult reads its star
	 * count on a win.
	 */
	Award award;
	
	public FightOverDialog(Context context, MActivity activity,boolean isWin,JSONObject awardJson,int fightType,boolean pass) {
		super(context,R.style.fightover);
		this.activity = activity;
		this.isWin = isWin;
		this.awardJson = awardJson;
		this.fightType = fightType;
		this.pass = pass;
		this.setCancelable(false);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fightover);
		// Everything is wired only when the scaled container exists; without it no listener is set
		// and showResult never runs.
		RelativeLayout zoomMethod = (RelativeLayout)findViewById(R.id.zoom_method);
		if(zoomMethod!=null){
			zoomMethod.setScaleX(MActivity.rate);
			zoomMethod.setScaleY(MActivity.rate);
			bgImage = (ImageView)findViewById(R.id.bg);
			bgImage.setOnClickListener(this);
			qinaghua = (ImageButton)findViewById(R.id.qianghua);
			// The strengthen button and its imageView1 decoration stay hidden until function 0 is
			// open at the player's level.
			if(FunctionOpen.checkOpen(0, Player.getPlayer().getLevel())){
				qinaghua.setOnClickListener(this);
			}else{
				qinaghua.setVisibility(View.INVISIBLE);
				ImageView img = (ImageView) findViewById(R.id.imageView1);
				img.setVisibility(View.INVISIBLE);
			}
			buy = (ImageButton)findViewById(R.id.buy);
			buy.setOnClickListener(this);
			kapai = (ImageButton)findViewById(R.id.kapai);
			kapai.setOnClickListener(this);
			moneyText = (TextView)findViewById(R.id.jb);
			expText = (TextView)findViewById(R.id.exp);
			showResult();
		}
	}

	private void showResult(){
		// Runs first because it assigns award, which the star code below reads on a win.
		showAwardMoneyExp();
		TextView txt = (TextView)findViewById(R.id.tips);
		boolean conditionShown = false;
		if(isWin){
			if(this.fightType == 1){//副本
				int conditionId =ChooseFightActivity.winConditionId;
				// A winning dungeon fight with a known condition gets a condition text: with pass
				// it is fight_wins + description + fight_win, without pass it is description +
				// fight_loss1.
				if(conditionId !=0){
					WinCondition winCon =(WinCondition) WinCondition.factory.getSample(conditionId);
					if(winCon !=null){
						if(pass)
							txt.setText(activity.getString(R.string.fight_wins)+winCon.getDescription()+activity.getString(R.string.fight_win));
						else
							txt.setText(winCon.getDescription()+activity.getString(R.string.fight_loss1));
						conditionShown = true;
					}
				}
			}
			// Otherwise a tip string named fight_ts_ plus a number from randomValue(1, 17) is
			// looked up by name.
			if(!conditionShown){
				Random r = new Random();
				int rd = r.randomValue(1, 17);
				txt.setText(IDTools.getStringByName("fight_ts_"+rd));
			}
		}else{
			// A loss shows the same kind of random tip and also reveals the btns layout.
			Random r = new Random();
			int rd = r.randomValue(1, 17);
			txt.setText(IDTools.getStringByName("fight_ts_"+rd));
			((RelativeLayout) findViewById(R.id.btns)).setVisibility(View.VISIBLE);
		}
		over = new FightOverAnimation();
		if(this.isWin){
			int star = award.getStar();
			if(star>0){
				// Stars are laid out in the order xing2, xing3, xing1, and the first star-1 of
				// them get the filled image: with star 2 only xing2 is filled, with star 3 xing2
				// and xing3; all three are shown and enlarged before the animation receives star.
				int arr[] = {R.id.xing2,R.id.xing3,R.id.xing1};
				for (int i = 0; i < arr.length; i++) {
					ImageView img = (ImageView) findViewById(arr[i]);
					if(i<star-1){
						img.setBackgroundResource(R.drawable.xing_fore);
					}
					img.setScaleX(1.7f);
					img.setScaleY(1.5f);
					img.setVisibility(View.VISIBLE);
				}
			}
			over.playAnimation(0,this,star);
		}else{
			over.playAnimation(1,this,0);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that arrive before the result animation has ended are dropped.
		if(over==null||over.isEnd()){
			Class act = null;
			if(fightType ==0)
				act = BossActivity.class;
			else if (fightType == 1) {
				act = DuplicateActivity.class;
			}else if(fightType == 2){
				act = SortFightActivity.class;
			}else if(fightType == 3){//自动战斗
				act = AutoFightActivity.class;
			}else if(fightType == 4){//迷宫
				act = MazeActivity.class;
			}else if(fightType==8){//战斗记录
				act =FightNoteActivity.class;
			}
			if(v.equals(bgImage)){
				// The first background tap only starts the closing doors and returns early, so no
				// activity class is registered for it; the FightDialog then delivers the result.
				if(dialogShown == 0){
					FightDialog dialog = new FightDialog(activity, FightDialog.CLOSE, isWin,awardJson);
					dialog.show();
					dialogShown = 1;
					SoundKit.playMusic(this.getContext(), "bgm");
					return;
				}
			}else if(v.equals(qinaghua)){//强化
				// Each button marks itself through showWrite, opens its screen, finishes the
				// owning activity and dismisses this dialog, then falls through to register act
				// below.
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				showWrite(0);
				Intent intent = new Intent();
				intent.setClass(activity, StrengthenActivity.class);
				activity.startActivity(intent);
				activity.finish();
				dismiss();
				SoundKit.playMusic(this.getContext(), "bgm");
			}else if(v.equals(buy)){//进入商店
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				showWrite(1);
				Intent intent = new Intent();
				intent.setClass(activity, ShopActivity.class);
				activity.startActivity(intent);
				activity.finish();
				dismiss();
				SoundKit.playMusic(this.getContext(), "bgm");
			}else if(v.equals(kapai)){//卡牌
				showWrite(2);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(activity, LineUpActivity.class);
				activity.startActivity(intent);
				activity.finish();
				dismiss();
				SoundKit.playMusic(this.getContext(), "bgm");
			}
			if(act!=null){
				MActivity.addClass(act);
			}
		}
	}
	
	/**
	 * 按钮点击成功写字
	 * @param which
	 */
	public void showWrite(int which){
		// which 0, 1 or 2 picks the strengthen, shop or card overlay; any other value leaves view
		// null and nothing changes.
		ImageView view = null;
		if(which==0){//强化
			view = (ImageView)findViewById(R.id.qianghua1);
		}else if(which==1){//商店
			view = (ImageView)findViewById(R.id.buy1);
		}else if(which==2){//卡牌
			view = (ImageView)findViewById(R.id.kapai1);
		}
		if(view!=null){
			MActivity activity = ForeKit.getCurrentActivity();
			// The image is taken from the foreground activity, and the overlay stays hidden when
			// that lookup returns null.
			BitmapDrawable bd = activity.getBitmapDrawable("button_h1".intern());
			if(bd!=null){
				view.setBackgroundDrawable(bd);
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 显示奖励金钱经验
	 */
	public void showAwardMoneyExp(){
		if(awardJson != null){
			
			// Fills the Award from getInstance with the JSON values, the same call FightDialog
			// makes with the same JSON.
			award = Award.getInstance();
			award.bytesReadFore(awardJson);
			if(award.getMoney() > 0 || award.getExp() > 0){//有奖励
				// Both texts start at 1, and each gets a one-second TextChangeAnimation with the
				// award amount as both of its bounds; nothing is animated when money and
				// experience are both 0 or less.
				moneyText.setText("1");
				TextChangeAnimation animation1 = new TextChangeAnimation(moneyText, award.getMoney(), award.getMoney(), TextChangeAnimation.OTHER);
				animation1.setFlag(false);
				animation1.setDuration(1000);
				
				expText.setText("1");
				TextChangeAnimation animation2 = new TextChangeAnimation(expText, award.getExp(), award.getExp(), TextChangeAnimation.OTHER);
				animation2.setFlag(false);
				animation2.setDuration(1000);
				
				moneyText.startAnimation(animation1);
				expText.startAnimation(animation2);
			}
			//奖励状态有变化时重新加载卡牌和法宝
			if(award.checkState(32) || award.checkState(64)){
				new LineUpPort(ForeKit.getCurrentActivity()).loadCardAndTalisMan(true);
			}
		}	
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
	}
}
