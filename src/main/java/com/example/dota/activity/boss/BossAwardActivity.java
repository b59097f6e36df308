/*
 * Shows the player's value from my_gxz and a list of award rows for the boss event. init registers
 * the handler with the shared BossPort and requests the awards. Message 105 then carries sort in
 * arg1, that value in arg2 and a flat int array of pairs in obj, and showNodes rebuilds the list
 * from them.
 */
package com.example.dota.activity.boss;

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

public class BossAwardActivity extends MActivity implements View.OnClickListener {
	ImageButton back;
	
	BossPort port;
	
	int feats;
	int sort;
	int[] award;
	ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bosszlp);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Setup runs only while MActivity's isInOper is unset, so it happens once.
		if(!isInOper){
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.boss_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory
					.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.boss_bg1);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory
					.BACKGROUD + "public_dw1", Bitmap.Config.RGB_565));
			init();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	public void init() {
		TextView menu_cd = (TextView) findViewById(R.id.imageView3);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		back = (ImageButton) this.findViewById(R.id.back);
		back.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		back.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.item_list);
		port = BossPort.getInstance();
		// The handler is set before getAward so that the port's message 105 reaches this screen.
		port.setHandler(handler);
		port.getAward();
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finish() are ignored.
			if(!isFinishing()){
			switch (msg.what) {
			case 105:
				sort = msg.arg1;
				feats = msg.arg2;
				award = (int[]) msg.obj;
				showNodes();
				break;
			}
			}
		}
	};

	/**
	 * award holds pairs, so its length must be even or award[i+1] runs past the end. An empty
	 * array leaves the list cleared and empty.
	 */
	public void showNodes() {
		TextView txt = (TextView) findViewById(R.id.my_gxz);
		txt.setTypeface(ForeKit.getNumTypeface());
		txt.setText(String.valueOf(feats));
		// A ScrollView takes a single child, so the old table is removed before the new one is
		// added.
		scrollView.removeAllViews();
		int size = award.length;
		if (size == 0) {
			return;
		}
		TableLayout table = new TableLayout(getApplicationContext());
		scrollView.addView(table);
		int index=0;
		// 每两项为一条奖励，空的条目也占一个名次
		for (int i=0;i<size;i+=2, index++) {
			// A pair with either value 0 is skipped, but index still advances, so later rows keep
			// their placing.
			if(award[i]==0||award[i+1]==0)continue;
			TableRow row = new TableRow(getApplicationContext());
			table.addView(row);
			BossAwardNode node = new BossAwardNode(getApplicationContext());
			
			int at;
			// Tier at is 1 for the first pair, 2 for the next four, 3 below index sort and 4 after
			// that. With sort 8, index 6 gets 3 and index 9 gets 4; index 3 gets 2 even when sort
			// is 2, because index<5 is tested first.
			if(index==0){
				at=1;
			}else if(index<5){
				at=2;
			}else if(index<sort){
				at=3;
			}else{
				at=4;
			}
			int side = index<sort?0:1;
			// The final pair always gets side 2, overriding 0 or 1.
			if(i==size-2){
				side=2;
			}
			
			node.setData(1, at, award[i], award[i+1], side);
			node.setPadding(0, 0, 0, 5);
			row.addView(node);
		}
		scrollView.requestLayout();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(back)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(),"click_return");
			back();
		}
	}
	
	public void clearField(){
	  super.clearField();
	  port = null;
        back = null;
        award = null;
        scrollView = null;
	}
}
