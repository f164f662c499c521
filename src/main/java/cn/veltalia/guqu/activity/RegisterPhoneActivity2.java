/*
 * Runs the same phone step as RegisterPhoneActivity, reporting problems with toasts instead of an
 * inline tip. The flow is the format check, the daily quota, the account existence check through
 * SendCodeCallback2, and verification by the SMS SDK, with events going to SmsEventHandler2 and
 * PhoneVerifyHandler2. SDK key, secret and SMS prefs name are taken from RegisterPhoneActivity, so
 * the two screens share those values. refreshCountdown, rescheduled through countdownRunnable,
 * drives the resend button.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.AccountExist;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;
import cn.smssdk.SMSSDK;

/**
 * 注册第一步（旧版）：手机号验证，提示用 Toast
 */
public class RegisterPhoneActivity2 extends BaseActivity implements View.OnClickListener {

	/**
	 * Refers to RegisterPhoneActivity's constant instead of repeating the string, so both screens
	 * keep one name.
	 */
	static final String SMS_TIMES_KEY = RegisterPhoneActivity.SMS_PREFS_NAME;

	EditText phoneEdit;
	private EditText codeEdit;
	private MyTextView getVerifyButton;
	private int countdownSeconds = 60;

	Handler smsHandler = new PhoneVerifyHandler2(this);
	Handler timerHandler = new Handler();
	Runnable countdownRunnable = new SendCodeCountdownRunnable2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_phonecheck3, true, false);
		titleView.setText("注册");

		phoneEdit = (EditText) findViewById(R.id.etPhoneNum);
		phoneEdit.setTypeface(BaseApplication.typeface);
		codeEdit = (EditText) findViewById(R.id.etVerifyNum);
		codeEdit.setTypeface(BaseApplication.typeface);
		getVerifyButton = (MyTextView) findViewById(R.id.tvGetVerifyNum);
		getVerifyButton.setOnClickListener(this);
		findViewById(R.id.tvOK).setOnClickListener(this);

		SMSSDK.initSDK(this, RegisterPhoneActivity.APP_KEY, RegisterPhoneActivity.APP_SECRET);
		SMSSDK.registerEventHandler(new SmsEventHandler2(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetVerifyNum:
			if (!AppUtil.isMobileNumber(phoneEdit.getText().toString())) {
				AppUtil.showToast(activity, "请输入正确的手机号");
				return;
			}
			// Same quota rule as RegisterPhoneActivity: ten or more sends on the stored date, when
			// that date is today, blocks another send.
			if (AppUtil.getCurrentDate().equals(AppUtil.getLastDate(activity)) && AppUtil.getSmsSendTimesToday(activity) >= 10) {
				AppUtil.showToast(activity, "您当日发送的短信过多");
				return;
			}
			AppUtil.showLoading(activityRef);
			new AccountExist().checkExist(phoneEdit.getText().toString(), new SendCodeCallback2(this), this);
			break;
		case R.id.tvOK:
			if (codeEdit.getText().toString().trim().equals("")) {
				AppUtil.showToast(activity, "验证码不能为空");
				return;
			}
			AppUtil.showLoading(activityRef);
			// The number is read from the field at submit time and, unlike RegisterPhoneActivity,
			// is not kept in a field.
			SMSSDK.submitVerificationCode("86", phoneEdit.getText().toString(), codeEdit.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown before destruction so no tick updates a finished screen.
		timerHandler.removeCallbacks(countdownRunnable);
		super.onDestroy();
		SMSSDK.unregisterAllEventHandler();
	}

	/** 倒计时一秒并刷新按钮，计时结束时恢复按钮 */
	final void refreshCountdown() {
		// Unlike updateCountdown, this toggles only the text and enabled state, never the selected
		// state.
		if (countdownSeconds > 0) {
			countdownSeconds--;
			getVerifyButton.setText(String.valueOf(countdownSeconds) + "秒后重新获取");
			getVerifyButton.setEnabled(false);
		} else {
			timerHandler.removeCallbacks(countdownRunnable);
			countdownSeconds = 60;
			getVerifyButton.setText("获取验证码");
			getVerifyButton.setEnabled(true);
		}
	}
}
