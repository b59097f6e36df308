/*
 * A two-button confirm dialog. The layout is inflated and the views are bound in onCreate. Either
 * button goes through onClick, which reports the press to SearchManager, calls the listener only
 * for the OK button, and then dismisses the dialog in both cases. Because the views are bound in
 * onCreate, setTitle and setText only take effect once show() has run.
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
import com.example.dota.test.SearchManager;
import com.example.dota.util.ForeKit;

/**
 * 确定、取消两个按钮的提示框,只有确定通知监听
 */
public class TwoBtnDailog extends Dialog implements android.view.View.OnClickListener {
	private Button ok;
	private Button cancel;
	private TextView title;
	private TextView text;
	public TwoBtnDailog(Context context, DialogListener listener2) {
		super(context, R.style.pointDilog);
		listener = listener2;
	}
	public interface DialogListener
	{
		void onClickOk();
	}
	/**
	 * May be null; an OK press then just closes the dialog.
	 */
	DialogListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twobtndialog);
		initViews();
	}

	private void initViews() {
		ok = (Button) findViewById(R.id.ok);
		ok.setTypeface(ForeKit.getWorldTypeface());
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setTypeface(ForeKit.getWorldTypeface());
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		text = (TextView) findViewById(R.id.txt);
	}

	/**
	 * show()之后调用,之前什么也不做。按HTML解析
	 */
	public void setTitle(String txt) {
		if (title != null) {
			title.setText(Html.fromHtml(txt));
		}
	}

	public void setText(String txt) {
		if (text != null) {
			text.setText(Html.fromHtml(txt));
		}
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		// View equality here is identity against the bound button, so only the OK view passes.
		if(v.equals(ok)){
			if(listener!=null){
				listener.onClickOk();
			}
		}
		// 任何按钮都关闭
		dismiss();
	}
}
