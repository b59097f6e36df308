/*
 * Shows a grid of login-reward prizes in a dialog with a fixed theme. onCreate inflates the
 * layout, scales its root by MActivity.rate, and sets backgrounds and click listeners only if that
 * root exists. showInfo then adds one Actprizenode per prize slot to the table built in onCreate,
 * so it must run after the dialog has been created. Tapping the close icon, the background or the
 * table dismisses the dialog, and tapping the table also closes the loading indicator.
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
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.view.Actprizenode;
import com.example.dota.ww.award.Prize;
import com.example.dota.ww.fight.FightArray;

import java.util.Vector;

public class ActivityLoginDialog extends Dialog implements View.OnClickListener {
	Context context;
	ImageView jl_bg;
	boolean b;
	ImageView jlbj;
	private Prize prize;
	RelativeLayout actLayout;

	/**
	 * Uses the fightover style as the default theme.
	 */
	public ActivityLoginDialog(Context context) {
		this(context, R.style.fightover);
	}

	public ActivityLoginDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward);
		RelativeLayout layoutt = (RelativeLayout) findViewById(R.id.zoom_method);
		if (layoutt != null) {
			layoutt.setScaleX(MActivity.rate);
			layoutt.setScaleY(MActivity.rate);
			jl_bg = (ImageView) findViewById(R.id.jl_bg);
			jl_bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "qdk", Bitmap.Config.RGB_565));
			RelativeLayout zoom_imgright = (RelativeLayout) findViewById(R.id.zoom_imgright);
			zoom_imgright.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "zoom_right", Bitmap.Config.RGB_565));
			RelativeLayout zoom_imgright1 = (RelativeLayout) findViewById(R.id.zoom_imgleft);
			zoom_imgright1.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "zoom_left", Bitmap.Config.RGB_565));
			TextView menu_cd = (TextView) findViewById(R.id.jl_qdtb);
			menu_cd.setTypeface(ForeKit.getWorldTypeface());
			jl_bg.setOnClickListener(this);
			jlbj = (ImageView) findViewById(R.id.jl_bj);
			jlbj.setOnClickListener(this);
			actLayout = (RelativeLayout) findViewById(R.id.act_table);
			actLayout.setOnClickListener(this);
		}

	}

	/**
	 * Index 1 of vc is the count of reached days, and the entries from index 2 on are prize ids,
	 * one per slot. An id of 0 or less gives an empty slot with value 0. Slots with an index below
	 * the count are marked as reached, and the slot at the count itself is flagged separately.
	 * Nodes sit five per row. For example, i=7 goes to column 2, row 1, with a left margin of
	 * 2*126+45 = 297 dp and a top margin of 110+78 = 188 dp, each converted to pixels.
	 */
	public void showInfo(Vector<Integer> vc) {
		if (vc != null) {
			int len = vc.size() - 2;
			int count = vc.get(1);
			for (int i = 0; i < len; i++) {
				if (vc.get(i + 2) > 0) {
					prize = (Prize) Prize.factory.getSample(vc.get(i + 2));
				} else {
					prize = null;
				}
				Actprizenode actprizenode = new Actprizenode(context);
				actprizenode.setActprizenode(prize, i + 1,
						prize == null ? 0 : prize.getValue(), i < count,count==i+1);
				FightArray array = FightArray.newInstance();
				int width = array.dipToPx(getContext(), 130);
				int height = array.dipToPx(getContext(), 130);
				int left = array.dipToPx(getContext(), 45);
				int top = array.dipToPx(getContext(), 78);
				int moveLeft = array.dipToPx(getContext(), 126);
				int moveTop = array.dipToPx(getContext(), 110);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						width, height);
				lp.leftMargin = i % 5 * moveLeft + left;
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.topMargin = i / 5 * moveTop + top;
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				actLayout.addView(actprizenode, lp);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(jlbj)) {
			dismiss();
		} else if (v.equals(jl_bg)) {
			dismiss();
		} else if (v.equals(actLayout)) {
			dismiss();
			TipKit.closeLoading();
		}
	}

}
