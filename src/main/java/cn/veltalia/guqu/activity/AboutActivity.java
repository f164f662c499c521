/*
 * Shows the about screen: it builds the layout with the title bar visible and fills the version
 * label with the application's version name.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.widget.MyTextView;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_about,true,false);
		
		MyTextView tvVersion=(MyTextView)findViewById(R.id.tvVersion);
		tvVersion.setText("版本："+BaseApplication.VERSION_NAME);
	}

}
