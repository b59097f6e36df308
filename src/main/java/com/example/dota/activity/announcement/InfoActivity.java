/*
 * Builds the notice tab by loading the URL from a string resource into a WebView created at
 * runtime. The WebView is placed on the activity's root view, centred, and 35dp lower than centre,
 * with its size taken from the webScroll layout params scaled by MActivity.rate. It is handed to
 * AnnouncementActivity.setWebView so the host can destroy it on tab change or cleanup.
 */
package com.example.dota.activity.announcement;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.fight.FightArray;

public class InfoActivity {
	AnnouncementActivity activity;
	
	public InfoActivity(AnnouncementActivity activity) {
		this.activity = activity;
	}
	public int getConentView(){
		return R.layout.activity_info;
	}
	/**
	 * 初始化界面
	 */
	public void init(){
		// Looks up the page URL, then sets the world typeface on the tab's title text.
		String url = activity.getResources().getString(R.string.announcement);
		loadWeb1(url);
		
		TextView txt = (TextView) activity.findViewById(R.id.act_hd1);
		txt.setTypeface(ForeKit.getWorldTypeface());
	}
	//WEB VIEW 加载
	private void loadWeb1(String url) {
		// Uses the root's first child rather than the tab container, so the web page overlays the
		// layout.
		ViewGroup vg = (ViewGroup) ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		
		RelativeLayout webScroll = (RelativeLayout) activity.findViewById(R.id.webScroll);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webScroll.getLayoutParams();
		
		WebView webView = new WebView(activity);
		activity.setWebView(webView);
		
		// For example, a width of 600 with rate 1.5 gives w = 900, and a root width of 1280 then
		// gives a left margin of (1280-900)*0.5 = 190.
		int w=(int)(params.width*MActivity.rate);
		int h=(int)(params.height*MActivity.rate);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(w,h);
		lp.leftMargin=(int)((vg.getLayoutParams().width-w)*0.5f);
		// Shifts the page 35dp below the vertical centre.
		int moveTop = FightArray.newInstance().dipToPx(activity, 35.0f);
		lp.topMargin=(int)((vg.getLayoutParams().height-h)*0.5f + moveTop);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		vg.addView(webView, lp);
		
		
		// Each link opens inside this same WebView, and returning true marks the load as handled
		// here.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {}
		});
		
		// 获取webView设置属性
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		// No cache, so every opening of the tab fetches the page again.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setDefaultTextEncodingName("utf-8");
		try {
			webView.loadUrl(url);
			// Asks for a 1 percent initial zoom. Any exception from loading is printed and the tab
			// stays open.
			webView.setInitialScale(1);
			webView.requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
