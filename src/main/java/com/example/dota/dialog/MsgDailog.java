/*
 * Shows a message popup with a countdown label that starts at 4. setText sets the message and
 * starts a Timer, which every second decrements time and posts to a Handler; the Handler updates
 * the label and cancels at zero. Cancelling, by countdown, back key, outside touch or touching the
 * background, opens the activity set by setAclass and finishes the current one, while dismiss
 * stops the timer.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;

import java.util.Timer;
import java.util.TimerTask;

public class MsgDailog extends Dialog {
	private TextView text;
	int time = 4;
	private TextView CDtext;
	public MsgDailog(Context context) {
		super(context, R.style.chatdialogtheme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgdialog);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.dimAmount = 0f;
		getWindow().setAttributes(params);
		initViews();
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	private void initViews() {
		text = (TextView) findViewById(R.id.mgs_txt);
		CDtext = (TextView)findViewById(R.id.time);
		ImageView mgs_bg = (ImageView)findViewById(R.id.mgs_bg);
		mgs_bg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				cancel();
				return true;
			}
		});
	}

	public void setText(String txt) {
		if (text != null) {
			text.setText(txt);
		}
		// Text is set only after onCreate has found the views, but the timer starts either way. A
		// TimerTask can be scheduled only once, so a second call throws IllegalStateException.
		timer.schedule(task, 1000, 1000);
	}
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			time--;
			Message msg = new Message();
			msg.what = 1;
			updateHandler.sendMessage(msg);
		}
	};
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The ticks at 1, 2, 3 and 4 s leave time at 3, 2, 1 and 0, so the popup cancels
				// about 4 s after setText.
				if(time==0){
					cancel();
				}
				CDtext.setText(time+"".intern());
			}
		}
	};
	
	/**
	 * 跳转的界面
	 */
	Class aclass;
	public void setAclass(Class aclass) {
		this.aclass = aclass;
	}
	@Override
	public void cancel() {
		// Dialog.cancel also calls dismiss, so the timer is stopped before the next activity
		// opens; a plain dismiss opens nothing.
		super.cancel();
		openActivity();
	}
	@Override
	public void dismiss() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		super.dismiss();
	}
	
	private void openActivity() {
		if(aclass != null){
			Intent intent = new Intent();
			intent.setClass(ForeKit.getCurrentActivity(), aclass);
			ForeKit.getCurrentActivity().startActivity(intent);
			ForeKit.getCurrentActivity().finish();
		}
	}
}
