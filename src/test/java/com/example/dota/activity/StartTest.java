package com.example.dota.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.view.ServerBtn;
import com.example.dota.ww.Player;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, login screen, new and returning players. */
public class StartTest extends AppTest {

	@Test
	public void launchShowsLoginWithServerName() throws Exception {
		assertEquals("本地一区", text(launch(), R.id.server));
	}

	@Test
	public void serverChoiceShowsPickedServer() throws Exception {
		LoginActivity login = launch();
		login.findViewById(R.id.server).performClick();
		List<View> btns = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ServerBtn.class);
		assertEquals(2, btns.size());
		btns.get(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("本地二区", text(login, R.id.server));
		assertEquals(server.getUrl() + "2", Player.url);
	}

	@Test
	public void newPlayerNamesThenPlaysTheIntro() throws Exception {
		CreatActivity creat = open(CreatActivity.class, quickStart(launch()));
		EditText name = (EditText) creat.findViewById(R.id.creat_pname);
		name.setText("法轮大法");
		creat.findViewById(R.id.creat_ksyx).performClick();
		assertEquals(creat.getString(R.string.name_err), message());
		name.setText("新手勇士");
		creat.findViewById(R.id.creat_nvBtn).performClick();
		creat.findViewById(R.id.creat_ksyx).performClick();
		CartoonActivity cartoon = open(CartoonActivity.class, next(creat));
		assertEquals("新手勇士", Player.getPlayer().getName());
		cartoon.findViewById(R.id.skip).performClick();
		FightPlayActivity fight = open(FightPlayActivity.class, next(cartoon));
		assertEquals(DuplicateActivity.class.getName(), next(fight).getComponent().getClassName());
	}

	@Test
	public void takenNameIsRefusedByTheServer() throws Exception {
		CreatActivity creat = open(CreatActivity.class, quickStart(launch()));
		other("other-device", "abc");
		((EditText) creat.findViewById(R.id.creat_pname)).setText("abc");
		creat.findViewById(R.id.creat_ksyx).performClick();
		assertEquals(creat.getString(R.string.rt_74), message());
	}

	@Test
	public void returningPlayerReachesMainScreen() throws Exception {
		JSONObject p = player("老玩家");
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		assertEquals("老玩家", text(main, R.id.main_jiaose_name));
		assertEquals(p.getString("level"), text(main, R.id.lv));
		assertEquals(p.getString("gold"), text(main, R.id.main_jiaose_bsz));
	}

	@Test
	public void signInThrough360ReachesCreation() throws Exception {
		LoginActivity login = launch();
		login.findViewById(R.id.login).performClick();
		open(CreatActivity.class, next(login));
		assertEquals(Player.uname, Player.pwd);
		assertEquals("0", get("certify?id=" + Player.uname + "&pw=" + Player.uname).getString("result"));
	}
}
