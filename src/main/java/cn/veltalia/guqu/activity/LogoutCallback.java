/*
 * Finishes a logout after ClientIdBinder reports back: it hides the loading indicator, and on code
 * "0" clears the global session values, marks the user as logged out with auto-login off, saves
 * that user and restarts from LoadingActivity; any other code shows the server's message and
 * leaves the session as it was.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.ClientIdBinder;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.feed.AppUtil;

class LogoutCallback implements ClientIdBinder.ClientIdCallback {
    final LogoutDialogClickListener listener;
    private final UserInfo user;

    LogoutCallback(LogoutDialogClickListener listener, UserInfo user) {
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void onResult(String code, String codeMsg, String clientId,
                         boolean status) {
        AppUtil.dismissLoading();
        if (code.equals("0")) {// 成功

            Intent intent;
            BaseApplication.timestamp = 0;
            BaseApplication.token = "";
            SettingActivity.skipAutoLogin = true;
            // The user fields are reset before setCurrentUser is called, so the saved user already
            // carries the "0" values.
            user.setAutoLogin("0");
            user.setLoginState("0");
            user.setUserId("0");
            BaseApplication.setCurrentUser(user);
            // Settings is finished first, then LoadingActivity is started in a cleared task.
            listener.activity
                    .finish();
            intent = new Intent(
                    BaseApplication.appContext,
                    LoadingActivity.class);
            // CLEAR_TASK removes the existing activities of the task before LoadingActivity
            // starts, so Back cannot return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            listener.activity.startActivity(intent);
        } else {
            AppUtil.showToast(
                    listener.activity.activity,
                    codeMsg);
            return;
        }
    }
}
