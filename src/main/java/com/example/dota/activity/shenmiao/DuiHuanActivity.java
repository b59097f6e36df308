/*
 * Shows an exchange screen where three chip counts are spent on items listed in Shop.exchangeSids.
 * init wires the views and calls port.loadChips(). setChips(int[]) and duiHuanOK() only post
 * messages to updateBarHandler, which does the view work on the thread that created the activity.
 * Message 1 refreshes the three counts, builds the item nodes on first use and redraws the table;
 * message 2 deducts the cost of exchangeNode. Tapping a node selects it, and the exchange button
 * stores that node in exchangeNode before calling port.duiHuan with its index.
 */
package com.example.dota.activity.shenmiao;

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
import com.example.dota.kit.TipKit;
import com.example.dota.port.DuiHuanPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.shop.Shop;

import java.util.Vector;

public class DuiHuanActivity extends MActivity implements View.OnClickListener {
	Handler handler;
	DuiHuanPort port;
	TextView ls_num,
			zs_num,
			js_num;
	ImageButton duihuan_btn,
			back_btn;
	ScrollView scrollView;
	TableLayout table;
	Vector<PatchCardNode> nodes = new Vector<PatchCardNode>();
	/**
	 * The node the exchange button acts on; initItemNodes sets it to the first node and select
	 * moves it.
	 */
	PatchCardNode selectNode;
	/**
	 * Snapshot of selectNode taken when the exchange is requested, so duiHuanOK1 charges the node
	 * that was sent even if the selection changes in the meantime.
	 */
	PatchCardNode exchangeNode;

	/**
	 * Chip counts indexed by type minus one: chips[0], chips[1] and chips[2] feed ls_num, zs_num
	 * and js_num and match node types 1, 2 and 3.
	 */
	int[] chips;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patch);
		context = this;
		port = DuiHuanPort.getInstance(this);
		init();
	}
	@Override
	protected void onStart() {
		super.onStart();
        // The flag is set before loading, so the two backgrounds are fetched once and later
        // onStart calls skip them while isInOper stays true.
        if(!isInOper){
        	isInOper = true;
        	ImageView bg = (ImageView)findViewById(R.id.p_db);
        	bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
        	ImageView bg1 = (ImageView)findViewById(R.id.imageView1);
        	bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2", Bitmap.Config.RGB_565));
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
		port.clear();
	}

	public void init(){
		System.out.println("*********初始化时间1************" + System.currentTimeMillis());
		ls_num = (TextView)findViewById(R.id.ls_num);
		ls_num.setTypeface(ForeKit.getNumTypeface());
		zs_num = (TextView)findViewById(R.id.zs_num);
		zs_num.setTypeface(ForeKit.getNumTypeface());
		js_num = (TextView)findViewById(R.id.js_num);
		js_num.setTypeface(ForeKit.getNumTypeface());
		int[] ids = {R.id.money_text, R.id.TextView02, R.id.TextView03, R.id.TextView05, R.id.TextView06, R.id.TextView08};
		changeType(ids);
		duihuan_btn = (ImageButton)findViewById(R.id.duihuan_btn);
		duihuan_btn.setOnTouchListener(new MOnClickListener("button_h1"));
		duihuan_btn.setOnClickListener(this);
		back_btn = (ImageButton)findViewById(R.id.back_btn);
		back_btn.setOnTouchListener(new MOnClickListener("button_h1"));
		back_btn.setOnClickListener(this);

		scrollView = (ScrollView)findViewById(R.id.item_list);
		table = new TableLayout(context);
		scrollView.addView(table);
		port.loadChips();
		System.out.println("*********初始化时间2************" + System.currentTimeMillis());
	}

	public void changeType(int[] ids){
		for(int i=0; i<ids.length; i++){
			TextView view = (TextView)findViewById(ids[i]);
			view.setTypeface(ForeKit.getWorldTypeface());
		}
	}

	public void showItemNode(){
		showLoading();
		int size = nodes.size();
		if(size!=0){
			// Each old row is emptied before the table is cleared so the reused nodes lose their
			// parent; adding a view that still has a parent throws IllegalStateException.
			int n = table.getChildCount();
			for(int i=0; i<n; i++){
				TableRow row = (TableRow)table.getChildAt(i);
				row.removeAllViews();
			}
			table.removeAllViews();
			// An empty first row goes in, then every node gets its own row in list order.
			TableRow row = new TableRow(context);
			table.addView(row);
			for(int i=0; i<size; i++){
				PatchCardNode pacthNode = nodes.get(i);
				TableRow row1 = new TableRow(context);
				row1.addView(pacthNode);
				table.addView(row1);
			}
			stopLoading();
		}
	}

	public void initItemNodes(){
		int[] sids = Shop.exchangeSids;
		int l = sids.length;
		// exchangeSids is read as triples of sid, type and cost, so its length must be a multiple
		// of three or sids[i+2] runs past the end; index is the triple's offset, e.g. 0, 3 and 6
		// for three items.
		for(int i=0; i<l; i=i+3){
			PatchCardNode pcn = new PatchCardNode(context, null);
			pcn.setInfo(sids[i], sids[i+1], sids[i+2]);
			pcn.setOnClickListener(this);
			pcn.setIndex(i);
			pcn.setPadding(0, 0, 0, 14);
			nodes.add(pcn);
			if(i==0){
				pcn.setSelected(true);
				selectNode = pcn;
			}
		}
	}

	public void setChips(int[] chips) {
		this.chips = chips;

		Message msg = new Message();
		msg.what = 1;
		updateBarHandler.sendMessage(msg);
	}

	private void setChips() {
		ls_num.setText(chips[0] + "");
		zs_num.setText(chips[1] + "");
		js_num.setText(chips[2] + "");
		// Nodes are built only on the first update; later updates reuse them and only rebuild the
		// table.
		if(nodes.size()==0)
			initItemNodes();
		showItemNode();
	}
	
	public void select(PatchCardNode pcn){
		// Nodes whose sid had no Talisman sample cannot be selected.
		if(pcn.talisman!=null){
			selectNode = pcn;
			int length = nodes.size();
			PatchCardNode temp;
			for(int i=length-1; i>=0; i--){
				temp = nodes.get(i);
				if(temp!=null)
					temp.setSelected(temp.equals(pcn));
			}
		}
	}

	Handler updateBarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages arriving after finish are dropped so views are not touched while the
			// activity is going away.
			if(isFinishing())
				return;
			switch (msg.what) {
			case 1:
				setChips();
				break;
			case 2:
				duiHuanOK1();
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if(v instanceof PatchCardNode){
			PatchCardNode pcn = (PatchCardNode)v;
			select(pcn);
		} else if(v.equals(duihuan_btn)){
			SoundKit.playSound(ForeKit.getAssets(),"click_button");
			if(selectNode!=null){
				exchangeNode = selectNode;
				port.duiHuan(selectNode.getIndex());
			}
		} else if(v.equals(back_btn)){
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(),"click_return");
			if(nodes!=null)
				nodes.clear();
			nodes = null;
			selectNode = null;

			back();
		}
	}

	public void duiHuanOK(){
		Message msg = new Message();
		msg.what = 2;
		updateBarHandler.sendMessage(msg);
	}
	private void duiHuanOK1(){
		int type = exchangeNode.getType();
		int num = exchangeNode.getNum();
		// Deducts the cost from the matching count, e.g. type 2 with num 5 lowers chips[1] by 5,
		// then setChips posts message 1 to redraw the counts and the list.
		chips[type-1] -= num;
		setChips(chips);
		TipKit.showMsg(ForeKit.getCurrentActivity().getResources().getString(R.string.duihuan_ok));
	}

	@Override
	public void clearField() {
		super.clearField();
		handler = null;
		port = null;
		ls_num = null;
		zs_num = null;
		js_num = null;
		duihuan_btn = null;
		back_btn = null;
		scrollView = null;
		table = null;
		if(nodes!=null)
			nodes.clear();
		nodes = null;
		selectNode = null;
		chips = null;
	}
}
