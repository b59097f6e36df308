/*
 * Shows a screen with three card-draw buttons, each with its own cooldown, plus a scripted
 * tutorial laid over it. showInfo loads the three cooldowns and a remaining-draws count, then
 * starts a one-second Timer that counts the cooldowns down. The UI-thread handler redraws the
 * buttons and labels each tick. A button only calls JiuPort.getCard once its cooldown is zero and
 * its 5-second click throttle allows it, and the drawn card comes back through showCard. Tutorial
 * steps 1029, 1030 and 1031 run in turn: a dimming mask around one button, then a guide dialog
 * after the card popup closes, then a final mask that the close button finishes.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.activity.announcement.AnnouncementActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TimeKit;
import com.example.dota.kit.WindowsKit;
import com.example.dota.port.GuidePort;
import com.example.dota.port.JiuPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.GuideKuang1;
import com.example.dota.view.GuideKuang2;
import com.example.dota.ww.Award;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.guide.GuideGroup;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to its own buttons; the timer thread and UI thread share the time fields, with all view
 * changes routed through the handler.
 */
public class JiuDialog extends Dialog implements View.OnClickListener {
	RelativeLayout layout;
	Button btn1, btn2, btn3;
	ImageButton close;
	RelativeLayout guideLayout;

	/**
	 * Cached button state per slot: 0 before the first redraw, 1 while cooling down, 2 when ready;
	 * flushInfo uses it to restyle a button only when the state changes.
	 */
	TextView cd1, cd2, cd3;
	int type1, type2, type3;

	/**
	 * Remaining cooldowns, cut by one on each one-second timer tick, so in effect counted in
	 * seconds; zero or below means the slot can be drawn.
	 */
	int time1, time2, time3;
	Timer timer;
	TimerTask task;

	/**
	 * Current tutorial step; 0 means none has started, and 1029/1030/1031 are the steps this
	 * dialog drives.
	 */
	int guideId;

	/**
	 * Remaining draw count from showInfo, shown in the lastTimes label.
	 */
	int times;

	/**
	 * Runs on the thread that created the dialog: what 0 redraws the cooldowns, what 1 applies
	 * fresh data from showInfo, what 2 opens the card popup for the sid in arg1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				flushInfo();
			} else if (msg.what == 1) {
				TextView txt = (TextView) findViewById(R.id.lastTimes);
				String str = getContext().getString(R.string.lastTimes)
						+ "<font color=\"#ffff00\">" + times + "</font>"
						+ getContext().getString(R.string.ci);
				txt.setText(Html.fromHtml(str));
				flushInfo();
				// Starts the forced tutorial only if no step is active yet and the player has not
				// done guide 10.
				if (guideId == 0 && !Player.getPlayer().checkGuide(10)) {
					showForceGuide(1029);
				}
			} else if (msg.what == 2) {
				showCardDialog(msg.arg1);
			}
		}
	};

	public JiuDialog(Context context, int theme) {
		super(context, theme);
	}

	public JiuDialog(Context context) {
		this(context, R.style.guide);
	}

	/**
	 * Button number and time of the last accepted draw click, used by checkClick to throttle
	 * repeats.
	 */
	int type = 0;
	long clickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiu);

		TextView menu_cd = (TextView) findViewById(R.id.imageView2);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		layout = (RelativeLayout) findViewById(R.id.jiu_view);
		// All view wiring sits inside this check, so if the layout has no jiu_view the buttons
		// stay null.
		if (layout != null) {
			layout.setScaleX(MActivity.rate);
			layout.setScaleY(MActivity.rate);
			guideLayout = (RelativeLayout) findViewById(R.id.guideLayout);
			btn1 = (Button) findViewById(R.id.zhaomu1);
			btn1.setOnTouchListener(new MOnClickListener("button_h1"
					.intern()));
			btn1.setOnClickListener(this);
			btn2 = (Button) findViewById(R.id.zhaomu2);
			btn2.setOnTouchListener(new MOnClickListener("button_h1"
					.intern()));
			btn2.setOnClickListener(this);
			btn3 = (Button) findViewById(R.id.zhaomu3);
			btn3.setOnTouchListener(new MOnClickListener("button_h1"
					.intern()));
			btn3.setOnClickListener(this);
			cd1 = (TextView) findViewById(R.id.cd1);
			cd2 = (TextView) findViewById(R.id.cd2);
			cd3 = (TextView) findViewById(R.id.cd3);

			close = (ImageButton) findViewById(R.id.close);
			close.setOnClickListener(this);

			ImageView bg = (ImageView) findViewById(R.id.imageView1);
			Drawable bd = MBitmapfactory.getDrawable(
					MBitmapfactory.ICON + "jiu3", Bitmap.Config.ARGB_8888);
			bg.setBackgroundDrawable(bd);
			bg = (ImageView) findViewById(R.id.jiu_bg2);
			bd = MBitmapfactory.getDrawable(
					MBitmapfactory.ICON + "jiu1", Bitmap.Config.ARGB_8888);
			bg.setBackgroundDrawable(bd);
			bg = (ImageView) findViewById(R.id.imageView3);
			bd = MBitmapfactory.getDrawable(
					MBitmapfactory.ICON + "jiu2", Bitmap.Config.ARGB_8888);
			bg.setBackgroundDrawable(bd);

			// Each button has two labels, one built from xgl and one from bda, each followed by a
			// kapai string in orange; the three buttons pair kapai5/kapai3, kapai4/kapai3 and
			// kapai3/kapai2.
			String xgl = getContext().getString(R.string.xgl);
			String bda = getContext().getString(R.string.bda);

			TextView txt = (TextView) findViewById(R.id.txt11);
			txt.setTypeface(ForeKit.getWorldTypeface());
			String str = xgl
					+ "<font color=\"#fcb305\">"
					+ getContext().getString(
							R.string.kapai5) + "</font>";

			txt.setText(Html.fromHtml(str));
			txt = (TextView) findViewById(R.id.txt12);
			txt.setTypeface(ForeKit.getWorldTypeface());
			str = bda + "<font color=\"#fcb305\">"
					+ getContext().getString(
							R.string.kapai3) + "</font>";

			txt.setText(Html.fromHtml(str));

			txt = (TextView) findViewById(R.id.txt21);
			txt.setTypeface(ForeKit.getWorldTypeface());
			str = xgl
					+ "<font color=\"#fcb305\">"
					+ getContext().getString(
							R.string.kapai4) + "</font>";

			txt.setText(Html.fromHtml(str));

			txt = (TextView) findViewById(R.id.txt22);
			txt.setTypeface(ForeKit.getWorldTypeface());
			str = bda + "<font color=\"#fcb305\">"
					+ getContext().getString(
							R.string.kapai3) + "</font>";
			txt.setText(Html.fromHtml(str));

			txt = (TextView) findViewById(R.id.txt31);
			txt.setTypeface(ForeKit.getWorldTypeface());
			str = xgl
					+ "<font color=\"#fcb305\">"
					+ getContext().getString(
							R.string.kapai3) + "</font>";

			txt.setText(Html.fromHtml(str));

			txt = (TextView) findViewById(R.id.txt32);
			txt.setTypeface(ForeKit.getWorldTypeface());
			str = bda + "<font color=\"#fcb305\">"
					+ getContext().getString(
							R.string.kapai2) + "</font>";

			txt.setText(Html.fromHtml(str));

			TextView txt1 = (TextView) findViewById(R.id.name1);
			txt1.setTypeface(ForeKit.getWorldTypeface());

			TextView txt2 = (TextView) findViewById(R.id.name2);
			txt2.setTypeface(ForeKit.getWorldTypeface());

			TextView txt3 = (TextView) findViewById(R.id.name3);
			txt3.setTypeface(ForeKit.getWorldTypeface());

			btn1.setTypeface(ForeKit.getWorldTypeface());
			btn2.setTypeface(ForeKit.getWorldTypeface());
			btn3.setTypeface(ForeKit.getWorldTypeface());
		}
	}

	/**
	 * Expects at least four ints: the three cooldowns, then the remaining draw count. The redraw
	 * is posted to the handler, so it may be called from any thread.
	 */
	public void showInfo(int[] data) {
		time1 = data[0];
		time2 = data[1];
		time3 = data[2];
		times = data[3];
		// The timer is only created when some cooldown is running, and only once, so repeat calls
		// reuse the running timer.
		if (time1 > 0 || time2 > 0 || time3 > 0) {
			if (timer == null) {
				timer = new Timer();
				task = new MTask();
				timer.schedule(task, 1000, 1000);
			}
		}
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Cancels the countdown so no ticks post to the handler after the dialog is gone.
	 */
	@Override
	public void dismiss() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.dismiss();
	}

	/**
	 * Lowers each positive cooldown by one and stops at zero; for example 3 becomes 2, 1, 0 and
	 * then stays 0 on later ticks.
	 */
	class MTask extends TimerTask {
		@Override
		public void run() {
			if (time1 > 0) {
				time1--;
			}
			if (time2 > 0) {
				time2--;
			}
			if (time3 > 0) {
				time3--;
			}
			// an empty message (what == 0) triggers flushInfo on the UI thread
			handler.post(null);
		}
	}

	/**
	 * Only posts the sid to the handler, so the card popup opens on the UI thread.
	 */
	public void showCard(int sid) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = sid;
		handler.sendMessage(msg);
	}

	private void showCardDialog(int sid) {
		MixAwardDialog dialog = new MixAwardDialog(
				ForeKit.getCurrentActivity(), R.style.dialog);
		dialog.show();
		Award award = new Award();
		int[] cids = { sid };
		award.setCardSids(cids);
		dialog.showAward(award);
		// Closing the card popup during the tutorial moves on to step 1030.
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				// Lowers guide 10's progress through GuidePort and clears the mask before the next
				// step.
				if (guideId > 0) {
					GuidePort.getInstance().addUpState(10, -1);
					guideLayout.removeAllViews();
					showGuide(1030);
				}
			}

		});
	}

	/**
	 * Opens the guide dialog for a step with no mask. It does nothing if the step is already
	 * current or has no GuideGroup, so a repeat call cannot stack dialogs.
	 */
	private void showGuide(int sid) {
		if (guideId != sid) {
			guideId = sid;
			GuideGroup guideGroup = (GuideGroup) GuideGroup.factory
					.getSample(guideId);
			if (guideGroup != null) {
				try {
					GuideDialog guideDialog = new GuideDialog(
							ForeKit.getCurrentActivity());
					guideDialog.show();
					guideDialog.showGuide(guideId);
					guideDialog.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							endGuide();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Closing the 1030 guide dialog leads to the final masked step 1031; other steps end here.
	 */
	private void endGuide() {
		if (guideId == 1030) {

			showForceGuide(1031);
		}
	}

	/**
	 * Each slot either shows the yellow button and green canGet text once ready, or a grey button
	 * with a red countdown. The countdown text is rewritten every call, while colours and
	 * backgrounds change only when the cached state flips.
	 */
	private void flushInfo() {
		if (time1 <= 0) {
			if (type1 != 2) {
				btn1.setBackgroundResource(R.drawable.jiu_btn1);
				btn1.setTextColor(Color.YELLOW);
				cd1.setTextColor(Color.GREEN);
				cd1.setText(R.string.canGet);
				type1 = 2;
			}
		} else {
			if (type1 != 1) {
				btn1.setBackgroundResource(R.drawable.jiu_btn2);
				btn1.setTextColor(Color.GRAY);
				type1 = 1;
				cd1.setTextColor(Color.RED);
			}
			String msg = TimeKit.getTimeDDHHMMSS(time1);
			cd1.setText(msg);
		}
		if (time2 <= 0) {
			if (type2 != 2) {
				btn2.setBackgroundResource(R.drawable.jiu_btn1);
				btn2.setTextColor(Color.YELLOW);
				cd2.setTextColor(Color.GREEN);
				cd2.setText(R.string.canGet);
				type2 = 2;
			}
		} else {
			if (type2 != 1) {
				btn2.setBackgroundResource(R.drawable.jiu_btn2);
				btn2.setTextColor(Color.GRAY);
				type2 = 1;
				cd2.setTextColor(Color.RED);
			}
			String msg = TimeKit.getTimeDDHHMMSS(time2);
			cd2.setText(msg);
		}
		if (time3 <= 0) {
			if (type3 != 2) {
				btn3.setBackgroundResource(R.drawable.jiu_btn1);
				btn3.setTextColor(Color.YELLOW);
				cd3.setTextColor(Color.GREEN);
				cd3.setText(R.string.canGet);
				type3 = 2;
			}
		} else {
			if (type3 != 1) {
				btn3.setBackgroundResource(R.drawable.jiu_btn2);
				btn3.setTextColor(Color.GRAY);
				type3 = 1;
				cd3.setTextColor(Color.RED);
			}
			String msg = TimeKit.getTimeDDHHMMSS(time3);
			cd3.setText(msg);
		}
	}

	/**
	 * Allows the first click, and any click on a different button, at once. Repeat clicks on the
	 * same button need 5 seconds between them: btn1 at 0 ms passes, at 3000 ms fails, at 6000 ms
	 * passes.
	 */
	private boolean checkClick(int type) {
		boolean ok = true;
		long sys = System.currentTimeMillis();
		if (clickTime == 0 || this.type != type) {
			this.type = type;
			clickTime = sys;
		} else {
			// A rejected click does not reset clickTime, so the 5-second window is counted from
			// the last accepted click.
			if (this.type == type && clickTime + 5000 <= sys) {
				clickTime = sys;
			} else {
				ok = false;
			}
		}
		return ok;
	}

	@Override
	public void onClick(View v) {
		// A slot still cooling down ignores the click entirely, with no sound and no request.
		if (v.equals(btn1)) {
			if (time1 > 0) {
				return;
			} else {
				if (checkClick(1)) {
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					JiuPort.getInstance().getCard(1);
				}
			}
		} else if (v.equals(btn2)) {
			if (time2 > 0) {
				return;
			} else {
				if (checkClick(2)) {
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					JiuPort.getInstance().getCard(2);
				}
			}
		} else if (v.equals(btn3)) {
			if (time3 > 0) {
				return;
			} else {
				if (checkClick(3)) {
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					JiuPort.getInstance().getCard(3);
				}
			}
		} else if (v.equals(close)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Outside the final tutorial step, the announcement is shown once per canShow flag.
			// The stack is cleared, MainActivity is set as the class to return to, and the current
			// activity is finished.
			if (guideId != 1031
					&&Player.getPlayer().isCanShow()
					&& guideId != 1031) {
				// show notice
				ForeKit.getCurrentActivity().clearClass();
				Player.getPlayer().setCanShow(false);
				MActivity.addClass(MainActivity.class);
				Intent intent = new Intent();
				intent.putExtra("type".intern(), 1);
				intent.setClass(getContext(), AnnouncementActivity.class);
				getContext().startActivity(intent);
				if (ForeKit.getCurrentActivity() != null
						&& !ForeKit.getCurrentActivity().isFinishing()) {
					ForeKit.getCurrentActivity().finish();
				}
			}
			// Closing during step 1031 completes guide 10.
			if (guideId == 1031) {
				ForeKit.getCurrentActivity().finishGuide(10);
			}
			// The dialog is dismissed before checkGuide runs, so the activity's own guide check
			// sees it closed.
			dismiss();
			ForeKit.getCurrentActivity().checkGuide(
					ForeKit.getCurrentActivity().getClass().getName());
		}
	}

	/**
	 * Back is not passed to the base Dialog, so it cannot close this screen; only the close button
	 * does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Sets the step and, only when its GuideGroup has a force rectangle, records the guide
	 * progress on the Player and draws the mask around that rectangle.
	 */
	public void showForceGuide(int sid) {
		guideId = sid;
		GuideGroup guideGroup = (GuideGroup) GuideGroup.factory
				.getSample(guideId);
		if (guideGroup != null) {
			if (guideGroup.getForceKuang() != null) {
				Player.getPlayer().upGuide(guideGroup.getKey(),
						guideGroup.getValue());
				showKuang(guideGroup.getForceKuang());
			}
		}
	}

	/**
	 * Rebuilds the mask from scratch each call, using the current size of the main layout, so it
	 * needs the layout to have been measured.
	 */
	private void showKuang(int[] kk) {
		if (guideLayout == null) {
			guideLayout = (RelativeLayout) findViewById(R.id.guideLayout);
		}
		if (guideLayout != null) {
			guideLayout.removeAllViews();
			int w = layout.getWidth();
			int h = layout.getHeight();
			int[][] xywh = showLouKong(w, h, kk);
			if (xywh != null) {
				int l = xywh.length;
				for (int i = 0; i < l; i++) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							xywh[i][2], xywh[i][3]);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.leftMargin = xywh[i][0];
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.topMargin = xywh[i][1];
					// Index 2 is the highlighted hole from showLouKong; it gets GuideKuang1 and
					// the pointer animation. The other pieces get GuideKuang2 with no click
					// listener.
					if (i == 2 || i == 6) {
						GuideKuang1 gk = new GuideKuang1(getContext(), null);
						guideLayout.addView(gk, lp);
						if (kk.length <= 4) {
							starAnim(lp);
						}
					} else {
						GuideKuang2 gk = new GuideKuang2(getContext(), null);
						gk.setOnClickListener(null);
						guideLayout.addView(gk, lp);

					}
				}
			}
		}
	}

	/**
	 * Turns a highlight rectangle {x, y, width, height} into five rectangles that tile the layout
	 * around it: top band, left, the hole, right, bottom band. With scaled w=800, h=480 and
	 * kk={100,50,200,80} this gives [0,0,800,50], [0,50,100,80], [100,50,200,80], [300,50,500,80],
	 * [0,130,800,350].
	 */
	private int[][] showLouKong(int w, int h, int[] kks) {
		int leng = kks.length;
		int[] kk = new int[leng];
		for (int i = 0; i < leng; i++) {
			kk[i] = WindowsKit.newInstance().getNewX(kks[i]);
		}
		w = WindowsKit.newInstance().getNewX(w);
		h = WindowsKit.newInstance().getNewX(h);
		// Any other length returns null and showKuang draws nothing.
		if (leng == 4) {
			int[][] xywh = new int[5][4];
			xywh[0][0] = 0;
			xywh[0][1] = 0;
			xywh[0][2] = w;
			xywh[0][3] = kk[1];

			xywh[1][0] = 0;
			xywh[1][1] = kk[1];
			xywh[1][2] = kk[0];
			xywh[1][3] = kk[3];

			xywh[2][0] = kk[0];
			xywh[2][1] = kk[1];
			xywh[2][2] = kk[2];
			xywh[2][3] = kk[3];

			xywh[3][0] = kk[0] + kk[2];
			xywh[3][1] = kk[1];
			xywh[3][2] = w - kk[0] - kk[2];
			xywh[3][3] = kk[3];

			xywh[4][0] = 0;
			xywh[4][1] = kk[1] + kk[3];
			xywh[4][2] = w;
			xywh[4][3] = h - kk[1] - kk[3];
			return xywh;
		} else {
			return null;
		}
	}
	/**
	 * Adds a 120dp animated image over the highlight, placed from the given layout params, and
	 * makes the guide layer visible.
	 */
	public void starAnim(RelativeLayout.LayoutParams lp) {
		if (guideLayout == null) {
			guideLayout = (RelativeLayout) findViewById(R.id.guideLayout);
		}
		if (guideLayout != null) {
			guideLayout.setVisibility(View.VISIBLE);
			int n = FightArray.newInstance().dipToPx(getContext(), 120);
			ImageView img = new ImageView(getContext());
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					n, n);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Places the image a quarter of the hole's width in from its left edge and half its
			// height down from its top.
			lp1.leftMargin = lp.leftMargin+lp.width/4  ;

			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.topMargin = lp.topMargin+lp.height/2;
			
			lp1.rightMargin=-10000000;
			lp1.bottomMargin=-10000000;
			guideLayout.addView(img, lp1);

			// The drawable is stopped and then started so the animation plays from its first
			// frame; a null animation leaves the view with no background.
			AnimationDrawable animation = AnimationOper.getAnimation("1105");

			img.setBackgroundDrawable(animation);
			if (animation != null) {
				animation.stop();
				animation.start();
			}
		}
	}
}
