/*
 * Tests the package's own ArrayList: no-argument get and remove act on the last element, contain
 * and remove compare by equals, and set takes the value before the index.
 */
package com.example.dota.qlib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArrayListTest {

	@Test
	public void noArgRemoveAndGetWorkOnTheLastElement() {
		ArrayList list = new ArrayList(new Object[] { "a", "b", "c" });
		assertEquals("c", list.get());
		assertEquals("c", list.remove());
		assertEquals("b", list.remove());
		assertEquals(1, list.size());
		assertEquals("a", list.getLast());
	}

	@Test
	public void containAndRemoveCompareByEquals() {
		ArrayList list = new ArrayList();
		// 1001 and 1002 lie outside Integer's guaranteed cache, so valueOf below gives different
		// objects and only equals can match them; the null between them must not break the search.
		list.add(new Integer(1001));
		list.add(null);
		list.add(new Integer(1002));
		assertTrue(list.contain(Integer.valueOf(1002)));
		assertTrue(list.remove(Integer.valueOf(1001)));
		assertFalse(list.remove(Integer.valueOf(1001)));
		list.set("x", 0);
		assertArrayEquals(new Object[] { "x", 1002 }, list.toArray());
	}
}
