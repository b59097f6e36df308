/*
 * Runs the shop screen: it asks GoodsPort for the goods list, sorts it by descending sort value
 * and shows each item as a ShopGoods row. Server replies come through one Handler keyed by message
 * code, with 4 for the list, 1 for a purchase, 3 for star-luck values and 88 for currency. Tapping
 * a row selects it, and tapping another item of the same type opens a typed confirmation dialog
 * that calls GoodsPort.buy. A purchase yielding several cards opens GoodsInfoActivity with the ids
 * and the goods sid, while a single card is shown here by animation or by CardDialog. The static
 * skipAnim flag is read both here and in GoodsInfoActivity.
 */
package com.example.dota.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.dota.activity.CollectActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.InfoDailog;
import com.example.dota.dialog.ShopAnimDialog;
import com.example.dota.kit.GameConfig;
import com.example.dota.port.BaseInfoPort;
import com.example.dota.port.GoodsPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.ShopGoods;
import com.example.dota.ww.Goods;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Vector;

/**
 * @Title: ShopActivity.java
 * @Package com.example.dota.activity.shop
 * @Description: 商城界面
 * 
 */
public class ShopActivity extends MActivity implements View.OnClickListener{
	/** 商品列表界面 */
	private TableLayout goodsLayout;
	
	/** 装商品的容器 */
	private Vector<ShopGoods> goods =new Vector<ShopGoods>();
	
	/**服务端传来的商城商品列表里的数据  */
	private Vector<Goods> goodd =new Vector<Goods>();
	
	/**
	 * Shared with GoodsInfoActivity: when true, purchase results show card dialogs directly
	 * instead of the shop animation. The return button resets it to false.
	 */
	public static boolean skipAnim=false ;

	/** 购买按钮 */
	private ImageView goumai;

	/** 充值按钮 */
	private ImageView chongzhi;

	/** 兑换按钮 */
	private ImageView duihuan;
	
	/** 返回按钮 */
	private ImageView fanhui;

	/** 商品通信 */
	private GoodsPort goodsPort;
	
	/**
	 * Currently selected and highlighted row; the buy button and the confirmation dialogs act on
	 * its goods.
	 */
	private ShopGoods shopGoods;
	
	/**
	 * Item type of the last selection, compared with the type of the next tapped row to decide
	 * between selecting and confirming a purchase.
	 */
	private int typee;
	
	public static int number=0; 
	
	int diamond;
	
	/** 是否已选中过商品类型 */
	private boolean dialogFlag =false;

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping);
		goodsLayout = (TableLayout) findViewById(R.id.shopping_goodstails);

		goodsPort = GoodsPort.newInstance();

		// 创建buyBtn按钮的监听
		goumai = (ImageView)this.findViewById(R.id.shopping_anniu_bg1);
		goumai.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		goumai.setOnClickListener(this);

		// 创建兑换按钮的监听
		duihuan = (ImageView) this.findViewById(R.id.shopping_anniu_bg3);
		duihuan.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		duihuan.setOnClickListener(this);
		
		 //创建充值按钮的监听
		 chongzhi = (ImageView) this.findViewById(R.id.shopping_anniu_bg2); 
		 chongzhi.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		 chongzhi.setOnClickListener(this);
		

		// 创建返回按钮的监听
		fanhui = (ImageView) this.findViewById(R.id.shopping_anniu_bg4);
		fanhui.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		fanhui.setOnClickListener(this);
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The handler is registered on every start, unlike the one-time setup below that is
		// guarded by isInOper.
		BaseInfoPort.getInstance().addHandler(handler);
		// 通信开始
		if(!isInOper){
			this.isInOper=true;
			ImageView bg =  (ImageView) this.findViewById(R.id.sh_db);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 =  (ImageView) this.findViewById(R.id.shopping_dh);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD
					+ "public_dw1", Bitmap.Config.RGB_565));
			showInfo();
			// Requests the goods list; the reply arrives as handler message 4 and is passed to
			// showList.
			goodsPort.loadList(handler);
			this.checkGuide(getClass().getName());
		}
		
		
	}

	@Override
	protected void onStop() {
		// 通信结束
		super.onStop();
		BaseInfoPort.getInstance().remHandler(handler);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case 88:{
					showInfo();
				}
					break;
				// Purchase finished: re-enables the buy button disabled on click, refreshes every
				// row's count, then shows the obtained cards.
				case 1:{
					goumai.setEnabled(true);
					flushCount();
					showResult((long[])msg.obj);
					showInfo();
				}
					break;
				case 2:{
					
				}
					break;
				// Server star-luck values for the selected type-2 item, requested on the first
				// selection.
				case 3:{
					setXingyun((int[]) msg.obj);
				}
					break;
				case 4:{
					Vector<Goods> goods = (Vector<Goods>) msg.obj;
					showList(goods);
				}
					break;
				}
			}
		}
	};

	/**
	 * 更新金币，兵书，对换卡槽
	 */
	public void showInfo() {
		Player player = Player.getPlayer();
		TextView money_text = (TextView) findViewById(R.id.shopping_jbz);
		money_text.setTypeface(ForeKit.getNumTypeface());
		money_text.setText(String.valueOf(player.getMoney()));

		TextView gold_text = (TextView) findViewById(R.id.shopping_bsz);
		gold_text.setTypeface(ForeKit.getNumTypeface());
		gold_text.setText(String.valueOf(player.getGold()));

		TextView yqq_text = (TextView) findViewById(R.id.shopping_mhkpsl);
		yqq_text.setTypeface(ForeKit.getNumTypeface());
		yqq_text.setText(String.valueOf(player.getCurrency()));
	}

	/**
	 * 商品列表Panel
	 * 
	 * @param goodsList
	 *            : void
	 */
	private void showList(Vector<Goods> goodsList) {
		// A null list is ignored and the current rows stay; an empty list clears the rows and
		// stops.
		if (goodsList == null) {
			return;
		}
		goodd = goodsList;
		
		// Reorders goodd in place so rows appear with the highest sort value first.
		sorts();
		
		goodsLayout.removeAllViews();
		int size = goodd.size();
		if(size==0){
			return;
		}
		
		for (int i = 0; i < size; ++i) {
			if (goodd.get(i)!= null) {
				ShopGoods shopGoods = new ShopGoods(getContexts());
				shopGoods.setGoods(goodd.get(i));
				shopGoods.setPadding(0, 20, 0, 10);
				shopGoods.setOnClickListener(this);
				// Views are added to goods, which flushCount walks after each purchase; the vector
				// is not cleared here.
				goods.add(shopGoods);
				
				TableRow row = new TableRow(getContexts());
				row.addView(shopGoods);
				goodsLayout.addView(row);
				// Type-17 items are disabled for players below level 10, and the same rule is
				// checked again in onClick.
				if (shopGoods.getGoods().getType() == 17
						&& Player.getPlayer().getLevel() < 10) {
					shopGoods.setEnabled(false);
				}
				
				// The first row becomes the default selection and is highlighted unless it is a
				// locked type-17 item.
				if(i==0){
					this.shopGoods=shopGoods;
					if (shopGoods.getGoods().getType() == 17
							&& Player.getPlayer().getLevel() < 10) {
					}else{
						shopGoods.changeBg(1);
					}
				} 
			}
		}
		
		// Guide step 16 in state 1 forces guide 1057 once the list is on screen.
		if(Player.getPlayer().getGuideState(16)==1){
			showForceGuide(1057);
		}
	}

	/**
	 * 按排序值降序排列
	 * @Title: sorts 
	 */
	private void sorts(){
		// Selection sort: it repeatedly takes the maximum from goodd, moves it to a new vector and
		// removes it from goodd. Example with sort values [2,5,5,1]: the result is 5 (first), 5
		// (second), 2, 1, because getFirst keeps the earlier of equal values.
		Vector<Goods> goodds =new Vector<Goods>();
		while (goodd.size()!=0) {
			Goods gd = getFirst();
			if (gd!=null) {
				goodds.add(gd);
				goodd.remove(gd);
			}
		}
		goodd=goodds;
	}
	
	/**
	 * 获取排在首位的商品
	 * @Title: getFirst 
	 * @return Goods
	 */
	private Goods getFirst (){
		int size = goodd.size();
		if (size==0) {
			return null;
		}
		Goods gd = goodd.get(0);
		for (int i = 1; i < size; i++) {
			if (goodd.get(i)!=null) {
				// The strict less-than keeps the earliest entry among equal sort values, which
				// makes the sort stable.
				if (gd.getSortValue() < goodd.get(i).getSortValue()) {
					gd = goodd.get(i);
				}
			}
		}
		return gd;
	};
	
	/*
	 * (非 Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v instanceof ShopGoods) {
			// Clears the highlight of the previous selection before switching to the tapped row.
			shopGoods.changeBg(0);
			final ShopGoods shopGoods1 = (ShopGoods) v;
			// Leaving type 2 removes the star-luck display from the previous row; staying on type
			// 2 keeps it.
			if(shopGoods1.getType()!=2 && shopGoods != null)
				shopGoods.removeXingyun();
			shopGoods=shopGoods1;
			if(haveGuide && shopGoods.getType()==2 && Player.getPlayer().getGuideState(16)==3)
				showForceGuide(1058);
			shopGoods.changeBg(1);
			// The first tap only records the type, and for type 2 it asks the server for star luck
			// (message 3). Tapping a row of another type also only records it, adding 3 locally
			// for type 2. A tap on a row of the same type as the last one opens the purchase
			// dialog below.
			if (!dialogFlag) {
				typee = shopGoods.getType();
				if (typee== 2) {
					GoodsPort.newInstance().getXingyun(handler);
				};
				dialogFlag = true;
			}else if (typee!=shopGoods.getType()) {
				dialogFlag = true;
				typee= shopGoods.getType();
				if(typee== 2){
					setXingyun(new int[]{3,3});
				};
			}else if (typee ==  1) {
				
				// Type 1 confirmation shows the row's consumption as the cost and image 2.
				String txtd = getString(R.string.buy_jichubao);
				String tili = getString(R.string.buy_jichu);
				int txtz = shopGoods.getConsum();
				
				InfoDailog bd = new InfoDailog(this, new InfoDailog.DialogListener() {
					@Override
					public void onClickOk() {
						goodsPort.buy(handler,shopGoods.getGoods().getSid());
						// shopGoods is read when OK is pressed, so the analytics event follows the
						// selection at that moment, sent only for type 2.
						if(shopGoods.getType()==2){
							HashMap<String, Object> map = new HashMap<String, Object>();
			  				map.put("channel",GameConfig.getPlatformName());
							map.put("DeviceModel",GameConfig.getModel());
			  				map.put("Value", shopGoods.getGoods().getConsume());
			  				TalkingDataGA.onEvent("buyforshop", map);
						}
					}
					
					@Override
					public void onClickCancel() {
						//取消
					}
				});
				bd.show();
				bd.setText(tili);
				bd.setTitle(txtd);
				bd.setHuaFei("×"+String.valueOf(txtz));
				bd.setImg(2);
			} else if(typee ==  17){
				// Locked type-17 items stay unpurchasable below level 10 even when they are
				// selected again.
				if(Player.getPlayer().getLevel() < 10)
					return;
				
				String txtd = getString(R.string.buy_jichubao);
				String tili = getString(R.string.buy_tiyanka);
				int txtz = shopGoods.getConsum();
				
				InfoDailog bd = new InfoDailog(this, new InfoDailog.DialogListener() {
					@Override
					public void onClickOk() {
						goodsPort.buy(handler,shopGoods.getGoods().getSid());
					}
					
					@Override
					public void onClickCancel() {
						//取消
					}
				});
				bd.show();
				bd.setText(tili);
				bd.setTitle(txtd);
				bd.setHuaFei("×"+String.valueOf(txtz));
				bd.setImg(1);
				
			}else if(typee ==  2){
				
				String txtd = getString(R.string.buy_jichubao);
				String tili = getString(R.string.buy_yingxiong);
				int txtz = shopGoods.getConsum();
				
				InfoDailog bd = new InfoDailog(this, new InfoDailog.DialogListener() {
					@Override
					public void onClickOk() {
						goodsPort.buy(handler,shopGoods.getGoods().getSid());
						// Type 2 purchases report a "buyforshop" event with channel, device model
						// and consumption to TalkingData.
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("channel",GameConfig.getPlatformName());
						map.put("DeviceModel",GameConfig.getModel());
						map.put("Value", shopGoods.getGoods().getConsume());
						TalkingDataGA.onEvent("buyforshop", map);
					}
					
					@Override
					public void onClickCancel() {
						//取消
					}
				});
				bd.show();
				bd.setText(tili);
				bd.setTitle(txtd);
				bd.setHuaFei("×"+String.valueOf(txtz));
				bd.setImg(1);
				
			}else if(typee ==  3){
				String txtd = getString(R.string.duihkaipi);
				String tili = getString(R.string.zhkaiapi);
				int txtz = shopGoods.getConsum();
				
				InfoDailog bd = new InfoDailog(this, new InfoDailog.DialogListener() {
					@Override
					public void onClickOk() {
						goodsPort.buy(handler,shopGoods.getGoods().getSid());
					}
					
					@Override
					public void onClickCancel() {
						//取消
					}
				});
				bd.show();
				bd.setText(tili);
				bd.setTitle(txtd);
				bd.setHuaFei("×"+String.valueOf(txtz));
				bd.setImg(3);
				// Only the exchange dialog calls change() after its image and cost are set.
				bd.change();
			}
					
					
		} else if (v.equals(fanhui)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
			// Resets skipAnim so the next shop visit plays animations again.
			skipAnim = false;
		} else if (v.equals(chongzhi)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			toRecharge();
		} else if (v.equals(duihuan)) {
			// The addClass guard decides whether this screen may navigate; only then is the
			// exchange screen opened and this one finished.
			if(MActivity.addClass(ShopActivity.class)){
			v.setEnabled(false);
			// 点击进入发现界面
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), CollectActivity.class);
			startActivity(intent);
			finish();
			}
		}else if (v.equals(goumai)) {
			// Checked before the button is disabled, so a locked type-17 selection leaves the buy
			// button usable.
			if(shopGoods!=null && shopGoods.getType()==17 && Player.getPlayer().getLevel() < 10)
				return;
			// Disabled until handler message 1 or doMsgErr re-enables it, preventing duplicate
			// purchase requests.
			goumai.setEnabled(false);
			if(shopGoods!=null){
				if(haveGuide){
					finishGuide();
					closeGuide();
				}
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				this.goodsPort.buy(handler, this.shopGoods.getGoods().getSid());
				if(shopGoods.getType()==2){
					HashMap<String, Object> map = new HashMap<String, Object>();
	  				map.put("channel",GameConfig.getPlatformName());
					map.put("DeviceModel",GameConfig.getModel());
	  				map.put("Value", shopGoods.getGoods().getConsume());
	  				TalkingDataGA.onEvent("buyforshop", map);
				}
			}
		} 
		
	}
	
	/**
	 * After a failed request the buy button is re-enabled so the player can retry.
	 */
	@Override
	public void doMsgErr() {
		super.doMsgErr();
		goumai.setEnabled(true);
	}
	
	/**
	 * 获得Activity的Context对象
	 * 
	 * @return Context;
	 */
	public Context getContexts() {
		return this.getApplicationContext();
	}

	/**
	 * Replaces the activity's listener on the given row with a direct purchase prompt. Only t
	 * equal to 2 shows a dialog, with a fixed cost of 10000 instead of the row's consumption.
	 */
	public void setClick(final int t, final ShopGoods shopGoods) {
		shopGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (t == 2) {
					String txtd = getString(R.string.buy_kapai);
					String tili = getString(R.string.buy_jichu);
					int txtz = 10000;
					
					InfoDailog bd = new InfoDailog(context, new InfoDailog.DialogListener() {
						@Override
						public void onClickOk() {
							goodsPort.buy(handler,shopGoods.getGoods().getSid());
						}
						
						@Override
						public void onClickCancel() {
							//取消
						}
					});
					bd.show();
					bd.setText(tili);
					bd.setTitle(txtd);
					bd.setHuaFei("×"+String.valueOf(txtz));
					bd.setImg(2);
				}
			}
		});
	}
	/**
	 * 显示购买结果
	 * 
	 * @param ids
	 *            : void
	 */
	private void showResult(long[] ids) {
		// An empty ids array shows nothing; two or more go to GoodsInfoActivity; exactly one is
		// shown here.
		if (ids.length > 1) {
			//多张牌
			
			if(MActivity.addClass(ShopActivity.class)){
			Intent intent = new Intent();
			intent.setClass(this, GoodsInfoActivity.class);

			Bundle bundle = new Bundle();
			bundle.putLongArray("ids", ids);
			// The selected goods sid lets GoodsInfoActivity repeat this same purchase.
			bundle.putInt("sid", shopGoods.getGoods().getSid());

			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			}
		} else if (ids.length == 1) {
			if(skipAnim){
				long id=ids[0];
				// The card is read from the lineup box, so the purchased card must already be
				// stored there.
				Card card = Player.getPlayer().getLineUpBox().getCard(id);
				CardDialog dialog = new CardDialog(this);
				dialog.setCard(card);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}else{
				ShopAnimDialog dialog = new ShopAnimDialog(this);
				dialog.show();
				dialog.playShopAnims(ids);
			}
		}

	}

	/**
	 * 刷新品购买次数
	 * 
	 * @Title: flushCount
	 */
	private void flushCount() {
		// Each row refreshes its own purchase count after a buy.
		int count = goods.size();
		for (int i = 0; i < count; i++) {
			if (goods.get(i)!= null) {
			goods.get(i).flushCount();
			}
		}
	}
	/**
	 * 刷新当前商品的星运值
	 * @Title: setXingyun 
	 * @param x void
	 */
	private void setXingyun(int[] x){
		// Needs at least two values; only the second is applied, to the current selection.
		// Example: {3,3} adds 3.
		if(x==null || x.length<2)
			return;
		shopGoods.addXingyun(x[1]);
	}
	
	@Override
	public void clearField() {
		// Releases views, the port and the row vector once MActivity clears fields.
		super.clearField();
		
		goodsLayout = null;
		
		typee = 0;
		goumai = null;
		chongzhi = null;
		duihuan = null;
		
		fanhui = null;
		goodsPort = null;
		shopGoods = null;
		
		if (goods!=null) {
			goods.clear();
			 goods = null;
		}

	}
}
