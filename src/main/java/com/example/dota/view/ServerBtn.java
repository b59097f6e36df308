/*
 * Server-selection button that shows a server's name and a state badge. setData stores the server
 * id, state, name and address for later lookup through the getters and picks the badge drawable
 * from the state.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;

public class ServerBtn extends RelativeLayout {
	/**
	 * State codes accepted by setData.
	 */
	public static final int NEW = 1;
	public static final int BAOMAN = 2;
	public static final int STOP = 3;
	
	int sid, state;
	String name, url;
	ImageView stateView;
	TextView nameText;
	
	public ServerBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.serverbtn, this, true);
		
		nameText = (TextView)findViewById(R.id.name);
		stateView = (ImageView)findViewById(R.id.state);
		
	}

	public void setData(int sid, int state, String name, String url) {
		this.sid = sid;
		this.state = state;
		this.name = name;
		this.url = url;
		
		nameText.setText(name);
		
		// Within NEW and BAOMAN the second call replaces the background set just before it, so the
		// final drawable is server_new or server_bm. Any state other than the three codes leaves
		// the badge unchanged.
		switch(state) {
		case NEW:
			stateView.setBackgroundResource(R.drawable.server_btn1);
			stateView.setBackgroundResource(R.drawable.server_new);
			break;
		case BAOMAN:
			stateView.setBackgroundResource(R.drawable.server_btn1);
			stateView.setBackgroundResource(R.drawable.server_bm);
			break;
		case STOP:
			stateView.setBackgroundResource(R.drawable.server_btn2);
			break;
		}
	}
	
	public int getSid() {
		return sid;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getName() {
		return name;
	}

}
