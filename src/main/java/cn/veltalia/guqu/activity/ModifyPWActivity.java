/*
 * Lets the signed-in user change their password through three fields: current, new and
 * confirmation. A text watcher on all three enables the submit button only when each is non-blank
 * after trimming. On submit the form is checked, both passwords are hashed the same way and sent
 * through PasswordApi, and ModifyPasswordCallback receives the user and the new hash.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.PasswordApi;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;

public class ModifyPWActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	EditText oldPwInput, newPwInput, confirmPwInput;
	MyTextView submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_modifypw, true, false);
		titleView.setText("修改密码");
		
		oldPwInput = (EditText) findViewById(R.id.etOldPW);
		oldPwInput.addTextChangedListener(this);
		newPwInput = (EditText) findViewById(R.id.etNewPW);
		newPwInput.addTextChangedListener(this);
		confirmPwInput = (EditText) findViewById(R.id.etNewPW2);
		confirmPwInput.addTextChangedListener(this);
		
		submitButton = (MyTextView) findViewById(R.id.tvOK);
		
		oldPwInput.setTypeface(BaseApplication.APP_NAME_TYPEFACE);
		newPwInput.setTypeface(BaseApplication.APP_NAME_TYPEFACE);
		confirmPwInput.setTypeface(BaseApplication.APP_NAME_TYPEFACE);
		
		submitButton.setOnClickListener(this);
		// Submit starts disabled; the selected state marks it as disabled, and afterTextChanged
		// flips both together.
		submitButton.setClickable(false);
		submitButton.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOK: {
			/* 表单验证 */
			String currentPassword = oldPwInput.getText().toString();
			String newPassword = newPwInput.getText().toString();
			String newPassword2 = confirmPwInput.getText().toString();

			// These checks compare against the exact empty string, so whitespace-only input passes
			// them even though the text watcher trims.
			if (currentPassword.equals("")) {
				AppUtil.showToast(activity, "请输入原密码");
				break;
			}
			if (newPassword.equals("")) {
				AppUtil.showToast(activity, "请输入新密码");
				break;
			}
			if (newPassword2.equals("")) {
				AppUtil.showToast(activity, "请确认密码");
				break;
			}

			// Mismatch is checked before length, and length counts chars: "abc12" typed twice
			// fails with the six-character rule.
			if (!newPassword.equals(newPassword2)) {
				AppUtil.showToast(activity, "两次密码输入不一致");
			} else if (newPassword.length() < 6) {
				AppUtil.showToast(activity, "密码长度不少于6位");
			} else {
				/* 进行提交 */
				UserInfo mUser = BaseApplication.getCurrentUser();
				// With no login name the handler returns before any loading indicator is shown.
				if(mUser.getLoginName().equals("")){
					AppUtil.showToast(activity, "请退出重试");
					return;
				}
				
				String username = mUser.getLoginName();
				String oldHashedPassword = "";
				String newHashedPassword = "";

				AppUtil.showLoading(activityRef);

				// md5(md5(password) + salt)
				newHashedPassword = AppUtil.md5((AppUtil.md5(newPassword
						.getBytes()) + "YOUR_PASSWORD_SALT").getBytes());

				oldHashedPassword = AppUtil.md5((AppUtil.md5(currentPassword
						.getBytes()) + "YOUR_PASSWORD_SALT").getBytes());

				PasswordApi modifyPassword = new PasswordApi();
				modifyPassword.changePassword(username, oldHashedPassword,
						newHashedPassword, new ModifyPasswordCallback(
								this, mUser, newHashedPassword), this);
			}
		}
			break;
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
	 * Runs after any of the three fields changes and rechecks all three, so clearing one field
	 * disables submit again.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		/* 进行实时验证 */
		String current = oldPwInput.getText().toString();
		String new1 = newPwInput.getText().toString();
		String new2 = confirmPwInput.getText().toString();
		boolean button_enable = false;
		// Uses non-short-circuit & on booleans; each field is still read and trimmed.
		button_enable =!"".equals(current.trim());
		button_enable = button_enable & (!"".equals(new1.trim()));
		button_enable = button_enable & (!"".equals(new2.trim()));
		
		if (button_enable) {
			submitButton.setClickable(true);
			submitButton.setSelected(false);
		} else {
			submitButton.setClickable(false);
			submitButton.setSelected(true);
		}
	}

}
