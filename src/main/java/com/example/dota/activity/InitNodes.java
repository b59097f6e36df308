/*
 * Refreshes or clears the image backgrounds of every view in an activity's window. initNodes and
 * clearNodes both start at the decor view, collect its tree with getAllChildViews, and run
 * updateView or clearView on each entry. updateView reads a content description as a '#'-prefixed
 * list of key:value pairs and loads a .png for keys ending in pic, while clearView recycles
 * bitmaps and detaches the background.
 */
package com.example.dota.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.dota.update.file.MBitmapfactory;

import java.util.ArrayList;
import java.util.List;

public class InitNodes {
	///窗口缩放率
	public static double WINDOW_WIDTH_PRE;
	public static double WINDOW_HEIGHT_PRE;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	
	/**
	 * Suffix added to a pic value to form the image file name; F, M and J are the item separator,
	 * pair separator and required prefix that updateView parses.
	 */
	public static final String PNG = ".png";
	/**
	 * 节点分隔符
	 */
	public static final String F = ";";
	/**
	 * 键值分隔符
	 */
	public static final String M = ":";
	
	public static final String J = "#";
	
	/**
	 * 需要自动更新的图片
	 */
	public static final String PIC = "pic";
	DisplayMetrics dm;
	/**
	 * 刷新所有View的背景图
	 * @param atc
	 */
	public static void initNodes(Activity atc){
		View view = atc.getWindow().getDecorView();
		List<View> childs = getAllChildViews(view);
		int size = childs.size();
		for(int i=0;i<size;i++){
			View v = childs.get(i);
			updateView(v);
		}
	}
	/**
	 * 清除所有View的背景图
	 * @param atc
	 */
	public static void clearNodes(Activity atc){
		View view = atc.getWindow().getDecorView();
		List<View> childs = getAllChildViews(view);
		int size = childs.size();
		for(int i=0;i<size;i++){
			View v = childs.get(i);
			clearView(v);
		}
	}
	
	/**
	 * Each child is added, then its own list, which starts with that child again, so every view
	 * below the root appears twice and callers handle it twice.
	 */
	public static List<View> getAllChildViews(View view) {
		List<View> allchild = new ArrayList<View>();
		allchild.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			int size = vp.getChildCount();
			for (int i = 0; i < size; i++) {
				View viewchild = vp.getChildAt(i); // 得到子view
				allchild.add(viewchild);
				allchild.addAll(getAllChildViews(viewchild));
			}
			return allchild;
		} else {
			return allchild;
		}
	}

	public static void updateView(View view) {
		if (view == null) {
			return;
		}
		if (view.getContentDescription() == null) {
			return;
		}
		String resString = view.getContentDescription().toString();
		// For '#bgpic:main;tip:x' the text becomes 'bgpic:main;tip:x' and splits into two items;
		// only bgpic ends with pic, so the background becomes main.png. Items without exactly one
		// ':' are skipped, and a later pic key replaces an earlier one.
		if(resString.startsWith(J)){
			resString = resString.substring(1, resString.length());
			String[] resItem = resString.split(F);
			int size = resItem.length;
			for(int i=0;i<size;i++){
				String item = resItem[i];
				String[] ii = item.split(M);
				if(ii.length==2){
					String key = ii[0];
					if(key.endsWith(PIC)){
						view.setBackgroundDrawable(MBitmapfactory.getDrawable(ii[1]+PNG));
					}
				}
			}
		}
	}
	
	public static void clearView(View Owner){
		if(Owner==null){
			return;
		}
        // With no background the method returns here, so an ImageView's image bitmap is not
        // recycled in that case.
        if(Owner.getBackground() == null) return;

        Drawable b =   Owner.getBackground(); 
        Bitmap   bm=   Owner.getDrawingCache();
        if(bm!=null)if(!bm.isRecycled())bm.recycle();

        if(Owner   instanceof   ImageView)
        {
                Drawable   d=   ((ImageView)Owner).getDrawable();
                if(d!=null)
                {
                        // This cast needs the ImageView's drawable to be a BitmapDrawable.
                        BitmapDrawable   bd=(BitmapDrawable)   d;
                        bm   =   bd.getBitmap();
                        if(bm!=null)if(!bm.isRecycled())   bm.recycle();
                }
        }//如果使用setImage动态给ImageView增加图片，这里也是要清除的。
        // Removing the callback stops the old background drawable from calling back into this view
        // once it is detached.
        if(b!=null) b.setCallback(null);


        Owner.setBackgroundDrawable(null);
        Owner.destroyDrawingCache();
        Owner.clearAnimation();
	}
}
