/*
 * Builds one row of the ranking list from a single ArenaInfo, inflating its layout in the
 * constructor. setAi fills in rank, name, level, win text, challenge count, a marker and a
 * portrait. The getters return fallbacks (0 or null) before setAi has been called.
 */
package com.example.dota.activity.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.arena.ArenaInfo;

/**
 * 排名页面中的小图标
 * 
 */
public class SortNode extends RelativeLayout {
	TextView midcompare_sort_size;
	TextView midcompare_username;
	TextView midcompare_shenglv;
	TextView midcompare_remark_lv;
	TextView midcompare_dzcs_s;
	ImageView midcompare_pic;
	ImageView midcompare_bg;
	ImageView isHmagic;
	ArenaInfo ai;

	public SortNode(Context context) {
		this(context, null);
	}
	
	public SortNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.midcompare, this, true);
		midcompare_sort_size = (TextView) findViewById(R.id.midcompare_sort_size);
		midcompare_username = (TextView) findViewById(R.id.midcompare_username);
		midcompare_shenglv = (TextView) findViewById(R.id.midcompare_shenglv);
		midcompare_remark_lv = (TextView) findViewById(R.id.midcompare_sort_lv);
		midcompare_dzcs_s = (TextView) findViewById(R.id.midcompare_dzcs_s);
		midcompare_pic = (ImageView) findViewById(R.id.midcompare_pic);
		midcompare_bg = (ImageView) findViewById(R.id.midcompare_bg);
		isHmagic = (ImageView) findViewById(R.id.isHmagic);
		
		midcompare_sort_size.setTypeface(ForeKit.getNumTypeface());
		// This call must come after midcompare_bg is bound, because the override below
		// dereferences it.
		setSelected(false);
		TextView txt = (TextView)findViewById(R.id.midcompare_sort);
		txt.setTypeface(ForeKit.getWorldTypeface());
	}

	public void setAi(ArenaInfo ai) {
		this.ai = ai;
		// Ranks 1 to 3 get a badge image instead of text; every other rank is shown as a number.
		if (ai.getSort() == 1) {
			midcompare_sort_size.setBackgroundResource(R.drawable.j);
		} else if (ai.getSort() == 2) {
			midcompare_sort_size.setBackgroundResource(R.drawable.y);
		} else if (ai.getSort() == 3) {
			midcompare_sort_size.setBackgroundResource(R.drawable.t);
		} else {
			midcompare_sort_size.setText(ai.getSort() + "");
		}
		midcompare_username.setText(ai.getName());
		midcompare_remark_lv.setText(getContext().getResources().getString(
				R.string.lv)
				+ ai.getLv());
		midcompare_shenglv.setText(ai.getSRT());
		midcompare_dzcs_s.setText(ai.getSortChallengeCount() + "");
		// INVISIBLE rather than GONE, so the marker keeps its space and the row layout does not
		// shift.
		isHmagic.setVisibility(ai.isHmagic() ? VISIBLE : INVISIBLE);
		midcompare_pic.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.KAPAI_TOUXIANG + ai.getSign()));
	}

	@Override
	public void setSelected(boolean isSelected) {
		midcompare_bg
				.setBackgroundResource(isSelected ? R.drawable.area_info_btn_select
						: R.drawable.area_info_btn);
	}

	public int getSort() {
		// Returns 0 when no data is set, which SortFightActivity treats as "no selection".
		return ai==null?0:ai.getSort();
	}

	public String getName() {
		return ai==null?null:ai.getName();
	}

	public long getUId() {
		return ai==null?0:ai.getId();
	}

	public void setBackground() {
		midcompare_bg.setBackgroundResource(R.drawable.area_info_btn_select);
	}

	public void clear() {
		midcompare_bg.setBackgroundResource(R.drawable.area_info_btn);
	}
}
