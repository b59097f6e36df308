/*
 * Shows a full-screen guide on the scaled layout found in onCreate. showGuide looks up a guide
 * group by id, adds a GuideView for it and hands that view a Handler. The dialog closes when the
 * view posts message 1 to that Handler. showGuide needs that layout, so it should be called only
 * after the dialog has been created.
 */
package com.example.dota.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.view.GuideView;
import com.example.dota.ww.guide.GuideGroup;

public class GuideDialog extends Dialog implements View.OnClickListener {
	RelativeLayout layout;
	GuideView guideView;
	int guideSid;
	Context context;
	Handler guideHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages that arrive once the owning Activity has started finishing are dropped, so
			// no views are touched on a closing screen.
			if (context instanceof Activity && ((Activity) context).isFinishing())
				return;
			if (msg.what == 1) {
				// These null checks make the close happen once: a second message 1 finds guideView
				// null and does nothing.
				if (layout != null && guideView != null) {
					layout.removeView(guideView);
					guideView = null;
					GuideDialog.this.dismiss();
				}
			}
		}
	};

	public GuideDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public GuideDialog(Context context) {
		this(context, R.style.guide);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.guide1);
		layout = (RelativeLayout) findViewById(R.id.guide_view);
		if (layout != null) {
			layout.setScaleX(MActivity.rate);
			layout.setScaleY(MActivity.rate);
		}
	}

	public void showGuide(int sid) {
		GuideGroup guideGroup = (GuideGroup) GuideGroup.factory.getSample(sid);
		if (guideGroup == null)
			dismiss();
		else {
			guideView = new GuideView(context, null);
			guideView.setGuideGroup(guideGroup);
			ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layout.addView(guideView, mlp);
			guideView.setFocusable(true);
			guideView.setOnClickListener(this);
			guideView.setGuideHandler(guideHandler);
			guideView.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (layout == null || guideView == null)
			return;
		guideView.onClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the Dialog's usual back-key handling, so the
		// back key does not close the guide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
