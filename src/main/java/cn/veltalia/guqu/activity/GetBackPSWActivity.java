/*
 * Password-recovery screen where the user enters a phone number, requests an SMS code and then
 * submits it. Tapping the send button checks that the number is present and well formed, enforces
 * a limit of 10 SMS per day, and then asks AccountExist whether the account exists;
 * GetBackPSWSendCodeCallback handles the answer. Tapping OK submits the code through SMSSDK, whose
 * events go to the GetBackPSWSmsEventHandler registered in onCreate. afterTextChanged keeps both
 * buttons in step with the inputs. startCountdown runs the resend timer through countdownHandler,
 * and onDestroy removes any pending tick and the SMS handlers.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.AccountExist;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;
import cn.smssdk.SMSSDK;

/**
 * 找回密码界面
 * 
 */
public class GetBackPSWActivity extends BaseActivity implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener {

    EditText verifyNumInput;
    EditText phoneNumInput;

    private MyTextView okButton;
	private MyTextView getVerifyButton;
    private MyTextView errorTips;
    private View accountLayout;
    private View verifyLayout;

    /**
	 * 验证码按钮倒计时器
	 */
	private int countdownSeconds = 60;
	
	/**
	 * smsHandler and countdownHandler are separate; startCountdown removes this exact countdownTask
	 * instance from countdownHandler, so it must be the same object that gets posted there.
	 */
	Handler smsHandler = new GetBackPSWHandler(this);
	Handler countdownHandler = new Handler();
	Runnable countdownTask = new GetBackPSWCountdownRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_getbackpsw, false, false);

        titleView.setText("找回密码");

        verifyNumInput = (EditText) findViewById(R.id.etVerifyNum);
		verifyNumInput.addTextChangedListener(this);
        verifyNumInput.setTypeface(BaseApplication.typeface);

        phoneNumInput = (EditText) findViewById(R.id.etPhoneNum);
        phoneNumInput.addTextChangedListener(this);
        phoneNumInput.setTypeface(BaseApplication.typeface);

        phoneNumInput.setHintTextColor(getResources().getColor(R.color.gq_font_D));
        verifyNumInput.setHintTextColor(getResources().getColor(R.color.gq_font_D));

        getVerifyButton = (MyTextView)findViewById(R.id.tvGetVerifyNum);
        getVerifyButton.setOnClickListener(this);

        okButton = (MyTextView)findViewById(R.id.tvOK);
        okButton.setOnClickListener(this);
        // Each button is disabled with setClickable(false) and shown greyed with
        // setSelected(true); afterTextChanged always flips both together, so the look matches
        // whether the button responds.
        okButton.setClickable(false);
        okButton.setSelected(true);

        getVerifyButton.setClickable(false);
        getVerifyButton.setSelected(true);

        errorTips = (MyTextView) findViewById(R.id.tvErrorTips);

        findViewById(R.id.ivBacktoLogin).setOnClickListener(this);

        accountLayout = findViewById(R.id.llAccount);
        verifyLayout = findViewById(R.id.llVerifyNum);

        phoneNumInput.setOnFocusChangeListener(this);
        verifyNumInput.setOnFocusChangeListener(this);

		// The SMS SDK uses the key and secret held by RegisterPhoneActivity, and the handler
		// registered here is dropped again in onDestroy.
		SMSSDK.initSDK(this, RegisterPhoneActivity.APP_KEY, RegisterPhoneActivity.APP_SECRET);
	    SMSSDK.registerEventHandler(new GetBackPSWSmsEventHandler(this));
        findViewById(R.id.imgBg).setOnTouchListener(new GetBackPSWTouchListener(this));
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBacktoLogin:{
			finish(); 
			break;
		}
		case R.id.tvGetVerifyNum:{
			// The empty check trims whitespace, but the format check below is given the untrimmed
			// text.
			if(phoneNumInput.getText().toString().trim().equals(""))
			{
                showError(true, "请输入手机号");
				return;
			}
			
			if(!AppUtil.isMobileNumber(phoneNumInput.getText().toString()))
			{
                showError(true, "请输入正确的手机号");
				return;
			}

			String now = AppUtil.getCurrentDate();
			
			// The limit applies only when the stored last-send date equals today; a count of 10 or
			// more recorded for an earlier day does not block.
			if(now.equals(AppUtil.getLastDate(activity)) && AppUtil.getSmsSendTimesToday(activity) >= 10)
			{
                AppUtil.showToast(activity, "您当日发送的短信过多");
				return;
			}
			
			// The loading indicator is shown before the asynchronous account check, and the
			// callback receives both the result and this activity.
			AppUtil.showLoading(activityRef);
			new AccountExist().checkExist(phoneNumInput.getText().toString(), new GetBackPSWSendCodeCallback(this), this);
			break;
		}
		case R.id.tvOK:{
			if(verifyNumInput.getText().toString().trim().equals(""))
			{
                showError(true, "验证码不能为空");
				return;
			}
			
			AppUtil.showLoading(activityRef);

            // Hides any earlier error before the new submission starts.
            showError(false, "");

	    	// Submits with country code 86; the phone number and code are passed untrimmed.
	    	SMSSDK.submitVerificationCode("86", phoneNumInput.getText().toString(), verifyNumInput.getText().toString());
			break;
		}
		}
	}
	
	@Override
	protected void onDestroy() {
        // Removes a pending countdown tick first so it cannot update the button after the activity
        // is gone.
        countdownHandler.removeCallbacks(countdownTask);
        super.onDestroy();
		SMSSDK.unregisterAllEventHandler();
	}

	/**
	 * 倒计时一秒并刷新按钮，计时结束时恢复按钮
	 */
	final void startCountdown() {
		// Each call takes one second off and shows it. From countdownSeconds=60 the button reads 59 down to 0
		// over 60 calls, and the 61st call resets countdownSeconds to 60 and re-enables the button.
		boolean flag = true;
		if (countdownSeconds > 0) {
			flag = true;
			countdownSeconds--;
			getVerifyButton.setText(String.valueOf(countdownSeconds) + "秒后重新获取");
			getVerifyButton.setEnabled(false);
			getVerifyButton.setSelected(true);
		} else {
			flag = false;
		}

		if (flag == false) {
			// Stops further ticks, and the reset to 60 lets afterTextChanged treat the button as
			// idle again.
			countdownHandler.removeCallbacks(countdownTask);
			countdownSeconds = 60;
			getVerifyButton.setText("获取验证码");
			getVerifyButton.setEnabled(true);
			getVerifyButton.setSelected(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String num = verifyNumInput.getText().toString().trim();
		String phone = phoneNumInput.getText().toString().trim();

		boolean isPhone = AppUtil.isMobileNumber(phone);

        // Non-short-circuit & evaluates both sides; OK is enabled once the code has at least 4
        // characters and the phone is valid, for example "1234" with a valid number.
        if(num.length() > 3 & isPhone)
        {
        	okButton.setClickable(true);
        	okButton.setSelected(false);
        }
        else
        {
        	okButton.setClickable(false);
        	okButton.setSelected(true);
        }
        
        // The send button follows the phone input only while no countdown is running (countdownSeconds is 60, or
        // 0 before the reset).
        if(countdownSeconds == 0 || countdownSeconds == 60)
        {
        	if(AppUtil.isMobileNumber(phone))
            {
        		getVerifyButton.setClickable(true);
        		getVerifyButton.setSelected(false);
            }
        	else
        	{
        		getVerifyButton.setClickable(false);
        		getVerifyButton.setSelected(true);
        	}
        }

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

    /**
     * The message text is set even when hiding, so showError(false, "") also clears the old text.
     */
    final void showError(boolean error, String msg) {
        if(error) {
            errorTips.setVisibility(View.VISIBLE);
        } else {
            errorTips.setVisibility(View.GONE);
        }

        errorTips.setText(msg);
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        switch (view.getId()) {
            case R.id.etPhoneNum: {
                // Each field highlights its surrounding layout while it has focus, using the
                // selected state.
                accountLayout.setSelected(focused);
                break;
            }
            case R.id.etVerifyNum: {
                verifyLayout.setSelected(focused);
                break;
            }
        }
    }

}
