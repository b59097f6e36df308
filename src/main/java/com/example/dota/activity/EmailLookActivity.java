/*
 * Shows one mail from intent extras and lets the reader delete it or follow its links inside an
 * embedded WebView. onCreate renders the body as HTML, then rebuilds the text so that each link
 * carries a MyURLSpan whose click calls toUrl. toUrl hides the scrolling text, reveals the
 * eamil_web area and lays a new WebView over the root layout at a computed position. The delete
 * button removes the row for emailId through EmailSqlLite and goes back, and clearField destroys
 * the WebView.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.kit.EmailSqlLite;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.fight.FightArray;

public class EmailLookActivity extends MActivity implements View.OnClickListener {
	ImageButton email_fh, delMail;
	int emailId;
	boolean html = false;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_information);
		TextView titleView = (TextView) findViewById(R.id.eamil_title);
		TextView contentView = (TextView) findViewById(R.id.eamil_content);
		TextView email_xyj = (TextView) findViewById(R.id.email_xyj);
		email_xyj.setTypeface(ForeKit.getWorldTypeface());
		email_fh = (ImageButton) findViewById(R.id.emailinfo_fh);
		email_fh.setOnClickListener(this);
		delMail = (ImageButton) findViewById(R.id.emailinfo_del);
		delMail.setOnClickListener(this);
		String emailTitle = getIntent().getStringExtra("emailTitle");
		String emailContent = getIntent().getStringExtra("emailContent");
		// Defaults to 0 when the extra is absent, so delete then targets id 0.
		emailId = getIntent().getIntExtra("emailId", 0);
		titleView.setTypeface(ForeKit.getWorldTypeface());
		titleView.setText(emailTitle);
		contentView.setText(Html.fromHtml(emailContent));
		// The LinkMovementMethod is what routes taps on the text to each ClickableSpan's onClick.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = contentView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) contentView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// clearSpans drops every span of the copy, so bold, colour and other HTML styling are
			// lost and only the reattached links remain. Offsets read from sp still fit because
			// the copy holds the same characters. For example, <b>Hi</b> <a href="x">here</a>
			// becomes "Hi here" with one link over offsets 3 to 7, and "Hi" is no longer bold.
			style.clearSpans();
			// replace each link with a span that opens it in an embedded WebView
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			contentView.setText(style);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.email_info_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2",
					Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView) findViewById(R.id.email_wk1);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2",
					Bitmap.Config.RGB_565));
		}
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if (v.equals(email_fh)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		} else if (v.equals(delMail)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			EmailSqlLite esl = new EmailSqlLite(this);
			esl.delete(emailId);
			back();
		}
	}

	class MyURLSpan extends ClickableSpan {
		private String url;

		MyURLSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			toUrl(url);
		}
	}

	private void toUrl(String url) {
		html = true;
		((ScrollView) findViewById(R.id.eamil_scroll)).setVisibility(View.INVISIBLE);
		RelativeLayout eamil_web = (RelativeLayout) findViewById(R.id.eamil_web);
		eamil_web.setVisibility(View.VISIBLE);
		ViewGroup vg = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
		RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams) eamil_web
				.getLayoutParams();
		webView = new WebView(EmailLookActivity.this);
		// The size comes from eamil_web's layout params scaled by rate, so those params must hold
		// pixel sizes rather than MATCH_PARENT or WRAP_CONTENT. The height also loses 10 px.
		int w = (int) (pLayoutParams.width * rate);
		int h = (int) (pLayoutParams.height * rate - 10);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		int moveLeft = FightArray.newInstance().dipToPx(this, 35);
		int moveTop = FightArray.newInstance().dipToPx(this, 43);
		// Centres the view within the root's layout params, then shifts it 35 dp left and 43 dp
		// down. For example, a root 800 px wide with w of 600 gives a left margin of 100 px minus
		// 35 dp in pixels.
		lp.leftMargin = (int) ((vg.getLayoutParams().width - w) * 0.5f - moveLeft);
		lp.topMargin = (int) ((vg.getLayoutParams().height - h) * 0.5f + moveTop);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		vg.addView(webView, lp);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultTextEncodingName("utf-8");
		try {
			webView.loadUrl(url);
			webView.setInitialScale(1);
			webView.requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		email_fh = null;
		delMail = null;
		if (webView != null) {
			// The WebView must not be used after destroy, so the reference is cleared right away.
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
}
