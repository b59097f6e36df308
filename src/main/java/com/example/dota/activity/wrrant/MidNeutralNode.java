/*
 * Displays one Thief entry as a list row: level, HP over max HP, round count, last attacker,
 * finder name and avatar, plus a countdown in seconds. setMidNetural fills the views and seeds the
 * countdown from the thief's time, or 0 when its life is 0. A java.util.Timer running MTask
 * decrements the shared time once a second and posts a message to the Handler, which redraws the
 * time text through getTime on the thread that created the view. The timer is started by
 * setMidNetural or onAttachedToWindow and cancelled in onDetachedFromWindow.
 */
package com.example.dota.activity.wrrant;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.thief.Thief;

import java.util.Timer;
import java.util.TimerTask;

public class MidNeutralNode extends RelativeLayout{
	
	Thief thief;
	TextView midcompare_lv;//等级
	TextView midcompare_time;//时间
	TextView midcompare_sort_hpz;//hp 战力
	TextView midcompare_sort_allhp;//最大HP
	TextView midcompare_huihe;//回合数
	TextView textView1_last;//上次攻击
	ImageView midcompare_pic;//图片
	TextView midcompare_findername;
	ImageView midcompare_bg;//遮罩
	TextView midcompare_sort;//区分/中立/封地
	/**
	 * Remaining seconds. The timer thread and the UI thread both read it, so it is volatile, and
	 * it is decremented only while holding this view's monitor.
	 */
	volatile int time;//时间
	TextView midcompare_got;
	
	
	public MidNeutralNode(Context context) {
		this(context, null);
	}
	
	
	@Override
	public void setSelected(boolean selected) {
		// Swaps only the mask image's background. super.setSelected is not called, so View's own
		// selected state is left unchanged.
		midcompare_bg.setBackgroundResource(selected ? R.drawable.area_info_btn_select : R.drawable.area_info_btn);
	}
	
	public MidNeutralNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated into this view first, because the lookups below and the final
		// setSelected call need those children to exist.
		LayoutInflater.from(context).inflate(R.layout.midneutral, this, true);
		midcompare_lv = (TextView) findViewById(R.id.midcompare_username);
		midcompare_time = (TextView) findViewById(R.id.midcompare_time);
		midcompare_sort_hpz = (TextView) findViewById(R.id.midcompare_sort_hpz);
		midcompare_sort_allhp=(TextView) findViewById(R.id.midcompare_sort_hpz1);
		midcompare_huihe=(TextView) findViewById(R.id.midcompare_huihe);
		textView1_last=(TextView) findViewById(R.id.textView1_twoer);
		midcompare_pic=(ImageView) findViewById(R.id.midcompare_pic);
		midcompare_findername=(TextView) findViewById(R.id.midcompare_findername);
		midcompare_bg = (ImageView) findViewById(R.id.midcompares_bg);
		midcompare_sort=(TextView) findViewById(R.id.midcompare_sort);
		midcompare_got=(TextView) findViewById(R.id.midcompare_got);
		midcompare_sort.setTypeface(ForeKit.getWorldTypeface());
		
		setSelected(false);
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.arg1;
			// Only messages with arg1 == 1, as posted by MTask, are handled. When the countdown
			// has just reached 0 and the thief still has life, the status text switches to the
			// rund string.
			if (what == 1) {
				midcompare_time.setText(getTime(time));
				if(time == 0 && thief.getThieflife() !=0){
					midcompare_got.setText(R.string.rund);
				}
			}
		}
	};
	
	 /**
	  * Formats seconds as HH:MM:SS and pads each part below 10 with a zero; hours of 10 or more
	  * are printed as they are. For example, 3725 gives h=1, m=2, se=5, which becomes "01:02:05".
	  * Zero or negative input returns the can_fight4 string.
	  */
	 public String getTime(int Time){
	    	String s ;
	    	if(Time<=0){
	    		s = getResources().getString(R.string.can_fight4);
	    	}else{
	    		int h = Time/3600;
				int m = (Time%3600)/60;
				int se = Time%60;
				if(h<10){
					if(m<10){
						if(se < 10){
							s = "0"+h+":0"+m+":0"+se;
						}else{
							s = "0"+h+":0"+m+":"+se;
						}
					}else{
						if(se < 10){
							s = "0"+h+":"+m+":0"+se;
						}else{
							s = "0"+h+":"+m+":"+se;
						}
					}
				}else{
					if(m<10){
						if(se < 10){
							s = h+":"+"0"+m+":"+"0"+se;
						}else{
							s = h+":"+"0"+m+":"+se;
						}
					}else{
						if(se < 10){
							s = h+":"+m+":"+"0"+se;
						}else{
							s = h+":"+m+":"+se;
						}
					}
				}
	    	}
			return s;
	    }

	 public String getName(){
		return thief==null?null:thief.getThieffindname();
	 }
	
	 public int getUId(){
		 return thief==null?0:thief.getThiefid();
	 }
	 public long getPId(){
		 return thief==null?0:thief.getThieffindpid();
	 }
	 
	 public Thief getThief(){
		 return thief==null?null:thief;
	 }
	 
	 /**
	  * Stores the thief without updating any view or the countdown; setMidNetural does both.
	  */
	 public void setThief(Thief thief){
		this.thief=thief;
	 }
	 
	/**
	 * 进如中立值页面
	 * @param thief
	 */
	public synchronized void setMidNetural(Thief thief) {
		this.thief=thief;
		midcompare_lv.setText("Lv."+thief.getThieflevel());
		// A thief with life 0 forces the countdown to 0 whatever its time is, so no timer is
		// started below.
		if(thief.getThieflife() == 0){
			time = 0;
			midcompare_got.setText(R.string.skill);
		}else{
			time = thief.getThieftime();
		}
		if(time == 0 && thief.getThieflife() !=0){
			midcompare_got.setText(R.string.rund);
		}
		
		if(thief.getThieftype()==2){
			midcompare_sort.setText(R.string.feudal);
		}else if(thief.getThieftype()==1){
			midcompare_sort.setText(R.string.neutral);
		}
		midcompare_sort_hpz.setText(String.valueOf(thief.getThieflife()));
		if(thief.getThieflife() == 0){
			midcompare_sort_hpz.setTextColor(getResources().getColor(R.color.red));
		}
		midcompare_sort_allhp.setText("/"+String.valueOf(thief.getThiefmaxlife()));
		midcompare_huihe.setText(String.valueOf(thief.getThiefround()));
		if(thief.getThieflastattckname().equals("")){
			textView1_last.setText("--");
			textView1_last.setTextColor(getResources().getColor(R.color.red));
		}else{
			textView1_last.setText(String.valueOf(thief.getThieflastattckname()));
			textView1_last.setTypeface(ForeKit.getWorldTypeface());
		}
		midcompare_findername.setText(String.valueOf(thief.getThieffindname()));
		midcompare_pic.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+thief.getThieffindsign()));
		
		
		// Starts a timer only when time is left and none is running, so repeated calls do not
		// stack timers.
		if (time > 0 && timer == null) {
			timer = new Timer();
			task = new MTask();
			timer.schedule(task, 1000, 1000);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (time > 0 && timer == null) {
			timer = new Timer();
			task = new MTask();
			timer.schedule(task, 1000, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops ticks while the row is off screen; onAttachedToWindow restarts the timer if time
		// is still positive.
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
		super.onDetachedFromWindow();
	}

	Timer timer;
	TimerTask task;
	class MTask extends TimerTask {
		@Override
		public void run() {
			// The outer check skips locking when there is nothing to count. The inner re-check
			// under the monitor stops time from going below 0. Once time is 0, the task keeps
			// firing but does nothing until the view is detached.
			if (time > 0) {
				synchronized (MidNeutralNode.this) {
					if (time > 0) {
						time -= 1;
					}
				}
				// the handler updates the views on the UI thread
				Message msg = new Message();
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
		}
	}


}
