/*
 * Reads and writes share one array. Writes append at top and grow the array as needed. Reads
 * consume from offset and never pass top, so written data can be read back in the same order.
 */
package com.example.dota.qlib.io;

/**
 * 字节缓冲, 高位在前. offset为读位置, top为写位置(数据的结尾), 都是数组下标.
 * 字符串为DataOutput的UTF格式(2字节长度+修改的UTF-8)
 * 
 *
 */
public class ByteBuffer {
	byte[] array;
	int offset;
	int top;

	public ByteBuffer() {
		array = new byte[32];
	}

	/**
	 * 包装数组(不复制), 可读整个数组
	 * @param data
	 */
	public ByteBuffer(byte[] data) {
		array = data;
		top = data.length;
	}

	/** 内部数组本身 */
	public byte[] getArray() {
		return array;
	}

	/** 可读的长度 */
	public int length() {
		return top - offset;
	}

	public int offset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * 设置写位置, 后面的数据不丢失
	 */
	public void setTop(int top) {
		this.top = top;
	}

	/** [offset, top)的复制 */
	public byte[] toArray() {
		byte[] data = new byte[top - offset];
		System.arraycopy(array, offset, data, 0, data.length);
		return data;
	}

	void ensure(int n) {
		if (top + n > array.length) {
			// Grows to at least double, or more when one write needs it: 32 bytes with top 30 and
			// a 10-byte write becomes 64.
			byte[] temp = new byte[Math.max(array.length * 2, top + n)];
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
	}

	/** 检查可读n个字节, 返回读位置并后移 */
	int next(int n) {
		if (offset + n > top) {
			throw new ArrayIndexOutOfBoundsException("read " + n + " at " + offset + ", top=" + top);
		}
		int i = offset;
		offset += n;
		return i;
	}

	public void writeByte(int b) {
		ensure(1);
		array[top++] = (byte)b;
	}

	public void writeInt(int v) {
		ensure(4);
		// Big-endian: writeInt(0x01020304) stores 01 02 03 04.
		array[top++] = (byte)(v >>> 24);
		array[top++] = (byte)(v >>> 16);
		array[top++] = (byte)(v >>> 8);
		array[top++] = (byte)v;
	}

	public void writeLong(long v) {
		writeInt((int)(v >>> 32));
		writeInt((int)v);
	}

	public void writeUTF(String s) {
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Char 0 is counted as 2 bytes, matching DataOutput; for example 'é' (0xe9) takes 2
			// bytes and 0x4e2d takes 3.
			len += (c >= 0x0001 && c <= 0x007f) ? 1 : (c > 0x07ff ? 3 : 2);
		}
		// The length must fit the 2-byte prefix, so at most 65535 encoded bytes are allowed.
		if (len > 0xffff) {
			throw new IllegalArgumentException("writeUTF, too long: " + len);
		}
		ensure(len + 2);
		array[top++] = (byte)(len >>> 8);
		array[top++] = (byte)len;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= 0x0001 && c <= 0x007f) {
				array[top++] = (byte)c;
			} else if (c > 0x07ff) {
				// 0x4e2d becomes e4 b8 ad.
				array[top++] = (byte)(0xe0 | (c >> 12));
				array[top++] = (byte)(0x80 | ((c >> 6) & 0x3f));
				array[top++] = (byte)(0x80 | (c & 0x3f));
			} else {
				// 0xe9 becomes c3 a9, and char 0 becomes c0 80.
				array[top++] = (byte)(0xc0 | (c >> 6));
				array[top++] = (byte)(0x80 | (c & 0x3f));
			}
		}
	}

	public boolean readBoolean() {
		return array[next(1)] != 0;
	}

	public int readInt() {
		int i = next(4);
		return ((array[i] & 0xff) << 24) | ((array[i + 1] & 0xff) << 16) | ((array[i + 2] & 0xff) << 8)
				| (array[i + 3] & 0xff);
	}

	public long readLong() {
		// Java evaluates left to right, so the high half is read first; the mask stops a negative
		// low half from sign-extending into the high bits.
		return ((long)readInt() << 32) | (readInt() & 0xffffffffL);
	}

	public String readUTF() {
		int i = next(2);
		int len = ((array[i] & 0xff) << 8) | (array[i + 1] & 0xff);
		// Checks that the whole string is present before decoding any byte.
		i = next(len);
		int end = i + len;
		StringBuilder sb = new StringBuilder(len);
		while (i < end) {
			int c = array[i++] & 0xff;
			// Lead bytes of 0xe0 and up take two continuation bytes, 0xc0 and up take one, and
			// anything lower is a single-byte char.
			if (c >= 0xe0) {
				c = ((c & 0x0f) << 12) | ((array[i] & 0x3f) << 6) | (array[i + 1] & 0x3f);
				i += 2;
			} else if (c >= 0xc0) {
				c = ((c & 0x1f) << 6) | (array[i++] & 0x3f);
			}
			sb.append((char)c);
		}
		return sb.toString();
	}

	/**
	 * 读len个字节到data的off处
	 */
	public void read(byte[] data, int off, int len) {
		System.arraycopy(array, next(len), data, off, len);
	}
}
