/*
 * Covers the client's start. launch opens the login screen, a server can be picked from a dialog,
 * and quick start leads a new device to the creation screen and a registered player to the main
 * screen. Creation is tested for a refused name, dice-rolled names built from string-resource
 * pools, and a name already taken on the server. Quick start is also checked to keep its own
 * password in the local login store, and the login button to sign in through the platform account.
 */
package com.example.dota.activity;

import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.dota.d360.R;
import com.example.dota.kit.IDTools;
import com.example.dota.kit.LoginSqlKit;
import com.example.dota.util.AppTest;
import com.example.dota.view.ServerBtn;
import com.example.dota.ww.Player;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, login screen, new and returning players. */
public class StartTest extends AppTest {

	@Test
	public void launchShowsLoginWithServerName() throws Exception {
		// The first server of the list is shown by default.
		assertEquals("本地一区", text(launch(), R.id.server));
	}

	@Test
	public void serverChoiceShowsPickedServer() throws Exception {
		LoginActivity login = launch();
		login.findViewById(R.id.server).performClick();
		List<View> btns = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ServerBtn.class);
		assertEquals(2, btns.size());
		// Picking the second button names the second server and sets Player.url to the server's
		// url with 2 appended.
		btns.get(1).performClick();
		// Idling runs what the click posted, so the login view has its new text before it is read.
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
		// The first name is refused with name_err, and the screen stays on creation for a second
		// try.
		assertEquals(creat.getString(R.string.name_err), message());
		name.setText("新手勇士");
		creat.findViewById(R.id.creat_nvBtn).performClick();
		creat.findViewById(R.id.creat_ksyx).performClick();
		CartoonActivity cartoon = open(CartoonActivity.class, next(creat));
		assertEquals("新手勇士", Player.getPlayer().getName());
		cartoon.findViewById(R.id.skip).performClick();
		FightPlayActivity fight = open(FightPlayActivity.class, next(cartoon));
		// The intro fight leads on to DuplicateActivity.
		assertEquals(DuplicateActivity.class.getName(), next(fight).getComponent().getClassName());
	}

	/** The strings of a name pool: prefix + 1 .. prefix + num. */
	static List<String> pool(CreatActivity creat, String prefix) {
		List<String> l = new ArrayList<String>();
		// The pool size is itself a string resource named prefix + num; for example, a fan_num of
		// "3" yields fan_1, fan_2 and fan_3.
		int n = Integer.parseInt(creat.getString(IDTools.getStringByName(prefix + "num")));
		for (int i = 1; i <= n; i++)
			l.add(creat.getString(IDTools.getStringByName(prefix + i)));
		return l;
	}

	@Test
	public void diceNamesTheHeroFromTheNamePoolsEachRoll() throws Exception {
		CreatActivity creat = open(CreatActivity.class, quickStart(launch()));
		Set<String> names = new HashSet<String>();
		// Collects every name the dice could form: fin+fan, sn+fan and sn+fin+fan, with the fan
		// part always last.
		for (String fan : pool(creat, "fan_"))
			for (String fin : pool(creat, "fin_")) {
				names.add(fin + fan);
				for (String sn : pool(creat, "sn_")) {
					names.add(sn + fan);
					names.add(sn + fin + fan);
				}
			}
		EditText name = (EditText) creat.findViewById(R.id.creat_pname);
		// Two rolls, each with the field cleared first so the wait sees the new name and not the
		// one before.
		for (int roll = 0; roll < 2; roll++) {
			name.setText("");
			creat.findViewById(R.id.creat_touzi).performClick();
			until(() -> name.getText().length() > 0);
			assertTrue(name.getText().toString(), names.contains(name.getText().toString()));
		}
	}

	@Test
	public void takenNameIsRefusedByTheServer() throws Exception {
		CreatActivity creat = open(CreatActivity.class, quickStart(launch()));
		// Another device takes the name abc on the server first, so the client gets the server's
		// refusal, shown as rt_74.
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
		// Level and gold come from the record the server made for this player, so the main screen
		// must show the server's numbers.
		assertEquals(p.getString("level"), text(main, R.id.lv));
		assertEquals(p.getString("gold"), text(main, R.id.main_jiaose_bsz));
	}

	@Test
	public void quickStartKeepsAPasswordOfItsOwnForTheNextStart() throws Exception {
		CreatActivity creat = open(CreatActivity.class, quickStart(launch()));
		// The account stored under MAC must hold a password other than initPwd, and the server
		// must accept it with result 0.
		String[] kept = new LoginSqlKit(creat, null).getAccount(MAC);
		assertNotEquals(LoginSqlKit.initPwd, kept[1]);
		assertEquals("0", get("certify?id=" + MAC + "&pw=" + kept[1]).getString("result"));
		// A second login with autoLogin signs in with the kept password and, with no player
		// created yet, reaches creation again.
		LoginActivity again = open(LoginActivity.class, new Intent(creat, LoginActivity.class).putExtra("autoLogin", true));
		open(CreatActivity.class, next(again));
	}

	@Test
	public void signInThrough360ReachesCreation() throws Exception {
		LoginActivity login = launch();
		// The login button signs in through the platform account, whose user name doubles as the
		// password.
		login.findViewById(R.id.login).performClick();
		open(CreatActivity.class, next(login));
		assertEquals(Player.uname, Player.pwd);
		assertEquals("0", get("certify?id=" + Player.uname + "&pw=" + Player.uname).getString("result"));
	}
}
