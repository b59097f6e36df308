package stub.server;

import java.util.concurrent.Callable;

import stub.server.Players.Account;
import stub.server.Players.Item;

/**
 * Test fixture: puts into a player's bag on the stand-in game server what long play would have
 * brought (a card strengthened to a level, a level reached), so a test can start from there.
 */
public final class Seed {

	/** A card of sid raised to level, with the exp that took, into the bag of the account id; its uid. */
	public static long card(GameServer s, String id, int sid, int level) {
		synchronized (s.players) {
			Account a = s.players.byId.get(id);
			Item c = s.players.newItem(sid);
			for (c.level = 0; c.level < level; c.level++)
				c.sumExp += Catalog.upExp(true, Catalog.star(sid), c.level);
			a.add(c, true);
			return c.id;
		}
	}

	/** Every card in the bag of the account id stands in its line-up, as the line-up guides leave it. */
	public static void lineup(GameServer s, String id) {
		synchronized (s.players) {
			Account a = s.players.byId.get(id);
			long[] cards = new long[a.cards.size()];
			for (int i = 0; i < cards.length; i++)
				cards[i] = a.cards.get(i).id;
			a.lineups.get(a.lineup)[0] = cards;
		}
	}

	/** The player of the account id (or session key) brought to a level. */
	public static void level(GameServer s, String id, int level) {
		synchronized (s.players) {
			(s.players.byId.containsKey(id) ? s.players.byId : s.players.bySid).get(id).level = level;
		}
	}

	/** The player of the account id given gems (gold) won in play. */
	public static void gold(GameServer s, String id, int gold) {
		synchronized (s.players) {
			s.players.byId.get(id).gold = gold;
		}
	}

	/** A daily state (key) of the player of the account id, as that day's play left it. */
	public static void daily(GameServer s, String id, int key, int value) {
		synchronized (s.players) {
			s.players.byId.get(id).dailyStates.put(key, value);
		}
	}

	/** The server's answers held back, as a slow network holds them, while c runs; what c gives. */
	public static <T> T slow(GameServer s, Callable<T> c) throws Exception {
		synchronized (s.players) {
			return c.call();
		}
	}

	/** The world boss brought down to the life left, as others' fights would leave it. */
	public static void boss(GameServer s, int life) {
		synchronized (s.players) {
			s.fights.bossLife = life;
		}
	}
}
