/*
 * Shows the card collection as a grid of AnthorCard views, five per row, which can be filtered by
 * four card types. onCreate asks LineUpPort to load the book. setData receives the owned-card list
 * and the place names and starts ShowNodesThread, whose showNodes builds the rows off the UI
 * thread and posts each one to updateBarHandler, which places it in a TableLayout inside the
 * ScrollView. While building, cards are also sorted into cardlists1 to cardlists4 by type, and the
 * four filter buttons flip state1 to state4 and call svlist to rebuild the grid from the enabled
 * groups. Tapping an open card shows its details; tapping any other card lists where it can be
 * obtained.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.MsgDailog1;
import com.example.dota.port.LineUpPort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.AnthorCard;
import com.example.dota.ww.CardAppraisal;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.card.Card;

import java.util.Vector;

/**
 * 卡牌图鉴的Activity.
 * 
 * */
public class CardBookActivity extends MActivity implements View.OnClickListener {
	TextView menu_cd;
	ScrollView card_scroll;
	TableLayout cardLayout=null;
	/**
	 * The player's cards; showNodes marks a card open when this list contains its sid.
	 */
	ArrayList allList;
	/**
	 * Place names indexed by bit position in a card's place mask; see getPlaces.
	 */
	ArrayList placeList;
	int type;
	ImageButton human,animal,spirit,decease,retu;
	/**
	 * Each stateN is 1 while its group is shown and 0 while it is hidden. svlist reads them in the
	 * order 1, 2, 3, 4.
	 */
	int state1=1;//人类卡激活状态
	int state2=1;//精灵卡激活状态
	int state3=1;//兽族卡激活状态
	int state4=1;//亡灵卡激活状态
	/**
	 * Filled by showNodes with card views by type (1 to 4) and emptied by clear() whenever the
	 * screen stops.
	 */
	Vector<AnthorCard> cardlists1=new Vector<AnthorCard>();//存放人类卡
	Vector<AnthorCard> cardlists2=new Vector<AnthorCard>();//存放精灵卡
	Vector<AnthorCard> cardlists3=new Vector<AnthorCard>();//存放兽族卡
	Vector<AnthorCard> cardlists4=new Vector<AnthorCard>();//存放亡灵卡
	
	@Override
	public void clearField() {
		super.clearField();
		human=null;
		animal=null;
		spirit=null;
		decease=null;
		retu=null;
		card_scroll=null;
		cardLayout=null;
		if (allList!=null) {
			allList.clear();
			allList=null;
		}
		if (cardlists1!=null) {
			cardlists1.clear();
			cardlists1=null;
		}
		if (cardlists2!=null) {
			cardlists2.clear();
			cardlists2=null;
		}
		if (cardlists3!=null) {
			cardlists3.clear();
			cardlists3=null;
		}
		if (cardlists4!=null) {
			cardlists4.clear();
			cardlists4=null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_appraisal);
		retu=(ImageButton)findViewById(R.id.app_fh);
		retu.setOnTouchListener(new MOnClickListener("button_h1"));
		retu.setOnClickListener(this);
		card_scroll=(ScrollView)findViewById(R.id.card_scroll);
		initRightButton();
		(new LineUpPort(this)).load_card_book();
		// The grid is built only once setData runs, so the loading indicator stays up until then.
		showLoading();
	
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.cardbook_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.kapai_bk1);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_dw2", Bitmap.Config.RGB_565));
			checkGuide(getClass().getName());
		}

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The type groups are emptied while the screen is hidden, which is why onRestart has to
		// rebuild them.
		clear();
		stopLoading();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the grid and the emptied groups from the lists kept from the last setData.
		// Before any data has arrived there is nothing to rebuild.
		if (allList != null) {
			setData(allList, placeList);
		}
	}
	public void setData(ArrayList allList,ArrayList placeList) {
		this.allList = allList;
		this.placeList=placeList;
		// Rows are built on a background thread, which hands each finished row back through
		// updateBarHandler.
		ShowNodesThread thd = new ShowNodesThread();
		thd.setListener(this);
		thd.start();
		showLoading();
	
	}
	private void initRightButton() {
		menu_cd = (TextView) findViewById(R.id.menu_cd);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		//右侧按钮设置
		human=(ImageButton)findViewById(R.id.app_human); //人类选项
		human.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_rl", Bitmap.Config.RGB_565));
		spirit=(ImageButton)findViewById(R.id.app_animal); //精灵选项
		spirit.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_jl", Bitmap.Config.RGB_565));
		animal=(ImageButton)findViewById(R.id.app_spirit); //兽族选项
		animal.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_sz", Bitmap.Config.RGB_565));
		decease=(ImageButton)findViewById(R.id.app_decease); //亡灵选项
		decease.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_wl", Bitmap.Config.RGB_565));
		human.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				sortHumanCard();
				SearchManager.getInstance().click(v);
			}
		});
		animal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				sortSHouZuCard();
				SearchManager.getInstance().click(v);
			}
		});
		spirit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				sortJingLingCard();
				SearchManager.getInstance().click(v);
			}
		});
		decease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				sortWangLingCard();
				SearchManager.getInstance().click(v);
			}
		});
	
		
	}
	/**
	 * Toggles the type 1 group. It flips state1, swaps the button image between its normal and xz
	 * versions (xz meaning hidden), and redraws the grid.
	 */
	private void sortHumanCard(){
		if(state1==0){//如果人类卡按钮是没选中的,点击后获得选中状态
			human.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_rl", Bitmap.Config.RGB_565));
			state1=1;
			svlist();
		}else{//如果人类卡是选中的,点击后获得被取消状态
			human.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_rlxz", Bitmap.Config.RGB_565));
			state1=0;
			svlist();
		}
	}
    /**
     * The same toggle for state3, which svlist maps to cardlists3 (type 3).
     */
    private void sortSHouZuCard(){
    	if(state3==0){//如果兽族卡按钮是没选中的,点击后获得选中状态
    		animal.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_sz", Bitmap.Config.RGB_565));
    		state3=1;
    		svlist();
		}else{//如果兽族卡是选中的,点击后获得被取消状态
			animal.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_szxz", Bitmap.Config.RGB_565));
			state3=0;
			svlist();
		}			
	}
/**
 * The same toggle for state2 and cardlists2 (type 2).
 */
private void sortJingLingCard(){
	if(state2==0){//如果精灵卡按钮是没选中的,点击后获得选中状态
		spirit.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_jl", Bitmap.Config.RGB_565));
		state2=1;
		svlist();
	}else{//如果精灵卡是选中的,点击后获得被取消状态:
		spirit.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_jlxz", Bitmap.Config.RGB_565));
		state2=0;
		svlist();
	}
}
/**
 * The same toggle for state4 and cardlists4 (type 4).
 */
private void sortWangLingCard(){
	if(state4==0){//如果亡灵卡按钮是没选中的,点击后获得选中状态
		decease.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_wl", Bitmap.Config.RGB_565));
		state4=1;
		svlist();
	}else{//如果亡灵卡是选中的,点击后获得被取消状态
		decease.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BOOKS+"cardbook_wlxz", Bitmap.Config.RGB_565));
		state4=0;
		svlist();
	}
}	
  //将各种类的卡片显示在ScrollView上
	private void svlist(){
		// There is nothing to redraw until the first row from showNodes has created cardLayout.
		if (cardLayout!=null) {
			int n=cardLayout.getChildCount();
			// Each old row is emptied first, so the card views it held lose their parent and can
			// go into new rows.
			for (int i = 0; i < n; i++) {
				TableRow tableRow = (TableRow)cardLayout.getChildAt(i);
				if(tableRow!=null){
					 tableRow.removeAllViews();
				}
			}
			cardLayout.removeAllViews();
			//将取出的数据显示在滚动栏中
			Vector<AnthorCard> cardlists=new Vector<AnthorCard>();
			// The enabled groups are joined in type order 1, 2, 3, 4.
			if(state1==1){
				cardlists.addAll(cardlists1);
			}
			if(state2==1){
				cardlists.addAll(cardlists2);
			}
			if(state3==1){
				cardlists.addAll(cardlists3);
			}
			if(state4==1){
				cardlists.addAll(cardlists4);
			}
			int len = cardlists.size();
			int index = 0;
			// The row count is len/5 rounded up. For example, 12 cards give 2 full rows plus a row
			// of 2, so 3 rows.
			int row = len / 5;
			if (len %5!=0) {
				row ++;
			}
			
			for (int i = 0; i < row; i++) {
				TableRow tableRow = new TableRow(getApplication());
				for (int j = 0; j < 5; j++,index++)
				{
					if (index>=len) {
						break;
					}
					AnthorCard anthorcard = cardlists.get(index);
					if (anthorcard != null)
					{
						// A view can have only one parent, so any card still attached elsewhere is
						// detached before it is added here; otherwise Android throws.
						if (null != anthorcard.getParent()) {
							ViewGroup parent = (ViewGroup) anthorcard.getParent();
							parent.removeView(anthorcard);
						}
						anthorcard.removeCallbacks(null);
						tableRow.addView(anthorcard);
					}
				}
				cardLayout.addView(tableRow);
			}
		}
	
	}
	private void addCard(TableRow tableRow,boolean clear) 
	{
		if (card_scroll != null && tableRow != null) 
		{
			// The first row (clear true) replaces the ScrollView's content with a new TableLayout,
			// so a rebuild after a later setData does not stack on the old grid.
			if (clear) {
				card_scroll.removeAllViews();
				cardLayout = new TableLayout(this);
				card_scroll.addView(cardLayout);
			}
			cardLayout.addView(tableRow);
		}
	}
	
	/**
	 * Linear search that returns the first card in the list whose pic equals the given name, or
	 * null if none matches.
	 */
	public Card getCard(ArrayList allList, String pic) {
		Card card;
		for (int i = 0; i < allList.size(); i++) {
			card = (Card) allList.get(i);
			if (card != null && card.getPic().equals(pic)) {
				return card;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		// The return button disables itself, so a second tap cannot run back() twice.
		if (v.equals(retu)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(),"click_return");
			clear();
			back();
		}else if (v instanceof AnthorCard) {
			SoundKit.playSound(ForeKit.getAssets(),"click_card");
			AnthorCard anthorCard = (AnthorCard) v;
			// A card view without a card does nothing.
			if (anthorCard.getCard()==null) {
				return;
			}
			if (anthorCard.isOpen()) {
				CardDialog dialog = new CardDialog(this);
				dialog.setCard(anthorCard.getCard());
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}else {
				// Places come from the card's bit mask. They are joined with commas and wrapped in
				// a yellow font tag for the dialog text, which stays empty when there is no place
				// list.
				ArrayList list=getPlaces(anthorCard.getCard().getPlace());
				String str = getString(R.string.get_places);
				String text = "";
				if (list!=null) {
					int count=list.size();
					for (int i = 0; i < count; i++) {
						text+=list.get(i);
						if(i<count-1){
							text+=",";
						}
					}
				}
				StringBuilder builder = new StringBuilder();
				builder.append("<font color=\"#ffff00\">");
				builder.append(text);
				builder.append("</font>");
				text = builder.toString();
					MsgDailog1 obd = new MsgDailog1(context);
				obd.show();
				obd.setTitle(str);
				obd.setText(text);
				
			}
			
		}

	}
	
	/**
	 * Runs showNodes off the UI thread.
	 */
	class ShowNodesThread extends Thread {
		CardBookActivity listener;

		public void setListener(CardBookActivity listener) {
			this.listener =listener;
		}

		@Override
		public void run() {
			showNodes();
		}

	}
	/**
	 * Walks CardAppraisal.cardbooks five ids per row. An id that Card.factory does not know is
	 * skipped but still uses up its slot, because continue still advances j and index, so that row
	 * ends short. Each built row goes to updateBarHandler with arg1 set to 1 only for the first
	 * row, followed by a 10 ms sleep. A final what 2 message stops the loading indicator.
	 */
	public void showNodes() {
		int[] cardbooks=CardAppraisal.cardbooks;
		int len = cardbooks.length;
		// 显示卡牌图像时使用后台新建线程
		int index = 0;// 数组cardbooks的下标标识
		int row = len / 5;
		if (len %5!=0) {
			row ++;
		}
		for (int i = 0; i < row; i++) {
			TableRow tableRow = new TableRow(getApplication());
			for (int j = 0; j < 5; j++, index++) {
				if (index >= len) {
					break;
				}
				Card card = (Card) Card.factory.getSample(cardbooks[index]);
				if (card == null) {
					continue;
				}
				AnthorCard anthorCard = new AnthorCard(getApplication());
				anthorCard.setCard(card);
				// Open means the player's list holds this sid, and only open cards show their
				// details when tapped.
				if(allList.contain(card.getSid())){
					anthorCard.setOpen(true);
				}
				// 按卡牌种类分组存放
				if(card.getType()==1){
					cardlists1.add(anthorCard);
				}else if(card.getType()==2){
					cardlists2.add(anthorCard);
				}else if(card.getType()==3){
				   cardlists3.add(anthorCard);
				}else if(card.getType()==4){
				    cardlists4.add(anthorCard);
				}
				anthorCard.setType(card.getType());
				anthorCard.setPadding(5, 5, 5, 5);
                tableRow.addView(anthorCard);
				anthorCard.setOnClickListener(this);
				}
	    Message msg = new Message();
		msg.what = 1;
		msg.obj = tableRow;
		msg.arg1 = i == 0 ? 1 : 0;
		updateBarHandler.sendMessage(msg);
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	Message msg = new Message();
	msg.what = 2;
	updateBarHandler.sendMessage(msg);
}
	
		//用于更新显示卡牌的Handler
		Handler updateBarHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Rows that arrive after the activity has started finishing are dropped.
				if (isFinishing()) {
					return;
				}
				// what 1 adds a row, starting a new grid when arg1 is 1, and what 2 stops loading.
				// The handler is created with the activity, so these run on the main thread while
				// showNodes posts from its own thread.
				switch (msg.what) {
					case 1: {
						addCard((TableRow) msg.obj, msg.arg1 == 1 ? true : false);
					}
						break;
						case 2:{
							stopLoading();
						}
				}
			}
		};
		/**
		 * Decodes a card's place mask: bit i selects placeList entry i. For place 5 (binary 101)
		 * and three names, entries 0 and 2 are returned. Returns null when there is no place list
		 * or it is empty.
		 */
		public ArrayList getPlaces(int place) {
			ArrayList pls=null;
			if (placeList==null) {
				return pls;
			}
			int len=placeList.size();
			if (len==0) {
				return pls;
			}
			pls=new ArrayList();
			for (int i = 0; i < len; i++) {
				int value=(int) Math.pow(2, i);
				if((place&value)!=0){
				  pls.add(placeList.get(i));	
				}
			}
			return pls;
		}
		/**
		 * Empties the type groups but keeps the lists themselves, unlike clearField, which also
		 * nulls them.
		 */
		public void clear(){
			cardlists1.clear();
			cardlists2.clear();
			cardlists3.clear();
			cardlists4.clear();
		}
	
}
