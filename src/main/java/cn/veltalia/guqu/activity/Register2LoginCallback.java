/*
 * Handles the register reply for RegisterActivity2. Codes "0" and "2007" both count as success:
 * the user is marked logged in with auto-login and the given password, made current, and
 * LoadingActivity is opened before the inviter check and finish. Any other code toasts the server
 * message.
 */
package cn.veltalia.guqu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.api2.RegisterRequest;
import cn.veltalia.guqu.feed.AppUtil;

class Register2LoginCallback implements RegisterRequest.RegisterCallback {
    final RegisterActivity2 activity;
    private final String password;

    Register2LoginCallback(RegisterActivity2 activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResult(String cloudCode, String errMsg,
                        final UserInfo loginData, boolean requestQueued) {
        AppUtil.dismissLoading();

        if (cloudCode.equals("0") || cloudCode.equals("2007")) {
            SharedPreferences sp = activity.getSharedPreferences(
                    "pocket.ini",
                    Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            // On this path loadrecommend is written as true, whereas RegisterLoginCallback writes
            // false.
            editor.putBoolean("loadrecommend", true);
            editor.commit();

            // The user object is completed before it is handed to setCurrentUser.
            loginData.setAutoLogin("1");
            loginData.setLoginState("1");
            loginData.setPwd(password);

            BaseApplication.setCurrentUser(loginData);
            AppConfig.getInstance().userKey = "yes";

            Intent intent = new Intent(activity, LoadingActivity.class);
            activity.startActivity(intent);

            // checkInviter runs after LoadingActivity has been started and before this activity
            // finishes.
            activity.checkInviter();
            activity.finish();

            AppUtil.logDebug("注册完成");

            AppUtil.showToast(activity.activity, "注册成功，请登录");
        } else {
            AppUtil.showToast(activity.activity, errMsg);
        }
    }
}
