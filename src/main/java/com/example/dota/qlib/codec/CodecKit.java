/*
 * XOR with a repeating key, so coding the same bytes twice restores them; the key must be
 * non-empty, or the modulo throws ArithmeticException.
 */
package com.example.dota.qlib.codec;

/**
 * 编码工具, 与密钥循环异或, 再编码一次即还原
 * 
 *
 */
public final class CodecKit {
	/**
	 * 编码data的[offset, offset+len), 密钥从头开始
	 */
	public static void coding(byte[] data, int offset, int len, byte[] key) {
		for (int i = 0; i < len; i++) {
			data[offset + i] ^= key[i % key.length];
		}
	}

	/**
	 * 编码整个data, 密钥从keyOffset开始, 用于接着前面的数据编码
	 */
	public static void coding(byte[] data, byte[] key, int keyOffset) {
		for (int i = 0; i < data.length; i++) {
			data[i] ^= key[(keyOffset + i) % key.length];
		}
	}
}
