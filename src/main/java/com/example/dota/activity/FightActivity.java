/*
 * Runs the card-battle screen: it lays out ten battlefield slots and five waiting slots for each
 * side, hands the match data to FightMatchManager, and then turns each battle action it receives
 * in updateActivity, as a Bundle keyed by "type", into a chain of view animations built by
 * FightSpecial and linked through LinkAnimation listeners. Most chains are started by a short
 * getOtherApl animation on def_pic, and the chain's last animation gets a SendMessageListener
 * carrying fightGuidId. Player taps in onClick either pick waiting cards into leadList and send
 * them with FightMatch.lead, or switch the match to auto(). The slot lists, leadList, isAuto,
 * isCdMove and the static ISGUIDEFIGHT are shared by all these paths. showDialogHandler ends a
 * fight with a result dialog, and clearField nulls the shared state, so nothing may run after it.
 */
package com.example.dota.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.BallDialog;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.FightOverDialog;
import com.example.dota.kit.LongList;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.Notice;
import com.example.dota.util.SoundKit;
import com.example.dota.view.AttackReadyBall;
import com.example.dota.view.AttackReadyCard;
import com.example.dota.view.FightOnlineCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.debug.Debug;
import com.example.dota.ww.fight.FightActionType;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.fight.FightMatch;
import com.example.dota.ww.fight.FightMatchManager;
import com.example.dota.ww.fight.FightSpecial;
import com.example.dota.ww.fight.FightUtil;
import com.example.dota.ww.fight.Fighter;
import com.example.dota.ww.fight.animation.ArrayTranslateAnimation;
import com.example.dota.ww.fight.animation.LinkAnimation;
import com.example.dota.ww.fight.animation.TextChangeAnimation;
import com.example.dota.ww.fight.listener.CDAnimationListener;
import com.example.dota.ww.fight.listener.CurnAnimation;
import com.example.dota.ww.fight.listener.SendMessageListener;
import com.example.dota.ww.talisman.Talisman;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战斗界面
 */
public class FightActivity extends MActivity implements View.OnClickListener {
	/**
	 * View ids kept as constants so other code can name them without R. DEF_HERO_SPECIFIC is the
	 * same view that onStart stores in def_pic and that starts most animation chains.
	 */
	public static final int ATT_PROGRESSBAR = R.id.att_progressbar;// 进度条
	public static final int DEF_PROGRESSBAR = R.id.def_progressbar;
	public static final int ATT_HERO_LIFETEXT = R.id.att_att_reducelife;// 显示武点数字
	public static final int DEF_HERO_LIFETEXT = R.id.att_def_reducelife;
	public static final int DEF_HERO_SPECIFIC = R.id.attack_pic1;
	public static final int ATT_HERO_SPECIFIC = R.id.attack_pic2;
	/**
	 * Codes for the "fightType" intent extra (LINE when the extra is absent), for the two sides,
	 * and for other states. The groups reuse the same small numbers, for example TIANTI and DEF
	 * are both 2 and MAZE and DEAD are both 4, so a value only means what the comparison that
	 * tests it expects.
	 */
	public static final int TEST = 0x07;
	public static final int HERO = 1;
	public static final int CARD = 2;
	public static final int FAQIU = 3;
	public static final int MAZE = 4;
	public static final int READY = 5;
	public static final int DEAD = 4;
	public static final int BATTLE_REPORT = 5;
	public static final int ONLINED = 6;
	public static final int PLAY = 7;
	public static final int BOSS = 0;
	public static final int NOTE = 8;
	public static final int QIEC = 9;
	public static final int THIEF = 10;
	/**
	 * ATT and DEF choose which side's lists initOnlineCard and initReadyCard fill and which
	 * offsets initMlp reads. Action Bundles use the same numbers: most updateActivity branches
	 * treat 2 as the defending side and any other value as the attacking side.
	 */
	public static final int ATT = 1;
	public static final int DEF = 2;
	public static final int TIANTI = 2;
	public static final int ZYQC = 3;
	public static final int LINE = 1;
	public static final int TZRQ = 6;
	public static final int max = 999999;
	private int fightType;
	private Dialog dialog;
	private FightSpecial fightSpecial;
	private Player player = Player.getPlayer();
	/**
	 * Static guide-fight flag. When true, onStart disables every control through setEnable(false),
	 * and updateActivity, cdMobileFighter and zhiyin pick guide ids and re-enable single views
	 * step by step. clearField resets it to false so the next battle screen does not inherit it.
	 */
	public static boolean ISGUIDEFIGHT = false;
	/**
	 * Maps a talisman id to the view id of its AttackReadyBall, one map per side, filled through
	 * putDefFaqiu and putAttFaqiu. TALISMAN_GRAYHOME looks a ball up in the defending map first
	 * and then in the attacking one.
	 */
	private HashMap<Long, Integer> def_faqiu_list = new HashMap<Long, Integer>();// 战斗位置的法器位置
	private HashMap<Long, Integer> att_faqiu_list = new HashMap<Long, Integer>();
	/**
	 * Uids of waiting cards the player has picked this turn, in pick order. Pick number k is
	 * previewed in att_online_cards at attCount + k, so removing an entry also requires the slots
	 * to be compacted, which onClick does. The list is sent as a comma-joined string and cleared
	 * after lead or auto.
	 */
	private LongList leadList = new LongList();
	/**
	 * Once true, a tap on addFighter only plays a shake on autoFight instead of sending picks, and
	 * waiting-card taps only open the card dialog. It is set by every auto path in onStart and
	 * onClick and is never reset to false here.
	 */
	private boolean isAuto = false;
	private TextView ronnd = null;
	/**
	 * Id handed to the SendMessageListener that closes each updateActivity action. Guide branches
	 * set it to 1004 or 1039 for one action only, because the end of updateActivity resets it to
	 * 1.
	 */
	private int fightGuidId = 1;
	/**
	 * Drawables queued by addSpec when REMOVE_EFFECT strips an animated buff icon.
	 * cleanSpecificHandler passes the whole list to FightSpecial.cleanFightSpecial at the start of
	 * every CD run.
	 */
	private ArrayList specificList = new ArrayList();
	ImageView att_hero_specific;
	ImageView def_hero_specific;
	ImageView autoFight;
	ImageView autoFights;
	ImageView addFighter;
	ImageView addFighters;
	ImageView attDeadView;
	ImageView defDeadView;
	private ImageView def_pic;// 屏幕中所需要显示特效的ImageView
	/**
	 * Waiting slots, five per side, created by initReadyCard. A Bundle "loc" or "remove_loc" for a
	 * waiting card is an index into these lists, and cdMobileFighter always walks exactly five
	 * entries.
	 */
	private ArrayList att_attack_cards = new ArrayList();
	private ArrayList def_attack_cards = new ArrayList();
	/**
	 * Battlefield slots, ten per side, created by initOnlineCard; a Bundle "loc" or "add_loc" is
	 * an index here. ADD_FIGHTER treats index 5 and above as needing the whole row to scroll
	 * before the card can be shown.
	 */
	private ArrayList att_online_cards = new ArrayList();
	private ArrayList def_online_cards = new ArrayList();
	/**
	 * All twenty battlefield slots in creation order, defending side first because onCreate builds
	 * DEF before ATT. onCreate copies it into the array that arrayTranslateAnimation moves as one
	 * row.
	 */
	private ArrayList onlinedList = new ArrayList();
	/**
	 * One shared animation that slides every battlefield slot together. attactSkill and the CD-run
	 * methods overwrite its offset, duration, fill, repeat and listener before each use, so each
	 * use replaces the previous settings.
	 */
	private ArrayTranslateAnimation arrayTranslateAnimation;
	public static int n;
	/**
	 * Count of fighters already on the attacking battlefield, refreshed from
	 * FightMatch.getFighters() on each new pick. Both the slot search and the compaction in
	 * onClick start from this index so fighters already in play are never touched.
	 */
	private int attCount = 0;// 进攻方的下一个阵上标示
	private boolean isBattlePlay = false;// 是否处于对战模式
	/**
	 * Set by getCdrunAnimations1 and getCdrunAnimations2. When true, updateActivity returns before
	 * attaching its SendMessageListener, because that chain instead ends in a CDAnimationListener
	 * that holds the CD-run Bundle.
	 */
	private boolean isCdMove = false;// CD推进是否需要先移动卡牌
	/**
	 * Guide-only latch. It is set after the default guide branch of a waiting-card tap, makes
	 * later waiting-card taps return at once, and is cleared by the next manual addFighter tap.
	 */
	private boolean isOneClick = false;

	/**
	 * The order here matters: slots must exist before onlinedList is copied into the row
	 * animation, and FightSpecial and the row animation must exist before createFight, since
	 * updateActivity dereferences both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attack);

		// Loads effect "1018" through AnimationOper before any slot is built; the returned value
		// is not kept.
		AnimationOper.getAnimation("1018");
		// Building DEF before ATT puts the ten defending slots first in onlinedList, which fixes
		// their order in arrayTranslateAnimation.
		initOnlineCard(DEF);
		initOnlineCard(ATT);
		initReadyCard(DEF);
		initReadyCard(ATT);
		fightSpecial = new FightSpecial(this);
		// A snapshot of onlinedList as it is now; views added to the list later would not move
		// with the row animation.
		View[] views = new View[onlinedList.size()];
		onlinedList.toArray(views);
		arrayTranslateAnimation = new ArrayTranslateAnimation(views);
		String match = getIntent().getStringExtra("match");
		fightType = getIntent().getIntExtra("fightType", LINE);// 获取战斗类型
		// Without match data a notice is shown and the screen goes back; the rest of this method,
		// including finding and wiring the button views, is skipped.
		if (match == null || match.equals("")) {
			Notice.showNotice(ForeKit.getAndroidContext(), "fight fail");
			this.back();
		} else {
			try {
				// In battle-play mode the raw match string is passed through unparsed as the last
				// argument; otherwise it is parsed into a JSONObject. A parse failure is only
				// printed, and the buttons below are still set up.
				isBattlePlay = getIntent().getBooleanExtra("isBattlePlay", false);// 是否为对战模式
				String isFightSence = getIntent().getStringExtra("isFightSence");
				
				if (!isBattlePlay) {
					JSONObject fightResult = new JSONObject(match);
					// The third argument is true only when the "isFightSence" extra is present and
					// not empty.
					FightMatchManager.getInstance().createFight(fightResult, this, isFightSence != null && !isFightSence.equals(""), isBattlePlay,null);
				} else {
					FightMatchManager.getInstance().createFight(null, this, isFightSence != null && !isFightSence.equals(""), isBattlePlay,match);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Each button is two views: autoFight and addFighter receive clicks, while autoFights
			// and addFighters carry the red or yellow art that is swapped for a gray version to
			// show the disabled state.
			autoFight = (ImageView) findViewById(R.id.attack_zdzds);
			autoFights = (ImageView) findViewById(R.id.attack_zdzd);
			autoFight.setOnClickListener(this);
			addFighter = (ImageView) findViewById(R.id.attack_addfighters);
			addFighters = (ImageView) findViewById(R.id.attack_addfighter);
			addFighter.setOnClickListener(this);
			attDeadView = (ImageView) findViewById(R.id.attack_att_dead);// 己方墓地
			attDeadView.setOnClickListener(this);
			defDeadView = (ImageView) findViewById(R.id.attack_def_dead);
			defDeadView.setOnClickListener(this);
			att_hero_specific = (ImageView) findViewById(ATT_HERO_SPECIFIC);// 己方英雄
			def_hero_specific = (ImageView) findViewById(DEF_HERO_SPECIFIC);
			// Both buttons start with their normal art, then add-fighter is at once grayed and
			// disabled until onStart, a guide step or setEnable turns it on.
			addFighters.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.ICON + "fight_btn_y"));
			autoFights.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.ICON + "fight_btn_r"));
			MBitmapfactory.getGrayDrawable("y_bmp_gray", addFighters);
			addFighter.setEnabled(false);
			// Empties the player's list of new card ids at the start of each battle.
			Player.getPlayer().getNewCardID_f5().clear();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// isInOper comes from MActivity and guards this block, so backgrounds, music, auto state
		// and def_pic are set up only on the first onStart and not again when the screen returns
		// to the foreground.
		if(!isInOper){
			isInOper = true;
			Player.getPlayer().setInWar(true);
			RelativeLayout bg = (RelativeLayout) this.findViewById(R.id.atc_bg);
			Drawable drawable = MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "fight_bg", Bitmap.Config.ARGB_8888);
			bg.setBackgroundDrawable(drawable);
			// 播放背景音
			SoundKit.playMusic(this.getApplicationContext(), "battle");
			// These types always play automatically: auto() starts at once, the auto button is
			// grayed and disabled, and add-fighter stays enabled with the tgzd art, so a tap on it
			// reaches the isAuto branch of onClick.
			if (fightType == TIANTI || fightType == BOSS || fightType == TZRQ || fightType == THIEF) {// 这些类型全部以自动的形式进行
				Player.getPlayer().getFightMatch().auto();
				autoFight.setEnabled(false);
				addFighter.setBackgroundResource(R.drawable.tgzd);
				MBitmapfactory.getGrayDrawable("r_bmp_gray", autoFights);
				isAuto = true;
				addFighters.setBackgroundDrawable(MBitmapfactory
						.getDrawable(MBitmapfactory.ICON + "fight_btn_y"));
				addFighter.setEnabled(true);
			} else if (fightType == BATTLE_REPORT) {
				autoFight.setEnabled(false);
				addFighter.setEnabled(true);
				MBitmapfactory.getGrayDrawable("r_bmp_gray", autoFights);
				addFighter.setBackgroundResource(R.drawable.tgzd);
				addFighters.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "fight_btn_y"));
				isAuto = true;
			} else if (fightType == TEST) {
				autoFight.setEnabled(false);
				addFighter.setBackgroundResource(R.drawable.tgzd);
				MBitmapfactory.getGrayDrawable("r_bmp_gray", autoFights);
				isAuto = true;
				addFighters.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "fight_btn_y"));
				addFighter.setEnabled(true);
			} else {// 其他类型按玩家的自动战斗设置
				if (Player.isAutoFight) {
					addFighters.setEnabled(false);
					autoFight.setEnabled(false);
					MBitmapfactory.getGrayDrawable("r_bmp_gray", autoFights);
					MBitmapfactory.getGrayDrawable("y_bmp_gray", addFighters);
					isAuto = true;
					Player.getPlayer().getFightMatch().auto();
				}
			}
			// Battle-play mode overrides whatever the type branch chose: add-fighter shows tgzd
			// and is enabled, isAuto is true, and onClick ignores every view except addFighter.
			if(isBattlePlay){
				MBitmapfactory.getGrayDrawable("r_bmp_gray", autoFights);
				addFighters.setBackgroundDrawable(MBitmapfactory.getDrawable(
						MBitmapfactory.ICON + "fight_btn_y"));
				addFighter.setBackgroundResource(R.drawable.tgzd);
				addFighter.setEnabled(true);
				isAuto = true;
			}
			// def_pic is the carrier for almost every action: a getOtherApl animation started on
			// it, with a LinkAnimation as listener, is what begins each chain in updateActivity
			// and its helpers.
			def_pic = (ImageView) findViewById(DEF_HERO_SPECIFIC);// 屏幕中所需要显示特效的ImageView
			// In a guide fight every control starts disabled; the guide steps re-enable single
			// views.
			if(ISGUIDEFIGHT){
				 this.setEnable(false);
			 }
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the in-war flag that onStart set.
		Player.getPlayer().setInWar(false);
	}

	/**
	 * 处理自动战斗、手动出牌、卡牌、墓地和法器的点击
	 */
	@Override
	public void onClick(View v) {
		// In battle-play mode only the add-fighter button is handled; every other tap is dropped
		// here.
		if(!isBattlePlay||v.equals(addFighter)){//对战模式只允许点击手动出牌键
			// Every accepted click is reported to SearchManager before any branch runs.
			SearchManager.getInstance().click(v);
			if (v.equals(autoFight)) {
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				// Before auto starts, any preview card placed for a pick in leadList is removed
				// from its battlefield slot, so no half-made manual turn stays on screen.
				for (int i = 0; i < att_online_cards.size(); i++) {
					FightOnlineCard fightOnlineCard = (FightOnlineCard) att_online_cards
							.get(i);
					if (fightOnlineCard != null) {
						Card card = fightOnlineCard.getCard();
						if (card != null) {
							for (int k = 0; k < leadList.size(); k++) {
								if (card.getUid() == leadList.get(k)) {
									fightOnlineCard.setCard(null);// 删除坐标上的卡牌
								}
							}
						}
					}
				}
				// For these types add-fighter stays enabled with the tgzd art after switching to
				// auto; for all other types it is grayed, disabled and shows an_hhjs.
				if (fightType == ZYQC||fightType==MAZE||fightType==TZRQ||fightType==QIEC||fightType==NOTE) {
					leadList.clear();
					Player.getPlayer().getFightMatch().auto();
					addFighter.setBackgroundResource(R.drawable.tgzd);
					autoFight.setEnabled(false);
					addFighters.setBackgroundDrawable(MBitmapfactory
							.getDrawable(MBitmapfactory.ICON + "fight_btn_y"));
					addFighter.setEnabled(true);
					MBitmapfactory.getGrayDrawable("r_bmp_gray", autoFights);
				} else {
					leadList.clear();
					Player.getPlayer().getFightMatch().auto();
					addFighter.setBackgroundResource(R.drawable.an_hhjs);
					addFighter.setEnabled(false);
					autoFight.setEnabled(false);
					MBitmapfactory.getGrayDrawable("r_bmp_gray", autoFights);
					MBitmapfactory.getGrayDrawable("y_bmp_gray", addFighters);
				}

				// In debug builds add-fighter is always re-enabled with the tgzd art, whatever the
				// branch above chose.
				if (Debug.ISDEBUG) {
					if (addFighter.isEnabled() == false) {
						addFighter.setBackgroundResource(R.drawable.tgzd);
						addFighters
								.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON
										+ "fight_btn_y"));
						addFighter.setEnabled(true);
					}
				}
				isAuto = true;
				// Tapping auto ends the guide when one is running or when guide 4 or guide 18 is
				// not yet complete, and keeps the auto button disabled.
				if (haveGuide || !Player.getPlayer().checkGuide(4)
						|| !Player.getPlayer().checkGuide(18)) {
					closeGuide();
					finishGuide();
					autoFight.setEnabled(false);
				}
			} else if (v.equals(addFighter)) {
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				// Manual mode sends the picks. Guide 4 in state 7 and guide 15 in state 8 are
				// finished by this tap.
				if (isAuto == false) {
					if (haveGuide) {
						closeGuide();
						if (player.getGuideState(4) == 7) {
							finishGuide(4);
						}
						if (player.getGuideState(15) == 8) {
							finishGuide(15);
						}
					}
					if(isOneClick){
						isOneClick = false;
					}
					// Builds the uid list joined by commas, for example leadList [12, 34] gives
					// "12,34".
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < leadList.size(); i++) {
						if (i > 0) {
							sb.append(",");
						}
						sb.append(leadList.get(i));
					}
					// 发送数据封包
					if (leadList.size() <= 0) {
						// With no picks, lead receives null rather than an empty string.
						Player.getPlayer().getFightMatch().lead(null);
					} else {
						Player.getPlayer().getFightMatch().lead(sb.toString());
					}
					// 招入战场后，需要删除点击上的卡
					addFighter.setBackgroundResource(R.drawable.an_hhjs);
					// The preview cards are removed while leadList still holds the picks; clearing
					// the list first would leave every preview on screen.
					for (int i = 0; i < att_online_cards.size(); i++) {
						FightOnlineCard fightOnlineCard = (FightOnlineCard) att_online_cards
								.get(i);
						if (fightOnlineCard != null) {
							Card card = fightOnlineCard.getCard();
							if (card != null) {
								for (int k = 0; k < leadList.size(); k++) {
									if (card.getUid() == leadList.get(k)) {
										fightOnlineCard.setCard(null);// 删除坐标上的卡牌
									}
								}
							}
						}
					}
					// After sending, picks are cleared and add-fighter is grayed and disabled
					// until the match enables it again.
					leadList.clear();
					addFighter.setEnabled(false);
					MBitmapfactory.getGrayDrawable("y_bmp_gray", addFighters);
				} else {
					// In auto mode add-fighter does not send anything; it plays a shake on the
					// auto button whose listener is a SendMessageListener with id 2.
					Animation alphaShake = fightSpecial.getOtherApl(10);
					SendMessageListener sml = new SendMessageListener(2);
					alphaShake.setAnimationListener(sml);
					autoFight.startAnimation(alphaShake);
				}
			} else if (v instanceof AttackReadyCard) {// 招卡
				AttackReadyCard firstScreen = (AttackReadyCard) v;
				// During a guide only cards with CD 0 trigger guide steps. Guide 4 states 5, 3 and
				// 6 and guide 15 states 3, 5 and 7 each show their own forced guide or change
				// which views are enabled; the default branch shows guide 1038, enables
				// add-fighter and sets isOneClick so the next waiting-card tap is ignored.
				if (haveGuide && firstScreen.getCd() == 0) {// 新手引导时，只能点击CD为0的卡
					if(isOneClick){
						return;
					}
					if (player.getGuideState(4) == 5) {
						this.showForceGuide(1041);
					} else if (player.getGuideState(4) == 3) {
						addFighter.setEnabled(false);
					} else if (player.getGuideState(4) == 6) {
						this.showForceGuide(1019);
						addFighter.setEnabled(true);
						setAttackEnabled(0, false);
						setAttackEnabled(1, false);
					} else if (player.getGuideState(15) == 3) {
						this.showForceGuide(1051);
						setAttackEnabled(0, false);
					} else if (player.getGuideState(15) == 5) {
						this.showForceGuide(1053);
						setAttackEnabled(0, false);
					} else if (player.getGuideState(15) == 7) {
						this.showForceGuide(1055);
						setAttackEnabled(0, false);
					} else {
						this.closeGuide();							
						this.showGuide(1038);
						setAttackEnabled(0, false);
						addFighter.setEnabled(true);
						isOneClick = true;
					}
				} else if (isOneClick) {
					return;
				}

				// A tap counts as a pick only in manual mode with add-fighter enabled; a fighter
				// id of 0 marks an empty waiting slot and is ignored.
				if (isAuto == false && addFighter.isEnabled() == true) {
					if (firstScreen.getFigtherId() == 0) {
						return;
					}
					// A card whose CD is above 0 cannot be led yet, so its details are shown
					// instead.
					if (firstScreen.getCd() > 0) {// 如果卡牌不能上阵，弹出卡牌框
						long uid = ((AttackReadyCard) v).getFigtherId();
						Card card = getCards(uid);
						if (card != null) {
							CardDialog dialog = new CardDialog(this);
							// Every dialog here first calls setNotCanGetSenceStr and shares
							// cardDialogListener, whose cancel calls startGetSenceStr, so the two
							// calls always come in pairs.
							player.getFightMatch().setNotCanGetSenceStr();
							dialog.setListener(cardDialogListener);
							dialog.setCard(card);
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
						}
					} else if (addFighter.isEnabled() != false) {
						long uid = ((AttackReadyCard) v).getFigtherId();
						// A card that is already picked is unpicked: its preview is removed from
						// the battlefield slots from attCount on, then the remaining previews are
						// moved up. The isadd loop checks the same membership a second time.
						if (leadList.contain(uid) == true) {// 判断是否已经被选中
							boolean isadd = false;
							for (int j = 0; j < leadList.size(); j++) {
								if (leadList.get(j) == uid) {
									isadd = true;
									break;
								}
							}
							if (isadd == true) {
								for (int j = attCount; j < att_online_cards.size(); j++) {
									FightOnlineCard tempCard = (FightOnlineCard) att_online_cards
											.get(j);
									if (tempCard != null) {
										Card card = tempCard.getCard();
										if (card != null
												&& card.getUid() == uid) {
											tempCard.setCard(null);
											break;
										}
									}
								}
								// 上移
								for (int j = attCount; j < att_online_cards
										.size() - 1; j++) {
									FightOnlineCard tempCard = (FightOnlineCard) att_online_cards
											.get(j);
									if (tempCard.getCard() == null) {
										for (int s = j; s < att_online_cards
												.size() - 1; s++) {
											for (int k = j; k < att_online_cards
													.size() - 1; k++) {
												FightOnlineCard tempCard1 = (FightOnlineCard) att_online_cards
														.get(k);
												FightOnlineCard tempCard2 = (FightOnlineCard) att_online_cards
														.get(k + 1);
												tempCard1.setCard(tempCard2
														.getCard());
												tempCard2.setCard(null);
											}
											if (tempCard.getCard() != null) {
												break;
											}
										}

									}
								}

							}
							leadList.remove(uid);
							// 变一下icon
							if (leadList.size() <= 0) {
								addFighter
										.setBackgroundResource(R.drawable.an_hhjs);
								addFighter.setTag(0);
							}
							// Removes the infinite gray animation that marked this card as picked.
							firstScreen.clearAnimation();

						} else {// 没有选择的放入数组后移动
							// A new pick goes into the first free slot after the fighters in play
							// and the earlier picks. For example with 3 fighters on the field and
							// 1 card already picked, attLoc is 3 + 1 = 4.
							attCount = player.getFightMatch().getFighters();
							int attLoc = attCount + leadList.size();
							FightOnlineCard tempCard = (FightOnlineCard) att_online_cards
									.get(attLoc);
							Card card = Player.getPlayer().getLineUpBox()
									.getCard(uid);
							if (card != null) {
								leadList.add(uid);
								// 变一下icon
								addFighter
										.setBackgroundResource(R.drawable.an_kszd);
								addFighter.setTag(1);
								card.setUid(uid);
								tempCard.setCard(card);
								tempCard.setFightId(uid);
								// The waiting card is dimmed by a never-ending alpha animation,
								// which stays until it is unpicked or cleared.
								AlphaAnimation alphaAnimation = getGrayAnimation();
								firstScreen.startAnimation(alphaAnimation);
							}
						}

					}
				} else {// 查看卡牌数据
					// In auto mode, or while add-fighter is disabled, a waiting-card tap only
					// shows its details.
					long uid = ((AttackReadyCard) v).getFigtherId();
					Card card = getCards(uid);
					if (card != null) {
						CardDialog dialog = new CardDialog(this);
						player.getFightMatch().setNotCanGetSenceStr();
						dialog.setListener(cardDialogListener);
						dialog.setCard(card);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();

					}

				}

			} else if (v instanceof FightOnlineCard) {// 上阵的卡牌
				FightOnlineCard fightOnlineCard = (FightOnlineCard) v;
				// Details are shown only when FightUtil.judgeView returns false for the slot.
				if (!FightUtil.judgeView(fightOnlineCard)) {
					Card card = getCards(fightOnlineCard.getFightId());
					if (card != null) {
						CardDialog dialog = new CardDialog(this);
						player.getFightMatch().setNotCanGetSenceStr();
						dialog.setListener(cardDialogListener);
						dialog.setCard(card);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}
				}
			} else if (v.equals(attDeadView)) {
				// 获取攻击方最新的墓地卡牌
				Fighter fighter = player.getFightMatch().getAttClub()
						.getNewDead();
				// Shows the newest card in the attacking graveyard; getCards rebuilds it from the
				// fighter id.
				if (fighter != null) {
					Card card = getCards(fighter.getId());
					SoundKit.playSound(ForeKit.getAssets(), "click_card");
					CardDialog dialog = new CardDialog(this);
					player.getFightMatch().setNotCanGetSenceStr();
					dialog.setListener(cardDialogListener);
					dialog.setCard(card);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			} else if (v.equals(defDeadView)) {
				// Same as the attacking graveyard, for the defending side.
				Fighter fighter = player.getFightMatch().getDefClub()
						.getNewDead();
				if (fighter != null) {
					Card card = getCards(fighter.getId());
					SoundKit.playSound(ForeKit.getAssets(), "click_card");
					CardDialog dialog = new CardDialog(this);
					player.getFightMatch().setNotCanGetSenceStr();
					dialog.setListener(cardDialogListener);
					dialog.setCard(card);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			} else if (v instanceof AttackReadyBall) {// 法器

				// The talisman dialog is created before the check, but is shown only when the ball
				// holds a talisman.
				BallDialog dialog = new BallDialog(this);
				dialog.setListener(cardDialogListener);
				Talisman talisman = ((AttackReadyBall) v).getTalisman();
				if (talisman != null) {	
					player.getFightMatch().setNotCanGetSenceStr();
					dialog.setTalisman(talisman);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}

			}
		}
	}

	/**
	 * Shared by every CardDialog and BallDialog on this screen. Cancelling calls startGetSenceStr,
	 * which pairs with the setNotCanGetSenceStr call made just before each dialog is shown.
	 */
	private CardDialog.DialogListener cardDialogListener = new CardDialog.DialogListener() {

		@Override
		public void cancel() {
			player.getFightMatch().startGetSenceStr();
		}

	};

	/**
	 * 获取法灵
	 * 
	 * @param uid
	 *            唯一标识
	 * @return
	 */
	public Card getCards(long uid) {
		// Builds a display Card for a fighter uid: the fighter is looked up through
		// selectFighterFromWait, a sample card is made from its sid, and wake, picture, skills
		// (only when not null), attack, level and life (set from getPowerMax) are copied over.
		// Returns null when either the fighter or the sample is missing.
		FightMatch old = player.getFightMatch();
		Fighter fighter = old.getClub().selectFighterFromWait(uid);
		Card card = null;
		if (fighter != null) {
			card = (Card) Card.factory.newSample(fighter.getSid());
			if (card != null) {
				card.setWake(fighter.isWake());
				card.setPic(fighter.getPic());
				if (fighter.getSkills() != null) {
					card.setSkills1(fighter.getSkills());
				}
				card.changeAttack(fighter.getAttack());
				card.setLevel(fighter.getLevel());
				card.setLife(fighter.getPowerMax());
			}
		}
		return card;
	}

	/**
	 * 初始化待位卡槽
	 */
	public void initReadyCard(int HREO_TEMP) {
		// 获取顶层的View
		RelativeLayout hsView = (RelativeLayout) this
				.findViewById(R.id.atc_normal);
		// Lays out five waiting slots for one side in atc_normal using FightArray offsets. The
		// defending side faces UP and goes into def_attack_cards, the attacking side faces DOWN
		// and goes into att_attack_cards, and list order matches the index i used for placement.
		int[] inits = FightArray.newInstance().getAttackReadCard(this);
		for (int i = 0; i < 5; i++) {
			AttackReadyCard resizeableImageView = new AttackReadyCard(
					getApplicationContext());
			resizeableImageView.setOnClickListener(this);
			hsView.addView(resizeableImageView,
					initMlp(inits, i, resizeableImageView, HREO_TEMP));
			if (HREO_TEMP == DEF) {
				resizeableImageView.setUpOrDown(FightOnlineCard.UP);
				def_attack_cards.add(resizeableImageView);
			} else if (HREO_TEMP == ATT) {
				resizeableImageView.setUpOrDown(FightOnlineCard.DOWN);
				att_attack_cards.add(resizeableImageView);
			}
		}
	}

	/**
	 * Places slot n of one side: width strs[3], height strs[4], step strs[2] between slots. DEF
	 * uses left strs[0] and top strs[1]; ATT uses left strs[6] and top strs[5]. For example
	 * strs[0] = 10, strs[2] = 60 and n = 3 give a left margin of 10 + 60 × 3 = 190. Any other side
	 * value leaves only size and the negative right margin set.
	 */
	private RelativeLayout.LayoutParams initMlp(int[] strs, int n, View view,
			int temp) {
		RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
				strs[3], strs[4]);
		if (temp == DEF) {
			mlp.leftMargin = strs[0] + strs[2] * n;
			mlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mlp.topMargin = strs[1];
			mlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else if (temp == ATT) {
			mlp.leftMargin = strs[6] + strs[2] * n;
			mlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mlp.topMargin = strs[5];
			mlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		mlp.rightMargin = -10000;// 为了挤出屏幕外部
		return mlp;
	}

	/**
	 * 初始化上阵卡槽
	 */

	public void initOnlineCard(int HREO_TEMP) {
		// Lays out ten battlefield slots for one side. Each slot also gets an empty ImageView at
		// the same position in atc_specshow, and each initMlp call builds its own params object,
		// so the two views never share one. clearCard later removes all of atc_specshow, these
		// placeholders included.
		RelativeLayout hsView = (RelativeLayout) this
				.findViewById(R.id.atc_onlined);
		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.atc_specshow);
		int[] inits = FightArray.newInstance().getOnlineCards(this);
		for (int i = 0; i < 10; i++) {
			FightOnlineCard resizeableImageView = new FightOnlineCard(this);
			resizeableImageView.setOnClickListener(this);
			ImageView img= new ImageView(this);
			layout.addView(img, initMlp(inits, i, resizeableImageView, HREO_TEMP));
			hsView.addView(resizeableImageView,
					initMlp(inits, i, resizeableImageView, HREO_TEMP));
			if (HREO_TEMP == DEF) {
				resizeableImageView.setUpOrDown(FightOnlineCard.UP);
				def_online_cards.add(resizeableImageView);
			} else if (HREO_TEMP == ATT) {
				resizeableImageView.setUpOrDown(FightOnlineCard.DOWN);
				att_online_cards.add(resizeableImageView);
			}
			// Every slot also joins onlinedList so the row animation moves it.
			onlinedList.add(resizeableImageView);
		}
	}

	/**
	 * 清空所有卡槽
	 */
	public void clearCard() {
		// Empties both sides' battlefield slots and hides both sides' waiting slots. Each loop
		// uses the defending list's size for both sides, since initOnlineCard and initReadyCard
		// give the two sides the same number of slots. It then removes every view from
		// atc_specshow.
		for (int i = 0; i < def_online_cards.size(); i++) {
			FightOnlineCard fightOnlineCard = (FightOnlineCard) def_online_cards
					.get(i);
			fightOnlineCard.setCard(null);
			fightOnlineCard = (FightOnlineCard) att_online_cards.get(i);
			fightOnlineCard.setCard(null);
		}
		for (int j = 0; j < def_attack_cards.size(); j++) {
			AttackReadyCard attackReadyCard = (AttackReadyCard) def_attack_cards
					.get(j);
			attackReadyCard.setHide();
			attackReadyCard = (AttackReadyCard) att_attack_cards.get(j);
			attackReadyCard.setHide();
		}
		RelativeLayout bg = (RelativeLayout) this
				.findViewById(R.id.atc_specshow);
		bg.removeAllViews();
	}

	/**
	 * 根据战斗动作更新视图
	 * 
	 * @param bundle
	 */
	public void updateActivity(Bundle bundle) {
		// A null Bundle does nothing. Otherwise each branch sets attact to the last animation of
		// its chain. After the branch, that animation gets a SendMessageListener with fightGuidId;
		// when no branch produced one, a fresh getOtherApl(0) on def_pic carries the listener. The
		// CD-run branches return early when isCdMove is set.
		if (bundle != null) {
			Animation attact = null;
			String type = bundle.getString("type");
			// These actions only play the carrier animation on def_pic.
			if (type.equals(FightActionType.ATTACK_CAMP) || type.equals(FightActionType.CAN_ADD_FIGHTER)
					|| type.equals(FightActionType.ATTACK)||type.equals(FightActionType.BE_CONTROL)) {
				if (attact == null) {
					attact = fightSpecial.getOtherApl(0);
					def_pic.startAnimation(attact);
				}
			}  else if (type.equals(FightActionType.CDRUN)) {
				// getCdrunAnimations1 either builds the CD run at once, or first scrolls the row,
				// sets isCdMove and returns null so this method stops here.
				attact = this.getCdrunAnimations1(bundle);
				if(isCdMove){
					return;
				}
			} else if (type.equals(FightActionType.TALISMAN_ATT_OVER)) {
				attact = this.getCdrunAnimations2(bundle);
				if(isCdMove){
					return;
				}
			} else if (type.equals(FightActionType.ADD_READY_FIGHTER)) {
				// Puts fighter uid into waiting slot "loc" and animates it from that side's hero
				// image with its "ready_cd"; "temp" 2 is the defending side. In a guide fight,
				// guide 1 in state 3 sets fightGuidId to 1004 for this action.
				long uid = bundle.getLong("uid");
				int temp = bundle.getInt("temp");
				AttackReadyCard card;
				ImageView imageView;
				if (temp == 2) {
					card = (AttackReadyCard) def_attack_cards.get(bundle
							.getInt("loc"));
					imageView=(ImageView)findViewById(R.id.attack_pic1);
				} else {
					card = (AttackReadyCard) att_attack_cards.get(bundle
							.getInt("loc"));
					imageView=(ImageView)findViewById(R.id.attack_pic2);
					if(ISGUIDEFIGHT){
						if(Player.getPlayer().getGuideState(1)==3){
							fightGuidId=1004;
						}
					}
				}
				card.set(uid, 5);
				attact = fightSpecial.moveSpecific(imageView, card,
						bundle.getInt("ready_cd"), temp, this);
			} else if (type.equals(FightActionType.ADD_FIGHTER)) {
				// Moves a fighter from waiting slot "remove_loc" to battlefield slot "add_loc".
				// The target slot is filled and set INVISIBLE before the move animation starts.
				// Guide 1 in state 6 in a guide fight sets fightGuidId to 1039 when the target is
				// on the defending side.
				long uid = bundle.getLong("uid");
				AttackReadyCard readyCard;
				int readyTemp = bundle.getInt("ready_temp");
				int removeAttackLoc = bundle.getInt("remove_loc");
				if (readyTemp == 2) {
					readyCard = (AttackReadyCard) def_attack_cards
							.get(removeAttackLoc);
				} else {
					readyCard = (AttackReadyCard) att_attack_cards
							.get(removeAttackLoc);
				}
				if (readyCard != null) {
					fightSpecial.cleanCicFightSpecial(this, readyCard);
				}
				int attackLoc = bundle.getInt("add_loc");
				Card card = getCards(uid);
				if (card != null) {
					FightOnlineCard fightOnlineCard;
					int temp = bundle.getInt("online_temp");
					if (temp == 2) {
						fightOnlineCard = (FightOnlineCard) def_online_cards
								.get(attackLoc);
						if(ISGUIDEFIGHT){
							if(Player.getPlayer().getGuideState(1)==6){
								fightGuidId=1039;
							}
						}
					} else {
						fightOnlineCard = (FightOnlineCard) att_online_cards
								.get(attackLoc);
					}
					fightOnlineCard.setFightId(uid);
					fightOnlineCard.setCard(card);
					fightOnlineCard.setAttacks(card.getAttack());
					fightOnlineCard.setLifes(card.getLife());
					fightOnlineCard.setVisibility(View.INVISIBLE);
					// Slots 0 to 4 need no scrolling, so the card moves straight from its waiting
					// slot.
					if (attackLoc < 5) {
						Animation animationr = fightSpecial.getOtherApl(0);
						LinkAnimation linkAnimation = new LinkAnimation();
						attact = fightSpecial.moveAddOnline(readyCard,
								fightOnlineCard, this, linkAnimation);
						animationr.setAnimationListener(linkAnimation);
						def_pic.startAnimation(animationr);
					} else {
						ArrayList array;
						if (temp == 2) {
							array = def_online_cards;
						} else {
							array = att_online_cards;
						}
						// 需要位移的坐标
						int type1 = -1;
						int moveLoc = this.getNeedMove(true, type1);
						Animation animationr = fightSpecial.getOtherApl(0);
						LinkAnimation linkAnimation = new LinkAnimation();
						attact = fightSpecial
								.moveAddOnlineOverFive(this,
										arrayTranslateAnimation, readyCard,
										array, moveLoc * type1, fightOnlineCard,
										linkAnimation);
						animationr.setAnimationListener(linkAnimation);
						def_pic.startAnimation(animationr);
					}

				}
			} else if (type.equals(FightActionType.RELEASE_SKILL_SID)) {
				int fighterType = bundle.getInt("fighterType");
				int loc = bundle.getInt("loc");
				// fighterType 3 is a talisman ball: "loc" is used as a view id for findViewById,
				// not as a list index.
				if (fighterType == 3) {// 处理法术球特效
					AttackReadyBall readyBall = (AttackReadyBall) this
							.findViewById(loc);
					Talisman temp = readyBall.getTalisman();
					String fx = temp.getFullFadong();
					String fx1 = temp.getFadong();
					RelativeLayout bg = (RelativeLayout) this
							.findViewById(R.id.atc_normal);
					ImageView top = (ImageView) this
							.findViewById(R.id.full_ball_all);
					Animation animationr = fightSpecial.getOtherApl(0);
					LinkAnimation linkAnimation = new LinkAnimation();
					attact = fightSpecial.showFullScreens(readyBall,
							"1059", this, top, fx, fx1, bg,
							linkAnimation);
					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
				} else if (fighterType == 2) {
					ArrayList array;
					int temp = bundle.getInt("temp");
					FightOnlineCard c;
					if (temp == 2) {
						array = def_online_cards;
						c = (FightOnlineCard) def_online_cards.get(loc);
					} else {
						array = att_online_cards;
						c = (FightOnlineCard) att_online_cards.get(loc);

					}

					// When the acting card is off screen, the row first scrolls in or out, with
					// the direction taken from the first attacking slot, and moveOnlineOverFive
					// then plays the attack.
					if (!isInScreen(c)) {// 如果这只英雄不在当前的视野内
						int inOrOut = isOutOrIn();// 进入还是流出
						int moveLoc = this.getNeedMove(false, inOrOut);
						int skill = bundle.getInt("skill");
						Animation animationr = fightSpecial.getOtherApl(0);
						LinkAnimation linkAnimation = new LinkAnimation();
						attact = fightSpecial.moveOnlineOverFive(this,
								arrayTranslateAnimation, c, array, moveLoc * inOrOut,
								5, 5, null, null, skill, null,
								false, 500,
								false, temp, linkAnimation);
						animationr.setAnimationListener(linkAnimation);
						def_pic.startAnimation(animationr);
					} else {// 如果这只英雄在当前的视野里
						// A "skill" of 0 plays the normal attack shake; any other value plays the
						// free-skill animation.
						if (bundle.getInt("skill") == 0) {// 如果是普通攻击
							attact = fightSpecial.fightOnlineShake(c, this,
									temp, null);
						} else {// 如果是自由技能攻击
							attact = fightSpecial.fightOnlineFreeSkill(c, this,
									temp, null);
						}
					}
				}
			} else if (type.equals(FightActionType.BE_ATTACK_IDS)) {// 如果是受到攻击
				String fxName = bundle.getString("fx");

				// Hits are drawn only when the Bundle names an effect. fighterType 2 hits
				// battlefield cards at "locs", 1 hits a hero, 4 hits a graveyard and 5 hits a
				// waiting slot; for hero and graveyard "uid" holds the side (1 or 2).
				if (fxName != null) {
					int[] loc = bundle.getIntArray("locs");
					int fighterType = bundle.getInt("fighterType");
					if (fighterType == 2) {// 攻击的是卡牌
						int temp = bundle.getInt("temp");
						int skill = bundle.getInt("skill");
						attact = attactSkill(temp, loc, fxName, skill);
					} else if (fighterType == 1) {// 攻击的是英雄
						int temp = bundle.getInt("uid");
						ImageView img = null;
						if (temp == 1) {
							img = (ImageView) this
									.findViewById(R.id.attack_att_hreo);
						} else if (temp == 2) {
							img = (ImageView) this
									.findViewById(R.id.attack_def_hreo);
						}
						Animation animationr = fightSpecial.getOtherApl(0);
						LinkAnimation linkAnimation = new LinkAnimation();
						attact = fightSpecial.heroSpecial(img, fxName, this,
								linkAnimation);
						animationr.setAnimationListener(linkAnimation);
						def_pic.startAnimation(animationr);
					} else if (fighterType == 4) {// 攻击的是坟场
						int temp = bundle.getInt("uid");
						ImageView img = null;
						if (temp == 1) {
							img = (ImageView) this
									.findViewById(R.id.attack_att_dead);
						} else if (temp == 2) {
							img = (ImageView) this
									.findViewById(R.id.attack_def_dead);
						}
						Animation animationr = fightSpecial.getOtherApl(0);
						LinkAnimation linkAnimation = new LinkAnimation();
						attact = fightSpecial.heroSpecial(img, fxName, this,
								linkAnimation);
						animationr.setAnimationListener(linkAnimation);
						def_pic.startAnimation(animationr);
					} else if (fighterType == 5) {// 攻击的是待位卡槽里
						attact = playOnReady(bundle, fxName);
					}
				}
			} else if (type.equals(FightActionType.DODGE)) {
				// DODGE reads the side from "uid", while BLOCK and CRUE below read it from "temp".
				int loca = bundle.getInt("loc");
				Animation dodge = moveThenShow(loca, "1033",
						bundle.getInt("uid"), false);
				attact = dodge;
			} else if (type.equals(FightActionType.BUFF.toString())) {
				// BUFF is compared through toString(); the icon buff is drawn by moveThenShow2.
				int locationBuff = bundle.getInt("loc");
				int onlined = bundle
						.getInt("temp");
				attact = moveThenShow2(locationBuff, bundle.getString("fx"),
						onlined);
			} else if (type.equals(FightActionType.REMOVE_EFFECT)) {
				// Removes the named buff icon from a battlefield slot. An animated icon drawable
				// is first queued through addSpec so the next CD run cleans it up, then the icon
				// background is cleared.
				int loc = bundle.getInt("loc");
				FightOnlineCard t;
				if (bundle.getInt("temp") == 2) {
					t = (FightOnlineCard) def_online_cards.get(loc);
				} else {
					t = (FightOnlineCard) att_online_cards.get(loc);
				}
				if (t != null) {
					if(t.getCard()!=null){
						String fxNmae=bundle.getString("fx");
						ImageView tv=t.getBufferImg1(fxNmae);
						if(tv!=null){
							if(tv.getBackground() instanceof MAnimationDrawable){
								this.addSpec(tv.getBackground());
							}
							tv.setBackgroundDrawable(null);
						}
					}
				}
			} else if (type.equals(FightActionType.BLOCK)) {
				int loca = bundle.getInt("loc");
				Animation dodge = moveThenShow(loca, "1022",
						bundle.getInt("temp"), false);
				attact = dodge;
			} else if (type.equals(FightActionType.CRUE)) {
				int loca = bundle.getInt("loc");
				Animation dodge = moveThenShow(loca, "1002",
						bundle.getInt("temp"), false);
				attact = dodge;
					
			} else if (type.equals(FightActionType.HALO)) {
				// The variable called uid holds the side from "temp". The "fx" effect plays first,
				// then the "fx1" buff.
				int loc = bundle.getInt("loc");
				int uid = bundle.getInt("temp");

				attact = moveThenShow1(loc, bundle.getString("fx"), uid,
						bundle.getString("fx1"));
			} else if (type.equals(FightActionType.REDUCE_LIFE) || type.equals(FightActionType.CONFUSION_HERO)) {// 减血
				// "reducetype" 1 updates a hero: the life text view id and progress bar id both
				// come in the Bundle. Any other value updates the battlefield card at "loc" with
				// shake value 3.
				int life = bundle.getInt("life");
				int max = bundle.getInt("maxlife");
				int reduceLife = bundle.getInt("reducelife");
				int reduceType = bundle.getInt("reducetype");
				if (reduceType == 1) {
					attact = this.showHreoLife(bundle.getInt("lifetext"), life,
							bundle.getInt("progressbar"), max,
							bundle.getInt("uid"), reduceLife, "-", null);
				} else {
					int loc = bundle.getInt("loc");
					int uid = bundle.getInt("uid");
					int shakeType = 3;
					attact = showCardLife(loc, uid, reduceLife, life, "-",
							shakeType, null);
				}
			} else if (type.equals(FightActionType.CLEARDEAD)||type.equals(FightActionType.DELIVER)
					) {
				// Sends a card to a graveyard. "uid" picks the side that holds the card and
				// "deadid" picks which graveyard receives it, so the two are read separately.
				// fighterType 2 takes the card from a battlefield slot, any other value from a
				// waiting slot.
				String pic = bundle.getString("PIC");
				FightOnlineCard fightOnlineCards = null;
				AttackReadyCard readyCard = null;
				int fighterType = bundle.getInt("fighterType");
				int moveLoc = bundle.getInt("loc");
				if (bundle.getInt("uid") == 2) {
					if (fighterType == 2) {
						fightOnlineCards = (FightOnlineCard) def_online_cards
								.get(moveLoc);
					} else {
						readyCard = (AttackReadyCard) def_attack_cards
								.get(moveLoc);
					}
				} else {
					if (fighterType == 2) {
						fightOnlineCards = (FightOnlineCard) att_online_cards
								.get(moveLoc);
					} else {
						readyCard = (AttackReadyCard) att_attack_cards
								.get(moveLoc);
					}
				}
				View view = null;
				if (fightOnlineCards != null) {
					view = fightOnlineCards;
				} else if (readyCard != null) {
					view = readyCard;
				}
				if (view != null) {
					// Battlefield cards lose all buffs; waiting cards have their special effects
					// cleaned instead.
					if (fighterType == 2) {// 清除所有buff
						fightOnlineCards.clearAllBuff();
					} else {
						fightSpecial.cleanCicFightSpecial(this, view);
					}
					int deadids = bundle.getInt("deadid");
					String str;
					Card card;
					if (fighterType == 2) {
						card = fightOnlineCards.getCard();
					} else {
						card = getCards(readyCard.getFigtherId());
					}
					Drawable background = null;
					// An online slot with no card attached falls back to its own pic.
					if (card != null) {
						background = MBitmapfactory.getDrawable1(
								MBitmapfactory.KAPAI_TOUXIANG + card.getPic(),
								null);
					} else if (fightOnlineCards != null) {
						background = MBitmapfactory.getDrawable1(
								MBitmapfactory.KAPAI_TOUXIANG
										+ fightOnlineCards.getPic(), null);
					}
					// The graveyard image first shows the dying card's portrait, the card flies to
					// it through moveDead, and the graveyard is then given the gray picture named
					// "att-" or "def-" plus "PIC".
					RelativeLayout layout = (RelativeLayout) findViewById(R.id.atc_specshow);
					layout.setVisibility(View.VISIBLE);
					ImageView imageView;
					if (deadids == 2) {
						imageView = defDeadView;
						str = "def-" + pic;
					} else {
						str = "att-" + pic;
						imageView = attDeadView;
					}
					imageView.setBackgroundDrawable(background);
					Animation animationr = fightSpecial.getOtherApl(10);
					LinkAnimation linkAnimation = new LinkAnimation();
					attact = fightSpecial.moveDead(view, imageView, this,
							layout, linkAnimation);
					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
					MBitmapfactory.getGrayDrawable(str, imageView);
				}
			} else if (type.equals(FightActionType.IMMUNITY)) {
				int fighterType = bundle.getInt("fighterType");
				// fighterType 6 plays the effect on a battlefield card; any other value plays it
				// on a waiting slot through playOnReady.
				if (fighterType == 6) {
					attact = moveThenShow(bundle.getInt("loc"),
							"1034", bundle.getInt("uid"),
							false);
				} else {
					attact = playOnReady(bundle, "1034");
				}
			} else if (type.equals(FightActionType.PUNCTURE)) {
				// Piercing damage to a hero is built entirely by getChuanci.
				attact = getChuanci(bundle);
			} else if (type.equals(FightActionType.REBOUND)) {
				int fighterType = bundle.getInt("fighterType");
				if (fighterType == 6) {
					attact = moveThenShow(bundle.getInt("loc"),
							"1048", bundle.getInt("uid"),
							false);
				} else {
					attact = playOnReady(bundle, "1048");
				}
			} else if (type.equals(FightActionType.ZHUNSHENG)) {
				// "des" "hreo" sends the card back to its hero image; otherwise it goes to the
				// first empty waiting slot after the last occupied one. For example with waiting
				// slots 0 and 1 occupied the loop stops at i = 1 and picks slot 2; when every slot
				// is empty, readyCard ends as slot 0 from the last pass.
				int onlineid = bundle.getInt("uid");
				ImageView imageView = null;
				FightOnlineCard fightOnlineCard = null;
				AttackReadyCard readyCard = null;
				String name = bundle.getString("des");
				int loc = bundle.getInt("loc");
				if (onlineid == 2) {
					fightOnlineCard = (FightOnlineCard) def_online_cards
							.get(loc);

					if (!name.equals("hreo")) {
						for (int i = def_attack_cards.size() - 1; i >= 0; i--) {
							readyCard = (AttackReadyCard) def_attack_cards
									.get(i);
							if (readyCard.isNull() == false) {
								readyCard = (AttackReadyCard) def_attack_cards
										.get(i + 1);
								break;
							}
						}
					} else {
						imageView = (ImageView) findViewById(R.id.attack_pic1);
					}
				} else {
					fightOnlineCard = (FightOnlineCard) att_online_cards
							.get(loc);
					if (!name.equals("hreo")) {
						for (int i = att_attack_cards.size() - 1; i >= 0; i--) {
							readyCard = (AttackReadyCard) att_attack_cards
									.get(i);
							if (readyCard.isNull() == false) {
								readyCard = (AttackReadyCard) att_attack_cards
										.get(i + 1);
								break;
							}
						}
					} else {
						imageView = (ImageView) findViewById(R.id.attack_pic2);
					}
				}
				if (fightOnlineCard != null) {
					// 回到英雄时没有待位卡槽
					if (readyCard != null) {
						// The waiting slot receives the fighter id with the value 5 and stays
						// hidden until the "1054" effect finishes its move there.
						readyCard.set(fightOnlineCard.getFightId(), 5);
						readyCard.setVisibility(View.INVISIBLE);
					}
					Animation animationr = fightSpecial.getOtherApl(0);
					LinkAnimation linkAnimation = new LinkAnimation();
					if (imageView != null) {
						fightSpecial.cleanCicFightSpecial(this, fightOnlineCard);
						attact = fightSpecial.showFightSpecial1(
									fightOnlineCard, "1054", this, imageView,
									0, linkAnimation);
					} else {
						fightSpecial.cleanCicFightSpecial(this, fightOnlineCard);
						attact = fightSpecial.showFightSpecial1(
									fightOnlineCard, "1054", this, readyCard,
									0, linkAnimation);
					}
					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
				}
			} else if (type.equals(FightActionType.RETURN)) {
				// Moves a battlefield card back to its side's hero image through moveDead, after
				// clearing all its buffs and showing atc_specshow.
				int onlineid = bundle.getInt("uid");
				FightOnlineCard fightOnlineCard;
				ImageView imageView;
				if (onlineid == 2) {
					fightOnlineCard = (FightOnlineCard) def_online_cards
							.get(bundle.getInt("loc"));
					imageView = (ImageView) findViewById(R.id.attack_pic1);
				} else {
					fightOnlineCard = (FightOnlineCard) att_online_cards
							.get(bundle.getInt("loc"));
					imageView = (ImageView) findViewById(R.id.attack_pic2);
				}
				if (fightOnlineCard != null) {
					fightOnlineCard.clearAllBuff();
					RelativeLayout normalBg = (RelativeLayout) this
							.findViewById(R.id.atc_specshow);
					normalBg.setVisibility(View.VISIBLE);
					Animation animationr = fightSpecial.getOtherApl(10);
					LinkAnimation linkAnimation = new LinkAnimation();
					attact = fightSpecial.moveDead(fightOnlineCard, imageView,
							this, normalBg, linkAnimation);
					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
				}
			} else if(type.equals(FightActionType.HUIHUN)){
				// "locs" is read as an array of fighter ids, not slot indexes, and getMOveFuhuos
				// animates them from the side's graveyard to its hero image.
				int onlineid = bundle.getInt("uid");
				long[] id = bundle.getLongArray("locs");
				ImageView dead;
				ImageView imageView;
				if (onlineid == 2) {
					dead=defDeadView;
					imageView = (ImageView) findViewById(R.id.attack_pic1);
				} else {
					dead=attDeadView;
					imageView = (ImageView) findViewById(R.id.attack_pic2);
				}
				LinkAnimation linkAnimation = new LinkAnimation();
				attact = fightSpecial.getMOveFuhuos(dead, imageView, this, id, linkAnimation,onlineid);
				Animation animationr = fightSpecial.getOtherApl(0);
				animationr.setAnimationListener(linkAnimation);
				def_pic.startAnimation(animationr);
			} else if (type.equals(FightActionType.ARMOR)) {
				// "VALUE" picks the armor effect: 1 uses "1086" and 2 or 4 use "1016"; any other
				// value leaves fxName null.
				String fxName = null;
				int temp34 = bundle
						.getInt("VALUE");
				if (temp34 == 1) {
					fxName = "1086";
				} else if (temp34 == 2) {
					fxName = "1016";
				} else if (temp34 == 4) {
					fxName = "1016";
				}
				int fighterType = bundle.getInt("fighterType");
				if (fighterType == 6) {
					attact = moveThenShow(bundle.getInt("loc"), fxName,
							bundle.getInt("uid"), false);
				} else {
					attact = playOnReady(bundle, fxName);
				}
			} else if (type.equals(FightActionType.ARMOR2)) {
				int fighterType = bundle.getInt("fighterType");
				if (fighterType == 6) {
					attact = moveThenShow(bundle.getInt("loc"),
							"1016", bundle.getInt("uid"),
							false);
				} else {
					attact = playOnReady(bundle, "1016");
				}
			} else if (type.equals(FightActionType.TALISMAN_GRAYHOME)) {
				// The defending map is tried first inside try; a missing id unboxes null, throws,
				// and is swallowed, so the attacking map is used next. A found ball is dimmed with
				// the endless gray animation.
				long id1 = bundle.getLong("faqiuId");
				AttackReadyBall ball = null;
				try {
					int faqiu_layout_id = def_faqiu_list.get(id1);
					ball = (AttackReadyBall) findViewById(faqiu_layout_id);
				} catch (Exception e) {
				}
				if (ball == null) {
					int faqiu_layout_id = att_faqiu_list.get(id1);
					ball = (AttackReadyBall) findViewById(faqiu_layout_id);
				}
				if (ball != null) {
					AlphaAnimation alphaAnimation = getGrayAnimation();
					ball.startAnimation(alphaAnimation);
				}
			} else if (type.equals(FightActionType.ADD_LIFE)
					|| type.equals(FightActionType.ADD_MAX_LIFE)||type.equals(FightActionType.REPLY)
					||type.equals(FightActionType.BLOODTHIRSTINESS)) {
				// Same layout as REDUCE_LIFE but with "+". Card heals get an extra effect only for
				// ADD_MAX_LIFE ("1069") or BLOODTHIRSTINESS ("1038").
				int life = bundle.getInt("life");
				int max = bundle.getInt("maxlife");
				int temp = bundle.getInt("reducetype");
				int reduceLife = bundle.getInt("reducelife");
				if (temp == 1) {
					attact = this.showHreoLife(bundle.getInt("lifetext"), life,
							bundle.getInt("progressbar"), max,
							bundle.getInt("uid"), reduceLife, "+", null);
				} else {
					int loc = bundle.getInt("loc");
					int uid = bundle.getInt("uid");
					int shake = 3;
					String fxName=null;
					if(type.equals(FightActionType.ADD_MAX_LIFE)){
						fxName="1069";
					}else if(type.equals(FightActionType.BLOODTHIRSTINESS)){
						fxName="1038";
					}
					attact = this.showCardLife(loc, uid, reduceLife, life, "+",shake,fxName);
				}
			} else if (type.equals(FightActionType.HUARD)) {
				// fighterType 6 plays "1016" on a battlefield card; any other value plays "1029"
				// on a waiting slot.
				int fighterType = bundle.getInt("fighterType");
				if (fighterType == 6) {
					attact = moveThenShow(bundle.getInt("loc"),
							"1016", bundle.getInt("uid"),
							false);
				} else {
					attact = playOnReady(bundle, "1029");
				}
			} else if (type.equals(FightActionType.WAR)) {
				// The attack change chain starts first, then attact is replaced by the "1077"
				// effect, so the closing SendMessageListener is attached to the effect and not to
				// the attack change.
				FightOnlineCard fightOnlineCard;
				if (bundle.getInt("uid") == 2) {
					fightOnlineCard = (FightOnlineCard) def_online_cards
							.get(bundle.getInt("loc"));
				} else {
					fightOnlineCard = (FightOnlineCard) att_online_cards
							.get(bundle.getInt("loc"));
				}
				if(fightOnlineCard!=null){
					Animation animationr = fightSpecial.getOtherApl(0);
					LinkAnimation linkAnimation = new LinkAnimation();
					int temp345 = bundle.getInt("VALUE");
					attact = fightOnlineCard.changeAttack(temp345, linkAnimation);
					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
					attact = moveThenShow(bundle.getInt("loc"),"1077", bundle.getInt("uid"),false);
				}
			}else if (type.equals(FightActionType.RESTRAINT)||type.equals(FightActionType.ATTACK_VALUE)) {
				// The attack value changes only when FightUtil.judgeView returns false for the
				// slot.
				FightOnlineCard fightOnlineCard;
				if (bundle.getInt("uid") == 2) {
					fightOnlineCard = (FightOnlineCard) def_online_cards
							.get(bundle.getInt("loc"));
				} else {
					fightOnlineCard = (FightOnlineCard) att_online_cards
							.get(bundle.getInt("loc"));
				}
				if (!FightUtil.judgeView(fightOnlineCard)) {
					Animation animationr = fightSpecial.getOtherApl(0);
					LinkAnimation linkAnimation = new LinkAnimation();
					int temp = bundle.getInt("VALUE");
					attact = fightOnlineCard.changeAttack(temp, linkAnimation);
					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
				}
			} else if (type.equals(FightActionType.BURN)) {
					attact = moveThenShow(bundle.getInt("loc"),"1066", bundle.getInt("uid"),false);
			}else if(type.equals(FightActionType.DESTROY)){
				// Like CLEARDEAD for a battlefield card: the portrait comes from the slot's card,
				// or from the slot's own picture when no card is set, and "deadid" picks the
				// graveyard.
				String name=bundle.getString("PIC");
				int loc = bundle.getInt("loc");
				FightOnlineCard fightOnlineCard;
				if(bundle.getInt("uid")==2){
					fightOnlineCard=(FightOnlineCard)def_online_cards.get(loc);
				}else{
					fightOnlineCard=(FightOnlineCard)att_online_cards.get(loc);
				}
				if(fightOnlineCard!=null){
					fightOnlineCard.clearAllBuff();
					int deadid=bundle.getInt("deadid");
					Drawable background;
					if(fightOnlineCard.getCard()!=null){
						 background = MBitmapfactory.getDrawable1(
									MBitmapfactory.KAPAI_TOUXIANG + fightOnlineCard.getCard().getPic(),
									null);
					}else{
								background = MBitmapfactory.getDrawable1(
										MBitmapfactory.KAPAI_TOUXIANG
												+ fightOnlineCard.getPic(), null);
					}
					 Animation animationr = fightSpecial.getOtherApl(0);
					 LinkAnimation linkAnimation = new LinkAnimation();
					 ImageView imageView;
					 if(deadid==2){
						 imageView=defDeadView;
						 name="def-"+name;
					 }else{
						 imageView=attDeadView;
						 name="att-"+name;
					 }
					 imageView.setBackgroundDrawable(background);
					 RelativeLayout normalBg = (RelativeLayout) this
							 .findViewById(R.id.atc_specshow);
					 normalBg.setVisibility(View.VISIBLE);
					 attact = fightSpecial.moveDead(fightOnlineCard, imageView,
								this, normalBg, linkAnimation);
					 animationr.setAnimationListener(linkAnimation);
					 def_pic.startAnimation(animationr);
					MBitmapfactory.getGrayDrawable(name, imageView);
				}
			}else if(type.equals(FightActionType.SACRIFICE)){
					// "deadid" picks the graveyard; the portrait is shown first and the gray
					// picture is applied right after moveDead builds the flight animation.
					FightOnlineCard fightOnlineCard;
					if(bundle.getInt("uid")==2){
						fightOnlineCard=(FightOnlineCard)def_online_cards.get(bundle.getInt("loc"));
					}else{
						fightOnlineCard=(FightOnlineCard)att_online_cards.get(bundle.getInt("loc"));
					}
					if(fightOnlineCard!=null){
						fightOnlineCard.clearAllBuff();
						int uid=bundle.getInt("deadid");
						String name=bundle.getString("PIC");
						Drawable background;
						if(fightOnlineCard.getCard()!=null){
							 background = MBitmapfactory.getDrawable1(
										MBitmapfactory.KAPAI_TOUXIANG + fightOnlineCard.getCard().getPic(),
										null);
						}else{
							background = MBitmapfactory.getDrawable1(
									MBitmapfactory.KAPAI_TOUXIANG
											+ fightOnlineCard.getPic(), null);
						}
						RelativeLayout normalBg = (RelativeLayout) this
								.findViewById(R.id.atc_specshow);
						Animation animationr = fightSpecial.getOtherApl(0);
						LinkAnimation linkAnimation = new LinkAnimation();
						if(uid==2){
							defDeadView.setBackgroundDrawable(background);
							attact = fightSpecial.moveDead(fightOnlineCard, defDeadView,
									this, normalBg, linkAnimation);
							name="def-"+name;
							MBitmapfactory.getGrayDrawable(name, defDeadView);
						}else{
							attDeadView.setBackgroundDrawable(background);
							attact = fightSpecial.moveDead(fightOnlineCard, attDeadView,
									this, normalBg, linkAnimation);
							name="att-"+name;
							MBitmapfactory.getGrayDrawable(name,
									attDeadView);
						}
						animationr.setAnimationListener(linkAnimation);
						def_pic.startAnimation(animationr);
					}
			}else if(type.equals(FightActionType.COUNTERATTACK)){
				// The counter-attack effect is drawn only when the card is on screen; otherwise
				// null falls through to the default carrier animation.
				int onlineid = bundle.getInt("uid");
				int loc=bundle.getInt("loc");
				int[] locs = bundle.getIntArray("locs");
				attact=moveThenCounterattack(onlineid,loc,locs);
			}else if(type.equals(FightActionType.FUHUO)){
				// Revives the fighters in "IDS" from the side's graveyard into the battlefield
				// slots in "locs".
				int onlineid = bundle.getInt("uid");
				int[] locs = bundle.getIntArray("locs");
				long[] ids = bundle.getLongArray("IDS");
				ImageView dead;
				ArrayList array;
				if(onlineid==2){
					dead=defDeadView;
					array = def_online_cards;
				}else{
					dead=attDeadView;
					array = att_online_cards;
				}
				LinkAnimation linkAnimation=new LinkAnimation();
				attact = fightSpecial.getMoveFuHuo(dead, ids,locs, this, array, linkAnimation,onlineid);
				Animation animationr = fightSpecial.getOtherApl(0);
				animationr.setAnimationListener(linkAnimation);
				def_pic.startAnimation(animationr);
			}
			// Each action that reaches this point ends with exactly one SendMessageListener,
			// attached either to the branch's last animation or to a fresh carrier on def_pic.
			SendMessageListener sml = new SendMessageListener(fightGuidId);
			if (attact != null) {
				attact.setAnimationListener(sml);
			} else {
				attact = fightSpecial.getOtherApl(0);
				attact.setAnimationListener(sml);
				def_pic.startAnimation(attact);
			}
			// Guide ids last for one action only.
			fightGuidId = 1;
		}
	}

	/**
	 * 在待位卡槽上播放特效
	 * 
	 * @param bundle
	 * @param eff 
	 * @return
	 */
	public Animation playOnReady(Bundle bundle,String eff){
		// "uid" 1 selects an attacking waiting slot and any other value a defending one. The
		// carrier animation on def_pic starts the effect chain, and the effect animation is
		// returned so the caller can attach its listener to the end.
		int onlined = bundle.getInt("uid");
		int loc = bundle.getInt("loc");
		AttackReadyCard card;
		if (onlined == 1) {
			card = (AttackReadyCard) att_attack_cards.get(loc);
		} else {
			card = (AttackReadyCard) def_attack_cards.get(loc);
		}
		Animation animationr = fightSpecial.getOtherApl(0);
		LinkAnimation linkAnimation = new LinkAnimation();
		Animation attact = fightSpecial.showFightSpecial(card, eff,
				false, this, 1,
				linkAnimation);
		animationr.setAnimationListener(linkAnimation);
		def_pic.startAnimation(animationr);
		return attact;
	}

	/**
	 * 是否在屏幕内
	 * 
	 * @return
	 */
	public boolean isInScreen(FightOnlineCard fightOnlineCard) {
		// In view when the slot's horizontal centre lies between 0 and FightSpecial's centre
		// width. For example a left margin of 300 and width 80 give 340, which counts only when
		// the centre width is at least 340. It reads the layout params, so a view animation that
		// only changes drawing does not change the answer.
		int centerWigth = fightSpecial.getCenterWidth();
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) fightOnlineCard
				.getLayoutParams();
		int width = p.leftMargin + p.width / 2;
		if (width >= 0 && width <= centerWigth) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取需要移动的坐标
	 * 
	 * @param type
	 *            -1时按双方最后一张卡牌计算，否则按防守方屏幕内第一张卡牌计算
	 * @return
	 */
	public int getNeedMove(boolean ISA, int type) {
		// Returns a pixel distance: the slot step inits[2] times a slot count. A type of -1 counts
		// from the last occupied slots through getMoveLoc; any other type uses the index of the
		// first visible defending slot. For example a step of 100 and a first visible index of 3
		// give 300. Callers multiply the result by the direction.
		int moveLoc;
		int[] inits = FightArray.newInstance().getOnlineCards(this);
		if (type == -1) {
			int m1 = getMoveLoc(ISA);
			moveLoc = inits[2] * m1;
		} else {
			int m1 = getLoc(def_online_cards);
			moveLoc = inits[2] * m1;
		}
		return moveLoc;
	}

	/**
	 * 获取需要移动的卡位数,按双方中位置靠后的一方计算
	 * 
	 * @param ISA
	 *            是否为添加上阵卡牌
	 * @return
	 */
	public int getMoveLoc(boolean ISA) {
		// Finds the last slot on each side for which FightUtil.judgeView returns false (0 when
		// none), then subtracts moveLoc from the larger index. moveLoc starts at 4; when adding a
		// card it becomes the first visible attacking index plus 4. For example last attacking 6,
		// last defending 3 and first visible 0 give 6 - 4 = 2 slots.
		int attLoc = 0, defLoc = 0,moveLoc=4;
		// 获取防守方，攻击方的最后一只

		for (int i = att_online_cards.size() - 1; i >= 0; i--) {
			FightOnlineCard fightOnlineCard = (FightOnlineCard) att_online_cards
					.get(i);
			if (!FightUtil.judgeView(fightOnlineCard)) {
				attLoc = i;
				break;
			}
		}
		for (int i = def_online_cards.size() - 1; i >= 0; i--) {
			FightOnlineCard fightOnlineCard = (FightOnlineCard) def_online_cards
					.get(i);
			if (!FightUtil.judgeView(fightOnlineCard)) {
				defLoc = i;
				break;
			}
		}
		
		if (ISA == true) {
			for(int i=0;i<att_online_cards.size();i++){
				FightOnlineCard fightOnlineCard = (FightOnlineCard) att_online_cards
						.get(i);
				if (isInScreen(fightOnlineCard)) {
					FightOnlineCard fightOnlineCard1 = (FightOnlineCard) att_online_cards
							.get(i+moveLoc);
					moveLoc=i+moveLoc;
					break;
				}
			}
		}
		if(attLoc>=defLoc){
			return attLoc-moveLoc;
		}else{
			return defLoc-moveLoc;
		}
	}

	/**
	 * 返回移动动画是进还是出,-1代表出屏幕，1代表进屏幕
	 */
	public int isOutOrIn() {
		// The scroll direction is decided only by the first attacking slot.
		FightOnlineCard fightOnlineCard = (FightOnlineCard) att_online_cards
				.get(0);
		return isOutOrIn1(fightOnlineCard);
	}

	/**
	 * 返回移动动画是进还是出,-1代表出屏幕，1代表进屏幕
	 * 
	 * @param fightOnlineCard
	 * @return
	 */
	public int isOutOrIn1(FightOnlineCard fightOnlineCard) {
		// Compares the slot's left margin with inits[0], the first slot's starting left margin. A
		// smaller margin means the row has been shifted left, so 1 (move back in) is returned; any
		// other margin, including the starting one, returns -1.
		int type;
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) fightOnlineCard
				.getLayoutParams();
		int width = p.leftMargin;
		int[] inits = FightArray.newInstance().getOnlineCards(this);
		if (width < inits[0]) {
			type = 1;
		} else {
			type = -1;
		}
		return type;
	}

	/**
	 * 获取第一张在屏幕内的卡牌序号
	 * 
	 * @param list
	 */
	public int getLoc(ArrayList list) {
		// Returns the index of the first slot in view, or 0 when none is, so "none visible" and
		// "slot 0 visible" give the same result.
		for (int i = 0; i < list.size(); i++) {
			FightOnlineCard fightOnlineCard = (FightOnlineCard) list.get(i);
			if (isInScreen(fightOnlineCard)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 获取洞穿的动画
	 * 
	 * @param bundle
	 * @return
	 */
	public Animation getChuanci(Bundle bundle) {
		// Piercing hit on a hero: the "1004" effect plays first, and when it ends the "vlaue"
		// number and the life text change start together. The progress bar is set at once, not
		// animated; for example life 30 and maxlife 120 give 25. A maxlife of 0 turns the double
		// division into infinity or NaN, which cast to the largest int or to 0, and ProgressBar
		// clamps the value to its range.
		ImageView img = null;
		int onlined = bundle.getInt("uid");
		if (onlined == 1) {
			img = (ImageView) findViewById(R.id.attack_att_hreo);
		} else if (onlined == 2) {
			img = (ImageView) findViewById(R.id.attack_def_hreo);
		}
		Animation animationr = fightSpecial.getOtherApl(10);
		LinkAnimation linkAnimation = new LinkAnimation();
		animationr.setAnimationListener(linkAnimation);
		Animation puncture = fightSpecial.heroSpecial(img, "1004",
				this, linkAnimation);
		LinkAnimation links = new LinkAnimation();
		puncture.setAnimationListener(links);
		// 旁边显示的数值效果
		int vlaue = bundle.getInt("vlaue");
		LinkAnimation linkss = new LinkAnimation();
		Animation attact = fightSpecial.showTextSpecific(img, vlaue, "-",
				this, 500, linkss);
		// 武点动画
		int life = bundle.getInt("life");
		TextView lifeText = (TextView) this.findViewById(bundle
				.getInt("lifetext"));
		Animation lifeAnimation = fightSpecial.lifeAnimation(lifeText, life,
				TextChangeAnimation.OTHER);

		int maxlife = bundle.getInt("maxlife");
		// 进度条动画
		ProgressBar progressbar = (ProgressBar) findViewById(bundle
				.getInt("progressbar"));
		int progress = (int) (life * 100.0 / maxlife);
		progressbar.setProgress(progress);

		links.setAnims(new Animation[] { attact, lifeAnimation }, new View[] {
				img, lifeText });
		def_pic.startAnimation(animationr);
		// The life text change is returned so the closing listener waits for it.
		return lifeAnimation;
	}
	
	/**
	 * Plays the "1070" counter-attack from a visible battlefield card toward the slots in locs.
	 * Returns null when the side is neither 1 nor 2 or the card is off screen.
	 */
	private Animation moveThenCounterattack(int onlined,int loc,int[] locs){
		FightOnlineCard fightOnlineCard = null;
		Animation animation = null;
		if (onlined == 2) {
			fightOnlineCard = (FightOnlineCard) def_online_cards
					.get(loc);
		} else if (onlined == 1) {
			fightOnlineCard = (FightOnlineCard) att_online_cards
					.get(loc);
		}
		if(fightOnlineCard!=null&&this.isInScreen(fightOnlineCard)){
			Animation animationr = fightSpecial.getOtherApl(10);
			LinkAnimation linkAnimation = new LinkAnimation();
			animation = fightSpecial.showFightSpecialAttack(
					fightOnlineCard, "1070",this,locs,onlined,linkAnimation);
			animationr.setAnimationListener(linkAnimation);
			def_pic.startAnimation(animationr);
		}
		return animation;
	}

	/**
	 * 玩家减血的动画方式
	 * 
	 * @param lifeTextz
	 * @param life
	 * @param progressbasr
	 * @param maxlife
	 * @param onlined
	 * @param reducelife
	 * @param opt
	 * @return
	 */
	public Animation showHreoLife(int lifeTextz, int life, int progressbasr,
			int maxlife, int onlined, int reducelife, String opt,String fxName) {
		// Hero life change: the carrier starts the life text change, and when that ends the
		// floating number fades through ALPHA1, a getOtherApl(500) runs on the progress bar, and
		// the floating text is removed from atc_specshow. The progress bar is set at once, the
		// same way as in getChuanci.
		Animation animationr = fightSpecial.getOtherApl(10);
		LinkAnimation linkAnimation = new LinkAnimation();
		TextView lifeText = (TextView) this.findViewById(lifeTextz);
		ImageView view = null;
		if (onlined == 1) {
			view = (ImageView) findViewById(R.id.attack_att_hreo);
		} else if (onlined == 2) {
			view = (ImageView) findViewById(R.id.attack_def_hreo);
		}
		Animation attact = fightSpecial.lifeAnimation(lifeText, life,
				TextChangeAnimation.OTHER);
		// 设置进度条的动画
		ProgressBar progressbar = (ProgressBar) findViewById(progressbasr);
		int progress = (int) (life * 100.0 / maxlife);
		progressbar.setProgress(progress);
		linkAnimation.setAnims(new Animation[] { attact }, new View[] { lifeText });
		animationr.setAnimationListener(linkAnimation);
		LinkAnimation link = new LinkAnimation();
		attact.setAnimationListener(link);
		RelativeLayout bg = (RelativeLayout) this
				.findViewById(R.id.atc_specshow);
		TextView txt = getTxt(bg, view, reducelife,
				opt, true);
		// 隐藏的效果
		Animation ALPHA = fightSpecial.getOtherApl(500);
		Animation ALPHA1 = fightSpecial.showTextSpecific(txt, 500, true,
				new LinkAnimation());
		link.setCurrFrame(new View[] { view, progressbar }, new Animation[] {
				ALPHA1, ALPHA });
		link.cleanViewSpec(bg, new View[] { txt });
		def_pic.startAnimation(animationr);
		// Returns the last delay so the closing listener fires after the floating number has gone.
		return ALPHA;
	}

	/**
	 * 
	 * 获取显示的Txt
	 * 
	 * @param bg
	 *            底层的Layout
	 * @param view
	 *            参考View
	 * @param reduceLife
	 * @param opt
	 *            "-"减少生命 "+"增加生命
	 * @param isReduce
	 * @return
	 */
	public TextView getTxt(RelativeLayout bg, View view,
			final int reduceLife, final String opt, boolean isReduce) {
		// Builds the floating number: 45-sized, shadowed, centred, green with a "+" prefix when
		// opt ends in "+", otherwise red with "-", for example opt "+" and 15 give "+15". It
		// reuses the reference view's own LayoutParams object, so it sits exactly on that view.
		// With a null opt the text is neither filled nor added.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		TextView txt = new TextView(this);
		txt.setShadowLayer(3, -1, -1, Color.BLACK);
		if (isReduce) {// 竖直减少的方法
			txt.setGravity(Gravity.CENTER);
		} else {
			txt.setGravity(Gravity.CENTER);
		}
		txt.setTextSize(45);
		if (opt != null) {
			if (opt.endsWith("+")) {
				txt.setTextColor(getResources().getColor(R.color.green));
				txt.setText("+" + reduceLife);
			} else {
				txt.setTextColor(getResources().getColor(R.color.red));
				txt.setText("-" + reduceLife);
			}
			txt.setTypeface(ForeKit.getNumTypeface());
			txt.setLayoutParams(p);
			bg.addView(txt);
		}
		return txt;
	}

	/**
	 * 卡牌掉血/回血动画
	 * 
	 * @param loc
	 * @param onlined
	 * @param reduceLife
	 * @param life
	 * @return
	 */
	public Animation showCardLife(int loc, int onlined, int reduceLife,
			int life, String opt, int shake,String fxName) {
		// Card life change. A visible card gets a floating number in atc_onlined, a life text
		// change, the fade, and the fxName effect when given; when the life change ends, the
		// floating text is removed and a final delay plays, which is returned. An off-screen card
		// hands all values to moveOnlineOverFive after a row scroll. A side other than 1 or 2
		// returns null.
		Animation attact = null;
		FightOnlineCard fightOnlineCard = null;

		if (onlined == 2) {// 如果是防守方
			fightOnlineCard = (FightOnlineCard) def_online_cards.get(loc);
		} else if (onlined == 1) {// 如果是攻击方
			fightOnlineCard = (FightOnlineCard) att_online_cards.get(loc);
		}
		if (fightOnlineCard == null) {
			return null;
		}
		if (isInScreen(fightOnlineCard)) {
			Animation animationr = fightSpecial.getOtherApl(10);
			LinkAnimation linkAnimation = new LinkAnimation();
			animationr.setAnimationListener(linkAnimation);
			int time = 1000;
			RelativeLayout bg = (RelativeLayout) this
					.findViewById(R.id.atc_onlined);
			TextView textView = getTxt(bg, fightOnlineCard, reduceLife,
					opt, false);
			LinkAnimation r = new LinkAnimation();
			Animation ALPHA = fightSpecial.showTextSpecific(textView, time,
					true, r);
			TextView lifeText = (TextView) fightOnlineCard
					.findViewById(R.id.fight_online_card_hptxt);
			Animation alphaAnimation = fightOnlineCard.lifeAnimation(lifeText,
					life, TextChangeAnimation.LIFE);
			Animation alphashake=null;
			if(fxName!=null){
				alphashake=fightSpecial.showFightSpecialf(fightOnlineCard, fxName,this);
				linkAnimation.setAnims(new Animation[] { alphaAnimation ,ALPHA,alphashake}, new View[] {
						lifeText,textView,textView});
			}else{
				linkAnimation.setAnims(new Animation[] { alphaAnimation ,ALPHA}, new View[] {
						lifeText,textView});
			}
			LinkAnimation link = new LinkAnimation();
			alphaAnimation.setAnimationListener(link);
			link.cleanViewSpec(bg, new View[] { textView });
			attact = fightSpecial.getOtherApl(10);
			link.setAnims(new Animation[] { attact }, new View[] { lifeText });
			def_pic.startAnimation(animationr);
		} else {// 如果不在屏幕内
			ArrayList array = null;
			if (onlined == 2) {
				array = def_online_cards;
			} else if (onlined == 1) {
				array = att_online_cards;
			}
			int type = isOutOrIn();
			int moveLoc = getNeedMove(false, type);

			int[] locs = { loc };
			Animation animationr = fightSpecial.getOtherApl(50);
			LinkAnimation linkAnimation = new LinkAnimation();
			// 传入流入流出的标志type
			attact = fightSpecial.moveOnlineOverFive(this,
					arrayTranslateAnimation, fightOnlineCard, array, moveLoc
							* type, life, shake, locs, fxName, reduceLife, opt,
					false, 500, true,onlined, linkAnimation);
			animationr.setAnimationListener(linkAnimation);
			def_pic.startAnimation(animationr);
		}
		return attact;
	}

	/**
	 * 先显示特效，再显示Buff效果
	 * 
	 * @param loc
	 *            卡牌的位置
	 * @param fxName
	 *            特效的名称
	 * @param onlineid
	 *            攻击或者防守的阵营
	 * @param effectName
	 *            Buff的名称
	 * @return
	 */
	public Animation moveThenShow1(int loc, String fxName, int onlineid,
			String effectName) {
		// Effect followed by a buff. Either way the effect's end starts getBuffAnimation for
		// effectName through link1, and that buff animation is returned. Off-screen cards scroll
		// first with shake value 4. Any exception is printed and whatever attact holds at that
		// point is returned.
		Animation attact = null;
		try {
			FightOnlineCard fightOnlineCard;
			ArrayList array;
			if (onlineid == 2) {
				fightOnlineCard = (FightOnlineCard) def_online_cards.get(loc);
				array = def_online_cards;
			} else {
				fightOnlineCard = (FightOnlineCard) att_online_cards.get(loc);
				array = att_online_cards;
			}
			if (fightOnlineCard != null) {
				if (!isInScreen(fightOnlineCard)) {// 如果不在屏幕内
					int type = isOutOrIn();
					int moveLoc = this.getNeedMove(false, type);
					Animation animationr = fightSpecial.getOtherApl(10);
					LinkAnimation linkAnimation = new LinkAnimation();
					attact = fightSpecial.moveOnlineOverFive(this,
							arrayTranslateAnimation, fightOnlineCard, array,
							moveLoc * type, 0, 4, null,
							fxName, 0, null, false, 500, false, onlineid,
							linkAnimation);
					LinkAnimation link1 = new LinkAnimation();
					attact.setAnimationListener(link1);
					attact = fightSpecial.getBuffAnimation(fightOnlineCard,
							effectName, link1);
					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
				} else {// 如果在屏幕内
					Animation animationr = fightSpecial.getOtherApl(10);
					LinkAnimation linkAnimation = new LinkAnimation();
					attact = fightSpecial.showFightSpecial(fightOnlineCard,
							fxName, false, this, 1,
							linkAnimation);
					LinkAnimation link1 = new LinkAnimation();
					attact.setAnimationListener(link1);
					// 接下来准备执行Buff动画
					attact = fightSpecial.getBuffAnimation(fightOnlineCard,
							effectName, link1);
					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
				}
			}
			return attact;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attact;
	}

	/**
	 * 显示一些Buff效果
	 * 
	 * @param loc
	 * 
	 *            卡牌的位置
	 * @param fxName
	 *            动画的名称
	 * @param onlineid
	 *            攻击或者防守的阵营
	 * @param ISSPECA
	 *            是否为Buff
	 * @return
	 */

	public Animation moveThenShow(int loc, String fxName, int onlineid,
			boolean ISSPECA) {
		// Effect only. Off-screen cards scroll first with shake value 4 and the effect passed
		// along; ISSPECA reaches FightSpecial only in the on-screen branch. Exceptions are printed
		// and the current attact is returned.
		Animation attact = null;
		try {
			FightOnlineCard fightOnlineCard;
			ArrayList array;
			if (onlineid == 2) {
				fightOnlineCard = (FightOnlineCard) def_online_cards.get(loc);
				array = def_online_cards;
			} else {
				fightOnlineCard = (FightOnlineCard) att_online_cards.get(loc);
				array = att_online_cards;
			}
			if (fightOnlineCard != null) {
				if (!isInScreen(fightOnlineCard)) {// 如果不在屏幕内
					int type = isOutOrIn();
					int moveLoc = this.getNeedMove(false, type);
					Animation animationr = fightSpecial.getOtherApl(10);
					LinkAnimation linkAnimation = new LinkAnimation();
					attact = fightSpecial.moveOnlineOverFive(this,
							arrayTranslateAnimation, fightOnlineCard, array,
							moveLoc * type, 0, 4, null,
							fxName, 0, null, false, 500, false, onlineid,
							linkAnimation);

					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
				} else {// 如果在屏幕内
					Animation animationr = fightSpecial.getOtherApl(10);
					LinkAnimation linkAnimation = new LinkAnimation();
					attact = fightSpecial.showFightSpecial(fightOnlineCard,
							fxName, ISSPECA, this, 1,
							linkAnimation);
					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
				}
			}
			return attact;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attact;
	}
	/**
	 * 只用于处理有图标的Buff
	 * @param loc
	 * @param fxName
	 * @param onlineid
	 * @return
	 */
	public Animation moveThenShow2(int loc, String fxName, int onlineid) {
		// Icon buffs only. Off-screen cards scroll with shake value 6 and fxName; visible cards go
		// straight to getBuffAnimation.
		Animation attact = null;
		try {
			FightOnlineCard fightOnlineCard;
			ArrayList array;
			if (onlineid == 2) {
				fightOnlineCard = (FightOnlineCard) def_online_cards.get(loc);
				array = def_online_cards;
			} else {
				fightOnlineCard = (FightOnlineCard) att_online_cards.get(loc);
				array = att_online_cards;
			}
			if (fightOnlineCard != null) {
				if (!isInScreen(fightOnlineCard)) {// 如果不在屏幕内
					int type = isOutOrIn();
					int moveLoc = this.getNeedMove(false, type);
					Animation animationr = fightSpecial.getOtherApl(10);
					LinkAnimation linkAnimation = new LinkAnimation();
					attact = fightSpecial.moveOnlineOverFive(this,
							arrayTranslateAnimation, fightOnlineCard, array,
							moveLoc * type, 0, 6, null,
							fxName, 0, null, false, 500, false, onlineid,
							linkAnimation);

					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
				} else {// 如果在屏幕内
					Animation animationr = fightSpecial.getOtherApl(10);
					LinkAnimation linkAnimation = new LinkAnimation();
					attact=fightSpecial.getBuffAnimation(fightOnlineCard, fxName, linkAnimation);
					animationr.setAnimationListener(linkAnimation);
					def_pic.startAnimation(animationr);
				}
			}
			return attact;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attact;
	}

	/**
	 * 获取技能攻击的特效
	 * 
	 * @param onlineid
	 *            阵营id
	 * @param locs
	 *            要移动显示的卡牌的坐标
	 * @param fxName
	 *            动画的名称
	 * @param skill
	 *            动画效果 0代表普通攻击
	 */
	public Animation attactSkill(int onlineid, int[] locs, String fxName,
			int skill) {
		// Hit on several battlefield cards. When at least one target is visible, the visible
		// targets are animated in place. Otherwise the row scrolls by the first target's direction
		// and the carrier, scroll, first-target animation and hits run in that order through
		// chained LinkAnimations.
		Animation animationr = fightSpecial.getOtherApl(10);
		LinkAnimation linkAnimation = new LinkAnimation();
		ArrayList fightView;
		if (onlineid == 2) {
			fightView = def_online_cards;
		} else {
			fightView = att_online_cards;
		}
		Animation attact = null;
		int isTops = isMoveOverFive(fightView, locs);

		if (isTops == -1) {// 如果攻击卡牌没有超出屏幕
			attact = getAllAnimation(locs, fightView, linkAnimation, skill,
					fxName, animationr);
			animationr.setAnimationListener(linkAnimation);
			def_pic.startAnimation(animationr);
		} else {// 如果攻击卡牌超出屏幕
			FightOnlineCard fightOnlineCard = (FightOnlineCard) fightView
					.get(locs[0]);
			int type = isOutOrIn1(fightOnlineCard);
			int moveLoc = this.getNeedMove(false, type);
			arrayTranslateAnimation.setMoveXY(moveLoc, 0);
			arrayTranslateAnimation.setDuration(FightUtil.getMoveTime(moveLoc,
					0));
			arrayTranslateAnimation.setFillAfter(true);
			arrayTranslateAnimation.setRepeatCount(0);
			Animation animation = fightSpecial.getOtherApl(0);
			LinkAnimation linkAnimation2 = new LinkAnimation();
			animation.setAnimationListener(linkAnimation2);
			linkAnimation2.setOverFiveAnimation(arrayTranslateAnimation);
			LinkAnimation linkAnimation3 = new LinkAnimation();
			arrayTranslateAnimation.setAnimationListener(linkAnimation3);
			linkAnimation3.setAnims(new Animation[] { animationr },
					new View[] { fightOnlineCard });
			// After the scroll the target indexes are shifted by the first visible defending index
			// times the direction, through getNewLocs.
			moveLoc = getLoc(def_online_cards);
			moveLoc = moveLoc * type;
			animationr.setAnimationListener(linkAnimation);
			attact = getAllAnimation(getNewLocs(locs, moveLoc), fightView,
					linkAnimation, skill, fxName, animationr);
			def_pic.startAnimation(animation);
		}

		return attact;
	}

	/**
	 * 
	 * 从新赋值坐标数组
	 * 
	 * @param locs
	 *            之前的坐标值
	 * @param moveLoc
	 *            移动的位置
	 * @return 移动后的坐标值
	 */
	public int[] getNewLocs(int[] locs, int moveLoc) {
		// Adds moveLoc to every index in place, so the caller's array changes too. For example {6,
		// 7} with -5 becomes {1, 2}.
		for (int i = 0; i < locs.length; i++) {
			locs[i] = locs[i] + moveLoc;
		}
		return locs;
	}

	/**
	 * 获取被攻击卡牌的特效和动作延时动画
	 * 
	 * @param locs
	 * @param fightView
	 * @param linkAnimation2
	 * @param skill
	 * @param fxName
	 * @param animationr
	 * @return
	 */

	public Animation getAllAnimation(int[] locs, ArrayList fightView,
			LinkAnimation linkAnimation2, int skill, String fxName,
			Animation animationr) {
		// Collects, for each visible target, a shake when skill is 0 and the hit effect frames
		// from showFightSpeciald; off-screen or null slots are skipped. When any effect was
		// collected, a delay as long as the first effect's total time is added on def_pic and
		// returned. With no effect it returns null and updateActivity falls back to its default
		// carrier.
		ArrayList listView = new ArrayList();
		ArrayList listAnimationD = new ArrayList();
		ArrayList listViews = new ArrayList();
		ArrayList listAnimation = new ArrayList();
		Animation attact = null;
		for (int i = 0; i < locs.length; i++) {
			FightOnlineCard fightOnlineCard = (FightOnlineCard) fightView
					.get(locs[i]);
			if (fightOnlineCard == null || !isInScreen(fightOnlineCard)) {// 如果该卡不存在或者不在屏幕内
				continue;
			}
			if (skill == 0) {
				Animation animationShake = fightSpecial
						.moveLeftAndRight(fightOnlineCard);
				listViews.add(fightOnlineCard);
				listAnimation.add(animationShake);
			}
			fightSpecial.showFightSpeciald(fightOnlineCard, fxName, this,
					listView, listAnimationD);
		}
		if (listView.size() > 0 && listAnimationD.size() > 0) {
			View[] animas1 = new View[listView.size()];
			listView.toArray(animas1);
			MAnimationDrawable[] animas = new MAnimationDrawable[listAnimationD
					.size()];
			listAnimationD.toArray(animas);
			linkAnimation2.setCurrFrame(animas1, animas);
			long time = AnimationOper.getTotalTime(animas[0]);
			attact = fightSpecial.getOtherApl(time);
			listViews.add(def_pic);
			listAnimation.add(attact);
			View[] animas2 = new View[listViews.size()];
			listViews.toArray(animas2);
			Animation[] anim1 = new Animation[listAnimation.size()];
			listAnimation.toArray(anim1);
			linkAnimation2.setCurrFrame(animas2, anim1);

		}
		return attact;
	}

	/**
	 * 是否超出了五张卡牌的范围
	 * 
	 * @param fightView
	 * @param locs
	 * @return 有一张在屏幕内时返回-1，否则返回最后一张的位置
	 */
	public int isMoveOverFive(ArrayList fightView, int[] locs) {
		// Returns -1 as soon as one target is in view, otherwise the last index in locs. For
		// example {6, 8} with both off screen give 8; an empty array gives -1.
		int tops = -1;
		for (int i = 0; i < locs.length; i++) {
			FightOnlineCard fightOnlineCard = (FightOnlineCard) fightView
					.get(locs[i]);
			if (isInScreen(fightOnlineCard)) {// 只要有一只在屏幕内
				tops = -1;
				break;
			} else {// 记录超出屏幕的位置
				tops = locs[i];
			}
		}
		return tops;
	}

	/**
	 * 设置卡牌的可用性
	 * 
	 * @param index
	 * @param enable
	 */
	public void setAttackEnabled(int index, boolean enable) {
		// Only attacking waiting slots are reachable; index must be 0 to 4.
		AttackReadyCard s = (AttackReadyCard) att_attack_cards.get(index);
		s.setEnabled(enable);
	}

	/**
	 * 卡牌位移动作
	 * 
	 * @param readyDefOrAtt
	 *            待位卡槽的阵营
	 * @param onlineDefOrAtt
	 *            上阵卡槽的阵营
	 * @param readyfighters
	 *            待位的卡牌
	 * @param onlinefighters
	 *            上阵的卡牌
	 * @param array
	 *            收集上阵卡牌的动画
	 * @param view
	 *            收集上阵卡牌的View
	 */
	private Animation cdMobileFighter(int readyDefOrAtt, int onlineDefOrAtt,
			Fighter[] readyfighters, Fighter[] onlinefighters, ArrayList array,
			ArrayList view) {
		// Shifts one side's cards after a CD tick. It first checks two guide steps for the
		// attacking side, then marks empty and filled slots and asks FightUtil.getOffset for the
		// moves. Battlefield moves are applied with changeOnlinedCard and animated; their
		// CurnAnimation listener then runs the waiting-slot moves. Returns null when getOffset
		// reports no battlefield move, so the waiting slots are then not animated either.
		Animation animation = null;
		ArrayList attack_cards = null;
		if (readyDefOrAtt == 2) {
			attack_cards = def_attack_cards;
		} else {
			attack_cards = att_attack_cards;
		}
		if (readyfighters != null && readyDefOrAtt == 1 && readyfighters.length == 1&&readyfighters[0].getCD()==0
				&& player.getGuideState(1)==4&&ISGUIDEFIGHT) {
			this.closeGuide();
			this.showGuide(1005);
			this.setAttackEnabled(0, true);
		}else if (readyfighters != null && readyDefOrAtt == 1 && readyfighters.length > 0&&readyfighters[0].getCD()==0
				&& player.getGuideState(4)==2&&ISGUIDEFIGHT) {
			this.showGuide(1040);
			this.addFighter.setEnabled(true);
		}
		// count reaches 5 every time because it grows for empty and filled slots alike; the
		// battlefield pass below counts only filled slots.
		int[] numbers = new int[5];
		int count = 0;
		for (int i = 0; i < 5; i++) {
			AttackReadyCard s = (AttackReadyCard) attack_cards.get(i);
			if (s.isNull()) {
				numbers[i] = 0;
			} else {
				numbers[i] = 1;
			}
			count++;
		}
		int[] toARC = FightUtil.getOffset(numbers, count);

		count = 0;
		ArrayList online_attack_cards;
		if (onlineDefOrAtt == 2) {
			online_attack_cards = def_online_cards;
		} else {
			online_attack_cards = att_online_cards;
		}
		numbers = new int[online_attack_cards.size()];
		for (int i = 0; i < online_attack_cards.size(); i++) {
			FightOnlineCard s = (FightOnlineCard) online_attack_cards.get(i);
			if (s.isNull()) {
				numbers[i] = 0;
			} else {
				numbers[i] = 1;
				count++;
			}
		}
		numbers = FightUtil.getOffset(numbers, 10);// 获取位移的标示
		if (numbers != null) {
			// A non-zero offset pairs slot i with slot i + numbers[i]; the list is picked by
			// readyDefOrAtt, while the marks came from onlineDefOrAtt, and every caller passes the
			// same side for both.
			for (int i = 0; i < numbers.length; i++) {// 说明有位移
				if (numbers[i] != 0) {
					FightOnlineCard card1;
					FightOnlineCard card;
					if (readyDefOrAtt == 2) {
						card1 = (FightOnlineCard) def_online_cards.get(i);
						card = (FightOnlineCard) def_online_cards.get(numbers[i]
								+ i);
					} else {
						card1 = (FightOnlineCard) att_online_cards.get(i);
						card = (FightOnlineCard) att_online_cards.get(numbers[i]
								+ i);
					}
					FightUtil.changeOnlinedCard(card, card1);
				}
			}
			// moveOnCurnOver appends its animations and views to array and view, which the callers
			// gather for both sides before passing them on.
			animation = this.fightSpecial.moveOnCurnOver(online_attack_cards,
					numbers, readyDefOrAtt, this, array, view);
			CurnAnimation curnAnimation = new CurnAnimation(this, attack_cards,
					toARC, readyfighters, readyDefOrAtt, fightSpecial);
			animation.setAnimationListener(curnAnimation);

			// 待位卡槽移动
			ArrayList array1 = new ArrayList();
			ArrayList animations = new ArrayList();
			// animation is replaced by the waiting-slot animation, and this value is what the
			// method returns.
			animation = fightSpecial.moveCurn(attack_cards, toARC, readyDefOrAtt,
					this, array1, animations);
			View[] views = new View[array1.size()];
			Animation[] animates = new Animation[animations.size()];
			array1.toArray(views);
			animations.toArray(animates);
			curnAnimation.setAnims(animates, views);
		}
		return animation;

	}

	/**
	 * 判断攻击方或者防守方CD_OK，Ready卡牌是否可用
	 * 
	 * @param fighter
	 *            卡牌
	 * @param isDefOrAtt
	 *            为1的时候攻击方
	 * @return
	 */
	public boolean isCd(View fighter, int isDefOrAtt) {
		// True only outside battle-play mode, for the attacking side (1), for an occupied waiting
		// slot whose CD is 0 or less.
		int cd = ((AttackReadyCard) fighter).getCd();
		boolean b = ((AttackReadyCard) fighter).isNull();
		if(isBattlePlay){
			return false;
		}
		if (cd <= 0 && isDefOrAtt == 1 && !b) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取有着灰色透明变化的动画
	 * 
	 * @return
	 */
	public AlphaAnimation getGrayAnimation() {
		// Both alpha ends are 0.5, so the view stays dimmed while the animation runs; it repeats
		// forever and ends only through clearAnimation or a new animation.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.5f);
		// 通常使用渐变透明动画
		alphaAnimation.setDuration(5000); // 动画的执行时间

		alphaAnimation.setStartOffset(50);
		alphaAnimation.setRepeatCount(Animation.INFINITE);// 一直闪烁
		return alphaAnimation;
	}

	/**
	 * Disabling also disables add-fighter and grays both buttons; enabling only restores the auto
	 * button's red art and does not re-enable add-fighter.
	 */
	public void setAutoEnabled(boolean isAuto){
		autoFight.setEnabled(isAuto);
		if(isAuto==false){
			addFighter.setEnabled(isAuto);
			//这里意味着不允许自动和手动出牌了
			MBitmapfactory.getGrayDrawable("r_bmp_gray", autoFights);
			MBitmapfactory.getGrayDrawable("y_bmp_gray", addFighters);
		}else{
			autoFights.setBackgroundDrawable(MBitmapfactory
					.getDrawable(MBitmapfactory.ICON +"fight_btn_r"));
		}
	}
	
	/**
	 * Turns every control on or off together: both buttons, both graveyards and every waiting and
	 * battlefield slot. add-fighter follows isEnable even after setAutoEnabled(true).
	 */
	public void setEnable(boolean isEnable){
		this.setAutoEnabled(isEnable);
		addFighter.setEnabled(isEnable);
		
		attDeadView.setEnabled(isEnable);
		defDeadView.setEnabled(isEnable);
		for (int i = 0; i < att_attack_cards.size(); i++) {
			AttackReadyCard tempCard = (AttackReadyCard) att_attack_cards.get(i);
			if(tempCard!=null){
				tempCard.setEnabled(isEnable);
			}
		}
		for (int i = 0; i < def_attack_cards.size(); i++) {
			AttackReadyCard tempCard = (AttackReadyCard) def_attack_cards.get(i);
			if(tempCard!=null){
				tempCard.setEnabled(isEnable);
			}
		}
		for (int i = 0; i < def_online_cards.size(); i++) {
			FightOnlineCard tempCard = (FightOnlineCard) def_online_cards.get(i);
			if(tempCard!=null){
				tempCard.setEnabled(isEnable);
			}
		}
		for (int i = 0; i < att_online_cards.size(); i++) {
			FightOnlineCard tempCard = (FightOnlineCard) att_online_cards.get(i);
			if(tempCard!=null){
				tempCard.setEnabled(isEnable);
			}
		}
		
	}

	/**
	 * Also dismisses the result dialog that popAward created, when one exists.
	 */
	@Override
	public void finish() {
		super.finish();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 清理内存字段
	 */
	@Override
	public void clearField() {
		// Drops every list, view and helper reference. After this call onClick, updateActivity and
		// the slot helpers dereference null fields, so it must be the last call on this screen.
		super.clearField();
		if (def_faqiu_list != null) {
			def_faqiu_list.clear();
			def_faqiu_list = null;
		}
		if (att_faqiu_list != null) {
			att_faqiu_list.clear();
			att_faqiu_list = null;
		}
		if (leadList != null) {
			leadList.clear();
			leadList = null;
		}
		autoFight = null;
		autoFights = null;
		addFighter = null;
		addFighters = null;
		attDeadView = null;
		defDeadView = null;
		att_hero_specific = null;
		def_hero_specific = null;
		if(specificList!=null){
			specificList.clear();
			specificList=null;
		}
		if (att_attack_cards != null) {
			att_attack_cards.clear();
			att_attack_cards = null;
		}
		if (def_attack_cards != null) {
			def_attack_cards.clear();
			def_attack_cards = null;
		}
		if (att_online_cards != null) {
			att_online_cards.clear();
			att_online_cards = null;
		}
		if (def_online_cards != null) {
			def_online_cards.clear();
			def_online_cards = null;
		}
		fightSpecial = null;
		arrayTranslateAnimation = null;
		if (onlinedList != null) {
			onlinedList.clear();
			onlinedList = null;
		}
		player = null;
		ronnd = null;
		def_pic = null;
		// Resets the static guide flag so the next battle screen starts outside guide mode.
		ISGUIDEFIGHT = false;
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there. It clears all
	 * slots, then shows the result from the message Bundle, or in battle-play mode opens the
	 * FIGHT_DOOR dialog with "fightdoor" 1.
	 */
	public Handler showDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			FightActivity.this.clearCard();
			if(!isBattlePlay){
				popAward(bundle);
			}else{
				Bundle bundle12 = new Bundle();
				bundle12.putInt("fightdoor", 1);
				FightActivity.this.showDialog(FIGHT_DOOR, bundle12);
			}
		}
	};

	/**
	 * 显示战斗结算
	 * 
	 * @param bundle
	 */
	public void popAward(Bundle bundle) {
		// "isWin" equal to "1" means a win, and "pass" defaults to false. An "award" that fails to
		// parse is only printed, so the dialog is then shown with a null award. The dialog is kept
		// in the field so finish can dismiss it.
		if (bundle == null) {
			return;
		}
		boolean isWin = bundle.getString("isWin").equals("1") ? true : false;
		boolean pass = bundle.getBoolean("pass", false);
		String award = bundle.getString("award");
		JSONObject jsonObject = null;
		if (award != null) {
			try {
				jsonObject = new JSONObject(award);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		dialog = new FightOverDialog(this, this, isWin, jsonObject, fightType,
				pass);
		dialog.show();
	}

	/**
	 * Queues an object for the next cleanSpecificHandler call.
	 */
	public void addSpec(Object obj) {
		specificList.add(obj);
	}

	/**
	 * Called at the start of each CD run so effects removed during the last round are cleaned
	 * before new moves begin.
	 */
	public void cleanSpecificHandler() {
		fightSpecial.cleanFightSpecial(specificList, this);
	}

	/**
	 * Updates the round label, then turns the moon and sun: whichever has the smaller top margin
	 * goes first into curnCicl. The shift animations of both sides, DEF before ATT, are then
	 * attached to the returned curn frame. Only the defending side's result is returned.
	 */
	public Animation getCdrunAnim1(Bundle bundle, Animation animations,
			LinkAnimation linkAnimation) {
		ronnd = (TextView) this.findViewById(bundle.getInt("round_id"));
		ronnd.setText(bundle.getString("round"));
		ImageView moon = (ImageView) this.findViewById(R.id.fight_moon);
		ImageView taiyan = (ImageView) this.findViewById(R.id.fight_taiyan);
		LinkAnimation curn = null;
		ViewGroup.MarginLayoutParams moonMlp = (ViewGroup.MarginLayoutParams) moon
				.getLayoutParams();
		ViewGroup.MarginLayoutParams taiyanMlp = (ViewGroup.MarginLayoutParams) taiyan
				.getLayoutParams();
		if (moonMlp.topMargin < taiyanMlp.topMargin) {
			curn = fightSpecial.curnCicl(moon, taiyan, linkAnimation);
		} else {
			curn = fightSpecial.curnCicl(taiyan, moon, linkAnimation);
		}

		ArrayList array = new ArrayList();
		ArrayList view = new ArrayList();
		Animation attact = cdMobileFighter(
				DEF,
				DEF,
				Player.getPlayer().getFightMatch().getDefClub()
						.getReadyFighter(), Player.getPlayer().getFightMatch()
						.getDefClub().getOnlineFighter(), array, view);
		cdMobileFighter(ATT, ATT,
				Player.getPlayer().getFightMatch().getAttClub()
						.getReadyFighter(), Player.getPlayer()
						.getFightMatch().getAttClub()
						.getOnlineFighter(), array, view);
		Animation[] mAnimations = new Animation[array.size()];
		array.toArray(mAnimations);
		View[] mViews = new View[view.size()];
		view.toArray(mViews);
		curn.setCurrFrame(mViews, mAnimations);
		return attact;
	}

	/**
	 * Same slot shifting as getCdrunAnim1 without the round label or the moon and sun; all shift
	 * animations go into the caller's linkAnimation.
	 */
	public Animation getCdrunAnim2(Bundle bundle, LinkAnimation linkAnimation) {

		ArrayList array = new ArrayList();
		ArrayList view = new ArrayList();
		Animation attact = cdMobileFighter(
				DEF,
				DEF,
				Player.getPlayer().getFightMatch().getDefClub()
						.getReadyFighter(), Player.getPlayer().getFightMatch()
						.getDefClub().getOnlineFighter(), array, view);
		cdMobileFighter(ATT, ATT,
				Player.getPlayer().getFightMatch().getAttClub()
						.getReadyFighter(), Player.getPlayer()
						.getFightMatch().getAttClub()
						.getOnlineFighter(), array, view);
		Animation[] mAnimations = new Animation[array.size()];
		array.toArray(mAnimations);
		View[] mViews = new View[view.size()];
		view.toArray(mViews);
		linkAnimation.setAnims(mAnimations, mViews);
		return attact;
	}

	/**
	 * 获取回合CD推进的动画
	 * 
	 * @param bundle
	 *            封包
	 */
	public Animation getCdrunAnimations1(Bundle bundle) {
		// When the first attacking slot is in view, the CD run is built at once and isCdMove is
		// cleared. Otherwise the row scrolls back by the first visible defending index times the
		// step, a getOtherApl(50) delay then hands the Bundle to CDAnimationListener, isCdMove is
		// set, and null is returned.
		cleanSpecificHandler();
		FightOnlineCard clikc = (FightOnlineCard) att_online_cards.get(0);
		boolean b = isInScreen(clikc);
		Animation attacts=null;
		if (b == true) {
			Animation attact = fightSpecial.getOtherApl(0);
			LinkAnimation linkAnimation = new LinkAnimation();
			attact.setAnimationListener(linkAnimation);
			attacts=getCdrunAnim1(bundle, attact, linkAnimation);
			def_pic.startAnimation(attact);
			isCdMove=false;
		} else {// 如果不在屏幕内
			int move = getNeedMove(false, 1);
			arrayTranslateAnimation.setMoveXY(move, 0);
			arrayTranslateAnimation.setDuration(FightUtil.getMoveTime(move, 0));
			arrayTranslateAnimation.setFillAfter(true);
			arrayTranslateAnimation.setRepeatCount(0);
			Animation animation = fightSpecial.getOtherApl(0);
			LinkAnimation linkAnimation2 = new LinkAnimation();
			animation.setAnimationListener(linkAnimation2);
			linkAnimation2.setOverFiveAnimation(arrayTranslateAnimation);
			LinkAnimation linkAnimation3 = new LinkAnimation();
			arrayTranslateAnimation.setAnimationListener(linkAnimation3);
			CDAnimationListener cdAnimationListener = new CDAnimationListener(this,bundle);
			Animation animation1 = fightSpecial.getOtherApl(50);
			linkAnimation3.setAnims(new Animation[] { animation1 },
					new View[] { def_pic });
			animation1.setAnimationListener(cdAnimationListener);
			isCdMove=true;
			def_pic.startAnimation(animation);
		}
		return attacts;
	}

	/**
	 * 获取法器攻击结束后CD推进的动画
	 * 
	 * @param bundle
	 *            封包
	 */
	public Animation getCdrunAnimations2(Bundle bundle) {
		// Same flow as getCdrunAnimations1 for the CD run after a talisman attack, without the
		// round change; here isCdMove is set after the carrier starts.
		this.cleanSpecificHandler();
		FightOnlineCard clikc = (FightOnlineCard) att_online_cards.get(0);
		boolean b = isInScreen(clikc);
		Animation attacts=null;
		if (b == true) {
			Animation attact = fightSpecial.getOtherApl(0);
			LinkAnimation linkAnimation = new LinkAnimation();
			attact.setAnimationListener(linkAnimation);
			attacts=getCdrunAnim2(bundle, linkAnimation);
			def_pic.startAnimation(attact);
			isCdMove=false;
		} else {// 如果不在屏幕内
			int move = getNeedMove(false, 1);
			arrayTranslateAnimation.setMoveXY(move, 0);
			arrayTranslateAnimation.setDuration(FightUtil.getMoveTime(move, 0));
			arrayTranslateAnimation.setFillAfter(true);
			arrayTranslateAnimation.setRepeatCount(0);
			Animation animation = fightSpecial.getOtherApl(0);
			LinkAnimation linkAnimation2 = new LinkAnimation();
			animation.setAnimationListener(linkAnimation2);
			linkAnimation2.setOverFiveAnimation(arrayTranslateAnimation);
			LinkAnimation linkAnimation3 = new LinkAnimation();
			arrayTranslateAnimation.setAnimationListener(linkAnimation3);
			CDAnimationListener cdAnimationListener = new CDAnimationListener(this,bundle);
			Animation animation1 = fightSpecial.getOtherApl(50);
			linkAnimation3.setAnims(new Animation[] { animation1 },
					new View[] { def_pic });
			animation1.setAnimationListener(cdAnimationListener);
			def_pic.startAnimation(animation);
			isCdMove=true;
		}
		return attacts;
	}

	/**
	 * Guide hints for the attacking waiting cards, only in guide fights. With guide 4 in state 3
	 * and the first two cards at CD 0, guide 1018 enables both slots. Else, with guide 4 done and
	 * guide 15 pending, the first CD-ready card with one of three sids shows its guide and enables
	 * slot 0. Else, with guide 17 done and guide 18 pending, guide 1069 re-enables auto.
	 */
	public void zhiyin() {
		Fighter[] fighters = player.getFightMatch().getAttClub()
				.getReadyFighter();
		if (fighters.length > 1 && player.getGuideState(4) == 3
				&& fighters[0].getCD() == 0 && fighters[1].getCD() == 0&&ISGUIDEFIGHT) {
			this.showGuide(1018);
			this.setAttackEnabled(0, true);
			this.setAttackEnabled(1, true);
		} else if (fighters != null && !player.checkGuide(15)
				&& player.checkGuide(4)&&ISGUIDEFIGHT) {
			for (int i = 0; i < fighters.length; i++) {
				Fighter fighter = fighters[i];
				if (fighter != null) {
					if (fighter.getCD() <= 0) {
						if (fighter.getSid() == 2104) {
							this.showGuide(1050);
							this.setAttackEnabled(0, true);
							break;
						} else if (fighter.getSid() == 2002) {
							this.showGuide(1052);
							this.setAttackEnabled(0, true);
							break;
						} else if (fighter.getSid() == 1002) {
							this.showGuide(1054);
							this.setAttackEnabled(0, true);
							break;
						}
					}
				}
			}
		} else if (fighters != null && !player.checkGuide(18)
				&& player.checkGuide(17)&&ISGUIDEFIGHT) {
			this.showGuide(1069);
			this.setAutoEnabled(true);
		}
		
	}

	public boolean isBattlePlay() {
		return isBattlePlay;
	}

	public void setBattlePlay(boolean isBattlePlay) {
		this.isBattlePlay = isBattlePlay;
	}

	public FightSpecial getFightSpecial() {
		return fightSpecial;
	}

	public void setFightSpecial(FightSpecial fightSpecial) {
		this.fightSpecial = fightSpecial;
	}

	public ImageView getDef_pic() {
		return def_pic;
	}

	public void setDef_pic(ImageView def_pic) {
		this.def_pic = def_pic;
	}

	/**
	 * Replaces only the list; onlinedList and the row animation keep the original slot views.
	 */
	public void setAtt_online_cards(ArrayList att_online_cards) {
		this.att_online_cards = att_online_cards;
	}

	public void setDef_online_cards(ArrayList def_online_cards) {
		this.def_online_cards = def_online_cards;
	}

	public ArrayTranslateAnimation getArrayTranslateAnimation() {
		return arrayTranslateAnimation;
	}

	public void setArrayTranslateAnimation(
			ArrayTranslateAnimation arrayTranslateAnimation) {
		this.arrayTranslateAnimation = arrayTranslateAnimation;
	}

	public boolean isAuto() {
		return isAuto;
	}

	public ImageView getAddFighter() {
		return addFighter;
	}

	public ImageView getAddFighters() {
		return addFighters;
	}

	/**
	 * Key is the talisman id and value the AttackReadyBall view id that TALISMAN_GRAYHOME passes
	 * to findViewById.
	 */
	public void putDefFaqiu(long key, int value) {
		this.def_faqiu_list.put(key, value);
	}

	public HashMap<Long, Integer> getDefFaqiu() {
		return def_faqiu_list;
	}

	public void putAttFaqiu(long key, int value) {
		this.att_faqiu_list.put(key, value);
	}

	public HashMap<Long, Integer> getAttFaqiu() {
		return att_faqiu_list;
	}

	public ArrayList getAtt_attack_cards() {
		return att_attack_cards;
	}

	public ArrayList getDef_attack_cards() {
		return def_attack_cards;
	}

	public ArrayList getAtt_online_cards() {
		return att_online_cards;
	}

	public ArrayList getDef_online_cards() {
		return def_online_cards;
	}

	public ImageView getAutoFight() {
		return autoFight;
	}

	public void setAutoFight(ImageView autoFight) {
		this.autoFight = autoFight;
	}

	public ImageView getDefDeadView() {
		return defDeadView;
	}

	public void setDefDeadView(ImageView defDeadView) {
		this.defDeadView = defDeadView;
	}
}
