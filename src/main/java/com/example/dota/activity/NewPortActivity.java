/*
 * Shows a scrollable list of report entries and lets the player highlight one of them by name.
 * onCreate wires the return button and calls jilu on AreaPort's shared instance. setData later
 * stores a list and posts a message, so showNodes rebuilds the table on the thread that built the
 * activity. Clicking a ReportNode records its name in selectName, and showSelected then re-marks
 * every node. The return button disables itself and calls back, and clearField drops all
 * references and empties both vectors.
 */
package com.example.dota.activity;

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

import com.example.dota.d360.R;
import com.example.dota.port.AreaPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.ReportNode;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.reportinfo.ReportInfo;

import java.util.Vector;

public class NewPortActivity extends MActivity implements View.OnClickListener {
	AreaPort port;
	/**
	 * Entries to display; setData replaces the whole vector, and showNodes skips null entries when
	 * it builds rows.
	 */
	Vector<ReportInfo> fightors = new Vector<ReportInfo>();
	/**
	 * Nodes built by the last showNodes call, in list order; showSelected walks this vector to
	 * toggle selection.
	 */
	Vector<ReportNode> itemNodes = new Vector<ReportNode>();
	Handler handler;
	ImageButton fhBtn;
	String selectName;
	ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newreport);
		context = this;
		inti();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isInOper is inherited; the two background drawables are decoded only while it is false,
		// so later onStart calls skip the work.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.report_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_bk2",
					Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.report_dk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_dw2",
					Bitmap.Config.RGB_565));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void inti() {
		TextView menu_cd = (TextView) findViewById(R.id.report_hylb);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		scrollView = (ScrollView) findViewById(R.id.report_scroll);
		fhBtn = (ImageButton) findViewById(R.id.report_fh);
		fhBtn.setOnTouchListener(new MOnClickListener(
				"button_h1".intern()));
		fhBtn.setOnClickListener(this);
		port = AreaPort.getInstance(this);
		port.jilu();
	}

	public void setData(Vector<ReportInfo> fightors) {
		this.fightors = fightors;
		Message msg = new Message();
		msg.arg1 = 1;
		// A message with arg1 = 1 tells updateBarHandler to rebuild the list; the Handler was
		// created with the activity, so the rebuild runs on that thread rather than the caller's.
		updateBarHandler.sendMessage(msg);
	}

	// 在主线程刷新战报列表并结束加载
	Handler updateBarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (NewPortActivity.this.isFinishing()) {
				return;
			}
			if (msg.arg1 == 1) {
				showNodes();
			}
			// stopLoading runs for every message that passes the finishing check, even one without
			// arg1 = 1, so the loading state ends either way.
			stopLoading();
		}
	};

	public void showNodes() {
		scrollView.removeAllViews();
		int size = fightors.size();
		// With no entries the scroll view stays empty after removeAllViews.
		if (size == 0) {
			return;
		}
		TableLayout table = new TableLayout(context);
		scrollView.addView(table);

		itemNodes.clear();
		// One TableRow per non-null entry; for example, a 3-entry list with a null in the middle
		// gives two rows and two nodes.
		for (int i = 0; i < size; i++) {
			ReportInfo info = null;
			if (fightors.get(i) != null) {
				TableRow row = new TableRow(context);
				table.addView(row);
				ReportNode reportNode = new ReportNode(this);
				info = fightors.get(i);
				reportNode.setInfo(info);
				reportNode.setPadding(0, 0, 0, 5);
				itemNodes.add(reportNode);
				row.addView(reportNode);
			}
		}
		scrollView.requestLayout();
	}

	// 设置节点的选中效果
	public void showSelected() {
		ReportNode node;
		for (int i = itemNodes.size() - 1; i >= 0; i--) {
			node = itemNodes.get(i);
			// A node is selected only when its name equals selectName, so at most the matching
			// nodes are highlighted.
			if (node != null)
				node.setSelected(node.getName().equals(selectName));
		}
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v instanceof ReportNode) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			selectName = ((ReportNode) v).getName();
			showSelected();
		} else if (v.equals(fhBtn)) {
			// Disabling first keeps repeated taps from calling back() more than once.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		}

	}

	@Override
	public void clearField() {
		super.clearField();
		port = null;
		handler = null;
		fhBtn = null;
		selectName = null;
		scrollView = null;
		if (fightors != null) {
			fightors.clear();
			fightors = null;
		}
		if (itemNodes != null) {
			itemNodes.clear();
			itemNodes = null;
		}
	}
}
