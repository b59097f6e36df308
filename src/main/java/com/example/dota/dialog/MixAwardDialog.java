/*
 * Shows the reward popup after a fight as a series of swipeable pages, then shows prompts for any
 * card and talisman rewards still pending, and finally closes. setShowData stores the flags, and
 * showAward turns JSON or an Award into pages in a ViewFlipper: a blank first page, then money and
 * exp, gold, the first card, the first talisman and debris pages. A fling or tap on a non-final
 * page advances; on the final page a tap shows the next pending card or talisman prompt in
 * propLayout, or closes. flipperCount counts the pages added, and cardSids and tailSids mark
 * progress by zeroing each id once it is handled. Guide overlays are drawn as mask rectangles
 * around a highlight box.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.example.dota.activity.DuplicateActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.WindowsKit;
import com.example.dota.util.ForeKit;
import com.example.dota.view.GuideKuang1;
import com.example.dota.view.GuideKuang2;
import com.example.dota.view.PromptAward;
import com.example.dota.view.PropAward;
import com.example.dota.view.TextAward;
import com.example.dota.view.zhaohuanAward;
import com.example.dota.ww.Award;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.guide.GuideGroup;
import com.example.dota.ww.match.Jihad;
import com.example.dota.ww.match.Monster;
import com.example.dota.ww.talisman.Talisman;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 副本,邯郸学步 中奖弹出框
 * 
 * 
 */
public class MixAwardDialog extends Dialog implements
		android.view.GestureDetector.OnGestureListener {
	// 是否显示基本奖励
	boolean showBaseAward;
	MActivity activity;

	Context context = null;

	/**
	 * Starts at 1 to count the blank first page; each page added in showAward increments it, and
	 * checkFlipperIsFinish compares the displayed index against it.
	 */
	int flipperCount = 1;
	private ViewFlipper flipper;
	/**
	 * Reward card ids; an entry is set to 0 once it has a page or a prompt, and isEnd treats an
	 * all-zero array as nothing pending.
	 */
	int[] cardSids;
	int[] tailSids;
	Card cardis;
	// 星级大于3的卡牌
	Card card;
	private GestureDetector detector;
	RelativeLayout propLayout;
	PromptAward promptAward;
	Award award;
	boolean isWin;
	Monster monster;
	JSONObject awardJson;

	RelativeLayout guideLayout;

	RelativeLayout layout;

	int guideId;

	/**
	 * Set in onCreate; dispatchTouchEvent swallows every touch within the next 1000 ms.
	 */
	long startTime = 0;

	GuideDialog gd;

	/**
	 * Captured once at construction and reused by showProps and onSingleTapUp.
	 */
	Player player = Player.getPlayer();

	public MixAwardDialog(Context context) {
		super(context);
		this.context = context;
		noblack();
	}

	public MixAwardDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		noblack();
	}

	/**
	 * Centres the window and sets the dim behind it to 0. Both constructors call this, because the
	 * window exists before onCreate.
	 */
	private void noblack() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0f;
		getWindow().setAttributes(params);
	}

	// 传递基本数据
	public void setShowData(boolean showBaseAward, MActivity activity,
			boolean isWin, JSONObject awardJson) {
		// Must be called before showAward, since showBaseAward decides whether the money and exp
		// page is added.
		this.showBaseAward = showBaseAward;
		this.activity = activity;
		this.isWin = isWin;
		this.awardJson = awardJson;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mixaward);
		layout = (RelativeLayout) findViewById(R.id.zoom_methodd);
		// The detector, flipper and other views are set up only when the root layout is found; the
		// root is scaled by MActivity.rate.
		if (layout != null) {
			layout.setScaleX(MActivity.rate);
			layout.setScaleY(MActivity.rate);
			detector = new GestureDetector(this);
			flipper = (ViewFlipper) findViewById(R.id.mixaward_flipper);
			propLayout = (RelativeLayout) findViewById(R.id.props);
			guideLayout = (RelativeLayout) findViewById(R.id.guideLayout);
			startTime = System.currentTimeMillis();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		long time = System.currentTimeMillis();
		// Example: with startTime 10000, an event at 10800 is 800 ms later, so it is consumed and
		// never dispatched; at 11001 it goes through.
		if (time - startTime > 1000) {
			return super.dispatchTouchEvent(ev);
		} else {
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector is null if the root layout was missing or after clear(), so touches are
		// then left unhandled.
		if (detector == null) {
			return false;
		} else {
			return detector.onTouchEvent(event);
		}

	}

	public void showAward(JSONObject obj) {
		// Type 0 is passed on to TextAward.setMoneyExp.
		showAward(0, obj);
	}

	public void showAward(Award award) {
		showAward(0, award);
	}

	/**
	 * 显示所有奖品
	 * 
	 * @param obj
	 */
	public void showAward(int type, JSONObject obj) {
		// A null obj is ignored; otherwise a new Award is filled by bytesReadFore and shown.
		if (obj != null) {
			Award award = new Award();
			award.bytesReadFore(obj);
			showAward(type, award);
		}
	}

	// 显示 所有信息
	private void showAward(int type, Award award) {
		if (award != null) {
			this.award = award;
			// The blank child is shown first, so the first showNext in flipperPage moves onto the
			// first real reward page.
			flipper.addView(new LinearLayout(getContext()));
			// 基本奖励 金钱和经验
			if (showBaseAward) {
				TextAward textAward = new TextAward(context);
				textAward.setMoneyExp(type, award.getMoney(), award.getExp());
				flipperCount++;
				flipper.addView(textAward);
			}
			// 元宝
			if (award.checkState(2)) {
				PropAward goldAward = new PropAward(context, this);
				goldAward.setGold(award.getGold());
				flipperCount++;
				flipper.addView(goldAward);
			}
			boolean duplicate = false;// 是否在副本类界面
			String f = null;
			// Reduces the foreground activity's class name to its simple name, e.g.
			// com.example.dota.activity.DuplicateActivity becomes DuplicateActivity, then checks
			// it against three screen names.
			f = ForeKit.getCurrentActivity().getClass().getName();
			int index = f.lastIndexOf(".");
			if (index != -1) {
				f = f.substring(index + 1, f.length());
			}
			if (f.equals("DuplicateActivity")
					|| f.equals("ChooseFightActivity")
					|| f.equals("NeutralActivity")) {
				duplicate = true;
			}
			if (award.checkState(32)) {

				// cardSids is kept even outside those screens, so showProps can later prompt for
				// each card one by one.
				cardSids = award.getCardSids();
				// 副本才显示
				if (duplicate) {
					if (cardSids != null && cardSids.length > 0) {
						// Only the first card gets a page, but every id is zeroed here, so isEnd
						// later reports nothing pending for these screens.
						for (int i = 0; i < cardSids.length; i++) {
							Card card = (Card) Card.factory
									.newSample(cardSids[i]);
							PropAward awards = new PropAward(context, this);
							cardSids[i] = 0;
							awards.setCard(card);
							if (i == 0) {// 显示第一内容
								flipper.addView(awards);
								flipperCount++;
							}
						}
					}
				}
			}
			// 饰品
			if (award.checkState(64)) {
				tailSids = award.getTaliSids();
				if (duplicate) {
					if (tailSids != null && tailSids.length > 0) {
						for (int i = 0; i < tailSids.length; i++) {
							Talisman tali = (Talisman) Talisman.factory
									.newSample(tailSids[i]);
							PropAward awards = new PropAward(context, this);
							awards.setTail(tali);
							tailSids[i] = 0;
							if (i == 0) {
								flipper.addView(awards);
								flipperCount++;
							}
						}
					}
				}
			}
			// 碎片奖励
			if (award.getDebristype() > 0) {
				zhaohuanAward goldAward = new zhaohuanAward(context);
				goldAward.setGold(award.getDebristype());
				flipperCount++;
				flipper.addView(goldAward);
			}
			if (award.checkState(128)) {
				zhaohuanAward goldAward = new zhaohuanAward(context);
				// The page shows the count minus 6; for example, 9 is shown as 3.
				goldAward.setGold(award.getCallMagicDebris() - 6);
				flipperCount++;
				flipper.addView(goldAward);
			}
			// A count above 1 means at least one real page follows the blank one; otherwise the
			// dialog goes straight to the card and talisman prompts.
			if (flipperCount > 1) {
				flipperPage();
			} else {
				showProps();
			}

		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// On the last page a fling tries to close the dialog, which happens only if no prompt is
		// still running; otherwise it advances one page.
		if (checkFlipperIsFinish()) {
			finshFlipper();
			return false;
		} else {
			flipperPage();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * True when there is no flipper or it has no pages, or the shown index is the last counted
	 * page. Example: with flipperCount 3 (blank, money, gold), index 1 gives 2 < 3, so false;
	 * index 2 gives true.
	 */
	public boolean checkFlipperIsFinish() {
		if (flipper == null || flipper.getChildCount() == 0) {
			return true;
		} else if (flipperCount == 0) {
			return false;
		} else if (flipper.getDisplayedChild() + 1 < flipperCount) {
			return false;
		} else {
			return true;
		}
	}

	public void finshFlipper() {
		// Closes only when no PromptAward exists or it reports it has ended. The player's stored
		// award is then dropped only when mazeover is present and not 1; a non-integer value
		// throws JSONException, which is printed.
		if (promptAward == null || promptAward.isEnd()) {
			dismiss();
			Player player = Player.getPlayer();
			try {
				if (player.getAwardJson() != null
						&& !player.getAwardJson().isNull("mazeover")
						&& player.getAwardJson().getInt("mazeover") != 1) {
					player.setAwardJson(null);
					player.setAward(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reloads the push-left animations and the listener on every call. The listener keeps inFlip
	 * true while the incoming page animates, then may start guide 1072 or forced guide 1074
	 * depending on the player's checkGuide results.
	 */
	public void flipperPage() {
		if (flipper != null) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_left_out));
			flipper.getInAnimation().setAnimationListener(
					new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							inFlip = true;
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
							inFlip = true;
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							inFlip = false;
							Player player = Player.getPlayer();
							// Guide 1072 runs when checkGuide for 2, 3 and 19 are all false;
							// otherwise 1074 runs when 4 is true and 14 and 20 are false.
							if (!player.checkGuide(2)
									&& !player.checkGuide(3)
									&& !player.checkGuide(19)) {
								showGuide(1072);
							} else if (player.checkGuide(4)
									&& !player.checkGuide(14)
									&& !player.checkGuide(20)) {
								showForceGuide(1074);
							}
						}
					});
			flipper.showNext();
		}
	}

	/**
	 * While true, onSingleTapUp ignores taps, so a tap cannot skip a page mid-animation.
	 */
	boolean inFlip;

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Returns false while flipping. Before the last page, a tap advances. On the last page
		// with nothing pending, the tap may open a WebDialog and then close. With ids still
		// pending, it hides the flipper and shows the next prompt.
		if (!inFlip) {
			if (checkFlipperIsFinish()) {
				if (isEnd()) {
					// When Player.isWake is set, the dialog tries to close first, and the tap
					// stops here if that succeeded.
					if(Player.isWake){
						finshFlipper();
						// 已关闭则这次点击到此为止
						if (!isShowing())
							return true;
					}
					Jihad jihad = player.getJihadbox().getLea(
							Player.getJihadSids());
					if (jihad != null) {
						monster = jihad.getMonsterBySid(Player.monsterIndex);
					}
					// A WebDialog in mode 1 is used for a high-star card. Mode 2 is used when the
					// monster has star 1, getMaxNow equals getNowMonster plus 1, and the jihad has
					// no mazes.
					if (getCard() != null && getCard().getStar() > 3) {
						WebDialog dialog = new WebDialog(context);
						dialog.show();
						dialog.setWeb(getCard(), null, 1);
					} else if (monster != null && monster.getStar() == 1
							&& jihad.getMaxNow() == jihad.getNowMonster() + 1
							&& jihad.getMazes().length == 0) {
						WebDialog dialog = new WebDialog(context);
						dialog.show();
						dialog.setWeb(null, jihad, 2);
					}
					finshFlipper();
				} else {
					// A new prompt is shown only when the previous one is absent or finished; a
					// tap during a running prompt does nothing but still returns true.
					if (promptAward == null || promptAward.isEnd()) {
						if (flipper != null) {
							flipper.setVisibility(View.INVISIBLE);
							propLayout.removeAllViews();
						} else {
							return false;
						}
						showProps();
					}
				}
			} else {
				flipperPage();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Example: cardSids {0, 0} with tailSids {5} returns false; both arrays null, or all zeros,
	 * returns true.
	 */
	private boolean isEnd() {
		if (cardSids == null && tailSids == null) {
			return true;
		}
		if (cardSids != null) {
			for (int i = 0; i < cardSids.length; i++) {
				if (cardSids[i] != 0) {
					return false;
				}
			}
		}
		if (tailSids != null) {
			for (int i = 0; i < tailSids.length; i++) {
				if (tailSids[i] != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 显示卡牌 显示饰品
	 */
	private void showProps() {
		// In DuplicateActivity no prompts are shown and the dialog closes at once.
		if (ForeKit.getCurrentActivity() instanceof DuplicateActivity) {
			finshFlipper();
		} else {

			// When the current jihad has mazes, the last card with star above 3 is remembered for
			// onSingleTapUp.
			if (cardSids != null) {
				for (int i = 0; i < cardSids.length; i++) {
					Card card = (Card) Card.factory.getSample(cardSids[i]);
					Jihad jihad = player.getJihadbox().getLea(
							Player.jihadSid);
					if (jihad != null && jihad.getMazes().length > 0) {
						if (card != null && card.getStar() > 3) {
							setCard(card);
						}
					}
				}
				// Shows at most one prompt per call: the first nonzero id is zeroed, its prompt is
				// added and the method returns. The next tap calls again for the following id. Ids
				// with no sample are zeroed and skipped.
				for (int i = 0; i < cardSids.length; i++) {
					if (cardSids[i] != 0) {
						Card card = null;
						// With Player.isWake set, the player's own card is shown in place of the
						// sample for this id.
						if(Player.isWake){
							card = Player.getPlayer().getCard();
						}else{
							card = (Card) Card.factory.getSample(cardSids[i]);
						}
						if (card != null) {
							cardSids[i] = 0;
							promptAward = new PromptAward(context, this);
							promptAward.showTiexiao(1, card, null);
							propLayout.addView(promptAward);
							return;
						} else {
							cardSids[i] = 0;
						}
					}
				}
			}
			// Talismans are prompted only after every card id is zero, in the same one-per-call
			// way.
			if (tailSids != null) {
				for (int i = 0; i < tailSids.length; i++) {
					if (tailSids[i] != 0) {
						Talisman tali = (Talisman) Talisman.factory
								.getSample(tailSids[i]);
						if (tali != null) {
							tailSids[i] = 0;
							promptAward = new PromptAward(context, this);
							promptAward.showTiexiao(2, null, tali);
							propLayout.addView(promptAward);
							return;
						} else {
							tailSids[i] = 0;
						}
					}
				}
			}
			// Reached only when no card or talisman id is left to prompt.
			finshFlipper();
		}

	}

	/**
	 * After closing, unless the current guide is 1072 or 1074, the activity re-checks its guide
	 * and every reference here is released. During those two guides the fields are kept.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		MActivity activity = ForeKit.getCurrentActivity();
		int guid = activity.getCurrentGuideSid();
		if (guid != 1072 && guid != 1074) {
			activity.checkGuide(activity.getClass().getName());
			clear();
		}
	}

	/**
	 * flipperCount, inFlip, guideId and startTime are not reset; with detector null, later touches
	 * return false.
	 */
	public void clear() {
		flipper = null;
		detector = null;
		activity = null;
		isWin = false;
		awardJson = null;
		showBaseAward = false;
		context = null;
		cardSids = null;
		tailSids = null;
		card = null;
		cardis = null;
		propLayout = null;
		promptAward = null;
		award = null;
		monster = null;
		guideLayout = null;
		layout = null;
		gd = null;
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	/**
	 * 指引引导
	 * 
	 * @param sid
	 */
	private void showGuide(int sid) {
		if (guideId != sid) {
			guideId = sid;
			GuideGroup guideGroup = (GuideGroup) GuideGroup.factory
					.getSample(guideId);
			if (guideGroup != null) {
				try {
					gd = new GuideDialog(ForeKit.getCurrentActivity());
					gd.show();
					gd.showGuide(guideId);
					gd
							.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									endGuide();
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * When guide 1072 is dismissed, it is followed by the forced 1072 highlight box.
	 */
	private void endGuide() {
		if (guideId == 1072) {
			showForceGuide(1072);
		} else if (guideId == 1056) {
			if (gd != null) {
				gd.dismiss();
			}
		}
	}

	/**
	 * Records the guide step with the group's key and value before drawing; nothing happens unless
	 * the group has a force box.
	 */
	public void showForceGuide(int sid) {
		guideId = sid;
		GuideGroup guideGroup = (GuideGroup) GuideGroup.factory
				.getSample(guideId);
		if (guideGroup != null && guideGroup.getForceKuang() != null) {
			Player.getPlayer().upGuide(guideGroup.getKey(), guideGroup.getValue());
			showKuang(guideGroup.getForceKuang());
		}
	}

	/**
	 * @param kk
	 *            引导框 x, y, 宽, 高
	 */
	private void showKuang(int[] kk) {
		// The layouts are looked up again because clear() may have nulled them.
		if (guideLayout == null) {
			guideLayout = (RelativeLayout) findViewById(R.id.guideLayout);
		}
		if (layout == null) {
			layout = (RelativeLayout) findViewById(R.id.zoom_methodd);
		}
		if (guideLayout != null && layout != null) {
			guideLayout.removeAllViews();
			int w = layout.getWidth();
			int h = layout.getHeight();
			// Gets null unless the box has exactly 4 values; the overlay is then only cleared.
			int[][] xywh = showLouKong(w, h, kk);
			if (xywh != null) {
				int l = xywh.length;
				for (int i = 0; i < l; i++) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							xywh[i][2], xywh[i][3]);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.leftMargin = xywh[i][0];
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.topMargin = xywh[i][1];
					// Index 2 is the highlight box and gets GuideKuang1 plus the star animation;
					// the other pieces are GuideKuang2 masks.
					if (i == 2 || i == 6) {
						GuideKuang1 gk = new GuideKuang1(getContext(), null);
						guideLayout.addView(gk, lp);

						if (kk.length <= 4) {
							starAnim(lp);
						}
					} else {
						GuideKuang2 gk = new GuideKuang2(getContext(), null);
						// 不能点击
						gk.setOnClickListener(null);
						guideLayout.addView(gk, lp);
					}
				}
			}
		}
	}

	/**
	 * 计算引导框四周的遮挡区域和中间区域
	 * 
	 * @param w
	 * @param h
	 * @param kks
	 *            引导框 x, y, 宽, 高
	 * @return 每块区域的 x, y, 宽, 高; 引导框不是4个值时为null
	 */
	private int[][] showLouKong(int w, int h, int[] kks) {
		// Every value passes through getNewX, height included. Example, if getNewX leaves values
		// unchanged: w 800, h 480 and box (100, 50, 200, 100) give top 0,0,800,50; left
		// 0,50,100,100; middle 100,50,200,100; right 300,50,500,100; bottom 0,150,800,330.
		int leng = kks.length;
		int[] kk = new int[leng];
		for (int i = 0; i < leng; i++) {
			kk[i] = WindowsKit.newInstance().getNewX(kks[i]);
		}
		int[][] all = null;
		w = WindowsKit.newInstance().getNewX(w);
		h = WindowsKit.newInstance().getNewX(h);
		if (leng == 4) {
			all = new int[5][4];
			// 上面
			// x
			all[0][0] = 0;
			// y
			all[0][1] = 0;
			// 宽
			all[0][2] = w;
			// 高
			all[0][3] = kk[1];

			// 左面
			all[1][0] = 0;
			all[1][1] = kk[1];
			all[1][2] = kk[0];
			all[1][3] = kk[3];

			// 中间
			all[2][0] = kk[0];
			all[2][1] = kk[1];
			all[2][2] = kk[2];
			all[2][3] = kk[3];

			// 右面
			all[3][0] = kk[0] + kk[2];
			all[3][1] = kk[1];
			all[3][2] = w - kk[0] - kk[2];
			all[3][3] = kk[3];

			// 底面
			all[4][0] = 0;
			all[4][1] = kk[1] + kk[3];
			all[4][2] = w;
			all[4][3] = h - kk[1] - kk[3];
		}
		return all;
	}

	public void starAnim(RelativeLayout.LayoutParams lp) {
		if (guideLayout == null) {
			guideLayout = (RelativeLayout) findViewById(R.id.guideLayout);
		}
		if (guideLayout != null) {
			guideLayout.setVisibility(View.VISIBLE);
			// A 120 dp square image is placed with its top-left corner at the centre of the box,
			// not centred on it.
			int n = FightArray.newInstance().dipToPx(getContext(), 120);
			ImageView img = new ImageView(getContext());
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					n, n);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp1.leftMargin = lp.leftMargin + lp.width / 2;
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.topMargin = lp.topMargin + lp.height / 2;
			guideLayout.addView(img, lp1);
			AnimationDrawable animation = AnimationOper.getAnimation("1105");
			img.setBackgroundDrawable(animation);
			if (animation != null) {
				// Stopping before starting restarts the frame animation from its first frame.
				animation.stop();
				animation.start();
			}
		}
	}

	/**
	 * Removes and hides the overlay and closes any guide dialog.
	 */
	public void closeGuide() {
		if (guideLayout != null) {
			guideLayout.removeAllViews();
			guideLayout.setVisibility(View.INVISIBLE);
		}
		if (gd != null) {
			gd.dismiss();
		}
	}
}
