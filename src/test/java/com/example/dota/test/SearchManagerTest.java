package com.example.dota.test;

import static org.junit.Assert.assertEquals;

import com.example.dota.activity.LoginActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.ralvavo.sdk.UiSupport;

import org.junit.Test;

import stub.recorder.Recorder;

/**
 * The UI automation bridge (README: example): UiSupport, started with SearchManager on the login
 * screen, answers the stand-in recorder's coordinate queries; the recorder prints each reply.
 */
public class SearchManagerTest extends AppTest {

	@Test
	public void recorderFindsAViewOnTheScreenAndNotAnUnknownOne() throws Exception {
		LoginActivity login = launch();
		Recorder recorder = new Recorder();
		try {
			UiSupport.getInstance().Initialize("dota-360", SearchManager.getInstance(), SearchManager.getInstance());
			assertEquals("dota-360", recorder.accept());
			int[] at = new int[2];
			login.findViewById(R.id.login_now).getLocationInWindow(at);
			assertEquals("flag=1,x=" + at[0] + ",y=" + at[1], recorder.where("login_now"));
			assertEquals("flag=0,x=-1,y=-1", recorder.where("no_such_view"));
		} finally {
			recorder.close();
		}
	}
}
