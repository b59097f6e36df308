/*
 * Edits one card lineup: it loads the lineup picked by the "lineupIndex" intent extra (or the box
 * default), fills ten slot heads in the left table, and lists the player's remaining cards as
 * small cards in rows on the right. A long press and drag moves cards between the list and the
 * slots, while headList and onlineCost hold the working lineup and its spent cost, checked against
 * the player's cost cap. Sort buttons and the fit-the-budget toggle rebuild the right list from
 * cardsList through sortCards and inverse, reusing SmallCard views cached in cardList. Back, save
 * and the talisman button compare headList with the stored lineup and send card and talisman uids
 * to LineUpPort. The first list is built by a background thread that posts rows to updateHandler.
 */
package com.example.dota.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.PointDailog;
import com.example.dota.dialog.PointDailog.DialogListener;
import com.example.dota.kit.ArraysKit;
import com.example.dota.kit.AsyncLoadingViewThread;
import com.example.dota.kit.LongList;
import com.example.dota.kit.TipKit;
import com.example.dota.port.LineUpPort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.qlib.util.SetKit;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.BigCard;
import com.example.dota.view.CardHead;
import com.example.dota.view.MidCard;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.COnclickListener;
import com.example.dota.ww.LineUp;
import com.example.dota.ww.LineUpBox;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.sort.AttackSortComparator;
import com.example.dota.ww.sort.LevelSortComparator;
import com.example.dota.ww.sort.LifeSortComparator;
import com.example.dota.ww.sort.RaceSortComparator;
import com.example.dota.ww.sort.SortType;
import com.example.dota.ww.sort.StarSortComparator;
import com.example.dota.ww.talisman.Talisman;

public class CardActivity extends MActivity implements OnClickListener,
		OnTouchListener {
	/**
	 * Player singleton taken when the activity object is created; clearField drops it.
	 */
	private Player player = Player.getPlayer();// 当前玩家
	private LineUp lineup;// 阵型
	/**
	 * Sum of getCost over the cards in the slots; raised by initHead and addOnlineCard, lowered by
	 * the remove methods, and always compared against Player.getCost().
	 */
	private int onlineCost = 0;// 已上阵费用
	/**
	 * State of the fit-the-budget toggle; while true every list rebuild passes through
	 * selectCard(..., true).
	 */
	private boolean canOnline = false;// 是否可上阵
	private ImageView level_image, att_image, star_image, race_image,
			life_image;// 排序控件
	/**
	 * Rebuilt on each hideOtherShowSelf call from the five arrow views.
	 */
	private ImageView images[];
	private TableLayout cardsLayouts;
	/**
	 * Left table of CardHead slots, two per TableRow, so slot i sits in row i / 2.
	 */
	private TableLayout cardsPzLayouts;
	private ImageButton retu, save;// 返回、保存
	private TextView costTxt;// 费用
	private ImageButton onlyOnline;// 只显示可上阵
	private ImageView onlyChoose;// 绿钩
	private MidCard midCard;
	private ImageButton pzfqBtn;// 阵型反秋
	/**
	 * Drag state: 0 means idle or abandoned, a negative value is minus the press time so
	 * currentTimeMillis() + cardOnTime gives the ms since the press, and a positive value means
	 * the drag copy is showing. Example: press at 5000 gives -5000, and at 5250 the elapsed time
	 * is 250.
	 */
	private long cardOnTime;
	/**
	 * Lineup index used both to read the lineup and as the target of saveLineUp.
	 */
	int index = 0;
	/**
	 * When false the talisman button only shows a tip.
	 */
	boolean openFaQiu = true;
	/**
	 * Slot views in slot order, filled by initHead and searched by getCardHead.
	 */
	private CardHead[] cardHeadList = new CardHead[10];
	/**
	 * Cache of every SmallCard made so far, filled by updateHandler as rows arrive and by search
	 * on a miss; search finds views here by card equality.
	 */
	ArrayList cardList = new ArrayList();
	/**
	 * headList is the working lineup and may hold null entries from getCards1; cardsList is what
	 * the right-hand list currently shows.
	 */
	private ArrayList headList, cardsList;
	/**
	 * Last sort applied, reused whenever the list is rebuilt after a drop or a toggle.
	 */
	SortType sorttype = SortType.star_down;
	/**
	 * Ordinal of the sort whose arrow is showing; a column's button gives down unless this already
	 * equals that column's down, so repeated taps alternate down, up, down.
	 */
	private int imageState;

	// 异步加载卡牌行：1 添加一行，2 加载完成
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Rows that arrive after the activity starts finishing are dropped instead of touching
			// its views.
			if (isFinishing()) {
				return;
			}
			if (msg.what == 1) {
				TableRow tableRow = (TableRow) msg.obj;
				// arg1 0 marks the first row, so any rows already shown are cleared before new
				// ones are added.
				if (msg.arg1 == 0) {
					cardsLayouts.removeAllViews();
				}
				tableRow.setGravity(8);
				cardsLayouts.addView(tableRow);
				// Each loaded SmallCard is cached so later sorts reuse it through search instead
				// of creating another.
				for (int i = 0, len = tableRow.getChildCount(); i < len; i++) {
					cardList.add(tableRow.getChildAt(i));
				}
			} else if (msg.what == 2) {
				stopLoading();
				// Guide step 1064 is shown only when guide 17 is in state 2.
				if (player.getGuideState(17) == 2) {
					showGuide(1064);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the layout is set here; views are looked up and wired in onStart.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cards);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isInOper keeps this setup to a single run even though onStart fires each time the screen
		// returns to the foreground.
		if (!isInOper) {
			isInOper = true;
			setOtherInfo();
			initTopButton();
			cardsPzLayouts = (TableLayout) findViewById(R.id.cards_left);// 阵型界面
			cardsLayouts = (TableLayout) findViewById(R.id.cards_cardsl);// 卡牌显示界面
			// 获取阵型信息
			setLineUp();
			// 获取阵型
			cardHeadList = new CardHead[10];
			// setLineUp must run first, and initHead must run before getCards because getCards
			// leaves out the cards already in headList.
			headList = lineup.getCards1(player);
			initHead();
			cardsList = getCards();
			Object[] objects = cardsList.toArray();
			// Sorted by star and passed through ArraysKit.change, the same steps as the star_down
			// branch of sortCards, matching the default sorttype and the down arrow set in
			// initTopButton.
			SetKit.sort(objects, 0, objects.length,
					StarSortComparator.getInstance());
			// The first fill goes through the background loader rather than inverse, because
			// cardList is still empty and every view must be created.
			updateCenter(ArraysKit.change(new ArrayList(objects)));
			changeCostShow();

			ImageView bg = (ImageView) findViewById(R.id.cards_bg);
			bg.setBackgroundDrawable(MBitmapfactory
					.getDrawable(MBitmapfactory.BACKGROUD + "cards_bg",
							Bitmap.Config.RGB_565));
			
			TextView tv=(TextView) findViewById(R.id.textView1);
			// The bag count is the size of cardsList, so cards in the slots and excluded cards are
			// not counted.
			tv.setText(getString(R.string.cd_bag_num)+cardsList.size());
			checkGuide(this.getClass().getName());
			TextView txt = (TextView) findViewById(R.id.cards_pzfq);
			txt.setTypeface(ForeKit.getWorldTypeface());
		}
	}

	/**
	 * Shows the red mask while a card is dragged; setAlpha(125) on a 0–255 scale makes it about
	 * half transparent.
	 */
	public void setMengCeng() {
		ImageView img = (ImageView) findViewById(R.id.cards_bgg);
		img.setBackgroundColor(getResources().getColor(R.color.red));
		img.setVisibility(View.VISIBLE);
		img.setAlpha(125);
	}

	// 图标蒙层消除
	public void CealMengCeng() {
		ImageView img = (ImageView) findViewById(R.id.cards_bgg);
		img.setVisibility(View.INVISIBLE);
	}

	/**
	 * Applies the custom typeface to the five sort labels and wires back, save, the toggle, the
	 * middle card and the talisman button to onClick.
	 */
	private void setOtherInfo() {
		TextView txt = (TextView) findViewById(R.id.lineups_cards_lifes);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) findViewById(R.id.lineups_cards_atts);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) findViewById(R.id.lineups_cards_levels);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) findViewById(R.id.lineups_cards_stars);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) findViewById(R.id.lineups_cards_zhongzus);
		txt.setTypeface(ForeKit.getWorldTypeface());

		retu = (ImageButton) findViewById(R.id.cards_btn_retu);
		retu.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		retu.setOnClickListener(this);

		save = (ImageButton) findViewById(R.id.cards_btn_save);
		save.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		save.setOnClickListener(this);

		onlyOnline = (ImageButton) findViewById(R.id.cards_only);
		onlyChoose = (ImageView) findViewById(R.id.cards_only_choose);
		onlyOnline.setOnClickListener(this);

		costTxt = (TextView) findViewById(R.id.cards_cost);
		midCard = (MidCard) findViewById(R.id.cards_midcardid);
		midCard.setScaleX(0.97f);
		midCard.setScaleY(0.97f);
		midCard.setOnClickListener(this);
		pzfqBtn = (ImageButton) findViewById(R.id.cards_btn_pzkp);
		pzfqBtn.setOnTouchListener(new COnclickListener(R.drawable.lineups_dks1,
				R.drawable.lineups_dks2, false));
		pzfqBtn.setOnClickListener(this);

	}

	/**
	 * Shows spent over cap, e.g. onlineCost 35 with cap 50 gives "35/50", and refreshes the bag
	 * count because each drop changes cardsList.
	 */
	public void changeCostShow() {
		costTxt.setText(onlineCost + "/" + Player.getPlayer().getCost());
		TextView tv=(TextView) findViewById(R.id.textView1);
		tv.setText(getString(R.string.cd_bag_num)+cardsList.size());
	}

	/**
	 * 阵型初始化
	 */

	private void initHead() {
		Card[] cards = null;
		if (headList != null) {
			cards = new Card[headList.size()];
			headList.toArray(cards);
		}
		int len = 0;
		if (cards != null) {
			len = cards.length;
		} else {
			// With no lineup list there is nothing in the slots, so the spent cost is 0.
			onlineCost = 0;
		}

		LineUpBox lineUpbox = player.getLineUpBox();
		// 查询系统开启数目
		CardHead cardHead = null;
		TableRow tablerow = null;
		int cardNum = lineUpbox.getCardNum();
		// 系统查询初始化
		for (int i = 0, t = 0; i < 10; i++) {
			if (i % 2 == 0) {
				tablerow = (TableRow) cardsPzLayouts.getChildAt(i / 2);
				t = 0;
			}
			cardHead = (CardHead) tablerow.getChildAt(t);
			cardHeadList[i] = cardHead;
			if (i < cardNum) {
				// 更换中间卡牌

				if (i == 0 && cards != null) {
					// The middle card shows the first slot; a null there hides it.
					changeMidCard(cards[i]);
				}
				if (len > 0 && i < len && cards[i] != null) {
					cardHead.setCard(cards[i]);
					cardHead.showView();
					onlineCost += cards[i].getCost();
				}
				cardHead.setOnTouchListener(this);
				cardHead.setOpen(true);
			} else {
				cardHead.initCardHead(i + 1, player.getLevel());
				cardHead.setOpen(false);
			}
			// The slot number drives the hit geometry in getCardHead and the reset in upEvent.
			cardHead.setNum(i);
			t++;
		}
	}

	/**
	 * 获取所有卡牌
	 */

	private ArrayList getCards() {
		ArrayList list = player.getLineUpBox().getCardList();
		ArrayList temp = new ArrayList();
		Card card;
		for (int i = 0, n = list.size(); i < n; i++) {
			card = (Card) list.get(i);
			if (card.getIsExper() == 2) {
				continue;
			}
			if (headList == null || !headList.contain(card)) {
				temp.add(card);
			}
		}
		return temp;
	}

	/**
	 * 示例化此阵型
	 */

	private void setLineUp() {
		String lineupIndex = this.getIntent().getStringExtra("lineupIndex");
		if (lineupIndex != null && !"".equals(lineupIndex)) {
			index = Integer.parseInt(lineupIndex);
		} else {
			index = player.getLineUpBox().getDefaultIndex();
		}
		lineup = player.getLineUpBox().getLineUp(index);
	}

	/**
	 * 初始化排序
	 */

	private void initTopButton() {

		life_image = (ImageView) findViewById(R.id.cards_life_sort);
		att_image = (ImageView) findViewById(R.id.cards_att_sort);
		level_image = (ImageView) findViewById(R.id.cards_level_sort);
		star_image = (ImageView) findViewById(R.id.cards_star_sort);
		race_image = (ImageView) findViewById(R.id.cards_zhonfzu_sort);

		int id = R.drawable.lineups_dks1;
		int desId = R.drawable.lineups_dks2;
		ImageButton btn_level = (ImageButton) findViewById(R.id.lineups_cards_level);
		ImageButton btn_att = (ImageButton) findViewById(R.id.lineups_cards_att);
		ImageButton btn_star = (ImageButton) findViewById(R.id.lineups_cards_star);
		ImageButton btn_attr = (ImageButton) findViewById(R.id.lineups_cards_zhongzu);
		ImageButton btn_life = (ImageButton) findViewById(R.id.lineups_cards_life);

		btn_level.setOnTouchListener(new COnclickListener(id, desId));
		btn_level.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				hideOtherShowSelf(level_image);
				if (imageState != SortType.level_down.ordinal()) {
					imageState = SortType.level_down.ordinal();
					level_image.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "xia"));
					sortCards(SortType.level_down);
				} else {
					imageState = SortType.level_up.ordinal();
					level_image.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "shang"));
					sortCards(SortType.level_up);
				}
			}
		});
		btn_att.setOnTouchListener(new COnclickListener(id, desId));
		btn_att.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				hideOtherShowSelf(att_image);
				if (imageState != SortType.attack_down.ordinal()) {
					imageState = SortType.attack_down.ordinal();
					att_image.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "xia"));
					sortCards(SortType.attack_down);
				} else {
					imageState = SortType.attack_up.ordinal();
					att_image.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "shang"));
					sortCards(SortType.attack_up);
				}
			}
		});
		btn_star.setOnTouchListener(new COnclickListener(id, desId));
		btn_star.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				hideOtherShowSelf(star_image);
				if (imageState != SortType.star_down.ordinal()) {
					imageState = SortType.star_down.ordinal();
					star_image.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "xia"));
					sortCards(SortType.star_down);
				} else {
					imageState = SortType.star_up.ordinal();
					star_image.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "shang"));
					sortCards(SortType.star_up);
				}
			}
		});
		// Starts in star_down to match the order used by onStart.
		imageState = SortType.star_down.ordinal();
		star_image.setBackgroundDrawable(MBitmapfactory
				.getDrawable(MBitmapfactory.ICON + "xia"));
		btn_attr.setOnTouchListener(new COnclickListener(id, desId));
		btn_attr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				hideOtherShowSelf(race_image);
				if (imageState != SortType.race_down.ordinal()) {
					imageState = SortType.race_down.ordinal();
					race_image.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "xia"));
					sortCards(SortType.race_down);
				} else {
					imageState = SortType.race_up.ordinal();
					race_image.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "shang"));
					sortCards(SortType.race_up);
				}
			}
		});

		btn_life.setOnTouchListener(new COnclickListener(id, desId));
		btn_life.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				hideOtherShowSelf(life_image);
				if (imageState != SortType.life_down.ordinal()) {
					imageState = SortType.life_down.ordinal();
					life_image.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "xia"));
					sortCards(SortType.life_down);
				} else {
					imageState = SortType.life_up.ordinal();
					life_image.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "shang"));
					sortCards(SortType.life_up);
				}
			}
		});
	}

	/**
	 * Shows only the given arrow and hides the other four; a null argument leaves all five as they
	 * are.
	 */
	public void hideOtherShowSelf(ImageView imageView) {
		images = new ImageView[] { level_image, att_image, star_image,
				race_image, life_image };
		if (imageView != null) {
			for (int i = 0; i < images.length; i++) {
				if (images[i].equals(imageView)) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					images[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 卡牌排序
	 */

	public void sortCards(SortType type) {
		sorttype = type;
		if (cardsList.size() == 0) {
			cardsLayouts.removeAllViews();
			return;
		}
		Object[] objects = cardsList.toArray();
		if (type == SortType.level_up) {
			SetKit.sort(objects, 0, objects.length,
					LevelSortComparator.getInstance());
			inverse(cardsLayouts, new ArrayList(objects));
		} else if (type == SortType.level_down) {
			SetKit.sort(objects, 0, objects.length,
					LevelSortComparator.getInstance());
			inverse(cardsLayouts, ArraysKit.change(new ArrayList(objects)));
		} else if (type == SortType.star_up) {
			SetKit.sort(objects, 0, objects.length,
					StarSortComparator.getInstance());
			inverse(cardsLayouts, new ArrayList(objects));
		} else if (type == SortType.star_down) {
			SetKit.sort(objects, 0, objects.length,
					StarSortComparator.getInstance());
			inverse(cardsLayouts, ArraysKit.change(new ArrayList(objects)));
		} else if (type == SortType.life_up) {
			SetKit.sort(objects, 0, objects.length,
					LifeSortComparator.getInstance());
			inverse(cardsLayouts, new ArrayList(objects));
		} else if (type == SortType.life_down) {
			SetKit.sort(objects, 0, objects.length,
					LifeSortComparator.getInstance());
			inverse(cardsLayouts, ArraysKit.change(new ArrayList(objects)));
		} else if (type == SortType.attack_up) {
			SetKit.sort(objects, 0, objects.length,
					AttackSortComparator.getInstance());
			inverse(cardsLayouts, new ArrayList(objects));
		} else if (type == SortType.attack_down) {
			SetKit.sort(objects, 0, objects.length,
					AttackSortComparator.getInstance());
			inverse(cardsLayouts, ArraysKit.change(new ArrayList(objects)));
		} else if (type == SortType.race_up) {
			SetKit.sort(objects, 0, objects.length,
					RaceSortComparator.getInstance());
			inverse(cardsLayouts, new ArrayList(objects));
		} else if (type == SortType.race_down) {
			SetKit.sort(objects, 0, objects.length,
					RaceSortComparator.getInstance());
			inverse(cardsLayouts, ArraysKit.change(new ArrayList(objects)));
		}

	}

	/**
	 * 重新组装
	 * 
	 * @param cardsLayouts 卡牌显示界面
	 * @param cards 排好序的卡牌
	 */

	private void inverse(TableLayout cardsLayouts, ArrayList cards) {
		// 先删除所有行
		int len;
		TableRow tableRow;
		synchronized (cardsLayouts) {
			len = cardsLayouts.getChildCount();
			for (int i = 0; i < len; i++) {
				tableRow = (TableRow) cardsLayouts.getChildAt(i);
				tableRow.removeAllViews();
			}
			cardsLayouts.removeAllViews();
		}
		SmallCard view;
		for (int i = 0; i < cards.size();) {

			tableRow = new TableRow(this);
			view = search((Card) cards.get(i)); // 循环获取下标为i的数据
			// A View may have only one parent, and addView throws IllegalStateException otherwise,
			// so each reused view is first removed from wherever it still sits.
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}

			view.removeCallbacks(null);
			tableRow.addView(view);

			if (i + 1 < cards.size()) {
				view = search((Card) cards.get(i + 1));
				if (view.getParent() != null) {
					ViewGroup parent = (ViewGroup) view.getParent();
					parent.removeView(view);
				}

				tableRow.addView(view);
			}

			if (i + 2 < cards.size()) {
				view = search((Card) cards.get(i + 2));
				if (view.getParent() != null) {
					ViewGroup parent = (ViewGroup) view.getParent();
					parent.removeView(view);
				}

				tableRow.addView(view);
			}
			tableRow.setGravity(8);
			cardsLayouts.addView(tableRow);
			// The step of three matches the three add attempts above; the bounds checks leave the
			// last row shorter when the count is not a multiple of three.
			i = i + 3;
		}
	}

	/**
	 * Linear search of the view cache by card equality. On a miss it builds a SmallCard set up
	 * like the loaded ones, flags it new when its uid is in the player's new-card list, and caches
	 * it. Each rebuild therefore costs about n² comparisons.
	 */
	private SmallCard search(Card card) {
		SmallCard small;
		for (int i = 0; i < cardList.size(); i++) {
			small = (SmallCard) cardList.get(i);
			if (card.equals(small.getCard())) {
				return small;
			}
		}

		LongList newCardlist = Player.getPlayer().getNewCardID_f5();
		SmallCard smallCard = new SmallCard(this);
		smallCard.setCard(card);
		smallCard.showView(1);
		smallCard.setPadding(5, 10, 10, 5);
		smallCard.setVisibility(View.VISIBLE);
		smallCard.setOnTouchListener(this);
		smallCard.setShowCost(true);
		if (newCardlist != null && newCardlist.contain(card.getUid())) {
			smallCard.setNew(true);
		}
		cardList.add(smallCard);
		return smallCard;
	}

	/**
	 * A null card hides the middle view; otherwise it is refilled and its click listener bound
	 * again.
	 */
	public void changeMidCard(Card card) {
		if (card == null) {
			midCard.setVisibility(View.INVISIBLE);
		} else {
			midCard.setVisibility(View.VISIBLE);
			midCard.setCard(card);
			midCard.showView();
			midCard.setOnClickListener(this);
		}
	}

	/**
	 * 判断是否已经改变阵型
	 */

	private boolean checkIsChange() {
		if (headList != null) {
			LongList cardIds = new LongList();
			for (int i = 0; i < headList.size(); i++) {
				if (headList.get(i) != null) {
					cardIds.add(((Card) headList.get(i)).getUid());
				}
			}

			if (lineup.getCardSize() != cardIds.size()) {
				return true;
			}

			for (int i = lineup.getCardIds().length - 1; i >= 0; i--) {
				if (lineup.getCardIds()[i] != 0
						&& (!cardIds.contain(lineup.getCardIds()[i]))) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * 监听点击事件
	 */

	@Override
	public void onClick(final View v) {
		SearchManager.getInstance().click(v);
		if (v.equals(retu)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			// When changed, OK saves the working cards with the lineup's current talismans and
			// Cancel leaves without saving.
			if (checkIsChange()) {
				PointDailog bd = new PointDailog(this,
						new DialogListener() {
							@Override
							public void onClickOk() {
								LongList cardIds = new LongList();
								int i;
								for (i = 0; i < headList.size(); i++) {
									if (headList.get(i) != null) {
										cardIds.add(((Card) headList.get(i))
												.getUid());
									}
								}
								Talisman[] talisman = lineup
										.getTalis(player);
								LongList talismanIds = new LongList();
								if (talisman != null) {
									for (i = 0; i < talisman.length; i++) {
										if (talisman[i] != null) {
											talismanIds.add(talisman[i]
													.getUid());
										}
									}
								}
								LineUpPort lineUpPort = new LineUpPort(
										CardActivity.this);
								lineUpPort.saveLineUp(index, cardIds,
										talismanIds);
							}

							@Override
							public void onClickCancel() {
								back();
							}
						});
				bd.show();
				bd.setText(this.getString(R.string.changeLine), Color.WHITE);
			} else {
				back();
				// Disabled after leaving so repeated taps are ignored.
				v.setEnabled(false);
			}
		} else if (v.equals(save)) {
			startTime = System.currentTimeMillis();
			
			if (haveGuide) {
				finishGuide();
			}

			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Saving needs a non-null, non-empty headList; otherwise only the kz_null tip is
			// shown.
			if (headList != null && headList.size() != 0) {
				LongList cardIds = new LongList();
				int i;
				for (i = 0; i < headList.size(); i++) {
					if (headList.get(i) != null) {
						cardIds.add(((Card) headList.get(i)).getUid());
					}
				}

				Talisman[] talisman = lineup.getTalis(player);
				LongList talismanIds = new LongList();
				if (talisman != null) {
					for (i = 0; i < talisman.length; i++) {
						if (talisman[i] != null) {
							talismanIds.add(talisman[i].getUid());
						}
					}
				}

				LineUpPort lineUpPort = new LineUpPort(CardActivity.this);
				lineUpPort.saveLineUp(index, cardIds, talismanIds);
			} else {
				TipKit.showMsg(this.getString(R.string.kz_null));
			}
		} else if (v.equals(onlyOnline)) {
			// 只显示可上阵
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Flips the toggle and rebuilds the list from the box, filtered or not, keeping the
			// last sort order.
			if (canOnline) {
				onlyChoose.setVisibility(View.INVISIBLE);
				cardsList = selectCard(getCards(), false);
				sortCards(sorttype);
				canOnline = false;
			} else {
				onlyChoose.setVisibility(View.VISIBLE);
				cardsList = selectCard(getCards(), true);
				sortCards(sorttype);
				canOnline = true;
			}
		} else if (v instanceof BigCard) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			BigCard midCard = (BigCard) v;
			if (midCard.getCard() != null) {
				CardDialog dialog = new CardDialog(this);
				dialog.setCard(midCard.getCard());
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}

		else if (v.equals(pzfqBtn)) {
			// Disabled first so a double tap cannot open the next screen twice.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (!openFaQiu) {
				TipKit.showMsg(this.getString(R.string.openFQPZ));
				return;
			}

			// OK and Cancel both open TalisActivity with the box's temp index and finish this
			// screen; only OK saves first.
			if (checkIsChange()) {
				PointDailog bd = new PointDailog(this,
						new DialogListener() {
							@Override
							public void onClickOk() {
								LongList cardIds = new LongList();
								for (int i = 0; i < headList.size(); i++) {
									if (headList.get(i) != null) {
										cardIds.add(((Card) headList.get(i))
												.getUid());
									}
								}

								Talisman[] talisman = lineup
										.getTalis(player);
								LongList talismanIds = new LongList();
								if (talisman != null) {
									for (int i = 0; i < talisman.length; i++) {
										if (talisman[i] != null) {
											talismanIds.add(talisman[i]
													.getUid());
										}
									}
								}

								LineUpPort lineUpPort = new LineUpPort(null);
								lineUpPort.saveLineUp(index, cardIds,
										talismanIds);
								Intent intent = new Intent();
								intent.putExtra("lineupIndex", String
										.valueOf(Player.getPlayer()
												.getLineUpBox().getTempIndex()));
								intent.setClass(ForeKit.getCurrentActivity(),
										TalisActivity.class);
								startActivity(intent);
								finish();
							}

							@Override
							public void onClickCancel() {
								Intent intent = new Intent();
								intent.putExtra(
										"lineupIndex",
										String.valueOf(Player.getPlayer()
												.getLineUpBox().getTempIndex()));
								intent.setClass(ForeKit.getCurrentActivity(),
										TalisActivity.class);
								startActivity(intent);
								finish();
							}
						});
				bd.show();
				bd.setText(this.getString(R.string.changeLine), Color.WHITE);
			} else {
				Intent intent = new Intent();
				intent.putExtra("lineupIndex",
						String.valueOf(Player.getPlayer().getLineUpBox()
								.getTempIndex()));
				intent.setClass(this, TalisActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (v instanceof MidCard) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			CardDialog dialog = new CardDialog(this);
			dialog.setCard(((MidCard) v).getCard());
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

		} else if (v instanceof SmallCard) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			SmallCard sc = (SmallCard) v;
			changeMidCard(sc.getCard());
		} else if (v instanceof CardHead) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			changeMidCard(((CardHead) v).getCard());
		}
	}

	/**
	 * 是否上阵
	 * 
	 * @param list 候选卡牌
	 * @param canOnline 是否只保留费用允许上阵的卡牌
	 */
	private ArrayList selectCard(ArrayList list, boolean canOnline) {
		if (canOnline) {
			ArrayList lists = new ArrayList();
			int max = Player.getPlayer().getCost();
			Card card;
			for (int i = 0; i < list.size(); i++) {
				card = (Card) list.get(i);
				if (onlineCost + card.getCost() <= max) {
					lists.add(card);
				}
			}
			list = lists;
		}
		return list;
	}

	/**
	 * Last raw pointer position, read by the next move's jitter test.
	 */
	float lastX, lastY;
	/**
	 * Slot or list card under the finger at press time; null for any other view.
	 */
	View downObj;
	private float viewX, viewY;
	/**
	 * Floating copy drawn inside rl while dragging; a new one is built on each press.
	 */
	SmallCard smallCard = null;
	RelativeLayout rl = null;

	/**
	 * Runs the long-press drag. On press it shows the card in the middle and builds a hidden
	 * overlay copy; on move it either gives up for a quick jitter, waits out 200 ms, starts the
	 * drag or follows the finger; on release it drops the card through upEvent and removes the
	 * overlay. Returning true keeps every later event of the gesture coming here.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		RelativeLayout.LayoutParams lp = null;
		if (smallCard != null) {
			lp = (RelativeLayout.LayoutParams) smallCard.getLayoutParams();
		}

		FightArray array = FightArray.newInstance();
		viewX = event.getRawX();
		viewY = event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:// 手指按下
			// Stored negative so elapsed time is currentTimeMillis() + cardOnTime.
			cardOnTime = -System.currentTimeMillis();
			if (view instanceof CardHead) {
				// Slot presses skip the wait: now minus 100000 is far above 200 ms, so the first
				// move already starts the drag.
				cardOnTime = -100000;
			}

			if (view instanceof CardHead) {
				changeMidCard(((CardHead) view).getCard());
				downObj = view;
			} else if (view instanceof SmallCard) {
				SmallCard sc = ((SmallCard) view);
				changeMidCard(sc.getCard());
				if (sc.isNew()) {
					sc.setNew(false);
				}
				downObj = view;
			} else {
				downObj = null;
			}

			if (view != null) {
				rl = new RelativeLayout(this);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
						WIDTH, HEIGHT);
				ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
						.getChildAt(0);
				// Centres the WIDTH×HEIGHT overlay in the root child, e.g. a root width of 1280
				// and WIDTH 960 give leftMargin 160.
				lp1.leftMargin = (vg.getLayoutParams().width - lp1.width) / 2;
				lp1.topMargin = (vg.getLayoutParams().height - lp1.height) / 2;
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				vg.addView(rl, lp1);
				smallCard = new SmallCard(this);
				// The copy is 115×160 dp converted to pixels and then scaled by rate.
				lp = new RelativeLayout.LayoutParams(array.dipToPx(this, 115),
						array.dipToPx(this, 160));
				lp.leftMargin = 0;
				lp.topMargin = 0;
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rl.addView(smallCard, lp);
				smallCard.setScaleX(rate);
				smallCard.setScaleY(rate);
				smallCard.setVisibility(View.INVISIBLE);
			}
			break;
		case MotionEvent.ACTION_MOVE:// 手指移动
			// A non-zero state with a press target means the gesture has not been abandoned.
			if (cardOnTime != 0 && downObj != null) {
				// 在手指没移动到指定距离是移动超过10 并且在时间未到都当作不经意移动
				if (cardOnTime < 0
						&& (System.currentTimeMillis() + cardOnTime) < 200
						&& (Math.abs(lastX - viewX) > 10 || Math.abs(lastY
								- viewY) > 10)) {
					cardOnTime = 0;
					break;
				}

				// 当前时间小于200时统统不管
				if (System.currentTimeMillis() + cardOnTime < 200) {
					break;
				}

				// Still negative here means this is the first move after the wait, so the drag
				// starts once and the sign flip sends later moves to the follow branch.
				if (cardOnTime < 0) {
					((ScrollView) findViewById(R.id.cards_scroll))
							.requestDisallowInterceptTouchEvent(true);
					Card card = null;
					if (downObj instanceof CardHead) {
						card = ((CardHead) downObj).getCard();
					} else if (downObj instanceof SmallCard) {
						card = ((SmallCard) downObj).getCard();
					}

					// An empty slot has nothing to drag, so the event is not consumed.
					if (card == null) {
						return false;
					}

					smallCard.setCard(card);
					setMengCeng();
					// Centres the copy on the finger: leftMargin is x minus half the width.
					lp.leftMargin = (int) viewX - lp.width / 2;
					lp.topMargin = (int) viewY - lp.height / 2;
					lp.rightMargin = -1000;
					lp.bottomMargin = -1000;
					smallCard.setLayoutParams(lp);
					smallCard.setVisibility(View.VISIBLE);
					smallCard.showView(1);
					cardOnTime = -cardOnTime;
				} else {
					lp.leftMargin = (int) viewX - lp.width / 2;
					lp.topMargin = (int) viewY - lp.height / 2;
					smallCard.setLayoutParams(lp);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops nothing but still clears the mask and the overlay below.
			cardOnTime = 0;
			CealMengCeng();
		// Also reached from the cancel case through fall-through, where cardOnTime is already 0
		// and nothing is dropped.
		case MotionEvent.ACTION_UP:// 手指抬起
			if (cardOnTime != 0) {
				lp = (RelativeLayout.LayoutParams) smallCard.getLayoutParams();
				// The raw position is divided by rate and shifted by descX/descY, the space of the
				// margins that upEvent and getCardHead compare with.
				upEvent(viewX / rate - descX, viewY / rate - descY);
				CealMengCeng();
			} else {
				((ScrollView) findViewById(R.id.cards_scroll))
						.requestDisallowInterceptTouchEvent(false);
			}
			// Reset so the next press starts from idle.
			cardOnTime = 0;
			viewX = viewY = 0;
			downObj = null;
			if (smallCard != null) {
				lp.leftMargin = -1000;
				lp.topMargin = -1000;
				smallCard.setLayoutParams(lp);
				smallCard.setVisibility(View.INVISIBLE);
				smallCard.setCard(null);
				if (rl != null) {
					ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
							.getChildAt(0);
					vg.removeView(rl);
				}
				// Nulled so the next press builds a fresh copy and overlay.
				smallCard = null;
			}
			break;
		default:
			break;
		}

		// Kept for the next move's 10 px jitter test.
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}

	/**
	 * Applies a drop. A slot card dropped inside the scroll area's margin box leaves the lineup;
	 * one dropped on another open slot swaps with it, or moves there if it is empty. A swap leaves
	 * headList and onlineCost as they are, since the same cards stay in the lineup. A list card
	 * needs an open target slot and enough budget, replacing any card already there.
	 */
	private void upEvent(float lastX, float lastY) {
		if (downObj != null) {
			// 最后设置添加
			if (downObj instanceof CardHead) {
				// 找到移动对应位置
				CardHead upHead = null;
				// 如果移动到了下边，则当作删除上阵
				ScrollView scroll = (ScrollView) findViewById(R.id.cards_scroll);
				ViewGroup.MarginLayoutParams lpa = (ViewGroup.MarginLayoutParams) scroll
						.getLayoutParams();
				// 删除掉上阵卡牌
				if (lastX >= lpa.leftMargin
						&& lastX <= lpa.leftMargin + lpa.width
						&& lastY >= lpa.topMargin
						&& lastY <= lpa.topMargin + lpa.height) {
					CardHead dh = (CardHead) downObj;
					removeOnlineCard(dh.getCard());
					dh.setCard(null);
					dh.initCardHead(dh.getNum(), Player.getPlayer().getLevel());
				} else {
					upHead = getCardHead(lastX, lastY);
					if (upHead == null) {
						return;
					}

					CardHead dh = (CardHead) downObj;
					Card temp = upHead.getCard();
					// 如果位置一直就不变
					if (temp != null && dh.getCard() != null
							&& temp.getUid() == dh.getCard().getUid()) {
						// Dropped back onto a slot holding the same uid, so nothing changes.
						return;
					}

					// 交换两个位置的卡牌
					upHead.setCard(dh.getCard());
					upHead.showView();

					if (temp != null) {
						dh.setCard(temp);
						dh.showView();
					} else {
						dh.setCard(null);
						dh.initCardHead(dh.getNum(), Player.getPlayer()
								.getLevel());
					}
				}
			} else if (downObj instanceof SmallCard) {
				CardHead upHead = getCardHead(lastX, lastY);
				if (upHead == null) {
					return;
				}

				if (!upHead.isOpen()) {
					return;
				}

				SmallCard ds = (SmallCard) downObj;
				Card card = ds.getCard();
				if (card == null) {
					return;
				}
				Card temp = upHead.getCard();
				int tn = 0;
				if (temp == null) {
					tn = 0;
				} else {
					tn = temp.getCost();
				}

				// Budget check after replacement: onlineCost minus the replaced cost plus the new
				// cost. Example: cap 50, onlineCost 45, replacing a cost-6 card with a cost-10 one
				// gives 49 and is allowed; a cost-12 one gives 51 and shows cost_up.
				if (onlineCost - tn + card.getCost() > Player.getPlayer()
						.getCost()) {
					TipKit.showMsg(this.getString(R.string.cost_up));
					return;
				}

				upHead.setCard(card);
				upHead.showView();
				if (temp != null) {
					// The replaced card leaves headList without a rebuild, because addOnlineCard
					// rebuilds the list once for both changes.
					removeOnlineCard1(temp);
				}
				addOnlineCard(card);

				// During a guide a drop closes the current step and opens the next forced step
				// chosen by guideKey.
				if (haveGuide) {
					closeGuide();
					if (guideKey == 14) {
						showForceGuide(1046);
					} else if (guideKey == 17) {
						showForceGuide(1065);
					} else {
						showForceGuide(1014);
					}
					TextView guideText = (TextView) findViewById(R.id.guideText);
					if (guideText != null) {
						guideText.setVisibility(View.INVISIBLE);
					}

				}
			}

			// Cleared after a full drop; the early returns leave it set, and onTouch clears it
			// right after calling here.
			downObj = null;
		}

	}

	/**
	 * 添加上阵卡牌
	 */
	private void addOnlineCard(Card card) {
		if (headList == null) {
			headList = new ArrayList();
		}

		headList.add(card);
		onlineCost += card.getCost();
		cardsList = getCards();
		if (canOnline) {
			cardsList = selectCard(cardsList, true);
		}
		sortCards(sorttype);
		changeCostShow();
	}

	/**
	 * After removal the card is no longer in headList, so getCards puts it back in the list.
	 */
	private void removeOnlineCard(Card card) {
		if (headList == null || card == null) {
			return;
		}

		headList.remove(card);
		onlineCost -= card.getCost();
		cardsList = getCards();
		if (canOnline) {
			cardsList = selectCard(cardsList, true);
		}
		sortCards(sorttype);
		changeCostShow();
	}

	/**
	 * Updates the lineup and cost only; the caller is responsible for rebuilding the list.
	 */
	private void removeOnlineCard1(Card card) {
		if (headList != null) {
			headList.remove(card);
			onlineCost -= card.getCost();
		}
	}

	/**
	 * 更新当前显示卡牌
	 */
	private void updateCenter(ArrayList list) {
		if (list == null) {
			return;
		}
		if (list.size() == 0) {
			cardsLayouts.removeAllViews();
		} else {

			if (player.getGuideState(17) == 2) {
				Card card = (Card) list.get(0);
				if (card != null) {
					changeMidCard(card);
				}
			}

			showLoading();
			AsyncLoadingViewThread alvt = new AsyncLoadingViewThread();
			alvt.initData(updateHandler, this, SmallCard.class, list, 1, 3);
			new Thread(alvt).start();
		}
	}

	/**
	 * 查找上阵对应位置
	 */

	private CardHead getCardHead(float pointX, float pointY) {
		TableLayout img = (TableLayout) findViewById(R.id.cards_left);
		ViewGroup.MarginLayoutParams lpa = (ViewGroup.MarginLayoutParams) img
				.getLayoutParams();
		CardHead ch;
		for (int i = 0; i < cardHeadList.length
				&& i < player.getLineUpBox().getCardNum(); i++) {
			ch = cardHeadList[i];
			if (ch == null) {
				continue;
			}

			if (!ch.isOpen()) {
				continue;
			}

			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ch
					.getLayoutParams();
			boolean b;
			if ((ch.getNum() + 1) % 2 == 0) {
				b = true;
			} else {
				b = false;
			}

			int left = b ? mlp.leftMargin * 2 + mlp.width : mlp.leftMargin;
			left += lpa.leftMargin;
			int top = mlp.topMargin + lpa.topMargin + (ch.getNum() / 2)
					* (mlp.topMargin + mlp.height);

			int mleft = left + mlp.width;
			int mtop = top + mlp.height;
			if (pointX >= left && pointX <= mleft && pointY >= top
					&& pointY <= mtop) {
				int n = Player.CARDSET;
				// During a guide only slot Player.CARDSET accepts a drop; a hit on any other slot
				// returns null.
				if (haveGuide && i != n) {
					ch = null;
				}

				return ch;
			}
		}
		return null;
	}

	/**
	 * Clears the lists and drops the view and model references so they can be collected; the
	 * screen's methods cannot be used after this.
	 */
	@Override
	public void clearField() {
		super.clearField();
		player = null;
		lineup = null;
		level_image = null;
		att_image = null;
		star_image = null;
		race_image = null;
		life_image = null;
		images = null;
		cardsLayouts = null;
		cardsPzLayouts = null;
		retu = null;
		save = null;

		costTxt = null;
		onlyOnline = null;
		onlyChoose = null;
		midCard = null;
		if (cardsList != null) {
			cardsList.clear();
			cardsList = null;
		}

		if (headList != null) {
			headList.clear();
			headList = null;
		}

		pzfqBtn = null;
		downObj = null;
		cardHeadList = null;

		if (cardList != null) {
			cardList.clear();
			cardList = null;
		}

		sorttype = null;
	}
}
