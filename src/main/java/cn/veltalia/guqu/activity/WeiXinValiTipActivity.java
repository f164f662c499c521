/*
 * Simple screen that shows the activity_weixinvali layout through initLayout and sets its title
 * text, with no further behavior.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;

import cn.veltalia.guqu.R;

public class WeiXinValiTipActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_weixinvali, true, true);
		titleView.setText("微信认证说明");
	} 
}
