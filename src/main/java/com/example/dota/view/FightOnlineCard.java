/*
 * Shows one fighter card on the online battle board and keeps its values both in fields and in the
 * text views. setCard fills the attack, life, level, race, name and art views and makes the card
 * visible, and a null card clears and hides everything. The get methods for attack, life and level
 * read back from the displayed text. Attack and life changes run as TextChangeAnimation instances
 * that compare against the attacks and lifes fields. Buff effects are overlay ImageViews kept in
 * the buff map: moveBuff rebuilds them from the fighter found by fightId in the club chosen by
 * upOrDown.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.FightActivity;
import com.example.dota.d360.R;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.EffectPoint;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.fight.FightMatch;
import com.example.dota.ww.fight.FightUtil;
import com.example.dota.ww.fight.Fighter;
import com.example.dota.ww.fight.FighterBuffer;
import com.example.dota.ww.fight.animation.LinkAnimation;
import com.example.dota.ww.fight.animation.TextChangeAnimation;

import java.util.HashMap;

public class FightOnlineCard extends RelativeLayout implements CardAttr {
	/**
	 * Possible values of upOrDown. moveBuff looks up UP cards in the defending club and every
	 * other value in the attacking club.
	 */
	public static int UP = 1;
	public static int DOWN = 2;
	int attack;
	int life;
	int maxLife;
	int level;
	int race;
	int star;
	String pic;
	String name;
	private int top;

	private int upOrDown;
	public int getUpOrDown() {
		return upOrDown;
	}

	public void setUpOrDown(int upOrDown) {
		this.upOrDown = upOrDown;
	}
	/**
	 * The card last passed to setCard or setCard1, which may be null.
	 */
	Card card = null;

	private long fightId;
	
	public long getFightId() {
		return fightId;
	}

	public void setFightId(long fightId) {
		this.fightId = fightId;
	}

	boolean isWake = false;
	/**
	 * Maps an effect name to the overlay view that plays it. It is filled by getBufferImg and
	 * emptied by clearAllBuff.
	 */
	HashMap<String, ImageView> buff = new HashMap<String, ImageView>();
	
	int hpColor = R.color.white;
	int lifeColor = R.color.green;

	FightActivity activity;
	/**
	 * Baseline values handed to TextChangeAnimation by attAnimation and lifeAnimation.
	 */
	int attacks; 
	int lifes;
	
	public int getAttacks() {
		return attacks;
	}

	public void setAttacks(int attacks) {
		this.attacks = attacks;
	}

	public int getLifes() {
		return lifes;
	}

	public void setLifes(int lifes) {
		this.lifes = lifes;
	}

	public int getHpColor() {
		return hpColor;
	}

	public void setHpColor(int hpColor) {
		this.hpColor = hpColor;
	}

	public int getLifeColor() {
		return lifeColor;
	}

	public void setLifeColor(int lifeColor) {
		this.lifeColor = lifeColor;
	}

	public FightOnlineCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view must be created with a FightActivity context, otherwise this cast throws
		// ClassCastException.
		activity = (FightActivity) context;
		LayoutInflater
				.from(context)
				.inflate(R.layout.fight_online_card,
						this, true);
		Typeface numTypeface = ForeKit.getNumTypeface();
		TextView hptxt = (TextView) findViewById(R.id.fight_online_card_hptxt);
		hptxt.setTypeface(numTypeface);
		TextView attttxt = (TextView) findViewById(R.id.fight_online_card_atttxt);
		attttxt.setTypeface(numTypeface);
		TextView nameTxt = (TextView) findViewById(R.id.fight_online_cardname);
		nameTxt.setTypeface(numTypeface);
	}

	public FightOnlineCard(Context context) {
		this(context, null);
		
	}

	@Override
	public void setCard(Card card) {
		this.card = card;
		// A null card also resets fightId to 0, which detaches the slot from its fighter.
		if (card == null)
		{
			setCardNull();	
			this.fightId = 0;
		}
		else
			setCard(card.getAttack(), card.getLife(), card.getLevel(),
					card.getType(), card.getStar(), card.getName(),
					card.getPic(), card.isWake());
	}
	
	/**
	 * Stores the reference only. No view is updated, unlike setCard.
	 */
	public void setCard1(Card card) {
		this.card = card;
	}

	
	/**
	 * Empties every view, hides the card and sets top back to 0. After this, isNull returns true
	 * because the frame background is removed.
	 */
	private void setCardNull() {		
			// 攻击力
			TextView attttxt = (TextView) findViewById(R.id.fight_online_card_atttxt);
			hpColor = R.color.white;
			attttxt.setTextColor(ForeKit.getCurrentActivity().getResources()
					.getColor(hpColor));
			attttxt.setText(null);
			attttxt.setVisibility(View.INVISIBLE);
			attttxt.clearAnimation();
			// 生命
			TextView hptxt = (TextView) findViewById(R.id.fight_online_card_hptxt);
			lifeColor = R.color.green;
			hptxt.setTextColor(ForeKit.getCurrentActivity().getResources()
					.getColor(lifeColor));
			hptxt.setText(null);
			hptxt.setVisibility(View.INVISIBLE);
			hptxt.clearAnimation();
			// 等级
			TextView strengtxt = (TextView) findViewById(R.id.fight_online_card_strengtxt);
			strengtxt.setText(null);
			// 种族
			ImageView raceimg = (ImageView) findViewById(R.id.fight_online_card_raceimg);
			// The drawable's callback is cleared before the background is dropped, so the drawable
			// no longer refers back to this view.
			Drawable d = raceimg.getBackground();
			if (d != null)
				d.setCallback(null);
			raceimg.setBackgroundDrawable(null);
			// 名称
			TextView nameTxt = (TextView) findViewById(R.id.fight_online_cardname);
			nameTxt.setText(null);
			// 卡图片
			ImageView card_image = (ImageView) findViewById(R.id.fight_online_card_imag);
			d = card_image.getBackground();
			if (d != null)
				d.setCallback(null);
			card_image.setBackgroundDrawable(null);
			// 背景框
			ImageView img = (ImageView) findViewById(R.id.fight_online_card_mcbg);
			d = img.getBackground();
			if (d != null)
				d.setCallback(null);
			img.setBackgroundDrawable(null);

			this.setVisibility(View.INVISIBLE);
			this.top = 0;

			ImageView img1 = (ImageView) this.findViewById(R.id.isWake);
			img1.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reads the displayed text rather than the attack field. Empty text gives 0.
	 */
	public int getAttack() {
		// 攻击力
		TextView attttxt = (TextView) findViewById(R.id.fight_online_card_atttxt);
		String s = (String) attttxt.getText();
		int atk = 0;
		if (s.length() != 0) {
			// Text that does not parse keeps this value. For example, attack 12345 is shown as
			// "????" by setCard, so this method returns 9999999.
			atk = 9999999;
			try {
				atk = Integer.parseInt(s);
			} catch (NumberFormatException e) {
			}
		}
		return atk;
	}

	public void setAttack(int attack) {
		TextView attttxt = (TextView) findViewById(R.id.fight_online_card_atttxt);
		attttxt.setText(String.valueOf(attack));
		this.attack = attack;
	}

	public int getLife() {
		// 生命值
		TextView hptxt = (TextView) findViewById(R.id.fight_online_card_hptxt);
		String s = (String) hptxt.getText();
		int atk = 0;
		if (s.length() != 0) {
			atk = 9999999;
			try {
				atk = Integer.parseInt(s);
			} catch (NumberFormatException e) {
			}
		}
		return atk;
	}

	public void setLife(int life) {
		TextView hptxt = (TextView) findViewById(R.id.fight_online_card_hptxt);
		hptxt.setText(String.valueOf(life));
		this.life = life;
	}

	public int getLevel() {
		// 等级
		TextView strengtxt = (TextView) findViewById(R.id.fight_online_card_strengtxt);
		return Integer.parseInt((String) strengtxt.getText());
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getRace() {
		return race;
	}

	public void setRace(int race) {
		this.race = race;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/*
	 * 更新卡显示
	 */
	public void setCard(int attack, int life, int level, int race, int star,
			String name, String pic, boolean isWake) {
		// maxLife starts equal to the given life. The level argument is only displayed and is not
		// stored in the level field.
		this.attack = attack;
		this.life = life;
		this.maxLife = life;
		this.race = race;
		this.star = star;
		this.name = name;
		this.pic = pic;
		this.isWake = isWake;
		
		// 攻击力
		TextView attttxt = (TextView) findViewById(R.id.fight_online_card_atttxt);
		attttxt.clearAnimation();
		attttxt.setTextColor(ForeKit.getCurrentActivity().getResources()
				.getColor(hpColor));
		String str = String.valueOf(attack);
		// Values longer than four characters are replaced by "????". For example, 12345 becomes
		// "????" while 9999 is shown as is.
		if (str.length() > 4) {
			str = "????".intern();
		}
		attttxt.setText(str);
		attttxt.setVisibility(View.VISIBLE);
		// 生命
		TextView hptxt = (TextView) findViewById(R.id.fight_online_card_hptxt);
		hptxt.setTextColor(ForeKit.getCurrentActivity().getResources()
				.getColor(lifeColor));
		hptxt.clearAnimation();
		str = String.valueOf(life);
		if (str.length() > 4) {
			str = "????".intern();
		}
		hptxt.setText(str);
		hptxt.setVisibility(View.VISIBLE);
		// 等级
		TextView strengtxt = (TextView) findViewById(R.id.fight_online_card_strengtxt);
		strengtxt.setText(String.valueOf(level));
		// 种族
		ImageView raceimg = (ImageView) findViewById(R.id.fight_online_card_raceimg);
		raceimg.setBackgroundDrawable(null);
		raceimg.setBackgroundDrawable(getRaceDrawable(race));
		// 名称
		TextView nameTxt = (TextView) findViewById(R.id.fight_online_cardname);
		nameTxt.setText(String.valueOf(name));
		// 卡图片
		ImageView card_image = (ImageView) findViewById(R.id.fight_online_card_imag);
		card_image.setBackgroundDrawable(null);
		card_image.setBackgroundDrawable(MBitmapfactory.getDrawable1(
				MBitmapfactory.KAPAI_XIAO+pic,   null)
		);
		// 背景框
		ImageView img = (ImageView) findViewById(R.id.fight_online_card_mcbg);
		img.setBackgroundDrawable(null);
		img.setBackgroundDrawable(getBgDrawable(race));
		// 显示
		this.setVisibility(View.VISIBLE);

		// Records the frame's top margin so that getTops can report it.
		MarginLayoutParams mlp = (MarginLayoutParams) img.getLayoutParams();
		this.top = mlp.topMargin;

		// The wake marker is only turned on here. It is hidden again by setCardNull.
		if (isWake) {
			ImageView img1 = (ImageView) this.findViewById(R.id.isWake);
			img1.setVisibility(View.VISIBLE);
		}
	}
	
	public int getTops(){
		return top;
	}

	/**
	 * Builds the name from the race. For example, race 3 gives ICON + "card_3_s".
	 */
	private Drawable getBgDrawable(int race) {
		Drawable background = MBitmapfactory.getDrawable1(
				MBitmapfactory.ICON + "card_"
						+ race + "_s"  , null);
		return background;
	}

	/*
	 * 返回卡对象
	 */
	@Override
	public Card getCard() {
		return card;
	}

	/**
	 * Race 3 gives ICON + "card_3", the same name as the frame without the "_s" suffix.
	 */
	private Drawable getRaceDrawable(int race) {
		Drawable background = MBitmapfactory.getDrawable1(
				MBitmapfactory.ICON + "card_"
						+ race , null);
		return background;
	}

	/*
	 * 判断该卡为空
	 */
	public boolean isNull() {
		// The frame background is set by setCard and removed by setCardNull, so its presence marks
		// a filled slot.
		ImageView img = (ImageView) findViewById(R.id.fight_online_card_mcbg);
		return img.getBackground() == null;
	}

	public TextChangeAnimation changeAttack(int value,
			LinkAnimation linkAnimation) {
		// 攻击力
		TextView hptxt = (TextView) findViewById(R.id.fight_online_card_atttxt);
		// The animation compares value with the attacks baseline. It is also registered as the
		// current frame of linkAnimation before it starts, so the chain can follow it.
		TextChangeAnimation animation = attAnimation(hptxt, value);
		linkAnimation.setCurrFrame(new View[] { hptxt },
				new Animation[] { animation });
		hptxt.startAnimation(animation);
		return animation;
	}
	
	
	public TextChangeAnimation attAnimation(TextView hptxt, int value) {
		TextChangeAnimation animation = new TextChangeAnimation(hptxt, value,
				attacks, TextChangeAnimation.APK);
		animation.setOnlineCard(this);
		// When isChange reports no change, a duration of 0 makes the animation end at once.
		if (animation.isChange()) {
			animation.setDuration(500);
		} else {
			animation.setDuration(0);
		}
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(0);
		animation.setStartOffset(0);
		return animation;
	}
	/**
	 * The msg argument selects the animation kind in place of APK. Any running animation on the
	 * view is cleared, but the new one is only returned, so the caller has to start it.
	 */
	public TextChangeAnimation lifeAnimation(TextView hptxt, int value,
			int msg) {
		TextChangeAnimation animation = new TextChangeAnimation(hptxt, value,
				lifes, msg);
		animation.setOnlineCard(this);
		if (animation.isChange()) {
			animation.setDuration(500);
		} else {
			animation.setDuration(0);
		}
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(0);
		animation.setStartOffset(0);
		hptxt.clearAnimation();
		return animation;
	}

	public ImageView getBufferImg(String fxName) {
		ImageView img = new ImageView(activity);
		// Entries 3 and 4 of the online card layout array give the overlay's width and height, and
		// the overlay is pinned to the top-left corner.
		int[] attackReadCards = FightArray.newInstance().getOnlineCards(
				activity);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				attackReadCards[3], attackReadCards[4]);
		lp.leftMargin = 0;
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.topMargin = 0;
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(img, lp);
		// A repeated name replaces the earlier entry in the map.
		buff.put(fxName, img);
		return img;
	}

	/**
	 * Returns null when no overlay was made for this name.
	 */
	public ImageView getBufferImg1(String fxName) {
		if (buff.containsKey(fxName)) {
			return buff.get(fxName);
		} else
			return null;
	}

	public void moveBuff(long fightId) {
		// Existing overlays are cleared first so that effects from the earlier state do not
		// linger. The clearing happens even when no fighter is found afterwards.
		clearAllBuff();
		Fighter ad = null;
		FightMatch fightMatch = Player.getPlayer().getFightMatch();
		if (upOrDown == FightOnlineCard.UP) {
			ad = fightMatch.getDefClub().selectFighterFromOnline(fightId);
		} else {
			ad = fightMatch.getAttClub().selectFighterFromOnline(fightId);
		}

		if (ad == null) {
			return;
		}
		// Only buffers marked to show, with a subtype and a known animation, get an overlay. The
		// subtype is used as the effect name.
		ArrayList list = ad.getBuffers().getAllBuffer();
		for (int i = 0; i < list.size(); i++) {
			FighterBuffer buffer = (FighterBuffer) list.get(i);
			if (buffer != null && buffer.isShow()) {
				String fxName = buffer.getSubType();
				if (fxName != null) {
					MAnimationDrawable animation = AnimationOper
							.getAnimation(fxName);
					// Unknown effects are skipped without creating a view.
					if (animation == null) {
						continue;
					}
					ImageView img = getBufferImg(fxName);
					EffectPoint effectPoint = new EffectPoint();
					effectPoint = animation.initAttrs(effectPoint);
					img.setBackgroundDrawable(animation);
					FightUtil.scaleView(img, effectPoint);
					animation.start();
				}
			}
		}
	}

	public void clearAllBuff() {
		// The keys are copied to an array before the loop, and the map is emptied only after every
		// view is handled.
		Object keys[] = buff.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			ImageView view = buff.get(keys[i]);
			if (view != null) {
				// Animated backgrounds are passed to activity.addSpec before they are detached.
				if (view.getBackground() instanceof MAnimationDrawable) {
					activity.addSpec(view.getBackground());
				}
				view.setBackgroundDrawable(null);
			}
		}
		buff.clear();
	}

	public boolean isWake() {
		return isWake;
	}

	public void setWake(boolean isWake) {
		this.isWake = isWake;
	}
}
