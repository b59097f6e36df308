/*
 * Shows the player's lineup: ten card slots, four talisman slots, attack and life totals, and
 * player details. onStart sets up the screen once while isInOper is false, then loads the default
 * lineup on a worker thread through LineUpPort. updateShow posts an event to updateHandler, which
 * on event "3" or "4" redraws the lineup from the player's temp lineup and plays any pending
 * lineup animation. Buttons open the card or talisman screen with the current lineup index, cycle
 * to the next open lineup, or go back; filled slots open a detail dialog.
 */
package com.example.dota.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.BallDialog;
import com.example.dota.dialog.CardDialog;
import com.example.dota.kit.IDTools;
import com.example.dota.kit.TipKit;
import com.example.dota.port.LineUpPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.BallHead;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.LineUp;
import com.example.dota.ww.LineUpBox;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.animations.LineUpAnimation;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.lineups.LineUpUtil;
import com.example.dota.ww.talisman.Talisman;

public class LineUpActivity extends MActivity implements View.OnClickListener {
	/**
	 * Static flags shared by all instances; onStart resets both to false on its setup pass.
	 */
	public static boolean cardIsLock = false;
	public static boolean tailIsLock = false;
	ImageButton cardButton;
	ImageButton talismanButton;
	ImageButton switchLineUpButton;
	ImageButton backButton;
	boolean openFaQiu = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lineups);
		cardButton = (ImageButton) findViewById(R.id.lineups_anniu1);
		cardButton.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		cardButton.setOnClickListener(this);
		talismanButton = (ImageButton) findViewById(R.id.lineups_anniu2);
		talismanButton.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		talismanButton.setOnClickListener(this);
		switchLineUpButton = (ImageButton) findViewById(R.id.lineups_an1);
		switchLineUpButton.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		switchLineUpButton.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.lineups_an4);
		backButton.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isInOper is set before the setup, so later onStart calls skip it while the flag stays
		// true.
		if (!isInOper) {
			isInOper = true;
			cardIsLock = false;
			tailIsLock = false;
			ImageView bg = (ImageView) findViewById(R.id.lineups_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "lineups_bg", Bitmap.Config.RGB_565));
			Player player = Player.getPlayer();

			initCardShow(player);
			initTalismanShow(player);
			this.loadDefaultLineUp();

			initUserInfo(player);

			///引导
			checkGuide(LineUpActivity.this.getClass().getName());
			
			// With one open lineup, switching would always land on index 0 again, so the button is
			// disabled and grayed.
			int openNum = LineUpUtil.getOpenLineupNum(player.getLevel());
			if(openNum == 1){
					switchLineUpButton.setEnabled(false);
					MBitmapfactory.grayView(switchLineUpButton, 100);
			}
			TextView pzkp = (TextView) findViewById(R.id.lineups_pzkp);
			pzkp.setTypeface(ForeKit.getWorldTypeface());
			
			TextView pzfq = (TextView) findViewById(R.id.lineups_pzfq);
			pzfq.setTypeface(ForeKit.getWorldTypeface());
		}
	}

	/**
	 * 初始化卡片卡片等级
	 */
	private void initCardShow(Player player) {
		int[] ids = { R.id.lineups_smallCard1, R.id.lineups_smallCard2, R.id.lineups_smallCard3, R.id.lineups_smallCard4, R.id.lineups_smallCard5, R.id.lineups_smallCard6,
				R.id.lineups_smallCard7, R.id.lineups_smallCard8, R.id.lineups_smallCard9, R.id.lineups_smallCard10 };
		// Each slot gets its 1-based position and the player's level, which sets its background
		// before any card is shown.
		for (int i = 0; i < 10; i++) {
			SmallCard smallCard = (SmallCard) findViewById(ids[i]);
			smallCard.initCardBg(i + 1, player.getLevel());
		}
	}

	public void loadDefaultLineUp() {
		// The port runs on a new thread, so any view change it leads to has to come back through
		// updateShow, not by touching views here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LineUpPort lp = new LineUpPort(LineUpActivity.this);
				lp.loadDefaultLineUp();
			}
		}).start();
	}

	/**
	 * Next index wraps around the open lineups: with 3 open, index 1 gives 2 and index 2 gives 0.
	 * The index goes to the port; the box itself is not changed here. Slot backgrounds are reset
	 * first.
	 */
	public void changeLineUp() {
		Player player = Player.getPlayer();
		LineUpBox lub = player.getLineUpBox();
		int tempIndex = lub.getTempIndex();
		if (tempIndex < LineUpUtil.getOpenLineupNum(player.getLevel()) - 1) {
			tempIndex = tempIndex + 1;
		} else {
			tempIndex = 0;
		}
		this.initCardShow(player);
		LineUpPort lp = new LineUpPort(LineUpActivity.this);
		lp.changeLineup(tempIndex);
	}

	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity starts finishing are dropped so views of a
			// closing screen are not touched.
			if (LineUpActivity.this.isFinishing()) {
				return;
			}
			super.handleMessage(msg);
			Bundle b = msg.getData();
			if (b != null) {
				String event = b.getString("event");
				// Only events "3" and "4" redraw the screen; any other event or a missing event is
				// ignored.
				if (event != null && (event.equals("3") || event.equals("4"))) {
					Player player = Player.getPlayer();
					LineUp lineup = player.getLineUpBox().getTemp();
					showLineUp(player, lineup);
					TextView czz = (TextView) findViewById(R.id.lineups_czz);
					// The label is the string resource named line plus the 1-based index, so index
					// 0 reads line1.
					czz.setText(IDTools.getStringByName("line" + (player.getLineUpBox().getTempIndex() + 1)));
					playLineUpAnimation();
				}
			}
		}
	};

	/**
	 * The player's lineAnim picks the targets: 1 is a card slot, 2 a talisman slot, 3 both, with
	 * the card first and the talisman second. Any other value does nothing. The slot's layout
	 * margins place the animation, and lineAnim is set to 0 afterwards so it plays only once.
	 */
	public void playLineUpAnimation() {
		int anim = Player.getPlayer().getLineAnim();
		if (anim > 0 && anim <= 3) {
			MAnimationDrawable[] md = new MAnimationDrawable[anim];
			for (int i = 0; i < md.length; i++) {
				MAnimationDrawable logoAnimation = AnimationOper.getAnimation("lineup".intern());
				md[i] = logoAnimation;
			}

			Player player = Player.getPlayer();
			ViewGroup.MarginLayoutParams[] mlps = new ViewGroup.MarginLayoutParams[(anim == 3) ? 2 : 1];
			if (anim == 1 || anim == 3) {
				int cardIndex = player.getLineUpBox().getCardNum();
				// The view name uses the card count as its suffix, so a count of 3 finds
				// lineups_smallCard3; if no such view is found the entry stays null.
				String key = "lineups_smallCard".intern() + cardIndex;
				int id = IDTools.getViewByName(key);
				SmallCard sc = (SmallCard) findViewById(id);
				if (sc != null) {
					mlps[0] = (ViewGroup.MarginLayoutParams) sc.getLayoutParams();
				}
			}

			if (anim == 2 || anim == 3) {
				int talisIndex = player.getLineUpBox().getTalisNum();
				String key = "lineups_ballHead".intern() + talisIndex;
				int tid = IDTools.getViewByName(key);
				BallHead bh = (BallHead) findViewById(tid);

				int index = (anim == 3) ? 1 : 0;
				if (bh != null) {
					mlps[index] = (ViewGroup.MarginLayoutParams) bh.getLayoutParams();
				}
			}
			LineUpAnimation.playAnimation(LineUpActivity.this, mlps, md);
			Player.getPlayer().setLineAnim(0);
		}

	}

	/**
	 * Fills slot i with the i-th card or talisman, or null once the array runs out, and sums
	 * attack and life over the cards shown. The slot whose 0-based index equals the box's card or
	 * talisman count shows its open level. If cards is null the card slots are left as they are
	 * and both totals read 0, but the talisman slots are still refreshed.
	 */
	private void showLineUp(Player player, LineUp lineup) {
		int allAtt = 0;
		int alllife = 0;
		Card[] cards = lineup.getCards(player);
		int cardNum = player.getLineUpBox().getCardNum();
		int[] ids = { R.id.lineups_smallCard1, R.id.lineups_smallCard2, R.id.lineups_smallCard3, R.id.lineups_smallCard4, R.id.lineups_smallCard5, R.id.lineups_smallCard6,
				R.id.lineups_smallCard7, R.id.lineups_smallCard8, R.id.lineups_smallCard9, R.id.lineups_smallCard10 };

		if (cards != null) {
			for (int i = 0; i < ids.length; i++) {
				SmallCard smallCard = (SmallCard) findViewById(ids[i]);
				smallCard.initCardBg(i + 1, player.getLevel());
				if (i == cardNum) {
					smallCard.showOpenLv(i + 1);
				}
				if (cards == null || i >= cards.length) {
					smallCard.setCard(null);
				} else {
					smallCard.setCard(cards[i]);
					// Only filled slots get this activity as click listener, so the dialogs in
					// onClick open for slots that had a card or talisman here.
					smallCard.setOnClickListener(LineUpActivity.this);
					allAtt += cards[i].getAttack();
					alllife += cards[i].getLife();
				}
				smallCard.showView(0);
			}
		}

		TextView zgjlz = (TextView) findViewById(R.id.lineups_zgjlz);
		zgjlz.setText(String.valueOf(allAtt));
		TextView ztlz = (TextView) findViewById(R.id.lineups_ztlz);
		ztlz.setText(String.valueOf(alllife));

		TextView czz = (TextView) findViewById(R.id.lineups_czz);
		czz.setText(IDTools.getStringByName("line" + (player.getLineUpBox().getTempIndex() + 1)));

		Talisman[] talisman = lineup.getTalis(player);
		int[] talismanIds = { R.id.lineups_ballHead1, R.id.lineups_ballHead2, R.id.lineups_ballHead3, R.id.lineups_ballHead4 };
		int size = talismanIds.length;
		int talisNum = player.getLineUpBox().getTalisNum();
		for (int i = 0; i < size; i++) {
			BallHead ballHead = (BallHead) findViewById(talismanIds[i]);
			ballHead.initCardBg(i + 1, player.getLevel());
			if (i == talisNum) {
				ballHead.showOpenLv(i + 1);
			}
			if (talisman == null || i >= talisman.length) {
				ballHead.setTalisman(null);
			} else {
				ballHead.setTalisman(talisman[i]);
				ballHead.setOnClickListener(LineUpActivity.this);
			}
			ballHead.showView();
		}
	}

	/**
	 * 初始化法球信息等级
	 */
	private void initTalismanShow(Player player) {
		int[] ids = { R.id.lineups_ballHead1, R.id.lineups_ballHead2, R.id.lineups_ballHead3, R.id.lineups_ballHead4 };
		for (int i = 0; i < ids.length; i++) {
			BallHead ballHead = (BallHead) findViewById(ids[i]);
			ballHead.initCardBg(i + 1, player.getLevel());
		}
	}

	/**
	 * Wraps the event and text in a Message; since updateHandler was created on the main thread,
	 * handleMessage runs there even when this is called from a worker thread.
	 */
	public void updateShow(String event, String str) {
		Message updatemsg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("event", event);
		bundle.putString("str", str);
		updatemsg.setData(bundle);
		updateHandler.sendMessage(updatemsg);
	}

	// 头像，级别，等级，经验，生命值，服务器等
	private void initUserInfo(Player player) {
		ImageView touxiang = (ImageView) findViewById(R.id.lineups_touxiang);
		touxiang.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG + player.getSign()));
		TextView dengji = (TextView) findViewById(R.id.lineups_dengji);
		dengji.setText(String.valueOf(player.getLevel()));
		TextView name = (TextView) findViewById(R.id.lineups_name);
		name.setText(player.getName());
		TextView fuwuqi = (TextView) findViewById(R.id.lineups_fuwuqi);
		fuwuqi.setText(Player.serverName);
		TextView rez = (TextView) findViewById(R.id.lineups_rez);
		int levelExp = 0;
		// levelExp is the threshold at the player's level index, clamped to the last table entry
		// once the level is past the table.
		if (player.getLevel() >= Player.LEVEL_EXPS.length) {
			levelExp = Player.LEVEL_EXPS[Player.LEVEL_EXPS.length - 1];
		} else {
			levelExp = Player.LEVEL_EXPS[player.getLevel()];
		}
		// At level 100 or above the label shows total experience and the bar is hidden; below that
		// it shows what is left, e.g. threshold 600 and exp 150 show 450 EXP.
		if (player.getLevel() >= 100) {
			rez.setText(String.valueOf(player.getExp()) + " EXP");
		} else {
			rez.setText(String.valueOf(levelExp - player.getExp()) + " EXP");
		}
		ProgressBar exp = (ProgressBar) findViewById(R.id.exp);
		try {
			if (player.getLevel() >= 100) {
				exp.setVisibility(View.INVISIBLE);
			} else {
				// Progress is a percentage of the threshold: 150 of 600 gives 25.
				float count = player.getExp() * 1.0F / levelExp * 100.0F;
				exp.setProgress((int)count);
			}
		} catch (Exception e) {
			exp.setProgress(0);
		}

		TextView yxxlz = (TextView) findViewById(R.id.lineups_yxxlz);
		yxxlz.setText(String.valueOf(player.getLife()));
		rez = (TextView) findViewById(R.id.lineups_costz);
		rez.setText(String.valueOf(player.getCost()));
	}

	@Override
	public void onClick(View v) {
		// Every click is passed to SearchManager before the view is matched.
		SearchManager.getInstance().click(v);
		if (v.equals(backButton)) {			
			///引导
			if(haveGuide){
				closeGuide();
				finishGuide();
			}
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			this.back();
		}
		else if (v.equals(cardButton)) {
			// When MActivity.addClass returns false the click is dropped before the button is
			// disabled or any sound plays.
			if (!MActivity.addClass(LineUpActivity.class)) {
				return;
			}
			// Disabled so a second tap cannot start the screen again before this activity
			// finishes.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// 转入英雄卡界面
			Intent intent = new Intent();
			// The current lineup index is passed as a string extra named lineupIndex.
			intent.putExtra("lineupIndex", String.valueOf(Player.getPlayer().getLineUpBox().getTempIndex()));
			intent.setClass(this, CardActivity.class);
			startActivity(intent);
			this.finish();
		}
		else if (v.equals(talismanButton)) {
			if (!MActivity.addClass(LineUpActivity.class)) {
				return;
			}
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (!openFaQiu) {
				 TipKit.showMsg(getString(R.string.openFQPZ));
				return;
			}
			// 转入法球界面
			Intent intent = new Intent();
			intent.putExtra("lineupIndex", String.valueOf(Player.getPlayer().getLineUpBox().getTempIndex()));
			intent.setClass(this, TalisActivity.class);
			startActivity(intent);
			this.finish();
		}
		else if (v.equals(switchLineUpButton)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			String text = getString(R.string.qiehuans);
			// The tip shows the next lineup's 1-based number, with 1 past the last open lineup. For
			// example, with 4 open, index 1 shows "3" and index 3 shows "1".
			if(Player.getPlayer().getLineUpBox().getTempIndex()+2>LineUpUtil.getOpenLineupNum(Player.getPlayer().getLevel())){
				text = text.replace("%", "1");
			}else{
				text = text.replace("%", Player.getPlayer().getLineUpBox().getTempIndex()+2 + "".intern());
			}
			showTopInfo(text);
			// The tip is shown before changeLineUp, which computes the same next index and asks
			// the port to switch.
			changeLineUp();
		}
		else if (v instanceof SmallCard) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			CardDialog dialog = new CardDialog(LineUpActivity.this);
			SmallCard smallCard = (SmallCard) v;
			dialog.setCard(smallCard.getCard());
			dialog.show();
		}
		else if (v instanceof BallHead) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			BallDialog dialog = new BallDialog(LineUpActivity.this);
			BallHead ballHead = (BallHead) v;
			dialog.setTalisman(ballHead.getTalisman());
			dialog.show();
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		cardButton = null;
		talismanButton = null;
		switchLineUpButton = null;
		backButton = null;
	}

}
