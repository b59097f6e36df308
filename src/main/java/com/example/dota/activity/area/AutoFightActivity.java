/*
 * Arena opponent screen with a fight cooldown. init asks AreaPort to load the opponents, and
 * setData receives the cooldown and list, starts a one-second Timer countdown and posts to
 * updateBarHandler, which rebuilds the rank-sorted opponent rows. Tapping a row picks the target
 * by UId. The fight button calls port.qiec only when a target is set and the cooldown is not
 * running, and the clear button offers a paid cooldown reset that clearCD completes. The shared
 * fields time, targetId and fightors link the timer, handler and click paths.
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
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.arena.ArenaInfo;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AutoFightActivity extends MActivity implements View.OnClickListener {

	ImageButton zd_btn;
	ImageButton fl_btn;
	ImageButton return_btn;
	ImageButton clear_cd_time;
	TextView cd_time;

	/**
	 * UId of the opponent to fight; 0 means no target, which makes the fight button do nothing.
	 * showNodes resets it to the top-ranked row.
	 */
	long targetId;
	Vector<ArenaInfo> fightors = new Vector<ArenaInfo>();
	ScrollView scrollView;
	Vector<SortNode> itemNodes = new Vector<SortNode>();

	Handler handler;
	Timer timer;
	TimerTask task;
	/**
	 * Remaining cooldown in seconds; MTask lowers it once per second and can leave it at -1 after
	 * the last tick.
	 */
	int time = 0;

	AreaPort port;

	SortNode node;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autofight);
		context = this;
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isInOper) {
			isInOper = true;

			ImageView bg = (ImageView) findViewById(R.id.atf_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_bk2", Bitmap.Config.RGB_565));

			ImageView bg1 = (ImageView) findViewById(R.id.bottom_bg);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_dw1", Bitmap.Config.RGB_565));
			checkGuide(getClass().getName());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void init() {

		TextView menu_cd = (TextView) findViewById(R.id.imageView3);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		zd_btn = (ImageButton) findViewById(R.id.auto_zd);
		zd_btn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		zd_btn.setOnClickListener(this);

		fl_btn = (ImageButton) findViewById(R.id.auto_fl);
		fl_btn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		fl_btn.setOnClickListener(this);

		return_btn = (ImageButton) findViewById(R.id.sortcompare_return);
		return_btn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		return_btn.setOnClickListener(this);

		clear_cd_time = (ImageButton) findViewById(R.id.clear_cd_time);
		clear_cd_time.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.item_list1);
		cd_time = (TextView) findViewById(R.id.cd_time);

		port = AreaPort.getInstance(this);
		port.loadQiec();

	}

	/**
	 * Takes the cooldown in seconds and the opponent list. While the cooldown is positive, any
	 * earlier Timer is cancelled and a new one ticks every second after a one-second delay.
	 */
	public void setData(int cdtime, Vector<ArenaInfo> fightors) {
		this.fightors = fightors;
		time = cdtime;
		// A zero or negative cooldown starts no timer and is stored as 0, which later grays the
		// clear button in the handler.
		if (time <= 0) {
			time = 0;
		} else {
			// Cancelling the old Timer first keeps two countdowns from lowering time together when
			// the data is reloaded.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			task = new MTask();
			timer.schedule(task, 1000, 1000);
		}

		// The row rebuild goes through updateBarHandler rather than running here, so it happens on
		// the looper the handler was bound to when the activity was built.
		Message msg = new Message();
		msg.arg1 = 1;
		updateBarHandler.sendMessage(msg);
	}

	Handler updateBarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity starts finishing are dropped, including the
			// stopLoading call.
			if (AutoFightActivity.this.isFinishing()) {
				return;
			}
			int what = msg.arg1;
			if (what == 1) {// 显示情况
				showNodes();
				if (time == 0) {
					MBitmapfactory.grayView(clear_cd_time);
				}
			} else if (what == 3) {// 清除CD时间 
				// getTime(0) returns the can_fight1 string rather than a clock, marking the
				// cooldown as over.
				cd_time.setText(getTime(0));
				cd_time.invalidate();
				MBitmapfactory.grayView(clear_cd_time);
			}
			AutoFightActivity.this.stopLoading();
		}
	};

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 显示列表
	 */
	public void showNodes() {
		sort();
		scrollView.removeAllViews();
		int size = fightors.size();
		if (size == 0) {
			return;
		}
		TableLayout table = new TableLayout(context);
		scrollView.addView(table);
		itemNodes.clear();
		for (int i = 0; i < size; i++) {
			if (fightors.get(i) == null) {
				continue;
			}
			TableRow row = new TableRow(context);
			table.addView(row);
			node = new SortNode(context);
			node.setAi(fightors.get(i));
			node.setOnClickListener(this);
			node.setPadding(0, 0, 0, 3);
			row.addView(node);
			itemNodes.add(node);
			// After sort() the list holds no nulls and runs by ascending getSort, so row 0 is the
			// best-ranked opponent and becomes the default target; an empty list leaves targetId
			// unchanged.
			if (i == 0) {
				node.setSelected(true);
				targetId = node.getUId();
			}
		}
		scrollView.invalidate();
	}

	/**
	 * 按排名从小到大重新排序
	 */
	private void sort() {
		Vector<ArenaInfo> temp = new Vector<ArenaInfo>();
		// Selection sort: each pass moves the lowest-getSort entry to temp and removes it from
		// fightors, so the loop ends after one pass per element. When only nulls remain, getFirst
		// returns null and remove(null) drops one null, so nulls never reach temp. Example: ranks
		// 7, 3, 5 become 3, 5, 7.
		while (fightors.size() != 0) {
			ArenaInfo ai = getFirst();
			if (ai != null) {
				temp.add(ai);
			}
			fightors.remove(ai);
		}
		fightors = temp;
	}

	/**
	 * 从列表中选出排名最小的
	 */
	private ArenaInfo getFirst() {
		int size = fightors.size();
		if (size == 0) {
			return null;
		}
		ArenaInfo ai = fightors.get(0);
		for (int i = 1; i < size; i++) {
			if (fightors.get(i) == null) {
				continue;
			}
			// Strict greater-than keeps the earlier entry among equal ranks, so ties keep their
			// incoming order; a null first element is replaced by the first non-null one.
			if (ai == null || ai.getSort() > fightors.get(i).getSort()) {
				ai = fightors.get(i);
			}
		}
		return ai;
	}

	/**
	 * 设置排行榜被选中的
	 */
	public void showSelected() {
		for (int i = itemNodes.size() - 1; i >= 0; i--) {
			if (itemNodes.get(i) == null) {
				continue;
			}
			// Only rows whose UId matches targetId stay highlighted; every other row is
			// deselected.
			itemNodes.get(i).setSelected(itemNodes.get(i).getUId() == targetId);
		}
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v instanceof SortNode) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			targetId = ((SortNode) v).getUId();
			showSelected();
		} else if (v.equals(return_btn)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			this.back();
		} else if (v.equals(fl_btn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			port.loadQiec();
		} else if (v.equals(zd_btn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (targetId != 0) {
				// A running cooldown shows the rt_15 tip instead of fighting; the button is
				// disabled only when the fight request is sent.
				if (time > 0) {
					TipKit.showMsg(getString(R.string.rt_15));
				} else {
					v.setEnabled(false);
					port.qiec(targetId);
				}
			}
		} else if (v.equals(clear_cd_time)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (time != 0) {
				showDailog();
			}
		}
	}

	public void showDailog() {
		// Cost is 5 per started minute of cooldown: time 61 gives ceil(1.02) = 2 minutes and tipp
		// 10, which is shown in the dialog and passed to clearQieCD.
		int gold = (int) Math.ceil(time / 60.0);
		String tip = getString(R.string.clear_cd_tip);
		// tipp is final so the anonymous listener can capture it.
		final int tipp = gold * 5;
		PointDailog bd = new PointDailog(context, new PointDailog.DialogListener() {
			@Override
			public void onClickOk() {
				port.clearQieCD(tipp);
				HashMap<String, Object> map = new HashMap<String, Object>();
				// On confirm, a buyforCD analytics event is also sent with the platform name and
				// device model.
				map.put("channel", GameConfig.getPlatformName());
				map.put("DeviceModel", GameConfig.getModel());
				TalkingDataGA.onEvent("buyforCD", map);
			}

			@Override
			public void onClickCancel() {

			}
		});
		bd.show();
		bd.img();
		bd.setTextt(String.valueOf(tipp));
		bd.setText(tip);

	}

	public String getTime(int scd) {
		String string = "00:00";
		if (scd <= 0) {
			return getString(R.string.can_fight1);
		}

		// Hours are discarded: 3725 seconds gives m = 125 / 60 = 2 and s = 5, shown as 02:05. Each
		// part is zero-padded to two digits.
		int m = scd % (3600) / 60;
		int s = scd % 60;
		if (m < 10) {
			if (s < 10) {
				string = "0" + m + ":" + "0" + s;
			} else {
				string = "0" + m + ":" + s;
			}
		} else {
			if (s < 10) {
				string = m + ":" + "0" + s;
			} else {
				string = m + ":" + s;
			}
		}
		return string;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the arena screen with the war result calls loadQiec again, the same
		// reload that init and the refresh button use.
		if (requestCode == ActivityRequestType.arena.ordinal()
				&& resultCode == ActivityResultType.war.ordinal()) {
			port.loadQiec();
		}
	}

	class MTask extends TimerTask {

		@Override
		public void run() {
			// The Timer thread only hops to the UI thread, so time and cd_time are changed there.
			AutoFightActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The tick that finds time at zero or below cancels itself but still
					// decrements and redraws, so time ends at -1 and getTime shows the can_fight1
					// text. Example: time 2 shows 00:01, then can_fight1, then the next tick stops
					// the task.
					if (time <= 0) {
						MTask.this.cancel();
					}
					time--;
					cd_time.setText(getTime(time));
				}
			});
		}
	}

	@Override
	public void clearField() {
		super.clearField();

		port = null;
		handler = null;

		cd_time = null;

		clear_cd_time = null;
		zd_btn = null;
		fl_btn = null;
		return_btn = null;
		if (fightors != null) {
			fightors.clear();
			fightors = null;
		}
		scrollView = null;

		if (itemNodes != null) {
			itemNodes.clear();
			itemNodes = null;
		}
		// Both the Timer and its task are cancelled so no tick runs against the nulled cd_time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		node = null;
	}

	public void clearCD() {
		// Zeroing time first lets the fight button send requests at once; the view update is
		// posted as message 3 so it runs through the handler like the other UI changes.
		time = 0;
		task.cancel();

		Message msg = new Message();
		msg.arg1 = 3;
		updateBarHandler.sendMessage(msg);
	}

}
