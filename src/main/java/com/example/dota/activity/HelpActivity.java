/*
 * Help index screen. It builds one HelpNode per non-null entry in the first 20 positions of
 * HelpContent.list and marks the node whose sid matches the incoming back_id. It also restores the
 * scroll offsets given in the intent. Tapping a node opens HelpContentActivity with the node's
 * title, text, sid and current scroll offsets, then finishes this screen.
 */
package com.example.dota.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.HelpNode;
import com.example.dota.ww.HelpContent;
import com.example.dota.ww.MOnClickListener;

public class HelpActivity extends MActivity implements View.OnClickListener {

	LinearLayout nodes;
	ImageButton retu;
	ScrollView sview;
	ArrayList helpNodelist = new ArrayList();
	/**
	 * Message code 3 scrolls to the sViewX and sViewY extras, each defaulting to 0; other codes
	 * are ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				int sViewX = HelpActivity.this.getIntent().getIntExtra("sViewX", 0);
				int sViewY = HelpActivity.this.getIntent().getIntExtra("sViewY", 0);
		    	sview.scrollTo(sViewX, sViewY);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helps);
		
		//初始化所有指南节点
		InitNodes.initNodes(this);
        nodes = (LinearLayout)findViewById(R.id.helps_nodes);
        retu = (ImageButton) findViewById(R.id.helps_retu);
        sview = (ScrollView) findViewById(R.id.helps_scroll);
        TextView menu_cd = (TextView) findViewById(R.id.hepl_bz);
        menu_cd.setTypeface(ForeKit.getWorldTypeface());
        
        retu.setOnTouchListener(new MOnClickListener("button_h1".intern()));
        retu.setOnClickListener(this);
       
        // back_id defaults to 0, so on a fresh open only an entry whose sid is 0 would be
        // highlighted.
        int sid = this.getIntent().getIntExtra("back_id", 0);
        setHelpInfo(sid);
        
        // 延迟恢复之前的滚动位置
        Message msg = new Message();
        msg.what = 3;
        // The 100 ms delay lets the ScrollView lay out the nodes added above. ScrollView clamps
        // scrollTo to its content size, so an earlier scroll could land short.
        handler.sendMessageDelayed(msg, 100);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if(!isInOper)
		{
			isInOper = true;		
			
			ImageView bg = (ImageView)findViewById(R.id.help_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView)findViewById(R.id.help_wk1);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw1", Bitmap.Config.RGB_565));
		}
	}
	
	/**
	 * Reads positions 0 to 19 of the shared list, skips null entries, and keeps each node in
	 * helpNodelist with this activity as its click listener. For example, with sid 5 only the
	 * entry whose sid is 5 gets change(1); every other node gets change(0).
	 */
	private void setHelpInfo(int sid){
		HelpNode helpNode;
		HelpContent helpContent;
		ArrayList list = HelpContent.list;
		
		for(int i=0,len=20; i < len; i++){
			helpContent = (HelpContent)list.get(i);
			
			if(helpContent != null){
				helpNode = new HelpNode(this);
				
				helpNode.setHelpTitle(helpContent.getName());
				helpNode.setHelpContent(helpContent.getContent());
				helpNode.setSid(helpContent.getSid());
				
				helpNode.setOnClickListener(this);
				nodes.addView(helpNode);
				helpNodelist.add(helpNode);
				
				if(sid == helpContent.getSid()){
					helpNode.change(1);
				}else{
					helpNode.change(0);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		SearchManager.getInstance().click(v);
		if(v instanceof HelpNode){
			// The detail screen opens only when addClass accepts. The current scroll offsets
			// travel in the intent so they can come back later.
			if(MActivity.addClass(HelpActivity.class)){
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				HelpNode helpNode = (HelpNode)v;
				Intent intent = new Intent();
				intent.putExtra("helpTitle", helpNode.getHelpTitle());
				intent.putExtra("helpContent", helpNode.getHelpContent());				
				intent.putExtra("sid", helpNode.getSid());
				intent.putExtra("sViewX", sview.getScrollX());
				intent.putExtra("sViewY", sview.getScrollY());
				intent.setClass(HelpActivity.this, HelpContentActivity.class);
				startActivity(intent);
				this.finish();
			}
		}else if(v.equals(retu)){
			// Disabling the button stops repeated taps from calling back() more than once.
			v.setEnabled(false);
			back();
		}
	}
	
	@Override
	public void clearField()
	{
		super.clearField();
		nodes = null;
		retu = null;
		
		// helpNodelist is nulled after clearing, so nothing may use it once clearField has run.
		if(helpNodelist != null){
			helpNodelist.clear();
			helpNodelist = null;
		}
	}
}
