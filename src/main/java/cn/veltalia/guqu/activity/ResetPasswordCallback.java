/*
 * Handles ResetPSW's password-reset result: it hides the loading indicator, then on code "0" shows
 * a success toast and closes the screen; any other code shows codeDesc both as a toast and in the
 * screen's error tip.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.PasswordApi;
import cn.veltalia.guqu.feed.AppUtil;

class ResetPasswordCallback implements PasswordApi.PasswordCallback {
    final ResetPSW activity;

    ResetPasswordCallback(ResetPSW activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordResult(String code, String codeDesc) {
        AppUtil.dismissLoading();
        if (code.equals("0")) {
            AppUtil.showToast(activity.activity, "密码重置成功,请用新的密码进行登录");
            activity.finish();
        } else {
            AppUtil.showToast(activity.activity, codeDesc);
            activity.showErrorTip(true, codeDesc);
        }
    }
}
