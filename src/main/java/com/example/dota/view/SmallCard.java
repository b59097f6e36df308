/*
 * A compound card view that inflates its own layout and fills its image and text children from a
 * held Card. setCard only stores the card, and showView then reads it to draw picture, race icon,
 * cost, attack, level, life, name, background, stars and the wake marker. initCardBg instead
 * blanks those children, showing only an open-level background when the card level exceeds the
 * given level, and showOpenLv prints that level. setMengCeng toggles a mask together with the flag
 * isSelected returns, and setNew toggles the new icon, dropping the card's uid from the player's
 * new-card list when cleared.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.lineups.LineUpUtil;

// 公用卡牌

public class SmallCard extends RelativeLayout implements CardAttr{
	
	/**
	 * Null until setCard. showView does nothing while it is null, but setShowCost(true) calls
	 * card.getCost() without a check, so setCard must come first.
	 */
	Card card = null;
	
	/**
	 * Changed only by setMengCeng, so it always matches the mask's visibility after a toggle.
	 */
	boolean selected = false;
	boolean isNew = false;
	boolean showCost = false;
	
	public SmallCard(Context context) {
		this(context, null);
	}
 
	public SmallCard(Context context, AttributeSet attrs) {

		super(context, attrs);
		 
		// With attachToRoot true the smallcard layout's views become children of this
		// RelativeLayout, so every later findViewById searches them.
		LayoutInflater.from(context).inflate(R.layout.smallcard, this, true);//把XML中的布局添加到主view中
	}
   
    
	
	public void setCard(Card card){
		this.card = card;
	}
	
	/**
	 * 去掉卡牌信息，只显示卡牌等级
	 * @param cardId
	 * @param level
	 */
	public void initCardBg(int cardId, int level){
		
		// 卡牌图片
		ImageView cardImage  = (ImageView) findViewById(R.id.smallcard_imageViewx);
		// Works from ids alone and never reads the held card, so it can blank a slot before any
		// card is set.
		cardImage.setBackgroundDrawable(null);
		
		// 卡牌背景
		ImageView cardBg = (ImageView) findViewById(R.id.smallcard_mcbg);
		cardBg.setBackgroundDrawable(null);
 
		// 限时卡牌
		ImageView cardTimeLimit = (ImageView) findViewById(R.id.smallcard_xianshi);
		// INVISIBLE rather than GONE keeps each blanked child's space, so the card outline keeps
		// its size.
		cardTimeLimit.setVisibility(View.INVISIBLE);
		
		// 卡牌国籍 
		ImageView cardCountry = (ImageView) findViewById(R.id.smallcard_raceimg);
		cardCountry.setBackgroundResource(0);
 
		// 卡牌姓名
		TextView cardName = (TextView) findViewById(R.id.smallcard_cdnameid);
		cardName.setTypeface(ForeKit.getWorldTypeface());
		cardName.setText(null);
		
		// 卡牌cost
		TextView cardCost = (TextView) findViewById(R.id.smallcard_costtxt);
		cardCost.setTypeface(ForeKit.getNumTypeface());
		cardCost.setText(null);  
		
		// 卡牌攻击
		TextView cardAttack = (TextView) findViewById(R.id.smallcard_atttxt);
		cardAttack.setTypeface(ForeKit.getNumTypeface());
		cardAttack.setText(null); 
		 
		// 卡牌力量
		TextView cardStrength = (TextView) findViewById(R.id.smallcard_strengtxt);
		cardStrength.setTypeface(ForeKit.getNumTypeface());
		cardStrength.setText(null); 
		
		// 卡牌体力
		TextView cardHp = (TextView) findViewById(R.id.smallcard_hptxt);
		cardHp.setTypeface(ForeKit.getNumTypeface());
		cardHp.setText(null);  
 
		// 卡牌星级 
		LinearLayout starLayout = (LinearLayout) findViewById(R.id.smallcard_stars);
		starLayout.setVisibility(View.INVISIBLE);
		int[] starsId = {R.id.smallcard_x1,R.id.smallcard_x2,R.id.smallcard_x3, R.id.smallcard_x4, R.id.smallcard_x5};
		for(int i=0; i<5; i++){
			ImageView star = (ImageView) findViewById(starsId[i]);
			star.setVisibility(View.INVISIBLE);
		}
		
		// Uses the same level showOpenLv prints. For example, a returned 30 with level 20 sets the
		// lineups_xbk2 background, while 20 with 20 leaves openBg as it was.
		int cardLevel = LineUpUtil.getCardLevel(cardId);
		if(cardLevel > level){
			ImageView openBg = (ImageView) findViewById(R.id.smallcard_openbg);
			openBg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON
					+ "lineups_xbk2"));
		}
		
		ImageView iswake = (ImageView) findViewById(R.id.isWake);
		iswake.setVisibility(View.INVISIBLE);
	}
	
	// 显示开放等级
	public void showOpenLv(int cardId){
		 
		int cardLevel = LineUpUtil.getCardLevel(cardId);
		TextView txt = (TextView) findViewById(R.id.open_lv);//开放等级
		// The text is the number followed by the openlv string, e.g. 30 then that string.
		txt.setText(cardLevel+ getContext().getString(R.string.openlv));
	}
	
	// 显示卡牌
	public void showView(int showCost){
		
		// With no card the whole body is skipped and the view keeps its earlier content.
		if(card != null ){
			
			// 限时卡牌
			ImageView cardTimeLimit = (ImageView) findViewById(R.id.smallcard_xianshi);
			// Only ever made visible here. With no expiry it stays as initCardBg or an earlier
			// call left it.
			if(card.getExpiredTime() > 0)
				cardTimeLimit.setVisibility(View.VISIBLE);
			
			// 卡牌图
			ImageView cardImage  = (ImageView) findViewById(R.id.smallcard_imageViewx);
			cardImage.setBackgroundDrawable(null);
			// The drawable path is the KAPAI_XIAO prefix with the card's pic name appended.
			cardImage.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_XIAO
					+ card.getPic()));
   
			// 卡牌国籍图
			ImageView cardCountry = (ImageView) findViewById(R.id.smallcard_raceimg); 
			cardCountry.setBackgroundDrawable(null);
			cardCountry.setBackgroundDrawable(this.getRaceResourceID(card.getType()));
			
			// cost
			TextView cost = (TextView) findViewById(R.id.smallcard_costtxt);
			// Only the value 1 shows the cost; 0, 2 or any other value hides it.
			if(showCost == 1){
				cost.setTypeface(ForeKit.getNumTypeface());
				cost.setVisibility(View.VISIBLE);
				cost.setText(String.valueOf(card.getCost()));
			} else {
				cost.setVisibility(View.INVISIBLE);
			}
			
			// 攻击
			TextView attack = (TextView) findViewById(R.id.smallcard_atttxt);
			attack.setTypeface(ForeKit.getNumTypeface());
			// Integer division by 10000 keeps values up to 9999 (and negatives) as numbers. For
			// example, 9999/10000 = 0 shows "9999", but 12345/10000 = 1 shows the placeholder.
			if(card.getAttack()/10000 <= 0)
				attack.setText(String.valueOf(card.getAttack()));
			else 
				attack.setText("?????".intern()); 
			
			// strength
			TextView str = (TextView) findViewById(R.id.smallcard_strengtxt);
			str.setTypeface(ForeKit.getNumTypeface());
			// The strength slot shows the card's level.
			str.setText(String.valueOf(card.getLevel())); 
			
			// 血量
			TextView hp = (TextView) findViewById(R.id.smallcard_hptxt);
			hp.setTypeface(ForeKit.getNumTypeface());
			attack.setTypeface(ForeKit.getNumTypeface());
			// Same rule as attack: life of 10000 or more shows the placeholder.
			if(card.getLife()/10000 <= 0)
				hp.setText(String.valueOf(card.getLife()));
			else 
				hp.setText("?????".intern());
			
			// 卡牌名字
			TextView name = (TextView) findViewById(R.id.smallcard_cdnameid);
			name.setTypeface(ForeKit.getWorldTypeface());
			name.setText(card.getName());
	
			// 卡牌背景
			ImageView cardBg = (ImageView) findViewById(R.id.smallcard_mcbg);
			cardBg.setBackgroundDrawable(this.getBgResourceID(card.getType()));
	 
			// 卡牌星级
			LinearLayout starLayout = (LinearLayout) findViewById(R.id.smallcard_stars);
			starLayout.setVisibility(View.VISIBLE);
			int[] starsId = {R.id.smallcard_x1,R.id.smallcard_x2,R.id.smallcard_x3, R.id.smallcard_x4, R.id.smallcard_x5};
			// All five stars are hidden first so a card with fewer stars doesn't keep stars from
			// an earlier card.
			for(int i=0; i< starsId.length; i++){
				View star = (View) findViewById(starsId[i]);
				if(star != null)
					star.setVisibility(View.INVISIBLE);
			}
			
			// Shows the first getStar() stars; for example, 3 turns on x1 to x3. A count above 5
			// indexes past starsId and throws ArrayIndexOutOfBoundsException.
			for(int i=0; i<card.getStar(); i++){
				ImageView star =(ImageView) findViewById(starsId[i]);
				star.setVisibility(View.VISIBLE);
			}
			
			// Only shown, never hidden here, so clearing it relies on initCardBg.
			if(card.isWake()){
				ImageView iswake = (ImageView) findViewById(R.id.isWake);
				iswake.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setShowCost(boolean showCost){
		
		this.showCost = showCost;
		// cost
		TextView cost = (TextView) findViewById(R.id.smallcard_costtxt);
		if(showCost){
			cost.setVisibility(View.VISIBLE);
			cost.setTypeface(ForeKit.getNumTypeface());
			// Unlike showView, this reads the cost straight from the held card.
			cost.setText(String.valueOf(card.getCost()));
		} else {
			cost.setVisibility(View.INVISIBLE);
		}
	}
	public Card getCard(){
		
		return card;
	}
	
	// 用类型获取卡牌国籍对应图
	private Drawable getRaceResourceID(int type){
 
		// The race icon path is ICON + "card_s_" + type; for example, type 2 gives ICON +
		// "card_s_2".
		return MBitmapfactory.getDrawable1(
				MBitmapfactory.ICON
				+ "card_s_"
				+ type
				,null); 
	}
 	//用国籍获取卡牌背景对应图
	private Drawable getBgResourceID(int type){
		// The background path puts the type in the middle; for example, type 2 gives ICON +
		// "card_2_s".
		return MBitmapfactory.getDrawable(MBitmapfactory.ICON
				+ "card_"
				+ type
				+"_s"); 
	}
	
	// 遮罩
	public void setMengCeng(){
		ImageView mengceng = (ImageView) findViewById(R.id.smallcard_mengcneg);
		// Invisible becomes visible and selected; visible becomes invisible and unselected. A GONE
		// mask changes nothing.
		if(mengceng.getVisibility() == View.INVISIBLE){
			mengceng.setVisibility(View.VISIBLE);
			selected = true;
		}
		else if(mengceng.getVisibility() == View.VISIBLE){ 
			mengceng.setVisibility(View.INVISIBLE);
			selected = false;
		}
	}
 
	public void setNew(boolean is){
		isNew = is;
		ImageView iv = (ImageView) findViewById(R.id.newIcon);
		iv.setVisibility(is?View.VISIBLE: View.INVISIBLE);
		// Only clearing the flag while a card is held touches Player. Setting it, or clearing it
		// with no card, just changes the icon.
		if(!is && card != null){
			Player.getPlayer().delNewCardId(card.getUid());
		}
	}
	public boolean isNew(){
		return isNew;
	}
	
	/**
	 * Replaces View's own selected state with the mask flag set by setMengCeng.
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}
}
