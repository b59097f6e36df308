/*
 * Lets the player pick a main card or talisman plus material items, then preview or run the
 * strengthening. onStart copies the shared selection from Player's static fields and draws it
 * through showSelect, which also totals the experience and coin cost of the materials. The choose
 * buttons hand off to Strengthen_clActivity, with Player.isStuff telling it whether a main item or
 * materials are being picked. Preview and result both open Strengthen_ylActivity with a bundle of
 * the main item's values. updateHandler is registered with two ports in onStart and removed in
 * onStop; it reacts to the strengthen result and to money updates.
 */
package com.example.dota.activity.strengthen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.BallDialog;
import com.example.dota.dialog.CardDialog;
import com.example.dota.kit.LongList;
import com.example.dota.kit.TipKit;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.LoadCardAndTalismanPort;
import com.example.dota.port.StrengthenPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.CardTalisman;
import com.example.dota.view.MidBall;
import com.example.dota.view.MidCard;
import com.example.dota.ww.LineUpBox;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

/** 强化选择 */
public class Strengthen_xzActivity extends MActivity implements OnClickListener {
	Button qh_card_fw;// 选择主卡
	Button qh_cl;// 选择材料
	ImageButton qianghua;// 强化
	ImageButton qh_yulan;// 预览
	ImageButton qh_cancal;// 取消
	/**
	 * Replaced in onStart by the same LongList object Player holds, so removals made here are seen
	 * through Player.stuffChooseList too.
	 */
	LongList stuffChooseList = new LongList();// 副卡列表
	LinearLayout stuffLayout;// 副卡布局
	LinearLayout clickView;// 点击view
	/**
	 * Zero means no main item is chosen; onStart, preview and strengthen all test for zero before
	 * going on.
	 */
	long mainCardTalismanUid;
	int sumExp = 0;// 强化所要加到主卡上的经验
	int needMoney = 0;// 强化所要花的钱
	/**
	 * First read from the intent extra in onCreate (default true), then overwritten from
	 * Player.cardOrTalisman in the first onStart setup.
	 */
	boolean cardOrTalisman;// true表示 card false 表示 talisman

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strengthen_xz);
		cardOrTalisman = getIntent().getBooleanExtra("cardOrTalisman", true);
		TextView nMoney=(TextView) findViewById(R.id.strength_xz_zjzs);
		nMoney.setTypeface(ForeKit.getNumTypeface());
		qh_cancal = (ImageButton) findViewById(R.id.qh_cancal_button);
		// Each button gets both a touch listener for its pressed look and this activity as its
		// click listener.
		qh_cancal.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		qh_cancal.setOnClickListener(this);
		qh_card_fw = (Button) findViewById(R.id.xzqhkp_fw_button);
		qh_card_fw.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		qh_card_fw.setOnClickListener(this);
		qh_card_fw.setTypeface(ForeKit.getWorldTypeface());
		qh_cl = (Button) findViewById(R.id.xzclkp_fw_buttons);
		qh_cl.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		qh_cl.setOnClickListener(this);
		qh_cl.setTypeface(ForeKit.getWorldTypeface());
		qh_yulan = (ImageButton) findViewById(R.id.qh_yl_button);
		qh_yulan.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		qh_yulan.setOnClickListener(this);
		qianghua = (ImageButton) findViewById(R.id.qh_button);
		qianghua.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		qianghua.setOnClickListener(this);
		clickView = (LinearLayout) findViewById(R.id.clickView);
		clickView.setOnClickListener(this);
		TextView  money=(TextView) findViewById(R.id.strength_xz_ljhd);
		// Shows the player's current coins; the money-update message rewrites this same view.
		money.setText(String.valueOf(Player.getPlayer().getMoney()));
		money.setTypeface(ForeKit.getNumTypeface());
        TextView  strength_xz_zjz=(TextView) findViewById(R.id.strength_xz_zjz);
		strength_xz_zjz.setText(R.string.consumption);
		strength_xz_zjz.setTypeface(ForeKit.getWorldTypeface());
	}

	/**
	 * Receives messages from BaseInfoPort and LoadCardAndTalismanPort while the activity is
	 * between onStart and onStop.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive while the activity is finishing are dropped, so no views are
			// touched and no result screen is opened.
			if (!isFinishing())
				switch (msg.what) {
				case 89:// 强化结果
					// The materials were used up, so the list is cleared before the stored result
					// info is read and the result screen opened.
					stuffChooseList.clear();
					setResult();
					showResult();
					break;
				case 88:// 金币更新
					TextView money=(TextView) findViewById(R.id.strength_xz_ljhd);
					money.setText(String.valueOf(Player.getPlayer().getMoney()));
					break;
				}
		};
	};

	/**
	 * Registers the handler, then runs the one-time screen setup.
	 */
	protected void onStart() {
		super.onStart();
		BaseInfoPort.getInstance().addHandler(updateHandler);
		LoadCardAndTalismanPort.getInstance().addHandler(updateHandler);

		// The setup runs only when isInOper is false and sets it true, so later onStart calls skip
		// it while the flag stays set.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.st_db);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_bk2",
					Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.strength_xz_ddk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_dw1",
					Bitmap.Config.RGB_565));
			// Selection state is taken from Player's static fields, which the chooser screen and
			// back() also write.
			mainCardTalismanUid = Player.mainCardTalismanUid;
			cardOrTalisman = Player.cardOrTalisman;
			stuffChooseList = Player.stuffChooseList;
			// 刷新该页面
			showSelect();
			// Only the card path runs the guide check; the two paths differ only in button labels
			// otherwise.
			if (cardOrTalisman) {
				checkGuide(getClass().getName());
				qh_card_fw.setText(R.string.xzqhkp);
				qh_cl.setText(R.string.xzclkp);
			} else {
				qh_card_fw.setText(R.string.xzqhfq);
				qh_cl.setText(R.string.xzclfq);
			}
			// With no main item chosen, the material button is greyed and disabled, since
			// materials can't be picked first.
			if (mainCardTalismanUid == 0) {
				MBitmapfactory.grayView(qh_cl, 100);
				qh_cl.setEnabled(false);
			}
		}
	};

	protected void onStop() {
		super.onStop();
		// Pairs with the addHandler calls in onStart so a stopped activity gets no port messages.
		BaseInfoPort.getInstance().remHandler(updateHandler);
		LoadCardAndTalismanPort.getInstance().remHandler(updateHandler);
	}

	@Override
	public void back() {
		super.back();
		Player.mainCardTalismanUid = 0;
		Player.stuffChooseList = new LongList();
		Player.isStuff = false;
	}

	/**
	 * Every handled tap first goes to SearchManager, then is sent by which view was tapped.
	 */
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v.equals(qh_cancal)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			back();
			v.setEnabled(false);
		} else if (v.equals(qh_card_fw)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// isStuff false makes the chooser pick the main item; the material button sets it true
			// instead.
			Player.isStuff = false;
			openStuffActivity();

		} else if (v.equals(qh_cl)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// The main uid is read back from the shown MidCard or MidBall; an empty slot shows a
			// tip and returns before the chooser opens.
			if (cardOrTalisman) {
				MidCard midCard = (MidCard) findViewById(R.id.strengthen_xz_cards_midcardid);
				if (midCard.getCard() == null) {
					TipKit.showMsg(ForeKit.getAndroidContext().getString(
							R.string.no_main_card));
					return;
				} else
					mainCardTalismanUid = midCard.getCard().getUid();
			} else {
				MidBall midTaliman = (MidBall) findViewById(R.id.strengthen_xz_cards_midballid);
				if (midTaliman.getTalisman() == null) {
					TipKit.showMsg(ForeKit.getAndroidContext().getString(
							R.string.no_main_ball));
					return;
				} else
					mainCardTalismanUid = midTaliman.getTalisman().getUid();
			}
			Player.isStuff=true;
			openStuffActivity();
		} else if (v.equals(qh_yulan)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Preview needs at least one material and a main item; otherwise a card or talisman
			// tip is shown.
			if (stuffChooseList.size() == 0 || mainCardTalismanUid == 0) {
				if (cardOrTalisman)
					TipKit.showMsg(getString(R.string.yltis1));
				else
					TipKit.showMsg(getString(R.string.yltis2));
			} else {
				// The screen switches only when MActivity.addClass returns true; this activity
				// then finishes.
				if (mainCardTalismanUid > 0
						&& MActivity.addClass(Strengthen_xzActivity.class)) {
                    // Set true here and false on the result path, so Strengthen_ylActivity is told
                    // which of the two opened it.
                    Strengthen_ylActivity.hadFinishTeXiao=true;
					Intent intent = new Intent();
					intent.setClass(this, Strengthen_ylActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("cardOrTalisman", cardOrTalisman);
					// The main item's sid, level, exp and sum exp are read from the line-up box by
					// uid and sent under short keys sid, lv, e and se.
					if (cardOrTalisman) {
						Card card = Player.getPlayer().getLineUpBox()
								.getCard(mainCardTalismanUid);
						bundle.putInt("sid", card.getSid());
						bundle.putInt("lv", card.getLevel());
						bundle.putInt("e", card.getExp());
						bundle.putInt("se", card.getSumExp());
					} else {
						Talisman ta = Player.getPlayer().getLineUpBox()
								.getTaliMan(mainCardTalismanUid);
						bundle.putInt("sid", ta.getSid());
						bundle.putInt("lv", ta.getLevel());
						bundle.putInt("e", ta.getExp());
						bundle.putInt("se", ta.getSumExp());
					}
					// sids and sumExp come from the last showSelect run, less any materials
					// removed by tapping.
					bundle.putIntArray("sids", sids);
					bundle.putInt("sumExp", sumExp);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					finish();
					v.setEnabled(false);
				}
			}
		} else if (v.equals(qianghua)) {// 点击强化
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (mainCardTalismanUid == 0 || stuffChooseList.size() == 0) {
				String text = getString(R.string.streng_tip1);
				if (!cardOrTalisman) {
					text = getString(R.string.streng_tip2);
				}
				TipKit.showMsg(text);
			} else {
				if(Player.getPlayer().getGuideState(5)==8)
					finishGuide(5);
				// Sends the main uid, the material list and the summed exp; the reply reaches
				// updateHandler as the result message.
				StrengthenPort.getInstance().strengthen(this, cardOrTalisman,
						mainCardTalismanUid, stuffChooseList, sumExp);
				// Disabled only after a request is sent, so one tap can't send it twice; the tip
				// path leaves it enabled.
				v.setEnabled(false);
			}
		} else if (v instanceof MidCard) {
			Card card = ((MidCard) v).getCard();
			// An empty main slot opens the main-item chooser; a filled one shows the item's detail
			// dialog.
			if (card == null) {
				Player.isStuff = false;
				openStuffActivity();
				return;
			}
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			CardDialog dialog = new CardDialog(this);
			dialog.setCard(card);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (v instanceof MidBall) {
			Talisman tal = ((MidBall) v).getTalisman();
			if (tal == null) {
				Player.isStuff = false;
				openStuffActivity();
				return;
			}
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			BallDialog dialog = new BallDialog(this);
			dialog.setTalisman(tal);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (v.equals(clickView)) {
			// The empty-area tap only opens the material chooser when no materials are shown,
			// matching clickView being hidden once any exist.
			if(stuffLayout.getChildCount()>0)
				return;
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (cardOrTalisman) {
				MidCard midCard = (MidCard) findViewById(R.id.strengthen_xz_cards_midcardid);
				if (midCard.getCard() == null) {
					TipKit.showMsg(ForeKit.getAndroidContext().getString(
							R.string.no_main_card));
					return;
				} else
					mainCardTalismanUid = midCard.getCard().getUid();
			} else {
				MidBall midTaliman = (MidBall) findViewById(R.id.strengthen_xz_cards_midballid);
				if (midTaliman.getTalisman() == null) {
					TipKit.showMsg(ForeKit.getAndroidContext().getString(
							R.string.no_main_ball));
					return;
				} else
					mainCardTalismanUid = midTaliman.getTalisman().getUid();
			}
			Player.isStuff=true;
			openStuffActivity();
		}

	}

	/**
	 * Opens the chooser only when MActivity.addClass returns true, and finishes this screen so the
	 * chooser's return starts a new one.
	 */
	public void openStuffActivity() {
		if (MActivity.addClass(Strengthen_xzActivity.class)) {
			Intent intent = new Intent();
			intent.setClass(this, Strengthen_clActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/** 显示选择的主卡和材料 */
	public void showSelect() {
		// sumExp is rebuilt from zero on each call; each material's exp is added back in the loop.
		sumExp = 0;
		LineUpBox lineUpBox = Player.getPlayer().getLineUpBox();
		stuffLayout = (LinearLayout) findViewById(R.id.qh_xz_stuff);
		stuffLayout.setOnClickListener(this);
		if (cardOrTalisman) {
			MidCard midCard = (MidCard) findViewById(R.id.strengthen_xz_cards_midcardid);
			midCard.setVisibility(View.VISIBLE);
			midCard.setOnClickListener(this);
			// If the main uid is not in the line-up box, nothing beyond the main slot is drawn and
			// the cost text is not set.
			Card card = lineUpBox.getCard(mainCardTalismanUid);

			if (card == null)
				return;
			midCard.setCard(card);
			midCard.showView();
			// The main uid is passed to remove before sids is sized, so sids takes the list's size
			// after that call.
			stuffChooseList.remove(mainCardTalismanUid);
			sids = new int[stuffChooseList.size()];

			// sids is indexed like stuffChooseList; entries that are zero or not found are skipped
			// and leave a 0 in their slot.
			for (int i = 0; i < stuffChooseList.size(); i++) {
				if (stuffChooseList.get(i) == 0)
					continue;
				Card card1 = lineUpBox.getCard(stuffChooseList.get(i));
				if (card1 == null)
					continue;
				sids[i] = card1.getSid();
				CardTalisman cardTalisman = new CardTalisman(this);
				cardTalisman.setCardTalisman(card1.getLevel(), card1.getStar(),
						card1.getName(), card1.getPic(), true);
				cardTalisman.setPadding(0, 0, 0, 40);
				cardTalisman.setSid(card1.getUid());
				stuffLayout.addView(cardTalisman);
				// 点击材料将其移出选择
				cardTalisman.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CardTalisman ct = (CardTalisman) v;
						// removeSid must run before the list removal, as it finds the slot by the
						// uid's current index in stuffChooseList.
						removeSid(ct.getSid());
						stuffChooseList.remove(ct.getSid());
						stuffLayout.removeView(v);
						stuffLayout.invalidate();
						// Undoes exactly what the loop added for this item, using the exp and cost
						// stored on the view.
						sumExp -= ct.getExp();
						needMoney -= ct.getNeedMoney();
						TextView nMoney=(TextView) findViewById(R.id.strength_xz_zjzs);
						nMoney.setTypeface(ForeKit.getNumTypeface());
						nMoney.setText(String.valueOf(needMoney));
						if (stuffLayout.getChildCount() == 0) {
							clickView.setVisibility(View.VISIBLE);
						}
					}
				});
				// A material gives its spit exp plus its summed exp; card cost is that times 8,
				// floored to tens: 123 gives 984, then 98, then 980.
				int tempExp = card1.getSpitExp() + card1.getSumExp();
				sumExp += tempExp;
				int tempmoney = tempExp * 8 / 10 * 10;
				needMoney += tempmoney;
				cardTalisman.setExp(tempExp);
				cardTalisman.setNeedMoney(tempmoney);
			}

		} else {
			// Same flow as the card branch, but the talisman slot is shown before the lookup and
			// the cost is 20 coins per exp.
			Talisman talisamn = lineUpBox.getTaliMan(mainCardTalismanUid);
			MidBall midTaliman = (MidBall) findViewById(R.id.strengthen_xz_cards_midballid);
			midTaliman.setVisibility(View.VISIBLE);
			midTaliman.setOnClickListener(this);
			if (talisamn == null)
				return;
			midTaliman.setTalisman(talisamn);
			stuffChooseList.remove(mainCardTalismanUid);
			sids = new int[stuffChooseList.size()];
			for (int i = 0; i < stuffChooseList.size(); i++) {
				if (stuffChooseList.get(i) == 0)
					continue;
				talisamn = lineUpBox.getTaliMan(stuffChooseList.get(i));
				if (talisamn == null)
					continue;
				sids[i] = talisamn.getSid();
				CardTalisman cardTalisman = new CardTalisman(this);
				cardTalisman.setCardTalisman(talisamn.getLevel(),
						talisamn.getStar(), talisamn.getName(),
						talisamn.getPic(), false);
				cardTalisman.setSid(talisamn.getUid());
				stuffLayout.addView(cardTalisman);
				// 点击材料将其移出选择
				cardTalisman.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CardTalisman ct = (CardTalisman) v;
						removeSid(ct.getSid());
						stuffChooseList.remove(ct.getSid());
						stuffLayout.removeView(v);
						stuffLayout.invalidate();
						sumExp -= ct.getExp();
						needMoney -= ct.getNeedMoney();
						TextView nMoney=(TextView) findViewById(R.id.strength_xz_zjzs);
						nMoney.setText(String.valueOf(needMoney));
						if (stuffLayout.getChildCount() == 0) {
							clickView.setVisibility(View.VISIBLE);
						}
					}
				});
				int tempExp = talisamn.getSpitExp() + talisamn.getSumExp();
				sumExp += tempExp;
				// For example 50 exp costs 1000 coins; no rounding is applied here.
				int tempmoney = tempExp * 20;
				needMoney += tempmoney;
				cardTalisman.setExp(tempExp);
				cardTalisman.setNeedMoney(tempmoney);
			}
		}
		// needMoney is not reset here, so this shows its running total.
		TextView nMoney=(TextView) findViewById(R.id.strength_xz_zjzs);
		nMoney.setText(String.valueOf(needMoney));
		// clickView is hidden once materials are shown; the remove listener shows it again when
		// the last one is taken out.
		if (stuffLayout.getChildCount() > 0)
			clickView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Result values read from Player after a strengthen; showResult reads indices 0 to 5 and
	 * returns early while it is null.
	 */
	int[] info;

	/**
	 * Called from the result message before showResult, which needs info to be set.
	 */
	public void setResult() {
		mainCardTalismanUid = Player.getPlayer().getUid();
		info = Player.getPlayer().getInfo();
	}

	/**
	 * Material sids in the same order as stuffChooseList, sent to the preview and result screens.
	 */
	int[] sids;

	/** Drops the sids slot that matches the given uid's index in stuffChooseList. */
	private void removeSid(long uid) {
		// Nothing to drop before showSelect has built the array.
		if (sids == null)
			return;
		// The loop stops at the shorter of the list and the array, so a uid beyond sids.length is
		// left alone.
		for (int i = 0; i < stuffChooseList.size() && i < sids.length; i++) {
			if (stuffChooseList.get(i) == uid) {
				// Copies the parts before and after index i into a one-shorter array; for
				// [11,22,33] and index 1 the result is [11,33].
				int[] temp = new int[sids.length - 1];
				System.arraycopy(sids, 0, temp, 0, i);
				System.arraycopy(sids, i + 1, temp, i, sids.length - i - 1);
				sids = temp;
				return;
			}
		}
	}

	/**
	 * 显示结果界面
	 */
	private void showResult() {
		if(info==null)
			return;
		if (MActivity.addClass(Strengthen_xzActivity.class)) {
			Strengthen_ylActivity.hadFinishTeXiao=false;
			Intent intent = new Intent();
			intent.setClass(this, Strengthen_ylActivity.class);
			Bundle bundle=new Bundle();
			bundle.putBoolean("result", true);
 
			// info[0] equal to 1 marks a card result; any other value is sent as a talisman.
			bundle.putBoolean("cardOrTalisman", info[0]==1?true:false);
			bundle.putInt("sid", info[1]);
			bundle.putInt("lv", info[2]);
			bundle.putInt("e", info[3]);
			bundle.putInt("se", info[4]);
			bundle.putInt("sumExp",info[5]);
			intent.putExtra("bundle", bundle);
			bundle.putIntArray("sids", sids);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void clearField() {
		// Drops view references and result arrays and gives the activity a fresh material list,
		// leaving Player's list as it was.
		super.clearField();
		qh_card_fw=null;
		qh_cl = null;
		qianghua = null;
		qh_yulan=null;
		qh_cancal=null;
		stuffChooseList = new LongList();
		stuffLayout = null;
		clickView = null;
		info = null;
		sids=null;
	}
}
