/*
 * Shows the shop screen, which lists the cards and talismans whose IDs sit in the static
 * Player.cardIds and Player.tailsIds lists, totals their sale value and sends that selection to
 * StorePort for sale. onStart registers the handler with BaseInfoPort and, once per instance,
 * builds the views and calls showInfo to fill both rows and set money. Tapping a listed item drops
 * it from its ID list and subtracts its value. When the handler gets message 88 it shows money,
 * clears the rows and resets the total. Items are chosen in ShopSelectActivity, which is told the
 * kind through Player.select, and this activity finishes when it opens that screen.
 */
package com.example.dota.activity.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.StorePort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.CardTalisman;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

/**
 * 商店
 *
 */
public class StoreActivity extends MActivity implements View.OnClickListener{

	private ImageButton sale,fanhui; //出售，返回
	
	private Button cardBtn,faqiuBtn; //点击选择卡片，法球
		
	LinearLayout cardLayout,tailLayout;
	
	/**
	 * Running sale total: showInfo sets it to the sum of the listed items, each tap on an item
	 * subtracts that item's value, and after message 88 it is reset to 0; e.g. cards worth 100 and
	 * 50 give 150, and tapping the 50 one leaves 100.
	 */
	int money; //卖出总值
	
	LinearLayout click_cards,click_tailmans;
	
	/**
	 * Created with no Looper argument during construction, so it binds to the main thread and
	 * handleMessage runs there; only what == 88 is acted on.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//界面正在关闭时忽略
			if(StoreActivity.this.isFinishing())return;
			//出售成功
			if(msg.what == 88){
				String str = getString(R.string.saleOk);
				TipKit.showMsg(str+money);
				// With update set, this empties both rows, shows 0 as the total and reloads the
				// owned gold, while money is still read above for the message.
				updateActivity(0, true);
				// Reset after the message so the next selection is totalled from zero.
				money = 0;
				
				stopLoading();
				// Re-enables the empty-row placeholders, which onClick disables when it opens the
				// selection screen.
				click_cards.setEnabled(true);
				click_tailmans.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		
		setClicks();
		
		/*
	   	 *  拥有金币数量
		 */
		TextView txt=(TextView)findViewById(R.id.shop_ljhd);
		txt.setText(String.valueOf(Player.getPlayer().getMoney()));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Registered on every start, outside the guard below, so messages arrive even when the
		// views are not rebuilt.
		BaseInfoPort.getInstance().addHandler(handler);
		// The inherited isInOper flag makes backgrounds, listeners, fonts and rows get built only
		// on the first start of this instance.
		if(!isInOper){
		isInOper = true;
		/*
	   	 *  设置背景
		 */
		ImageView bg=(ImageView)findViewById(R.id.sh_db);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_bk2", Bitmap.Config.RGB_565));
		ImageView bb=(ImageView)findViewById(R.id.shop_ddk);
		bb.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_dw1", Bitmap.Config.RGB_565));

		click_cards = (LinearLayout) findViewById(R.id.click_cards);
		click_tailmans = (LinearLayout) findViewById(R.id.click_tailmans);
		click_cards.setOnClickListener(this);
		click_tailmans.setOnClickListener(this);
		
		/*
	   	 *  文字效果
		 */
		TextView txt=(TextView)findViewById(R.id.shop_zjz);
		txt.setTypeface(ForeKit.getWorldTypeface());
		TextView txt1=(TextView)findViewById(R.id.shop_zjzs);
		txt1.setTypeface(ForeKit.getNumTypeface());
		TextView txt2=(TextView)findViewById(R.id.shop_ljhd);
		txt2.setTypeface(ForeKit.getNumTypeface());

		// Must run after click_cards and click_tailmans are assigned, since showInfo changes their
		// visibility.
		showInfo();
		
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with addHandler in onStart so that no messages reach this screen once it is
		// stopped.
		BaseInfoPort.getInstance().remHandler(handler);
	}
	
	/**
	 * 设置点击事件
	 */
	private void setClicks(){
		sale=(ImageButton)findViewById(R.id.shop_shouchu);
		sale.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		sale.setOnClickListener(this);
		
		fanhui=(ImageButton)findViewById(R.id.shop_fanhui);
		fanhui.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		fanhui.setOnClickListener(this);
		
		cardBtn=(Button)findViewById(R.id.shop_djxza);
		cardBtn.setTypeface(ForeKit.getWorldTypeface());
		cardBtn.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		cardBtn.setOnClickListener(this);
		
		faqiuBtn=(Button)findViewById(R.id.shop_djxzb);
		faqiuBtn.setTypeface(ForeKit.getWorldTypeface());
		faqiuBtn.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		faqiuBtn.setOnClickListener(this);
		
	}
	
	@Override
	public void back() {
		super.back();
		// Clears both selection lists when leaving, so the next visit to the shop starts with
		// nothing selected.
		Player.cardIds.clear();
		Player.tailsIds.clear();
	}
	
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if(v.equals(sale)){
			SoundKit.playSound(ForeKit.getAssets(),"click_button");
			//卖出卡和法球
			if(Player.cardIds.size()<=0&&Player.tailsIds.size()<=0){
				
				// With nothing selected a tip is shown and no sale request is made.
				TipKit.showMsg(getResources().getString(R.string.pselect));
				return;
			}
			StorePort storePort = StorePort.newInstance();
			// Copies the boxed ID list into a long array; filling from the last index keeps each
			// ID at its list position.
			long[] cards = new long[Player.cardIds.size()];
			int i=Player.cardIds.size()-1;
			for(;i>=0;i--){
				cards[i] = Player.cardIds.get(i);
			}

			long[] tails = new long[Player.tailsIds.size()];
			for(i = Player.tailsIds.size()-1;i>=0;i--){
				tails[i] = Player.tailsIds.get(i);
			}
			// The views are not changed here; the rows and total are cleared only when the handler
			// gets message 88.
			storePort.sale(cards, tails);
		}else if(v.equals(fanhui)){
			// Disabled at once so a second tap cannot call back() again.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(),"click_return");
			back();
		}else if(v.equals(cardBtn)){
			// If addClass returns false nothing happens; otherwise Player.select tells
			// ShopSelectActivity to offer cards and this screen finishes.
			if(addClass(StoreActivity.class)){
				v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(),"click_card");
			Player.select=ShopSelectActivity.card;
			Intent intent=new Intent();
			intent.setClass(this, ShopSelectActivity.class);
			this.startActivity(intent);
			this.finish();
			}
		}else if(v.equals(faqiuBtn)){
			if(addClass(StoreActivity.class)){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(),"click_card");
				Player.select=ShopSelectActivity.faqiu;
				Intent intent=new Intent();
				intent.setClass(this, ShopSelectActivity.class);
				this.startActivity(intent);
				this.finish();
			}
		}else if(v.equals(click_cards)){
			// The placeholder opens the selection screen only while its row has no items in it.
			if(addClass(StoreActivity.class)&&cardLayout.getChildCount()<=0){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(),"click_card");
				Player.select=ShopSelectActivity.card;
				Intent intent=new Intent();
				intent.setClass(this, ShopSelectActivity.class);
				this.startActivity(intent);
				this.finish();
			}
		}else if(v.equals(click_tailmans)){
			if(addClass(StoreActivity.class)&&tailLayout.getChildCount()<=0){
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(),"click_card");
				Player.select=ShopSelectActivity.faqiu;
				Intent intent=new Intent();
				intent.setClass(this, ShopSelectActivity.class);
				this.startActivity(intent);
				this.finish();
			}
		}
	}
	
	/**
	 * Rebuilds both rows from the ID lists: IDs equal to 0 and IDs that getLineUpBox() does not
	 * find are skipped and not counted, and every other item becomes a tappable view whose sale
	 * value is added to gold.
	 */
	private void showInfo(){
		//卡区
		Player player = Player.getPlayer();
		int gold = 0;
		if(Player.cardIds!=null){
			Card card;
			cardLayout = (LinearLayout)findViewById(R.id.shops_cardsshows);
			cardLayout.removeAllViews();
			if(Player.cardIds.size()>0){
				// Hidden whenever the list has any entries, even if every one of them is later
				// skipped.
				click_cards.setVisibility(View.INVISIBLE);
			}
			for(int i=0;i<Player.cardIds.size();i++){
				if(Player.cardIds.get(i)!=0){
					card = player.getLineUpBox().getCard(Player.cardIds.get(i));
					if(card==null)continue;
					CardTalisman sct = new CardTalisman(StoreActivity.this, null);
					sct.setCardTalisman(card.getLevel(), card.getStar(), card.getName(), card.getPic(),true);
					sct.setNeedMoney(card.getSaleMoney());
					sct.setPadding(0, 0, 0, 32);
					sct.setSid(card.getUid());
					
					cardLayout.addView(sct);
					sct.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							CardTalisman ct = (CardTalisman)v;
							// Long.valueOf makes this remove(Object), which removes the matching
							// ID; passing a raw long would pick remove(int) and treat the ID as an
							// index.
							Player.cardIds.remove(Long.valueOf(ct.getSid()));
							cardLayout.removeView(v);
							cardLayout.invalidate();
							if(cardLayout.getChildCount()==0)
								click_cards.setVisibility(View.VISIBLE);
							// Subtracting the removed item's value keeps money equal to the sum of
							// the items still shown.
							money-=ct.getNeedMoney();
							TextView calc = (TextView) findViewById(R.id.shop_zjzs);
							calc.setText(String.valueOf(money));
						}
					});
					gold += card.getSaleMoney();
				}
			}
		}

		//法球区
		if(Player.tailsIds!=null){
			Talisman talisman;
			tailLayout = (LinearLayout)findViewById(R.id.shops_tailmanshows);
			tailLayout.removeAllViews();
			if(Player.tailsIds.size()>0){
				click_tailmans.setVisibility(View.INVISIBLE);
			}
			for(int i=0;i<Player.tailsIds.size();i++){
				if(Player.tailsIds.get(i)!=0){
					talisman = player.getLineUpBox().getTaliMan(Player.tailsIds.get(i));
					if(talisman==null)continue;
					CardTalisman sct = new CardTalisman(StoreActivity.this, null);
					sct.setCardTalisman(talisman.getLevel(), talisman.getStar(), talisman.getName(), talisman.getPic(), false);
					sct.setNeedMoney(talisman.getSaleMoney());
					sct.setPadding(0, 0, 0, 32);
					sct.setSid(talisman.getUid());
					
					tailLayout.addView(sct);
					sct.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							CardTalisman ct = (CardTalisman)v;
							// Same as the card row: removes the ID by value, restores the
							// placeholder when the row empties and lowers the total.
							Player.tailsIds.remove(Long.valueOf(ct.getSid()));
							tailLayout.removeView(v);
							tailLayout.invalidate();
							if(tailLayout.getChildCount()==0)
								click_tailmans.setVisibility(View.VISIBLE);
							money-=ct.getNeedMoney();
							TextView calc = (TextView) findViewById(R.id.shop_zjzs);
							calc.setText(String.valueOf(money));
						}
					});
					gold += talisman.getSaleMoney();
				}
			}
		}
		// money starts as the sum that showInfo just displayed, so later taps subtract from the
		// right base.
		money = gold;
		updateActivity(gold, false);
	}
	
	/** 更新画面
	 * @param gold
	 * @param update
	 */
	private void updateActivity(int gold,boolean update){
		//重新计算获得的金币
		if(update){
			// On a finished sale both rows are emptied and gold is forced to 0, whatever was
			// passed in.
			LinearLayout sround = (LinearLayout)findViewById(R.id.shops_cardsshows);
			if(sround.getChildCount()>0){
				sround.removeAllViews();
			}
			LinearLayout sround2 = (LinearLayout)findViewById(R.id.shops_tailmanshows);
			if(sround2.getChildCount()>0){
				sround2.removeAllViews();
			}
			gold = 0;
		}
		
		TextView calc = (TextView) findViewById(R.id.shop_zjzs);
		// An empty label takes gold as it is; otherwise a call without update adds gold to the
		// shown number (shown 0, gold 150 gives 150), and an update call shows 0.
		if(calc.getText()==null||calc.getText().equals("")){
			calc.setText(String.valueOf(gold));
		}else{
			if(!update){
				calc.setText(String.valueOf(Integer.parseInt(calc.getText().toString())+gold));
			}else{
				calc.setText(String.valueOf(gold));
			}
		}
				
		/*
		 *  拥有金币数量
		*/
		TextView txt=(TextView)findViewById(R.id.shop_ljhd);
		// Reloads owned gold from Player so that the amount shows the change after a sale.
		txt.setText(String.valueOf(Player.getPlayer().getMoney()));
	}
	
	public void updateActivitys(){
		// Posts a message with what set to 1 to the handler, which then handles it on the main
		// thread.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	@Override
	public void clearField() {
		super.clearField();
		// After super.clearField, drops this activity's own view references so they are no longer
		// held.
		sale=null;
		fanhui=null;
		cardBtn=null;
		faqiuBtn=null;
		
		cardLayout=null;
		tailLayout=null;
		
		click_cards=null;
		click_tailmans=null;
	}
}
