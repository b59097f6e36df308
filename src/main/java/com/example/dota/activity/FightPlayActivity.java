/*
 * Runs battle playback on top of FightActivity and adds animations for four action types. Each of
 * these types builds an Animation through FightPlayAnimations from bundle values and the online
 * card lists, then gets a SendMessageListener(1). When no animation results, the bundle goes to
 * the parent's updateActivity. Battle music starts in onCreate and the "bgm" sound plays in
 * onDestroy. showDialogHandler clears the cards and shows a FightDialog in PLAY mode.
 */
package com.example.dota.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;
import com.example.dota.dialog.FightDialog;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.FightOnlineCard;
import com.example.dota.ww.fight.FightActionType;
import com.example.dota.ww.fight.FightUtil;
import com.example.dota.ww.fight.fightplay.FightPlayAnimations;
import com.example.dota.ww.fight.listener.SendMessageListener;

public class FightPlayActivity extends FightActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoundKit.playMusic(getApplicationContext(), "battle");
	}

	/**
	 * Public so that other code can post to it. A finishing activity ignores the message, so no
	 * dialog opens on a closing window.
	 */
	public Handler showDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				clearCard();
				FightDialog dialog = new FightDialog(FightPlayActivity.this,
						FightDialog.PLAY);
				dialog.show();
			}
		}
	};

	@Override
	public void updateActivity(Bundle bundle) {
		if (bundle != null) {
			// type must be present, since equals is called on it directly.
			String type = bundle.getString("type");
			Animation anim = null;
			if (type.equals(FightActionType.HEIPING)) {
				String str = bundle.getString("STR");
				FightPlayAnimations playAnimations = new FightPlayAnimations();
				RelativeLayout bg = (RelativeLayout) findViewById(R.id.atc_specshow1);
				anim = playAnimations.getHeippingAnimation(bg, str, getDef_pic());
			} else if (type.equals(FightActionType.JINENGMINGCHENG)) {
				int loc = bundle.getInt("loc");
				int onlined = bundle.getInt("uid");
				FightOnlineCard onlineCard = null;
				int upOrDown = 0;
				// uid 2 picks from the defender cards with upOrDown 0, and uid 1 picks from the
				// attacker cards with upOrDown 1. Any other value leaves onlineCard null, so no
				// animation is built and the parent handles the bundle.
				if (onlined == 2) {
					onlineCard = (FightOnlineCard) getDef_online_cards().get(loc);
					upOrDown = 0;
				} else if (onlined == 1) {
					onlineCard = (FightOnlineCard) getAtt_online_cards().get(loc);
					upOrDown = 1;
				}
				if (onlineCard != null) {
					String str = bundle.getString("STR");
					FightPlayAnimations playAnimations = new FightPlayAnimations();
					RelativeLayout bg = (RelativeLayout) findViewById(R.id.atc_specshow);
					int left = getFightSpecial().getCenterX();
					int top = getFightSpecial().getCenterY();
					ImageView img = (ImageView) findViewById(R.id.full_ball_all);
					anim = playAnimations.getQuestionAnimation(bg, str, left, top, onlined, upOrDown,
							img, loc);
				}
			} else if (type.equals(FightActionType.SIGEFAQIU)) {
				RelativeLayout bg = (RelativeLayout) findViewById(R.id.atc_specshow);
				String str = getResources().getString(R.string.shenglue);
				FightPlayAnimations playAnimations = new FightPlayAnimations();
				ImageView view1 = (ImageView) findViewById(R.id.attack_att_hreo);
				ImageView view2 = (ImageView) findViewById(R.id.attack_def_hreo);
				ImageView img = (ImageView) findViewById(R.id.full_ball_all);
				anim = playAnimations.getAllAnimation(this, getFightSpecial(), bg, view1,
						view2, getDef_online_cards(), getAtt_online_cards(), str, img);
			} else if (type.equals(FightActionType.QUNTIJIAXUE)) {
				// locs index the defender cards and IDS index the attacker cards, and both arrays
				// must be non-null. Cards for which judgeView returns true are skipped, so locs
				// {0, 2} with IDS {1} pass at most three cards, together with VALUE, to
				// getAllROALife.
				int[] locs1 = bundle.getIntArray("locs");
				int[] locs2 = bundle.getIntArray("IDS");
				ArrayList onlinedList = new ArrayList();
				for (int i = 0; i < locs1.length; i++) {
					FightOnlineCard onlineCard = (FightOnlineCard) getDef_online_cards().get(locs1[i]);
					if (!FightUtil.judgeView(onlineCard)) {
						onlinedList.add(onlineCard);
					}
				}
				for (int i = 0; i < locs2.length; i++) {
					FightOnlineCard onlineCard = (FightOnlineCard) getAtt_online_cards().get(locs2[i]);
					if (!FightUtil.judgeView(onlineCard)) {
						onlinedList.add(onlineCard);
					}
				}
				FightPlayAnimations playAnimations = new FightPlayAnimations();
				int value = bundle.getInt("VALUE");
				ImageView img = (ImageView) findViewById(R.id.full_ball_all);
				anim = playAnimations.getAllROALife(this, getFightSpecial(), value, onlinedList, img);
			}
			// The listener is attached only to a built animation. Every other case, including an
			// unknown type, goes to FightActivity's updateActivity.
			if (anim != null) {
				SendMessageListener sml = new SendMessageListener(1);
				anim.setAnimationListener(sml);
			} else {
				super.updateActivity(bundle);
			}
		}
	}

	@Override
	protected
	void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SoundKit.playSound(ForeKit.getAssets(), "bgm");
	}
}
