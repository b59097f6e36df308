/*
 * Battle slot showing one fighter's portrait, cooldown, attack and hp, with the views looked up
 * once in the constructor. A fighter is given directly or found by uid and state in the current
 * fight match, searching the attacking club first and then the defending one. setHide empties the
 * slot, and isNull tells whether it is empty by its missing portrait.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.fight.FightClub;
import com.example.dota.ww.fight.FightMatch;
import com.example.dota.ww.fight.Fighter;

public class AttackReadyCard extends RelativeLayout{
	private long uid;
    private Fighter fighter;
	private ImageView heroView;
	private TextView cdView;
	private ImageView cdViewBg;
	private ImageView spec;
	private TextView apkView;
	private TextView hpView;
	/**
	 * Taken once when the view is built; getFighter reads the fight match from it.
	 */
	private Player player=Player.getPlayer();
	private int upOrDown;
	public AttackReadyCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.attack_ready_card,
				this, true);
		heroView=(ImageView)findViewById(R.id.attack_ready_card_dfpic1);
		cdView=(TextView)findViewById(R.id.attack_ready_card_num1);
		cdView.setTypeface(ForeKit.getNumTypeface());
		cdViewBg=(ImageView)findViewById(R.id.attack_ready_card_numbg);
		spec=(ImageView)findViewById(R.id.fight_buffere);
		apkView=(TextView)findViewById(R.id.attack_ready_card_atk);
		apkView.setTypeface(ForeKit.getNumTypeface());
		hpView=(TextView)findViewById(R.id.attack_ready_card_hp);
		hpView.setTypeface(ForeKit.getNumTypeface());
	}
	
	/**
	 * Passes 100 to grayView when gray and 255 otherwise.
	 */
	public void grayView(boolean isGray){
		if(isGray){
			MBitmapfactory.grayView(heroView, 100);
		}else{
			MBitmapfactory.grayView(heroView, 255);
		}
	}
	public AttackReadyCard(Context context){
		this(context,null);
	}
	public int getUpOrDown() {
		return upOrDown;
	}

	public void setUpOrDown(int upOrDown) {
		this.upOrDown = upOrDown;
	}
	/**
	 * uid is stored even when no fighter is found, in which case the views keep their old
	 * contents.
	 */
	public void set(long uid,int onlined){
		fighter=getFighter(uid, onlined);
		this.uid=uid;
		if(fighter!=null){
			 heroView.setBackgroundDrawable(MBitmapfactory.getDrawable1(
						MBitmapfactory.KAPAI_TOUXIANG+fighter.getPic(),
						null
						));
			 cdView.setText(String.valueOf(fighter.getCD()));
				cdViewBg.setVisibility(VISIBLE);
			 apkView.setText(String.valueOf(fighter.getAttack()));
			 hpView.setText(String.valueOf(fighter.getPower()));
			 
		}
	}
	/**
	 * Unlike the uid form, this needs a non-null fighter.
	 */
	public void set(Fighter fighter){
		this.fighter=fighter;
		this.uid=fighter.getId();
		 heroView.setBackgroundDrawable(MBitmapfactory.getDrawable1(
					MBitmapfactory.KAPAI_TOUXIANG+fighter.getPic(),
					null
					));
		 cdView.setText(String.valueOf(fighter.getCD()));
			cdViewBg.setVisibility(VISIBLE);
		 apkView.setText(String.valueOf(fighter.getAttack()));
		 hpView.setText(String.valueOf(fighter.getPower()));
			 
		 
	}
	// onlined: 5 = ready, 6 = online, 4 = dead
	private Fighter getFighter(long uid,int onlined) {
		FightMatch fightMatch=player.getFightMatch();
		FightClub defClub = fightMatch.getDefClub();
		FightClub attClub = fightMatch.getAttClub();
		Fighter fighter =null;
		if (onlined == 5) {
			fighter = attClub.selectFighterFromReady(uid);
		}else if (onlined == 6) {
			fighter = attClub.selectFighterFromOnline(uid);
		}else if (onlined == 4) {
			fighter = attClub.selectFighterFromDead(uid);
		}
		if (fighter == null) {
			if (onlined == 5) {
				fighter = defClub.selectFighterFromReady(uid);
			}else if (onlined == 6) {
				fighter = defClub.selectFighterFromOnline(uid);
			}else if (onlined == 4) {
				fighter = defClub.selectFighterFromDead(uid);
			}
		}
		
		return fighter;
	}

	/**
	 * Drawable callbacks are detached before the backgrounds are dropped; uid 0 marks the slot as
	 * free.
	 */
	public void setHide(){
		uid=0;
		Drawable drawable=heroView.getBackground();
		if(drawable!=null){
			drawable.setCallback(null);
		}
		heroView.setBackgroundDrawable(null);
		cdView.setText(null);
		cdViewBg.setVisibility(INVISIBLE);
		drawable=spec.getBackground();
		if(drawable!=null){
			drawable.setCallback(null);
		}
		spec.setBackgroundDrawable(null);
		apkView.setText(null);
		hpView.setText(null);
	}
	public long getFigtherId(){
		return uid;
	}
	public int getCd() {
		// Returns 0 when the slot holds no fighter.
		return  fighter!=null?fighter.getCD():0;
	}

	public ImageView getHeroView(){
		 return heroView;
	}
	/**
	 * True after setHide, because it clears the portrait background.
	 */
	public boolean isNull(){
		return heroView.getBackground()==null;
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid){
		this.uid=uid;
	}
	
}
