/*
 * Checks that FieldKit turns text wrapped in a FieldValue into the declared type of a field, or of
 * a method parameter. Holder supplies fields of each shape; a bad value or unknown name leaves the
 * object untouched.
 */
package com.example.dota.qlib.field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FieldKitTest {

	static class Holder {
		int[] ints;
		int[][] table;
		String[] names;
		float scale;
		boolean oneshot;
		long time;
		/**
		 * Starts at 7 so that a skipped write can be seen.
		 */
		int count = 7;

		void set(int[] ints, String name) {
			this.ints = ints;
			this.names = new String[] { name };
		}
	}

	static void set(Holder h, String name, String text) {
		FieldKit.setDeclaredField(Holder.class, h, name, new FieldValue(null, text));
	}

	@Test
	public void textIsConvertedToTheFieldType() {
		Holder h = new Holder();
		set(h, "ints", "1, 2,3");
		set(h, "table", "1,2;;3");
		set(h, "names", "a|b");
		set(h, "scale", "1.5");
		set(h, "oneshot", "true");
		set(h, "time", "8589934592");
		assertArrayEquals(new int[] { 1, 2, 3 }, h.ints);
		assertArrayEquals(new int[][] { { 1, 2 }, {}, { 3 } }, h.table);
		assertArrayEquals(new String[] { "a", "b" }, h.names);
		assertEquals(1.5f, h.scale, 0);
		assertTrue(h.oneshot);
		assertEquals(8589934592L, h.time);
	}

	@Test
	public void badValueOrUnknownFieldIsSkipped() {
		Holder h = new Holder();
		set(h, "count", "x");
		set(h, "nothing", "1");
		assertEquals(7, h.count);
	}

	@Test
	public void callArgumentsAreConvertedToParameterTypes() throws Exception {
		Holder h = new Holder();
		// The FieldValue argument becomes the int[] parameter, while the plain String passes
		// unchanged.
		FieldKit.invokeDeclared(Holder.class, h, "set", new Object[] { new FieldValue(null, "4,5"), "名字" });
		assertArrayEquals(new int[] { 4, 5 }, h.ints);
		assertEquals("名字", h.names[0]);
	}
}
