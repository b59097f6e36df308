/*
 * Shows the cards a multi-card shop purchase produced and lets the player repeat the same
 * purchase. The card ids and goods sid arrive in the launching Intent and are resolved through the
 * player's lineup box into rows sorted by star rating. Cards of four stars or more are queued in
 * cards4 and shown one CardDialog at a time, either right away when ShopActivity.skipAnim is set
 * or once the purchase animation dialog is dismissed. The repeat-buy button sends GoodsPort.buy
 * with the stored sid, and its result returns through the handler as message 1, which rebuilds the
 * rows.
 */
package com.example.dota.activity.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.dota.activity.InitNodes;
import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.ShopAnimDialog;
import com.example.dota.dialog.WebDialog;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.GoodsPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.GoodsInfoView;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;

import java.util.Vector;

/**
 * @Title: GoodsInfoActivity.java
 * @Package com.example.dota.activity.shop
 * @Description: 商城购买至获得将领 过度信息显示页面
 * 
 */
public class GoodsInfoActivity extends MActivity implements View.OnClickListener {

	private ImageView retu;

	/**
	 * Repeat-purchase button; its click buys the goods identified by sid again.
	 */
	private ImageView gm;

	/**
	 * Goods sid passed by ShopActivity; it is the only input the repeat purchase needs.
	 */
	private int sid;

	/**
	 * Queue of cards with four or more stars waiting to be shown by show4a, consumed from the
	 * front.
	 */
	Vector<Card> cards4 = new Vector<Card>();

	/**
	 * Card most recently taken from cards4 by show4a; once the queue is empty it is shown in a
	 * WebDialog and then cleared.
	 */
	Card cards;
	int number;

	Player player = Player.getPlayer();

	public Card getCards() {
		return cards;
	}

	public void setCards(Card cards) {
		this.cards = cards;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppinginfo);
		InitNodes.initNodes(this);

		gm = (ImageView) findViewById(R.id.shoppinginfo_anniu_bg1);
		gm.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		gm.setOnClickListener(this);

		// 创建返回button的监听
		retu = (ImageView) findViewById(R.id.shoppinginfo_anniu_bg4);
		retu.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		retu.setOnClickListener(this);

		Bundle bundle = GoodsInfoActivity.this.getIntent().getExtras();

		// The extras must hold a long[] "ids" and an int "sid"; a missing bundle or ids array
		// fails here or in showGoods.
		long[] ids = (long[]) bundle.get("ids");
		sid = bundle.getInt("sid");

		showInfo();
		showGoods(ids);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The backgrounds and the handler registration run only while isInOper is false, and this
		// block sets it to true.
		if(!isInOper){
			this.isInOper=true;
			ImageView bg =  (ImageView) this.findViewById(R.id.sh_db);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 =  (ImageView) this.findViewById(R.id.shoppinginfo_dh);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_dw1", Bitmap.Config.RGB_565));
			BaseInfoPort.getInstance().addHandler(handler);
		}
		
	}

	/**
	 * Unregisters so BaseInfoPort messages stop reaching this screen while it is not visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		BaseInfoPort.getInstance().remHandler(handler);
	}

	Handler handler = new Handler() {

		/*
		 * (非 Javadoc)
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				// Message 88 only refreshes the currency counters; message 1 carries the new card
				// ids from a repeat purchase.
				case 88:
					showInfo();
					break;
				case 1:
					showGoods((long[]) msg.obj);
					showInfo();
					break;
				}
			}
		}
	};

	private void showInfo() {
		Player player = Player.getPlayer();
		TextView money_text = (TextView) findViewById(R.id.shoppinginfo_jbz);
		money_text.setTypeface(ForeKit.getNumTypeface());
		money_text.setText(String.valueOf(player.getMoney()));

		TextView gold_text = (TextView) findViewById(R.id.shoppinginfo_bsz);
		gold_text.setTypeface(ForeKit.getNumTypeface());
		gold_text.setText(String.valueOf(Player.getPlayer().getGold()));

		TextView yqq_text = (TextView) findViewById(R.id.shoppinginfo_mhkpsl);
		yqq_text.setTypeface(ForeKit.getNumTypeface());
		yqq_text.setText(String.valueOf(player.getCurrency()));
	}

	private void showGoods(long[] ids) {
		Card[] cards = new Card[ids.length];
		for (int i = 0; i < cards.length; i++) {
			// Ids are looked up in the player's lineup box, so the bought cards must already be
			// stored there when this runs.
			cards[i] = player.getLineUpBox().getCard(ids[i]);
		}

		TableLayout tableLayout = (TableLayout) findViewById(R.id.shoppinginfo_goodsinfos);
		// Old rows are removed so a repeat purchase replaces the list instead of appending to it.
		tableLayout.removeAllViews();
		for (int i = 0; i < cards.length; ++i) {
			TableRow tableRow = new TableRow(getContexts());
			GoodsInfoView giv = new GoodsInfoView(getContexts());

			// Each pass takes the highest-star card still left and nulls its slot, so rows come
			// out in descending star order.
			Card caed = getBSCard(cards);
			giv.setGoodsInfo(caed);

			giv.setPadding(0, 5, 0, 5);
			giv.setOnClickListener(this);

			tableRow.addView(giv);
			tableLayout.addView(tableRow);
			// Four-star and higher cards are queued for the individual display in show4a.
			if (caed.getStar() >= 4) {
				cards4.add(caed);
			}
		}
		if (ShopActivity.skipAnim) {
			show4a();
		} else {
			ShopAnimDialog dialog = new ShopAnimDialog(this);
			dialog.show();
			dialog.playShopAnims(ids);
			// After the animation, queued high-star cards are shown; without any, guide step 16 in
			// state 4 is completed and guide 1059 is shown.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				public void onDismiss(DialogInterface dialog) {
					if (cards4.size() > 0) {
						show4a();
					} else {
						if (player.getGuideState(16) == 4) {
							if (!Player.getPlayer().checkGuide(16))
								finishGuide();
							showGuide(1059);
						}
					}
				}
			});
		}

	}

	/**
	 * Picks the highest-star non-null card and nulls its slot so the next call skips it. Ties keep
	 * the lower index because the comparison is strict; a null cards[0] is replaced by the first
	 * non-null card. Example with stars [3,5,5]: the first call returns index 1, the second index
	 * 2 and the third index 0.
	 */
	private Card getBSCard(Card[] cards) {
		Card cd = cards[0];
		int index = 0;
		for (int i = 1; i < cards.length; i++) {
			if (cards[i] != null) {
				if (cd == null || cd.getStar() < cards[i].getStar()) {
					cd = cards[i];
					index = i;
				}
			}
		}
		cards[index] = null;
		return cd;
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		// Tapping a card row opens that card's detail dialog.
		if (v instanceof GoodsInfoView) {
			GoodsInfoView goodsInfoView = (GoodsInfoView) v;
			if (goodsInfoView.getCard() != null) {
				CardDialog dialog = new CardDialog(this);
				Card cd = goodsInfoView.getCard();
				dialog.setCard(cd);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		} else if (v.equals(retu)) {
			// The return button is disabled before back() so a second tap cannot start another
			// return.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		} else if (v.equals(gm)) {
			// The repeat purchase answers through handler message 1, which calls showGoods with
			// the new ids.
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			 GoodsPort goodsPort =GoodsPort.newInstance();
			 goodsPort.buy(handler, sid);
		}
	}

	/**
	 * The back key returns false without reaching the superclass, so the default Activity back
	 * handling is not run from here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获得Activity的Context对象
	 * 
	 * @return Context;
	 */
	public Context getContexts() {
		return this.getApplicationContext();
	}

	/**
	 * 四星以上的武将展示
	 * 
	 */
	public void show4a() {
		// Recursive display chain: each CardDialog's cancel calls show4a again, which pops the
		// next queued card. Once the queue is empty, guide step 2 in state 3 is completed with
		// guide 1009, and the last card shown is opened in a WebDialog.
		if (cards4.size() == 0) {

			if (player.getGuideState(2) == 3) {
				if (!Player.getPlayer().checkGuide(2))
					finishGuide();// 完成引导
				showGuide(1009);
			}

			if (getCards() != null) {
				WebDialog dialog1 = new WebDialog(this);
				dialog1.show();
				dialog1.setWeb(getCards(), null, 1);
				cards = null;
			}

		} else {
			Card card = cards4.remove(0);
			setCards(card);
			if (card != null) {
				CardDialog dialog = new CardDialog(this);
				dialog.setCard(card);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// Dismissing the dialog drives the chain onward; without this listener only the
				// first queued card would ever be shown.
				dialog.setListener(new CardDialog.DialogListener() {

					@Override
					public void cancel() {
						show4a();
					}
				});

			}
		}
	}

	/**
	 * Drops view, card and player references when MActivity clears fields, so the activity no
	 * longer holds them.
	 */
	@Override
	public void clearField() {
		super.clearField();
		cards = null;
		retu = null;
		gm = null;

		sid = 0;
		if (cards4 != null) {
			cards4.clear();
			cards4 = null;
		}

		player = null;
	}

}
