/*
 * Plays a GuideGroup one guide at a time. A secretary picture slides in from the left or right,
 * then highlight frames and an animation are placed, and the guide text is typed out one character
 * per 50 ms. The typing ticks come from a Timer thread and are passed to the UI Handler, which
 * updates the text. Each onClick from the owner either completes the current text, advances to the
 * next guide that passes the player-level check, or slides the secretary out. Once it is out,
 * message 1 goes to guideHandler. Call setGuideGroup and setGuideHandler before show().
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.ImageKit;
import com.example.dota.kit.WindowsKit;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.guide.Guide;
import com.example.dota.ww.guide.GuideGroup;

import java.util.Timer;
import java.util.TimerTask;

public class GuideView extends RelativeLayout implements AnimationListener {

	RelativeLayout secretary;
	RelativeLayout donghua;
	Context context;
	TextView contentText;
	GuideGroup guideGroup;
	Guide guide;
	int currentIndex = 0; // 指向下一个引导的位置
	Timer timer = new Timer();
	/**
	 * Set true when all of the text is shown; timer ticks then send nothing.
	 */
	boolean end; // 当前内容是否展示完毕
	/**
	 * Number of characters of the current content shown so far.
	 */
	int cindex = 0;
	/**
	 * True until the first slide-in ends; it keeps frames, animation and typing from starting
	 * twice.
	 */
	boolean in = true;
	TimerTask task;
	boolean fast; // 是否快速显示全部内容
	ImageView secretary_left;
	ImageView secretary_right;
	Handler guideHandler;
	/**
	 * Time of the slide-out, or of the last tap that came too early after it.
	 */
	long outTime;
	boolean out = false;

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.guide, this, true);
		secretary = (RelativeLayout) findViewById(R.id.secretary);
		donghua = (RelativeLayout) findViewById(R.id.guide_kuang);
		contentText = (TextView) findViewById(R.id.content);
		secretary_left = (ImageView) findViewById(R.id.miss1);
		secretary_right = (ImageView) findViewById(R.id.miss2);
		this.context = context;
	}

	public void setGuideGroup(GuideGroup guideGroup) {
		this.guideGroup = guideGroup;
	}

	public void setGuideHandler(Handler guideHandler) {
		this.guideHandler = guideHandler;
	}

	/**
	 * Skips null guides and guides whose checkLv fails for the player's level. When it returns
	 * false, guide still holds the last entry examined.
	 */
	private boolean getNextGuide() {
		while (currentIndex < guideGroup.getGuides().size()) {
			guide = guideGroup.getGuides().get(currentIndex);
			currentIndex++;
			if (guide != null) {
				if(guide.checkLv(Player.getPlayer().getLevel())){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only positions the secretary here. The frames, animation and text timer begin in
	 * onAnimationEnd once the slide-in finishes.
	 */
	public void show() {
		if (guideGroup != null && getNextGuide()) {
			setSsecretarySd();
			LayoutParams lp = (LayoutParams) secretary.getLayoutParams();
			// Both coordinates are scaled with getNewX, the Y value included.
			int w = WindowsKit.newInstance().getNewX(guide.getX());
			lp.leftMargin = w;
			lp.addRule(ALIGN_PARENT_LEFT);
			int h = WindowsKit.newInstance().getNewX(guide.getY());
			lp.topMargin = h;
			lp.addRule(ALIGN_PARENT_TOP);
			moveIn();
		}
	}

	/**
	 * Always shows picture 2304. Z == 1 uses the left copy and the first name label; any other Z
	 * uses a mirrored copy on the right and the second label. Load errors are printed and
	 * swallowed.
	 */
	private void setSsecretarySd() {
		int secretarySid = 2304;
		TextView text1 = (TextView) findViewById(R.id.name1);
		TextView text2 = (TextView) findViewById(R.id.name2);
		Bitmap bmp = null;
		try {
			if (guide.getZ() == 1) {
				secretary_left.setVisibility(VISIBLE);
				secretary_right.setVisibility(4);
				bmp = MBitmapfactory.getBitmap(MBitmapfactory.KAPAI_BS
						+ secretarySid);
				secretary_left.setImageBitmap(bmp);
				text1.setVisibility(VISIBLE);
				text2.setVisibility(4);
			} else {
				secretary_right.setVisibility(VISIBLE);
				secretary_left.setVisibility(4);
				bmp = MBitmapfactory.getBitmap(MBitmapfactory.KAPAI_BS
						+ secretarySid);
				bmp = ImageKit.getReflectionImage(bmp);
				secretary_right.setImageBitmap(bmp);
				text2.setVisibility(VISIBLE);
				text1.setVisibility(4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 书记移动至合适位置
	 */
	private void moveIn() {
		TranslateAnimation moveAni = null;
		int w = secretary.getLayoutParams().width;
		if (guide.getZ() == 1) {
			moveAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0);
		} else {
			// The start offset is in multiples of the view's own width. With WIDTH 800 and w 200
			// it is 5 widths, so the slide starts 1000 px to the right, off screen.
			float number = (1.0f * (MActivity.WIDTH + w) / w);
			moveAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					number, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0);
		}
		moveAni.setDuration(500);
		moveAni.setRepeatCount(0);
		moveAni.setFillAfter(true);
		secretary.setAnimation(moveAni);
		moveAni.startNow();
		// The listener is attached within the same UI call as startNow, so the end of this slide
		// still reaches onAnimationEnd.
		moveAni.setAnimationListener(this);
	}

	private void startTimer() {
		task = new MTask();
		// The first tick fires after 50 ms and then every 50 ms, each adding one character.
		timer.schedule(task, 50, 50);
	}

	/**
	 * 将书记移除屏幕
	 */
	private void moveOut() {
		TranslateAnimation moveAni = null;
		int w = secretary.getLayoutParams().width;
		int[] localtion = new int[] { -1, -1 };
		secretary.getLocationOnScreen(localtion);
		if (guide.getZ() == 1) {
			// Moves left by (x + w) / w widths so the right edge reaches the screen's left side.
			// For example, x 100 and w 200 gives -1.5 widths, which is -300 px.
			float number = (-1.0f * (localtion[0] + w) / w);
			moveAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, number,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0);
		} else {
			float number = (1.0f * (MActivity.WIDTH + w) / w);
			moveAni = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, number,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0);
		}
		moveAni.setDuration(500);
		moveAni.setRepeatCount(0);
		moveAni.setFillAfter(true);
		secretary.setAnimation(moveAni);
		moveAni.setAnimationListener(this);
		moveAni.startNow();
		// Setting end stops the typing ticks, and setting out sends later taps to the exit branch
		// of onClick.
		end = true;
		out = true;
		outTime = System.currentTimeMillis();
	}

	/**
	 * Resets typing and replaces the frames for the next guide without animating the secretary; it
	 * only moves to the new margins. On false, the frames have already been cleared.
	 */
	private boolean showNext() {
		cindex = 0;
		fast = false;
		end = false;
		donghua.removeAllViews();
		if (getNextGuide()) {
			showKuang();
			showDonghua();
			setSsecretarySd();
			LayoutParams lp = (LayoutParams) secretary.getLayoutParams();
			int w = WindowsKit.newInstance().getNewX(guide.getX());
			lp.leftMargin = w;
			lp.addRule(ALIGN_PARENT_LEFT);
			int h = WindowsKit.newInstance().getNewX(guide.getY());
			lp.topMargin = h;
			lp.addRule(ALIGN_PARENT_TOP);
			return true;
		}
		return false;
	}

	/**
	 * 显示框
	 */
	private void showKuang() {
		// The kuang array holds four ints per frame: x, y, width, height. Frame i reads arr[4i] to
		// arr[4i+3].
		int n = guide.getKuangNum();
		if (n == 0) {
			return;
		}
		int[] arr = guide.getKuang();
		if (arr == null) {
			return;
		}
		for (int i = 0; i < n; i++) {

			int w = WindowsKit.newInstance().getNewX(arr[i * 4 + 2]);
			int h = WindowsKit.newInstance().getNewX(arr[i * 4 + 3]);
			LayoutParams lp = new LayoutParams(w, h);
			lp.addRule(ALIGN_PARENT_LEFT);
			lp.leftMargin = WindowsKit.newInstance().getNewX(arr[i * 4]);

			lp.addRule(ALIGN_PARENT_TOP);
			lp.topMargin = WindowsKit.newInstance().getNewX(arr[i * 4 + 1]);

			GuideKuang kuang = new GuideKuang(context, null);
			donghua.addView(kuang, lp);
			kuang.show();
		}
	}

	/**
	 * 显示动画效果
	 */
	private void showDonghua() {
		// The donghua array holds the animation id at [0], x at [1], y at [2], width at [3],
		// height at [4], and at [5] a value copied into Player.CARDSET.
		int[] arr = guide.getDonghua();
		if (arr == null) {
			return;
		}
		Player.CARDSET = arr[5];
		int w = WindowsKit.newInstance().getNewX(arr[3]);
		int h = WindowsKit.newInstance().getNewX(arr[4]);
		LayoutParams lp = new LayoutParams(w, h);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.leftMargin = WindowsKit.newInstance().getNewX(arr[1]);

		lp.addRule(ALIGN_PARENT_TOP);
		lp.topMargin = WindowsKit.newInstance().getNewX(arr[2]);
		lp.bottomMargin = -1000;

		ImageView iv = new ImageView(context);
		MAnimationDrawable dd = AnimationOper.getAnimation(arr[0] + "");
		iv.setBackgroundDrawable(dd);
		donghua.addView(iv, lp);
		dd.stop();
		dd.start();
	}

	/**
	 * Each normal call reveals one more character. For "Hi", calls return "H", then "Hi", then
	 * "Hi" again with end set. A fast request returns the whole text at once and sets end.
	 */
	private String getContent() {
		if (guide == null) {
			return "";
		}
		String content = guide.getContent();
		if (content == null) {
			return "";
		}
		if (fast) {
			fast = false;
			cindex = content.length();
			end = true;
		} else {
			int n = content.length();
			if (cindex < n) {
				cindex++;
			} else {
				end = true;
			}
			return content.substring(0, cindex);
		}
		return content;
	}

	/**
	 * The Handler is created with the view, so handleMessage runs on the thread that built it, not
	 * on the Timer thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String str;
			switch (msg.what) {
			case 1:
				str = getContent();
				contentText.setText(str);
				contentText.invalidate();
				break;

			default:
				break;
			}

		}
	};

	class MTask extends TimerTask {
		@Override
		public void run() {
			if (!end) {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}

	};

	/**
	 * During slide-out, a tap within 1000 ms of outTime only restarts that clock, and a later tap
	 * notifies guideHandler. Otherwise, the first tap while typing shows the full text. A tap
	 * after the text ends advances to the next guide or, with none left, slides out.
	 */
	public void onClick() {
		if (out) {
			if (System.currentTimeMillis() - outTime > 1000) {
				if (guideHandler != null) {

					Message msg = new Message();
					msg.what = 1;
					guideHandler.sendMessage(msg);
					secretary.setAnimation(null);
				}
			} else {
				outTime = System.currentTimeMillis();
			}
		} else {
			if (!end) {
				fast = true;
			} else {

				if (!showNext()) {
					moveOut();
				}
			}
		}
	}

	/**
	 * Both the slide-in and the slide-out end here. The slide-out end cancels the timer.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// Because in is cleared here, the slide-out's end does not place frames or start the timer
		// again.
		if (in) {
			showKuang();
			showDonghua();
			startTimer();
			in = false;
			secretary.setAnimation(null);
		}
		if (out) {
			secretary.setVisibility(4);
			if (guideHandler != null) {
				Message msg = new Message();
				msg.what = 1;
				guideHandler.sendMessage(msg);
				secretary.setAnimation(null);
			}
			if (timer != null) {
				timer.cancel();
				// The timer is nulled so detach does not cancel it twice and attach does not
				// restart it, since out is already set.
				timer = null;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A cancelled Timer cannot be reused, so a new one is made on re-attach. Ticks restart
		// only if the slide-in has already ended; otherwise onAnimationEnd starts them. cindex is
		// kept, so typing resumes where it stopped.
		if (timer == null && !out) {
			timer = new Timer();
			if (!in) {
				startTimer();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
