/*
 * A clickable notice banner. The constructor inflates the layout and registers the node as the
 * click listener for its image. setImage sets the image's bitmap from LoadImageKit, but only when
 * the URL matches the image URL of the current notice. A click opens the notice's search URL
 * through an ACTION_VIEW intent and finishes the activity given to setActiviy, so that activity
 * must be set before any click can happen while a notice is present.
 */
package com.example.dota.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;
import com.example.dota.kit.LoadImageKit;
import com.example.dota.ww.ActivityNotice;

/**
 * 说明：公告
 * 
 */
public class NoticeNode extends RelativeLayout implements
View.OnClickListener {
	ImageView imgUrls;
	Activity activity;
	ActivityNotice notice;
	public NoticeNode(Context context) {
		this(context, null);
	}

	public NoticeNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.activity_node, this,
				true);
		imgUrls = (ImageView) this.findViewById(R.id.activity_bg2);
		imgUrls.setOnClickListener(this);
	}

	public void setImage(String url) {
		// A URL for any other notice is ignored, so a bitmap arriving for a different notice
		// cannot replace this one.
		if(notice!=null && notice.getImageUrl().equals(url))
		imgUrls.setImageBitmap(LoadImageKit.getInstance().getBitmap(url));
	}

	public void setActiviy(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (v.equals(imgUrls)) {
			if(notice!=null)
			{
				Uri uri = Uri.parse(notice.getSearchUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				// The host activity is closed right after the browser intent is launched.
				activity.finish();
			}
			
		}
	}
}
