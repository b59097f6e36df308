/*
 * Lists the player's friends and links to the invitation, search-and-add, request and profile
 * screens. onStart registers the handler with SocialContactPort and calls getFriends(). Message 11
 * delivers the list, which is turned into FriendsNode rows. Tapping a row stores its Friend in
 * FriendsInfoActivity.friend and opens that screen. A blinking marker is shown while Player
 * reports pending requests, a flag that FriendsApplyActivity clears.
 */
package com.example.dota.activity.socialcontact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.port.SocialContactPort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.StateType;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.debug.Debug;
import com.example.dota.ww.friend.Friend;

/**
 * 好友系统
 *
 */
public class FriendsListActivity extends MActivity
{
	private ImageButton yqBtn;	//邀请按钮
	private ImageButton cztjBtn;	//搜索添加按钮
	private ImageButton sqtzBtn;	//申请通知按钮
	private ImageButton fhBtn;		//返回
	
	/**
	 * Rows built from the last message 11; emptied and released in clearField.
	 */
	private ArrayList listNodes;
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(!isFinishing()){
				int w = msg.what;
				if(w==11){
					ArrayList friendsList = (ArrayList)msg.obj;
					showFriendsList(friendsList);
				}
		
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends);
		setOnclick();
		
		listNodes = SocialContactPort.newInstance().getFriendsList();
		
		
	}
	protected void onStart()
	{
		super.onStart();
		// isInOper limits this block to one run per instance, so the friends request is not
		// repeated each time the screen comes back.
		if (!isInOper) 
		{
			isInOper = true;			
			ImageView bg = (ImageView) findViewById(R.id.friend_list_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2",Bitmap.Config.RGB_565));	
			ImageView bg1 = (ImageView) findViewById(R.id.friends_dk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2",Bitmap.Config.RGB_565));
			
			SocialContactPort.newInstance().setHandler(handler);
			SocialContactPort.newInstance().getFriends();
			
			TextView menu_cd = (TextView)findViewById(R.id.friends_hylb);
			menu_cd.setTypeface(ForeKit.getWorldTypeface());
			ImageView apply =  (ImageView)findViewById(R.id.apply);
			// The marker is shown only while the player has pending friend requests.
			if(Player.getPlayer().isApply()){
				apply.setVisibility(View.VISIBLE);
				AnimationDrawable anim = AnimationOper.getAnimation("1103");
				if (anim!=null) {
					apply.setBackgroundDrawable(anim);
					// Stopping first makes start() replay the animation from its first frame, even
					// if the drawable was already running.
					anim.stop();// 先关闭
					anim.start();
				}
				
			}else{
				apply.setVisibility(View.INVISIBLE);
			}
			
		}
	}
	
	private void showFriendsList(ArrayList friendsList){
		// A null list keeps the old rows on screen but empties listNodes; the invite count below
		// is refreshed in both cases.
		listNodes = new ArrayList();
		if(friendsList!=null){
			LinearLayout ll =(LinearLayout)findViewById(R.id.friends_list);
			ll.removeAllViews();
			int n = friendsList.size();
			for(int i=0;i<n;i++){
				FriendsNode friendNode = new FriendsNode(this);
				
				Friend friend = (Friend)friendsList.get(i);
				// Null entries are skipped, so listNodes may hold fewer rows than friendsList.
				if(friend!=null){
					friendNode.setFriend(friend);
					friendNode.showView();
					// When Debug.ISTI is set, each row also shows buttons that reflect the
					// friend's accept and send flags.
					if(Debug.ISTI){
						friendNode.showBtn(friend.isAccept(),friend.isSend());
					}
					
					friendNode.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// addClass gates each forward navigation from this screen; when it
							// returns false, the tap is ignored.
							if(!addClass(FriendsListActivity.class)){
								return;
							}
							SearchManager.getInstance().click(v);
							// The profile screen reads this static field in its onStart, so it
							// must be set before startActivity.
							FriendsInfoActivity.friend =((FriendsNode)v).getFriend();
							Intent intent = new Intent();
							intent.setClass(FriendsListActivity.this, FriendsInfoActivity.class);
							startActivity(intent);
							finish();
						}
					});
					
					listNodes.add(friendNode);
					ll.addView(friendNode);
				}
				
				
			}
		}
		TextView txt =(TextView)findViewById(R.id.friends_hyslz);
		// Shows the player's INVITE_PEOPLE state value in the number typeface.
		txt.setText(String.valueOf(Player.getPlayer().getStates(StateType.INVITE_PEOPLE)));
		txt.setTypeface(ForeKit.getNumTypeface());
	}

	private void setOnclick(){
		yqBtn = (ImageButton)findViewById(R.id.friends_yaoqing);
		yqBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		yqBtn.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// Same addClass guard as the row taps; the invitation code screen then
						// replaces this one.
						if(!addClass(FriendsListActivity.class)){
							return;
						}
						SearchManager.getInstance().click(v);
						SoundKit.playSound(ForeKit.getAssets(), "click_button");
						Intent intent = new Intent();
						intent.setClass(FriendsListActivity.this, InvitationCodeActivity.class);
						startActivity(intent);
						finish();
					
					}
				});
		cztjBtn = (ImageButton)findViewById(R.id.friends_cztj);
		cztjBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		cztjBtn.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// Guarded the same way; the search screen replaces this one.
						if(!addClass(FriendsListActivity.class)){
							return;
						}
						SearchManager.getInstance().click(v);
						SoundKit.playSound(ForeKit.getAssets(), "click_button");
						Intent intent = new Intent();
						intent.setClass(FriendsListActivity.this, FriendsSerachActivity.class);
						startActivity(intent);
						finish();
						
					}
				});
		sqtzBtn = (ImageButton)findViewById(R.id.friends_sqtz);
		sqtzBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		sqtzBtn.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// Guarded the same way; the request screen replaces this one.
						if(!addClass(FriendsListActivity.class)){
							return;
						}
						SearchManager.getInstance().click(v);
						SoundKit.playSound(ForeKit.getAssets(), "click_button");
						Intent intent = new Intent();
						intent.setClass(FriendsListActivity.this, FriendsApplyActivity.class);
						startActivity(intent);
						finish();
						
					}
				});
		
		fhBtn = (ImageButton)findViewById(R.id.friends_fh);
		fhBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		fhBtn.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{

						// Back skips the addClass guard and disables the button, so repeated taps
						// cannot call back() again.
						SearchManager.getInstance().click(v);
						v.setEnabled(false);
						SoundKit.playSound(ForeKit.getAssets(), "click_return");
						back();
						
					}
				});
		
	}

	@Override
	public void clearField() {
		super.clearField();
		yqBtn = null;	
		cztjBtn = null;	
		sqtzBtn = null;	
		fhBtn = null;
		// The list is emptied and then released; the null check lets clearField run when the list
		// was never set.
		if (listNodes != null) {
			listNodes.clear();
			listNodes = null;
		}
	}
}
