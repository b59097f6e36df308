/*
 * String helpers for splitting on a literal separator and for parsing trimmed numbers, booleans
 * and int arrays.
 */
package com.example.dota.qlib.util;

import java.util.regex.Pattern;

/**
 * 文本工具
 * 
 *
 */
public final class TextKit {
	/**
	 * 按字符串分割(不是正则), 保留空串, 包括最后一个
	 * @param s 文本
	 * @param sep 分隔符
	 * @return "a;b;"以";"分割为{"a","b",""}
	 */
	public static String[] split(String s, String sep) {
		// Pattern.quote makes sep literal and limit -1 keeps trailing empty strings, e.g. "a.b."
		// split on "." gives {"a","b",""}.
		return s.split(Pattern.quote(sep), -1);
	}

	public static String[] split(String s, char sep) {
		return split(s, String.valueOf(sep));
	}

	public static int parseInt(String s) {
		// Surrounding whitespace is trimmed; any other bad text throws NumberFormatException.
		return Integer.parseInt(s.trim());
	}

	public static long parseLong(String s) {
		return Long.parseLong(s.trim());
	}

	/**
	 * "true"(不分大小写)或"1"为真
	 */
	public static boolean parseBoolean(String s) {
		s = s.trim();
		return "true".equalsIgnoreCase(s) || "1".equals(s);
	}

	public static int[] parseIntArray(String[] strs) {
		if (strs == null) {
			return null;
		}
		int[] ret = new int[strs.length];
		for (int i = 0; i < strs.length; i++) {
			// Each string goes through parseInt, so one bad entry throws and no partial array is
			// returned.
			ret[i] = parseInt(strs[i]);
		}
		return ret;
	}

	/**
	 * 替换所有的target(不是正则)
	 */
	public static String replaceAll(String text, String target, String repl) {
		return text.replace(target, repl);
	}
}
