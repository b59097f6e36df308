/*
 * Stand-in: part of the stand-in game server (see GameServer). Fights: the two sides are built
 * from the player's default line-up and the opponent (a stage's monster, another player, the boss,
 * a neutral), then played turn by turn on the server, each turn written in the client's match
 * script (FightMatch.addSenceStr). Actions: jihad, war, boss, maze, thief.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stub.server.Catalog.CardDef;
import stub.server.Catalog.MonsterDef;
import stub.server.Players.Account;
import stub.server.Players.Item;

final class Fights {
	/** Fight kinds, as the client's FightDoor types. */
	static final int BOSS = 0, JIHAD = 1, ARENA = 2, LEARN = 3, MAZE = 4, FRIEND = 8, THIEF = 10;
	static final int MAX_ROUNDS = 50, READY = 5, ONLINE = 10, STAMINA = 2;
	/** The world boss (a monster sid), its life, and the cool-down after a fight. */
	static final int BOSS_SID = 203, BOSS_LIFE = 200000, BOSS_CD = 60;
	/** Maze: layers, and boxes and monsters on each layer. */
	static final int MAZE_LAYERS = 3, MAZE_BOXES = 2, MAZE_MONSTERS = 2;
	static final int THIEF_LIFE = 3000, THIEF_TIME = 3600, THIEF_CD = 600;

	static final class Unit {
		long id;
		int sid, level, attack, life, maxLife, cd, maxCd;
		boolean wake;
	}

	static final class Side {
		long id;
		String icon, name;
		int level, life, maxLife;
		final List<Item> talismans = new ArrayList<Item>();
		final List<Unit> wait = new ArrayList<Unit>(), ready = new ArrayList<Unit>(), online = new ArrayList<Unit>();

		boolean out() {
			return life <= 0 || wait.isEmpty() && ready.isEmpty() && online.isEmpty();
		}
	}

	static final class Fight {
		int kind, ref, round, result = -1;
		long target;
		Side att, def;
		final StringBuilder script = new StringBuilder();
		Json attClub, defClub;
	}

	/** A neutral (thief) one player found, the others may fight: the stage's monster it is (sid). */
	static final class Thief {
		int id, sid, level, life, maxLife, round;
		long finder, until, found;
		String lastAttacker = "";
	}

	private final GameServer s;
	private final Random random = new Random();
	private long nextUnit = 900000;
	/** Recorded fights by replay id, and each stage's recorded wins. */
	final Map<String, Json> replays = new HashMap<String, Json>();
	private final Map<Integer, List<Json>> strategies = new HashMap<Integer, List<Json>>();
	int bossLife = BOSS_LIFE, nextThief = 1;
	private final Map<Long, int[]> bossHurt = new HashMap<Long, int[]>();
	final List<Thief> thieves = new ArrayList<Thief>();

	Fights(GameServer s) {
		this.s = s;
	}

	// ---------------------------------------------------------------- sides

	/** The player's side: its hero and its default line-up. */
	Side side(Account a) {
		Side x = new Side();
		x.id = a.pid;
		x.icon = a.sign;
		x.name = a.name;
		x.level = a.level;
		x.life = x.maxLife = Players.life(a.level);
		long[][] lu = a.lineups.get(a.lineup);
		for (long id : lu[0]) {
			Item c = a.card(id);
			if (c != null)
				x.wait.add(unit(c.sid, c.level, c.id, c.wake));
		}
		for (long id : lu[1]) {
			Item t = a.talisman(id);
			if (t != null)
				x.talismans.add(t);
		}
		return x;
	}

	Side side(MonsterDef m, long id, int life) {
		Side x = new Side();
		x.id = id;
		x.icon = String.valueOf(m.sid);
		x.name = m.name;
		x.level = m.level;
		x.life = x.maxLife = life;
		for (int[] c : m.cards)
			x.wait.add(unit(c[0], c[1], nextUnit++, false));
		return x;
	}

	private Unit unit(int sid, int level, long id, boolean wake) {
		CardDef d = Catalog.CARDS.get(sid);
		Unit u = new Unit();
		u.id = id;
		u.sid = sid;
		u.level = level;
		u.wake = wake;
		u.attack = d == null ? 100 : d.attack(level);
		u.life = u.maxLife = d == null ? 300 : d.life(level);
		u.cd = u.maxCd = d == null ? 2 : d.cd;
		return u;
	}

	private static Json club(Side x) {
		List<Object> t = new ArrayList<Object>(), c = new ArrayList<Object>();
		for (Item i : x.talismans)
			t.add(new Json().put("sid", i.sid).put("id", i.id).put("level", i.level));
		for (Unit u : x.wait)
			c.add(new Json().put("sid", u.sid).put("id", u.id).put("level", u.level).put("maxlife", u.maxLife)
					.put("life", u.life).put("attack", u.attack).put("pic", String.valueOf(u.sid))
					.put("maxcd", u.maxCd).put("isWake", u.wake));
		return new Json().put("id", x.id).put("icon", x.icon).put("name", x.name).put("level", x.level)
				.put("maxlife", x.maxLife).put("life", x.life).put("tailsmans", t).put("card", c);
	}

	/** Starts a fight for the player; the reply holds both sides, the match comes by war 1/2. */
	Json start(Account a, int kind, int ref, long target, Side def) {
		Fight f = new Fight();
		f.kind = kind;
		f.ref = ref;
		f.target = target;
		f.att = side(a);
		f.def = def;
		a.fight = f;
		return clubs(Json.ok(), f).put("match", "");
	}

	/** Both sides as they began (a Json keeps the text it was given). */
	private static Json clubs(Json j, Fight f) {
		if (f.attClub == null) {
			f.attClub = club(f.att);
			f.defClub = club(f.def);
		}
		return j.put("attClub", GameServer.list(f.attClub)).put("defClub", GameServer.list(f.defClub));
	}

	// ---------------------------------------------------------------- playing

	/**
	 * One turn; lead is the player's ready cards to send onto the field (null: the server picks, as in
	 * auto). A ready card whose CD was 0 as the turn began goes on, as the player sees it and leads it;
	 * each side's next waiting card comes into the ready zone by itself.
	 */
	private void turn(Fight f, String lead) {
		StringBuilder b = new StringBuilder();
		f.round++;
		b.append("CDRUN;");
		online(f.att, lead, b);
		online(f.def, null, b);
		Side[] sides = { f.att, f.def };
		for (Side x : sides)
			for (Unit u : x.ready)
				if (u.cd > 0)
					u.cd--;
		ready(f.att, b);
		ready(f.def, b);
		attack(f.att, f.def, b);
		if (!f.def.out())
			attack(f.def, f.att, b);
		if (f.def.out())
			f.result = 1;
		else if (f.att.out())
			f.result = 2;
		else if (f.round >= MAX_ROUNDS)
			f.result = 0;
		if (f.result >= 0)
			b.append("FIGHT_OVER:").append(f.result).append(';');
		f.script.append(b);
	}

	/** The side's ready cards with CD 0 go onto the field: those the lead names, or all of them (lead null). */
	private static void online(Side x, String lead, StringBuilder b) {
		String ids = lead == null ? null : "," + lead.replace(" ", "") + ",";
		for (Unit u : new ArrayList<Unit>(x.ready))
			if (u.cd == 0 && x.online.size() < ONLINE && (ids == null || ids.contains("," + u.id + ","))) {
				x.ready.remove(u);
				x.online.add(u);
				b.append("ADD_FIGHTER:").append(u.id).append(';');
			}
	}

	private static void ready(Side x, StringBuilder b) {
		if (!x.wait.isEmpty() && x.ready.size() < READY) {
			Unit u = x.wait.remove(0);
			x.ready.add(u);
			b.append("ADD_READY_FIGHTER:").append(u.id).append(';');
		}
	}

	/** Each card on the field hits the card across from it, or the hero when there is none. */
	private static void attack(Side from, Side to, StringBuilder b) {
		for (int k = 0; k < from.online.size() && to.life > 0; k++) {
			Unit u = from.online.get(k);
			Unit t = to.online.isEmpty() ? null : to.online.get(Math.min(k, to.online.size() - 1));
			long target = t == null ? to.id : t.id;
			b.append("RELEASE_SKILL_SID:").append(u.id).append(",100;BE_ATTACK_IDS:").append(u.id)
					.append(";BE_ATTACK_IDS:").append(target).append(";REDUCE_LIFE:").append(target).append(',')
					.append(u.attack).append(';');
			if (t == null) {
				to.life = Math.max(0, to.life - u.attack);
			} else if ((t.life -= u.attack) <= 0) {
				to.online.remove(t);
				b.append("CLEARDEAD:").append(t.id).append(';');
			}
		}
	}

	/** war: 1 the player's cards for a turn, 2 play to the end, 3 the award, 4 a recorded fight. */
	Json war(Account a, int type, Map<String, String> q) {
		if (type == 4) {
			Json r = replays.get(q.get("movieID"));
			return r == null ? Json.result("11") : r;
		}
		Fight f = a.fight;
		if (type == 3) {
			if (f == null || f.result < 0)
				return Json.ok().put("state", 0);
			a.fight = null;
			return award(a, f);
		}
		if (f == null || f.result >= 0)
			return Json.result("40");
		int from = f.script.length();
		if (type == 1)
			turn(f, q.get("fightid") == null ? "" : q.get("fightid"));
		else
			while (f.result < 0)
				turn(f, null);
		if (f.result >= 0)
			record(a, f);
		return Json.ok().put("match", f.script.substring(from));
	}

	/** Keeps a finished fight for replays: both sides as they began, the whole script. */
	private void record(Account a, Fight f) {
		String id = "f" + (replays.size() + 1);
		replays.put(id, clubs(Json.ok(), f).put("match", f.script.toString()));
		if (f.kind == JIHAD && f.result == 1) {
			List<Json> l = strategies.get(f.ref);
			if (l == null)
				strategies.put(f.ref, l = new ArrayList<Json>());
			l.add(0, new Json().put("star", stars(f)).put("time", date()).put("level", a.level).put("moveId", id)
					.put("name", a.name));
			while (l.size() > 5)
				l.remove(5);
		}
		s.arena.fought(a, f, id);
	}

	static String date() {
		Calendar c = Calendar.getInstance();
		return String.format("%tF %<tR", c);
	}

	/** Stars of a won fight: by the hero's life left. */
	private static int stars(Fight f) {
		return f.att.life * 3 >= f.att.maxLife * 2 ? 3 : f.att.life * 3 >= f.att.maxLife ? 2 : 1;
	}

	/** The award of a finished fight, given to the player. */
	private Json award(Account a, Fight f) {
		Json j = Json.ok();
		boolean won = f.result == 1;
		switch (f.kind) {
		case JIHAD: {
			MonsterDef m = Catalog.MONSTERS.get(f.ref);
			if (!won || m == null)
				return j.put("state", 0).put("type", f.kind);
			j.put("state", 1 | 4).put("type", f.kind);
			if (beaten(a, f.ref, stars(f)))
				j.put("conditionok", 1);
			return gain(a, j, m.money, m.exp);
		}
		case BOSS: {
			int hurt = f.def.maxLife - f.def.life;
			int[] h = bossHurt.get(a.pid);
			if (h == null)
				bossHurt.put(a.pid, h = new int[2]);
			h[0] += hurt;
			h[1]++;
			bossLife -= hurt;
			if (bossLife <= 0)
				bossLife = BOSS_LIFE;
			return gain(a, j.put("state", 1), hurt / 10, 0);
		}
		case THIEF: {
			Thief t = thief(f.ref);
			if (t != null) {
				t.life -= f.def.maxLife - f.def.life;
				t.round++;
				t.lastAttacker = a.name;
				if (t.life <= 0)
					thieves.remove(t);
			}
			return won ? gain(a, j.put("state", 1 | 4), 500, 50) : j.put("state", 0);
		}
		case MAZE:
			return mazeAward(a, f, j, won);
		case ARENA:
		case LEARN:
			return won ? gain(a, j.put("state", 1 | 4), 300 + 10 * a.level, 20) : j.put("state", 0);
		}
		return j.put("state", 0);
	}

	/** Adds money and exp (raising the level as far as the exp goes); the award says how much. */
	static Json gain(Account a, Json j, int money, int exp) {
		a.money += money;
		a.exp += exp;
		while (a.exp >= Players.upexp(a.level)) {
			a.exp -= Players.upexp(a.level);
			a.level++;
		}
		if (money > 0)
			j.put("money", money);
		return exp > 0 ? j.put("exp", exp) : j;
	}

	// ---------------------------------------------------------------- jihad

	/** jihad 1 explore, 2 fight a stage, 3 the stage's recorded wins. */
	Json jihad(Account a, int type, Map<String, String> q) {
		int chapter = GameServer.num(q, "jihadSid"), sid = GameServer.num(q, "monsterSid");
		List<int[]> stages = a.jihads.get(chapter);
		int[] stage = null;
		if (stages != null)
			for (int[] st : stages)
				if (st[0] == sid)
					stage = st;
		MonsterDef m = Catalog.MONSTERS.get(sid);
		if (m == null || stage == null)
			return Json.result("24");
		if (type == 3) {
			List<Json> l = strategies.get(sid);
			return Json.ok().put("jiadRas", l == null ? new ArrayList<Json>() : l);
		}
		if (a.dynamic < STAMINA)
			return Json.result("29");
		a.dynamic -= STAMINA;
		if (type == 2) {
			s.awards.did(a, Awards.JIHAD);
			return start(a, JIHAD, sid, 0, side(m, 800000 + sid, m.life));
		}
		// explore: half a win's award, and now and then a neutral
		Json j = gain(a, Json.ok().put("state", 1 | 4), m.money / 2, m.exp / 2);
		expire();
		if (random.nextInt(4) != 0 || found(a.pid) != null)
			return j.put("thief", 0);
		Thief t = new Thief();
		t.id = nextThief++;
		t.sid = m.sid;
		t.level = m.level;
		t.life = t.maxLife = THIEF_LIFE;
		t.finder = a.pid;
		t.found = System.currentTimeMillis();
		t.until = t.found + THIEF_TIME * 1000L;
		thieves.add(t);
		s.awards.record(a, 5, "你在" + m.name + "处发现了逃犯");
		return thief(a, j.put("thief", 1), t);
	}

	/**
	 * A stage won, the next stage (or chapter) opened. Its stars go up by one when the fight's stars
	 * (by life left) meet its next condition, the one at index stars (win, life 1/3, life 2/3): true then.
	 */
	private boolean beaten(Account a, int sid, int star) {
		int chapter = Catalog.chapterOf(sid);
		List<int[]> stages = a.jihads.get(chapter);
		boolean met = false;
		if (stages == null)
			return met;
		int[] all = Catalog.CHAPTERS.get(chapter);
		for (int i = 0; i < stages.size(); i++)
			if (stages.get(i)[0] == sid) {
				if (met = star > stages.get(i)[1])
					stages.get(i)[1]++;
				if (i == stages.size() - 1 && i + 1 < all.length)
					stages.add(new int[] { all[i + 1], 0 });
				else if (i == stages.size() - 1) {
					boolean next = false;
					for (Map.Entry<Integer, int[]> e : Catalog.CHAPTERS.entrySet()) {
						if (next && !a.jihads.containsKey(e.getKey())) {
							List<int[]> l = new ArrayList<int[]>();
							l.add(new int[] { e.getValue()[0], 0 });
							a.jihads.put(e.getKey(), l);
							break;
						}
						next = e.getKey() == chapter;
					}
				}
			}
		return met;
	}

	/** The chapters for the player block (jiads). */
	List<Object> jiads(Account a) {
		List<Object> l = new ArrayList<Object>();
		for (Map.Entry<Integer, List<int[]>> e : a.jihads.entrySet()) {
			List<Object> ms = new ArrayList<Object>();
			// now: the index of the last stage beaten (-1 for none), as the client reads it
			int now = -1;
			for (int[] st : e.getValue()) {
				ms.add(new Json().put("monsterSid", st[0]).put("star", st[1]));
				if (st[1] > 0)
					now++;
			}
			l.add(new Json().put("jihadSid", e.getKey()).put("now", now).put("monsters", ms)
					.put("hideMonsters", new ArrayList<Object>()).put("mazes", mazes(a, e.getKey())));
		}
		return l;
	}

	// ---------------------------------------------------------------- boss

	/** boss 1 info, 2 fight, 3 clear the cool-down, 4 ranking, 5 own rank, 6 awards. */
	Json boss(Account a, int type) {
		long now = System.currentTimeMillis();
		long cd = Bags.left(a.bossAt, now);
		switch (type) {
		case 1:
			return Json.ok().put("time", secondsToMidnight()).put("cd", cd).put("bossid", BOSS_SID)
					.put("bosslife", bossLife).put("bossMaxLife", BOSS_LIFE).put("feats", feats(a))
					.put("featsCards", sids(1004, 1005));
		case 2: {
			if (cd > 0)
				return Json.result("15");
			a.bossAt = now + BOSS_CD * 1000L;
			s.awards.did(a, Awards.BOSS);
			MonsterDef m = Catalog.MONSTERS.get(BOSS_SID);
			return start(a, BOSS, BOSS_SID, 0, side(m, 700000, Math.min(bossLife, m.life)));
		}
		case 3: {
			int price = (int) (10 * ((cd + 59) / 60));
			if (!Bags.pay(a, 1, price))
				return Json.result("3");
			a.bossAt = 0;
			return Json.ok();
		}
		case 4:
			return Json.ok().put("sort", bossRanking(null));
		case 5: {
			int mine = bossRank(a);
			return Json.ok().put("mysort", mine).put("sort", bossRanking(a));
		}
		case 6: {
			List<Object> sorts = new ArrayList<Object>(), fs = new ArrayList<Object>();
			// as the client shows them: the first place a card (its sid), the next four summon cards,
			// honour awards money
			int[][] sortAwards = { { 1, 1005 }, { 2, 5 }, { 3, 4 }, { 4, 3 }, { 5, 2 } },
					featAwards = { { 100, 2000 }, { 500, 5000 } };
			for (int[] x : sortAwards)
				sorts.add(new Json().put("sort", x[0]).put("value", x[1]));
			for (int[] x : featAwards)
				fs.add(new Json().put("feat", x[0]).put("value", x[1]));
			return Json.ok().put("feats", feats(a)).put("killMoney", 0).put("sortAwards", sorts)
					.put("featsAwards", fs);
		}
		}
		return Json.result("12");
	}

	private int feats(Account a) {
		int[] h = bossHurt.get(a.pid);
		return h == null ? 0 : h[0] / 10;
	}

	private List<Long> bossOrder() {
		List<Long> l = new ArrayList<Long>(bossHurt.keySet());
		java.util.Collections.sort(l, new java.util.Comparator<Long>() {
			public int compare(Long x, Long y) {
				return bossHurt.get(y)[0] - bossHurt.get(x)[0];
			}
		});
		return l;
	}

	private int bossRank(Account a) {
		return bossOrder().indexOf(a.pid) + 1;
	}

	private List<Object> bossRanking(Account around) {
		List<Long> order = bossOrder();
		int from = around == null ? 0 : Math.max(0, bossRank(around) - 3);
		List<Object> l = new ArrayList<Object>();
		for (int i = from; i < order.size() && i < from + 10; i++) {
			Account p = s.players.byPid(order.get(i));
			int[] h = bossHurt.get(order.get(i));
			l.add(new Json().put("sort", i + 1).put("pid", p.pid).put("level", p.level).put("name", p.name)
					.put("sign", p.sign).put("hurt", h[0]).put("attCount", h[1]));
		}
		return l;
	}

	static long secondsToMidnight() {
		Calendar c = Calendar.getInstance();
		return 86400 - (c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND));
	}

	static List<Object> sids(int... sids) {
		List<Object> l = new ArrayList<Object>();
		for (int sid : sids)
			l.add(new Json().put("sid", sid));
		return l;
	}

	// ---------------------------------------------------------------- thief (neutrals)

	/** thief 1 fight one, 2 the list, 3 clear the cool-down, 4 one neutral. */
	Json thief(Account a, int type, Map<String, String> q) {
		expire();
		long now = System.currentTimeMillis();
		switch (type) {
		case 1: {
			if (Bags.left(a.thiefAt, now) > 0)
				return Json.result("15");
			Thief t = found(Long.parseLong(q.get("pid")));
			if (t == null)
				return Json.result("51");
			a.thiefAt = now + THIEF_CD * 1000L;
			MonsterDef m = Catalog.MONSTERS.get(t.sid);
			return start(a, THIEF, t.id, t.finder, side(m, 600000 + t.id, Math.min(t.life, m.life)));
		}
		case 2: {
			List<Object> l = new ArrayList<Object>();
			for (Thief t : thieves)
				l.add(thief(a, new Json(), t));
			return Json.ok().put("thiefs", l).put("thiefcd", Bags.left(a.thiefAt, now));
		}
		case 3: {
			int price = (int) (5 * ((Bags.left(a.thiefAt, now) + 599) / 600));
			if (!Bags.pay(a, 1, price))
				return Json.result("3");
			a.thiefAt = 0;
			return Json.ok();
		}
		case 4: {
			Thief t = thief(GameServer.num(q, "thiefid"));
			if (t == null)
				return Json.ok().put("thief", 0);
			return thief(a, Json.ok().put("thief", 1), t);
		}
		}
		return Json.result("12");
	}

	private Json thief(Account a, Json j, Thief t) {
		Account finder = s.players.byPid(t.finder);
		long now = System.currentTimeMillis();
		return j.put("thiefid", t.id).put("thieftype", 1).put("thieflevel", t.level).put("thieffindpid", t.finder)
				.put("thiefsign", String.valueOf(t.sid)).put("thiefsid", t.sid).put("thieffindname", finder == null ? "" : finder.name)
				.put("thieffindsign", finder == null ? 1 : Integer.parseInt(finder.sign))
				.put("thiefcd", Bags.left(a.thiefAt, now)).put("thieflife", t.life).put("thiefmaxlife", t.maxLife)
				.put("thiefround", t.round).put("thieftime", Bags.left(t.until, now))
				.put("findtime", (int) (t.found / 1000)).put("thieflastattckname", t.lastAttacker);
	}

	private Thief thief(int id) {
		for (Thief t : thieves)
			if (t.id == id)
				return t;
		return null;
	}

	/** The finder's live neutral (one at most: a finder finds no other while it lives). */
	private Thief found(long finder) {
		for (Thief t : thieves)
			if (t.finder == finder)
				return t;
		return null;
	}

	private void expire() {
		long now = System.currentTimeMillis();
		for (Thief t : new ArrayList<Thief>(thieves))
			if (t.until < now)
				thieves.remove(t);
	}

	// ---------------------------------------------------------------- maze

	/** One maze per chapter (maze sid = chapter sid), open once every stage of it is won; value: what is left. */
	private List<Object> mazes(Account a, int chapter) {
		List<Object> l = new ArrayList<Object>();
		boolean open = mazeOpen(a, chapter);
		int[] m = maze(a, chapter);
		List<Object> boxes = new ArrayList<Object>(), monsters = new ArrayList<Object>();
		for (int i = 0; i < MAZE_LAYERS; i++) {
			boxes.add(new Json().put("value", MAZE_BOXES - m[2 + i]).put("total", MAZE_BOXES));
			monsters.add(new Json().put("value", MAZE_MONSTERS - m[2 + MAZE_LAYERS + i]).put("total", MAZE_MONSTERS));
		}
		l.add(new Json().put("sid", chapter).put("isopen", open ? 1 : 0).put("name", "迷宫" + chapter).put("state", 0)
				.put("layer", m[0]).put("hlayer", m[1]).put("layers", MAZE_LAYERS).put("boxNums", boxes)
				.put("monsterNums", monsters));
		return l;
	}

	private static boolean mazeOpen(Account a, int chapter) {
		List<int[]> stages = a.jihads.get(chapter);
		int[] all = Catalog.CHAPTERS.get(chapter);
		return stages != null && all != null && stages.size() == all.length && stages.get(stages.size() - 1)[1] > 0;
	}

	/** A maze's state: layer, highest layer (from 0, as the client counts), boxes opened and monsters beaten on each layer. */
	private static int[] maze(Account a, int sid) {
		int[] m = a.mazes.get(sid);
		if (m == null)
			a.mazes.put(sid, m = newMaze());
		return m;
	}

	private static int[] newMaze() {
		return new int[2 + 2 * MAZE_LAYERS];
	}

	/** maze 1 open a box, 2 fight a monster (both fought), 3 go to a layer, 4 start again. */
	Json maze(Account a, int type, Map<String, String> q) {
		int chapter = GameServer.num(q, "jihadsid"), sid = GameServer.num(q, "mazesid");
		if (sid != chapter || !mazeOpen(a, chapter))
			return Json.result("23");
		int[] m = maze(a, sid);
		int layer = m[0];
		switch (type) {
		case 1:
		case 2: {
			int at = type == 1 ? 2 + layer : 2 + MAZE_LAYERS + layer;
			if (m[at] >= (type == 1 ? MAZE_BOXES : MAZE_MONSTERS))
				return Json.result(type == 1 ? "27" : "26");
			if (a.dynamic < 1)
				return Json.result("29");
			a.dynamic--;
			MonsterDef d = Catalog.MONSTERS.get(Catalog.CHAPTERS.get(chapter)[Math.min(layer, Catalog.CHAPTERS.get(chapter).length - 1)]);
			return start(a, MAZE, sid, at, side(d, 500000 + at, d.life));
		}
		case 3: {
			int to = GameServer.num(q, "layer");
			if (to < 0 || to >= MAZE_LAYERS || Math.abs(to - layer) != 1)
				return Json.result("24");
			if (to > m[1] && m[2 + MAZE_LAYERS + layer] < MAZE_MONSTERS)
				return Json.result("24");
			m[0] = to;
			m[1] = Math.max(m[1], to);
			return Json.ok().put("isFight", 1);
		}
		case 4: {
			int count = Bags.value(a.dailyStates, 10);
			if (count > 1 && !Bags.pay(a, 1, 50 + 50 * count))
				return Json.result("3");
			a.dailyStates.put(10, count + 1);
			a.mazes.put(sid, newMaze());
			return Json.ok();
		}
		}
		return Json.result("12");
	}

	/** A won box gives money, a won monster money and exp. */
	private Json mazeAward(Account a, Fight f, Json j, boolean won) {
		if (!won)
			return j.put("state", 0);
		int[] m = maze(a, f.ref);
		m[(int) f.target]++;
		boolean box = f.target < 2 + MAZE_LAYERS;
		return box ? gain(a, j.put("state", 1), 300, 0) : gain(a, j.put("state", 1 | 4), 200, 40);
	}
}
