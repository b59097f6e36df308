/*
 * Parses XML the way ForeKit.init does and reads the results out of the static Card.factory and
 * FunctionOpen. Parsing registers samples as a side effect. Macros from ref/attrs elements give
 * defaults that a card's own attributes override, even through chains. Comma and semicolon lists
 * become arrays, and comma lists of stats give per-level values.
 */
package com.example.dota.qlib.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.example.dota.util.ForeKit;
import com.example.dota.ww.FunctionOpen;
import com.example.dota.ww.Skill;
import com.example.dota.ww.card.Card;

public class ClassNameXmlContextTest {

	/** the context as ForeKit.init builds it */
	static XmlContext parse(String xml) throws Exception {
		// Order matters: class loader, the context registered under "context", then parser
		// prefixes, all before parse.
		ClassNameXmlContext c = new ClassNameXmlContext(null, null);
		c.setClassLoader(ForeKit.class.getClassLoader());
		c.set("context", c);
		c.setParserPrefixs(ForeKit.PARSER_PREFIXS);
		c.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return c;
	}

	@Test
	public void sampleFileGivesCardsSkillAndStaticTable() throws Exception {
		// Card 7001 takes star, cost, cd, sale money, spit exp and skill_limit only from the
		// "base" macro.
		parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>\n"
				+ "<ref id=\"base\"><attrs star=\"1\" cost=\"2\" cd=\"2\" saleMoney=\"100\" spitExp=\"50\" skill_limit=\"0,5\"/></ref>\n"
				+ "<Skill sid=\"7100\" name=\"普通攻击\" isPositive=\"1\" pic=\"100\" fx=\"hit\" sound=\"c_zj1\" attackSubType=\"1\" bookdes=\"物理伤害\"/>\n"
				+ "<card.Card sid=\"7001\" macro=\"base\" name=\"剑士\" type=\"1\" pic=\"1001\" skillSids=\"7100\"\n"
				+ "  attack=\"100,110\" life=\"300,320\" books=\"王国的剑士\" wakeSkill=\"7100;7100,7100\"/>\n"
				+ "<card.Card sid=\"7002\" macro=\"base\" name=\"弓手\" star=\"2\" type=\"2\" cost=\"3\" pic=\"1002\" skillSids=\"7100\"\n"
				+ "  attack=\"80\" life=\"200\" books=\"森林的弓手\" wakeSkill=\"7100\"/>\n"
				+ "<FunctionOpen openLv=\"5,10,15,20,3\"/>\n</data>");

		Card card = (Card)Card.factory.getSample(7001);
		assertEquals(7001, card.getSid());
		assertEquals("剑士", card.getName());
		assertEquals(1, card.getStar());
		assertEquals(1, card.getType());
		assertEquals(2, card.getCost());
		assertEquals(2, card.getCD());
		assertEquals(100, card.getSaleMoney());
		assertEquals(50, card.getSpitExp());
		assertEquals("1001", card.getPic());
		assertEquals("王国的剑士", card.getBooks());
		assertArrayEquals(new int[] { 0, 5 }, card.getSkill_limit());
		assertArrayEquals(new int[] { 7100 }, card.getSkillSids());
		// Semicolons separate wakeSkill rows and commas the entries within a row.
		assertArrayEquals(new int[][] { { 7100 }, { 7100, 7100 } }, card.getWakeSkill());
		// "100,110" means level 0 gives 100 and, on a new sample set to level 1, 110.
		assertEquals(100, card.getAttack());
		assertEquals(300, card.getLife());
		Card copy = (Card)Card.factory.newSample(7001);
		copy.setLevel(1);
		assertEquals(110, copy.getAttack());
		assertEquals(320, copy.getLife());
		Skill skill = card.getAllSkill()[0];
		assertEquals("普通攻击", skill.getName());
		assertEquals("物理伤害", skill.getBooks());

		Card archer = (Card)Card.factory.getSample(7002);
		assertEquals("弓手", archer.getName());
		// The archer's own star and cost override base, while cd 2 still comes from base.
		assertEquals(2, archer.getStar());
		assertEquals(3, archer.getCost());
		assertEquals(2, archer.getCD());
		assertEquals(80, archer.getAttack());

		assertArrayEquals(new int[] { 5, 10, 15, 20, 3 }, FunctionOpen.openLv);
	}

	@Test
	public void macrosChainAndOwnAttributesWin() throws Exception {
		// In the chain card→b→a, star 1 comes from a, cost 2 from b over a's 1, and cd 3 from the
		// card over b's 5 and a's 4.
		XmlContext c = parse("<data><ref id=\"a\"><attrs star=\"1\" cost=\"1\" cd=\"4\"/></ref>"
				+ "<ref id=\"b\"><attrs macro=\"a\" cost=\"2\" cd=\"5\"/></ref>"
				+ "<card.Card id=\"c\" sid=\"7003\" macro=\"b\" cd=\"3\"/></data>");
		Card card = (Card)Card.factory.getSample(7003);
		assertEquals(1, card.getStar());
		assertEquals(2, card.getCost());
		assertEquals(3, card.getCD());
		// The card's id attribute also registers it in the context under "c".
		assertSame(card, c.get("c"));
	}
}
