/*
 * Plays a two-panel door transition over the screen: a left and a right image, each sized to the
 * full display, slide sideways by two thirds of the display width to close in from the sides or to
 * part outwards. The state given at construction picks what onCreate starts: nothing, a plain
 * close, a close that then opens the dungeon screen, or a close reported to a FightDoor listener.
 * The open methods are called on the shown dialog and then dismiss it, load the fight scene or
 * hand off to a caller's listener. The plain close posts delayed Handler messages that play the
 * closing sound and, a second after the doors meet, return the battle result to the owning
 * activity.
 */
package com.example.dota.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.example.dota.activity.DuplicateActivity;
import com.example.dota.activity.FightActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.ActivityResultType;
import com.example.dota.ww.Award;
import com.example.dota.ww.Player;
import com.example.dota.ww.fightover.FightDoor;

import org.json.JSONObject;

public class FightDialog extends Dialog{

	/**
	 * Value of state for which onCreate starts no animation, leaving both doors at their laid-out
	 * full-screen size until an open method is called.
	 */
	public static int OPEN = 0;
	
	public static int CLOSE = 1;

	/**
	 * Set at construction and read once in onCreate, which dispatches on the four constants OPEN,
	 * CLOSE, PLAY and LISTENER (0 to 3).
	 */
	public int state = OPEN;//0为开门。1为关门
	
	public static int PLAY = 2;//播放一遍动画 
	
	public static int LISTENER = 3;//有动画监听

	private ImageView leftDoor;//左门
	
	private ImageView rightDoor;//右门
	
	/**代表动画时间**/
	private int time = 500;
	
	/**
	 * Owner that receives the battle result in DialogDimiss; it is set to null there, so the
	 * result is delivered at most once.
	 */
	MActivity activity;
	
	/**
	 * Parsed from awardJson by the award constructor; it stays null when no award JSON is given,
	 * and is then stored on Player as null.
	 */
	Award award;
	
	boolean isWin;
	
	JSONObject awardJson;
	
	/**
	 * Base constructor that stores the state read by onCreate; the context and state constructors
	 * funnel into it.
	 */
	public FightDialog(Context context,int theme,int state){
		super(context,theme);
		this.state = state;
	}
	
	/**
	 * Needed only for the LISTENER state: onCreate hands this dialog to it and closeDoor2 sets it
	 * as the right door's listener.
	 */
	FightDoor animationListener;//动画监听
	
	/**
	 * Use this with LISTENER, because it is the only constructor that supplies the FightDoor that
	 * onCreate then requires.
	 */
	public FightDialog(int state,MActivity activity,FightDoor animationListener){
		this(activity, R.style.fightdialog, state);
		this.activity = activity;
		this.animationListener = animationListener;
	}
	
	/**
	 * Parses the award at once, so DialogDimiss can later hand both the parsed Award and the raw
	 * JSON to Player.
	 */
	public FightDialog(MActivity activity,int theme,int state,boolean isWin,JSONObject awardJson){
		super(activity, theme);
		this.state = state;
		this.isWin = isWin;
		this.awardJson = awardJson;
		this.activity = activity;
		if(awardJson!=null){
			award = Award.getInstance();
			award.bytesReadFore(awardJson);
		}
	}
	
	public FightDialog(Context context,int state){
		this(context, R.style.fightdialog, state);
	}
	
	public FightDialog(MActivity activity,int state,boolean isWin,JSONObject awardJson){
		this(activity, R.style.fightdialog, state,isWin,awardJson);
	}
	
	/**
	 * The doors are built before the state dispatch because every animation method reads leftDoor,
	 * rightDoor and the display width.
	 */
	protected void onCreate(Bundle savedInstance){
		setContentView(R.layout.fight_dialog);
		leftDoor = (ImageView)findViewById(R.id.fight_ks_left);
		leftDoor.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"fight_left"));
		rightDoor = (ImageView)findViewById(R.id.fight_ks_right);
		rightDoor.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"fight_right"));
		
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		
		// Both doors are stretched over the whole display; the visible split comes only from the
		// translate offsets, e.g. on a 1080 px wide screen each door sits 720 px outwards when
		// open.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)leftDoor.getLayoutParams();
		mlp.width = width;
		mlp.height = height;
		leftDoor.setLayoutParams(mlp); 
		
		ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams)rightDoor.getLayoutParams();
		mlp1.width = width;
		// A zero left margin gives the right door the same origin as the left, so both end at
		// offset 0 when closed.
		mlp1.leftMargin = 0;
		mlp1.height = height;
		rightDoor.setLayoutParams(mlp1); 
		
		if(state != OPEN){
			if(state == FightDialog.CLOSE){
				closeDoor();
			}else if(state == PLAY){
				closeDoor1(time);
			}else if(state == LISTENER){
				// The listener receives this dialog before the close starts, so it can act on the
				// dialog, e.g. dismiss it, when the close ends.
				animationListener.setDialog(this);
				closeDoor2(animationListener);
			}
		}
		// A dim amount of 0 leaves the screen behind undarkened, and non-cancelable means the back
		// key cannot remove the doors mid-transition.
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.dimAmount=0;
		getWindow().setAttributes(wl);    
		setCancelable(false);
	}
	
	/**关门动画**/
	public void closeDoor(int times){
		// Closing slides each door from two thirds of the width outside towards 0: on a 900 px
		// screen the left door moves from -600 to 0 and the right from +600 to 0 over times ms,
		// and fillAfter keeps them shut.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		TranslateAnimation animation = new TranslateAnimation((float)(-width/3.0*2),0,0,0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(times);
		animation.setStartOffset(0);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		
		TranslateAnimation animation1 = new TranslateAnimation((float)(width/3.0*2),0,0,0);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setDuration(times);
		animation1.setStartOffset(0);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		
		// No listener is attached here, so no sound, dismissal or result follows this close.
		leftDoor.startAnimation(animation);
		rightDoor.startAnimation(animation1);

	}
	
	//关门完毕后进入副本界面
	public void closeDoor1(int times){
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		TranslateAnimation animation = new TranslateAnimation((float)(-width/3.0*2),0,0,0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(times);
		animation.setStartOffset(0);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		
		TranslateAnimation animation1 = new TranslateAnimation((float)(width/3.0*2),0,0,0);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setDuration(times);
		animation1.setStartOffset(0);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		
		// The listener sits on the left door, which ends together with the right one since both
		// share the duration and a zero offset.
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Registers MainActivity with MActivity, then opens DuplicateActivity from
				// whichever activity is in front, dismissing the dialog before that activity is
				// finished.
				MActivity.addClass(MainActivity.class);
				Intent intent = new Intent();
				Activity activity = ForeKit.getCurrentActivity();
				intent.setClass(activity, DuplicateActivity.class);
				activity.startActivity(intent);
				FightDialog.this.dismiss();
				activity.finish();
				SoundKit.playSound(ForeKit.getAssets(), "bgm");
		
				}
		});

		leftDoor.startAnimation(animation);
		rightDoor.startAnimation(animation1);
	}
	
	/**打开动画**/
	public void openDoor(){
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// Opening reverses the close: each door moves from 0 to two thirds of the width outwards,
		// starting 500 ms after the call and lasting time ms, so with time at 500 the doors are
		// fully open 1000 ms after the call.
		TranslateAnimation animation = new TranslateAnimation(0,(float)(-width/3.0*2),0,0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(time);
		animation.setStartOffset(500);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		
		TranslateAnimation animation1 = new TranslateAnimation(0,(float)(width/3.0*2),0,0);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setDuration(time);
		animation1.setStartOffset(500);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		
		// Only the right door carries the listener: the opening sound plays at its start, and at
		// its end a guide check chooses between showing guide 1003 and loading the scene.
		animation1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				SoundKit.playSound(ForeKit.getAssets(), "fightopen");
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				FightDialog.this.dismiss();
				// Guide state 2 of guide 1 selects the guided fight, and the static ISGUIDEFIGHT
				// flag on FightActivity is set for that case.
				if(Player.getPlayer().getGuideState(1) == 2){//战斗引导
					ForeKit.getCurrentActivity().closeGuide();
					ForeKit.getCurrentActivity().showGuide(1003);
					FightActivity.ISGUIDEFIGHT = true;
				}else{
					Player.getPlayer().getFightMatch().getSenceStr();
				}
			}
		});
		
		leftDoor.startAnimation(animation);
		rightDoor.startAnimation(animation1);
	}
	
	/*****
	 * 开门时同时加载战斗场景
	 */
	public void openDoor1(){
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		TranslateAnimation animation = new TranslateAnimation(0,(float)(-width/3.0*2),0,0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(time);
		animation.setStartOffset(500);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		
		TranslateAnimation animation1 = new TranslateAnimation(0,(float)(width/3.0*2),0,0);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setDuration(time);
		animation1.setStartOffset(500);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		
		// Unlike openDoor, the scene is requested as the doors begin to move, after the 500 ms
		// offset, and the end only dismisses.
		animation1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				SoundKit.playSound(ForeKit.getAssets(), "fightopen");
				Player.getPlayer().getFightMatch().getSenceStr();		
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				FightDialog.this.dismiss();
				}
		});
		
		leftDoor.startAnimation(animation);
		rightDoor.startAnimation(animation1);
	}
	
	/**打开以后执行动画监听**/
	public void openDoor2(Animation.AnimationListener listener){
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		TranslateAnimation animation = new TranslateAnimation(0,(float)(-width/3.0*2),0,0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(time);
		animation.setStartOffset(500);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		
		TranslateAnimation animation1 = new TranslateAnimation(0,(float)(width/3.0*2),0,0);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setDuration(time);
		animation1.setStartOffset(500);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		
		// The caller's listener replaces any dismissal, so this dialog stays shown unless that
		// listener dismisses it.
		animation1.setAnimationListener(listener);
		
		leftDoor.startAnimation(animation);
		rightDoor.startAnimation(animation1);
	}
	
	/**关门以后执行动画监听**/
	public void closeDoor2(FightDoor listener){
		// times only sets the sound delay: 500*6/10 = 300, and half of that posts the close sound
		// after 150 ms, while the doors themselves slide for time ms.
		int times = 500*6/10;
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		TranslateAnimation animation = new TranslateAnimation((float)(-width/3.0*2),0,0,0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(time);
		animation.setStartOffset(0);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		
		TranslateAnimation animation1 = new TranslateAnimation((float)(width/3.0*2),0,0,0);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setDuration(time);
		animation1.setStartOffset(0);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		
		animation1.setAnimationListener(listener);
		
		leftDoor.startAnimation(animation);
		rightDoor.startAnimation(animation1);
		// The Handler is created on the calling thread, so its message runs on that thread's
		// Looper.
		playMusic music = new playMusic();
		music.sendMessageDelayed(new Message(), (long)(times*0.5));
	}
	
	/**关门动画***/
	public void closeDoor(){
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		TranslateAnimation animation = new TranslateAnimation((float)(-width/3.0*2),0,0,0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(time);
		animation.setStartOffset(0);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		
		TranslateAnimation animation1 = new TranslateAnimation((float)(width/3.0*2),0,0,0);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setDuration(time);
		animation1.setStartOffset(0);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		
		// When the doors have met, DialogDimiss is posted 1000 ms later, which keeps the closed
		// doors on screen for a second before the result returns.
		animation1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				DialogDimiss kit = new DialogDimiss();
				kit.sendMessageDelayed(new Message(), 1000);
			}
		});
		
		leftDoor.startAnimation(animation);
		rightDoor.startAnimation(animation1);
		
		// The close sound is posted at time*0.6, i.e. 300 ms into the 500 ms slide.
		playMusic music = new playMusic();
		music.sendMessageDelayed(new Message(), (long)(time*0.6));
	}

	
	@Override
	public void dismiss(){
		// After the window goes, the background callbacks are cleared so the door drawables no
		// longer refer back to the image views.
		super.dismiss();
		Drawable drawable =leftDoor.getBackground(); 
		if(drawable!=null){
			drawable.setCallback(null);
			
		}
		drawable =rightDoor.getBackground(); 
		if(drawable!=null){
			drawable.setCallback(null);
			
		}
	}
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Plays the fightclose sound whenever a message arrives; the message content is ignored.
	 */
	public class playMusic extends Handler{
		
		@Override
		public void handleMessage(Message msg){
			SoundKit.playSound(ForeKit.getAssets(), "fightclose");
		}
	}

	private class DialogDimiss extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// A null activity means the result was already sent, so further messages do nothing.
			if(activity!=null){
				Player p = Player.getPlayer();
				p.setAward(award);
				p.setAwardJson(awardJson);
				// The result carries isNeedOpenDoor true, the win flag and the award as JSON text,
				// or an empty string without an award, and is returned under the war result type's
				// ordinal.
				Intent data = new Intent();
				data.putExtra("isNeedOpenDoor", true);
				data.putExtra("isWin".intern(), isWin);
				data.putExtra("award".intern(), awardJson==null?"":awardJson.toString());
				activity.back(ActivityResultType.war.ordinal(), data);
				activity = null;
				FightDialog.this.dismiss();
			}
		}
	}
}
