/*
 * Shows the game's login screen and sends its sign-in paths to CertifyPort: auto-login on start
 * from the name and password stored in Player, a name/password dialog, an account-creation dialog,
 * a confirmed quick-create button, and the platform SDK callbacks, which bring an authorization
 * code, then a token, then user info and certify with the platform user id. Server selection
 * builds a dialog with a grid of ServerBtn views, three per row. A server pick writes the choice
 * into Player and HttpJsonKit, then posts a message so updateHandler relabels the server button.
 * The one dlg field holds whichever dialog is open. isAction and dlg.isShowing() keep the main
 * buttons from opening a second one.
 */
package com.example.dota.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.GameConfig;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.kit.ServerListKit;
import com.example.dota.kit.TipKit;
import com.example.dota.platform.appserver.QihooUserInfo;
import com.example.dota.platform.appserver.QihooUserInfoListener;
import com.example.dota.platform.appserver.TokenInfo;
import com.example.dota.platform.appserver.TokenInfoListener;
import com.example.dota.platform.appserver.TokenInfoTask;
import com.example.dota.platform.utils.ProgressUtil;
import com.example.dota.port.CertifyPort;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.update.loader.GameInit;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.ServerBtn;
import com.example.dota.ww.DirtyWords;
import com.example.dota.ww.Player;
import com.example.dota.ww.chart.Chat;
import com.example.dota.ww.server.Server;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends MActivity implements View.OnClickListener, ActionListener,TokenInfoListener,
QihooUserInfoListener
{
	/**
	 * Main-screen buttons: login starts the SDK login, server opens the server picker, and
	 * login_now asks for confirmation and then calls CertifyPort.create with no name or password.
	 */
	Button login, server, login_now;
	TextView copr;
	/**
	 * The dialog this activity has open; each show*Dailog method replaces it, and a server pick or
	 * clearField cancels it and sets it to null.
	 */
	AlertDialog dlg;
	/**
	 * Re-entry guard for the main buttons; it is set before an action starts and cleared when the
	 * handler, or the dialog it opened, finishes.
	 */
	boolean isAction = false;
	/**
	 * Token request started in onGotAuthorizationCode; kept so that cancelling the progress dialog
	 * can cancel it.
	 */
	private TokenInfoTask mTokenTask;
	/**
	 * Progress shown while the token and user info are fetched; dismissed on token failure or when
	 * user info arrives.
	 */
	private ProgressDialog mProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById below; this call also sets context, which
		// the version lookup uses.
		this.dispalyGameLoginUI();
		copr = (TextView) findViewById(R.id.copr);
		// 显示版本
		try
		{
			// A version string from GameInit takes precedence; otherwise the installed package's
			// versionName is shown.
			if (GameInit.showVer != null)
			{
				copr.setText(GameInit.showVer);
			}
			else
			{
				copr.setText(context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName);
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// 360平台初始化
		if (savedInstanceState == null)
		{
			Matrix.init(this, false, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
				Log.d("360LoginActivity", "matrix startup callback,result is " + data);
				}
				});
		}
		// Chat message polling stops while the login screen is up.
		Chat.getInstance().stopGetMsg();
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the Matrix.init call made in onCreate.
		Matrix.destroy(this);
	}
	
	/**
	 * Inflates the login layout, points the three main buttons at this activity's onClick and
	 * stores this activity as context.
	 */
	private void dispalyGameLoginUI()
	{
		setContentView(R.layout.login);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		server = (Button) findViewById(R.id.server);
		server.setOnClickListener(this);
		login_now = (Button) findViewById(R.id.login_now);
		login_now.setOnClickListener(this);
		context = this;
	}

	protected void onStart()
	{
		super.onStart();
		// isInOper keeps this block from running again on later onStart calls while it stays set.
		if (!isInOper)
		{
			isInOper = true;
			RelativeLayout bg = (RelativeLayout) findViewById(R.id.zoom_method);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "login",
					Bitmap.Config.ARGB_4444));
			// The stored name is shown on the login button unless it equals Player.mac.
			if (Player.uname != null && !Player.uname.equals(Player.mac))
			{
				login.setText(Player.uname);
			}
			server.setText(Player.serverName);
			// CertifyPort gets this context before the optional auto-login below. Auto-login needs
			// the "autoLogin" intent extra set true and a non-empty stored name, and it reuses
			// Player.pwd.
			CertifyPort.getInstance().setContext(this);					
			//如果设置自动登陆且有用户名则登陆
			if(getIntent().getBooleanExtra("autoLogin", false)&&(Player.uname!=null&&(!Player.uname.equals(""))))
				CertifyPort.getInstance().certify(Player.uname, Player.pwd, this);	
				
		}
	}

	public void onClick(View view)
	{
		// Every click is recorded with SearchManager before dispatch, including ServerBtn clicks
		// from the server dialog.
		SearchManager.getInstance().click(view);
		if (view.equals(login))
		{
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// The click is ignored while another action runs or the dialog in dlg is showing.
			if (isAction || (dlg != null && dlg.isShowing()))
				return;
			isAction = true;
			doSdkLogin(true, true);
			// Cleared as soon as doSdkLogin returns, so the flag only blocks re-entry during that
			// call.
			isAction = false;
		} else if (view.equals(server))
		{
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (isAction || (dlg != null && dlg.isShowing()))
				return;
			isAction = true;
			showServerDailog();
			isAction = false;
		} else if (view.equals(login_now))
		{
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (isAction || (dlg != null && dlg.isShowing()))
				return;
			isAction = true;
			// Here isAction stays set until the confirmation dialog's OK or Cancel clears it.
			PointDailog bd = new PointDailog(context,
					new PointDailog.DialogListener()
					{

						public void onClickOk()
						{
							CertifyPort.getInstance().create(true, null, null);
							isAction = false;
						}

						public void onClickCancel()
						{
							isAction = false;
						}
					});
			bd.show();
			bd.setText(this.getString(R.string.band_tip));
			bd.setColor();

		} else if (view instanceof ServerBtn)
		{
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// ServerBtn views are made in showServerDailog with this activity as listener. A pick
			// copies the id, name and url into Player and sets HttpJsonKit.httpUrl, so later
			// requests go to that server.
			ServerBtn sb = (ServerBtn) view;
			try
			{

				Player.serverid = sb.getSid();
				Player.serverName = sb.getName();
				HttpJsonKit.httpUrl = sb.getUrl();
				Player.url = HttpJsonKit.httpUrl;

				// The label update goes through updateHandler with what = 1 rather than setting
				// the text directly here.
				Message msg = new Message();
				msg.what = 1;
				updateHandler.sendMessage(msg);
				
				// Closing the picker also nulls dlg, so the main buttons respond again.
				if (dlg != null)
				{
					dlg.cancel();
					dlg = null;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created on the thread that builds the activity; messages that arrive once the activity is
	 * finishing are dropped.
	 */
	Handler updateHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			if (isFinishing())
				return;
			switch (msg.what)
			{
			// Case 1 refreshes the server label from Player.serverName.
			case 1:
				server.setText(Player.serverName);
				break;
			}
		}
	};

	/**
	 * Builds the server picker dialog: login_server content scaled with getZoom, a background, the
	 * last server's name, and a table of ServerBtn rows filled from ServerListKit.serverlist.
	 */
	public void showServerDailog()
	{
		dlg = new AlertDialog.Builder(this.context).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.setView(getLayoutInflater().inflate(R.layout.login_server, null));
		dlg.show();
		Window wd = dlg.getWindow();
		// The views below are looked up on the dialog window, whose content is set here after
		// show().
		wd.setContentView(R.layout.login_server);
		RelativeLayout layoutt = (RelativeLayout) dlg.getWindow().findViewById(
				R.id.zoom_method);
		MActivity ma = new MActivity();
		ma.getZoom(this, layoutt);

		ImageView bg = (ImageView) wd.findViewById(R.id.lg_db);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "db1", Bitmap.Config.ARGB_4444));
		Button btn = (Button) wd.findViewById(R.id.last_server);
		if (Player.serverName != null)
		{
			btn.setText(Player.serverName);
		}
		ScrollView layout = (ScrollView) wd.findViewById(R.id.servers);
		View.OnClickListener listener=new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				SearchManager.getInstance().click(v);
				SoundKit.playSound(ForeKit.getAssets(), "click_card");
				dlg.cancel();
			}
		};
		// Close button: its final listener records the click, plays a sound and cancels the
		// dialog.
		ImageButton reu = (ImageButton) wd.findViewById(R.id.act_cz);
		reu.setOnClickListener(this);
		reu.setOnClickListener(listener);
		TableLayout table = new TableLayout(wd.getContext());
		layout.addView(table);
		int index = 0;
		int num = ServerListKit.serverlist.size();
		// Row count is num/3 rounded up: e.g. 7 servers give r = 2 + 1 = 3 rows, holding 3, 3 and
		// 1 buttons.
		int r = num / 3;
		if (num % 3 != 0)
		{
			r += 1;
		}
		for (int i = 0; i < r; i++)
		{
			TableRow row = new TableRow(wd.getContext());
			table.addView(row);
			// index runs across all rows, so each list entry is visited once; j caps a row at 3,
			// and index < num ends the last row early.
			for (int j = 0; j < 3 && index < num; j++, index++)
			{
				Server server = ServerListKit.serverlist.get(index);
				// A null entry is skipped, leaving its row one button short.
				if (server != null)
				{
					ServerBtn sbtn = new ServerBtn(wd.getContext(), null);
					sbtn.setData(server.getServerId(), 0, server.getName(),
							server.getUrl());
					// Server buttons share this activity's onClick and are handled by its
					// ServerBtn branch.
					sbtn.setOnClickListener(this);
					sbtn.setPadding(20, 10, 10, 5);
					row.addView(sbtn);
				}
			}
		}
		// Closes any loading tip and lets the main buttons respond again.
		TipKit.closeLoading();
		isAction = false;
	}

	/**
	 * Name/password login dialog. Fields are prefilled from Player unless the stored name equals
	 * Player.mac. Login checks both values with DirtyWords, sends an analytics event, certifies
	 * and saves the entered values in Player. The create button switches to the account-creation
	 * dialog.
	 */
	public void showLoginByNameDailog()
	{
		dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.setView(getLayoutInflater().inflate(R.layout.login_number, null));
		dlg.show();
		Window wd = dlg.getWindow();
		wd.setContentView(R.layout.login_number);
		RelativeLayout layoutt = (RelativeLayout) dlg.getWindow().findViewById(
				R.id.zoom_method);
		MActivity ma = new MActivity();
		ma.getZoom(this, layoutt);
		CertifyPort.getInstance().setContext(this);
		final ImageButton denglu = (ImageButton) wd
				.findViewById(R.id.create_login3);
		final ImageButton back = (ImageButton) wd.findViewById(R.id.create_fh);
		ImageButton creat_newmb = (ImageButton) wd.findViewById(R.id.creat_newmb);
		final EditText editTextUname = (EditText) dlg.getWindow()
				.findViewById(R.id.create_yxx1);
		if (Player.uname != null && !Player.uname.equals(Player.mac))
		{
			editTextUname.setText(Player.uname);
		}
		final EditText editTextPwd = (EditText) dlg.getWindow().findViewById(
				R.id.create_mmm1);
		if (Player.pwd != null && !Player.uname.equals(Player.mac))
		{
			editTextPwd.setText(Player.pwd);
		}
		editTextUname.setFocusable(true);		
		editTextPwd.setFocusable(true);
		creat_newmb.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				SoundKit.playSound(ForeKit.getAssets(),"click_return");// 按钮音
				dlg.cancel();
				showCreatDailog();
				SearchManager.getInstance().click(v);
			}
		});
		denglu.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				SoundKit.playSound(ForeKit.getAssets(),
						"click_button");// 按钮音
				// The fields are looked up again from the dialog window at click time.
				EditText editTextUname = (EditText) dlg.getWindow()
						.findViewById(R.id.create_yxx1);
				EditText editTextPwd = (EditText) dlg.getWindow().findViewById(
						R.id.create_mmm1);
				String name = editTextUname.getText().toString().trim();
				String pwd = editTextPwd.getText().toString().trim();
				//检查脏字符
				if(!DirtyWords.checkNCStr(name)||!DirtyWords.checkNCStr(pwd))
				{
					// If either trimmed value fails checkNCStr, rt_101 is shown and nothing is
					// sent.
					TipKit.showMsg(LoginActivity.this.getString(R.string.rt_101));// 脏字符
					return;
				}
				// The analytics event records the platform name and the device model.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("channel",GameConfig.getPlatformName());
				map.put("DeviceModel",GameConfig.getModel());
				TalkingDataGA.onEvent("TapLoginButton", map);
				// Player is updated after certify is called, using the trimmed values, and the
				// main login button shows the new name.
				CertifyPort.getInstance().certify(name, pwd, LoginActivity.this);
				if (name != null)
				{
					Player.uname = name;
					Player.pwd = pwd;
					login.setText(Player.uname);
				}
				// SearchManager gets both fields' text, then the click.
				SearchManager.getInstance().putText(editTextUname);
				SearchManager.getInstance().putText(editTextPwd);
				SearchManager.getInstance().click(view);
			}
		});
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				SearchManager.getInstance().click(view);
				dlg.cancel();
			}
		});
		isAction = false;
	}

	/**
	 * Account-creation dialog with a name field, a password field and a confirmation field. The
	 * create button validates the values before calling CertifyPort.create; back plays a sound and
	 * cancels the dialog.
	 */
	public void showCreatDailog()
	{
		SoundKit.playSound(ForeKit.getAssets(),"click_return");// 按钮音
		dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.setView(getLayoutInflater().inflate(R.layout.create_number, null));
		dlg.show();
		Window wd = dlg.getWindow();
		wd.setContentView(R.layout.create_number);
		RelativeLayout layoutt = (RelativeLayout) dlg.getWindow().findViewById(
				R.id.zoom_method);
		MActivity ma = new MActivity();
		ma.getZoom(this, layoutt);
		ImageView bg = (ImageView) wd.findViewById(R.id.create_bk);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "db1", Bitmap.Config.ARGB_4444));
		CertifyPort.getInstance().setContext(this);
		ImageButton back = (ImageButton) wd.findViewById(R.id.create_fh);
		final ImageButton creat = (ImageButton) wd
				.findViewById(R.id.create_chuangjian);
		final EditText editTextUname = (EditText) dlg.getWindow()
				.findViewById(R.id.create_yx1);
		final EditText editTextPwd = (EditText) dlg.getWindow().findViewById(
				R.id.create_mm1);
		final EditText editTextPwd1 = (EditText) dlg.getWindow().findViewById(
				R.id.create_qrmm1);
		editTextUname.setFocusable(true);		
		editTextPwd.setFocusable(true);
		editTextPwd1.setFocusable(true);
		creat.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				SoundKit.playSound(ForeKit.getAssets(),
						"click_button");// 按钮音
				EditText ename = (EditText) dlg.getWindow().findViewById(
						R.id.create_yx1);
				EditText epwd1 = (EditText) dlg.getWindow().findViewById(
						R.id.create_mm1);
				EditText epwd2 = (EditText) dlg.getWindow().findViewById(
						R.id.create_qrmm1);

				String name = ename.getText().toString().trim();
				String pwd1 = epwd1.getText().toString().trim();
				String pwd2 = epwd2.getText().toString().trim();				
				// Texts and the click are recorded before validation, so rejected attempts are
				// recorded too.
				SearchManager.getInstance().putText(ename);
				SearchManager.getInstance().putText(epwd1);
				SearchManager.getInstance().putText(epwd2);
				SearchManager.getInstance().click(view);

				// Checks run in order and the first failure shows its message: a confirmation
				// mismatch gives pwd_err, a name shorter than 6 or failing checkNCStr1 gives
				// name_form, and a password outside 6..20 or failing checkNCStr gives pwd_form.
				// E.g. the name "abc12" with matching passwords gives name_form.
				if (name == null || pwd1 == null || pwd2 == null)
					TipKit.showMsg(LoginActivity.this
							.getString(R.string.create_tip));
				else if (!pwd1.equals(pwd2))
				{
					TipKit.showMsg(LoginActivity.this
							.getString(R.string.pwd_err));
				} else if (name.length() < 6||!DirtyWords.checkNCStr1(name))
				{
					TipKit.showMsg(LoginActivity.this
							.getString(R.string.name_form));
				} else if (pwd1.length() < 6 || pwd1.length() > 20||!DirtyWords.checkNCStr(pwd1))
				{
					TipKit.showMsg(LoginActivity.this
							.getString(R.string.pwd_form));
				} else
				{
					// Only input that passes every check reaches create(false, name, pwd1),
					// followed by the register analytics event.
					CertifyPort.getInstance().create(false, name, pwd1);
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("channel",GameConfig.getPlatformName());
					map.put("DeviceModel",GameConfig.getModel());
					TalkingDataGA.onEvent("TapRegisterButton", map);
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				SearchManager.getInstance().click(view);
				SoundKit.playSound(ForeKit.getAssets(),
						"click_return");// 按钮音
				dlg.cancel();
			}
		});
		isAction = false;
	}

	/**
	 * Handles "ucLogin" events whose parameter is a JSONObject. On result "0" it certifies with
	 * the returned id as both name and password; otherwise it shows the result text.
	 */
	public void action(ActionEvent e)
	{
		JSONObject json = (JSONObject) e.parameter;
		try
		{
			// A missing "result" key throws JSONException, which is caught below, so the event is
			// ignored.
			String result = json.getString("result");
			if (e.action.equals("ucLogin"))
			{
				if (json.getString("result").equals("0"))
				{
					String ucid = json.getString("id");
					// Looper.prepare gives the calling thread a message loop, and Looper.loop then
					// blocks that thread until the loop quits.
					Looper.prepare();
					CertifyPort.getInstance().certify(ucid, ucid, this);
					Looper.loop();
				} else
				{
					TipKit.showMsg(result);
				}
			}
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * After the parent's cleanup, dismisses any open dialog and drops the view references.
	 */
	public void clearField()
	{
		super.clearField();
		if (dlg != null)
		{
			dlg.dismiss();
			dlg = null;
		}
		login = null;
		server = null;
		login_now = null;
		copr = null;
	}
	/**获取code**/
	@Override
	public void onGotAuthorizationCode(String authorizationCode) {
		// A null or empty code shows get_code_fail and stops; otherwise a token request starts
		// behind a cancellable progress dialog.
		if (TextUtils.isEmpty(authorizationCode)) {
			Toast.makeText(this, R.string.get_code_fail, Toast.LENGTH_LONG).show();
		} else {
			mTokenTask = TokenInfoTask.newInstance();
			// Cancelling the progress dialog cancels the pending token request.
			mProgress = ProgressUtil.show(this, R.string.get_token_title, R.string.get_token_message, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (null != mTokenTask) {
						mTokenTask.doCancel();
					}
				}
			});
			// This activity is passed as both token and user-info listener, so results return to
			// onGotTokenInfo and onGotUserInfo.
			mTokenTask.doRequest(this, authorizationCode, this, this);
		}
	}
	/**获取用户详细信息**/
	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {
		// The progress dialog closes here whatever the result.
		ProgressUtil.dismiss(mProgress);
		if (userInfo == null || !userInfo.isValid()) {
			Toast.makeText(this, R.string.get_user_fail, Toast.LENGTH_LONG).show();
		} else {
			// The platform user id is stored on Player and used as both name and password for
			// certify.
			Player.getPlayer().setPlantformSid(userInfo.getId());
			CertifyPort.getInstance().certify(userInfo.getId(), userInfo.getId(),this);
		}
	}
	/**获取token**/
	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		// A missing or empty access token ends the flow here. A valid token is only stored on
		// Player, and the progress dialog stays open.
		if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getAccessToken())) {
			ProgressUtil.dismiss(mProgress);
			Toast.makeText(this, R.string.get_token_fail, Toast.LENGTH_LONG).show();
		} else {
			Player.getPlayer().setTokenInfo(tokenInfo);
		}
	}
	@Override
	public void onGotError(int errCode) {
		
	}
}
