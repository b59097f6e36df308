/*
 * Shows one card's details (name, race, level, big card view, skills, experience bar and an
 * optional expiry countdown) and drives tutorial guide steps on top of it. setCard must be called
 * before the dialog is first shown, because onCreate reads the card straight away. A Timer counts
 * the remaining time down once per second off the UI thread and posts to handler, which writes it
 * into expiredTime. After creation, guide checks on the Player pick a guide for myHandler to open
 * in a GuideDialog. When that dialog closes, endGuide updates guide state and posts to myHandler1,
 * which blanks the screen around one rectangle on guideLayout. dismiss stops the timer, closes the
 * guide, notifies the listener and, for two activities, asks the current activity to re-check its
 * guide.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TimeKit;
import com.example.dota.kit.WindowsKit;
import com.example.dota.port.GuidePort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.util.ForeKit;
import com.example.dota.view.BigCard;
import com.example.dota.view.CardSkillDes;
import com.example.dota.view.GuideKuang1;
import com.example.dota.view.GuideKuang2;
import com.example.dota.ww.Player;
import com.example.dota.ww.Skill;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.guide.GuideGroup;

import java.util.Timer;
import java.util.TimerTask;

public class CardDialog extends Dialog implements View.OnClickListener{
	private DialogListener listener;
	RelativeLayout layout;//新手引导
	ImageView bgImage;
	
	TextView cardcontent_zhongzu,cardcontent_zz;
	TextView expiredTime;
	/**
	 * timer, task and time together form the countdown; time is the remaining count, lowered by
	 * one on each one-second tick.
	 */
	Timer timer;
	TimerTask task;
	int time;
	
	
	Skill skill;
	int stars;
	String raceing;
	LinearLayout starslayout;
	int guideId;
	int race;
	
	GuideDialog gd;
	
	
	/**
	 * Must be set through setCard before onCreate runs; showCard dereferences it without a null
	 * check.
	 */
	Card card=null;
	String pic;
	public CardDialog(Context context) {
		this(context, R.style.card);
	}
	
	private Context activity;
	public CardDialog(Context context, int theme) {
		super(context, theme);
		activity=context;
	}
	

	
	public void setListener(DialogListener listener) {
		this.listener = listener;
	}
	int star=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cardcontent);
		layout=(RelativeLayout)findViewById(R.id.guide_view);
		// Without the guide_view root, creation stops here, so no card data is shown and no guide
		// is started.
		if(layout==null)return;
		layout.setScaleX(MActivity.rate);
		layout.setScaleY(MActivity.rate);
		
		showCard();
		Player.getPlayer().getLineUpBox()
				.getCard(card.getUid());
		bgImage=(ImageView)findViewById(R.id.success_bj);
		bgImage.setOnClickListener(this);
		TextView tex=(TextView)findViewById(R.id.cardcontent_zz);
		tex.setTypeface(ForeKit.getWorldTypeface());
		
		TextView qhjd=(TextView)findViewById(R.id.cardcontent_qhjd);
		qhjd.setTypeface(ForeKit.getWorldTypeface());
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		scrollView.setOnClickListener(this);
		
		guideLayout=(RelativeLayout)findViewById(R.id.guideLayout);
		// Only the first matching branch runs: guides 2, 3 and 19 all unchecked gives guide 1073;
		// else guide 4 checked with 14 and 20 unchecked gives 1075; else guide 16 in state 4
		// finishes that guide and gives 1059. Posting a message defers showing the guide until
		// after onCreate returns.
		if(!Player.getPlayer().checkGuide(2)&&!Player.getPlayer().checkGuide(3)&&!Player.getPlayer().checkGuide(19)){
			Message message=new Message();
			message.what=1;
			new myHandler().sendMessage(message);
		}else if(Player.getPlayer().checkGuide(4)&&!Player.getPlayer().checkGuide(14)&&!Player.getPlayer().checkGuide(20)){
			Message message=new Message();
			message.what=2;
			new myHandler().sendMessage(message);
		}else if(Player.getPlayer().getGuideState(16)==4){
			MActivity activity = ForeKit.getCurrentActivity();
			activity.finishGuide(16);
			Message message=new Message();
			message.what=3;
			new myHandler().sendMessage(message);
		}
		
	}
	ScrollView scrollView;
	@Override
	public void onClick(View v) {
		this.dismiss();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// showCard already starts the timer during onCreate, so on the first show this check finds
		// it set; it restarts the countdown only when the dialog is shown again after dismiss
		// cleared it.
		if(timer==null&&expiredTime!=null){
			timer=new Timer();
			task=new MTask();
			timer.schedule(task, 1000,1000);
		}
	}

	@Override
	public void dismiss() {
		// Closing the guide dialog fires its dismiss listener, which runs endGuide.
		if(gd!=null){
			gd.dismiss();
		}
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		super.dismiss();
		if (listener != null) {
			listener.cancel();
		}
		// Strips the package from the current activity's class name, e.g.
		// com.example.dota.activity.ShopActivity becomes ShopActivity, then re-runs that
		// activity's guide check only for the two names below.
		MActivity activity = ForeKit.getCurrentActivity();
		String sss=null;
		sss=ForeKit.getCurrentActivity().getClass().getName();
		if(sss!=null){
			int pos=sss.lastIndexOf(".");
			if(pos!=-1)sss=sss.substring(pos+1,sss.length());
			boolean ppp=false;
			if(sss.equals("DuplicateActivity"))ppp=true;//副本
			if(sss.equals("ShopActivity"))ppp=true;//商店
			if(ppp)activity.checkGuide(activity.getClass().getName());
		}
	}
	
	public interface DialogListener {
		public void cancel();
	}

	/**
	 * Android's Dialog.cancel finishes by calling dismiss, so the overridden dismiss cleanup also
	 * runs on this path.
	 */
	@Override
	public void cancel() {
		super.cancel();
		if (listener != null) {
			listener.cancel();
		}
	}
	private void showCard() {
		TextView cardcontent_zhongzu = (TextView) findViewById(R.id.cardcontent_zhongzu);
		cardcontent_zz=(TextView) findViewById(R.id.cardcontent_zz);
		int ty=card.getType();
		// Race labels show only for types 1 to 4; INVISIBLE hides them but keeps their space in
		// the layout.
		if(ty==1||ty==2||ty==3||ty==4){
			cardcontent_zhongzu.setVisibility(View.VISIBLE);
			cardcontent_zz.setVisibility(View.VISIBLE);
		}else{
			cardcontent_zhongzu.setVisibility(View.INVISIBLE);
			cardcontent_zz.setVisibility(View.INVISIBLE);
		}
		expiredTime=(TextView)findViewById(R.id.expiredTime);
		// An expiry of -1 leaves time at its default 0, so MTask never posts an update; the
		// countdown icon below shows only for a positive expiry.
		if(card.getExpiredTime()!=-1)time=card.getExpiredTime();
		if(timer==null){
			timer=new Timer();
			task=new MTask();
			timer.schedule(task, 1000,1000);
		}
		ImageView img=(ImageView)findViewById(R.id.cardcontent_xianshi);
		if(card.getExpiredTime()>0)img.setVisibility(View.VISIBLE);
		
		TextView cardcontent_kpmc = (TextView) findViewById(R.id.cardcontent_kpmc);
		cardcontent_kpmc.setTypeface(ForeKit.getWorldTypeface());
		cardcontent_kpmc.setText(card.getName());
		setRaceText(card.getType());

		TextView cardcontent_remark = (TextView) findViewById(R.id.cardcontent_remark);
		cardcontent_remark.setTypeface(ForeKit.getWorldTypeface());
		
		cardcontent_remark
				.setText(this
						.getContext()
						.getString(
								R.string.zhongzu_remark)
								+ card.getLevel());
		BigCard cardcontent_bigcard = (BigCard) findViewById(R.id.cardcontent_bigcard);
		cardcontent_bigcard.setCard(card);
		cardcontent_bigcard.showView();
		this.setSkillDesShow( card);

		
		
		ProgressBar progressbar = (ProgressBar)findViewById(R.id.cardcontent_qhdjshows);
		TextView textView = (TextView) findViewById(R.id.cardcontent_exp_mark);
		textView.setTypeface(ForeKit.getNumTypeface());
			int lv = card.getLevel();
			// Level 10 or higher shows a full bar and MAX instead of an exp/needed ratio.
			if(lv>=10){//max
				progressbar.setProgress(100);
				textView.setText("MAX");
				
			}else{
				long exp = card.getExp();
				// The CARDUPEXP row is star minus one, clamped to 0, and the level is clamped to
				// that row's last index. Example: exp 30 with a requirement of 120 gives
				// 30*100.0/120 = 25 percent. A negative result leaves the bar unchanged.
				int star=card.getStar()-1;
				if(star<0)star=0;
				
				if(lv>=Player.CARDUPEXP[star].length)lv=Player.CARDUPEXP[star].length-1;
				int up = Player.CARDUPEXP[star][lv];
				int exp_progress = (int) (exp * 100.0 / up);
				if(exp_progress>=0)progressbar.setProgress(exp_progress);
				textView.setText(exp+"/"+up);
			}
	}
	public void setCard(Card card){
		this.card=card;
	}

	public void setRaceText(int type) {
		TextView cardcontent_zhongzu = (TextView) findViewById(R.id.cardcontent_zhongzu);
		cardcontent_zhongzu.setTypeface(ForeKit.getWorldTypeface());
		// cardrace1 is the default, so type 1 and any type outside 2 to 4 show it.
		String raceStr=this.getContext().getString(R.string.cardrace1);
		if(type==2){
			raceStr=this.getContext().getString(
					R.string.cardrace2);
		}else if(type==3){
			raceStr=this.getContext().getString(
					R.string.cardrace3);
		}else if(type==4){
			raceStr=this.getContext().getString(
					R.string.cardrace4);
		}
		cardcontent_zhongzu.setText(raceStr);

	}
	
	public void setSkillDesShow(Card c){
		if(c==null)return;
			LinearLayout outs = (LinearLayout)findViewById(R.id.cardcontent_des);
			outs.removeAllViews();
			
			// Null slots are dropped first, so size counts only real skills.
			Skill[] spic=c.getAllSkill();
			
			ArrayList array=getNotNullSKills(spic);
			if(array==null)return;
			int skillss[]=c.getSkill_limit();
				int size = array.size();
				// Unlock levels are matched to the last size entries of the limit array. Example:
				// 4 limits and 3 skills starts at index 1 and uses indices 1, 2 and 3.
				int numsd = skillss.length-size;
				LinearLayout skills = (LinearLayout)findViewById(R.id.skills);
				skills.setOnClickListener(this);
				for(int i = 0;i<size;i++){
					Skill s = (Skill)array.get(i);
					SkillNode sl = new SkillNode(this.getContext());
					String str = s.getName();
					int limit = skillss[numsd];
					int lv=c.getLevel();
					// A skill whose unlock level is above the card level gets its name suffixed
					// with that level and the skill_open text. Unlocked skills also get an icon in
					// cardcontent_des, and every skill gets a SkillNode row.
					if(limit>lv){
						str = str+"("+limit+getContext().getString(R.string.skill_open)+")";
						

					}else{
						CardSkillDes comp=new CardSkillDes(activity);
						Skill newSkill=(Skill)array.get(i);
						comp.setSkillAttr(newSkill.getName(), newSkill.getPic());
						outs.addView(comp);
					}
					sl.setSkill(str, s.getBooks());
					sl.setPadding(0, 0, 0, 10);
					skills.addView(sl);
					numsd++;
				}
			
	}
	
	public void setSkillPicShow(Card c){
		if(c==null)return ;
			LinearLayout outs = (LinearLayout)findViewById(R.id.cardcontent_des);
			outs.removeAllViews();
			
			// Uses getSkills rather than getAllSkill. The last skill shown is left in the skill
			// field.
			Skill[] spic=c.getSkills();
			
			ArrayList array=getNotNullSKills(spic);
			if(array==null)return;
				int size = array.size();
				for(int i = 0;i<size;i++){
					CardSkillDes comp=new CardSkillDes(activity);
					skill=(Skill)array.get(i);
					comp.setSkillAttr(skill.getName(), skill.getPic());
					outs.addView(comp);
				}
			}
		
	
	/**
	 * Returns null, not an empty list, when the input is null or every entry is null; both callers
	 * stop on null.
	 */
	private ArrayList getNotNullSKills(Skill[] skillss){
		if(skillss==null)return null;
		ArrayList array=null;
		int size=skillss.length;
		for(int i=0;i<size;i++){
			Skill newSkill=skillss[i];
			if(newSkill!=null){
				if(array==null)array=new ArrayList();
				array.add(skillss[i]);
			}
		}
		return array;
	}
	/**
	 * A row inflated from skilldes into itself. setSkill puts the skill's books text in the
	 * description field.
	 */
	class SkillNode extends RelativeLayout{
		public SkillNode(Context context){
			super(context);
			LayoutInflater.from(context).inflate(R.layout.skilldes, this,true);
		}
		public void setSkill(String name,String des){
			TextView tv = (TextView)findViewById(R.id.name);
			tv.setText(name);
			tv.setTypeface(ForeKit.getWorldTypeface());
			TextView tvv = (TextView)findViewById(R.id.desc);
			tvv.setText(des);
		}
	}
	/**
	 * Created as a field initializer, so it delivers on the thread that constructed the dialog; it
	 * does the view updates that MTask cannot do from the Timer thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==3){
				expiredTime.setText(TimeKit.getTimeDDHHMMSS(time));
				expiredTime.setTypeface(ForeKit
						.getNumTypeface());
				expiredTime.setTypeface(ForeKit
						.getWorldTypeface());
			}
		}
	};

	class MTask extends TimerTask{
		@Override
		public void run() {
			// Posts only while time is positive. Example: time 2 posts 1, then 0, and later ticks
			// post nothing, though the timer keeps running until dismiss cancels it.
			if(time > 0){
				if(time > 0){
					time--;
				}
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}
		
	}
	
	private void showGuide(int id){
		// A repeat of the current guideId is ignored. showForceGuide also writes guideId, so an id
		// it set is not opened again here.
		if(guideId==id)return;
		guideId=id;
		GuideGroup guide = (GuideGroup)GuideGroup.factory.getSample(guideId);
		if(guide!=null){
			// Failures while creating or showing the guide dialog are printed and otherwise
			// ignored.
			try{
				gd= new GuideDialog(ForeKit.getCurrentActivity());
			gd.show();
			gd.showGuide(guideId);
			gd.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					endGuide();
				}
			});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	private void endGuide(){
		// Guide 1073 updates guide state 19 and forces 1073. Any other id, including 1059, updates
		// state 20 and forces 1075.
		if(guideId==1073){
			GuidePort.getInstance().addUpState(19, -1);
			Message message=new Message();
			message.what=1;
			new myHandler1().sendMessage(message);
		}else{
			GuidePort.getInstance().addUpState(20, -1);
			Message message=new Message();
			message.what=2;
			new myHandler1().sendMessage(message);
		}
	}
	/**
	 * Maps message codes 1, 2 and 3 to guides 1073, 1075 and 1059.
	 */
	public class myHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				showGuide(1073);
			}else if(msg.what==2){
				showGuide(1075);
			}else if(msg.what==3){
				showGuide(1059); 
			}
		}
	}
	RelativeLayout guideLayout;
	/**
	 * kks is read as left, top, width and height, scaled through WindowsKit.getNewX along with w
	 * and h. Each result row is left, top, width and height as showKuang uses them. Only a 4-value
	 * input gives rows; any other length returns null.
	 */
	private int[][] showLouKong(int w,int h,int[] kks){
		int leng=kks.length;
		int kk[]=new int[leng];
		for(int i=0;i<leng;i++){
			kk[i]=WindowsKit.newInstance().getNewX(kks[i]);
		}
		w=WindowsKit.newInstance().getNewX(w);
		h=WindowsKit.newInstance().getNewX(h);
		
		//左上右下 0,0 屏幕宽gao
		int layers[][]=null;
		// Five rects tile the screen around the box: a full-width top strip, left of box, the box,
		// right of box, and the bottom strip. Example with scaled values w=1000, h=600, box
		// {100,50,200,80}: (0,0,1000,50), (0,50,100,80), (100,50,200,80), (300,50,700,80),
		// (0,130,1000,470).
		if(leng==4){
			layers=new int[5][4];
			layers[0][0]=0;
			layers[0][1]=0;
			layers[0][2]=w;
			layers[0][3]=kk[1];
			
			layers[1][0]=0;
			layers[1][1]=kk[1];
			layers[1][2]=kk[0];
			layers[1][3]=kk[3];
			
			layers[2][0]=kk[0];
			layers[2][1]=kk[1];
			layers[2][2]=kk[2];
			layers[2][3]=kk[3];
			
			layers[3][0]=kk[0]+kk[2];
			layers[3][1]=kk[1];
			layers[3][2]=w-kk[0]-kk[2];
			layers[3][3]=kk[3];
			
			layers[4][0]=0;
			layers[4][1]=kk[1]+kk[3];
			layers[4][2]=w;
			layers[4][3]=h-kk[1]-kk[3];
		}
		return layers;
		
	}
	public void showForceGuide(int id){
		guideId=id;
		GuideGroup guide = (GuideGroup)GuideGroup.factory.getSample(guideId);
		if(guide==null)return;
		int[] kk=guide.getForceKuang();
		if(kk==null)return;
		// Guide progress is recorded on the Player before anything is drawn, and even if
		// guideLayout turns out to be missing.
		Player.getPlayer().upGuide(guide.getKey(), guide.getValue());
		showKuang(kk);
	}
	
	private void showKuang(int[] kk){
		if(guideLayout==null)guideLayout=(RelativeLayout)findViewById(R.id.guideLayout);
		if(guideLayout==null)return;
		guideLayout.removeAllViews();
		
		// Uses the root's measured size, so it gives real values only after layout has run.
		int w=layout.getWidth();
		int h=layout.getHeight();
		int layers[][]=showLouKong(w, h, kk);
		if(layers!=null){
			int len=layers.length;
		for(int i=0;i<len;i++){
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(layers[i][2], layers[i][3]);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.leftMargin=layers[i][0];
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin=layers[i][1];
			// Row 2 is the box itself and gets GuideKuang1 plus the star animation; every other
			// row gets GuideKuang2.
			if(i==2||i==6){
				GuideKuang1 kuang1=new GuideKuang1(this.getContext(),null);
				guideLayout.addView(kuang1,params);
				if(kk.length<=4)starAnim(params);
			}else{
				GuideKuang2 kuang2=new GuideKuang2(this.getContext(),null);
				// Passing null still makes the view clickable in Android, so the surrounding
				// panels take touches outside the box.
				kuang2.setOnClickListener(null);
				guideLayout.addView(kuang2,params);
			}
		}
		}
	}
	public void starAnim(RelativeLayout.LayoutParams params){
		if(guideLayout==null)guideLayout=(RelativeLayout)findViewById(R.id.guideLayout);
		if(guideLayout==null)return;
		guideLayout.setVisibility(View.VISIBLE);
		// The image is 120dp square, placed at 800dp from the left and 500dp from the top of
		// guideLayout.
		int size=FightArray.newInstance().dipToPx(this.getContext(), 120);
		ImageView img=new ImageView(this.getContext());
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(size, size);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.leftMargin=FightArray.newInstance().dipToPx(this.getContext(), 800);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params1.topMargin=FightArray.newInstance().dipToPx(this.getContext(), 500);
		guideLayout.addView(img,params1);
		AnimationDrawable dra=AnimationOper.getAnimation("1105");
		img.setBackgroundDrawable(dra);
		if(dra!=null){
		// Stopping before starting restarts the animation from its first frame.
		dra.stop();
		dra.start();
		}
	}
	/**
	 * Message codes 1 and 2 force guides 1073 and 1075; endGuide is the only sender.
	 */
	public class myHandler1 extends Handler{

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				showForceGuide(1073);
			}else if(msg.what==2){
				showForceGuide(1075);
			}
		}
	}
}
