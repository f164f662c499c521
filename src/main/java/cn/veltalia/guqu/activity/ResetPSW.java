/*
 * Sets a new password for the phone number passed in the Intent. The entry is checked for blank
 * and length, hashed the same way as at registration, and sent with PasswordApi, whose reply goes
 * to ResetPasswordCallback. Problems appear in an inline tip toggled by showErrorTip.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.PasswordApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;

/**
 * 重置密码界面，手机号由找回密码界面传入（phoneNum）
 */
public class ResetPSW extends BaseActivity implements View.OnClickListener {

	EditText newPasswordEdit;
	private MyTextView errorTips;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_resetpsw, false, false);

		phoneNum = getIntent().getStringExtra("phoneNum");

		newPasswordEdit = (EditText) findViewById(R.id.etNewPW);
		newPasswordEdit.setTypeface(BaseApplication.typeface);
		errorTips = (MyTextView) findViewById(R.id.tvErrorTips);

		findViewById(R.id.tvOK).setOnClickListener(this);
		findViewById(R.id.ivBacktoPhoneCheck).setOnClickListener(this);
		findViewById(R.id.imgBg).setOnTouchListener(new PasswordFieldTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBacktoPhoneCheck:
			finish();
			break;
		case R.id.tvOK:
			String password = newPasswordEdit.getText().toString();
			// Blank is tested on the trimmed text but length on the raw text: six spaces get the
			// blank message, while " a b " (5 characters) fails the length check.
			if (password.trim().equals("")) {
				showErrorTip(true, "请输入新密码");
				return;
			}
			if (password.length() < 6) {
				showErrorTip(true, "密码长度不少于6位");
				return;
			}
			showErrorTip(false, "");
			// The keyboard is hidden before the loading indicator appears.
			AppUtil.hideKeyboard(activity, newPasswordEdit);
			AppUtil.showLoading(activityRef);
			// md5(md5(password) + salt)
			String hashed = AppUtil.md5((AppUtil.md5(password.getBytes()) + "YOUR_PASSWORD_SALT").getBytes());
			new PasswordApi().resetPassword(phoneNum, hashed, new ResetPasswordCallback(this), this);
			break;
		default:
			break;
		}
	}

	final void showErrorTip(boolean show, String msg) {
		// GONE collapses the tip; the text is still set, to an empty string when hiding.
		errorTips.setVisibility(show ? View.VISIBLE : View.GONE);
		errorTips.setText(msg);
	}
}
