/*
 * Shows a dialog for a card's wake-up. It fills a big card view, a row of the card's wake skills
 * with their names and pictures, and a list of skill names with texts, then plays a chained
 * entrance animation. setCard must be called before the dialog is first shown, because onCreate
 * builds the content only when a card is set. Both skill lists share one skill array, which is
 * loaded once from the card's wake skill ids. Background taps close the dialog only after the last
 * fade-in ends and sets animIsOver.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.cartoon.LinkAnimationListener;
import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.view.BigCard;
import com.example.dota.view.CardSkillDes;
import com.example.dota.ww.Skill;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.FightArray;

public class CardWakeDialog extends Dialog implements View.OnClickListener {
	
	private ImageView bgImage;
	
	private Card card;
	
	/**
	 * Filled lazily by loadSkillIds; entries can be null when the factory has no sample, and both
	 * list builders skip those.
	 */
	private Skill[] skills;
	
	/**
	 * Becomes true only when the skills list fade-in ends; until then onClick ignores taps.
	 */
	private boolean animIsOver=false;
	
	public CardWakeDialog(Context context) {
		this(context,R.style.card);
		
	}

	public CardWakeDialog(Context context, int theme) {
		super(context, theme);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardwake);
		RelativeLayout  box = (RelativeLayout) findViewById(R.id.guide_view);
		if (box != null) {
			// Scales the whole layout by the activity-wide rate so the fixed-size design fits the
			// screen.
			box.setScaleX(MActivity.rate);
			box.setScaleY(MActivity.rate);

			bgImage = (ImageView) findViewById(R.id.success_bj);
			bgImage.setOnClickListener(this);
			loadSkillIds();
			
			showWakeCard();
		}
		
	}
	
	/**
	 * Runs only with a card set; with no card the dialog stays empty and cannot be closed by
	 * tapping.
	 */
	public void showWakeCard(){
		if(card!=null){
			showBigCard();
			showBigCardWakeSkill();
			showSkillDesc();
			showAnimation();
		}
	}
	
	private void showBigCard(){
		if(card!=null){
			BigCard bigcard=(BigCard) findViewById(R.id.cardcontent_bigcard);
			if(bigcard != null){
				bigcard.setCard(card);
				bigcard.showView();
			}
		}
	}
	
	private void showBigCardWakeSkill(){
		if(card!=null){
			LinearLayout outs=(LinearLayout) findViewById(R.id.cardcontent_des);
			if(outs!=null){
				// Calling it again is harmless, because the skills field is filled only while it
				// is still null.
				loadSkillIds();
				if(skills!=null){
					for(int i=0;i<skills.length;i++){
						CardSkillDes node=new CardSkillDes(getContext());
						Skill skill=skills[i];
						if(skill!=null){
							node.setSkillAttr(skill.getName(),skill.getPic());
							outs.addView(node);
						}
						
					}
				}
			}
		}
	}
	
	private void showSkillDesc(){
		if(card!=null){
			LinearLayout outs=(LinearLayout) findViewById(R.id.skills);
			if(outs!=null){
				loadSkillIds();
				// books grows by 5 per skill, so the first skill gets 0 (no suffix), the second 5
				// and the third 10, which SkillNode adds to the name.
				for(int i=0,books=0;i<skills.length;i++,books+=5){
					SkillNode node=new SkillNode(getContext());
					Skill skill=skills[i];
					if(skill!=null){
						node.setSkill(skill.getName(),skill.getBooks(), books);
						outs.addView(node);
					}
				}
			}
		}
	}
	
	private void loadSkillIds(){
		if(skills==null&&card!=null){
			int[] skillIDs = card.getWakeSkillOver();
			skills=new Skill[skillIDs.length];
			for(int i=0;i<skillIDs.length;i++){
				 // Ids map to skills in the same order, so skills[i] matches skillIDs[i].
				 skills[i]=(Skill) Skill.factory.getSample(skillIDs[i]);
			}	
		}
	}
	
	/**
	 * The animations form a chain: each one gets a LinkAnimationListener that holds the next
	 * animation and its view. Only the first animation is started directly, at the end of this
	 * method.
	 */
	private void showAnimation(){
		if(card!=null||animIsOver==false){
			FightArray fa = FightArray.newInstance();
			Animation firstLoaded = getDelayAnimation(0);
			
			ImageView fuwen=	(ImageView) findViewById(R.id.wakefu);
			// Spins the rune image through -359 degrees every 10 seconds, forever, around its own
			// center.
			RotateAnimation rotate = new RotateAnimation(0, -359,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(10000);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setFillBefore(false);
			rotate.setInterpolator(new LinearInterpolator());
			LinkAnimationListener link = new LinkAnimationListener(rotate,
					fuwen);
			Animation secondDelay=getDelayAnimation(300);
			LinearLayout outs=(LinearLayout) findViewById(R.id.cardcontent_des);
			// This listener is also given the 300 ms hold on the background, which in turn leads
			// on to the title fade.
			link.setSynchro(new Animation[]{secondDelay}, new View[]{bgImage});
			firstLoaded.setAnimationListener(link);
			
			
			// This local holds the BigCard view and hides the card field for the rest of the
			// method.
			BigCard card=(BigCard) findViewById(R.id.cardcontent_bigcard);
			// Slides in from 960 dp to the left to its place over 300 ms, and fillAfter keeps it
			// there.
			Animation toTop1 = new TranslateAnimation(-fa.dipToPx(getContext(), 960), 0, 0, 0);
			toTop1.setDuration(300);
			toTop1.setInterpolator(new LinearInterpolator());
			toTop1.setFillAfter(true);
			
			Animation toTop2 = new TranslateAnimation(-fa.dipToPx(getContext(), 960), 0, 0, 0);
			toTop2.setDuration(300);
			toTop2.setInterpolator(new LinearInterpolator());
			toTop2.setFillAfter(true);
			
			
			 ImageView title=(ImageView) findViewById(R.id.imageView1);
			 Animation top2= new AlphaAnimation(0, 1);
			 top2.setDuration(300);
			 top2.setInterpolator(new LinearInterpolator());
			 top2.setFillAfter(true);
			 LinkAnimationListener linkTitle2=new LinkAnimationListener(top2, title);
			 secondDelay.setAnimationListener(linkTitle2);
			 // The big card and the skill row slide in together through toTop1 and toTop2.
			 linkTitle2.setSynchro(new Animation[]{toTop1,toTop2},new View[]{card,outs});
			
			
		   LinearLayout scrollView=(LinearLayout) findViewById(R.id.skills);
		   Animation  threeDelay= new AlphaAnimation(0, 1);
		   threeDelay.setDuration(300);
		   threeDelay.setInterpolator(new LinearInterpolator());
		   threeDelay.setFillAfter(true);
		   LinkAnimationListener linkThree=new LinkAnimationListener(threeDelay, scrollView);
		   // The title fade leads to the fade-in of the skill description list.
		   top2.setAnimationListener(linkThree);
			 
			 
		   ImageView guan=(ImageView) findViewById(R.id.wakeguan);
		   Animation guanAnimation=getDelayAnimation(300);
		   LinkAnimationListener linkGuan=new LinkAnimationListener(guanAnimation, guan);
		   // The card slide leads to a 300 ms hold on the crown image.
		   toTop1.setAnimationListener(linkGuan);
		   
		   threeDelay.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Set in onAnimationEnd of the final fade, so a tap becomes able to close the
					// dialog only after the whole entrance sequence.
					animIsOver=true;
					
				}
			});
			
			
			bgImage.startAnimation(firstLoaded);
		}
	}
	
	
	
	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}


	/**
	 * An alpha of 1 to 1 changes nothing on screen; it only spends the given time, so the chain
	 * can wait between steps.
	 */
	private Animation getDelayAnimation(long time) {
		AlphaAnimation animation = new AlphaAnimation(1, 1);
		animation.setDuration(time);
		return animation;
	}
	

	@Override
	public void onClick(View v) {
		if (animIsOver&&v.equals(bgImage)) {
			dismiss();
		}
	}

	
	//技能属性
	class SkillNode extends RelativeLayout{

		public SkillNode(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.wakeskilldes, this, true);
		}
		
		public void setSkill(String name, String des, int level){
			String str = "("+String.valueOf(level)+getContext().getString(R.string.skill_open)+")";
			// When level is 0, as for the first skill, the name is shown without the "(level …)"
			// suffix.
			if(str!=null&&name!=null&&level!=0){
				name = name+str;
			}
			TextView na = (TextView) findViewById(R.id.name);
			if(name!=null){
				na.setText(name);
			}
			na.setTypeface(ForeKit.getWorldTypeface());
			TextView d = (TextView) findViewById(R.id.desc);
			if(des!=null){
				d.setText(des);
			}
			
		}
	}
	
}
