/*
 * Inflates the helpcontent layout; setHelps copies a HelpContent's name into the title view and
 * its content into the body view.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.ww.HelpContent;

/**
 * 帮助内容信息
 * 
 * 
 */
public class HelpContentNode extends RelativeLayout {

	public HelpContentNode(Context context) {
		this(context, null);
	}

	public HelpContentNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.helpcontent, this, true);
	}

	/**
	 * helpContent must be non-null; the fields it supplies are written straight into the
	 * TextViews.
	 */
	public void setHelps(HelpContent helpContent) {
		TextView title = (TextView) findViewById(R.id.help_node_title);
		title.setText(helpContent.getName());
		TextView Content = (TextView) findViewById(R.id.help_content);
		Content.setText(helpContent.getContent());
	}
}
