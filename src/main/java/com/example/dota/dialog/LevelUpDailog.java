/*
 * Shows the level-up popup: showInfo fills old and new labels from level lv1 to lv2 and turns each
 * grown value green, also storing in Player which line animation to play. Dismissing the dialog
 * then opens a new-function dialog or, failing that, a pending extra-award dialog. showInfo reads
 * views from the layout set in onCreate, so it must run after the dialog is shown.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.port.JiuPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.FunctionOpen;
import com.example.dota.ww.Player;
import com.example.dota.ww.lineups.LineUpUtil;

public class LevelUpDailog extends Dialog implements android.view.View.OnClickListener{

	public LevelUpDailog(Context context) {
		super(context,R.style.breifintroductiondialogtheme);
	}

	/**
	 * Only when the zoom_method root exists does it scale by MActivity.rate, allow outside-touch
	 * closing and load the background; at player level 3 it also calls JiuPort's loadInfo(false).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.level_up);
		RelativeLayout layoutt=(RelativeLayout)this.findViewById(R.id.zoom_method);
		if (layoutt!=null) {
			layoutt.setScaleX(MActivity.rate);
			layoutt.setScaleY(MActivity.rate);
			setCanceledOnTouchOutside(true);
			ImageView bg = (ImageView) findViewById(R.id.lv_db);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"level_bg", Bitmap.Config.ARGB_8888));
			if(Player.getPlayer().getLevel()==3){
				JiuPort.getInstance().loadInfo(false);
			}
		}
	}

	/**
	 * Life and cost rows index Player.LEVEL_LIFES and LEVEL_COSTS at lv1 and lv1 + 1, so lv1 + 1
	 * must lie inside those arrays.
	 */
	public void showInfo(int lv1, int lv2) {
		TextView txt = (TextView) this.findViewById(R.id.level1);
		txt.setText(String.valueOf(lv1));
		txt = (TextView) findViewById(R.id.level2);
		txt.setText(String.valueOf(lv2));

		setColor(txt, lv1, lv2);

		txt = (TextView) findViewById(R.id.hp1);
		txt.setText(String.valueOf(Player.LEVEL_LIFES[lv1]));

		txt = (TextView) findViewById(R.id.hp2);
		txt.setText(String.valueOf(Player.LEVEL_LIFES[(lv1 + 1)]));

		setColor(txt, Player.LEVEL_LIFES[lv1], Player.LEVEL_LIFES[(lv1 + 1)]);

		txt = (TextView) findViewById(R.id.cost1);
		txt.setText(String.valueOf(Player.LEVEL_COSTS[lv1]));

		txt = (TextView) findViewById(R.id.cost2);
		txt.setText(String.valueOf(Player.LEVEL_COSTS[(lv1 + 1)]));

		setColor(txt, Player.LEVEL_COSTS[lv1], Player.LEVEL_COSTS[(lv1 + 1)]);

		boolean increaseCard = false;
		txt = (TextView) findViewById(R.id.kp1);
		int oldNum = LineUpUtil.getOpenCardNum(lv1);
		txt.setText(String.valueOf(oldNum));

		txt = (TextView) findViewById(R.id.kp2);
		int newNum = LineUpUtil.getOpenCardNum(lv2);
		txt.setText(String.valueOf(newNum));

		setColor(txt, oldNum, newNum);
		if (newNum > oldNum) {
			increaseCard = true;
		}
		boolean increaseTail = false;
		txt = (TextView) findViewById(R.id.fq1);
		oldNum = LineUpUtil.getOpenTailNum(lv1);
		txt.setText(String.valueOf(oldNum));

		txt = (TextView) findViewById(R.id.fq2);
		newNum = LineUpUtil.getOpenTailNum(lv2);
		txt.setText(String.valueOf(newNum));

		setColor(txt, oldNum, newNum);
		if (newNum > oldNum) {
			increaseTail = true;
		}

		// Code 3 means card and tail counts both grew, 1 only cards, 2 only tails; if neither
		// grew, setLineAnim is not called and Player keeps its previous value.
		if ((increaseTail) && (increaseCard)) {
			Player.getPlayer().setLineAnim(3);
		} else if ((!increaseTail) && (increaseCard)) {
			Player.getPlayer().setLineAnim(1);
		} else if ((increaseTail) && (!increaseCard)) {
			Player.getPlayer().setLineAnim(2);
		}
		txt = (TextView) findViewById(R.id.kz);
		int kz1 = LineUpUtil.getOpenLineupNum(lv1);
		int kz2 = LineUpUtil.getOpenLineupNum(lv2);

		// When the lineup count changes, for example from 2 to 3, the text is the kz label
		// followed by "3"; otherwise it is the _null string.
		String str = getContext().getString(R.string._null);
		if (kz1 != kz2) {
			StringBuilder sb = new StringBuilder();
			sb.append(getContext().getString(R.string.kz)).append(kz2);
			str = sb.toString();
		}
		txt.setText(str);


		ImageView lv_db = (ImageView)findViewById(R.id.lv_db);
		lv_db.setOnClickListener(this);






	}
	/**
	 * Only a strictly larger value is coloured; an equal or smaller value, or a null view, keeps
	 * the layout's colour.
	 */
	public void setColor(TextView txt, int oldValue, int newValue) {
		if ((txt == null) || (newValue <= oldValue))
			return;
		txt.setTextColor(getContext().getResources().getColor(R.color.green));
	}


	@Override
	public void onClick(View v) {
		// Closes any loading tip first; cancel then runs the dismiss override below.
		TipKit.closeLoading();
		this.cancel();

	}

	/**
	 * Tries function types 0, 1, 2 and 4 in that order against the current level and opens only
	 * the first that FunctionOpen.checkOpen1 accepts; the award dialog appears only if none match.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		Player player = Player.getPlayer();
		int lv=Player.getPlayer().getLevel();
		if(FunctionOpen.checkOpen1(0, lv))
			showFunctionDialog(0);
		else if(FunctionOpen.checkOpen1(1, lv))
			showFunctionDialog(1);
		else if(FunctionOpen.checkOpen1(2, lv))
			showFunctionDialog(2);
		else if(FunctionOpen.checkOpen1(4, lv))
			showFunctionDialog(4);
		else if (player.isShowExtraAward()) {
			MixAwardDialog dialog = new MixAwardDialog(ForeKit.getCurrentActivity(),
					R.style.dialog);
			dialog.show();
			dialog.setShowData(false, ForeKit.getCurrentActivity(), true,
					player.getAwardJson());
			dialog.showAward(player.getAwardJson());
			// 清空全局变量
			player.setAwardJson(null);
			player.setAward(null);
		}
	}
	/**
	 * The dialog is built on ForeKit's Android context, and img(type) is called after show().
	 */
	public void showFunctionDialog(int type){
		NewFuncitionDailog bd=new NewFuncitionDailog(ForeKit.getAndroidContext());
		bd.show();
		bd.img(type);
	}
}
