/*
 * Static bitmap helpers that return a new bitmap and leave the source untouched: one mirrors left
 * to right, the other clips to rounded corners.
 */
package com.example.dota.kit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片工具
 */
public class ImageKit {
	/**
	 * 水平翻转的新图
	 * @return src为null时为null
	 */
	public static Bitmap getReflectionImage(Bitmap src) {
		if (src == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// Scaling x by -1 mirrors the image; the width and height stay the same.
		matrix.preScale(-1, 1);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
	}

	/**
	 * 圆角的新图
	 * @param radius 圆角半径
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap src, float radius) {
		Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// The rounded rectangle drawn first acts as a mask: SRC_IN keeps source pixels only where
		// the mask is opaque, and the ARGB_8888 output leaves the cut corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return output;
	}
}
