// Stand-in for the zbar QR scanner: no camera; the scanned text comes in the intent extra "result"; a user's code opens that profile (user/scanQr), other text is shown.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.model.UserInfo;

public class CaptureActivity extends Activity implements UserProfileApi.UserProfileCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra("result");
		TextView result = new TextView(this);
		result.setPadding(30, 30, 30, 30);
		if (text == null) {
			result.setText("未扫描到二维码");
			setResult(RESULT_CANCELED);
		} else {
			result.setText(text);
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			new UserProfileApi().requestScanQr(BaseApplication.getCurrentUser().getUserId(), text, this, this);
		}
		setContentView(result);
	}

	// handleDecode's answer: a user's code opens the profile, other text stays shown
	public void onUserInfo(String errorCode, String message, UserInfo userInfo, String relation, String relationCode) {
		if (errorCode.equals("0")) {
			UserInfoActivity.startWithUser(true, this, userInfo.getUserId(), relation, relationCode, userInfo);
			finish();
		}
	}
}
