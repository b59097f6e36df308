/*
 * Builds the daily sign-in tab. init sets the fonts, then starts DailySignPort with the inner
 * handler. On message 111, the Vector<Integer> in msg.obj becomes info, showInfo fills the reward
 * rows, and showDialog opens a dialog with the same vector. The loading indicator is stopped for
 * every message that arrives while the activity is not finishing.
 */
package com.example.dota.activity.announcement;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.ActivityLoginDialog;
import com.example.dota.port.DailySignPort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.util.ForeKit;
import com.example.dota.view.MidCard;
import com.example.dota.view.Prizenode;
import com.example.dota.ww.award.Prize;
import com.example.dota.ww.card.Card;

import java.util.Vector;

public class PrizeActivity{
	AnnouncementActivity activity;
	
	/**
	 * The entries from index 2 onward are read as prize ids. The whole vector goes to the dialog.
	 */
	Vector<Integer> info;
	ArrayList lists;
	
	public PrizeActivity(AnnouncementActivity activity) {
		this.activity = activity;
	}

	public int getConentView(){
		return R.layout.activity_loginday;
	}
	/**
	 * 初始化界面
	 */
	public void init(){
		TextView txt = (TextView) activity.findViewById(R.id.actwd_dk1);
		txt.setTypeface(ForeKit.getWorldTypeface());
		
		TextView txt1 = (TextView) activity.findViewById(R.id.actwd_dk2);
		txt1.setTypeface(ForeKit.getWorldTypeface());
		
		new DailySignPort(new handler()).load();
		
	}
	
	/**
	 * 显示dialog
	 */
	private void showDialog(){
		ActivityLoginDialog dialog = new ActivityLoginDialog(activity);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.showInfo(info);
	}
	/**
	 * 显示奖励
	 */
	private void showInfo(){
		if(info != null){
			Prize last = null;
			LinearLayout ll = (LinearLayout) activity.findViewById(R.id.activity_rewornode);
			
			// Starts at index 2, and i-1 makes the entry at index 2 row 1. Ids with no Prize
			// sample are skipped, but the numbers of later rows still count them.
			for(int i=2;i <info.size();i++){
				Prize prize = (Prize) Prize.factory.getSample(info.get(i));
				if(prize != null){
					last = prize;
					Prizenode al = new Prizenode(activity);
					al.setPrizenode(prize,i-1);
					ll.addView(al);
				}
			}

			// 类型4为卡牌奖励
			if(last != null && last.getType() == 4){
				Card card = (Card) Card.factory.getSample(last.getValue());
				MidCard minCard = (MidCard) activity.findViewById(R.id.strengthen_xz_cards_midcardid);
				// A tap on the card goes to the MidCard branch of AnnouncementActivity.onClick.
				minCard.setOnClickListener(activity);
				minCard.setCard(card);
				minCard.showView();
			}
		} 
		
	}
	
	
	
	/**
	 * 接收处理消息
	 */
	class handler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Nothing is touched once the host is finishing, not even the loading indicator.
			if(!activity.isFinishing()){
				if(msg.what == 111){
					info = (Vector<Integer>) msg.obj;
					showInfo();
					showDialog();
				}
				activity.stopLoading();
			}
		}
	}
	
}
