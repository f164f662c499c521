/*
 * Runs the first registration step. It validates a mobile number and enforces a daily SMS quota,
 * then asks the server whether the account exists through SendCodeCallback before relying on the
 * SMS SDK to verify the code. SmsEventHandler receives SDK events, and smsHandler is a
 * PhoneVerifyHandler bound to this activity. timerHandler schedules countdownTask, which drives
 * updateCountdown for the resend button. inviteCode and inviteCodeType arrive from the Intent, and
 * onDestroy stops the countdown and unregisters every SDK handler.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api.ApiUrls;
import cn.veltalia.guqu.api2.AccountExist;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;
import cn.smssdk.SMSSDK;

/**
 * 注册第一步：手机号验证
 */
public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener {

	/** 短信验证码SDK的应用key和密钥 */
	public static final String APP_KEY = "YOUR_SMSSDK_APP_KEY";
	public static final String APP_SECRET = "YOUR_SMSSDK_APP_SECRET";
	/** 保存当日发送短信次数的文件 */
	public static final String SMS_PREFS_NAME = "smstimes";
	/**
	 * Same string as SMS_PREFS_NAME, so the file name and this key coincide.
	 */
	static final String SMS_TIMES_KEY = SMS_PREFS_NAME;

	EditText phoneInput;
	EditText codeInput;
	/**
	 * Captured only when the code is submitted, so it holds the number sent for verification even
	 * if the field is edited later.
	 */
	String phoneNumber = "";
	/** 邀请码注册时传入 */
	String inviteCode;
	String inviteCodeType;

	private MyTextView getVerifyButton;
	private MyTextView errorTips;
	/**
	 * Decremented on each tick; updateCountdown puts it back to 60 once it reaches 0.
	 */
	private int countdownSeconds = 60;

	Handler smsHandler = new PhoneVerifyHandler(this);
	Handler timerHandler = new Handler();
	Runnable countdownTask = new SendCodeCountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_phonecheck, false, false);

		inviteCode = getIntent().getStringExtra("InviteCode");
		inviteCodeType = getIntent().getStringExtra("InviteCodeType");

		phoneInput = (EditText) findViewById(R.id.etPhoneNum);
		phoneInput.setTypeface(BaseApplication.typeface);
		phoneInput.setHintTextColor(getResources().getColor(R.color.gq_font_D));
		codeInput = (EditText) findViewById(R.id.etVerifyNum);
		codeInput.setTypeface(BaseApplication.typeface);
		codeInput.setHintTextColor(getResources().getColor(R.color.gq_font_D));

		getVerifyButton = (MyTextView) findViewById(R.id.tvGetVerifyNum);
		getVerifyButton.setOnClickListener(this);
		findViewById(R.id.tvOK).setOnClickListener(this);
		findViewById(R.id.tvAgreement).setOnClickListener(this);
		findViewById(R.id.ivBacktoLogin).setOnClickListener(this);
		errorTips = (MyTextView) findViewById(R.id.tvErrorTips);

		// The SDK is initialized with the shared key and secret before its event handler is
		// registered.
		SMSSDK.initSDK(this, APP_KEY, APP_SECRET);
		SMSSDK.registerEventHandler(new SmsEventHandler(this));
		findViewById(R.id.imgBg).setOnTouchListener(new KeyboardHideTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBacktoLogin:
			finish();
			break;
		case R.id.tvAgreement:
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra("pageurl", ApiUrls.AGREEMENT_URL);
			startActivity(intent);
			break;
		case R.id.tvGetVerifyNum:
			// The number format is checked before the quota, so an invalid number never reaches
			// the limit check or the server.
			if (!AppUtil.isMobileNumber(phoneInput.getText().toString())) {
				showError(true, "请输入正确的手机号");
				return;
			}
			// The limit of 10 applies only when the stored last-send date equals today; on another
			// date the stored count is not consulted.
			if (AppUtil.getCurrentDate().equals(AppUtil.getLastDate(activity)) && AppUtil.getSmsSendTimesToday(activity) >= 10) {
				AppUtil.showToast(activity, "您当日发送的短信过多");
				return;
			}
			AppUtil.showLoading(activityRef);
			// The existence check runs first; sending the code is left to SendCodeCallback.
			new AccountExist().checkExist(phoneInput.getText().toString(), new SendCodeCallback(this), this);
			break;
		case R.id.tvOK:
			if (codeInput.getText().toString().trim().equals("")) {
				showError(true, "验证码不能为空");
				return;
			}
			AppUtil.showLoading(activityRef);
			// Clears any earlier error before the asynchronous verification starts.
			showError(false, "");
			phoneNumber = phoneInput.getText().toString();
			// Country code 86 is fixed, so only numbers under that code are verified.
			SMSSDK.submitVerificationCode("86", phoneNumber, codeInput.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pending ticks are removed before destruction so none touches this activity's views
		// afterwards.
		timerHandler.removeCallbacks(countdownTask);
		super.onDestroy();
		// Removes every registered SDK event handler, not only the one added in onCreate.
		SMSSDK.unregisterAllEventHandler();
	}

	/** 倒计时一秒并刷新按钮，计时结束时恢复按钮 */
	final void updateCountdown() {
		// Example: the first tick turns 60 into 59 and shows "59秒后重新获取"; the call after the one
		// that shows 0 takes the else branch and restores the button. This method never reposts
		// the task itself.
		if (countdownSeconds > 0) {
			countdownSeconds--;
			getVerifyButton.setText(String.valueOf(countdownSeconds) + "秒后重新获取");
			getVerifyButton.setEnabled(false);
			getVerifyButton.setSelected(true);
		} else {
			// Pending ticks are dropped so the restore happens once, and the counter is ready for
			// the next send.
			timerHandler.removeCallbacks(countdownTask);
			countdownSeconds = 60;
			getVerifyButton.setText("获取验证码");
			getVerifyButton.setEnabled(true);
			getVerifyButton.setSelected(false);
		}
	}

	final void showError(boolean error, String msg) {
		// GONE rather than INVISIBLE, so a hidden tip takes no layout space.
		errorTips.setVisibility(error ? View.VISIBLE : View.GONE);
		errorTips.setText(msg);
	}
}
