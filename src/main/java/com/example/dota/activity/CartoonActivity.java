/*
 * Plays an intro cutscene: four rotating background layers run forever while a scripted sequence
 * of scenes (four character cards, two face-offs, a clash, a boss reveal and a title) plays on
 * top, then the player is sent on to the next screen. Each scene is a chain of view animations:
 * every LinkAnimationListener or LinkExtendAnimationListener is built with an animation and its
 * view and attached to the animation that precedes it. Each chain ends with a
 * CartoonAnimationListener that holds this activity and a step string naming the next branch of
 * show. The steps run "0" to "3" (showCard), "4" and "5" (collision), "6" (collision1), "7"
 * (showBoss), "8" (showTitle), then "next", which falls to next(). The skip button jumps straight
 * to the same destinations that next() chooses between.
 */
package com.example.dota.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.activity.cartoon.CartoonAnimationListener;
import com.example.dota.activity.cartoon.LinkAnimationListener;
import com.example.dota.activity.cartoon.LinkExtendAnimationListener;
import com.example.dota.activity.cartoon.RotateTranslateAnimation;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.port.LineUpPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.FightPlay;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.MAnimationDrawable;

public class CartoonActivity extends MActivity implements View.OnClickListener {

	/**
	 * Skip button; its handler is this activity, and clearField drops the reference.
	 */
	ImageButton skip;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cartoon);
		skip = (ImageButton)this.findViewById(R.id.skip);
		skip.setOnClickListener(this);
		// Issued in onCreate, so it runs once per activity instance, before the cutscene starts in
		// onStart.
		new LineUpPort(this).loadCardAndTalisMan(true);
		// Tip messages stay off for the whole cutscene; onDestroy turns them back on.
		TipKit.canShowMsg = false;
	 }
	
	@Override
	protected void onStart() {
		super.onStart();
		// isInOper is set here and never reset in this class, so the backgrounds, music and
		// cutscene start only on the first onStart; later onStart calls, such as on returning from
		// the background, do nothing.
		if(!isInOper){
			isInOper = true;
			ImageView main_bg = (ImageView)findViewById(R.id.cartoon_bg);
			// The full-screen background needs no transparency, so RGB_565 (2 bytes per pixel) is
			// used; the foreground below keeps ARGB_8888 (4 bytes) for its alpha channel.
			main_bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "background", Bitmap.Config.RGB_565));
			ImageView main_fg = (ImageView)findViewById(R.id.cartoon_fg);
			main_fg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "foreground", Bitmap.Config.ARGB_8888));
			SoundKit.playMusic(getApplicationContext(),"battle");
			stopLoading();
			cartoon();
		 }
	 }
	
	@Override
	protected void onDestroy() {
		// Starts the same "battle" track that onStart started.
		SoundKit.playMusic(this.getApplicationContext(),"battle");
		super.onDestroy();
		// Restores the tip messages that onCreate disabled.
		TipKit.canShowMsg = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns false without reaching the superclass, so its default Back handling
			// does not start from here; the cutscene is left through the skip button or the end of
			// the sequence.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts the endless background motion, then the first card scene; every later scene is
	 * reached only through the listener chain, starting with the one that showCard("0") ends with.
	 */
	private void cartoon() {
		
		//开始动作
		RotateAnimation ro_animation = new RotateAnimation(0, -359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ro_animation.setDuration(10000);
		ro_animation.setRepeatCount(RotateAnimation.INFINITE);
		ro_animation.setFillBefore(false);
		ro_animation.setInterpolator(new LinearInterpolator());
		ImageView bg1 = (ImageView)findViewById(R.id.cartoon_bg1);
		bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "back_1", Bitmap.Config.ARGB_8888));
		bg1.startAnimation(ro_animation);
		
		ro_animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ro_animation.setDuration(10000);
		ro_animation.setRepeatCount(RotateAnimation.INFINITE);
		ro_animation.setFillBefore(false);
		ro_animation.setInterpolator(new LinearInterpolator());
		ImageView bg2 = (ImageView)findViewById(R.id.cartoon_bg2);
		bg2.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "back_2", Bitmap.Config.ARGB_8888));
		bg2.startAnimation(ro_animation);
		
		// The package's own RotateAnimation, scaled by DENSITY; bg4 below uses a second set of
		// values and setClockWise(false).
		com.example.dota.activity.cartoon.RotateAnimation ra_animation = new com.example.dota.activity.cartoon.RotateAnimation(85*DENSITY, 465*DENSITY, 200*DENSITY, 1);
		ra_animation.setDuration(10000);
		ra_animation.setRepeatCount(RotateAnimation.INFINITE);
		ra_animation.setFillBefore(false);
		ra_animation.setInterpolator(new LinearInterpolator());
		ImageView bg3 = (ImageView)findViewById(R.id.cartoon_bg3);
		bg3.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "back_3", Bitmap.Config.ARGB_8888));
		bg3.startAnimation(ra_animation);
		
		ra_animation = new com.example.dota.activity.cartoon.RotateAnimation(410*DENSITY, 290*DENSITY, (554*DENSITY)/2, 2);
		ra_animation.setClockWise(false);
		ra_animation.setDuration(10000);
		ra_animation.setRepeatCount(RotateAnimation.INFINITE);
		ra_animation.setFillBefore(false);
		ra_animation.setInterpolator(new LinearInterpolator());
		ImageView bg4 = (ImageView)findViewById(R.id.cartoon_bg4);
		bg4.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "back_4", Bitmap.Config.ARGB_8888));
		bg4.startAnimation(ra_animation);
		
		showCard("0");
	}
	
	/**
	 * Dispatches a step string to its scene: "0" to "3" pick a card, "4" and "5" a face-off, "6"
	 * the clash, "7" the boss, "8" the title; any other string, such as "next", ends the cutscene
	 * through next().
	 */
	public void show(String action){
		if(action.equals("0") || action.equals("1") || action.equals("2") || action.equals("3")){
			showCard(action);
		}
		else if(action.equals("4") || action.equals("5")){
			collision(action);
		}
		else if(action.equals("6")){
			collision1();
		}
		else if(action.equals("7")){
			showBoss();
		}
		else if(action.equals("8")){
			showTitle();
		}
		else{
			next();
		}
	}
	
	//显示角色卡
	private void showCard(String action){

		//角色
		Animation animationSet;
		ImageView role= (ImageView)findViewById(R.id.role);
		role.setVisibility(View.INVISIBLE);
		// The action string picks the images, so action "2" loads role_images/2, card_images/2 and
		// later info_images/title2 and des2.
		role.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "role_images/" + action, Bitmap.Config.ARGB_8888));
		// Defaults slide the role in from -960*DENSITY on the left and the card from the right;
		// "1" swaps the sides, "2" moves the role down from above and the card up from below, and
		// "3" zooms both in instead of sliding.
		float fromX = -960*DENSITY;
		float toX = 0;
		float fromY = 0;
		float toY = 0;
		if(action.equals("1")){
			fromX = 960*DENSITY;
			toX = 0;
		}
		else if(action.equals("2")){
			fromX = 0;
			toX = 0;
			fromY = -640*DENSITY;
			toY = 0;
		}
		
		Animation animation;
		if(action.equals("3")){
			// Action "3" shrinks the role from twice its size to normal, around its centre, over
			// 200 ms.
			animation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(200);
			animation.setInterpolator(new LinearInterpolator());
			animation.setFillAfter(true);
			role.startAnimation(animation);
			// 延迟
			animation = getDelayAnimation(200);
			LinkAnimationListener linkAnimationListener = new LinkAnimationListener(animation, role);
			// getAnimation returns the zoom started just above, so the pause is chained after it.
			role.getAnimation().setAnimationListener(linkAnimationListener);
		}
		else{
			animation = new TranslateAnimation(fromX, toX, fromY, toY);
			animation.setDuration(200);
			animation.setInterpolator(new LinearInterpolator());
			animation.setFillAfter(true);
			role.startAnimation(animation);
		}
		SoundKit.playSound(ForeKit.getAssets(), "jr1");
		
		//卡片
		ImageView card = (ImageView)findViewById(R.id.card);
		card.setVisibility(View.INVISIBLE);
		card.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "card_images/" + action, Bitmap.Config.ARGB_8888));

		fromX = 960*DENSITY;
		toX = 0;
		fromY = 0;
		toY = 0;
		if(action.equals("1")){
			fromX = -960*DENSITY;
			toX = 0;
		}
		else if(action.equals("2")){
			fromX = 0;
			toX = 0;
			fromY = 640*DENSITY;
			toY = 0;
		}
		
		Animation cardAnimation;
		if(action.equals("3")){
			cardAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			cardAnimation.setDuration(200);
			cardAnimation.setInterpolator(new LinearInterpolator());
			cardAnimation.setFillAfter(true);
		}
		else{
			cardAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
			cardAnimation.setDuration(200);
			cardAnimation.setInterpolator(new LinearInterpolator());
			cardAnimation.setFillAfter(true);
		}
		LinkAnimationListener linkAnimationListener = new LinkAnimationListener(cardAnimation, card);
		// The card animation is chained after whatever `animation` holds: the role's slide, or the
		// 200 ms pause in the "3" case.
		animation.setAnimationListener(linkAnimationListener);
		
		//卡片闪光
		final MAnimationDrawable effectDrawable = new MAnimationDrawable();
		ImageView effect = (ImageView)findViewById(R.id.effect1);
		effect.setVisibility(View.INVISIBLE);
		// The card burst has 11 frames of 50 ms, 11 × 50 = 550 ms, matching this 550 ms pause.
		animationSet = getDelayAnimation(550);
		linkAnimationListener = new LinkAnimationListener(animationSet, role);
		linkAnimationListener.setAnimationDrawable(effectDrawable, effect);
		// The role view is handed to the listener as its clear view; the role is the view this
		// pause runs on.
		linkAnimationListener.setClearView(role);
		cardAnimation.setAnimationListener(linkAnimationListener);
		effectDrawable.setOneShot(true);
		effectDrawable.setSoundId("c_bs");

		for(int i = 0; i < 11; i++){
			effectDrawable.addFrame(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "effect1_images/" + i, Bitmap.Config.ARGB_8888), 50);
		}
		effect.setScaleX(2.5f);
		effect.setScaleY(2.5f);
		// After the burst the card slides 240*DENSITY to the left in 150 ms and keeps that place
		// (fillAfter).
		Animation translateAnimation = new TranslateAnimation(0,-240*DENSITY,0,0);
		translateAnimation.setDuration(150);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setFillAfter(true);
		linkAnimationListener = new LinkAnimationListener(translateAnimation, card);
		// The effect view is cleared on the listener that follows the burst pause.
		linkAnimationListener.setClearView(effect);
		
		animationSet.setAnimationListener(linkAnimationListener);
		//延迟
		animationSet = getDelayAnimation(1000);
		linkAnimationListener = new LinkAnimationListener(animationSet, role);
		translateAnimation.setAnimationListener(linkAnimationListener);
		//信息
		//标题
		ImageView linearLayout = (ImageView)findViewById(R.id.info1);
		linearLayout.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "info_images/title" + action, Bitmap.Config.ARGB_8888));
		linearLayout.setVisibility(View.INVISIBLE);
		// The title slides 192*DENSITY to the right while its vertical offset stays at
		// -160*DENSITY for the whole move; the description below is held at +50*DENSITY.
		TranslateAnimation animation1 = new TranslateAnimation(0, 192*DENSITY, -160*DENSITY, -160*DENSITY);
		animation1.setDuration(150);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setFillAfter(true);
		//描述
		ImageView linearLayout1 = (ImageView)findViewById(R.id.info2);
		linearLayout1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "info_images/des" + action, Bitmap.Config.ARGB_8888));
		linearLayout1.setVisibility(View.INVISIBLE);
		TranslateAnimation animation2 = new TranslateAnimation(0, 192*DENSITY, 50*DENSITY, 50*DENSITY);
		animation2.setDuration(150);
		animation2.setInterpolator(new LinearInterpolator());
		animation2.setFillAfter(true);
		// Both info animations are given to the same listener so the title and the description
		// move together.
		linkAnimationListener.setSynchro(new Animation[]{animation1, animation2}, new View[]{linearLayout, linearLayout1});
		//设置对象
		CartoonAnimationListener cartoonAnimationListener = new CartoonAnimationListener(null, null);
		// The next step is the action plus one: "0" gives "1" and "3" gives "4", which leads show
		// into the first collision.
		String cartoonStep = "";
		if(action.equals("0")){
			cartoonStep = "1";
		}
		else if(action.equals("1")){
			cartoonStep = "2";
		}
		else if(action.equals("2")){
			cartoonStep = "3";
		}
		else if(action.equals("3")){
			cartoonStep = "4";
		}
		else{
			// Any other action leaves the final hold without a listener, so no next step is
			// requested.
			return;
		}
		cartoonAnimationListener.setActivity(this, cartoonStep);
		// Adding the durations along this chain, 200 + 200 + 550 + 150 + 1000, gives 2100 ms per
		// card, or 2300 ms for action "3" with its extra pause.
		animationSet.setAnimationListener(cartoonAnimationListener);
	}

	//对峙
	private void collision(String action){
		
		//黑底
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.collision);
		// The collision layer is painted black; "4" fades it in from alpha 0 over 500 ms, while
		// "5" runs alpha 1 to 1, a 500 ms wait on a layer already black.
		relativeLayout.setBackgroundColor(Color.BLACK);
		float alpha = 0;
		if(action.equals("4")){
			alpha = 0.0f;
		}
		else{
			alpha = 1.0f;
		}
 		Animation animation = new AlphaAnimation(alpha, 1.0f);
		animation.setDuration(500);
		relativeLayout.startAnimation(animation);
		
		//左侧角色
		Animation animationSet;
		ImageView role_left = (ImageView)findViewById(R.id.role_left);
		role_left.setVisibility(View.INVISIBLE);
		float fromX = 0;
		if(action.equals("4")){
			// In "4" the left role is flipped horizontally and the right role keeps normal scale;
			// "5" swaps both the flips and the start sides.
			role_left.setScaleX(-1.0f);
			// Start offset works out to -960*DENSITY*3/5 + 100*DENSITY; with DENSITY 2 that is
			// -1152 + 200 = -952, and "5" uses the mirrored +952.
			fromX = -960*DENSITY*3/5+100*DENSITY;
		}
		else{
			role_left.setScaleX(1.0f);
			fromX = 960*DENSITY*3/5-100*DENSITY;
		}
		float toX = 0;
		float fromY = 0;
		float toY = 0;
		role_left.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "role_images/4", Bitmap.Config.ARGB_8888));
		animationSet = new TranslateAnimation(fromX, toX, fromY, toY);
		// The 200 ms start offset holds the entrance back after the listener triggers it, giving
		// 200 ms of delay plus 200 ms of movement.
		animationSet.setStartOffset(200);
		animationSet.setDuration(200);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.setFillAfter(true);
		
		//右侧角色
		ImageView role_right = (ImageView)findViewById(R.id.role_right);
		role_right.setVisibility(View.INVISIBLE);
		if(action.equals("4")){
			role_right.setScaleX(1.0f);
			fromX = 960*DENSITY*3/5-100*DENSITY;
		}
		else{
			role_right.setScaleX(-1.0f);
			fromX = -960*DENSITY*3/5+100*DENSITY;
		}
		toX = 0;
		fromY = 0;
		toY = 0;
		// Both sides always use role_images/4 and role_images/5; only the sides and flips change
		// between the two actions.
		role_right.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "role_images/5", Bitmap.Config.ARGB_8888));
		Animation animationSet_right = new TranslateAnimation(fromX, toX, fromY, toY);
		animationSet_right.setStartOffset(200);
		animationSet_right.setDuration(200);
		animationSet_right.setInterpolator(new LinearInterpolator());
		animationSet_right.setFillAfter(true);

		//切换
		LinkAnimationListener linkAnimationListener = new LinkAnimationListener(animationSet, role_left);
		// The background fade is chained to the left role's entrance, then `animation` is moved on
		// to that entrance so the next link hangs on it.
		animation.setAnimationListener(linkAnimationListener);
		animation = animationSet;
		
		//靠近
		animationSet = new TranslateAnimation(0, action.equals("4") ? 960*DENSITY : -960*DENSITY, 0, 0);
		animationSet.setDuration(200);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.setFillAfter(true);
		
		linkAnimationListener = new LinkAnimationListener(animationSet, role_left);
		// The right role's entrance is a synchro animation on the same listener as the left role's
		// approach.
		linkAnimationListener.setSynchro(new Animation[]{animationSet_right}, new View[]{role_right});
		animation.setAnimationListener(linkAnimationListener);

		//左右远离
		fromX = 0;
		// The retreat goes the opposite way to the approach, 960*DENSITY, and is given to the step
		// listener below as its synchro animation for role_right.
		toX = action.equals("4") ? -960*DENSITY : 960*DENSITY;
		Animation animationSet1 = new TranslateAnimation(fromX, toX, fromY, toY);
		animationSet1.setDuration(200);
		animationSet1.setInterpolator(new LinearInterpolator());
		animationSet1.setFillAfter(true);
		
		//特效
		final MAnimationDrawable effectDrawable = new MAnimationDrawable();
		ImageView effect = (ImageView)findViewById(R.id.effect2);
		effect.setVisibility(View.INVISIBLE);
		linkAnimationListener.setAnimationDrawable(effectDrawable, effect);

		effectDrawable.setOneShot(true);
		// Clash burst: 8 frames of 25 ms, 8 × 25 = 200 ms, as long as the 200 ms approach it is
		// paired with.
		for(int i = 0; i < 8; i++){
			effectDrawable.addFrame(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "effect2_images/" + i, Bitmap.Config.ARGB_8888), 25);
		}
		effect.setScaleX(2.0f);
		effect.setScaleY(2.0f);
		
		// The face-off for "4" continues with "5", and "5" leads to "6", the clash.
		String cartoonStep = "5";
		if(action.equals("5")){
			cartoonStep = "6";
		}
		CartoonAnimationListener cartoonAnimationListener = new CartoonAnimationListener(null, null);
		cartoonAnimationListener.setActivity(this, cartoonStep);
		cartoonAnimationListener.setSynchro(new Animation[]{animationSet1}, new View[]{role_right});
		animationSet.setAnimationListener(cartoonAnimationListener);
		
		SoundKit.playSound(ForeKit.getAssets(),"c_zj1");
	}
	
	//激斗
	private void collision1(){
		
		//黑底
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.collision);
		// Alpha 1 to 1 over 100 ms leaves the black layer unchanged and only times the first link.
		Animation animation = new AlphaAnimation(1.0f, 1.0f);
		animation.setDuration(100);
		relativeLayout.startAnimation(animation);
		
		Animation animationSet;
		//左侧靠近
		ImageView role_left = (ImageView)findViewById(R.id.role_left);
		role_left.setVisibility(View.INVISIBLE);
		role_left.setScaleX(-1.0f);
		role_left.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "role_images/4", Bitmap.Config.ARGB_8888));
		// From and to are equal, so for 500 ms the left role sits still at -960*DENSITY*1/2 (-480
		// at DENSITY 1); the right role likewise holds at +480.
		float fromX = -960*DENSITY*1/2;
		float toX = -960*DENSITY*1/2;
		float fromY = 0;
		float toY = 0;
		animationSet = new TranslateAnimation(fromX, toX, fromY, toY);
		animationSet.setDuration(500);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.setFillAfter(true);
		//右侧靠近
		ImageView role_right = (ImageView)findViewById(R.id.role_right);
		role_right.setVisibility(View.INVISIBLE);
		role_right.setScaleX(1.0f);
		role_right.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "role_images/5", Bitmap.Config.ARGB_8888));
		fromX = 960*DENSITY*1/2;
		toX = 960*DENSITY*1/2;
		fromY = 0;
		toY = 0;
		Animation animationSet_right = new TranslateAnimation(fromX, toX, fromY, toY);
		animationSet_right.setDuration(500);
		animationSet_right.setInterpolator(new LinearInterpolator());
		animationSet_right.setFillAfter(true);
		//切换
		LinkAnimationListener linkAnimationListener = new LinkAnimationListener(animationSet, role_left);
		animation.setAnimationListener(linkAnimationListener);
		animation = animationSet;
		
		//靠近
		fromX = -960*DENSITY*1/2;
		toX = 0;
		fromY = 0;
		toY = 0;
		animationSet = new TranslateAnimation(fromX, toX, fromY, toY);
		animationSet.setDuration(200);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.setFillAfter(true);
		
		linkAnimationListener = new LinkAnimationListener(animationSet, role_left);
		linkAnimationListener.setSynchro(new Animation[]{animationSet_right}, new View[]{role_right});
		animation.setAnimationListener(linkAnimationListener);
		
		//右侧角色
		fromX = 960*DENSITY*1/2;
		toX = 0;
		fromY = 0;
		toY = 0;
		// The right role's own approach, +480*DENSITY to 0 in 200 ms, is a synchro animation on
		// the listener below, so it follows the left approach.
		final Animation animationSet1 = new TranslateAnimation(fromX, toX, fromY, toY);
		animationSet1.setDuration(200);
		animationSet1.setInterpolator(new LinearInterpolator());
		animationSet1.setFillAfter(true);
		
		//展现
		RotateTranslateAnimation animation1 = new RotateTranslateAnimation(224*DENSITY, 256*DENSITY, -736*DENSITY, -384*DENSITY, (float)224*DENSITY, (float)256*DENSITY);
		animation1.setClockWise(false);
		animation1.setDuration(400);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setFillAfter(true);
		ImageView role_center = (ImageView)findViewById(R.id.role_center);
		Animation animation2 = getDelayAnimation(200);
		LinkAnimationListener linkAnimationListener1 = new LinkAnimationListener(animation2, role_center);
		linkAnimationListener1.setSynchro(new Animation[]{animationSet1}, new View[]{role_right});
		// The 200 ms pause on role_center after the left approach; the effect3 burst (8 × 25 = 200
		// ms) is also set on this listener.
		animationSet.setAnimationListener(linkAnimationListener1);
		
		//展现
		RotateTranslateAnimation animation3 = new RotateTranslateAnimation(224*DENSITY, 256*DENSITY, 1184*DENSITY, -384*DENSITY, (float)224*DENSITY, (float)256*DENSITY);
		animation3.setDuration(400);
		animation3.setInterpolator(new LinearInterpolator());
		animation3.setFillAfter(true);
		//特效
		final MAnimationDrawable effectDrawable = new MAnimationDrawable();
		ImageView effect = (ImageView)findViewById(R.id.effect2);
		effect.setVisibility(View.INVISIBLE);
		linkAnimationListener1.setAnimationDrawable(effectDrawable, effect);
		effectDrawable.setOneShot(true);
		// The c_zj2 sound id goes on the drawable.
		effectDrawable.setSoundId("c_zj2");
		for(int i = 0; i < 8; i++){
			effectDrawable.addFrame(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "effect3_images/" + i, Bitmap.Config.ARGB_8888), 25);
		}
		effect.setScaleX(2.0f);
		effect.setScaleY(2.0f);
		
		role_center.setVisibility(View.INVISIBLE);
		role_center.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "role_images/6", Bitmap.Config.ARGB_8888));
		// `animation` now holds the 200 ms pause, and a fresh 1000 ms hold becomes the next link;
		// this link also fires both final moves and clears the burst view.
		animation = animation2;
		animation2 = getDelayAnimation(1000);
		linkAnimationListener =  new LinkAnimationListener(animation2, role_center);
		linkAnimationListener.setSynchro(new Animation[]{animation3, animation1}, new View[]{role_right, role_left});
		linkAnimationListener.setClearView(effect);
		animation.setAnimationListener(linkAnimationListener);//右侧大招
		
		//进入提示界面
		CartoonAnimationListener cartoonAnimationListener = new CartoonAnimationListener(null, null);
		String cartoonStep = "7";
		cartoonAnimationListener.setActivity(this, cartoonStep);
		// The step listener sits on the 1000 ms hold, so "7" (the boss) is requested after it.
		animation2.setAnimationListener(cartoonAnimationListener);
		
		SoundKit.playSound(ForeKit.getAssets(),"jr2");
	}

	//Boss展示
	private void showBoss(){

		//抬起
		Animation animationSet;
		ImageView role_up = (ImageView)findViewById(R.id.role_up);
		role_up.setVisibility(View.INVISIBLE);
		role_up.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "role_images/7", Bitmap.Config.ARGB_8888));
		float fromX = 0;
		float toX = 0;
		// The boss image drops from -640*DENSITY to its layout position in 200 ms and is started
		// right away, not through a listener.
		float fromY = -640*DENSITY;
		float toY = 0;
		animationSet = new TranslateAnimation(fromX, toX, fromY, toY);
		animationSet.setDuration(200);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.setFillAfter(true);
		role_up.startAnimation(animationSet);
		
		//延迟
		Animation animationSet1 = getDelayAnimation(750);
		// LinkExtendAnimationListener takes arrays of views to clear and AnimationDrawables to
		// play, so two effects can be given together.
		LinkExtendAnimationListener linkAnimationListener = new LinkExtendAnimationListener(animationSet1, role_up);
		
		//特效
		final MAnimationDrawable effectDrawable = new MAnimationDrawable();
		ImageView effect = (ImageView)findViewById(R.id.effect2);
		effect.setVisibility(View.INVISIBLE);

		effectDrawable.setOneShot(true);
		effectDrawable.setSoundId("c_zj1");
		// Boss burst: 11 × 50 = 550 ms; the base effect below has 15 × 50 = 750 ms, the same as
		// the 750 ms pause they are paired with.
		for(int i = 0; i < 11; i++){
			effectDrawable.addFrame(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "effect4_images/" + i, Bitmap.Config.ARGB_8888), 50);
		}
		effect.setScaleX(1.5f);
		effect.setScaleY(1.5f);
		//底
		final MAnimationDrawable effectDrawable1 = new MAnimationDrawable();
		ImageView effect1 = (ImageView)findViewById(R.id.effect3);
		effect1.setVisibility(View.INVISIBLE);
		effectDrawable1.setOneShot(true);
		effectDrawable1.setSoundId("c_bs");
		for(int i = 0; i < 15; i++){
			effectDrawable1.addFrame(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "effect5_images/" + i, Bitmap.Config.ARGB_8888), 50);
		}
		effect1.setScaleX(1.5f);
		effect1.setScaleY(1.5f);
			
		ImageView role_center = (ImageView)findViewById(R.id.role_center);
		View [] views = {role_center};
		// role_center, used in the clash scene, is given to this listener as its clear view.
		linkAnimationListener.setClearView(views);
		AnimationDrawable [] effectDrawables = {effectDrawable, effectDrawable1};
		View[] effects = {effect, effect1};
		linkAnimationListener.setSynchro(effectDrawables, effects);
		animationSet.setAnimationListener(linkAnimationListener);
		
		animationSet = getDelayAnimation(1000);
		LinkExtendAnimationListener linkAnimationListener1 = new LinkExtendAnimationListener(animationSet, role_up);
		views = new View[]{effect, effect1};
		// After the 750 ms pause, a 1000 ms hold follows, with both effect views given to its
		// listener for clearing.
		linkAnimationListener1.setClearView(views);
		animationSet1.setAnimationListener(linkAnimationListener1);
		
		// 渐变
		animationSet1 = animationSet;
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.collision);
		// The black collision layer fades from alpha 1 to 0 over 500 ms and stays faded
		// (fillAfter) until the fade back in near the end.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(500);
		animation.setFillAfter(true);

		LinkAnimationListener linkAnimationListener2 = new LinkAnimationListener(animation, relativeLayout);
		animationSet1.setAnimationListener(linkAnimationListener2);
		
		//卡
		ImageView card = (ImageView)findViewById(R.id.card1);
		card.setVisibility(View.INVISIBLE);
		card.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "card_images/7", Bitmap.Config.ARGB_8888));

		//收缩
		Animation cardAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		cardAnimation.setDuration(150);
		cardAnimation.setInterpolator(new LinearInterpolator());
		cardAnimation.setFillAfter(true);

		// role_up is given as the clear view of the fade's listener.
		linkAnimationListener2.setClearView(role_up);
		//卡特效
		final MAnimationDrawable effectDrawable2 = new MAnimationDrawable();
		ImageView effect2 = (ImageView)findViewById(R.id.effect4);
		effect2.setVisibility(View.INVISIBLE);
		animationSet1 = getDelayAnimation(550);
		// After the fade: a 550 ms pause on card1 with the jr1 sound, while the card shrinks from
		// 2x to 1x in 150 ms and the 11 × 50 = 550 ms burst plays in effect4.
		linkAnimationListener2 = new LinkAnimationListener(animationSet1, card);
		linkAnimationListener2.setSoundId("jr1");
		linkAnimationListener2.setSynchro(new Animation[]{cardAnimation}, new View[]{card});
		linkAnimationListener2.setAnimationDrawable(effectDrawable2, effect2);
		animation.setAnimationListener(linkAnimationListener2);
		effectDrawable2.setOneShot(true);
		effectDrawable2.setSoundId("c_bs");
		for(int i = 0; i < 11; i++){
			effectDrawable2.addFrame(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "effect1_images/" + i, Bitmap.Config.ARGB_8888), 50);
		}
		effect2.setScaleX(2.5f);
		effect2.setScaleY(2.5f);

		animationSet = animationSet1;
		animationSet1 = getDelayAnimation(1000);
		// Then a 1000 ms hold, with the effect4 view given for clearing.
		linkAnimationListener2 = new LinkAnimationListener(animationSet1, role_up);
		linkAnimationListener2.setClearView(effect2);
		animationSet.setAnimationListener(linkAnimationListener2);

		//卡放大
		animationSet = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationSet.setDuration(150);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.setFillAfter(true);
		// Fade the black layer back in over 500 ms; it runs as a synchro animation alongside the
		// title's entrance.
		Animation animation1 = new AlphaAnimation(0, 1.0f);
		animation1.setDuration(500);

		linkAnimationListener2 = new LinkAnimationListener(animationSet, card);
		linkAnimationListener2.setClearView(role_up);
		animationSet1.setAnimationListener(linkAnimationListener2);

		ImageView title = (ImageView)findViewById(R.id.title);
		title.setVisibility(View.INVISIBLE);
		title.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "logo_images/" + 0, Bitmap.Config.ARGB_8888));
		animation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(150);
		animation.setInterpolator(new LinearInterpolator());
		animation.setFillAfter(true);

		// replaces the listener set on the same delay above
		animationSet = getDelayAnimation(150);
		// A 150 ms pause on the card; its listener is given the card itself as the clear view and
		// the effect6 burst below.
		LinkAnimationListener linkAnimationListener3 = new LinkAnimationListener(animationSet, card);
		linkAnimationListener3.setClearView(card);
		animationSet1.setAnimationListener(linkAnimationListener3);

		//特效
		final MAnimationDrawable effectDrawable3 = new MAnimationDrawable();
		// Same effect2 view as the boss burst; that earlier use was cleared after the 750 ms
		// pause.
		ImageView effect3 = (ImageView)findViewById(R.id.effect2);
		effect3.setVisibility(View.INVISIBLE);

		effectDrawable3.setOneShot(true);
		for(int i = 0; i < 15; i++){
			// 15 frames of 20 ms, 15 × 20 = 300 ms.
			effectDrawable3.addFrame(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "effect6_images/" + i, Bitmap.Config.ARGB_8888), 20);
		}
		effect3.setScaleX(1.0f);
		effect3.setScaleY(1.0f);
		linkAnimationListener3.setAnimationDrawable(effectDrawable3, effect3);
		
		// The title shrinks from 2x to 1x in 150 ms while the layer fades back in.
		LinkAnimationListener linkAnimationListener4 = new LinkAnimationListener(animation, title);
		linkAnimationListener4.setSynchro(new Animation[]{animation1}, new View[]{relativeLayout});
		animationSet.setAnimationListener(linkAnimationListener4);

		animationSet = getDelayAnimation(150);
		LinkAnimationListener linkAnimationListener5 = new LinkAnimationListener(animationSet, title);
		linkAnimationListener5.setClearView(effect3);
		// The listener on the fade-in holds a 150 ms pause, with effect3 given for clearing, and
		// that pause is where step "8" is requested.
		animation1.setAnimationListener(linkAnimationListener5);
		//进入标题介绍
		CartoonAnimationListener cartoonAnimationListener = new CartoonAnimationListener(null, null);
		String cartoonStep = "8";
		cartoonAnimationListener.setActivity(this, cartoonStep);
		animationSet.setAnimationListener(cartoonAnimationListener);
	}
	
	//标题
	private void showTitle(){
		
		
		//标题伸展
		ImageView title1 = (ImageView)findViewById(R.id.title1);
		title1.setVisibility(View.INVISIBLE);
		// logo_images/2 is the stretched title and logo_images/1 the head; both start hidden.
		title1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "logo_images/" + 2, Bitmap.Config.ARGB_8888));

		ImageView head = (ImageView)findViewById(R.id.head);
		head.setVisibility(View.INVISIBLE);
		head.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "logo_images/" + 1, Bitmap.Config.ARGB_8888));
		
		//特效
		final MAnimationDrawable effectDrawable = new MAnimationDrawable();
		ImageView effect = (ImageView)findViewById(R.id.effect5);
		effect.setVisibility(View.INVISIBLE);

		effectDrawable.setOneShot(true);
		effectDrawable.setSoundId("c_zj3");
		for(int i = 0; i < 13; i++){
			effectDrawable.addFrame(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "effect7_images/" + i, Bitmap.Config.ARGB_8888), 50);
		}
		effect.setScaleX(1.0f);
		effect.setScaleY(1.0f);
		//底
		final MAnimationDrawable effectDrawable1 = new MAnimationDrawable();
		ImageView effect1 = (ImageView)findViewById(R.id.effect6);
		effect1.setVisibility(View.INVISIBLE);
		effectDrawable1.setOneShot(true);
		effectDrawable1.setSoundId("c_lj");
		for(int i = 0; i < 11; i++){
			effectDrawable1.addFrame(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "effect4_images/" + i, Bitmap.Config.ARGB_8888), 50);
		}
		effect1.setScaleX(1.5f);
		effect1.setScaleY(1.5f);
		
		// A 650 ms hold on title1 with fillAfter, started immediately, begins the chain.
		Animation animation =getDelayAnimation(650);
		animation.setFillAfter(true);
		title1.startAnimation(animation);
		Animation animation1 = getDelayAnimation(50);
		animation1.setFillAfter(true);
		// The first 50 ms pause on head plays both effects together.
		LinkExtendAnimationListener linkAnimationListener = new LinkExtendAnimationListener(animation1, head);
		AnimationDrawable[] effectDrawables = {effectDrawable, effectDrawable1};
		View [] effects = {effect, effect1};
		linkAnimationListener.setSynchro(effectDrawables, effects);
		animation.setAnimationListener(linkAnimationListener);
		
		animation = getDelayAnimation(50);
		LinkExtendAnimationListener linkAnimationListener1 = new LinkExtendAnimationListener(animation, head);
		View [] effects1 = {effect, effect1};
		linkAnimationListener1.setClearView(effects1);
		// The second 50 ms pause clears both effect views.
		animation1.setAnimationListener(linkAnimationListener1);

		animation1 = animation;
		// A final 3000 ms hold; adding up the chain, 650 + 50 + 50 + 3000 gives 3750 ms before
		// step "next".
		animation = getDelayAnimation(3000);
		LinkExtendAnimationListener linkAnimationListener2 = new LinkExtendAnimationListener(animation, head);
		animation1.setAnimationListener(linkAnimationListener2);

		//下一步
		CartoonAnimationListener cartoonAnimationListener = new CartoonAnimationListener(null, null);
		String cartoonStep = "next";
		cartoonAnimationListener.setActivity(this, cartoonStep);
		animation.setAnimationListener(cartoonAnimationListener);
	}
	
	//下一步
	private void next(){
		Intent intent = new Intent();
		if(Player.isFirst){
			FightPlay fightPlay = (FightPlay)FightPlay.factory.getSample(1001);
			// The match is passed as a string extra together with the isBattlePlay flag.
			intent.putExtra("match", fightPlay.getMatch().toString());
			intent.putExtra("isBattlePlay", true);
			intent.setClass(CartoonActivity.this, FightPlayActivity.class);
		}
		else{
			if(Player.getPlayer().checkGuide(4)){
				back();
				return;
			}
			intent.setClass(CartoonActivity.this, DuplicateActivity.class);
		}
		startActivity(intent);
		// Cleared after the launch, so the first-battle route is taken once per process.
		Player.isFirst = false;
		finish();
	}
	
	//清除动画
	public void clearAnimation(){

		ImageView role = (ImageView)findViewById(R.id.role);
		role.clearAnimation();
		role.setBackgroundDrawable(null);
		ImageView card = (ImageView)findViewById(R.id.card);
		card.clearAnimation();
		card.setBackgroundDrawable(null);
		ImageView effect = (ImageView)findViewById(R.id.effect1);
		effect.clearAnimation();
		effect.setBackgroundDrawable(null);

		ImageView info = (ImageView)findViewById(R.id.info1);
		info.clearAnimation();
		info.setBackgroundDrawable(null);
  
		info = (ImageView)findViewById(R.id.info2);
		info.clearAnimation();
		info.setBackgroundDrawable(null);
		effect = (ImageView)findViewById(R.id.effect2);
		effect.clearAnimation();
		effect.setBackgroundDrawable(null);
		ImageView role_left = (ImageView)findViewById(R.id.role_left);
		role_left.clearAnimation();
		role_left.setBackgroundDrawable(null);
		ImageView role_right = (ImageView)findViewById(R.id.role_right);
		role_right.clearAnimation();
		role_right.setBackgroundDrawable(null);
		ImageView role_up = (ImageView)findViewById(R.id.role_up);
		role_up.clearAnimation();
		role_up.setBackgroundDrawable(null);
	}
	
	/**
	 * Alpha 1 to 1 changes nothing visible, so this is a pure timer: a link to chain on whose
	 * length is `time` milliseconds.
	 */
	private Animation getDelayAnimation(long time){
		Animation animation = new AlphaAnimation(1, 1);
		animation.setDuration(time);
		return animation;
	}

	@Override
	public void onClick(View v) {
		// Skip repeats the first-time branch of next(); every other case goes straight to back()
		// without the checkGuide test.
		if(v.equals(skip)){
			SoundKit.playSound(ForeKit.getAssets(),"click_return");
			if(Player.isFirst){
				Intent intent = new Intent();
				FightPlay fightPlay = (FightPlay)FightPlay.factory.getSample(1001);
				intent.putExtra("match", fightPlay.getMatch().toString());
				intent.putExtra("isBattlePlay", true);
				intent.setClass(CartoonActivity.this, FightPlayActivity.class);
				startActivity(intent);
				Player.isFirst = false;
				finish();
			}
			else{
				back();
			}
			// Disabling the button stops a second tap from launching the next screen again.
			v.setEnabled(false);
		}
	}
	
	@Override
	public void clearField(){
		// The superclass runs first, then this class also drops its skip button reference.
		super.clearField();
		skip = null;
	}
}
