/*
 * Handles the account check before a code is sent on RegisterPhoneActivity2: code "0" restarts the
 * countdown and asks SMSSDK to send a code to the typed number; "2003" and other codes show
 * codeDesc in a toast, with a hint to log in for "2003".
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.AccountExist;
import cn.veltalia.guqu.feed.AppUtil;
import cn.smssdk.SMSSDK;

class SendCodeCallback2 implements AccountExist.ExistCallback {
    final RegisterPhoneActivity2 activity;

    SendCodeCallback2(RegisterPhoneActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String codeDesc, String userId,
                         boolean status) {
        AppUtil.dismissLoading();

        if (code.equals("0")) {
            // Removing pending callbacks first keeps a single countdown chain if the send is
            // triggered again; the first tick runs 50 ms later.
            activity.timerHandler.removeCallbacks(activity.countdownRunnable);
            activity.timerHandler.postDelayed(activity.countdownRunnable, 50);
            AppUtil.logDebug("edtPhoneNum.getText().toString():"
                    + activity.phoneEdit.getText().toString());
            SMSSDK.getVerificationCode("86", activity.phoneEdit.getText()
                    .toString());
        } else if (code.equals("2003")) {
            AppUtil.showToast(activity.activity, codeDesc + "，请直接登录");
        } else {
            AppUtil.showToast(activity.activity, codeDesc);
        }

    }
}
