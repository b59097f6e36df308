/*
 * Game settings screen with on/off button pairs for auto-fight, music and sound, plus avatar
 * choice and a replay entry. onCreate loads the three flags for Player.uname from SysSetSqlLite,
 * inserting a default row first if none exists. It keeps them in openstates, where index 0 is
 * auto-fight, 1 is music and 2 is sound. Each toggle click repaints its pair and updates
 * openstates, the matching Player static and, for sound and music, SoundKit; save then writes all
 * three flags back. Avatar lists reach openHeadDialog, which posts them to updateBarHandler so the
 * HeadDialog is built on the activity's thread.
 */
package com.example.dota.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.HeadDialog;
import com.example.dota.kit.SysSetSqlLite;
import com.example.dota.port.AvatarPort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;

/**
 * 游戏设置界面 控制音乐、音效的开启和关闭
 */
public class SetSystemActivity extends MActivity implements View.OnClickListener {
	ImageButton choose;
	ImageButton openSound;
	ImageButton openMusic;
	ImageButton openFight;
	ImageButton closeSound;
	ImageButton closeMusic;
	ImageButton closeFight;
	ImageButton retu;
	ImageButton gameset_chongbo;

	// 数据库操作对象
	SysSetSqlLite sqlLite;
	// 数据库读取的状态
	boolean[] openstates;
	boolean isOpen;

	/**
	 * Created in a field initializer with this activity; openHeadDialog1 gives the same instance
	 * to each HeadDialog.
	 */
	AvatarPort port = new AvatarPort(this);
	HeadDialog dialog;
	ImageView avatarBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameset);

		TextView menu_cd = (TextView) findViewById(R.id.gameset_yxsd);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());

		// 获取图片按钮
		choose = (ImageButton) findViewById(R.id.gameset_choose);

		openSound = (ImageButton) findViewById(R.id.gameset_opensound);
		openMusic = (ImageButton) findViewById(R.id.gameset_openmusic);
		openFight = (ImageButton) findViewById(R.id.gameset_openfight);

		closeFight = (ImageButton) findViewById(R.id.gameset_closefight);
		closeMusic = (ImageButton) findViewById(R.id.gameset_closemusic);
		closeSound = (ImageButton) findViewById(R.id.gameset_closesound);
		gameset_chongbo = (ImageButton) findViewById(R.id.gameset_chongbo);
		avatarBtn = (ImageView) findViewById(R.id.gameset_avatar);
		initAvatar();

		choose.setOnClickListener(this);
		openSound.setOnClickListener(this);
		openMusic.setOnClickListener(this);
		openFight.setOnClickListener(this);

		closeFight.setOnClickListener(this);
		closeMusic.setOnClickListener(this);
		closeSound.setOnClickListener(this);
		gameset_chongbo.setOnClickListener(this);

		retu = (ImageButton) findViewById(R.id.gameset_fh);
		retu.setOnTouchListener(new MOnClickListener(
				"button_h1".intern()));
		retu.setOnClickListener(this);

		// 创建（获取数据库实例）
		sqlLite = new SysSetSqlLite(this);
		// 用户登陆后，查看该用户有没有进行过游戏设置
		if (!sqlLite.checkisCreated(Player.uname)) {
			// 进行初始化，默认开启音效、音乐
			sqlLite.insert(Player.uname, false, true, true);
		}
		// 根据当前用户名，查询当前游戏设置的开启状态
		boolean[] openstates = sqlLite.getOpenStates(Player.uname);
		// 设置按钮显示的图片
		setOpenState(openFight, closeFight, openstates[0]);
		// Index 1 drives the music pair and index 2 the sound pair, after index 0 drives the fight
		// pair above.
		setOpenState(openMusic, closeMusic, openstates[1]);
		setOpenState(openSound, closeSound, openstates[2]);
		// 记录状态
		this.openstates = openstates;
		TextView txt = (TextView) findViewById(R.id.gameset_sy);
		txt.getPaint().setFakeBoldText(true);
		TextView txt1 = (TextView) findViewById(R.id.gameset_sx);
		txt1.getPaint().setFakeBoldText(true);
		TextView txt2 = (TextView) findViewById(R.id.gameset_zdzd);
		txt2.getPaint().setFakeBoldText(true);
		TextView txt3 = (TextView) findViewById(R.id.gameset_cb);
		txt3.getPaint().setFakeBoldText(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The backgrounds are decoded only while the inherited isInOper flag is false, so repeated
		// onStart calls skip them.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.gameset_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_bk2",
					Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.set_bg1);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_dw2",
					Bitmap.Config.RGB_565));
		}
	}

	/**
	 * 设置游戏开启和关闭按钮点击状态
	 * 
	 * @param openView
	 * @param closeView
	 * @param isOpen
	 */
	public void setOpenState(ImageButton openView, ImageButton closeView,
			boolean isOpen) {
		// set_rk marks the active choice and set_bk the other one; for example, isOpen false
		// paints the close button as active.
		if (isOpen) {
			openView.setBackgroundResource(R.drawable.set_rk);
			closeView.setBackgroundResource(R.drawable.set_bk);
		} else {
			openView.setBackgroundResource(R.drawable.set_bk);
			closeView.setBackgroundResource(R.drawable.set_rk);
		}
	}

	public void openHeadDialog(ArrayList list) {
		Message message = new Message();
		// what = 1 is the only code updateBarHandler acts on.
		message.what = 1;
		message.obj = list;
		updateBarHandler.sendMessage(message);
	}

	// 在主线程打开头像选择对话框
	Handler updateBarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive while the activity is finishing are dropped, so no dialog is
			// shown on a closing screen.
			if (SetSystemActivity.this.isFinishing()) {
				return;
			}
			if (msg.what == 1) {
				ArrayList list = (ArrayList) msg.obj;
				openHeadDialog1(list);
			}
		}
	};

	private void openHeadDialog1(ArrayList list) {
		// Each call replaces the dialog reference, so closeHeadDialog and clearField act only on
		// the newest dialog.
		dialog = new HeadDialog(this);
		dialog.setAvatarList(list);
		dialog.setActivity(this);
		dialog.setAvatarPort(port);
		dialog.show();
	}

	public void closeHeadDialog() {
		// dialog is null when no dialog has been opened yet.
		if (dialog != null) {
			dialog.cancel();
		}
	}

	public void changeAvatar(String sign) {
		// The drawable name is KAPAI_TOUXIANG followed by the avatar sign.
		avatarBtn.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.KAPAI_TOUXIANG + sign));
	}

	public void initAvatar() {
		Player player = Player.getPlayer();
		changeAvatar(player.getSign());
	}

	public void onClick(View arg0) {
		SearchManager.getInstance().click(arg0);
		if (arg0.equals(choose)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// Starts the avatar list request on the shared AvatarPort.
			port.loadUserAvatars();
		} else if (arg0.equals(openSound)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			setOpenState(openSound, closeSound, true);
			// Each toggle branch updates the button images, openstates, the Player static and, for
			// sound and music, SoundKit, all before saving.
			openstates[2] = true;
			SoundKit.setSoundOK(true);
			Player.isOpenSound = true;
			save();
		} else if (arg0.equals(closeSound)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			setOpenState(openSound, closeSound, false);
			openstates[2] = false;
			SoundKit.setSoundOK(false);
			Player.isOpenSound = false;
			save();
		} else if (arg0.equals(openMusic)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			setOpenState(openMusic, closeMusic, true);
			openstates[1] = true;
			SoundKit.setMusicOK(true);
			Player.isOpenMusic = true;
			// Turning music on also starts the bgm track at once, while turning it off only clears
			// the flags here.
			SoundKit.playMusic(this.getApplicationContext(), "bgm");
			save();
		} else if (arg0.equals(closeMusic)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			setOpenState(openMusic, closeMusic, false);
			openstates[1] = false;
			SoundKit.setMusicOK(false);
			Player.isOpenMusic = false;
			save();
		} else if (arg0.equals(openFight)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			setOpenState(openFight, closeFight, true);
			openstates[0] = true;
			Player.isAutoFight = true;
			save();
		} else if (arg0.equals(closeFight)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			setOpenState(openFight, closeFight, false);
			openstates[0] = false;
			Player.isAutoFight = false;
			save();
		} else if (arg0.equals(gameset_chongbo)) {
			// Replay opens CartoonActivity and finishes this screen only when addClass returns
			// true for SetSystemActivity; otherwise the click does nothing, not even play a sound.
			if (addClass(SetSystemActivity.class)) {
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, CartoonActivity.class);
				startActivity(intent);
				this.finish();
			}
		} else if (arg0.equals(retu)) {
			// Disabled first so a second tap cannot call back again.
			arg0.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		}
	}

	// 状态发生变化时，保存状态至数据库
	public void save() {
		// All three flags are written on every change, in index order 0, 1, 2.
		sqlLite.update(Player.uname, openstates[0], openstates[1],
				openstates[2]);
	}

	public void clearField() {
		super.clearField();
		choose = null;
		openSound = null;
		openMusic = null;
		openFight = null;
		closeSound = null;
		closeMusic = null;
		closeFight = null;
		retu = null;
		gameset_chongbo = null;
		sqlLite = null;
		openstates = null;

		// Dismissing before the reference is dropped closes an open HeadDialog along with the
		// screen.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		port = null;
		avatarBtn = null;
	}
}
