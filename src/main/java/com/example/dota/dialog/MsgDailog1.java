/*
 * A popup whose message and title are rendered from HTML via Html.fromHtml; a click on the
 * background image closes it. Both setters work only after onCreate has found the views.
 * setTitle(String) overloads Dialog.setTitle, so a String argument writes into the layout's title
 * view and not the window title.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;

public class MsgDailog1 extends Dialog implements View.OnClickListener {
	private TextView text;
	private TextView title;

	public MsgDailog1(Context context) {
		// 默认dialog的主题
		super(context, R.style.pointDilog);
	}

	public MsgDailog1(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgdialog1);
		initViews();
	}

	private void initViews() {
		text = (TextView) findViewById(R.id.txt);
		title = (TextView) findViewById(R.id.title);
		ImageView bg = (ImageView) findViewById(R.id.bg);
		bg.setOnClickListener(this);
	}

	public void setText(String txt) {
		if (text != null) {
			text.setText(Html.fromHtml(txt));
		}
	}
	
	public void setTitle(String txt){
		if (title!=null){
			title.setText(Html.fromHtml(txt));
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
