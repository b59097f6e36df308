/*
 * Lets the player equip talismans on one lineup by dragging ball views between a scrollable
 * three-per-row grid of unequipped talismans and the head slots, then saves the lineup through
 * LineUpPort. onCreate resolves the lineup index and LineUp before initFace runs. initFace fills
 * the head slots (and onTalisList) first, then builds talisList from the box's talismans that are
 * not already equipped. onTouch and upEvent move talismans between onTalisList and talisList,
 * re-sorting the grid each time. cardList caches SmallBall views so that re-sorting reuses them
 * instead of rebuilding them. The save, return and card buttons compare onTalisList with the
 * stored lineup to decide whether to offer a save first.
 */
package com.example.dota.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.BallDialog;
import com.example.dota.dialog.PointDailog;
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
import com.example.dota.view.BallHead;
import com.example.dota.view.MidBall;
import com.example.dota.view.SmallBall;
import com.example.dota.ww.COnclickListener;
import com.example.dota.ww.LineUp;
import com.example.dota.ww.LineUpBox;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.sort.LevelSortComparator;
import com.example.dota.ww.sort.RaceSortComparator;
import com.example.dota.ww.sort.SortType;
import com.example.dota.ww.sort.StarSortComparator;
import com.example.dota.ww.talisman.Talisman;

/**
 * 法器镶嵌及保存
 */
public class TalisActivity extends MActivity implements View.OnTouchListener, View.OnClickListener{

	private LinearLayout talis_head;						// 装载已装备法器的容器
	private TableLayout alis_layouts; 						// 生成法器的容器
	public static final Talisman[] NULL = new Talisman[0]; 
	/**
	 * Talismans currently placed in head slots. The add/del helpers move entries between this list
	 * and talisList, and the save handlers send these uids in this list's order.
	 */
	ArrayList onTalisList = new ArrayList();				// 在阵上的法器
	int index = 0;											// 当前阵型id
	ImageView level_image, star_image, race_image;			// 升序、降序
	/**
	 * Ordinal of the SortType last chosen from a sort button; comparing against it is what makes a
	 * second press on the same button flip the direction.
	 */
	int imageState;
	ImageView[] images;
	Player player;
	LineUp lineup;
	ArrayList talisList;									// 所有拥有的可装备法器
	LineUpBox lineUpbox;									// 阵型盒子
	/**
	 * Cache of every SmallBall created for the grid, from search or from the async loader, so a
	 * talisman keeps one view across re-sorts.
	 */
	ArrayList cardList = new ArrayList();					// 已生成的法器小球视图
	SortType type = SortType.star_down;						// 默认星级降序
	/**
	 * Floating copy of the touched ball shown under the finger while dragging. It is created on
	 * ACTION_DOWN inside rl and dropped on ACTION_UP or ACTION_CANCEL.
	 */
	SmallBall smallBall = null;								// 移动的卡
	/**
	 * Overlay layout added to the content root for each touch so the dragged ball can move over
	 * the whole screen; removed again when the touch ends.
	 */
	RelativeLayout rl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.talis);
		
		talis_head = (LinearLayout)findViewById(R.id.talis_mans);
		alis_layouts = (TableLayout)findViewById(R.id.tails_tailsl);
		
		//等级
		TextView txt = (TextView)findViewById(R.id.lineups_tails_levels);
		txt.setTypeface(ForeKit.getWorldTypeface());
		// 星级
		TextView txt1 = (TextView)findViewById(R.id.lineups_tails_stars);
		txt1.setTypeface(ForeKit.getWorldTypeface());
		// 种族
		TextView txt2 = (TextView)findViewById(R.id.lineups_tails_zhongzus);
		txt2.setTypeface(ForeKit.getWorldTypeface());
				
		level_image = (ImageView)findViewById(R.id.tails_level_sort);
		star_image = (ImageView)findViewById(R.id.tails_star_sort);
		race_image = (ImageView)findViewById(R.id.tails_zhonfzu_sort);
				
		images = new ImageView[3];
		images[0] = level_image;
		images[1] = star_image;
		images[2] = race_image;
				
		MidBall bigBall = (MidBall)findViewById(R.id.tails_midcardid);
		bigBall.setScaleX(0.97F);
		bigBall.setScaleY(0.97F);
		
		ImageButton btn_ok = (ImageButton)findViewById(R.id.tails_btn_save); 
		btn_ok.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				if(onTalisList != null){
					// Card ids are copied unchanged from the lineup, so saving here only changes
					// which talismans the lineup holds.
					LongList ballList = new LongList();
					LongList cardList = new LongList();
					for(int i=0; i<onTalisList.size(); i++){
						ballList.add(((Talisman)onTalisList.get(i)).getUid());
					}
					long[] ls = lineup.getCardIds();
					for(int i=0; i<ls.length; i++){
						cardList.add(ls[i]);
					}
					LineUpPort LPort = new LineUpPort(TalisActivity.this);
					LPort.saveLineUp(index, cardList, ballList);
				}
			}
		});
		
		ImageButton btn_retu = (ImageButton)findViewById(R.id.tails_btn_retu);
		btn_retu.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		btn_retu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				
				// When the equipped set differs from the stored lineup, a dialog offers to save
				// first: OK saves, Cancel leaves via back(). With no change it leaves at once and
				// disables the button.
				if (checkIsChange()) {
					PointDailog bd = new PointDailog(TalisActivity.this, new PointDailog.DialogListener() {
						@Override
						public void onClickOk() {
							LongList ballList = new LongList();
							LongList cardList = new LongList();
							for (int i = 0; i < onTalisList.size(); i++) {
								ballList.add(((Talisman) onTalisList.get(i)).getUid());
							}
							long[] ls = lineup.getCardIds();
							for (int i = 0; i < ls.length; i++) {
								cardList.add(ls[i]);
							}
							LineUpPort LPort = new LineUpPort(TalisActivity.this);
							LPort.saveLineUp(index, cardList, ballList);
						}

						@Override
						public void onClickCancel() {
							back();
						}
					});
					bd.show();
					bd.setText(getString(R.string.changeLine), -1);
				} else {
					back();
					v.setEnabled(false);
				}
			}
		});
		
		ImageButton btn_pzkp = (ImageButton)findViewById(R.id.tails_btn_pzkp);
		btn_pzkp.setOnTouchListener(new COnclickListener(R.drawable.lineups_dks1, R.drawable.lineups_dks2, false));
		btn_pzkp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				// Disabled straight away so a second tap cannot open another dialog or start
				// CardActivity twice.
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				
				if (checkIsChange()) {
					PointDailog bd = new PointDailog(ForeKit.getCurrentActivity(), new PointDailog.DialogListener() {
						@Override
						public void onClickOk() {
							LongList ballList = new LongList();
							LongList cardList = new LongList();
							for (int i = 0; i < onTalisList.size(); i++) {
								ballList.add(((Talisman) onTalisList.get(i)).getUid());
							}
							long[] ls = lineup.getCardIds();
							for (int i = 0; i < ls.length; i++) {
								cardList.add(ls[i]);
							}
							LineUpPort LPort = new LineUpPort(null);
							LPort.saveLineUp(index, cardList, ballList);

							Intent intent = new Intent();
							// The lineup's temp index is handed to CardActivity as a string, which
							// is the same form onCreate reads back through the "lineupIndex"
							// extra.
							int lineupIndex = Player.getPlayer().getLineUpBox().getTempIndex();
							intent.putExtra("lineupIndex", String.valueOf(lineupIndex));
							intent.setClass(TalisActivity.this, CardActivity.class);
							startActivity(intent);
							finish();
						}

						@Override
						public void onClickCancel() {
							Intent intent = new Intent();
							int lineupIndex = Player.getPlayer().getLineUpBox().getTempIndex();
							intent.putExtra("lineupIndex", String.valueOf(lineupIndex));
							intent.setClass(TalisActivity.this, CardActivity.class);
							startActivity(intent);
							finish();
						}
					});
					bd.show();
					bd.setText(getString(R.string.changeLine), -1);
				} else {
					Intent intent = new Intent();
					int lineupIndex = Player.getPlayer().getLineUpBox().getTempIndex();
					intent.putExtra("lineupIndex", String.valueOf(lineupIndex));
					intent.setClass(TalisActivity.this, CardActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		
		initTopButton();

		player = Player.getPlayer();
		
		// A missing or empty extra falls back to the box's default lineup. Any other text is
		// parsed as an int and throws NumberFormatException if it is not numeric.
		String str = getIntent().getStringExtra("lineupIndex");
		if(str== null || "".equals(str)){
			index = player.getLineUpBox().getDefaultIndex();
		}else{
			index = Integer.parseInt(str);
		}
		// If no lineup exists for this index, lineup is null and initFace does nothing, leaving
		// the grid and head slots unfilled.
		lineup = player.getLineUpBox().getLineUp(index);
		
		initFace();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs only while isInOper is false and then sets it, so later onStart calls skip
		// reloading the background and the guide check unless something clears the flag.
		if(!isInOper){
			isInOper = true;
			ImageView img = (ImageView)findViewById(R.id.tails_bg);
			String pic = MBitmapfactory.BACKGROUD + "tail_bg";
			img.setBackgroundDrawable(MBitmapfactory.getDrawable(pic, Bitmap.Config.RGB_565));
			
			checkGuide(this.getClass().getName());
			
			TextView txt = (TextView)findViewById(R.id.tails_pzfq);
			txt.setTypeface(ForeKit.getWorldTypeface());
		}
	}
	
	
	
	/**
	 * Wires the level, star and race sort buttons. Each press shows only its own arrow and sorts
	 * descending, unless that same button's descending sort was the last one chosen, in which case
	 * it sorts ascending.
	 */
	public void initTopButton() {
		int id = R.drawable.lineups_dks1;
		int desId = R.drawable.lineups_dks2;
		
		//等级
		ImageButton btn_level = (ImageButton) findViewById(R.id.lineups_tails_level);
		//星级
		ImageButton btn_star = (ImageButton) findViewById(R.id.lineups_tails_star);
		//种族
		ImageButton btn_attr = (ImageButton) findViewById(R.id.lineups_tails_zhongzu);
		
		btn_level.setOnTouchListener(new COnclickListener(id, desId));
		btn_level.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				
				hideOtherShowSelf(level_image);
				// Example: pressing level after a star sort gives level_down. Pressing level again
				// matches imageState, so it switches to level_up. A third press sees level_up,
				// which is not level_down, so it sorts descending again.
				if(imageState != SortType.level_down.ordinal()){
					imageState = SortType.level_down.ordinal();
					String pic = MBitmapfactory.ICON + "xia";
					level_image.setBackgroundDrawable(MBitmapfactory.getDrawable(pic));
					sortTalis(SortType.level_down);
				}else{
					imageState = SortType.level_up.ordinal();
					String pic = MBitmapfactory.ICON + "shang";
					level_image.setBackgroundDrawable(MBitmapfactory.getDrawable(pic));
					sortTalis(SortType.level_up);
				}	
			}
		});

		btn_star.setOnTouchListener(new COnclickListener(id, desId));
		btn_star.setOnClickListener(new View.OnClickListener() {
			@Override
        public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				
                hideOtherShowSelf(star_image);
				if(imageState != SortType.star_down.ordinal()){
					imageState = SortType.star_down.ordinal();
					String pic = MBitmapfactory.ICON + "xia";
					star_image.setBackgroundDrawable(MBitmapfactory.getDrawable(pic));
					sortTalis(SortType.star_down);
				}else{
					imageState = SortType.star_up.ordinal();
					String pic = MBitmapfactory.ICON + "shang";
					star_image.setBackgroundDrawable(MBitmapfactory.getDrawable(pic));
					sortTalis(SortType.star_up);
				}	
			}
		});
		
		// Shows the star arrow pointing down at start so the header matches the default type,
		// star_down, that initFace sorts by.
		hideOtherShowSelf(star_image);
		String pic = MBitmapfactory.ICON + "xia";
		star_image.setBackgroundDrawable(MBitmapfactory.getDrawable(pic));
		
		btn_attr.setOnTouchListener(new COnclickListener(id, desId));
		btn_attr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				
				hideOtherShowSelf(race_image);
				if(imageState != SortType.race_down.ordinal()){
					imageState = SortType.race_down.ordinal();
					String pic = MBitmapfactory.ICON + "xia";
					race_image.setBackgroundDrawable(MBitmapfactory.getDrawable(pic));
					sortTalis(SortType.race_down);
				}else{
					imageState = SortType.race_up.ordinal();
					String pic = MBitmapfactory.ICON + "shang";
					race_image.setBackgroundDrawable(MBitmapfactory.getDrawable(pic));
					sortTalis(SortType.race_up);
				}	
			}
		});
	}
	
	/**
	 * Shows the red overlay while a ball is being dragged. Visibility 0 is VISIBLE and alpha 125
	 * makes it roughly half transparent.
	 */
	public void setMengCeng(){
		ImageView img = (ImageView)findViewById(R.id.tails_bgg);
		img.setBackgroundColor(getResources().getColor(R.color.red));
		img.setVisibility(0);
		img.setAlpha(125);
	}
	public void CealMengCeng(){
		((ImageView)findViewById(R.id.tails_bgg)).setVisibility(4);
	}
	
	/**
	 * Makes the given arrow visible and hides the other two in images. A null argument leaves all
	 * three unchanged.
	 */
	public void hideOtherShowSelf(ImageView imageView) {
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
	
	/***
	 * 排序
	 */
	public void sortTalis(SortType type){
		// The chosen type is stored so that addOnLineTalisman and delOnLineTalisman re-sort with
		// the same order after each drop.
		this.type = type;
		if (talisList.size() == 0) {
			alis_layouts.removeAllViews();
		} else {
			Object[] objects = talisList.toArray();
			if (type == SortType.level_up) {
				SetKit.sort(objects, 0, objects.length, LevelSortComparator.getInstance());
				ArrayList datas = new ArrayList(objects);
				inverse(alis_layouts, datas);
			} else if (type == SortType.level_down) {
				SetKit.sort(objects, 0, objects.length, LevelSortComparator.getInstance());
				ArrayList datas = new ArrayList(objects);
				// Each descending variant sorts with the same comparator as its ascending twin,
				// then passes the list through ArraysKit.change before laying it out. Ascending
				// variants lay out the sorted order directly.
				inverse(alis_layouts, ArraysKit.change(datas));
			} else if (type == SortType.star_up) {
				SetKit.sort(objects, 0, objects.length, StarSortComparator.getInstance());
				ArrayList datas = new ArrayList(objects);
				inverse(alis_layouts, datas);
			} else if (type == SortType.star_down) {
				SetKit.sort(objects, 0, objects.length, StarSortComparator.getInstance());
				ArrayList datas = new ArrayList(objects);
				inverse(alis_layouts, ArraysKit.change(datas));
			} else if (type == SortType.race_up) {
				SetKit.sort(objects, 0, objects.length, RaceSortComparator.getInstance());
				ArrayList datas = new ArrayList(objects);
				inverse(alis_layouts, datas);
			} else if (type == SortType.race_down) {
				SetKit.sort(objects, 0, objects.length, RaceSortComparator.getInstance());
				ArrayList datas = new ArrayList(objects);
				inverse(alis_layouts, ArraysKit.change(datas));
			}
		}
	}
	/**
	 * 按已排好序的列表重建法器行，每行三个
	 * @param cardsLayouts 卡的包裹容器
	 * @param cards 已排好序的法器列表
	 */
	private void inverse(TableLayout cardsLayouts, ArrayList cards) {
		// Every old row is emptied before the rows themselves are removed. This detaches the
		// cached SmallBalls from their old parents, which Android requires before search can add
		// them to new rows.
		final int len = cardsLayouts.getChildCount();
		for (int i = 0; i < len; i++) {
			TableRow tableRow = (TableRow) cardsLayouts.getChildAt(i);
			tableRow.removeAllViews();
		}
		cardsLayouts.removeAllViews();
		// Fills rows of three. For example, 7 talismans give rows starting at i = 0, 3 and 6,
		// holding 3, 3 and 1 balls.
		for (int i = 0; i < cards.size(); i+=3) {
			TableRow tableRow = new TableRow(this);
			tableRow.addView(search((Talisman) cards.get(i)));
			if ((i+1) < cards.size()) {
				tableRow.addView(search((Talisman) cards.get(i+1)));
			}
			if ((i+2) < cards.size()) {
				tableRow.addView(search((Talisman) cards.get(i+2)));
			}
			tableRow.setGravity(8);
			cardsLayouts.addView(tableRow);
		}
	}
	/**
	 * 查找法器对应的已有小球视图，没有则新建
	 */
	private View search(final Talisman card) {
		// Matches a cached ball by talisman equality. Only talismans with no cached view get a new
		// SmallBall, which is also added to cardList.
		for (int i = 0; i < cardList.size(); i++) {
			SmallBall small = (SmallBall) cardList.get(i);
			if (card.equals(small.getTalisman())) {
				return small;
			}
		}
		final SmallBall smallCard = new SmallBall(this);
		smallCard.setTalisman(card);
		smallCard.showView();
		smallCard.setPadding(5, 10, 10, 5);
		smallCard.setVisibility(View.VISIBLE);
		smallCard.setOnTouchListener(this);
		cardList.add(smallCard);
		return smallCard;
	}

	/**
	 * initHead must run first because it fills onTalisList, and getTalis excludes whatever is
	 * already in it.
	 */
	private void initFace(){
		if(lineup != null){
			lineUpbox = player.getLineUpBox();
			Talisman[] talismans = lineup.getTalis(player);
			initHead(talismans);
			
			talisList = getTalis();		
			
			Object[] objects = talisList.toArray();
			// The first grid is built sorted by star and passed through ArraysKit.change, the same
			// path sortTalis uses for the default star_down.
			SetKit.sort(objects, 0, objects.length, StarSortComparator.getInstance());
			ArrayList datas = new ArrayList(objects);
			updateCenter(ArraysKit.change(datas));
			// With nothing equipped, the mid preview shows the first grid talisman. Otherwise
			// initHead has already shown the first slot's talisman.
			if( talismans == null || talismans.length <= 0){
				if(talisList.size() > 0)
					changeMinBall((Talisman)talisList.getFirst());
			}
		}
	}
	
	/**
	 * Returns the box's talismans minus null entries and those already equipped, preserving the
	 * box order.
	 */
	private ArrayList getTalis(){
		ArrayList list = lineUpbox.getTalisList();
		ArrayList temp = new ArrayList();
		int l = list.size();
		for(int i =0;i<l;i++){
			if(list.get(i)!=null){
				Talisman ta = (Talisman)list.get(i);
				if(!onTalisList.contain(ta)){
					temp.add(ta);
				}
			}
		}
		return temp;
	}
	
	/**
	 * Walks four head slots, so talis_head must have at least four BallHead children. Slots below
	 * getTalisNum show the matching equipped talisman or are cleared; higher slots get the locked
	 * background for slot i+1 at the player's level.
	 */
	private void initHead(Talisman[] talismans){
		int len = 0;
		if(talismans != null)
			len = talismans.length;
		int num = lineUpbox.getTalisNum();
		for(int i =0;i<4;i++){
			BallHead ballHead = (BallHead)talis_head.getChildAt(i);
			
			if (i < num) {
				if (len > 0 && i < len && talismans[i] != null) {
					if (i == 0 && talismans != null) {
						if (talismans[i] != null)
							changeMinBall(talismans[i]);
					}
					ballHead.setTalisman(talismans[i]);
					ballHead.showView();
					ballHead.setClickable(true);
					onTalisList.add(talismans[i]);
				}else{
					ballHead.clear();
				}
			} else {
				ballHead.initCardBg(i+1, player.getLevel());
			}
			ballHead.setOnTouchListener(this);
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Drives dragging for both head slots and grid balls through cardOnTime. DOWN previews the
		// talisman and builds the overlay, MOVE separates a scroll from a long press and moves the
		// ghost, and UP hands the drop point to upEvent before the overlay is torn down.
		final int action = event.getAction();
		RelativeLayout.LayoutParams lp = null;
		FightArray array = FightArray.newInstance();
		if (smallBall != null) {
			lp = (RelativeLayout.LayoutParams) smallBall.getLayoutParams(); // 获取布局参数
		}
		viewX = event.getRawX();
		viewY = event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Storing the negated press time lets currentTimeMillis() + cardOnTime give elapsed
			// milliseconds. Pressing at 1000 stores -1000, and at 1150 the sum is 150.
			cardOnTime = -System.currentTimeMillis();
			if(view instanceof BallHead) {
				// With -10000 the elapsed sum is far above 200 on the first move, so a head ball
				// starts dragging without the hold delay.
				cardOnTime = -10000;  // 头像无需长按即可拖动
			}
			if(view instanceof BallHead) {
				changeMinBall(((BallHead)view).getTalisman());
			} else if(view instanceof SmallBall) {
				SmallBall sb = ((SmallBall)view);
				if(sb.isNew())
					sb.setNew(false);
				changeMinBall(sb.getTalisman());
			}
			if(view != null) {
				rl = new RelativeLayout(this);
			
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);
				// 定义父窗口的布局参数，使其可以在内容窗口中无阻碍的移动
				final ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
				// Centres the WIDTH by HEIGHT overlay inside the root view using the root's layout
				// width and height.
				lp1.leftMargin = (vg.getLayoutParams().width - lp1.width) / 2;
				lp1.topMargin = (vg.getLayoutParams().height - lp1.height) / 2;
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				vg.addView(rl, lp1);
			
				smallBall = new SmallBall(this);
				// 定义移动卡的布局参数，并为其设置缩放比率缩放
				lp = new RelativeLayout.LayoutParams(array.dipToPx(this, 115), array.dipToPx(this, 160));
				lp.leftMargin = 0;
				lp.topMargin = 0;
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rl.addView(smallBall, lp);
				smallBall.setScaleX(rate);
				smallBall.setScaleY(rate);
				smallBall.setVisibility(View.INVISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			if(cardOnTime != 0) {
				cardOnTime = 0;
				// Raw screen coordinates are divided by rate and shifted by descX/descY before
				// hit-testing against layout margins in upEvent and getMoveToHead.
				upEvent(view,viewX/rate - descX, viewY/rate - descY);
				CealMengCeng();
				viewY = 0; viewX = 0;
			} else {
				((ScrollView)findViewById(R.id.tails_scroll)).requestDisallowInterceptTouchEvent(false);
			}
			// Parks the ghost off screen and clears its talisman before the overlay is removed.
			lp.leftMargin = -1000;
			lp.topMargin = -1000;
			smallBall.setLayoutParams(lp);
			smallBall.setTalisman(null);
			smallBall.setVisibility(View.INVISIBLE);
			if(rl != null) {
				final ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
				vg.removeView(rl);
			}
			smallBall = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			cardOnTime = 0;
			CealMengCeng();
			((ScrollView)findViewById(R.id.tails_scroll)).requestDisallowInterceptTouchEvent(false);
			if(rl != null) {
				final ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
				vg.removeView(rl);
			}
			smallBall = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if(cardOnTime != 0) {
				// Within the first 200 ms, moving more than 10 px from the previous event counts
				// as a scroll. cardOnTime drops to 0 and the press never becomes a drag.
				if (cardOnTime < 0 && (System.currentTimeMillis() + cardOnTime) < 200) {
					if (Math.abs(lastX - viewX) > 10 || Math.abs(lastY - viewY) > 10) {
						cardOnTime = 0;
						break;
					}
				}
				// After 200 ms a still-negative cardOnTime starts the drag. The ScrollView is told
				// not to intercept so the grid stops scrolling under the finger.
				if ((System.currentTimeMillis() + cardOnTime) >= 200) {
					if(cardOnTime < 0) {
						((ScrollView)findViewById(R.id.tails_scroll)).requestDisallowInterceptTouchEvent(true);
						Talisman talisman = null;
						if(view instanceof BallHead)
							talisman = ((BallHead)view).getTalisman();
						else if(view instanceof SmallBall)
							talisman = ((SmallBall)view).getTalisman();
						if(talisman == null)  // 不可移动的否决
							return false;
						smallBall.setTalisman(talisman);
						setMengCeng();
						// Offsets by half the ghost's size so its centre sits under the finger.
						lp.leftMargin = (int)viewX - lp.width/2;
						lp.topMargin = (int)viewY - lp.height/2;
						lp.rightMargin = -1000;
						lp.bottomMargin = -1000;
						smallBall.setLayoutParams(lp); // 设置布局参数
						smallBall.setVisibility(View.VISIBLE);
						smallBall.showView();
						// Flipping the sign marks the drag as running, so later MOVE events only
						// reposition the ghost.
						cardOnTime = -cardOnTime;
					} else {
						lp.leftMargin = (int)viewX - lp.width/2;
						lp.topMargin = (int)viewY - lp.height/2;
						smallBall.setLayoutParams(lp); // 设置布局参数
					}
				}
			}
			break;
		}
		// Saved after each event so the next MOVE can measure the 10 px scroll threshold against
		// it.
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}
	
	private void upEvent(View view, float lastX, float lastY){
		if(view instanceof BallHead){
			ScrollView scroll = (ScrollView)findViewById(R.id.tails_scroll);
			
			// The scroll view's margin rectangle is the grid area. Dropping a head ball there
			// unequips it, and dropping it elsewhere tries to land on another head slot.
			ViewGroup.MarginLayoutParams lpa = (ViewGroup.MarginLayoutParams)scroll.getLayoutParams();
			BallHead bh = (BallHead)view;
			Talisman talisman = bh.getTalisman();
			if(lastX >= lpa.leftMargin && lastX <= (lpa.leftMargin + lpa.width) 
					&& lastY >= lpa.topMargin && lastY <= (lpa.topMargin + lpa.height)){
				// 拖回法器区域则卸下该法器
				bh.clear();
				delOnLineTalisman(talisman);				
			}else{
				// An empty target slot receives the talisman and the source is cleared. A filled
				// target swaps talismans with the source. Both stay equipped, so onTalisList is
				// not touched.
				BallHead toBh = getMoveToHead(lastX, lastY);
				if(toBh != null ){
					Talisman ttalisman = toBh.getTalisman();
					if(ttalisman == null){
						toBh.setTalisman(talisman);
						toBh.showView();
						bh.clear();
					}else{
						toBh.setTalisman(talisman);
						toBh.showView();
						bh.setTalisman(ttalisman);
						bh.showView();
					}
				}
			}
		} else if (view instanceof SmallBall) {
			Talisman talisman = ((SmallBall)view).getTalisman();
			BallHead toBh = getMoveToHead(lastX, lastY);
			if(toBh != null ){
				Talisman ttalisman = toBh.getTalisman();
				// A grid ball is refused if a talisman with the same sid is already equipped,
				// unless the target slot holds that same sid. Example: with sids 3 and 8 equipped,
				// dropping sid 3 onto the slot holding 8 is refused, but dropping it onto the slot
				// holding 3 replaces it.
				boolean hasSameSid = checkTalisman(talisman);
				if(hasSameSid && (ttalisman == null || ttalisman.getSid() != talisman.getSid())){
					TipKit.showMsg(getString(R.string.fwid_err));
					return;
				}
				// A displaced talisman goes back to the bag list, so the re-sort in
				// addOnLineTalisman puts it back in the grid.
				if(ttalisman != null) {
					onTalisList.remove(ttalisman);
					talisList.add(ttalisman);
				}
				toBh.setTalisman(talisman);
				toBh.showView();
				addOnLineTalisman(talisman);
			}
		}
	}
	
	/**
	 * 判断移动到那个位置
	 */
	private BallHead getMoveToHead(float x,float y){
		// Hit-tests only the unlocked slots, stacked vertically. Example: container margins 20
		// left and 100 top, slot margins 5 and 10, slot size 80×80: slot 1 spans x 25 to 105 and y
		// 200 to 280.
		int num = talis_head.getChildCount();
		ViewGroup.MarginLayoutParams lpa = (ViewGroup.MarginLayoutParams)talis_head.getLayoutParams();
		int max = Player.getPlayer().getLineUpBox().getTalisNum();
		for(int i=0;i<num&&i<max;i++){
			BallHead ballHead = (BallHead)talis_head.getChildAt(i);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)ballHead.getLayoutParams();
			int left = lpa.leftMargin + mlp.leftMargin;
			int top =  lpa.topMargin + mlp.topMargin + i * (mlp.height + mlp.topMargin);;
			int mleft = left + mlp.width;
			int mtop = top + mlp.height;
			if(x >= left && x <= mleft && y >= top && y <= mtop){
				return ballHead;
			}
		}
		return null;
	}
	
	
	/**
	 * 改变中下显示的法器
	 */
	private void changeMinBall(Talisman talisman){
		// A null talisman is ignored so the preview keeps its current content. The click listener
		// opens the detail dialog in onClick.
		if(talisman != null){
			MidBall bigBall = (MidBall)findViewById(R.id.tails_midcardid);
			bigBall.setTalisman(talisman);
			bigBall.setOnClickListener(this);
		}
	}
	
	/**
	 * Moves the talisman from the bag list to the equipped list, then rebuilds the grid in the
	 * current sort order and refreshes the bag count.
	 */
	private void addOnLineTalisman(Talisman talisman){
		talisList.remove(talisman);
		onTalisList.add(talisman);
		
		sortTalis(type);
		TextView tv = (TextView)findViewById(R.id.textView1);
		tv.setText(getString(R.string.fq_bag_num)+talisList.size());
	}
	
	private void delOnLineTalisman(Talisman talisman){
		onTalisList.remove(talisman);
		talisList.add(talisman);
		
		sortTalis(type);
		TextView tv = (TextView)findViewById(R.id.textView1);
		tv.setText(getString(R.string.fq_bag_num)+talisList.size());
	}
	
	/**
	 * True when any equipped talisman shares this talisman's sid. This is the rule upEvent uses to
	 * block duplicate kinds.
	 */
	private boolean checkTalisman(Talisman talisman){
		int l = onTalisList.size();
		for(int i =0;i<l;i++){
			Talisman ta = (Talisman)onTalisList.get(i);
			if(ta.getSid() == talisman.getSid()){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 更新中间区
	 */
	private void updateCenter(ArrayList talisList){
		// A null list is ignored and an empty one clears the grid. Otherwise rows are built on a
		// background thread and delivered through updateHandler, with a loading indicator shown
		// until then.
		if (talisList != null){
			if (talisList.size() == 0) {
				alis_layouts.removeAllViews();
			} else {
				showLoading();
				AsyncLoadingViewThread alvt = new AsyncLoadingViewThread();
				alvt.initData(updateHandler, this, SmallBall.class, talisList, 1, 3);
				new Thread(alvt).start();
				// 改变总数
				TextView tv = (TextView)findViewById(R.id.textView1);
				tv.setText(getString(R.string.fq_bag_num)+talisList.size());
			}
		}
	}
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/* 窗体已结束时忽略异步加载线程投递过来的消息 */
			if(TalisActivity.this.isFinishing())
				return;
			int what = msg.what;
			if (msg.what == 1) {
				TableRow tableRow = (TableRow)msg.obj;
				int clearFirst = msg.arg1;
				// arg1 == 0 clears the grid before this row is added, so only a row posted with 0
				// replaces what is already shown.
				if(clearFirst == 0) {
					alis_layouts.removeAllViews();
				}
				alis_layouts.addView(tableRow);
				// 记录生成的小球视图
				int len = tableRow.getChildCount();
				for(int i = 0; i < len; i++) {
					cardList.add(tableRow.getChildAt(i));
				}
			} else if (what == 2) {	
				TalisActivity.this.stopLoading();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the mid preview ball opens the talisman detail dialog. Other views sent here are
		// ignored.
		if(v instanceof MidBall) {
			BallDialog dialog = new BallDialog(this);
			dialog.setTalisman(((MidBall)v).getTalisman());
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}
	
	/**
	 * Returns true when the equipped uids differ from the lineup's stored talisman ids, comparing
	 * counts first and then membership of each nonzero stored id.
	 */
	private boolean checkIsChange() {
		LongList talismanIds = new LongList();
		if (onTalisList != null) {
			for (int i = 0; i < onTalisList.size(); i++) {
				if (onTalisList.get(i) != null) {
					talismanIds.add(((Talisman) onTalisList.get(i)).getUid());
				}
			}
		}
		// Example: stored ids 5 and 9 with 5 and 9 equipped gives false. With 5 and 7 equipped the
		// counts match, but 9 is missing, so the result is true.
		if (lineup.getTalismanSize() == talismanIds.size()) {
			for (int i = lineup.getTalismanIds().length - 1; i >= 0; i--) {
				if (lineup.getTalismanIds()[i] != 0L) {
					if (!talismanIds.contain(lineup.getTalismanIds()[i])) {
						return true;
					}
				}
			}
			return false;
		} else {
			return true;
		}
	}

	float lastX;
	float lastY;
	/* 拖动中的触点坐标 */
	private float viewX, viewY;
	private long cardOnTime; // 0表示未拖动,负数为按下时间取负(等待拖动),正数表示正在拖动
	@Override
	public void clearField() {
		super.clearField();
		talis_head = null;
		alis_layouts = null;
		level_image = null;
		star_image = null;
		race_image = null;
		images = null;
		player = null;
		lineup = null;
		if(talisList != null) {
			talisList.clear(); talisList = null;
		}
		if(onTalisList != null) {
			onTalisList.clear(); onTalisList = null;
		}
		lineUpbox = null;
		if(cardList != null) {
			cardList.clear(); cardList = null;
		} 
		type = null;
	}
}
