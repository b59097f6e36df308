/*
 * Shows the details of one Talisman in a dialog: name, race, level, a large ball view, skills and
 * upgrade progress. setTalisman must be called before the first show, because onCreate reads the
 * talisman only once. The context passed in is cast to Activity and used to build skill views. A
 * background tap dismisses the dialog, and the listener is told to cancel after any click this
 * dialog handles.
 */
package com.example.dota.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.util.ForeKit;
import com.example.dota.view.BigBall;
import com.example.dota.view.TalisSkillDes;
import com.example.dota.ww.Player;
import com.example.dota.ww.Skill;
import com.example.dota.ww.talisman.Talisman;

public class BallDialog extends Dialog implements View.OnClickListener {

	ImageView bgImage, talisImage, raceImage;
	Skill skill;
	String raceing;
	Talisman talisman = null;
	LinearLayout starslayout;
	int star = -1;
	private CardDialog.DialogListener listener;
	private Activity activity;

	public BallDialog(Context context) {
		super(context, R.style.fightover);
		activity = (Activity) context;
	}

	public BallDialog(Context context, int theme) {
		super(context, theme);
		activity = (Activity) context;
	}

	public void setListener(com.example.dota.dialog.CardDialog.DialogListener d) {
		listener = d;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqiucontent);
		RelativeLayout layoutt = (RelativeLayout) findViewById(R.id.guide_view);
		if (layoutt != null) {
			layoutt.setScaleX(MActivity.rate);
			layoutt.setScaleY(MActivity.rate);

			// Fills the talisman views before the background and skill-name typefaces are set
			// below.
			if (talisman != null) {
				showTalisman();
			}

			bgImage = (ImageView) findViewById(R.id.success_bj);
			bgImage.setOnClickListener(this);
			TextView text = (TextView) findViewById(R.id.faqiucontent_zz);
			text.setTypeface(ForeKit.getWorldTypeface());
			TextView text1 = (TextView) findViewById(R.id.faqiucontent_qhjd);
			text1.setTypeface(ForeKit.getWorldTypeface());
			TextView text2 = (TextView) findViewById(R.id.faqiucontent_jineng2_name);
			text2.setTypeface(ForeKit.getWorldTypeface());
			TextView text3 = (TextView) findViewById(R.id.faqiucontent_jineng3_name);
			text3.setTypeface(ForeKit.getWorldTypeface());
		}

	}

	@Override
	public void onClick(View v) {
		if (v.equals(bgImage)) {
			dismiss();
		}
		// Runs for every click routed here, not only the dismissing one.
		if (listener != null) {
			listener.cancel();
		}
	}

	private void showTalisman() {
		// 名称
		TextView nameText = (TextView) findViewById(R.id.faqiucontent_kpmc);
		nameText.setTypeface(ForeKit.getWorldTypeface());
		nameText.setText("" + talisman.getName());

		// 种族
		setTalisRace(talisman.getType());
		TextView strengText = (TextView) findViewById(R.id.faqiucontent_remark);
		strengText.setTypeface(ForeKit.getWorldTypeface());
		strengText.setText(getContext().getString(R.string.zhongzu_remark)
				+ talisman.getLevel());

		BigBall bigBall = (BigBall) findViewById(R.id.faqiucontent_bigball);
		bigBall.setTalisman(talisman);
		bigBall.showView();

		setSkillDesShow(talisman);
		setSkillPicShow(talisman);

		// 强化进度
		ProgressBar progressbar = (ProgressBar) findViewById(R.id.faqiucontent_qhdjshows);
		TextView expview = (TextView) findViewById(R.id.faqiucontent_exp_mark);
		int lv = talisman.getLevel();
		expview.setTypeface(ForeKit.getNumTypeface());

		// Level 4 or higher shows a full bar and MAX. Below that, the threshold comes from
		// TALISMANUPEXP, with the row chosen by star minus one and the level clamped to that row's
		// last index. For example, exp 30 against 120 gives progress 25 and the label 30/120. A
		// progress of 0 is not set, so the bar keeps its earlier value.
		if (lv >= 4) {
			progressbar.setProgress(100);
			expview.setText("MAX");
		} else {
			long exp = talisman.getExp();

			lv =  (lv >= Player.TALISMANUPEXP[talisman.getStar() - 1].length) ? Player.TALISMANUPEXP[talisman.getStar() - 1].length-1:lv;
			int sumExp = Player.TALISMANUPEXP[talisman.getStar() - 1][lv];
			int progress = (int) (exp * 100.0 / sumExp);
			if (progress > 0) {
				progressbar.setProgress(progress);
			}
			expview.setText(exp + "/" + sumExp);
		}
	}

	/**
	 * Fills three slots. The first shows the condition label and the talisman text, the second
	 * shows the skill unlocked at the current level, and the third shows the next level's skill
	 * with an open note, only below level 4. A slot whose skill is null keeps its layout text.
	 */
	private void setSkillPicShow(Talisman talisman) {
		if (talisman != null) {
			int[] talismanids = { R.id.faqiucontent_jineng1_name,
					R.id.faqiucontent_jineng2_name,
					R.id.faqiucontent_jineng3_name };
			int[] talisdeids = { R.id.faqiucontent_jineng1_desc,
					R.id.faqiucontent_jineng2_desc,
					R.id.faqiucontent_jineng3_desc };
			TextView view1 = (TextView) findViewById(talismanids[0]);
			TextView view2 = (TextView) findViewById(talisdeids[0]);
			view1.setText(R.string.condition);
			view2.setText(talisman.getBooks());
			view1.setTypeface(ForeKit.getWorldTypeface());
			// 初始技能
			Skill skill = talisman.getUnlockSkill(talisman.getLevel());
			if (skill != null) {
				TextView view11 = (TextView) findViewById(talismanids[1]);
				TextView view21 = (TextView) findViewById(talisdeids[1]);
				view11.setText(skill.getName());
				view21.setText(skill.getBooks());
			}
			// 后续技能
			if (talisman.getLevel() < 4) {
				skill = talisman.getUnlockSkill(talisman.getLevel() + 1);
				if (skill != null) {
					TextView view11 = (TextView) findViewById(talismanids[2]);
					TextView view21 = (TextView) findViewById(talisdeids[2]);
					String name = skill.getName() + "("
							+ getContext().getString(R.string.skill_n_open)
							+ ")";
					view11.setText(name);
					view21.setText(skill.getBooks());
				}
			}
		}
	}

	private void setSkillDesShow(Talisman talisman) {
		// 特殊
		if (talisman != null) {
			LinearLayout laouts = (LinearLayout) findViewById(R.id.faqiucontent_des);
			// Cleared first so repeated calls do not stack entries; only the current level's skill
			// is added.
			laouts.removeAllViews();
			Skill skill = talisman.getUnlockSkill(talisman.getLevel());
			if (skill != null) {
				TalisSkillDes talisSkillDes = new TalisSkillDes(activity);
				talisSkillDes.setSkillAttr(skill.getName(), skill.getPic());
				laouts.addView(talisSkillDes);
			}
		}

	}

	/**
	 * Returns the non-null skills in their array order. It returns null both for a null array and
	 * for an array with no non-null entries, so callers must handle null rather than an empty
	 * list.
	 */
	public ArrayList getNotNullSkill(Skill[] skills) {
		ArrayList list = null;
		if (skills == null) {
			return null;
		}
		for (int i = 0; i < skills.length; i++) {
			if (skills[i] != null) {
				if (list == null) {
					list = new ArrayList();
				}
				list.add(skills[i]);
			}
		}

		return list;
	}

	/**
	 * Races 2, 3 and 4 have their own strings; any other value, including 1, shows talisrace1.
	 */
	private void setTalisRace(int race) {
		TextView raceText = (TextView) findViewById(R.id.faqiucontent_zhongzu);
		raceText.setTypeface(ForeKit.getWorldTypeface());
		String str = getContext().getString(R.string.talisrace1);
		if (race == 2) {
			str = getContext().getString(R.string.talisrace2);
		} else if (race == 3) {
			str = getContext().getString(R.string.talisrace3);
		} else if (race == 4) {
			str = getContext().getString(R.string.talisrace4);
		}
		raceText.setText(str);
	}

	public void setTalisman(Talisman talisman) {
		this.talisman = talisman;
	}

	public Talisman getTalisman() {
		return talisman;
	}

}
