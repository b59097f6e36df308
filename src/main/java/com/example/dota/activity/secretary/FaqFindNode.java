/*
 * A single search-result row that inflates faq_help_node and shows the given title in the game
 * typeface. SecretaryFAQ creates one row per matching help entry and attaches the click handling
 * itself.
 */
package com.example.dota.activity.secretary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;

public class FaqFindNode extends RelativeLayout{
	public FaqFindNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.faq_help_node, this, true);		
	}

	public FaqFindNode(Context context) {
		this(context, null);
	}
	
	public void setData(String name) {
		TextView txt = (TextView) findViewById(R.id.help_node_title);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt.setText(name);
	}
}
