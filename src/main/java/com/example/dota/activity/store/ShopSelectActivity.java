/*
 * Shows the player's cards or talismans as a grid of small views and lets the player tick a set of
 * them, with the selection kept as uids in a shared vector. onCreate wires every button through
 * setClick, then loadSelect picks the mode from Player.select, filters the line-up box and hands
 * the items to sorts. The first fill builds rows on a background thread that posts them to
 * updateHandler; later re-sorts reuse those views and rebuild the table in place. The confirm
 * button warns through a dialog when levelled, experienced or high-star items are ticked before it
 * calls back().
 */
package com.example.dota.activity.store;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.BallDialog;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.ArraysKit;
import com.example.dota.kit.AsyncLoadingViewThread;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.qlib.util.SetKit;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.MidBall;
import com.example.dota.view.MidCard;
import com.example.dota.view.SmallBall;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.COnclickListener;
import com.example.dota.ww.LineUpBox;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.sort.AttackSortComparator;
import com.example.dota.ww.sort.LevelSortComparator;
import com.example.dota.ww.sort.LifeSortComparator;
import com.example.dota.ww.sort.RaceSortComparator;
import com.example.dota.ww.sort.SortType;
import com.example.dota.ww.sort.StarSortComparator;
import com.example.dota.ww.talisman.Talisman;

import java.util.Vector;

/**
 * One activity serves both modes; each method branches on select, so the card and talisman paths
 * never mix their lists within one instance.
 */
public class ShopSelectActivity extends MActivity implements View.OnClickListener {
	private ImageButton qdBtn;
	private ImageButton oneStar;
	private ImageButton twoStar;
	private ImageButton threeStar;
	private ImageButton lifeBtn;
	private ImageView lifesImg;
	private ImageButton attBtn;
	private ImageView attImg;
	private ImageButton levelBtn;
	private ImageView levelImg;
	private ImageButton allStarsBtn;
	private ImageView allStartsImg;
	private ImageButton allZzBtn;
	private ImageView allZzImg;
	private TextView zZImg;
	private TableLayout taleLayout;

	/**
	 * View caches for the grid, one per mode; searchCard and searchTalisman reuse views from here
	 * so that selection overlays survive a re-sort.
	 */
	private ArrayList smallBallList;
	private ArrayList smallCardList;
	/**
	 * Filtered domain objects, kept so that each sort button can re-sort them without filtering
	 * the line-up box again.
	 */
	private ArrayList cardList;
	private ArrayList talisList;

	/**
	 * Toggle counters for the sort buttons; their parity picks the direction. Each starts at 1, so
	 * the first click takes the odd branch and sorts ascending.
	 */
	private int lifeNum = 1;
	private int attNum = 1;
	private int levelNum = 1;
	private int allStartsNum = 1;
	private int allZzNum = 1;

	/**
	 * Mode flag compared against the static card (0) and faqiu (1) values; any other value leaves
	 * the grid empty.
	 */
	private int select = 0;
	long[] selects = null;
	/**
	 * Mode values; they are not final, so every comparison reads their current value.
	 */
	public static int card = 0;
	public static int faqiu = 1;
	/**
	 * Set once the first pre-selected item found during the async fill has been shown in the
	 * middle panel; nothing here resets it.
	 */
	boolean isMid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopselect);
		// setClick must run before loadSelect, because loadSelect touches allStartsImg, lifeBtn
		// and attBtn, which are only found there.
		setClick();
		select = Player.select;

		taleLayout = (TableLayout) findViewById(R.id.shopselect_shows);
		// The first load sorts by star ascending while allStartsNum is still 1, so the first tap
		// on the star button sorts ascending again before the direction flips.
		loadSelect(select, SortType.star_up);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isInOper guards this block, so the backgrounds and typefaces are set on the first start
		// only and not again on every return to the activity.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.sh_db);
			bg.setBackgroundDrawable(MBitmapfactory
					.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2",
							Bitmap.Config.RGB_565));
			bg = (ImageView) findViewById(R.id.shopslect_ddk);
			bg.setBackgroundDrawable(MBitmapfactory
					.getDrawable(MBitmapfactory.BACKGROUD + "public_dw1",
							Bitmap.Config.RGB_565));
			TextView txt = (TextView) findViewById(R.id.shopselect_onestars);
			txt.setTypeface(ForeKit.getWorldTypeface());
			txt = (TextView) findViewById(R.id.shopselect_twostars);
			txt.setTypeface(ForeKit.getWorldTypeface());
			txt = (TextView) findViewById(R.id.shopselect_threestars);
			txt.setTypeface(ForeKit.getWorldTypeface());
			txt =(TextView) findViewById(R.id.shopselect_title);
			txt.setTypeface(ForeKit.getWorldTypeface());
			zZImg = (TextView) findViewById(R.id.shopselect_zhongzus);
			zZImg.setTypeface(ForeKit.getWorldTypeface());
		}
	}

	/**
	 * Resets the star arrow, sets the title for the mode, then loads and sorts the items. A fresh
	 * small-view list is made each time, so the first sort goes through the async builder.
	 */
	private void loadSelect(int select, SortType sortType) {
		TextView txt = (TextView) findViewById(R.id.shopselect_title);
		allStartsImg.setVisibility(View.VISIBLE);
		allStartsImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.ICON + "shang"));
		if (select == card) {
			txt.setText(R.string.shopchoose1);
			smallCardList = new ArrayList();
			// Shares the player's own vector rather than a copy, so every tick or untick here
			// changes Player.cardIds directly.
			selectCardList = Player.cardIds;
			loadCard(sortType);
		} else if (select == faqiu) {
			txt.setText(R.string.shopchoose2);
			// Talismans have no life or attack, so those sort controls and labels are hidden, and
			// the column label is relabelled.
			lifeBtn.setVisibility(View.INVISIBLE);
			lifesImg.setVisibility(View.INVISIBLE);
			txt = (TextView) findViewById(R.id.lineups_cards_lifes);
			txt.setVisibility(View.INVISIBLE);
			attBtn.setVisibility(View.INVISIBLE);
			attImg.setVisibility(View.INVISIBLE);
			txt = (TextView) findViewById(R.id.lineups_cards_atts);
			txt.setVisibility(View.INVISIBLE);
			zZImg = (TextView) findViewById(R.id.shopselect_zhongzus);
			zZImg.setText(R.string.shuxings);
			smallBallList = new ArrayList();
			selectTailsList = Player.tailsIds;
			loadFaqiu(sortType);
		}

	}

	/**
	 * Collects the cards from the line-up box that pass the test below and sorts them into the
	 * grid; an empty box gives an empty list, and sorts then returns without drawing.
	 */
	private void loadCard(SortType sortType) {
		Player player = Player.getPlayer();
		ArrayList list = player.getLineUpBox().getCardList();
		cardList = new ArrayList();
		if (!list.isEmpty()) {
			int l = list.size();
			for (int i = 0; i < l; i++) {
				Card card = (Card) list.get(i);
				LineUpBox box = player.getLineUpBox();
				// A card is listed when checkCardinBox is true for its uid or its expired time is
				// zero or less.
				if (box.checkCardinBox(card.getUid())
						|| card.getExpiredTime() <= 0)
					cardList.add(card);
			}
		}
		sorts(sortType, cardList);

	}

	/**
	 * Keeps only the talismans for which checkTalisinBox is false; the selection vector is taken
	 * from Player.tailsIds, as in the card path.
	 */
	private void loadFaqiu(SortType sortType) {
		Player player = Player.getPlayer();
		ArrayList list = player.getLineUpBox().getTalisList();
		talisList = new ArrayList();
		if (!list.isEmpty()) {
			int l = list.size();
			for (int i = 0; i < l; i++) {
				Talisman tailsman = (Talisman) list.get(i);
				if (!player.getLineUpBox().checkTalisinBox(tailsman.getUid())) {
					talisList.add(tailsman);
				}
			}
		}
		sorts(sortType, talisList);
	}

	/**
	 * Finds each control and registers this activity as its click listener. The COnclickListener
	 * touch handlers swap between the two drawables while pressed; the three star buttons pass an
	 * extra false flag.
	 */
	private void setClick() {
		int id = R.drawable.lineups_dks1;
		int desId = R.drawable.lineups_dks2;
		qdBtn = (ImageButton) findViewById(R.id.shopselect_qd);
		qdBtn.setOnClickListener(this);

		oneStar = (ImageButton) findViewById(R.id.shopselect_onestar);
		oneStar.setOnTouchListener(new COnclickListener(id, desId, false));
		oneStar.setOnClickListener(this);

		twoStar = (ImageButton) findViewById(R.id.shopselect_twostar);
		twoStar.setOnTouchListener(new COnclickListener(id, desId, false));
		twoStar.setOnClickListener(this);

		threeStar = (ImageButton) findViewById(R.id.shopselect_threestar);
		threeStar.setOnTouchListener(new COnclickListener(id, desId, false));
		threeStar.setOnClickListener(this);

		lifeBtn = (ImageButton) findViewById(R.id.lineups_cards_life);
		lifesImg = (ImageView) findViewById(R.id.cards_life_sort);
		TextView txt = (TextView) findViewById(R.id.lineups_cards_lifes);
		txt.setTypeface(ForeKit.getWorldTypeface());
		lifeBtn.setOnTouchListener(new COnclickListener(id, desId));
		lifeBtn.setOnClickListener(this);

		attBtn = (ImageButton) findViewById(R.id.shopselect_cards_att);
		attImg = (ImageView) findViewById(R.id.cards_att_sort);
		txt = (TextView) findViewById(R.id.lineups_cards_atts);
		txt.setTypeface(ForeKit.getWorldTypeface());
		attBtn.setOnTouchListener(new COnclickListener(id, desId));
		attBtn.setOnClickListener(this);

		levelBtn = (ImageButton) findViewById(R.id.shopselect_level);
		levelImg = (ImageView) findViewById(R.id.shopselect_sort);
		txt = (TextView) findViewById(R.id.shopselect_levels);
		txt.setTypeface(ForeKit.getWorldTypeface());
		levelBtn.setOnTouchListener(new COnclickListener(id, desId));
		levelBtn.setOnClickListener(this);

		allStarsBtn = (ImageButton) findViewById(R.id.shopselect_star);
		allStartsImg = (ImageView) findViewById(R.id.shopselect_sorts);
		txt = (TextView) findViewById(R.id.shopselect_stars);
		txt.setTypeface(ForeKit.getWorldTypeface());
		allStarsBtn.setOnTouchListener(new COnclickListener(id, desId));
		allStarsBtn.setOnClickListener(this);

		allZzBtn = (ImageButton) findViewById(R.id.shopselect_zhongzu);
		allZzImg = (ImageView) findViewById(R.id.shopselect_sortss);
		allZzBtn.setOnTouchListener(new COnclickListener(id, desId));
		allZzBtn.setOnClickListener(this);
	}

	/**
	 * Unticks every selected item that has experience, a level above 0 or a star of 4 or more, the
	 * same test the confirm button uses, so after a cancel the warning will not fire again.
	 */
	public void del4a() {
		if (select == card) {
			// Walks the views, not the uid vector, so that each removed uid also gets its view's
			// setMengCeng call.
			for (int i = smallCardList.size() - 1; i >= 0; i--) {
				SmallCard sd = (SmallCard) smallCardList.get(i);
				if (sd != null && sd.getCard() != null
						&& selectCardList.contains(sd.getCard().getUid())) {
					if (sd.getCard().getExp() > 0
							|| sd.getCard().getStar() >= 4
							|| sd.getCard().getLevel() > 0) {
						// Boxing to Long makes Vector pick remove(Object), so the uid is removed
						// by value and not taken as an index.
						selectCardList.remove(Long.valueOf(sd.getCard()
								.getUid()));
						sd.setMengCeng();
					}
				}
			}
		} else {
			for (int i = smallBallList.size() - 1; i >= 0; i--) {
				SmallBall sd = (SmallBall) smallBallList.get(i);
				if (sd != null && sd.getTalisman() != null
						&& selectTailsList.contains(sd.getTalisman().getUid())) {
					if (sd.getTalisman().getExp() > 0
							|| sd.getTalisman().getStar() >= 4
							|| sd.getTalisman().getLevel() > 0) {
						selectTailsList.remove(Long.valueOf(sd.getTalisman()
								.getUid()));
						sd.setMengCeng();
					}
				}
			}
		}
	}

	/**
	 * Dispatches by view identity for the buttons and by type for grid items and middle-panel
	 * views; SearchManager sees every click first.
	 */
	@Override
	public void onClick(final View v) {
		SearchManager.getInstance().click(v);
		if (v.equals(levelBtn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Even count means the last sort was ascending. Trace: count 1, click, so arrow set,
			// count 0, level_up; next click, count 0 is even, so count 1, level_down.
			if (levelNum % 2 == 0) {
				levelImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "shang"));
				levelNum = 1;
				changeSelect(SortType.level_down);
			} else {
				levelImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "xia"));
				levelNum = 0;
				changeSelect(SortType.level_up);
			}
			// Shows only this sort's arrow; the numbers 1 to 5 match the order of the ids array in
			// hideOtherShowMine.
			hideOtherShowMine(1);
		} else if (v.equals(allStarsBtn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (allStartsNum % 2 == 0) {
				allStartsImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "shang"));
				allStartsNum = 1;
				changeSelect(SortType.star_down);
			} else {
				allStartsImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "xia"));
				allStartsNum = 0;
				changeSelect(SortType.star_up);
			}
			hideOtherShowMine(2);
		} else if (v.equals(allZzBtn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (allZzNum % 2 == 0) {
				allZzImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "shang"));
				allZzNum = 1;
				changeSelect(SortType.race_down);
			} else {
				allZzImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "xia"));
				allZzNum = 0;
				changeSelect(SortType.race_up);
			}
			hideOtherShowMine(3);
		} else if (v.equals(lifeBtn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (lifeNum % 2 == 0) {
				lifesImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "shang"));
				lifeNum = 1;
				changeSelect(SortType.life_down);
			} else {
				lifesImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "xia"));
				lifeNum = 0;
				changeSelect(SortType.life_up);
			}
			hideOtherShowMine(4);
		} else if (v.equals(attBtn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (attNum % 2 == 0) {
				attImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "shang"));
				attNum = 1;
				changeSelect(SortType.attack_down);
			} else {
				attImg.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "xia"));
				attNum = 0;
				changeSelect(SortType.attack_up);
			}
			hideOtherShowMine(5);
		} else if (v instanceof SmallCard) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			calProgress();
			SmallCard sc= (SmallCard) v;
			if (selectCardList.contains(sc.getCard().getUid())) {
				selectCardList.remove((Long.valueOf(sc
						.getCard().getUid())));
			} else {
				selectCardList.add(sc.getCard().getUid());
				addMidCard(((SmallCard)v).getCard());
			}
			SmallCard smallCard=(SmallCard)v;
			smallCard.setMengCeng();
		} else if (v instanceof SmallBall) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			calProgress();
			SmallBall sb= (SmallBall) v;
			if (selectTailsList.contains(sb.getTalisman().getUid())) {
				selectTailsList.remove(Long.valueOf(sb
						.getTalisman().getUid()));
			} else {
				selectTailsList.add(sb.getTalisman().getUid());
				addMinTailsman(((SmallBall)v).getTalisman());
			}
			SmallBall smallBall=(SmallBall)v;
			smallBall.setMengCeng();
		} else if (v.equals(qdBtn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			LineUpBox box = Player.getPlayer().getLineUpBox();
			boolean flag = false;
			if (select == card) {
				for (int i = selectCardList.size() - 1; i >= 0; i--) {
					Card cd = box.getCard(selectCardList.get(i));
					if (cd != null
							&& (cd.getLevel() > 0 || cd.getExp() > 0 || cd
									.getStar() >= 4)) {
						flag = true;
						break;
					}
				}
			} else {
				for (int i = selectTailsList.size() - 1; i >= 0; i--) {
					Talisman cd = box.getTaliMan(selectTailsList.get(i));
					if (cd != null
							&& (cd.getLevel() > 0 || cd.getExp() > 0 || cd
									.getStar() >= 4)) {
						flag = true;
						break;
					}
				}
			}
			// With a match, OK leaves through back(), while Cancel stays here and unticks those
			// items through del4a.
			if (flag) {
				PointDailog bd = new PointDailog(this,
						new PointDailog.DialogListener() {

							@Override
							public void onClickOk() {
								SoundKit.playSound(ForeKit.getAssets(),
										"click_button");
								back();
							}

							@Override
							public void onClickCancel() {
								SoundKit.playSound(ForeKit.getAssets(),
										"click_button");
								del4a();

							}
						});
				bd.show();
				bd.setText(getString(R.string.sale_tip));
			} else {
				back();
				// Disabled after back() so that a second tap cannot run the exit again.
				v.setEnabled(false);
			}
		} else if (v.equals(oneStar)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (allStarType != SortType.all_1star) {
				allStarType = SortType.all_1star;
				hangleStarList(1);
			} else {
				allStarType = null;
				hangleStarList(-1);
				// Resets the pressed look only on the untick path; the tick path leaves the
				// button's background to COnclickListener.
				v.setBackgroundResource(R.drawable.lineups_dks1);
			}
		} else if (v.equals(twoStar)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (allStarType != SortType.all_2star) {
				allStarType = SortType.all_2star;
				hangleStarList(2);
			} else {
				allStarType = null;
				hangleStarList(-2);
				v.setBackgroundResource(R.drawable.lineups_dks1);
			}
		} else if (v.equals(threeStar)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (allStarType != SortType.all_3star) {
				allStarType = SortType.all_3star;
				hangleStarList(3);
			} else {
				allStarType = null;
				hangleStarList(-3);
				v.setBackgroundResource(R.drawable.lineups_dks1);
			}
		} else if (v instanceof MidCard) {
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			CardDialog dialog = new CardDialog(this);
			dialog.setCard(((MidCard) v).getCard());
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (v instanceof MidBall) {
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			BallDialog dialog = new BallDialog(this);
			dialog.setTalisman(((MidBall) v).getTalisman());
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}

	}

	/**
	 * A positive star ticks every unticked item of that star; a negative star unticks every ticked
	 * item of its absolute value. For example, -2 unticks all 2-star items. setMengCeng runs only
	 * when membership actually changes, which keeps views and uids in step.
	 */
	private void hangleStarList(int star) {
		if (select == card) {
			for (int i = 0; i < smallCardList.size(); i++) {
				SmallCard smallCard = (SmallCard) smallCardList.get(i);
				Card card = smallCard.getCard();
				if (card != null) {
					if (star < 0 && card.getStar() == -star) {
						if (selectCardList.contains(card.getUid())) {
							selectCardList.remove(Long.valueOf(card.getUid()));
							smallCard.setMengCeng();
						}
					} else if (star > 0 && card.getStar() == star) {
						if (!selectCardList.contains(card.getUid())) {
							smallCard.setMengCeng();
							selectCardList.add(Long.valueOf(card.getUid()));
						}
					}
				}
			}
		} else if(select == faqiu){
			for (int i = 0; i < smallBallList.size(); i++) {
				SmallBall smallBall = (SmallBall) smallBallList.get(i);
				Talisman talisman = smallBall.getTalisman();
				if (talisman != null) {
					if (star < 0 && talisman.getStar() == -star) {
						if (selectTailsList.contains(talisman.getUid())) {
							selectTailsList.remove(Long.valueOf(talisman
									.getUid()));
							smallBall.setMengCeng();
						}
					} else if (star > 0 && talisman.getStar() == star) {
						if (!selectTailsList.contains(talisman.getUid())) {
							smallBall.setMengCeng();
							selectTailsList.add(Long.valueOf(talisman.getUid()));
						}
					}
				}
			}
		}
	}

	/**
	 * Replaces the middle panel with a large view of the card and fills the experience bar from
	 * Player.CARDUPEXP, indexed by star minus one and level. The card's star must lie between 1
	 * and the table's row count.
	 */
	private void addMidCard(Card card) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.cards_midcardid);
		MidCard midCard = new MidCard(this, null);
		midCard.setCard(card);
		midCard.showView();
		midCard.setOnClickListener(this);
		ll.removeAllViews();
		ll.addView(midCard);
		long exp = card.getExp();
		int lv = card.getLevel();

		// Levels past the row's end are clamped to its last entry. For a row of 10 entries, level
		// 12 reads index 9.
		if (lv >= Player.CARDUPEXP[card.getStar() - 1].length) {
			lv = Player.CARDUPEXP[card.getStar() - 1].length - 1;
		}
		int sumExp = Player.CARDUPEXP[card.getStar() - 1][lv];
		TextView txt = (TextView) findViewById(R.id.strength_yl_level);
		txt.setText("EXP");
		ProgressBar progressbar = (ProgressBar) findViewById(R.id.shopselect_qhdjshow);
		// Percentage of the level's experience. For example, exp 150 against sumExp 600 gives 25;
		// a negative result leaves the bar and text unchanged.
		int progress = (int) (exp * 100.0 / sumExp);
		TextView shopselect_pre = (TextView) findViewById(R.id.shopselect_pre);
		if (progress >= 0) {
			// From level 10 on, the bar is full and the text reads MAX whatever the experience.
			if (card.getLevel() >= 10) {
				progressbar.setProgress(100);
				shopselect_pre.setText("MAX");
			} else {
				progressbar.setProgress(progress);
				shopselect_pre.setText(exp + "/" + sumExp);
			}
		}
	}

	/**
	 * Talisman twin of addMidCard: it uses TALISMANUPEXP and shows MAX from level 4. Unlike
	 * MidCard, showView is not called on the MidBall.
	 */
	private void addMinTailsman(Talisman talisman) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.cards_midcardid);
		MidBall midTaliman = new MidBall(this, null);
		midTaliman.setTalisman(talisman);
		midTaliman.setOnClickListener(this);
		ll.removeAllViews();
		ll.addView(midTaliman);
		long exp = talisman.getExp();
		int lv = talisman.getLevel();
		if (lv >= Player.TALISMANUPEXP[talisman.getStar() - 1].length) {
			lv = Player.TALISMANUPEXP[talisman.getStar() - 1].length - 1;
		}
		int sumExp = Player.TALISMANUPEXP[talisman.getStar() - 1][lv];
		TextView txt = (TextView) findViewById(R.id.strength_yl_level);
		txt.setText("EXP");
		ProgressBar progressbar = (ProgressBar) findViewById(R.id.shopselect_qhdjshow);
		int progress = (int) (exp * 100.0 / sumExp);
		TextView shopselect_pre = (TextView) findViewById(R.id.shopselect_pre);
		if (progress >= 0) {
			if (talisman.getLevel() >= 4) {
				progressbar.setProgress(100);
				shopselect_pre.setText("MAX");
			} else {
				progressbar.setProgress(progress);
				shopselect_pre.setText(exp + "/" + sumExp);
			}
		}
	}

	/**
	 * Only reveals the experience bar; the values are set by addMidCard or addMinTailsman.
	 */
	public void calProgress() {
		ProgressBar progressbar = (ProgressBar) findViewById(R.id.shopselect_qhdjshow);
		progressbar.setVisibility(View.VISIBLE);
	}



	/**
	 * Re-sorts whichever list belongs to the current mode; the sort buttons call this.
	 */
	private void changeSelect(final SortType sortType) {
		if (select == card) {
			sorts(sortType, cardList);
		} else if (select == faqiu) {
			sorts(sortType, talisList);
		}
	}

	/**
	 * Shows the arrow at position n, counting from 1, and hides the other four; a value outside 1
	 * to 5 hides all five.
	 */
	private void hideOtherShowMine(int n) {
		int[] ids = { R.id.shopselect_sort, R.id.shopselect_sorts,
				R.id.shopselect_sortss, R.id.cards_life_sort,
				R.id.cards_att_sort };
		for (int i = 0; i < ids.length; i++) {
			ImageView img = (ImageView) findViewById(ids[i]);
			if ((i + 1) == n) {
				img.setVisibility(View.VISIBLE);
			} else
				img.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Star of the active star-button selection, or null when none is active.
	 */
	SortType allStarType;

	/**
	 * Sorts a copy of the list with the comparator the type names, then passes it to addUp for the
	 * up types or addDown for the down types. The star-filter types match no branch, so they do
	 * nothing here.
	 */
	public void sorts(final SortType type, final ArrayList list) {
		// An empty list returns early, so an empty box leaves the table as it was, with no loading
		// indicator.
		if (list.size() == 0) {
			return;
		}
		Object[] objects = list.toArray();
		if (type == SortType.level_up) {
			SetKit.sort(objects, 0, objects.length,
					LevelSortComparator.getInstance());
			addUp(objects);
		} else if (type == SortType.level_down) {
			SetKit.sort(objects, 0, objects.length,
					LevelSortComparator.getInstance());
			addDown(objects);
		} else if (type == SortType.star_up) {
			SetKit.sort(objects, 0, objects.length,
					StarSortComparator.getInstance());
			addUp(objects);
		} else if (type == SortType.star_down) {
			SetKit.sort(objects, 0, objects.length,
					StarSortComparator.getInstance());
			addDown(objects);
		} else if (type == SortType.race_up) {
			SetKit.sort(objects, 0, objects.length,
					RaceSortComparator.getInstance());
			addUp(objects);
		} else if (type == SortType.race_down) {
			SetKit.sort(objects, 0, objects.length,
					RaceSortComparator.getInstance());
			addDown(objects);
		} else if (type == SortType.life_up) {
			SetKit.sort(objects, 0, objects.length,
					LifeSortComparator.getInstance());
			addUp(objects);
		} else if (type == SortType.life_down) {
			SetKit.sort(objects, 0, objects.length,
					LifeSortComparator.getInstance());
			addDown(objects);
		} else if (type == SortType.attack_up) {
			SetKit.sort(objects, 0, objects.length,
					AttackSortComparator.getInstance());
			addUp(objects);
		} else if (type == SortType.attack_down) {
			SetKit.sort(objects, 0, objects.length,
					AttackSortComparator.getInstance());
			addDown(objects);
		}
	}

	/**
	 * On the first fill, when no small views exist yet, the sorted order goes to the async builder
	 * unchanged. Afterwards the list passes through ArraysKit.change before the table is rebuilt.
	 */
	private void addUp(Object[] objects) {
		if (select == card) {
			if (smallCardList == null || smallCardList.size() == 0) {
				updateSmallCardCenter(new ArrayList(objects));
			} else {
				inverseCard(taleLayout, ArraysKit.change(new ArrayList(objects)));
			}
		} else if (select == faqiu) {
			if (smallBallList == null || smallBallList.size() == 0) {
				updateSmallBallCenter(new ArrayList(objects));
			} else {
				inverseTalisman(taleLayout, ArraysKit.change(new ArrayList(
						objects)));
			}
		}
	}

	/**
	 * Same as addUp, except that on re-sort the comparator's order is laid out directly.
	 */
	private void addDown(Object[] objects) {
		if (select == card) {
			if (smallCardList == null || smallCardList.size() == 0) {
				updateSmallCardCenter(new ArrayList(objects));
			} else {
				inverseCard(taleLayout, new ArrayList(objects));
			}
		} else if (select == faqiu) {
			if (smallBallList == null || smallBallList.size() == 0) {
				updateSmallBallCenter(new ArrayList(objects));
			} else {
				inverseTalisman(taleLayout, new ArrayList(objects));
			}
		}
	}

	/**
	 * Rebuilds the table in rows of up to four. For example, 10 items give rows of 4, 4 and 2.
	 */
	private void inverseCard(final TableLayout cardsLayouts,
			final ArrayList cards) {
		int len = cardsLayouts.getChildCount();
		TableRow tableRow;
		// Emptying each row first detaches the reused views from their old parent; Android rejects
		// adding a view that still has one.
		for (int i = 0; i < len; i++) {
			tableRow = (TableRow) cardsLayouts.getChildAt(i);
			tableRow.removeAllViews();
		}
		cardsLayouts.removeAllViews();
		for (int i = 0; i < cards.size(); i += 4) {
			tableRow = new TableRow(this);
			tableRow.addView(searchCard((Card) cards.get(i)));
			if (i + 1 < cards.size()) {
				tableRow.addView(searchCard((Card) cards.get(i + 1)));
			}
			if (i + 2 < cards.size()) {
				tableRow.addView(searchCard((Card) cards.get(i + 2)));
			}
			if (i + 3 < cards.size()) {
				tableRow.addView(searchCard((Card) cards.get(i + 3)));
			}
			tableRow.setGravity(8);
			cardsLayouts.addView(tableRow);
		}
	}

	/**
	 * Returns the existing view whose card equals this one, so its overlay state is kept. A card
	 * with no view gets a new SmallCard that is registered in smallCardList and wired to this
	 * listener.
	 */
	private View searchCard(final Card card) {
		SmallCard small;
		for (int i = 0; i < smallCardList.size(); i++) {
			small = (SmallCard) smallCardList.get(i);
			if (card.equals(small.getCard())) {
				return small;
			}
		}
		SmallCard smallCard = new SmallCard(this);
		smallCard.setCard(card);
		smallCard.showView(0);
		smallCard.setPadding(5, 10, 10, 5);
		smallCard.setVisibility(View.VISIBLE);
		smallCard.setOnClickListener(this);
		smallCard.setShowCost(true);
		smallCardList.add(smallCard);
		return smallCard;
	}

	private void inverseTalisman(final TableLayout cardsLayouts,
			final ArrayList cards) {
		int len = cardsLayouts.getChildCount();
		TableRow tableRow;
		for (int i = 0; i < len; i++) {
			tableRow = (TableRow) cardsLayouts.getChildAt(i);
			tableRow.removeAllViews();
		}
		cardsLayouts.removeAllViews();
		for (int i = 0; i < cards.size(); i += 4) {
			tableRow = new TableRow(this);
			tableRow.addView(searchTalisman((Talisman) cards.get(i)));
			if (i + 1 < cards.size()) {
				tableRow.addView(searchTalisman((Talisman) cards.get(i + 1)));
			}
			if (i + 2 < cards.size()) {
				tableRow.addView(searchTalisman((Talisman) cards.get(i + 2)));
			}
			if (i + 3 < cards.size()) {
				tableRow.addView(searchTalisman((Talisman) cards.get(i + 3)));
			}
			tableRow.setGravity(8);
			cardsLayouts.addView(tableRow);
		}
	}

	/**
	 * Talisman version of searchCard; the new view gets no cost display.
	 */
	private View searchTalisman(final Talisman card) {
		SmallBall small;
		for (int i = 0; i < smallBallList.size(); i++) {
			small = (SmallBall) smallBallList.get(i);
			if (card.equals(small.getTalisman())) {
				return small;
			}
		}
		SmallBall smallCard = new SmallBall(this);
		smallCard.setTalisman(card);
		smallCard.showView();
		smallCard.setPadding(5, 10, 10, 5);
		smallCard.setVisibility(View.VISIBLE);
		smallCard.setOnClickListener(this);
		smallBallList.add(smallCard);
		return smallCard;
	}

	/**
	 * Shows the loading indicator and builds the views off the UI thread; the rows come back
	 * through updateHandler.
	 */
	@SuppressWarnings("unchecked")
	private void updateSmallCardCenter(ArrayList list) {
		showLoading();
		AsyncLoadingViewThread alvt = new AsyncLoadingViewThread();
		alvt.initData(updateHandler, this, SmallCard.class, list, 1, 4);
		new Thread(alvt).start();
	}

	@SuppressWarnings("unchecked")
	private void updateSmallBallCenter(ArrayList list) {
		showLoading();
		AsyncLoadingViewThread alvt = new AsyncLoadingViewThread();
		alvt.initData(updateHandler, this, SmallBall.class, list, 1, 4);
		new Thread(alvt).start();
	}

	/**
	 * Receives rows from AsyncLoadingViewThread: what 1 carries a TableRow with a clear flag in
	 * arg1 and a type in arg2, and what 2 ends loading. Messages that arrive after finishing are
	 * ignored.
	 */
	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				int what = msg.what;
				if (what == 1) {
					TableRow tableRow = (TableRow) msg.obj;
					int clear = msg.arg1;
					int type = msg.arg2;
					// A clear flag of 0 wipes the current mode's view list and the table, so a row
					// with that flag starts a fresh grid.
					if (clear == 0) {
						if (select == card) {
							smallCardList.clear();
						} else {
							smallBallList.clear();
						}
						taleLayout.removeAllViews();
					}
					taleLayout.addView(tableRow);
					if (type == 1) {
						// Children are registered in reverse order within each row; searchCard
						// matches by equals, so the list order does not matter.
						for (int i = tableRow.getChildCount() - 1; i >= 0; i--) {
							View obj = tableRow.getChildAt(i);
							if (obj != null) {
								smallCardList.add(obj);
								if (selectCardList != null) {
									SmallCard cd = (SmallCard) obj;
									if (cd.getCard() != null&& selectCardList.contains(cd.getCard().getUid())) {
										cd.setMengCeng();
										// Only the first pre-selected item met during the fill
										// fills the middle panel.
										if (!isMid) {
											addMidCard(cd.getCard());
											isMid = true;
										}
									}

								}
							}
						}
					} else if (type == 2) {
						for (int i = tableRow.getChildCount() - 1; i >= 0; i--) {
							View obj = tableRow.getChildAt(i);
							if (obj != null) {
								smallBallList.add(obj);
								if (selectTailsList != null) {
									SmallBall cd = (SmallBall) obj;
									if (cd.getTalisman() != null&& selectTailsList.contains(cd.getTalisman().getUid())) {
										cd.setMengCeng();
										if (!isMid) {
											addMinTailsman(cd.getTalisman());
											isMid = true;
										}
									}
								}
							}
						}
					}
				} else if (what == 2) {

					// Second message type: the builder has finished, so the loading indicator is
					// removed.
					stopLoading();
				}
			}
		}
	};

	/**
	 * Drops the references to views, lists and selection vectors when the base class clears
	 * fields. The selection vectors are only unlinked, not cleared, because they belong to Player.
	 */
	@Override
	public void clearField() {
		super.clearField();
		qdBtn = null;
		oneStar = null;
		twoStar = null;
		threeStar = null;
		lifeBtn = null;
		lifesImg = null;
		attBtn = null;
		attImg = null;
		levelBtn = null;
		levelImg = null;
		allStarsBtn = null;
		allStartsImg = null;
		allZzBtn = null;
		allZzImg = null;
		zZImg = null;
		taleLayout = null;
		allStarType = null;
		if (cardList != null) {
			cardList.clear();
			cardList = null;
		}
		if (talisList != null) {
			talisList.clear();
			talisList = null;
		}
		if (smallCardList != null) {
			smallCardList.clear();
			smallCardList = null;
		}
		if (smallBallList != null) {
			smallBallList.clear();
			smallBallList = null;
		}
		if (selectCardList != null) {
			selectCardList = null;
		}
		if (selectTailsList != null) {
			selectTailsList = null;
		}
		selects = null;
	}

	/**
	 * Uid vectors taken from Player in loadSelect; null until then, so clicks on grid items depend
	 * on loadSelect having run.
	 */
	private Vector<Long> selectCardList;
	private Vector<Long> selectTailsList;
}
