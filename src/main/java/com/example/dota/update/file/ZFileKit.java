package com.example.dota.update.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * X文件读写工具类
 * 
 */
public class ZFileKit {

	/**
	 * 字节数组转成图片
	 * @param bt 字节数组
	 * @param inPreferredConfig Bitmap的解析采用bit低
	 * @return
	 */
	public static Bitmap bytes2Bitmap(byte[] bt, Bitmap.Config inPreferredConfig) {
		Bitmap bitmap = null;

		// bt must not be null. An empty array returns null without decoding.
		if (bt.length != 0) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			int len = bt.length;
			if (inPreferredConfig != null) {
				opt.inPreferredConfig = inPreferredConfig;// 设置图片有效信息长度
				// With an explicit config only two steps are used: full size under 50 KB,
				// otherwise every second pixel.
				if (len < 50 * 1024) {
					opt.inSampleSize = 1;
				} else {
					opt.inSampleSize = 2;// 设置缩放比例
				}
			} else {
				// With no config the size ladder goes further. A 200 KB array falls in the 150 to
				// 450 KB band and decodes at sample size 4, which gives about a quarter of the
				// width and height.
				opt.inPreferredConfig = Bitmap.Config.ARGB_4444;// 设置图片有效信息长度
				if (len < 50 * 1024) {
					opt.inSampleSize = 1;// 设置缩放比例
				} else if (len < 150 * 1024) {
					opt.inSampleSize = 2;// 设置缩放比例
				} else if (len < 450 * 1024) {
					opt.inSampleSize = 4;// 设置缩放比例
				} else if (len < 800 * 1024) {
					opt.inSampleSize = 6;// 设置缩放比例
				} else {
					opt.inSampleSize = 8;// 设置缩放比例
				}
			}

			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// A decode failure is swallowed, so callers see null for bad data and never an
			// exception.
			try {
				bitmap = BitmapFactory.decodeByteArray(bt, 0, len, opt);
			} catch (Exception e) {
			}
		}

		return bitmap;
	}
	
	/**
	 * 字节数组转成Drawable
	 * @param bt 字节数组
	 * @param inPreferredConfig
	 * @return
	 */
	public static Drawable bytes2Drawable(byte[] bt, Bitmap.Config inPreferredConfig) {
		Drawable res = null;

		if (bt.length != 0) {
			Bitmap bm = bytes2Bitmap(bt, inPreferredConfig);

			if (bm != null) {
				res = new BitmapDrawable(bm);
			}
		}

		return res;
	}

	/**
	 * 从X文件获得图片,默认ARGB_4444
	 * @param xarFile 路径
	 * @param zipFile 包文件名
	 * @param fileName 文件名
	 * @param inPreferredConfig Bitmap的解析采用bit低
	 * @return Bitmap
	 */
	public static Bitmap getBitmap(String xarFile, String zipFile,
			String fileName, Bitmap.Config inPreferredConfig) {
		Bitmap bitmap = null;

		if (null == zipFile || null == fileName) {
			return bitmap;
		}

		// xarFile is not checked. It is joined directly to zipFile, so it must end with a
		// separator.
		try {
			byte[] bt = ZLoad.readZar(xarFile, zipFile, fileName);
			if (bt != null) {
				bitmap = bytes2Bitmap(bt, inPreferredConfig);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	/**
	 * 从X文件获得图片,默认ARGB_4444
	 * @param xarFile 路径
	 * @param zipFile 包文件名
	 * @param fileName 文件名
	 * @param inPreferredConfig Bitmap的解析采用bit低
	 * @return Drawable
	 */
	public static Drawable getDrawable(String xarFile, String zipFile,
			String fileName, Bitmap.Config inPreferredConfig) {
		Drawable res = null;
		if (null == zipFile || null == fileName) {
			return res;
		}
		Bitmap bt = getBitmap(xarFile, zipFile, fileName, inPreferredConfig);
		if (bt != null) {
			res = new BitmapDrawable(bt);
		}

		return res;
	}


}
