/*
 * Shows a screen titled 赞过的用户列表, with the right title-bar button hidden.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.view.View;

import cn.veltalia.guqu.R;

/**
 * 显示赞过的用户列表
 */
public class PraiseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initLayout(R.layout.activity_praise, true, true);
		this.titleView.setText("赞过的用户列表");
		rightButton.setVisibility(View.GONE);
	}

}
