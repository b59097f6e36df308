/*
 * Shows the talisman book as a grid of five talismans per row, which can be filtered by four
 * element buttons. onCreate asks LineUpPort for the book, and setData later receives the owned
 * sids and the list of place names. It then starts tThread, which builds one view per talisman on
 * a background thread and sorts each view into a vector by talisman type. Finished rows go to
 * updateBarHandler one at a time, and the handler adds them on the main thread. The filter buttons
 * flip their state flag and call svlist, which rebuilds the grid from the vectors whose flags are
 * 1. Tapping an owned talisman opens its details, and tapping any other talisman lists where it
 * can be obtained.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.BallDialog;
import com.example.dota.dialog.MsgDailog1;
import com.example.dota.port.LineUpPort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.AnthorTalis;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.TalisAppraisal;
import com.example.dota.ww.talisman.Talisman;

import java.util.Vector;

public class TalisBookActivity extends MActivity implements OnClickListener {

	ImageButton land;
	ImageButton water;
	ImageButton fire;
	ImageButton wind;

	ImageButton retu;
	TableLayout talisLayout;
	ScrollView talis_scroll;

	/**
	 * Views grouped by talisman type 1 to 4, filled once by showTalis and reused by svlist.
	 */
	Vector<AnthorTalis> talismanlist1 = new Vector<AnthorTalis>();
	Vector<AnthorTalis> talismanlist2 = new Vector<AnthorTalis>();
	Vector<AnthorTalis> talismanlist3 = new Vector<AnthorTalis>();
	Vector<AnthorTalis> talismanlist4 = new Vector<AnthorTalis>();
	/**
	 * Filter flags, where 1 shows a type and 0 hides it. state1 follows the wind button and type
	 * 1, state2 fire and type 2, state3 land and type 3, and state4 water and type 4.
	 */
	int state1 = 1;
	int state2 = 1;
	int state3 = 1;
	int state4 = 1;
	
	ArrayList talisList;
	ArrayList placeList;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talis_appraisal);
		retu = (ImageButton) findViewById(R.id.faqiu_fh);
		retu.setOnTouchListener(new MOnClickListener("button_h1".intern()));
        retu.setOnClickListener(this);
        
        talis_scroll = (ScrollView) findViewById(R.id.talis_scroll);
		intiRightButton();
		LineUpPort lineUpPort =new LineUpPort(this);
		lineUpPort.load_tali_book();
		showLoading();
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView)findViewById(R.id.tailsbook_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_bk2", Bitmap.Config.RGB_565));
			
			ImageView bg1 = (ImageView)findViewById(R.id.faqiu_bk1);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_dw1", Bitmap.Config.RGB_565));
			
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		stopLoading();
	}
	
	/**
	 * Called with the loaded data; talisList is checked for owned sids and placeList is indexed by
	 * getPlaces.
	 */
	public void setData(ArrayList talisList,ArrayList placeList){
		this.talisList = talisList;
		this.placeList = placeList;
		tThread tThread=new tThread();
		tThread.setListener(this);
		tThread.start();
		showLoading();
	}

	private void intiRightButton() {
		TextView menu_cd = (TextView) findViewById(R.id.menu_cd);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		land = (ImageButton) findViewById(R.id.app_land);
		land.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_tys",
				Bitmap.Config.RGB_565));
		land.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				sortLand();
			}
		});

		water = (ImageButton) findViewById(R.id.app_water);
		water.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_sys",
				Bitmap.Config.RGB_565));
		water.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				sortWater();
			}
		});

		fire = (ImageButton) findViewById(R.id.app_fire);
		fire.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_hys",
				Bitmap.Config.RGB_565));
		fire.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				sortFire();
			}
		});

		wind = (ImageButton) findViewById(R.id.app_wind);
		wind.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_fys",
				Bitmap.Config.RGB_565));
		wind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				sortWind();
			}
		});
	}


	/**
	 * Each toggle switches between the normal image and the "xz" image and flips its flag. It then
	 * rebuilds the grid, so two taps return to the starting state.
	 */
	private void sortLand() {
		if (state3 == 0) {
			land.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_tys",
					Bitmap.Config.RGB_565));
			state3 = 1;
			svlist();
		} else {
			land.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_tysxz",
					Bitmap.Config.RGB_565));
			state3 = 0;
			svlist();
		}
	}

	private void sortWind() {
		if (state1 == 0) {
			wind.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_fys",
					Bitmap.Config.RGB_565));
			state1 = 1;
			svlist();
		} else {
			wind.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_fysxz",
					Bitmap.Config.RGB_565));
			state1 = 0;
			svlist();
		}
	}

	private void sortFire() {
		if (state2 == 0) {
			fire.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_hys",
					Bitmap.Config.RGB_565));
			state2 = 1;
			svlist();
		} else {
			fire.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_hysxz",
					Bitmap.Config.RGB_565));
			state2 = 0;
			svlist();
		}
	}

	private void sortWater() {
		if (state4 == 0) {
			water.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_sys",
					Bitmap.Config.RGB_565));
			state4 = 1;
			svlist();
		} else {
			water.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"tailsbook_sysxz",
					Bitmap.Config.RGB_565));
			state4 = 0;
			svlist();
		}
	}

	/**
	 * Does nothing until addTalisman has created talisLayout, that is, until the first row has
	 * arrived.
	 */
	private void svlist() {
		if(talisLayout!=null){
		int childCount = talisLayout.getChildCount();
		TableRow v;
		// Each talisman view is detached from its old row first, so it has no parent when it is
		// added to a new row below.
		for(int i=0; i<childCount; i++){
			v = (TableRow)talisLayout.getChildAt(i);
			if(v!=null){
				v.removeAllViews();
			}
		}
		talisLayout.removeAllViews();
		Vector<AnthorTalis> talismanlist = new Vector<AnthorTalis>();

		if (state1 == 1) {
			talismanlist.addAll(talismanlist1);
		}
		if (state2 == 1) {
			talismanlist.addAll(talismanlist2);
		}
		if (state3 == 1) {
			talismanlist.addAll(talismanlist3);
		}
		if (state4 == 1) {
			talismanlist.addAll(talismanlist4);
		}

		// Rows are the list size divided by five, rounded up: 12 views give 2 + 1 = 3 rows holding
		// 5, 5 and 2.
		int l = talismanlist.size() / 5;
		if ((talismanlist.size() % 5) != 0) {
			l += 1;
		}
         int index = 0;
		for (int i = 0; i < l; i++) {
			TableRow talitablerow = new TableRow(getApplication());
			// index runs over the whole list across rows, and the size check stops the last row
			// short.
			for (int j = 0; j < 5&&index<talismanlist.size(); j++,index++) {
				
				AnthorTalis anthorcard = talismanlist
						.get(index);
				if(anthorcard!=null){
				 anthorcard.removeCallbacks(null);	
				talitablerow.addView(anthorcard);
				}
			}
			talisLayout.addView(talitablerow);
		}
		}
	}

	/**
	 * Runs on tThread, so finished rows are handed to the main thread through updateBarHandler
	 * instead of being attached here.
	 */
	private void showTalis() {
		Vector<Integer> temp = initTails();
		int l = temp.size() / 5;
		if ((temp.size() % 5) != 0) {
			l += 1;
		}
        int index=0;
		for (int i = 0; i < l; i++) {
			TableRow talitablerow = new TableRow(getApplication());
			for (int j = 0; j < 5&&index<temp.size(); j++,index++) {
				AnthorTalis anthorTalis = new AnthorTalis(getApplication());
				Talisman talisman = (Talisman) Talisman.factory
						.getSample(temp.get(index).intValue());
				// An id with no sample still uses up its slot in index, so that row ends up with
				// fewer than five views.
				if(talisman!=null){
				anthorTalis.setTalisman(talisman);
				// Only sids found in talisList are marked open; any other talisman shows where to
				// obtain it when tapped.
				if(talisList.contain(talisman.getSid())){
				 anthorTalis.setOpen(true);
				}
				if (talisman.getType()==1) {
					talismanlist1.add(anthorTalis);
				} else if (talisman.getType()==2) {
					talismanlist2.add(anthorTalis);
				} else if (talisman.getType()==3) {
					talismanlist3.add(anthorTalis);
				} else if (talisman.getType()==4) {
					talismanlist4.add(anthorTalis);
				}
				anthorTalis.setType(talisman.getType());
				anthorTalis.setPadding(5, 5, 5, 5);
				talitablerow.addView(anthorTalis);
				anthorTalis.setOnClickListener(this);
			}
			}
			Message msg = new Message();
			msg.what = 1;
			msg.obj = talitablerow;
			// arg1 is 1 only for the first row, which tells addTalisman to replace the scroll view
			// contents with a new table.
			msg.arg1 = i==0?1:0;
			updateBarHandler.sendMessage(msg);
			try{
				// Sends rows to the main thread about 10 ms apart instead of all at once.
				Thread.sleep(10);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
		}
		// Sent after the last row, so the loading indicator stays up until every row has been
		// queued.
		Message msg = new Message();
		msg.what = 2;
		updateBarHandler.sendMessage(msg);
	}

	Handler updateBarHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Messages that arrive after the activity has started finishing are dropped.
			if(!isFinishing()){
				switch (msg.what) {
				case 1:
					addTalisman((TableRow)msg.obj,msg.arg1==1);
					break;
				case 2:
					stopLoading();
					break;
				}
			}
		}
	};

	/**
	 * Returns the sids in type order 1, 2, 3, 4, keeping the array order within each type. This
	 * makes the first grid group talismans by element. Ids with no sample or another type are left
	 * out.
	 */
	private Vector<Integer> initTails() {
		int[] talisbooks = TalisAppraisal.talisbooks;
		Vector<Integer> temp = new Vector<Integer>();
		int len = talisbooks.length;
		Talisman talisman;
		for (int i = 0; i < len; i++) {
			talisman = (Talisman) Talisman.factory.getSample(talisbooks[i]);
			if (talisman!=null&&talisman.getType()==1) {
				temp.add(talisbooks[i]);
			}
		}
		for (int i = 0; i < len; i++) {
			talisman = (Talisman) Talisman.factory.getSample(talisbooks[i]);
			if (talisman!=null&&talisman.getType()==2) {
				temp.add(talisbooks[i]);
			}
		}
		for (int i = 0; i < len; i++) {
			talisman = (Talisman) Talisman.factory.getSample(talisbooks[i]);
			if (talisman!=null&&talisman.getType()==3) {
				temp.add(talisbooks[i]);
			}
		}
		for (int i = 0; i < len; i++) {
			talisman = (Talisman) Talisman.factory.getSample(talisbooks[i]);
			if (talisman!=null&&talisman.getType()==4) {
				temp.add(talisbooks[i]);
			}
		}
		return temp;
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if(v.equals(retu)){
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		}else if(v instanceof AnthorTalis){
			SoundKit.playSound(ForeKit.getAssets(),"click_card");
			AnthorTalis anthorTalis =(AnthorTalis) v;
			if(anthorTalis.getTalisman()==null){
				return;   
			}
			// Open talismans get the detail dialog. Others get a dialog listing their places,
			// joined by commas and wrapped in a yellow HTML font tag; the text is empty when
			// getPlaces returns null.
			if(anthorTalis.isOpen()){
				BallDialog dialog = new BallDialog(this);
				dialog.setTalisman(anthorTalis.getTalisman());
		        dialog.setCanceledOnTouchOutside(true);
		        dialog.show();
			}else{
		    ArrayList list = getPlaces(anthorTalis.getTalisman().getPlace());
		    String title = getString(R.string.get_places);
		    String text="";
		    if(list!=null){
		    	int size =list.size();
		    	for(int i=0;i<size;i++){
					text+=list.get(i);
					if(i<size-1){
						text+=",";
					}
				}
		    }
		    text = "<font color=\""+"#ffff00"+"\">"+text+"</font>";
		    MsgDailog1 msgDialog=new MsgDailog1(context);
			msgDialog.show();
			msgDialog.setTitle(title);
			msgDialog.setText(text);
			}
		}
	 
	}
	
	/**
	 * Bit i of place selects placeList entry i: a place of 5 (binary 101) gives entries 0 and 2.
	 * Only as many bits as placeList has entries are checked. The result is null when placeList is
	 * null or empty, and an empty list when no bit matches.
	 */
	public ArrayList getPlaces(int place){ 
		if(placeList!=null){
			int len = placeList.size();
			if(len!=0){
				ArrayList list = new ArrayList();
				for(int i=0;i<len;i++){
					int v = (int)Math.pow(2, i); 
					if((place&v)!=0){ 
						list.add(placeList.get(i));
					}
				}  
				return list;
			}
		}
		return null;
		
	}
	private void addTalisman(TableRow tableRow,boolean clear){
		if(talis_scroll!=null&&tableRow!=null){
			// A first row starts a new TableLayout, which replaces whatever the scroll view held
			// before.
			if(clear){
				talis_scroll.removeAllViews();
				talisLayout = new TableLayout(this);
				talis_scroll.addView(talisLayout);
			}
			talisLayout.addView(tableRow);
		}
	}
	
	/**
	 * Calls clear on each cached view, from last to first, before emptying the four vectors.
	 */
	public void clear(){
		for(int i=talismanlist1.size()-1;i>=0;i--){
			if(talismanlist1.get(i)!=null){
				talismanlist1.get(i).clear();
			}
		}
		talismanlist1.clear();
		for(int i=talismanlist2.size()-1;i>=0;i--){
			if(talismanlist2.get(i)!=null){
				talismanlist2.get(i).clear();
			}
		}
		talismanlist2.clear();
		for(int i=talismanlist3.size()-1;i>=0;i--){
			if(talismanlist3.get(i)!=null){
				talismanlist3.get(i).clear();
			}
		}
		talismanlist3.clear();
		for(int i=talismanlist4.size()-1;i>=0;i--){
			if(talismanlist4.get(i)!=null){
				talismanlist4.get(i).clear();
			}
		}
		talismanlist4.clear();
	}
	
	@Override
	public void clearField() {
		super.clearField();
		land = null;
		water = null;
		fire = null;
		wind = null;
		retu = null;
		talisLayout = null;
		talis_scroll = null;
		if(talisList!=null){
			talisList.clear();
			talisList = null;
		}
		if(talismanlist1!=null){
			talismanlist1.clear();
			talismanlist1 = null;
		}
		if(talismanlist2!=null){
			talismanlist2.clear();
			talismanlist2 = null;
		}
		if(talismanlist3!=null){
			talismanlist3.clear();
			talismanlist3 = null;
		}
		if(talismanlist4!=null){
			talismanlist4.clear();
			talismanlist4 = null;
		}
	}
	
	/**
	 * Runs the enclosing activity's showTalis once, off the main thread.
	 */
	class tThread extends Thread{
		TalisBookActivity listener;

		public void setListener(TalisBookActivity listener) {
			this.listener = listener;
		}
		
		public void run() {
			showTalis();
		}
	}
}
