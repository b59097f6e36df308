/*
 * Arena leaderboard screen. init and one button request the player's ranking through
 * AreaPort.getMyTop, and the other button calls getTop; setSorts stores the list and the player's
 * rank and posts to updateBarHandler. showNodes sorts the list by rank, rebuilds the rows and
 * highlights the player's row, or the first row when the rank is 0. It then posts a short-delayed
 * message that scrolls to that row. Tapping a row moves the highlight, matched by name through
 * selectName.
 */
package com.example.dota.activity.area;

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
import com.example.dota.port.AreaPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.arena.ArenaInfo;

import java.util.Vector;

public class SortActivity extends MActivity implements View.OnClickListener {

	ImageButton sortview_pm_hd;
	ImageButton sortview_zb_hd;
	ImageButton sortview_return;

	Vector<ArenaInfo> sorts = new Vector<ArenaInfo>();
	ScrollView scrollView;
	Vector<SortNode> sortNodes = new Vector<SortNode>();
	/**
	 * Name of the highlighted row; showSelected compares row names against it.
	 */
	String selectName;

	AreaPort port;

	/**
	 * Player's own rank; 0 means not ranked, in which case the first row is highlighted instead.
	 */
	int mySort = 0;
	SortNode node;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sortcompare);
		context = this;
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.st_db);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.bottom_bg);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_dw1", Bitmap.Config.RGB_565));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void init() {
		TextView menu_cd = (TextView) findViewById(R.id.imageView3);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		sortview_pm_hd = (ImageButton) findViewById(R.id.sortview_pm_hd);
		sortview_pm_hd.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		sortview_pm_hd.setOnClickListener(this);

		sortview_zb_hd = (ImageButton) findViewById(R.id.sortview_zb_hd);
		sortview_zb_hd.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		sortview_zb_hd.setOnClickListener(this);

		sortview_return = (ImageButton) findViewById(R.id.sortview_return);
		sortview_return.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		sortview_return.setOnClickListener(this);
	
		scrollView = (ScrollView) findViewById(R.id.item_list1);

		port = AreaPort.getInstance(this);
		port.getMyTop();
	}

	public void setSorts(Vector<ArenaInfo> sorts, int mySort) {
		this.sorts = sorts;
		this.mySort = mySort;

		Message msg = new Message();
		msg.arg1 = 1;
		updateBarHandler.sendMessage(msg);
	}

	Handler updateBarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (SortActivity.this.isFinishing()) {
				return;
			}
			int what = msg.arg1;
			if (what == 1) {
				showNodes();
			}
			if (what == 2) {
				SortActivity.this.scrollView.getChildAt(0);
				TableLayout table = (TableLayout) SortActivity.this.scrollView
						.getChildAt(0);
				// No table exists when the last list was empty; returning here also skips
				// stopLoading.
				if (table == null) {
					return;
				}
				// 滚动到自己排名所在的行
				int y = (int) ((table.getMeasuredHeight() * 1.0f) / (table
						.getChildCount())
						* msg.arg2);
				SortActivity.this.scrollView.scrollTo(0, y);
			}
			SortActivity.this.stopLoading();
		}
	};

	public void showNodes() {
		sort();
		scrollView.removeAllViews();
		int size = sorts.size();
		if (size == 0) {
			return;
		}
		TableLayout table = new TableLayout(context);
		scrollView.addView(table);
		int selectId = -1;
		boolean setTo = false;// 是否已找到自己的排名
		sortNodes.clear();
		for (int i = 0; i < size; i++) {
			if (sorts.get(i) == null) {
				continue;
			}
			TableRow row = new TableRow(context);
			table.addView(row);
			node = new SortNode(context);
			node.setAi(sorts.get(i));
			node.setOnClickListener(this);
			// selectId counts rows until the player's row is found and ends at its zero-based row
			// index: a match on the third row leaves it at 2.
			if (!setTo) {
				selectId++;
			}
			// Every row whose rank equals mySort is highlighted, and selectName takes the name of
			// the last such row.
			if (mySort > 0) {
				if (sorts.get(i).getSort() == mySort) {
					node.setSelected(true);
					selectName = node.getName();
					setTo = true;
				}

			}

			row.addView(node);
			sortNodes.add(node);
			if (mySort == 0 && i == 0) {
				node.setSelected(true);
				selectName = node.getName();
			}

		}
		scrollView.requestLayout();
		Message msg = new Message();
		msg.arg1 = 2;
		// Scrolling waits 10 ms so the new table can be laid out and measured; without a match the
		// list scrolls to the top.
		msg.arg2 = setTo ? selectId : 0;
		updateBarHandler.sendMessageDelayed(msg, 10L);
	}

	/**
	 * 按排名从小到大重新排序
	 */
	private void sort() {
		Vector<ArenaInfo> temp = new Vector<ArenaInfo>();
		// Each pass moves the lowest-ranked entry to temp; if only nulls remain, getFirst returns
		// null and the rest are cleared, so nulls are dropped and the loop ends.
		while (sorts.size() != 0) {
			ArenaInfo ai = getFirst();
			if (ai != null) {
				temp.add(ai);
				sorts.remove(ai);
			} else {
				sorts.clear();
			}
		}
		sorts = temp;
	}

	/**
	 * 从列表中选出排名最小的
	 */
	private ArenaInfo getFirst() {
		int size = sorts.size();
		if (size == 0) {
			return null;
		}
		ArenaInfo ai = null;
		for (int i = 0; i < size; i++) {
			if (sorts.get(i) == null) {
				continue;
			}
			// Strict greater-than keeps the earlier entry among equal ranks.
			if (ai == null || ai.getSort() > sorts.get(i).getSort()) {
				ai = sorts.get(i);
			}
		}
		return ai;
	}

	/**
	 * 设置排行榜被选中的
	 */
	public void showSelected() {
		for (int i = sortNodes.size() - 1; i >= 0; i--) {
			if (sortNodes.get(i) == null) {
				continue;
			}
			// Rows are matched by name, not rank, so rows that share a name are highlighted
			// together.
			sortNodes.get(i).setSelected(
					sortNodes.get(i).getName().equals(selectName));
		}
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v instanceof SortNode) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			selectName = ((SortNode) v).getName();
			showSelected();
		} else if (v.equals(sortview_return)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			this.back();
		} else if (v.equals(sortview_pm_hd)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			port.getTop();
		} else if (v.equals(sortview_zb_hd)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			port.getMyTop();
		}
	}

	@Override
	public void clearField() {
		super.clearField();

		port = null;
		handler = null;
		sortview_pm_hd = null;
		sortview_zb_hd = null;
		sortview_return = null;
		if (sorts != null) {
			sorts.clear();
			sorts = null;
		}
		scrollView = null;
		selectName = null;
		if (sortNodes != null) {
			sortNodes.clear();
			sortNodes = null;
		}
		node = null;
	}

}
