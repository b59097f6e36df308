/*
 * Stand-in for the game's server, which cannot be had: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver, players kept in memory) that answers the client's requests
 * GET <ctx>/action/<ActionType>?k=v&... as the client's ports read them (shared/protocol-*.md).
 * Each reply is computed from the request and the server's state. Any context path works: the
 * client's server list names http://127.0.0.1:8080/dota. <ctx>/notice is the notice page (HTML).
 *
 * Alone: java -cp <classes> stub.server.GameServer [port [update-folder]]   (port 8080 unless given;
 * the folder, if given, is served as the update server: UpdateFiles)
 * In a test: GameServer s = new GameServer(0).start(); ... s.getUrl() ... s.stop();
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.Players.Account;
import stub.server.Players.Item;
import stub.server.Players.Msg;

public final class GameServer implements HttpHandler {
	public static final String CTX = "/dota";
	private static final String ACTION = "/action/", NOTICE = "/notice";

	private final HttpServer http;
	final Players players = new Players();
	private final Bags bags = new Bags(this);
	final Fights fights = new Fights(this);
	final Arena arena = new Arena(this);
	final Social social = new Social(this);
	final Awards awards = new Awards(this);

	/** Binds 127.0.0.1 on the port (0: any free port). */
	public GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
	}

	public GameServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** Serves the stand-in update server: update.xml and the files it names, from dir, under /update/. */
	public GameServer updates(File dir) {
		http.createContext(UpdateFiles.CTX, new UpdateFiles(dir));
		return this;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The url to give the client (no trailing slash). */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + CTX;
	}

	public static void main(String[] args) throws IOException {
		GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
		if (args.length > 1)
			s.updates(new File(args[1]));
		System.out.println("stand-in game server: " + s.getUrl());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		int at = path.indexOf(ACTION);
		String reply, type = "application/json; charset=utf-8";
		int status = 200;
		if (path.endsWith(NOTICE)) {
			// the notice page the client's 公告 tab shows (R.string.announcement)
			synchronized (players) {
				reply = notices();
			}
			type = "text/html; charset=utf-8";
		} else if (at < 0) {
			status = 404;
			reply = Json.result("-1").toString();
		} else {
			String action = path.substring(at + ACTION.length());
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			synchronized (players) {
				try {
					reply = answer(action, q).toString();
				} catch (RuntimeException e) {
					// a malformed or missing parameter
					System.err.println(action + " " + q + ": " + e);
					reply = Json.result("-1").toString();
				}
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** The client sends values raw; its http library %-escapes what is not ASCII (UTF-8). */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				q.put(kv.substring(0, eq), unescape(kv.substring(eq + 1)));
			else if (kv.length() > 0)
				q.put(kv, "");
		}
		return q;
	}

	private static String unescape(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				byte[] cb = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(cb, 0, cb.length);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	static int num(Map<String, String> q, String key) {
		String v = q.get(key);
		return v == null || v.length() == 0 ? 0 : Integer.parseInt(v.trim());
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	Json answer(String action, Map<String, String> q) {
		if (action.equals("certify"))
			return certify(q);
		if (action.equals("threesixzerologin"))
			return threeSixZeroLogin(q);
		if (action.equals("login"))
			return login(q);
		Account a = players.bySid.get(q.get("h_p_key"));
		if (a == null)
			return Json.result("69");
		if (action.equals("creat"))
			return creat(a, q);
		if (a.name == null)
			return Json.result("67");
		int type = num(q, "type");
		if (a.dailyDay != Players.today())
			newDay(a);
		switch (action) {
		case "load":
			return load(a);
		case "heart":
			return heart(a);
		case "loadbase":
			return type == 4 ? Json.ok().put("invitecode", a.inviteCode) : base(a, Json.ok());
		case "extraload":
			return block(a);
		case "exit":
			a.online = false;
			return Json.ok();
		case "onlinegift":
			return type == 1 ? getGift(a) : giftTime(a);
		case "rollnotice":
			return rollnotice(a);
		case "chat":
			return chat(a, type, q);
		case "novieguide":
			return guide(a, type, q);
		case "avatar":
			return avatar(a, type, q);
		case "cardman":
			if (type == 1)
				return Json.ok().put("cards", items(a.cards, "sumExp"));
			if (type == 2)
				return Json.ok().put("talisman", items(a.talismans, "sumexp"));
			return bags.cardman(a, type, q);
		case "strengthen":
			return bags.strengthen(a, type, q);
		case "shop":
			return bags.shop(a, type, q);
		case "temple":
			return bags.temple(a, type);
		case "magicdebris":
			return bags.debris(a);
		case "jihad":
			return fights.jihad(a, type, q);
		case "war":
			return fights.war(a, type, q);
		case "boss":
			return fights.boss(a, type);
		case "maze":
			return fights.maze(a, type, q);
		case "thief":
			return fights.thief(a, type, q);
		case "arena":
			return arena.arena(a, type, q);
		case "mail":
			return social.mail(a, type, q);
		case "friend":
			return social.friend(a, type, q);
		case "gang":
			return social.gang(a, type, q);
		case "dailysign":
			return awards.dailysign(a);
		case "welfare":
			return awards.welfare(a, type, q);
		case "achievement":
			return awards.achievement(a, type);
		case "giftbox":
			return awards.giftbox(a, type, q);
		case "userinfocollect":
			return awards.userinfo(a, type, q);
		case "brisk":
			return awards.brisk(a, type, q);
		case "updatecontent":
			return awards.update();
		case "rrcharge":
			return awards.charge(type);
		case "generateorder":
			return awards.order(a);
		}
		return Json.result("12");
	}

	// ---------------------------------------------------------------- start: certify, login, load, creat

	/** Signs in; an unknown id is registered with the password it comes with. */
	private Json certify(Map<String, String> q) {
		String id = q.get("id"), pw = q.get("pw");
		if (empty(id))
			return Json.result("61");
		if (empty(pw))
			return Json.result("62");
		Account a = players.byId.get(id);
		if (a == null)
			a = players.register(id, pw);
		else if (!a.pw.equals(pw))
			return Json.result("256");
		if ("1".equals(q.get("reconnect")))
			players.resume(a, q.get("h_p_key"));
		return Json.ok().put("uname", a.sid);
	}

	/**
	 * The 360 app-server step: the authorization code stands for one 360 user. Its id and token are
	 * worked out from the code, so the same code is always the same user.
	 */
	private Json threeSixZeroLogin(Map<String, String> q) {
		String code = q.get("code");
		if (empty(code))
			return Json.result("256");
		long h = 1125899906842597L;
		for (int i = 0; i < code.length(); i++)
			h = 31 * h + code.charAt(i);
		String id = String.valueOf((h & 0xffffffffL) + 100000000L);
		return Json.ok().put("access_token", Long.toHexString(h) + Integer.toHexString(code.hashCode()))
				.put("expires_in", "36000").put("id", id).put("name", "360U" + id);
	}

	/** pname is null while the account's player has no name: the client then opens CreatActivity. */
	private Json login(Map<String, String> q) {
		Account a = players.bySid.get(q.get("code"));
		if (a == null)
			return Json.result("256");
		a.online = true;
		return Json.ok().put("pname", a.name);
	}

	private Json creat(Account a, Map<String, String> q) {
		if (a.name != null)
			return Json.result("63");
		String pname = q.get("pname") == null ? "" : q.get("pname").trim();
		if (pname.length() == 0)
			return Json.result("61");
		if (players.byName(pname) != null)
			return Json.result("74");
		String avatar = q.get("avatar");
		if (!"1".equals(avatar) && !"2".equals(avatar))
			return Json.result("65");
		String code = q.get("invitecode");
		Account inviter = empty(code) ? null : players.byInviteCode(code.trim());
		if (!empty(code) && inviter == null)
			return Json.result("58");
		players.create(a, pname, Integer.parseInt(avatar));
		a.dailyDay = Players.today();
		awards.gift(a, "新手礼包", "欢迎加入，送上新手礼包。", 1, 5000);
		social.mail(a, "欢迎", "欢迎来到游戏，" + pname + "！");
		if (inviter != null) {
			inviter.inviteVolume++;
			inviter.states.put(27, Bags.state(inviter, 27) + 1);
			inviter.baseChanged = true;
			awards.gift(inviter, "邀请奖励", pname + "接受了你的邀请。", 3, 1);
		}
		a.online = true;
		return block(a);
	}

	/** The first load of a day signs the player in for that day (a new player's first load too): showdailysign 1. */
	private Json load(Account a) {
		int day = Players.today();
		int sign = 0;
		if (a.signDay != day) {
			a.signDay = day;
			a.signCount++;
			awards.sign(a);
			sign = 1;
		}
		a.lastLoginTime = Players.now();
		a.online = true;
		return block(a).put("showdailysign", sign);
	}

	/** The player block the client's Player.login reads, in its order. */
	Json block(Account a) {
		Json j = Json.ok().put("userId", a.userId).put("id", a.pid).put("userName", a.id).put("name", a.name);
		j.put("gold", a.gold).put("money", a.money).put("level", a.level).put("exp", a.exp)
				.put("dynamic", a.dynamic).put("currency", a.currency).put("airtId", 0)
				.put("createTime", a.createTime).put("lastLoginTime", a.lastLoginTime).put("sign", a.sign)
				// nothing is ever paid here (the billing stand-in answers unpaid)
				.put("chargeCount", 0).put("totalCharge", 0)
				.put("inviteVolume", a.inviteVolume).put("upexp", Players.upexp(a.level))
				.put("life", Players.life(a.level)).put("sex", a.sex);
		j.put("jiads", fights.jiads(a)).put("isactivitynotice", 1);
		if (a.gangId != 0)
			j.put("partId", a.gangId).put("partName", social.gangName(a));
		// the client reads every second entry of dailyStates only
		List<Object> daily = new ArrayList<Object>();
		for (Map.Entry<Integer, Integer> e : a.dailyStates.entrySet()) {
			daily.add(pair(e.getKey(), e.getValue()));
			daily.add(pair(e.getKey(), e.getValue()));
		}
		List<Object> attributes = new ArrayList<Object>();
		attributes.add(new Json().put("value", "invite_code"));
		attributes.add(new Json().put("value", a.inviteCode));
		return j.put("dailyStates", daily).put("attributes", attributes).put("disasters", new ArrayList<Object>())
				.put("states", pairs(a.states)).put("clientStates", pairs(a.clientStates));
	}

	static Json pair(int key, int value) {
		return new Json().put("key", key).put("value", value);
	}

	static List<Object> pairs(Map<Integer, Integer> m) {
		List<Object> l = new ArrayList<Object>();
		for (Map.Entry<Integer, Integer> e : m.entrySet())
			l.add(pair(e.getKey(), e.getValue()));
		return l;
	}

	/** Cards (sumExp) or talismans (sumexp), as the bags are read. */
	static List<Object> items(List<Item> bag, String sumKey) {
		List<Object> l = new ArrayList<Object>();
		for (Item i : bag)
			l.add(item(new Json(), i, sumKey));
		return l;
	}

	static Json item(Json j, Item i, String sumKey) {
		j.put("sid", i.sid).put("id", i.id).put("level", i.level).put("exp", i.exp).put(sumKey, i.sumExp);
		return sumKey.equals("sumExp") ? j.put("isWake", i.wake) : j;
	}

	/** loadbase: the header values. */
	static Json base(Account a, Json j) {
		return j.put("money", a.money).put("gold", a.gold).put("level", a.level).put("exp", a.exp)
				.put("dynamic", a.dynamic).put("currency", a.currency).put("inviteVolume", a.inviteVolume);
	}

	// ---------------------------------------------------------------- heart, chat, notices, guide

	/** The heart's flags: a key is sent only while there is something new for the player. */
	private Json heart(Account a) {
		a.online = true;
		Json j = Json.ok();
		if (!players.unread(a).isEmpty())
			j.put("chat", 1);
		if (a.baseChanged) {
			a.baseChanged = false;
			j.put("loadbase", 1);
		}
		if (!a.noticeSeen)
			j.put("rollnotice", 1);
		if (a.mailSeen < a.mails.size())
			j.put("mail", 1);
		if (!a.applies.isEmpty())
			j.put("apply", 1);
		if (!a.gifts.isEmpty())
			j.put("gift", 1);
		if (awards.achieve(a))
			j.put("achismark", 1);
		if (awards.welfareReady(a))
			j.put("welfare", 1);
		if (a.newRecords > 0)
			j.put("brisk", 1);
		// the world boss is up all day (its time runs to midnight); neutrals while any is at large
		j.put("boss", 1);
		if (!fights.thieves.isEmpty())
			j.put("thief", 1);
		return j;
	}

	private Json rollnotice(Account a) {
		a.noticeSeen = true;
		List<Object> l = new ArrayList<Object>();
		for (String n : players.notices)
			l.add(new Json().put("n", n));
		return Json.ok().put("open", l.isEmpty() ? 0 : 1).put("rollnotices", l);
	}

	/** The notices held for the rolling notice, as a plain page. */
	private String notices() {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>公告</title></head><body>");
		for (String n : players.notices)
			b.append("<p>").append(n).append("</p>");
		return b.append("</body></html>").toString();
	}

	/** chat 1 send, 2 fetch what is new, 3 report a player. */
	private Json chat(Account a, int type, Map<String, String> q) {
		if (type == 1) {
			int mtype = num(q, "mtype");
			String content = q.get("content");
			if (empty(content))
				return Json.result("34");
			if (mtype == 4) {
				Account to = players.byPid(Long.parseLong(q.get("destId")));
				if (to == null)
					to = players.byName(String.valueOf(q.get("destName")));
				if (to == null)
					return Json.result("11");
				players.say(4, a, content, to.name, to.pid);
			} else {
				if (mtype == 5 && a.gangId == 0)
					return Json.result("266");
				players.say(mtype == 5 ? 5 : 3, a, content, null, 0);
			}
			return Json.ok();
		}
		if (type == 2) {
			List<Object> l = new ArrayList<Object>();
			for (Msg m : players.unread(a))
				l.add(new Json().put("type", m.type).put("name", m.name).put("srcId", m.srcId)
						.put("destName", m.destName).put("destId", m.destId).put("content", m.content));
			a.chatSeen = players.chat.size();
			return Json.ok().put("msgQueues", l);
		}
		if (type == 3)
			return players.byPid(Long.parseLong(q.get("pid"))) == null ? Json.result("11") : Json.ok();
		return Json.result("12");
	}

	/** novieguide 1 the guide states, 2 one step (-1 = done, and done stays done). */
	private Json guide(Account a, int type, Map<String, String> q) {
		if (type == 2) {
			int key = num(q, "key");
			Integer old = a.clientStates.get(key);
			a.clientStates.put(key, old != null && old == -1 ? -1 : num(q, "value"));
			return Json.ok();
		}
		return Json.ok().put("clientStates", pairs(a.clientStates));
	}

	/** avatar 1 take one of the heads, 2 the heads there are. */
	private Json avatar(Account a, int type, Map<String, String> q) {
		List<Object> l = new ArrayList<Object>();
		for (String v : Catalog.AVATARS)
			l.add(new Json().put("value", v));
		if (type == 2)
			return Json.ok().put("avatars", l);
		String avatar = q.get("avatar");
		if (!java.util.Arrays.asList(Catalog.AVATARS).contains(avatar))
			return Json.result("65");
		a.sign = avatar;
		return Json.ok();
	}

	// ---------------------------------------------------------------- online gift

	private Json giftTime(Account a) {
		if (a.giftIndex >= Players.GIFT_WAIT.length)
			return Json.ok().put("giftover", 1);
		if (a.giftAt == 0)
			a.giftAt = System.currentTimeMillis() + Players.GIFT_WAIT[a.giftIndex] * 1000L;
		return Json.ok().put("giftover", 0).put("time", Bags.left(a.giftAt, System.currentTimeMillis()))
				.put("index", a.giftIndex).put("prizesid", Players.GIFT_PRIZE[a.giftIndex][0]);
	}

	private Json getGift(Account a) {
		if (a.giftIndex >= Players.GIFT_WAIT.length)
			return Json.result("14");
		if (System.currentTimeMillis() < a.giftAt)
			return Json.result("15");
		int[] p = Players.GIFT_PRIZE[a.giftIndex++];
		a.giftAt = a.giftIndex < Players.GIFT_WAIT.length
				? System.currentTimeMillis() + Players.GIFT_WAIT[a.giftIndex] * 1000L : 0;
		// the online list reads type 3 as a summon card fragment: the value is its sid (7..15), shown less 6
		if (p[1] == 3) {
			a.states.put(p[2], Bags.state(a, p[2]) + 1);
			return Json.ok().put("state", 128).put("callMagicDebris", p[2]);
		}
		return prize(Json.ok(), a, p[1], p[2], true);
	}

	/** A prize (Prize type and value) as an award; given to the player when give is set. */
	Json prize(Json j, Account a, int type, int value, boolean give) {
		switch (type) {
		case 2:
			a.gold += give ? value : 0;
			return j.put("state", 2).put("gold", value);
		case 3:
			a.currency += give ? value : 0;
			return j.put("state", 8).put("currency", value);
		case 4:
			if (give)
				a.add(players.newItem(value), true);
			return j.put("state", 32).put("cards", one("cardsid", value));
		case 5:
			if (give)
				a.add(players.newItem(value), false);
			return j.put("state", 64).put("talisman", one("talismansid", value));
		default:
			a.money += give ? value : 0;
			return j.put("state", 1).put("money", value);
		}
	}

	/** A new day for the player: the daily counts start again. */
	private void newDay(Account a) {
		a.dailyDay = Players.today();
		a.dailyStates.clear();
		a.apSent.clear();
		a.apFrom.clear();
		a.apTaken.clear();
		awards.newDay(a);
	}

	static List<Object> one(String key, int value) {
		return list(new Json().put(key, value));
	}

	static List<Object> list(Object o) {
		List<Object> l = new ArrayList<Object>();
		l.add(o);
		return l;
	}
}
