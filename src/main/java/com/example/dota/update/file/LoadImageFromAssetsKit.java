/*
 * Decodes PNG images from the app's assets at reduced size through one shared instance. Call init
 * with an AssetManager once, then call getImageBitmap with a name that has no extension; any
 * failure gives null.
 */
package com.example.dota.update.file;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;

public class LoadImageFromAssetsKit {

    public static final String PNG = ".png";
    /**
     * Used as inSampleSize, so each side is divided by 4: a 400x400 PNG decodes to 100x100, one
     * sixteenth of the pixels.
     */
    public static final int PER = 4;

    // 资源管理器
    private AssetManager assetManager;
    private static LoadImageFromAssetsKit instance;

    private LoadImageFromAssetsKit() {
    }

    // 获取实例
    public static LoadImageFromAssetsKit newInstance() {
        if (instance == null) {
            instance = new LoadImageFromAssetsKit();
        }
        return instance;
    }

    // 初始化
    public void init(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    // 获取资源图片
    public Bitmap getImageBitmap(String imageName) {

        Bitmap bitmap = null;
        if (imageName == null)
            return null;

        String tmpName = imageName + PNG;
        BufferedInputStream bis = null;
        try {
            // init must have run first. With a null manager this throws NullPointerException,
            // which the IOException handler does not catch.
            bis = new BufferedInputStream(assetManager.open(tmpName));
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = PER;
            opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
            // decodeStream returns null for data it cannot decode; a missing asset ends in the
            // empty IOException handler, which also leaves null.
            bitmap = BitmapFactory.decodeStream(bis, null, opts);
        } catch (IOException e) {

        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }
}
