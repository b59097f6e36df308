/*
 * Represents one entry in a help list. It shows a title in the shared world typeface and holds an
 * id and content for the caller to read back. change swaps its background image between the
 * expandable and collapsible states.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;

/**
 * 帮助功能节点
 * 
 * 
 */
public class HelpNode extends RelativeLayout {

	int sid;
	String title;
	String content;

	public HelpNode(Context context) {
		this(context, null);
	}

	public HelpNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.help_node, this, true);
	}

	/**
	 * The typeface is set again on every call, before the text.
	 */
	public void setHelpTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.help_node_title);
		Typeface type = ForeKit.getWorldTypeface();
		titleView.setTypeface(type);
		titleView.setText(title);
		this.title = title;
	}

	public void setHelpContent(String content) {
		// The content is only stored; this view does not display it.
		this.content = content;
	}

	public String getHelpContent() {
		return content;
	}

	public String getHelpTitle() {
		return title;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	/**
	 * 0,待展开的节点 1待收起的节点
	 * 
	 * @param n
	 */
	public void change(int n) {
		ImageView img = (ImageView) findViewById(R.id.help_node_bg);
		if (img != null) {
			// Values other than 0 and 1, or a layout without the background image, leave the image
			// unchanged.
			if (n == 0) {
				img.setImageResource(R.drawable.help_kk2);
			} else if (n == 1) {
				img.setImageResource(R.drawable.help_kk1);
			}
		}
	}

}
