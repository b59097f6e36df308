/*
 * Shows a before-and-after preview of feeding experience into a card or talisman, then plays an
 * intro effect and an animated experience bar. onCreate reads the old level and experience plus
 * the experience to add from the intent bundle, works out the new level by spending that
 * experience against a per-star threshold table, and fills the level, attack, life and skill
 * labels. It stores bar percentages in fields and builds the effect chain through showTiexiao,
 * which uses showBuffObjes and showPropTexiao. It then schedules MTask every 10 ms; MTask calls
 * showExpInfo on the UI thread until it sets end.
 */
package com.example.dota.activity.strengthen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.cartoon.LinkAnimationListener;
import com.example.dota.d360.R;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.MidBall;
import com.example.dota.view.MidCard;
import com.example.dota.view.SmallBall;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.Skill;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.animation.LinkAnimation;
import com.example.dota.ww.fight.animation.SpaceAnimation;
import com.example.dota.ww.talisman.Talisman;

import java.util.Timer;
import java.util.TimerTask;

public class Strengthen_ylActivity extends MActivity implements android.view.View.OnClickListener {
	ImageButton fh;
	String ids;
	/**
	 * Set by showExpInfo once the bar reaches the final percentage at the final level; MTask then
	 * writes the final text and cancels itself.
	 */
	boolean end;
	Timer timer = new Timer();
	TimerTask task;
	ProgressBar progressbar;
	boolean cardOrTalisman;
	/**
	 * Static, so it is shared by every instance of this screen: once one chain has started, later
	 * openings hide the effect layout instead of replaying it.
	 */
	public static boolean hadFinishTeXiao;
	int sid;
	/**
	 * Number of times the bar has wrapped from 100 back to 0, compared against _changeLv.
	 */
	int index = 0;
	/**
	 * Target bar percentage at the new level, truncated to int, for example 50 of a 300 threshold
	 * gives 16.
	 */
	int _exp;
	/**
	 * Experience left over at the new level, shown as "__exp/_maxExp" when the bar finishes.
	 */
	int __exp;
	/**
	 * Current bar percentage; it starts at the old item's percentage and showExpInfo steps it by
	 * one per tick.
	 */
	int _cExp;
	int _maxExp;
	/**
	 * Levels gained, which is how many times the bar must wrap past 100.
	 */
	int _changeLv;
	RelativeLayout texiaoLayout;
	RelativeLayout propLayout;
	/**
	 * Filled by showBuffObjes for only the first min(sids.length, 6) slots; the rest stay null,
	 * and showPropTexiao stops at the first null.
	 */
	RelativeLayout[] props = new RelativeLayout[6];
	boolean isStuff;
	/**
	 * True when the bundle's "result" flag is false or absent; otherwise the title label is
	 * hidden.
	 */
	boolean isYulan = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strengthen_yl);
		TextView menu_cd = (TextView) findViewById(R.id.strengthen_yl_title);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		texiaoLayout = (RelativeLayout) findViewById(R.id.texiaoLayout);
		propLayout = (RelativeLayout) findViewById(R.id.propLayout);
		fh = (ImageButton) findViewById(R.id.qh_fh_button);
		MOnClickListener buttonlistener = new MOnClickListener(
				("button_h1").intern());
		fh.setOnTouchListener(buttonlistener);
		fh.setOnClickListener(this);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Defaults to true, which selects the card branch; false selects the talisman branch.
		cardOrTalisman = bundle.getBoolean("cardOrTalisman", true);
		sid = bundle.getInt("sid");
		int[] sids = bundle.getIntArray("sids");
		int lv = bundle.getInt("lv");
		int ex = bundle.getInt("e");
		int sex = bundle.getInt("se");
		// Experience being added by the fed materials; it defaults to 0, which leaves the level
		// unchanged.
		int sumExp = bundle.getInt("sumExp", 0);
		isYulan = !bundle.getBoolean("result", false);
		if (!isYulan) {
			TextView img = (TextView) findViewById(R.id.strengthen_yl_title);
			img.setVisibility(View.INVISIBLE);
		}
		TextView exp = (TextView) findViewById(R.id.qh_yl_exp);
		exp.setText(String.valueOf(sumExp));

		TextView level1 = (TextView) findViewById(R.id.qh_yl_level1);

		TextView attack1 = (TextView) findViewById(R.id.qh_yl_attack1);
		TextView life1 = (TextView) findViewById(R.id.qh_yl_life1);
		TextView level2 = (TextView) findViewById(R.id.qh_yl_level2);

		TextView attack2 = (TextView) findViewById(R.id.qh_yl_attack2);
		TextView life2 = (TextView) findViewById(R.id.qh_yl_life2);
		// skill
		TextView skillText = (TextView) findViewById(R.id.qh_yl_skill);
		// 显示ball或者是card
		progressbar = (ProgressBar) findViewById(R.id.strengthen_yl_progressbar);
		MidBall midTaliman = (MidBall) findViewById(R.id.strengthen_yl_cards_midballid);
		midTaliman.setOnClickListener(this);
		MidCard midCard = (MidCard) findViewById(R.id.strengthen_yl_cards_midcardid);
		midCard.setOnClickListener(this);
		// With no positive sid, no labels beyond the experience total are filled and no timer task
		// is scheduled.
		if (sid > 0) {
			if (cardOrTalisman) {
				int[][] upexp = Player.CARDUPEXP;
				Card card = (Card) Card.factory.newSample(sid);
				card.setLevel(lv);
				card.setExp(ex);
				card.setSumExp(sex);
				// A second fresh sample, so the old card keeps its stats for the "before" column
				// while this one takes the new level.
				Card newCard = (Card) Card.factory.newSample(sid);
				newCard.setLevel(card.getLevel());
				newCard.setExp(card.getExp() + sumExp);
				newCard.setSumExp(card.getSumExp() + sumExp);
				// The table is indexed [star - 1][level], so the level must be below that star's
				// row length when this is read.
				int upExp = upexp[newCard.getStar() - 1][newCard.getLevel()];
				int _upExp = upexp[card.getStar() - 1][card.getLevel()];
				// Example with row {100, 200, 300}, level 0 and exp 350: 350 >= 100 gives exp 250
				// at level 1; 250 >= 200 gives exp 50 at level 2; 50 < 300 stops. Reaching the row
				// length breaks out before an out-of-range read.
				while (newCard.getExp() >= upExp
						&& newCard.getLevel() < upexp[newCard.getStar() - 1].length) {
					newCard.setExp(newCard.getExp() - upExp);
					newCard.setLevel(newCard.getLevel() + 1);
					if (newCard.getLevel() >= upexp[newCard.getStar() - 1].length) {
						break;
					}
					upExp = upexp[newCard.getStar() - 1][newCard.getLevel()];
				}
				level1.setText(new StringBuilder().append(card.getLevel())
						.toString());
				level2.setText(new StringBuilder().append(newCard.getLevel())
						.toString());
				attack1.setText(new StringBuilder().append(card.getAttack())
						.toString());
				attack2.setText(new StringBuilder().append(newCard.getAttack())
						.toString());
				life1.setText(new StringBuilder().append(card.getLife())
						.toString());
				life2.setText(new StringBuilder().append(newCard.getLife())
						.toString());
				// show get skills....
				if (card.getLevel() == newCard.getLevel()) {
					skillText.setText(getString(R.string._null));
				} else {
					Skill skill = card.getUnlockSkill(card.getLevel(),
							newCard.getLevel());
					if (skill == null) {
						skillText.setText(getString(R.string._null));
					} else {
						skillText.setText(skill.getName());
					}
				}
				midCard.setVisibility(View.VISIBLE);
				midCard.setCard(newCard);
				midCard.showView();
				if (card.getExp() == 0) {
					_cExp = 0;
				} else {
					// Percentage of the old level's threshold, for example 50 of 200 gives 25.
					_cExp = (int) (card.getExp() * 100.0D / _upExp);
				}
				__exp = newCard.getExp();
				_exp = (int) (__exp * 100.0D / upExp);
				_changeLv = newCard.getLevel() - card.getLevel();
				// Denominator for the final "exp/max" text: the threshold for the new level, or
				// the last one read if the loop hit the row end.
				_maxExp = upExp;
				showTiexiao(1, newCard, null, sids);
			} else {
				int[][] upexp = Player.TALISMANUPEXP;
				Talisman talisman = (Talisman) Talisman.factory
						.newSample(sid);
				talisman.setLevel(lv);
				talisman.setExp(ex);
				talisman.setSumExp(sex);
				Talisman newTalisman = (Talisman) Talisman.factory
						.newSample(sid);
				newTalisman.setLevel(talisman.getLevel());
				newTalisman.setExp(talisman.getExp() + sumExp);
				newTalisman.setSumExp(talisman.getSumExp() + sumExp);
				int _upExp = upexp[talisman.getStar() - 1][talisman.getLevel()];
				int upExp = upexp[newTalisman.getStar() - 1][newTalisman.getLevel()];
				while (newTalisman.getExp() >= upExp
						&& newTalisman.getLevel() < upexp[newTalisman.getStar() - 1].length) {
					newTalisman.setExp(newTalisman.getExp() - upExp);
					newTalisman.setLevel(newTalisman.getLevel() + 1);
					if (newTalisman.getLevel() >= upexp[newTalisman.getStar() - 1].length) {
						break;
					}
					upExp = upexp[newTalisman.getStar() - 1][newTalisman
							.getLevel()];
				}
				// The talisman view shows only level and skill, so several card-only views are
				// hidden and one label is relabelled.
				ImageView img = (ImageView) findViewById(R.id.imageView9);
				img.setVisibility(View.INVISIBLE);
				ImageView img1 = (ImageView) findViewById(R.id.imageView10);
				img1.setVisibility(View.INVISIBLE);
				TextView txt = (TextView) findViewById(R.id.imageView33);
				txt.setVisibility(View.INVISIBLE);
				TextView txt1 = (TextView) findViewById(R.id.imageView43);
				txt1.setVisibility(View.INVISIBLE);
				TextView txet = (TextView) findViewById(R.id.imageView23);
				txet.setText(R.string.jineng);
				level1.setText(new StringBuilder().append(talisman.getLevel())
						.toString());
				level2.setText(new StringBuilder().append(newTalisman.getLevel())
						.toString());

				TextView life11 = (TextView) findViewById(R.id.qhS3);
				life11.setVisibility(View.INVISIBLE);
				TextView life21 = (TextView) findViewById(R.id.qhS2);
				life21.setVisibility(View.INVISIBLE);

				TextView skillTextt = (TextView) findViewById(R.id.qh_yl_skilll);
				if (talisman.getLevel() == newTalisman.getLevel()) {
					skillTextt.setText(getString(R.string._null));
				} else {
					// Unlike the card version, this lookup receives only the new level.
					Skill skill = talisman.getUnlockSkill(newTalisman
							.getLevel());
					if (skill == null) {
						skillTextt.setText(getString(R.string._null));
					} else {
						skillTextt.setText(skill.getName());
					}
				}
				midTaliman.setVisibility(View.VISIBLE);
				midTaliman.setTalisman(newTalisman);
				midTaliman.invalidate();
				// No zero-experience branch here; the percentage is computed directly.
				_cExp = (int) (talisman.getExp() * 100.0D / _upExp);
				__exp = newTalisman.getExp();
				_exp = (int) (__exp * 100.0D / upExp);
				_changeLv = newTalisman.getLevel() - talisman.getLevel();
				_maxExp = upExp;
				showTiexiao(2, null, newTalisman, sids);
			}
			// Each 10 ms tick advances the bar by one percent, so one full wrap takes about a
			// second.
			task = new MTask();
			timer.schedule(task, 10L, 10L);
		}
	}

	@Override
	protected void onDestroy() {
		// Nulling the timer lets clearField skip a second cancel.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isInOper is set before loading, so later onStart calls skip reloading the two
		// backgrounds.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.st_db);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.strengthen_yl_ddk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw1", Bitmap.Config.RGB_565));
		}
	}
	@Override
	public void onClick(View view) {
		// Every click is reported to SearchManager first; only the back button goes on to play a
		// sound and leave.
		SearchManager.getInstance().click(view);
		if (view.equals(this.fh)) {
			SoundKit.playSound(ForeKit.getAssets(),
					"click_card");
			back();
		}
	}

	/**
	 * Runs on the Timer's background thread, so all view work is posted through runOnUiThread.
	 */
	class MTask extends TimerTask {

		@Override
		public void run() {
			Strengthen_ylActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (end) {
						TextView exp = (TextView) findViewById(R.id.exp);
						exp.setText(new StringBuilder().append(__exp)
								.append("/").append(_maxExp).toString());
						// Only this task is cancelled; the Timer itself is cancelled in onDestroy
						// or clearField.
						MTask.this.cancel();
					} else {
						showExpInfo();
					}
				}
			});
		}
	}

	/**
	 * Example with start 25, target 16 and two levels gained: steps 25 to 100, wraps to 0 (index
	 * 1), runs to 100 again (index 2), then stops at 16.
	 */
	private void showExpInfo() {
		if (progressbar != null) {
			progressbar.setProgress(_cExp);
			// Equality with the target is tested before the wrap at 100, and it only ends the run
			// once every level-up has been shown.
			if (_cExp == _exp) {
				if (index == _changeLv) {
					end = true;
					return;
				}
			} else if (_cExp == 100) {
				if (index < _changeLv) {
					index += 1;
					// Set to -1 so the increment below lands the next tick on 0.
					_cExp = -1;
				}
			}
			_cExp += 1;
		}
	}

	@SuppressWarnings("deprecation")
	private void showTiexiao(int type, Card card, Talisman tali, int[] sids) {
		// After the first chain has started, this screen only hides the effect layout.
		if (hadFinishTeXiao) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
			layout.setVisibility(View.INVISIBLE);
		} else {
			RelativeLayout prop = (RelativeLayout) findViewById(R.id.prop);
			// propLayout is hidden at first; animation1 is later started on it to trigger the
			// chain.
			propLayout.setVisibility(View.INVISIBLE);
			if (type == 1) {
				if (card != null) {
					MidCard mcd = new MidCard(getApplicationContext());
					mcd.setCard(card);
					prop.addView(mcd);
					mcd.showView();
				}
			} else if (type == 2) {
				if (tali != null) {
					MidBall mcd = new MidBall(getApplicationContext());
					mcd.setTalisman(tali);
					prop.addView(mcd);
				}
			}
			prop.setScaleX(1.3f);
			prop.setScaleY(1.3f);
			// A zero-length alpha from 1 to 1 changes nothing visible; it only fires its listener,
			// which is handed the slide-in and propLayout.
			Animation animation1 = new AlphaAnimation(1.0f, 1.0f);
			animation1.setDuration(0);
			// Slides in from one own height above to its place over 300 ms; fillAfter keeps the
			// end position.
			TranslateAnimation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0);
			anim.setDuration(300);
			anim.setRepeatCount(0);
			anim.setFillAfter(true);
			LinkAnimation lk1 = new LinkAnimation();
			anim.setAnimationListener(lk1);
			LinkAnimationListener link = new LinkAnimationListener(anim,
					propLayout);
			link.setSoundId("jr1");
			animation1.setAnimationListener(link);
			// An endless three-second spin about the centre, handed with the glow background to
			// lk1 after the short sam1 pause.
			Animation rotateAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setDuration(3000);
			ImageView background = (ImageView) findViewById(R.id.background);
			background.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.CARTOON + "guang", Bitmap.Config.ARGB_8888));
			SpaceAnimation sam1 = new SpaceAnimation();
			sam1.setDuration(100);
			sam1.setRepeatCount(0);
			lk1.setAnims(new Animation[] { sam1, rotateAnimation },
					new View[] { texiaoLayout, background });
			lk1.setMusicId("qianghua02");
			LinkAnimation lk2 = new LinkAnimation();
			// Returns the first material's slide, which is handed with props[0] to the listener
			// that fires when sam1 ends.
			TranslateAnimation sttra = showBuffObjes(type, sids, lk2);
			LinkAnimationListener lk22 = new LinkAnimationListener(sttra,
					props[0]);
			sam1.setAnimationListener(lk22);
			showPropTexiao(lk2);
			SpaceAnimation samx = new SpaceAnimation();
			samx.setDuration(1000);
			samx.setRepeatCount(0);
			SpaceAnimation samx1 = new SpaceAnimation();
			samx1.setDuration(500);
			samx1.setRepeatCount(0);
			// This listener is handed the material slots and the glow background as views to clear
			// when the 500 ms pause ends.
			LinkAnimationListener la = new LinkAnimationListener(null, null);
			la.setClearView(props);
			la.setClearView(background);
			samx1.setAnimationListener(la);
			lk2.setAnims(new Animation[] { samx, samx1 }, new View[] {
					texiaoLayout, prop });
			LinkAnimation lk21 = new LinkAnimation();
			samx.setAnimationListener(lk21);
			// Everything below, including the start call and setting the static flag, runs only if
			// animation "1092" loads; otherwise nothing starts and the flag stays false.
			MAnimationDrawable animation = AnimationOper.getAnimationn("1092");
			if (animation != null) {
				animation.setSoundId("qianghua04");
				SpaceAnimation sam2 = new SpaceAnimation();
				sam2.setDuration(2000);
				sam2.setRepeatCount(0);
				LinkAnimation link1 = new LinkAnimation();
				sam2.setAnimationListener(link1);
				lk21.setAnims(
						new MAnimationDrawable[] { animation },
						new View[] { texiaoLayout });
				lk21.setAnims(new Animation[] { sam2 },
						new View[] { texiaoLayout });
				RelativeLayout propwws = (RelativeLayout) findViewById(R.id.props);
				lk21.cleanViewSpec(texiaoLayout, new View[] { propwws });
				// Shifts the item left by 0.343 and down by 0.013 of its own size over 600 ms.
				TranslateAnimation translateAnim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -0.343f,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0.013f);
				translateAnim.setDuration(600);
				translateAnim.setRepeatCount(0);
				translateAnim.setFillAfter(true);
				// Grows to 1.2 over 400 ms; linka then hands it anim2, which shrinks it to 0.78 by
				// 0.77 over 200 ms.
				ScaleAnimation anim1 = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim1.setDuration(400);
				anim1.setRepeatCount(0);
				anim1.setFillAfter(true);
				ScaleAnimation anim2 = new ScaleAnimation(1.2f, 0.78f, 1.2f,
						0.77f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim2.setDuration(200);
				anim2.setRepeatCount(0);
				anim2.setFillAfter(true);
				LinkAnimation linka = new LinkAnimation();
				anim1.setAnimationListener(linka);
				linka.setAnims(new Animation[] { anim2 },
						new View[] { prop });
				LinkAnimation linke = new LinkAnimation();
				anim2.setAnimationListener(linke);
				linke.setMusicId("qianghua05");
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
				linke.cleanViewSpec(layout, new View[] { prop, layout });
				link1.setAnims(new Animation[] { translateAnim, anim1 },
						new View[] { propLayout, prop });
				link1.cleanViewSpec(texiaoLayout, new View[] { texiaoLayout });
				// This single start call sets the whole listener chain running.
				propLayout.startAnimation(animation1);
				hadFinishTeXiao = true;
			}
		}
	}

	/**
	 * For each of up to six material sids, fills a hidden slot with a small card or talisman and
	 * builds a slide-in for it. The slides are chained in order, and the last one leads to a 400
	 * ms pause handed to endlink. The method returns the first slide, which is null when sids is
	 * empty.
	 */
	private TranslateAnimation showBuffObjes(int type, int[] sids,
			LinkAnimation endlink) {
		int n = 1;
		int[] pids = new int[6];
		pids[0] = R.id.prop1;
		pids[1] = R.id.prop2;
		pids[2] = R.id.prop3;
		pids[3] = R.id.prop4;
		pids[4] = R.id.prop5;
		pids[5] = R.id.prop6;
		TranslateAnimation[] trans = new TranslateAnimation[6];
		int i = 0;
		for (; (i < sids.length) && (i < 6); i++) {
			// n cycles 1, 2, 3, 1, 2, 3 across the six slots.
			if (n == 4)
				n = 1;
			props[i] = (RelativeLayout) findViewById(pids[i]);
			props[i].setVisibility(View.INVISIBLE);

			if (type == 1) {
				SmallCard mcd = new SmallCard(getApplicationContext());
				Card cd = (Card) Card.factory.getSample(sids[i]);
				mcd.setCard(cd);
				props[i].addView(mcd);
				mcd.showView(0);
			} else {
				SmallBall mcd = new SmallBall(getApplicationContext());
				Talisman tali = (Talisman) Talisman.factory
						.getSample(sids[i]);
				mcd.setTalisman(tali);
				props[i].addView(mcd);
				mcd.showView();
			}
			// Offsets per slot: (1,3), (2,2), (3,1), then (-1,3), (-2,2), (-3,1); durations are
			// 400, 100, 50, 150, 100, 50 ms, with the first forced to 400.
			float dx = n;
			float dy = 4 - n;
			int tt = (int) dy * 50;
			if (i == 0)
				tt = 400;
			if (i > 2)
				dx = -dx;
			TranslateAnimation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, dx,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, dy,
					Animation.RELATIVE_TO_SELF, 0);
			anim.setDuration(tt);
			anim.setRepeatCount(0);
			anim.setFillAfter(true);
			trans[i] = anim;
			n++;
		}
		// Stops at the first missing successor; i < 5 keeps i + 1 inside the array.
		for (i = 0; (i < 5) && (trans[i] != null) && (trans[(i + 1)] != null); i++) {
			LinkAnimationListener link = new LinkAnimationListener(
					trans[(i + 1)], props[(i + 1)]);
			trans[i].setAnimationListener(link);
			link.setSoundId("qianghua02");
		}
		// Scans backwards for the last built slide, which has no successor listener, attaches the
		// closing pause to it, then breaks.
		for (i = 5; i >= 0; i--) {
			if (trans[i] != null) {
				LinkAnimation link = new LinkAnimation();
				trans[i].setAnimationListener(link);
				SpaceAnimation sam2 = new SpaceAnimation();
				sam2.setDuration(400);
				sam2.setRepeatCount(0);
				sam2.setAnimationListener(endlink);
				link.setAnims(new Animation[] { sam2 },
						new View[] { propLayout });
				break;
			}
		}

		return trans[0];
	}

	/**
	 * Loads effect "1096" for each filled material slot and tilts the matching holder by a fixed
	 * angle per slot, for example 210 for the first; the fifth keeps 0.
	 */
	private void showPropTexiao(LinkAnimation link) {
		int n = props.length;
		MAnimationDrawable[] animations = new MAnimationDrawable[n];
		RelativeLayout[] tp = new RelativeLayout[n];
		int[] pids = new int[] { R.id.prop11, R.id.prop21, R.id.prop31,
				R.id.prop41, R.id.prop51, R.id.prop61 };
		for (int i = 0; (i < n) && (props[i] != null); i++) {
			animations[i] = AnimationOper.getAnimationn("1096");
			if (animations[i] != null)
				animations[i].setSoundId("qianghua02");
			tp[i] = (RelativeLayout) findViewById(pids[i]);
			int rate = 0;
			if (i == 0) {
				rate = 210;
			} else if (i == 1) {
				rate = 180;
			} else if (i == 2) {
				rate = 150;
			} else if (i == 3) {
				rate = 330;
			} else if (i == 5) {
				rate = 30;
			}
			tp[i].setRotation(rate);
			tp[i].setRotationX(0.5f);
			tp[i].setRotationY(0.5f);
		}
		// Entries past the filled slots stay null, as does any animation that failed to load.
		link.setAnims(animations, tp);
	}

	@Override
	public void clearField() {
		super.clearField();
		fh = null;
		ids = null;
		progressbar = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		texiaoLayout = null;
		propLayout = null;
		props = null;
	}
}
