/*
 * Shows an organization's name, optional type and intro. The start helper packs three extras, and
 * onCreate reads the name and type from them at once. The WebView gets a single-column layout and
 * an empty page, and OrgIntroRunnable is posted 500 ms later.
 */
package cn.veltalia.guqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.veltalia.guqu.R;

public class OrgIntroActivity extends BaseActivity {

	WebView webView;
	public static String imageScaleScript = "<script> function hhh() {var myimg,oldwidth,oldheight,nowheight;     var maxwidth=300; //-缩放系数-     for(i=0;i <document.images.length;i++){     myimg = document.images[i];     if(myimg.width > maxwidth){     oldwidth = myimg.width;     oldheight = myimg.height;     myimg.width = maxwidth;     nowheight = oldheight * (maxwidth/oldwidth); myimg.height=nowheight;     myimg.style.width = maxwidth;     myimg.style.height = nowheight; document.body.style.offsetWidth=maxwidth; document.body.style.overflow='hidden';     document.body.offsetHeight -= (oldheight - myimg.height); window.scrollTo(0,0); } hhh();</script>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_orgintro, true, false);
		
		titleView.setText("组织介绍");
		
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tvTagName)).setText(getIntent().getExtras().getString("orgname"));

		// Assumes extras exist and "orgtype" is non-null; an empty type leaves the type label as
		// the layout has it.
		if (!getIntent().getExtras().getString("orgtype").equals("")) {
			((TextView) findViewById(R.id.tvOrgType)).setText("类型：" + getIntent().getExtras().getString("orgtype"));
		}
		webView = (WebView) findViewById(R.id.wvOrgIntro);
		
		// SINGLE_COLUMN reflows page content to fit the screen width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Loads a blank page with no base URL as the initial content.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        
		new Handler().postDelayed(new OrgIntroRunnable(this), 500);
	}

	/**
	 * The keys must match those read by the activity; "orgintro" is not read in onCreate itself.
	 */
	public static void start( Context from, String orgName, String orgType, String orgIntro) {
		Intent intent=new Intent(from, OrgIntroActivity.class);
		intent.putExtra("orgname", orgName);
		intent.putExtra("orgtype", orgType);
		intent.putExtra("orgintro", orgIntro);
		from.startActivity(intent);
	}
}
