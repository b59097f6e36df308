/*
 * Singleton that maps a logical image name "archive/name" to an entry inside archive.zip under
 * GameInit.dotaPath. It tries the ".png" entry first and falls back to ".jpg". Decoding is left to
 * ZFileKit, and a null config lets ZFileKit pick ARGB_4444 with size-based sampling.
 */
package com.example.dota.update.file;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.example.dota.update.loader.GameInit;

/**
 * X文件管理器,是单例模式的对象
 * 
 */
public class ZipFileManager {

	private static ZipFileManager manager = new ZipFileManager();
	public static final String PNG = ".png";
	public static final String JPG = ".jpg";

	private ZipFileManager() {
	}

	public static ZipFileManager getInstence() {
		return manager;
	}

	public Bitmap getBitmap(String fileName) {
		return getBitmap(fileName, null);
	}

	public Bitmap getBitmap(String fileName, Bitmap.Config inPreferredConfig) {
		Bitmap bt;
		if (fileName == null) {
			bt = null;
		} else {
			// The name must contain '/': with none, n is -1 and substring(0, -1) throws. For
			// "hero/1209", the archive is "hero.zip" and the entry is "1209.png".
			int n = fileName.lastIndexOf("/");
			String zipFileName = fileName.substring(0, n);
			String name = fileName.substring(n + 1, fileName.length());
			bt = ZFileKit.getBitmap(GameInit.dotaPath, zipFileName
					+ (".zip".intern()), name + PNG, inPreferredConfig);
			// A null result covers both a missing entry and a failed decode, and either one
			// triggers the ".jpg" attempt.
			if (bt == null) {
				bt = ZFileKit.getBitmap(GameInit.dotaPath, zipFileName
						+ (".zip".intern()), name + JPG, inPreferredConfig);
			}
		}
		return bt;
	}

	public Drawable getDrawable(String fileName) {
		return getDrawable(fileName, null);
	}

	public Drawable getDrawable(String fileName, Bitmap.Config inPreferredConfig) {
		Drawable db;
		if (fileName == null) {
			db = null;
		} else {
			int n = fileName.lastIndexOf("/");
			String zipFileName = fileName.substring(0, n);
			String name = fileName.substring(n + 1, fileName.length());
			db = ZFileKit.getDrawable(GameInit.dotaPath, zipFileName
					+ (".zip".intern()), name + PNG, inPreferredConfig);
			if (db == null) {
				db = ZFileKit.getDrawable(GameInit.dotaPath, zipFileName
						+ (".zip".intern()), name + JPG, inPreferredConfig);
			}
		}
		return db;
	}
}
