/*
 * Lets the user report another player's message by ticking up to three reason boxes. Each box adds
 * its own bit to type (1, 2 or 4), and OK sends the id, the message and that combined value
 * through MassagePort. OK with nothing ticked only shows a tip and keeps the dialog open.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.port.MassagePort;

public class JuBaoDialog extends Dialog implements View.OnClickListener {

	Button ok, cancel;
	ImageView select1, select2, select3;
	boolean s1, s2, s3;
	TextView nameView;
	/**
	 * Bitmask of the ticked reasons; ticking boxes 1 and 3 gives 1 + 4 = 5, and unticking
	 * subtracts the same bit again.
	 */
	int type = 0;
	long id;
	String msg;
	String name;
	public JuBaoDialog(Context context, long id, String name, String msg) {
		super(context, R.style.fightover);
		this.id = id;
		this.msg = msg;
		this.name = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jubao);
		RelativeLayout	 layoutt = (RelativeLayout) findViewById(R.id.zoom_method1);
		if (layoutt != null) {
			layoutt.setScaleX(MActivity.rate);
	        layoutt.setScaleY(MActivity.rate);
			ok = (Button) findViewById(R.id.ok);
			ok.setOnClickListener(this);
			cancel = (Button) findViewById(R.id.cancel);
			cancel.setOnClickListener(this);
			nameView = (TextView) findViewById(R.id.name);
			nameView.setText(name);
			select1 = (ImageView) findViewById(R.id.select1);
			select2 = (ImageView) findViewById(R.id.select2);
			select3 = (ImageView) findViewById(R.id.select3);
			select1.setOnClickListener(this);
			select2.setOnClickListener(this);
			select3.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(ok)) {
			// A zero type means no reason is ticked, so nothing is sent.
			if (type == 0) {
				TipKit.showMsg(getContext().getString(R.string.jubaoly));
			} else {
				MassagePort.getInstance().juBao(id, msg, type);
				dismiss();
			}
		} else if (v.equals(cancel)) {
			dismiss();
		} else if (v.equals(select1)) {
			// The boolean and the bit are flipped together, so type always matches the three tick
			// states.
			s1 = !s1;
			if (s1) {
				type++;
			} else {
				type--;
			}
			select();
		} else if (v.equals(select2)) {
			s2 = !s2;
			if (s2) {
				type = type + 2;
			} else {
				type = type - 2;
			}
			select();
		} else if (v.equals(select3)) {
			s3 = !s3;
			if (s3) {
				type = type + 4;
			} else {
				type = type - 4;
			}
			select();
		}
	}

	/**
	 * Redraws all three boxes from their flags, with gou2 for ticked and gou1 for unticked.
	 */
	private void select() {
		select1.setBackgroundResource(s1 ? R.drawable.gou2 : R.drawable.gou1);
		select2.setBackgroundResource(s2 ? R.drawable.gou2 : R.drawable.gou1);
		select3.setBackgroundResource(!s3 ? R.drawable.gou1 : R.drawable.gou2);
	}
}
