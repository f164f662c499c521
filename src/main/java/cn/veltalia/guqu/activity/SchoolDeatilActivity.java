/*
 * Shows a school's introduction in a WebView. The title comes from one extra, and the id from the
 * other is passed to SchoolDetailRequest, with SchoolDetailResultListener receiving the response.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.SchoolDetailRequest;
import cn.veltalia.guqu.feed.AppUtil;

/**
 * 学校介绍：标题为 "schoolname"，按 "schoolid" 加载介绍。
 */
public class SchoolDeatilActivity extends BaseActivity {

	WebView detailWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_schooldetail, true, true);
		titleView.setText(getIntent().getStringExtra("schoolname"));
		backButton.setOnClickListener(new BackClickListener(this));

		detailWebView = (WebView) findViewById(R.id.wvSchoolDetail);

		// The loading indicator is shown before the request and is not dismissed here.
		AppUtil.showLoading(activityRef);
		new SchoolDetailRequest().loadSchoolDetail(getIntent().getStringExtra("schoolid"),
				new SchoolDetailResultListener(this), this);
	}
}
