/*
 * Builds grids of card or talisman views row by row on a worker thread and hands each finished row
 * to a Handler. A caller first passes the handler, activity, view class, data list, pause and
 * column count through initData, then runs the object. run picks the loader by class, sends one
 * what=1 message per TableRow and then a final what=2 message. It then clears every field, so each
 * run needs a fresh initData. Setting loading to false from another thread stops the loop at the
 * next row.
 */
package com.example.dota.kit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TableRow;

import com.example.dota.activity.CardActivity;
import com.example.dota.activity.TalisActivity;
import com.example.dota.activity.store.ShopSelectActivity;
import com.example.dota.activity.strengthen.Strengthen_clActivity;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.view.SmallBall;
import com.example.dota.view.SmallCard;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

/**
 * 多视图UI异步排放线程管理
 */
public class AsyncLoadingViewThread implements Runnable{
	private Class clazz;
	private ArrayList dataLists;
	private int time;
	private int lines;
	
	/**
	 * Volatile so that setLoading(false) called from another thread is seen by the row loops.
	 */
	private volatile boolean isLoading=false;
	private Activity activity;
	Handler handler;
	@Override
	public void run() {
		// A zero pause or column count, or any missing input, ends the run with no message at all,
		// not even the final what=2.
		if(clazz==null||dataLists==null||time==0||lines==0||activity==null){
			return ;
		}
		isLoading =true;
		System.out.println("=======异步加载开始======");
		int totalNumber =dataLists.size();
		// Ceiling division: 7 items with 3 per line give 2 full rows plus 1, so 3 rows, and the
		// last holds one view.
		int rows = totalNumber/lines;
		if(totalNumber%lines!=0) rows++;
		if(SmallCard.class == clazz){
			if(rows!=0){
				loadingSmallCard(rows,totalNumber);
			}
		}else if (SmallBall.class == clazz) {
			if(rows!=0){
				loadingSmallBall(rows,totalNumber);
			}
		}
		System.out.println("=======异步加载结束======");
		// Sent even when loading was stopped early, so once the input check passes the receiver
		// always gets the end signal.
		Message msg =new Message();
		msg.what = 2;
		handler.sendMessage(msg);
		isLoading =false;
		 // Dropping the references releases the activity and handler; the getters return null or 0
		 // afterwards.
		 clazz=null;
		 dataLists=null;
		 time=0;
		 lines=0;
		 activity=null;
		 handler=null;
		return;
	}

	/**
	 * 加载神器
	 */
	private void loadingSmallBall(int rows,int totalNumber) {
		int count = 0;
		for (int i = 0; i < rows;i++) {
			if(!isLoading){
				return ;
			}
			TableRow tableRow = new TableRow(activity);
			// count carries over between rows, so each row continues where the previous one
			// stopped and the last row may be short.
			for (int j = 0; j < lines&&count < totalNumber;count++, j++) {
				SmallBall smallBall = new SmallBall(activity);
				Talisman ta = (Talisman)dataLists.get(count);
				smallBall.setTalisman(ta);
				smallBall.showView();
				smallBall.setPadding(15, 10, 10, 10);
				smallBall.setVisibility(View.VISIBLE);
				// Listener wiring depends on the host activity's type; an activity of none of
				// these types gets views without listeners.
				if (activity instanceof TalisActivity) {
					smallBall.setOnTouchListener((TalisActivity) activity);
				}

				if (activity instanceof Strengthen_clActivity) {
					smallBall.setOnClickListener((Strengthen_clActivity) activity);
				}
				if (activity instanceof ShopSelectActivity) {
					smallBall.setOnClickListener((ShopSelectActivity) activity);
				}
				tableRow.addView(smallBall);
			}
			// Waits time milliseconds before each row is posted, which spaces the rows out.
			loadPause();
			Message msg =new Message();
			msg.what = 1;
			// arg1 is 0 for the first row and 1 for later rows; arg2 tells the receiver the view
			// kind, 2 for talismans here and 1 for cards.
			msg.arg1 =i==0?0:1;
			msg.arg2 =2;
			msg.obj = tableRow;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 加载卡片
	 */
	private void loadingSmallCard(int rows,int totalNumber) {
		int count = 0;
		// Cards whose uid is in this list get the new marker, but only when the host is
		// CardActivity.
		LongList newCardlist = Player.getPlayer().getNewCardID_f5();
		for (int i = 0; i < rows; i++) {
			if(!isLoading){
				return ;
			}
			TableRow tableRow = new TableRow(activity);
			for (int j = 0; j < lines&&count < totalNumber; count++, j++) {
				SmallCard smallCard = new SmallCard(activity);
				Card card = (Card)dataLists.get(count);
				smallCard.setCard(card);
				smallCard.showView(0);
				smallCard.setPadding(15, 10, 10, 10);
				smallCard.setVisibility(View.VISIBLE);
				if (activity instanceof CardActivity) {
					smallCard.setOnTouchListener((CardActivity) activity);
					smallCard.setShowCost(true);
					if(newCardlist!=null&&newCardlist.contain(card.getUid())){
						smallCard.setNew(true);
					}
				}
				if (activity instanceof Strengthen_clActivity) {
					smallCard.setOnClickListener((Strengthen_clActivity) activity);
				}
				if (activity instanceof ShopSelectActivity) {
					smallCard.setOnClickListener((ShopSelectActivity) activity);
				}
				tableRow.addView(smallCard);
			}
			loadPause();
			Message msg =new Message();
			msg.what = 1;
			msg.arg1 =i==0?0:1;
			msg.arg2 =1;
			msg.obj = tableRow;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * An interrupt during the sleep is swallowed, and loading goes on.
	 */
	private void loadPause(){
		if(time!=0){
			try {
				Thread.sleep(time);
				
			} catch (InterruptedException e) {
				
			}
		}
	}

	/**
	 * Must be called before each run, since run clears these fields when it finishes.
	 */
	public void initData(Handler handler,Activity activity,Class clazz,ArrayList list,int time,int lines){
		this.handler=handler;
		this.activity=activity;
		this.clazz=clazz;
		this.dataLists=list;
		this.time=time;
		this.lines=lines;		
	}
	
	
	public int getLines() {
		return lines;
	}

	public void setLines(int lines) {
		this.lines = lines;
	}

	public Class getClazz() {
		return clazz;
	}
	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}
	public ArrayList getDataLists() {
		return dataLists;
	}
	public void setDataLists(ArrayList dataLists) {
		this.dataLists = dataLists;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public boolean isLoading() {
		return isLoading;
	}
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	
}
