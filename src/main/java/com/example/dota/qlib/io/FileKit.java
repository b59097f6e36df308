/*
 * Static file helpers: sorted directory listings, optionally recursive with paths relative to the
 * starting directory, plus whole-file reads and writes that close their stream in finally.
 */
package com.example.dota.qlib.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 文件工具
 * 
 *
 */
public final class FileKit {
	/**
	 * 目录下的文件名, 按名字排序
	 * @return 不是目录时为null
	 */
	public static String[] listFileName(File dir) {
		String[] names = dir.list();
		if (names != null) {
			// Natural String order, so ASCII uppercase names sort before lowercase ones.
			Arrays.sort(names);
		}
		return names;
	}

	/**
	 * 目录下的文件和目录的相对路径(File.separator分隔), 目录在它的内容前
	 * @param recursive 是否包括子目录的内容
	 * @return 不是目录时为null
	 */
	public static String[] listFileName(File dir, boolean recursive) {
		String[] names = listFileName(dir);
		if (names == null || !recursive) {
			return names;
		}
		java.util.ArrayList<String> list = new java.util.ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			list.add(names[i]);
			// A plain file returns null from the recursive call and adds nothing; a directory "a"
			// holding "b.txt" yields "a" and then "a" + separator + "b.txt".
			String[] subs = listFileName(new File(dir, names[i]), true);
			if (subs != null) {
				for (int j = 0; j < subs.length; j++) {
					list.add(names[i] + File.separator + subs[j]);
				}
			}
		}
		return list.toArray(new String[list.size()]);
	}

	public static byte[] readFile(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			// Sized from file.length() when the file is opened; if the file shrinks meanwhile, the
			// loop hits end of stream and throws.
			byte[] data = new byte[(int)file.length()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) {
					throw new IOException("readFile, end of file: " + file);
				}
				n += r;
			}
			return data;
		} finally {
			in.close();
		}
	}

	public static void writeFile(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
