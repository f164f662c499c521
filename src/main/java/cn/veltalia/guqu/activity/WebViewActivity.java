/*
 * Shows a web page whose address comes from the pageurl extra, under the title extra or a default
 * title. JavaScript is on and the activity is exposed to page scripts as contactsAction, whose b
 * method closes the screen through WebViewFinishTask on the UI thread. The client intercepts link
 * loads: tel: and sms: links go to an ACTION_VIEW intent, and the WebView itself loads no followed
 * link.
 */
package cn.veltalia.guqu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.AppUtil;

public class WebViewActivity extends BaseActivity {

	WebView webView;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_webview, true, true);
		// A missing or empty title extra falls back to the default title.
		if (this.getIntent().getStringExtra("title") != null
				&& !this.getIntent().getStringExtra("title").toString()
						.equals("")) {
			this.titleView.setText(this.getIntent().getStringExtra("title")
					.toString());
		} else {
			this.titleView.setText("说明");
		}
		this.backButton.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.wvWebView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// On API 17 and later only methods annotated with @JavascriptInterface, such as b, are
		// callable from scripts.
		webView.addJavascriptInterface(this, "contactsAction");
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// getExtras() returns null when the intent carries no extras, which would throw on the
		// next line, so pageurl must be supplied.
		Bundle b = this.getIntent().getExtras();
		String url = b.getString("pageurl");
		webView.loadUrl(url);
		WebViewUrlClient client = new WebViewUrlClient();
		webView.setWebViewClient(client);
		AppUtil.logDebug("url:" + url);
	}

	// Called by name from page scripts through the "contactsAction" bridge
	@JavascriptInterface
	public void b(String uri) {
		// Bridge calls arrive on a WebView background thread, so the finish task is posted to the
		// UI thread.
		this.runOnUiThread(new WebViewFinishTask(this));
	}

	private class WebViewUrlClient extends WebViewClient {

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// While the activity is finishing, the default handling is used and no intent is
			// started.
			if (isFinishing())
				return super.shouldOverrideUrlLoading(view, url);
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			if (url.startsWith("sms:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}

			// Returning true stops the WebView from loading the URL, so ordinary links are not
			// followed in place.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (isFinishing())
				return;
		}
	}

}
