/*
 * Builds the fight screen's animations: attack shakes, sprite effects over cards, floating damage
 * and heal numbers, cards moving between the ready, online and dead areas, and revival sequences.
 * Most methods do not start an animation. They register it with its target views on a
 * LinkAnimation listener, so it starts when an earlier animation ends. The returned Animation is
 * usually the last step of the chain, so the caller can attach more steps to it. Effects go on the
 * atc_specshow RelativeLayout overlay; cleanFightSpecial later releases the frame drawables handed
 * to FightActivity.addSpec and clears the overlay.
 */
package com.example.dota.ww.fight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.FightActivity;
import com.example.dota.d360.R;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.view.AttackReadyBall;
import com.example.dota.view.AttackReadyCard;
import com.example.dota.view.FightOnlineCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.Skill;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.EffectPoint;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.debug.Debug;
import com.example.dota.ww.fight.animation.ActtckAnimation;
import com.example.dota.ww.fight.animation.ArcTranslateAnimation;
import com.example.dota.ww.fight.animation.ArrayTranslateAnimation;
import com.example.dota.ww.fight.animation.FreeSkillsAnimation;
import com.example.dota.ww.fight.animation.LRTranslateAnimation;
import com.example.dota.ww.fight.animation.LinkAnimation;
import com.example.dota.ww.fight.animation.ReCallAnimation;
import com.example.dota.ww.fight.animation.SpaceAnimation;
import com.example.dota.ww.fight.animation.TextChangeAnimation;
import com.example.dota.ww.fight.fightplay.PlayLinkListener;
import com.example.dota.ww.fight.listener.ArcAnimation;

public class FightSpecial {
	/**
	 * One interpolator instance is shared by most animations built here, so every shake, move and
	 * scale runs at a constant speed.
	 */
	private LinearInterpolator interpolator = new LinearInterpolator();
    /**
     * Left margin of the atc_onlined layout. Online cards are placed inside that layout, so it is
     * added to a card's own leftMargin to get its position on the atc_specshow overlay. It stays 0
     * when the no-argument constructor is used.
     */
    private int centerX;
	/**
	 * Top margin of the atc_onlined layout, added to card top margins in the same way as centerX.
	 */
	private int centerY;
	private int centerHeight;
	private int centerWidth;
	/**
	 * Base duration in milliseconds for curnCicl (time + 100) and for the attack shakes ((time +
	 * 100) * 1.5, which is 450 ms at the default 200).
	 */
	private int time = 200;
	
	
	public FightSpecial(){
		
	}
	/**
	 * Captures the online area's margins and size once. The activity's layout must contain
	 * atc_onlined with MarginLayoutParams, or the cast fails.
	 */
	public FightSpecial(Activity activitys) {
		RelativeLayout lay = (RelativeLayout) activitys.findViewById(R.id.atc_onlined);
		ViewGroup.MarginLayoutParams layMlp = (ViewGroup.MarginLayoutParams) lay
				.getLayoutParams();
		centerX = layMlp.leftMargin;
		centerY = layMlp.topMargin;
		centerHeight = layMlp.height;
		centerWidth = layMlp.width;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}
	
	

	public int getCenterHeight() {
		return centerHeight;
	}

	public void setCenterHeight(int centerHeight) {
		this.centerHeight = centerHeight;
	}

	public int getCenterWidth() {
		return centerWidth;
	}

	public void setCenterWidth(int centerWidth) {
		this.centerWidth = centerWidth;
	}

	/**
	 * Sets up two arc moves that swap the attacker and defender. They are registered together on
	 * links, so both start when links fires.
	 */
	public ArcAnimation curnCicl(View attacker,View defender, LinkAnimation links){
		ViewGroup.MarginLayoutParams attMlp = (ViewGroup.MarginLayoutParams) attacker.getLayoutParams();
        
		ViewGroup.MarginLayoutParams defMlp = (ViewGroup.MarginLayoutParams) defender.getLayoutParams(); 
        //把防御牌移动的中央。
        
        int y = defMlp.topMargin - attMlp.topMargin;
        // Offsets from the attacker to the defender. For example, attacker top 100 and defender
        // top 300 give y = 200.
        int x = defMlp.leftMargin - attMlp.leftMargin;
        
        // Half the vertical gap is passed as the arc's bend parameter. For y = 200 it is 100.
        int ycent = y / 2;
        int xcent = y / 2 ;
        
        ArcTranslateAnimation animationt = new ArcTranslateAnimation(0, x, 0, y , xcent,ycent);
        animationt.setDuration(time + 100);
		animationt.setFillAfter(true);
		
		// The second arc, run on the defender, uses the opposite vertical end point (-y) so that
		// it heads toward the attacker's row.
		ArcTranslateAnimation animationtt = new ArcTranslateAnimation(0, x, 0,-y,  xcent,ycent);
        animationtt.setDuration(time + 100);
		animationtt.setFillAfter(true);
		
		
		links.setAnims(new Animation[]{animationt,animationtt}, new View[]{attacker,defender});
	        
        // Each ArcAnimation listener receives the other card's original top margin as it was
        // before the swap.
        ArcAnimation oe = new ArcAnimation(attacker, defMlp.topMargin);
        
        animationt.setAnimationListener(oe);
        ArcAnimation otwo = new ArcAnimation(defender, attMlp.topMargin);
        animationtt.setAnimationListener(otwo);
		
		
		// Only the attacker's listener is returned. The caller hangs the next steps on it.
		return oe;
	}
	/**
	 * Bumps an online card up or down as an attack. If the current skill is not id 100, it also
	 * schedules a skill-name label. With a null link the animation plays at once; otherwise it is
	 * queued on the link.
	 */
	public ActtckAnimation fightOnlineShake(View view, FightActivity fig,int udType,  LinkAnimation animations){
		ViewGroup.MarginLayoutParams attMlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		
		
		/**对手当前的位置。**/
		FightOnlineCard attackCard = (FightOnlineCard) view;
		int topZ = attackCard.getTops();
		
		// By default the card moves upward: the target is 48 px past its current offset, and
		// percent -1 gives the direction.
		int topHalf = attMlp.width / 2;
		int topTo = topZ + 48;
		int percent = -1;
		// udType 1 moves the card downward: topTo = height - 48 - topZ. For example, height 200
		// and topZ 20 give 132, and percent becomes +1.
		if(udType == 1){
			/**向下运动...*/
			
			topTo = attMlp.height - 48 - topZ;
			topHalf = attMlp.width / 2; 
		    percent = 1;
		}
		
		
		ActtckAnimation tan = new ActtckAnimation(topHalf,topTo,percent);
		// Duration is (time + 100) * 1.5, which is 450 ms with the default time.
		int tt = (int) ((time + 100) * 1.5f);
		tan.setDuration(tt);
		tan.setFillAfter(false);
		tan.setInterpolator(interpolator);
		tan.setStartOffset(0);
		tan.setRepeatCount(0);
		
		Skill skill = Player.getPlayer().getFightMatch().getSkill();
		String skillName = skill.getName();
		
		Animation questionAnim = null;
		// getQuestionAnimation returns null during battle replay or when Debug.ISSHOWSKILLNAME is
		// off. In those cases only the shake runs.
		if(skill.getSid() != 100){
			 questionAnim = getQuestionAnimation(view, skillName, udType, 500);
		}
		
		
		if(animations == null){
		    view.startAnimation(tan);
		    if(questionAnim != null){
		    	// The label's returned animation is only a zero-length timer. It runs on the
		    	// defender's dead view so that its listener can reveal the label.
		    	fig.getDefDeadView().startAnimation(questionAnim);
		    }
		}else{
			if(questionAnim != null){
			   animations.setAnims(new Animation[]{tan,questionAnim}, new View[]{view,fig.getDefDeadView()});
			}else{
			   animations.setAnims(new Animation[]{tan}, new View[]{view});
			}
		}
		
		return tan;
	}
	
	
	
	/**
	 * Same flow as fightOnlineShake, but it uses FreeSkillsAnimation. The duration is a fixed 400
	 * ms, and no direction sign is passed.
	 */
	public FreeSkillsAnimation fightOnlineFreeSkill(View view, FightActivity fig,int udType,  LinkAnimation animations){
		ViewGroup.MarginLayoutParams attMlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		
		
		/**对手当前的位置。**/
		FightOnlineCard attackCard = (FightOnlineCard) view;
		int topZ = attackCard.getTops();
		
		int topHalf = attMlp.width / 2;
		int topTo = topZ + 48;
		if(udType == 1){
			/**向下运动...*/
			
			topTo = attMlp.height - 48 - topZ;
			 topHalf = attMlp.width / 2; 
		}
		
		
		FreeSkillsAnimation tan = new FreeSkillsAnimation(topHalf,topTo);
		tan.setDuration(400);
		tan.setFillAfter(false);
		tan.setInterpolator(interpolator);
		tan.setStartOffset(0);
		tan.setRepeatCount(0);
		
		Skill skill = Player.getPlayer().getFightMatch().getSkill();
		String skillName = skill.getName();
		
		Animation questionAnim = null;
		if(skill.getSid() != 100){
			 questionAnim = getQuestionAnimation(view, skillName, udType, 500);
		}
		
		
		if(animations == null){
		    view.startAnimation(tan);
		    if(questionAnim != null){
		    	fig.getDefDeadView().startAnimation(questionAnim);
		    }
		}else{
			if(questionAnim != null){
			   animations.setAnims(new Animation[]{tan,questionAnim}, new View[]{view,fig.getDefDeadView()});
			}else{
			   animations.setAnims(new Animation[]{tan}, new View[]{view});
			}
		}
		return tan;
	}
	
	
	
	

    
	/**
	 * Plays the sprite named by pic over the card on the overlay. The card's own layout params are
	 * used with no center offset. The sprite's frames on the new image and a wait of the sprite's
	 * full length on the card are both queued on linkAnimation. The returned wait ends when the
	 * sprite would finish, so the caller can chain after the effect.
	 */
	public Animation heroSpecial(View view, String pic, FightActivity fig, LinkAnimation linkAnimation) {
    	ImageView img = new ImageView(fig);
    	RelativeLayout normalBg = (RelativeLayout) fig.findViewById(R.id.atc_specshow);
		ViewGroup.MarginLayoutParams initMlp = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		MAnimationDrawable sfd = AnimationOper.getAnimation(pic);
		img.setLayoutParams(initMlp);
		img.setVisibility(View.VISIBLE);
		normalBg.setVisibility(View.VISIBLE);
		normalBg.addView(img);
		
		EffectPoint point = new EffectPoint();
		point = sfd.initAttrs(point);
		FightUtil.scaleView(img, point);

		// The sum of the sprite's frame times sets the placeholder length, so anything chained
		// after ani waits for the whole sprite.
		long allTime = AnimationOper.getTotalTime(sfd);
		
		
		Animation ani = getOtherApl(allTime);
		
		fig.addSpec(sfd);
		linkAnimation.setAnims(new MAnimationDrawable[]{sfd}, new View[]{img});
		
		linkAnimation.setAnims(new Animation[]{ani}, new View[]{view});
		
		return ani;
		
	}
	
	
	/**
	 * Same overlay setup as heroSpecial, but nothing is scheduled. The drawable is returned for
	 * the caller to start, and it is still registered with addSpec for later cleanup.
	 */
	public MAnimationDrawable heroSpecial1(View view, String pic, FightActivity fig) {
    	ImageView img = new ImageView(fig);
    	RelativeLayout normalBg = (RelativeLayout) fig.findViewById(R.id.atc_specshow);
		ViewGroup.MarginLayoutParams initMlp = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		MAnimationDrawable sfd = AnimationOper.getAnimation(pic);
		img.setLayoutParams(initMlp);
		img.setVisibility(View.VISIBLE);
		normalBg.setVisibility(View.VISIBLE);
		normalBg.addView(img);
		
		EffectPoint point = new EffectPoint();
		point = sfd.initAttrs(point);
		FightUtil.scaleView(img, point);
		fig.addSpec(sfd);
		return sfd;
	}
	

	/**
	 * Places the sprite at the card's overlay position (center offset plus card margins). It
	 * appends the ImageView to the first list and the drawable to the second, so callers can batch
	 * many effects into one link.
	 */
	public void heroSpecial2(View view, String pic, FightActivity fig,ArrayList specs, ArrayList views) {
    	ImageView img = new ImageView(fig);
    	RelativeLayout normalBg = (RelativeLayout) fig.findViewById(R.id.atc_specshow);
		ViewGroup.MarginLayoutParams initMlp = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();

		MAnimationDrawable sfd = AnimationOper.getAnimation(pic);
		RelativeLayout.LayoutParams nsSpecLp = new RelativeLayout
				.LayoutParams(initMlp.width, initMlp.height);
		nsSpecLp.leftMargin = centerX + initMlp.leftMargin;
		nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		nsSpecLp.topMargin = centerY + initMlp.topMargin;
		nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		img.setLayoutParams(nsSpecLp);
		img.setVisibility(View.VISIBLE);
		normalBg.setVisibility(View.VISIBLE);
		normalBg.addView(img);
		
		EffectPoint point = new EffectPoint();
		point = sfd.initAttrs(point);
		FightUtil.scaleView(img, point);
		
		fig.addSpec(sfd);
		
		specs.add(img);
		views.add(sfd);
	}
	
	/**
	 * Queues the same up/down shake as fightOnlineShake on animations, which must not be null.
	 * When uids is not empty and getOnlineSpecs finds visible cards, the end of the shake triggers
	 * their hit effects. The first of those wobbles is then returned instead of the shake.
	 */
	public Animation fightOnlineShakes(View view, FightActivity fig,int skillId, int udType, int[] uids, LinkAnimation animations ){
		ViewGroup.MarginLayoutParams attMlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		
		
		FightOnlineCard attackCard = (FightOnlineCard) view;
		int topZ = attackCard.getTops();
		
		int topHalf = attMlp.width / 2;
		int topTo = topZ + 48;
		int percent = -1;
		if(udType == 1){
			/**向下运动...*/
			
			topTo = attMlp.height - 48 - topZ;
			topHalf = attMlp.width / 2; 
			percent = 1;
		}
		
		
		ActtckAnimation tan = new ActtckAnimation(topHalf,topTo,percent);
		tan.setDuration((int) ((time + 100) * 1.5f));
		tan.setFillAfter(false);
		tan.setInterpolator(interpolator);
		tan.setRepeatCount(0);
		tan.setStartOffset(0);
	    animations.setAnims(new Animation[]{tan}, new View[]{view});
		
	    Animation show = (Animation) tan;
		if(uids.length > 0){
		    LinkAnimation linker = new LinkAnimation();
		    Animation specAnims = getOnlineSpecs(fig,uids, udType, linker);
		    if(specAnims != null){
		        show = specAnims;
			    tan.setAnimationListener(linker);
		    }
		}
		return show;
	}
	
	/**
	 * Builds hit effects for the online cards at the indexes in uids. upOrDown 1 selects the
	 * defender row; any other value selects the attacker row.
	 */
	public Animation getOnlineSpecs(FightActivity fig,int[] uids, int upOrDown, LinkAnimation link){
		ArrayList animsTrans = new ArrayList();
		ArrayList allSpecs = new ArrayList();
		
		ArrayList actTrans = new ArrayList();
		ArrayList viewTrans = new ArrayList();
		
		ArrayList onLcards = null;
		if(upOrDown == 1){
			onLcards = fig.getDef_online_cards();
		}else{
			onLcards = fig.getAtt_online_cards();
		}
		// Walks uids from last to first. Only non-null cards that are on screen get a wobble and
		// the "1018" sprite. Each qualifying card adds exactly one entry to each list, so all
		// arrays below have equal length.
		for(int i = uids.length - 1; i>=0; i--){
			FightOnlineCard sonline = (FightOnlineCard) onLcards.get(uids[i]);
		    if(sonline != null && fig.isInScreen(sonline)){
		    	Animation moveTrans = moveLeftAndRight(sonline);
		    	actTrans.add(sonline);
			    viewTrans.add(moveTrans);
			    showFightSpeciald(sonline, "1018", fig, allSpecs, animsTrans);
		    }
		}
		// The untyped lists are copied into typed arrays because LinkAnimation.setAnims takes
		// arrays.
		MAnimationDrawable[] foats = new MAnimationDrawable[animsTrans.size()];
		animsTrans.toArray(foats);
		
		View[] ok = new View[allSpecs.size()];
		allSpecs.toArray(ok);
		
		Animation[] tran = new Animation[viewTrans.size()];
		viewTrans.toArray(tran);
		
		// Sprites and wobbles are registered on the same link, so all of them start together when
		// the link fires.
		link.setAnims(foats, ok);
		
		View[] baid = new View[actTrans.size()];
		actTrans.toArray(baid);
		
		link.setAnims(tran, baid);
		
        
        // Returns the wobble of the last uid that qualified, or null when no listed card was on
        // screen. The caller uses null to keep the plain shake.
        return foats.length > 0 ? tran[0] : null;
	}
	
	/**
	 * Shows the pic sprite over the attacker on the overlay, then the shake and hit effects
	 * through fightOnlineShakes. Order: anim starts a sprite-length wait on the view. When the
	 * wait ends, ll fires; it holds the sprite frames, hides and removes the image, and receives
	 * the shake. The result of fightOnlineShakes is returned.
	 */
	public Animation showFightSpecialAttack(View view, String pic, FightActivity fig, int[] uids,int upOrDown, LinkAnimation anim) {
    	MAnimationDrawable sfd = AnimationOper.getAnimation(pic);

		RelativeLayout normalBg = (RelativeLayout) fig
				.findViewById(R.id.atc_specshow);
		ViewGroup.MarginLayoutParams initMlp = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		//先绘制出控件
		RelativeLayout.LayoutParams nsSpecLp = new RelativeLayout
				.LayoutParams(initMlp.width, initMlp.height);
		nsSpecLp.leftMargin = centerX + initMlp.leftMargin;
		nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		nsSpecLp.topMargin = centerY + initMlp.topMargin;
		nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		ImageView img = new ImageView(fig);
		normalBg.addView(img, nsSpecLp);
		
		img.setVisibility(View.VISIBLE);
		normalBg.setVisibility(View.VISIBLE);

		EffectPoint point = new EffectPoint();
		point = sfd.initAttrs(point);
		FightUtil.scaleView(img, point);
		
		long allTime = AnimationOper.getTotalTime(sfd);
		
		Animation ani = getOtherApl(allTime);
		
		/**对自己进行特效的展示，最上层**/
		anim.setAnims(new Animation[]{ani}, new View[]{view});
		
		LinkAnimation ll = new LinkAnimation();
	    fig.addSpec(sfd);
		ll.setCurrFrame(new View[]{img}, new MAnimationDrawable[]{sfd});
		
		ll.setHideViews(new View[]{img});
		ll.cleanViewSpec(normalBg, new View[]{img});
		
		ani.setAnimationListener(ll);
		return fightOnlineShakes(view , fig, 30, upOrDown, uids, ll);
	}
	
	
	/**
	 * Returns null without a link. Otherwise it plays the sprite in the card's buffer image and
	 * queues a sprite-length wait on the card. Both start when startAnim fires.
	 */
	public Animation getBuffAnimation(FightOnlineCard card,String pic, LinkAnimation startAnim){
		if(startAnim == null){
			return null;
		}
		ImageView img = card.getBufferImg(pic);
		
		MAnimationDrawable sfd = AnimationOper.getAnimation(pic);
		
		EffectPoint point = new EffectPoint();
		point = sfd.initAttrs(point);
		FightUtil.scaleView(img, point);
		
		long allTime = AnimationOper.getTotalTime(sfd);
		
		Animation ani = getOtherApl(allTime);
		
		startAnim.setAnims(new Animation[]{ani}, new View[]{card});
		startAnim.setAnims(new MAnimationDrawable[]{sfd}, new View[]{img});
		
		
		return ani;
	}
	/**
	 * 展示特效图片 ImageDrawable
	 */
	public void showFightSpeciald(AttackReadyCard aar,String pic){
		// Starts the sprite at once in the ready card's buffer image, with no chaining and no
		// addSpec registration.
		ImageView img = (ImageView) aar.findViewById(R.id.fight_buffere);
		
		MAnimationDrawable sfd = AnimationOper.getAnimation(pic);
		img.setBackgroundDrawable(sfd);

		sfd.start();
	}
	/**
	 * 获取攻击时候的动画...*/
	public Animation showFightSpecialg(AttackReadyCard aar,String pic, LinkAnimation anim){
		ImageView img = (ImageView) aar.findViewById(R.id.fight_buffere);
		
		MAnimationDrawable sfd = AnimationOper.getAnimation(pic);
		img.setBackgroundDrawable(sfd);
		
		Animation attAnim = getOtherApl(300);
		
		anim.setAnims(new Animation[]{attAnim}, new View[]{aar});
		anim.setAnims(new MAnimationDrawable[]{sfd}, new View[]{img});
		
		return attAnim;
	}
	/**
	 * 展示特效图片ImageDrawable,绘制在特效层上面
	 */
	public void showFightSpeciald(View aar,String pic, FightActivity fig,ArrayList totalImgs, ArrayList totalAnims){
		RelativeLayout normalBg = (RelativeLayout) fig
				.findViewById(R.id.atc_specshow);
		ViewGroup.MarginLayoutParams initMlp = (ViewGroup.MarginLayoutParams) aar
				.getLayoutParams();
		//先绘制出控件
		RelativeLayout.LayoutParams nsSpecLp = new RelativeLayout
				.LayoutParams(initMlp.width, initMlp.height);
		nsSpecLp.leftMargin = centerX + initMlp.leftMargin;
		nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		nsSpecLp.topMargin = centerY + initMlp.topMargin;
		nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		ImageView img = new ImageView(fig);
		
		normalBg.addView(img, nsSpecLp);
		normalBg.setVisibility(View.VISIBLE);
		
		MAnimationDrawable sfd = AnimationOper.getAnimation(pic);
		
		EffectPoint point = new EffectPoint();
		point = sfd.initAttrs(point);
		FightUtil.scaleView(img, point);
		
		fig.addSpec(sfd);
		
		
		totalImgs.add(img);
		totalAnims.add(sfd);
	}
	/**
	 * 绘制自己
	 */
	public Animation showFightSpecialf(View aar,String pic, FightActivity fig){
		RelativeLayout normalBg = (RelativeLayout) fig
				.findViewById(R.id.atc_specshow);
		ViewGroup.MarginLayoutParams initMlp = (ViewGroup.MarginLayoutParams) aar
				.getLayoutParams();
		//先绘制出控件
		RelativeLayout.LayoutParams nsSpecLp = new RelativeLayout
				.LayoutParams(initMlp.width, initMlp.height);
		nsSpecLp.leftMargin = centerX + initMlp.leftMargin;
		nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		nsSpecLp.topMargin = centerY + initMlp.topMargin;
		nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		ImageView img = new ImageView(fig);
		
		normalBg.addView(img, nsSpecLp);
		normalBg.setVisibility(View.VISIBLE);
		
		MAnimationDrawable sfd = AnimationOper.getAnimation(pic);
		
		EffectPoint point = new EffectPoint();
		point = sfd.initAttrs(point);
		FightUtil.scaleView(img, point);
		
		fig.addSpec(sfd);
		
		long allTime = AnimationOper.getTotalTime(sfd);
		
		Animation ani = getOtherApl(allTime);
		LinkAnimation link = new LinkAnimation();
		link.setCurrFrame(new View[]{img}, new MAnimationDrawable[]{sfd});
		
		ani.setAnimationListener(link);
		
		return ani;
	}
	/**
	 * 展示特效动画
	 * @param aar
	 * @param pic     显示的效果图片
	 * @param isCenterInParent true 时在卡牌自身的 Buffer 图层上展示，false 时在特效层上新建图片展示
	 * @param fig
	 * @param conut   为 0 时附加左右抖动
	 * @param ll
	 */
	public Animation showFightSpecial(View aar, String pic, boolean isCenterInParent
			, FightActivity fig, int conut, LinkAnimation ll) {
		ImageView img = null;
		//如果是展示Buffer的特效，
		if(isCenterInParent){
			img= (ImageView) aar.findViewById(R.id.fight_buffere);
		}else{
			RelativeLayout normalBg = (RelativeLayout) fig
					.findViewById(R.id.atc_specshow);
			ViewGroup.MarginLayoutParams initMlp = (ViewGroup.MarginLayoutParams) aar
					.getLayoutParams();
			//先绘制出控件
			RelativeLayout.LayoutParams nsSpecLp = new RelativeLayout
					.LayoutParams(initMlp.width, initMlp.height);
			if(aar instanceof AttackReadyCard){
				nsSpecLp.leftMargin = initMlp.leftMargin;
			}else{
				nsSpecLp.leftMargin = centerX + initMlp.leftMargin;
			}
			nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			if(aar instanceof AttackReadyCard){
				nsSpecLp.topMargin = initMlp.topMargin;
			}else{
				nsSpecLp.topMargin = centerY + initMlp.topMargin;
			}
			nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			img = new ImageView(fig);
			
			normalBg.addView(img, nsSpecLp);
			normalBg.setVisibility(View.VISIBLE);
		}
		
		MAnimationDrawable sfd = AnimationOper.getAnimation(pic);
		
		EffectPoint point = new EffectPoint();
		point = sfd.initAttrs(point);
		FightUtil.scaleView(img, point);
		
		// Only sprites on the new overlay image are registered with addSpec, so cleanFightSpecial
		// releases those. The buffer-image case is cleared by cleanCicFightSpecial.
		if(!isCenterInParent){
		    fig.addSpec(sfd);
		}
		
		long allTime = AnimationOper.getTotalTime(sfd);
		
		Animation ani = getOtherApl(allTime);
		if(conut == 0 && ll != null){
			Animation mov = moveLeftAndRight(aar);
			ll.setAnims(new Animation[]{mov}, new View[]{img});
		}
		
	    if(ll != null){
	    	ll.setAnims(new MAnimationDrawable[]{sfd}, new View[]{img});
	    	ll.setAnims(new Animation[]{ani}, new View[]{img});
	    }else{
	    	img.startAnimation(ani);
	    }
		return ani;
	}

	/**
	 * A 25 ms side-to-side wobble whose motion LRTranslateAnimation derives from the given view.
	 * The view is not moved after it ends.
	 */
	public LRTranslateAnimation moveLeftAndRight(View  currView){
		LRTranslateAnimation trans = new LRTranslateAnimation(currView);
		trans.setStartOffset(0);
		trans.setDuration(25);
		trans.setFillAfter(false);
		trans.setInterpolator(new LinearInterpolator());
		trans.setRepeatCount(0);
		return trans;
	}
	
	

	/**
	 * Plays the pic sprite over aar on the overlay, then moves aar toward attacker using
	 * moveReady. When the sprite wait ends, ll removes the sprite image and hides attacker, unless
	 * attacker is an ImageView. The returned animation is moveReady's final 10 ms step.
	 */
	public Animation showFightSpecial1(View aar, String pic
			, FightActivity fig,View attacker, int conut, LinkAnimation aattackLink) {
		RelativeLayout normalBg = (RelativeLayout) fig
				.findViewById(R.id.atc_specshow);
		ViewGroup.MarginLayoutParams initMlp = (ViewGroup.MarginLayoutParams) aar
				.getLayoutParams();
		//先绘制出控件
		RelativeLayout.LayoutParams nsSpecLp = new RelativeLayout
				.LayoutParams(initMlp.width, initMlp.height);
		
		nsSpecLp.leftMargin = centerX + initMlp.leftMargin;
		nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		nsSpecLp.topMargin = centerY + initMlp.topMargin;
		nsSpecLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		ImageView img = new ImageView(fig);
		img.setLayoutParams(nsSpecLp);
		normalBg.addView(img);
		normalBg.setVisibility(View.VISIBLE);
		
		MAnimationDrawable sfd = AnimationOper.getAnimation(pic);
		
		EffectPoint point = new EffectPoint();
		point = sfd.initAttrs(point);
		FightUtil.scaleView(img, point);
		
		long allTime = AnimationOper.getTotalTime(sfd);
		
		Animation ani = getOtherApl(allTime);
		
		/**对自己进行特效的展示，最上层***/
		aattackLink.setAnims(new Animation[]{ani}, new View[]{aar});
		
		LinkAnimation ll = new LinkAnimation();
		ani.setAnimationListener(ll);
		
		fig.addSpec(sfd);
		ll.setCurrFrame(new View[]{img}, new MAnimationDrawable[]{sfd});

		if(normalBg != null){
			ll.cleanViewSpec(normalBg, new View[]{img});
			if(!(attacker instanceof ImageView)){
				ll.setHideViews(new View[]{attacker});
			}
		}
		// moveReady adds its move to ll, so the move runs after the sprite wait ends.
		return moveReady(aar, attacker,fig, normalBg,ll);
	}
	/**
	 * 显示满屏特效
	 */
	public Animation showFullScreens(AttackReadyBall aar, String topPic,FightActivity fig
			,ImageView fullIimg, String fullPic,String fadong ,RelativeLayout normalBg,LinkAnimation afterAnim){
		
		ImageView img = (ImageView) aar.findViewById(R.id.fight_spec);
		
		MAnimationDrawable topMa = AnimationOper.getAnimation(topPic);
		
		EffectPoint point = new EffectPoint();
		point = topMa.initAttrs(point);
		FightUtil.scaleView(img, point);
		fig.addSpec(topMa);
		
		long allTime = AnimationOper.getTotalTime(topMa);
		
		Animation ani = getOtherApl(allTime);
		
		afterAnim.setAnims(new Animation[]{ani},  new View[]{img});
		
		LinkAnimation topLL = new LinkAnimation();
		ani.setAnimationListener(topLL);
		
		// The ball's image view itself is also added to the FightActivity.addSpec list;
		// cleanFightSpecial releases only AnimationDrawable entries and simply drops other
		// objects.
		fig.addSpec(img);
		
		topLL.setCurrFrame(new View[]{img}, new MAnimationDrawable[]{topMa});
		// 满屏效果
		MAnimationDrawable adm = AnimationOper.getAnimation(fullPic);
		fig.addSpec(adm);
		
		//动画效果是缩小一点
		Animation scal = new ScaleAnimation(2.5f,1,2.5f,1  , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
		scal.setDuration(150);
		scal.setStartOffset(0);
		scal.setInterpolator(interpolator);
		
		Animation aaa = getOtherApl(2000L);
		
		ImageView desc = (ImageView) fig.findViewById(R.id.fight_skill_desc);
		desc.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.FADONG + fadong));
		desc.setVisibility(View.INVISIBLE);
		topLL.setAnims(new Animation[]{aaa,scal}, new View[]{fullIimg,desc});
		
		topLL.setAnims(new MAnimationDrawable[]{adm}, new View[]{fullIimg});
		
		LinkAnimation hideLL = new LinkAnimation();
		
		aaa.setAnimationListener(hideLL);
		
		Animation hide = getOtherApl(50);
		hideLL.setAnims(new Animation[]{hide}, new View[]{img});
		
		hideLL.cleanViewSpec(normalBg, new View[]{fullIimg});
		
		hideLL.setHideViews(new View[]{desc});
		
		return hide;
	}
	
	
	/**
	 * 展示文字效果
	 * @param aar
	 * @param num    加减的数量
	 * @param opt    影响操作  -， + 
	 * @param fig
	 */
	public Animation showTextSpecific(View aar, int num,String opt
			,FightActivity fig,long delay, LinkAnimation anim){
		ViewGroup.MarginLayoutParams initMlp = (ViewGroup.MarginLayoutParams) aar
				.getLayoutParams();
		TextView txt = new TextView(fig.getApplicationContext());
		txt.setShadowLayer(3, -1, -1, Color.BLACK);
		
		RelativeLayout normalBg = null;

		normalBg = (RelativeLayout) fig
				.findViewById(R.id.atc_specshow);
		
		txt.setGravity(Gravity.CENTER);
		txt.setTextSize(45);
		if(opt != null){
			if(opt.endsWith("+".intern())){
				txt.setTextColor(fig.getResources().getColor(R.color.green));
				txt.setText("+" + num);            
			}else{
				txt.setTextColor(fig.getResources().getColor(R.color.red));
				txt.setText("-".intern() + num);
			}
			
            txt.setTypeface(ForeKit.getNumTypeface());
            txt.setLayoutParams(initMlp);
            normalBg.addView(txt);
		}
		
		// Chain: 10 ms start, 100 ms pop from 0 to full size, 100 ms shrink to 0.9, 100 ms hold,
		// then delay - 200 ms wait, then removal. With delay 1000 the text stays for 10 + 300 +
		// 800 = 1110 ms.
		Animation scaleTop = getOtherApl(10); 
		
		
		ScaleAnimation hpAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		hpAnim.setInterpolator(interpolator);
		
		hpAnim.setDuration(100);
		
		scaleTop.setAnimationListener(anim);
		
		anim.setAnims(new Animation[]{hpAnim}, new View[]{txt});
		
		LinkAnimation anims1 = new LinkAnimation();
		hpAnim.setAnimationListener(anims1);
		
		// The shrink does not fill after, so the text snaps back to full size when the 1-to-1 hold
		// starts.
		ScaleAnimation slll = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		slll.setInterpolator(interpolator);
		
		slll.setDuration(100);
		
		anims1.setAnims(new Animation[]{slll}, new View[]{txt});
		
		LinkAnimation animsT = new LinkAnimation();
		slll.setAnimationListener(animsT);
		
		ScaleAnimation sss = new ScaleAnimation(1,1,1,1,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sss.setInterpolator(interpolator);
		
		sss.setDuration(100);
		animsT.setAnims(new Animation[]{sss}, new View[]{txt});
		
		
		LinkAnimation ss = new LinkAnimation();
		sss.setAnimationListener(ss);
		

		// delay must be at least 200; a smaller value gives a negative duration, which setDuration
		// rejects.
		Animation ane = getOtherApl(delay - 200);
		
		ss.setAnims(new Animation[]{ane}, new View[]{txt});
		
		LinkAnimation animsT2 = new LinkAnimation();
		ane.setAnimationListener(animsT2);
		
		/**展示完毕之后就要消失。**/
		animsT2.cleanViewSpec(normalBg, new View[]{txt});
		
		return scaleTop;

	}
	


	/**
	 * Same pop, shrink and hold sequence for an existing TextView, followed by a wait of allTime -
	 * 300 ms. With allTime 1000 the whole sequence lasts 1000 ms. A null link starts only the pop,
	 * with nothing chained after it. The text is not removed here.
	 */
	public Animation showTextSpecific(TextView txt, long allTime
			,boolean fadeOut , LinkAnimation ll){
		
		Animation ane = getOtherApl(allTime - 300);
		
		ScaleAnimation hpAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		hpAnim.setInterpolator(interpolator);
		
		hpAnim.setDuration(100);
		
		ScaleAnimation slll = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		slll.setInterpolator(interpolator);
		
		slll.setDuration(100);
		
		ScaleAnimation sss = new ScaleAnimation(1,1,1,1,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sss.setInterpolator(interpolator);
		
		sss.setDuration(100);
		
		if(ll == null){
			txt.startAnimation(hpAnim);
		}else{
			ll.setAnims(new Animation[]{hpAnim}, new View[]{txt});
			
			LinkAnimation ll1= new LinkAnimation();
			hpAnim.setAnimationListener(ll1);
			
			ll1.setAnims(new Animation[]{slll},new View[]{txt});
			
			LinkAnimation ll2 = new LinkAnimation();
			slll.setAnimationListener(ll2);
			
			ll2.setAnims(new Animation[]{sss},new View[]{txt});
			LinkAnimation ll3 = new LinkAnimation();
			
			sss.setAnimationListener(ll3);
			
			ll3.setAnims(new Animation[]{ane}, new View[]{txt});
		}
		return hpAnim;
	}
	/**
	 * 实现一个在短时间内，播放生命值的变化效果。
	 */
	public TextChangeAnimation lifeAnimation(TextView view, int endNum,int type){
		TextChangeAnimation txt = new TextChangeAnimation(view, endNum, 100, type);
		if(txt.isChange()){
			txt.setDuration(500);
		}else{
			txt.setDuration(0);
		}
		txt.setInterpolator(new LinearInterpolator());
		txt.setRepeatCount(0);
		txt.setStartOffset(0);
		
		view.clearAnimation();
		return txt;
	}
	/**
	 * 清理当前页面的特效.
	 */
	public void cleanFightSpecial(ArrayList objList,Activity activity){
		Object obtmp;
		for(int i = 0; i < objList.size(); i++){
			obtmp = objList.get(i);
			if(obtmp instanceof AnimationDrawable){
				MBitmapfactory.clear(obtmp, false);
			}
		}
		RelativeLayout normalBg = (RelativeLayout) activity.findViewById(R.id.atc_specshow);
		normalBg.removeAllViews();
		
		objList.clear();
	}
	

	/**
	 * 将attackSidcard从攻击区域移动到所在区域。
	 */
	public Animation moveSpecific(View srcView, View attackSidcard, int cd, int readyDefOrAtt, FightActivity fig){
		ViewGroup.MarginLayoutParams mlpSAttack = (ViewGroup.MarginLayoutParams) srcView
				.getLayoutParams();
		ViewGroup.MarginLayoutParams mlpTo = (ViewGroup.MarginLayoutParams) attackSidcard
				.getLayoutParams();
		
		int left;
		int top;
		TranslateAnimation trans;
		left = mlpSAttack.leftMargin - mlpTo.leftMargin;
		// A positive top margin means the view is laid out from the top. Otherwise the cards are
		// measured from the bottom, so bottom margins give the vertical offset.
		if(mlpSAttack.topMargin > 0 ){
			top = mlpSAttack.topMargin - mlpTo.topMargin;
			trans = new TranslateAnimation(left, 0, top, 0);
		}else{//对面
			top = mlpSAttack.bottomMargin - mlpTo.bottomMargin;
		    trans = new TranslateAnimation(left, 0, top, 0);
		}
		
		trans.setInterpolator(interpolator);
		trans.setDuration(FightUtil.getMoveTime(left, top));
		trans.setStartOffset(0);
		trans.setFillAfter(true);
		trans.setRepeatCount(0);
		
		// For a card in cooldown, the "1085" buffer effect is chained to the end of the move, and
		// its 300 ms wait is returned instead of the move.
		boolean isCd = fig.isCd(attackSidcard, readyDefOrAtt);
		
		//添加CD光标。
		if(isCd){
			LinkAnimation atp = new LinkAnimation();
			Animation ttta = showFightSpecialg((AttackReadyCard) attackSidcard, "1085", atp);
    		trans.setAnimationListener(atp);
    		
			attackSidcard.startAnimation(trans);
			return ttta;
		}else{
			attackSidcard.startAnimation(trans);
		}
		return trans;
	}
	//幽灵的复活动画
	public Animation getMoveFuHuo(ImageView imgPic, long[] updividuals,int[] centerPos,FightActivity fig, ArrayList onlineCards
			, LinkAnimation ll, int locPos){
		boolean outScreen = false;
		int[] breads = FightArray.newInstance().getOnlineCards(fig);
		
		FightOnlineCard onlF = (FightOnlineCard) onlineCards.get(centerPos[0]);
		
		ViewGroup.MarginLayoutParams imgMlp = (ViewGroup.MarginLayoutParams) imgPic
				.getLayoutParams();
		
		ViewGroup.MarginLayoutParams beMlp = (ViewGroup.MarginLayoutParams) onlF
				.getLayoutParams();
		
		int upDown = onlF.getUpOrDown();
		int top;
		if(upDown == FightOnlineCard.UP){
			// Vertical offset from the image to the first slot on the overlay, plus 30 px. For the
			// lower row it is measured with bottom margins and negated.
			top = centerY + beMlp.topMargin - imgMlp.topMargin + 30;
		}else{
			top = -(centerY + beMlp.bottomMargin - imgMlp.bottomMargin + 30);
		}
		onlF.setFightId(updividuals[0]);
		onlF.setVisibility(View.VISIBLE);
		Card card = fig.getCards(updividuals[0]);
		long nextUid = 0;
		if(updividuals.length > 1){
			nextUid = updividuals[1];
		}
		int left;
		Animation anim;
		// If the first slot is off screen, the row must scroll. Searching from the right for the
		// last visible card at index i gives moveLeft = -(centerPos[0] - i) * spacing. For
		// example, slot 7, last visible index 4 and spacing 100 give -300 px.
		if(!fig.isInScreen(onlF)){
			outScreen = true;
			int moveLeft = 0;
			// 找到最右边仍在屏幕内的在线牌，计算需要滚动的距离
			for(int i = onlineCards.size() - 1; i >= 0; i--){
				FightOnlineCard foc = (FightOnlineCard) onlineCards.get(i);
				if(fig.isInScreen(foc)){
					moveLeft = -(centerPos[0] - i) * breads[2];
					break;
				}
			}
			left = beMlp.leftMargin + centerX - imgMlp.leftMargin - 70 + moveLeft;
			anim = new ReCallAnimation().getAnimation(fig, moveLeft, fig.getArrayTranslateAnimation(), onlF,
					updividuals[0], nextUid, left, top, ll, imgPic, locPos, card);
		}else{
			onlF.setCard(fig.getCards(updividuals[0]));
			left = beMlp.leftMargin + centerX - imgMlp.leftMargin - 70;
			anim = new ReCallAnimation().getAnimation(fig, 0, null, onlF, updividuals[0], nextUid, left, top,
					ll, imgPic, locPos, card);
		}
		// nextUid is the id that follows the current one, or 0 for the last, so each
		// ReCallAnimation knows what comes next.
		if(updividuals.length > 1){
			for(int i = 1; i < updividuals.length; i++){
				if(i < updividuals.length - 1){
					nextUid = updividuals[i + 1];
				}else{
					nextUid = 0;
				}
				LinkAnimation link = new LinkAnimation();
				anim.setAnimationListener(link);
				FightOnlineCard foc = (FightOnlineCard) onlineCards.get(centerPos[i]);
				foc.setFightId(updividuals[i]);
				// Later slots stay hidden until their own step runs.
				foc.setVisibility(View.INVISIBLE);
				card = fig.getCards(updividuals[i]);
				// Once any step has needed a scroll, outScreen stays true. Every later step then
				// shifts by one slot width and uses the array translate.
				if(fig.isInScreen(foc) && !outScreen){
					foc.setCard(fig.getCards(updividuals[i]));
					left = beMlp.leftMargin + centerX - imgMlp.leftMargin - 70;
					anim = new ReCallAnimation().getAnimation(fig, 0, null, foc, updividuals[i], nextUid, left, top,
							ll, imgPic, locPos, card);
				}else{
					outScreen = true;
					int moveLeft = -breads[2];
					left = beMlp.leftMargin + centerX - imgMlp.leftMargin - 70 + moveLeft;
					anim = new ReCallAnimation().getAnimation(fig, moveLeft, fig.getArrayTranslateAnimation(), foc,
							updividuals[i], nextUid, left, top, ll, imgPic, locPos, fig.getCards(updividuals[i]));
				}
			}
			return anim;
		}
		return anim;
	}
	
	/**
	 * Repeatedly slides view horizontally toward imgPic, once for each id. left = imgPic.left + 70
	 * - view.left; for example, view left 500 and imgPic left 100 give -330. After each slide, the
	 * listener swaps in the grey portrait of the next id (null after the last), and a 10 ms step
	 * starts the next slide. The final 10 ms step is returned.
	 */
	public Animation getMOveFuhuos(ImageView view,ImageView imgPic,FightActivity fig, long[] updividuals, LinkAnimation ll, int locPos){
		ViewGroup.MarginLayoutParams imgMlp = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		
		ViewGroup.MarginLayoutParams beMlp = (ViewGroup.MarginLayoutParams) imgPic
				.getLayoutParams();
		
		
		int left = -(imgMlp.leftMargin - beMlp.leftMargin - 70); 
		int top = 0;
		
		int times = FightUtil.getMoveTime(left, top);
		
		Animation move = new TranslateAnimation(0,left,0,0);
		move.setInterpolator(interpolator);
		move.setDuration(times);
		move.setStartOffset(0);
		move.setFillAfter(false);
		move.setRepeatCount(0);
		ll.setAnims(new Animation[]{move}, new View[]{view});
		
		view.setBackgroundDrawable(getDrawable1(locPos, updividuals[0]));
		
		LinkAnimation lla = new LinkAnimation();
		
		move.setAnimationListener(lla);
		
		
		Animation ela = getOtherApl(10);
		
		ela.setAnimationListener(lla);
		
		Drawable background = null;
		if(updividuals.length > 1){
			background =  getDrawable1(locPos, updividuals[1]);
		}
		lla.setDeadDrawable2(new View[]{view}, new Drawable[]{background},locPos);
		
		Animation ana = getOtherApl(10);
		
		lla.setAnims(new Animation[]{ana}, new View[]{view});
		
		// Each pass creates a fresh listener pair and reassigns ana, so the next pass attaches to
		// the step just created.
		if(updividuals.length > 1){
			for(int i=1; i<updividuals.length; i++){
				LinkAnimation lat = new LinkAnimation();
				ana.setAnimationListener(lat);
				
				Animation move1 = new TranslateAnimation(0,left,0,0);
				move1.setInterpolator(interpolator);
				move1.setDuration(times);
				move1.setStartOffset(0);
				move1.setFillAfter(false);
				move1.setRepeatCount(0);
				lat.setAnims(new Animation[]{move1}, new View[]{view});
				
				LinkAnimation latj = new LinkAnimation();
				move1.setAnimationListener(latj);
				
				ela = getOtherApl(10);
				
				ela.setAnimationListener(latj);
				
				Drawable background1 = null;
				if((i+1) < updividuals.length){
					background1 =  getDrawable1(locPos, updividuals[i+1]);
				}
				
				
				latj.setDeadDrawable2(new View[]{view}, new Drawable[]{background1},locPos);
				
				ana = getOtherApl(10);
				
				latj.setAnims(new Animation[]{ana}, new View[]{view});
				
			}
		}
		return ana;
	}
	
	/**
	 * 根据战斗对阵类型，上下阵不同，获取出战的战牌。
	 */
	public Drawable getDrawable1(int locPos,long uid){
		FightMatch fat = Player.getPlayer().getFightMatch();
		
		Fighter fighters ;
		String cont = null;
		if(locPos == 2){//防守放复活
			fighters = fat.getDefClub().selectFighterFromWait(uid);
			if(fighters != null){
				cont = "def-".intern() + fighters.getPic();
			}
			
		}else{
			fighters = fat.getAttClub().selectFighterFromWait(uid);
			if(fighters != null){
				cont = "att-".intern() + fighters.getPic();
			}
		}
		
		Drawable backs = null;
		
		if(fighters != null){
			Drawable tmp = MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG +fighters.getPic());
        	if(tmp != null){
        		backs = MBitmapfactory.getGrayDrawable1(cont, tmp);
        	}
		}
		return backs;
	}
	
	
	/**
	 * 实现英雄的，就绪态进入准备态的效果。
	 */
	public Animation moveReady(View srcView, View attackSidcard,FightActivity fig
			,RelativeLayout normalBg ,LinkAnimation ll){
		ViewGroup.MarginLayoutParams mlpSAttack = (ViewGroup.MarginLayoutParams) srcView
				.getLayoutParams();
		ViewGroup.MarginLayoutParams mlpTo = (ViewGroup.MarginLayoutParams) attackSidcard
				.getLayoutParams();
		
		FightOnlineCard fag = null;
		if(srcView instanceof FightOnlineCard){
			
			fag = new FightOnlineCard(fig);
			fag.setTag("del");
		
			Card ca =((FightOnlineCard) srcView). getCard();
			fag.setCard(ca);
			/**清理掉生命值。 以及攻击**/
	    	fag.setLife(0);
	    	fag.setAttack(0);
		}
        
        RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(
        		mlpSAttack.width, mlpSAttack.height);

        layParam.leftMargin = centerX + mlpSAttack.leftMargin;
        
        layParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        

        layParam.topMargin = centerY + mlpSAttack.topMargin;
        layParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        if(srcView instanceof FightOnlineCard){
        	normalBg.addView(fag, layParam);
        }
        
		normalBg.setVisibility(View.VISIBLE);
		
		// The 60 px is subtracted from the target's left margin after converting the source
		// position to overlay coordinates.
		int left = mlpTo.leftMargin - layParam.leftMargin - 60;
		int upDown;
		if(srcView instanceof FightOnlineCard){
			upDown = ((FightOnlineCard)srcView).getUpOrDown();
		}else{
			upDown = ((AttackReadyCard)srcView).getUpOrDown();
		}
		int yScroll;
		// For the upper side, yScroll = -(src.top + centerY - to.top + 5). For example, 50 + 400 -
		// 700 + 5 = -245 gives +245, a move down. The other side uses to.top - src.top - centerY.
		if(upDown == FightOnlineCard.UP){//自己方
			yScroll = -(mlpSAttack.topMargin + centerY - mlpTo.topMargin + 5);
		}else{
			yScroll = mlpTo.topMargin - mlpSAttack.topMargin - centerY;
		}
		
		TranslateAnimation trans = new TranslateAnimation(0, left, 0, yScroll);
		trans.setInterpolator(interpolator);
		trans.setDuration(FightUtil.getMoveTime(left, yScroll));
		trans.setStartOffset(0);
		trans.setFillAfter(true);
		trans.setRepeatCount(0);
		
		if(srcView instanceof FightOnlineCard){
			ll.setAnims(new Animation[]{trans}, new View[]{fag});
		}
		Animation alf = getOtherApl(10);
		
		LinkAnimation create = new LinkAnimation();
		trans.setAnimationListener(create);
		
		create.setStartCleanViews(new View[]{srcView});
		create.setAnims(new Animation[]{alf}, new View[]{attackSidcard});
		
		if(srcView instanceof FightOnlineCard){
			fag.setVisibility(View.INVISIBLE);
			
			create.cleanViewSpec(normalBg, new View[]{fag});
		}
		return alf;
	}
	
	
	/**
	 * 就绪到准备的死亡区域的一个动画效果。
	 */
	public Animation moveDead(View srcView, View attackSidcard
			,FightActivity fig,RelativeLayout normalBg ,LinkAnimation ll){
		ViewGroup.MarginLayoutParams mlpSAttack = (ViewGroup.MarginLayoutParams) srcView
				.getLayoutParams();
		ViewGroup.MarginLayoutParams mlpTo = (ViewGroup.MarginLayoutParams) attackSidcard
				.getLayoutParams();
		
		FightOnlineCard fag = null;
		AttackReadyCard soa = null;
		if(srcView instanceof FightOnlineCard){
			
			fag = new FightOnlineCard(fig);
			fag.setTag("del");
		
			Card ca =((FightOnlineCard) srcView). getCard();
			fag.setCard(ca);
			/**清理掉生命值。 以及攻击**/
	    	fag.setLife(0);
	    	fag.setAttack(0);
	    	((FightOnlineCard) srcView).setCard(null);
	    	((FightOnlineCard) srcView).setVisibility(View.INVISIBLE);
		}else{
			soa = new AttackReadyCard(fig);
			soa.set(((AttackReadyCard)srcView).getFigtherId(), 4);
			
			
			((AttackReadyCard)srcView).setHide();
			srcView.setVisibility(View.INVISIBLE);
		}
		
        
        RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(
        		mlpSAttack.width, mlpSAttack.height);

        layParam.leftMargin = centerX + mlpSAttack.leftMargin;
        
        layParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        

        layParam.topMargin = centerY + mlpSAttack.topMargin;
        layParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        if(srcView instanceof FightOnlineCard){
        	normalBg.addView(fag, layParam);
        }else{
        	normalBg.addView(soa,layParam);
        }
		normalBg.setVisibility(View.VISIBLE);
		
		// Both offsets are scaled by 1.2, which overshoots the target. For example, (100 - 300 -
		// 60) * 1.2 gives -312.
		int left = (int) ((mlpTo.leftMargin - layParam.leftMargin - 60) * 1.2f);
		int upDown;
		if(srcView instanceof FightOnlineCard){
			upDown = ((FightOnlineCard)srcView).getUpOrDown();
		}else{
			upDown = ((AttackReadyCard)srcView).getUpOrDown();
		}
		int yScroll;
		if(upDown == FightOnlineCard.UP){//自己方
			yScroll = (int) (-(mlpSAttack.topMargin + centerY - mlpTo.topMargin + 5) * 1.2f);
		}else{
			// For the lower side, 400 px is added before negating, so the card moves a long way
			// up.
			yScroll = (int) (-(mlpTo.topMargin - mlpSAttack.topMargin - centerY + 400) * 1.2f);
		}
		TranslateAnimation trans = new TranslateAnimation(0, left, 0, yScroll);
		trans.setInterpolator(interpolator);
		trans.setDuration(FightUtil.getMoveTime(left, yScroll));
		trans.setStartOffset(0);
		trans.setFillAfter(true);
		trans.setRepeatCount(0);
		if(srcView instanceof FightOnlineCard){
			ll.setAnims(new Animation[]{trans}, new View[]{fag});
		}else{
			ll.setAnims(new Animation[]{trans}, new View[]{soa});
		}
		
		Animation alf = getOtherApl(10);
		
		LinkAnimation create = new LinkAnimation();
		trans.setAnimationListener(create);
		
		create.setAnims(new Animation[]{alf}, new View[]{attackSidcard});
		if(srcView instanceof FightOnlineCard){
			create.cleanViewSpec(normalBg, new View[]{fag});
		}else{
			create.cleanViewSpec(normalBg, new View[]{soa});
		}
		return alf;
	}
	/**
	 * 展示加入战场在线牌的动画时间。
	 */
	public Animation moveAddOnline(View srcView, View toView
			,FightActivity fig, LinkAnimation ll){
		ViewGroup.MarginLayoutParams mlpSAttack = (ViewGroup.MarginLayoutParams) srcView
				.getLayoutParams();
		ViewGroup.MarginLayoutParams mlpTo = (ViewGroup.MarginLayoutParams) toView
				.getLayoutParams();
		// Horizontal distance on the overlay: target left + centerX - source left.
		int left = mlpTo.leftMargin + centerX - mlpSAttack.leftMargin;
		
		int direction = 1;
		AttackReadyCard soa = new AttackReadyCard(fig);
		soa.set(((AttackReadyCard)srcView).getFigtherId(), 6);
		
		((AttackReadyCard)srcView).setHide();
		
		RelativeLayout normalBg = (RelativeLayout) fig
				.findViewById(R.id.atc_specshow);
		
		normalBg.setVisibility(View.VISIBLE);
		
        // The copy is added with srcView's own layout params object, so it starts exactly over the
        // original.
        normalBg.addView(soa, mlpSAttack);
        
        int upDown;
        // When the target is not an online card, the direction is negated and the side is read
        // from the source.
        if(toView instanceof FightOnlineCard){
        	upDown = ((FightOnlineCard)toView).getUpOrDown();
        }else{
        	upDown = ((AttackReadyCard)srcView).getUpOrDown();
        	direction = -1;
        }
		
        int scrollY;
        // Upper side: (centerY + to.top - src.top + 30) * direction + 15. For example, 400 + 20 -
        // 600 + 30 = -150 gives -135 when direction is 1.
        if(upDown == FightOnlineCard.UP ){//自己方
			scrollY = (centerY + mlpTo.topMargin - mlpSAttack.topMargin + 30) * direction + 15;
		}else{
			scrollY = -(centerY + mlpTo.bottomMargin - mlpSAttack.bottomMargin + 30) * direction - 15;
		}
		TranslateAnimation trans = new TranslateAnimation(0, left, 0, scrollY);
		trans.setInterpolator(interpolator);
		int moveTime = FightUtil.getMoveTime(left, scrollY);
		trans.setDuration(moveTime);
		trans.setStartOffset(0);
		trans.setFillAfter(false);
		trans.setRepeatCount(0);
		
		ImageView iv =  soa.getHeroView();
		
		
		Animation alph = getHideAnimation(moveTime);
		
		ll.setAnims(new Animation[]{trans, alph}, new View[]{soa, iv});
		
		LinkAnimation lad = new LinkAnimation();
		trans.setAnimationListener(lad);
		
		Animation alpa = getOtherApl(10);
		
		lad.setHideViews(new View[]{toView});
		lad.cleanViewSpec(normalBg, new View[]{soa});
		
		lad.setAnims(new Animation[]{alpa}, new View[]{srcView});
		return alpa;
	}
	
	
	/**
	 * A fade from 1 to 0 that keeps the view transparent after it ends, because fillAfter is set.
	 */
	public Animation getHideAnimation(int times){
		Animation alp = new AlphaAnimation(1, 0);
		alp.setStartOffset(0);
		alp.setDuration(times);
		alp.setFillAfter(true);
		alp.setInterpolator(interpolator);
		return alp;
	}
	/**
	 * 当前发动攻击效果，牌移动到最左边
	 */
	public TranslateAnimation moveCurn(ArrayList srcViews, int[] Xs, int upOrDown, FightActivity fig
			, ArrayList lists, ArrayList anitArrayList){
		int centerX = FightArray.newInstance().getAttackReadCard(fig)[2];
		TranslateAnimation trans = null;
		for(int i=0; i< srcViews.size(); i++){
			AttackReadyCard card = (AttackReadyCard)srcViews.get(i);
			int width = centerX * Xs[i];
			trans =  new TranslateAnimation(width, 0, 0, 0);
			trans.setInterpolator(new LinearInterpolator());
			int time = FightUtil.getMoveTime(width, 0);
			trans.setDuration(time);
			trans.setStartOffset(0);
			trans.setFillAfter(false);
			trans.setRepeatCount(0);
			LinkAnimation alis = new LinkAnimation();
			trans.setAnimationListener(alis);
			
			anitArrayList.add(trans);
			lists.add(card);
		}
		return trans;
	}
	/**
	 * 当前作动完毕后的移动。
	 */
	public Animation moveOnCurnOver(ArrayList srcViews, int[] Xs, int upOrDown, FightActivity fig
			, ArrayList anitArrayList, ArrayList lists){
		// Online card spacing from FightArray; this local centerX hides the field as well.
		int centerX = FightArray.newInstance().getOnlineCards(fig)[2];
		TranslateAnimation trans = null;
		// The loop is fixed to indexes 9 down to 0, so srcViews and Xs need at least 10 entries.
		// The animation returned is the one for index 0.
		for(int i=9; i>=0; i--){
			FightOnlineCard card = (FightOnlineCard)srcViews.get(i);
			int width = centerX * Xs[i];
			
			trans = new TranslateAnimation(width, 0, 0, 0);
			trans.setInterpolator(new LinearInterpolator());
			int time = FightUtil.getMoveTime(width, 0);
			trans.setDuration(time);
			trans.setStartOffset(0);
			trans.setFillAfter(false);
			trans.setRepeatCount(0);
			
			anitArrayList.add(trans);
			lists.add(card);
		}
		return trans;
	}
	
	/**
	 * 已满 5 位，父类的移动
	 */
	public Animation moveAddOnlineOverFive(FightActivity fig,ArrayTranslateAnimation mta,
			View srcView, ArrayList srcList, int srcLeft,
			FightOnlineCard toView, LinkAnimation ll) {
		mta.setMoveXY(srcLeft, 0);
		mta.setDuration(FightUtil.getMoveTime(srcLeft, 0));
		mta.setFillAfter(true);
		mta.setRepeatCount(0);

		ll.setOverFiveAnimation(mta);
		
		LinkAnimation ript = new LinkAnimation();
		Animation anim = null;
		if(toView != null){
			Animation rip = getOtherApl(120);
			ript.setAnims(new Animation[]{rip}, new View[]{srcView});
			LinkAnimation rt = new LinkAnimation();
			rip.setAnimationListener(rt);
			anim = moveAddOnline1(srcView, 
					toView, fig, srcLeft, rt);
		}
        // The listener is attached last, after ript is fully populated.
        mta.setAnimationListener(ript);
		
        return anim;
	}
	
      /**
       * Same copy-and-move as moveAddOnline, without the hero fade. The horizontal shift of the
       * row (left) is added, minus 15 px. For example, 50 + 20 - 400 - 15 - 100 = -445.
       */
      public Animation moveAddOnline1(View srcView, View toView
			,FightActivity fig, int left, LinkAnimation ll){
		ViewGroup.MarginLayoutParams mlpSAttack = (ViewGroup.MarginLayoutParams) srcView
				.getLayoutParams();
		ViewGroup.MarginLayoutParams mlpTo = (ViewGroup.MarginLayoutParams) toView
				.getLayoutParams();
		left = mlpTo.leftMargin + centerX - mlpSAttack.leftMargin - 15 + left;
		
		int direction = 1;
		AttackReadyCard soa = new AttackReadyCard(fig);
		soa.set(((AttackReadyCard)srcView).getFigtherId(), 6);
		
		((AttackReadyCard)srcView).setHide();
		
		RelativeLayout normalBg = (RelativeLayout) fig
				.findViewById(R.id.atc_specshow);
		
		normalBg.setVisibility(View.VISIBLE);
		
        normalBg.addView(soa, mlpSAttack);
        
        int upDown;
        if(toView instanceof FightOnlineCard){
        	upDown = ((FightOnlineCard)toView).getUpOrDown();
        }else{
        	upDown = ((FightOnlineCard)srcView).getUpOrDown();
        	direction = -1;
        }
		
        int scrollY;
        if(upDown == FightOnlineCard.UP ){//自己方
			scrollY = (centerY + mlpTo.topMargin - mlpSAttack.topMargin + 30) * direction + 15;
		}else{
			scrollY = -(centerY + mlpTo.bottomMargin - mlpSAttack.bottomMargin + 30) * direction - 15;
		}
		TranslateAnimation trans = new TranslateAnimation(0, left, 0, scrollY);
		trans.setInterpolator(interpolator);
		trans.setDuration(FightUtil.getMoveTime(left, scrollY));
		trans.setStartOffset(0);
		trans.setFillAfter(false);
		trans.setRepeatCount(0);
		ll.setAnims(new Animation[]{trans}, new View[]{soa});
		
		LinkAnimation lad = new LinkAnimation();
		trans.setAnimationListener(lad);
		
		Animation alpa = getOtherApl(10);
		
		lad.setHideViews(new View[]{toView});
		lad.cleanViewSpec(normalBg, new View[]{soa});
		
		lad.setAnims(new Animation[]{alpa}, new View[]{srcView});
		return alpa;
	}
	/**
	 * 已经超过了5位，对于需要后退的需要显示中间有人死亡然后后退的一个 为了效果，才采取的一个做法。
	 */
	public Animation moveOnlineOverFive(FightActivity fig,
			ArrayTranslateAnimation mta, View srcView, ArrayList srcList,
			int srcLeft, int srcTop, int upOrDown, 
			 int[] seatNum, String fxName, int showType, String opt, boolean isCenterInParent, int popLen
			 			 , boolean isLeft, int onlineUpDown, LinkAnimation ll) {
		Animation nextAnim = mta;
		mta.setMoveXY(srcLeft, 0);
		mta.setDuration(FightUtil.getMoveTime(srcLeft, 0));
		mta.setFillAfter(true);
		mta.setRepeatCount(0);

		if(ll != null){
			ll.setOverFiveAnimation(mta);
			
			LinkAnimation ript = new LinkAnimation();
			Animation rip = getOtherApl(120);
			ript.setAnims(new Animation[]{rip}, new View[]{srcView});
			
			LinkAnimation rt = new LinkAnimation();
			rip.setAnimationListener(rt);
		
			nextAnim = null;
		       // The text is created on atc_onlined. The life counter moves to srcTop, and when
		       // that count ends, a listener removes the text and runs a 10 ms step, which is
		       // returned.
		       if(upOrDown == 3){//展示寄生伤害效果
		   		RelativeLayout normalBg = (RelativeLayout) fig
						.findViewById(R.id.atc_onlined);
		   		TextView txt = fig.getTxt(normalBg, srcView, showType, opt, false);
		   		Animation txts = showTextSpecific(txt, 1000, true, new LinkAnimation());
		
		   		//生命值变化的一个。
		   		TextView lifeTxt = (TextView) srcView.findViewById(R.id.fight_online_card_hptxt);
		   		Animation hpAni = ((FightOnlineCard)srcView).lifeAnimation(lifeTxt, srcTop, TextChangeAnimation.LIFE);
		   		if(fxName != null){
		   			
		   			Animation tta = showFightSpecialf(srcView, fxName, fig);
		           
		   			
		   			// The optional sprite's wait runs on the damage text view, in step with the
		   			// count.
		   			rt.setAnims(new Animation[]{hpAni, txts, tta}, new View[]{lifeTxt, txt, txt});
		   		}else{
		   			rt.setAnims(new Animation[]{hpAni, txts}, new View[]{lifeTxt, txt});
		   		}
		   		LinkAnimation cl = new LinkAnimation();
		   		hpAni.setAnimationListener(cl);
		   		
		   		cl.cleanViewSpec(normalBg, new View[]{txt});
		   		
		   		Animation te = getOtherApl(10);
		   		cl.setAnims(new Animation[]{te}, new View[]{lifeTxt});
		   		nextAnim = te;
		   	}else if(upOrDown == 4){
		   		// conut 1 skips the wobble, and isCenterInParent true draws in the card's buffer
		   		// image.
		   		Animation shakes = showFightSpecial(srcView, fxName, true, fig, 1, rt);
		   		nextAnim = shakes;
		   	}else if(upOrDown == 5){//移动攻击任务... 
		   			
		   		if(showType == 0){
			   		Animation shakes = fightOnlineShake(srcView, fig, onlineUpDown, rt);
			   		nextAnim = shakes;
		   		}else{
			   		Animation shakes = fightOnlineFreeSkill(srcView, fig, onlineUpDown, rt);
			   		nextAnim = shakes;
		   		}
		   	}else if(upOrDown == 6){
		   		if(srcView instanceof FightOnlineCard){
		   			Animation ttta = getBuffAnimation(((FightOnlineCard)srcView), fxName, rt);
		   			nextAnim = ttta;
		   		}else{
		   			// A non-online view in case 6 returns the row shift before mta gets its
		   			// listener, so the pause and later steps are never started.
		   			return mta;
		   		}
		   	}
		
	        mta.setAnimationListener(ript);
		}
        
        return nextAnim;
	}
	
	/**
	 * Moves the card's buffer sprite into the activity's cleanup list and clears the background.
	 * If the background is not an MAnimationDrawable, the cast throws, and the method returns with
	 * the background untouched.
	 */
	public void cleanCicFightSpecial(FightActivity fig,View view){
    	ImageView img = (ImageView) view.findViewById(R.id.fight_buffere);
    	if(img != null){
			try{
    		MAnimationDrawable tmpbd = (MAnimationDrawable) img.getBackground();
    		
    		fig.addSpec(tmpbd);
    		img.setBackgroundDrawable(null);
			}catch(Exception e){
				return ;
			}
    	}
    }
     
	
	/**
	 * A SpaceAnimation is used as a pure timer. It carries listeners and marks out waits in chains
	 * without changing any view. times must not be negative.
	 */
	public Animation getOtherApl(long times){
		SpaceAnimation ale = new SpaceAnimation();
		ale.setDuration(times);
		ale.setRepeatCount(0);
		return ale;
	}
	
	
	/**
	 * Shows the skill name on a yellow label above the card. Returns null during battle replay or
	 * when Debug.ISSHOWSKILLNAME is false, and the current activity must be a FightActivity. The
	 * label is created hidden; the returned zero-length timer's listener shows it for times ms,
	 * and then a second listener hides it. The label stays on the overlay until cleanFightSpecial
	 * removes every overlay view.
	 */
	public Animation getQuestionAnimation(View srcView,String skillName,int upOrDown,int times){
		Activity activity = ForeKit.getCurrentActivity();
		if(((FightActivity)activity).isBattlePlay()){
			return null;
		}
		if(!Debug.ISSHOWSKILLNAME){
			return null;
		}
		
		RelativeLayout normalBg = (RelativeLayout) activity
				.findViewById(R.id.atc_specshow);
		ViewGroup.MarginLayoutParams initMlp = (ViewGroup.MarginLayoutParams) srcView
				.getLayoutParams();
		
		// The label is 1.5 card widths wide and is shifted left by a third of that width, which
		// centres it over the card. For example, a card width of 120 gives 180, shifted left by
		// 60.
		int leftB = (int) (initMlp.width * 1.5f);
		RelativeLayout.LayoutParams nsSpecLp = new RelativeLayout.LayoutParams(leftB, FightArray.newInstance().dipToPx(activity,100));
		nsSpecLp.leftMargin = initMlp.leftMargin + getCenterX() - leftB / 3;
		
		// Both sides use the same top position: 70 dp above the card's overlay top.
		if(upOrDown == 1){
			nsSpecLp.topMargin = getCenterY() - FightArray.newInstance().dipToPx(activity, 70) + initMlp.topMargin;
		}else{
			nsSpecLp.topMargin = getCenterY() - FightArray.newInstance().dipToPx(activity, 70) + initMlp.topMargin;
		}
		
		
		TextView questionText = new TextView(activity);
		normalBg.addView(questionText, nsSpecLp);
		
		questionText.setTextColor(activity.getResources().getColor(R.color.yellow));
		
		
		
		
		questionText.setText(skillName);
		questionText.setTextSize(20);
		questionText.setTypeface(ForeKit.getWorldTypeface());
		
		Drawable picAdrawable = MBitmapfactory.getDrawable(MBitmapfactory.ICON+ "question".intern());
    	
    	questionText.setBackgroundDrawable(picAdrawable);

    	questionText.setGravity(Gravity.CENTER);
    	
    	questionText.setPadding(0, 5, 0, 20);
		questionText.setVisibility(View.INVISIBLE);
		
		Animation stopA = getOtherApl(0);
		
		PlayLinkListener ppl = new PlayLinkListener();
		
		stopA.setAnimationListener(ppl);
		
		Animation dissView = getOtherApl(times);
		
		ppl.setCurrFrame(new View[]{questionText}, new Animation[]{dissView});
		
		PlayLinkListener ppls = new PlayLinkListener();
		dissView.setAnimationListener(ppls);
		ppls.setHideViews(new View[]{questionText});
		
		return stopA;
	}
	
	public int getTime() {
		return time;
	}
	/**
	 * Changing time rescales curnCicl and the attack shakes only. The other durations here are
	 * fixed or derived from sprite length and distance.
	 */
	public void setTime(int time) {
		this.time = time;
	}
}
