/*
 * Shows the player's holy-war stages as a strip of ten buttons and, for the chosen stage, places
 * monster and maze views on a map; tapping one either plays a scene dialog first or opens the
 * fight or maze screen. jihadSid picks the stage that changeTopText and initMonsterBtn draw, and
 * monsterdatas maps each placed view to an EasyInt (stage sid, index, monster or maze sid) that
 * click handlers read back. updateHandler is registered with BaseInfoPort only between onStart and
 * onStop. It handles a header refresh (88), the fight held back by a scene (201), auto-scroll (-1)
 * and deferred stage setup (-2). In onStart the header is drawn first, then the buttons (which
 * select and draw a stage), then any post-battle scene.
 */
package com.example.dota.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.maze.MazeInfoActivity;
import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.InfoDailog;
import com.example.dota.dialog.SceneDialog;
import com.example.dota.kit.EasyInt;
import com.example.dota.kit.WindowsKit;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.JihadPort;
import com.example.dota.port.StorePort;
import com.example.dota.qlib.util.IntArrayList;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.JihadBtn;
import com.example.dota.view.MonsterkView;
import com.example.dota.ww.ActivityResultType;
import com.example.dota.ww.GOnClickListener;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.match.Jihad;
import com.example.dota.ww.match.JihadBox;
import com.example.dota.ww.match.Monster;
import com.example.dota.ww.maze.Maze;
import com.example.dota.ww.maze.MazeConfig;
import com.example.dota.ww.scene.SceneGroup;

import java.util.HashMap;
import java.util.Vector;

/** 圣战Activity */
public class DuplicateActivity extends MActivity implements OnClickListener {
	TextView forceText;// 体力值
	TextView starText;// 星值
	TextView moneyText;// 金钱

	TextView nameText;// 名称
	ImageView foray;// 兵灾
	/**
	 * btn_cards opens LineUpActivity, btn_rtu goes back, btn_shop opens ShopActivity, and
	 * imageButton1 opens the dialog to buy dynamic (stamina).
	 */
	ImageButton btn_cards, btn_rtu, btn_shop, imageButton1;
	/**
	 * Holds only unlocked stage buttons, in index order; select() walks this list to mark exactly
	 * the tapped one.
	 */
	Vector<JihadBtn> jihadBtns = new Vector<JihadBtn>();
	/**
	 * Filled on every initMonsterBtn call; entries are removed only by clearField, so views from
	 * earlier redraws stay as keys.
	 */
	HashMap<View, EasyInt> monsterdatas = new HashMap<View, EasyInt>();
	/**
	 * The fight saved by starPlot while a scene dialog plays, so message 201 can start it once the
	 * scene ends.
	 */
	EasyInt easy;
	/**
	 * Sid of the stage now shown; it starts at 0 and is set by init from a button index.
	 */
	int jihadSid;
	/**
	 * Subname of the last tapped monster; starPlot records it as fought so isFirst turns false for
	 * it.
	 */
	String subName;
	/**
	 * Index of the preselected stage button, used by scroll() to bring it into view.
	 */
	int dupliScrollX;
	/**
	 * Set when a scene dialog is shown; onKeyDown then answers Back differently.
	 */
	boolean inSence;
	HorizontalScrollView scrollView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duplicate);

		forceText = (TextView) findViewById(R.id.duplicate_power_size);
		forceText.setTypeface(ForeKit.getNumTypeface());

		TextView temp = (TextView) findViewById(R.id.duplicate_power_size1);
		temp.setTypeface(ForeKit.getNumTypeface());

		temp = (TextView) findViewById(R.id.duplicate_map);
		temp.setTypeface(ForeKit.getWorldTypeface());
		// 星值
		starText = (TextView) findViewById(R.id.duplicate_total_star);
		starText.setTypeface(ForeKit.getNumTypeface());

		moneyText = (TextView) findViewById(R.id.duplicate_map_money);
		moneyText.setTypeface(ForeKit.getNumTypeface());

		// 名称
		nameText = (TextView) findViewById(R.id.duplicate_prison);
		nameText.setTypeface(ForeKit.getWorldTypeface());

		// 兵灾
		foray = (ImageView) findViewById(R.id.duiplicate_foray);

		btn_cards = (ImageButton) findViewById(R.id.btn_cards);
		btn_cards.setOnTouchListener(new MOnClickListener("button_h2"));
		btn_cards.setOnClickListener(this);

		btn_rtu = (ImageButton) findViewById(R.id.btn_rtu);
		btn_rtu.setOnTouchListener(new MOnClickListener("button_h1"));
		btn_rtu.setOnClickListener(this);

		btn_shop = (ImageButton) findViewById(R.id.btn_shop);
		btn_shop.setOnTouchListener(new MOnClickListener("button_h2"));
		btn_shop.setOnClickListener(this);

		imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
		imageButton1.setOnClickListener(this);

		scrollView = (HorizontalScrollView) findViewById(R.id.duiplicate__sv);
		// The left and right arrow images are always drawn gray.
		ImageView img = (ImageView) findViewById(R.id.left);
		MBitmapfactory.grayView(img);
		img = (ImageView) findViewById(R.id.right);
		MBitmapfactory.grayView(img);
		// Kept for the buy dialog and the maze Intent, which are built inside listeners.
		context = this;

		final ImageView newcard = (ImageView) findViewById(R.id.newcards);
		// The new-card marker is shown only while the player's new-card list is not empty.
		if (Player.getPlayer().getNewCardID_f5().size() > 0) {
			newcard.setVisibility(View.VISIBLE);
		} else {
			newcard.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Messages reach this screen only between here and onStop, where the handler is removed
		// again.
		BaseInfoPort.getInstance().addHandler(updateHandler);
		// isInOper is set before the work, so this setup runs only while it was false.
		if (!isInOper) {
			isInOper = true;
			Player player = Player.getPlayer();
			changeTopText(player);
			initLeftButton(player);
			// Called after the buttons exist; it may open the scene of the monster just fought.
			endPlot();
			checkGuide(DuplicateActivity.this.getClass().getName());
			SoundKit.playSound(ForeKit.getAssets(), "bgm");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		BaseInfoPort.getInstance().remHandler(updateHandler);
	}

	void scroll() {
		// Indices 0 to 4 leave the strip at its start. The strip always holds ten buttons, so a
		// tenth of its width is one step; e.g. width 1000 and index 7 give step 100 and scroll to
		// x = 700.
		if (dupliScrollX >= 5) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.duiplicate_jihads);
			if (layout != null) {
				int step = layout.getMeasuredWidth() / 10;
				int tox = step * dupliScrollX;
				scrollView.scrollTo(tox, 0);
			}
		}
	}

	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finish() are dropped.
			if (isFinishing()) {
				return;
			}
			if (msg.what == 88) {
				changeTopText(Player.getPlayer());
			} else if (msg.what == 201) {
				// updateHandler is handed to SceneDialog.showScene; when both what and arg1 are
				// 201, the fight stored in easy by starPlot is started.
				if (msg.arg1 == 201) {
					if (easy != null) {
						startFight(easy);
					}
				}
			} else if (msg.what == -1) {// 自动滚动
				scroll();
			} else if (msg.what == -2) {// 新手引导
				init(msg.arg1);
			}
		}
	};

	/**
	 * jid is a button index from 0 to 9, turned into a stage sid; if no stage sits at that index,
	 * jihadSid keeps its old value and that stage is redrawn.
	 */
	private void init(int jid) {
		Player player = Player.getPlayer();
		Jihad lea = player.getJihadbox().getIndex(jid);
		if (lea != null) {
			jihadSid = lea.getSid();
		}
		changeTopText(player);
		initMonsterBtn(player);
	}

	/** 刷新顶部信息 */
	public void changeTopText(Player player) {
		// A negative sid or an unknown stage leaves the header unchanged.
		if (jihadSid < 0) {
			return;
		}
		Jihad jihad = player.getJihadbox().getLea(jihadSid);
		if (jihad == null) {
			return;
		}

		ImageView mImageView = (ImageView) findViewById(R.id.jihad_bg);
		// The old background drawable is released before the new one, keyed by JIHAD plus the sid,
		// is loaded in RGB_565.
		MBitmapfactory.clear(mImageView.getBackground());
		mImageView.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.JIHAD + jihadSid, Bitmap.Config.RGB_565));

		ProgressBar players_exp = (ProgressBar) findViewById(R.id.duplicate_exp);
		long dy_exp = player.getDynamic();
		long player_exp = 50;

		// Progress is dynamic as a percent of a fixed cap of 50; e.g. dynamic 30 gives 60, and
		// anything above 50 goes past 100.
		int progress = (int) ((double) dy_exp * (double) 100 / (double) player_exp);
		players_exp.setProgress(progress);
		boolean isDisaster = jihad.checkIsDisaster(player.getDisasterList());
		int star = jihad.getStar();
		// Above the cap of 50 the buy button is grayed and disabled and the number turns blue;
		// otherwise the gray filter is cleared and the button enabled.
		if (forceText != null && player.getDynamic() > 50) {
			MBitmapfactory.grayView(imageButton1);
			imageButton1.setEnabled(false);
			forceText.setTextColor(getResources().getColor(R.color.bules));
		} else {
			imageButton1.getBackground().clearColorFilter();
			imageButton1.setEnabled(true);
			forceText.setTextColor(getResources().getColor(R.color.white));
		}
		// 动力值
		forceText.setText(String.valueOf(player.getDynamic()));
		// 星值
		if (starText != null) {
			starText.setText(star + "/" + jihad.getTotalStar());
		}
		// 金钱
		if (moneyText != null) {
			// The money reward is 0 while the stage is under disaster, else money times stars,
			// e.g. 20 money and 3 stars show 60.
			if (jihad.checkIsDisaster(player.getDisasterList())) {
				moneyText.setText(String.valueOf(0));
			} else {
				moneyText.setText(String.valueOf(jihad.getMoney() * star));
			}
		}
		// 兵灾
		if (foray != null) {
			foray.setVisibility(isDisaster ? View.VISIBLE : View.INVISIBLE);
		}
		// 名称
		if (nameText != null) {
			nameText.setTypeface(ForeKit.getWorldTypeface());
			nameText.setText(jihad.getName());
		}
	}

	private void starPlot(int infoid, EasyInt easy) {
		// A scene id of 0 or less means there is no scene, so the fight starts at once.
		if (infoid <= 0) {
			startFight(easy);
		} else {
			// Saved so the 201 message sent when the scene ends can start this fight.
			this.easy = easy;
			SceneDialog scene = new SceneDialog(DuplicateActivity.this);
			scene.show();
			scene.showScene(updateHandler, infoid, 1);
			// Marking the subname as fought makes isFirst false for this monster next time, so its
			// scene plays once.
			Player.getPlayer().addFighted(subName);
			Jihad jihad = Player.getPlayer().getJihadbox().getLea(easy.getKey());
			if (jihad != null) {
				// The stage's newId is cleared only when it points at this monster, which frees
				// the highlight for another.
				if (jihad.getNewId() == easy.getValue1()) {
					jihad.setNewId(0);
				}
			}
			inSence = true;
		}
	}

	private void endPlot() {
		// Runs only when creatFight set both backFromWar and monsterSid; both are cleared before
		// any lookup, so a scene is tried once per return.
		if (!Player.backFromWar || Player.monsterSid == 0) {
			return;
		}
		Player.backFromWar = false;
		int sid = Player.monsterSid;
		Player.monsterSid = 0;
		Monster mc = (Monster) Monster.factory.getSample(sid);
		if (mc == null) {
			return;
		}
		int infoid = mc.getScene();
		if (infoid == 0) {
			return;
		}
		SceneGroup info = (SceneGroup) SceneGroup.factory.getSample(infoid);
		// Only scene groups in mode 2 are played after a battle; mode 1 is used by starPlot before
		// a fight.
		if (info == null || info.getMode() != 2) {
			return;
		}
		SceneDialog scene = new SceneDialog(DuplicateActivity.this);
		scene.show();
		scene.showScene(updateHandler, mc.getScene(), 2);
		inSence = true;
	}

	public void startFight(Object object) {
		// Nothing happens if addClass refuses. The stage sid, monster index and monster sid go to
		// ChooseFightActivity, and this screen then finishes.
		if (addClass(DuplicateActivity.class)) {
			EasyInt easy = (EasyInt) object;
			Intent intent = new Intent();
			intent.setClass(this, ChooseFightActivity.class);
			intent.putExtra("jihadSid", easy.getKey());
			intent.putExtra("monsterIndex", easy.getValue());
			intent.putExtra("monsterSid", easy.getValue1());
			startActivityForResult(intent, ActivityResultType.fightResult.ordinal());
			finish();
		}

	}

	/** 初始化圣战怪物按钮 */
	public void initMonsterBtn(Player player) {
		if (jihadSid < 0) {
			return;
		}
		Jihad jihad = player.getJihadbox().getLea(jihadSid);
		if (jihad == null) {
			return;
		}
		// now is how many monsters to draw: the current monster index plus one, with -1 counted as
		// 0, so at least one is shown; e.g. index 2 draws indices 0 to 2.
		int now = jihad.getNowMonster();
		if (now == -1) {
			now = 0;
		}
		now = now + 1;
		int maxNow = jihad.getMaxNow();
		int size = jihad.size();

		// temp is the last index of the first count, checked below for stars.
		int temp = now - 1;

		MonsterkView monsterkView;
		RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.duiplicate_monsterp);
		mRelativeLayout.removeAllViews();
		Monster monster;
		IntArrayList disaster = player.getDisasterList();
		boolean zhuan = false;
		for (int i = 0; i < now; i++) {
			monsterkView = new MonsterkView(this);
			monster = jihad.getMonster(i);
			boolean rq = disaster.contain(monster.getSid());
			// Mode 3 marks the monster at maxNow - 1, mode 1 those at or past maxNow, and mode 0
			// the rest.
			if (i == (maxNow - 1)) {
				monsterkView.showView(monster, i, 3, rq);
			} else if (i >= maxNow) {
				monsterkView.showView(monster, i, 1, rq);
			} else {
				monsterkView.showView(monster, i, 0, rq);
			}
			mRelativeLayout.addView(monsterkView);
			// 当刚打完已有星的怪物时，尝试显示下一个
			if (i == temp && monster.getStar() > 0) {
				// Raising now while looping draws one more monster; it stops at size so the index
				// never passes the stage's count. E.g. now 3, size 5 and stars on index 2 give now
				// 4 and draw index 3.
				if (now < size) {
					now = now + 1;
				}
			}
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) monsterkView.getLayoutParams();
			// Design coordinates of the monster are scaled to this screen by WindowsKit.
			params.leftMargin = WindowsKit.newInstance().getNewX(monster.getX());
			params.topMargin = WindowsKit.newInstance().getNewY(monster.getY());
			monsterkView.setLayoutParams(params);
			monsterdatas.put(monsterkView, new EasyInt().init(jihad.getSid(), i,
					monster.getSid()));
			// zhuan makes sure only the first eligible monster, across both monster lists, gets
			// the highlight effect.
			if (zhuan == false) {

				boolean isf = isFirst(monster.getSubName(), monster.getStar());
				// Eligible when the stage has no newId, or newId is this monster, and the monster
				// is unfought with no stars.
				if ((jihad.getNewId() == 0 || jihad.getNewId() == monster
						.getSid()) && isf) {
					monsterkView.showTexiao();
					zhuan = true;
				}
			}
			monsterkView.setOnTouchListener(new GOnClickListener());
			monsterkView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchManager.getInstance().click(v);
					if (v instanceof MonsterkView) {
						SoundKit.playSound(ForeKit.getAssets(), "click_button");
						final MonsterkView mmv = (MonsterkView) v;
						// During the guide, tapping stage 1-1 or 1-2 closes it.
						if (haveGuide && (mmv.getMonster().getSubName().equals("1-1") || mmv.getMonster().getSubName().equals("1-2"))) {
							closeGuide();
						}

						// Disaster monsters skip the scene and start a disaster fight through
						// creatFight instead.
						if (mmv.isRq()) {// 兵灾
							creatFight(mmv.getMonster().getSid());
						} else {
							EasyInt easy = monsterdatas.get(mmv);
							subName = mmv.getMonster().getSubName();
							boolean isf = isFirst(subName, mmv.getMonster().getStar());
							if (isf) {
								starPlot(mmv.getMonster().getScene(), easy);
							} else {
								startFight(easy);
							}

						}
					}
				}
			});
		}
		// Second monster list: always drawn in mode 1 with no disaster flag, its index k counts
		// within this array, and its clicks skip the guide and disaster checks.
		Monster[] monsters = jihad.getMonsters1();

		if (monsters != null && monsters.length > 0) {
			for (int k = 0; k < monsters.length; k++) {
				monster = monsters[k];
				if (monster != null) {
					monsterkView = new MonsterkView(this);
					monsterkView.showView(monster, k, 1, false);
					mRelativeLayout.addView(monsterkView);
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) monsterkView
							.getLayoutParams();
					params.leftMargin = WindowsKit.newInstance().getNewX(
							monster.getX());
					params.topMargin = WindowsKit.newInstance().getNewY(
							monster.getY());
					params.height = WindowsKit.newInstance().getNewHeight(
							params.height);
					monsterkView.setLayoutParams(params);
					monsterdatas.put(monsterkView, new EasyInt().init(jihad.getSid(), k, monster.getSid()));
					if (zhuan == false) {
						boolean isf = isFirst(monster.getSubName(), monster.getStar());
						if ((jihad.getNewId() == 0 || jihad.getNewId() == monster.getSid()) && isf) {
							monsterkView.showTexiao();
							zhuan = true;
						}
					}
					monsterkView.setOnTouchListener(new GOnClickListener());
					monsterkView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {// 点击监听
							SearchManager.getInstance().click(v);
							if (v instanceof MonsterkView) {
								SoundKit.playSound(ForeKit.getAssets(), "click_button");
								MonsterkView mmv = (MonsterkView) v;
								EasyInt easy = monsterdatas.get(mmv);
								subName = mmv.getMonster().getSubName();
								boolean isf = isFirst(subName, mmv
										.getMonster().getStar());
								if (isf) {
									starPlot(mmv.getMonster().getScene(), easy);
								} else {
									startFight(easy);
								}
							}
						}
					});
				}

			}
		}
		// A maze is drawn only when it is open and has a MazeConfig for its position; it is
		// highlighted if never entered, using "m_" plus its sid as subname and its hlayer as the
		// star count. It does not set zhuan.
		Maze[] mazes = jihad.getMazes();
		for (int j = 0; j < mazes.length; j++) {
			if (mazes[j] != null) {
				if (mazes[j].isOpen()) {

					monsterkView = new MonsterkView(this);
					monsterkView.showView(mazes[j]);
					mRelativeLayout.addView(monsterkView);
					MazeConfig config = (MazeConfig) MazeConfig.factory
							.getSample(mazes[j].getSid());
					if (config != null) {
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) monsterkView
								.getLayoutParams();
						params.leftMargin = WindowsKit.newInstance().getNewX(
								config.getX());
						params.topMargin = WindowsKit.newInstance().getNewY(
								config.getY());
						params.height = WindowsKit.newInstance().getNewHeight(
								params.height);
						monsterkView.setLayoutParams(params);
						monsterdatas.put(monsterkView, new EasyInt().init(
								jihad.getSid(), j, mazes[j].getSid()));
						if (zhuan == false) {
							boolean isf = isFirst("m_" + mazes[j].getSid(), mazes[j].getHlayer());
							if (isf) {
								monsterkView.showTexiao();
							}

						}
						monsterkView.setOnTouchListener(new GOnClickListener());
						monsterkView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {// 点击监听
								SearchManager.getInstance().click(v);
								if (v instanceof MonsterkView) {
									SoundKit.playSound(ForeKit.getAssets(), "click_button");
									final MonsterkView mmv = (MonsterkView) v;

									Intent intent = new Intent();
									intent.setClass(context, MazeInfoActivity.class);
									intent.putExtra("jihad_Id", jihadSid);
									intent.putExtra("maze_id", mmv.getMazeSid());
									startActivity(intent);
									// The screen closes after the maze screen is started; the
									// result of addClass is not checked here.
									addClass(DuplicateActivity.class);
									DuplicateActivity.this.finish();

								}
							}
						});
					}
				}
			}
		}
		mRelativeLayout.invalidate();
	}

	public boolean isFirst(String subname, int star) {
		boolean isfirst = false;
		// True only for zero stars and a subname not yet fought; e.g. star 0 and unfought gives
		// true, star 1 always false.
		if (star == 0 && !Player.getPlayer().checkFighted(subname)) {
			isfirst = true;
		}
		return isfirst;
	}

	public EasyInt getEasyInt(View view) {
		return monsterdatas.get(view);
	}

	public Activity getSelfActivity() {
		return this;
	}

	/** 左侧按钮组 */
	public void initLeftButton(Player player) {
		LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.duiplicate_jihads);
		mLinearLayout.removeAllViews();
		int n = player.getJihadbox().size();
		JihadBox jbox = player.getJihadbox();
		IntArrayList disaster = player.getDisasterList();

		// Ten buttons are always added; index n is also looked up because of i <= n, and any index
		// without a stage is locked.
		for (int i = 0; i < 10; i++) {
			Jihad lea = null;
			if (i <= n) {
				lea = jbox.getIndex(i);
			}
			JihadBtn jbtn = new JihadBtn(this);
			mLinearLayout.addView(jbtn);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) jbtn
					.getLayoutParams();
			params.leftMargin = WindowsKit.newInstance().getNewX(10);
			params.topMargin = 8;
			jbtn.setLayoutParams(params);
			if (lea == null) {// 锁
				jbtn.lock();
			} else {
				// Copied into a final local so the listener can pass this button's index to init.
				final int index = i;
				jbtn.setJihadSid(lea.getSid());
				jbtn.setOnTouchListener(new GOnClickListener());
				jbtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						DuplicateActivity.this.init(index);
						select(v);
					}
				});
				jbtn.setData(i + 1, false, lea.checkIsDisaster(disaster));
				jihadBtns.add(jbtn);
				// 默认选中最后一个或上次选中的
				if ((Player.jihadSid == 0 && i == jbox.size() - 1)
						|| Player.jihadSid == lea.getSid()) {
					jbtn.selected(true);
					// 新手引导
					if (Player.getPlayer().getExp() == 0
							&& Player.getPlayer().getLevel() == 1) {
						Message message = new Message();
						message.what = -2;
						message.arg1 = i;
						updateHandler.sendMessageDelayed(message, 10);
					} else {
						init(i);
					}
					dupliScrollX = index;
				}
			}
		}
		// Scrolling is posted 10 ms later rather than called, so it runs after this method
		// returns.
		Message message = new Message();
		message.what = -1;
		updateHandler.sendMessageDelayed(message, 10);
		mLinearLayout.invalidate();
	}

	/** 选中 */
	public void select(View v) {
		SoundKit.playSound(ForeKit.getAssets(), "click_button");
		// Exactly one button ends up selected, and its sid is kept in Player.jihadSid so
		// initLeftButton picks it again next time.
		for (int i = jihadBtns.size() - 1; i >= 0; i--) {
			JihadBtn jbtn = jihadBtns.get(i);
			if (jbtn != null) {
				if (jbtn.equals(v)) {
					Player.jihadSid = jbtn.getJihadSid();
					jbtn.selected(true);
				} else {
					jbtn.selected(false);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never reaches super.onKeyDown; it returns true outside a scene and false once
			// inSence is set.
			return !inSence;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v.equals(btn_cards)) {
			// Each navigation button works only if addClass allows it, and is disabled before
			// leaving to stop repeat taps.
			if (addClass(DuplicateActivity.class)) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, LineUpActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (v.equals(btn_rtu)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		} else if (v.equals(btn_shop)) {
			if (addClass(DuplicateActivity.class)) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, ShopActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (v.equals(imageButton1)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			String txtd = getString(R.string.buy_tili);
			String tili = getString(R.string.buy_tl);
			int txtz = Player.getPlayer().getBuyDynamicCost();
			// Confirming asks StorePort to buy dynamic; cancelling does nothing.
			InfoDailog bd = new InfoDailog(context, new InfoDailog.DialogListener() {
				@Override
				public void onClickOk() {
					StorePort.newInstance().buyDynamic();
				}

				@Override
				public void onClickCancel() {
				}
			});
			bd.show();
			bd.setText(tili);
			bd.setTitle(txtd);
			// The cost comes from the player's current buy-dynamic price.
			bd.setHuaFei("×" + String.valueOf(txtz));
			bd.setImg(1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** 创建兵灾战斗 */
	private void creatFight(int monsterSid) {
		// The flags set next let endPlot show this monster's mode-2 scene the next time the screen
		// starts.
		new JihadPort(this).createJihadRQFight(jihadSid, monsterSid);
		Player.backFromWar = true;
		Player.monsterSid = monsterSid;
	}

	@Override
	public void finish() {
		// The scroll view is emptied, hidden (4 is View.INVISIBLE) and dropped before the activity
		// closes.
		if (scrollView != null) {
			scrollView.removeAllViews();
			scrollView.setVisibility(4);
			scrollView = null;
		}
		super.finish();
	}

	@Override
	public void clearField() {
		// Views and both collections are set to null here, so no listener or handler should touch
		// them after this call.
		super.clearField();
		forceText = null;
		starText = null;
		moneyText = null;
		nameText = null;
		foray = null;
		btn_cards = null;
		btn_shop = null;
		btn_rtu = null;
		imageButton1 = null;
		if (jihadBtns != null) {
			jihadBtns.clear();
			jihadBtns = null;
		}
		if (monsterdatas != null) {
			monsterdatas.clear();
			monsterdatas = null;
		}
		easy = null;

		if (scrollView != null) {
			scrollView.removeAllViews();
		}
		scrollView = null;
		subName = null;
	}

}
