/*
 * Sets up a full-screen landscape window for registration and handles taps on its return and
 * register buttons. The return button plays a sound and calls back, while the register button only
 * plays a sound. clearField drops the field references.
 */
package com.example.dota.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;

public class RegisterActivity extends MActivity implements View.OnClickListener {
	EditText editTextUname;
	EditText editTextPwd;
	Button register;
	Button register_fh;
	String uname;
	String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// requestWindowFeature must run before any content view is set on this window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window myWindow = this.getWindow();
		myWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void onClick(View arg0) {
		if (arg0.equals(register_fh)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		} else if (arg0.equals(register)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
		}
	}

	public void clearField() {
		super.clearField();
		uname = null;
		pwd = null;

		editTextUname = null;
		editTextPwd = null;
		register = null;
		register_fh = null;
	}
}
