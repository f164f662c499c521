/*
 * Handles the account check before a code is sent on RegisterPhoneActivity: code "0" restarts the
 * countdown and asks SMSSDK to send a verification code to the typed number; "200" and other codes
 * show codeDesc as an error, with a hint to log in for "200".
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.AccountExist;
import cn.veltalia.guqu.feed.AppUtil;
import cn.smssdk.SMSSDK;

class SendCodeCallback implements AccountExist.ExistCallback {
    final RegisterPhoneActivity activity;

    SendCodeCallback(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String codeDesc, String userId,
                         boolean status) {
        AppUtil.dismissLoading();
        if (code.equals("0")) {
            // Removing pending callbacks first keeps a single countdown chain when the send is
            // triggered again; the first tick runs 50 ms later.
            activity.timerHandler.removeCallbacks(activity.countdownTask);
            activity.timerHandler.postDelayed(activity.countdownTask, 50);
            AppUtil.logDebug("edtPhoneNum.getText().toString():"
                    + activity.phoneInput.getText().toString());
            // The number is read from the field again at this moment, not taken from the request.
            SMSSDK.getVerificationCode("86", activity.phoneInput
                    .getText().toString());
        } else if (code.equals("200")) {
            activity.showError(true, codeDesc + "，请直接登录");
        } else {
            activity.showError(true, codeDesc);
        }

    }
}
