/*
 * Shows one friend's profile and offers sparring, private chat and removal. The friend comes from
 * the static field friend, which FriendsListActivity sets before starting this screen. onStart
 * sends viewFriend for that friend's id, and message 31 returns a JSONObject that setFriends
 * spreads over the views. Message 32 leaves the screen through back(). The chat button hands the
 * friend's name and id to MainActivity and Player, then switches to MainActivity.
 */
package com.example.dota.activity.socialcontact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.port.SocialContactPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.friend.Friend;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友界面
 *
 */
public class FriendsInfoActivity extends MActivity implements View.OnClickListener
{
	private ImageButton fightBtn;//切磋按钮
	private ImageButton slBtn;//倾诉按钮
	private ImageButton deleteBtn;//删除按钮
	private ImageButton fhBtn;//返回
	
	/**
	 * Shared across instances and must be set before the activity starts. If it is null, no
	 * profile request is sent and the action buttons do nothing.
	 */
	public static  Friend friend = null;
	/**
	 * Last profile reply; null until message 31 arrives.
	 */
	public JSONObject json;
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Replies that arrive after finishing are dropped, so no views are updated on a
			// closing screen.
			if(!isFinishing()){
				int w = msg.what;
				if(w==31){
					json = (JSONObject)msg.obj;
					setFriends();
				}
				if(w==32){
					back();
				}
			}
		}
	};


	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendsinfo);
		
		TextView menu_cd = (TextView)findViewById(R.id.friendsinfo_hylb);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		fightBtn = (ImageButton)findViewById(R.id.friendsinfo_qc);
		fightBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		fightBtn.setOnClickListener(this);
		slBtn = (ImageButton)findViewById(R.id.friendsinfo_cztj);
		slBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		slBtn.setOnClickListener(this);
		deleteBtn = (ImageButton)findViewById(R.id.friendsinfo_sqtz);
		deleteBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		deleteBtn.setOnClickListener(this);
		fhBtn = (ImageButton)findViewById(R.id.friendsinfo_fh);
		fhBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		fhBtn.setOnClickListener(this);
	}
	
	protected void onStart()
	{
		super.onStart();
		if (!isInOper) 
		{
			isInOper = true;			//可操作
			ImageView bg = (ImageView) findViewById(R.id.friendinfo_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2",Bitmap.Config.RGB_565));	
			ImageView bg1 = (ImageView) findViewById(R.id.friendsinfo_dk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2",Bitmap.Config.RGB_565));
			
			SocialContactPort.newInstance().setHandler(handler);
			if(friend!=null){
				SocialContactPort.newInstance().viewFriend(friend.getId());
			}
			
		}
	}
	
	@Override
	protected void onDestroy()
	{	
		super.onDestroy();
	}


	
	/**
	 * The four setters read JSON keys in sequence. A missing key or a bad number throws; the
	 * exception is caught here, and the fields after the failing one stay unchanged. The friend
	 * row is filled even when json is null.
	 */
	private void setFriends(){
		try{
			if(friend!=null){
				FriendsNode fn1 = (FriendsNode)findViewById(R.id.friendsNode1);
				fn1.setFriend(friend);
				fn1.showView();
			}
			if(json!=null){
				setZhdlsj();
				setJuntuan();
				setMoney();
				setHysl();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void setHysl() throws JSONException {
		TextView txt =(TextView)findViewById(R.id.haoyou);
		// Shows the count over the limit; for example, friendNum 12 and friendMax 50 give "12/50".
		txt.setText(json.getString("friendNum")+"/"+json.getString("friendMax"));
	}

	private void setMoney() throws JSONException {
		TextView txt =(TextView)findViewById(R.id.jinbi);
		txt.setText(json.getString("money"));
	}

	private void setJuntuan() throws JSONException {
		TextView txt =(TextView)findViewById(R.id.juntuan);

		// partName is read before partId is checked, so the key must be present even when the
		// player has no team.
		String str = json.getString("partName");
		
		// A partId of -1 means no team, and the text then comes from a string resource instead of
		// the name.
		if(json.getInt("partId")!=-1){
			txt.setText(str);
		}else{
			txt.setText(R.string.not_in_juntuan);
		}
	}

	private void setZhdlsj() throws JSONException {
		TextView txt =(TextView)findViewById(R.id.time);
		// lastloginTime holds seconds; appending "000" turns it into milliseconds for Date, so
		// "123" becomes 123000 ms. trim() strips surrounding spaces that would make parseLong
		// fail.
		Date date= new Date(Long.parseLong(json.getString("lastloginTime").trim()+"000"));
		String s = getResources().getString(R.string.ita); 
		// Year, month and day are joined with the R.string.ita separator. Month and day use the
		// patterns "M" and "d", so they carry no leading zero.
		String str = FriendsInfoActivity.getYear(date)+s+ FriendsInfoActivity.getMonth(date)+s+FriendsInfoActivity.getDay(date);
		txt.setText(str);
	}

	//日期转换
	public static String getDay(Date data)
	{
		// A new formatter is built on each call, using the default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("d");
		return formatter.format(data);
	}
	
	//日期转换
	public static String getMonth(Date data)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("M");
		return formatter.format(data);
	}
	
	//日期转换
	public static String getYear(Date data)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		return formatter.format(data);
	}

	public Friend getFriend() {
		return friend;
	}

	//不做阻塞处理
	public void onClick(View v)
	{
		SearchManager.getInstance().click(v);
		if(v.equals(fhBtn)){
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		}else if(v.equals(fightBtn)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			Player player = Player.getPlayer();
			// Sparring is skipped when the friend's name equals the player's own name, so the
			// player cannot challenge themselves.
			if(friend!=null&&friend.getName()!=null&&!friend.getName().equals(player.getName())){
				SocialContactPort.newInstance().qiecuo(this, friend.getId());
			}
		}else if(v.equals(deleteBtn)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if(friend!=null){
				// No local change is made; the screen reacts only to the port's later reply.
				SocialContactPort.newInstance().deleteFriend(friend.getId());
			}
		}else if(v.equals(slBtn)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if(friend!=null&&friend.getName()!=null){
				// The chat target is written to MainActivity's static fields and to Player before
				// MainActivity starts, so it is in place when that screen opens.
				MainActivity.siliaoName = friend.getName();
				MainActivity.siliaoId =friend.getId();
				Player.getPlayer().setSiliaoSid(friend.getId());
				Player.getPlayer().setSiliaoName(friend.getName());
				
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				// This screen is ended only after the new one has been started.
				finish();
				clearClass();
			}
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		// Resets the chat target in MainActivity. The static friend field is not cleared here and
		// keeps the last friend.
		MainActivity.siliaoName = null;
		MainActivity.siliaoId = 0;
		json = null;
		fightBtn = null;
		slBtn = null;
		deleteBtn = null;
		fhBtn = null;
	}
}
