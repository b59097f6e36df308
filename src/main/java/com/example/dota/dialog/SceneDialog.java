/*
 * Plays a story dialogue inside a dialog. showScene(handler, sid, mode) loads a SceneGroup and
 * takes either its opening lines (mode 1) or its closing lines (mode 2). Each line shows a
 * portrait and a name on the left (side 1) or on the right (side 2, as a reflection image). A
 * TimerTask types the line out one character per tick and posts each partial string through
 * mhandler to the dialog's thread. endOne is shared by the timer thread and taps: the first tap
 * completes the line, and the next tap moves to the following line. After the last line, SCENE_END
 * goes to the caller's handler and the dialog is cancelled.
 */
package com.example.dota.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.ImageKit;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.scene.Scene;
import com.example.dota.ww.scene.SceneGroup;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 剧情界面<br/>
 */
public class SceneDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * This is the position of the next scene in scenes. getScene advances it, and nothing resets
	 * it.
	 */
	int index = 0;
	Vector<Scene> scenes;
	public static final String SELF = "self";
	public static final int SCENE_END = 201;
	/**
	 * dismiss cancels this timer and sets it to null, and showScene creates a new one when it
	 * finds null.
	 */
	Timer timer = new Timer();
	public SceneDialog(Context context) {
		super(context, R.style.scene);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene);
		RelativeLayout layoutt = (RelativeLayout) findViewById(R.id.guide_view);
		// Every view field below stays null unless the layout contains guide_view.
		if (layoutt!=null) {
			layoutt.setScaleX(MActivity.rate);
			layoutt.setScaleY(MActivity.rate);
			pic1 = (ImageView) findViewById(R.id.pic1);
			pic2 = (ImageView) findViewById(R.id.pic2);
			btn = (ImageView) findViewById(R.id.btn);
			name1 = (TextView) findViewById(R.id.name1);
			name2 = (TextView) findViewById(R.id.name2);
			contentText = (TextView) findViewById(R.id.content);
			layout = (RelativeLayout) findViewById(R.id.relativeLayout1);
			scene_bg = (RelativeLayout) findViewById(R.id.scene_bg);
			RelativeLayout scene_bg1 = (RelativeLayout) findViewById(R.id.scene);
			scene_bg1.setOnClickListener(this);
			MAnimationDrawable animation = AnimationOper.getAnimation("1094");
			btn.setBackgroundDrawable(animation);
			animation.stop();
			animation.start();
		}
	}

	/**
	 * 显示对话
	 */
	public void showScene(Handler handler, int sid, int mode) {
		this.handler = handler;
		sceneGroup = (SceneGroup) SceneGroup.factory.getSample(sid);
		if (sceneGroup == null) {
			end();
			return;
		}
		if (mode == 1)
			scenes = sceneGroup.getBefore();
		else if (mode == 2) {
			scenes = sceneGroup.getEnd();
		}
		if (scenes == null)
			end();
		else
			showScene();
	}

	private void showScene() {
		Scene scene = getScene();
		if (scene == null) {
			end();
		} else {
			
			// Resetting endOne means the next tap completes this line instead of skipping past it.
			endOne = false;
			contentText.setText("");
			MBitmapfactory.clear(pic1.getBackground());
			MBitmapfactory.clear(pic2.getBackground());
			String pic = String.valueOf(scene.getPic());
			String name = scene.getName();
			// A name equal to SELF is replaced by the player's own sign and name.
			if (name.equals(SELF)) {
				pic = Player.getPlayer().getSign();
				name = Player.getPlayer().getName();
			}
			if (scene.getSide() == 1) {
				pic1.setImageBitmap(MBitmapfactory.getBitmap(MBitmapfactory.KAPAI_BS + pic));
				name1.setText(name);
				name2.setText("");
				pic2.setImageBitmap(null);
				layout.setBackgroundResource(R.drawable.jq_2);
			} else if (scene.getSide() == 2) {
				pic1.setImageBitmap(null);
				name1.setText("");
				name2.setText(name);
				pic2.setImageBitmap(ImageKit.getReflectionImage(MBitmapfactory.getBitmap(MBitmapfactory.KAPAI_BS + pic)));
				layout.setBackgroundResource(R.drawable.jq_1);
			}
			scene_bg.setVisibility(View.VISIBLE);
			text = scene.getContent();
			if (timer == null) {
				timer = new Timer();
			}
			// Each line gets a new MTask, because a TimerTask cannot be scheduled twice. Ticks
			// start after 100 ms and repeat every 50 ms, so a 20-character line is complete at 100
			// + 19 × 50 = 1050 ms.
			task = new MTask();
			timer.schedule(task, 100, 50);
		}
	}

	@Override
	public void dismiss() {
		// Cancelling the timer stops further ticks once the dialog is gone.
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		super.dismiss();
	}

	/**
	 * Null entries are skipped, and null is returned once every remaining entry is used up.
	 */
	private Scene getScene() {
		while (index < scenes.size()) {

			Scene sc = scenes.get(index);
			index++;
			if (sc == null)
				continue;
			return sc;
		}

		return null;
	}

	/**
	 * This is true when index has passed the last entry. If only null entries remain, it is false,
	 * and showScene then ends the dialogue through getScene.
	 */
	private boolean checkEnd() {
		if (index >= scenes.size()) {
			return true;
		}

		return false;
	}

	RelativeLayout scene_bg;
	ImageView pic1;
	ImageView pic2;
	TextView name2;
	TextView name1;
	TextView contentText;
	RelativeLayout layout;

	ImageView btn;
	// 是否结束了当前语句
	boolean endOne;
	SceneGroup sceneGroup;
	String text;
	Context context;
	Handler handler;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super bypasses the Dialog's own back-key handling for
		// this key.
		if (keyCode ==  KeyEvent.KEYCODE_BACK) { 
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		if (endOne) {
			scene_bg.setVisibility(View.INVISIBLE);
			// This branch is reached on a tap after the line is complete. It hides the text box,
			// then either ends or shows the next scene.
			if (checkEnd()) {
				end();
			} else {
				// A cancelled Timer cannot schedule again, so it is set to null and showScene
				// builds a new one.
				timer.cancel();
				timer = null;
				showScene();
			}
		} else {
			endOne = true;
		}
	}

	private void end() {
		// SCENE_END is sent in both what and arg1. The handler must have been set by
		// showScene(handler, sid, mode) before this runs.
		Message msg = new Message();
		msg.what = SCENE_END;
		msg.arg1 = SCENE_END;
		handler.sendMessage(msg);
		MBitmapfactory.clear(pic1.getBackground());
		MBitmapfactory.clear(pic2.getBackground());
		// Dialog.cancel also dismisses, which stops the timer.
		cancel();
	}
	TimerTask task;
	/**
	 * This handler is bound to the thread that built the dialog, so the text view is only touched
	 * there. Messages are dropped once the owning Activity is finishing.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg1) {
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return;
			}
			switch (msg1.what) {
			case 1:
				contentText.setText(msg1.obj.toString());
				break;
			default:
				break;
			}
		}

	};

	/**
	 * MTask's own index counts the characters shown and is separate from the dialog's scene index.
	 * For "abc", the ticks post "a", then "ab", then "abc".
	 */
	class MTask extends TimerTask {
		int index = 0;
		@Override
		public void run() {
			String text1 = null;
			if (endOne) {
				// After a tap sets endOne, the next tick posts the whole line at once.
				index = text.length();
			} else {
				index = Math.min(index + 1, text.length());
			}
			text1 = text.substring(0, index);
			Message msg1 = new Message();
			msg1.what = 1;
			msg1.obj = text1;
			mhandler.sendMessage(msg1);
			if (index >= text.length()) {
				endOne = true;
				// This cancels only this task. The Timer stays alive for the next line until
				// onClick or dismiss cancels it.
				cancel();
			}
		}
	}

}
