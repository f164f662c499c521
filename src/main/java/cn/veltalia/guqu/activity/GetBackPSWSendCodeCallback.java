/*
 * Acts on the account-existence check that comes before sending a recovery SMS. Code "0" shows a
 * not-registered error. Code "200" restarts the countdown and requests a verification code for the
 * entered number with country code "86". Any other code shows the server's message as an error.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.AccountExist;
import cn.veltalia.guqu.feed.AppUtil;
import cn.smssdk.SMSSDK;

class GetBackPSWSendCodeCallback
    implements AccountExist.ExistCallback {

    final GetBackPSWActivity activity;

    GetBackPSWSendCodeCallback(GetBackPSWActivity getBackPSWActivity)
    {
        super();
        activity = getBackPSWActivity;
    }

    @Override
    public void onResult(String code, String message, String data, boolean flag)
    {
        AppUtil.dismissLoading();
        // "0": number not registered, "200": registered, so request the code
        if(code.equals("0"))
            activity.showError(true, "\u8BE5\u53F7\u7801\u5C1A\u672A\u6CE8\u518C");
        else
        if(code.equals("200"))
        {
            // Removing pending callbacks first keeps at most one countdownTask queued, so repeated
            // requests don't run parallel countdowns. The new countdown starts 50 ms later.
            activity.countdownHandler.removeCallbacks(activity.countdownTask);
            activity.countdownHandler.postDelayed(activity.countdownTask, 50L);
            activity.showError(false, "");
            SMSSDK.getVerificationCode("86", activity.phoneNumInput.getText().toString());
        } else
        {
            activity.showError(true, message);
            return;
        }
    }
}
