/*
 * Loads two comma-separated word lists, one for names and one for chat messages, into static
 * arrays, and checks or masks text against them. init must run before the check methods; until
 * then both arrays are null, so checks return null and masking returns the text unchanged. A path
 * prefix reads the files from disk, and the bundled Android assets are used when a file is absent.
 * Two further helpers validate account-style strings by character class and length.
 */
package com.example.dota.ww;

import com.example.dota.qlib.util.TextKit;
import com.example.dota.util.ForeKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DirtyWords {
	public static String nameDirty = "dirty/nameDirty.txt";
	public static String msgDirty = "dirty/msgDirty.txt";
	public static String[] nameDirtys;
	public static String[] msgDirtys;
	final static String STAR = "*";
	final static String SEPARATOR = ",";

	public DirtyWords() {
	}

	public static void init() {
		init(null);
	}

	/**
	 * The path is joined to the relative file name with no separator, so it needs a trailing
	 * slash: "/sdcard/game/" gives "/sdcard/game/dirty/nameDirty.txt". An IOException is only
	 * printed. If it hits the second file, the name list is already set and the message list keeps
	 * its prior value.
	 */
	public static void init(String path) {
		System.out.println("##########DirtyWords##############path=" + path);
		try {
			InputStream inputStream;
			if (path == null) {
				inputStream = ForeKit.getAndroidContext().getAssets()
						.open(nameDirty);
			} else {
				File file = new File(path + nameDirty);
				if (!file.exists()) {
					inputStream = ForeKit.getAndroidContext().getAssets()
							.open(nameDirty);
				} else {
					inputStream = new FileInputStream(file);
				}

			}
			// The buffer is sized from available() and filled by a single read call, then decoded
			// as UTF-8.
			int len = inputStream.available();
			byte[] b = new byte[len];
			inputStream.read(b);
			inputStream.close();
			String name = new String(b, "UTF-8");
			nameDirtys = name.split(SEPARATOR);

			if (path == null) {
				inputStream = ForeKit.getAndroidContext().getAssets()
						.open(msgDirty);
			} else {
				File file = new File(path + msgDirty);
				if (!file.exists()) {
					inputStream = ForeKit.getAndroidContext().getAssets()
							.open(msgDirty);
				} else {
					inputStream = new FileInputStream(file);
				}
			}
			b = new byte[inputStream.available()];
			inputStream.read(b);
			inputStream.close();
			msgDirtys = new String(b, "UTF-8").split(SEPARATOR);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A comma in the name is reported as the dirty word itself, because commas separate the list
	 * entries. Otherwise it returns the first list entry the name contains, or null when nothing
	 * matches, the name is null or init has not run.
	 */
	public static String checkNameDirty(String name) {
		String dirty = null;
		if (name != null) {
			if (name.contains(SEPARATOR)) {
				return SEPARATOR;
			} else if (nameDirtys != null) {
				for (int i = 0; i < nameDirtys.length; i++) {
					if (name.contains(nameDirtys[i])) {
						return nameDirtys[i];
					}
				}
			}
		}
		return dirty;
	}

	/**
	 * Returns the first message entry found inside msg, or null.
	 */
	public static String checkMsgDirty(String msg) {
		String dirty = null;
		if (msgDirtys != null && msg != null) {
			for (int i = 0; i < msgDirtys.length; i++) {
				if (msg.contains(msgDirtys[i])) {
					return msgDirtys[i];
				}
			}
		}
		return dirty;
	}

	/**
	 * Each matched entry is replaced by asterisks of the same length, so a four-letter entry
	 * becomes "****". Later entries are checked against the text that is already masked.
	 */
	public static String replaceMsgDirty(String msg) {

		if (msgDirtys != null && msg != null) {
			for (int i = 0; i < msgDirtys.length; i++) {
				if (msg.contains(msgDirtys[i])) {
					msg = TextKit.replaceAll(msg, msgDirtys[i],
							getStar(msgDirtys[i].length()));
				}
			}
		}
		return msg;
	}

	public static String getStar(int num) {
		String star = "";
		for (int i = 0; i < num; i++) {
			star += STAR;
		}
		return star;
	}

	/**
	 * Returns true only when every character is an ASCII digit or letter. An empty string passes
	 * and null fails.
	 */
	public static boolean checkNCStr(String str) {

		boolean flag = false;
		if (str != null) {
			int len = str.length();
			for (int i = 0; i < len; i++) {
				char charAt = str.charAt(i);

				// 0~9只能输入这些数字
				// a~z
				// A~Z
				if (charAt < '0' || charAt > '9') {
					if (charAt < 'a' || charAt > 'z') {
						if (charAt < 'A' || charAt > 'Z') {
							return flag;
						}
					}
				}
			}
			flag = true;
		}

		return flag;
	}

	/**
	 * Accepts at most 30 characters. More than 10 characters means an email, which needs exactly
	 * one '@'. One to 10 characters must contain no '@'. Without a single '@', every character
	 * must be an ASCII letter, digit or underscore; with one, characters are not checked. For
	 * example, "abc_12" passes and "a@b" fails. An empty string passes.
	 */
	public static boolean checkNCStr1(String str) {
		boolean flag = false;
		// 判断是否为邮箱的时候，必须要带上邮箱后缀，@
		if (str == null) {
			return flag;
		}
		// Two or more '@' are treated the same as none, through the -1 marker.
		int charpoin = str.indexOf('@');
		if (charpoin != str.lastIndexOf('@')) {
			charpoin = -1;
		}
		int len = str.length();
		if (len > 30) {
			return flag;
		}
		if (len > 10) {// 邮箱
			if (charpoin == -1) {
				return false;
			}
		} else if (len > 0) {
			if (charpoin != -1) {
				return false;
			}
		}
		for (int i = 0; i < len; i++) {
			char charAt = str.charAt(i);
			if (charpoin == -1 && (charAt < 'a' || charAt > 'z')
					&& (charAt < 'A' || charAt > 'Z')
					&& (charAt < '0' || charAt > '9') && charAt != '_') {
				return false;
			}
		}
		return true;
	}
}
