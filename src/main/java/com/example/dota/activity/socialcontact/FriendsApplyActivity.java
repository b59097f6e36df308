/*
 * Shows pending friend requests for the current player and lets them accept or reject one. onStart
 * registers the handler with SocialContactPort and asks for the request list. Replies come back as
 * message 21 (the list), 22 (accepted) and 23 (rejected). Tapping a row makes it the selected node
 * fs, and the accept and reject buttons act on that node. The reply to accept or reject then
 * removes the row. Opening the screen also clears the player's apply flag, which
 * FriendsListActivity reads to show its request marker.
 */
package com.example.dota.activity.socialcontact;

import android.graphics.Bitmap;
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
import com.example.dota.kit.TipKit;
import com.example.dota.port.SocialContactPort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.StateType;
import com.example.dota.ww.friend.Friend;

/**
 * 申请列表
 *
 */
public class FriendsApplyActivity extends MActivity implements View.OnClickListener
{
	private ImageButton fhBtn;//返回
	private ImageButton addFriendBtn;//允许申请
	private ImageButton sxBtn;//刷新
	private ImageButton deleteBtn;//拒绝申请
	
	LinearLayout flist;
	/**
	 * Rows currently shown, in list order; select() walks it to update highlight states. Starts as
	 * the port's friends list and is replaced by fresh FriendsNode rows on each message 21.
	 */
	private ArrayList listNodes;
	/**
	 * Row picked by the last tap, or null. Accept and reject do nothing while it is null. It is
	 * cleared after each accept or reject reply and on every list rebuild.
	 */
	private FriendsNode fs;
	
	/**
	 * Replies that arrive after the activity starts finishing are ignored, so no views are touched
	 * on a closing screen. Messages 22 and 23 remove whichever node is selected when the reply
	 * arrives, then drop the selection.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(!isFinishing()){
				int w = msg.what;
				if(w==21){
					ArrayList friendsList = (ArrayList)msg.obj;
					showFriendsList(friendsList);
				}else if(w==22){
					TipKit.showMsg(getString(R.string.addfaOk));
					flist.removeView(fs);
					fs = null;
						
				}else if(w==23){
					TipKit.showMsg(getString(R.string.delfOk));
					flist.removeView(fs);
					fs = null;
					
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendsapply);
		setOnclick();
		
		listNodes = SocialContactPort.newInstance().getFriendsList();
		flist = (LinearLayout)findViewById(R.id.friendsapply_list);
		TextView menu_cd = (TextView)findViewById(R.id.friendsapply_hylb);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());

	}
	protected void onStart()
	{
		super.onStart();
		// isInOper keeps this block to the first onStart, so coming back to the screen does not
		// reload the backgrounds or resend the request.
		if (!isInOper) 
		{
			isInOper = true;			
			ImageView bg = (ImageView) findViewById(R.id.fright_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2",Bitmap.Config.RGB_565));	
			ImageView bg1 = (ImageView) findViewById(R.id.friendsapply_dk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2",Bitmap.Config.RGB_565));
			
			// The handler is registered before the request is sent so that the port's reply is
			// delivered to this screen.
			SocialContactPort.newInstance().setHandler(handler);
			SocialContactPort.newInstance().getApplyFriend(Player.getPlayer().getId());
			
			Player.getPlayer().setApply(false);
			TextView txt =(TextView)findViewById(R.id.friends_hyslz);
			txt.setText(String.valueOf(Player.getPlayer().getStates(StateType.INVITE_PEOPLE)));
			txt.setTypeface(ForeKit.getNumTypeface());
			
		}
	}

	private void setOnclick(){
		fhBtn = (ImageButton)findViewById(R.id.friendsapply_fh);
		fhBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		fhBtn.setOnClickListener(this);
		addFriendBtn = (ImageButton)findViewById(R.id.friendsapply_yaoqing);
		addFriendBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		addFriendBtn.setOnClickListener(this);
		sxBtn = (ImageButton)findViewById(R.id.friendsapply_cztj);
		sxBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		sxBtn.setOnClickListener(this);
		deleteBtn = (ImageButton)findViewById(R.id.friendsapply_sctj);
		deleteBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		deleteBtn.setOnClickListener(this);
		
	}
	
	private void showFriendsList(ArrayList friendsList){
		// Rebuilding discards the old rows and the selection. A null list leaves the view empty.
		listNodes = new ArrayList();
		fs = null;
		flist.removeAllViews();
		if(friendsList!=null){
			int n = friendsList.size();
			for(int i=0;i<n;i++){
				FriendsNode friendNode = new FriendsNode(this);
				
				friendNode.setFriend((Friend)friendsList.get(i));
				friendNode.showView();
				// Every row starts in state 1; select() later moves the tapped row to 3 and all
				// others to 2.
				friendNode.selected(1);
				// Rows share this activity's onClick, which tells them apart from the buttons with
				// instanceof.
				friendNode.setOnClickListener(this);
				listNodes.add(friendNode);
				flist.addView(friendNode);
			}
		}
	}
	
	//不做阻塞处理
	public void onClick(View v)
	{
		SearchManager.getInstance().click(v);
		if(v.equals(sxBtn)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Refresh repeats the onStart request; the answer arrives as message 21 and rebuilds
			// the list.
			SocialContactPort.newInstance().getApplyFriend(Player.getPlayer().getId());
		}else if(v.equals(fhBtn)){
			// Disabling the button first stops a repeated tap from calling back() again.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		}else if(v instanceof FriendsNode){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			fs = (FriendsNode)v;
			select(fs);
		}else if(v.equals(addFriendBtn)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if(fs!=null){
				// Only the request is sent here; the row is removed when message 22 comes back.
				SocialContactPort.newInstance().allowApply(fs.getFriend().getId());
			}
		}else if(v.equals(deleteBtn)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if(fs!=null){
				SocialContactPort.newInstance().deleteApply(fs.getFriend().getId());
			}
		}
	}
	
	/**
	 * Rows are compared with equals(), so fn must be one of the nodes stored in listNodes to be
	 * marked 3.
	 */
	private void select(FriendsNode fn){
		for(int i=0;i<listNodes.size();i++){
			FriendsNode f = (FriendsNode)listNodes.get(i);
			if(f!=null){
				if(f.equals(fn)){
					f.selected(3);
				}else{
					f.selected(2);
				}
			}
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		fhBtn = null;
		addFriendBtn = null;
		sxBtn = null;
		deleteBtn = null;
		flist = null;
		listNodes = null;
		fs = null;
	}
}
