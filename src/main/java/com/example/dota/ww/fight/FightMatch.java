/*
 * Replays a fight as a queue of "type:payload" action strings and turns each one into a Bundle
 * that FightActivity animates. Server replies arrive in action, whose match text addSenceStr
 * splits on ";" into the static senceList; if playback is idle, it starts it by posting to
 * runhandler. getSenceStr takes the head under the obj lock and hands it to showFight, which
 * updates the attacking and defending FightClub state, fills the bundle and passes it to
 * FightActivity.updateActivity. An action whose target can't be found is dropped by calling
 * getSenceStr again directly, and updateActivity continues the queue from outside. When the queue
 * runs dry before a fight-over action is queued, updateOver hands control back to the player.
 */
package com.example.dota.ww.fight;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.activity.FightActivity;
import com.example.dota.activity.LoginActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.LongList;
import com.example.dota.kit.TipKit;
import com.example.dota.port.ExtralLoadPort;
import com.example.dota.port.FightWarPort;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.qlib.util.IntArrayList;
import com.example.dota.qlib.util.TextKit;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.view.AttackReadyBall;
import com.example.dota.ww.Effect;
import com.example.dota.ww.Skill;
import com.example.dota.ww.talisman.Talisman;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives FightWarPort replies through action. Wherever it casts, it expects activity to be a
 * FightActivity, and attClub, defClub and club must be set by setFightClub before fightInit or any
 * playback.
 */
public class FightMatch implements ActionListener {
	/**
	 * isWin starts as RESULT_LOSE and is overwritten by the FIGHT_OVER payload. action lets a
	 * reply continue only when its result equals RESULT_DRAW.
	 */
	public static final String RESULT_DRAW = "0";
	public static final String RESULT_LOSE = "2";
	public static final String RESULT_WIN = "1";
	/**
	 * Static, so one queue is shared by every FightMatch. The constructor clears it, so creating a
	 * new match discards anything another instance left. addSenceStr and getSenceStr lock obj
	 * around their changes.
	 */
	public static ArrayList senceList = new ArrayList();// 各种Action
	Activity activity;
	/**
	 * Id from the last RELEASE_SKILL_SID action, kept across calls.
	 */
	long attackId;
	/**
	 * Skill sample for the last released skill. BE_ATTACK_IDS reads its polarity and fx, so a
	 * release must come before it.
	 */
	Skill skill;
	FightClub attClub;
	FightClub defClub;
	/**
	 * Third club passed to setFightClub. Its selectNewFighter supplies the fighter objects that
	 * the dead, ready and wait lists receive when cards leave the field.
	 */
	FightClub club;
	/**
	 * Set by the caller: true makes FIGHT_OVER show the result dialog at once, false asks
	 * FightWarPort for the award first.
	 */
	boolean isFightSence; // 是否是演戏界面
	int nowCamp;
	/**
	 * Set in action from whether the reply holds a non-null conditionok, and passed on as the
	 * dialog's pass flag.
	 */
	boolean pass;
	/**
	 * Incremented by each CDRUN and shown in the att_round view; starts at zero for each instance.
	 */
	int round;

	/**
	 * Clears the shared queue so a new match doesn't play actions left from an earlier one.
	 */
	public FightMatch() {
		senceList.clear();
	}

	boolean isRunning = false;

	/**
	 * Called from outside to continue playback after the screen has handled an action. n of 1
	 * moves on only while fetching is allowed. n of 2 first trims the queue with figthOver and
	 * then asks getSenceStr, which still checks the flag itself. Other values do nothing. Holds
	 * sence1, which is a different lock from startGetSenceStr's sence.
	 */
	public void updateActivity(int n) {
		synchronized (sence1) {
			if (n == 1) {
				if (isCanGetSenceStr)
					getSenceStr();
			} else if (n == 2) {
				figthOver();
				getSenceStr();
			}
		}

	}

	/**
	 * Pauses playback: getSenceStr does nothing until startGetSenceStr runs.
	 */
	public void setNotCanGetSenceStr() {
		isCanGetSenceStr = false;

	}

	/**
	 * Resumes playback. The message is posted only on the change from paused to running, so
	 * repeated calls while running don't queue extra getSenceStr runs.
	 */
	public void startGetSenceStr() {
		synchronized (sence) {
			if (!isCanGetSenceStr) {
				isCanGetSenceStr = true;
				runhandler.obtainMessage().sendToTarget();
			}
		}

	}

	public boolean isEn() {
		return isEn;
	}

	public void setEn(boolean isEn) {
		this.isEn = isEn;
	}

	public FightClub getClub() {
		return club;
	}

	public void setClub(FightClub club) {
		this.club = club;
	}

	public String getIsWin() {
		return isWin;
	}

	public boolean isFightSence() {
		return isFightSence;
	}

	public void setFightSence(boolean isFightSence) {
		this.isFightSence = isFightSence;
	}

	Object obj = new Object(); // 锁

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Must run before fightInit or showFight, which dereference all three clubs without null
	 * checks.
	 */
	public void setFightClub(FightClub att, FightClub def, FightClub club) {
		attClub = att;
		defClub = def;
		this.club = club;
	}

	public FightClub getAttClub() {
		return attClub;
	}

	public FightClub getDefClub() {
		return defClub;
	}

	public String getAttName() {
		return attClub.getName();
	}

	public long getAttPlayerId() {
		return attClub.getId();
	}

	public String getDefName() {
		return defClub.getName();
	}

	public long getDefPlayerId() {
		return defClub.getId();
	}

	public Skill getSkill() {
		return skill;
	}

	public void setSkill(Skill skill) {
		this.skill = skill;
	}

	/**
	 * Fills the fight screen from both clubs: the defender goes into attack_pic1, attack_remark
	 * and the def_ views, the attacker into the views ending in 2 and the att_ views. Each
	 * talisman's uid is registered against its slot view id in FightActivity; RELEASE_SKILL_SID
	 * later looks up those maps to tell a talisman from a card. Requires activity to be a
	 * FightActivity holding these views.
	 */
	public void fightInit() {
		Typeface mtype = ForeKit.getNumTypeface();
		ImageView img = (ImageView) activity.findViewById(R.id.attack_pic1);
		Drawable d = MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG
				+ defClub.getIcon());

		img.setBackgroundDrawable(d);

		TextView def_level = (TextView) activity
				.findViewById(R.id.attack_remark);
		def_level.setTypeface(mtype);
		def_level.setText(String.valueOf(defClub.getLevel()));

		TextView lifetext = (TextView) activity
				.findViewById(R.id.att_def_reducelife);
		lifetext.setTypeface(mtype);
		// Max power text longer than five characters is shown as "?????". For example 123456
		// becomes "?????", while 99999 is shown as is.
		String l = String.valueOf(defClub.getMaxPower());
		if (l.length() > 5)
			l = "?????".intern();

		lifetext.setText(l);

		TextView def_name = (TextView) activity
				.findViewById(R.id.attack_def_name);
		def_name.setText(defClub.getName());

		Talisman[] def_talismans = defClub.getTailsmans();
		// Four slot ids, so the defender can carry at most four talismans; slot i takes talisman i
		// in array order.
		int[] def_resid = new int[] { R.id.def_fa1, R.id.def_fa2, R.id.def_fa3,
				R.id.def_fa4, };
		int i = 0;

		// The uid-to-slot mapping is stored even when the slot view is missing; only the view
		// setup is skipped.
		for (; i < def_talismans.length; i++) {
			AttackReadyBall readyball = (AttackReadyBall) activity
					.findViewById(def_resid[i]);
			((FightActivity) activity).putDefFaqiu(def_talismans[i].getUid(),
					def_resid[i]);
			if (readyball != null) {
				readyball.showView(def_talismans[i]);
				readyball.setOnClickListener((FightActivity) activity);
			}
		}

		ImageView img2 = (ImageView) activity.findViewById(R.id.attack_pic2);
		Drawable d2 = MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG
				+ attClub.getIcon());
		img2.setBackgroundDrawable(d2);

		TextView att_level = (TextView) activity
				.findViewById(R.id.attack_remark2);
		att_level.setTypeface(mtype);
		att_level.setText(String.valueOf(attClub.getLevel()));

		TextView att_lifetext = (TextView) activity
				.findViewById(R.id.att_att_reducelife);
		att_lifetext.setTypeface(mtype);
		String l1 = String.valueOf(attClub.getMaxPower());
		if (l1.length() > 5)
			l1 = "?????".intern();

		att_lifetext.setText(l1);

		TextView att_name = (TextView) activity
				.findViewById(R.id.attack_att_name);
		att_name.setText(attClub.getName());

		// Same layout as the defender loop, using the four att_fa slots.
		Talisman[] att_talismans = attClub.getTailsmans();
		int[] att_resid = new int[] { R.id.att_fa1, R.id.att_fa2,
				R.id.att_fa3, R.id.att_fa4 };

		for (i = 0; i < att_talismans.length; i++) {
			AttackReadyBall readyball = (AttackReadyBall) activity
					.findViewById(att_resid[i]);
			((FightActivity) activity).putAttFaqiu(att_talismans[i].getUid(),
					att_resid[i]);
			if (readyball != null) {
				readyball.showView(att_talismans[i]);
				readyball.setOnClickListener((FightActivity) activity);
			}
		}
		// Only the font is set here; CDRUN supplies the round number later.
		TextView round = (TextView) activity.findViewById(R.id.att_round);
		round.setTypeface(mtype);
	}

	/**
	 * Hands the result to FightActivity's showDialogHandler in a Bundle with isWin, pass and
	 * award. award is null when FIGHT_OVER shows the dialog directly, and the whole reply JSON
	 * when the award arrives in action. ExtralLoadPort.loadInfo is then triggered. For any other
	 * activity, or a null one, nothing happens.
	 */
	private void pushAwardToActivity(String isWin, String award,
			boolean conditionok) {

		if (activity instanceof FightActivity) {

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("isWin".intern(), isWin);
			bundle.putBoolean("pass".intern(), conditionok);
			bundle.putString("award".intern(), award);
			msg.setData(bundle);
			((FightActivity) activity).showDialogHandler.sendMessage(msg);

			ExtralLoadPort.getInstance().loadInfo();
		}

	}

	/**
	 * Separate locks for startGetSenceStr and updateActivity; obj guards senceList.
	 */
	private Object sence = new Object();
	private Object sence1 = new Object();
	/**
	 * Set once a FIGHT_OVER action is queued. From then on an empty queue skips updateOver.
	 */
	boolean isOver = false;

	/**
	 * Decodes one action. It splits on ":" into type and payload, updates the matching FightClub,
	 * and builds a fresh bundle keyed by type. Side markers use 1 for the attacker and 2 for the
	 * defender, under keys such as temp, uid or deadid depending on the type; loc is the card's
	 * index in its row. An action whose target can't be found calls getSenceStr and returns
	 * without reaching the activity, so the next action plays at once.
	 */
	public void showFight(String fightSence) throws JSONException, InterruptedException, NumberFormatException {
		// Null or empty input returns without asking for the next action or updating the screen.
		if (fightSence == null || fightSence.equals(""))
			return;
		String[] str = TextKit.split(fightSence, ":");
		// The bundle is replaced for each action, so nothing from the previous action carries
		// over.
		bundle = new Bundle();
		bundle.putString("type".intern(), str[0]);
		// A cooldown tick: counts the round and lets both clubs run their cd step.
		if (str[0].equals(FightActionType.CDRUN)) { // ok
			round++;
			attClub.cdRun();
			defClub.cdRun();
			bundle.putInt("round_id", R.id.att_round);
			bundle.putString("round", String.valueOf(round));
		} else if (str[0].equals(FightActionType.TALISMAN_ATT_OVER)) { // ok
			attClub.clearData();
			defClub.clearData();
		} else if (str[0].equals(FightActionType.ADD_READY_FIGHTER)) {
			long sid = Long.parseLong(str[1]);

			int temp = -1;
			Fighter fighter = attClub.selectFighterFromWait(sid);

			if (fighter != null) {
				attClub.removeWaitCard(sid);
				temp = attClub.addReadyFighter(fighter);
				bundle.putInt("temp".intern(), 1);

			} else {
				fighter = defClub.selectFighterFromWait(sid);

				if (fighter != null) {
					defClub.removeWaitCard(sid);
					temp = defClub.addReadyFighter(fighter);
					bundle.putInt("temp".intern(), 2);

				}
			}
			if (fighter == null) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);

			bundle.putString("ready_pic".intern(), fighter.getPic());
			bundle.putInt("ready_cd".intern(), fighter.getMaxCd());
			bundle.putLong("uid".intern(), sid);
		} else if (str[0].equals(FightActionType.ADD_FIGHTER)) {// 将一个准备状态的卡片增加至上阵状态
			long sid = Long.parseLong(str[1]);
			bundle.putLong("uid".intern(), sid);

			// The card is added online before it is removed from ready. Both indices must be
			// found, or the action is dropped.
			int addLoc = -1;

			int removeLoc = -1;
			Fighter fighter = attClub.selectFighterFromReady(sid);

			if (fighter != null) {

				addLoc = attClub.addOnlineFighter(fighter);
				removeLoc = attClub.removeReadyCard(sid);
				bundle.putInt("ready_temp".intern(), 1);
				bundle.putInt("online_temp".intern(), 1);
			} else {
				fighter = defClub.selectFighterFromReady(sid);
				if (fighter != null) {
					addLoc = defClub.addOnlineFighter(fighter);
					removeLoc = defClub.removeReadyCard(sid);
					bundle.putInt("ready_temp".intern(), 2);
					bundle.putInt("online_temp".intern(), 2);
				}
			}
			if (fighter == null || addLoc == -1 || removeLoc == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("add_loc".intern(), addLoc);
			bundle.putInt("remove_loc".intern(), removeLoc);
			bundle.putInt("level", fighter.getLevel());

		} else if (str[0].equals(FightActionType.RELEASE_SKILL_SID)) {
			// Payload is "id,ticket". A ticket of 100 sets isPhy, which changes how the next
			// BE_ATTACK_IDS plays; the ticket also picks the Skill sample.
			String[] tempstr = TextKit.split(str[1], ",");
			attackId = Long.parseLong(tempstr[0]);
			int ticket = Integer.parseInt(tempstr[1]);

			if (ticket == 100) {
				isPhy = true;
			} else {
				isPhy = false;
			}

			skill = (Skill) Skill.factory.newSample(ticket);

			// A registered talisman id gives fighterType 3, with loc holding the view id recorded
			// in fightInit rather than a row index. Otherwise the id is looked up in the online
			// rows with fighterType 2.
			int loc = -1;
			HashMap<Long, Integer> def_ball = ((FightActivity) this.activity)
					.getDefFaqiu();
			HashMap<Long, Integer> att_ball = ((FightActivity) this.activity)
					.getAttFaqiu();
			if (def_ball.containsKey(attackId)) {
				bundle.putInt("fighterType".intern(), 3);
				bundle.putInt("loc".intern(), def_ball.get(attackId));
				bundle.putLong("uid".intern(), attackId);

			} else if (att_ball.containsKey(attackId)) {
				bundle.putInt("fighterType".intern(), 3);
				bundle.putInt("loc".intern(), att_ball.get(attackId));
				bundle.putLong("uid".intern(), attackId);

			} else {
				bundle.putInt("fighterType".intern(), 2);
				loc = attClub.selectIndexFromOnline(attackId);
				if (loc != -1) {
					bundle.putInt("temp".intern(), 1);
				} else {
					// temp 2 is set before the defender lookup is checked; if that lookup fails,
					// the action is dropped anyway.
					loc = defClub.selectIndexFromOnline(attackId);
					bundle.putInt("temp".intern(), 2);
				}

				if (loc == -1) {
					getSenceStr();
					return;
				}
				if (isPhy) {
					bundle.putInt("skill".intern(), 0);
				} else {
					bundle.putInt("skill".intern(), 1);
				}
				bundle.putInt("loc".intern(), loc);
			}

		} else if (str[0].equals(FightActionType.DODGE)) {
			// Here the side marker goes under uid rather than temp.
			long sid = Long.parseLong(str[1]);
			int temp = attClub.selectIndexFromOnline(sid);
			if (temp != -1) {
				bundle.putInt("uid".intern(), 1);
			} else {
				temp = defClub.selectIndexFromOnline(sid);
				if (temp != -1)
					bundle.putInt("uid".intern(), 2);
			}
			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);

		} else if (str[0].equals(FightActionType.BE_ATTACK_IDS)) {
			// Payload is a comma list of target ids. Each id is classed as a hero (fighterType 1),
			// a dead card (4), a ready card (5, with loc) or an online card (2, with its index
			// added to locs). fighterType, uid and loc end up taken from the last id, while locs
			// gathers every online target.
			String[] tempstr;
			
			// With isPhy set, the first BE_ATTACK_IDS after a release is skipped and the second is
			// shown. Trace: nums starts at 1, and RELEASE_SKILL_SID with ticket 100 sets isPhy.
			// The next BE_ATTACK_IDS finds nums at 1, sets it to 0 and drops itself. The one after
			// finds 0, plays, and then sets nums back to 1 and isPhy to false.
			if (isPhy) {
				if (nums != 0) {
					nums = 0;
					getSenceStr();
					return;
				}

				int temp = 0;
				tempstr = TextKit.split(str[1], ",");
				IntArrayList al = new IntArrayList();
				int fighterType = 0;
				for (int i = 0; i < tempstr.length; i++) {
					if (tempstr[i].equals("")) {
						continue;
					}
					long id = Long.parseLong(tempstr[i]);
					if (id == defClub.getId()) {// 防守方英雄
						fighterType = 1;
						bundle.putInt("uid".intern(), 2);

					} else if (id == attClub.getId()) {// 攻击方英雄
						fighterType = 1;
						bundle.putInt("uid".intern(), 1);
					} else if ((defClub).hasDeadFighterById(id)) {
						fighterType = 4;
						bundle.putInt("uid".intern(), 2);

					} else if ((attClub).hasDeadFighterById(id)) {
						fighterType = 4;
						bundle.putInt("uid".intern(), 1);

					} else if (defClub.hasReadyFighter(id)) {// 从准备单位中找
						fighterType = 5;
						bundle.putInt("uid".intern(), 2);
						int loc = defClub.selectIndexFromReady(id);
						// A ready card without an index aborts the whole action and resets nums
						// and isPhy as a full play would.
						if (loc == -1) {
							nums = 1;
							isPhy = false;
							getSenceStr();
							return;
						}
						bundle.putInt("loc".intern(), loc);
					} else if (attClub.hasReadyFighter(id)) {
						fighterType = 5;
						bundle.putInt("uid".intern(), 1);
						int loc = attClub.selectIndexFromReady(id);
						if (loc == -1) {
							nums = 1;
							isPhy = false;
							getSenceStr();
							return;
						}
						bundle.putInt("loc".intern(), loc);

					} else {
						fighterType = 2;
						int loc = attClub.selectIndexFromOnline(id); // 上阵
						if (loc != -1) {
							temp = 1;
							al.add(loc);
						} else {
							temp = 2;
							loc = defClub.selectIndexFromOnline(id);
							al.add(loc);
						}

						// In this branch, an online id found in neither club drops the whole
						// action.
						if (loc == -1) {
							nums = 1;
							isPhy = false;
							getSenceStr();
							return;
						}
						// Skill polarity 0 is sent as skill 0 and anything else as 1; skill must
						// already be set by a release.
						if (skill.getIsPositive() == 0) {
							bundle.putInt("skill".intern(), 0);
						} else {
							bundle.putInt("skill".intern(), 1);
						}

						bundle.putInt("loc".intern(), loc);
					}
				}
				bundle.putInt("fighterType".intern(), fighterType);
				bundle.putIntArray("locs".intern(), al.toArray());
				bundle.putInt("temp".intern(), temp);
				bundle.putString("fx".intern(), skill.getFx());
				nums = 1;
				isPhy = false;
			} else {
				// Same classification without the skip step. An online id found in neither club is
				// still appended to locs as returned, and it leaves loc and skill unset instead of
				// dropping the action.
				int temp = 0;
				tempstr = TextKit.split(str[1], ",");
				IntArrayList al = new IntArrayList();
				int fighterType = 0;
				for (int i = 0; i < tempstr.length; i++) {
					if (tempstr[i].equals("")) {
						continue;
					}
					long id = Long.parseLong(tempstr[i]);

					if (id == defClub.getId()) {// 防守方英雄
						fighterType = 1;
						bundle.putInt("uid".intern(), 2);

					} else if (id == attClub.getId()) {// 攻击方英雄
						fighterType = 1;
						bundle.putInt("uid".intern(), 1);
					} else if ((defClub).hasDeadFighterById(id)) {
						fighterType = 4;
						bundle.putInt("uid".intern(), 2);

					} else if ((attClub).hasDeadFighterById(id)) {
						fighterType = 4;
						bundle.putInt("uid".intern(), 1);

					} else if (defClub.hasReadyFighter(id)) {
						fighterType = 5;
						bundle.putInt("uid".intern(), 2);
						int loc = defClub.selectIndexFromReady(id);
						if (loc == -1) {
							nums = 1;
							isPhy = false;
							getSenceStr();
							return;
						}
						bundle.putInt("loc".intern(), loc);
					} else if (attClub.hasReadyFighter(id)) {
						fighterType = 5;
						bundle.putInt("uid".intern(), 1);
						int loc = attClub.selectIndexFromReady(id);
						if (loc == -1) {
							nums = 1;
							isPhy = false;
							getSenceStr();
							return;
						}

						bundle.putInt("loc".intern(), loc);
					} else {
						fighterType = 2;
						int loc = attClub.selectIndexFromOnline(id); // 上阵
						if (loc != -1) {
							temp = 1;
							al.add(loc);
						} else {
							temp = 2;
							loc = defClub.selectIndexFromOnline(id);
							al.add(loc);
						}
						if (loc != -1) {
							if (skill.getIsPositive() == 0) {
								bundle.putInt("skill".intern(), 0);
							} else {
								bundle.putInt("skill".intern(), 1);
							}
							bundle.putInt("loc".intern(), loc);
						}
					}
				}
				bundle.putInt("fighterType".intern(), fighterType);
				bundle.putIntArray("locs".intern(), al.toArray());
				bundle.putInt("temp".intern(), temp);
				bundle.putString("fx".intern(), skill.getFx());
				nums = 1;
				isPhy = false;
			}

		} else if (str[0].equals(FightActionType.BUFF)) {
			// Payload fields 0 and 2 are the card id and the Effect id. Nothing is shown when the
			// effect is unknown, has no sub type, or is already on the card, so a repeated buff
			// never stacks on screen.
			String[] tp = TextKit.split(str[1], ",");
			int sid2 = Integer.parseInt(tp[2]);
			Effect e = (Effect) Effect.factory.newSample(sid2);
			if (e == null) {
				getSenceStr();
				
				return;
			}
			if (e.getSubType() == null
					|| e.getSubType().equals("".intern())) {
				getSenceStr();
				return;
			}
			bundle.putString("fx".intern(), e.getSubType());
			Fighter f = null;
			int loc = -1;
			long id = Long.parseLong(tp[0]);

			loc = attClub.selectIndexFromOnline(id);
			if (loc != -1) {
				f = attClub.selectFighterFromOnline(id);

				if (f.getBuffers().isHasBuff(e)) {

					getSenceStr();
					return;
				}
				f.getBuffers().addBuffer(e, true);
				bundle.putInt("temp".intern(), 1);

			} else {
				f = defClub.selectFighterFromOnline(id);
				if (f != null) {
					if (f.getBuffers().isHasBuff(e)) {
						getSenceStr();
						return;
					}

					f.getBuffers().addBuffer(e, true);
					loc = defClub.selectIndexFromOnline(id);
					bundle.putInt("temp".intern(), 2);
				}
			}
			if (f == null || loc == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), loc);

		} else if (str[0].equals(FightActionType.REMOVE_EFFECT)) {
			// Payload is "id,effectId". The buff removed from the card supplies the fx to clear.
			// If another buff with the same sub type remains, the fx stays and the action is
			// dropped.
			String[] tempstr = TextKit.split(str[1], ",");
			long sid = Long.parseLong(tempstr[0]);
			int sid2 = Integer.parseInt(tempstr[1]);
			int loc = -1;
			Fighter f = attClub.selectFighterFromOnline(sid);

			FighterBuffer fighterbuff = null;
			if (f != null) {

				fighterbuff = f.getBuffers().removeBuff(sid2);
				if (fighterbuff != null) {
					loc = attClub.selectIndexFromOnline(sid);
					bundle.putInt("temp".intern(), 1);
				}
			} else {
				f = defClub.selectFighterFromOnline(sid);
				if (f != null) {
					fighterbuff = f.getBuffers().removeBuff(sid2);
					if (fighterbuff != null) {
						loc = defClub.selectIndexFromOnline(sid);
						bundle.putInt("temp".intern(), 2);
					}
				}

			}
			if (f == null || loc == -1 || fighterbuff == null) {
				getSenceStr();
				return;
			}
			if (f.getBuffers().isHasBuff1(fighterbuff.getSubType())) {
				getSenceStr();
				return;
			}

			bundle.putInt("loc".intern(), loc);
			bundle.putString("fx".intern(), fighterbuff.getSubType());

		} else if (str[0].equals(FightActionType.BLOCK)) {
			// Side goes under temp and row index under loc; CRUE below follows the same pattern.
			long sid = Long.parseLong(str[1]);
			int temp = attClub.selectIndexFromOnline(sid);
			if (temp != -1) {
				bundle.putInt("temp".intern(), 1);
			} else {
				temp = defClub.selectIndexFromOnline(sid);
				if (temp != -1)
					bundle.putInt("temp".intern(), 2);
			}
			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);

		} else if (str[0].equals(FightActionType.CRUE)) {
			long sid = Long.parseLong(str[1]);
			int temp = attClub.selectIndexFromOnline(sid);
			if (temp != -1) {
				bundle.putInt("temp".intern(), 1);
			} else {
				temp = defClub.selectIndexFromOnline(sid);
				if (temp != -1)
					bundle.putInt("temp".intern(), 2);
			}
			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);

		} else if (str[0].equals(FightActionType.HALO)) {// 光环
			// Payload is "id,effectId". fx is chosen by whether the effect's sub type equals
			// "gjgh" ignoring case, and fx1 carries the sub type itself. As with BUFF, a halo
			// already on the card is not added twice.
			String[] tp = TextKit.split(str[1], ",");
			long id = Long.parseLong(tp[0]);
			int sid2 = Integer.parseInt(tp[1]);
			Effect e = (Effect) Effect.factory.newSample(sid2);
			if (e == null) {
				getSenceStr();
				return;
			}
			String subType = e.getSubType();
			if (subType.equalsIgnoreCase("gjgh".intern())) {
				bundle.putString("fx".intern(), "1080");
			} else {
				bundle.putString("fx".intern(), "1078");
			}
			bundle.putString("fx1".intern(), subType);
			Fighter f = null;

			int temp = attClub.selectIndexFromOnline(id);
			if (temp != -1) {
				f = attClub.selectFighterFromOnline(id);
				if (f != null) {
					if (f.getBuffers().isHasBuff(e)) {
						getSenceStr();
						return;
					}
					f.getBuffers().addBuffer(e, true);
					bundle.putInt("temp".intern(), 1);
				}

			} else {
				temp = defClub.selectIndexFromOnline(id);
				if (temp != -1) {
					f = defClub.selectFighterFromOnline(id);

					if (f.getBuffers().isHasBuff(e)) {
						getSenceStr();
						return;
					}

					if (f != null) {
						f.getBuffers().addBuffer(e, true);
						bundle.putInt("temp".intern(), 2);

					}
				}
			}

			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);

		} else if (str[0].equals(FightActionType.REDUCE_LIFE)) {// 扣血
			// Payload is "id,value". A hero id (the club's own id) changes the club's power and
			// sends the progress bar and text view ids with reducetype 1; reducelife is the value
			// decrPower returns. Any other id is an online card, sent with reducetype 2 and its
			// life after reduceOrAddLife.
			String[] tp = TextKit.split(str[1], ",");
			long id = Long.parseLong(tp[0]);
			int value = Integer.parseInt(tp[1]);
			// On every path that reaches the activity, this long uid is replaced by the int side
			// marker under the same key.
			bundle.putLong("uid".intern(), id);

			int loc;
			Fighter f;
			if (id == defClub.getId()) {

				bundle.putInt("progressbar".intern(), R.id.def_progressbar);
				bundle.putInt("lifetext".intern(), R.id.att_def_reducelife);
				bundle.putInt("reducetype".intern(), 1);
				value = defClub.decrPower(value);
				bundle.putInt("life".intern(), defClub.getPower());
				bundle.putInt("maxlife".intern(), defClub.getMaxPower());
				bundle.putInt("uid".intern(), 2);
			} else if (id == attClub.getId()) {
				bundle.putInt("progressbar".intern(), R.id.att_progressbar);
				bundle.putInt("lifetext".intern(), R.id.att_att_reducelife);
				bundle.putInt("reducetype".intern(), 1);
				value = attClub.decrPower(value);
				bundle.putInt("life".intern(), attClub.getPower());
				bundle.putInt("maxlife".intern(), attClub.getMaxPower());
				bundle.putInt("uid".intern(), 1);
			} else {

				bundle.putInt("reducetype".intern(), 2);
				loc = attClub.selectIndexFromOnline(id);
				if (loc != -1) {
					f = attClub.reduceOrAddLife(id, value);
					bundle.putInt("uid".intern(), 1);
				} else {
					f = defClub.reduceOrAddLife(id, value);
					if (f != null) {
						loc = defClub.selectIndexFromOnline(id);
						bundle.putInt("uid".intern(), 2);
					}
				}

				if (f == null || loc == -1) {
					getSenceStr();
					return;
				}
				bundle.putInt("loc".intern(), loc);
				bundle.putInt("life".intern(), f.getPower());

			}
			bundle.putInt("reducelife".intern(), value);

		} else if (str[0].equals(FightActionType.CONFUSION_HERO)) {// 迷惑
			// Same handling as REDUCE_LIFE, but only when the payload value is non-zero. A zero
			// leaves just type, uid as the long id and reducelife 0, and changes no club state.
			String[] tp = TextKit.split(str[1], ",");
			long sid = Long.parseLong(tp[0]);
			int reduce = Integer.parseInt(tp[1]);
			bundle.putLong("uid".intern(), sid);
			int loc;
			Fighter f;
			if (reduce != 0) {
				if (sid == defClub.getId()) {
					bundle.putInt("progressbar".intern(), R.id.def_progressbar);
					bundle.putInt("lifetext".intern(), R.id.att_def_reducelife);
					bundle.putInt("reducetype".intern(), 1);
					reduce = defClub.decrPower(reduce);
					bundle.putInt("life".intern(), defClub.getPower());
					bundle.putInt("maxlife".intern(), defClub.getMaxPower());
					bundle.putInt("uid".intern(), 2);
				} else if (sid == attClub.getId()) {
					bundle.putInt("progressbar".intern(), R.id.att_progressbar);
					bundle.putInt("lifetext".intern(), R.id.att_att_reducelife);
					bundle.putInt("reducetype".intern(), 1);
					reduce = attClub.decrPower(reduce);
					bundle.putInt("life".intern(), attClub.getPower());
					bundle.putInt("maxlife".intern(), attClub.getMaxPower());
					bundle.putInt("uid".intern(), 1);
				} else {
					bundle.putInt("reducetype".intern(), 2);
					loc = attClub.selectIndexFromOnline(sid);
					if (loc != -1) {
						f = attClub.reduceOrAddLife(sid, reduce);
						bundle.putInt("uid".intern(), 1);
					} else {
						f = defClub.reduceOrAddLife(sid, reduce);
						if (f != null) {
							loc = defClub.selectIndexFromOnline(sid);
							bundle.putInt("uid".intern(), 2);
						}
					}

					if (loc == -1 || f == null) {
						getSenceStr();
						return;
					}
					bundle.putInt("loc".intern(), loc);
					bundle.putInt("life".intern(), f.getPower());

				}

			}
			bundle.putInt("reducelife".intern(), reduce);
		} else if (str[0].equals(FightActionType.CLEARDEAD)
				|| str[0].equals(FightActionType.DESTROY)
				|| str[0].equals(FightActionType.DELIVER)) {// 销毁英雄
			// Removes a card for good, checking ready cards first (fighterType 5) and then online
			// cards (fighterType 2, with buffs cleared). The dead list gets the fighter from
			// club.selectNewFighter rather than the removed instance, and PIC is that fighter's
			// picture.
			long sid = Long.parseLong(str[1]);
			String newFighterPic = null;

			int temp = -1;
			if (attClub.hasReadyFighter(sid)) {

				temp = attClub.removeReadyCard(sid);
				bundle.putInt("fighterType".intern(), 5);

				Fighter newfighter = club.selectNewFighter(sid);

				attClub.addDeadCard(newfighter);
				bundle.putInt("deadid".intern(), 1);
				bundle.putInt("uid".intern(), 1);
				newFighterPic = newfighter.getPic();

			} else if (defClub.hasReadyFighter(sid)) {

				temp = defClub.removeReadyCard(sid);
				bundle.putInt("fighterType".intern(), 5);

				Fighter newfighter = club.selectNewFighter(sid);

				defClub.addDeadCard(newfighter);
				bundle.putInt("deadid".intern(), 2);
				bundle.putInt("uid".intern(), 2);
				newFighterPic = newfighter.getPic();

			} else {
				Fighter f = attClub.selectFighterFromOnline(sid);
				if (f != null) {

					f.getBuffers().clear();
					temp = attClub.removeOnlineCard(sid);
					bundle.putInt("fighterType".intern(), 2);
					Fighter newfighter = club.selectNewFighter(sid);
					attClub.addDeadCard(newfighter);
					bundle.putInt("deadid".intern(), 1);
					bundle.putInt("uid".intern(), 1);
					newFighterPic = newfighter.getPic();

				} else {
					f = defClub.selectFighterFromOnline(sid);
					if (f != null) {

						f.getBuffers().clear();
						temp = defClub.removeOnlineCard(sid);
						bundle.putInt("fighterType".intern(), 2);
						Fighter newfighter = club.selectNewFighter(sid);
						defClub.addDeadCard(newfighter);
						bundle.putInt("deadid".intern(), 2);
						bundle.putInt("uid".intern(), 2);
						newFighterPic = newfighter.getPic();

					}
				}
			}
			if (temp == -1 || newFighterPic == null) {
				getSenceStr();

				return;
			}

			bundle.putString("PIC".intern(), newFighterPic);
			bundle.putInt("loc".intern(), temp);
		} else if (str[0].equals(FightActionType.SACRIFICE)) {
			// Payload field 1 is the sacrificed card; only online cards are handled.
			String[] t = TextKit.split(str[1], ",");
			String newFighterPic = null;
			long sid = Long.parseLong(t[1]);

			int temp = -1;
			Fighter f = attClub.selectFighterFromOnline(sid);
			if (f != null) {

				f.getBuffers().clear();
				temp = attClub.removeOnlineCard(sid);

				// f now refers to the fighter added to the dead list, so PIC below comes from it.
				f = this.club.selectNewFighter(sid);
				attClub.addDeadCard(f);
				bundle.putInt("deadid".intern(), 1);
				bundle.putInt("uid".intern(), 1);

			} else {
				f = defClub.selectFighterFromOnline(sid);
				if (f != null) {

					f.getBuffers().clear();
					temp = defClub.removeOnlineCard(sid);

					f = this.club.selectNewFighter(sid);
					defClub.addDeadCard(f);
					bundle.putInt("deadid".intern(), 2);
					bundle.putInt("uid".intern(), 2);

				}
			}
			if (f == null || temp == -1) {
				getSenceStr();
				return;
			}
			newFighterPic = f.getPic();

			bundle.putString("PIC".intern(), newFighterPic);
			bundle.putInt("loc".intern(), temp);
		} else if (str[0].equals(FightActionType.FIGHT_OVER)) { // OK
			// Remaining actions are discarded, and the payload becomes isWin.
			senceList.clear();
			isWin = str[1];

			// In a fight-only scene the dialog is shown now with no award; otherwise FightWarPort
			// is asked for the award with this match as listener.
			if (isFightSence()) {
				pushAwardToActivity(isWin, null, pass);
			} else {
				FightWarPort.getInstance().getAward(this);
			}
		} else if (str[0].equals(FightActionType.IMMUNITY)) {
			String[] t = TextKit.split(str[1], ",");

			// Ready cards are checked before online ones: fighterType 5 marks a ready slot and 6
			// an online one. REBOUND, ARMOR, ARMOR2 and HUARD use the same lookup.
			long sid = Long.parseLong(t[0]);
			int temp;
			if (attClub.hasReadyFighter(sid)) {
				temp = attClub.selectIndexFromReady(sid);
				bundle.putInt("uid".intern(), 1);
				bundle.putInt("fighterType".intern(), 5);
			} else if (defClub.hasReadyFighter(sid)) {
				temp = defClub.selectIndexFromReady(sid);
				bundle.putInt("uid".intern(), 2);
				bundle.putInt("fighterType".intern(), 5);
			} else {
				temp = attClub.selectIndexFromOnline(sid);
				if (temp != -1) {
					bundle.putInt("uid".intern(), 1);
					bundle.putInt("fighterType".intern(), 6);
				} else {
					temp = defClub.selectIndexFromOnline(sid);
					if (temp != -1) {
						bundle.putInt("uid".intern(), 2);
						bundle.putInt("fighterType".intern(), 6);
					}
				}
			}

			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);

		} else if (str[0].equals(FightActionType.PUNCTURE)) {
			String[] t = TextKit.split(str[1], ",");

			// Payload is "id,value" aimed at a hero; any id other than the defender's counts as
			// the attacker. The value goes out under the key vlaue, spelled that way, so readers
			// must use the same key.
			int value = Integer.parseInt(t[1]);
			long sid = Long.parseLong(t[0]);
			if (sid == defClub.getId()) {
				bundle.putInt("uid".intern(), 2);
				bundle.putInt("progressbar".intern(), R.id.def_progressbar);
				defClub.decrPower(value);
				bundle.putInt("maxlife".intern(), defClub.getMaxPower());
				bundle.putInt("life".intern(), defClub.getPower());
				bundle.putInt("lifetext".intern(), R.id.att_def_reducelife);
			} else {
				bundle.putInt("uid".intern(), 1);
				bundle.putInt("progressbar".intern(), R.id.att_progressbar);

				attClub.decrPower(value);
				bundle.putInt("maxlife".intern(), attClub.getMaxPower());
				bundle.putInt("life".intern(), attClub.getPower());
				bundle.putInt("lifetext".intern(), R.id.att_att_reducelife);
			}
			bundle.putInt("vlaue".intern(), value);

		} else if (str[0].equals(FightActionType.REBOUND)) {
			long sid = Long.parseLong(str[1]);

			int temp;
			if (attClub.hasReadyFighter(sid)) {
				temp = attClub.selectIndexFromReady(sid);
				bundle.putInt("uid".intern(), 1);
				bundle.putInt("fighterType".intern(), 5);
			} else if (defClub.hasReadyFighter(sid)) {
				temp = defClub.selectIndexFromReady(sid);
				bundle.putInt("uid".intern(), 2);
				bundle.putInt("fighterType".intern(), 5);
			} else {
				temp = attClub.selectIndexFromOnline(sid);
				if (temp != -1) {
					bundle.putInt("uid".intern(), 1);
					bundle.putInt("fighterType".intern(), 6);
				} else {
					temp = defClub.selectIndexFromOnline(sid);
					if (temp != -1) {
						bundle.putInt("uid".intern(), 2);
						bundle.putInt("fighterType".intern(), 6);
					}
				}
			}

			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);
		} else if (str[0].equals(FightActionType.ZHUNSHENG)) {// 准生
			// Takes an online card back off the field. The side is set even when the defender
			// lookup fails, which then drops the action.
			long sid = Long.parseLong(str[1]);
			String des;

			int temp = attClub.selectIndexFromOnline(sid);
			if (temp != -1) {
				bundle.putInt("uid".intern(), 1);
				Fighter f = attClub.selectFighterFromOnline(sid);
				f = attClub.selectFighterFromOnline(sid);
				if (f != null) {
					f.getBuffers().clear();
					attClub.removeOnlineCard(sid);
					// A returned card goes to the ready row while one of its 5 slots is free,
					// otherwise to the waiting list (the screen moves it to the hero image).
					if (attClub.getReadyFighter().length < 5) {
						f = club.selectNewFighter(sid);
						attClub.addReadyFighter(f);
						des = "ready";
						bundle.putString("des".intern(), des);
					} else {
						f = club.selectNewFighter(sid);
						attClub.addWaitFighter(f);
						bundle.putString("des".intern(), FightBundleType.DES_HERO);
					}
				}
			} else {
				temp = defClub.selectIndexFromOnline(sid);
				bundle.putInt("uid".intern(), 2);
				Fighter f = defClub.selectFighterFromOnline(sid);
				f = defClub.selectFighterFromOnline(sid);
				if (f != null) {
					f.getBuffers().clear();
					defClub.removeOnlineCard(sid);
					if (defClub.getReadyFighter().length < 5) {
						f = club.selectNewFighter(sid);
						defClub.addReadyFighter(f);
						des = "ready";
						bundle.putString("des".intern(), des);
					} else {
						f = club.selectNewFighter(sid);
						defClub.addWaitFighter(f);
						bundle.putString("des".intern(), FightBundleType.DES_HERO);
					}
				}
			}

			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);

		} else if (str[0].equals(FightActionType.RETURN)) {// 退回等待区
			String[] t = TextKit.split(str[1], ",");
			long sid = Long.parseLong(t[0]);
			// The card goes back to the wait list, and des is HERO on both sides.
			String des = "HERO";

			int temp = attClub.selectIndexFromOnline(sid);
			if (temp != -1) {
				bundle.putInt("uid".intern(), 1);
				Fighter f = attClub.selectFighterFromOnline(sid);
				if (f != null) {
					f.getBuffers().clear();
					attClub.removeOnlineCard(sid);
					f = club.selectNewFighter(sid);
					attClub.addWaitFighter(f);
				}
				bundle.putString("des".intern(), des);
			} else {
				temp = defClub.selectIndexFromOnline(sid);
				bundle.putInt("uid".intern(), 2);
				Fighter f = defClub.selectFighterFromOnline(sid);
				if (f != null) {
					f.getBuffers().clear();
					defClub.removeOnlineCard(sid);
					f = club.selectNewFighter(sid);
					defClub.addWaitFighter(f);
				}
				bundle.putString("des".intern(), des);
			}
			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);

		} else if (str[0].equals(FightActionType.HUIHUN)) {// 回魂
			// Payload from index 1 lists dead ids to bring back to the wait list; field 0 is not
			// read. Only ids found among either club's dead are kept. The club used for all of
			// them is the side of the last one found, so one action is expected to name a single
			// side.
			String[] tempstr = TextKit.split(str[1], ",");

			long sid;
			int temp = 1;

			LongList longList = new LongList();
			for (int i = 1; i < tempstr.length; i++) {
				if (tempstr[i].equals("")) {
					continue;
				}
				sid = Long.parseLong(tempstr[i]);
				boolean flag = attClub.hasDeadFighterById(sid);

				if (flag) {
					longList.add(sid);
					temp = 1;
				} else {
					flag = defClub.hasDeadFighterById(sid);

					if (flag) {
						longList.add(sid);
						temp = 2;
					}
				}
			}
			if (longList.size() <= 0) {
				getSenceStr();
				return;
			}
			FightClub club = temp == 1 ? attClub : defClub;

			for (int i = 0; i < longList.size(); i++) {
				Fighter f = club.selectFighterFromDead(longList.get(i));
				club.removeDeadCard(longList.get(i));
				if (f != null) {

					club.addWaitFighter(f);

				}
			}
			bundle.putInt("uid".intern(), temp);
			long[] locs = new long[longList.size()];
			longList.toArray(locs);
			bundle.putLongArray("locs".intern(), locs);

		} else if (str[0].equals(FightActionType.FUHUO)) {
			// Every payload field from index 0 is a dead id to put back online. An empty field
			// fails parseLong, and getSenceStr's catch then drops the action.
			String[] tempstr = TextKit.split(str[1], ",");

			int sid;
			int temp = 1;
			IntArrayList intList = new IntArrayList();
			LongList longList = new LongList();
			// locs predicts each card's online index from the row size before any card is added.
			// Example: an attacker with 3 online cards and two revived ids gives locs 3 and 4.
			int online1 = attClub.online.size();
			int online2 = defClub.online.size();
			for (int i = 0; i < tempstr.length; i++) {
				long sid2 = Long.parseLong(tempstr[i]);
				sid = attClub.selectIndexFromDead(sid2);

				if (sid != -1) {
					longList.add(sid2);

					intList.add(online1++);

					temp = 1;
				} else {
					sid = defClub.selectIndexFromDead(sid2);
					if (sid != -1) {
						longList.add(sid2);

						intList.add(online2++);

						temp = 2;
					}
				}
			}
			if (intList.size() <= 0) {
				getSenceStr();
				return;
			}
			// As with HUIHUN, the side of the last found id decides the club for all ids.
			FightClub club = temp == 2 ? defClub : attClub;

			for (int j = 0; j < longList.size(); j++) {
				Fighter f = club.selectFighterFromDead(longList.get(j));
				club.removeDeadCard(longList.get(j));
				if (f != null) {
					club.addOnlineFighter(f);
				}
			}

			bundle.putInt("uid".intern(), temp);
			int[] locs = new int[intList.size()];
			long[] sids = new long[longList.size()];
			intList.toArray(locs);
			longList.toArray(sids);
			bundle.putIntArray("locs".intern(), locs);
			bundle.putLongArray("IDS".intern(), sids);

		} else if (str[0].equals(FightActionType.ARMOR)) {
			String[] t = TextKit.split(str[1], ",");
			// Payload is "id,value"; the value goes out as VALUE.
			int value = Integer.parseInt(t[1]);
			long sid = Long.parseLong(t[0]);

			int temp;
			if (attClub.hasReadyFighter(sid)) {
				temp = attClub.selectIndexFromReady(sid);
				bundle.putInt("uid".intern(), 1);
				bundle.putInt("fighterType".intern(), 5);
			} else if (defClub.hasReadyFighter(sid)) {
				temp = defClub.selectIndexFromReady(sid);
				bundle.putInt("uid".intern(), 2);
				bundle.putInt("fighterType".intern(), 5);
			} else {
				temp = attClub.selectIndexFromOnline(sid);
				if (temp != -1) {
					bundle.putInt("uid".intern(), 1);
					bundle.putInt("fighterType".intern(), 6);
				} else {
					temp = defClub.selectIndexFromOnline(sid);
					bundle.putInt("uid".intern(), 2);
					bundle.putInt("fighterType".intern(), 6);
				}
			}

			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);
			bundle.putInt("VALUE".intern(), value);

		} else if (str[0].equals(FightActionType.ARMOR2)) {
			long sid = Long.parseLong(str[1]);

			int temp;
			if (attClub.hasReadyFighter(sid)) {
				temp = attClub.selectIndexFromReady(sid);
				bundle.putInt("uid".intern(), 1);
				bundle.putInt("fighterType".intern(), 5);
			} else if (defClub.hasReadyFighter(sid)) {
				temp = defClub.selectIndexFromReady(sid);
				bundle.putInt("uid".intern(), 2);
				bundle.putInt("fighterType".intern(), 5);
			} else {
				temp = attClub.selectIndexFromOnline(sid);
				if (temp != -1) {
					bundle.putInt("uid".intern(), 1);
					bundle.putInt("fighterType".intern(), 6);
				} else {
					temp = defClub.selectIndexFromOnline(sid);
					bundle.putInt("uid".intern(), 2);
					bundle.putInt("fighterType".intern(), 6);
				}
			}

			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);

		} else if (str[0].equals(FightActionType.TALISMAN_GRAYHOME)) {
			// Only passes the talisman id on as faqiuId; no state changes.
			long id = Long.parseLong(str[1]);
			bundle.putLong("faqiuId".intern(), id);

		} else if (str[0].equals(FightActionType.ADD_LIFE)
				|| str[0].equals(FightActionType.ADD_MAX_LIFE)
				|| str[0].equals(FightActionType.REPLY)
				|| str[0].equals(FightActionType.BLOODTHIRSTINESS)) {
			// Raises life. Payload is "id,value", and reducelife carries the raw value. Heroes go
			// through addPower with false. Cards go through reduceOrAddLife with the value
			// negated, so 30 passes -30 to the same call REDUCE_LIFE uses with a positive amount.
			String[] t = TextKit.split(str[1], ",");

			long sid = Long.parseLong(t[0]);
			int value = Integer.parseInt(t[1]);
			bundle.putLong("uid".intern(), sid);
			bundle.putInt("reducelife".intern(), value);
			if (sid == defClub.getId()) {
				bundle.putInt("progressbar".intern(), R.id.def_progressbar);
				bundle.putInt("lifetext".intern(), R.id.att_def_reducelife);
				bundle.putInt("reducetype".intern(), 1);

				defClub.addPower(value, false);

				bundle.putInt("life".intern(), defClub.getPower());

				bundle.putInt("maxlife".intern(), defClub.getMaxPower());

				bundle.putInt("uid".intern(), 2);

			} else if (sid == attClub.getId()) {

				bundle.putInt("progressbar".intern(), R.id.att_progressbar);
				bundle.putInt("lifetext".intern(), R.id.att_att_reducelife);
				bundle.putInt("reducetype".intern(), 1);

				attClub.addPower(value, false);

				bundle.putInt("life".intern(), attClub.getPower());
				bundle.putInt("maxlife".intern(), attClub.getMaxPower());

				bundle.putInt("uid".intern(), 1);
			} else {
				bundle.putInt("reducetype".intern(), 2);// 代表英雄卡的血量变化
				Fighter f;

				int loc = attClub.selectIndexFromOnline(sid);
				if (loc != -1) {
					f = attClub.reduceOrAddLife(sid, -value);
					bundle.putInt("uid".intern(), 1);
				} else {
					f = defClub.reduceOrAddLife(sid, -value);
					loc = defClub.selectIndexFromOnline(sid);
					bundle.putInt("uid".intern(), 2);
				}
				if (f == null || loc == -1) {
					getSenceStr();
					return;
				}
				bundle.putInt("loc".intern(), loc);
				bundle.putInt("life".intern(), f.getPower());// 变化之后的血量

			}

		} else if (str[0].equals(FightActionType.HUARD)) {
			long sid = Long.parseLong(str[1]);

			int temp;
			if (attClub.hasReadyFighter(sid)) {
				temp = attClub.selectIndexFromReady(sid);
				bundle.putInt("uid".intern(), 1);
				bundle.putInt("fighterType".intern(), 5);
			} else if (defClub.hasReadyFighter(sid)) {
				temp = defClub.selectIndexFromReady(sid);
				bundle.putInt("uid".intern(), 2);
				bundle.putInt("fighterType".intern(), 5);
			} else {
				temp = attClub.selectIndexFromOnline(sid);
				if (temp != -1) {
					bundle.putInt("uid".intern(), 1);
					bundle.putInt("fighterType".intern(), 6);
				} else {
					temp = defClub.selectIndexFromOnline(sid);
					bundle.putInt("uid".intern(), 2);
					bundle.putInt("fighterType".intern(), 6);
				}
			}

			if (temp == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), temp);

		} else if (str[0].equals(FightActionType.WAR)
				|| str[0].equals(FightActionType.RESTRAINT)
				|| str[0].equals(FightActionType.ATTACK_VALUE)) {
			// Payload is "id,value". The card's attack is set only when it differs; an unchanged
			// value turns loc into -1, so the action is dropped rather than replayed.
			String[] t = TextKit.split(str[1], ",");

			long sid = Long.parseLong(t[0]);
			int value1 = Integer.parseInt(t[1]);

			int loc = attClub.selectIndexFromOnline(sid);
			if (loc != -1) {
				Fighter f = attClub.selectFighterFromOnline(sid);
				if (f != null) {
					if (f.getAttack() != value1) {// 战力有变化才更新
						f.setAttack(value1);
					} else {
						loc = -1;
					}
				}
				bundle.putInt("uid".intern(), 1);
			} else {
				loc = defClub.selectIndexFromOnline(sid);
				Fighter f = defClub.selectFighterFromOnline(sid);
				if (f != null) {
					if (f.getAttack() != value1) {// 战力有变化才更新
						f.setAttack(value1);
					} else {
						loc = -1;
					}
				}
				bundle.putInt("uid".intern(), 2);
			}
			if (loc == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), loc);
			bundle.putInt("VALUE".intern(), value1);

		} else if (str[0].equals(FightActionType.BURN)) {
			String[] t = TextKit.split(str[1], ",");

			// The burned card's id is payload field 1.
			long sid = Long.parseLong(t[1]);
			int loc = attClub.selectIndexFromOnline(sid);
			if (loc != -1) {

				bundle.putInt("uid".intern(), 1);
			} else {

				loc = defClub.selectIndexFromOnline(sid);
				bundle.putInt("uid".intern(), 2);
			}
			if (loc == -1) {
				getSenceStr();
				return;
			}
			bundle.putInt("loc".intern(), loc);

		} else if (str[0].equals(FightActionType.COUNTERATTACK)) {
			int loc;
			// Payload is "sourceId,target,...". Targets found online on either side become locs,
			// while loc and uid describe the source. With no target found, the action is dropped
			// even if the source exists.
			String[] tp = TextKit.split(str[1], ",");
			long sourceId = Long.parseLong(tp[0]);

			IntArrayList re = new IntArrayList();
			for (int j = 1; j < tp.length; j++) {
				if (tp[j].equals(""))
					continue;
				long id = Long.parseLong(tp[j]);
				loc = attClub.selectIndexFromOnline(id);
				if (loc != -1) {
					re.add(loc);
				} else {
					loc = defClub.selectIndexFromOnline(id);
					if (loc != -1)
						re.add(loc);
				}
			}

			loc = attClub.selectIndexFromOnline(sourceId);
			if (loc != -1) {
				bundle.putInt("uid".intern(), 1);
			} else {
				loc = defClub.selectIndexFromOnline(sourceId);
				bundle.putInt("uid".intern(), 2);

			}

			if (re.size() <= 0) {
				getSenceStr();
				return;
			}
			int[] locs = new int[re.size()];
			re.toArray(locs);
			bundle.putIntArray("locs".intern(), locs);
			bundle.putInt("loc".intern(), loc);
		} else if (str[0].equals(FightActionType.ATTACK_CAMP)
				|| str[0].equals(FightActionType.CAN_ADD_FIGHTER)
				|| str[0].equals(FightActionType.ATTACK)
				|| str[0].equals(FightActionType.BE_CONTROL)) {

			// These types carry nothing to show and advance at once.
			getSenceStr();
			return;
		}
		// A type matching no branch still reaches the activity, with only the type key set.
		if (this.activity instanceof FightActivity) {
			((FightActivity) this.activity).updateActivity(bundle);
		}
	}

	/**
	 * Handles FightWarPort replies, and event.parameter must be a JSONObject. A result other than
	 * RESULT_DRAW is shown with TipKit and clears activity, which turns off later dialog pushes
	 * and updateOver. Otherwise pass follows whether conditionok is present and non-null. Action
	 * code 3 pushes the award with the whole reply, and codes 1 and 2 queue the reply's match
	 * string. Any exception, such as a missing key, is swallowed and nothing is queued.
	 */
	@Override
	public void action(ActionEvent event) {

		JSONObject obj = (JSONObject) event.parameter;

		try {
			String result = obj.getString("result");
			if (!result.equals(RESULT_DRAW)) {
				TipKit.showMsg(result, LoginActivity.class);
				this.activity = null;
			} else if (result.equals(RESULT_DRAW)) {
				if (!obj.isNull("conditionok")) {
					pass = true;
				} else {
					pass = false;
				}
				if (event.action.equals("3")) {
					pushAwardToActivity(isWin, obj.toString(), pass);
				} else if (event.action.equals("2")) {
					String match = obj.getString("match");
					addSenceStr(match);

				} else if (event.action.equals("1")) {
					String match = obj.getString("match");
					addSenceStr(match);

				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Default result until a FIGHT_OVER payload replaces it.
	 */
	String isWin = RESULT_LOSE;

	/**
	 * Plays the next queued action while fetching is allowed. The removal locks obj, and showFight
	 * then runs outside the lock. A dropped action calls back in here directly, so a run of
	 * dropped actions nests one call per action. An empty queue hands control back through
	 * updateOver, unless activity is null or a fight-over is queued.
	 */
	public void getSenceStr() {
		if (isCanGetSenceStr) {
			if (senceList.size() > 0) {
				try {
					Object tempObj;
					synchronized (obj) { // 锁定
						tempObj = senceList.remove(0);
					}

					// An action that throws is logged and dropped, and playback moves on to the
					// next queued action.
					showFight(tempObj.toString());
				} catch (Exception e) {
					e.printStackTrace();
					runhandler.obtainMessage().sendToTarget();
				}
			} else if (activity != null && !isOver) {
				updateOver();
			}
		}
	}

	/**
	 * Outside auto mode, re-enables the add-fighter button, resets its image and calls zhiyin.
	 * isOnOper is cleared in every case, so the next addSenceStr starts playback again.
	 */
	public void updateOver() {
		if (!((FightActivity) this.activity).isAuto()) {
			((FightActivity) this.activity).getAddFighter().setEnabled(true);
			ImageView img = ((FightActivity) this.activity).getAddFighters();
			img.setBackgroundDrawable(MBitmapfactory
					.getDrawable(MBitmapfactory.ICON + "fight_btn_y".intern()));
			((FightActivity) this.activity).zhiyin();
		}
		isOnOper = false;
	}

	/**
	 * Splits a match string on ";" and appends each non-empty action to the shared queue. Playback
	 * is started with one handler message only when idle; while isOnOper is true, new actions just
	 * wait in the queue. Example: "a:1;;b:2" queues two actions.
	 */
	public void addSenceStr(String str) {
		String[] t = TextKit.split(str, ";");
		for (int i = 0; i < t.length; i++) {
			if (!t[i].equals("")) {
				// Once FIGHT_OVER:<result> is queued, an empty queue no longer re-enables the controls.
				if (t[i].startsWith(FightActionType.FIGHT_OVER)) {
					isOver = true;
				}
				synchronized (obj) {
					senceList.add(t[i]);
				}
			}
		}

		if (!isOnOper) {
			runhandler.obtainMessage().sendToTarget();

			isOnOper = true;
		}
	}

	/**
	 * True from the first start in addSenceStr until updateOver; setOnOper can also change it.
	 */
	boolean isOnOper = false; // 操作状态
	boolean isEn = true; // 是否有效
	/**
	 * Built anew by each showFight call and handed to the activity.
	 */
	Bundle bundle = null;

	public boolean isOnOper() {
		return isOnOper;
	}

	public void setOnOper(boolean isOnOper) {
		this.isOnOper = isOnOper;
	}

	public void setIsBattlePlay(boolean flag) {
		this.isBattlePlay = flag;
	}

	/**
	 * Drops everything between the first and last queued actions, keeping both ends. Example: with
	 * five entries, indices 3, 2 and 1 are removed and the original first and fifth remain. Two or
	 * fewer entries are left as they are.
	 */
	public void figthOver() {
		for (int i = senceList.size() - 2; i > 0; i--) {
			senceList.remove(i);
		}
	}

	/**
	 * Set by RELEASE_SKILL_SID when the ticket is 100 and reset after BE_ATTACK_IDS; works
	 * together with nums.
	 */
	boolean isPhy = false;
	/**
	 * Skip counter for isPhy plays: 1 means the next BE_ATTACK_IDS under isPhy is skipped.
	 */
	int nums = 1;
	ArrayList list = new ArrayList();

	/**
	 * Gate for getSenceStr, toggled by setNotCanGetSenceStr and startGetSenceStr.
	 */
	private boolean isCanGetSenceStr = true;
	boolean isBattlePlay = false; // 是否播放战斗

	/**
	 * Sends the auto request through FightWarPort with this match as listener.
	 */
	public void auto() {
		FightWarPort.getInstance().auto(this);
	}

	/**
	 * Sends the chosen fighter ids through FightWarPort with this match as listener.
	 */
	public void lead(String fighterIds) {
		FightWarPort.getInstance().lead(this, fighterIds);
	}

	public int getFighters() {
		return attClub.getFighters();
	}

	/**
	 * Each message runs getSenceStr on the handler's thread, which moves playback off the caller's
	 * thread.
	 */
	private class runHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			getSenceStr();
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this FightMatch, and that thread must have one.
	 */
	private runHandler runhandler = new runHandler();
}
