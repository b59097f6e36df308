/*
 * Chooses its layout once, at construction, from the current activity's guide step. A CardActivity
 * on step 1013, 1064 or 1045 gets guidekuang3, and every other case gets guidekuang2.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.dota.activity.CardActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;

/**
 * 框框
 */
public class GuideKuang2 extends RelativeLayout {

	public GuideKuang2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A current activity must exist when this view is inflated, because it is used without a
		// null check.
		MActivity ma = ForeKit.getCurrentActivity();
		int sid = ma.getCurrentGuideSid();
		if (ma instanceof CardActivity) {
			if (sid == 1013 || sid == 1064 || sid == 1045) {
				LayoutInflater.from(context).inflate(R.layout.guidekuang3, this,true);
				return;
			}
		}
		LayoutInflater.from(context).inflate(R.layout.guidekuang2, this, true);
	}

}
