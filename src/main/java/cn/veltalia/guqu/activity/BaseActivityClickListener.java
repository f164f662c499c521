/*
 * Routes clicks on a BaseActivity's header: the view with id ivRight calls onBackAction, and any
 * other clicked view calls goBack.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.R;

class BaseActivityClickListener implements View.OnClickListener{
	final BaseActivity activity;

	BaseActivityClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivRight:
			activity.onBackAction();
			break;
		default:
			activity.goBack();
		}
	}
}
