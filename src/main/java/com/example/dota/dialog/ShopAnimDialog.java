/*
 * Plays a multi-stage card-draw animation over a scaled overlay layout, then shows the drawn cards
 * once the dialog is dismissed. playShopAnims anchors everything on a point derived from the
 * layout size, and startAnimation calls the stage builders in a fixed order. Each builder
 * registers its animations and views with the ShopAnimListener it receives and returns one
 * animation, which gets the listener handed to the next builder. Builders share views through
 * viewMaps by string key, so later stages depend on views created by earlier ones. dismiss, from
 * the skip button or a layout tap, leads to showResult.
 */
package com.example.dota.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.shop.GoodsInfoActivity;
import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.WindowsKit;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.view.ShopCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.EffectPoint;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.FightUtil;
import com.example.dota.ww.shopAnim.ShopAnimEndListener;
import com.example.dota.ww.shopAnim.ShopAnimListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Non-cancelable full-screen dialog; onCreate must have run (the first show) before playShopAnims,
 * because every builder adds views to layout.
 */
public class ShopAnimDialog extends Dialog implements View.OnClickListener {
	
	RelativeLayout layout;
	ImageButton skip;
	Activity activity;
	
	/**
	 * Declared layout-param size of the root layout, copied in initPoint and used to centre the
	 * big cards.
	 */
	int width;
	int height;
	/**存放4a3 数据*/
	long[] ids;
	/**
	 * Created fresh in startAnimation and shared by every animation the builders make, so each one
	 * runs at constant speed.
	 */
	LinearInterpolator interpolator = null;
	/**
	 * Anchor point that the base, lightning and card-area views are placed around; set by
	 * initPoint.
	 */
	float pointX = 0;
	float pointY = 0;
	
	/**
	 * 存放key 对应的 View
	 */
	Map<String, View> viewMaps = new HashMap<String, View>();
	
	/**
	 * The default theme constructor; context must be an Activity, since the other constructor
	 * casts it.
	 */
	public ShopAnimDialog(Context context) {
		this(context,R.style.shopanim);
	}
	
	/**
	 * The Activity is kept so showResult can open a follow-up screen or dialog; non-cancelable
	 * means the back key does not close it, leaving the skip button or setOnclick's layout tap.
	 */
	public ShopAnimDialog(Context context,int theme) {
		super(context, theme);
		activity = (Activity) context;
		this.setCancelable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide2);
		layout = (RelativeLayout) findViewById(R.id.guide_view);
		// layout stays null if the inflated view has no guide_view, and every public entry point
		// then does nothing.
		if (layout != null) {
			layout.setScaleX(MActivity.rate);
			layout.setScaleY(MActivity.rate);
			skip = (ImageButton) findViewById(R.id.skip);
			skip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShopAnimDialog.this.dismiss();
					// dismiss runs showResult before this flag is set, so the result screen
					// appears even when the animation is skipped.
					ShopActivity.skipAnim = true; //跳过动画
				}
			});
			
		}
	}
	
	/**
	 * 抽卡
	 * @param ids
	 */
	public void playShopAnims(long[] ids) {
		// An empty id array or a dialog not yet created leaves the dialog idle with nothing
		// scheduled.
		if (layout != null) {
			int n = ids.length;
			if (n > 0) {
				this.ids = ids;
				initPoint();
				Animation anim = startAnimation();
				// ShopAnimEndListener goes on the last animation of the sequence, the final card's
				// fan rotation.
				anim.setAnimationListener(new ShopAnimEndListener(this));
			}
		}
	}
	
	/**
	 * 初始化两个点
	 */
	public void initPoint() {
		// The cast requires the root's params to be margin params; the sizes are the declared
		// values, not measured ones.
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
		this.width = mlp.width;
		this.height = mlp.height;
		
		// With a 1000 x 600 layout the anchor is (500, 420): centred horizontally, 70% of the way
		// down.
		pointX = width*0.5f;
		pointY = height*0.7f;
	}
	
	/**
	 * 开始抽卡动画
	 */
	public Animation startAnimation() {
		// The builder calls below must keep this order, because getMoveRun,
		// getChangeSizeAnimation, getChangeCardAnimation and getRoateAnimation fetch views from
		// viewMaps that earlier builders put there.
		interpolator = new LinearInterpolator();
		
		/**
		 * 透明动画
		 */
		Animation anim11  = getOtherApl(100);
		// anim11 is the first animation started; it carries the whole sequence, starting with a
		// 100 ms timer on layout and the first sound id.
		ShopAnimListener listener11 = new ShopAnimListener();
		anim11.setAnimationListener(listener11);
		
		//透明
		Animation anim = getOtherApl(100);
		ShopAnimListener listener = new ShopAnimListener();
		anim.setAnimationListener(listener);
		// The second 100 ms timer, and its listener, hands over to the base stage built next.
		listener11.setAnimation(new Animation[]{anim},new View[]{layout});
		listener11.setSoundid("yingxiong01");
		
		/**
		 * 第一阶段播放
		 */
		//地坐，基坛
		Animation anim1 = getDiZuoAnimation(listener);
	
		/**
		 * 第二阶段播放
		 */
		//移动 闪电
		ShopAnimListener listener1 = new ShopAnimListener();
		// Each stage's returned animation receives the listener that the following builder fills
		// in.
		anim1.setAnimationListener(listener1);
		Animation anim2 = getShandianAnimation(listener1);
		
		/**
		 * 第三阶段播放
		 */
		ShopAnimListener listener2 = new ShopAnimListener();
		anim2.setAnimationListener(listener2);
		Animation anim3 = getMoveOutAnimation(listener2);
		listener2.setSoundid("yingxiong02");
		
		//移动动画 ,和渐变
		ShopAnimListener listener3 = new ShopAnimListener();
		anim3.setAnimationListener(listener3);
		Animation anim4 = getMoveRun(listener3);
		
		//放大变小 ,和渐变
		ShopAnimListener listener4 = new ShopAnimListener();
		anim4.setAnimationListener(listener4);
		Animation anim5 = getChangeSizeAnimation(listener4);
		
		/**
		 * 第四阶段 播放
		 */
		//单张大卡相互切换, roate 动画
		ShopAnimListener listener5 = new ShopAnimListener();
		anim5.setAnimationListener(listener5);
		Animation anim6 = getChangeCardAnimation(listener5);
		
			//6 联抽开始
		if(ids.length > 0){
			// When called through playShopAnims ids is non-empty, so this branch runs and the fan
			// rotation replaces anim6 as the returned tail.
			ShopAnimListener listener6 = new ShopAnimListener();
			listener5.setSoundid("yingxiong03");
			anim6.setAnimationListener(listener6);
			//roate 旋转,6 联抽动画
			anim6 = getRoateAnimation(listener6);
		}
		
		// Starting anim11 on layout is what drives the chain; nothing else is started directly.
		if (layout != null) {
			layout.startAnimation(anim11);
		}
		
		// Returned so the caller can attach the end listener to the final step.
		return anim6;
	}

	/**
	 * 获得基坛动画
	 */
	public Animation getDiZuoAnimation(ShopAnimListener listener) {
		//基坛
		ImageView iv1 = new ImageView(getContext());
		// The altar image is loaded with ARGB_8888, keeping full alpha for the overlay.
		Drawable drawable1 = MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"jitan".intern(), Bitmap.Config.ARGB_8888);
		iv1.setBackgroundDrawable(drawable1);
		int width = WindowsKit.newInstance().getNewX(265);
		int height = WindowsKit.newInstance().getNewX(270);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
		// Centred on pointX; e.g. a 265 px wide view at pointX 500 gets leftMargin 500 - 132.5 =
		// 367.
		rp.leftMargin = (int) (pointX-rp.width/2f);
		rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Vertically centred on pointY, then shifted down by a tenth of its own height.
		rp.topMargin = (int) (pointY-rp.height/2f+height*0.1f);
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		viewMaps.put("jitan".intern(), iv1);
		// Slides from 300 px below into place in 50 ms; fillAfter keeps the view at its end
		// position.
		Animation anim1 = new TranslateAnimation(0, 0, (float)300, 0);
		anim1.setInterpolator(interpolator);
		anim1.setStartOffset(0);
		anim1.setDuration((long) 50);
		anim1.setFillAfter(true);
		
		

		//底座
		ImageView iv2 = new ImageView(getContext());
		
		RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(width, height);
		// Same horizontal centring as the altar, but this uses integer division of width before
		// subtracting.
		rp1.leftMargin = (int) (pointX-width/2);
		rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The base sits with its top just above pointY, unlike the altar, which is centred there.
		rp1.topMargin = (int) (pointY-height*0.1f);
		rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// The base is added first, so the altar added after it draws on top.
		layout.addView(iv2, rp1);
		
		// Hidden until its stage runs; the listener receives the view together with its animation.
		iv1.setVisibility(View.INVISIBLE);
		
		layout.addView(iv1, rp);
		
		viewMaps.put("dizuo".intern(), iv2);
		// The frame effect's attributes fill an EffectPoint, which scaleView then applies to the
		// base view.
		MAnimationDrawable ad = AnimationOper.getAnimation("dizuo".intern());
		EffectPoint point = new EffectPoint();
		point = ad.initAttrs(point);
		// Animations and views are paired by array index, so anim1 goes with iv1 and anim2 with
		// iv2.
		FightUtil.scaleView(iv2, point);
		//底座架入
		Animation anim2 = new TranslateAnimation(0, 0, (float)300, 0);
		anim2.setInterpolator(interpolator);
		anim2.setStartOffset(0);
		anim2.setDuration((long) 50);
		anim2.setFillAfter(true);
		
		
		//设置动画需要的参数
		listener.setAnimationDrawable(new MAnimationDrawable[]{ad}, new View[]{iv2});
		//设置组合动画
		listener.setAnimation(new Animation[]{anim1,anim2}, new View[]{iv1,iv2});
		
		return anim1;
	}


	/**
	 * 获得闪电动画
	 */
	public Animation getShandianAnimation(ShopAnimListener listener) {
		//闪电
		ImageView iv2 = new ImageView(getContext());
		
		// The lightning view is 370 by 220 before screen scaling.
		int width = WindowsKit.newInstance().getNewX(370);
		int height = WindowsKit.newInstance().getNewX(220);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
		rp.leftMargin = (int) (pointX - width/2f);
		rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Its top is 1.2 heights above pointY, placing the bolt above the base.
		rp.topMargin = (int) (pointY - 1.2f * height);
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		
		//特效，闪电
		MAnimationDrawable ad3 = AnimationOper.getAnimation("shandian".intern());
		ad3.setSoundId("c_lj");
		EffectPoint point = new EffectPoint();
		point = ad3.initAttrs(point);
		layout.addView(iv2, rp);
		FightUtil.scaleView(iv2 , point);
		
		viewMaps.put("shandian".intern(), iv2);
		//闪电播放时长
		int con = AnimationOper.getTotalTime(ad3);
		Animation anim3 = getOtherApl(con);
		//延时
		Animation anim = getOtherApl(300);
		listener.setAnimation(new Animation[]{anim}, new View[]{iv2});
		ShopAnimListener listener1 = new ShopAnimListener();
		anim.setAnimationListener(listener1);
		listener1.setAnimation(new Animation[]{anim3}, new View[]{iv2});
		listener1.setAnimationDrawable(new MAnimationDrawable[]{ad3}, new View[]{iv2});

		// The returned anim3 ends when the lightning frames end; startAnimation hangs the move-out
		// stage on it.
		return anim3;
	} 
	
	/**
	 *  获得移出动画
	 */
	public Animation getMoveOutAnimation(ShopAnimListener listener) {
		
		// A 20 ms timer on layout starts the card-reveal group through listener1.
		Animation anim = getOtherApl(20);
		listener.setAnimation(new Animation[]{anim}, new View[]{layout});
		
		// A large card-area container, 1800 square before scaling; e.g. at 1800 px with anchor
		// (500, 420) its margins are -400 left and -750 top.
		int wt = WindowsKit.newInstance().getNewX(1800);
		int ht = WindowsKit.newInstance().getNewX(1800);
		ShopAnimListener listener1 = new ShopAnimListener();
		anim.setAnimationListener(listener1);
		
		/*
		 * 整个卡区域
		 */
		RelativeLayout rl = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rp5 = new RelativeLayout.LayoutParams(wt,ht);
		rp5.leftMargin = (int) (pointX-wt/2f);
		rp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// 65% of the container height sits above pointY, so its centre lies above the anchor.
		rp5.topMargin = (int) (pointY-ht*0.65f);
		rp5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(rl, rp5);
		rl.setVisibility(View.INVISIBLE);
		viewMaps.put("rl1".intern(),rl);
		
		
		//韩信这种黄色卡框背景图
		ImageView iv8 = new ImageView(getContext());
		Drawable drawable7 = MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"intensify_yellow".intern(), Bitmap.Config.ARGB_8888);
		int cash = 170 ;
		int cash1 = 220 ;
		 // wt and ht are reused; from here they hold the 170 x 220 card size.
		 wt = WindowsKit.newInstance().getNewX(cash);
		 ht = WindowsKit.newInstance().getNewX(cash1);
		 RelativeLayout.LayoutParams rp11 = new RelativeLayout.LayoutParams(wt, ht);
		// Centred inside the card-area container, whose size is read back from rp5.
		rp11.leftMargin = (int) ((rp5.width - wt)/2f);
		rp11.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rp11.topMargin = (int) ((rp5.height - ht)/2f);
		rp11.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl.addView(iv8, rp11);
		viewMaps.put("intensify_yellow".intern(), iv8);
		// The yellow frame is drawn 2.5 times the card size and later gets the endless spin.
		iv8.setScaleX(2.5f);
		iv8.setScaleY(2.5f);
		iv8.setBackgroundDrawable(drawable7);
		iv8.setVisibility(View.INVISIBLE);

		//加载移动的图片
		ImageView iv1 = new ImageView(getContext());
		Drawable drawable = MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"pump_cardbg".intern(), Bitmap.Config.ARGB_8888);

		// The card back uses the same size and centring as the yellow frame, so both share a
		// centre.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(wt,ht);
		rp.leftMargin = (int) ((rp5.width - wt)/2f);
		rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rp.topMargin = (int) ( (rp5.height - ht)/2f);
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl.addView(iv1, rp);
		iv1.setBackgroundDrawable(drawable);
		viewMaps.put("rlimg1".intern(), iv1);
		
		/*
		 * 卡尾巴
		 */
		
		int cash3 = 250 ;
		int cash4 = 500 ;
		wt = WindowsKit.newInstance().getNewX(cash3);
		ht = WindowsKit.newInstance().getNewX(cash4);
		ImageView iv4 = new ImageView(getContext());
		RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(wt,ht);
		// The tail is positioned in layout coordinates: container offset plus card offset, minus
		// 50 px to the left.
		rp1.leftMargin = rp5.leftMargin+rp.leftMargin-50;
		rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// It starts just under the card's bottom edge.
		rp1.topMargin = rp5.topMargin+rp.topMargin + rp.height;
		rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(iv4, rp1);
		iv4.setVisibility(View.INVISIBLE);
		viewMaps.put("cardwei".intern(), iv4);
		
		
		/*
		 * 光晕
		 */
		int cash5 = 1800 ;
		int cash6 = 1800 ;
		wt = WindowsKit.newInstance().getNewX(cash5);
		ht = WindowsKit.newInstance().getNewX(cash6);
		ImageView iv5 = new ImageView(getContext());
		Drawable drawable5 = MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"shine".intern(), Bitmap.Config.ARGB_8888);
		RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(wt,ht);
		// The -200 and -1000 offsets are raw pixels, not passed through getNewX like the sizes.
		rp2.leftMargin = (int) ((pointX-rp.width )/2f - 200);
		rp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rp2.topMargin = (int) ((pointY-rp.height)/2f - 1000);
		rp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(iv5, rp2);
		
		iv5.setVisibility(View.INVISIBLE);
		iv5.setBackgroundDrawable(drawable5);
		viewMaps.put("shine".intern(), iv5);
		
		// The tail effect's total frame time sets the length of every move in this stage.
		MAnimationDrawable ad = AnimationOper.getAnimation("cardwei".intern());
		int con = AnimationOper.getTotalTime(ad);
		//卡尾巴上升
		Animation anim1 = new TranslateAnimation(0, 0, (float)600, 0);
		anim1.setInterpolator(interpolator);
		anim1.setStartOffset(0);
		anim1.setDuration((long) con);
		anim1.setFillAfter(true);
		
		//光晕卡炫光已进入
		Animation anim3 = new TranslateAnimation(0, 0, (float)600, 0);
		anim3.setInterpolator(interpolator);
		anim3.setStartOffset(0);
		anim3.setDuration((long) con);
		anim3.setFillAfter(true);
		//光晕卡炫光已退出
		Animation anim5 = new TranslateAnimation(0, 0, (float)600, 0);
		anim5.setInterpolator(interpolator);
		anim5.setStartOffset(0);
		anim5.setDuration((long) con);
		anim5.setFillAfter(true);
		
		//整个卡区域
		Animation  anim6= getOtherApl(con);
		// Timers of the same length; anim6 is returned, so the next stage starts when the tail
		// effect ends.
		Animation anim2 = getOtherApl(con);
		
		//3000 改变 旋转时间
		RotateAnimation anim12 = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 
	              0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
		// One full turn every 3000 ms, repeated without end and pivoting on the view centre.
		anim12.setDuration(3000);
		anim12.setRepeatCount(Animation.INFINITE);
		anim12.setInterpolator(interpolator);
		anim12.setFillAfter(true);
		// Paired by index: anim2 and anim5 on the glow, anim3 on the tail, anim6 on layout, anim1
		// on the card area, anim12 on the yellow frame.
		listener1.setAnimation(new Animation[]{anim2,anim3,anim5,anim6,anim1,anim12}, new View[]{iv5,iv4,iv5,layout,rl,iv8});
		listener1.setAnimationDrawable(new MAnimationDrawable[]{ad}, new View[]{iv4});
		// Returning the layout timer lets the next builder wait out the tail effect.
		return anim6;
		}

	/**
	 * 获得基坛、底座和光晕下移动画
	 */
	public Animation getMoveRun(ShopAnimListener listener) {
		// These views are created by getDiZuoAnimation and getMoveOutAnimation, so both must have
		// run first.
		ImageView iv1 = (ImageView) viewMaps.get("jitan".intern());
		ImageView iv2 = (ImageView) viewMaps.get("dizuo".intern());
		ImageView iv5 = (ImageView) viewMaps.get("shine".intern());//光晕
		// Each slides 2000 px down in 450 ms and stays there, carrying the altar, base and glow
		// out of view.
		Animation anim1 = new TranslateAnimation(0, 0, 0, (float)2000);
		anim1.setInterpolator(interpolator);
		anim1.setStartOffset(0);
		anim1.setDuration((long) 450);
		anim1.setFillAfter(true);
		
		//底座移出
		Animation anim2 = new TranslateAnimation(0, 0, 0, (float)2000);
		anim2.setInterpolator(interpolator);
		anim2.setStartOffset(0);
		anim2.setDuration((long) 450);
		anim2.setFillAfter(true);
		
		//光晕透出
		Animation anim5 = new TranslateAnimation(0, 0, 0, (float)2000);
		anim5.setInterpolator(interpolator);
		anim5.setStartOffset(0);
		anim5.setDuration((long) 450);
		anim5.setFillAfter(true);
		
		//底座回收
		ShopAnimListener listener1 = new ShopAnimListener();
		// The base gets its own listener, which is given the base as the view to clear once it has
		// moved out.
		anim2.setAnimationListener(listener1);
		listener1.setClearView(new View[]{iv2});
		
		// Index pairing: altar, base and glow each get one of the three downward slides.
		listener.setAnimation(new Animation[]{anim1,anim2,anim5}, new View[]{iv1,iv2,iv5});
		
		return anim5;
		}
	
	/**
	 * 获得卡放大动画
	 */
	public Animation getChangeSizeAnimation(ShopAnimListener listener) {
		//韩信这种黄色卡框背景图
		ImageView iv8 = (ImageView) viewMaps.get("rlimg1".intern());
		ImageView iv9 = (ImageView) viewMaps.get("intensify_yellow".intern());
		// The glow is only passed to setClearView here and gets no animation in this stage.
		ImageView iv10 = (ImageView) viewMaps.get("shine".intern());//光晕
		//放大变小
		Animation anim1 = new ScaleAnimation(1.0f,1.5f,1.0f,1.5f,Animation.RELATIVE_TO_SELF,0.5f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		// Grows 1.0 to 1.5 in 300 ms around the top-centre pivot (x 0.5, y 0), so a 200 px tall
		// view ends 300 px tall, extending downward.
		anim1.setInterpolator(interpolator);
		anim1.setStartOffset(0);
		anim1.setDuration((long) 300);
		anim1.setFillAfter(true);
		
		Animation anim3 = new ScaleAnimation(1.0f,1.5f,1.0f,1.5f,Animation.RELATIVE_TO_SELF,0.5f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		anim3.setInterpolator(interpolator);
		anim3.setStartOffset(0);
		anim3.setDuration((long) 300);
		anim3.setFillAfter(true);
		
		
		// The card back and yellow frame grow together; the glow is handed over as a view to
		// clear.
		listener.setAnimation(new Animation[]{anim1,anim3}, new View[]{iv8,iv9});
		listener.setClearView(new View[]{iv10});
		return anim1;
		}
	/**
	 * 获得大卡切换动画
	 */
	public Animation getChangeCardAnimation(ShopAnimListener listener) {
		//自己需要的卡
		ShopCard midCard = new ShopCard(getContext());
		// 自己大卡
		int cash7 = 1000 ;
		// The big card is 1000 by 1000 before scaling, with height scaled by getNewY, unlike most
		// sizes here.
		int cash8= 1000 ;
		int wt1 = WindowsKit.newInstance().getNewX(cash7);
		// Centred in the layout-param size, then nudged 15 px right and 5 px down.
		int ht1 = WindowsKit.newInstance().getNewY(cash8);
		RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(wt1, ht1);
		rp2.leftMargin = (int) ( (width - wt1)/2f+15);
		rp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rp2.topMargin = (int) ((height - ht1)/2f+5);
		rp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(midCard, rp2);
		// The last drawn id fills this first big card; getRoateAnimation later re-binds this same
		// view to ids[0].
		long cardId = ids[(ids.length-1)];
		Card card = Player.getPlayer().getLineUpBox().getCard((int)cardId);
		midCard.setCard(card);
		midCard.showView();
		midCard.setVisibility(View.INVISIBLE);
		viewMaps.put("midCard1".intern(), midCard);
		//星光
		ImageView iv11 = new ImageView(getContext());
		// The sparkle view is centred horizontally over the big card and shares its top edge.
		wt1 = WindowsKit.newInstance().getNewX(625);
		ht1 = WindowsKit.newInstance().getNewX(750);
		RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(wt1,ht1);
		rp3.leftMargin = rp2.leftMargin+(int) ( (rp2.width - wt1)/2f);
		rp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rp3.topMargin = rp2.topMargin;
		rp3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		iv11.setVisibility(View.INVISIBLE);
		MAnimationDrawable ad2= AnimationOper.getAnimation("animation".intern());
		EffectPoint point = new EffectPoint();
		point = ad2.initAttrs(point);
		layout.addView(iv11, rp3);
		FightUtil.scaleView(iv11,point);
		viewMaps.put("animation".intern(), iv11);
		
		// The sparkle timer lasts as long as its frame effect, which makes it the returned step.
		int con2 = AnimationOper.getTotalTime(ad2);
		//星光动画
		Animation anim1 = getOtherApl(con2);
		
		//自己需要的卡透明进入
		Animation anim4 = getOtherApl(0);
		
		// A zero-length timer whose listener is given the small card back and yellow frame as
		// views to clear.
		ShopAnimListener listener1 = new ShopAnimListener();
		anim4.setAnimationListener(listener1);
		//韩信那张卡，黄色框
		ImageView iv8 = (ImageView) viewMaps.get("rlimg1".intern());
		//黄色框
		ImageView iv9 = (ImageView) viewMaps.get("intensify_yellow".intern());
		//清除图片
		listener1.setClearView(new View[]{iv8,iv9});
		// The sparkle gets its timer and frame effect; the big card gets the zero-length timer.
		listener.setAnimation(new Animation[]{anim1,anim4}, new View[]{iv11,midCard});
		listener.setAnimationDrawable(new MAnimationDrawable[]{ad2}, new View[]{iv11});
		return anim1;
		}
	
	/**
	 * 获得多联抽的卡片展开旋转动画
	 */
	public Animation getRoateAnimation(ShopAnimListener listener) {
		ShopCard[] midCards =null;
		Animation[] animations = null;
		ImageView[] ivs =null;
		// All three arrays are one slot per drawn id.
		midCards = new ShopCard[ids.length];
		animations = new Animation[ids.length];
		ivs = new ImageView[ids.length];
		// Slot 0 reuses the big card from getChangeCardAnimation; every other slot gets a new card
		// from getMidCard.
		midCards[0] = (ShopCard) viewMaps.get("midCard1".intern());
		for(int i = 1 ; i < ids.length ; i ++){
			midCards[i] = getMidCard();
		}
		
		// Five fan positions, from left to right. A single id takes the middle slot, with no tilt;
		// from the sixth id on, the cards take the positions again from the left.
		float[] xRoates = new float[]{-22f,-13f,0f,13f,22f};//角度偏移
		// Pivot x and y are fractions of the card's own size; y above 1 puts the pivot below the
		// card, so cards swing like a fan.
		float[] xXpoint = new float[]{0.5f+0.15f,0.5f+0.11f,0.5f,0.5f-0.11f,0.5f-0.15f};//轴自由值
		float[] xYpoint = new float[]{1.4f+0.2f,1.4f+0.04f,1.4f,1.4f+0.04f,1.4f+0.2f};//轴自由值
		ArrayList list1 = new ArrayList();
		ArrayList list2 = new ArrayList();
		for(int i = 0 ; i < ids.length ;i++){
			Card card = Player.getPlayer().getLineUpBox().getCard(ids[i]);
			midCards[i].setCard(card);
			midCards[i].showView();
			// A single card uses the middle slot: 0 degrees, pivot (0.5, 1.4).
			if(ids.length == 1){
				animations[i] = getRoate(xRoates[2],xYpoint[2],xXpoint[2]);
			}else{
				// Slots cycle every five; with 7 ids, i = 5 gets slot 0: -22 degrees around pivot
				// (0.65, 1.6).
				animations[i] = getRoate(xRoates[i % 5],xYpoint[i % 5],xXpoint[i % 5]);
			}
			list1.add(midCards[i]);
			list2.add(animations[i]);
		}
		
		// A second pass adds each card's background view after all the cards, so both lists stay
		// paired index by index.
		for(int i = 0 ; i < ids.length ;i++){
			ImageView imageView = (ImageView) midCards[i].findViewById(R.id.midcard_bg);
			ivs[i]=imageView;
			Drawable drawable1 = MBitmapfactory.getDrawable(MBitmapfactory.ANIM2+"intensify_yellow".intern(), Bitmap.Config.ARGB_8888);
			ivs[i] .setBackgroundDrawable(drawable1);
			ivs[i].setVisibility(View.INVISIBLE);
			
			// Each background is shrunk to 90% and spins endlessly every 3000 ms.
			ivs[i].setScaleX(0.9f);
			ivs[i].setScaleY(0.9f);
			//3000 改变 旋转时间
			RotateAnimation anim2 = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 
		              0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
			anim2.setDuration(3000);
			anim2.setRepeatCount(Animation.INFINITE);
			anim2.setInterpolator(interpolator);
			anim2.setFillAfter(true);
			list1.add(ivs[i]);
			list2.add(anim2);
		}
		// Both arrays take list1's size; list2 has the same length because each pass adds to both
		// lists.
		View[] views = new View[list1.size()];
		Animation[] animss = new Animation[list1.size()];
		list1.toArray(views);
		list2.toArray(animss);
		listener.setAnimation(animss, views);
		// The last card's 150 ms swing is the final step that playShopAnims hangs the end listener
		// on.
		return animations[ids.length-1];
		}
	
	/**
	 * Rotates from 0 to x degrees in 150 ms around (point0, y) relative to the view, holding the
	 * end angle.
	 */
	public Animation getRoate(float x , float y , float point0 ){
		//抽6联
		RotateAnimation roateA = new RotateAnimation(0.0f, x, Animation.RELATIVE_TO_SELF, point0,
				Animation.RELATIVE_TO_SELF, y);
		roateA.setDuration(150);
		roateA.setRepeatCount(0);
		roateA.setInterpolator(interpolator);
		roateA.setFillAfter(true);
		return roateA;
	}
	/**
	 * Same size and horizontal placement as the first big card, but 50 px higher rather than 5 px
	 * lower.
	 */
	public ShopCard getMidCard(){
		ShopCard midCard = new ShopCard(getContext());
		int cash7 = 1000 ;
		int cash8= 1000 ;
		int wt1 = WindowsKit.newInstance().getNewX(cash7);
		int ht1 = WindowsKit.newInstance().getNewY(cash8);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(wt1, ht1);
		rp.leftMargin =  (int) ( (width - wt1)/2f+15);
		rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rp.topMargin = (int) ( (height - ht1)/2f-50);
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(midCard, rp);
		midCard.setVisibility(View.INVISIBLE);
		return midCard;
	}
	

	
	/**
	 * 获得共用透明动画
	 */
	public Animation getOtherApl(long times) {
		// Alpha stays 1 to 1, so nothing visibly changes; it serves only as a timed step for the
		// listener chain.
		Animation alphaAnimation = new AlphaAnimation(1f, 1f);
		alphaAnimation.setDuration(times);
		alphaAnimation.setRepeatCount(0);
		return alphaAnimation;
	}


	@Override
	public void onClick(View v) {
		// Only taps on the root layout close the dialog, and only after setOnclick has registered
		// this listener.
		if (v.equals(layout)) {
			this.dismiss();
		}
	}

	/**
	 * 结束显示结果
	 */
	@Override
	public void dismiss() {
		// Every close, by skip or tap, goes through showResult with the stored ids.
		super.dismiss();
		showResult(ids);
	}
	
	/**
	 * 结束展示结果
	 */
	private void showResult(long[] ids) {
		// Several ids hand off to GoodsInfoActivity's own display; from any other activity nothing
		// is shown. An empty array shows nothing.
		if (ids.length > 1) {
			//商店商品信息页面
			if (activity instanceof GoodsInfoActivity) {
				GoodsInfoActivity gia = (GoodsInfoActivity) activity;
				gia.show4a();
			}
		}else if (ids.length == 1) {
			// One id opens a CardDialog for that card, which a tap outside can close.
			long newId = ids[0];
			Card card = Player.getPlayer().getLineUpBox().getCard(newId);
			CardDialog cardDialog = new CardDialog(activity);
			cardDialog.setCard(card);
			cardDialog.setCanceledOnTouchOutside(true);
			cardDialog.show();
		}
	}
	
	/**
	 * 点击布局关闭对话框
	 */
	public void setOnclick(){
		// Optional: once called, a tap anywhere on the layout dismisses the dialog through
		// onClick.
		layout.setOnClickListener(this);
	}


	
}
