/*
 * Sends cardman GET requests for lineups, cards, talismans, illustrated books and single-card
 * refreshes, each tagged with a "type" parameter. action() receives the replies with this port as
 * listener and matches the event's action against the same constants. It then fills the player's
 * LineUpBox, sets LoadState flags, or passes data to the screen held in activity. Every request
 * method uses an action constant equal to the type value it sends; for example, loadDefaultLineUp
 * sends type 3 with LOAD_LINEUP "3".
 */
package com.example.dota.port;

import com.example.dota.activity.CardBookActivity;
import com.example.dota.activity.LineUpActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.TalisBookActivity;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.LongList;
import com.example.dota.kit.TipKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.ww.ActionType;
import com.example.dota.ww.LineUpBox;
import com.example.dota.ww.LoadState;
import com.example.dota.ww.Player;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineUpPort implements ActionListener {
	public static final String LOAD_LINEUP = "3";
	public static final String LOAD_CARDS = "1";
	public static final String LOAD_TALISMAN = "2";
	public static final String SAVE = "5";
	public static final String CHANGE_LINEUP = "4";

	public static final String LOAD_CARD_BOOK = "7";
	public static final String LOAD_TALI_BOOK = "8";
	public static final String LOAD_LINEUPS = "6";

	public static final String FRESH = "9";

	/**
	 * Screen that receives updates. Most branches in action() do nothing while it is null, and the
	 * SAVE branch sets it to null.
	 */
	MActivity activity;

	public LineUpPort(MActivity _activity) {
		this.activity = _activity;
	}

	@Override
	public void action(ActionEvent e) {
		try {
			JSONObject json = (JSONObject) e.parameter;
			String result = json.getString("result");
			// Any code other than "0" is shown as the raw result string, and no branch runs.
			if (!result.equals("0")) {
				TipKit.showMsg(result);
			} else if (e.action.equals(LOAD_LINEUP)) {
				// The LOAD_LINEUP and CHANGE_LINEUP branches cast activity to LineUpActivity. If
				// activity is another screen, LineUpBox has already been updated when the cast
				// throws, and the outer catch swallows the ClassCastException.
				if (this.activity != null) {
					LineUpBox lineBox = Player.getPlayer().getLineUpBox();
					try {
						lineBox.bytesReadForeBase(json);
						lineBox.bytesReadLineUP(json);
						((LineUpActivity) this.activity).updateShow(LOAD_LINEUP,
								null);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			} else if (e.action.equals(LOAD_CARDS)) {
				if (this.activity != null) {
					LineUpBox lineBox = Player.getPlayer().getLineUpBox();
					try {
						lineBox.bytesReadCardList(json);
						// The cards-loaded flag is set only here, so loadCardBox(false) and
						// loadLineups(false) keep sending requests until a LOAD_CARDS reply
						// arrives while activity is non-null.
						LoadState.getLoadState().setLoadCard(true);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			} else if (e.action.equals(LOAD_TALISMAN)) {
				if (this.activity != null) {
					LineUpBox lineBox = Player.getPlayer().getLineUpBox();
					try {
						lineBox.bytesReadTalisList(json);
						LoadState.getLoadState().setLoadTali(true);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			} else if (e.action.equals(CHANGE_LINEUP)) {
				if (this.activity != null) {
					LineUpBox lineBox = Player.getPlayer().getLineUpBox();
					try {
						lineBox.bytesReadForeBase(json);
						// The reply must carry "_index"; if it is missing, the JSONException skips
						// the lineup read and the screen update.
						lineBox.changeIndex = json.getInt("_index");
						lineBox.bytesReadLineUP(json);
						((LineUpActivity) this.activity).updateShow(CHANGE_LINEUP,
								null);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			} else if (e.action.equals(LOAD_LINEUPS)) {
				if (this.activity != null) {
					LineUpBox lineBox = Player.getPlayer().getLineUpBox();
					try {
						lineBox.bytesReadForeBase(json);
						JSONArray array = json.getJSONArray("cards");
						if (array != null) {
							// Entry i of "cards" goes to lineup i. This branch neither refreshes
							// the screen nor sets a LoadState flag.
							for (int i = 0; i < array.length(); i++) {
								JSONObject o = array.getJSONObject(i);
								lineBox.getLineUp(i).bytesReadFore(o);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			} else if (e.action.equals(SAVE)) {
				// Reloads cards and talismans on a background thread, then leaves the screen.
				// Setting activity to null after back() makes the guarded branches ignore any
				// later reply for this instance.
				loadCardAndTalisMan(true);
				if (this.activity != null) {
					this.activity.back();
					this.activity = null;
				}
			} else if (e.action.equals(LOAD_CARD_BOOK)) {
				try {
					// getJSONArray throws instead of returning null when the key is missing. So a
					// reply without "card_LllustList" or "places" never reaches setData.
					JSONArray array = json.getJSONArray("card_LllustList");
					if (array != null) {
						int len = array.length();
						ArrayList allList = new ArrayList();
						for (int i = 0; i < len; i++) {
							JSONObject item = (JSONObject) array.get(i);
							if (item != null) {
								int cardid = item.getInt("value");
								Card card = (Card) Card.factory.newSample(cardid);
								// Only ids that Card.factory can build are kept, so unknown card
								// ids drop out of the book list.
								if (card != null) {
									allList.add(new Integer(cardid));
								}
							}
						}

						array = json.getJSONArray("places");
						ArrayList placeList = new ArrayList();
						if (array != null) {
							len = array.length();
							for (int i = 0; i < len; i++) {
								JSONObject item = (JSONObject) array.get(i);
								if (item != null) {
									String desc = item.getString("desc");
									placeList.add(desc);
								}
							}
						}
						
						// setData runs only when the held screen is a CardBookActivity; for any
						// other screen the parsed lists are discarded.
						if(this.activity instanceof CardBookActivity) {
							((CardBookActivity)this.activity).setData(allList, placeList);
						}
					}
				} catch (JSONException ja) {
					ja.printStackTrace();
				}
				
			} else if (LOAD_TALI_BOOK.equals(e.action)) {
				try {
					JSONArray array = json.getJSONArray("talisman_LllustList");
					if (array != null) {
						int len = array.length();
						ArrayList talisList = new ArrayList();
						for (int i = 0; i < len; i++) {
							JSONObject item = (JSONObject) array.get(i);
							if (item != null) {
								int talisid = item.getInt("value");
								// As with cards, only ids that Talisman.factory returns a sample
								// for are listed.
								Talisman ta = (Talisman) Talisman.factory.getSample(talisid);
								if (ta != null) {
									talisList.add(new Integer(talisid));
								}
							}
						}

						array = json.getJSONArray("places");
						ArrayList placeList = new ArrayList();
						if (array != null) {
							len = array.length();
							for (int i = 0; i < len; i++) {
								JSONObject item = (JSONObject) array.get(i);
								if (item != null) {
									String desc = item.getString("desc");
									placeList.add(desc);
								}
							}
						}
						
						if(this.activity instanceof TalisBookActivity) {
							((TalisBookActivity)this.activity).setData(talisList, placeList);
						}
					}
				} catch (JSONException ja) {
					ja.printStackTrace();
				}
				
			} else if (FRESH.equals(e.action)) {
				// Unlike the other LineUpBox branches, this one does not check activity, so it
				// still works after SAVE has cleared it.
				LineUpBox lineBox = Player.getPlayer().getLineUpBox();
				try {
					Card card = Card.byteReadObject(json);
					lineBox.refreshCard(card);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception ea) {
			ea.printStackTrace();
		}
	}

	/**
	 * 加载默认的牌阵数据
	 */
	public void loadDefaultLineUp() {
		final String action = LOAD_LINEUP;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "3");
		HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, map, action);
	}

	public void changeLineup(int _index) {
		final String action = CHANGE_LINEUP;
		// A negative index sends nothing.
		if (_index >= 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("index", String.valueOf(_index));
			map.put("type", "4");
			HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, map, action);
		}
	}

	public void saveLineUp(int _index, LongList myCards, LongList myTa) {
		// Nothing is sent unless there is at least one card and the index is not negative; a null
		// talisman list is sent as talislen 0. For example, index 2, talismans [7] and cards
		// [11,12] give type=5, index=2, talislen=1, talis_0=7, cardlen=2, card_0=11, card_1=12.
		if (myCards != null && myCards.size() != 0 && _index >= 0) {
			final String action = SAVE;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("index", String.valueOf(_index));
			map.put("type", "5");
			int count = 0;
			int i;
			if (myTa != null) {
				count = myTa.size();
			}
			map.put("talislen", String.valueOf(count));
			for (i = 0; i < count; i++) {
				map.put("talis_" + i, String.valueOf(myTa.get(i)));
			}
			count = myCards.size();
			map.put("cardlen", String.valueOf(count));
			for (i = 0; i < count; i++) {
				map.put("card_" + i, String.valueOf(myCards.get(i)));
			}
			HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, map, action);
		}
	}
	
	public void loadCardBox(boolean rd) {
		LoadState loadState = LoadState.getLoadState();
		// rd forces a request; otherwise a request goes out only while LoadState reports cards as
		// not loaded.
		if (rd || !loadState.isLoadCard()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "1");
			HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, map, LOAD_CARDS);
		}
	}
	
	public void loadTalisBox(boolean rd) {
		LoadState loadState = LoadState.getLoadState();
		if (rd || !loadState.isLoadTali()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "2");
			HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, map, LOAD_TALISMAN);
		}
	}

	// 加载卡牌及法宝数据
	public void loadCardAndTalisMan(boolean thread) {
		// true runs both requests on a new thread; false runs them in order on the caller's
		// thread.
		if (thread) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadCardBox(true);
					loadTalisBox(true);
				}
			}).start();
		} else {
			loadCardBox(true);
			loadTalisBox(true);
		}
	}

	// 加载所有牌阵数据
	public void loadLineups(boolean refresh) {
		LoadState loadState = LoadState.getLoadState();
		// The skip condition uses the cards-loaded flag, since the LOAD_LINEUPS reply sets no flag
		// of its own.
		if (refresh || !loadState.isLoadCard()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "6");
			HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, map, LOAD_LINEUPS);
		}
	}

	public void load_card_book() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "7");
		HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, map, LOAD_CARD_BOOK);
	}

	public void load_tali_book() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "8");
		HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, map, LOAD_TALI_BOOK);
	}
	
	public void refreshCard(long cardUid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "9");
		map.put("cardUid", String.valueOf(cardUid));
		HttpJsonKit.getInstance().sendGet(ActionType.cardman, this, map, FRESH);
	}
	
}
