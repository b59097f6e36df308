/*
 * Popup of actions for a chat sender given by id, name and message. Add friend sends a request
 * through SocialContactPort and stays open. Private chat points the main chat dialog at that
 * player on channel 4 and closes. Report opens JuBaoDialog with the same data. A tap on the
 * background root closes it.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.port.SocialContactPort;

public class MsgToolsDialog extends Dialog implements View.OnClickListener {
	ImageButton addfriend;
	ImageButton siliao;
	ImageButton jubao;
	RelativeLayout bg;
	long id;
	String name;
	String msg;

	public MsgToolsDialog(Context context, long id,String name,String msg) {
		super(context, R.style.fightover);
		this.id = id;
		this.name = name;
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgtools);
		addfriend = (ImageButton) findViewById(R.id.addfriend);
		addfriend.setOnClickListener(this);

		siliao = (ImageButton) findViewById(R.id.siliao);
		siliao.setOnClickListener(this);
		
		jubao = (ImageButton) findViewById(R.id.jubao);
		jubao.setOnClickListener(this);
		
		bg = (RelativeLayout) findViewById(R.id.zoom_method);
		bg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// View does not override equals, so these checks compare view identity with the buttons
		// found in onCreate.
		if (v.equals(addfriend)) {
			SocialContactPort.newInstance().applyFriendById(null, id);
		} else if (v.equals(siliao)) {
			if (MainActivity.chatDialog != null) {
				MainActivity.chatDialog.setDestName(name, id);
				MainActivity.chatDialog.changeChanel(4);
			}
			dismiss();
		} else if(v.equals(jubao)){
			JuBaoDialog jbd = new JuBaoDialog(getContext(),id,name,msg);
			jbd.show();
		}else if(v.equals(bg)){
			dismiss();
		}
	}
}
