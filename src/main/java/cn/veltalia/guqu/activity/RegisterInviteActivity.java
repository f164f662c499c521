/*
 * Shows the invite-code screen, wiring submission to InviteCodeSubmitListener and the get-code
 * link to InvitationLinkClickListener, both built with this activity so they can reach
 * inviteCodeInput.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.widget.EditText;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;

/**
 * 邀请码注册：验证邀请码后进入手机号验证
 */
public class RegisterInviteActivity extends BaseActivity {

	EditText inviteCodeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_registerinvite, true, false);
		titleView.setText("邀请码注册");

		inviteCodeInput = (EditText) findViewById(R.id.etInviteNum);
		inviteCodeInput.setTypeface(BaseApplication.typeface);
		findViewById(R.id.tvOK).setOnClickListener(new InviteCodeSubmitListener(this));
		findViewById(R.id.tvGetInviteCode).setOnClickListener(new InvitationLinkClickListener(this));
	}
}
