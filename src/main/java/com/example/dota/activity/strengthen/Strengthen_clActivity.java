/*
 * Lets the player pick cards or talismans for an upgrade, depending on Player.cardOrTalisman. In
 * one mode the player picks a single main item; in the other (isStuff) the player picks any number
 * of material items. onCreate copies its mode flags and the earlier selection from static Player
 * fields. It filters the lineup box list through getRequest, sorts it, and hands it to
 * AsyncLoadingViewThread, which posts TableRows of SmallCard or SmallBall views to updateHandler.
 * The header buttons re-sort sortLists and reorder the views already built. The confirm button
 * writes mainCardTalismanUid and chooseList back to Player before calling back(), first asking for
 * confirmation when chosen materials carry progress.
 */
package com.example.dota.activity.strengthen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.example.dota.kit.LongList;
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
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.sort.AttackSortComparator;
import com.example.dota.ww.sort.LevelSortComparator;
import com.example.dota.ww.sort.LifeSortComparator;
import com.example.dota.ww.sort.RaceSortComparator;
import com.example.dota.ww.sort.SortType;
import com.example.dota.ww.sort.StarSortComparator;
import com.example.dota.ww.talisman.Talisman;

/**
 * Shares one click listener among the confirm button, the toggle image, every grid item and both
 * middle preview views. onClick tells them apart by identity or by view class.
 */
public class Strengthen_clActivity extends MActivity implements View.OnClickListener {
	ImageButton qd;
	TableLayout cardsLayouts;
	/**
	 * Filtered Card or Talisman data objects. This is the source list each header sort re-sorts,
	 * and initCardsOrTalisman replaces it on every rebuild.
	 */
	ArrayList sortLists = new ArrayList();
	/**
	 * SmallCard or SmallBall views in the order updateHandler added them. getByStar, clearSelect,
	 * selectLast and the reorder methods look items up here, so it must match what the grid shows.
	 */
	ArrayList lists = new ArrayList();
	ImageView star_image, race_image, level_image, gj_image, xl_image;
	/**
	 * Starts as star_up, but initCardsOrTalisman overwrites it with star_down in main mode, or
	 * with attack_up in the guide case, so the header arrows and later re-sorts start from that
	 * order.
	 */
	SortType sortType = SortType.star_up;
	/**
	 * Remembers which all-star button is active, so a second tap on the same button deselects
	 * instead of selecting. It is null when none is active.
	 */
	SortType allStarType;
	MidCard midCard;
	MidBall midTaliman;
	ImageView strengthen_clxz_gxk, strengthen_clxz_select;
	/**
	 * Uids of the chosen material items. After onCreate this is the same object as
	 * Player.stuffChooseList, so clear() here also empties the static list.
	 */
	LongList chooseList = new LongList();
	/**
	 * Uids of chosen materials that have a level, exp or at least four stars. It is filled only on
	 * confirm and cleared in both dialog callbacks, so repeated confirms do not add duplicates.
	 */
	LongList saleUids = new LongList();
	ImageView[] images;
	/**
	 * The grid view currently marked as the main item in single-pick mode. It is kept so its
	 * overlay can be toggled off when a different item is tapped.
	 */
	SmallCard cardNotStuff;
	SmallBall ballNotStuff;
	/**
	 * Set after the first preselected material is shown in the middle during loading, so later
	 * matches in later rows do not replace it.
	 */
	boolean isMid = false;
	boolean cardOrTalisman;
	/**
	 * True for multi-select material picking, false for picking one main item. This changes
	 * filtering, sorting direction, click handling and which controls are hidden.
	 */
	boolean isStuff;
	boolean isWake, isDeco1;
	/**
	 * Toggled by strengthen_clxz_gxk. In main mode with this set, getRequest keeps only items that
	 * are in the lineup box.
	 */
	boolean showZb = false;

	/**
	 * Set when the guide forces an attack sort. updateSmallCardCenter then skips its first-two
	 * swap.
	 */
	boolean isOnstart = false;

	/**
	 * Uid of the chosen main item, or 0 when none is chosen. It is compared with each loaded view
	 * to restore the highlight, and getRequest excludes it from materials.
	 */
	long mainCardTalismanUid;

	/**
	 * Order matters here: the flags are copied from Player first, because getRequest and init read
	 * them. initCardsOrTalisman clears the fresh chooseList before it is replaced by
	 * Player.stuffChooseList, so the saved selection survives that clear.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.strengthen_clxz);
		qd = (ImageButton) findViewById(R.id.strengthen_clxz_qd);
		qd.setOnTouchListener(new MOnClickListener("button_h1"));
		qd.setOnClickListener(this);
		cardsLayouts = (TableLayout) findViewById(R.id.strengthen_clxz_shows);
		midCard = (MidCard) findViewById(R.id.strengthen_clxz_cards_midcard);
		midTaliman = (MidBall) findViewById(R.id.strengthen_clxz_cards_midball);
		level_image = (ImageView) findViewById(R.id.lv2);
		xl_image = (ImageView) findViewById(R.id.xl2);
		gj_image = (ImageView) findViewById(R.id.gj2);
		star_image = (ImageView) findViewById(R.id.st2);
		race_image = (ImageView) findViewById(R.id.zz2);
		strengthen_clxz_gxk = (ImageView) findViewById(R.id.strengthen_clxz_xuanzekuan);
		strengthen_clxz_gxk.setOnClickListener(this);
		strengthen_clxz_select = (ImageView) findViewById(R.id.strengthen_clxz_select);
		strengthen_clxz_select.setVisibility(View.INVISIBLE);
		images = new ImageView[5];
		images[0] = level_image;
		images[1] = xl_image;
		images[2] = gj_image;
		images[3] = race_image;
		images[4] = star_image;
		// These static fields carry the mode and the earlier choice from the calling screen. They
		// are copied once here, and the confirm button writes the results back.
		mainCardTalismanUid = Player.mainCardTalismanUid;
		cardOrTalisman = Player.cardOrTalisman;
		isStuff = Player.isStuff;
		isWake = Player.isWake;
		// isDeco1 is read only in wake mode and otherwise stays false. This keeps the deco filters
		// in getRequest off outside wake mode.
		if (isWake)
			isDeco1 = Player.isDeco;
		if (isDeco1)
			strengthen_clxz_gxk.setVisibility(View.INVISIBLE);
		// This only starts the background load. The views arrive later through updateHandler,
		// which reads Player.stuffChooseList directly, so the saved selection is still marked even
		// though chooseList is reassigned only afterwards.
		this.initCardsOrTalisman(Player.getPlayer(), showZb);
		chooseList = Player.stuffChooseList;
		init();
		initTopButton();
		
		// In talisman mode the race header label is replaced with an attribute label. The
		// comparator itself stays RaceSortComparator.
		if (!cardOrTalisman) {
			TextView txt = (TextView) findViewById(R.id.zz1);
			txt.setText(R.string.shuxings);
		}
	}

	/**
	 * Backgrounds and fonts are set only while isInOper is false, and the flag is then set. Later
	 * onStart calls skip this block unless something resets isInOper.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.st_db);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.shopslect_ddk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_dw1", Bitmap.Config.RGB_565));

			// The guide check runs only in card mode.
			if (cardOrTalisman) {
				checkGuide(getClass().getName());
			}
			TextView txt = (TextView) findViewById(R.id.strengthen_clxz_onestars);
			txt.setTypeface(ForeKit.getWorldTypeface());
			TextView txt1 = (TextView) findViewById(R.id.strengthen_clxz_twostars);
			txt1.setTypeface(ForeKit.getWorldTypeface());
			TextView txt2 = (TextView) findViewById(R.id.strengthen_clxz_threestars);
			txt2.setTypeface(ForeKit.getWorldTypeface());

			TextView txt3 = (TextView) findViewById(R.id.xl1);
			txt3.setTypeface(ForeKit.getWorldTypeface());
			TextView txt4 = (TextView) findViewById(R.id.gj1);
			txt4.setTypeface(ForeKit.getWorldTypeface());
			TextView txt5 = (TextView) findViewById(R.id.lv1);
			txt5.setTypeface(ForeKit.getWorldTypeface());
			TextView txt6 = (TextView) findViewById(R.id.st1);
			txt6.setTypeface(ForeKit.getWorldTypeface());
			TextView txt7 = (TextView) findViewById(R.id.zz1);
			txt7.setTypeface(ForeKit.getWorldTypeface());
		}
	}

	/**
	 * Picks the title and description text for the four mode combinations. It then hides the
	 * controls that do not apply: hideOne in material mode, hideTwo in main mode and hideThree for
	 * talismans.
	 */
	private void init() {
		if (cardOrTalisman) {
			TextView txt = (TextView) findViewById(R.id.strengthen_clxz_title);
			txt.setTypeface(ForeKit.getWorldTypeface());
			// Material mode has no toggle or description. The star bulk-select buttons stay
			// visible only here.
			if (isStuff) {
				txt.setText(R.string.xzclkp);
				hideOne();
			} else {
				if(isWake)
					txt.setText(R.string.xzcl);
				else
					txt.setText(R.string.xzqhkp);
				txt = (TextView) findViewById(R.id.strengthen_clxz_des);
				if(isWake){
					if(isDeco1){
						txt.setVisibility(View.INVISIBLE);
					}else{
						txt.setText(R.string.onlkp);
					}
				}else{
					txt.setText(R.string.onlkp);
				}
				hideTwo();
			}
		} else {
			TextView txt = (TextView) findViewById(R.id.strengthen_clxz_title);
			txt.setTypeface(ForeKit.getWorldTypeface());
			// Talismans hide the life and attack sort headers, leaving only the level, star and
			// race/attribute sorts.
			hideThree();
			if (isStuff) {
				txt.setText(R.string.xzclfq);
				hideOne();
			} else {
				txt.setText(R.string.xzqhfq);
				txt = (TextView) findViewById(R.id.strengthen_clxz_des);
				txt.setText(R.string.onlfq);
				hideTwo();
			}
		}
	}

	/**
	 * Hides the box-only toggle, its check indicator and the description text.
	 */
	private void hideOne() {
		ImageView img = (ImageView) findViewById(R.id.strengthen_clxz_select);
		img.setVisibility(View.INVISIBLE);

		img = (ImageView) findViewById(R.id.strengthen_clxz_xuanzekuan);
		img.setVisibility(View.INVISIBLE);
		TextView txt = (TextView) findViewById(R.id.strengthen_clxz_des);
		txt.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides the three all-star buttons and their labels. These bulk selections only make sense
	 * when several items can be chosen.
	 */
	private void hideTwo() {
		ImageButton btn = (ImageButton) findViewById(R.id.strengthen_clxz_onestar);
		btn.setVisibility(View.INVISIBLE);
		TextView txt = (TextView) findViewById(R.id.strengthen_clxz_onestars);
		txt.setVisibility(View.INVISIBLE);
		btn = (ImageButton) findViewById(R.id.strengthen_clxz_twostar);
		btn.setVisibility(View.INVISIBLE);
		txt = (TextView) findViewById(R.id.strengthen_clxz_twostars);
		txt.setVisibility(View.INVISIBLE);
		btn = (ImageButton) findViewById(R.id.strengthen_clxz_threestar);
		btn.setVisibility(View.INVISIBLE);
		txt = (TextView) findViewById(R.id.strengthen_clxz_threestars);
		txt.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides the life and attack sort buttons with their labels, but not their arrow images.
	 * hideOtherShowSelf can still show those arrows.
	 */
	private void hideThree() {
		ImageButton btn = (ImageButton) findViewById(R.id.xl);
		btn.setVisibility(View.INVISIBLE);
		TextView txt = (TextView) findViewById(R.id.xl1);
		txt.setVisibility(View.INVISIBLE);
		btn = (ImageButton) findViewById(R.id.gj);
		btn.setVisibility(View.INVISIBLE);
		txt = (TextView) findViewById(R.id.gj1);
		txt.setVisibility(View.INVISIBLE);
	}

	/**
	 * Each branch plays its own sound and then works on the shared selection state.
	 */
	@Override
	public void onClick(View view) {
		SearchManager.getInstance().click(view);
		if (view.equals(qd)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Chosen materials are scanned from the end. Any with level > 0, exp > 0 or star >= 4
			// has its uid put in saleUids, so the confirm dialog appears only when real progress
			// would be used up.
			if (isStuff) {
				Card card;
				Talisman ta;
				for (int i = chooseList.size() - 1; i >= 0; i--) {
					if (cardOrTalisman) {
						card = Player.getPlayer().getLineUpBox()
								.getCard(chooseList.get(i));
						// A uid with no matching card in the lineup box gives null and is ignored
						// here. It still stays in chooseList when the result is handed back.
						if (card != null
								&& (card.getLevel() > 0 || card.getExp() > 0 || card
										.getStar() >= 4)) {
							saleUids.add(card.getUid());
						}
					} else {
						ta = Player.getPlayer().getLineUpBox()
								.getTaliMan(chooseList.get(i));
						if (ta != null
								&& (ta.getLevel() > 0 || ta.getExp() > 0 || ta
										.getStar() >= 4)) {
							saleUids.add(ta.getUid());
						}
					}
				}
				// With flagged items, the result is handed back only when OK is pressed. Cancel
				// keeps the screen open and deselects everything instead.
				if (saleUids.size() > 0) {
					PointDailog bd = new PointDailog(
							Strengthen_clActivity.this,
							new PointDailog.DialogListener() {
								@Override
								public void onClickOk() {
									// OK writes the main uid and the material uid list to Player,
									// so the calling screen can read them after back().
									saleUids.clear();
									Player.mainCardTalismanUid = mainCardTalismanUid;
									Player.stuffChooseList = chooseList;
									back();
								}

								@Override
								public void onClickCancel() {
									saleUids.clear();
									// Cancel drops the whole selection, not just the flagged
									// items. The player must choose again.
									clearSelect();
								}
							});
					bd.show();
					bd.setText(this.getString(R.string.sale_tip));
				} else {
					Player.mainCardTalismanUid = mainCardTalismanUid;
					Player.stuffChooseList = chooseList;
					back();
				}
			} else {
				Player.mainCardTalismanUid = mainCardTalismanUid;
				Player.stuffChooseList = chooseList;
				back();
				// In main mode the button is disabled after back(), so a second tap cannot hand
				// the result back twice.
				view.setEnabled(false);
			}
		} else if (view instanceof SmallCard) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			SmallCard smallCard = (SmallCard) view;
			if (smallCard.getCard() != null) {
				// In main mode there is one choice: tapping the current main item clears it, and
				// tapping another moves the choice. The old view's overlay is toggled first in
				// both cases.
				if (!isStuff) {
					if (cardNotStuff != null)
						cardNotStuff.setMengCeng();
					// Example: card A is main and A is tapped again. The line above turned its
					// overlay off, and this branch resets the uid to 0 and empties the middle
					// preview.
					if (cardNotStuff != null
							&& mainCardTalismanUid == smallCard.getCard()
									.getUid()) {
						mainCardTalismanUid = 0;
						cardNotStuff = null;
						changeMidCard(null);
					} else {
						cardNotStuff = smallCard;
						cardNotStuff.setMengCeng();
						mainCardTalismanUid = smallCard.getCard().getUid();
						changeMidCard(smallCard.getCard());
						// The forced guide step fires only while guide 5 is at state 4.
						if (Player.getPlayer().getGuideState(5) == 4) {
							showForceGuide(1082);
						}
					}
				} else {
					// In material mode the uid is toggled in chooseList. setMengCeng is called on
					// both add and remove, so it works as a toggle of the overlay.
					if (chooseList.contain(smallCard.getCard().getUid())) {
						chooseList.remove(smallCard.getCard().getUid());
						smallCard.setMengCeng();
						// After a removal the middle shows the last view still selected in the
						// grid. If none is selected, it is cleared.
						selectLast();
					} else {
						chooseList.add(smallCard.getCard().getUid());
						changeMidCard(smallCard.getCard());
						smallCard.setMengCeng();
					}
					if (Player.getPlayer().getGuideState(5) == 7) {
						showForceGuide(1085);
					}
				}
			}
		} else if (view instanceof SmallBall) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			SmallBall smallBall = (SmallBall) view;
			if (smallBall.getTalisman() != null) {
				if (!isStuff) {
					if (ballNotStuff != null)
						ballNotStuff.setMengCeng();
					if (ballNotStuff != null
							&& mainCardTalismanUid == smallBall.getTalisman()
									.getUid()) {
						mainCardTalismanUid = 0;
						ballNotStuff = null;
						changeMidCard(null);
					} else {
						ballNotStuff = smallBall;
						ballNotStuff.setMengCeng();
						mainCardTalismanUid = smallBall.getTalisman().getUid();
						changeMidCard(smallBall.getTalisman());
					}
				} else {
					// Same toggle as for cards, without any guide step.
					if (chooseList.contain(smallBall.getTalisman().getUid())) {
						chooseList.remove(smallBall.getTalisman().getUid());
						smallBall.setMengCeng();
						selectLast();
					} else {
						chooseList.add(smallBall.getTalisman().getUid());
						changeMidCard(smallBall.getTalisman());
						smallBall.setMengCeng();
					}
				}
			}
		} else if (view.equals(strengthen_clxz_gxk)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");

			// Both branches reset the main choice and rebuild the whole list. initCardsOrTalisman
			// also clears chooseList, so flipping the toggle drops any material selection too.
			if (showZb) {
				strengthen_clxz_select.setVisibility(View.INVISIBLE);
				showZb = false;
				mainCardTalismanUid = 0;
				changeMidCard(null);
				this.initCardsOrTalisman(Player.getPlayer(), showZb);
			} else {
				strengthen_clxz_select.setVisibility(View.VISIBLE);
				showZb = true;
				mainCardTalismanUid = 0;
				changeMidCard(null);
				this.initCardsOrTalisman(Player.getPlayer(), showZb);
			}
		} else if (view instanceof MidCard) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			CardDialog dialog = new CardDialog(Strengthen_clActivity.this);
			dialog.setCard(((MidCard) view).getCard());
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (view instanceof MidBall) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			BallDialog dialog = new BallDialog(Strengthen_clActivity.this);
			dialog.setTalisman(((MidBall) view).getTalisman());
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * Walks the built views and toggles off each one whose uid is chosen. The final clear() also
	 * drops uids that have no view in the grid.
	 */
	private void clearSelect() {
		for (int i = lists.size() - 1; i >= 0; i--) {
			if (lists.get(i) instanceof SmallBall) {
				SmallBall sb = (SmallBall) lists.get(i);
				if (sb.getTalisman() != null
						&& chooseList.contain(sb.getTalisman().getUid())) {
					sb.setMengCeng();
					chooseList.remove(sb.getTalisman().getUid());
				}
			} else if (lists.get(i) instanceof SmallCard) {
				SmallCard sc = (SmallCard) lists.get(i);
				if (sc.getCard() != null
						&& chooseList.contain(sc.getCard().getUid())) {
					sc.setMengCeng();
					chooseList.remove(sc.getCard().getUid());
				}
			}
		}
		// Because chooseList is shared with Player.stuffChooseList, this also empties the static
		// list.
		chooseList.clear();
	}

	/**
	 * Rebuilds the data list and starts an async rebuild of the grid. isZaiBian is passed to
	 * getRequest as the box-only filter.
	 */
	private void initCardsOrTalisman(Player player, boolean isZaiBian) {
		sortLists.clear();
		LineUpBox lineUpbox = player.getLineUpBox();

		// The selection is cleared before filtering. Any caller after onCreate therefore loses the
		// current material choice.
		chooseList.clear();
		star_image.setVisibility(View.VISIBLE);
		ArrayList cardList;
		if (cardOrTalisman) {
			cardList = getRequest(lineUpbox, isZaiBian,
					lineUpbox.getCardList());
			// The loop runs backwards, so removing an item does not shift the indices still to be
			// visited. Cards with an expired time above 0 never reach the grid.
			if (cardList.size() > 0) {
				int i = cardList.size();
				Card card;
				while (i-- > 0) {
					card = (Card) cardList.get(i);
					if (card == null)
						continue;
					if (card.getExpiredTime() > 0) {
						cardList.remove(card);
					}
				}
			}
			Object[] objects = cardList.toArray();
			boolean isS = true;
			// During the unfinished guide 5, in material mode, when isCurrenMonster(200) holds,
			// the list is sorted by attack and the attack arrow is shown instead of the star
			// arrow. isOnstart then disables the sid swap in updateSmallCardCenter.
			if (!player.checkGuide(5) && isStuff
					&& isCurrenMonster(200)) {
				sortType = SortType.attack_up;
				gj_image
						.setBackgroundDrawable(MBitmapfactory.getDrawable(
								MBitmapfactory.ICON + "shang"));
				SetKit.sort(objects, 0, objects.length, AttackSortComparator
						.getInstance());
				gj_image.setVisibility(View.VISIBLE);
				isS = false;

				isOnstart = true;
			} else {
				SetKit.sort(objects, 0, objects.length, StarSortComparator
						.getInstance());
			}

			// Material mode shows the star-sorted order as is, with an up arrow. Main mode sets
			// star_down and passes the order through ArraysKit.change, the same path addDown uses.
			if (isStuff) {
				if (isS) {
					star_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
							MBitmapfactory.ICON + "shang"));
				} else {
					star_image.setVisibility(View.INVISIBLE);
				}
				updateSmallCardCenter(new ArrayList(objects));
			} else {
				// This value must match the arrow shown, because the star header and getByStar
				// re-sort using sortType.
				sortType = SortType.star_down;
				star_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "xia"));
				updateSmallCardCenter(ArraysKit
						.change(new ArrayList(objects)));
			}
		} else {
			cardList = getRequest(lineUpbox, isZaiBian, lineUpbox
					.getTalisList());
			Object[] objects = cardList.toArray();
			SetKit.sort(objects, 0, objects.length, StarSortComparator
					.getInstance());
			if (isStuff) {
				star_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "shang"));
				updateSmallBallCenter(new ArrayList(objects));
			} else {
				sortType = SortType.star_down;
				star_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "xia"));
				updateSmallBallCenter(ArraysKit
						.change(new ArrayList(objects)));
			}
		}
		// Only the filtered data is kept. Header sorts re-sort this list, not the raw lineup box
		// list.
		sortLists = cardList;
	}

	/**
	 * 过滤添加卡牌
	 * 
	 * @param lineUpbox
	 * @param isZaiBian
	 * @param list
	 * @return
	 */
	private ArrayList getRequest(LineUpBox lineUpbox, boolean isZaiBian,
			ArrayList list) {
		// Returns null for a null input; otherwise a new list. The if/else chain is applied to
		// each non-null item, and the first matching test skips the item. Only items that pass
		// every test are added.
		ArrayList lists;
		if (list == null)
			lists = null;
		else {
			lists = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				// Card tests in order. Materials skip box cards and the main card. Main mode with
				// the toggle skips cards not in the box. Wake-deco skips box cards. Wake mode
				// needs star >= 3 together with level >= 5 (deco) or a wake skill. Outside wake
				// mode, main picks skip level >= 10; in wake mode, every material card reaching
				// the last test is skipped.
				if (cardOrTalisman) {
					Card card = (Card) list.get(i);
					if (card != null)
						if ((isStuff)
								&& (lineUpbox.checkCardinBox(card.getUid()) || mainCardTalismanUid == card
										.getUid()))
							continue;
						else if (!isStuff
								&& (isZaiBian && !lineUpbox.checkCardinBox(card
										.getUid())))
							continue;
						else if (!isStuff && isWake
								&& (isDeco1 && lineUpbox.checkCardinBox(card
										.getUid())))
							continue;
						else if (!isStuff && isWake
								&& (isDeco1 ? card.getStar() < 3 || card
										.getLevel() < 5 : card.getStar() < 3 || !card
										.isWakeSkill()))
							continue;
						else if (!isWake ? !isStuff && card.getLevel() >= 10
								: isStuff)
							continue;
						else
							lists.add(list.get(i));
				} else {
					// Talisman tests: materials skip box talismans and the main one. Main mode
					// with the toggle keeps only box talismans, and main picks also skip level 4
					// and above.
					Talisman card = (Talisman) list.get(i);
					if (card != null)
						if ((isStuff)
								&& (lineUpbox.checkTalisinBox(card.getUid()) || mainCardTalismanUid == card
										.getUid()))
							continue;
						else if (!isStuff
								&& (isZaiBian && !lineUpbox
										.checkTalisinBox(card.getUid())))
							continue;
						else if (!isStuff && card.getLevel() >= 4)
							continue;
						else
							lists.add(list.get(i));
				}
			}
		}
		return lists;
	}

	/**
	 * 改变中间卡牌
	 * 
	 * @param obj
	 */
	public void changeMidCard(Object obj) {
		// The progress bar and both labels are shared by the card and talisman modes. A null
		// argument hides the preview and blanks them.
		ProgressBar progressbar = (ProgressBar) findViewById(R.id.strengthen_clxz_qhdjshow);
		progressbar.setVisibility(View.VISIBLE);
		TextView txt = (TextView) findViewById(R.id.strengthen_clxz_pre);
		TextView txt1 = (TextView) findViewById(R.id.strength_yl_level);
		if (cardOrTalisman) {
			if (obj == null) {
				midCard.setVisibility(View.INVISIBLE);
				progressbar.setProgress(0);
				txt.setText("");
				txt1.setText("");
				progressbar.setVisibility(View.INVISIBLE);
			} else {
				Card card = (Card) obj;
				midCard.setVisibility(View.VISIBLE);
				midCard.setCard(card);
				midCard.showView();
				midCard.setOnClickListener(this);
				// Cards at level 10 or more show a full bar and MAX, which matches the level cap
				// getRequest uses for main picks.
				if (card.getLevel() >= 10) {
					progressbar.setProgress(100);
					txt.setText("MAX");
				} else {
					long exp = card.getExp();
					// The threshold is looked up by star - 1 and the current level, so star must
					// be at least 1. Example: exp 30 against a threshold of 120 gives (int)(3000.0
					// / 120) = 25 percent and the text "30/120".
					long upexp = Player.CARDUPEXP[card.getStar() - 1][card
							.getLevel()];
					int progress = (int) (exp * 100.0 / upexp);
					progressbar.setProgress(progress);
					txt.setText(new StringBuilder().append(exp).append("/")
							.append(upexp));
				}
				txt1.setText("EXP");
			}
		} else if (!cardOrTalisman) {
			if (obj == null) {
				midTaliman.setVisibility(View.INVISIBLE);
				progressbar.setProgress(0);
				txt.setText("");
				txt1.setText("");
				progressbar.setVisibility(View.INVISIBLE);
			} else {
				Talisman talisman = (Talisman) obj;
				midTaliman.setVisibility(View.VISIBLE);
				midTaliman.setTalisman(talisman);
				midTaliman.setOnClickListener(this);
				// Talismans use the same CARDUPEXP table but cap at level 4.
				if (talisman.getLevel() >= 4) {
					progressbar.setProgress(100);
					txt.setText("MAX");
				} else {
					long exp = talisman.getExp();
					long upexp = Player.CARDUPEXP[talisman.getStar() - 1][talisman
							.getLevel()];
					int progress = (int) (exp * 100.0 / upexp);
					progressbar.setProgress(progress);
					txt.setText(new StringBuilder().append(exp).append("/")
							.append(upexp));
				}
				txt1.setText("EXP");
			}
		}

	}

	/**
	 * Wires the five sort headers and the three all-star buttons. All eight handlers share
	 * sortType or allStarType, so they affect each other.
	 */
	public void initTopButton() {
		// 等级
		ImageButton btn_level = (ImageButton) this.findViewById(R.id.lv);
		// 星级
		ImageButton btn_star = (ImageButton) this.findViewById(R.id.st);
		// 种族
		ImageButton btn_attr = (ImageButton) this.findViewById(R.id.zz);
		// 血量
		ImageButton btn_xl = (ImageButton) this.findViewById(R.id.xl);
		// 攻击
		ImageButton btn_gj = (ImageButton) this.findViewById(R.id.gj);

		ImageButton all_3star = (ImageButton) this
				.findViewById(R.id.strengthen_clxz_threestar);
		ImageButton all_2star = (ImageButton) this
				.findViewById(R.id.strengthen_clxz_twostar);
		ImageButton all_1star = (ImageButton) this
				.findViewById(R.id.strengthen_clxz_onestar);

		int desId = R.drawable.lineups_dks2;
		// Main mode allows one choice, so the bulk star buttons are hidden here as well as in
		// hideTwo.
		if (!isStuff) {
			all_3star.setVisibility(View.INVISIBLE);
			all_2star.setVisibility(View.INVISIBLE);
			all_1star.setVisibility(View.INVISIBLE);
		}

		btn_level.setOnTouchListener(new COnclickListener(
				R.drawable.lineups_dks1, desId));
		btn_level.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				hideOtherShowSelf(level_image);
				// 等级
				if (sortType != SortType.level_down) {
					sortType = SortType.level_down;
					level_image
							.setBackgroundDrawable(MBitmapfactory.getDrawable(
									MBitmapfactory.ICON + "xia"));
					sortCards(SortType.level_down);
				} else {
					sortType = SortType.level_up;
					level_image
							.setBackgroundDrawable(MBitmapfactory.getDrawable(
									MBitmapfactory.ICON + "shang"));
					sortCards(SortType.level_up);
				}
			}
		});
		btn_star.setOnTouchListener(new COnclickListener(
				R.drawable.lineups_dks1, desId));
		btn_star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				hideOtherShowSelf(star_image);
				// 星级
				if (sortType != SortType.star_down) {
					sortType = SortType.star_down;
					star_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
							MBitmapfactory.ICON + "xia"));
					sortCards(SortType.star_down);
				} else {
					sortType = SortType.star_up;
					star_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
							MBitmapfactory.ICON + "shang"));
					sortCards(SortType.star_up);
				}
			}
		});
		btn_attr.setOnTouchListener(new COnclickListener(
				R.drawable.lineups_dks1, desId));
		btn_attr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				hideOtherShowSelf(race_image);
				// 种族
				if (sortType != SortType.race_down) {
					sortType = SortType.race_down;
					race_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
							MBitmapfactory.ICON + "xia"));
					sortCards(SortType.race_down);
				} else {
					sortType = SortType.race_up;
					race_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
							MBitmapfactory.ICON + "shang"));
					sortCards(SortType.race_up);
				}
			}
		});
		btn_xl.setOnTouchListener(new COnclickListener(R.drawable.lineups_dks1,
				desId));
		btn_xl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				hideOtherShowSelf(xl_image);
				// 血量
				if (sortType != SortType.life_down) {
					sortType = SortType.life_down;
					xl_image
							.setBackgroundDrawable(MBitmapfactory.getDrawable(
									MBitmapfactory.ICON + "xia"));
					sortCards(SortType.life_down);
				} else {
					sortType = SortType.life_up;
					xl_image
							.setBackgroundDrawable(MBitmapfactory.getDrawable(
									MBitmapfactory.ICON + "shang"));
					sortCards(SortType.life_up);
				}
			}
		});
		btn_gj.setOnTouchListener(new COnclickListener(R.drawable.lineups_dks1,
				desId));
		btn_gj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				hideOtherShowSelf(gj_image);
				// 攻击

				if (sortType != SortType.attack_down) {
					sortType = SortType.attack_down;
					gj_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
							MBitmapfactory.ICON + "xia"));
					sortCards(SortType.attack_down);
				} else {
					sortType = SortType.attack_up;
					gj_image.setBackgroundDrawable(MBitmapfactory.getDrawable(
							MBitmapfactory.ICON + "shang"));
					sortCards(SortType.attack_up);
				}
			}
		});
		all_3star.setOnTouchListener(new COnclickListener(
				R.drawable.lineups_dks1, desId, false));
		all_3star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				// The first tap selects every visible three-star item. A second tap on the same
				// button deselects them and resets its background. Switching to another star
				// button adds that star's items without deselecting this one's.
				if (allStarType != SortType.all_3star) {
					allStarType = SortType.all_3star;
					getByStar(3);
				} else {
					// The negative value tells getByStar to deselect items of that star instead of
					// selecting them.
					allStarType = null;
					getByStar(-3);
					v.setBackgroundResource(R.drawable.lineups_dks1);
				}
				selectLast();
			}
		});
		all_2star.setOnTouchListener(new COnclickListener(
				R.drawable.lineups_dks1, desId, false));
		all_2star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				if (allStarType != SortType.all_2star) {
					allStarType = SortType.all_2star;
					getByStar(2);
				} else {
					allStarType = null;
					getByStar(-2);
					v.setBackgroundResource(R.drawable.lineups_dks1);
				}
				selectLast();
			}
		});
		all_1star.setOnTouchListener(new COnclickListener(
				R.drawable.lineups_dks1, desId, false));
		all_1star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				if (allStarType != SortType.all_1star) {
					allStarType = SortType.all_1star;
					getByStar(1);
				} else {
					allStarType = null;
					getByStar(-1);
					v.setBackgroundResource(R.drawable.lineups_dks1);
				}
				selectLast();
			}
		});
	}

	/**
	 * The sign of star picks the action: positive adds every unselected view of that star,
	 * negative removes every selected one, and 0 does nothing. Each change toggles the view's
	 * overlay.
	 */
	private void getByStar(int star) {
		if (cardOrTalisman) {
			SmallCard sc;
			Card card;
			for (int i = lists.size() - 1; i >= 0; i--) {
				if (lists.get(i) != null) {
					sc = (SmallCard) lists.get(i);
					card = sc.getCard();
					if (card == null)
						continue;
					// Example: -2 removes only chosen uids whose star is exactly 2. Chosen items
					// of other stars are left alone.
					if (star < 0) {
						if (card.getStar() == -star) {
							if (chooseList.contain(card.getUid())) {
								chooseList.remove(card.getUid());
								sc.setMengCeng();
							}
						}
					} else if (star > 0) {
						if (card.getStar() == star
								&& !chooseList.contain(card.getUid())) {
							sc.setMengCeng();
							chooseList.add(card.getUid());
						}
					}
				}
			}
		} else {
			SmallBall sb;
			Talisman talisman;
			for (int i = lists.size() - 1; i >= 0; i--) {
				if (lists.get(i) != null) {
					sb = (SmallBall) lists.get(i);
					talisman = sb.getTalisman();
					if (talisman == null)
						continue;
					if (star < 0) {
						if (talisman.getStar() == -star) {
							if (chooseList.contain(talisman.getUid())) {
								chooseList.remove(talisman.getUid());
								sb.setMengCeng();
							}
						}
					} else if (star > 0) {
						if (talisman.getStar() == star
								&& !chooseList.contain(talisman.getUid())) {
							sb.setMengCeng();
							chooseList.add(talisman.getUid());
						}
					}
				}
			}
		}

		// The grid is reordered with the current sortType after the selection changes.
		sortCards(sortType);
	}

	/**
	 * 排序
	 * 
	 * @param type
	 */
	public void sortCards(SortType type) {
		// Each type sorts the data with its comparator. The up variants keep that order, and the
		// down variants pass it through ArraysKit.change.
		if (sortLists.size() == 0) {
			return;
		}
		Object[] objects = sortLists.toArray();
		if (type == SortType.level_up) {
			// 等级

			SetKit.sort(objects, 0, objects.length, LevelSortComparator
					.getInstance());
			addUp(objects);
		} else if (type == SortType.level_down) {
			SetKit.sort(objects, 0, objects.length, LevelSortComparator
					.getInstance());
			addDown(objects);
		} else if (type == SortType.star_up) {
			SetKit.sort(objects, 0, objects.length, StarSortComparator
					.getInstance());
			addUp(objects);
		} else if (type == SortType.star_down) {
			SetKit.sort(objects, 0, objects.length, StarSortComparator
					.getInstance());
			addDown(objects);
		} else if (type == SortType.race_up) {

			SetKit.sort(objects, 0, objects.length, RaceSortComparator
					.getInstance());
			addUp(objects);
		} else if (type == SortType.race_down) {
			SetKit.sort(objects, 0, objects.length, RaceSortComparator
					.getInstance());
			addDown(objects);
		} else if (type == SortType.life_up) {
			// 血量

			SetKit.sort(objects, 0, objects.length, LifeSortComparator
					.getInstance());
			addUp(objects);
		} else if (type == SortType.life_down) {
			SetKit.sort(objects, 0, objects.length, LifeSortComparator
					.getInstance());
			addDown(objects);
		} else if (type == SortType.attack_up) {
			// 攻击

			SetKit.sort(objects, 0, objects.length, AttackSortComparator
					.getInstance());
			addUp(objects);
		} else if (type == SortType.attack_down) {
			SetKit.sort(objects, 0, objects.length, AttackSortComparator
					.getInstance());
			addDown(objects);
		}
	}

	/**
	 * When views of the right type already exist, they are reordered in place, which keeps their
	 * overlay state. Otherwise the grid is rebuilt asynchronously from the data.
	 */
	private void addUp(Object[] objects) {
		if (cardOrTalisman) {
			if (lists.size() > 0 && lists.get() instanceof SmallCard) {
				inverseCard(cardsLayouts, new ArrayList(objects));
			} else
				updateSmallCardCenter(new ArrayList(objects));
		} else {
			if (lists.size() > 0 && lists.get() instanceof SmallBall) {
				inverseTalisman(cardsLayouts, new ArrayList(objects));
			} else
				updateSmallBallCenter(new ArrayList(objects));
		}
	}

	/**
	 * Same choice as addUp, applied to the order from ArraysKit.change.
	 */
	private void addDown(Object[] objects) {
		if (cardOrTalisman) {
			if (lists.size() > 0 && lists.get() instanceof SmallCard) {
				inverseCard(cardsLayouts,
						ArraysKit.change(new ArrayList(objects)));
			} else
				updateSmallCardCenter(ArraysKit
						.change(new ArrayList(objects)));
		} else {
			if (lists.size() > 0 && lists.get() instanceof SmallBall) {
				inverseTalisman(cardsLayouts,
						ArraysKit.change(new ArrayList(objects)));
			} else
				updateSmallBallCenter(ArraysKit
						.change(new ArrayList(objects)));
		}
	}

	/**
	 * 按给定顺序重新排列已有的卡牌视图
	 * 
	 * @param cardsLayouts
	 *            卡牌表格
	 * @param cards
	 *            排好序的卡牌
	 */
	private void inverseCard(TableLayout cardsLayouts, ArrayList cards) {
		// Reuses the views already in lists rather than creating new ones, so selection overlays
		// survive a re-sort.
		if (cards == null || cardsLayouts == null) {
			return;
		}

		TableRow tableRow = null;
		SmallCard small = null;

		// Each old row is emptied first, because a view that still has a parent cannot be added to
		// a new row.
		int len = cardsLayouts.getChildCount();
		for (int i = 0; i < len; i++) {
			tableRow = (TableRow) cardsLayouts.getChildAt(i);
			tableRow.removeAllViews();
			tableRow = null;
		}
		cardsLayouts.removeAllViews();

		// Groups the sorted items four per row. If a view is missing for the second, third or
		// fourth slot, continue ends that group early and the row is never added to the table.
		for (int i = 0; i < cards.size(); i += 4) {
			tableRow = new TableRow(this);
			small = (SmallCard) searchCard(((Card) cards.get(i)));
			if (small != null) {
				tableRow.addView(small);
			}

			if (i + 1 < cards.size()) {
				small = (SmallCard) searchCard(((Card) cards.get(i + 1)));
				if (small == null) {
					continue;
				}
				tableRow.addView(small);
			}
			if (i + 2 < cards.size()) {
				small = (SmallCard) searchCard(((Card) cards.get(i + 2)));
				if (small == null) {
					continue;
				}
				tableRow.addView(small);
			}
			if (i + 3 < cards.size()) {
				small = (SmallCard) searchCard(((Card) cards.get(i + 3)));
				if (small == null) {
					continue;
				}
				tableRow.addView(small);
			}
			tableRow.setGravity(8);
			cardsLayouts.addView(tableRow);
			tableRow = null;
		}
	}

	/**
	 * Linear search through lists by Card.equals. Reordering n items therefore costs about n²
	 * comparisons, and the method returns null when no view shows the card.
	 */
	private View searchCard(Card card) {
		SmallCard small;
		for (int i = 0; i < lists.size(); i++) {
			small = (SmallCard) lists.get(i);
			if (card.equals(small.getCard()))
				return small;
		}
		return null;
	}

	/**
	 * Same rebuild as inverseCard, but with no null guards on its arguments.
	 */
	private void inverseTalisman(TableLayout cardsLayouts, ArrayList cards) {
		TableRow tableRow = null;
		SmallBall small = null;
		int len = cardsLayouts.getChildCount();
		for (int i = 0; i < len; i++) {
			tableRow = (TableRow) cardsLayouts.getChildAt(i);
			tableRow.removeAllViews();
			tableRow = null;
		}
		cardsLayouts.removeAllViews();

		for (int i = 0; i < cards.size(); i += 4) {
			tableRow = new TableRow(this);
			small = (SmallBall) searchTalisman((Talisman) cards.get(i));
			// Here a missing first view drops the whole group of four, not only that slot.
			if (small != null) {
				tableRow.addView(small);
				if (i + 1 < cards.size()) {
					small = (SmallBall) searchTalisman((Talisman) cards
							.get(i + 1));
					if (small == null) {
						continue;
					}
					tableRow.addView(small);
				}
				if (i + 2 < cards.size()) {
					small = (SmallBall) searchTalisman((Talisman) cards
							.get(i + 2));
					if (small == null) {
						continue;
					}
					tableRow.addView(small);
				}
				if (i + 3 < cards.size()) {
					small = (SmallBall) searchTalisman((Talisman) cards
							.get(i + 3));
					if (small == null) {
						continue;
					}
					tableRow.addView(small);
				}
				tableRow.setGravity(8);
				cardsLayouts.addView(tableRow);
				tableRow = null;
			}
		}
	}

	/**
	 * Linear search by Talisman.equals, returning null when no view matches.
	 */
	private View searchTalisman(Talisman card) {
		SmallBall small;
		for (int i = 0; i < lists.size(); i++) {
			small = (SmallBall) lists.get(i);
			if (card.equals(small.getTalisman()))
				return small;
		}
		return null;
	}

	/**
	 * Makes only the given arrow visible among the five in images. A null argument leaves all five
	 * unchanged.
	 */
	public void hideOtherShowSelf(ImageView imageView) {
		if (imageView != null) {
			for (int i = 0; i < images.length; i++) {
				if (images[i] != null) {
					if (images[i].equals(imageView)) {
						imageView.setVisibility(View.VISIBLE);
					} else {
						images[i].setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Shows the loading indicator before starting the thread; updateHandler hides it when message
	 * 2 arrives.
	 */
	private void updateSmallCardCenter(ArrayList list) {
		showLoading();
		// When the list has more than one card and the guide sort is off, a card with sid 8000 in
		// the first slot is swapped with the second. Example: [X(8000), Y, Z] becomes [Y, X, Z].
		if (list.size() > 1 && !isOnstart) {
			Card card = (Card) list.get(0);
			if (card.getSid() == 8000) {
				ArrayList list1 = new ArrayList(list.size());
				list1.add(list.get(1));
				list1.add(list.get(0));
				for (int i = 2; i < list.size(); i++) {
					list1.add(list.get(i));
				}
				list = list1;
			}
		}
		// The view rows are built on a separate thread and handed to updateHandler, which adds
		// them to the table on the main thread.
		AsyncLoadingViewThread alvt = new AsyncLoadingViewThread();
		alvt.initData(updateHandler, this, SmallCard.class, list, 1, 4);
		new Thread(alvt).start();
		
	}

	/**
	 * Same async build for talismans, with no reordering.
	 */
	private void updateSmallBallCenter(ArrayList list) {
		showLoading();
		
		AsyncLoadingViewThread alvt = new AsyncLoadingViewThread();
		alvt.initData(updateHandler, this, SmallBall.class, list, 1, 4);
		new Thread(alvt).start();
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper. Rows
	 * therefore touch the views only on the UI thread.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity starts finishing are dropped, so the views
			// are not changed after that point.
			if (!isFinishing()) {
				int what = msg.what;
				if (msg.what == 1) {
					TableRow tr = (TableRow) msg.obj;
					int clearFirst = msg.arg1;
					// An arg1 of 0 marks the first row of a new build: the old rows and the view
					// list are dropped before adding it.
					if (clearFirst == 0) {
						cardsLayouts.removeAllViews();
						lists.clear();
					}
					cardsLayouts.addView(tr);
					View view;
					int len = tr.getChildCount();
					for (int i = 0; i < len; i++) {
						view = tr.getChildAt(i);
						if (view != null) {
							lists.add(view);
							// In main mode, the view whose uid matches mainCardTalismanUid is
							// stored and marked again, and shown in the middle. This restores the
							// choice after each rebuild.
							if (!isStuff) {
								if (cardOrTalisman) {
									SmallCard card = (SmallCard) view;
									if (card.getCard() != null
											&& card.getCard().getUid() == mainCardTalismanUid) {
										cardNotStuff = card;
										cardNotStuff.setMengCeng();
										changeMidCard(card.getCard());
									}
								} else {
									SmallBall ball = (SmallBall) view;
									if (ball.getTalisman() != null
											&& ball.getTalisman().getUid() == mainCardTalismanUid) {
										ballNotStuff = ball;
										ballNotStuff.setMengCeng();
										changeMidCard(ball.getTalisman());
									}
								}
							} else {
								// In material mode, views whose uid is in Player.stuffChooseList
								// are marked. Only the first match shown gets into the middle,
								// because isMid is set then.
								if (cardOrTalisman) {
									SmallCard card = (SmallCard) view;
									if (card.getCard() != null
											&& Player.stuffChooseList
													.contain(card.getCard()
															.getUid())) {
										card.setMengCeng();
										if (!isMid) {
											changeMidCard(card.getCard());
											isMid = true;
										}
									}
								} else {
									SmallBall ball = (SmallBall) view;
									if (ball.getTalisman() != null
											&& Player.stuffChooseList
													.contain(ball.getTalisman()
															.getUid())) {
										ball.setMengCeng();
										if (!isMid) {
											changeMidCard(ball.getTalisman());
											isMid = true;
										}
									}
								}
							}
						}
					}
				} else if(what == 2) {
					// Message 2 ends the build and hides the loading indicator.
					stopLoading();
				}
			}
		}
	};

	/**
	 * 将列表中最后一个选中项显示在中间
	 */
	private void selectLast() {
		// Scans from the end, so the last selected view in grid order wins. The middle is cleared
		// when nothing is selected.
		for (int i = lists.size() - 1; i >= 0; i--) {
			if (lists.get(i) instanceof SmallCard) {
				SmallCard sc = (SmallCard) lists.get(i);
				if (sc.isSelected()) {
					changeMidCard(sc.getCard());
					return;
				}
			} else if (lists.get(i) instanceof SmallBall) {
				SmallBall sb = (SmallBall) lists.get(i);
				if (sb.isSelected()) {
					changeMidCard(sb.getTalisman());
					return;
				}
			}
		}
		changeMidCard(null);
	}

	/**
	 * Drops view and list references once the screen is torn down.
	 */
	@Override
	public void clearField() {
		super.clearField();
		qd = null;
		cardsLayouts = null;
		if (sortLists != null) {
			sortLists.clear();
			sortLists = null;
		}
		if (lists != null) {
			lists.clear();
			lists = null;
		}
		midCard = null;
		midTaliman = null;
		sortType = null;
		allStarType = null;
		star_image = null;
		race_image = null;
		level_image = null;
		xl_image = null;
		gj_image = null;
		images = null;
		strengthen_clxz_gxk = null;
		strengthen_clxz_select = null;
		// chooseList is only dereferenced, not cleared, because it is the same object as
		// Player.stuffChooseList. Clearing it would wipe the selection that was handed back.
		if (chooseList != null) {
			chooseList = null;
		}
		if (saleUids != null) {
			saleUids.clear();
			saleUids = null;
		}
		cardNotStuff = null;
		ballNotStuff = null;
	}
}
