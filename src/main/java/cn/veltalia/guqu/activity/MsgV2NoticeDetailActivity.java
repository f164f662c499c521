/*
 * Opens a notice page in a WebView, titled with the sender name taken from the intent. Page script
 * can call b through the "contactsAction" interface, which posts a FinishActivityRunnable2 on the
 * UI thread. The custom client keeps every clicked link from loading in the WebView and hands only
 * tel: and sms: links to the system.
 */
package cn.veltalia.guqu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.veltalia.guqu.R;

public class MsgV2NoticeDetailActivity extends BaseActivity {

	private WebView webView;
	private String fromName;
	private Context context;
	private String noticeId;
	
	
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_msg_notice_detail, true, false);
		
		Intent intent = getIntent();
		// getStringExtra returns null for a missing key; noticeId is appended to the page path as
		// is.
		noticeId = intent.getStringExtra("noticeId");
		fromName = intent.getStringExtra("fromName");
		
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		context = this;
		titleView.setText(fromName);
		webView = (WebView) findViewById(R.id.webNoticeDeatil);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Exposes this activity to page script as "contactsAction"; from API 17 on, only methods
		// annotated with @JavascriptInterface, here b, are callable.
		webView.addJavascriptInterface(this, "contactsAction");
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		String url = "http://apiv2.app.example/share/info/" + noticeId;
		webView.loadUrl(url);
		NoticeWebViewClient client = new NoticeWebViewClient();
		webView.setWebViewClient(client);

		Log.e("DEV", "url:" + url);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	// 由页面脚本通过 contactsAction 按名调用
	@JavascriptInterface
	public void b(final String code) {
		// Interface calls arrive on a WebView background thread, so the work is posted to the UI
		// thread.
		runOnUiThread(new FinishActivityRunnable2(this));
	}

	private class NoticeWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Once the activity is finishing, the default handling decides.
			if (isFinishing()) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			if(url.startsWith("tel:")){
				Intent phoneIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				startActivity(phoneIntent);   
			}
			if(url.startsWith("sms:")){
				Intent smsIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				startActivity(smsIntent);
			}
			// Returning true stops the WebView from loading any clicked URL itself; tel: and sms:
			// links go out as ACTION_VIEW intents, and other links are simply not followed.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (isFinishing()) {
				return;
			}
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
	}

	
}
