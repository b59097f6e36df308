/*
 * Shows one row of the boss ranking. The constructor inflates bosssortitem, keeps its views and
 * starts the row unselected. setData copies rank, name, level, hurt and portrait from a BossSort,
 * and setSelected swaps the row background between two drawables.
 */
package com.example.dota.activity.boss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.boss.BossSort;

/**
 * BOSS排名节点
 * 
 *
 */
public class BossSortNode extends RelativeLayout {
	/**
	 * 名次
	 */
	TextView sort_num;
	/**
	 * 名字
	 */
	TextView user_name;
	/**
	 * 等级
	 */
	TextView user_lv;
	/**
	 * 伤害
	 */
	TextView gxz;
	
	/**
	 * 图像
	 */
	ImageView user_pic;
	
	BossSort bs;
	/**
	 * 背景
	 */
	ImageView bg;

	public BossSortNode(Context context) {
		this(context, null);
	}

	/**
	 * This override does not call super, so selecting only changes the background and not the
	 * view's own selected state.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			bg.setBackgroundResource(R.drawable.shopping_r);
		} else {
			bg.setBackgroundResource(R.drawable.shopping_g);
		}
	}
	public BossSortNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bosssortitem, this, true);
		TextView txt = (TextView) findViewById(R.id.midcompare_sort);
		txt.setTypeface(ForeKit.getWorldTypeface());
		sort_num = (TextView) findViewById(R.id.sort_num);
		sort_num.setTypeface(ForeKit.getWorldTypeface());
		user_name  = (TextView) findViewById(R.id.user_name);
		user_lv  = (TextView) findViewById(R.id.user_lv);
		gxz  = (TextView) findViewById(R.id.gxz);
		user_pic = (ImageView) findViewById(R.id.user_pic);
		bg = (ImageView) findViewById(R.id.sort_bg);
		// This call must follow the lookup of bg, because setSelected draws on it.
		setSelected(false);
	}



	public void setData(BossSort bs) {
		this.bs = bs;
		sort_num.setText(String.valueOf(bs.getSort()));
		user_name.setText(bs.getName());
		// Level 12 shows as "LV.12".
		user_lv.setText("LV."+bs.getLv());
		gxz.setText(String.valueOf(bs.getHurt()));
		// The portrait key is KAPAI_TOUXIANG followed by the entry's sign.
		user_pic.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+bs.getSign()));
	}

}
