/*
 * Stand-in: part of the stand-in game server (see GameServer). What the player is given: daily
 * sign-in, welfare, achievements, the gift box and gift codes, the user-info awards, the
 * secretary's activity points and game news, update notes, recharge items and orders.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stub.server.Players.Account;

final class Awards {
	/** Prizes (as the client's Prize samples: sid, type, value): the seven sign-in days. */
	static final int[][] SIGN = { { 1, 1, 1000 }, { 2, 2, 10 }, { 3, 3, 1 }, { 4, 5, 2001 }, { 5, 1, 3000 },
			{ 6, 2, 30 }, { 7, 4, 1003 } };
	/** What a welfare or achievement follows: 1 level, 2 cards owned, 3 stages won, 4 arena wins, 5 friends. */
	static final int LEVEL = 1, CARDS = 2, STAGES = 3, ARENA_WINS = 4, FRIENDS = 5;
	/** Welfare: sid, what it follows, target, then its award: money and currency. */
	static final int[][] WELFARE = { { 1, LEVEL, 12, 5000, 0 }, { 2, CARDS, 5, 0, 2 }, { 3, STAGES, 3, 3000, 1 } };
	/** Achievements: sid, what it follows, target, points. */
	static final int[][] ACHIEVEMENTS = { { 1, STAGES, 1, 10 }, { 2, STAGES, 5, 20 }, { 3, ARENA_WINS, 1, 10 },
			{ 4, FRIENDS, 1, 10 }, { 5, LEVEL, 15, 30 } };
	static final String[] ACHIEVEMENT_NAMES = { "初战告捷", "征战四方", "竞技新星", "广交好友", "身经百战" };
	static final int ACHIEVEMENTPOINT = 38;
	/** Activity: sid, how many times a day it counts, points each; thresholds of the day and week chests. */
	static final int[][] BRISK = { { 1, 10, 5 }, { 2, 15, 4 }, { 3, 5, 6 }, { 4, 3, 5 }, { 5, 5, 4 } };
	static final int JIHAD = 1, ARENA = 2, BOSS = 3, TAVERN = 4, STRENGTHEN = 5;
	static final int[] DAY_CHESTS = { 25, 50, 75, 100 };
	static final int WEEK_CHEST = 300;
	/** Gift codes, each once a player: the code and its prize (type, value). */
	static final String[] CODES = { "DOTA2013", "WELCOME" };
	static final int[][] CODE_PRIZES = { { 2, 50 }, { 1, 10000 } };
	/** Recharge items: sid, name, price (yuan), gold, product id. */
	static final String[][] CHARGE = { { "1", "60宝石", "6", "60", "gold60" }, { "2", "300宝石", "30", "300", "gold300" },
			{ "3", "免费宝石", "0", "10", "free10" } };

	private final GameServer s;
	private int nextOrder = 1;

	Awards(GameServer s) {
		this.s = s;
	}

	/** The progress of what a welfare or achievement follows. */
	private static int progress(Account a, int track) {
		switch (track) {
		case LEVEL:
			return a.level;
		case CARDS:
			return a.cards.size();
		case STAGES: {
			int n = 0;
			for (List<int[]> l : a.jihads.values())
				for (int[] st : l)
					if (st[1] > 0)
						n++;
			return n;
		}
		case ARENA_WINS:
			return a.sortWin;
		case FRIENDS:
			return a.friends.size();
		}
		return 0;
	}

	/** sign-in on the day's first load: the day's prize is given once. */
	void sign(Account a) {
		int[] p = SIGN[(a.signCount - 1) % SIGN.length];
		s.prize(Json.ok(), a, p[1], p[2], true);
		a.dailyStates.put(11, 1);
	}

	Json dailysign(Account a) {
		List<Object> l = new ArrayList<Object>();
		for (int[] p : SIGN)
			l.add(new Json().put("v", p[0]));
		return Json.ok().put("time", Fights.secondsToMidnight()).put("count", a.signCount).put("prizes", l);
	}

	/** welfare 1 the list, 2 take one. */
	Json welfare(Account a, int type, Map<String, String> q) {
		if (type == 2) {
			int sid = GameServer.num(q, "welfaresid");
			for (int[] w : WELFARE)
				if (w[0] == sid) {
					if (a.welfares.contains(sid))
						return Json.result("202");
					if (progress(a, w[1]) < w[2])
						return Json.result("201");
					a.welfares.add(sid);
					a.money += w[3];
					a.currency += w[4];
					return Json.ok();
				}
			return Json.result("12");
		}
		List<Object> marks = new ArrayList<Object>(), doing = new ArrayList<Object>();
		for (int[] w : WELFARE) {
			int p = progress(a, w[1]);
			if (a.welfares.contains(w[0]) || p >= w[2])
				marks.add(new Json().put("sid", w[0]).put("status", a.welfares.contains(w[0]) ? 3 : 1));
			else
				doing.add(new Json().put("sid", w[0]).put("value", p));
		}
		return Json.ok().put("achisMark", marks).put("doingAchis", doing);
	}

	boolean welfareReady(Account a) {
		for (int[] w : WELFARE)
			if (!a.welfares.contains(w[0]) && progress(a, w[1]) >= w[2])
				return true;
		return false;
	}

	/** Marks what is newly reached and adds its points; true when something was. */
	boolean achieve(Account a) {
		boolean any = false;
		for (int[] c : ACHIEVEMENTS)
			if (!a.achievements.contains(c[0]) && progress(a, c[1]) >= c[2]) {
				a.achievements.add(c[0]);
				a.states.put(ACHIEVEMENTPOINT, Bags.state(a, ACHIEVEMENTPOINT) + c[3]);
				any = true;
			}
		return any || a.achievements.size() > a.achievementsPushed;
	}

	/** achievement 1 all, 3 the names reached since they were last told. */
	Json achievement(Account a, int type) {
		achieve(a);
		if (type == 3) {
			List<Object> l = new ArrayList<Object>();
			for (int i = a.achievementsPushed; i < a.achievements.size(); i++)
				for (int k = 0; k < ACHIEVEMENTS.length; k++)
					if (ACHIEVEMENTS[k][0] == a.achievements.get(i))
						l.add(new Json().put("name", ACHIEVEMENT_NAMES[k]));
			a.achievementsPushed = a.achievements.size();
			return Json.ok().put("achievements", l);
		}
		List<Object> marks = new ArrayList<Object>(), doing = new ArrayList<Object>();
		for (int[] c : ACHIEVEMENTS)
			if (a.achievements.contains(c[0]))
				marks.add(new Json().put("sid", c[0]).put("status", 1));
			else
				doing.add(new Json().put("sid", c[0]).put("value", progress(a, c[1])));
		return Json.ok().put("achisMark", marks).put("doingAchis", doing)
				.put("achievementpoint", Bags.state(a, ACHIEVEMENTPOINT));
	}

	// ---------------------------------------------------------------- gift box, codes, user info

	/** Puts a gift (a prize: type, value) into the player's gift box. */
	void gift(Account a, String name, String des, int type, int value) {
		a.gifts.add(new Object[] { a.nextGift++, System.currentTimeMillis() / 1000, name, des, type, value });
	}

	/** giftbox 1 the gifts, 2 take all, 3 take one. */
	Json giftbox(Account a, int type, Map<String, String> q) {
		if (type == 1) {
			List<Object> l = new ArrayList<Object>();
			for (Object[] g : a.gifts)
				l.add(s.prize(new Json(), a, (Integer) g[4], (Integer) g[5], false).put("id", g[0]).put("time", g[1])
						.put("name", g[2]).put("gdes", g[3]));
			return Json.ok().put("maxsize", 50).put("giftbox", l);
		}
		List<Object[]> take = new ArrayList<Object[]>();
		for (Object[] g : a.gifts)
			if (type == 2 || type == 3 && g[0].equals(GameServer.num(q, "giftid")))
				take.add(g);
		if (take.isEmpty())
			return Json.result("207");
		for (Object[] g : take) {
			s.prize(Json.ok(), a, (Integer) g[4], (Integer) g[5], true);
			a.gifts.remove(g);
		}
		return Json.ok();
	}

	/** userinfocollect 1 what was given, 2-5 give a name, qq, email, phone (5 sends a code), 6 the code, 7 a gift code. */
	Json userinfo(Account a, int type, Map<String, String> q) {
		if (type == 1)
			return Json.ok().put("name", a.info[0]).put("qq", a.info[1]).put("email", a.info[2]).put("phone", a.info[3]);
		if (type == 7) {
			String code = q.get("activationcode") == null ? "" : q.get("activationcode").trim();
			for (int i = 0; i < CODES.length; i++)
				if (CODES[i].equalsIgnoreCase(code)) {
					if (a.codes.contains(CODES[i]))
						return Json.result("30");
					a.codes.add(CODES[i]);
					s.prize(Json.ok(), a, CODE_PRIZES[i][0], CODE_PRIZES[i][1], true);
					return Json.ok();
				}
			return Json.result("120");
		}
		String[] keys = { "name", "qq", "email", "phone" };
		int slot = type == 6 ? 3 : type - 2;
		if (slot < 0 || slot > 3)
			return Json.result("12");
		if (a.info[slot].length() > 0)
			return Json.result("202");
		String v = q.get(type == 6 ? "phone" : keys[slot]);
		v = v == null ? "" : v.trim();
		boolean good = slot == 0 ? v.length() > 0 && v.length() <= 10
				: slot == 1 ? v.matches("[1-9][0-9]{4,10}")
						: slot == 2 ? v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : v.matches("1[0-9]{10}");
		if (!good)
			return Json.result("256");
		if (type == 5) {
			// no text messages here: the code comes as a game mail
			a.phoneCode = String.valueOf(100000 + (v.hashCode() & 0x7fffffff) % 900000);
			s.social.mail(a, "手机验证码", "您的验证码是：" + a.phoneCode);
			return Json.ok();
		}
		if (type == 6 && (a.phoneCode == null || !a.phoneCode.equals(q.get("code"))))
			return Json.result("256");
		a.info[slot] = v;
		s.prize(Json.ok(), a, 2, 10, true);
		return Json.ok();
	}

	// ---------------------------------------------------------------- secretary (brisk)

	/** Counts an activity of the day. */
	void did(Account a, int brisk) {
		a.brisk.put(brisk, Bags.value(a.brisk, brisk) + 1);
	}

	/** Game news for the secretary: 1 arena loss, 3 stamina from a friend, 4 boss, 5 neutral found. */
	void record(Account a, int type, String text) {
		a.records.add(0, new Json().put("time", System.currentTimeMillis()).put("type", type).put("c", text)
				.put("param", ""));
		a.newRecords++;
	}

	private int dayPoints(Account a) {
		int p = 0;
		for (int[] b : BRISK)
			p += Math.min(Bags.value(a.brisk, b[0]), b[1]) * b[2];
		return Math.min(100, p);
	}

	private static int week() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) * 100 + c.get(Calendar.WEEK_OF_YEAR);
	}

	private int weekPoints(Account a) {
		if (a.week != week()) {
			a.week = week();
			a.weekPoints = 0;
			a.weekTaken = false;
		}
		return a.weekPoints + dayPoints(a);
	}

	/** brisk 1 the secretary's page, 2 a day chest, 3 the week chest, 4 new game news. */
	Json brisk(Account a, int type, Map<String, String> q) {
		int day = dayPoints(a), week = weekPoints(a);
		switch (type) {
		case 1: {
			List<Object> days = new ArrayList<Object>(), brisks = new ArrayList<Object>();
			for (int i = 0; i < DAY_CHESTS.length; i++)
				days.add(new Json().put("index", DAY_CHESTS[i]).put("state",
						day >= DAY_CHESTS[i] && !a.chests.contains(i) ? 1 : 0));
			for (int[] b : BRISK)
				brisks.add(new Json().put("sid", b[0]).put("n", Bags.value(a.brisk, b[0])));
			a.newRecords = 0;
			return Json.ok().put("daypoint", day).put("weekpoint", week).put("rstime1", a.brisk.containsKey(BOSS) ? 1 : 0)
					.put("rstime2", 0).put("sendapcount", a.apSent.size()).put("acceptapcount", a.apTaken.size())
					.put("firstcdtime", Bags.left(a.arenaAt, System.currentTimeMillis()))
					.put("arenacount", Bags.value(a.dailyStates, Arena.USED)).put("brisklevel", a.level)
					.put("dayawards", days)
					.put("weekawards", GameServer.list(new Json().put("index", WEEK_CHEST).put("state",
							week >= WEEK_CHEST && !a.weekTaken ? 1 : 0)))
					.put("brisks", brisks).put("infos", a.records);
		}
		case 2: {
			int i = GameServer.num(q, "index");
			if (i < 0 || i >= DAY_CHESTS.length)
				return Json.result("12");
			if (a.chests.contains(i))
				return Json.result("253");
			if (day < DAY_CHESTS[i])
				return Json.result("252");
			a.chests.add(i);
			a.money += 1000 * (i + 1);
			return Json.ok();
		}
		case 3:
			if (a.weekTaken)
				return Json.result("253");
			if (week < WEEK_CHEST)
				return Json.result("252");
			a.weekTaken = true;
			a.gold += 50;
			return Json.ok();
		case 4: {
			List<Object> l = new ArrayList<Object>();
			// the client puts each in front: the oldest new one first
			for (int i = Math.min(a.newRecords, a.records.size()) - 1; i >= 0; i--)
				l.add(a.records.get(i));
			a.newRecords = 0;
			return Json.ok().put("infos", l);
		}
		}
		return Json.result("12");
	}

	/** A new day: today's points go to the week. */
	void newDay(Account a) {
		weekPoints(a);
		a.weekPoints += dayPoints(a);
		a.brisk.clear();
		a.chests.clear();
	}

	// ---------------------------------------------------------------- update notes, recharge

	Json update() {
		return Json.ok().put("version", "1.0.3")
				.put("content", "<b>1.0.3 更新内容</b><br/>1. 新增竞技场、世界首领与神庙探索。<br/>2. 优化战斗表现。");
	}

	/** generateorder: a new order. */
	Json order(Account a) {
		return Json.ok().put("gameOrderId", "G" + a.pid + "x" + nextOrder++);
	}

	/** rrcharge 1 the balance after paying, 2 the items. */
	Json charge(int type) {
		if (type == 2) {
			List<Object> l = new ArrayList<Object>();
			for (String[] c : CHARGE)
				l.add(new Json().put("sid", Integer.parseInt(c[0])).put("name", c[1]).put("image", c[0])
						.put("price", c[2]).put("gold", Integer.parseInt(c[3])).put("desc", "充值" + c[2] + "元获得" + c[3] + "宝石")
						.put("id", c[4]));
			return Json.ok().put("items", l);
		}
		// an order is only paid when the platform says so; nothing here has been paid
		return Json.ok();
	}
}
