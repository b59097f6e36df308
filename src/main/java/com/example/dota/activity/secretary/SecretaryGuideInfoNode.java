/*
 * A RelativeLayout that inflates its own layout into itself and shows one description text in the
 * typeface from ForeKit.
 */
package com.example.dota.activity.secretary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;

public class SecretaryGuideInfoNode extends RelativeLayout{

	public SecretaryGuideInfoNode(Context context) {
		this(context , null);
	}
	
	public SecretaryGuideInfoNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as root with attachToRoot true adds the inflated children straight to this
		// view, so findViewById in showInfo can find textView1.
		LayoutInflater.from(context).inflate(R.layout.secretary_guideinfo_node, this ,true);
	}
	
	/**
	 * 显示描述
	 * @param des
	 */
	public void showInfo(String des){
		TextView txt = (TextView) findViewById(R.id.textView1);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt.setText(des);
	}

}
