/*
 * Stand-in: part of the stand-in game server (see GameServer). The server's own game data: the
 * cards, talismans, chapters and monsters it hands out and fights with. Every sid here must also
 * be in the client's sample data (assets/sample), which shows them.
 */
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class Catalog {

	/** A card: star, cooldown, attack and life at level 0 and per level, sale price, exp it gives. */
	static final class CardDef {
		final int sid, star, cd, attack, attackUp, life, lifeUp, saleMoney, spitExp;

		CardDef(int sid, int star, int cd, int attack, int attackUp, int life, int lifeUp,
				int saleMoney, int spitExp) {
			this.sid = sid;
			this.star = star;
			this.cd = cd;
			this.attack = attack;
			this.attackUp = attackUp;
			this.life = life;
			this.lifeUp = lifeUp;
			this.saleMoney = saleMoney;
			this.spitExp = spitExp;
		}

		int attack(int level) {
			return attack + attackUp * level;
		}

		int life(int level) {
			return life + lifeUp * level;
		}
	}

	/**
	 * A stage's monster: its hero life, level, the cards it fights with (sid, level) and its award. The
	 * exp is such that a new player levels up at stage 1-4 and 2-2, not on the way back to a map guide.
	 */
	static final class MonsterDef {
		final int sid, level, life, money, exp;
		final String name;
		final int[][] cards;

		MonsterDef(int sid, String name, int level, int life, int money, int exp, int[][] cards) {
			this.sid = sid;
			this.name = name;
			this.level = level;
			this.life = life;
			this.money = money;
			this.exp = exp;
			this.cards = cards;
		}
	}

	static final Map<Integer, CardDef> CARDS = new LinkedHashMap<Integer, CardDef>();
	/** Talismans: sid -> {star, saleMoney, spitExp}. */
	static final Map<Integer, int[]> TALISMANS = new LinkedHashMap<Integer, int[]>();
	static final Map<Integer, MonsterDef> MONSTERS = new LinkedHashMap<Integer, MonsterDef>();
	/** Chapters (Jihad sid) in order, each with its stages (monster sids) in order. */
	static final Map<Integer, int[]> CHAPTERS = new LinkedHashMap<Integer, int[]>();
	/** The heads a player may take (AvatarConfig.avatars). */
	static final String[] AVATARS = { "1", "2", "3" };

	/** Exp to raise a card or talisman of a star from a level (the client's CARDUPEXP, TALISMANUPEXP). */
	static int upExp(boolean card, int star, int level) {
		return card ? star * (20 + 10 * level) : star * (30 + 15 * level);
	}

	/** The highest level: the length of a CARDUPEXP / TALISMANUPEXP row. */
	static int maxLevel(boolean card) {
		return card ? 11 : 5;
	}

	/** (level, count) pairs: what a level opens of line-ups, card slots and talisman slots. */
	static final int[] OPEN_LINEUP = { 1, 1, 15, 2 }, OPEN_CARD = { 1, 3, 5, 4, 10, 5, 20, 6, 30, 7, 40, 8, 50, 9, 60, 10 },
			OPEN_TALIS = { 1, 1, 10, 2, 20, 3, 30, 4 };

	static int open(int[] table, int level) {
		int n = 0;
		for (int i = 0; i < table.length; i += 2)
			if (level >= table[i])
				n = table[i + 1];
		return n;
	}

	/** Where cards and talismans come from, as the books list them. */
	static final String[] PLACES = { "酒馆召唤", "副本掉落", "商城购买", "神庙探索", "活动奖励" };

	/** Shop goods: sid, type, price, money type (1 gold, 2 money, 3 currency), lowest and highest star. */
	static final int[][] GOODS = { { 1, 1, 5000, 2, 1, 3 }, { 2, 2, 100, 1, 3, 5 }, { 3, 3, 1, 3, 2, 4 } };
	static final String[][] GOODS_TEXT = { { "普通卡包", "随机获得一张1-3星卡牌" }, { "魔法卡包", "随机获得一张3-5星卡牌，五次内必出四星" },
			{ "召唤卡包", "消耗一张召唤卡，获得一张2-4星卡牌" } };
	/** Tavern summons (day, sun, night): cool-down seconds, lowest and highest star as JiuDialog tells them. Night: 3 a day. */
	static final int[][] TAVERN = { { 600, 3, 5 }, { 3600, 3, 4 }, { 14400, 2, 3 } };
	static final int NIGHT_COUNT = 3;
	/** Chip exchange, as Shop.exchangeSids: (talisman sid, chip type 1 blue 2 purple 3 gold, chips). */
	static final int[] EXCHANGE = { 2001, 1, 5, 2002, 2, 5 };
	/** Temple parts 0-3: money an exploration costs, the talisman found there. */
	static final int[][] TEMPLE = { { 1000, 2001 }, { 2000, 2003 }, { 3000, 2002 }, { 4000, 2004 } };
	static final int TEMPLE_BAG = 20;
	/** Stamina bought: amount, and the gold base added to 50 per purchase made today. */
	static final int DYNAMIC_BUY = 50, DYNAMIC_DIAMOND = 20;

	static {
		card(1001, 1, 2, 100, 10, 300, 20, 100, 50);
		card(1002, 2, 2, 80, 10, 200, 15, 100, 50);
		card(1003, 3, 3, 150, 15, 240, 24, 400, 120);
		card(1004, 4, 3, 180, 18, 400, 40, 800, 200);
		card(1005, 5, 4, 250, 25, 600, 60, 1600, 400);
		TALISMANS.put(2001, new int[] { 1, 50, 20 });
		TALISMANS.put(2002, new int[] { 2, 300, 80 });
		TALISMANS.put(2003, new int[] { 1, 50, 20 });
		TALISMANS.put(2004, new int[] { 2, 300, 80 });
		monster(100, "树精", 1, 100, 200, 20, new int[][] { { 1001, 0 } });
		// 1-2's guides have both ready cards wait for CD 0 (three turns for 1003): its second card comes later
		monster(101, "狼人", 2, 120, 250, 25, new int[][] { { 1002, 0 }, { 1003, 0 } });
		monster(102, "巨魔", 3, 140, 300, 35, new int[][] { { 1002, 1 } });
		monster(103, "食人魔", 4, 160, 400, 60, new int[][] { { 1002, 2 }, { 1003, 0 } });
		monster(104, "山岭巨人", 5, 180, 500, 80, new int[][] { { 1002, 3 }, { 1003, 2 } });
		monster(200, "骷髅兵", 6, 200, 600, 100, new int[][] { { 1002, 3 }, { 1003, 2 } });
		monster(201, "巫妖", 7, 220, 700, 120, new int[][] { { 1004, 0 }, { 1003, 2 } });
		monster(203, "死亡骑士", 8, 240, 900, 150, new int[][] { { 1004, 2 }, { 1005, 0 } });
		CHAPTERS.put(1, new int[] { 100, 101, 102, 103, 104 });
		CHAPTERS.put(2, new int[] { 200, 201, 203 });
	}

	private static void card(int sid, int star, int cd, int attack, int attackUp, int life, int lifeUp,
			int saleMoney, int spitExp) {
		CARDS.put(sid, new CardDef(sid, star, cd, attack, attackUp, life, lifeUp, saleMoney, spitExp));
	}

	private static void monster(int sid, String name, int level, int life, int money, int exp, int[][] cards) {
		MONSTERS.put(sid, new MonsterDef(sid, name, level, life, money, exp, cards));
	}

	/** The chapter a monster belongs to, or 0. */
	static int chapterOf(int monsterSid) {
		for (Map.Entry<Integer, int[]> e : CHAPTERS.entrySet())
			for (int m : e.getValue())
				if (m == monsterSid)
					return e.getKey();
		return 0;
	}

	static int star(int cardSid) {
		CardDef d = CARDS.get(cardSid);
		return d == null ? 1 : d.star;
	}
}
