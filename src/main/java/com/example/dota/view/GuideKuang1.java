/*
 * Inflates the guidekuang1 layout into itself and adds no behaviour.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;

public class GuideKuang1 extends RelativeLayout{

	public GuideKuang1(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.guidekuang1, this, true);
	}
}
