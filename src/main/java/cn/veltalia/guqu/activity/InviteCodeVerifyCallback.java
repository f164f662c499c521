/*
 * Receives InviteCheckApi's verdict for a code typed on RegisterInviteActivity: it always hides
 * the loading indicator, then either opens RegisterPhoneActivity carrying the code and its type or
 * shows a failure toast.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;

import cn.veltalia.guqu.api2.InviteCheckApi;
import cn.veltalia.guqu.feed.AppUtil;

/**
 * Handles the invite check result.
 */
class InviteCodeVerifyCallback implements InviteCheckApi.InviteCheckCallback {
    final InviteCodeSubmitListener listener;
    private final String inviteCode;

    InviteCodeVerifyCallback(InviteCodeSubmitListener listener, String inviteCode) {
        this.listener = listener;
        this.inviteCode = inviteCode;
    }

    @Override
    public void onResult(String code, String codeDesc, String valid, String inviteType, boolean status) {
        AppUtil.dismissLoading();
        // Only the exact string "true" counts as valid; any other value, such as "True" or "1",
        // takes the failure branch, and valid must not be null.
        if (valid.equals("true")) {
            Intent intent = new Intent(listener.activity, RegisterPhoneActivity.class);
            // The code passed on is the one captured when the request was sent, not the current
            // text of the input field.
            intent.putExtra("InviteCode", inviteCode);
            intent.putExtra("InviteCodeType", inviteType);
            listener.activity.startActivity(intent);
        } else {
            AppUtil.showToast(listener.activity.activity, "验证失败，请检查您的邀请码是否正确");
        }
    }
}
