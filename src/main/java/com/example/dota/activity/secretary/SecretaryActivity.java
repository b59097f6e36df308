/*
 * Hosts the secretary screen: two accordion columns of headers with collapsible content areas, the
 * left holding the huoyue and game-info sections and the right the zhiyin, huodong and FAQ
 * sections. onStart wires the headers, opens one section per column, asks SecrataryPort for the
 * data and starts a one-second timer. Handler messages then push the loaded SecrataryInfo into
 * whichever section helpers exist. A section is created on its first opening, and every opening
 * rearranges its column through scrollTo.
 */
package com.example.dota.activity.secretary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.port.SecrataryPort;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.fight.FightArray;
import com.example.dota.ww.secratary.SecrataryInfo;

import java.util.Timer;
import java.util.TimerTask;

public class SecretaryActivity extends MActivity implements View.OnClickListener{
	private ImageView meirihuoyue,gameInfo,zhiyin,jinrihuodong,faq,close;
	/**
	 * Selected section code that addMyView branches on: 0 and 1 belong to the left column, 2 to 4
	 * to the right, so it must be set before each addMyView call.
	 */
	private int leftFunction=0;

	
	/**
	 * Section helpers stay null until their section is first opened, which is why every use checks
	 * for null.
	 */
	private SecretaryHuoyue huoyue=null;
	private SecretaryGameInfo info=null;
	private SecretaryZhiyin secretaryZhiyin=null;
	private SecretaryHuodong secretaryHuodong=null;
	private SecretaryFAQ secretaryFAQ=null;
	
	@Override
	public void clearField() {
		super.clearField();
		meirihuoyue=null;
		gameInfo=null;
		zhiyin=null;
		jinrihuodong=null;
		faq=null;
		close=null;
		
		huoyue=null;
		info=null;
		secretaryZhiyin=null;
		secretaryHuodong=null;	
		secretaryFAQ=null;
		
		gameInfo=null;
		task=null;
		timer.cancel();
	}
	
	/**
	 * Last info read from Player by showInfo; it stays null until the first load and is read by
	 * MTask and by sections created later.
	 */
	SecrataryInfo secrataryInfo;
	TimerTask task;
	Timer timer=new Timer();
	public Handler getHandler(){
		return handler;
	}
	/**
	 * What 1 pushes the loaded data into the sections, what 2 and 3 call huoyue.getAward with 1
	 * and 0, and any other code is ignored.
	 */
	Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			// Drops messages that arrive once the activity is finishing, so no section is touched
			// after finish.
			if(isFinishing()){
				return;
			}
			if(msg.what==1){//加载数据
				showInfo();
			}else if(msg.what==2){
				if(huoyue!=null){
					huoyue.getAward(1);
				}
			}else if(msg.what==3){
				if(huoyue!=null){
					huoyue.getAward(0);
				}
			}
			
		};
	};
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.secretary);
					
	}
    @Override
    protected void onStart() {
    	super.onStart();
		setOnClick();
		// Opens the huoyue section on the left and the zhiyin section on the right by default,
		// each with leftFunction set first.
		leftFunction=0;
		RelativeLayout rl=(RelativeLayout) findViewById(R.id.secretary_left1_content);
		addMyView(rl, 0);
		leftFunction=2;
		RelativeLayout rl2=(RelativeLayout) findViewById(R.id.secretary_right1_content);
		addMyView(rl2, 1);
		
		// The sections are filled later in showInfo, when a message with what 1 reaches this
		// handler.
		SecrataryPort.getInstance().loadInfo(handler);
		
		Player.getPlayer().setNewSecrataryInfo(false);
		
		TextView txt=(TextView) findViewById(R.id.secretary_title);
		txt.setTypeface(ForeKit.getWorldTypeface());
		TextView txt1=(TextView) findViewById(R.id.secretary_left1_title);
		txt1.setTypeface(ForeKit.getWorldTypeface());
		TextView txt2=(TextView) findViewById(R.id.secretary_left2_title);
		txt2.setTypeface(ForeKit.getWorldTypeface());
		
		TextView txt3=(TextView) findViewById(R.id.secretary_right1_title);
		txt3.setTypeface(ForeKit.getWorldTypeface());
		
		TextView txt4=(TextView) findViewById(R.id.secretary_right3_title);
		txt4.setTypeface(ForeKit.getWorldTypeface());		
		TextView txt5=(TextView) findViewById(R.id.secretary_right2_title);
		txt5.setTypeface(ForeKit.getWorldTypeface());
		
		// onStart runs on every return to the screen, and the null check keeps a single MTask
		// scheduled: first after 1000 ms, then every 1000 ms.
		if(task==null){
			task=new MTask();
			timer.schedule(task,1000, 1000);
		}
	}
    
    
    
	/**
	 * The timer thread only posts the work, and the huodong countdown is updated through
	 * runOnUiThread once both the section and the data exist.
	 */
	class MTask extends TimerTask{
		public void run() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(secretaryHuodong!=null&&secrataryInfo!=null){
						secretaryHuodong.setCdTime(secrataryInfo.getFirstcdtime());
					}
					
				}
			});
		}
	}
    

    

    
	/**
	 * Hands each part of the player's current SecrataryInfo to the sections already created;
	 * sections opened later take the data in addMyView instead.
	 */
	private void showInfo() {
		secrataryInfo=Player.getPlayer().getSecrataryInfo();
		if(secrataryInfo!=null){
			if(huoyue!=null){
				huoyue.showActives(secrataryInfo.getBrisks());	
				// A non-empty list is read at indexes 0 and 1: element 0 is passed as is, and
				// element 1, when present, becomes a flag when positive.
				if(secrataryInfo.getWeekawards()!=null&&secrataryInfo.getWeekawards().size()>0){
					huoyue.showZhouBaoxiang(secrataryInfo.getWeekpoint(),secrataryInfo.getWeekawards().get(0),
							secrataryInfo.getWeekawards().size()>1&&secrataryInfo.getWeekawards().get(1)>0);					
				}else{
					huoyue.showZhouBaoxiang(secrataryInfo.getWeekpoint(),0,false);
				}
				huoyue.showPro(secrataryInfo.getDaypoint(), secrataryInfo.getDayawards());
			}
			if(info!=null){
				info.showInfos(secrataryInfo.getInfos());
			}
			if(secretaryZhiyin!=null){
				secretaryZhiyin.showGuides();
			}
			if(secretaryHuodong!=null){
				secretaryHuodong.showInfo(secrataryInfo.getRstime1(),
						secrataryInfo.getRstime2(), secrataryInfo.getSendapcount(),
						secrataryInfo.getAcceptapcount(), secrataryInfo.getArenacount());
			}
		}

	}


	public void setOnClick() {
		meirihuoyue=(ImageView) findViewById(R.id.secretary_left1);
		meirihuoyue.setOnClickListener(this);
		gameInfo=(ImageView) findViewById(R.id.secretary_left2);
		gameInfo.setOnClickListener(this);
		zhiyin=(ImageView) findViewById(R.id.secretary_right1);
		zhiyin.setOnClickListener(this);
		jinrihuodong=(ImageView) findViewById(R.id.secretary_right2);
		jinrihuodong.setOnClickListener(this);
		faq=(ImageView) findViewById(R.id.secretary_right3);
		faq.setOnClickListener(this);
		close=(ImageView) findViewById(R.id.secretary_close);
		close.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if(v.equals(meirihuoyue)){
			leftFunction=0;
			RelativeLayout rl=(RelativeLayout) findViewById(R.id.secretary_left1_content);
			addMyView(rl,0);
		}else if(v.equals(gameInfo)){
			leftFunction=1;
			RelativeLayout rl=(RelativeLayout) findViewById(R.id.secretary_left2_content);
			addMyView(rl,0);
		}else if(v.equals(zhiyin)){
			leftFunction=2;
			RelativeLayout rl=(RelativeLayout) findViewById(R.id.secretary_right1_content);
			addMyView(rl,1);
		}else if(v.equals(jinrihuodong)){
			leftFunction=3;
			RelativeLayout rl=(RelativeLayout) findViewById(R.id.secretary_right2_content);
			addMyView(rl,1);
		}else if(v.equals(faq)){
			leftFunction=4;
			RelativeLayout rl=(RelativeLayout) findViewById(R.id.secretary_right3_content);
			addMyView(rl,1);
		}else if(v.equals(close)){
			back();			
		}
	}
	/**
	 * Creates the chosen section on its first opening, appends its inflated layout to rl, then
	 * lays out the column. The h passed to scrollTo is the content slot to open: 1, 3 or 5 for the
	 * first, second or third header pair. A null rl does nothing, and so does a flag and code pair
	 * with no branch, such as flag 0 with code 2.
	 */
	public void addMyView(RelativeLayout rl,int flag) {
		if (rl != null) {
			if(flag==0){//left
				if (leftFunction == 0) {
					if(huoyue==null){
						huoyue=new SecretaryHuoyue(this);
						View view = LayoutInflater.from(this).inflate(
						huoyue.getLayoutId(), null);
						if (view != null) {
							rl.addView(view);
							huoyue.init();
						}
					}
					int[] hua=new int[]{
							R.id.secretary_left1,
							R.id.secretary_left1_content,
							R.id.secretary_left2,
							R.id.secretary_left2_content
					};
					// Values in dp, converted to px before use: the first header's top offset, the
					// step between headers, and the open content height.
					int[] dps=new int[]{
							5,
							61,
							400
					};
					int [] pxs=getDipToPxs(dps);
					scrollTo(hua, pxs, 1);
				} else if (leftFunction == 1) {
					if(info==null){
						info=	new SecretaryGameInfo(this);
						View view = LayoutInflater.from(this).inflate(
						info.getLayoutId(), null);
						if (view != null) {
							rl.addView(view);
						}
						// before the data is loaded, showInfo fills this in later
						if(secrataryInfo!=null){
							info.showInfos(secrataryInfo.getInfos());
						}
					}
					int[] hua=new int[]{
							R.id.secretary_left1,
							R.id.secretary_left1_content,
							R.id.secretary_left2,
							R.id.secretary_left2_content
					};
					int[] dps=new int[]{
							5,
							61,
							400
					};
					int [] pxs=getDipToPxs(dps);
					scrollTo(hua, pxs, 3);
				} 
			}else{
				if(leftFunction==2){
					if(secretaryZhiyin==null){
						secretaryZhiyin=new SecretaryZhiyin(this);
						View view = LayoutInflater.from(this).inflate(
						secretaryZhiyin.getLayoutId(), null);
						if (view != null) {
							rl.addView(view);
						}
					}
					int[] hua=new int[]{
							R.id.secretary_right1,
							R.id.secretary_right1_content,
							R.id.secretary_right2,
							R.id.secretary_right2_content,
							R.id.secretary_right3,
							R.id.secretary_right3_content							
					};
					int[] dps=new int[]{
							5,
							59,
							345
					};
					int [] pxs=getDipToPxs(dps);
					scrollTo(hua, pxs, 1);
				}else if(leftFunction==3){
					if(secretaryHuodong==null){
						secretaryHuodong=new SecretaryHuodong(this);
						View view = LayoutInflater.from(this).inflate(
						secretaryHuodong.getLayoutId(), null);
						if (view != null) {
							rl.addView(view);
							secretaryHuodong.init();
						}						
						// Showing the data here covers a section created after showInfo has
						// already run.
						if(secrataryInfo!=null){
							secretaryHuodong.showInfo(secrataryInfo.getRstime1(),
									secrataryInfo.getRstime2(), secrataryInfo.getSendapcount(),
									secrataryInfo.getAcceptapcount(), secrataryInfo.getArenacount());
						}
					}
					int[] hua=new int[]{
							R.id.secretary_right1,
							R.id.secretary_right1_content,
							R.id.secretary_right2,
							R.id.secretary_right2_content,
							R.id.secretary_right3,
							R.id.secretary_right3_content							
					};
					int[] dps=new int[]{
							5,
							59,
							345
					};
					int [] pxs=getDipToPxs(dps);
					scrollTo(hua, pxs, 3);
				}else if(leftFunction==4){
					if(secretaryFAQ==null){
						secretaryFAQ=new SecretaryFAQ(this);
						View view = LayoutInflater.from(this).inflate(
								secretaryFAQ.getLayoutId(), null);
						if (view != null) {
							rl.addView(view);
							// init runs only once the layout is in the activity, because it finds
							// the search field and button through the activity.
							secretaryFAQ.init();
						}						
					}
					int[] hua=new int[]{
							R.id.secretary_right1,
							R.id.secretary_right1_content,
							R.id.secretary_right2,
							R.id.secretary_right2_content,
							R.id.secretary_right3,
							R.id.secretary_right3_content							
					};
					int[] dps=new int[]{
							5,
							59,
							345
					};
					int [] pxs=getDipToPxs(dps);
					scrollTo(hua, pxs, 5);
				}
			}
		}
	}
	/**
	 * hua lists header and content ids in pairs, pxs holds the top offset, the header step and the
	 * content height, and h is the hua index of the content to open. Headers up to the open one
	 * sit at pxs[0]+pxs[1]*k for the k-th pair, and later ones move down by an extra pxs[2]. For
	 * the right column with 5, 59, 345 dp and h 3: pair 0 sits at 5 and is collapsed, pair 1 sits
	 * at 64 and opens 345 tall, and pair 2 sits at 5+118+345 = 468, collapsed.
	 */
	public void scrollTo(int[] hua,int [] pxs ,int h){
		for (int i = 0; i < hua.length; i+=2) {		    	     	
			View button =findViewById(hua[i]);
			View content = findViewById(hua[i+1]);		
			ViewGroup.MarginLayoutParams buttonMlp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
			ViewGroup.MarginLayoutParams contentMlp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();		
			
			if(i<h){
				int m = 0;
				if(i>0){
					m = i/2;
				}
				buttonMlp.topMargin = pxs[0]+pxs[1]*m;
				button.setLayoutParams(buttonMlp);
				// Only the content at index h is shown; every other content is hidden and given
				// zero height so it takes no space.
				if(i+1==h){
					content.setVisibility(View.VISIBLE);
					contentMlp.height = pxs[2];
				}else{
					content.setVisibility(View.INVISIBLE);
					contentMlp.height = 0;
				}			
				content.setLayoutParams(contentMlp);				
			}else{
				buttonMlp.topMargin = pxs[0]+pxs[1]*(i/2)+pxs[2];
				button.setLayoutParams(buttonMlp);
				content.setVisibility(View.INVISIBLE);
				contentMlp.height = 0;		
				content.setLayoutParams(contentMlp);				
			}
		}   
	 }
	/**
	 * Sets rl's height in its layout params from a dp value, with 0 meaning zero height; a null rl
	 * is ignored.
	 */
	public void setHeight(RelativeLayout rl,int h) {
		if (rl != null) {
			ViewGroup.MarginLayoutParams ps = (ViewGroup.MarginLayoutParams) rl.getLayoutParams();
			if(h==0){
				ps.height = 0;
			}else{
				ps.height = FightArray.newInstance().dipToPx(this, h);
			}
			
		}
	}

	/**
	 * Sets rl's top margin in its layout params from a dp value; a null rl is ignored.
	 */
	public void setTop(RelativeLayout rl, int top) {
		if (rl != null) {
			ViewGroup.MarginLayoutParams ps = (ViewGroup.MarginLayoutParams) rl.getLayoutParams();			
			ps.topMargin = FightArray.newInstance().dipToPx(this, top);
		}
	}


	/**
	 * Converts each entry from dp to px in place and returns the same array, so each caller passes
	 * a fresh literal and no value is converted twice.
	 */
	public int[] getDipToPxs(int[] dips) {
		FightArray fightArray = FightArray.newInstance();
		for (int i = 0; i < dips.length; i++) {			
			dips[i] = fightArray.dipToPx(this, dips[i]);			
		}
		return dips;
	}
	
}
