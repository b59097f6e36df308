/*
 * Plays the end-of-battle result sequence on a FightOverDialog by chaining view animations: when
 * one stage ends, a LinkListener starts the next stage on views that init has hidden.
 * playAnimation is the entry point, since it stores the type and dialog that init and the chain
 * builders read; it then starts the first stage on the result background and plays the matching
 * sound. A win runs the background, the left and right panels, the result image, then a spinning
 * glow with a timed pause and an optional star. A loss runs only the background and the result
 * image, and isEnd turns true when the last stage finishes.
 */
package com.example.dota.ww.fightover;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.example.dota.d360.R;
import com.example.dota.dialog.FightOverDialog;
import com.example.dota.kit.ImageKit;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.SoundKit;

public class FightOverAnimation {

	public static final int SUCC = 0;
	public static final int FAIL = 1;
	
	private FightOverDialog dialog;
	private int type ;
	/**
	 * Only the last stage's end listener sets this to true; nothing here sets it back to false
	 * except setEnd.
	 */
	private boolean isEnd = false;
	
	/**
	 * type should be SUCC or FAIL; any other value builds no chain, so nothing starts and no sound
	 * plays, though init has already hidden the views.
	 */
	public void playAnimation(int type,FightOverDialog dialog,int starCount){
		this.type= type;
		this.dialog = dialog;
		init();
		Animation animStart = null;
		LinkListener link = new LinkListener();
		String music = "";
		if(type == SUCC){
			animStart = playSuccAnimation(link,starCount);
			music = "fightvectory";
		}else if(type == FAIL){
			animStart = playFailAnimation(link);
			music = "fightfailed";
		}
		if(animStart != null){
			ImageView img = (ImageView)dialog.findViewById(R.id.result_bg);
			img.startAnimation(animStart);
			SoundKit.playSound(dialog.getContext().getAssets(), music);
		}
		
	}

	/**
	 * Builds the win chain in play order: each stage's animation gets a fresh LinkListener, and
	 * the previous stage's listener is told to start that animation on its view.
	 */
	public Animation playSuccAnimation(LinkListener listener,int starCount){
		ImageView img = (ImageView)dialog.findViewById(R.id.result_bg);
		Animation animStart = getTranlateAnimation(img);
		listener.setNextAnimationm(new Animation[]{animStart}, new View[]{img});
		LinkListener bgListener = new LinkListener();
		animStart.setAnimationListener(bgListener);
		
		
		ImageView leftImg = (ImageView)dialog.findViewById(R.id.result_left_bg);
		Animation anim = getTranlateAnimation1(leftImg,1);
		bgListener.setNextAnimationm(new Animation[]{anim}, new View[]{leftImg});
		LinkListener leftListener = new LinkListener();
		anim.setAnimationListener(leftListener);
		
		ImageView rightImg = (ImageView)dialog.findViewById(R.id.result_right_bg);
		anim = getTranlateAnimation1(rightImg,2);
		leftListener.setNextAnimationm(new Animation[]{anim}, new View[]{rightImg});
		LinkListener rightListener = new LinkListener();
		anim.setAnimationListener(rightListener);
		
		ImageView resultImg = (ImageView)dialog.findViewById(R.id.result_rs);
		anim = getShowResult();
		rightListener.setNextAnimationm(new Animation[]{anim}, new View[]{resultImg});
		LinkListener resultListener = new LinkListener();
		anim.setAnimationListener(resultListener);
		
		ImageView guangImg = (ImageView)dialog.findViewById(R.id.result_guang);
		anim = getShowBg();
		ImageView hxImg = (ImageView)dialog.findViewById(R.id.success_hx1);
		// Alpha from 1 to 1 changes nothing on screen; it waits 500 ms beside the endless glow so
		// that its end can trigger the star or the end flag.
		Animation hxAnim = getOtherApl1(500);
		
		resultListener.setNextAnimationm(new Animation[]{anim , hxAnim}, new View[]{guangImg , hxImg});
		if(starCount <= 0){
			hxAnim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					isEnd = true;
				}
			});
		}
		else{
			LinkListener starListener = new LinkListener();
			hxAnim.setAnimationListener(starListener);
			getXingShowAnim(starListener, starCount);
		}
		
		return animStart;
	}
	

	/**
	 * For a loss the background drops in, then the result image fades in, and the end of that fade
	 * marks the sequence finished.
	 */
	public Animation playFailAnimation(LinkListener listener){
		ImageView img = (ImageView)dialog.findViewById(R.id.result_bg);
		Animation animStart = getTranlateAnimation(img);
		listener.setNextAnimationm(new Animation[]{animStart}, new View[]{img});
		LinkListener bgListener = new LinkListener();
		animStart.setAnimationListener(bgListener);
		

		ImageView resultImg = (ImageView)dialog.findViewById(R.id.result_rs);
		Animation anim = getShowResult();
		bgListener.setNextAnimationm(new Animation[]{anim}, new View[]{resultImg});
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isEnd = true;
				
			}
		});
		
		return animStart;
	}

	
	/**
	 * Hides all five views so that each appears only when its stage starts, then loads the images
	 * for the current type, so type and dialog must be set first.
	 */
	public void init(){
		int[] ids = {R.id.result_guang,R.id.result_left_bg,R.id.result_right_bg,R.id.result_bg,R.id.result_rs};
		for(int index= 0;index<ids.length;index++){
			ImageView img = (ImageView)dialog.findViewById(ids[index]);
			img.setVisibility(View.INVISIBLE);
		}
		// ids[2] is the right panel; the left panel gets a bitmap that ImageKit.getReflectionImage
		// derives from the right panel's bitmap.
		ImageView img = (ImageView)dialog.findViewById(ids[2]);
		img.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"fight_over_fu"));
		BitmapDrawable bm = (BitmapDrawable)img.getBackground();
		if(bm!= null){
			ImageView leftImg = (ImageView)dialog.findViewById(ids[1]);
			leftImg.setBackgroundDrawable(null);
			BitmapDrawable dw = new BitmapDrawable(ImageKit.getReflectionImage(bm.getBitmap()));
			leftImg.setBackgroundDrawable(dw);
		}
		// Any type other than FAIL gets the win images, including the glow, which is loaded as
		// ARGB_8888.
		if(type == FightOverAnimation.FAIL){
			ImageView bgImg = (ImageView)dialog.findViewById(ids[3]);
			bgImg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"fight_over_bg2"));
			
			ImageView resultImg = (ImageView)dialog.findViewById(ids[4]);
			resultImg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"fight_over_shibai"));
		}
		else{
			ImageView bgImg = (ImageView)dialog.findViewById(ids[3]);
			bgImg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"fight_over_bg1"));
			
			ImageView resultImg = (ImageView)dialog.findViewById(ids[4]);
			resultImg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"fight_over_shengli"));
			
			ImageView guangImg = (ImageView)dialog.findViewById(ids[0]);
			guangImg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"fight_over_guang",Bitmap.Config.ARGB_8888));
			
		}
	}
	
	/**
	 * Starts the view higher by its top margin plus its height and settles it at its laid-out
	 * place in 200 ms with a slight overshoot; with topMargin 40 and height 120 it starts 160 px
	 * up. fillAfter keeps the end position.
	 */
	public Animation getTranlateAnimation(View view){

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		Animation animation1 = new TranslateAnimation(0, 0, -lp.topMargin
				- lp.height, 0);

		animation1.setRepeatCount(0);
		animation1.setFillAfter(true);
		animation1.setInterpolator(new OvershootInterpolator());
		animation1.setDuration(200);
		return animation1;
	}
	
	
	/**
	 * Same drop with an extra 200 px of height, plus a horizontal start 400 px to the left when
	 * which is 1 and 400 px to the right otherwise, over 100 ms; topMargin 40 and height 120 give
	 * a start offset of (-400, -360).
	 */
	public Animation getTranlateAnimation1(View view,int which){

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		Animation animation1;
		if(which == 1){
			animation1 = new TranslateAnimation(-400, 0, -lp.topMargin
				- lp.height-200, 0);
		}else{
			animation1 = new TranslateAnimation(400, 0, -lp.topMargin
				- lp.height-200, 0);
		}
		animation1.setRepeatCount(0);
		animation1.setFillAfter(true);
		animation1.setInterpolator(new OvershootInterpolator());
		animation1.setDuration(100);
		return animation1;
	}
	
	
	/**
	 * Fades in over 200 ms and keeps full opacity afterwards.
	 */
	public Animation getShowResult(){
		Animation animation1 = new AlphaAnimation(0, 1);
		animation1.setRepeatCount(0);
		animation1.setFillAfter(true);
		animation1.setInterpolator(new OvershootInterpolator());
		animation1.setDuration(200);
		return animation1;
	}
	
	
	/**
	 * Turns the view around its own center once every 8 seconds and repeats without end, so the
	 * glow never signals an end of its own.
	 */
	public Animation getShowBg(){
		Animation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF
                , 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(AlphaAnimation.INFINITE);
        animation.setFillBefore(false);
        animation.setDuration(8000);
		return animation;
	}
	
	

	/**
	 * starCount picks one star view (1 gives xing2, 2 gives xing3, 3 gives xing1) and must be 1 to
	 * 3. When the pause ends, the listener sets that view's background to xing_fore and attaches a
	 * 200 ms shrink-in, whose end marks the sequence finished.
	 */
	public void getXingShowAnim(LinkListener listener,int starCount){
		
		if(starCount>0){
			int[] ids = {R.id.xing2,R.id.xing3,R.id.xing1};
			ImageView img = (ImageView)dialog.findViewById(ids[starCount-1]);
			Animation anim = getOtherApl(100);
			listener.setNextAnimationm(new Animation[]{anim}, new View[]{});
			listener.setChangeViews(new View[]{img});
			listener.setRes(new int[]{R.drawable.xing_fore});
			anim = getOtherApl(200);
			listener.setChangeAnim(new Animation[]{anim});
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					isEnd = true;
					
				}
			});
		}
	}
	
	/**
	 * Scales from 3.5 times to normal size about the view's bottom center, so the image shrinks
	 * down into place.
	 */
	public Animation getOtherApl(long times){
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				3.5f, 1.0f, 3.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f); 
		scaleAnimation.setDuration(times);
		scaleAnimation.setRepeatCount(0);
		return scaleAnimation;
	}
	

	
	public Animation getOtherApl1(long times){
		AlphaAnimation apl = new AlphaAnimation(1.0f, 1.0f); 
		apl.setDuration(times);
		apl.setRepeatCount(0);
		return apl;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
}
