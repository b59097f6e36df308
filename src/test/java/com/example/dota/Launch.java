package com.example.dota;

import android.view.View;
import android.widget.TextView;

import com.example.dota.activity.LoginActivity;
import com.example.dota.util.AppTest;

import org.junit.Test;

/**
 * Starts the app as a user would: its launcher under Robolectric, against the stand-in game server,
 * through to the login screen, and prints what that screen shows (README: start command).
 */
public class Launch extends AppTest {

	@Test
	public void run() throws Exception {
		LoginActivity login = launch();
		System.out.println("== " + login.getClass().getSimpleName() + " shows:");
		for (View v : views(login.getWindow().getDecorView(), TextView.class))
			if (v.isShown() && ((TextView) v).getText().length() > 0)
				System.out.println((v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()) + ": ") + ((TextView) v).getText());
	}
}
