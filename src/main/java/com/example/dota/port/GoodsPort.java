/*
 * Drives the shop: it loads the goods list, buys an item and reads two counts under the XINGYUN
 * tag, reporting each outcome to a Handler. Every public request stores the caller's handler, then
 * either answers at once from local data or sends a tagged GET whose reply returns through action.
 * State carries across calls: buy records sid, and readGoods or loadList replace the goods list,
 * which delCost later searches to charge the player once the server confirms a purchase. A reply
 * code of "3" opens a blocking dialog that offers recharge.
 */
package com.example.dota.port;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.LongList;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.Goods;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商店
 * 
 */
public class GoodsPort implements ActionListener {

	private static GoodsPort instance = new GoodsPort();
	private Handler handler;
	public final static int BASIS_PACKAGE = 1;
	public final static int MAGIC_PACKAGE = 2;
	public final static int MAGIC_CARD = 3;
	public final static int SALECARD = 4;
	public final static int SALETALISMAN = 5;
	public final static int BUY_DYNAMIC = 6;
	public final static int EXCHANGE = 7;
	public final static int MAGIC_INVITE_CARD = 8;
	public final static int BUY_TALISMAN = 9;
	public final static int LOAD_BUYCOUNT = 10;
	public final static int LIMITEDTIME_CARD = 17;
	public static final int BUY_SHOP = 18;

	public final static int SHOP_LIST = 16;
	public final static int XINGYUN = 15;
	/**
	 * The sid from the most recent buy call; delCost uses it to find which goods entry to charge
	 * for.
	 */
	int sid;
	private HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * The last list built by readGoods or loadList. delCost searches it, so a purchase is charged
	 * locally only if the bought sid is in the list loaded before it.
	 */
	Vector<Goods> goods = new Vector<Goods>();

	private GoodsPort() {
	}

	public static GoodsPort newInstance() {
		return instance;
	}

	@Override
	public void action(ActionEvent e) {
		// Handler what codes are 4 for the goods list, 1 for new card ids after a purchase and 3
		// for the count pair. Any result other than "0" first calls sendMsgErr on the current
		// activity, then opens the recharge dialog for "3" or shows the raw code.
		JSONObject json = (JSONObject) e.parameter;
		try {
			String result = json.getString("result");
			if (result.equals("0")) {
				if (e.action.equals("SHOP_LIST")) {
					Vector<Goods> goods = readGoods(json);
					if (handler != null) {
						Message msg = new Message();
						msg.what = 4;
						msg.obj = goods;
						handler.sendMessage(msg);
					}
				} else if (e.action.equals("BUY_SHOP")) {
					// The reply's cards go into the player's box before the handler gets their
					// uids. Only then is the cost deducted locally and base info reloaded from the
					// server.
					long[] ids = bytesReadCard(json).toArray();
					Message msg = new Message();
					msg.what = 1;
					msg.obj = ids;
					handler.sendMessage(msg);
					delCost();
					BaseInfoPort.getInstance().loadInfo();
				} else if (e.action.equals("XINGYUN")) {
					// Both keys must be present or no message is sent. The array holds four at
					// index 0 and five at index 1, so four=2 and five=1 give {2, 1}.
					if (!json.isNull("five") && !json.isNull("four")) {
						int[] counts = new int[2];
						counts[1] = json.getInt("five");
						counts[0] = json.getInt("four");
						if (handler != null) {
							Message msg = new Message();
							msg.what = 3;
							msg.obj = counts;
							handler.sendMessage(msg);
						}
					}
				}
			} else {
				ForeKit.getCurrentActivity().sendMsgErr();
				if (result.equals("3".intern())) {
					showShopDialog();
				} else {
					TipKit.showMsg(result);
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	/**
	 * 扣除消耗
	 */
	private void delCost() {
		Goods gd = null;
		// Scans from the end, so the last entry with the bought sid wins. If none matches, nothing
		// is deducted and buycount is untouched.
		for (int i = goods.size() - 1; i >= 0; i--) {
			if (goods.get(i) != null && goods.get(i).getSid() == sid) {
				gd = goods.get(i);
				break;
			}
		}
		if (gd != null) {
			Player player = Player.getPlayer();
			// Money type 1 charges gold, 2 money and 3 currency. Any other type charges nothing
			// but still raises buycount.
			if (gd.getMoneytype() == 2) {
				player.resetMoney(player.getMoney() - gd.getConsume());
			} else if (gd.getMoneytype() == 1) {
				player.setGold(player.getGold() - gd.getConsume());
			} else if (gd.getMoneytype() == 3) {
				player.resetCurrency(player.getCurrency() - gd.getConsume());
			}
			gd.setBuycount(gd.getBuycount() + 1);
		}
	}

	public void showShopDialog() {
		// Skips the dialog when no activity is in front or it is finishing, so the calling thread
		// is not blocked.
		if (ForeKit.getCurrentActivity() != null && !ForeKit.getCurrentActivity().isFinishing()) {
			// The dialog needs a Looper on the calling thread. Looper.prepare throws if this
			// thread already has one, and Looper.loop blocks here until the dialog is dismissed,
			// which quits that looper.
			Looper.prepare();
			final Looper looper = Looper.myLooper();
			PointDailog bd = new PointDailog(ForeKit.getCurrentActivity(), new PointDailog.DialogListener() {
				@Override
				public void onClickOk() {
					// Ok sends the player to the recharge screen of the foreground activity.
					ForeKit.getCurrentActivity().toRecharge();
				}

				@Override
				public void onClickCancel() {
				}
			});
			bd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					looper.quit();
				}
			});
			bd.show();
			bd.setText(ForeKit.getCurrentActivity().getResources().getString(R.string.bs_not_enf), -1);
			Looper.loop();
		}
	}

	/**
	 * Type 15; the reply is handled in the XINGYUN branch of action.
	 */
	public void getXingyun(Handler handler) {
		this.handler = handler;
		params.clear();
		params.put("type", String.valueOf(XINGYUN));
		HttpJsonKit.getInstance().sendGet(ActionType.shop, this, params, "XINGYUN");
	}

	/**
	 * For each entry in "card", builds a card from its sid through the factory and applies level
	 * when present and expiredTime only when above zero. It then stamps the server id as uid, adds
	 * the card to the lineup box and the player's new-card ids, and collects the id. A missing
	 * "card" key throws JSONException to the caller.
	 */
	public LongList bytesReadCard(JSONObject json) throws JSONException {
		LongList idList = new LongList(2);
		JSONArray array = json.getJSONArray("card");
		idList.clear();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				int sid = obj.getInt("sid");
				long id = obj.getLong("id");
				Card card = (Card) Card.factory.newSample(sid);
				if (!obj.isNull("level")) {
					int level = obj.getInt("level");
					card.setLevel(level);
				}
				if (!obj.isNull("expiredTime") && obj.getInt("expiredTime") > 0) {
					int expiredTime = obj.getInt("expiredTime");
					card.setExpiredTime(expiredTime);
				}
				if (card != null) {
					card.setUid(id);
					Player.getPlayer().getLineUpBox().addCard(card);
					idList.add(id);
					Player.getPlayer().addNewCardId(id);
				}
			}
		}
		return idList;
	}

	/**
	 * Parses "shops" into Goods, then rebuilds the list ordered by each item's sort value, from 0
	 * up to the largest value seen.
	 */
	public Vector<Goods> readGoods(JSONObject json) {
		try {
			Vector<Goods> temp = new Vector<Goods>();
			JSONArray array = json.getJSONArray("shops");
			int max = 0;
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Goods gd = new Goods();
				gd.setSid(obj.getInt("sid"));
				gd.setName(obj.getString("name"));
				gd.setDescription(obj.getString("des"));
				gd.setGoodsPic(obj.getString("pic"));
				gd.setType(obj.getInt("type"));
				gd.setSortValue(obj.getInt("sort"));
				gd.setConsume(obj.getInt("consume"));
				gd.setIslimtcount(obj.getInt("islimtcount"));
				gd.setMoneytype(obj.getInt("moneytype"));
				gd.setMaxcount(obj.getInt("maxcount"));
				gd.setBuycount(obj.getInt("buycount"));
				gd.setShowtime(obj.getInt("showtime"));
				if (gd.getShowtime() > 0) {
					gd.setStarttime(obj.getInt("starttime"));
					gd.setEndtime(obj.getInt("endtime"));
				}
				temp.add(gd);
				if (gd.getSortValue() > max) {
					max = gd.getSortValue();
				}
			}

			goods = new Vector<Goods>();
			// Each sort value yields at most one item. For sort values [2, 0, 2] the result is the
			// item with 0 followed by the later item with 2, and the earlier 2 is left out.
			// Negative values are never reached, and the loop stops early once temp is empty.
			for (int i = 0; i <= max && temp.size() != 0; i++) {
				Goods g = getIndexGoods(temp, i);
				if (g != null) {
					goods.add(g);
				}
			}
			// The new list is returned and also kept in the goods field for delCost. A JSON error
			// returns null before the field is replaced.
			return goods;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Removes and returns the last entry with the given sort value, dropping any null entries
	 * passed on the way. Returns null when none matches.
	 */
	private Goods getIndexGoods(Vector<Goods> v, int index) {
		for (int i = v.size() - 1; i >= 0; i--) {
			if (v.get(i) == null) {
				v.remove(i);
			} else if (v.get(i).getSortValue() == index) {
				return v.remove(i);
			}
		}
		return null;
	}

	/**
	 * True only while guide state 16 equals 1 and the item type is 1, 2 or 3.
	 */
	public boolean isZhiyinShop(Goods gd) {
		if (Player.getPlayer().getGuideState(16) == 1 && (gd.getType() == 1 || gd.getType() == 2 || gd.getType() == 3)) {
			return true;
		}
		return false;
	}

	public void loadList(Handler handler) {
		this.handler = handler;
		// While guide state 16 equals 1, the list is built locally from Goods.maps in ascending
		// sid order and posted at once as what 4, with no server call. Otherwise the server reply
		// reaches the same what 4 through action.
		if (Player.getPlayer().getGuideState(16) == 1) {
			int[] sids = sort(Goods.maps.keyArray());
			goods = new Vector<Goods>(sids.length);
			for (int i = 0; i < sids.length; i++) {
				Goods good = (Goods) Goods.maps.get(sids[i]);
				if (good != null) {
					goods.add(good);
				}
			}

			Message msg = new Message();
			msg.what = 4;
			msg.obj = goods;
			handler.sendMessage(msg);
			return;
		}
		params.clear();
		params.put("type", String.valueOf(SHOP_LIST));
		HttpJsonKit.getInstance().sendGet(ActionType.shop, this, params, "SHOP_LIST");
	}

	/**
	 * Exchange sort in place, ascending; the passed array itself is reordered and returned.
	 */
	private int[] sort(int[] sids) {
		for (int i = 0; i < sids.length - 1; i++) {
			for (int j = i + 1; j < sids.length; j++) {
				if (sids[j] < sids[i]) {
					int n = sids[j];
					sids[j] = sids[i];
					sids[i] = n;
				}
			}
		}
		return sids;
	}

	public void buy(Handler handler, int sid) {
		// Clears the player's new-card id list before the request and records sid for delCost. The
		// request is type 18 with the goods sid.
		Player.getPlayer().getNewCardID_f5().clear();
		this.handler = handler;
		this.sid = sid;
		params.clear();
		params.put("type", String.valueOf(BUY_SHOP));
		params.put("sid", String.valueOf(sid));
		HttpJsonKit.getInstance().sendGet(ActionType.shop, this, params, "BUY_SHOP");
	}
}
