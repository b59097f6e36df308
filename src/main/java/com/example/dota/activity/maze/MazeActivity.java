/*
 * Runs the maze screen. Each start builds a new MazeSurfaceView, takes the jihad and maze ids from
 * the launch extras or from the static Player.jihadSid/mazeId, and looks the maze up through the
 * player's JihadBox. The surface view posts numbered Messages to a Handler. That Handler sends
 * box, monster and layer-change requests to MazePort, or acts locally by redrawing, opening the
 * stamina purchase dialog or refreshing the counters. The flags backFromWar, win and the static
 * toMenu decide how the next init draws the maze, and init resets them once used.
 */
package com.example.dota.activity.maze;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.LineUpActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.activity.shop.ShopActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.InfoDailog;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.MazePort;
import com.example.dota.port.StorePort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.ActivityResultType;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.match.Jihad;
import com.example.dota.ww.match.JihadBox;
import com.example.dota.ww.maze.Maze;

public class MazeActivity extends MActivity implements View.OnClickListener {
	/**
	 * 打怪，打宝箱，跨层等消息
	 */
	public static final int BOX = 100;
	public static final int MONSTER = 101;
	/**
	 * CROSS1 asks to move to the layer below the current one (layer - 1) and CROSS2 to the layer
	 * above (layer + 1); CROSS then applies the stored move locally.
	 */
	public static final int CROSS1 = 102;
	public static final int CROSS2 = 103;
	public static final int CROSS = 104;
	public static final int FIGHT = 105;
	public static final int BUY = 106;

	MazeSurfaceView mazeSurfaceView;
	TextView lnumText;
	TextView bxnumText;
	TextView gwnumText;
	TextView tlText;
	ImageButton back;
	ImageButton shop_btn;
	ImageButton linup_btn;
	/**
	 * Created only when init finds the maze; it stays null if any lookup fails.
	 */
	Handler handler;
	ImageButton buy_btn;

	public static final String JIHAD_ID = "jihad_Id";
	public static final String MAZE_ID = "maze_id";
	int jihadId;
	int mazeId;

	/**
	 * Set by onActivityResult after a battle; the next init replays the result through fightOver
	 * and then clears both flags.
	 */
	boolean backFromWar = false;
	boolean win = false;

	MazePort port;

	Maze maze;

	/**
	 * 为true时使用已记录的迷宫，不读取启动参数
	 */
	public static boolean toMenu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mazebg);
		context = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Unregisters the handler from the previous start before init replaces it, so BaseInfoPort
		// never keeps a stale handler alongside the new one; on the first start the handler is
		// still null.
		BaseInfoPort.getInstance().remHandler(handler);
		// 背景加载
		ImageView bg = (ImageView) findViewById(R.id.mz_bg);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory
				.BACKGROUD + "mz_bg"));
		MBitmapfactory.grayView(bg, 120);
		init();
		if (handler != null) {
			BaseInfoPort.getInstance().addHandler(handler);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseInfoPort.getInstance().remHandler(handler);
		if (mazeSurfaceView != null) {
			mazeSurfaceView.clear();
		}
	}

	public void init() {
		/***************************************************************************
		 * 构造迷宫绘制用的surface，加入mazebg_sf布局中
		 */
		RelativeLayout mbg = (RelativeLayout) findViewById(R.id.mazebg_sf);
		// A restart would otherwise stack a second surface on top of the old one in the same
		// layout.
		if (mazeSurfaceView != null) {
			mbg.removeView(mazeSurfaceView);
		}
		mazeSurfaceView = new MazeSurfaceView(context, null);
		mbg.addView(mazeSurfaceView);

		port = MazePort.getInstance(this);
		back = (ImageButton) findViewById(R.id.back_btn);

		back.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		back.setOnClickListener(this);

		shop_btn = (ImageButton) findViewById(R.id.btn_shop);
		shop_btn.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		shop_btn.setOnClickListener(this);

		linup_btn = (ImageButton) findViewById(R.id.btn_cards);
		linup_btn
				.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		linup_btn.setOnClickListener(this);

		buy_btn = (ImageButton) findViewById(R.id.imageButton1);
		buy_btn.setOnClickListener(this);

		// With no extras, or when returning from battle or a menu screen, the last recorded maze
		// ids are reused; otherwise the launch extras win.
		if (backFromWar || toMenu || getIntent().getExtras() == null) {
			// 从战斗或菜单返回时使用已记录的迷宫
			{
				jihadId = Player.jihadSid;
				mazeId = Player.mazeId;
			}
		} else {
			Bundle bundle = getIntent().getExtras();
			jihadId = bundle.getInt(JIHAD_ID);
			mazeId = bundle.getInt(MAZE_ID);
		}

		JihadBox box = Player.getPlayer().getJihadbox();
		// Any failed lookup leaves handler null and the surface uninitialised, so onStart skips
		// registering a handler.
		if (box == null) {
			return;
		}
		Jihad jd = box.getLea(jihadId);
		if (jd == null) {
			return;
		}
		maze = jd.getMaze(mazeId);
		if (maze == null) {
			return;
		}
		showInfo();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (isFinishing()) {
					return;
				}
				switch (msg.what) {
				case MazeActivity.BOX:
					port.openBox(jihadId, maze.getSid());
					break;
				case MazeActivity.MONSTER:
					port.fightMonster(jihadId, maze.getSid());
					break;
				case MazeActivity.CROSS1:
					layer = maze.getLayer();
					// layer and tolayer are static and are read later by crossLayer; for example,
					// on layer 2 CROSS1 stores tolayer 1.
					tolayer = layer - 1;
					port.crossLayer(jihadId, maze.getSid(), tolayer);
					break;
				case MazeActivity.CROSS2:
					layer = maze.getLayer();
					tolayer = layer + 1;
					port.crossLayer(jihadId, maze.getSid(), tolayer);
					break;
				case MazeActivity.CROSS:
					crossLayer();
					break;
				case MazeActivity.FIGHT:
					// Uses the win field as last set by onActivityResult, not a value carried in
					// the message.
					fightOver(win);
					break;
				case MazeActivity.BUY: {
					String txt = MazeActivity.this
							.getString(R.string.buy_tili);
					String txtz = MazeActivity.this.getString(R.string.buy_tl);
					// The cost is shown as "×" followed by the number, e.g. a cost of 10 reads
					// "×10".
					int txtzz = Player.getPlayer().getBuyDynamicCost();
					InfoDailog bd = new InfoDailog(MazeActivity.this,
							new InfoDailog.DialogListener() {

								@Override
								public void onClickOk() {
									StorePort.newInstance().buyDynamic();
									// Makes the next init reuse the recorded maze and redraw with
									// mode 0 instead of reading the launch extras.
									MazeActivity.toMenu = true;
								}

								@Override
								public void onClickCancel() {
								}
							});
					bd.show();
					bd.setText(txtz);
					bd.setTitle(txt);
					bd.setHuaFei("×" + String.valueOf(txtzz));
					bd.setImg(1);
				}
					break;
				// Message 88 only refreshes the counters and stamina display.
				case 88:
					showInfo();
					break;

				}
			}
		};

		{ // 记录当前进入的迷宫
			// Recorded so a later start without extras, or after battle or a menu, finds the same
			// maze.
			Player.jihadSid = jihadId;
			Player.mazeId = mazeId;
		}

		// 以下代码用于实现透明
		mazeSurfaceView.setZOrderOnTop(true);
		SurfaceHolder holder = mazeSurfaceView.getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);

		// The third initMazeData argument is 1 on a fresh entry and 0 when resuming from a menu;
		// crossLayer passes 1 or -1 for the direction.
		if (backFromWar) {
			fightOver(win);
		} else if (toMenu) {
			mazeSurfaceView.initMazeData(this.handler, maze, 0);
		} else {
			mazeSurfaceView.initMazeData(this.handler, maze, 1);
		}
		// Cleared so a later onStart does not replay the battle result or the menu resume.
		backFromWar = false;
		toMenu = false;
		win = false;
		ImageView newcard = (ImageView) findViewById(R.id.newcards);
		if (Player.getPlayer().getNewCardID_f5().size() > 0) {
			newcard.setVisibility(View.VISIBLE);
		} else {
			newcard.setVisibility(View.INVISIBLE);
		}
	}

	public void showInfo() {

		TextView txt = (TextView) findViewById(R.id.mazebg_dxce);
		txt.setTypeface(ForeKit.getWorldTypeface());
		TextView txt1 = (TextView) findViewById(R.id.mazebg_gwsl);
		txt1.setTypeface(ForeKit.getWorldTypeface());
		TextView txt2 = (TextView) findViewById(R.id.mazebg_bxsl);
		txt2.setTypeface(ForeKit.getWorldTypeface());

		lnumText = (TextView) findViewById(R.id.dx_num);
		lnumText.setTypeface(ForeKit.getNumTypeface());
		// The layer index starts at zero, so layer 0 of 5 displays "1/5"; the box and monster
		// counters show remaining over total for that layer.
		lnumText.setText((maze.getLayer() + 1) + "/" + maze.getLayers());

		bxnumText = (TextView) findViewById(R.id.bx_num);
		bxnumText.setTypeface(ForeKit.getNumTypeface());
		bxnumText.setText(maze.getLayerRemainBoxNums() + "/"
				+ maze.getLayerBoxNum());

		gwnumText = (TextView) findViewById(R.id.gw_num);
		gwnumText.setTypeface(ForeKit.getNumTypeface());
		gwnumText.setText(maze.getLayerRemainMonsterNums() + "/"
				+ maze.getLayerMonsterNum());

		// This lookup only sets the typeface; tlText is then reassigned to the second stamina
		// view, which receives the text and colour.
		tlText = (TextView) findViewById(R.id.duplicate_power_size1);
		tlText.setTypeface(ForeKit.getNumTypeface());

		tlText = (TextView) findViewById(R.id.duplicate_power_size);
		tlText.setTypeface(ForeKit.getNumTypeface());
		ProgressBar progressbar = (ProgressBar) findViewById(R.id.duplicate_exp);
		long exp = Player.getPlayer().getDynamic();
		long upexp = 50;
		// Stamina is shown as a percentage of 50: 30 gives 60, and any value over 50 gives more
		// than 100.
		int progress = (int) (exp * 100.0 / upexp);
		progressbar.setProgress(progress);

		// Above 50 stamina the buy button is greyed and disabled and the number turns blue;
		// otherwise the grey filter is cleared and the button is enabled.
		if (tlText != null && Player.getPlayer().getDynamic() > 50) {
			MBitmapfactory.grayView(buy_btn);
			buy_btn.setEnabled(false);
			tlText.setTextColor(getResources().getColor(R.color.bules));
		} else {
			buy_btn.getBackground().clearColorFilter();
			buy_btn.setEnabled(true);
			tlText.setTextColor(getResources().getColor(R.color.white));
		}

		tlText.setText(exp + "".intern());
	}

	public static int layer;
	public static int tolayer;

	/**
	 * Compares the static tolayer with layer and moves a single step either way; when they are
	 * equal tl stays 0 and only the redraw happens. The next-layer notice appears only while
	 * backFromWar is still true, which is the case when init replays a won fight.
	 */
	public void crossLayer() {
		int tl = 0;
		if (tolayer > layer) {
			tl = 1;
			maze.setLayer(layer + 1);
			if (backFromWar) {
				showTopInfo(getString(R.string.cross_to_next));
			}
		} else if (tolayer < layer) {
			tl = -1;
			maze.setLayer(layer - 1);
		}
		mazeSurfaceView.initMazeData(this.handler, maze, tl);
		lnumText.setText((maze.getLayer() + 1) + "/" + maze.getLayers());
		bxnumText.setText(maze.getLayerRemainBoxNums() + "/"
				+ maze.getLayerBoxNum());
		gwnumText.setText(maze.getLayerRemainMonsterNums() + "/"
				+ maze.getLayerMonsterNum());
	}

	/**
	 * Posts CROSS so the crossing runs on the handler; this needs init to have created the
	 * handler.
	 */
	public void crossLayer1() {
		Message msg = new Message();
		msg.what = CROSS;
		handler.sendMessage(msg);
	}

	/**
	 * A loss returns the player to the previous cell. A win clears the action and keeps the player
	 * on the fight cell. Action type 3 also changes the layer through crossLayer.
	 */
	public void fightOver(boolean win) {

		if (!win) {
			maze.setPosion(maze.getLastx(), maze.getLasty());
			mazeSurfaceView.initMazeData(this.handler, maze, 0);
		} else {
			int type = maze.getActionType();
			// getActionType is read before passAction so that the type of the cleared action can
			// still decide on the layer change.
			maze.passAction();
			maze.setPosion(maze.getX(), maze.getY());// 胜利后可以越过战斗点
			if (type == 3) {
				crossLayer();
			} else {
				mazeSurfaceView.initMazeData(this.handler, maze, 0);
			}

		}
	}

	/**
	 * Rebuilds only when clearField has dropped the surface view.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (mazeSurfaceView == null) {
			init();
		}
	}

	/**
	 * Resets both the maze model and the surface view's coordinates, so the drawing matches the
	 * model before the buy dialog opens.
	 */
	public void moveBack() {
		// 退回上一位置，并弹出购买体力对话框
		maze.setPosion(maze.getLastx(), maze.getLasty());
		mazeSurfaceView.x = maze.getLastx();
		mazeSurfaceView.y = maze.getLasty();
		Message msg = new Message();
		msg.what = MazeActivity.BUY;
		handler.sendMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is compared with the ordinal of ActivityResultType.war; other result
		// codes leave both flags unchanged.
		if (resultCode == ActivityResultType.war.ordinal()) {
			backFromWar = true;
			if (data.getExtras().getBoolean("isWin")) {
				win = true;
			} else {
				win = false;
			}
		}

	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v.equals(linup_btn)) {
			// The click goes ahead only when MActivity.addClass returns true; the button is
			// disabled first so a second tap cannot start the screen twice.
			if (MActivity.addClass(MainActivity.class)) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent i = new Intent();
				i.setClass(this, LineUpActivity.class);
				startActivity(i);
				finish();
				// Setting toMenu means that coming back from the lineup screen reuses the recorded
				// maze.
				toMenu = true;
			}
		} else if (v.equals(shop_btn)) {
			if (MActivity.addClass(MainActivity.class)) {
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent shopIntent = new Intent();
				shopIntent.setClass(this, ShopActivity.class);
				startActivity(shopIntent);
				finish();
				toMenu = true;
			}
		} else if (v.equals(back)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			// Leaving through back clears toMenu, so the next entry reads its launch extras again.
			back();
			toMenu = false;
		} else if (v.equals(buy_btn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			String txt = getString(R.string.buy_tili);
			String txtz = getString(R.string.buy_tl);
			int txtzz = Player.getPlayer().getBuyDynamicCost();
			InfoDailog bd = new InfoDailog(context,
					new InfoDailog.DialogListener() {

						@Override
						public void onClickOk() {
							SoundKit
									.playSound(ForeKit.getAssets(),
											"click_button");
							StorePort.newInstance().buyDynamic();
							MazeActivity.toMenu = true;
						}

						@Override
						public void onClickCancel() {
							SoundKit
									.playSound(ForeKit.getAssets(),
											"click_return");
						}
					});
			bd.show();
			bd.setText(txtz);
			bd.setTitle(txt);
			bd.setHuaFei("×" + String.valueOf(txtzz));
			bd.setImg(1);
		}
	}

	@Override
	public void back() {
		// Returns the current ids with code 1 so the caller can tell which maze was left.
		Intent data = new Intent();
		data.putExtra(JIHAD_ID, jihadId);
		data.putExtra(MAZE_ID, mazeId);
		back(1, data);
	}

	@Override
	public void clearField() {
		super.clearField();
		handler = null;
		lnumText = null;
		bxnumText = null;
		gwnumText = null;
		tlText = null;
		back = null;
		shop_btn = null;
		linup_btn = null;
		buy_btn = null;
		mazeSurfaceView = null;
		maze = null;
		port = null;
	}

}
