/*
 * Shows the player's achievement points and a list of achievement rows once AchievementPort
 * reports back. onCreate gives the port updateHandler and asks it for all achievements. A message
 * with what 1 on that handler triggers showInfo, which reads the port's point total and its
 * finished and in-progress maps. Rows are added in three passes: finished ones, then in-progress
 * ones with their progress value, then every other achievement Achievement.factory knows, so each
 * known sid gets one row. clearField drops the port and the point view.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.port.AchievementPort;
import com.example.dota.qlib.util.Sample;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.view.AchievementnodeLayout;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.achievement.Achievement;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 成就处理的Activity.
 * 
 * */
public class AchievementActivity extends MActivity implements View.OnClickListener {
	TextView menu_cd;
	AchievementPort achievementPort;
	private TextView achieveDot;


	/**
	 * Receives the port's reply, and what 1 builds the list. Messages that arrive after finish()
	 * has been called are dropped, so no views are touched on a closing screen.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {

			case 1: {
				showInfo();
			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achievement);
		InitNodes.initNodes(this);
		achievementPort = AchievementPort.newInstance();
		achievementPort.setHandler(updateHandler);
		achievementPort.getAllAchievements();

		achieveDot = (TextView) findViewById(R.id.achieve_accdot);

		// 退出按钮
		menu_cd = (TextView) findViewById(R.id.menu_cd);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		ImageButton imageButton = (ImageButton) findViewById(R.id.acimageButton1);
		imageButton.setOnTouchListener(new MOnClickListener("button_h1"));
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				back();
			}
		});
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Both backgrounds are decoded as RGB_565 only while the inherited isInOper flag is false.
		// Setting the flag keeps later onStart calls from loading them again.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.achievement_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.achieve_bak1);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_dw2", Bitmap.Config.RGB_565));
		}
	}

	public void showInfo() {
		achieveDot.setText(String.valueOf(
				achievementPort.getAchievementpoint()));
		LinearLayout ll = (LinearLayout) findViewById(R.id.achieve_showachieve);
		HashMap<Integer, Integer> finish = achievementPort.getFinish();
		HashMap<Integer, Integer> doing = achievementPort.getDoing();
		AchievementnodeLayout al;
		// First pass: finished achievements, each drawn with finish(). Sids that the factory does
		// not know are skipped.
		Iterator<Integer> iterator = (finish.keySet()).iterator();
		while (iterator.hasNext()) {
			int key = iterator.next();
			Achievement achievement = (Achievement) Achievement.factory
					.getSample(key);
			if (achievement != null) {
				al = new AchievementnodeLayout(this);
				al.setAchievementnode(achievement);
				al.finish();
				al.setPadding(0, 10, 0, 0);
				ll.addView(al);
			}
		}

		// Second pass: in-progress achievements, each given the progress value stored in doing
		// under that achievement's sid.
		iterator = (doing.keySet()).iterator();
		while (iterator.hasNext()) {
			int key = iterator.next();
			Achievement achievement = (Achievement) Achievement.factory
					.getSample(key);
			if (achievement != null) {
				al = new AchievementnodeLayout(this);
				al.setAchievementnode(achievement);
				al.setValue(doing.get(al.getAchievement().getSid()));
				al.setPadding(0, 10, 0, 0);
				ll.addView(al);
			}
		}

		// Last pass: every factory sample that is in neither finish nor doing gets a row with no
		// finish mark and no progress. Null slots in the sample array are skipped.
		final Sample[] datas = Achievement.factory.getSamples();
		for (int i = 0; i < datas.length; i++) {
			Achievement achievement = (Achievement) datas[i];
			if (achievement == null) {
				continue;
			}
			int id = achievement.getSid();
			if (finish.containsKey(id) || doing.containsKey(id)) {
				continue;
			}
			al = new AchievementnodeLayout(this);
			al.setAchievementnode(achievement);
			al.setPadding(0, 10, 0, 0);
			ll.addView(al);
		}

	}


	@Override
	public void clearField() {
		super.clearField();
		// Only the port and the point view are released here; the handler and the menu view stay
		// referenced.
		achievementPort = null;
		achieveDot = null;
	}



}
