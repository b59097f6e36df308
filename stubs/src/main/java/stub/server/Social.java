/*
 * Stand-in: part of the stand-in game server (see GameServer). Players among themselves: mail
 * (with the game master's answers), friends and stamina gifts, guilds.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stub.server.Players.Account;

final class Social {
	static final int FRIEND_MAX = 30, SEND_AP_MAX = 20, ACCEPT_AP_MAX = 15, AP = 2;
	static final int GANG_LEVEL = 30, GANG_GOLD = 500, GANG_MAX = 20, PAGE = 8;
	static final String FOUNDER = "先锋会长", STANDING = "先锋";

	/** A guild. */
	static final class Gang {
		long id, leader;
		String name, notice = "";
		final List<Long> members = new ArrayList<Long>();
	}

	private final GameServer s;
	private final Map<Long, Gang> gangs = new TreeMap<Long, Gang>();
	private long nextGang = 1, nextMail = 1;

	Social(GameServer s) {
		this.s = s;
		// A standing guild, founded by a server-run player by the rules every player meets.
		Account o = s.players.register("npc-gang", Long.toHexString(System.nanoTime()));
		s.players.create(o, FOUNDER, 1);
		o.level = GANG_LEVEL;
		o.gold = GANG_GOLD;
		Map<String, String> q = new TreeMap<String, String>();
		q.put("createname", STANDING);
		gang(o, 3, q);
	}

	// ---------------------------------------------------------------- mail

	/** Puts a mail into a player's box; the heart tells the player. */
	void mail(Account to, String title, String text) {
		to.mails.add(new Object[] { nextMail++, System.currentTimeMillis(), title, text });
	}

	/** mail 1 the mails not yet fetched, 2 write to the game master, who answers by mail. */
	Json mail(Account a, int type, Map<String, String> q) {
		if (type == 1) {
			List<Object> l = new ArrayList<Object>();
			for (int i = a.mailSeen; i < a.mails.size(); i++) {
				Object[] m = a.mails.get(i);
				l.add(new Json().put("time", m[1]).put("title", m[2]).put("text", m[3]).put("mailId", m[0]));
			}
			a.mailSeen = a.mails.size();
			return Json.ok().put("mails", l);
		}
		if (type == 2) {
			String title = q.get("title"), content = q.get("content");
			if (GameServer.empty(title))
				return Json.result("31");
			if (title.length() > 20)
				return Json.result("32");
			if (GameServer.empty(content))
				return Json.result("34");
			if (content.length() > 200)
				return Json.result("33");
			mail(a, "回复：" + title, "您好，您的来信已经收到，我们会尽快处理。");
			return Json.ok();
		}
		return Json.result("12");
	}

	// ---------------------------------------------------------------- friends

	private Json friend(Account f) {
		return new Json().put("id", f.pid).put("name", f.name).put("level", f.level).put("sign", f.sign)
				.put("sort", s.arena.rank(f)).put("online", f.online ? 1 : 0)
				.put("sortChallengeCount", f.sortChallenge).put("sortWinCount", f.sortWin);
	}

	private Json friends(Account me, Iterable<Long> pids) {
		List<Object> l = new ArrayList<Object>(), accept = new ArrayList<Object>(), sent = new ArrayList<Object>();
		for (long pid : pids) {
			Account f = s.players.byPid(pid);
			if (f != null)
				l.add(friend(f));
		}
		for (long pid : me.apFrom)
			if (!me.apTaken.contains(pid))
				accept.add(new Json().put("p", pid));
		for (long pid : me.apSent)
			sent.add(new Json().put("p", pid));
		return Json.ok().put("friends", l).put("acceptAps", accept).put("sendAps", sent);
	}

	/** friend 1 list, 2 apply, 3 refuse, 4 accept, 5 remove, 6 applications, 7 one friend, 8 by name, 9 suggestions, 10 fight, 11 send stamina, 12 take stamina. */
	Json friend(Account a, int type, Map<String, String> q) {
		if (type == 1)
			return friends(a, a.friends);
		if (type == 6)
			return friends(a, a.applies);
		if (type == 8) {
			List<Long> l = new ArrayList<Long>();
			String name = q.get("pname");
			for (Account o : s.players.byId.values())
				if (o.name != null && o != a && !GameServer.empty(name) && o.name.contains(name.trim()))
					l.add(o.pid);
			return l.isEmpty() ? Json.result("9") : friends(a, l);
		}
		if (type == 9) {
			List<Long> l = new ArrayList<Long>();
			for (Account o : s.players.byId.values())
				if (o.name != null && o != a && !a.friends.contains(o.pid) && l.size() < 6)
					l.add(o.pid);
			return friends(a, l);
		}
		Account o = s.players.byPid(Long.parseLong(q.get("pid")));
		if (o == null)
			return Json.result("9");
		switch (type) {
		case 2:
			if (o == a)
				return Json.result("54");
			// a repeated application stands as it was (answered as sent); the client has no code for
			// one to a friend, so it gets the plain failure
			if (a.friends.contains(o.pid))
				return Json.result("1");
			if (a.friends.size() >= FRIEND_MAX || o.friends.size() >= FRIEND_MAX)
				return Json.result("57");
			o.applies.add(a.pid);
			return Json.ok();
		case 3:
			return a.applies.remove(o.pid) ? Json.ok() : Json.result("55");
		case 4:
			if (!a.applies.remove(o.pid))
				return Json.result("55");
			if (a.friends.size() >= FRIEND_MAX)
				return Json.result("57");
			a.friends.add(o.pid);
			o.friends.add(a.pid);
			return Json.ok();
		case 5:
			if (!a.friends.remove(o.pid))
				return Json.result("208");
			o.friends.remove(a.pid);
			return Json.ok();
		case 7: {
			Gang g = gangs.get(o.gangId);
			return Json.ok().put("lastloginTime", o.lastLoginTime).put("partName", g == null ? "" : g.name)
					.put("partId", g == null ? -1 : g.id).put("money", o.money).put("friendNum", o.friends.size())
					.put("friendMax", FRIEND_MAX);
		}
		case 10:
			if (o == a)
				return Json.result("54");
			return s.fights.start(a, Fights.FRIEND, 0, o.pid, s.fights.side(o));
		case 11:
			if (!a.friends.contains(o.pid))
				return Json.result("208");
			if (a.apSent.contains(o.pid))
				return Json.result("211");
			if (a.apSent.size() >= SEND_AP_MAX)
				return Json.result("209");
			a.apSent.add(o.pid);
			o.apFrom.add(a.pid);
			s.awards.record(o, 3, a.name + "赠送了你体力");
			return Json.ok();
		case 12:
			if (!a.friends.contains(o.pid))
				return Json.result("208");
			if (!a.apFrom.contains(o.pid))
				return Json.result("213");
			if (a.apTaken.contains(o.pid))
				return Json.result("212");
			if (a.apTaken.size() >= ACCEPT_AP_MAX)
				return Json.result("210");
			a.apTaken.add(o.pid);
			a.dynamic += AP;
			return Json.ok();
		}
		return Json.result("12");
	}

	// ---------------------------------------------------------------- guilds

	private Json gang(Json j, Gang g, Account me) {
		Account leader = s.players.byPid(g.leader);
		int rank = 1;
		for (Gang o : gangs.values())
			if (o.members.size() > g.members.size())
				rank++;
		return j.put("gangid", g.id).put("gangname", g.name).put("leaderlvl", leader.level)
				.put("leadername", leader.name).put("leaderid", leader.pid).put("ganglevel", 1 + g.members.size() / 5)
				.put("membersize", g.members.size()).put("membermax", GANG_MAX).put("gangrank", rank)
				.put("isapp", g.members.contains(me.pid) ? 1 : 0).put("notice", g.notice);
	}

	private Json page(Account a, String name, int page) {
		List<Gang> l = new ArrayList<Gang>();
		for (Gang g : gangs.values())
			if (name == null || g.name.contains(name))
				l.add(g);
		if (name != null && l.isEmpty())
			return Json.result("265");
		int pages = Math.max(1, (l.size() + PAGE - 1) / PAGE);
		page = Math.max(1, Math.min(page, pages));
		List<Object> out = new ArrayList<Object>();
		for (int i = (page - 1) * PAGE; i < l.size() && i < page * PAGE; i++)
			out.add(gang(new Json(), l.get(i), a));
		return Json.ok().put("gangs", out).put("totalpage", pages).put("page", page);
	}

	/** gang 1 list, 3 found one, 4 join, 16 the leader's notice, 18 search by name. */
	Json gang(Account a, int type, Map<String, String> q) {
		Gang mine = gangs.get(a.gangId);
		switch (type) {
		case 1:
			return page(a, null, GameServer.num(q, "page"));
		case 18:
			return page(a, q.get("gangname") == null ? "" : q.get("gangname").trim(), GameServer.num(q, "page"));
		case 3: {
			String name = q.get("createname") == null ? "" : q.get("createname").trim();
			if (name.length() == 0)
				return Json.result("61");
			for (Gang g : gangs.values())
				if (g.name.equals(name))
					return Json.result("257");
			if (mine != null)
				return Json.result("254");
			if (a.level < GANG_LEVEL)
				return Json.result("255");
			if (!Bags.pay(a, 1, GANG_GOLD))
				return Json.result("3");
			Gang g = new Gang();
			g.id = nextGang++;
			g.name = name;
			g.leader = a.pid;
			g.members.add(a.pid);
			gangs.put(g.id, g);
			a.gangId = g.id;
			return gang(Json.ok(), g, a);
		}
		case 4: {
			Gang g = gangs.get(Long.parseLong(q.get("gangid")));
			if (g == null)
				return Json.result("265");
			if (mine != null)
				return Json.result("254");
			// the client has no code for a full guild: it is one that cannot be applied to
			if (g.members.size() >= GANG_MAX)
				return Json.result("285");
			g.members.add(a.pid);
			a.gangId = g.id;
			return Json.ok();
		}
		case 16:
			if (mine == null || mine.leader != a.pid)
				return Json.result("266");
			mine.notice = q.get("notice") == null ? "" : q.get("notice");
			return Json.ok();
		}
		return Json.result("12");
	}

	/** The guild's name for the player block, or null. */
	String gangName(Account a) {
		Gang g = gangs.get(a.gangId);
		return g == null ? null : g.name;
	}
}
