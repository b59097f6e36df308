/*
 * Holds one named lineup as slots of talisman ids and card ids, where 0 marks an empty slot. The
 * ids are resolved into Card and Talisman objects through the player's LineUpBox. bytesReadFore
 * replaces both arrays with new ones sized to the JSON data, so slot counts can differ from the
 * defaults.
 */
package com.example.dota.ww;

import com.example.dota.qlib.util.ArrayList;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineUp {
	String name;
	/**
	 * Default capacity is 4 talisman slots and 10 card slots, all 0 until set.
	 */
	long[] talismanIds = new long[4];
	long[] cardIds = new long[10];
	int extraState;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long[] getTalismanIds() {
		return talismanIds;
	}

	public void setTalismanIds(long[] talismanIds) {
		this.talismanIds = talismanIds;
	}

	/**
	 * Counts only positive ids, so {5, 0, 7, 0, ...} gives 2.
	 */
	public int getCardSize() {
		int size = 0;
		for (int i = 0; i < this.cardIds.length; i++) {
			if (cardIds[i] > 0) {
				size += 1;
			}
		}
		return size;
	}

	public int getTalismanSize() {
		int size = 0;
		for (int i = 0; i < this.talismanIds.length; i++) {
			if (talismanIds[i] > 0) {
				size += 1;
			}
		}
		return size;
	}

	public long[] getCardIds() {
		return cardIds;
	}

	/**
	 * Keeps the given array by reference, so later changes to it show here.
	 */
	public void setCardIds(long[] cardIds, Player player) {
		this.cardIds = cardIds;
	}

	/**
	 * Each entry must be an object with a numeric "id". A missing key throws a JSONException to
	 * the caller, and by then the talisman array may already have been replaced.
	 */
	public void bytesReadFore(JSONObject jsonObject) throws JSONException {
		JSONArray talsman = jsonObject.getJSONArray("talismanIds");
		talismanIds = new long[talsman.length()];
		for (int i = 0; i < talismanIds.length; i++) {
			JSONObject jo = talsman.getJSONObject(i);
			talismanIds[i] = jo.getLong("id");
		}
		JSONArray cards = jsonObject.getJSONArray("cardIds");
		cardIds = new long[cards.length()];
		for (int i = 0; i < cardIds.length; i++) {
			JSONObject jo = cards.getJSONObject(i);
			cardIds[i] = jo.getLong("id");
		}
	}

	/**
	 * Ids whose card the box cannot find are dropped, so the result can be shorter than the number
	 * of filled slots. Returns null, not an empty array, when nothing resolves.
	 */
	public Card[] getCards(Player p) {
		LineUpBox b = p.getLineUpBox();
		ArrayList list = new ArrayList();
		for (int i = 0; i < cardIds.length; i++) {
			if (cardIds[i] != 0) {
				Card c = b.getCard(cardIds[i]);
				if (c != null) {
					list.add(c);
				}
			}
		}

		Card cs[] = null;
		if (list.size() == 0) {
		} else {
			cs = new Card[list.size()];

			list.toArray(cs);
		}
		return cs;
	}

	/**
	 * Uses the same lookup as getCards but returns the library's ArrayList, or null when it is
	 * empty.
	 */
	public ArrayList getCards1(Player p) {
		LineUpBox b = p.getLineUpBox();
		ArrayList list = new ArrayList();
		for (int i = 0; i < cardIds.length; i++) {
			if (cardIds[i] != 0) {
				Card c = b.getCard(cardIds[i]);
				if (c != null) {
					list.add(c);
				}
			}
		}

		if (list.size() == 0) {
			list = null;
		}
		return list;
	}

	/**
	 * Resolves talisman ids the same way and returns null when none resolve.
	 */
	public Talisman[] getTalis(Player p) {
		LineUpBox b = p.getLineUpBox();
		ArrayList list = new ArrayList();
		for (int i = 0; i < talismanIds.length; i++) {
			if (talismanIds[i] != 0) {
				Talisman t = b.getTaliMan(talismanIds[i]);
				if (t != null) {
					list.add(t);
				}
			}
		}

		Talisman[] ts = null;
		if (list.size() == 0) {
		} else {
			ts = new Talisman[list.size()];
			list.toArray(ts);
		}
		return ts;
	}
}
