/*
 * Checks that an invite code was typed, shows a loading indicator and asks InviteCheckApi to
 * verify it; InviteCodeVerifyCallback then hides the indicator and either moves on or reports
 * failure.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.api2.InviteCheckApi;
import cn.veltalia.guqu.feed.AppUtil;

class InviteCodeSubmitListener implements View.OnClickListener {
    final RegisterInviteActivity activity;

    InviteCodeSubmitListener(RegisterInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A code of only spaces counts as empty, but the untrimmed text is what gets sent.
        if (activity.inviteCodeInput.getText().toString().trim().equals("")) {
            AppUtil.showToast(activity.activity, "请输入邀请码");
            return;
        }
        final String inviteCode = activity.inviteCodeInput.getText().toString();
        AppUtil.showLoading(activity.activityRef);
        new InviteCheckApi().checkInviteCode(inviteCode,
                new InviteCodeVerifyCallback(this, inviteCode), activity);
    }
}
