/*
 * A nebula progress panel. showView sets the background, then either shows a full bar with the
 * first text, or narrows the bar in proportion to currSize/allSize and shows a second text with
 * both numbers. The bar's full width is read from its layout params on the first partial call and
 * cached. Later calls therefore scale from the original width, not from the width an earlier call
 * already shrank.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;

public class XingYun extends RelativeLayout{

	/**
	 * Integer.MIN_VALUE marks that the full width has not been captured yet.
	 */
	private int proFullWidth = Integer.MIN_VALUE;

	public XingYun(Context context) {
		this(context, null);
	}

	public XingYun(Context context, AttributeSet attrs) {
		super(context,attrs);
		LayoutInflater.from(context).inflate(R.layout.xingyun, this, true);
	}

	/**
	 * 显示星云
	 * */
	public void showView(int currSize, int allSize) {
		ImageView img = (ImageView) findViewById(R.id.xingyun_bg);
		Drawable drawable=MBitmapfactory.getDrawable(MBitmapfactory.ICON+"jbbg".intern());
		img.setBackgroundDrawable(drawable);
		
		ImageView pro = (ImageView) findViewById(R.id.xingyun_pro);
		TextView xingyun1 = (TextView)findViewById(R.id.xingyun_desc1);
		TextView xingyun2 = (TextView)findViewById(R.id.xingyun_desc2);
		
		//达到或超过全部的时候
		if(currSize >= allSize) {
			pro.setBackgroundResource(R.drawable.xingyun_proh);
			xingyun1.setTypeface(ForeKit.getWorldTypeface());
			xingyun1.setVisibility(View.VISIBLE);
			xingyun2.setVisibility(View.INVISIBLE);
		} else {
			pro.setBackgroundResource(R.drawable.xingyun_prob);
			
	        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pro.getLayoutParams();
	        // 按进度比例缩短进度条宽度
	        if (proFullWidth == Integer.MIN_VALUE) {
	        	proFullWidth = mlp.width;
	        }
	        // Example: a full width of 300, currSize 3 and allSize 10 give 300 × 0.3 = 90.
	        int width = (int)(proFullWidth * (currSize*1.0/allSize));
	        mlp.width = width;
	        pro.setLayoutParams(mlp);
	        
	        String str = getContext().getResources().getString(R.string.xingyun2);
	        // The replacements must run in this order. The "#1" replacement inserts "#2e8ee7",
	        // which a later "#2" pass would overwrite. "@" becomes currSize, "#2" closes the font
	        // tag and adds "/allSize", and "#1" opens the coloured font tag.
	        xingyun2.setText(Html.fromHtml(str.replaceAll("@", String.valueOf(currSize))
	        		.replaceAll("#2", "</font>/" + allSize).replaceAll("#1", "<font color=\"#2e8ee7\">")));
	        
	        xingyun2.setTypeface(ForeKit.getWorldTypeface());
	        
	        xingyun2.setVisibility(View.VISIBLE);
	        xingyun1.setVisibility(View.INVISIBLE);
		}
	}
}
