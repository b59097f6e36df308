/*
 * Stand-in: part of the stand-in game server (see GameServer). The arena: a ladder of the players
 * who came to it and of stand-in opponents the server makes, challenges, learning fights, their
 * counts, cool-downs and records.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.Fights.Fight;
import stub.server.Players.Account;

final class Arena {
	static final int COUNT = 15, CD = 600, LEARN_CD = 300;
	/** DailyType ordinals: challenges made and bought today. */
	static final int USED = 5, BOUGHT = 6;
	static final String[] OPPONENTS = { "守卫甲", "守卫乙", "守卫丙", "守卫丁", "守卫戊" };

	private final GameServer s;
	/** pids by rank (rank 1 first). */
	private final List<Long> ladder = new ArrayList<Long>();

	Arena(GameServer s) {
		this.s = s;
		for (int i = 0; i < OPPONENTS.length; i++) {
			Account o = s.players.register("npc" + (i + 1), Long.toHexString(System.nanoTime()));
			s.players.create(o, OPPONENTS[i], 1 + i % 2);
			o.level = 12 - i;
			ladder.add(o.pid);
		}
	}

	/** The player's rank (joining the ladder at its end). */
	int rank(Account a) {
		if (!ladder.contains(a.pid))
			ladder.add(a.pid);
		return ladder.indexOf(a.pid) + 1;
	}

	private static int left(Account a) {
		return COUNT + Bags.value(a.dailyStates, BOUGHT) - Bags.value(a.dailyStates, USED);
	}

	/** The ArenaInfo the client reads: the sort keys, then (for the player) count and cool-down. */
	private Json info(Account p, Json j) {
		int hit = 0;
		for (Fights.Unit u : s.fights.side(p).wait)
			hit += u.attack;
		return j.put("pid", p.pid).put("name", p.name).put("sort", rank(p)).put("hit", hit)
				.put("sortchallengecount", p.sortChallenge).put("sortwincount", p.sortWin)
				.put("learnchallengecount", p.learnChallenge).put("learnwincount", p.learnWin).put("sign", p.sign)
				.put("level", p.level);
	}

	/** arena: 1 info, 2 challenge, 3 buy a challenge, 4 clear cool-down, 5 top, 6 learn, 7 learn list, 8 own part, 9 records, 10 fight notes, 11 clear learn cool-down. */
	Json arena(Account a, int type, Map<String, String> q) {
		long now = System.currentTimeMillis();
		int mine = rank(a);
		switch (type) {
		case 1: {
			List<Object> l = new ArrayList<Object>();
			for (int r = Math.max(1, mine - 5); r <= Math.min(ladder.size(), Math.max(mine + 1, 6)); r++)
				if (r != mine)
					l.add(info(s.players.byPid(ladder.get(r - 1)), new Json()));
			return info(a, Json.ok()).put("arena_count", left(a)).put("cdtime", Bags.left(a.arenaAt, now))
					.put("isHmagic", false).put("firstcdtime", Fights.secondsToMidnight()).put("challenges", l);
		}
		case 2: {
			int loc = GameServer.num(q, "loc");
			if (loc < 1 || loc > ladder.size() || loc == mine)
				return Json.result("11");
			if (left(a) <= 0)
				return Json.result("14");
			if (Bags.left(a.arenaAt, now) > 0)
				return Json.result("15");
			a.dailyStates.put(USED, Bags.value(a.dailyStates, USED) + 1);
			a.arenaAt = now + CD * 1000L;
			a.sortChallenge++;
			s.awards.did(a, Awards.ARENA);
			Account o = s.players.byPid(ladder.get(loc - 1));
			return s.fights.start(a, Fights.ARENA, loc, o.pid, s.fights.side(o));
		}
		case 3: {
			int bought = Bags.value(a.dailyStates, BOUGHT);
			if (!Bags.pay(a, 1, 20 + 10 * bought))
				return Json.result("3");
			a.dailyStates.put(BOUGHT, bought + 1);
			return Json.ok().put("count", left(a));
		}
		case 4:
		case 11: {
			long at = type == 4 ? a.arenaAt : a.learnAt;
			if (!Bags.pay(a, 1, (type == 4 ? 1 : 5) * (int) ((Bags.left(at, now) + 59) / 60)))
				return Json.result("3");
			if (type == 4)
				a.arenaAt = 0;
			else
				a.learnAt = 0;
			return Json.ok();
		}
		case 5:
		case 8: {
			int from = type == 5 ? 1 : Math.max(1, mine - 5);
			List<Object> l = new ArrayList<Object>();
			for (int r = from; r <= ladder.size() && r < from + 10; r++)
				l.add(info(s.players.byPid(ladder.get(r - 1)), new Json()));
			Json j = Json.ok().put("ranking", l);
			return type == 8 ? j.put("myloc", mine) : j;
		}
		case 6: {
			Account o = s.players.byPid(Long.parseLong(q.get("targetId")));
			if (o == null || o == a)
				return Json.result("11");
			if (Bags.left(a.learnAt, now) > 0)
				return Json.result("15");
			a.learnAt = now + LEARN_CD * 1000L;
			a.learnChallenge++;
			return s.fights.start(a, Fights.LEARN, 0, o.pid, s.fights.side(o));
		}
		case 7: {
			List<Object> l = new ArrayList<Object>();
			for (Account o : s.players.byId.values())
				if (o != a && o.name != null && l.size() < 5 && Math.abs(o.level - a.level) <= 5)
					l.add(info(o, new Json()));
			return Json.ok().put("learn", l).put("cdtime", Bags.left(a.learnAt, now));
		}
		case 9: {
			Json j = Json.ok();
			if (!a.reports.isEmpty())
				j = report(j, a.reports.get(0));
			List<Object> l = new ArrayList<Object>();
			for (Object[] r : a.reports)
				l.add(report(new Json(), r));
			return j.put("notice", l);
		}
		case 10: {
			List<Object> l = new ArrayList<Object>();
			for (Object[] r : a.reports)
				l.add(report(new Json(), r).put("acttckId", r[10]).put("defanceId", r[11])
						.put("sortChallengeCount", a.sortChallenge).put("sortWinCount", a.sortWin));
			return Json.ok().put("notice", l).put("level", a.level).put("sign", Integer.parseInt(a.sign))
					.put("sortChallengeCount", a.sortChallenge).put("sortWinCount", a.sortWin);
		}
		}
		return Json.result("12");
	}

	private static Json report(Json j, Object[] r) {
		return j.put("acttck", r[0]).put("defance", r[1]).put("sortA", r[2]).put("sortD", r[3]).put("sign", r[4])
				.put("level", r[5]).put("win", r[6]).put("time", r[7]).put("attackType", r[8]).put("src", r[9]);
	}

	/** A finished fight: a won challenge swaps the ranks; both players get a record. */
	void fought(Account a, Fight f, String replay) {
		if (f.kind != Fights.ARENA && f.kind != Fights.LEARN)
			return;
		Account o = s.players.byPid(f.target);
		boolean won = f.result == 1;
		int ra = rank(a), ro = rank(o);
		if (won && f.kind == Fights.ARENA) {
			a.sortWin++;
			if (ro < ra) {
				ladder.set(ro - 1, a.pid);
				ladder.set(ra - 1, o.pid);
			}
		} else if (won)
			a.learnWin++;
		if (f.kind != Fights.ARENA)
			return;
		String time = Fights.date();
		if (!won)
			s.awards.record(a, 1, "你挑战" + o.name + "失败了");
		else
			s.awards.record(o, 1, a.name + "在竞技场战胜了你");
		a.reports.add(0, new Object[] { a.name, o.name, ra, ro, Integer.parseInt(o.sign), o.level, won ? 1 : 2, time, 1,
				replay, a.pid, o.pid });
		// both copies as the client reads them: the fight's kind (1 天梯) and the challenger's result
		o.reports.add(0, new Object[] { a.name, o.name, ra, ro, Integer.parseInt(a.sign), a.level, won ? 1 : 2, time, 1,
				replay, a.pid, o.pid });
	}
}
