/*
 * A row view for one welfare reward: it inflates the welfare_node layout and fills it from a
 * Welfare object and a claim state. setWelfareNode must run first, because it looks up most child
 * views, stores the Welfare and sets the claim button's listener. The reward type then picks the
 * icon, label and amount. A click hides the button, shows the claimed label and asks WelfarePort
 * for the award by the welfare's sid. setNow, setStar, changeBg and finish find their own views,
 * so they can be called at any time after construction.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.port.WelfarePort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.achievement.Welfare;
import com.example.dota.ww.card.Card;

/**
 * 福利领取节点
 * */
public class WelfareNodeView extends RelativeLayout{
	Context context;
	Button get_button;
	TextView welnode_got;
	
	TextView welnode_picname;
	
	TextView welnode_now;
	TextView welnode_all;
	
	//描述文字
	TextView getdesc;
	ImageView img;
	
	Welfare welfare;
	WelfarePort welfareport;
	
	TextView value;

	public WelfareNodeView(Context context) {
		this(context, null);
		this.context = context;
	}
	
	public WelfareNodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.welfare_node, this, true);
		this.context = context;
	}
	
	/**
	 * A null argument does nothing. State 1 shows the button with a claim listener and state 3
	 * shows the claimed label. Any other state leaves both views as the layout inflated them.
	 */
	public void setWelfareNode(Welfare newWelfare, int state) {
		if(newWelfare != null) {
			welfare = newWelfare;
			//通过welfare动态装配
			get_button = (Button)findViewById(R.id.get_button);
			get_button.setTypeface(ForeKit.getWorldTypeface());
			
			welnode_got = (TextView)findViewById(R.id.welnode_got);
			welnode_got.setTypeface(ForeKit.getWorldTypeface());
			
			if(state == 1) {
				// 1可领取/3已领取
				// 根据状态，如果现在按钮可以点就让领取按钮显示出来
				get_button.setVisibility(View.VISIBLE);
				get_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row switches to claimed as soon as it is clicked, without waiting
						// for any result from the port.
						get_button.setVisibility(View.INVISIBLE);// 已领取
						welnode_got.setVisibility(View.VISIBLE);
						//领取奖励，后台做奖励更新
						welfareport = WelfarePort.newInstance();
						// This reads the welfare field at click time, so a later setWelfare or
						// setWelfareNode changes which sid gets claimed.
						welfareport.getWelfareAward(welfare.getSid());
					}
				});
			} else if (state == 3) {
				get_button.setVisibility(View.INVISIBLE);
				welnode_got.setVisibility(View.VISIBLE);// 已经领取
			}
			welnode_picname = (TextView)findViewById(R.id.welnode_picname);
			welnode_picname.setTypeface(ForeKit.getWorldTypeface());
			
			value = (TextView)findViewById(R.id.welnode_value);
			
			getdesc = (TextView)findViewById(R.id.welnode_desc);
			//描述
			getdesc.setText(welfare.getDesc());
			
			img = (ImageView)findViewById(R.id.welnode_pic);
			// Type 1 is gold coins with the money amount, type 2 is gems with an icon only, type 3
			// is summon cards with the currency amount, and type 4 is a card found by sid. Other
			// types keep the layout's default icon.
			if(welfare.getType() == 1) {
				//金币添加数字显示
				img.setBackgroundResource(R.drawable.public_new_large_jb);
				welnode_picname.setText(R.string.jb);
				
				//数字显示
				value.setVisibility(View.VISIBLE);
				value.setTypeface(ForeKit.getNumTypeface());
				value.setText(String.valueOf(welfare.getMoney()));
				
			} else if(welfare.getType() == 2) {
				img.setBackgroundResource(R.drawable.public_new_large_bs);
				
			} else if(welfare.getType() == 3) {
				img.setBackgroundResource(R.drawable.public_new_large_mhk);
				welnode_picname.setText(R.string.zhaohuanka);
				//招唤卡数字显示
				value.setText(String.valueOf(welfare.getCurrency()));
				//加载字体
				value.setTypeface(ForeKit.getNumTypeface());				
			} else if(welfare.getType() == 4) {
				// A card sid of 0 means no card, so the icon, name and stars stay unchanged; an
				// unknown sid does the same.
				if(welfare.getCardSids() != 0){
					Card card = (Card) Card.factory.getSample(welfare.getCardSids());
					if(card != null){
						// The picture is built from the card-head path plus the card's pic value,
						// with a corner radius of 20.
						Bitmap bt = MBitmapfactory.getRoundedCornerBitmap(MBitmapfactory.KAPAI_TOUXIANG+card.getPic(), 20);
						img.setBackgroundDrawable(new BitmapDrawable(bt));
						welnode_picname.setText(card.getName());
						setStar(card.getStar());
					}
				}
			}
		}
	}
	
	/**
	 * 设置进度
	 * */
	public void setNow(int now, long all) {
		// For example, now = 3 and all = 10 give "3/" in one view and "10" in the next, which
		// reads as 3/10.
		welnode_now = (TextView)findViewById(R.id.welnode_now);
		welnode_now.setText(String.valueOf(String.valueOf(now)) + "/");
		
		welnode_all = (TextView)findViewById(R.id.welnode_all);
		welnode_all.setText(String.valueOf(all));
	}
	
	public void changeBg() {
		ImageView bg = (ImageView) findViewById(R.id.welnode_bg);
		bg.setBackgroundResource(R.drawable.shopping_l);
	}
	/**
	 * The first star views, up to the star count, are shown and the rest are hidden. For example,
	 * star 3 shows wx1 to wx3 and hides wx4 and wx5; 0 or less hides all five, and more than 5
	 * shows all five.
	 */
	public void setStar(int star) {
		int[]xx = {R.id.wx1,R.id.wx2,R.id.wx3,R.id.wx4,
		 R.id.wx5};
		for (int i = 0; i < 5; i++) {
			View view = findViewById(xx[i]);
			if(i < star){
				view.setVisibility(View.VISIBLE);
			}
			else{
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * This only makes the button visible; it leaves the claimed label and any earlier click
	 * listener as they were.
	 */
	public void finish() {
		Button start = (Button) findViewById(R.id.get_button);
		//显示”领取“
		start.setVisibility(View.VISIBLE);
	}
	public Welfare getWelfare() {
		return welfare;
	}
	public void setWelfare(Welfare welfare) {
		this.welfare = welfare;
	}
}
