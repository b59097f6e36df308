/*
 * A two-button confirm dialog: onCreate inflates the layout and binds the views. Either button
 * reports to the DialogListener given at construction, and the dialog is then dismissed. The text
 * setters write into the bound views and do nothing until onCreate has run, so their values should
 * be set after show().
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

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;

public class InfoDailog extends Dialog implements View.OnClickListener {

	private TextView text;
	private TextView txt;
	private TextView huafei;
	private Button ok;
	private Button cancel;
	private DialogListener listener;
	private ImageView baoshi;

	public InfoDailog(Context context, DialogListener l) {
		// 设置界面对话框
		super(context, R.style.translucent_NoTitle);
		this.listener = l;

	}

	public InfoDailog(Context context, int style, DialogListener l) {
		super(context, style);
		this.listener = l;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generaldialog);
		initViews();
	}

	private void initViews() {
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setTypeface(ForeKit.getWorldTypeface());
		ok.setOnClickListener(this);
		ok.setTypeface(ForeKit.getWorldTypeface());
		cancel.setOnClickListener(this);

		text = (TextView) findViewById(R.id.txtz);

		txt = (TextView) findViewById(R.id.txtd);
		txt.setTypeface(ForeKit.getWorldTypeface());
		baoshi = (ImageView) findViewById(R.id.baoshi);
		huafei = (TextView) findViewById(R.id.txtzzd);
	}

	public void setText(String txt) {
		if (text != null)
			text.setText(txt);
	}

	/**
	 * Takes a String, so a String argument picks this overload over Dialog.setTitle and fills the
	 * txtd view instead of the window title.
	 */
	public void setTitle(String text) {
		if (txt != null)
			txt.setText(text);
	}

	public void setHuaFei(String fh) {
		if (huafei != null)
			huafei.setText(fh);
	}

	/**
	 * Needs onCreate to have run, since baoshi is used without a check. 0 hides the image and sets
	 * its width to 0 so it takes no room in the layout; 1 to 3 each pick a drawable; any other
	 * value leaves it unchanged.
	 */
	public void setImg(int i) {
		if (i == 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baoshi.getLayoutParams();
			lp.width = 0;
			baoshi.setLayoutParams(lp);
			baoshi.setVisibility(View.INVISIBLE);
		} else if (i == 1) {
			baoshi.setBackgroundResource(R.drawable.public_new_large_bs);
		} else if (i == 2) {
			baoshi.setBackgroundResource(R.drawable.public_new_large_jb);
		} else if (i == 3) {
			baoshi.setBackgroundResource(R.drawable.public_new_large_mhk);
		}
	}

	public void change() {
		TextView txt = (TextView) findViewById(R.id.txt);
		txt.setText(R.string.duihuan_kapai);
	}

	public interface DialogListener {
		/**
		 * 确定事件的处理
		 */
		void onClickOk();

		/**
		 * 取消事件的处理
		 */
		void onClickCancel();
	}

	@Override
	public void onClick(View v) {
		// The dismiss below runs after the callback for either button, so the listener never has
		// to close the dialog itself.
		if (v.equals(ok)) {
			listener.onClickOk();
		} else if (v.equals(cancel)) {
			listener.onClickCancel();
		}
		InfoDailog.this.dismiss();
	}

	@Override
	public void dismiss() {

		super.dismiss();
	}
}
