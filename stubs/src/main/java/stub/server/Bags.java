/*
 * Stand-in: part of the stand-in game server (see GameServer). The bag and what changes it:
 * line-ups and books (cardman), strengthening and waking, the tavern, shop and store (shop), the
 * temple and its chips (temple), the summon fragments (magicdebris).
 */
package stub.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import stub.server.Catalog.CardDef;
import stub.server.Players.Account;
import stub.server.Players.Item;

final class Bags {
	/** StateType ordinals the bag keeps. */
	static final int TEMPLE_INDEX = 18, CHIP = 23, FIVE_COUNT = 70, FOUR_COUNT = 71, CRYSTAL = 72, DEBRIS = 7;
	/** DailyType ordinal: stamina bought today. */
	static final int BUY_DYNAMIC_COUNT = 4;

	private final GameServer s;
	private final Random random = new Random();

	Bags(GameServer s) {
		this.s = s;
	}

	// ---------------------------------------------------------------- cardman 3-9

	Json cardman(Account a, int type, Map<String, String> q) {
		switch (type) {
		case 3:
			return lineup(a, a.lineup);
		case 4: {
			int index = GameServer.num(q, "index");
			if (index < 0 || index >= Catalog.open(Catalog.OPEN_LINEUP, a.level))
				return Json.result("44");
			while (a.lineups.size() <= index)
				a.lineups.add(new long[][] { {}, {} });
			a.lineup = index;
			return lineup(a, index);
		}
		case 5:
			return save(a, q);
		case 6: {
			List<Object> l = new ArrayList<Object>();
			for (long[][] lu : a.lineups)
				l.add(ids(new Json(), lu));
			return base(a, Json.ok()).put("cards", l);
		}
		case 7:
			return book(a.cardBook, "card_LllustList");
		case 8:
			return book(a.talisBook, "talisman_LllustList");
		case 9: {
			Item c = a.card(Long.parseLong(q.get("cardUid")));
			if (c == null)
				return Json.result("11");
			return GameServer.item(Json.ok(), c, "sumExp");
		}
		}
		return Json.result("12");
	}

	private Json base(Account a, Json j) {
		return j.put("num", Catalog.open(Catalog.OPEN_LINEUP, a.level))
				.put("talisNum", Catalog.open(Catalog.OPEN_TALIS, a.level))
				.put("cardNum", Catalog.open(Catalog.OPEN_CARD, a.level)).put("index", a.lineup);
	}

	private Json lineup(Account a, int index) {
		return ids(base(a, Json.ok()).put("_index", index), a.lineups.get(index));
	}

	private static Json ids(Json j, long[][] lu) {
		List<Object> t = new ArrayList<Object>(), c = new ArrayList<Object>();
		for (long id : lu[1])
			t.add(new Json().put("id", id));
		for (long id : lu[0])
			c.add(new Json().put("id", id));
		return j.put("talismanIds", t).put("cardIds", c);
	}

	/** Saves a line-up: owned cards and talismans, each once, no more than the level opens. */
	private Json save(Account a, Map<String, String> q) {
		int index = GameServer.num(q, "index");
		if (index < 0 || index >= Catalog.open(Catalog.OPEN_LINEUP, a.level))
			return Json.result("35");
		long[] cards = uids(q, "card", GameServer.num(q, "cardlen"));
		long[] talis = uids(q, "talis", GameServer.num(q, "talislen"));
		Set<Long> seen = new HashSet<Long>();
		int n = 0;
		for (long id : cards)
			if (id != 0) {
				if (a.card(id) == null)
					return Json.result("11");
				if (!seen.add(id))
					return Json.result("38");
				n++;
			}
		if (n == 0)
			return Json.result("76");
		if (n > Catalog.open(Catalog.OPEN_CARD, a.level))
			return Json.result("45");
		n = 0;
		for (long id : talis)
			if (id != 0) {
				if (a.talisman(id) == null)
					return Json.result("39");
				if (!seen.add(id))
					return Json.result("37");
				n++;
			}
		if (n > Catalog.open(Catalog.OPEN_TALIS, a.level))
			return Json.result("46");
		while (a.lineups.size() <= index)
			a.lineups.add(new long[][] { {}, {} });
		a.lineups.set(index, new long[][] { cards, talis });
		return Json.ok();
	}

	private static long[] uids(Map<String, String> q, String prefix, int len) {
		long[] l = new long[len];
		for (int i = 0; i < len; i++)
			l[i] = Long.parseLong(q.get(prefix + "_" + i));
		return l;
	}

	private static Json book(Set<Integer> sids, String key) {
		List<Object> l = new ArrayList<Object>(), p = new ArrayList<Object>();
		for (int sid : sids)
			l.add(new Json().put("value", sid));
		for (String place : Catalog.PLACES)
			p.add(new Json().put("desc", place));
		return Json.ok().put(key, l).put("places", p);
	}

	/** Takes items out of the bag and out of every line-up. */
	static void remove(Account a, Item i, boolean card) {
		(card ? a.cards : a.talismans).remove(i);
		for (long[][] lu : a.lineups) {
			long[] ids = lu[card ? 0 : 1];
			for (int k = 0; k < ids.length; k++)
				if (ids[k] == i.id)
					ids[k] = 0;
		}
	}

	// ---------------------------------------------------------------- strengthen 1-4

	/** 1/2 strengthen a card/talisman with materials; 3 decompose a card, 4 wake it. */
	Json strengthen(Account a, int type, Map<String, String> q) {
		if (type == 3 || type == 4)
			return wake(a, type, Long.parseLong(q.get("cardUid")));
		boolean card = type == 1;
		Item target = card ? a.card(Long.parseLong(q.get("index"))) : a.talisman(Long.parseLong(q.get("index")));
		if (target == null)
			return Json.result("78");
		String stuff = q.get("stuff");
		if (GameServer.empty(stuff))
			return Json.result("79");
		List<Item> materials = new ArrayList<Item>();
		int exp = 0, money = 0;
		for (String uid : stuff.split(",")) {
			Item m = card ? a.card(Long.parseLong(uid)) : a.talisman(Long.parseLong(uid));
			if (m == null || m == target || materials.contains(m))
				return Json.result("79");
			int e = spitExp(m.sid, card) + m.sumExp;
			exp += e;
			money += card ? e * 8 / 10 * 10 : e * 20;
			materials.add(m);
		}
		int star = card ? Catalog.star(target.sid) : talisStar(target.sid);
		if (target.level >= Catalog.maxLevel(card))
			return Json.result("75");
		if (a.money < money)
			return Json.result("2");
		a.money -= money;
		s.awards.did(a, Awards.STRENGTHEN);
		for (Item m : materials)
			remove(a, m, card);
		target.exp += exp;
		target.sumExp += exp;
		while (target.level < Catalog.maxLevel(card) && target.exp >= Catalog.upExp(card, star, target.level)) {
			target.exp -= Catalog.upExp(card, star, target.level);
			target.level++;
		}
		return Json.ok().put("id", target.id);
	}

	private static int spitExp(int sid, boolean card) {
		if (card) {
			CardDef d = Catalog.CARDS.get(sid);
			return d == null ? 0 : d.spitExp;
		}
		int[] t = Catalog.TALISMANS.get(sid);
		return t == null ? 0 : t[2];
	}

	private static int talisStar(int sid) {
		int[] t = Catalog.TALISMANS.get(sid);
		return t == null ? 1 : t[0];
	}

	/** Crystals by star: ordinary for 1-3 stars, medium for 4, advanced for 5 (type 1, 2, 3). */
	private Json wake(Account a, int type, long uid) {
		Item c = a.card(uid);
		if (c == null)
			return Json.result(type == 3 ? "80" : "78");
		int star = Catalog.star(c.sid);
		int kind = star <= 3 ? 1 : star - 2;
		int have = state(a, CRYSTAL + kind - 1);
		if (type == 3) {
			int value = 5 * star + c.level;
			remove(a, c, true);
			a.states.put(CRYSTAL + kind - 1, have + value);
			return Json.ok().put("value", value).put("type", kind);
		}
		if (c.wake || c.level < Catalog.maxLevel(true) / 2)
			return Json.result("251");
		int value = 10 * star;
		if (have < value)
			return Json.result("250");
		a.states.put(CRYSTAL + kind - 1, have - value);
		c.wake = true;
		return Json.ok().put("value", value).put("type", kind);
	}

	static int state(Account a, int key) {
		return value(a.states, key);
	}

	// ---------------------------------------------------------------- shop

	/** 4/5 sell, 6 stamina, 7 chip exchange, 11-14 tavern, 15 luck counts, 16 goods, 18 buy. */
	Json shop(Account a, int type, Map<String, String> q) {
		switch (type) {
		case 4:
		case 5:
			return sell(a, type == 4, q.get("uid"));
		case 6: {
			int bought = value(a.dailyStates, BUY_DYNAMIC_COUNT);
			int price = 50 * bought + Catalog.DYNAMIC_DIAMOND;
			if (a.gold < price)
				return Json.result("3");
			a.gold -= price;
			a.dynamic += Catalog.DYNAMIC_BUY;
			a.dailyStates.put(BUY_DYNAMIC_COUNT, bought + 1);
			return Json.ok();
		}
		case 7:
			return exchange(a, GameServer.num(q, "index"));
		case 11:
			return tavern(a);
		case 12:
		case 13:
		case 14:
			return summon(a, type - 12);
		case 15:
			// five: the luck the magic pack shows, of 180: 20 a pack since the last five-star, full when the next is one
			return Json.ok().put("four", 5 - state(a, FOUR_COUNT) % 5).put("five", state(a, FIVE_COUNT) % 10 * 20);
		case 16: {
			List<Object> l = new ArrayList<Object>();
			for (int i = 0; i < Catalog.GOODS.length; i++) {
				int[] g = Catalog.GOODS[i];
				l.add(new Json().put("sid", g[0]).put("name", Catalog.GOODS_TEXT[i][0])
						.put("des", Catalog.GOODS_TEXT[i][1]).put("pic", "kb" + g[0]).put("type", g[1])
						.put("sort", i).put("consume", g[2]).put("islimtcount", 0).put("moneytype", g[3])
						.put("maxcount", 0).put("buycount", 0).put("showtime", 0));
			}
			return Json.ok().put("shops", l);
		}
		case 18:
			return buy(a, GameServer.num(q, "sid"));
		}
		return Json.result("12");
	}

	private Json sell(Account a, boolean card, String uids) {
		if (GameServer.empty(uids))
			return Json.result("77");
		List<Item> sold = new ArrayList<Item>();
		int money = 0;
		for (String uid : uids.split(",")) {
			Item i = card ? a.card(Long.parseLong(uid)) : a.talisman(Long.parseLong(uid));
			if (i == null || sold.contains(i))
				return Json.result("77");
			sold.add(i);
			if (card) {
				CardDef d = Catalog.CARDS.get(i.sid);
				money += d == null ? 0 : d.saleMoney;
			} else {
				int[] t = Catalog.TALISMANS.get(i.sid);
				money += t == null ? 0 : t[1];
			}
		}
		for (Item i : sold)
			remove(a, i, card);
		a.money += money;
		return Json.ok();
	}

	private Json buy(Account a, int sid) {
		int[] g = null;
		for (int[] x : Catalog.GOODS)
			if (x[0] == sid)
				g = x;
		if (g == null)
			return Json.result("12");
		if (!pay(a, g[3], g[2]))
			return Json.result(g[3] == 1 ? "3" : g[3] == 2 ? "2" : "4");
		int low = g[4], high = g[5];
		if (g[1] == 2) {
			// the magic pack: every fifth a four-star at least, every tenth a five-star
			int four = state(a, FOUR_COUNT) + 1, five = state(a, FIVE_COUNT) + 1;
			a.states.put(FOUR_COUNT, four);
			a.states.put(FIVE_COUNT, five);
			if (five % 10 == 0)
				low = 5;
			else if (four % 5 == 0)
				low = Math.max(low, 4);
		}
		Item c = s.players.newItem(randomCard(low, high));
		a.add(c, true);
		List<Object> l = new ArrayList<Object>();
		l.add(new Json().put("sid", c.sid).put("id", c.id).put("level", c.level));
		return Json.ok().put("card", l);
	}

	/** Takes a price in gold (1), money (2) or currency (3); false when there is too little. */
	static boolean pay(Account a, int moneytype, int price) {
		if (moneytype == 1 && a.gold >= price)
			a.gold -= price;
		else if (moneytype == 2 && a.money >= price)
			a.money -= price;
		else if (moneytype == 3 && a.currency >= price)
			a.currency -= price;
		else
			return false;
		return true;
	}

	int randomCard(int lowStar, int highStar) {
		List<Integer> l = new ArrayList<Integer>();
		for (CardDef d : Catalog.CARDS.values())
			if (d.star >= lowStar && d.star <= highStar)
				l.add(d.sid);
		return l.get(random.nextInt(l.size()));
	}

	private Json tavern(Account a) {
		if (a.level < 3)
			return Json.result("203");
		long now = System.currentTimeMillis();
		if (a.nightDay != Players.today()) {
			a.nightDay = Players.today();
			a.nightUsed = 0;
		}
		return Json.ok().put("opentavern", 1).put("daytime", left(a.tavernAt[0], now))
				.put("suntime", left(a.tavernAt[1], now)).put("nighttime", left(a.tavernAt[2], now))
				.put("nightcount", Catalog.NIGHT_COUNT - a.nightUsed);
	}

	static long left(long at, long now) {
		return Math.max(0, (at - now + 999) / 1000);
	}

	private Json summon(Account a, int slot) {
		Json t = tavern(a);
		if (a.level < 3)
			return t;
		long now = System.currentTimeMillis();
		if (a.tavernAt[slot] > now)
			return Json.result("204");
		if (slot == 2 && a.nightUsed >= Catalog.NIGHT_COUNT)
			return Json.result("205");
		if (slot == 2)
			a.nightUsed++;
		a.tavernAt[slot] = now + Catalog.TAVERN[slot][0] * 1000L;
		s.awards.did(a, Awards.TAVERN);
		Item c = s.players.newItem(randomCard(Catalog.TAVERN[slot][1], Catalog.TAVERN[slot][2]));
		a.add(c, true);
		List<Object> l = new ArrayList<Object>();
		l.add(new Json().put("sid", c.sid).put("id", c.id));
		return Json.ok().put("card", l);
	}

	static int value(Map<Integer, Integer> m, int key) {
		Integer v = m.get(key);
		return v == null ? 0 : v;
	}

	// ---------------------------------------------------------------- temple, chips, fragments

	/** 1 explore, 2 collect what was found, 3 what was found, 4 explore until the money or bag runs out, 5 chips. */
	Json temple(Account a, int type) {
		switch (type) {
		case 1: {
			if (a.templeBag.size() >= Catalog.TEMPLE_BAG)
				return Json.result("20");
			int part = state(a, TEMPLE_INDEX);
			if (a.money < Catalog.TEMPLE[part][0])
				return Json.result("17");
			int sid = explore(a);
			return Json.ok().put("rindex", state(a, TEMPLE_INDEX)).put("num", 1).put("sid", sid);
		}
		case 2:
			if (a.templeBag.isEmpty())
				return Json.result("19");
			for (int sid : a.templeBag)
				a.add(s.players.newItem(sid), false);
			a.templeBag.clear();
			return Json.ok();
		case 3: {
			List<Object> l = new ArrayList<Object>();
			for (int sid : a.templeBag)
				l.add(new Json().put("sid", sid));
			return Json.ok().put("tempSids", l);
		}
		case 4: {
			if (a.money < 20000)
				return Json.result("17");
			int n = 0;
			while (a.templeBag.size() < Catalog.TEMPLE_BAG && a.money >= Catalog.TEMPLE[state(a, TEMPLE_INDEX)][0]
					&& n++ < 10)
				explore(a);
			return Json.ok().put("rindex", state(a, TEMPLE_INDEX));
		}
		case 5:
			return Json.ok().put("bluechip", state(a, CHIP)).put("purlechip", state(a, CHIP + 1))
					.put("goldchip", state(a, CHIP + 2));
		}
		return Json.result("12");
	}

	/** One exploration at the current part: its talisman into the temple bag, a chip of the part's colour, the next part. */
	private int explore(Account a) {
		int part = state(a, TEMPLE_INDEX);
		a.money -= Catalog.TEMPLE[part][0];
		int sid = Catalog.TEMPLE[part][1];
		a.templeBag.add(sid);
		int chip = CHIP + Math.max(0, part - 1);
		a.states.put(chip, state(a, chip) + 1);
		int debris = DEBRIS + random.nextInt(3);
		a.states.put(debris, state(a, debris) + 1);
		a.states.put(TEMPLE_INDEX, (part + 1) % Catalog.TEMPLE.length);
		return sid;
	}

	private Json exchange(Account a, int index) {
		if (index < 0 || index % 3 != 0 || index >= Catalog.EXCHANGE.length)
			return Json.result("47");
		int chip = CHIP + Catalog.EXCHANGE[index + 1] - 1, num = Catalog.EXCHANGE[index + 2];
		if (state(a, chip) < num)
			return Json.result("48");
		a.states.put(chip, state(a, chip) - num);
		a.add(s.players.newItem(Catalog.EXCHANGE[index]), false);
		return Json.ok();
	}

	/** magicdebris: the fragments owned, and which fragments each place gives. */
	Json debris(Account a) {
		Json j = Json.ok();
		for (int k = DEBRIS; k < DEBRIS + 9; k++)
			j.put(String.valueOf(k), state(a, k));
		return j.put("arenaLearn", "10,11,12").put("tansuo", "7,8,9").put("tarchest", "13,14,15");
	}
}
