/*
 * Shows a stand-alone login form reached from other screens, unlike the entry screen it has no
 * guide and no auto-login. onCreate binds the fields and buttons, onClick checks the input,
 * double-hashes the password and passes it with a LoginSuccessCallback to LoginApi. The close
 * button and the browse option both finish this activity, which returns the user to the screen
 * that opened it. The eye button toggles password masking and the focus listener highlights the
 * active row.
 */
package cn.veltalia.guqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.LoginApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	EditText accountField;
	EditText passwordField;
	private MyTextView loginButton;
	private View accountLayout;
	private View passwordLayout;
	private MyTextView errorTipsView;
	/**
	 * Starts true, so the first eye tap reveals the password as plain text.
	 */
	private boolean passwordVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The third argument is true here but false on the entry screen, and this screen then uses
		// the titleView and rightButton it sets up.
		initLayout(R.layout.activity_login, false, true);
		titleView.setText("登录");
		rightButton.setVisibility(View.GONE);

		accountLayout = findViewById(R.id.llAccount);
		passwordLayout = findViewById(R.id.llPSW);
		accountField = (EditText) findViewById(R.id.etLoginName);
		passwordField = (EditText) findViewById(R.id.etPSW);
		loginButton = (MyTextView) findViewById(R.id.tvOK);
		findViewById(R.id.tvRegister).setOnClickListener(this);
		findViewById(R.id.tvGetBackPW).setOnClickListener(this);

		loginButton.setOnClickListener(this);
		accountField.setTypeface(BaseApplication.typeface);
		passwordField.setTypeface(BaseApplication.typeface);
		accountField.setHintTextColor(getResources().getColor(R.color.gq_font_C));
		passwordField.setHintTextColor(getResources().getColor(R.color.gq_font_C));
		accountField.setOnFocusChangeListener(this);
		passwordField.setOnFocusChangeListener(this);
		findViewById(R.id.tvHaveALook).setOnClickListener(this);
		findViewById(R.id.ivClose).setOnClickListener(this);
		findViewById(R.id.ivPswEye).setOnClickListener(this);

		errorTipsView = (MyTextView) findViewById(R.id.tvErrorTips);
		findViewById(R.id.imgLoading).setOnTouchListener(new LoginTouchListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOK:
			// Both fields are read again by id rather than through the bound EditText fields;
			// trimmed empty input shows a tip and sends no request.
			if (((TextView) findViewById(R.id.etLoginName)).getText().toString().trim().equals("")) {
				showErrorTip(true, "请输入用户名");
				return;
			}
			if (((TextView) findViewById(R.id.etPSW)).getText().toString().trim().equals("")) {
				showErrorTip(true, "请输入密码");
				return;
			}
			AppUtil.hideKeyboard(activity, passwordField);
			LoginApi api = new LoginApi();
			AppUtil.showLoading(activityRef);
			showErrorTip(false, "");
			// 密码先做 MD5，加盐后再做一次 MD5
			String psw = AppUtil.md5((AppUtil.md5(((TextView) findViewById(R.id.etPSW)).getText().toString().getBytes()) + "YOUR_PASSWORD_SALT").getBytes());
			// The hashed value goes both to the request and to the callback, which receives this
			// activity.
			api.login(((TextView) findViewById(R.id.etLoginName)).getText().toString(), psw, new LoginSuccessCallback(this, psw), activity);
			break;
		case R.id.tvGetBackPW:
			startActivity(new Intent(this, GetBackPSWActivity.class));
			showErrorTip(false, "");
			break;
		case R.id.tvRegister:
			startActivity(new Intent(this, RegisterPhoneActivity.class));
			showErrorTip(false, "");
			break;
		case R.id.tvHaveALook:
			// Browsing without an account just closes this screen; hiding the tip after finish
			// only affects this closing view.
			finish();
			showErrorTip(false, "");
			break;
		case R.id.ivClose:
			finish();
			break;
		case R.id.ivPswEye:
			// Swaps the transformation method, flips the flag, then puts the cursor at the end
			// because the swap can move it.
			if (passwordVisible) {
				// 设置EditText文本为可见的
				passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				// 设置EditText文本为隐藏的
				passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			passwordVisible = !passwordVisible;
			passwordField.postInvalidate();
			// 切换后将EditText光标置于末尾
			Editable etable = passwordField.getText();
			if (etable instanceof Spannable) {
				Selection.setSelection((Spannable) etable, etable.length());
			}
			break;
		default:
			break;
		}
	}

	public static void startLoginActivity(Context context) {
		// No NEW_TASK flag is added, so the context passed in should be an Activity.
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		switch (view.getId()) {
		case R.id.etLoginName:
			accountLayout.setSelected(b);
			break;
		case R.id.etPSW:
			passwordLayout.setSelected(b);
			break;
		default:
			break;
		}
	}

	final void showErrorTip(boolean show, String error) {
		errorTipsView.setVisibility(show ? View.VISIBLE : View.GONE);
		errorTipsView.setText(error);
	}
}
