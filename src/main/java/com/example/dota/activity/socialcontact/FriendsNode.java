/*
 * A single friend row that inflates the friendsnode layout into itself and fills it from a Friend.
 * The caller sets the friend with setFriend and then calls showView, which writes the avatar,
 * name, level, win rate and sort value. selected swaps the row's background. showBtn1 and showBtn2
 * show the two action buttons. Their clicks go to SocialContactPort with this node and a new
 * myHandler, whose handleMessage redraws the buttons from msg.arg1 and msg.arg2.
 */
package com.example.dota.activity.socialcontact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.port.SocialContactPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.friend.Friend;

/**
 * A single friend entry in a friends list.
 */
public class FriendsNode extends RelativeLayout {

	/**
	 * Friend whose data the row shows; it stays null until setFriend is called, and showView draws
	 * nothing while it is null.
	 */
	private Friend friend;

	public FriendsNode(Context context) {
		this(context, null);
	}

	public FriendsNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing attachToRoot true puts the inflated views inside this row, so every findViewById
		// below searches this row's own children.
		LayoutInflater.from(context).inflate(R.layout.friendsnode, this, true);
	}

	/**
	 * Must follow setFriend, because each setter reads the friend field; calling it earlier leaves
	 * the row blank.
	 */
	public void showView() {
		if (friend != null) {
			setPic();
			setUserName();
			setLevel();
			setShenglv();
			setSort();
		}
	}

	private void setSort() {
		TextView txt = (TextView) findViewById(R.id.friendsnode_pmz);
		txt.setText(String.valueOf(friend.getSort()));
	}

	private void setShenglv() {
		TextView txt = (TextView) findViewById(R.id.friendsnode_slz);
		// The stored value gets a percent sign appended, e.g. 57 shows as "57%".
		txt.setText(friend.getWinrate()+"%"); // win rate
	}

	private void setLevel() {
		TextView txt = (TextView) findViewById(R.id.friendsnode_level);
		// Prefixes the level, e.g. level 12 shows as "LV.12".
		txt.setText("LV." + friend.getLevel());
	}

	private void setUserName() {
		TextView txt = (TextView) findViewById(R.id.friendsnode_name);
		txt.setText(friend.getName());
	}

	private void setPic() {
		ImageView img = (ImageView) findViewById(R.id.friendsnode_touxiang);
		Bitmap bt=null;
		// Builds the avatar key by appending the friend's sign to the KAPAI_TOUXIANG prefix, and
		// asks for a rounded-corner copy with 10 as the second argument.
		bt=MBitmapfactory.getRoundedCornerBitmap(MBitmapfactory.KAPAI_TOUXIANG + friend.getSign(),10);
		// The background is set only for a non-null, unrecycled bitmap, since drawing a recycled
		// bitmap throws; otherwise the image keeps its previous background.
		if(bt!=null&&!bt.isRecycled()){
			img.setBackgroundDrawable(new BitmapDrawable(bt));
		}
	}

	public Friend getFriend() {
		return friend;
	}

	public void setFriend(Friend friend) {
		this.friend = friend;
	}

	public void selected(int rgb) {
		ImageView img = (ImageView) findViewById(R.id.friendsnode_bg);
		// 1, 2 and 3 select a background drawable; any other value is used as a resource id
		if (rgb == 1) {
			rgb = R.drawable.shopping_l;
		} else if (rgb == 2) {
			rgb = R.drawable.shopping_g;
		} else if (rgb == 3) {
			rgb = R.drawable.shopping_r;
		}
		img.setBackgroundResource(rgb);

	}

	public void showBtn(boolean isAccept, boolean isSend) {
		showBtn1(isAccept);
		showBtn2(isSend);
	}

	/**
	 * The listener captures isAccept, so a click sends the request only when the button was drawn
	 * as active (the get image); an inactive button ignores taps.
	 */
	public void showBtn1(final boolean isAccept) {
		ImageView img = (ImageView) findViewById(R.id.friendsnode_get);
		if (img != null) {
			img.setVisibility(View.VISIBLE);
			if (isAccept) {
				img.setBackgroundResource(R.drawable.get);
			} else {
				img.setBackgroundResource(R.drawable.not_get);
			}
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isAccept) {
						SocialContactPort.newInstance().getTi(
								ForeKit.getCurrentActivity(), FriendsNode.this,
								new myHandler());
						// The local flag is cleared as soon as the request is started; any redraw
						// of the button comes from myHandler.
						friend.setAccept(false);
					}
				}
			});
		}
		TextView txt = (TextView) findViewById(R.id.friendsnode_get1);
		if (txt != null) {
			txt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirrors showBtn1 for the send button: the active state uses the sned image, the inactive
	 * state shares not_get, and a click calls sendTi and clears the friend's send flag.
	 */
	public void showBtn2(final boolean isSend) {
		ImageView img = (ImageView) findViewById(R.id.friendsnode_set);
		if (img != null) {
			img.setVisibility(View.VISIBLE);
			if (isSend) {
				img.setBackgroundResource(R.drawable.sned);
			} else {
				img.setBackgroundResource(R.drawable.not_get);
			}
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isSend) {
						SocialContactPort.newInstance().sendTi(
								ForeKit.getCurrentActivity(), FriendsNode.this,
								new myHandler());
						friend.setSend(false);
					}
				}
			});
		}
		TextView txt = (TextView) findViewById(R.id.friendsnode_set1);
		if (txt != null) {
			txt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created inside a click listener on the UI thread, so the no-argument Handler constructor
	 * binds it there. arg1 drives the accept button and arg2 the send button, with 1 meaning
	 * active and 0 inactive. Any other value leaves that button unchanged, e.g. arg1=0 and arg2=-1
	 * greys only the accept button.
	 */
	public class myHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			int isAccept = msg.arg1;
			if (isAccept == 1) {
				showBtn1(true);
			} else if (isAccept == 0) {
				showBtn1(false);
			}
			int isSend = msg.arg2;
			if (isSend == 1) {
				showBtn2(true);
			} else if (isSend == 0) {
				showBtn2(false);
			}

		}
	}
}
