package cn.veltalia.guqu.activity;

import android.content.Intent;

import cn.veltalia.guqu.api2.InviteCheckApi;
import cn.veltalia.guqu.feed.AppUtil;

/**
 * Handles the invite check result; the outer field is the listener, not an activity.
 */
class InviteCodeVerifyCallback implements InviteCheckApi.InviteCheckCallback {
    final InviteCodeSubmitListener activity;
    private final String inviteCode;

    InviteCodeVerifyCallback(InviteCodeSubmitListener activity, String inviteCode) {
        this.activity = activity;
        this.inviteCode = inviteCode;
    }

    @Override
    public void onResult(String code, String codeDesc, String valid, String inviteType, boolean status) {
        // The indicator is dismissed first so it closes on both the success and the failure path.
        AppUtil.dismissLoading();
        // Only the exact string "true" counts as valid; any other value shows the failure toast.
        if (valid.equals("true")) {
            Intent intent = new Intent(activity.activity, RegisterPhoneActivity.class);
            // The next screen receives the code under "InviteCode" and the type under
            // "InviteCodeType".
            intent.putExtra("InviteCode", inviteCode);
            intent.putExtra("InviteCodeType", inviteType);
            activity.activity.startActivity(intent);
        } else {
            AppUtil.showToast(activity.activity.activity, "验证失败，请检查您的邀请码是否正确");
        }
    }
}
