/*
 * Share prompt for a hero card or a cleared chapter. onCreate inflates the layout and binds the
 * views. setWeb, called after show(), fills in the text and the avatar. onClick hands the stored
 * text to the system share chooser and then closes the dialog. The content field links setWeb to
 * onClick: if setWeb never set it, the share button just closes the dialog.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.match.Jihad;

/**
 * 分享到微博:获得高星英雄或通关章节后弹出
 */
public class WebDialog extends Dialog implements android.view.View.OnClickListener {
	private Button fx;
	private Button close;
	private ImageView touxiang;
	private TextView nr;
	/** 分享的内容 */
	private String content;

	public WebDialog(Context context) {
		super(context, R.style.pointDilog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		initViews();
	}

	private void initViews() {
		fx = (Button) findViewById(R.id.web_fx);
		fx.setTypeface(ForeKit.getWorldTypeface());
		close = (Button) findViewById(R.id.close);
		close.setTypeface(ForeKit.getWorldTypeface());
		fx.setOnClickListener(this);
		close.setOnClickListener(this);
		touxiang = (ImageView) findViewById(R.id.friendsinfo_touxiang);
		nr = (TextView) findViewById(R.id.web_nr);
	}

	/**
	 * show()之后调用。type 1:获得英雄card;type 2:通关章节jihad
	 */
	public void setWeb(Card card, Jihad jihad, int type) {
		// Views are bound only in onCreate, so before show() this returns without touching
		// content.
		if (nr == null)
			return;
		// A type other than 1 or 2, or a null for the matching argument, leaves content unchanged,
		// so the text shows the earlier message or nothing.
		if (type == 1 && card != null) {
			content = getContext().getString(R.string.web_card, card.getStar(), card.getName());
			touxiang.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG + card.getPic()));
		} else if (type == 2 && jihad != null) {
			content = getContext().getString(R.string.web_jihad, jihad.getName(), jihad.getStar());
			touxiang.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.JIHAD + jihad.getSid(), Bitmap.Config.RGB_565));
		}
		nr.setText(content);
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v.equals(fx) && content != null) {
			// 没有微博SDK,交给系统分享
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			// Wrapping the Intent in a chooser lets the user pick the target app on each share.
			getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.web_share)));
		}
		dismiss();
	}
}
