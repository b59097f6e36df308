/*
 * Hosts a recharge page in a WebView and returns to the previous screen on request. In onCreate,
 * when GameConfig.PLATFORM is 4, the intent's tCookie and serverDomain extras go to payRenren.
 * payRenren builds a form body and posts it, through showWebView, to the URL held in the
 * renren_pay_url string. The return button asks ReChargePort for the balance and then leaves
 * through back, which starts the class taken from aclist and finishes this activity.
 */
package com.example.dota.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.example.dota.d360.R;
import com.example.dota.kit.GameConfig;
import com.example.dota.port.ReChargePort;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.Player;

import org.apache.http.util.EncodingUtils;

public class RechargeActivity extends MActivity implements ActionListener,
		View.OnClickListener {
	ImageButton btn_retu;
	boolean isBusy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.recharge);
		InitNodes.initNodes(this);
		btn_retu = (ImageButton) findViewById(R.id.act_cz);
		btn_retu.setOnClickListener(this);

		// 人人网充值
		if (GameConfig.PLATFORM == 4) {
			String tCookie = getIntent().getStringExtra("tCookie");
			String serverDomain = getIntent().getStringExtra("serverDomain");
			payRenren(tCookie, serverDomain);
		}
	}

	public void onClick(View arg0) {
		if (arg0.equals(btn_retu)) {
			ReChargePort.getInstance().getBalance();
			SoundKit.playSound(ForeKit.getAssets(),"click_return");
			back();
			// Disabling the button stops a second tap from repeating the balance request and the
			// navigation.
			arg0.setEnabled(false);
		}
	}

	public void back() {
		// With an empty aclist nothing happens and the screen stays open.
		if (aclist.size() != 0) {
			Intent intent = new Intent();
			Class<?> clazz = aclist.remove();
			intent.setClass(this, clazz);

			this.startActivity(intent);
			this.finish();
		}
	}

	/**
	 * 人人网充值
	 * 
	 * @param tCookie
	 * @param serverDomain
	 */
	private void payRenren(String tCookie, String serverDomain) {
		String post_url = context.getString(R.string.renren_pay_url);
		String param1 = "uid=" + Player.getPlayer().getUserId();
		String param2 = "&sid=" + tCookie;
		String param3 = "&serverDomain=" + serverDomain;
		// Example: user id 7, tCookie abc and domain s1 give
		// uid=7&sid=abc&terminal=android&amount=50&serverDomain=s1; the amount is fixed at 50.
		String params = param1 + param2 + "&terminal=android&amount=50" + param3;

		System.out.println("-充值---url=" + post_url + "  uid="
				+ Player.getPlayer().getUserId()
				+ " serverDomain=" + serverDomain);
		showWebView(post_url, EncodingUtils.getBytes(params, "BASE64"));
	}

	public void showWebView(String url, byte[] post) {
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {
			// Links followed inside the page load in this same WebView instead of being handed to
			// another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSet = webView.getSettings();
		webSet.setJavaScriptEnabled(true);
		webSet.setUseWideViewPort(true);
		webSet.setLoadWithOverviewMode(true);
		webSet.setSupportZoom(true);
		webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.requestFocus();// 获取焦点

		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// An exception from posting is only printed, and the view keeps whatever it already shows.
		try {
			webView.postUrl(url, post);
			webView.setInitialScale(1);
			webView.requestLayout();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void action(ActionEvent e) {
	}

	public void clearField() {
		super.clearField();
		btn_retu = null;
	}
}
