/*
 * Shows the arena ranking screen: the player's own rank, remaining challenges and two countdowns,
 * above a scrollable list of opponents the player can pick and challenge. init binds the views and
 * asks AreaPort to load data. setData then stores the opponents and the player's arena info,
 * starts a one-second timer for both cooldowns, and posts a refresh to updateBarHandler.
 * updateBarHandler redraws the screen on the UI thread for each message type. The click handlers,
 * addCount and clearCD change the shared fields time, time1 and ai, and the timer and handler read
 * those same fields.
 */
package com.example.dota.activity.area;

import android.content.Intent;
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
import com.example.dota.activity.NewPortActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.TipKit;
import com.example.dota.port.AreaPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.ActivityRequestType;
import com.example.dota.ww.ActivityResultType;
import com.example.dota.ww.DailyType;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.arena.ArenaInfo;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 排名页面活动
 * 
 */
public class SortFightActivity extends MActivity implements View.OnClickListener {
	AreaPort port;

	TextView my_sort;
	TextView do_count;
	TextView cd_time;
	ImageButton clear_cd_time;
	ImageButton add_times;
	/** 争夺霍德 */
	ImageButton sortcompare_zj_hd;
	/** 排名 */
	ImageButton sortcompare_pm_hd;
	/** 阵法 */
	ImageButton sortcompare_zb_hd;
	/** 返回按钮 */
	ImageButton sortcompare_return;
	ArenaInfo ai;
	/**
	 * Opponents as handed to setData; showNodes replaces it with a new vector sorted by rank.
	 */
	Vector<ArenaInfo> fightors = new Vector<ArenaInfo>();
	/** 滑动条 */
	ScrollView scrollView;
	/**
	 * Row views built by the last showNodes, kept so showSelected can restyle them.
	 */
	Vector<SortNode> itemNodes = new Vector<SortNode>();
	/** 所选排名 */
	int selectSort;

	/** 首次冷却时间 */
	TextView firstCdTime;

	public void init() {
		TextView menu_cd = (TextView)findViewById(R.id.imageView3);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		sortcompare_zj_hd = (ImageButton) findViewById(R.id.sortcompare_zj_hd);
		sortcompare_zj_hd
				.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		sortcompare_zj_hd.setOnClickListener(this);

		sortcompare_pm_hd = (ImageButton) findViewById(R.id.sortcompare_pm_hd);
		sortcompare_pm_hd
				.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		sortcompare_pm_hd.setOnClickListener(this);

		sortcompare_zb_hd = (ImageButton) findViewById(R.id.sortcompare_zb_hd);
		sortcompare_zb_hd
				.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		sortcompare_zb_hd.setOnClickListener(this);

		sortcompare_return = (ImageButton) findViewById(R.id.sortcompare_return);
		sortcompare_return
				.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		sortcompare_return.setOnClickListener(this);

		clear_cd_time = (ImageButton) findViewById(R.id.clear_cd_time);
		clear_cd_time.setOnClickListener(this);

		add_times = (ImageButton) findViewById(R.id.add_times);
		add_times.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.item_list1);

		my_sort = (TextView) findViewById(R.id.mysort);
		do_count = (TextView) findViewById(R.id.do_count);
		cd_time = (TextView) findViewById(R.id.cd_time);

		firstCdTime = (TextView) findViewById(R.id.ssdjsz);
		firstCdTime.setTypeface(ForeKit.getNumTypeface());

		TextView txt = (TextView)findViewById(R.id.ssdjs);
		txt.setTypeface(ForeKit.getWorldTypeface());
		port = AreaPort.getInstance(this);
		// Data arrives later through setData, so the list stays empty until then.
		port.loadInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sortfight);
		context = this;
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Backgrounds and the guide are set up only on a start where isInOper is still false, and
		// the flag is then set.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.st_db);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.bottom_bg);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_dw1", Bitmap.Config.RGB_565));
			checkGuide(getClass().getName());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showInfo() {
		if (ai != null) {
			my_sort.setText(ai.getSort() + "".intern());
			do_count.setText(ai.getArena_count() + "".intern());
			// A cooldown of zero or less grays the clear-cooldown button, because showDailog(2) is
			// only reachable while time is non-zero.
			if (time <= 0) {
				MBitmapfactory.grayView(clear_cd_time);
			}
		}
	}

	/**
	 * 显示数据
	 * 
	 * @param fightors
	 */
	public void setData(Vector<ArenaInfo> fightors) {
		// The player's own arena info, not an entry of the list, supplies the rank, count and
		// cooldowns.
		ai = Player.getPlayer().getArenaInfo();
		this.fightors = fightors;
		// 时钟初始化
		if (ai != null) {
			time = ai.getCd_time();
			time1 = ai.getFirstCdTime();
			if (time > 0 || time1 > 0) {
				// Any running timer is cancelled first, so repeated loads never leave two tasks
				// counting down the same fields.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				task = new MTask();
				timer.schedule(task, 1000, 1000);
			} else {
				// Negative values are clamped to 0, so later checks against 0 behave the same.
				time = 0;
				time1 = 0;
			}
		}
		// The UI update goes through the handler with arg1 = 1, so it runs on the main thread and
		// is skipped once the activity is finishing.
		Message msg = new Message();
		msg.arg1 = 1;
		updateBarHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Main cooldown in seconds; while it is above 0, challenges are refused.
	 */
	int time = 0;
	Timer timer = new Timer();
	TimerTask task = new MTask();

	/**
	 * 加载数据
	 */
	public void showNodes() {
		// Sorting replaces the fightors reference, so itemNodes and later reads use the ordered
		// list.
		sort();
		scrollView.removeAllViews();
		int size = fightors.size();
		if (size != 0) {
			TableLayout table = new TableLayout(context);
			scrollView.addView(table);
			itemNodes.clear();
			SortNode node;
			TableRow row;
			for (int i = 0; i < size; i++) {
				if (fightors.get(i) != null) {
					row = new TableRow(context);
					table.addView(row);
					node = new SortNode(context);
					node.setAi(fightors.get(i));
					node.setOnClickListener(this);
					node.setPadding(0, 5, 0, 10);
					row.addView(node);
					itemNodes.add(node);
					// Only index 0 is preselected; if that entry was null it is skipped and
					// nothing is highlighted.
					if (i == 0) {
						node.setSelected(true);
						selectSort = node.getSort();
					}
				}
			}
			scrollView.invalidate();
		}
	}

	/**
	 * 排序
	 */
	private void sort() {
		Vector<ArenaInfo> temp = new Vector<ArenaInfo>();
		ArenaInfo ai;
		// Selection sort: each pass moves the lowest-ranked remaining entry into temp, giving
		// ascending rank order. Null entries are removed but never added, so the result holds no
		// nulls.
		while (this.fightors.size() != 0) {
			ai = getFirst();
			if (ai != null) {
				temp.add(ai);
			}
			this.fightors.remove(ai);
		}
		fightors = temp;
	}

	/**
	 * 获取排名最靠前的一项
	 */
	private ArenaInfo getFirst() {
		int size = fightors.size();
		if (size == 0) {
			return null;
		}
		ArenaInfo ai = fightors.get(0);
		for (int i = 1; i < size; i++) {
			// The strict > keeps the earlier entry when two ranks are equal. For ranks [5, 2, 2]
			// the first 2 is chosen, so the sort is stable.
			if ((fightors.get(i) != null) && (ai == null || ai.getSort() > fightors.get(i).getSort())) {
				ai = fightors.get(i);
			}
		}
		return ai;
	}

	/** 显示被点中节点 */
	public void showSelected() {
		for (int i = itemNodes.size() - 1; i >= 0; i--) {
			if (itemNodes.get(i) != null) {
				itemNodes.get(i).setSelected(
						itemNodes.get(i).getSort() == this.selectSort);
			}
		}
	}

	/** 按钮监听 */
	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		// Tapping a row only moves the highlight. Nothing is sent until the fight button is
		// pressed.
		if (v instanceof SortNode) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			selectSort = ((SortNode) v).getSort();
			showSelected();
		} else if (v.equals(sortcompare_return)) {
			// The button is disabled at once so a second tap cannot call back() twice.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		} else if (v.equals(sortcompare_zj_hd)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (selectSort != 0) {
				// Cooldown is checked before the challenge count, so an active cooldown shows its
				// own message even when no challenges are left.
				if (time > 0) {
					TipKit.showMsg(getString(R.string.rt_15));
				} else if (ai.getArena_count() <= 0) {
					TipKit.showMsg(getString(R.string.rt_14));
				} else {
					// The button stays disabled while port.fight is pending.
					v.setEnabled(false);
					port.fight(selectSort);
				}
			}
		} else if (v.equals(sortcompare_pm_hd)) {
			// Both navigation branches act only when MActivity.addClass returns true; otherwise
			// the tap does nothing.
			if (MActivity.addClass(SortFightActivity.class)) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, SortActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (v.equals(sortcompare_zb_hd)) {
			if (MActivity.addClass(SortFightActivity.class)) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, NewPortActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (v.equals(clear_cd_time)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (time != 0) {
				showDailog(2);
			}
		} else if (v.equals(add_times)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			showDailog(1);
		}
	}

	public void showDailog(int type) {
		if (type == 1) {
			int addCount = Player.getPlayer().getDailyState(
					DailyType.ARENA_ADD_COUNT);
			// The price rises by 10 for each purchase made today. With 2 purchases already made,
			// the cost is 2*10+20 = 40.
			int gold = addCount * 10 + 20;
			String tip = getString(R.string.add_times_tip);
			PointDailog bd = new PointDailog(this, new PointDailog.DialogListener() {
				@Override
				public void onClickOk() {
					port.addTimes(gold);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("channel",GameConfig.getPlatformName());
					map.put("DeviceModel", GameConfig.getModel());
					TalkingDataGA.onEvent("buyforChance", map);
				}

				@Override
				public void onClickCancel() {
				}
			});
			bd.show();
			bd.img();
			bd.setText(tip);
			bd.setTextt(String.valueOf(gold));
		} else if (type == 2) {
			// Price is one unit per started minute of cooldown, rounded up. For example, time = 61
			// gives ceil(1.0167) = 2.
			final int gold = (int) Math.ceil(time / 60.0);
			String tip = getString(R.string.clear_cd_tip);
			int tipp = gold;
			PointDailog bd = new PointDailog(context, new PointDailog.DialogListener() {
				@Override
				public void onClickOk() {
					port.clearCD(gold);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("channel",GameConfig.getPlatformName());
					map.put("DeviceModel", GameConfig.getModel());
					TalkingDataGA.onEvent("buyforCD", map);
				}

				@Override
				public void onClickCancel() {
				}
			});
			bd.show();
			bd.img();
			bd.setText(tip);
			bd.setTextt(String.valueOf(tipp));
		}
	}

	/**
	 * 得到倒计时
	 * 
	 * @param scd
	 */
	public String getTime(int scd) {
		String string;
		if (scd <= 0) {
			string = getString(R.string.can_fight);
		} else {
			int m, s;
			// Hours are dropped by % 3600, so only minutes and seconds under an hour appear. For
			// example, 125 gives m = 2, s = 5, shown as "02:05".
			m = scd % 3600 / 60;
			s = scd % 60;
			if (m < 10) {
				if (s < 10) {
					string = "0" + m + ":" + "0" + s;
				} else {
					string = "0" + m + ":" + "" + s;
				}
			} else {
				if (s < 10) {
					string = m + ":" + "0" + s;
				} else {
					string = m + ":" + s;
				}
			}
		}
		return string;
	}

	/**
	 * 得到首次冷却时间
	 * 
	 * @param scd
	 */
	public String getTime1(int scd) {
		String string;
		if (scd <= 0) {
			string = getString(R.string.can_fight4);
		} else {
			int h,m, s;
			// For example, 3725 gives h = 1, m = 2, s = 5, and the branches below zero-pad this to
			// "01:02:05". Hours of 10 or more are shown without padding.
			h = scd % 12960000 / 3600;
			m = scd % 3600 / 60;
			s = scd % 60;
			if (h < 10) {
				if (m < 10) {
					if (s < 10) {
						string = "0" + h + ":" + "0" + m + ":0" + s;
					} else {
						string = "0" + h + ":" + "0" + m + ":" + s + "";
					}
				} else {
					if (s < 10) {
						string = "0" + h + ":" + m + ":" + "" + "0" + s;
					} else {
						string = "0" + h + ":" + m + ":" + s + "";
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
	 * Ticks once a second and moves the work onto the UI thread, because it changes views and the
	 * shared counters.
	 */
	class MTask extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The cancel() calls resolve to this TimerTask's cancel, which stops later
					// runs. The current run still goes on and writes the "can fight" texts once.
					if (time <= 0 && time1 <= 0) {
						cancel();
					}
					if (time > 0) {
						time--;
					}
					if (time1 > 0) {
						time1--;
					}
					if (cd_time != null) {
						cd_time.setText(getTime(time));
					}
					if (firstCdTime != null) {
						firstCdTime.setText(getTime1(time1));
					}
					// Both views are nulled by clearField, and the task then stops itself rather
					// than keep ticking with nothing to update.
					if (cd_time==null&&firstCdTime==null) {
						cancel();
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is reloaded only when the arena request returns the war result, so rank changes
		// after a fight are shown.
		if (requestCode == ActivityRequestType.arena.ordinal()
				&& resultCode == ActivityResultType.war.ordinal()) {
			port.loadInfo();
		}
	}

	/**
	 * arg1 selects the update: 1 redraws info and list, 2 redraws the challenge count, and 3
	 * applies a cleared cooldown. Every handled message then calls stopLoading.
	 */
	Handler updateBarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!SortFightActivity.this.isFinishing()) {
				if (msg.arg1 == 1) {
					showInfo();
					showNodes();
				} else if (msg.arg1 == 2) {
					do_count.setText(ai.getArena_count() + "".intern());
					do_count.invalidate();
				} else if (msg.arg1 == 3) {
					// The countdown field is zeroed here on the UI thread, while clearCD only
					// zeroes the stored arena info.
					time = 0;
					if (time1 <= 0) {
						task.cancel();
					}
					cd_time.setText(getString(R.string.can_fight));
					MBitmapfactory.grayView(clear_cd_time);
				}
				stopLoading();
			}
		}
	};
	Handler handler;

	/**
	 * Replaces the remaining challenge count and posts arg1 = 2 so only that label is redrawn.
	 */
	public void addCount(int count) {
		if (ai != null) {
			ai.setArena_count(count);
			Message msg = new Message();
			msg.arg1 = 2;
			updateBarHandler.sendMessage(msg);
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		// The activity drops its view and data references here. It also cancels the timer and
		// task, so no later tick touches the nulled views.
		handler = null;
		my_sort = null;
		do_count = null;
		cd_time = null;
		clear_cd_time = null;
		add_times = null;
		sortcompare_zj_hd = null;
		sortcompare_pm_hd = null;
		sortcompare_zb_hd = null;
		sortcompare_return = null;
		ai = null;
		if (fightors != null) {
			fightors.clear();
			fightors = null;
		}
		scrollView = null;
		if (itemNodes != null) {
			itemNodes.clear();
			itemNodes = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}

	}

	/**
	 * Zeroes the cooldown locally and stops the ticking once the first cooldown is also over. The view changes are left to
	 * updateBarHandler.
	 */
	public void clearCD() {
		if (ai != null) {
			ai.setCd_time(0);
			if (time1 <= 0) {
				task.cancel();
			}
			Message msg = new Message();
			msg.arg1 = 3;
			updateBarHandler.sendMessage(msg);
		}
	}

	/** 首次冷却时间 */
	int time1 = 0;
}
