/*
 * Shows a list of wanted targets, lets the player pick one and attack it, and manages the attack
 * cooldown. On first start the activity sets its backgrounds, registers its handler with the
 * shared ThiefPort and asks it to load. setData stores the list and cooldown, starts a one-second
 * countdown if needed, and posts message 2 so the handler rebuilds the views. Selection lives in
 * selectSort, selectPid and thiefes, which setMidNeutral sets to the first entry and node clicks
 * change. The attack button checks cd and the selected target, and MTask ticks cd down on the UI
 * thread.
 */
package com.example.dota.activity.wrrant;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.TipKit;
import com.example.dota.port.ThiefPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.thief.Thief;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * <br>
 * 全境通缉
 */
public class WarrantActivity extends MActivity implements View.OnClickListener {
	Thief thief;

	/**
	 * Replaced as a whole by setData on each load; setMidNeutral builds one node per non-null
	 * entry.
	 */
	Vector<Thief> thiefs = new Vector<Thief>();
	ImageButton return_btn;

	ThiefPort port;
	ScrollView item_list1;
	long selectPid;
	int selectSort;
	Thief thiefes;
	ImageButton zd_btn;
	ImageButton clear_cd_time;
	ImageButton refrecsh;
	TextView cd_time;
	/**
	 * Remaining cooldown in seconds; 0 means no cooldown. The countdown, the handler and the click
	 * checks all read it, and all of them run on the UI thread.
	 */
	int cd;
	Timer timer;

	TimerTask task;

	Vector<MidNeutralNode> midNeutralNodes = new Vector<MidNeutralNode>();

	/**
	 * Created with the activity, so it handles messages on the thread that built it. Message 2
	 * follows setData and rebuilds the screen. Message 3 marks the cooldown as cleared. Every
	 * message ends the loading indicator.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				init();
				setMidNeutral();
				if (cd == 0) {
					MBitmapfactory.grayView(clear_cd_time);
				}
			} else if (msg.what == 3) {
				// 消除CD
				cd = 0;
				cd_time.setText(getTime(0));
				cd_time.invalidate();
				MBitmapfactory.grayView(clear_cd_time);
			}
			stopLoading();
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warrant);
		context = this;
	}

	@SuppressWarnings({ "deprecation", "unused" })
	protected void onStart() {
		super.onStart();
		// The isInOper guard keeps the backgrounds, handler registration and first load from
		// running again on later onStart calls while the flag stays set.
		if (isInOper == false) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.atf_bg);
			bg.setBackgroundDrawable(MBitmapfactory
					.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.bottom_bg);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_dw2", Bitmap.Config.RGB_565));
			port = ThiefPort.getInstance(this);
			port.setHandler(handler);
			port.loadInfo();

		}

	}

	protected void onStop() {
		super.onStop();

	}

	/**
	 * Runs on every message 2, so each load looks up the views and attaches the listeners again.
	 * The clear-cooldown button gets a click listener but no MOnClickListener touch effect.
	 */
	public void init() {
		item_list1 = (ScrollView) findViewById(R.id.item_list1);
		TextView menu_cd = (TextView) findViewById(R.id.imageView3);
		menu_cd.setText(R.string.gohand);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		zd_btn = (ImageButton) findViewById(R.id.auto_zd);
		zd_btn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		return_btn = (ImageButton) findViewById(R.id.sortcompare_return);
		return_btn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		clear_cd_time = (ImageButton) findViewById(R.id.clear_cd_time);
		refrecsh = (ImageButton) findViewById(R.id.auto_fl);
		refrecsh.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		cd_time = (TextView) findViewById(R.id.cd_time);
		zd_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		clear_cd_time.setOnClickListener(this);
		refrecsh.setOnClickListener(this);
	}

	/**
	 * Rebuilds the list from thiefs, one TableRow per non-null entry. An empty list leaves the
	 * scroll view empty and keeps the old selection. Only index 0 is preselected, so if that entry
	 * is null the previous selection fields stay as they were.
	 */
	public void setMidNeutral() {
		item_list1.removeAllViews();
		int size = thiefs.size();
		if (size == 0)
			return;
		TableLayout table = new TableLayout(context);
		item_list1.addView(table);
		midNeutralNodes.clear();
		for (int i = 0; i < size; i++) {
			if (thiefs.get(i) != null) {
				TableRow row = new TableRow(context);
				table.addView(row);
				MidNeutralNode minhnode = new MidNeutralNode(context);
				Thief thief = thiefs.get(i);
				if (thief != null) {
					minhnode.setMidNetural(thief);
				}
				minhnode.setOnClickListener(this);
				row.addView(minhnode);
				midNeutralNodes.add(minhnode);
				if (i == 0) {
					minhnode.setSelected(true);
					selectSort = minhnode.getThief().getThiefid();
					selectPid = minhnode.getThief().getThieffindpid();
					thiefes = minhnode.getThief();
				}
			}
		}
		item_list1.invalidate();
	}

	/**
	 * @param cdtime
	 *            cd时间
	 * @param thiefs
	 *            通缉列表
	 */
	public void setData(int cdtime, Vector<Thief> thiefs) {
		// A cooldown of zero or less is clamped to 0. A timer is created only when none exists, so
		// a running countdown keeps ticking from the new value. For example, cdtime 90 starts a
		// timer whose first tick, one second later, shows 89.
		this.thiefs = thiefs;
		cd = cdtime;
		if (cd <= 0) {
			cd = 0;
		} else {
			if (timer == null) {
				timer = new Timer();
				task = new MTask();
				timer.schedule(task, 1000, 1000);
			}
		}
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	/**
	 * Stops the countdown so no more ticks post work to a destroyed activity.
	 */
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	public void showSelected() {
		// A node is marked only when its getUId equals selectSort, so every node sharing that id
		// is highlighted.
		for (int i = midNeutralNodes.size() - 1; i >= 0; i--) {
			if (midNeutralNodes.get(i) != null) {
				midNeutralNodes.get(i).setSelected(midNeutralNodes.get(i).getUId() == selectSort);
			}
		}
	}

	public void onClick(View v) {
		// Every click is passed to SearchManager before this method handles it.
		SearchManager.getInstance().click(v);
		if (v instanceof MidNeutralNode) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			selectSort = ((MidNeutralNode) v).getUId();
			selectPid = ((MidNeutralNode) v).getPId();
			thiefes = ((MidNeutralNode) v).getThief();
			showSelected();
		} else if (v.equals(refrecsh)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			port.loadInfo();
		} else if (v.equals(return_btn)) {
			// Disabled before back() so a second tap cannot trigger another return.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		} else if (v.equals(zd_btn)) {

			// The attack is blocked during cooldown, when the list is empty, and for type 1 or 2
			// targets that have no life left or a time of 0. Each case shows its own message.
			// Other target types go straight to port.fight with the selected pid.
			if (cd > 0) {
				TipKit.showMsg(getString(R.string.lengque));
			} else {
				if (midNeutralNodes.size() == 0) {
					TipKit.showMsg(getString(R.string.choose));
					return;
				}
				if (thiefes.getThieftype() == 1 && thiefes.getThieflife() == 0) {
					TipKit.showMsg(ForeKit.getCurrentActivity().getResources().getString(R.string.rt_52));
					System.out.println("====="+Player.getPlayer().getThief().getThieftype()+"=============");
					return;
				}
				else if (thiefes.getThieftype() ==1&&thiefes.getThieflife() !=0
						&&thiefes.getThieftime()==0) {
						TipKit.showMsg(ForeKit.getCurrentActivity().getResources().getString(R.string.rt_51));
						return;
				}
				else if (thiefes.getThieftype() ==2&&thiefes.getThieflife() ==0) {
					TipKit.showMsg(ForeKit.getCurrentActivity().getResources().getString(R.string.rt_522));
					return;
				}
				else if (thiefes.getThieftype() ==2&&thiefes.getThieflife() !=0
						&&thiefes.getThieftime()==0) {
						TipKit.showMsg(ForeKit.getCurrentActivity().getResources().getString(R.string.rt_511));
						return;
			}else
				port.fight(selectPid);
			}
		} else if (v.equals(clear_cd_time)) {
			// The cost dialog opens only while a cooldown is running.
			if (cd != 0) {
				showDailog();
			}
		}
	}

	public void showDailog() {
		// 以10分钟
		int gold = (int) Math.ceil((double) cd / 60d / 10D);
		String tip = getString(R.string.clear_cd_tip);
		int tipp = gold *5;
		PointDailog bd = new PointDailog(context, new PointDailog.DialogListener() {

			public void onClickOk() {
				// Only the confirm button asks the port to clear the cooldown; cancel does
				// nothing.
				port.clearCD();
			}

			public void onClickCancel() {

			}

		});
		bd.show();
		bd.img();
		bd.setTextt(String.valueOf(tipp));
		bd.setText(tip);
	}

	/**
	 * Returns a string resource for zero or negative input. Otherwise it gives H:M:S with minutes
	 * and seconds padded to two digits and hours padded when below 10. For example, 3725 gives
	 * 01:02:05 and 36000 gives 10:00:00.
	 */
	public String getTime(int scd) {
		int h, m, s;
		String string;
		if (scd <= 0) {
			string = getString(R.string.can_fight4);
		} else {
			h = scd / 3600;
			m = (scd % 3600) / 60;
			s = (scd % 60);
			if (h < 10) {
				if (m < 10) {
					if (s < 10) {
						string = "0" + h + ":0" + m + ":0" + s;
					} else {
						string = "0" + h + ":0" + m + ":" + s;
					}
				} else {
					if (s < 10) {
						string = "0" + h + ":" + m + ":0" + s;
					} else {
						string = "0" + h + ":" + m + ":" + s;
					}
				}
			} else {
				if (m < 10) {
					if (s < 10) {
						string = h + ":" + "0" + m + ":" + "0" + s;
					} else {
						string = h + ":" + "0" + m + ":" + s;
					}
				} else {
					if (s < 10) {
						string = h + ":" + m + ":" + "0" + s;
					} else {
						string = h + ":" + m + ":" + s;
					}
				}
			}
		}
		return string;
	}

	/**
	 * Drops view, port and list references and stops the timer and task, so no countdown runs
	 * after this.
	 */
	public void clearField() {
		super.clearField();
		thief=null;
		thiefes=null;
		port=null;
		zd_btn=null;
		refrecsh=null;
		return_btn=null;
		item_list1=null;
		if (this.thiefs != null) {
			this.thiefs.clear();
			thiefs = null;
		}
		new Vector<Thief>();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		cd_time = null;
		clear_cd_time = null;
	}

	class MTask extends TimerTask {
		/**
		 * Runs on the Timer thread and hands each tick to the UI thread, so cd and the views are
		 * changed only there.
		 */
		public void run() {
			WarrantActivity.this.runOnUiThread(new Runnable() {

				public void run() {
					if (cd <= 0) {
						MBitmapfactory.grayView(clear_cd_time);
						// Cancels this MTask and releases its Timer so a later cooldown can schedule
						// a new one.
						cancel();
						// Clears the fields only if they still point at this task, so an older
						// task cannot cancel a timer that a later setData started.
						if (task == MTask.this && timer != null) {
							timer.cancel();
							timer = null;
							task = null;
						}
					} else {
						// Once clearField has nulled cd_time, ticks no longer change cd or the
						// label.
						if (cd_time != null) {
							if (cd > 0) {
								cd--;
								cd_time.setText(getTime(cd));
							}
						}
					}
				}

			});
		}
	}

}
