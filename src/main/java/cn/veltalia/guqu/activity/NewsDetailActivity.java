/*
 * Shows one news item. On create it reads "newsid", shows loading and requests the detail through
 * InfoDetailRequest, with a NewsDetailCallback. The back action, after the base handling, prepares
 * share content from the news object and opens a SharePopup at the bottom of the window. Activity
 * results are passed to the handler found on the share service for that request code.
 */
package cn.veltalia.guqu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.InfoDetailRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.StringUtil;
import cn.veltalia.guqu.model.InfoItem;
import cn.veltalia.guqu.share.SharePopup;
import cn.veltalia.guqu.share.ShareHelper;
import cn.veltalia.guqu.widget.MyTextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

public class NewsDetailActivity extends BaseActivity {
	
	MyTextView titleText;
	MyTextView timeText;
	MyTextView associationText;
	WebView webView;
	EditText commentEdit;
	SharePopup sharePopup;
	
	/**
	 * Replaced by the intent extra, which is null if the key is missing.
	 */
	String newsId = "";
	/**
	 * Starts as an empty InfoItem; the share action reads its title, content and cover.
	 */
	InfoItem news = new InfoItem();
	UMSocialService shareService = UMServiceFactory.getUMSocialService("myshare");

	Activity activity2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_newsdetail, true, true);
		
		newsId = getIntent().getStringExtra("newsid");
		

		// Both references are set to this instance before any use below.
		activity2 = this;
		activity = this;
		titleView.setText("资讯");
		
		rightButton.setVisibility(View.VISIBLE);
		// setCompoundDrawables draws nothing unless bounds are set, unlike
		// setCompoundDrawablesWithIntrinsicBounds; the empty text leaves only the icon on the
		// button.
		Drawable img = getResources().getDrawable(R.drawable.more);
		img.setBounds(0, 0, img.getMinimumWidth(),img.getMinimumHeight());
		rightButton.setCompoundDrawables(img, null, null, null);
		rightButton.setText("");
		
		webView = (WebView) findViewById(R.id.wvAdvisory);
		commentEdit = (EditText) findViewById(R.id.etComment);
		
		associationText = (MyTextView) findViewById(R.id.tvAssociation);
		titleText = (MyTextView) findViewById(R.id.tvAdvisoryTitle);
		timeText = (MyTextView) findViewById(R.id.tvSendTime);
		
		loadNewsDetail();
	}
	
	private void loadNewsDetail() {
		AppUtil.showLoading(activityRef);
		new InfoDetailRequest().loadInfo(newsId, new NewsDetailCallback(this), this);
	}

	/**
	 * The "newsid" key must match the one read in onCreate.
	 */
	public static void start( Context from, String newsId) {
		Intent intent=new Intent(from, NewsDetailActivity.class);
		intent.putExtra("newsid", newsId);
		from.startActivity(intent);
	}

	@Override
    protected void onBackAction() {
		super.onBackAction();
		
		// The share description is the news content with HTML stripped.
		new ShareHelper().shareAll(activity, activity2, shareService, 
				news.title, "http://apiv2.app.example/share/info/" + newsId, StringUtil.stripHtml(news.content), new UMImage(activity, news.cover));
		//显示分享窗口
		sharePopup = new SharePopup(activity2, shareService, newsId, "0", "", null);
		// Anchored to the decor view so the popup sits at the bottom of the whole window.
		sharePopup.showAtLocation(activity2.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by request code; when none is found, only the base class
		// handles the result.
		UMSsoHandler ssoHandler = shareService.b().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}
		
}
