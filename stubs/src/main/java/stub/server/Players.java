/*
 * Stand-in: part of the stand-in game server (see GameServer). The server's whole state, kept in
 * memory: accounts with their player, bags, chat and notices. Callers hold the lock (GameServer
 * answers one request at a time).
 */
package stub.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

final class Players {

	/**
	 * A new player's start values: a novice, led by the tutorial's forced guides below level 10. Its exp
	 * is not 0 (the load shows the intro's cartoon at 0) and short of level 2 till stage 1-4: a level-up
	 * holds back the map's guide of that visit (1011, 1043, 1056, 1100).
	 */
	static final int START_LEVEL = 1, START_EXP = 10, START_GOLD = 100, START_MONEY = 10000,
			START_DYNAMIC = 100, START_CURRENCY = 5;
	/**
	 * Card and talisman sids a new player owns (they must exist in the client's sample data). Only the
	 * first card stands in the line-up: the line-up guides (1013, 1045) have the player put the others in.
	 */
	static final int[] START_CARDS = { 1001, 1002, 1003 }, START_TALISMANS = { 2001 };
	/** Online gifts in turn: seconds online before each, and its prize (sid, Prize type, value). */
	static final int[] GIFT_WAIT = { 5, 60, 300, 600, 1800 };
	static final int[][] GIFT_PRIZE = { { 300, 1, 1000 }, { 301, 2, 10 }, { 302, 3, 7 }, { 303, 5, 2001 },
			{ 304, 1, 5000 } };

	/** Exp needed to leave a level, and a level's life (the client's LEVEL_EXPS, LEVEL_LIFES). */
	static long upexp(int level) {
		return 50L * level * (level + 1);
	}

	static int life(int level) {
		return 180 + 20 * level;
	}

	/** A card or talisman in a bag. */
	static final class Item {
		final int sid;
		final long id;
		int level, exp, sumExp;
		boolean wake;

		Item(int sid, long id) {
			this.sid = sid;
			this.id = id;
		}
	}

	/** One chat line; type 1 announcement, 2 system, 3 world, 4 private, 5 guild. */
	static final class Msg {
		int type;
		long gangId;
		String name, destName, content;
		long srcId, destId;
	}

	/** An account (certify id and password) with its one player, who has no name until creat. */
	static final class Account {
		String id, pw, sid, name, sign, inviteCode;
		long userId, pid;
		int sex, gold, money, level, dynamic, currency, inviteVolume;
		int createTime, lastLoginTime, signDay, signCount, giftIndex, chatSeen;
		long exp, giftAt;
		boolean online, baseChanged, noticeSeen;
		final Map<Integer, Integer> clientStates = new TreeMap<Integer, Integer>();
		final Map<Integer, Integer> states = new TreeMap<Integer, Integer>();
		final Map<Integer, Integer> dailyStates = new TreeMap<Integer, Integer>();
		final List<Item> cards = new ArrayList<Item>();
		final List<Item> talismans = new ArrayList<Item>();
		/** Every card and talisman sid the player has owned: the books. */
		final Set<Integer> cardBook = new TreeSet<Integer>(), talisBook = new TreeSet<Integer>();
		/** Line-ups: card uids and talisman uids as saved (0 = an empty slot); the default one. */
		final List<long[][]> lineups = new ArrayList<long[][]>();
		int lineup;
		/** Chapters opened: chapter sid -> its opened stages {monster sid, stars}. */
		final Map<Integer, List<int[]>> jihads = new TreeMap<Integer, List<int[]>>();
		/** The tavern's three summons: when each may be used again; night summons used today. */
		final long[] tavernAt = new long[3];
		int nightDay, nightUsed;
		/** Talismans found in the temple, not yet collected. */
		final List<Integer> templeBag = new ArrayList<Integer>();
		Fights.Fight fight;
		/** Mazes by sid (Fights keeps their layout). */
		final Map<Integer, int[]> mazes = new TreeMap<Integer, int[]>();
		/** Until when the boss, neutrals, arena and learning fights are cooling down. */
		long bossAt, thiefAt, arenaAt, learnAt;
		int dailyDay;
		/** Arena counts and records (Arena keeps their fields). */
		int sortChallenge, sortWin, learnChallenge, learnWin;
		final List<Object[]> reports = new ArrayList<Object[]>();
		/** Mail {id, time (ms, as the client dates it), title, text} and how many were fetched (Social). */
		final List<Object[]> mails = new ArrayList<Object[]>();
		int mailSeen;
		/** Friends, who applied, stamina sent and received today (Social); the guild. */
		final Set<Long> friends = new LinkedHashSet<Long>(), applies = new LinkedHashSet<Long>();
		final Set<Long> apSent = new LinkedHashSet<Long>(), apFrom = new LinkedHashSet<Long>(),
				apTaken = new LinkedHashSet<Long>();
		long gangId;
		/** Welfare taken, achievements reached and how many were told, gifts, codes used, user info (Awards). */
		final Set<Integer> welfares = new TreeSet<Integer>();
		final List<Integer> achievements = new ArrayList<Integer>();
		int achievementsPushed, nextGift = 1;
		final List<Object[]> gifts = new ArrayList<Object[]>();
		final Set<String> codes = new TreeSet<String>();
		final String[] info = { "", "", "", "" };
		String phoneCode;
		/** Today's activities, the news for the secretary, chests taken (Awards). */
		final Map<Integer, Integer> brisk = new TreeMap<Integer, Integer>();
		final List<Json> records = new ArrayList<Json>();
		final Set<Integer> chests = new TreeSet<Integer>();
		int newRecords, week, weekPoints;
		boolean weekTaken;

		Item card(long uid) {
			for (Item i : cards)
				if (i.id == uid)
					return i;
			return null;
		}

		Item talisman(long uid) {
			for (Item i : talismans)
				if (i.id == uid)
					return i;
			return null;
		}

		void add(Item i, boolean card) {
			(card ? cards : talismans).add(i);
			(card ? cardBook : talisBook).add(i.sid);
		}
	}

	final Map<String, Account> byId = new HashMap<String, Account>();
	final Map<String, Account> bySid = new HashMap<String, Account>();
	final List<Msg> chat = new ArrayList<Msg>();
	/** The rolling notices; every player is told of them once. */
	final List<String> notices = new ArrayList<String>();
	private long nextUserId = 10001, nextPid = 50001, nextUid = 1;

	Players() {
		notices.add("欢迎来到本服务器，祝您游戏愉快！");
	}

	/** A new account for an unknown id; its session key is made here. */
	Account register(String id, String pw) {
		Account a = new Account();
		a.id = id;
		a.pw = pw;
		a.sid = UUID.randomUUID().toString().replace("-", "");
		a.userId = nextUserId++;
		a.pid = nextPid++;
		byId.put(id, a);
		bySid.put(a.sid, a);
		return a;
	}

	/** On a reconnect the client keeps its old key: bind it to the account again. */
	void resume(Account a, String key) {
		if (key == null || key.length() == 0 || key.equals(a.sid) || bySid.containsKey(key))
			return;
		bySid.remove(a.sid);
		a.sid = key;
		bySid.put(key, a);
	}

	Account byName(String name) {
		for (Account a : byId.values())
			if (name.equals(a.name))
				return a;
		return null;
	}

	Account byInviteCode(String code) {
		for (Account a : byId.values())
			if (code.equalsIgnoreCase(a.inviteCode))
				return a;
		return null;
	}

	Account byPid(long pid) {
		for (Account a : byId.values())
			if (a.pid == pid && a.name != null)
				return a;
		return null;
	}

	/** Names the account's player and gives it the start values. */
	void create(Account a, String name, int sex) {
		a.name = name;
		a.sex = sex;
		a.sign = String.valueOf(sex);
		a.inviteCode = Long.toString(a.pid * 7919L, 36).toUpperCase();
		a.level = START_LEVEL;
		a.exp = START_EXP;
		a.gold = START_GOLD;
		a.money = START_MONEY;
		a.dynamic = START_DYNAMIC;
		a.currency = START_CURRENCY;
		a.createTime = now();
		a.lastLoginTime = a.createTime;
		a.giftAt = System.currentTimeMillis() + GIFT_WAIT[0] * 1000L;
		long[][] first = { new long[1], new long[START_TALISMANS.length] };
		for (int i = 0; i < START_CARDS.length; i++) {
			Item c = newItem(START_CARDS[i]);
			a.add(c, true);
			if (i == 0)
				first[0][i] = c.id;
		}
		for (int i = 0; i < START_TALISMANS.length; i++) {
			Item t = newItem(START_TALISMANS[i]);
			a.add(t, false);
			first[1][i] = t.id;
		}
		a.lineups.add(first);
		List<int[]> stages = new ArrayList<int[]>();
		stages.add(new int[] { Catalog.CHAPTERS.values().iterator().next()[0], 0 });
		a.jihads.put(Catalog.CHAPTERS.keySet().iterator().next(), stages);
	}

	Item newItem(int sid) {
		return new Item(sid, nextUid++);
	}

	void say(int type, Account from, String content, String destName, long destId) {
		Msg m = new Msg();
		m.type = type;
		m.name = from.name;
		m.srcId = from.pid;
		m.content = content;
		m.destName = destName;
		m.destId = destId;
		m.gangId = from.gangId;
		chat.add(m);
	}

	/** The chat lines after the player's last fetch that the player may read. */
	List<Msg> unread(Account a) {
		List<Msg> l = new ArrayList<Msg>();
		for (int i = a.chatSeen; i < chat.size(); i++) {
			Msg m = chat.get(i);
			if (m.type == 4 ? m.destId == a.pid || m.srcId == a.pid : m.type != 5 || m.gangId == a.gangId)
				l.add(m);
		}
		return l;
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** The day number, by the server's calendar. */
	static int today() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}
}
