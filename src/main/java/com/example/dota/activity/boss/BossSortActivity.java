/*
 * Shows a boss ranking list. On start it loads two backgrounds, wires the buttons and asks
 * BossPort for the top list; BossPort's replies come back through the handler, which stores the
 * list and redraws it. Reply 103 carries the top list; reply 104 carries a list with the player's
 * own rank in arg1. istop and mysort, set by the handler before showNodes, decide which row is
 * highlighted. The my-rank button is only visible when the player's boss score is nonzero.
 */
package com.example.dota.activity.boss;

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
import com.example.dota.port.BossPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.boss.BossInfo;
import com.example.dota.ww.boss.BossSort;

import java.util.Vector;

/**
 * 排行榜
 *
 */
public class BossSortActivity extends MActivity implements View.OnClickListener{
	ImageView myimg;

	/**
	 * 排名列表
	 */
	Vector<BossSort> sorts = new Vector<BossSort>();
	
	/**
	 * True while sorts holds the top list and false while it holds the my-rank list; showNodes
	 * reads it to pick the highlighted row.
	 */
	boolean istop = true;
	
	/**
	 * The player's rank from arg1 of reply 104; it is only read while istop is false.
	 */
	int mysort;
	
	ScrollView scrollView;
	
	BossPort port;
	
	/**
	 * 排名
	 */
	ImageButton top;
	/**
	 *我的排名
	 */
	ImageButton my_sort;
	/**
	 * 返回
	 */
	ImageButton back;
	/**
	 * 战利品
	 */
	ImageButton zlp;

	/**
	 * Read once when the activity is built; init uses its jifen to show or hide the my-rank
	 * controls.
	 */
	BossInfo info = Player.getPlayer().getBossInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bosssort);
		// showNodes builds its rows with context, so it has to be set here, before onStart's
		// request can bring back a reply.
		context = this;
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the activity starts finishing are dropped, so showNodes
			// never runs on a closing screen.
			if (!isFinishing()) {
				switch (msg.what) {
				// 排名列表返回
				case 103: {
					istop = true;
					// The reply's list replaces the field as it is; msg.obj must hold a Vector of
					// BossSort or this cast fails.
					sorts = (Vector<BossSort>)msg.obj;
					showNodes();
				}
					break;
				// 我的排名返回
				case 104: {
					istop = false;
					mysort = msg.arg1;
					sorts = (Vector<BossSort>)msg.obj;
					showNodes();
				}
					break;
				}
			}
		};
	};
	@Override
	protected void onStart() {
		super.onStart();
		ImageView bg = (ImageView) findViewById(R.id.boss_bg);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
		ImageView bg1 = (ImageView) findViewById(R.id.boss_bg1);
		bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "public_dw1", Bitmap.Config.RGB_565));
		// init runs on every onStart, so each return to this screen wires the listeners again,
		// registers the handler again and asks for a fresh top list.
		init();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void init(){
		TextView menu_cd = (TextView) findViewById(R.id.imageView3);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		top = (ImageButton)findViewById(R.id.sort_top);
		top.setOnClickListener(this);
		my_sort = (ImageButton)findViewById(R.id.my_top);
		// The my_sort, back and zlp buttons each get their own MOnClickListener touch listener
		// built with "button_h1"; top only gets the click listener.
		View.OnTouchListener tl = new MOnClickListener("button_h1".intern());
		my_sort.setOnTouchListener(tl);
		my_sort.setOnClickListener(this);
		// A nonzero jifen shows the my-rank button and image; zero makes them INVISIBLE, so they
		// keep their space but cannot be tapped.
		if(info.getJifen()!=0){
			intt(1);
		}else{
			intt(0);
		}
		back = (ImageButton)findViewById(R.id.back);
		 tl = new MOnClickListener("button_h1".intern());
		back.setOnTouchListener(tl);
		back.setOnClickListener(this);
		zlp = (ImageButton)findViewById(R.id.zlp);
		tl = new MOnClickListener("button_h1".intern());
		zlp.setOnTouchListener(tl);
		zlp.setOnClickListener(this);
		scrollView = (ScrollView)findViewById(R.id.item_list);
		port = BossPort.getInstance();
		// The handler is registered before getTop so that the reply is delivered to this activity.
		port.setHandler(handler);
		port.getTop();
	}
	
	public void intt(int c){
		ImageView myimg = (ImageView) findViewById(R.id.my_topimg);
		my_sort = (ImageButton)findViewById(R.id.my_top);
		if(c==1){
			my_sort.setVisibility(View.VISIBLE);
			myimg.setVisibility(View.VISIBLE);
		}else{
			my_sort.setVisibility(View.INVISIBLE);
			myimg.setVisibility(View.INVISIBLE);
		}
	}
	
	public void cheackFight(){
		
	}
	
	public void showNodes(){
	// Old rows are removed first, so an empty list leaves the scroll view blank.
	scrollView.removeAllViews();
		int len = sorts.size();
		if(len==0){return ;}
		TableLayout g = new TableLayout(context);
		scrollView.addView(g);
		for (int i = 0; i < len; i++) {
			// Null entries are skipped and get no row.
			if(sorts.get(i)==null){continue;}
			TableRow row = new TableRow(context);
			g.addView(row);
			BossSortNode bcn = new BossSortNode(context);
			bcn.setData(sorts.get(i));
			// For example, in the top list the row with sort 1 is highlighted; in the my-rank list
			// with mysort 57, the row whose getSort is 57 is highlighted.
			if(istop&&sorts.get(i).getSort()==1){
				bcn.setSelected(true);
			}else if(!istop&&sorts.get(i).getSort()==mysort){
				bcn.setSelected(true);
			}
			// A row click reaches onClick but matches none of the four buttons, so it does
			// nothing.
			bcn.setOnClickListener(this);
			bcn.setPadding(0, 0, 0, 5);
			row.addView(bcn);
		}
			scrollView.requestLayout();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(back)) {
			// The back button is disabled before back() runs, so a second tap cannot run it twice.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		} else if (v.equals(top)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			port.getTop();
		} else if (v.equals(zlp)) {
			// The award screen opens only when addClass returns true; this activity then finishes
			// so that screen takes its place.
			if(addClass(BossSortActivity.class)){
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, BossAwardActivity.class);
				this.startActivity(intent);
				finish();
			}
		}else if (v.equals(my_sort)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			port.getMyTop();
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		port = null;
		top = null;
		my_sort = null;
		back = null;
		zlp = null;
		myimg = null;
		// The list is emptied before the reference is dropped, together with the views, port and
		// info.
		if(sorts!=null){
			sorts.clear();
			sorts = null;
		}
		scrollView = null;
		info = null;
		}
	}
