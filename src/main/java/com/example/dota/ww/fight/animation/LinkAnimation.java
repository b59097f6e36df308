/*
 * Acts as the listener that links one fight animation to the next: the views, animations and frame
 * drawables it drives are handed in through setters before the animation runs, and the two
 * callbacks then act on them. On start it plays the "current" view animations and frame drawables,
 * empties the start-clean views and plays the start sound. On end, handled once per instance, it
 * toggles the hide-views and clears the special views. It then starts the follow-up animations and
 * drawables and paints dead-fighter portraits from the shared FightMatch. Last it starts any
 * chained ArrayTranslateAnimation, plays the end sound and shows the show-views.
 */
package com.example.dota.ww.fight.animation;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.FightOnlineCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.battleEffect.MAnimationDrawable;
import com.example.dota.ww.fight.FightMatch;
import com.example.dota.ww.fight.Fighter;

public class LinkAnimation implements Animation.AnimationListener{
	/**
	 * Parallel arrays used at animation end: drawables[i] becomes the background of
	 * viewDrawables[i], so viewDrawables must be at least as long as drawables.
	 */
	private   View[] viewDrawables=null;
	private   MAnimationDrawable[] drawables=null;
	
	/**
	 * Parallel arrays started at animation end: anims[i] runs on views[i], so views must be at
	 * least as long as anims.
	 */
	private View[] views=null;
	private Animation[] anims=null;
	
	/**
	 * Toggled rather than hidden: an INVISIBLE view becomes VISIBLE, and a VISIBLE or GONE view
	 * becomes INVISIBLE.
	 */
	private View[] hideViews=null;
	
	private View[] showViews=null;
	private View[] specViews=null;
	private View[] startCleanViews=null;
	RelativeLayout parent=null;
	/**
	 * Same pairing as views/anims, but started from onAnimationStart instead of onAnimationEnd.
	 */
	private View[] currViews=null;
	private Animation[] currAnims=null;
	private View[] currViewDrawables=null;
	private MAnimationDrawable[] currDrawables=null;
	private View[] deadViews=null;
	/**
	 * Paired with drawables2 by index: a non-null drawables2[i] is used as is, otherwise the
	 * portrait is looked up from the match.
	 */
	private View[] deadViews2=null;
	private Drawable[] drawables2 = null;
	FightOnlineCard onlineCard=null;
	/**
	 * Picks the side whose newest dead fighter is shown: 2 means the defending club, any other
	 * value the attacking club.
	 */
	private int onlined;
	private ArrayTranslateAnimation arrayTranslateAnimation;
	public String getMusicId() {
		return musicId;
	}


	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}


	/**
	 * "0" means no sound at the end; the value must not be null, since onAnimationEnd calls equals
	 * on it.
	 */
	private String musicId="0";
	
	private String starMusicId="0";
	/**
	 * Shares onlined with setDeadDrawable, so whichever of the two is called last decides the
	 * side.
	 */
	public void setDeadDrawable2(View[] deadViews2,Drawable[] drawables2,int onlined) {//设置下一个精灵死了图片
		this.deadViews2 = deadViews2;
		this.drawables2 = drawables2;
		this.onlined = onlined;
	}
	
	String source;
	public void setSource(String str){
		source=str;
	}
	
	public void setStartCleanViews(View[] views) {
		this.startCleanViews = views;
	}
	
	public void setOverFiveAnimation(ArrayTranslateAnimation arrayTranslateAnimation){
		this.arrayTranslateAnimation = arrayTranslateAnimation;
	}
	public void  setAnims(Animation[] anims,View[] views ){
		this.anims=anims;
		this.views=views;
	}	
	public void  setAnims( MAnimationDrawable[] drawables,View[] viewDrawables ){
		this.drawables=drawables;
		this.viewDrawables=viewDrawables;
	}	
	
	public void setHideViews(View[] hideViews){
		this.hideViews=hideViews;
	}
	public void setShowViews(View[] showViews){
		this.showViews=showViews;
	}
	
	/**
	 * 设置动画结束时需要清除的视图
	 * @param parent
	 * @param specViews
	 */
	public void cleanViewSpec(RelativeLayout parent,View[] specViews){
		this.specViews=specViews;
		this.parent=parent;
	}
	public void  setCurrFrame( View[] currViews,Animation[] currAnims ){
		this.currViews=currViews;
		this.currAnims=currAnims;
	}	
	public void  setCurrFrame( View[] currViewDrawables,MAnimationDrawable[] currDrawables ){
		this.currViewDrawables=currViewDrawables;
		this.currDrawables=currDrawables;
	}
	public void setDeadDrawable( View[] deadViews,int onlined ){//设置死了图片
		this.deadViews=deadViews;
		this.onlined = onlined;
	}	
	
	/**
	 * Called from onAnimationEnd. It releases and hides each special view by its type: animated
	 * image backgrounds are stopped and freed, text is emptied, and cards tagged "del" are hidden.
	 * Any other card keeps its visibility and only loses its fight_spec buff animation.
	 */
	public void cleanFightSpecial(){
		if(specViews!=null){
			for(int i=0;i<specViews.length;i++){
				View spe=specViews[i];
				if(spe instanceof ImageView){//如果是图片
					if((spe.getBackground() instanceof AnimationDrawable)){
						AnimationDrawable ani=(AnimationDrawable)(spe.getBackground());
						ani.stop(); 
						MBitmapfactory.clear(ani,true);
					    spe.setBackgroundDrawable(null);
						spe.setVisibility(View.INVISIBLE);
					}else{
						Drawable dra=spe.getBackground();
						// An ImageView with no background stays visible; only its running
						// animation is cleared below.
						if(dra!=null){
							spe.setBackgroundDrawable(null);
							spe.setVisibility(View.INVISIBLE);
						}
					}
					spe.clearAnimation(); 
				}else if(spe instanceof TextView){//如果是文字
					((TextView)spe).setText(null);
					spe.setVisibility(View.INVISIBLE);
				}
                else  if(spe instanceof FightOnlineCard){ //如果是精灵卡
                	if("del".equals(spe.getTag())){
                		spe.clearAnimation();
						spe.setVisibility(View.INVISIBLE);
                	}else{
                		ImageView buffView = (ImageView) spe.findViewById(R.id.fight_spec);
						if(buffView!=null&&buffView.getBackground() instanceof MAnimationDrawable){
							MAnimationDrawable ani=(MAnimationDrawable)(buffView.getBackground());
							MBitmapfactory.clear(ani,true);
							buffView.setBackgroundDrawable(null);
						}
                	}
                }else{//其他未知层
					spe.clearAnimation(); 
					 spe.setVisibility(View.INVISIBLE);
				}
				
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// SpaceAnimation can call this early and the framework calls it again at the real end, so
		// this flag keeps the work to one pass; it is never reset, so each instance links only one
		// run.
		if(ended){
			return;
		}
		ended=true;
		if(source!=null){
			System.out.println("source:"+source);
		}
		
		if(hideViews!=null){
			for(int i=0;i<hideViews.length;i++){
				if(hideViews[i].getVisibility() == View.INVISIBLE){
					hideViews[i].setVisibility(View.VISIBLE);
				}else{
					hideViews[i].setVisibility(View.INVISIBLE);
				}
			}
		}
		
		// Cleanup runs before the follow-up drawables are attached, so a view in both specViews
		// and viewDrawables keeps its new background.
		cleanFightSpecial();
		
    	if(anims!=null&&anims.length>0){
			for(int i=0;i<anims.length;i++){
				if(views[i]!=null&&anims[i]!=null){
					// Clearing first drops any fill-after state the view still holds from the
					// previous animation.
					views[i].clearAnimation();
					views[i].startAnimation(anims[i]);
					views[i].setVisibility(View.VISIBLE);
				}
			}
		}
		if(drawables!=null&&drawables.length>0){
			
			for(int i=0;i<drawables.length;i++){
				if(viewDrawables[i]!=null&&drawables[i]!=null){
					
					viewDrawables[i].setBackgroundDrawable(null);
					viewDrawables[i].setBackgroundDrawable(drawables[i]); 
					drawables[i].playSound();
					drawables[i].start(); 
					viewDrawables[i].setVisibility(View.VISIBLE);
				}
			}
		}
		if(deadViews!=null)
		  {
			for(int i=0;i<deadViews.length;i++){
				if(deadViews[i] != null)
				{
					Drawable look=null;
					String currentStatePic = null;
					// Each dead view looks up the newest dead fighter of the side chosen by
					// onlined. The "def-"/"att-" prefix plus the fighter's pic forms the key
					// passed for the gray state.
					Player player = Player.getPlayer();
					FightMatch fightMatch = player.getFightMatch();
					Fighter currentDeadFighter = null;
					if(onlined == 2){
						currentDeadFighter = fightMatch.getDefClub().getNewDead() ;
						if(currentDeadFighter != null)
						  currentStatePic = "def-".intern()+currentDeadFighter.getPic();
					}else{
						currentDeadFighter = fightMatch.getAttClub().getNewDead();
						if(currentDeadFighter != null)
						  currentStatePic = "att-".intern()+currentDeadFighter.getPic();
					}
					if(currentDeadFighter != null)
						look=MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+currentDeadFighter.getPic());
					
					// Set even when look is null, which removes any old background; the view is
					// made visible either way.
					deadViews[i].setBackgroundDrawable(look); 
					deadViews[i].setVisibility(View.VISIBLE);
					
					if(look!=null&& currentStatePic != null){
						// The gray step runs only when both a portrait and a key exist, i.e. only
						// when a dead fighter was found.
						MBitmapfactory.getGrayDrawable(currentStatePic,deadViews[i]);
					}
				}
			}
		}
		
		if(deadViews2!=null)
		{
			for(int i=0;i<deadViews2.length;i++){ 
				if(deadViews2[i] != null)
				{
					// drawables2 must be at least as long as deadViews2.
					if(drawables2[i] != null)
					{
						deadViews2[i].setBackgroundDrawable(drawables2[i]); 
					}else{
						
						Drawable look=null;
						String currentStatePic = null;
						Player player = Player.getPlayer();
						FightMatch fightMatch = player.getFightMatch();
						Fighter currentDeadFighter = null;
						if(onlined == 2){
							currentDeadFighter = fightMatch.getDefClub().getNewDead() ;
							if(currentDeadFighter != null)
							  currentStatePic = "def-".intern()+currentDeadFighter.getPic();
						}else{
							currentDeadFighter = fightMatch.getAttClub().getNewDead();
							if(currentDeadFighter != null)
							  currentStatePic = "att-".intern()+currentDeadFighter.getPic();
						}
						if(currentDeadFighter != null)
							look=MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+currentDeadFighter.getPic()); 
						deadViews2[i].setVisibility(View.VISIBLE);
						if(look != null)
						{
							deadViews2[i].setBackgroundDrawable(look);
						
							if(look!=null&& currentStatePic != null){
								MBitmapfactory.getGrayDrawable(currentStatePic,deadViews2[i]);
							}
						}else{
							deadViews2[i].setBackgroundDrawable(null);
						}
					}
				}
			}
		}	
		// Chains the next movement so it begins only after this one has ended.
		if(arrayTranslateAnimation!=null){
			arrayTranslateAnimation.startAnimation();
		}
		if(!musicId.equals("0")){
			SoundKit.playSound(ForeKit.getAssets(), musicId);
		} 
		// Show-views are made visible last, after every other end-of-animation step.
		if(showViews!=null){
			for(int i=0;i<showViews.length;i++){
				if(showViews[i]!=null){
					showViews[i].setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	} 
	boolean ended=false;
	@Override
	public void onAnimationStart(Animation arg0) {
		// currAnims is read with the indices of currViews, so it must be at least as long.
		if(currViews!=null&&currViews.length>0){
			for(int i=0;i<currViews.length;i++){
				if(currViews[i]!=null&&currAnims[i]!=null){
					currViews[i].startAnimation(currAnims[i]);
					currViews[i].setVisibility(View.VISIBLE);
				}
			}
		}
		
		if(currDrawables!=null&&currDrawables.length>0){
			
			for(int i=0;i<currDrawables.length;i++){
				if(currViewDrawables[i]!=null&&currDrawables[i]!=null){
					
					currViewDrawables[i].setBackgroundDrawable(null);
					currViewDrawables[i].setBackgroundDrawable(currDrawables[i]); 
					currDrawables[i].start(); 
					currDrawables[i].playSound();
					currViewDrawables[i].setVisibility(View.VISIBLE);
				}
			}
		}
		// Empties views at the start: cards lose their buffs and card data, text is cleared, and
		// image backgrounds are released. Each of these views is then hidden, except an image view
		// with no background.
		if(startCleanViews!=null){
			for(int i=0;i<startCleanViews.length;i++){
				if(startCleanViews[i]!=null){
					if(startCleanViews[i] instanceof FightOnlineCard){
						startCleanViews[i].clearAnimation(); 
						((FightOnlineCard) startCleanViews[i]).clearAllBuff();
						 ((FightOnlineCard) startCleanViews[i]).setCard(null);
						 ((FightOnlineCard) startCleanViews[i]).setVisibility(View.INVISIBLE);
					}else if(startCleanViews[i] instanceof TextView){
						startCleanViews[i].clearAnimation();
						((TextView)startCleanViews[i]).setText(null);
						 ((TextView) startCleanViews[i]).setVisibility(View.INVISIBLE);
					}else if(startCleanViews[i] instanceof ImageView){
						if((startCleanViews[i].getBackground() instanceof AnimationDrawable)){
							AnimationDrawable ani=(AnimationDrawable)(startCleanViews[i].getBackground());
							
							// Freed with the one-argument clear, unlike the two-argument call in
							// cleanFightSpecial; the animation is not stopped here.
							MBitmapfactory.clear(ani);
							 startCleanViews[i].setBackgroundDrawable(null);
							 startCleanViews[i].setVisibility(View.INVISIBLE);
						}else{
							Drawable dra=startCleanViews[i].getBackground();
							if(dra!=null){
								// A non-animated background is passed to clear and the view
								// hidden, but the drawable stays set as its background.
								MBitmapfactory.clear(dra);
								 startCleanViews[i].setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			}
		}
		
		if(!starMusicId.equals("0")){
			SoundKit.playSound(ForeKit.getAssets(), starMusicId);
		} 
		}


	public String getStarMusicId() {
		return starMusicId;
	}


	public void setStarMusicId(String starMusicId) {
		this.starMusicId = starMusicId;
	}
}
