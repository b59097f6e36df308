/*
 * A spinner dialog shown while waiting on the server; its layout is inflated in onCreate, and taps
 * outside it do not close it.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.example.dota.d360.R;

/**
 * 等待服务器时的小loading框(转圈)
 */
public class LoadingSmallDialog extends Dialog {

	public LoadingSmallDialog(Context context) {
		super(context, R.style.pointDilog);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadingsmall);
	}
}
