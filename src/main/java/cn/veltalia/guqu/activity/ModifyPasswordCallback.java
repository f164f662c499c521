/*
 * Handles the reply to a password change after the loading indicator is dismissed. Code "0" saves
 * the new password into the held user, stores that user as the current user and closes
 * ModifyPWActivity. Code "2005" reports a wrong old password, and any other code shows the server
 * message.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.PasswordApi;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.feed.AppUtil;

class ModifyPasswordCallback implements PasswordApi.PasswordCallback {
    private final UserInfo user;
    private final String newPassword;
    final ModifyPWActivity activity;

    ModifyPasswordCallback(ModifyPWActivity activity, UserInfo user, String newPassword) {
        this.activity = activity;
        this.user = user;
        this.newPassword = newPassword;
    }

    @Override
    public void onPasswordResult(String resCode, String msg) {
        AppUtil.dismissLoading();
        if (resCode.equals("0")) {
            AppUtil.showToast(activity.activity, "修改成功");
            // Only this branch changes the stored user, so on any failure the old password stays
            // in place.
            user.setPwd(newPassword);
            BaseApplication.setCurrentUser(user);
            activity.finish();
        } else if (resCode.equals("2005")) {
            AppUtil.showToast(activity.activity, "原密码输入错误");
        } else {
            AppUtil.showToast(activity.activity, msg);
        }
    }
}
