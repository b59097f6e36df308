/*
 * A two-button confirm dialog that forwards OK or Cancel presses to a caller-supplied
 * DialogListener, then closes itself.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.dota.d360.R;

public class LoginDailog extends Dialog implements android.view.View.OnClickListener {
	private DialogListener listener;
	private Button ok;
	private Button cancel;
	private TextView text;

	/**
	 * The listener must be non-null, since onClick calls it for either button.
	 */
	public LoginDailog(Context context,DialogListener dialogListener) {
		super(context,R.style.pointDilog);
		this.listener = dialogListener;
	}

	public LoginDailog(Context context, int theme,DialogListener dialogListener) {
		super(context, theme);
		this.listener = dialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logindialog);
		initViews();
	}

	private void initViews() {
		ok=(Button) this.findViewById(R.id.ok);
		cancel=(Button) this.findViewById(R.id.cancel);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		text=(TextView) this.findViewById(R.id.txt);
	}

	/**
	 * Does nothing before onCreate has run initViews, so text set earlier is dropped.
	 */
	public void setText(String txt) {
		if (text==null) {
			return;
		}
		text.setText(txt);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(ok)) {
			listener.onClickOk();
		}else if (v.equals(cancel)) {
			listener.onClickCancel();
		}
		// Runs after either callback, so both buttons close the dialog.
		dismiss();
	}  

	public interface DialogListener {
		void onClickOk();

		void onClickCancel();
	}

}
