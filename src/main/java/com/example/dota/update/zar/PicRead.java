/*
 * Applies an XOR scramble to byte arrays using a repeating key. configure reads a file through
 * readFile and XORs its bytes in place with a key built from the file's base name. Every coding
 * overload funnels into the five-argument form, which walks the key cyclically across a range of
 * the target. XOR is its own inverse, so the same call both scrambles and restores the data.
 */
package com.example.dota.update.zar;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class PicRead {

	public final static String toString = PicRead.class.getName();

	public static byte[] configure(String name) {
		byte[] code;
		try {
			code = readFile(name);
		} catch (Exception e) {
			System.err.println(toString + " configure, load file fail! "
					+ e);
			// A read failure is only printed; the caller gets null and nothing is decoded.
			return null;
		}
		configure(name, code);
		return code;
	}

	public static void configure(String name, byte[] code) {
		// The key drops the extension and any directory, so "img/hero.png" becomes "hero" and the
		// key is "zar.PicZarhero". '/' is tried first, and a backslash only when there is no '/'.
		int n = name.lastIndexOf('.');
		if (n >= 0)
			name = name.substring(0, n);
		n = name.lastIndexOf('/');
		if (n < 0)
			n = name.lastIndexOf('\\');
		String content = "zar.PicZar" + (n >= 0 ? name.substring(n + 1) : name);

		coding(code, content.getBytes());

	}

	/**
	 * 解码
	 */
	public static void coding(byte[] code, byte[] content) {
		coding(code, 0, code.length, content, 0);
	}

	/**
	 * 接着最后一次编码继续编码. startPos代表上次编码的末尾位置
	 */
	public static void coding(byte[] code, byte[] content, int startPos) {
		// startPos is used as the offset into the key, not into code. It wraps by key length, so
		// 18 with a 14-byte key resumes at key byte 4.
		coding(code, 0, code.length, content, startPos);
	}

	public static void coding(byte[]  dest, int startPos, int len,
			byte[]  src) {
		coding(dest, startPos, len, src, 0);
	}

	public static void coding(byte[] dest, int startPos, int len,
			byte[]  src, int contentStartPos) {
		if (startPos < 0 || startPos >= dest.length || len <= 0)
			return;
		// Clamps the range so it never runs past the end of dest.
		if (startPos + len > dest.length) {
			len = dest.length - startPos;
		}
		if (contentStartPos < 0)
			return;
		// src must be non-empty, since a zero-length key reaches the modulo below and throws
		// ArithmeticException.
		int length = src.length;
		if (contentStartPos >= length)
			contentStartPos %= length;
		int i = contentStartPos;
		int endPos = (contentStartPos + len < length) ? (contentStartPos + len)
				: length;
		// The first pass runs from the key offset to the key end, or until len is used up. With a
		// 4-byte key, offset 2 and len 7, this pass XORs 2 bytes and len drops to 5. The
		// full-cycle loop then XORs 4 more, and the remainder loop XORs the last 1.
		while (i < endPos) {
			dest[startPos++] ^= src[i++];
		}
		len -= length - contentStartPos;
		if (len <= 0)
			return;

		for (i = len / length; i > 0; i--) {
			for (endPos = 0; endPos < length;) {
				dest[startPos++] ^= src[endPos++];
			}
		}
		i = len % length;
		for (endPos = 0; endPos < i;) {
			dest[startPos++] ^= src[endPos++];
		}
	}

	public static byte[] readFile(String path) throws IOException {
		return readFile(path, 0, -1);
	}

	public static byte[] readFile(String path, int start, int maxLen)
			throws IOException {
		FileInputStream fileInputStream = null;
		BufferedInputStream input = null;
		try {
			fileInputStream = new FileInputStream(path);
			input = new BufferedInputStream(fileInputStream);
			if (start < 0)
				start = 0;
			if (start > 0)
				input.skip(start);
			// The buffer size comes from available() after the skip, capped at maxLen when maxLen
			// is positive; the default of -1 applies no cap.
			int len = input.available();
			if (maxLen > 0 && len > maxLen)
				len = maxLen;
			byte[] buf = new byte[len];
			input.read(buf);
			return buf;
		} finally {
			// Only the underlying stream is closed here, and close errors are ignored.
			if (fileInputStream != null)
				try {
					fileInputStream.close();
				} catch (IOException e) {
				}
		}
	}
}
