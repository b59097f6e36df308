/*
 * Shows a message dialog with a single OK button. The title and message strings are rendered as
 * HTML. A click on OK notifies the optional listener, and every click routed here closes the
 * dialog.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.dota.d360.R;

public class OneBtnDailog extends Dialog implements android.view.View.OnClickListener {
	private Button ok;
	private TextView text;
	public OneBtnDailog(Context context, DialogListener listener2) {
		super(context, R.style.pointDilog);
		listener = listener2;
	}
	public OneBtnDailog(Context context, int theme,
			DialogListener listener2) {
		super(context, theme);
		this.listener = listener2;
	}
	public interface DialogListener
	{
		void onClickOk();
	}
	DialogListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onebtndialog);
		initViews();
	}

	private void initViews() {
		
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		text = (TextView) findViewById(R.id.txt);
	}
	
	/**
	 * The title view is looked up on each call, so the content view must already be set, which
	 * happens in onCreate on first show.
	 */
	public void setTitle(String txt) {
		TextView text = (TextView) findViewById(R.id.title);
		text.setText(Html.fromHtml(txt));
	}
	
	/**
	 * Before onCreate has run, text is null and the call is silently ignored.
	 */
	public void setText(String txt) {
		if (text != null) {
			text.setText(Html.fromHtml(txt));
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(ok)){
			if(listener!=null){
				listener.onClickOk();
			}
		}
		// Dismiss runs after the callback, so the listener's work happens while the dialog is
		// still open.
		dismiss();
	}
}
