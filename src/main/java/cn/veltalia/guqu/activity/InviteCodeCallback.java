/*
 * On code "0" it stores the fetched invite code in the activity, shows it in the invite-code text
 * view and opens the share dialog with it. Any other code shows a retry toast and leaves the
 * stored code unchanged.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.InviteCodeApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;

class InviteCodeCallback implements InviteCodeApi.InviteCodeCallback {
    final MyInviteCodeActivity activity;

    InviteCodeCallback(MyInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String error, String msg, String inviteCode, boolean skipCacheNotFound) {
        if (error.equals("0")) {
            this.activity.inviteCode = inviteCode;
            ((MyTextView) this.activity.findViewById(R.id.tvMyInviteCode)).setText(this.activity.inviteCode);
            this.activity.showShareDialog(this.activity.inviteCode);
            return;
        }
        AppUtil.showToast(this.activity.activity, "您的邀请码获取失败，请重试");
    }
}
